/* Renderer stand-in for GPUImage's GPUImageGrayscaleFilter: no GL, a zero-saturation colour matrix. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
	public GPUImageGrayscaleFilter() {
		super(saturation(0f));
	}

	static ColorMatrix saturation(float s) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(s);
		return cm;
	}
}
