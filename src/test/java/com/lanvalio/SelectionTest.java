package com.lanvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.actionbarsherlock.view.Menu;
import com.lanvalio.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends AppTestSupport {

	@Test
	public void selectionCountsRowsAndMenuFollowsLevel() {
		open();
		select("photos", "videos");
		assertEquals(" 2", Act_main.actionMode.getTitle().toString());
		tap("videos");
		assertEquals(" 1", Act_main.actionMode.getTitle().toString());
		assertNotNull(Act_main.actionMode.getMenu().findItem(R.id.menu_privacy));
		Act_main.actionMode.finish();

		tap("photos");
		select("photos/2020");
		Menu menu = Act_main.actionMode.getMenu();
		assertNull(menu.findItem(R.id.menu_rename));
		Act_main.actionMode.finish();
		select("photos/top.txt");
		assertNotNull(Act_main.actionMode.getMenu().findItem(R.id.menu_rename));
		assertNull(Act_main.actionMode.getMenu().findItem(R.id.menu_privacy));
	}

	@Test
	public void deletesFilesThenContainersWithTheirObjects() {
		open("photos");
		select("photos/top.txt", "photos/pic.jpg");
		action(R.id.menu_delete);
		yes();
		assertEquals("Delete Successfully !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("[2020, 2020/a.txt]", server.container(USER, "photos").objects.keySet().toString());

		main.findViewById(R.id.homeMenu).performClick();
		select("photos", "videos");
		action(R.id.menu_delete);
		yes();
		assertEquals("Delete Successfully !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(server.container(USER, "photos"));
		assertNull(server.container(USER, "videos"));
	}

	@Test
	public void renamesAFileKeepingItsExtension() {
		open();
		select("photos");
		action(R.id.menu_rename);
		assertEquals("Can't Rename Container", ShadowToast.getTextOfLatestToast());
		Act_main.actionMode.finish();

		tap("photos");
		select("photos/top.txt");
		action(R.id.menu_rename);
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.renameTxt);
		assertEquals("top.txt", name.getText().toString());
		dialog.findViewById(R.id.done).performClick();
		assertEquals("Please Enter a new Name", ShadowToast.getTextOfLatestToast());
		name.setText(" ");
		dialog.findViewById(R.id.done).performClick();
		assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
		assertTrue(server.container(USER, "photos").objects.containsKey("top.txt"));

		name.setText("notes");
		dialog.findViewById(R.id.done).performClick();
		idle();
		assertEquals("Rename Successfully !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(server.container(USER, "photos").objects.containsKey("top.txt"));
		assertEquals("text/plain", server.container(USER, "photos").objects.get("notes.txt").contentType);
	}

	@Test
	public void webUrlListsOneStorageLinkPerItem() {
		open("photos");
		select("photos/top.txt", "photos/pic.jpg");
		action(R.id.menu_link);
		String storage = AppHelper.getString(main, "cURLresponseURL");
		assertEquals(storage + "/photos/top.txt\n" + storage + "/photos/pic.jpg\n", links());
	}

	@Test
	public void privacySetsTheContainerReadAcl() {
		server.put(USER, "my photos", null, null);
		open();
		select("my photos");
		action(R.id.menu_privacy);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("Successfully Set", ShadowToast.getTextOfLatestToast());
		assertEquals(".r:*", server.container(USER, "my photos").readAcl);

		select("my photos");
		action(R.id.menu_privacy);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		idle();
		assertEquals("", server.container(USER, "my photos").readAcl);
	}
}
