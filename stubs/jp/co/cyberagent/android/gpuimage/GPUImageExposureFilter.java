/* Renderer stand-in for GPUImage's GPUImageExposureFilter: no GL, a colour matrix scaling RGB by 2^exposure. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageExposureFilter extends GPUImageFilter {
	public GPUImageExposureFilter() {
		this(1.0f);
	}

	public GPUImageExposureFilter(float exposure) {
		super(scale((float) Math.pow(2, exposure)));
	}

	private static ColorMatrix scale(float f) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(f, f, f, 1);
		return cm;
	}
}
