package com.zq.swatowhealth;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zq.swatowhealth.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches MainActivity against the stub web service, lets it load the home screen,
 * prints what the screen shows and saves a PNG of the window as target/home.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppHarness {
	@Test
	public void start() throws Exception {
		MainActivity main = startApp();
		settle(1500);
		View root = main.getWindow().getDecorView();
		System.out.println("==== 健康汕头: the screen shows ====");
		for (String t : texts(root)) {
			System.out.println(t);
		}
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("==== saved " + png.getAbsolutePath() + " ====");
	}
}
