/*
 * Draws a sticker bitmap through an image matrix and, while the border flag is on, outlines its
 * four mapped corners with a 4 pixel red stroke. setImageMatrix keeps a copy of the given matrix
 * and hands it to ImageView. It then maps the corners and reports the top right one to the move
 * listener before redrawing. mFrame is shared scratch space that reflushFrame overwrites from
 * either imageMatrix or mMatrix, so its contents depend on which call ran last. The corners mean
 * nothing until mWidth and mHeight are set.
 */
package com.example.clotheimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * A sticker on DrawImageLayout: its bitmap is drawn through the image matrix, with a border while
 * selected. Each new image matrix moves the delete button to the sticker's top right corner.
 */
public class MyImageView extends ImageView implements OnMyView {
	private float mWidth, mHeight;
	private float preX, preY;
	private int priority;
	private int mood;
	private boolean isDrawBorder = false;
	/**
	 * A separate matrix set through setmMatrix; the trans, scal and rotate frame methods map the
	 * corners through it, not through imageMatrix.
	 */
	private Matrix mMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Matrix imageMatrix = new Matrix();
	/**
	 * Corners as x,y pairs: 0-1 top left, 2-3 top right, 4-5 bottom right, 6-7 bottom left.
	 */
	private float[] mFrame = new float[8];
	private onImageMoveListener moveListener;
	private Paint paint = new Paint();

	public MyImageView(Context context) {
		super(context);
		// The MATRIX scale type makes ImageView apply the matrix given to setImageMatrix instead
		// of fitting the bitmap to the view.
		setScaleType(ScaleType.MATRIX);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(getColor());
	}

	public void setOnImageMoveListener(onImageMoveListener listener) {
		moveListener = listener;
	}

	public Bitmap getImageBitmap() {
		// The cast means this only works while a BitmapDrawable is set.
		return ((BitmapDrawable) getDrawable()).getBitmap();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isDrawBorder && getDrawable() != null) {
			// Recomputed on each draw from imageMatrix, because an earlier call may have left
			// mFrame mapped through mMatrix.
			reflushFrame(imageMatrix);
			Path path = new Path();
			path.moveTo(mFrame[0], mFrame[1]);
			for (int i = 2; i < 8; i += 2) {
				path.lineTo(mFrame[i], mFrame[i + 1]);
			}
			path.close();
			canvas.drawPath(path, paint);
		}
	}

	/** corners of the sticker, clockwise from the top left, through the matrix **/
	private void reflushFrame(Matrix matrix) {
		float[] src = { 0, 0, mWidth, 0, mWidth, mHeight, 0, mHeight };
		matrix.mapPoints(mFrame, src);
	}

	@Override
	public float getmWidth() {
		return mWidth;
	}

	@Override
	public float getmHeight() {
		return mHeight;
	}

	@Override
	public int getPriority() {
		return priority;
	}

	@Override
	public int getColor() {
		return Color.RED;
	}

	@Override
	public Matrix getImageMatrix() {
		return imageMatrix;
	}

	@Override
	public Matrix getSavedMatrix() {
		return savedMatrix;
	}

	@Override
	public void setImageMatrix(Matrix imageMatrix) {
		// Copies the values, so getImageMatrix returns this view's own matrix and not the caller's
		// object.
		this.imageMatrix.set(imageMatrix);
		super.setImageMatrix(imageMatrix);
		reflushLoc();
		invalidate();
	}

	@Override
	public void setSavedMatrix(Matrix savedMatrix) {
		// Unlike setImageMatrix, this keeps the reference itself, so the caller and this view
		// share one matrix.
		this.savedMatrix = savedMatrix;
	}

	@Override
	public void setDrawBorder(boolean isDraw) {
		isDrawBorder = isDraw;
		invalidate();
	}

	@Override
	public float getPreX() {
		return preX;
	}

	@Override
	public float getPreY() {
		return preY;
	}

	@Override
	public void setPreX(float preX) {
		this.preX = preX;
	}

	@Override
	public void setPreY(float preY) {
		this.preY = preY;
	}

	@Override
	public void setmWidth(float mWidth) {
		this.mWidth = mWidth;
	}

	@Override
	public void setmHeight(float mHeight) {
		this.mHeight = mHeight;
	}

	@Override
	public void setPriority(int priority) {
		this.priority = priority;
	}

	@Override
	public void setMood(int mood) {
		this.mood = mood;
	}

	@Override
	public int getMood() {
		return mood;
	}

	@Override
	public void setmMatrix(Matrix mMatrix) {
		this.mMatrix = mMatrix;
	}

	@Override
	public View getThisView() {
		return this;
	}

	/** tells the listener where the top right corner now is **/
	@Override
	public void reflushLoc() {
		if (moveListener != null) {
			reflushFrame(imageMatrix);
			// mFrame[2] and mFrame[3] are the top right corner: a 200 wide sticker translated by
			// (100, 50) reports (300, 50).
			moveListener.reflushXY(mFrame[2], mFrame[3]);
		}
	}

	@Override
	public void transFrame(float dx, float dy) {
		reflushFrame(mMatrix);
	}

	@Override
	public void scalFrame(float pz) {
		reflushFrame(mMatrix);
	}

	@Override
	public void rotateFrame(float x, float y) {
		reflushFrame(mMatrix);
	}

	@Override
	public float[] getmFrame() {
		return mFrame;
	}

	@Override
	public Matrix getmMatrix() {
		return mMatrix;
	}
}
