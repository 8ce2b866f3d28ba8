/*
 * Tests the collage screen and the asset data behind it. Most tests open PuzzlePhotoActivity on
 * generated single-colour photos and act on it through mode buttons, tabs, touches or result
 * intents. They then render it and sample pixels in 960x1280 layout units, where white marks frame
 * or background. The last test reads mode and text-box data from AssetsUtils directly and
 * round-trips it through Java serialization.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garderio.photopuzzle.activity.InPutActivity;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.data.ModeData;
import com.garderio.photopuzzle.data.TextNode;
import com.garderio.photopuzzle.utils.AssetsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/** The collage, its modes, colours, gestures, frame text and drawer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleTest extends TestSupport {
	private static final int RED = Color.RED, BLUE = Color.BLUE;

	/**
	 * Presses the button at index in the puzzle_mode row: 0 picks the first mode, 1 the second.
	 */
	private static void mode(Activity puzzle, int index) {
		((ViewGroup) puzzle.findViewById(R.id.puzzle_mode)).getChildAt(index).performClick();
	}

	@Test
	public void showsEachPhotoInItsSlotOfTheFirstModeAndSwitchesMode() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, RED, BLUE));
		Bitmap b = render(puzzle);
		// frame/config_g2.txt, mode m1: two slots one above the other
		assertTrue(near(RED, b.getPixel(480, 325)));
		assertTrue(near(BLUE, b.getPixel(480, 955)));
		// The line y = 640 falls between the two slots, so it shows frame.
		assertEquals(Color.WHITE, b.getPixel(480, 640));
		mode(puzzle, 1);
		// mode m2: two slots side by side
		b = render(puzzle);
		assertTrue(near(RED, b.getPixel(245, 955)));
		assertTrue(near(BLUE, b.getPixel(715, 325)));
		assertEquals(Color.WHITE, b.getPixel(480, 640));
	}

	@Test
	public void aRebuiltScreenKeepsItsModes() throws Exception {
		File[] files = photos(false, RED, BLUE);
		ActivityController<PuzzlePhotoActivity> controller = Robolectric.buildActivity(PuzzlePhotoActivity.class, puzzleIntent(files)).setup();
		controller.recreate();
		PuzzlePhotoActivity puzzle = controller.get();
		// After recreate a loading dialog shows; waiting until it hides means photos and modes are
		// loaded again before the checks.
		final Dialog spinner = ShadowDialog.getLatestDialog();
		idleUntil(() -> !spinner.isShowing());
		assertEquals(2, ((ViewGroup) puzzle.findViewById(R.id.puzzle_mode)).getChildCount());
		mode(puzzle, 1);
		assertTrue(near(BLUE, render(puzzle).getPixel(715, 325)));
	}

	/** the centre of a colour swatch as drawn **/
	private static int swatch(Activity puzzle, int id) {
		Drawable d = ((ImageView) puzzle.findViewById(id)).getDrawable();
		// The drawable is drawn at its own intrinsic size, so the centre pixel is the swatch
		// colour whatever scaling the ImageView applies.
		Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void colourTintsTheFrameAndBackgroundOnlyInAnEditMode() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, RED, BLUE));
		ViewPager pager = (ViewPager) puzzle.findViewById(R.id.pager);
		TextView colourTab = (TextView) puzzle.findViewById(R.id.goto_last);
		colourTab.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(puzzle.getResources().getColor(R.color.puzzle_SelectEd), colourTab.getCurrentTextColor());
		idle(100);
		assertEquals(Color.WHITE, swatch(puzzle, R.id.iv_color00));
		assertTrue(near(0xffedadc8, swatch(puzzle, R.id.iv_color01)));
		puzzle.findViewById(R.id.iv_color01).performClick();
		// (5, 640) lies at the left edge between the slots, so it samples the tinted frame or
		// background.
		assertTrue(near(0xffedadc8, render(puzzle).getPixel(5, 640)));

		puzzle.findViewById(R.id.goto_first).performClick();
		// The second mode resets the tint to white and allows no colour editing. The colour tab,
		// and even setCurrentItem(1), leave the pager on page 0, the tab keeps the unselected
		// colour, and a swatch click changes nothing.
		mode(puzzle, 1);
		assertEquals(Color.WHITE, render(puzzle).getPixel(5, 640));
		colourTab.performClick();
		assertEquals(0, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(puzzle.getResources().getColor(R.color.puzzle_SelectUn), colourTab.getCurrentTextColor());
		puzzle.findViewById(R.id.iv_color01).performClick();
		assertEquals(Color.WHITE, render(puzzle).getPixel(5, 640));
	}

	@Test
	public void dragPansTwoFingersZoomAndDropSwaps() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, RED, BLUE));
		View photo = puzzle.findViewById(R.id.photo);
		float s = photo.getWidth() / 960f;
		// the photo follows the finger: 100 view pixels at scale s are 100 / s layout units
		assertTrue(near(RED, render(puzzle).getPixel(50, 325)));
		// This drags slot 0's photo 100 layout units right. Before it, red reached x = 50; after
		// it, x = 100 is uncovered white while x = 150 is still red.
		drag(photo, 480 * s, 325 * s, 480 * s + 100 * s, 325 * s);
		assertEquals(Color.WHITE, render(puzzle).getPixel(100, 325));
		assertTrue(near(RED, render(puzzle).getPixel(150, 325)));

		assertTrue(near(BLUE, render(puzzle).getPixel(100, 955)));
		// The two fingers start on slot 1 at x = 300 and x = 700. Afterwards the blue photo no
		// longer reaches x = 100 but still covers the slot centre.
		pinch(photo, 300 * s, 955 * s, 700 * s, 955 * s, 500 * s, 955 * s);
		assertEquals(Color.WHITE, render(puzzle).getPixel(100, 955));
		assertTrue(near(BLUE, render(puzzle).getPixel(480, 955)));

		// A drag that ends over another slot swaps the two photos instead of panning.
		drag(photo, 480 * s, 325 * s, 480 * s, 955 * s);
		Bitmap b = render(puzzle);
		assertTrue(near(BLUE, b.getPixel(480, 325)));
		assertTrue(near(RED, b.getPixel(480, 955)));
	}

	/**
	 * Counts pixels whose red channel is below 128, so white frame and red photos add nothing. x
	 * and y start at the truncated left and top and stop before right and bottom: RectF(80, 1120,
	 * 880, 1240) covers 800 by 120 pixels.
	 */
	private static int darkPixels(Bitmap b, RectF r) {
		int n = 0;
		for (int x = (int) r.left; x < r.right; x++) {
			for (int y = (int) r.top; y < r.bottom; y++) {
				n += Color.red(b.getPixel(x, y)) < 128 ? 1 : 0;
			}
		}
		return n;
	}

	@Test
	public void aTappedTextBoxIsEditedAndDrawn() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, RED));
		mode(puzzle, 1);
		RectF box = new RectF(80, 1120, 880, 1240);
		// The second mode has a text box in this band, and its default text already gives dark
		// pixels.
		int before = darkPixels(render(puzzle), box);
		assertTrue(before > 0);
		View photo = puzzle.findViewById(R.id.photo);
		float s = photo.getWidth() / 960f;
		// The tap at (480, 1180) lies inside the box. It starts the text editor for a result,
		// passing the current text in the txt extra.
		tap(photo, 480 * s, 1180 * s);
		ShadowActivity.IntentForResult edit = shadowOf(puzzle).getNextStartedActivityForResult();
		assertEquals("Our best day", edit.intent.getStringExtra("txt"));
		InPutActivity input = follow(edit.intent, InPutActivity.class);
		assertEquals("Our best day", ((EditText) input.findViewById(R.id.editText1)).getText().toString());

		// A cancelled edit with no data intent leaves the drawing as it was.
		shadowOf(puzzle).receiveResult(edit.intent, Activity.RESULT_CANCELED, null);
		assertEquals(before, darkPixels(render(puzzle), box));

		((EditText) input.findViewById(R.id.editText1)).setText("Our best day and night");
		input.findViewById(R.id.ok).performClick();
		assertTrue(input.isFinishing());
		Intent result = shadowOf(input).getResultIntent();
		assertEquals("Our best day and night", result.getStringExtra("txt"));
		shadowOf(puzzle).receiveResult(edit.intent, shadowOf(input).getResultCode(), result);
		// The longer text draws more dark pixels than the default did.
		assertTrue(darkPixels(render(puzzle), box) > before);
	}

	@Test
	public void drawerOpensAndClosesWithItsHandle() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, RED));
		SlidingDrawer drawer = (SlidingDrawer) puzzle.findViewById(R.id.slidingDrawer1);
		View handle = puzzle.findViewById(R.id.handle);
		assertTrue(drawer.isOpened());
		assertEquals(R.drawable.handel2, shadowOf(handle.getBackground()).getCreatedFromResId());
		// The handle's centre in drawer coordinates is read again after closing, because the
		// handle moves with the drawer.
		float x = handle.getLeft() + handle.getWidth() / 2f, y = handle.getTop() + handle.getHeight() / 2f;
		tap(drawer, x, y);
		// The drawer animates, so each tap is followed by a long idle; the handle background is
		// handel2 while open and handel1 while closed.
		idle(1000);
		assertFalse(drawer.isOpened());
		assertEquals(R.drawable.handel1, shadowOf(handle.getBackground()).getCreatedFromResId());
		x = handle.getLeft() + handle.getWidth() / 2f;
		y = handle.getTop() + handle.getHeight() / 2f;
		tap(drawer, x, y);
		idle(1000);
		assertTrue(drawer.isOpened());
		assertEquals(R.drawable.handel2, shadowOf(handle.getBackground()).getCreatedFromResId());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void assetsGiveModesBySlotCountAndTextBoxesByMode() throws Exception {
		AssetsUtils assets = new AssetsUtils(RuntimeEnvironment.getApplication());
		// Modes are looked up by slot count and text boxes by a mode's icon path; a mode without
		// text gives null.
		ArrayList<ModeData> modes = assets.getListModeData(3);
		assertEquals(2, modes.size());
		assertEquals("frame/g3/m1.png", modes.get(0).icon);
		assertEquals(3, modes.get(0).list.size());
		assertEquals(new RectF(490, 650, 940, 1260), modes.get(0).list.get(2));
		assertTrue(modes.get(0).enableEdit);
		assertFalse(modes.get(1).enableEdit);
		assertNull(assets.getTextAData(modes.get(0).icon));
		TextNode[] text = assets.getTextAData(modes.get(1).icon);
		assertEquals(1, text.length);
		assertEquals("Summer", text[0].text);
		assertEquals(new RectF(40, 1140, 920, 1260), text[0].rectF);
		assertEquals(0xff1e5a8c, text[0].color);
		assertTrue(text[0].typeAsset != null);

		// The round trip must keep each mode's rectangles and icon. writeObject throws unless
		// ModeData and everything it holds are serializable.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(modes);
		ModeData copy = ((ArrayList<ModeData>) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).get(0);
		assertEquals(modes.get(0).list, copy.list);
		assertEquals("frame/g3/m1.png", copy.icon);
	}
}
