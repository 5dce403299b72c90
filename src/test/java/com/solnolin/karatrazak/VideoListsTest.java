/*
 * Tests the two video list screens, menu items 7 and 8, each reading one playlist through the
 * playlistItems and videos calls. It checks titles, ISO 8601 durations turned into clock text, and
 * thumbnails from vi/<videoid>/2.jpg. Paging follows the next page token until none is given, and
 * reopening the screen starts over. Playback goes through Youtube_Player, and a failed call must
 * show the nodata view or a toast.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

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
		// With five items a page, page one is v1 to v5 and carries token 5; page two is v6 to v10,
		// and 5 + 5 is not below 10, so it gets no token.
		write("playlists/" + playlist + ".txt", "v1|Bridge opening|PT1H2M3S", "v2|Private video", "v3|Solar lights|PT4M",
				"v4|Message|PT45S", "v5|Town hall|PT1H30S", "v6|School visit|PT12M5S", "v7|Farmers|PT7M30S", "v8|Market|PT2M",
				"v9|Ward meeting|PT3M", "v10|Rally|PT9M");
		writeBytes("vi/v1/2.jpg", image());
		Election_Managment activity = start();
		open(activity, screen);
		// The private video has no duration, so it is left out and the others keep their own.
		ListView list = waitForRows(activity, 4);
		assertEquals(Arrays.asList("Bridge opening", "Solar lights", "Message", "Town hall"), texts(list, R.id.title));
		// Durations become hh:mm:ss when there are hours and mm:ss otherwise: PT1H2M3S gives
		// 01:02:03, PT4M 04:00, PT45S 00:45 and PT1H30S 01:00:30.
		assertEquals(Arrays.asList("01:02:03", "04:00", "00:45", "01:00:30"), texts(list, R.id.duration));
		// The thumbnail comes from the thumbnail host's vi/<videoid>/2.jpg.
		waitForImage((ImageView) row(list, 0).findViewById(R.id.img));

		scrollToEnd(list);
		list = waitForRows(activity, 9);
		assertEquals(Arrays.asList("School visit", "Farmers", "Market", "Ward meeting", "Rally"), texts(list, R.id.title).subList(4, 9));
		// Row 6 is Market, whose PT2M becomes 02:00.
		assertEquals("02:00", text(row(list, 6), R.id.duration));

		// The second page gave no next page token, so the end of the list asks for nothing more.
		scrollToEnd(list);
		idleFor(1000);
		assertEquals(9, rows(list(activity)));

		// Opened again, the screen pages anew.
		open(activity, screen);
		scrollToEnd(waitForRows(activity, 4));
		waitForRows(activity, 9);

		// Row 3 is Town hall, whose id v5 ends the embed URL.
		row(list(activity), 3).findViewById(R.id.layout).performClick();
		assertEquals("https://www.youtube.com/embed/v5",
				shadowOf((WebView) follow(started(), Youtube_Player.class).findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void aFailedRequestStopsTheSpinnerAndShowsNodataOrANotice() throws Exception {
		write("playlists/PL4A1DhIUCTdWxpTpPap64rj9jEbDi3L59.txt", "v1|A|PT1M", "v2|B|PT1M", "v3|C|PT1M", "v4|D|PT1M", "v5|E|PT1M", "v6|F|PT1M");
		write("playlists/PL4A1DhIUCTdUV17MxvIzWPoGdhezc1zdC.txt", "v1|A|PT1M", "v2|B|PT1M", "v3|C|PT1M", "v4|D|PT1M", "v5|E|PT1M", "v6|F|PT1M");
		// A server whose playlist holds one video and whose durations call answers an error
		int failingDurations = serve(exchange -> reply(exchange, exchange.getRequestURI().getPath().endsWith("videos")
				? "{\"error\":{\"code\":403}}" : "{\"items\":[{\"snippet\":{\"title\":\"A\",\"resourceId\":{\"videoId\":\"v1\"}}}]}"));
		Election_Managment activity = start();
		for (int screen : new int[] { 7, 8 }) {
			// An unreachable API and one whose durations call returns an error must both end in
			// nodataimage with the progress bar hidden.
			for (String api : new String[] { "http://127.0.0.1:" + closedPort() + "/", "http://127.0.0.1:" + failingDurations + "/" }) {
				Tempvariable.youtubeapi = api;
				open(activity, screen);
				waitFor("nodata on screen " + screen, () -> activity.findViewById(R.id.nodataimage).getVisibility() == View.VISIBLE);
				assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
			}

			pointAt(port);
			open(activity, screen);
			// Six videos give a first page of five rows.
			ListView list = waitForRows(activity, 5);
			// With the first page loaded, the API is made unreachable so the request for the next
			// page fails.
			Tempvariable.youtubeapi = "http://127.0.0.1:" + closedPort() + "/";
			scrollToEnd(list);
			waitFor("the notice on screen " + screen, () -> "Unable to connect server! Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
			// list.getCount() - 1 is the footer position, past the rows counted by rows(); the
			// footer must be hidden after the failure.
			assertEquals(View.GONE, row(list, list.getCount() - 1).getVisibility());
			// Clearing toasts keeps the next screen's wait from being satisfied by this screen's
			// notice.
			ShadowToast.reset();
		}
	}
}
