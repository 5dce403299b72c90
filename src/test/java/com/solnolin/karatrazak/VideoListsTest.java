package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class VideoListsTest extends ScreenTestBase {

	@Test
	public void videosShowTitlesDurationsAndThumbnailsPageByTokenAndPlay() throws Exception {
		pagesAndPlays(7, "PL4A1DhIUCTdWxpTpPap64rj9jEbDi3L59");
	}

	@Test
	public void mediaVideosShowTitlesDurationsAndThumbnailsPageByTokenAndPlay() throws Exception {
		pagesAndPlays(8, "PL4A1DhIUCTdUV17MxvIzWPoGdhezc1zdC");
	}

	static void pagesAndPlays(int screen, String playlist) throws Exception {
		write("playlists/" + playlist + ".txt", "v1|Bridge opening|PT1H2M3S", "v2|Solar lights|PT4M", "v3|Message|PT45S",
				"v4|Town hall|PT1H30S", "v5|School visit|PT12M5S", "v6|Farmers|PT7M30S", "v7|Market|PT2M");
		writeBytes("vi/v1/2.jpg", image());
		Election_Managment activity = start();
		open(activity, screen);
		ListView list = waitForRows(activity, 5);
		assertEquals(Arrays.asList("Bridge opening", "Solar lights", "Message", "Town hall", "School visit"),
				texts(list, R.id.title));
		assertEquals(Arrays.asList("01:02:03", "04:00", "00:45", "01:00:30", "12:05"), texts(list, R.id.duration));
		// The thumbnail comes from the thumbnail host's vi/<videoid>/2.jpg.
		waitForImage((ImageView) row(list, 0).findViewById(R.id.img));

		scrollToEnd(list);
		list = waitForRows(activity, 7);
		assertEquals(Arrays.asList("Farmers", "Market"), texts(list, R.id.title).subList(5, 7));
		assertEquals("02:00", text(row(list, 6), R.id.duration));

		// The second page held fewer than 5, so the end of the list asks for nothing more.
		scrollToEnd(list);
		idleFor(1000);
		assertEquals(7, rows(list(activity)));

		// Opened again, the screen pages anew.
		open(activity, screen);
		scrollToEnd(waitForRows(activity, 5));
		waitForRows(activity, 7);

		row(list(activity), 3).findViewById(R.id.layout).performClick();
		assertEquals("https://www.youtube.com/embed/v4",
				shadowOf((WebView) follow(started(), Youtube_Player.class).findViewById(R.id.web)).getLastLoadedUrl());
	}
}
