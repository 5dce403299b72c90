package com.solnolin.karatrazak;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the news that LazyAdapterNews put in Tempvariable: its title, date and photos. The photos
 * are newsphoto/<id>a.jpg, <id>b.jpg ... beside the newsphotosmall thumbnails.
 */
public class News_Details extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_details);
		((TextView) findViewById(R.id.news)).setText(Tempvariable.newstitle);
		((TextView) findViewById(R.id.newsdate)).setText(Tempvariable.newsdate);
		LinearLayout photos = (LinearLayout) findViewById(R.id.photos);
		ImageLoader imageLoader = new ImageLoader(getApplicationContext());
		for (int i = 0; i < Tempvariable.newsphotocount; i++) {
			ImageView photo = new ImageView(this);
			photo.setAdjustViewBounds(true);
			photos.addView(photo);
			imageLoader.DisplayImage(Tempvariable.weblink + "newsphoto/" + Tempvariable.newsid + (char) ('a' + i) + ".jpg", photo);
		}
	}
}
