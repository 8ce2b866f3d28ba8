/* Renderer stand-in for GPUImage's GPUImageMonochromeFilter: no GL, a colour matrix giving luminance tinted by a colour. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	/** Orange-brown tint. */
	public GPUImageMonochromeFilter() {
		this(1.0f, 0.72f, 0.45f);
	}

	/** c' = lum * tint_c, tint channels in 0..1. */
	public GPUImageMonochromeFilter(float red, float green, float blue) {
		super(tint(red, green, blue));
	}

	private static ColorMatrix tint(float r, float g, float b) {
		ColorMatrix cm = GPUImageGrayscaleFilter.saturation(0f);
		ColorMatrix scale = new ColorMatrix();
		scale.setScale(r, g, b, 1);
		cm.postConcat(scale);
		return cm;
	}
}
