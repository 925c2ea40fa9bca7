/*
 * Drives the main browser against the server. It covers moving down, back and home while the
 * subtitle tracks the path, and the double back press that exits. It also covers creating
 * containers and folders, uploading a picked file, downloading, previewing an image with the auth
 * token, the icon popup, and reporting HTTP errors. Each test seeds the same tree through open and
 * checks toasts, dialogs, row names and the server's stored objects.
 */
package com.lanvalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanvalio.helper.AppHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTestSupport {

	@Test
	public void browsesDownAndBackUp() {
		// tap takes the full fname, such as photos/2020, while names() shows the last segment.
		open("photos", "photos/2020");
		assertEquals("a.txt", names());
		assertEquals("photos/2020", Act_main.actionSubtitle.getText().toString());

		main.onBackPressed();
		assertEquals("2020 pic.jpg top.txt", names());
		assertEquals("photos", Act_main.actionSubtitle.getText().toString());

		main.findViewById(R.id.homeMenu).performClick();
		assertEquals("photos videos", names());
		assertEquals("Home", Act_main.actionSubtitle.getText().toString());

		// At the top level the first back press only warns; the second finishes the activity.
		main.onBackPressed();
		assertEquals("Tap Again to Exit", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void opensSpacedAndRepeatedFolderNamesAndStepsBack() {
		server.put(USER, "photos/my trip", "application/directory", new byte[0]);
		server.put(USER, "photos/my trip/b.txt", "text/plain", TEXT);
		server.put(USER, "photos/2020/2020", "application/directory", new byte[0]);
		open("photos", "photos/my trip");
		assertEquals("b.txt", names());
		main.onBackPressed();
		tap("photos/2020");
		// Going back from photos/2020/2020 must land on photos/2020, not on a path with every 2020
		// removed.
		tap("photos/2020/2020");
		main.onBackPressed();
		assertEquals("photos/2020", Act_main.actionSubtitle.getText().toString());
	}

	@Test
	public void createsContainersAndFoldersWithUnusedNames() {
		open();
		create("my music");
		assertEquals("Container Created Successfully !",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNotNull(server.container(USER, "my music"));

		// Photos differs from photos only in case and is still refused, so the name check ignores
		// case.
		create("Photos");
		assertEquals("Container with the same name already exists", ShadowToast.getTextOfLatestToast());
		// A blank name counts as empty.
		create(" ");
		assertEquals("Please enter Container Name", ShadowToast.getTextOfLatestToast());

		tap("photos");
		create("summer 2021");
		assertEquals("Folder Created Successfully !",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Inside a container, create makes a folder object of type application/directory.
		assertEquals("application/directory", server.container(USER, "photos").objects.get("summer 2021").contentType);
	}

	@Test
	public void uploadsThePickedFileIntoTheFolder() throws Exception {
		open();
		main.findViewById(R.id.uploadMenu).performClick();
		// The top level lists containers, where upload is refused.
		assertEquals("Can not Upload here !", ShadowToast.getTextOfLatestToast());

		tap("photos");
		tap("photos/2020");
		main.findViewById(R.id.uploadMenu).performClick();
		Intent picker = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
		File file = new File(main.getCacheDir(), "note.txt");
		// 5 << 19 is 2,621,440 zero bytes; the progress dialog must end at 100 and the stored
		// bytes must match exactly.
		byte[] data = new byte[5 << 19];
		Files.write(file.toPath(), data);
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		assertEquals("File Uploaded Successfully !", ShadowToast.getTextOfLatestToast());
		assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		// The object key inside the container is the folder path plus the file name.
		assertArrayEquals(data, server.container(USER, "photos").objects.get("2020/note.txt").data);
	}

	@Test
	public void downloadsOnYesAndFromTheIcon() throws Exception {
		open("photos");
		tap("photos/top.txt");
		// Tapping a file asks first, and the positive button downloads it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertArrayEquals(TEXT, Files.readAllBytes(new File(downloads(), "top.txt").toPath()));

		tap("photos/2020");
		// Inside 2020, row 0 is a.txt, and its icon downloads it with no question.
		row(main.folderList, 0).findViewById(R.id.downldic).performClick();
		idle();
		assertArrayEquals(TEXT, Files.readAllBytes(new File(downloads(), "a.txt").toPath()));
	}

	@Test
	public void showsAnImageWithTheToken() {
		open("photos");
		tap("photos/pic.jpg");
		WebView web = (WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webView1);
		// The image URL is the stored storage URL plus the object path, and the token travels as
		// the X-Auth-Token header.
		assertEquals(AppHelper.getString(main, "cURLresponseURL") + "/photos/pic.jpg",
				shadowOf(web).getLastLoadedUrl());
		assertEquals(AppHelper.getString(main, "tokenString"),
				shadowOf(web).getLastAdditionalHttpHeaders().get("X-Auth-Token"));
	}

	@Test
	public void iconFrameShowsTheEntry() {
		open("photos");
		row(main.folderList, index("photos/top.txt")).findViewById(R.id.fr1).performClick();
		assertEquals("photos/top.txt",
				ShadowPopupMenu.getLatestPopupMenu().getMenu().getItem(0).getTitle().toString());
	}

	@Test
	public void refusalsOfTheServiceAreReported() {
		open("photos");
		// Removing the object after it is listed makes the next download return 404.
		server.container(USER, "photos").objects.remove("top.txt");
		tap("photos/top.txt");
		yes();
		assertEquals("Downloading error : Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
		// A failed download leaves no file behind.
		assertFalse(new File(downloads(), "top.txt").exists());

		select("photos/top.txt", "photos/pic.jpg");
		action(R.id.menu_delete);
		yes();
		// Deleting top.txt fails with 404 and is reported, while pic.jpg is still deleted.
		assertEquals("404 Not Found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(server.container(USER, "photos").objects.containsKey("pic.jpg"));
	}
}
