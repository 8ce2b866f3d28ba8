/*
 * Home screen whose start button asks for the photo read permission through MPermissionUtils. It
 * opens the chooser once the permission is granted and shows a tips dialog when it is denied.
 * Permission results are forwarded to MPermissionUtils, which then calls the listener given at the
 * click.
 */
package com.garderio.photopuzzle.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.garderio.photopuzzle.BaseActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.utils.MPermissionUtils;

/**
 * Home screen. Its start button asks to read the photos, then opens the photo chooser.
 */
public class MyMainActivity extends BaseActivity implements View.OnClickListener {
	private final int requestCodePhotos = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.start).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES; older versions use
		// READ_EXTERNAL_STORAGE.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE;
		MPermissionUtils.requestPermissionsResult(this, requestCodePhotos, new String[] { permission },
				new MPermissionUtils.OnPermissionListener() {
					@Override
					public void onPermissionGranted() {
						startActivity(new Intent(MyMainActivity.this, ChoosePhotoActivity.class));
					}

					@Override
					public void onPermissionDenied() {
						MPermissionUtils.showTipsDialog(MyMainActivity.this);
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the user's answer on so the listener given in onClick can run.
		MPermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
