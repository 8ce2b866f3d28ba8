/*
 * Adds handles to a custom action bar's back, left, right and center views on top of the shared
 * base activity, plus a helper returning the theme's action bar height.
 */
package com.garderio.photopuzzle;

import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseActivity extends com.garderio.photopuzzle.base.BaseActivity {

	protected ImageView actionBack;
	protected TextView actionLeft;
	protected ImageView actionRight;
	protected TextView actionCenter;
	protected String savedPath;

	/**
	 * Call only after the layout holding these ids is set, or each lookup yields null.
	 */
	protected void initActionBar()
	{
		actionBack = (ImageView)findViewById(R.id.action_back);
		actionLeft = (TextView)findViewById(R.id.action_left);
		actionRight = (ImageView)findViewById(R.id.action_right);
		actionCenter = (TextView)findViewById(R.id.action_center);
	}

	/**
	 * Reads actionBarSize from the current theme, falling back to 0 when it is absent.
	 */
	protected float actionbarhight(){
		int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
		TypedArray a = obtainStyledAttributes(abSzAttr);
		return a.getDimension(0, 0f);
	}
}
