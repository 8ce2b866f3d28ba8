/*
 * Lets the user put rotatable text over the photo held by BaseApplication and hands the result
 * back. Setup sizes a RotateableTextView to the screen width at a 960x1280 aspect, works out
 * defoultY to centre it, and gives it the shared bitmap. Text is edited in one popup window made
 * on first use. The popup is opened on resume and toggled whenever the view reports an edit tap,
 * and each change is written straight into the view. Saving stores the view's drawing cache bitmap
 * in BaseApplication and finishes with RESULT_OK.
 */
package com.garderio.photopuzzle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.garderio.photopuzzle.BaseFragmentActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;
import com.garderio.photopuzzle.utils.LogUtil;
import com.garderio.photopuzzle.view.RotateableTextView;

import java.util.Timer;
import java.util.TimerTask;

public class AddTextPhotoActivity extends BaseFragmentActivity implements View.OnClickListener, RotateableTextView.OnClickEditTextListen {
    public static final int NUM_ITEMS = 3;
    private Bitmap bmpGray;
    /**
     * Static, so any class can reach it without an instance; onResume and the popup callback both
     * act on it.
     */
    public static RotateableTextView myRotateView;
    public static float defoultY;
    /**
     * onActivityResult acts only on a result with this code and RESULT_OK, and then takes its
     * "txt" extra.
     */
    private final int requestCodeTextInPut = 12;
    /**
     * Set only on save; it gates recycling of bmpGray in onDestroy.
     */
    private Boolean isRecycledBitmap = false;
    private int winH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtxt);
       
        findViewById();
        setDataAndEvent();

		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
			
			}
		}, 200);
       
    }

    @Override
    protected void onResume() {
        // Posted rather than run at once so the view is attached before the popup anchors to it.
        // This runs on every resume, so the position is reset and the popup reopens unless it
        // still shows.
        myRotateView.postDelayed(new Runnable() {

			@Override
			public void run() {
				myRotateView.setY(defoultY);
				if (addTextPhotoInputPopupWindow == null || !addTextPhotoInputPopupWindow.isShowing())
				showInputPop() ;
			}
		}, 50);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isRecycledBitmap && bmpGray != null && !bmpGray.isRecycled()) {
            bmpGray.recycle();
            bmpGray = null;
        }
        System.gc();
        super.onDestroy();
    }
    
  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==requestCodeTextInPut&&resultCode==RESULT_OK){
			// The "txt" extra replaces the view's text.
			String s1=data.getStringExtra("txt");
			myRotateView.setText(s1);
			LogUtil.i("onActivityResult", s1);
		}
	}

	private AddTextPhotoInPutPopupWindow addTextPhotoInputPopupWindow;

	/**
	 * The one popup is made on the first call; later calls close it when it shows and reopen it
	 * otherwise.
	 */
	private void showInputPop() {
		if (addTextPhotoInputPopupWindow == null)
		addTextPhotoInputPopupWindow=new AddTextPhotoInPutPopupWindow(AddTextPhotoActivity.this,getSupportFragmentManager(),new com.garderio.photopuzzle.activity.AddTextPhotoInPutPopupWindow.OnTextChange() {
			
			@Override
			public void onTextChange(String txt) {
				// Each edit in the popup is pushed to the view at once, not only when the popup
				// closes.
				myRotateView.setText(txt);
			}
		},myRotateView.getText().toString());
		 if (addTextPhotoInputPopupWindow.isShowing()) {
			 addTextPhotoInputPopupWindow.dismiss();
	        }else{
	        	// Before Android N the popup drops down from the view; from N on its position is
	        	// worked out from the view's screen location.
	        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
	        		addTextPhotoInputPopupWindow.showAsDropDown(myRotateView);
	        	} else {
	        		// place the popup directly below the text view
	        		int[] location = new int[2];
	        		myRotateView.getLocationOnScreen(location);
	        		int	y=location[1];
	        		// e.g. a view whose top is at y 150 with height 600 gets the popup at y 750.
	        		addTextPhotoInputPopupWindow.showAtLocation(myRotateView, Gravity.NO_GRAVITY, 0, y + myRotateView.getHeight());
	        	}
	        }
	}
    private void findViewById() {
        initActionBar();
        myRotateView = (RotateableTextView) findViewById(R.id.photo);
       
    }

    private void setDataAndEvent() {
        actionBack.setOnClickListener(this);
        actionRight.setOnClickListener(this);
        actionLeft.setText(getResources().getString(R.string.act_back));
        actionCenter.setText(getResources().getString(R.string.act_txt));
        actionRight.setImageResource(R.drawable.actionback_save);
        myRotateView.setOnClickEditTextListen(this);
        // Fixed starting text shown until the user edits it.
        myRotateView.setText("最美的时光");
        
        AdaptScreenUtils screenUtil = new AdaptScreenUtils(this);
        // Width scale against the 960-wide design, e.g. width 720 gives 0.75 and a height of
        // 1280*0.75 = 960.
        float s = screenUtil.getW() * 1.0f / 960;

        ViewGroup.LayoutParams mLp = myRotateView.getLayoutParams();
        mLp.width = screenUtil.getW();
        mLp.height = (int) (1280  * s);
        myRotateView.setLayoutParams(mLp);
        myRotateView.setScale(s);


        winH=screenUtil.getH();
        // Centres the view in the space below the action bar, e.g. (1280-960-96)/2 = 112; onResume
        // applies it.
        defoultY=(winH-mLp.height-actionbarhight())/2f;
        
        // Title taps reach onClick, which has no case for them.
        actionCenter.setOnClickListener(this);
        setPhotoImage(getIntent(), myRotateView);
    }

    private void setPhotoImage(Intent data, View photo) {
        bmpGray = ((BaseApplication) getApplication()).getBitmap();
        myRotateView.setBitmap(bmpGray);
    }

    /**
     * The passed text is not used; this only toggles the popup.
     */
    @Override
    public void editText(String txt) {
    	showInputPop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.action_right:
            
                // The bitmap is returned through BaseApplication; the intent has no extras.
                Bitmap bmp=myRotateView.getDrawingCacheBitmap();
                Intent intent = new Intent();
               ((BaseApplication) getApplication()).setBitmap(bmp);
                isRecycledBitmap = true;
                this.setResult(RESULT_OK, intent);
                finish();
            default:
                break;
        }
    }
}
