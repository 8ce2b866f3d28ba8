/*
 * Plain holder for one sticker's data: its bitmap, a width and height kept apart from the bitmap,
 * an asset path, a top left x and y, and a free tag, each reached through its own accessor.
 */
package com.example.clotheimage.view;

import android.graphics.Bitmap;

/**
 * A sticker to add: its bitmap and size, asset path, top left position and tag.
 */
public class ImageInfo {
	private Bitmap bit;
	private int width;
	private int height;
	private String path;
	private float x;
	private float y;
	/**
	 * The tag is an untyped Object, so whoever reads it must cast it to the type that was stored.
	 */
	private Object tag;

	public Bitmap getBit() {
		return bit;
	}

	public void setBit(Bitmap bit) {
		this.bit = bit;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
