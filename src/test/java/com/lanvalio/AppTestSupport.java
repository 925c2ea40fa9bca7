/*
 * Base class for the Robolectric tests. Each test gets a fresh server and cleared static action
 * modes, then drives screens through helpers that click rows, menus and dialog buttons. After each
 * step the helpers idle the main looper, so queued work, AsyncTasks included, finishes before
 * anything is asserted. Rows are built through the list adapter at positions shifted by the header
 * count, and the helpers find them by their fname in Act_main.folderItems.
 */
package com.lanvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import swiftstub.SwiftServer;

/**
 * Starts the storage stand-in with the user alice, runs the app's AsyncTasks to the end on each
 * idle of the main looper, mounts external storage, and links the device path of the login file's
 * folder to Robolectric's data folder, as /data/data/<package> is linked on a device.
 */
public abstract class AppTestSupport {
	/**
	 * The account the server accepts, passed to it as one user:key credential and typed into the
	 * login screen.
	 */
	static final String USER = "alice", KEY = "secret";
	SwiftServer server;

	/**
	 * Subclasses override this to start the server with CDN management; it is read once, in
	 * startService.
	 */
	boolean cdn() {
		return false;
	}

	@Before
	public void startService() throws Exception {
		server = new SwiftServer(0, cdn(), USER + ":" + KEY);
		// These action modes are static fields, so a mode left by the previous test would
		// otherwise carry over.
		Act_main.actionMode = null;
		DownloadAct_main.actionMode = null;
		// Runs each AsyncTask body on the thread that posts it, so its result is in once idle
		// drains the looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Path link = Paths.get("/data/data/com.lanvalio");
		Files.createDirectories(link.getParent());
		// Deleting first lets createSymbolicLink succeed when an earlier test already made the
		// link.
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, RuntimeEnvironment.getApplication().getDataDir().toPath());
	}

	@After
	public void stopService() {
		server.stop();
	}

	/**
	 * Content of every file object the tests store, pic.jpg included.
	 */
	static final byte[] TEXT = "hello".getBytes(StandardCharsets.UTF_8);

	Act_main main;

	/** Logs in to photos (2020/, 2020/a.txt, top.txt, pic.jpg) and videos, and opens the rows. */
	void open(String... rows) {
		// A folder is stored as a zero-length application/directory object. videos is put with
		// null type and data and lists beside photos at the top.
		server.put(USER, "photos/2020", "application/directory", new byte[0]);
		server.put(USER, "photos/2020/a.txt", "text/plain", TEXT);
		server.put(USER, "photos/top.txt", "text/plain", TEXT);
		server.put(USER, "photos/pic.jpg", "image/jpeg", TEXT);
		server.put(USER, "videos", null, null);
		main = login();
		for (String name : rows) tap(name);
	}

	void tap(String name) {
		// index searches folderItems, and row adds the header count.
		row(main.folderList, index(name)).performClick();
		idle();
	}

	int index(String name) {
		for (int i = 0; i < Act_main.folderItems.size(); i++)
			if (Act_main.folderItems.get(i).optString("fname").equals(name)) return i;
		throw new AssertionError(name + " not listed in " + Act_main.folderItems);
	}

	String names() {
		StringBuilder names = new StringBuilder();
		// Joins the shown names of the first count - 1 adapter rows with spaces, giving, for
		// example, "2020 pic.jpg top.txt".
		for (int i = 0; i < main.folderList.getAdapter().getCount() - 1; i++)
			names.append(((TextView) row(main.folderList, i).findViewById(R.id.fname)).getText()).append(' ');
		return names.toString().trim();
	}

	void create(String name) {
		// Opens the create dialog, types the name into renameTxt and taps done.
		main.findViewById(R.id.createMenu).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.renameTxt)).setText(name);
		dialog.findViewById(R.id.done).performClick();
		idle();
	}

	void select(String first, String... more) {
		// The long click starts selection mode on the first row; later taps add rows to it.
		row(main.folderList, index(first)).performLongClick();
		for (String name : more) tap(name);
	}

	void action(int id) {
		// Runs an action of the static selection mode directly, so select must have started that
		// mode first.
		Act_main.actionMode.getMenu().performIdentifierAction(id, 0);
		idle();
	}

	static void yes() {
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	static void no() {
		answer(DialogInterface.BUTTON_NEGATIVE);
	}

	static void answer(int button) {
		// Acts only on the most recent alert dialog, so call it right after that dialog opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	String links() {
		LinearLayout links = null;
		// Keeps the last shown dialog that has an llWebs layout, then joins the texts of its
		// children.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.findViewById(R.id.llWebs) != null) links = (LinearLayout) dialog.findViewById(R.id.llWebs);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < links.getChildCount(); i++)
			text.append(((TextView) links.getChildAt(i)).getText());
		return text.toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the side pane finish sliding: it moves as the screen is drawn, and tells its listener after. */
	static void slide(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Draws the window into an off-screen bitmap to get the draw pass the pane moves on.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		idle();
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Replays the started intent into a real activity of the expected type, so the next screen
		// runs as if it had been launched.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	Act_Login typeLogin(String user, String key) {
		return typeLogin(server.authUrl(), user, key);
	}

	/** Fills in the login screen for the OpenStack Swift entry and taps Login. */
	Act_Login typeLogin(String url, String user, String key) {
		Act_Login login = Robolectric.buildActivity(Act_Login.class).setup().get();
		((Spinner) login.findViewById(R.id.urlSpinner)).setSelection(3);
		idle();
		((EditText) login.findViewById(R.id.urlcustom)).setText(url);
		((EditText) login.findViewById(R.id.u2)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(key);
		login.findViewById(R.id.login).performClick();
		idle();
		return login;
	}

	Act_main login() {
		return next(typeLogin(USER, KEY), Act_main.class);
	}

	/** The rows the list shows, below its header. */
	static View row(ListView list, int index) {
		return list.getAdapter().getView(index + list.getHeaderViewsCount(), null, list);
	}

	static File downloads() {
		// The same downloads folder ImageLoader reads under external storage, which startService
		// mounts.
		return new File(Environment.getExternalStorageDirectory(), "eNSpace_Downloads");
	}
}
