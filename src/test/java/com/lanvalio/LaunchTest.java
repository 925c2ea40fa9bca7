package com.lanvalio;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

	@Test
	public void opensLoginWithoutLoginFileAndMainWithIt() {
		Activity_Launcher launcher = Robolectric.buildActivity(Activity_Launcher.class).setup().get();
		next(launcher, Act_Login.class);
		assertTrue(launcher.isFinishing());

		Act_main main = login();
		assertTrue(new File(main.getString(R.string.get_file_path)).exists());
		next(Robolectric.buildActivity(Activity_Launcher.class).setup().get(), Act_main.class);
	}
}
