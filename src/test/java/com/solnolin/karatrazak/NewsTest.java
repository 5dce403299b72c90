/*
 * Covers the home news list and the ads. Tests check each news row's text and thumbnail, paging to
 * the next ten rows, and the details screen with its photos. For ads, an edit from
 * mainadchange.txt and mainadlink.txt must store the image under external storage and the link in
 * DatabaseHandler. The flipper must answer a swipe and a double tap, and a later deletion must
 * remove both. A plain file where the ads folder belongs must not stop home from listing news.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NewsTest extends ScreenTestBase {

	@Test
	public void newsRowsShowTheirThumbnailAndTheNextPageAppendsOnScroll() throws Exception {
		List<String> news = new ArrayList<>();
		for (int i = 1; i <= 12; i++) {
			// Record i reads "i|News i|<10+i>-11-2026|1", so record 1 is dated 11-11-2026.
			news.add(i + "|News " + i + "|" + (10 + i) + "-11-2026|1");
		}
		write("appgetnewstitle.txt", news.toArray(new String[0]));
		// Only news 1 has a small photo, so row 0 must show an image and row 1 must stay empty.
		writeBytes("newsphotosmall/1a.jpg", image());
		Election_Managment activity = start();
		ListView list = waitForRows(activity, 10);
		View first = row(list, 0);
		// List rows show title and date with a trailing space, unlike the details screen.
		assertEquals("News 1 ", text(first, R.id.news));
		assertEquals("11-11-2026 ", text(first, R.id.newsdate));
		waitForImage((ImageView) first.findViewById(R.id.image));
		assertNull(((ImageView) row(list, 1).findViewById(R.id.image)).getDrawable());

		scrollToEnd(list);
		list = waitForRows(activity, 12);
		assertEquals("News 12 ", text(row(list, 11), R.id.news));
	}

	@Test
	public void tappingANewsRowShowsItsDetailsAndPhotos() throws Exception {
		// News 7 has 2 as its last field and two photos, 7a and 7b. The details screen is expected
		// to show them as two children of the photos layout.
		write("appgetnewstitle.txt", "7|Bridge opened|01-12-2026|2", "8|School library|02-12-2026|1");
		writeBytes("newsphoto/7a.jpg", image());
		writeBytes("newsphoto/7b.jpg", image());
		Election_Managment activity = start();
		row(waitForRows(activity, 2), 0).findViewById(R.id.layout).performClick();

		News_Details details = follow(started(), News_Details.class);
		assertEquals("Bridge opened", text(details.getWindow().getDecorView(), R.id.news));
		assertEquals("01-12-2026", text(details.getWindow().getDecorView(), R.id.newsdate));
		LinearLayout photos = (LinearLayout) details.findViewById(R.id.photos);
		assertEquals(2, photos.getChildCount());
		waitForImage((ImageView) photos.getChildAt(0));
		waitForImage((ImageView) photos.getChildAt(1));
	}

	@Test
	public void adEditsDownloadAndOpenTheirLinkAndDeletionsRemoveThem() throws Exception {
		write("appgetnewstitle.txt", "1|News|01-12-2026|1");
		// Lines are "sn#what#adid"; the server returns those whose sn is greater than the posted
		// lastad.
		write("mainadchange.txt", "1#edit#8");
		write("mainadlink.txt", "8|https://www.example.org/ad");
		Election_Managment activity = start();
		// The ad's image is not on the server yet, so the next start asks for its change again.
		idleFor(1000);
		writeBytes("mainads/ad8.png", image());
		open(activity, 0);
		File ad = new File(Environment.getExternalStorageDirectory(), Tempvariable.foldername + "/ads/ad8.png");
		DatabaseHandler db = new DatabaseHandler(activity);
		waitFor("ad 8 stored", () -> ad.exists()
				&& db.getmainadlink("8").equals("https://www.example.org/ad"));

		open(activity, 0);
		ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.flipper1);
		assertEquals(8, flipper.getChildCount());
		swipeLeft(flipper.getChildAt(0));
		assertEquals(1, flipper.getDisplayedChild());
		doubleTap(flipper.getChildAt(7));
		Intent link = started();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(Uri.parse("https://www.example.org/ad"), link.getData());

		// Change 2 deletes ad 8, which must remove both its file and its stored link.
		write("mainadchange.txt", "1#edit#8", "2#del#8");
		open(activity, 0);
		waitFor("ad 8 removed", () -> !ad.exists() && db.getmainadlink("8").isEmpty());
		db.close();
	}

	@Test
	public void homeStartsWhenTheAdsFolderCannotBeWritten() throws Exception {
		write("appgetnewstitle.txt", "1|News|01-12-2026|1");
		File ads = new File(Environment.getExternalStorageDirectory(), Tempvariable.foldername + "/ads");
		ads.getParentFile().mkdirs();
		// A file where the ads folder belongs, so no default ad can be saved in it
		ads.createNewFile();
		waitForRows(start(), 1);
	}

	/**
	 * Two taps 100 ms apart, each with an up 10 ms after its down, at (10, 20) in the view.
	 */
	static void doubleTap(View view) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, t, MotionEvent.ACTION_DOWN, 10);
		touch(view, t, t + 10, MotionEvent.ACTION_UP, 10);
		touch(view, t + 100, t + 100, MotionEvent.ACTION_DOWN, 10);
		touch(view, t + 100, t + 110, MotionEvent.ACTION_UP, 10);
	}

	/**
	 * All events share the down time t. X falls from 250 in five 40-pixel steps, 10 ms apart, to
	 * 50, and the gesture lifts at 40 after 60 ms, a fast leftward fling.
	 */
	static void swipeLeft(View view) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, t, MotionEvent.ACTION_DOWN, 250);
		for (int i = 1; i <= 5; i++) {
			touch(view, t, t + 10 * i, MotionEvent.ACTION_MOVE, 250 - 40 * i);
		}
		touch(view, t, t + 60, MotionEvent.ACTION_UP, 40);
	}

	/**
	 * obtain takes down time, event time, action, x, y and meta state; y is always 20 here.
	 */
	static void touch(View view, long down, long at, int action, float x) {
		view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 20, 0));
	}
}
