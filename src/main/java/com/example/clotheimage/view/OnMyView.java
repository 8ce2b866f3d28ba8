/*
 * Declares what a movable on-screen item must expose so it can be stacked and transformed: size,
 * priority, color and mood values, an image matrix with a saved copy, and a frame that translate,
 * scale and rotate operate on before the location is refreshed.
 */
package com.example.clotheimage.view;

import android.graphics.Matrix;
import android.view.View;

public interface OnMyView {
	
	public float getmWidth();
	public float getmHeight();
	
	public int getPriority();
	
	public int getColor();
	
	public Matrix getImageMatrix();
	public Matrix getSavedMatrix();

	
	
	public void setImageMatrix(Matrix imageMatrix);
	public void setSavedMatrix(Matrix savedMatrix);
	
	
	//设置为是否画边框
	public void setDrawBorder(boolean isDraw);
	
	

	
	/**
	 * A stored x and y pair with matching setters; the interface gives them no further rule.
	 */
	public float getPreX();
	public float getPreY();
	
	public void setPreX(float preX);
	public void setPreY(float preY);

	
	public void setmWidth(float mWidth);	
	public void setmHeight(float mHeight);

	public void setPriority(int priority);
	
	
	//设置心情
	public void setMood(int mood);
	
	public int getMood();
	
	
	
	
	public void setmMatrix(Matrix mMatrix);
	
	//获取对应的view
	public View getThisView();	
	
	
	//重新刷新位置
	public void reflushLoc();
	
	
	//用于平移，depends on Frame
	public void transFrame(float dx,float dy);
	
	//用于拉伸
	public void scalFrame(float pz);
	
	//用于旋转，depends on Frame
	public void rotateFrame(float x ,float y);
	
	
	//获得frame
	float[] getmFrame();

	/**
	 * Getter paired with setmMatrix, separate from the image and saved matrices.
	 */
	Matrix getmMatrix();

}
