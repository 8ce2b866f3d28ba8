/*
 * A single-method callback interface; implementers receive onAdClosed with no arguments.
 */
package com.garderio.photopuzzle.interfaces;

public interface MyAdListener {
	public void onAdClosed();
}
