/*
 * Robolectric tests for the home screen's permission flow and for the photo chooser. The
 * permission tests check that a granted read opens the chooser. They also check that a denial
 * shows the tips dialog, whose OK button opens the app's settings page. The chooser tests write
 * test photos, set their modified times so they fall on known days, and tap through the day
 * sections. They check the grouping, the count title, the order passed to the puzzle screen, the
 * refusal of an empty done and the cap from the frame configs.
 */
package com.garderio.photopuzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.photopuzzle.activity.ChoosePhotoActivity;
import com.garderio.photopuzzle.activity.MyMainActivity;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.adapter.ChoosePhotoAdapter2;
import com.garderio.photopuzzle.data.LoadedImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** The photo permission and choosing photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChooseTest extends TestSupport {

	@Test
	public void grantedStartOpensTheChooser() {
		// Grants READ_MEDIA_IMAGES because, on the SDK these tests run on, onClick asks for that
		// permission, as the denial test asserts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
		MyMainActivity home = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		home.findViewById(R.id.start).performClick();
		assertEquals(ChoosePhotoActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void deniedShowsTipsWhoseOkOpensSettings() throws Exception {
		MyMainActivity home = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		home.findViewById(R.id.start).performClick();
		ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_MEDIA_IMAGES, request.requestedPermissions[0]);
		// Robolectric records the permission request as a started activity with this action;
		// reading it here consumes it before the settings intent is checked.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
		home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
		AlertDialog tips = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.TipsMessage), shadowOf(tips).getMessage().toString());
		tips.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Gives the dialog's click time to start the settings screen before it is checked.
		idle(50);
		Intent settings = shadowOf(home).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals(Uri.parse("package:com.garderio.photopuzzle"), settings.getData());
	}

	/** red a day before green and blue (blue the newest); any others stay newer **/
	private static ChoosePhotoActivity chooser(File[] files) throws Exception {
		// Fixed times put green and blue on one day whatever hour the test runs: green is a minute
		// before noon, blue is at noon and red is a full day earlier.
		long noon = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-10 12:00").getTime();
		files[0].setLastModified(noon - 24 * 3600 * 1000);
		files[1].setLastModified(noon - 60000);
		files[2].setLastModified(noon);
		ChoosePhotoActivity choose = Robolectric.buildActivity(ChoosePhotoActivity.class).setup().get();
		idle(100);
		return choose;
	}

	private static GridView section(Activity choose, int index) {
		// Section index is a child view index, so it works only for sections already laid out in
		// the list.
		return (GridView) ((ListView) choose.findViewById(R.id.listView1)).getChildAt(index).findViewById(R.id.gridView1);
	}

	private static void choose(GridView grid, int index) {
		// Position and id are both the index; performItemClick runs the grid's click listener as a
		// real tap would.
		grid.performItemClick(grid.getChildAt(index), index, index);
	}

	@Test
	public void photosAreListedByDayAndDoneStartsThePuzzleInTheOrderChosen() throws Exception {
		File[] files = photos(false, Color.RED, Color.GREEN, Color.BLUE);
		ChoosePhotoActivity choose = chooser(files);
		ChoosePhotoAdapter2 days = (ChoosePhotoAdapter2) ((ListView) choose.findViewById(R.id.listView1)).getAdapter();
		// Green and blue share one day and red has the day before, so there are two sections, the
		// newer first.
		assertEquals(2, days.getCount());
		assertEquals(2, section(choose, 0).getCount());
		// Blue, the newest, leads its section, matching the DATE_MODIFIED DESC query.
		assertEquals(files[2].getPath(), ((LoadedImage) section(choose, 0).getItemAtPosition(0)).path);
		assertEquals(1, section(choose, 1).getCount());
		TextView day = (TextView) ((ListView) choose.findViewById(R.id.listView1)).getChildAt(1).findViewById(R.id.textView1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(files[0].lastModified())), day.getText().toString());

		// Red is chosen before blue, so the extra must list red first even though blue comes first
		// on screen.
		choose(section(choose, 1), 0);
		choose(section(choose, 0), 0);
		assertTrue(((LoadedImage) section(choose, 1).getItemAtPosition(0)).select);
		assertEquals(choose.getString(R.string.choose_title, 2),
				((TextView) choose.findViewById(R.id.action_center)).getText().toString());
		choose.findViewById(R.id.done).performClick();
		ShadowActivity.IntentForResult puzzle = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(PuzzlePhotoActivity.class.getName(), puzzle.intent.getComponent().getClassName());
		ArrayList<LoadedImage> select = puzzle.intent.getParcelableArrayListExtra("select");
		assertEquals(2, select.size());
		assertEquals(files[0].getPath(), select.get(0).path);
		assertEquals(files[2].getPath(), select.get(1).path);

	}

	@Test
	public void doneWithNothingAndAPhotoBeyondTheLargestFrameAreRefused() throws Exception {
		// The two extra photos keep newer times, so they form the first section, green and blue
		// the second, and red the last.
		ChoosePhotoActivity choose = chooser(photos(false, Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.WHITE));
		choose.findViewById(R.id.done).performClick();
		assertEquals(choose.getString(R.string.choose_none), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(choose).getNextStartedActivity());

		GridView today = section(choose, 0);
		for (int i = 0; i < 2; i++) {
			choose(today, i);
			choose(section(choose, 1), i);
		}
		choose(section(choose, 2), 0);
		// Four photos are already chosen and the message names 4, the number of frame configs, so
		// a fifth is refused and stays unselected.
		assertEquals(choose.getString(R.string.choose_max, 4), ShadowToast.getTextOfLatestToast());
		assertFalse(((LoadedImage) section(choose, 2).getItemAtPosition(0)).select);
		// Unchoosing one photo frees a place, after which the same red photo is accepted.
		choose(today, 0);
		assertFalse(((LoadedImage) today.getItemAtPosition(0)).select);
		choose(section(choose, 2), 0);
		assertTrue(((LoadedImage) section(choose, 2).getItemAtPosition(0)).select);
	}
}
