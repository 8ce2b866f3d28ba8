/*
 * Mutable holder for one text or icon element: content, colour, size, corner coordinates, a RectF,
 * an ori value and a typeface.
 */
package com.garderio.photopuzzle.data;

import android.graphics.RectF;
import android.graphics.Typeface;

public class TextNode {
	public String type;
	public String text;
	public String icon;
	public int color;
	public float size;
	public float xlt;
	public float ylt;
	public float xrb;
	public float yrb;
	public RectF rectF;
	public int ori;
	public Typeface typeAsset;
}
