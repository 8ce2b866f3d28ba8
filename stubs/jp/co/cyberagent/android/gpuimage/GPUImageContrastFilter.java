/* Renderer stand-in for GPUImage's GPUImageContrastFilter: no GL, a colour matrix scaling RGB around mid-grey. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
	/** c' = 1.5 * (c - 128) + 128. */
	public GPUImageContrastFilter() {
		super(new ColorMatrix(new float[] {
				1.5f, 0, 0, 0, -64,
				0, 1.5f, 0, 0, -64,
				0, 0, 1.5f, 0, -64,
				0, 0, 0, 1, 0 }));
	}
}
