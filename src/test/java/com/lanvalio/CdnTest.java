/*
 * Runs against a server with CDN management. No link is available before CDN is on. The first
 * privacy choice then enables CDN with a 600 TTL. After that, the container's link and the link of
 * a file inside it are built from the stored cdnURLStore.
 */
package com.lanvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lanvalio.helper.AppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Web URL and privacy against a service with CDN management. */
@RunWith(RobolectricTestRunner.class)
public class CdnTest extends AppTestSupport {

	@Override
	boolean cdn() {
		return true;
	}

	@Test
	public void cdnPrivacyAndLinks() {
		server.put(USER, "photos/photos.txt", "text/plain", TEXT);
		open();
		assertTrue(AppHelper.getFlag(main, "CDN_Exist"));
		select("photos");
		action(R.id.menu_link);
		assertEquals("URL Not Available, Try Again later", links());

		select("photos");
		action(R.id.menu_privacy);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		idle();
		assertEquals("Successfully Set", ShadowToast.getTextOfLatestToast());
		assertTrue(server.container(USER, "photos").cdnEnabled);
		assertEquals("600", server.container(USER, "photos").ttl);

		select("photos");
		action(R.id.menu_link);
		// The container link is cdnURLStore alone; a file's link appends its name after a slash.
		assertEquals(AppHelper.getString(main, "cdnURLStore") + "\n", links());
		assertTrue(links().contains("/cdnpub/"));

		tap("photos");
		select("photos/photos.txt");
		action(R.id.menu_link);
		assertEquals(AppHelper.getString(main, "cdnURLStore") + "/photos.txt\n", links());
	}
}
