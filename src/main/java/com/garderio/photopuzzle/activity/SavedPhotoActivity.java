/*
 * Shows the collage bitmap that BaseApplication holds and offers to add text or an image, share
 * the saved file, view the picture full screen or start a new puzzle. Each follow-up screen opens
 * through GoogleAdMobleAdsUtils.showInterstitial with a request code. When the add-text or
 * add-image screen returns OK, the bitmap and path are read again from BaseApplication. Returning
 * RESULT_OK from the new-puzzle button lets PuzzlePhotoActivity close itself as well.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garderio.photopuzzle.BaseActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.interfaces.MyAdListener;
import com.garderio.photopuzzle.utils.GoogleAdMobleAdsUtils;
import com.garderio.photopuzzle.utils.Utils;

public class SavedPhotoActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView btnTxt,btnImg,btnSha,btnPhoAga;
	private Bitmap bmpGray;
	private ImageView photo;
	/**
	 * Both request codes get the same handling in onActivityResult.
	 */
	private final int requestCodeAddImage=1;
	private final int requestCodeAddText=2;
	private String path;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_saved);
		findViewById();
		setDataAndEvent();
		setPhotoImage(getIntent(), photo);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCodeAddImage://添加图片返回
			if (resultCode==Activity.RESULT_OK) {
				setPhotoImage(data, photo);
			}
			break;
		case requestCodeAddText://添加文字返回
			if (resultCode==Activity.RESULT_OK) {
				setPhotoImage(data, photo);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// The recycled check skips a bitmap that has already been freed. A bitmap that
		// BaseApplication still holds is left alone, as a rebuilt or earlier screen shows it. The
		// field is cleared so it is not used after recycling.
		if (bmpGray != null && !bmpGray.isRecycled()
				&& bmpGray != ((BaseApplication) getApplication()).getBitmap()){
			bmpGray.recycle();
			bmpGray = null;
        }
		// Asks the VM to collect, after the bitmap above may have been recycled.
		System.gc();
		super.onDestroy();
	}

	private void findViewById() {
		initActionBar();
        btnTxt=(TextView) findViewById(R.id.btn_txt);
        btnImg=(TextView) findViewById(R.id.btn_img);
        btnSha=(TextView) findViewById(R.id.btn_sha);
        btnPhoAga=(TextView) findViewById(R.id.puzzleAga);
        photo=(ImageView) findViewById(R.id.photo);  
	}
	private void setDataAndEvent() {   
		actionBack.setOnClickListener(this);
		actionLeft.setText(getResources().getString(R.string.act_back));
		actionCenter.setText(getResources().getString(R.string.act_saved));
        btnTxt.setOnClickListener(this);
        btnImg.setOnClickListener(this);
        btnSha.setOnClickListener(this);	
        btnPhoAga.setOnClickListener(this);	
        photo.setOnClickListener(this);
	}
	/**
	 * Uses startActivity, not startActivityForResult, so text typed there never updates this
	 * screen.
	 */
	public void editText(View v){
		startActivity(new Intent(this, InPutActivity.class).putExtra("txt", "02/29"));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			GoogleAdMobleAdsUtils.showInterstitial(this, null, 0, new MyAdListener() {
				@Override
				public void onAdClosed() {
					finish();
				}
			});
			break;
		case R.id.btn_txt:
			startEditAga(AddTextPhotoActivity.class, requestCodeAddText);
			break;
		case R.id.btn_img:
			startEditAga(AddImagePhotoActivity.class, requestCodeAddImage);
			break;
		case R.id.btn_sha:
			// Reread at share time so the latest saved file is used after an edit.
			path = ((BaseApplication)getApplication()).getPath();
			Utils.sharePhoto(path, this);
			break;
		case R.id.puzzleAga:
			// PuzzlePhotoActivity treats this OK result by finishing too, which drops the user
			// back past the puzzle screen.
			setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.photo://查看图片
			// Request code 11 has no case in onActivityResult, so returning from the viewer
			// changes nothing.
			startEditAga(SavedPhotoImageActivity.class, 11);
			break;
		default:
			break;
		}
	}
	private void startEditAga(Class<?> cls,int requestCode) {
		Intent intent=new Intent(this, cls);		
		GoogleAdMobleAdsUtils.showInterstitial(SavedPhotoActivity.this, intent, requestCode);
	}	
	/**
	 * Ignores the intent it is given and always takes the current bitmap and path from
	 * BaseApplication.
	 */
	private void setPhotoImage(Intent data,ImageView photo){
		bmpGray = ((BaseApplication)getApplication()).getBitmap();
        photo.setImageBitmap(bmpGray);     
        path = ((BaseApplication)getApplication()).getPath();               
	}
}
