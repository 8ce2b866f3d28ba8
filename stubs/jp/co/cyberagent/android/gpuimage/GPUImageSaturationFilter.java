/* Renderer stand-in for GPUImage's GPUImageSaturationFilter: no GL, ColorMatrix.setSaturation. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageSaturationFilter extends GPUImageFilter {
	public GPUImageSaturationFilter() {
		super(saturation(2.0f));
	}
}
