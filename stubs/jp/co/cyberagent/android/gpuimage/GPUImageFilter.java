/* Renderer stand-in for GPUImage's GPUImageFilter: no GL, a 4x5 colour matrix (android.graphics.ColorMatrix layout), identity by default. */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
	private final float[] matrix;

	public GPUImageFilter() {
		this(new ColorMatrix());
	}

	protected GPUImageFilter(ColorMatrix colorMatrix) {
		matrix = colorMatrix.getArray().clone();
	}

	static ColorMatrix saturation(float s) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(s);
		return cm;
	}

	static ColorMatrix scale(float r, float g, float b, float a) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(r, g, b, a);
		return cm;
	}

	/** A copy of the 4x5 colour matrix (float[20]). */
	public float[] getColorMatrix() {
		return matrix.clone();
	}
}
