package com.taltanix.qianxun;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.taltanix.qianxun.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start command (see README): runs the launcher on Robolectric with the stand-in server, lets the
 * home tab load, writes target/start.png and prints the texts on the screen.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainActivity main = startMain();
		final View screen = main.getWindow().getDecorView();
		idleFor(2000);
		waitFor(() -> texts(screen).size() > 8);
		idleFor(1000);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File out = new File("target/start.png");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
		for (String text : texts(screen)) {
			System.out.println(text);
		}
	}
}
