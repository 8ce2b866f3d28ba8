/*
 * Scales positions and sizes from a fixed design layout to the real screen, then uses them to
 * place views in a RelativeLayout. The constructor reads the display metrics once and stores the
 * longer side as windH and the shorter side as windW. It also records whether the device is in
 * landscape. Each transform picks its scaling from that orientation: a 480-unit design width maps
 * to the short side, and an 800-unit design height maps to the long side. The addView overloads
 * feed a rect through these transforms to build layout params.
 */
package com.garderio.photopuzzle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

public class AdaptScreenUtils {
	private DisplayMetrics dm = new DisplayMetrics();
	private Context context;
	private int windW;
	private int windH;
	private Boolean isLANDSCAPE = false;
	/**
	 * The context must be an Activity, because it is cast to one to reach the window manager. Any
	 * other Context throws ClassCastException.
	 */
	public AdaptScreenUtils(Context context) {
		this.context = context;
		((Activity) this.context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		
		// Both sides are fixed by size, not by rotation. A 1080x1920 display gives windH=1920 and
		// windW=1080 in either orientation.
		windH = (dm.widthPixels > dm.heightPixels) ? dm.widthPixels
				: dm.heightPixels;
		windW = (dm.heightPixels < dm.widthPixels) ? dm.heightPixels
				: dm.widthPixels;
		// Any orientation other than landscape leaves isLANDSCAPE false, so it is scaled as
		// portrait.
		if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			isLANDSCAPE = true;
		}else if(this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			isLANDSCAPE = false;
		}
		
		LogUtil.i(getClass().getName(), windH + "," + windW);
	}

	public int getW() {
		return windW;
	}

	public int getH() {
		return windH;
	}

	 
	/**
	 * Same scaling as screenTransformW, but the result stays a float instead of being truncated.
	 */
	public float ZoomW(float x) {
		if(!isLANDSCAPE){
			return x * windW * 1.0f / 480;
		}else{
			return x * windH * 1.0f / 800;
		}
		
	}

	 
	/**
	 * In portrait a design y on an 800 base maps to the long side; for example, y=400 with
	 * windH=1920 gives 960. In landscape it maps to the short side on a 480 base. The int cast
	 * truncates toward zero.
	 */
	public int screenTransformH(float y) {
		if(!isLANDSCAPE){
			return (int) (y * windH * 1.0f / 800);
		}else{
			return (int) (y * windW * 1.0f / 480);
		}
	}

	 
	/**
	 * In portrait x=240 with windW=1080 gives 540. In landscape the same x is scaled against the
	 * long side over 800.
	 */
	public int screenTransformW(float x) {
		if(!isLANDSCAPE){
			return (int) (x * windW * 1.0f / 480);
		}else{
			return (int) (x * windH * 1.0f / 800);
		}
	}

	 
	public void addView(View view, int ID, int[] rect, RelativeLayout RLayout) {
		addView(view, rect, RLayout);
		view.setBackgroundResource(ID);
	}

	/**
	 * rect holds {left, top, width, height} in design units and needs at least four entries. Left
	 * and width scale horizontally, while top and height scale vertically.
	 */
	public void addView(View view, int[] rect, RelativeLayout RLayout) {

		int W = screenTransformW(rect[2]);
		int H = screenTransformH(rect[3]);
		int X = screenTransformW(rect[0]);
		int Y = screenTransformH(rect[1]);

		RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(W,
				H);
		Param.leftMargin = X;
		Param.topMargin = Y;

		RLayout.addView(view, Param);
	}

	public void addView(View view, int ID, float[] rect, RelativeLayout RLayout) {
		addView(view, rect, RLayout);
		view.setBackgroundResource(ID);
	}

	public void addView(View view, float[] rect, RelativeLayout RLayout) {

		int W = screenTransformW(rect[2]);
		int H = screenTransformH(rect[3]);
		int X = screenTransformW(rect[0]);
		int Y = screenTransformH(rect[1]);

		RelativeLayout.LayoutParams Param = new RelativeLayout.LayoutParams(W,
				H);
		Param.leftMargin = X;
		Param.topMargin = Y;

		RLayout.addView(view, Param);
	}
}
