package com.lanvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

	void putContainers() {
		server.put(USER, "photos/a.jpg", "image/jpeg", new byte[1536]);
		server.put(USER, "docs/b.txt", "text/plain", new byte[512]);
	}

	static String rowText(ListView list, int index, int id) {
		return ((TextView) row(list, index).findViewById(id)).getText().toString();
	}

	@Test
	public void loginStoresTheSessionAndListsContainers() {
		putContainers();
		Act_main main = login();
		assertEquals(server.authUrl(), AppHelper.getString(main, "LOGIN_URL"));
		assertEquals(USER, AppHelper.getString(main, "LOGIN_USERNAME"));
		assertEquals("Openstack", AppHelper.getString(main, "USERLOGIN"));
		assertFalse(AppHelper.getString(main, "tokenString").isEmpty());
		assertFalse(AppHelper.getFlag(main, "CDN_Exist"));

		ListView list = main.folderList;
		assertEquals(2, list.getAdapter().getCount() - 1);
		assertEquals("docs", rowText(list, 0, R.id.fname));
		assertEquals("512 B", rowText(list, 0, R.id.bytes));
		assertEquals("photos", rowText(list, 1, R.id.fname));
		assertEquals("1.5 KB", rowText(list, 1, R.id.bytes));
		assertEquals("2 KB Used", Act_main.usageText.getText().toString());
		assertTrue(Act_main.networkStatus.getText().toString()
				.matches("Updated \\d\\d-\\w{3} \\d\\d:\\d\\d"));
	}

	@Test
	public void refusedLoginsSayWhy() throws Exception {
		typeLogin(USER, "wrong");
		assertEquals("Unauthorized", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		Act_Login login = typeLogin("", KEY);
		assertEquals("Login Failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertNull(shadowOf(login).getNextStartedActivity());

		login = typeLogin(USER, KEY);
		((EditText) login.findViewById(R.id.urlcustom)).setText("");
		login.findViewById(R.id.login).performClick();
		assertEquals("Please enter valid URL", ShadowToast.getTextOfLatestToast());

		typeLogin("no url", USER, KEY);
		assertEquals("Login Failed 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		HttpServer bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		bare.createContext("/", exchange -> {
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		});
		bare.start();
		ShadowAlertDialog.reset();
		login = typeLogin("http://127.0.0.1:" + bare.getAddress().getPort() + "/auth/v1.0", USER, KEY);
		bare.stop(0);
		assertEquals("Login Failed 1", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(login.isFinishing());
	}

	@Test
	public void passwordBoxAndInfoIcon() {
		Act_Login login = typeLogin("", "");
		EditText password = (EditText) login.findViewById(R.id.password);
		CheckBox show = (CheckBox) login.findViewById(R.id.shw_pwd);
		show.setChecked(true);
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		show.setChecked(false);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		login.findViewById(R.id.ic_info).performClick();
		assertEquals("Openstack Swift Integration",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void pullNavHomeAndExpiredTokenReloadContainers() {
		Act_main main = login();
		assertEquals(0, main.folderList.getAdapter().getCount() - 1);

		putContainers();
		long now = SystemClock.uptimeMillis();
		main.folderList.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		main.folderList.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		idle();
		assertEquals(2, main.folderList.getAdapter().getCount() - 1);

		String oldToken = AppHelper.getString(main, "tokenString");
		server.expireTokens();
		server.put(USER, "music", null, null);
		ListView panel = (ListView) main.findViewById(R.id.panelList);
		panel.performItemClick(null, 0, 0);
		idle();
		assertEquals(3, main.folderList.getAdapter().getCount() - 1);
		assertFalse(oldToken.equals(AppHelper.getString(main, "tokenString")));
	}

	@Test
	public void logoutClearsTheSessionOnlyOnYes() {
		Act_main main = login();
		ListView panel = (ListView) main.findViewById(R.id.panelList);
		panel.performItemClick(null, 3, 3);
		no();
		slide(main);
		assertTrue(main.slidingPane.isOpen());
		assertFalse(main.isFinishing());

		panel.performItemClick(null, 3, 3);
		yes();
		assertTrue(main.isFinishing());
		assertEquals("", AppHelper.getString(main, "tokenString"));
		assertFalse(new File(main.getString(R.string.get_file_path)).exists());
		next(next(main, Activity_Launcher.class), Act_Login.class);
	}
}
