package com.solnolin.karatrazak;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class DownloadsTest extends ScreenTestBase {

	@Test
	public void startDownloadsTheSongThenShareSendsItAndTheImagePlaysIt() throws Exception {
		byte[] song = new byte[20000];
		song[0] = 'I';
		write("getdownloadlist.txt", "1|Campaign song", "2|Town hall speech");
		writeBytes("songlist/1.mp3", song);
		Election_Managment activity = start();
		open(activity, 3);
		ListView list = waitForRows(activity, 2);
		assertEquals("Campaign song", text(row(list, 0), R.id.title));
		View start = row(list, 0).findViewById(R.id.start);
		View share = row(list, 0).findViewById(R.id.share);
		assertEquals(View.INVISIBLE, share.getVisibility());

		row(list, 0).findViewById(R.id.img).performClick();
		assertEquals("Please download a file first", ShadowToast.getTextOfLatestToast());

		start.performClick();
		File file = new File(Environment.getExternalStorageDirectory(), Tempvariable.foldername + "/audio/1.mp3");
		waitFor("share", () -> share.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, start.getVisibility());
		assertArrayEquals(song, Files.readAllBytes(file.toPath()));

		share.performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));

		row(list, 0).findViewById(R.id.img).performClick();
		Intent play = started();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(file), play.getData());
		assertEquals("audio/*", play.getType());
	}
}
