/*
 * Drives the list screens reached from the menu, against record files written to the server's data
 * folder. It checks how rows show their fields, hide empty or "0" ones, and open videos or photos.
 * It also checks that scrolling to the end appends the next page. A reply without the "personal"
 * marker, a server that cannot be reached, or a missing network must show the nodata or nointernet
 * views.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ListScreensTest extends ScreenTestBase {

	@Test
	public void visionShowsTitleAndDescription() throws Exception {
		write("getvisionlist.txt", "1|Clean water|Piped water to all wards", "2|Better roads|Footpaths near schools");
		Election_Managment activity = start();
		open(activity, 1);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Clean water", "Better roads"), texts(list, R.id.title));
		assertEquals("Footpaths near schools", text(row(list, 1), R.id.discription));
	}

	@Test
	public void developmentRowsPlayTheirVideoAndShowTheirImage() throws Exception {
		// A video field of "0" means no video, so row 0's play button must be INVISIBLE; the other
		// row's id is expected at the end of the YouTube embed URL.
		write("getdevelopmentlist.txt", "1|Bridge opened|Open to traffic|0", "2|Solar lights|Three hundred lights|vid0000002b");
		writeBytes("developmentinitaitive/2.jpg", image());
		Election_Managment activity = start();
		open(activity, 2);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Bridge opened", "Solar lights"), texts(list, R.id.heading));
		assertEquals("Three hundred lights", text(row(list, 1), R.id.discription));
		assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.play).getVisibility());

		row(list, 1).findViewById(R.id.play).performClick();
		Youtube_Player player = follow(started(), Youtube_Player.class);
		assertEquals("https://www.youtube.com/embed/vid0000002b",
				shadowOf((WebView) player.findViewById(R.id.web)).getLastLoadedUrl());

		row(list, 1).findViewById(R.id.image).performClick();
		assertEquals("developmentinitaitive/2.jpg", Tempvariable.imagepath);
		waitForImage((ImageView) follow(started(), Photo_View.class).findViewById(R.id.image));
	}

	@Test
	public void manifestoHidesAnEmptyDescription() throws Exception {
		// The second record ends in "|" and the server splits lines with a limit of -1, so its
		// description arrives as an empty field, which must hide the view (GONE).
		write("getmanifesto.txt", "1|Drinking water|A tap in every home", "2|Education|");
		Election_Managment activity = start();
		open(activity, 6);
		ListView list = waitForRows(activity, 2);
		assertEquals(Arrays.asList("Drinking water", "Education"), texts(list, R.id.title));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.discription).getVisibility());
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.discription).getVisibility());
	}

	@Test
	public void pagedScreensAppendTheNextPageOnScrollAndAFailedOneShowsNointernet() throws Exception {
		Election_Managment activity = start();
		String[] files = { "appgetnewstitle.txt", "getvisionlist.txt", "getdevelopmentlist.txt", "getdownloadlist.txt",
				"getimagegallery.txt", "getmediagallery.txt" };
		// One field pattern per file, in the same order; each record is its index plus the
		// pattern, e.g. "3|title|text" for screen 1.
		String[] fields = { "|title|01-12-2026|0", "|title|text", "|heading|message|0", "|title", "|title", "|title" };
		for (int screen = 0; screen < files.length; screen++) {
			String[] records = new String[12];
			for (int i = 0; i < 12; i++) {
				records[i] = i + fields[screen];
			}
			write(files[screen], records);
			open(activity, screen);
			// The server answers ten records from the posted "item" offset, so 12 records give a
			// first page of 10 and a second page of 2.
			ListView list = waitForRows(activity, 10);
			// A port that nothing listens on makes the request for the second page fail, which
			// must show nointernet and the connection toast.
			pointAt(closedPort());
			scrollToEnd(list);
			View nointernet = activity.findViewById(R.id.nointernet);
			waitFor("nointernet on screen " + screen, () -> nointernet.getVisibility() == View.VISIBLE);
			assertEquals("Unable to connect server! Please check your internet connection", ShadowToast.getTextOfLatestToast());

			// Once the server is reachable again, a tap on nointernet reloads from the first page.
			// The list shows 10 rows again before scrolling brings it to 12.
			pointAt(port);
			nointernet.performClick();
			waitFor("the list anew on screen " + screen, () -> list.getVisibility() == View.VISIBLE);
			scrollToEnd(waitForRows(activity, 10));
			waitForRows(activity, 12);
		}
	}

	@Test
	public void aReplyWithoutTheMarkerShowsNodata() throws Exception {
		// With no lines, write leaves a file holding only a line break; the server skips empty
		// lines and answers an empty body. Screens 0 and 6 get no file, so their .php request
		// falls through to a 404 "not found". Neither reply carries the marker.
		write("getvisionlist.txt");
		write("getdownloadlist.txt");
		Election_Managment activity = start();
		for (int screen : new int[] { 0, 1, 3, 6 }) {
			open(activity, screen);
			waitFor("nodata on screen " + screen, () -> activity.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
			// The spinner must be hidden once nodata shows.
			assertEquals(View.GONE, activity.findViewById(R.id.pb).getVisibility());
		}
	}

	@Test
	public void withoutANetworkAListShowsNointernetAndATapRetries() throws Exception {
		write("getvisionlist.txt", "1|Clean water|Piped water");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		Election_Managment activity = start();
		NetworkInfo connected = cm.getActiveNetworkInfo();
		// The connected NetworkInfo is kept for later; with no active network, nointernet and its
		// toast must show as soon as the screen opens, with no waiting.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(activity, 1);
		View nointernet = activity.findViewById(R.id.nointernet);
		assertEquals(View.VISIBLE, nointernet.getVisibility());
		assertEquals("Please make sure your internet connection is active", ShadowToast.getTextOfLatestToast());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// The tap must hide nointernet at once, and the one record then loads.
		nointernet.performClick();
		assertEquals(View.GONE, nointernet.getVisibility());
		waitForRows(activity, 1);
	}
}
