/*
 * Tests the Copy_Move picker: opening it from a copy or move selection, choosing a destination
 * row, and the done button whose label names the action. It also covers partial failures, back and
 * cancel, and uploading a file shared into the app. Results are read from toasts, Copy_Move.items
 * and the server's stored objects.
 */
package com.lanvalio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import swiftstub.SwiftServer.StoredObject;

@RunWith(RobolectricTestRunner.class)
public class CopyMoveTest extends AppTestSupport {

	/**
	 * Opens photos, selects the rows, runs the menu action, and returns the Copy_Move activity
	 * that action started.
	 */
	Copy_Move picker(int action, String file, String... more) {
		open("photos");
		select(file, more);
		action(action);
		return next(main, Copy_Move.class);
	}

	static void pick(Copy_Move picker, int index) {
		// The click loads that folder and makes it the destination, as FolderPickerClickListener
		// does.
		row((ListView) picker.findViewById(R.id._folder_list), index).performClick();
		idle();
	}

	static String done(Copy_Move picker) {
		Button done = (Button) picker.findViewById(R.id.done);
		done.performClick();
		idle();
		// The label is read after the click, and it names the pending action.
		return done.getText().toString();
	}

	@Test
	public void copiesAndMovesIntoThePickedFolder() {
		Copy_Move copy = picker(R.id.menu_copy, "photos/top.txt");
		// Before any folder is picked, done is refused.
		assertEquals("Paste Here", done(copy));
		assertEquals("Cannot paste here", ShadowToast.getTextOfLatestToast());
		// In the picker's top list, row 1 is videos.
		pick(copy, 1);
		done(copy);
		assertEquals("Copied Successfully !", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.isFinishing());
		assertArrayEquals(TEXT, server.container(USER, "videos").objects.get("top.txt").data);

		Copy_Move move = picker(R.id.menu_move, "photos/pic.jpg");
		pick(move, 0);
		// Picking photos and then its first row, 2020, makes photos/2020 the destination.
		pick(move, 0);
		assertEquals("Move Here", done(move));
		assertEquals("Move Successfully !", ShadowToast.getTextOfLatestToast());
		Map<String, StoredObject> photos = server.container(USER, "photos").objects;
		assertEquals("image/jpeg", photos.get("2020/pic.jpg").contentType);
		// A move removes the source after copying it.
		assertFalse(photos.containsKey("pic.jpg"));
	}

	/** Copies or moves gone.txt, deleted from the service meanwhile, and top.txt into videos. */
	void withAGoneFile(int action) {
		server.put(USER, "photos/gone.txt", "text/plain", TEXT);
		Copy_Move picker = picker(action, "photos/gone.txt", "photos/top.txt");
		// Removed after selection, so the first item fails while the second still runs.
		server.container(USER, "photos").objects.remove("gone.txt");
		pick(picker, 1);
		done(picker);
	}

	@Test
	public void anItemThatFailsIsReportedThoughTheLastSucceeds() {
		withAGoneFile(R.id.menu_copy);
		// Only the failure is reported, even though top.txt arrived.
		assertEquals("404 Please Try Again.", ShadowToast.getTextOfLatestToast());
		assertTrue(server.container(USER, "videos").objects.containsKey("top.txt"));

		withAGoneFile(R.id.menu_move);
		assertEquals("404Move Operation Incomplete, Please Try Again.", ShadowToast.getTextOfLatestToast());
		// The move reports the 404, yet top.txt, which comes after the failed item, is gone from
		// photos.
		assertFalse(server.container(USER, "photos").objects.containsKey("top.txt"));
	}

	@Test
	public void backStepsUpAndCancelLeaves() {
		Copy_Move copy = picker(R.id.menu_copy, "photos/top.txt");
		pick(copy, 0);
		// After picking photos, the list holds its three entries.
		assertEquals(3, Copy_Move.items.size());
		copy.onBackPressed();
		assertEquals("photos", Copy_Move.items.get(0).optString("fname"));
		// Back at the top asks before leaving, and yes finishes the picker.
		copy.onBackPressed();
		assertFalse(copy.isFinishing());
		yes();
		assertTrue(copy.isFinishing());

		copy = picker(R.id.menu_copy, "photos/top.txt");
		copy.findViewById(R.id.cancel).performClick();
		assertEquals("Operation Canceled", ShadowToast.getTextOfLatestToast());
		assertTrue(copy.isFinishing());
	}

	@Test
	public void uploadsASharedFileButNotTheAppsOwn() throws Exception {
		open();
		File shared = new File(downloads(), "shared.txt");
		Files.write(shared.toPath(), TEXT);
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
		Copy_Move upload = Robolectric.buildActivity(Copy_Move.class, send).setup().get();
		idle();
		assertEquals("Upload Here", done(upload));
		assertEquals("Cannot upload here", ShadowToast.getTextOfLatestToast());
		pick(upload, 0);
		done(upload);
		assertEquals("File Uploaded Successfully !", ShadowToast.getTextOfLatestToast());
		assertEquals("text/plain", server.container(USER, "photos").objects.get("shared.txt").contentType);
		assertTrue(upload.isFinishing());

		// A file in the app's own files folder is refused as an upload source.
		File own = new File(upload.getFilesDir(), "own.txt");
		Files.write(own.toPath(), TEXT);
		send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(own));
		upload = Robolectric.buildActivity(Copy_Move.class, send).setup().get();
		idle();
		pick(upload, 0);
		done(upload);
		assertEquals("Cannot upload this file", ShadowToast.getTextOfLatestToast());

		server.stop();
		// With the server stopped, the picker's list stays empty.
		Robolectric.buildActivity(Copy_Move.class, send).setup();
		idle();
		assertEquals(0, Copy_Move.items.size());
	}
}
