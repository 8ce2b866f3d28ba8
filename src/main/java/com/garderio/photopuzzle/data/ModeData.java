package com.garderio.photopuzzle.data;

import android.graphics.RectF;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable layout mode: an icon name, an edit flag and rectangles.
 */
public class ModeData implements Serializable{
	public String icon = null;
	public Boolean enableEdit = false;
	public ArrayList<RectF> list = new ArrayList<RectF>();
}
