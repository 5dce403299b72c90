/*
 * Drives the downloads screen from the launcher menu. The list comes from getdownloadlist.txt, and
 * the first row's song is downloaded, shared and played. Then a server that drops the connection
 * mid-body checks the failure path of the second row.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DownloadsTest extends ScreenTestBase {

	@Test
	public void startDownloadsTheSongThenShareSendsItAndTheImagePlaysIt() throws Exception {
		// 20000 bytes compared whole after download, so a truncated or altered file fails.
		byte[] song = new byte[20000];
		song[0] = 'I';
		write("getdownloadlist.txt", "1|Campaign song", "2|Town hall speech");
		writeBytes("songlist/1.mp3", song);
		Election_Managment activity = start();
		// Menu item 3 is the downloads screen in Election_Managment.
		open(activity, 3);
		ListView list = waitForRows(activity, 2);
		assertEquals("Campaign song", text(row(list, 0), R.id.title));
		View start = row(list, 0).findViewById(R.id.start);
		View share = row(list, 0).findViewById(R.id.share);
		// Share starts hidden for a song not yet downloaded.
		assertEquals(View.INVISIBLE, share.getVisibility());

		// Before any download, tapping the image only shows a toast.
		row(list, 0).findViewById(R.id.img).performClick();
		assertEquals("Please download a file first", ShadowToast.getTextOfLatestToast());

		start.performClick();
		// The list binds another row while the download runs.
		list.getAdapter().getView(1, null, list);
		File file = new File(Environment.getExternalStorageDirectory(), Tempvariable.foldername + "/audio/1.mp3");
		// The download is asynchronous, so the test polls until share appears.
		waitFor("share", () -> share.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, start.getVisibility());
		assertArrayEquals(song, Files.readAllBytes(file.toPath()));

		share.performClick();
		// Sharing goes through a chooser that wraps the send intent in EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		row(list, 0).findViewById(R.id.img).performClick();
		// Once downloaded, the image tap plays the saved file.
		Intent play = started();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		assertEquals("audio/*", play.getType());

		// A download cut short leaves no file, and its row keeps the start button.
		pointAt(serve(exchange -> {
			// Length 0 makes the response chunked, so the client reads song bytes before the
			// stream breaks.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(song);
			exchange.getResponseBody().flush();
			throw new IOException("connection dropped");
		}));
		row(list, 1).findViewById(R.id.start).performClick();
		// Waits for the progress dialog to close, which ends the failed download.
		waitFor("the download to end", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(new File(Environment.getExternalStorageDirectory(), Tempvariable.foldername + "/audio/2.mp3").exists());
		assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.start).getVisibility());
	}
}
