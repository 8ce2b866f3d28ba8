/*
 * Callback pair: one method receives x and y floats, the other a text string.
 */
package com.garderio.photopuzzle.interfaces;

public interface OnPathViewClickListener {
	public void OnClickImage(float x,float y);
	public void OnClickText(String text);
}
