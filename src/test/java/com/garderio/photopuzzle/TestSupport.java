package com.garderio.photopuzzle;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.providers.media.MediaProvider;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.view.PathView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Photos, the media store, the main looper and touches, as the tests need them. */
abstract class TestSupport {
	/**
	 * Robolectric's native runtime sets up its JNI class table on the first call that needs it, and
	 * two threads making that first call together (ImageLoader's decoding threads) abort the JVM. On
	 * a device the table is made at start; one such call here, on the main thread, does the same.
	 */
	@Before
	public void nativeRuntimeReady() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/** One 400x400 PNG a colour, the first left half red and right half blue when split is set. **/
	static File[] photos(boolean split, int... colors) throws Exception {
		File dir = Files.createTempDirectory("photos").toFile();
		File[] files = new File[colors.length];
		for (int i = 0; i < colors.length; i++) {
			Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
			b.eraseColor(colors[i]);
			if (split && i == 0) {
				Paint p = new Paint();
				p.setColor(Color.BLUE);
				new Canvas(b).drawRect(200, 0, 400, 400, p);
			}
			files[i] = new File(dir, "p" + i + ".png");
			FileOutputStream out = new FileOutputStream(files[i]);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		}
		MediaProvider.setFolder(dir);
		Robolectric.buildContentProvider(MediaProvider.class).create("media");
		return files;
	}

	/** the "select" list of the chooser for these files, in this order **/
	static Intent puzzleIntent(File... files) {
		ArrayList<LoadedImage> list = new ArrayList<LoadedImage>();
		for (File f : files) {
			LoadedImage image = new LoadedImage();
			image.path = f.getPath();
			image.select = true;
			list.add(image);
		}
		return new Intent().putParcelableArrayListExtra("select", list);
	}

	/** the puzzle screen on these photos, once its spinner is gone **/
	static PuzzlePhotoActivity openPuzzle(File... files) throws InterruptedException {
		PuzzlePhotoActivity puzzle = Robolectric.buildActivity(PuzzlePhotoActivity.class, puzzleIntent(files))
				.setup().get();
		final Dialog spinner = ShadowDialog.getLatestDialog();
		idleUntil(() -> !spinner.isShowing());
		return puzzle;
	}

	/** the collage at 960x1280, as saving renders it **/
	static Bitmap render(Activity puzzle) {
		return ((PathView) puzzle.findViewById(R.id.photo)).getDrawingCacheBitmap();
	}

	static void idle(long ms) throws InterruptedException {
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(5);
		}
	}

	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			idle(50);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	static <T extends Activity> T follow(Intent intent, Class<T> cls) {
		assertTrue(intent.getComponent().getClassName().equals(cls.getName()));
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** a one-finger drag in steps **/
	static void drag(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(v, MotionEvent.ACTION_UP, x1, y1);
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	/** the second finger goes down at (x1, y1), then moves to (x2, y2) while the first stays **/
	static void pinch(View v, float x0, float y0, float x1, float y1, float x2, float y2) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		touch(v, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(v, MotionEvent.ACTION_MOVE, x0, y0, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(v, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x2, y2);
		touch(v, MotionEvent.ACTION_UP, x0, y0);
	}

	static boolean near(int expected, int actual) {
		return Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
	}
}
