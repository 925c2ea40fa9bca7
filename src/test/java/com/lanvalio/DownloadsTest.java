/*
 * Tests the downloads screen, the side panel and the help screen. It covers listing files with an
 * image thumbnail or an extension badge, opening a file with a view intent, multi-select delete
 * and pull to refresh. It also checks that the panel toggles and blocks pulls while open, that the
 * help page shows progress, and that logout clears the token and the login file and returns to
 * login through the launcher.
 */
package com.lanvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvalio.helper.AppHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest extends AppTestSupport {

	/**
	 * Puts one text file and one decodable PNG in the downloads folder, then opens the downloads
	 * screen from the panel's entry at position 1.
	 */
	DownloadAct_main downloadsScreen() throws Exception {
		open();
		// Decoding tells images from other files, as on a device.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		downloads().mkdirs();
		Files.write(new File(downloads(), "notes.txt").toPath(), TEXT);
		Files.copy(new File("src/main/res/drawable/ic_launcher.png").toPath(), new File(downloads(), "pic.png").toPath());
		nav(main, 1);
		return next(main, DownloadAct_main.class);
	}

	/**
	 * Clicks a side panel entry by position; these tests use 1 for downloads, 2 for help and 3 for
	 * logout.
	 */
	static void nav(android.app.Activity activity, int position) {
		((ListView) activity.findViewById(R.id.panelList)).performItemClick(null, position, position);
		idle();
	}

	/**
	 * fileNames is in the same order as the list rows, so its index is the row index.
	 */
	static View downloadRow(DownloadAct_main screen, String name) {
		for (int i = 0; i < screen.fileNames.size(); i++)
			if (screen.fileNames.get(i).equals(name)) return row(screen.folderList, i);
		throw new AssertionError(name + " not listed in " + screen.fileNames);
	}

	/**
	 * A down at y 10, a move to y 2000 and an up make a downward drag that asks the list to
	 * refresh.
	 */
	static void pull(View list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 10, 2000, 0));
		idle();
	}

	@Test
	public void listsOpensAndDeletesDownloadedFiles() throws Exception {
		DownloadAct_main screen = downloadsScreen();
		View image = downloadRow(screen, "pic.png");
		// An image row shows its decoded bitmap in folder_ic.
		assertNotNull(((BitmapDrawable) ((ImageView) image.findViewById(R.id.folder_ic)).getDrawable()).getBitmap());
		View text = downloadRow(screen, "notes.txt");
		assertEquals("TXT", ((TextView) text.findViewById(R.id.ext_text)).getText().toString());

		text.performClick();
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(new File(downloads(), "notes.txt")), view.getData());
		// The view intent carries the MIME type that matches the file's extension.
		assertEquals("text/plain", view.getType());

		downloadRow(screen, "notes.txt").performLongClick();
		downloadRow(screen, "pic.png").performClick();
		// The title counts selected rows, with a leading space.
		assertEquals(" 2", DownloadAct_main.actionMode.getTitle().toString());
		// Tapping pic.png again deselects it, so only notes.txt is deleted.
		downloadRow(screen, "pic.png").performClick();
		DownloadAct_main.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
		yes();
		assertEquals("File deleted Successfully !", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(downloads(), "notes.txt").exists());
		assertEquals("[pic.png]", screen.fileNames.toString());

		Files.write(new File(downloads(), "later.txt").toPath(), TEXT);
		pull(screen.folderList);
		// The pull reads the folder again and picks up later.txt.
		assertEquals(2, screen.fileNames.size());

		for (File file : downloads().listFiles()) file.delete();
		downloads().delete();
		// A plain file where the folder should be makes a new screen list nothing.
		Files.write(downloads().toPath(), TEXT);
		screen = Robolectric.buildActivity(DownloadAct_main.class).setup().get();
		assertEquals(0, screen.fileNames.size());
	}

	@Test
	public void sidePanelTogglesAndStopsPullsWhileOpen() throws Exception {
		Act_main main = login();
		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(main);
		assertTrue(main.slidingPane.isOpen());
		server.put(USER, "photos", null, null);
		// With the pane open the pull does not reload, so the new container stays unlisted.
		pull(main.folderList);
		assertEquals(0, Act_main.folderItems.size());
		shadowOf(main).clickMenuItem(android.R.id.home);
		slide(main);
		assertFalse(main.slidingPane.isOpen());
		// With the pane closed, the pull lists photos.
		pull(main.folderList);
		assertEquals(1, Act_main.folderItems.size());

		nav(main, 2);
		next(main, HelpAct.class);
		DownloadAct_main screen = Robolectric.buildActivity(DownloadAct_main.class).setup().get();
		shadowOf(screen).clickMenuItem(android.R.id.home);
		slide(screen);
		assertTrue(screen.slidingPane.isOpen());
		nav(screen, 2);
		next(screen, HelpAct.class);
	}

	@Test
	public void helpLoadsItsPageWithProgressAndCloses() {
		HelpAct help = Robolectric.buildActivity(HelpAct.class).setup().get();
		WebView web = (WebView) help.findViewById(R.id.webView1);
		View bar = help.findViewById(R.id.progressBar1);
		assertEquals(help.getString(R.string.help_link), shadowOf(web).getLastLoadedUrl());
		assertEquals(help.getString(R.string.en_space_version), help.getSupportActionBar().getSubtitle());
		// Calls the WebViewClient callbacks by hand; the bar shows on start and hides on finish.
		shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		assertEquals(View.GONE, bar.getVisibility());

		shadowOf(help).clickMenuItem(android.R.id.home);
		assertTrue(help.isFinishing());
		help = Robolectric.buildActivity(HelpAct.class).setup().get();
		help.onBackPressed();
		assertTrue(help.isFinishing());
	}

	@Test
	public void logoutFromDownloadsClosesBothScreens() throws Exception {
		DownloadAct_main screen = downloadsScreen();
		nav(screen, 3);
		// Declining logout keeps the screen open, with the pane still open.
		no();
		slide(screen);
		assertTrue(screen.slidingPane.isOpen());

		nav(screen, 3);
		yes();
		assertTrue(screen.isFinishing());
		// Logout also finishes the main screen, clears tokenString and deletes the login file.
		assertTrue(main.isFinishing());
		assertEquals("", AppHelper.getString(screen, "tokenString"));
		assertFalse(new File(screen.getString(R.string.get_file_path)).exists());
		// The launcher starts next, and it starts login because the login file is gone.
		next(next(screen, Activity_Launcher.class), Act_Login.class);
	}
}
