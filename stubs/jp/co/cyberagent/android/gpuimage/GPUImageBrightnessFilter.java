/* Renderer stand-in for GPUImage's GPUImageBrightnessFilter: no GL, a colour matrix adding brightness * 255 to RGB. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageBrightnessFilter extends GPUImageFilter {
	/** c' = c + 0.25 * 255. */
	public GPUImageBrightnessFilter() {
		super(new ColorMatrix(new float[] {
				1, 0, 0, 0, 0.25f * 255,
				0, 1, 0, 0, 0.25f * 255,
				0, 0, 1, 0, 0.25f * 255,
				0, 0, 0, 1, 0 }));
	}
}
