/*
 * Checks that when one ImageView is asked for two images in turn, only the later request decides
 * what it shows.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImageLoaderTest extends ScreenTestBase {

	@Test
	public void aRecycledViewKeepsOnlyTheImageLastAskedForIt() throws Exception {
		writeBytes("shown.png", image());
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageLoader loader = new ImageLoader(view.getContext());
		loader.DisplayImage(Tempvariable.weblink + "shown.png", view);
		// This file is absent, so the server answers 404; the view must stay empty rather than
		// show the earlier image.
		loader.DisplayImage(Tempvariable.weblink + "absent.png", view);
		idleFor(1000);
		assertNull(view.getDrawable());

		loader.DisplayImage(Tempvariable.weblink + "shown.png", view);
		waitForImage(view);
	}
}
