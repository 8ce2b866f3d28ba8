/*
 * Callback that hands a pair of float coordinates to its implementer.
 */
package com.example.clotheimage.view;

public interface onImageMoveListener {

	public void reflushXY(float x, float y);
	
	
}
