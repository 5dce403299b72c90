package com.solnolin.karatrazak;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.io.File;

/**
 * The launcher activity. It shows the news first, and its menu opens every list screen. Home,
 * vision and development initiatives are android.app fragments, the others support fragments;
 * both kinds share one container, so showing one kind removes the other.
 */
public class Election_Managment extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if (savedInstanceState == null) {
			show(new Home_fragment());
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] screens = getResources().getStringArray(R.array.screens);
		for (int i = 0; i < screens.length; i++) {
			menu.add(Menu.NONE, i, i, screens[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0: show(new Home_fragment()); return true;
		case 1: show(new vision_List_fragment()); return true;
		case 2: show(new developmentinitiatitve_fragment()); return true;
		case 3: show(new download_List_fragment()); return true;
		case 4: show(new gallery_List_fragment()); return true;
		case 5: show(new mediagallery_List_fragment()); return true;
		case 6: show(new manifestodetails_List_fragment()); return true;
		case 7: show(new video_List_fragment()); return true;
		case 8: show(new mediavideo_List_fragment()); return true;
		case 9: show(new niyamasaba_fragment()); return true;
		case 10: show(new Today_List_fragment()); return true;
		}
		return super.onOptionsItemSelected(item);
	}

	void show(android.app.Fragment fragment) {
		Fragment old = getSupportFragmentManager().findFragmentById(R.id.frame);
		if (old != null) {
			getSupportFragmentManager().beginTransaction().remove(old).commit();
		}
		getFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}

	void show(Fragment fragment) {
		android.app.Fragment old = getFragmentManager().findFragmentById(R.id.frame);
		if (old != null) {
			getFragmentManager().beginTransaction().remove(old).commit();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.frame, fragment).commit();
	}

	/**
	 * Sends the audio file at path to another app through a chooser.
	 */
	public void share(String path) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("audio/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		startActivity(Intent.createChooser(intent, "Share audio"));
	}
}
