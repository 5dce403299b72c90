/*
 * Checks that two gallery screens, opened through menu items 4 and 5, list the titles from their
 * record file, load a row's thumbnail and, when it is tapped, open Photo_View on the full-size
 * photo.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class GalleryTest extends ScreenTestBase {

	@Test
	public void imageGalleryShowsItsImagesAndOpensTheFullPhoto() throws Exception {
		showsImagesAndOpensTheFullPhoto(4, "getimagegallery.txt", "galleryphoto");
	}

	@Test
	public void mediaGalleryShowsItsImagesAndOpensTheFullPhoto() throws Exception {
		showsImagesAndOpensTheFullPhoto(5, "getmediagallery.txt", "mediaphoto");
	}

	/**
	 * Only record 2 gets image files: the thumbnail under folder + "small" (for "galleryphoto",
	 * "galleryphotosmall/2.jpg") and the full photo under folder + "/". That makes row 1 the row
	 * that can show and open a photo.
	 */
	static void showsImagesAndOpensTheFullPhoto(int screen, String records, String folder) throws Exception {
		write(records, "1|Inauguration", "2|Visit to the school");
		writeBytes(folder + "small/2.jpg", image());
		writeBytes(folder + "/2.jpg", image());
		Election_Managment activity = start();
		open(activity, screen);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Inauguration", "Visit to the school"), texts(list, R.id.title));
		ImageView thumbnail = (ImageView) row(list, 1).findViewById(R.id.img);
		waitForImage(thumbnail);

		thumbnail.performClick();
		assertEquals(folder + "/2.jpg", Tempvariable.imagepath);
		waitForImage((ImageView) follow(started(), Photo_View.class).findViewById(R.id.image));
	}
}
