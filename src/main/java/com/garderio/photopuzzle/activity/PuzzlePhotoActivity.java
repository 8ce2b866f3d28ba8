/*
 * Builds a photo collage from the photos chosen on the previous screen, laid out by mode data from
 * AssetsUtils and drawn by a PathView scaled from a 960x1280 design size. A bottom ViewPager
 * switches modes, and edits go to the PathView through setMode, setColorMatrixColors and
 * setBgColor, which are blocked while the static isEdit flag is false. Taps on the PathView open a
 * handle dialog or the text input screen, and their results come back through onActivityResult.
 * The save button hands the drawn bitmap to BaseApplication and opens SavedPhotoActivity, whose OK
 * result closes this screen too. A loading dialog shown in onCreate stays up until the PathView
 * reports its data is ready.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.garderio.photopuzzle.BaseFragmentActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.PuzzlePhotoAdapter;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.data.ModeData;
import com.garderio.photopuzzle.dialog.DialogEffects;
import com.garderio.photopuzzle.dialog.DialogHandle;
import com.garderio.photopuzzle.interfaces.MyAdListener;
import com.garderio.photopuzzle.interfaces.OnPathViewClickListener;
import com.garderio.photopuzzle.interfaces.OnPathViewInitedDataListener;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;
import com.garderio.photopuzzle.utils.AssetsUtils;
import com.garderio.photopuzzle.utils.DisplayUtil;
import com.garderio.photopuzzle.utils.GoogleAdMobleAdsUtils;
import com.garderio.photopuzzle.utils.LogUtil;
import com.garderio.photopuzzle.view.PathView;

import java.util.ArrayList;

public class PuzzlePhotoActivity extends BaseFragmentActivity implements View.OnClickListener
		,SlidingDrawer.OnDrawerOpenListener,SlidingDrawer.OnDrawerCloseListener,ViewPager.OnPageChangeListener,OnPathViewInitedDataListener,OnPathViewClickListener
		,View.OnTouchListener{
	SlidingDrawer mDrawer;
	Button mDrawerState;
	private ViewPager mPager;
	private final int requestCodeChoosePhoto=11;
	private final int requestCodeTextInPut=12;
	private final int requestCodeSaved=13;
	private PuzzlePhotoAdapter mAdapter;
	private TextView goto_first,goto_last;
	private ArrayList<LoadedImage> listSelect=new ArrayList<LoadedImage>();
	private ArrayList<ModeData> listNode;
	private AssetsUtils assetsUtil;
	private PathView photo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        // Shown before the views are bound, so the spinner covers the delayed initPhotos call and
        // stays until OnDataInited cancels it.
        LoadShow();
        findViewById();
        setDataAndEvent();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case requestCodeChoosePhoto://选择照片 
			if (resultCode==Activity.RESULT_OK) {
				LoadedImage image=data.getParcelableExtra("data");
				photo.setReplaceImage(image.path);
				LogUtil.i(getClass().getName(),image.path);
			}
			break;
		case requestCodeTextInPut://编辑文字
			if (resultCode==Activity.RESULT_OK) {
				String text=data.getStringExtra("txt");
				photo.setText(text);
				LogUtil.i(getClass().getName(),text);
			}
			break;
		case requestCodeSaved://保存页返回
			if (resultCode==Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
			break;			
		default:
			break;
		}
	}
	/**
	 * Static, so the value is shared by every instance of this activity. It is set from the
	 * current mode's enableEdit flag and gates the second pager page and the colour and background
	 * edits.
	 */
	private static Boolean isEdit=true;
	private void findViewById() {
		initActionBar();
		photo=(PathView) findViewById(R.id.photo);
        mDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);
        mDrawerState = (Button) findViewById(R.id.handle);
        mPager=(ViewPager) findViewById(R.id.pager);
        goto_first=(TextView) findViewById(R.id.goto_first);
        goto_last=(TextView) findViewById(R.id.goto_last);
	}
	private void setDataAndEvent() {
		actionBack.setOnClickListener(this);
		actionRight.setOnClickListener(this);
		actionLeft.setVisibility(View.INVISIBLE);
		actionCenter.setVisibility(View.INVISIBLE);
		actionRight.setImageResource(R.drawable.actionback_save);
		//底部控件
        mDrawerState.setOnClickListener(this);
        mDrawer.setOnDrawerOpenListener(this);
        mDrawer.setOnDrawerCloseListener(this);
        // Opens the drawer without going through onDrawerOpened, so the open-state handle image is
        // set by hand on the next line.
        mDrawer.open();
        mDrawerState.setBackgroundResource(R.drawable.handel2);
        //获取底板模式图片
        Intent intent=getIntent();
        ArrayList<LoadedImage> list=intent.getParcelableArrayListExtra("select");
        // Assumes the launching intent carries a "select" list. Its size picks which mode data
        // AssetsUtils returns.
        Log.e("setDataAndEvent", "list:"+list.size());
        for (int i = 0; i < list.size(); i++) {
        	listSelect.add(list.get(i));

		}
        assetsUtil=new AssetsUtils(this);
        listNode=assetsUtil.getListModeData(listSelect.size());
        //照片控件
        photo.setOnClickTextListener(this);
        photo.setOnInitDataListener(this);
        AdaptScreenUtils adaptScreenUtils=new AdaptScreenUtils(this);
        // Worked example: on a 1080px-wide screen where 10dp is 30px, realW is 1050, mScale is
        // 1050/960 = 1.09375 and realH is 1280 * 1.09375 = 1400.
        int realW=adaptScreenUtils.getW()-DisplayUtil.dip2px(getApplication(), 10f);//实际宽度
        float mScale=(realW*1f)/960f;//图片缩放比例
        float realH=1280f*mScale;//实际高度
        // Centres the scaled picture vertically in what is left of the screen height after the
        // action bar. The view is then made action-bar-height taller than realH.
        photo.setY((adaptScreenUtils.getH()-realH-actionbarhight())/2f);//高度缩放的差值
        photo.setScale(mScale);
        ViewGroup.LayoutParams layoutParams = photo.getLayoutParams();
        layoutParams.width=realW;
        layoutParams.height=(int)(realH+actionbarhight());
        photo.setLayoutParams(layoutParams); 
        //底部ViewPage
		mAdapter=new PuzzlePhotoAdapter(getSupportFragmentManager(),PuzzlePhotoActivity.this,listNode);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(this);
		goto_first.setTextColor(getResources().getColor(R.color.puzzle_SelectEd));
		goto_first.setOnClickListener(this);
		goto_last.setOnClickListener(this);
        // Runs half a second later on the UI thread, after onCreate has returned, with the scale
        // and layout params above already applied.
        photo.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				initPhotos();
			}
		}, 500);
	}
	private void initPhotos() {
		String[] paths=new String[listSelect.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i]=listSelect.get(i).path;
		}
		// Starts in the first mode, so listNode must hold at least one entry.
		ModeData data =listNode.get(0);
		RectF[] rectFs=new RectF[data.list.size()];
		for (int i = 0; i < rectFs.length; i++) {
			rectFs[i]=data.list.get(i);
		}
		isEdit=data.enableEdit;
        // The mode's icon is passed both as it is and as a key to look up its text data.
        photo.setData(paths, rectFs,assetsUtil.getTextAData(data.icon),data.icon);
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return photo.onTouchEvent(event);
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
		case R.id.action_right:
			long time1=System.currentTimeMillis();
			Bitmap bitmap=photo.getDrawingCacheBitmap();	
			long time2=System.currentTimeMillis();
			long time3=System.currentTimeMillis();
			Intent intent=new Intent(this, SavedPhotoActivity.class);
	        ((BaseApplication) getApplication()).setBitmap(bitmap);
			GoogleAdMobleAdsUtils.showInterstitial(this, intent, requestCodeSaved);
			// time3 is read right after time2, so the middle figure is near zero; the first
			// measures getDrawingCacheBitmap alone.
			LogUtil.d("Puzzle onClick:",(time2-time1)+","+(time3-time2)+","+(time3-time1)+","+(time3-System.currentTimeMillis()));
			break;
		case R.id.goto_first:
			mPager.setCurrentItem(0);
			setOnPageState(0);
			break;
		case R.id.goto_last:
			// The edit page is only reachable while the current mode allows editing.
			if (isEdit) {
				mPager.setCurrentItem(1);
				setOnPageState(1);
			}
			break;
		case R.id.state:
			if (mDrawer.isOpened()) {
				mDrawer.close();
			}else{
				mDrawer.open();
			}
			break;
		default:
			break;
		}		
	}
	/**
	 * Swaps the frame layout while keeping the loaded photos, and updates isEdit so later colour
	 * and page actions follow the new mode.
	 */
	public void setMode(ModeData modeN) {
		RectF[] rectFs=new RectF[modeN.list.size()];
		for (int i = 0; i < rectFs.length; i++) {
			rectFs[i]=modeN.list.get(i);
		}
		isEdit=modeN.enableEdit;
		photo.changMode(rectFs,assetsUtil.getTextAData(modeN.icon),modeN.icon);
	}
	public void setColorMatrixColors(float[] colorMatrix) {
		if (isEdit) {
	        photo.setColorMatrixFloat(colorMatrix);
		}
	}
	public void setBgColor(int bgColor) {
		if (isEdit) {
			photo.setBgColor(bgColor);
		}
	}
	
	@Override
	public void onDrawerOpened() {
        mDrawerState.setBackgroundResource(R.drawable.handel2);
	}
	@Override
	public void onDrawerClosed() {
		mDrawerState.setBackgroundResource(R.drawable.handel1);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Swiping to page 1 in a mode that does not allow editing snaps the pager back to page 0
		// and keeps the first tab highlighted.
		if (!isEdit) {
			if (position==1) {
				mPager.setCurrentItem(0);
				setOnPageState(0);
			}else{
				setOnPageState(position);
			}	
		}else{
			setOnPageState(position);
		}	
	}
	/**
	 * Index 0 highlights the first tab; any other index highlights the last.
	 */
	private void setOnPageState(int index){
		int select=getResources().getColor(R.color.puzzle_SelectEd);
		int unselect=getResources().getColor(R.color.puzzle_SelectUn);
		goto_first.setTextColor(index==0?select:unselect);
		goto_last.setTextColor(index==0?unselect:select);
	}
	private void showDialogHandle(final int[] location) {
		final DialogHandle myDialog=new DialogHandle(this, R.style.dialog, location);
		// The choice is acted on when the dialog is cancelled, and getSelect tells which option
		// was picked: 1 rotates, 2 replaces the photo, 3 opens effects. Any other value does
		// nothing.
		myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				switch (myDialog.getSelect()) {
				case 1://旋转
					photo.setRotate90();
					break;
				case 2://替换图片
            		Intent intent=new Intent(PuzzlePhotoActivity.this, ChoosePhotoActivity.class);
            		// A replacement photo comes back under requestCodeChoosePhoto, and its path
            		// goes to setReplaceImage.
            		intent.putExtra("type", 2);
            		startActivityForResult(intent, requestCodeChoosePhoto);
					break;
				case 3://修图
					// The tap location is passed on so the effects dialog can be placed by it.
					showDialogEffects(location);
					break;
				default:
					break;
				}
			}
		});
		myDialog.show();
	}
	private void showDialogEffects(final int[] location) {
		// The drawer is closed first so it does not cover the effects dialog.
		if (mDrawer.isOpened()) {
			mDrawer.close();
		}
		Bitmap bitmap=photo.getSelectBitmap();
		DialogEffects mdDialog=new DialogEffects(this, R.style.dialog, bitmap,photo,location);
		mdDialog.show();
	}
	@Override
	public void OnClickText(String txt) {
		Intent intent=new Intent(this, InPutActivity.class);
		intent.putExtra("txt", txt);
		startActivityForResult(intent, requestCodeTextInPut);
	}
	@Override
	public void OnClickImage(float posiX,float posiY) {
		// The float tap position is truncated to whole pixels for the dialog.
		showDialogHandle(new int[]{(int)posiX,(int)posiY});
	}
	@Override
	public void OnDataInited() {
		LoadCancel();
	}
	@Override
	protected void onDestroy() {
		// LoadCancel also runs here so the spinner is dismissed if the screen closes before
		// OnDataInited arrives.
		photo.recycle();
		LoadCancel();
		super.onDestroy();
	}
	private ProgressDialog dialog;
	public void LoadShow(){
        // Guarded so repeated calls show a single dialog. LoadCancel nulls the field, which lets a
        // later call create a new one.
        if(dialog != null){
        	return;
        }
        dialog=new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("Loading...");
        dialog.setIcon(android.R.drawable.ic_dialog_map);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
        dialog.show();
	}
    public void LoadCancel() {
        if(dialog == null) return;
        dialog.cancel();
        dialog = null;
    }
}
