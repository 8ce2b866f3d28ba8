/*
 * Shows a bitmap fitted and centred to the activity's screen through an image matrix. A two-finger
 * pinch scales it about the pinch focus, and a touch that never had a second finger becomes a
 * click. setActivity must run before setImageBitmap, or the picture is shown unscaled at the top
 * left.
 */
package com.garderio.photopuzzle.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a picture fitted to the screen; two fingers zoom it, and a tap without a pinch is a click.
 */
public class ScaleImageView extends ImageView {
	private Activity activity;
	private Matrix matrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	/**
	 * Set when a second finger touches down and cleared on each first finger, so a pinch never
	 * ends in a click.
	 */
	private boolean isPinch;

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
						detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	/** the activity's screen size fits the picture before the view is laid out **/
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		matrix.reset();
		if (bm != null && activity != null) {
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			// The smaller ratio keeps the whole picture on screen. A 960 by 1280 picture on a 1080
			// by 1920 screen scales by 1.125 and moves down by 240 to centre.
			float s = Math.min(dm.widthPixels * 1f / bm.getWidth(), dm.heightPixels * 1f / bm.getHeight());
			matrix.postScale(s, s);
			matrix.postTranslate((dm.widthPixels - bm.getWidth() * s) / 2, (dm.heightPixels - bm.getHeight() * s) / 2);
		}
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isPinch = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			isPinch = true;
			break;
		case MotionEvent.ACTION_UP:
			if (!isPinch) {
				performClick();
			}
			break;
		default:
			break;
		}
		// Returns true for every event, so the view keeps getting the rest of the gesture.
		return true;
	}
}
