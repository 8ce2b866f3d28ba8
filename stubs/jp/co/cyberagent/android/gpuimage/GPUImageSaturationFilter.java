/* Renderer stand-in for GPUImage's GPUImageSaturationFilter: no GL, ColorMatrix.setSaturation. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
	public GPUImageSaturationFilter() {
		this(2.0f);
	}

	public GPUImageSaturationFilter(float saturation) {
		super(GPUImageGrayscaleFilter.saturation(saturation));
	}
}
