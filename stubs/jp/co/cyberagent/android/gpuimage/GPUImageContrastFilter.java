/* Renderer stand-in for GPUImage's GPUImageContrastFilter: no GL, a colour matrix scaling RGB around mid-grey. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
	public GPUImageContrastFilter() {
		this(1.5f);
	}

	/** c' = contrast * (c - 128) + 128. */
	public GPUImageContrastFilter(float contrast) {
		super(new ColorMatrix(new float[] {
				contrast, 0, 0, 0, 128 * (1 - contrast),
				0, contrast, 0, 0, 128 * (1 - contrast),
				0, 0, contrast, 0, 128 * (1 - contrast),
				0, 0, 0, 1, 0 }));
	}
}
