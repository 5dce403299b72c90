package com.solnolin.karatrazak;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app, as the README says: the stand-in over stubs/data, then Election_Managment under
 * Robolectric pointed at it. It waits for the home list, prints the rows on screen and saves a
 * picture of the screen as target/home.png. Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		ScreenTestBase.pointAt(ScreenTestBase.launch(new File("stubs/data")));
		Election_Managment activity = ScreenTestBase.start();
		ListView list = ScreenTestBase.waitForRows(activity, 10);
		ScreenTestBase.waitForImage((ImageView) list.getChildAt(0).findViewById(R.id.image));
		for (int i = 0; i < list.getChildCount() && i < ScreenTestBase.rows(list); i++) {
			View row = list.getChildAt(i);
			System.out.println("news row: " + ScreenTestBase.text(row, R.id.news) + "| " + ScreenTestBase.text(row, R.id.newsdate));
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved as target/home.png");
	}
}
