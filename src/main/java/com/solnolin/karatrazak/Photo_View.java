/*
 * The image loads off the main thread, so the view stays blank until the fetch ends, or for good
 * if it fails; a gallery row tap sets imagepath first.
 */
package com.solnolin.karatrazak;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the full image at weblink + Tempvariable.imagepath.
 */
public class Photo_View extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view);
		new ImageLoader(getApplicationContext()).DisplayImage(Tempvariable.weblink + Tempvariable.imagepath, (ImageView) findViewById(R.id.image));
	}
}
