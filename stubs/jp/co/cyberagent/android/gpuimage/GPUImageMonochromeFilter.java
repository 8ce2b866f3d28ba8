/* Renderer stand-in for GPUImage's GPUImageMonochromeFilter: no GL, a colour matrix giving luminance tinted by a colour. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageMonochromeFilter extends GPUImageFilter {
	/** c' = lum * tint_c, with an orange-brown tint (1.0, 0.72, 0.45). */
	public GPUImageMonochromeFilter() {
		super(tint());
	}

	private static ColorMatrix tint() {
		ColorMatrix cm = saturation(0f);
		cm.postConcat(scale(1.0f, 0.72f, 0.45f, 1));
		return cm;
	}
}
