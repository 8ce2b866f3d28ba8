/* Renderer stand-in for GPUImage's GPUImageOpacityFilter: no GL, a colour matrix scaling alpha. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageOpacityFilter extends GPUImageFilter {
	public GPUImageOpacityFilter() {
		this(0.5f);
	}

	public GPUImageOpacityFilter(float opacity) {
		super(alpha(opacity));
	}

	private static ColorMatrix alpha(float a) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(1, 1, 1, a);
		return cm;
	}
}
