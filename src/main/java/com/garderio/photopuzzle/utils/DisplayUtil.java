/*
 * Converts dp to px and px to sp using the display's density and scaled density.
 */
package com.garderio.photopuzzle.utils;

import android.content.Context;

public class DisplayUtil {

	/** dp to px, rounded **/
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 1.5 gives 15.5,
		// then 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/** px to sp, rounded **/
	public static int px2sp(Context context, float pxValue) {
		float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pxValue / fontScale + 0.5f);
	}
}
