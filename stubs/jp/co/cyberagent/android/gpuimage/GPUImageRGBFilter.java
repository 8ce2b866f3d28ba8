/* Renderer stand-in for GPUImage's GPUImageRGBFilter: no GL, a colour matrix scaling each RGB channel. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageRGBFilter extends GPUImageFilter {
	public GPUImageRGBFilter() {
		this(1.2f, 1.0f, 0.8f);
	}

	public GPUImageRGBFilter(float red, float green, float blue) {
		super(scale(red, green, blue));
	}

	private static ColorMatrix scale(float r, float g, float b) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(r, g, b, 1);
		return cm;
	}
}
