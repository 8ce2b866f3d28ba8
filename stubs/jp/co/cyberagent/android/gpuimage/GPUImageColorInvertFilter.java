/* Renderer stand-in for GPUImage's GPUImageColorInvertFilter: no GL, a colour matrix giving 255 - c. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageColorInvertFilter extends GPUImageFilter {
	public GPUImageColorInvertFilter() {
		super(new ColorMatrix(new float[] {
				-1, 0, 0, 0, 255,
				0, -1, 0, 0, 255,
				0, 0, -1, 0, 255,
				0, 0, 0, 1, 0 }));
	}
}
