/* Renderer stand-in for GPUImage's GPUImageHueFilter: no GL, a luminance-preserving hue-rotation colour matrix. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageHueFilter extends GPUImageFilter {
	/** The W3C feColorMatrix hueRotate matrix for 90 degrees. */
	public GPUImageHueFilter() {
		super(rotate(Math.toRadians(90)));
	}

	private static ColorMatrix rotate(double a) {
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new ColorMatrix(new float[] {
				.213f + c * .787f - s * .213f, .715f - c * .715f - s * .715f, .072f - c * .072f + s * .928f, 0, 0,
				.213f - c * .213f + s * .143f, .715f + c * .285f + s * .140f, .072f - c * .072f - s * .283f, 0, 0,
				.213f - c * .213f - s * .787f, .715f - c * .715f + s * .715f, .072f + c * .928f + s * .072f, 0, 0,
				0, 0, 0, 1, 0 });
	}
}
