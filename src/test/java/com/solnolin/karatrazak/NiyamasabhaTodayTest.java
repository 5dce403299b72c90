/*
 * Checks two list screens. On menu item 9, rows hide the play button for a video field of "0" and
 * open the YouTube player for any other id. On menu item 10, rows mark today's date as "Today" in
 * green and show other dates with a trailing space. A row's image there opens Photo_View.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class NiyamasabhaTodayTest extends ScreenTestBase {

	@Test
	public void niyamasabhaHidesPlayForZeroAndPlaysTheOtherVideo() throws Exception {
		write("getniyamasabhalist.txt", "1|Road safety|Signals near schools|0", "2|Fisheries|Support for fishing families|vid3");
		Election_Managment activity = start();
		open(activity, 9);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Road safety", "Fisheries"), texts(list, R.id.heading));
		assertEquals("Support for fishing families", text(row(list, 1), R.id.discription));
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.play).getVisibility());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.play).getVisibility());

		row(list, 1).findViewById(R.id.play).performClick();
		assertEquals("https://www.youtube.com/embed/vid3",
				shadowOf((WebView) follow(started(), Youtube_Player.class).findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void todaysProgrammeMarksTodayInGreenAndShowsOtherDatesAsGiven() throws Exception {
		// Today is formatted in the same dd-MM-yyyy form as the records, so record 1 falls on
		// today and record 2 on a later date.
		String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
		write("gettodaylist.txt", "1|Market opening|Town market|" + today + "|10:00 AM",
				"2|Public meeting|Panchayat hall|20-12-2030|4:00 PM");
		writeBytes("todaylistphoto/2.jpg", image());
		Election_Managment activity = start();
		open(activity, 10);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Market opening ", "Public meeting "), texts(list, R.id.function));
		assertEquals("Panchayat hall ", text(row(list, 1), R.id.functionplace));
		TextView date = (TextView) row(list, 0).findViewById(R.id.functiondate);
		// The "Today" label has no trailing space, unlike dates shown as given.
		assertEquals("Today", date.getText().toString());
		assertEquals(Color.GREEN, date.getCurrentTextColor());
		assertEquals("20-12-2030 ", text(row(list, 1), R.id.functiondate));

		row(list, 1).findViewById(R.id.image).performClick();
		// Tapping row 1's image stores its path, built from record id 2, for Photo_View to load.
		assertEquals("todaylistphoto/2.jpg", Tempvariable.imagepath);
		waitForImage((ImageView) follow(started(), Photo_View.class).findViewById(R.id.image));
	}
}
