/*
 * Lets the user lay decorative images over the photo held by BaseApplication and hands the
 * composed picture back. onCreate builds a fixed 960x1280 DrawImageLayout scaled to the screen
 * width. It fills a horizontal strip in a sliding drawer with thumbnails listed in
 * icon/config.xml, and draws the shared bitmap as the layout background. Tapping a thumbnail
 * decodes its asset and adds it to the layout. Saving stores the layout's drawing cache bitmap
 * back in BaseApplication and finishes with RESULT_OK.
 */
package com.garderio.photopuzzle.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;

import com.example.clotheimage.view.DrawImageLayout;
import com.example.clotheimage.view.ImageInfo;
import com.fedorvlasov.lazylist.ImageLoader;
import com.garderio.photopuzzle.BaseActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;
import com.garderio.photopuzzle.utils.DisplayUtil;
import com.garderio.photopuzzle.utils.Utils;
import com.wp.cmecy.xml.DataNode;
import com.wp.cmecy.xml.XML;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AddImagePhotoActivity extends BaseActivity implements
		View.OnClickListener {

    private Bitmap bmpGray;
    private DrawImageLayout layout;
    /**
     * Set true only by the save action, so onDestroy recycles bmpGray only after a save; leaving
     * with back keeps it intact.
     */
    private Boolean isRecycledBitmap = false;
    private LinearLayout linearLayout;
    private HorizontalScrollView horizontalScrollView;
    private FrameLayout frameLayout;
    private ImageLoader imageLoad;
    private int  screenW;
    /**
     * Parsed thumbnail entries; the position in this list equals a thumbnail view's id minus 100.
     */
    private ArrayList<DataNode> list=new ArrayList<DataNode>();
    /**
     * Collects each chosen entry in tap order, duplicates included.
     */
    private ArrayList<DataNode> listAdd=new ArrayList<DataNode>();

    SlidingDrawer mDrawer;

    Button mDrawerState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addimage);
        imageLoad = new ImageLoader(AddImagePhotoActivity.this);
		screenW = new AdaptScreenUtils(this).getW();
        // Views must be found first, because setDataAndEvent and setPhotoImage use layout,
        // linearLayout and the drawer.
        findViewById();
        setDataAndEvent();
        setPhotoImage(getIntent(), layout);
    }

	@Override
	protected void onDestroy() {
		imageLoad.clearCache();
		 // The background is detached and the child views dropped before the bitmap is recycled,
		 // so no view still draws it.
		 Utils.setBackground(AddImagePhotoActivity.this, layout, null);
		 layout.removeAllViews();
		 layout.destroyDrawingCache();
        if (isRecycledBitmap && bmpGray != null && !bmpGray.isRecycled()) {
            bmpGray.recycle();
            bmpGray = null;
        }
        System.gc();


		super.onDestroy();
	}

    private void findViewById() {
        initActionBar();
        horizontalScrollView=(HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
        linearLayout=(LinearLayout) findViewById(R.id.linearLayout1);
        frameLayout=(FrameLayout) findViewById(R.id.photo);
        AdaptScreenUtils screenUtil = new AdaptScreenUtils(this);
        // the canvas is laid out at 960x1280 and scaled down to the screen width
        float s = screenUtil.getW() * 1.0f / 960;
        layout=new DrawImageLayout(this,s);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(960, 1280);
        layout.setLayoutParams(params);
        frameLayout.addView(layout, params);
        layout.setBackgroundColor(Color.parseColor("#ffffffff"));
        layout.setScaleX(s);
        layout.setScaleY(s);
        // Scaling pivots about the view centre, so the scaled canvas would sit inset; this shift
        // moves its left edge to 0, e.g. screen width 480 gives s 0.5 and X -240.
        layout.setX(-(1 - s) * 960 / 2);
        // The same shift for the top edge, plus half the height left over below the action bar to
        // centre it, e.g. height 800, s 0.5, bar 50 gives (800-640-50)/2 = 55.
        layout.setY(-(1 - s) * 1280 / 2 + (screenUtil.getH() - s * 1280 - actionbarhight()) / 2);

        mDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer1);

        mDrawerState = (Button) findViewById(R.id.state);
    }

    private void setDataAndEvent() {
        actionBack.setOnClickListener(this);
        actionRight.setOnClickListener(this);
        actionLeft.setText(getResources().getString(R.string.act_back));
        actionCenter.setText(getResources().getString(R.string.act_image));
        actionRight.setImageResource(R.drawable.actionback_save);
        
        list=new XML().readConfig(this,"icon/config.xml");
        MyOnClickListener listener=new MyOnClickListener();
        // Thumbnails are 100dp squares, converted to pixels for this screen.
        int L=DisplayUtil.dip2px(this, 100);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(L, L);
        for (int i = 0; i < list.size(); i++) {
        	ImageView imgv=new ImageView(AddImagePhotoActivity.this);
        	// ids are offset by 100 so the list index can be recovered on click
        	imgv.setId(i+100);
        	imgv.setPadding(10, 10, 10, 10);
        	imgv.setOnClickListener(listener);
        	// The ImageLoader is given the icon path and fills this view.
        	imageLoad.DisplayImage(list.get(i).getIcon(), imgv);
        	linearLayout.addView(imgv,params);
		}
        
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        
        mDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				 mDrawerState.setBackgroundResource(R.drawable.handel2);
			}
			
		});
        
        mDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				mDrawerState.setBackgroundResource(R.drawable.handel1);
			}
		});
        mDrawer.open();
        // Set here as well so the handle matches the opened drawer from the start.
        mDrawerState.setBackgroundResource(R.drawable.handel2);
        
    }
    
    /**
     * Decodes a full-size bitmap from an assets path; returns null when the asset cannot be
     * opened, or when BitmapFactory cannot decode it.
     */
    private Bitmap getImageFromAssetsFile(String relPath) {
    	Bitmap image = null;
    	AssetManager am = getResources().getAssets();
    	try {
    	InputStream is = am.open(relPath);
    	image = BitmapFactory.decodeStream(is);
    	is.close();
    	} catch (IOException e) {
    	e.printStackTrace();
    	}
    	return image;
    	} 

    /**
     * Keeps the application's current bitmap in bmpGray, for recycling later, and draws it as the
     * background of the given view.
     */
    private void setPhotoImage(Intent data, View photo) {
        bmpGray= ((BaseApplication) getApplication()).getBitmap();
        Utils.setBackground(AddImagePhotoActivity.this, photo, bmpGray);
    }
    
    private class MyOnClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Undoes the offset added when the ids were set, e.g. id 103 gives list index 3.
			int p=v.getId()%100;
			DataNode dataNode=list.get(p);
			listAdd.add(dataNode);
			Bitmap bitmap=getImageFromAssetsFile(dataNode.getLog());
			ImageInfo im = new ImageInfo();
	        im.setBit(bitmap);
	        im.setWidth(bitmap.getWidth());
	        im.setHeight(bitmap.getHeight());
	        im.setPath(dataNode.getLog());
	        // Centred on the screen width, e.g. width 720 and bitmap 200 give x 260; every new
	        // image starts 50 down.
	        im.setX((screenW-bitmap.getWidth())/2);
	        im.setY(50);
	        im.setTag(dataNode.getTips());
	        layout.addSuccess(im);
		}
    	
    }
    
   

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.action_right:
                // Selection borders are cleared before the capture, so they do not show in the
                // saved image.
                layout.clearDrawBorder();
            Bitmap bmp=layout.getDrawingCacheBitmap();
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
