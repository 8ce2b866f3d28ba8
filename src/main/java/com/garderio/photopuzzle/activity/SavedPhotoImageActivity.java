/*
 * Shows the bitmap held by BaseApplication full screen in a ScaleImageView, and finishes when the
 * photo view is clicked.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.view.ScaleImageView;

public class SavedPhotoImageActivity extends Activity implements
		View.OnClickListener {
	private ScaleImageView photo;
	private Bitmap bmpGray;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved_image);
		findViewById();
		setDataAndEvent();
	}

	@Override
	protected void onDestroy() {
		// The bitmap is shared through BaseApplication, so it is only detached from the view and
		// dropped here, never recycled.
		photo.setImageBitmap(null);
		bmpGray=null;
		super.onDestroy();
	}
	
	private void findViewById() {
        photo=(ScaleImageView) findViewById(R.id.photo);
        photo.setActivity(this);
	}
	private void setDataAndEvent() {   
        setPhotoImage(getIntent(), photo);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * The intent argument is unused; the image always comes from BaseApplication.
	 */
	private void setPhotoImage(Intent data,ImageView photo){
		bmpGray = ((BaseApplication)getApplication()).getBitmap();
        photo.setImageBitmap(bmpGray);                    
	}
}
