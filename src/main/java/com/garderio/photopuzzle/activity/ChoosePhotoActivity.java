/*
 * Reads every image in the media store, newest first, into a list whose sections are days, and
 * lets the user pick photos. With a "type" extra of 2, one tap returns the tapped photo under
 * "data" and closes the screen. Otherwise taps toggle photos into listSelect in tap order, capped
 * by how many frame configs exist in the assets. The done button sends that list to the puzzle
 * screen. When the puzzle screen comes back with OK, every choice is cleared.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import com.garderio.photopuzzle.BaseActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.ChoosePhotoAdapter2;
import com.garderio.photopuzzle.data.LoadedImage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the device's photos by day. With "type" 2 a tap returns that photo under "data";
 * otherwise taps choose photos for a new puzzle, in order.
 */
public class ChoosePhotoActivity extends BaseActivity implements View.OnClickListener {
	private final int requestCodePuzzle = 1;
	private ChoosePhotoAdapter2 adapter;
	/**
	 * Chosen photos in the order they were tapped; this order is passed on unchanged as the
	 * "select" extra.
	 */
	private ArrayList<LoadedImage> listSelect = new ArrayList<LoadedImage>();
	private int type;
	/**
	 * Upper bound on chosen photos, taken from getMaxCount; if no frame configs are found it is 0,
	 * and every pick is refused.
	 */
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose);
		initActionBar();
		type = getIntent().getIntExtra("type", 0);
		maxCount = getMaxCount();
		actionBack.setOnClickListener(this);
		View done = findViewById(R.id.done);
		done.setOnClickListener(this);
		// Type 2 returns as soon as one photo is tapped, so it has no done button.
		done.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
		adapter = new ChoosePhotoAdapter2(this);
		adapter.setLoadImageList(getPhotos());
		((ListView) findViewById(R.id.listView1)).setAdapter(adapter);
		showCount();
	}

	/** newest first; modifiedDate is the day, which groups the sections **/
	private ArrayList<LoadedImage> getPhotos() {
		ArrayList<LoadedImage> list = new ArrayList<LoadedImage>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.DATE_MODIFIED },
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		while (cursor.moveToNext()) {
			LoadedImage image = new LoadedImage();
			image.id = cursor.getLong(0);
			image.path = cursor.getString(1);
			// DATE_MODIFIED is in seconds, hence the multiplication by 1000 before the value is
			// formatted as a day.
			image.modifiedDate = format.format(new Date(cursor.getLong(2) * 1000));
			image.select = false;
			list.add(image);
		}
		cursor.close();
		return list;
	}

	/** the largest photo count that has a frame/config_gN.txt **/
	private int getMaxCount() {
		int n = 0;
		try {
			List<String> files = Arrays.asList(getAssets().list("frame"));
			// Counts up from config_g1.txt and stops at the first gap: with g1, g2 and g4 present
			// the result is 2.
			while (files.contains("config_g" + (n + 1) + ".txt")) {
				n++;
			}
		} catch (IOException e) {
			// A failed asset listing leaves n at 0.
			e.printStackTrace();
		}
		return n;
	}

	private void showCount() {
		actionCenter.setText(getString(R.string.choose_title, listSelect.size()));
	}

	public void selectPhoto(LoadedImage photo, GridView gridView) {
		if (type == 2) {
			setResult(Activity.RESULT_OK, new Intent().putExtra("data", photo));
			finish();
			return;
		}
		// A second tap on a chosen photo unchooses it; the cap is checked only when adding.
		if (photo.select) {
			photo.select = false;
			listSelect.remove(photo);
		} else if (listSelect.size() >= maxCount) {
			Toast.makeText(this, getString(R.string.choose_max, maxCount), Toast.LENGTH_SHORT).show();
			return;
		} else {
			photo.select = true;
			listSelect.add(photo);
		}
		showCount();
		// Redraws the section grid so each photo's select mark matches its flag.
		gridView.invalidateViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		case R.id.done:
			if (listSelect.isEmpty()) {
				Toast.makeText(this, R.string.choose_none, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, PuzzlePhotoActivity.class);
			intent.putParcelableArrayListExtra("select", listSelect);
			startActivityForResult(intent, requestCodePuzzle);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// OK comes back when the user asked for another puzzle: start again with nothing chosen.
		if (requestCode == requestCodePuzzle && resultCode == Activity.RESULT_OK) {
			for (LoadedImage image : listSelect) {
				image.select = false;
			}
			listSelect.clear();
			showCount();
			adapter.notifyDataSetChanged();
		}
	}
}
