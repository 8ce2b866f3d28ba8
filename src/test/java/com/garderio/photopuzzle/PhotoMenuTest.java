/*
 * Drives the puzzle screen's per-photo menu and the image filters behind its effects. A tap on a
 * slot opens a DialogHandle whose buttons rotate the slot's photo, start ChoosePhotoActivity for a
 * replacement, or open the DialogEffects strip. Each step is checked by rendering the screen and
 * sampling pixels in 960x1280 layout units. The second test runs filters straight on small
 * bitmaps, outside any activity.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.garderio.photopuzzle.activity.ChoosePhotoActivity;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.dialog.DialogEffects;
import com.garderio.photopuzzle.dialog.DialogHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import HaoRan.ImageFilter.FeatherFilter;
import HaoRan.ImageFilter.IImageFilter;
import HaoRan.ImageFilter.Image;
import HaoRan.ImageFilter.LightFilter;
import HaoRan.ImageFilter.ReflectionFilter;
import HaoRan.ImageFilter.SepiaFilter;
import HaoRan.ImageFilter.VignetteFilter;

/** A tap on a photo offers rotate, replace and effects for its slot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoMenuTest extends TestSupport {

	/** taps the photo at (x, y) of the 960x1280 layout and presses menu button 1, 2 or 3 **/
	private static void menu(Activity puzzle, int x, int y, int button) throws Exception {
		View photo = puzzle.findViewById(R.id.photo);
		// Layout units are scaled to view pixels: a photo view 480 pixels wide gives s = 0.5, so
		// layout point (480, 325) is tapped at (240, 162.5).
		float s = photo.getWidth() / 960f;
		tap(photo, x * s, y * s);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogHandle && dialog.isShowing());
		dialog.findViewById(button).performClick();
		idle(50);
	}

	@Test
	public void rotateReplaceAndEffectsChangeThatSlot() throws Exception {
		File[] files = photos(true, Color.RED, Color.BLUE, Color.GREEN);
		PuzzlePhotoActivity puzzle = openPuzzle(files[0], files[1]);
		// slot 0 shows the left (red) and right (blue) halves side by side; turned 90 degrees
		// clockwise about the slot centre, red comes on top and blue below
		assertTrue(near(Color.BLUE, render(puzzle).getPixel(700, 150)));
		// Rotating slot 0 turns (700, 150) from blue to red and brings blue to (300, 500).
		menu(puzzle, 480, 325, 1);
		assertTrue(near(Color.RED, render(puzzle).getPixel(700, 150)));
		assertTrue(near(Color.BLUE, render(puzzle).getPixel(300, 500)));

		// Button 2 on slot 1 does not change the slot at once; it starts the chooser for a result.
		menu(puzzle, 480, 955, 2);
		ShadowActivity.IntentForResult replace = shadowOf(puzzle).getNextStartedActivityForResult();
		assertEquals(2, replace.intent.getIntExtra("type", 0));
		ChoosePhotoActivity choose = follow(replace.intent, ChoosePhotoActivity.class);
		idle(100);
		// The first row of the chooser's list holds the grid of loaded images; the loop clicks the
		// one whose path is the green photo, which finishes the chooser.
		GridView grid = (GridView) ((ListView) choose.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.gridView1);
		for (int i = 0; i < grid.getCount(); i++) {
			if (((LoadedImage) grid.getItemAtPosition(i)).path.equals(files[2].getPath())) {
				grid.performItemClick(grid.getChildAt(i), i, i);
			}
		}
		assertTrue(choose.isFinishing());
		// The chooser's result is handed back to the puzzle by hand, after which slot 1 shows
		// green.
		shadowOf(puzzle).receiveResult(replace.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertTrue(near(Color.GREEN, render(puzzle).getPixel(480, 955)));

		menu(puzzle, 480, 955, 3);
		Dialog effects = ShadowDialog.getLatestDialog();
		assertTrue(effects instanceof DialogEffects);
		final GridView strip = (GridView) effects.findViewById(R.id.gallery);
		assertEquals(22, strip.getCount());
		// 14: the GPU colour inversion; green becomes magenta
		strip.performItemClick(strip.getChildAt(14), 14, 14);
		// The long idle gives the effect time to be applied before rendering.
		idle(900);
		assertTrue(near(Color.MAGENTA, render(puzzle).getPixel(480, 955)));
		View mark = ((ViewGroup) strip.getAdapter().getView(14, null, strip)).getChildAt(0);
		assertEquals(R.drawable.gallery_select, shadowOf(mark.getBackground()).getCreatedFromResId());
		// 8: sepia, worked out from the original green, not from the magenta shown
		final PuzzlePhotoActivity p = puzzle;
		strip.performItemClick(strip.getChildAt(8), 8, 8);
		// Polling until magenta is gone waits exactly as long as sepia takes, instead of a fixed
		// idle.
		idleUntil(() -> !near(Color.MAGENTA, render(p).getPixel(480, 955)));
		assertTrue(near(Color.rgb(196, 174, 136), render(puzzle).getPixel(480, 955)));
	}

	/**
	 * Wraps the bitmap in an Image, runs the filter and copies the pixel buffer back before
	 * returning the bitmap.
	 */
	private static Bitmap filter(IImageFilter filter, Bitmap in) {
		Image image = filter.process(new Image(in));
		image.copyPixelsFromBuffer();
		return image.getImage();
	}

	@Test
	public void filtersWorkOnEveryPixel() {
		// In a 41x41 bitmap, (20, 20) is the single centre pixel and (0, 0) a far corner. Vignette
		// darkens the corner's blue below 60, feather turns it white, and light brightens the
		// centre's red above 200 while leaving the corner as it was.
		Bitmap grey = Bitmap.createBitmap(41, 41, Bitmap.Config.ARGB_8888);
		grey.eraseColor(Color.rgb(100, 150, 200));
		assertEquals(Color.rgb(192, 171, 133), filter(new SepiaFilter(), grey).getPixel(20, 20));
		Bitmap vignette = filter(new VignetteFilter(), grey);
		assertTrue(near(grey.getPixel(20, 20), vignette.getPixel(20, 20)));
		assertTrue(Color.blue(vignette.getPixel(0, 0)) < 60);
		Bitmap feather = filter(new FeatherFilter(), grey);
		assertTrue(near(grey.getPixel(20, 20), feather.getPixel(20, 20)));
		assertEquals(Color.WHITE, feather.getPixel(0, 0));
		Bitmap light = filter(new LightFilter(), grey);
		assertTrue(Color.red(light.getPixel(20, 20)) > 200);
		assertEquals(grey.getPixel(0, 0), light.getPixel(0, 0));

		// New bitmap pixels are 0, so only (0, 0) is red and (3, 3) blue. ReflectionFilter(true)
		// moves red to (3, 0), ReflectionFilter(false) moves it to (0, 3), and in both (3, 3) ends
		// as 0.
		Bitmap quarters = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		quarters.setPixel(0, 0, Color.RED);
		quarters.setPixel(3, 3, Color.BLUE);
		Bitmap mirrored = filter(new ReflectionFilter(true), quarters);
		assertEquals(Color.RED, mirrored.getPixel(3, 0));
		assertEquals(0, mirrored.getPixel(3, 3));
		mirrored = filter(new ReflectionFilter(false), quarters);
		assertEquals(Color.RED, mirrored.getPixel(0, 3));
		assertEquals(0, mirrored.getPixel(3, 3));
	}
}
