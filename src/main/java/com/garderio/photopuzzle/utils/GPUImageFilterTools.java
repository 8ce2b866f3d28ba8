/*
 * Maps an effect position from 0 to 10 to a new GPUImage filter of that kind, each with the
 * library's default settings. Any other position, negatives included, gives a plain
 * GPUImageFilter, which leaves the image unchanged. Every call builds a fresh filter object, so
 * callers can change one filter without touching another.
 */
package com.garderio.photopuzzle.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;

/**
 * Maps a GPU effect index (0 to 10) to a new filter; any other index gives the identity filter.
 */
public class GPUImageFilterTools {

	public static GPUImageFilter getItemGPUImageFilter(Context context, int position) {
		switch (position) {
		case 0:
			return new GPUImageContrastFilter();
		case 1:
			return new GPUImageGrayscaleFilter();
		case 2:
			return new GPUImageSepiaFilter();
		case 3:
			return new GPUImageColorInvertFilter();
		case 4:
			return new GPUImageBrightnessFilter();
		case 5:
			return new GPUImageSaturationFilter();
		case 6:
			return new GPUImageExposureFilter();
		case 7:
			return new GPUImageHueFilter();
		case 8:
			return new GPUImageRGBFilter();
		case 9:
			return new GPUImageMonochromeFilter();
		case 10:
			return new GPUImageOpacityFilter();
		// Out-of-range positions such as 11 or -1 land here, so the caller always gets a filter
		// and never null.
		default:
			return new GPUImageFilter();
		}
	}
}
