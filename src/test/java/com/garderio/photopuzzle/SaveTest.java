/*
 * Tests saving the collage and the screens and helpers that follow. The save helper presses the
 * puzzle's save action and opens SavedPhotoActivity from the intent it started. BaseApplication
 * holds the saved path and bitmap that the saved, full-view and share code read. Results travel
 * back by hand through receiveResult; the last tests call storage, config and ad helpers directly.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garderio.photopuzzle.activity.ChoosePhotoActivity;
import com.garderio.photopuzzle.activity.InPutActivity;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.activity.SavedPhotoActivity;
import com.garderio.photopuzzle.activity.SavedPhotoImageActivity;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.utils.GoogleAdMobleAdsUtils;
import com.garderio.photopuzzle.utils.PropertiesConfig;
import com.garderio.photopuzzle.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Save, the saved screen, viewing and sharing the picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveTest extends TestSupport {

	/**
	 * The started request is returned through started[0], so a caller can later hand the saved
	 * screen's result back to the puzzle with the same intent.
	 */
	private static SavedPhotoActivity save(PuzzlePhotoActivity puzzle, ShadowActivity.IntentForResult[] started) {
		puzzle.findViewById(R.id.action_right).performClick();
		started[0] = shadowOf(puzzle).getNextStartedActivityForResult();
		return follow(started[0].intent, SavedPhotoActivity.class);
	}

	@Test
	public void saveWritesTheCollageToAJpegThatTheSavedScreenShows() throws Exception {
		PuzzlePhotoActivity puzzle = openPuzzle(photos(false, Color.RED, Color.BLUE));
		SavedPhotoActivity saved = save(puzzle, new ShadowActivity.IntentForResult[1]);
		BaseApplication app = (BaseApplication) puzzle.getApplication();
		// The JPEG at the application's path has the full 960x1280 layout size and the same slot
		// colours as the screen.
		Bitmap jpeg = BitmapFactory.decodeFile(app.getPath());
		assertEquals(960, jpeg.getWidth());
		assertEquals(1280, jpeg.getHeight());
		assertTrue(near(Color.RED, jpeg.getPixel(480, 325)));
		assertTrue(near(Color.BLUE, jpeg.getPixel(480, 955)));
		ImageView photo = (ImageView) saved.findViewById(R.id.photo);
		// The saved screen shows the very bitmap object the application holds, as assertSame
		// proves.
		assertSame(app.getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
		saved.findViewById(R.id.action_back).performClick();
		assertTrue(saved.isFinishing());
	}

	@Test
	public void aRebuiltSavedScreenStillShowsThePicture() {
		((BaseApplication) RuntimeEnvironment.getApplication()).setBitmap(Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888));
		ActivityController<SavedPhotoActivity> controller = Robolectric.buildActivity(SavedPhotoActivity.class).setup();
		controller.recreate();
		ImageView photo = (ImageView) controller.get().findViewById(R.id.photo);
		assertFalse(((BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void puzzleAgainClosesBothScreensAndClearsTheChoice() throws Exception {
		File[] files = photos(false, Color.RED, Color.BLUE);
		// A photo is picked in the chooser and Done pressed, so there is a selection to clear and
		// a request intent to answer.
		ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
		idle(100);
		GridView grid = (GridView) ((ListView) choose.findViewById(R.id.listView1)).getChildAt(0).findViewById(R.id.gridView1);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		choose.findViewById(R.id.done).performClick();
		ShadowActivity.IntentForResult toPuzzle = shadowOf(choose).getNextStartedActivityForResult();
		PuzzlePhotoActivity puzzle = openPuzzle(files);
		ShadowActivity.IntentForResult[] toSaved = new ShadowActivity.IntentForResult[1];
		SavedPhotoActivity saved = save(puzzle, toSaved);

		saved.findViewById(R.id.puzzleAga).performClick();
		assertTrue(saved.isFinishing());
		// Puzzle again finishes the saved screen. Its result code, passed to the puzzle, finishes
		// that too. The puzzle's code, passed to the chooser, clears the first image's selection;
		// only codes matter, so the data intents are null.
		shadowOf(puzzle).receiveResult(toSaved[0].intent, shadowOf(saved).getResultCode(), null);
		assertTrue(puzzle.isFinishing());
		shadowOf(choose).receiveResult(toPuzzle.intent, shadowOf(puzzle).getResultCode(), null);
		assertFalse(((LoadedImage) grid.getItemAtPosition(0)).select);
	}

	@Test
	public void aTapOnThePictureShowsItToZoomAndATapClosesIt() throws Exception {
		SavedPhotoActivity saved = save(openPuzzle(photos(false, Color.RED)), new ShadowActivity.IntentForResult[1]);
		saved.findViewById(R.id.photo).performClick();
		SavedPhotoImageActivity view = follow(shadowOf(saved).getNextStartedActivity(), SavedPhotoImageActivity.class);
		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		assertSame(((BaseApplication) saved.getApplication()).getBitmap(), ((BitmapDrawable) photo.getDrawable()).getBitmap());
		// MSCALE_X of the image matrix gives the zoom factor; the pinch must raise it by more than
		// one and a half times.
		float[] before = new float[9], after = new float[9];
		photo.getImageMatrix().getValues(before);
		pinch(photo, 20, 200, 120, 200, 300, 200);
		photo.getImageMatrix().getValues(after);
		assertTrue(after[Matrix.MSCALE_X] > 1.5f * before[Matrix.MSCALE_X]);
		assertFalse(view.isFinishing());
		// A single tap, unlike the pinch, closes the viewer.
		tap(photo, 150, 150);
		assertTrue(view.isFinishing());
	}

	@Test
	public void shareSendsTheSavedJpegThroughTheFileProvider() throws Exception {
		SavedPhotoActivity saved = save(openPuzzle(photos(false, Color.RED)), new ShadowActivity.IntentForResult[1]);
		File file = new File(((BaseApplication) saved.getApplication()).getPath());
		saved.findViewById(R.id.btn_sha).performClick();
		Intent chooser = shadowOf(saved).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and its stream URI must belong
		// to the app's file provider.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("com.garderio.photopuzzle.fileprovider", uri.getAuthority());
		// Through the content resolver the URI yields the file's exact bytes, and a query gives
		// its name and length as OpenableColumns.
		InputStream in = saved.getContentResolver().openInputStream(uri);
		assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
		in.close();
		Cursor cursor = saved.getContentResolver().query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		assertEquals(file.getName(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		cursor.close();

		// Utils.share called with the path builds the same URI as the button.
		Utils.share(saved, file.getPath());
		send = shadowOf(saved).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void storageHelpersGiveNothingForWhatIsNotThereAndReadBackAnyValue() throws Exception {
		// A missing file in a fresh temporary directory decodes to null without throwing.
		assertNull(Utils.decodeFile(new File(Files.createTempDirectory("none").toFile(), "none.jpg").getPath(), 100));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertNull(Utils.getSDPath());
		String path = Files.createTempFile("config", ".xml").toString();
		// A second getInstance on the same path reads back what the first wrote.
		PropertiesConfig.getInstance(path).write("name", "Summer");
		assertEquals("Summer", PropertiesConfig.getInstance(path).read("name"));
	}

	@Test
	public void withNoAdLoadedTheActionRunsAtOnceAndTheListenerOnce() {
		Activity activity = Robolectric.buildActivity(SavedPhotoImageActivity.class).setup().get();
		final int[] closed = { 0 };
		// With no interstitial loaded, showInterstitial starts the intent at once with request
		// code 7 and calls the listener once. The later execAction finds nothing pending, so
		// nothing more starts and the count stays 1.
		GoogleAdMobleAdsUtils.showInterstitial(activity, new Intent(activity, InPutActivity.class), 7, () -> closed[0]++);
		assertEquals(1, closed[0]);
		assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		GoogleAdMobleAdsUtils.execAction(activity);
		assertEquals(1, closed[0]);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}
}
