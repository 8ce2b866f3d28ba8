/*
 * Runs the app from its launcher entry and records its first real screen. A media provider is
 * pointed at a folder of photos, then MainActivity is started. Whichever activity it opens is
 * built from that intent by reflection, idled, drawn to target/start.png and walked for visible
 * texts. Nothing is asserted: the output is the image and the printed lines.
 */
package com.garderio.photopuzzle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: mvn -q test -Dtest=StartApp -Dphotos=DIR. The media store shows the images of DIR;
 * the launcher starts MainActivity, and the screen it opens is run, drawn to target/start.png and
 * its texts printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// The folder comes from the photos system property, defaulting to photos in the working
		// directory. The provider is registered under the media authority, so image queries reach
		// it.
		MediaProvider.setFolder(new File(System.getProperty("photos", "photos")));
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		System.out.println("MainActivity finished: " + main.isFinishing() + ", opened " + next.getComponent().getClassName());
		// Loading the class named in MainActivity's intent makes the next screen whatever
		// MainActivity chose, not a fixed class.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		// Idling the main looper lets posted layout and loading work finish before drawing.
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so a target directory must exist in the working directory.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen drawn to target/start.png; texts shown:");
		printTexts(root);
	}

	/**
	 * A view that is not visible hides its whole subtree, so the method returns before visiting
	 * children; empty texts are not printed.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
