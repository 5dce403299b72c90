/*
 * Loads the embed page for whatever id is in Tempvariable.youtubeid when the screen is created; an
 * empty id loads the bare embed address.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Plays the video Tempvariable.youtubeid on the video site's embed page.
 */
public class Youtube_Player extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.youtube_player);
		WebView web = (WebView) findViewById(R.id.web);
		// Script stays on so the embedded player page can run.
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebChromeClient(new WebChromeClient());
		web.loadUrl("https://www.youtube.com/embed/" + Tempvariable.youtubeid);
	}
}
