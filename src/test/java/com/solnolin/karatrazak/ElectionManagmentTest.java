/*
 * Checks the launcher: it opens on Home with the news from appgetnewstitle.txt listed, and each
 * menu item leaves exactly one fragment, of the expected class, in the frame.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ViewFlipper;

import org.junit.Test;

public class ElectionManagmentTest extends ScreenTestBase {

	@Test
	public void startsOnTheHomeScreen() throws Exception {
		write("appgetnewstitle.txt", "1|Bridge opened|01-12-2026|1");
		Election_Managment activity = start();
		assertTrue(activity.getFragmentManager().findFragmentById(R.id.frame) instanceof Home_fragment);
		assertEquals(7, ((ViewFlipper) activity.findViewById(R.id.flipper1)).getChildCount());
		assertEquals("Bridge opened ", text(row(waitForRows(activity, 1), 0), R.id.news));
	}

	@Test
	public void menuOpensEveryScreenAndLeavesOnlyThatOne() {
		Election_Managment activity = start();
		// Twelve entries for eleven items; the last maps back to item 0 so Home must replace a
		// support fragment.
		Class<?>[] screens = { Home_fragment.class, vision_List_fragment.class, developmentinitiatitve_fragment.class,
				download_List_fragment.class, gallery_List_fragment.class, mediagallery_List_fragment.class,
				manifestodetails_List_fragment.class, video_List_fragment.class, mediavideo_List_fragment.class,
				niyamasaba_fragment.class, Today_List_fragment.class, Home_fragment.class };
		for (int i = 0; i < screens.length; i++) {
			open(activity, i % 11);
			Object app = activity.getFragmentManager().findFragmentById(R.id.frame);
			Object support = activity.getSupportFragmentManager().findFragmentById(R.id.frame);
			Object shown = app != null ? app : support;
			assertEquals(screens[i], shown.getClass());
			// Fails when the app and support managers both hold a fragment in the frame.
			assertNull("both kinds showing", app != null ? support : null);
			// A removed fragment must leave no view behind in the container.
			assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.frame)).getChildCount());
		}
	}
}
