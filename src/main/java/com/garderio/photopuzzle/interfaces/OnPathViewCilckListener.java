package com.garderio.photopuzzle.interfaces;

public interface OnPathViewCilckListener {
	/**
	 * Receives the tapped point's x and y as floats.
	 */
	public void OnCilckImage(float x,float y);
	/**
	 * Receives the text of the tapped text item.
	 */
	public void OnCilckText(String text);
}
