/*
 * Repeats the action bar fields and helpers of the other BaseActivity, extending the same shared
 * base class rather than a fragment activity.
 */
package com.garderio.photopuzzle;

import android.content.res.TypedArray;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseFragmentActivity extends com.garderio.photopuzzle.base.BaseActivity {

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
	 * Reads actionBarSize from the current theme, returning 0 when it is undefined.
	 */
	protected float actionbarhight(){
		int[] abSzAttr = new int[] { android.R.attr.actionBarSize };
		TypedArray a = obtainStyledAttributes(abSzAttr);
		return a.getDimension(0, 0f);
	}

}
