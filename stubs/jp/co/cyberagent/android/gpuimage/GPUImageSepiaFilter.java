/* Renderer stand-in for GPUImage's GPUImageSepiaFilter: no GL, the standard sepia colour matrix. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageSepiaFilter extends GPUImageFilter {
	/** r' = .393r+.769g+.189b, g' = .349r+.686g+.168b, b' = .272r+.534g+.131b. */
	public GPUImageSepiaFilter() {
		super(new ColorMatrix(new float[] {
				.393f, .769f, .189f, 0, 0,
				.349f, .686f, .168f, 0, 0,
				.272f, .534f, .131f, 0, 0,
				0, 0, 0, 1, 0 }));
	}
}
