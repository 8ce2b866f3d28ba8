/*
 * Pairs a thumbnail drawable id with an image filter and a selection flag for the effects strip.
 */
package com.garderio.photopuzzle.data;

import HaoRan.ImageFilter.IImageFilter;

public class FilterInfo {

	public int filterID;
	public IImageFilter filter;
	public boolean isSelect;
	
	public FilterInfo(int filterID,  IImageFilter filter, boolean isSelect) {
		super();
		this.filterID = filterID;
		this.filter = filter;
		this.isSelect = isSelect;
	}
	
	
}
