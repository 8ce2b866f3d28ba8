/* Renderer stand-in for GPUImage's GPUImageExposureFilter: no GL, a colour matrix scaling RGB by 2^exposure. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageExposureFilter extends GPUImageFilter {
	/** exposure 1: c' = c * 2^1. */
	public GPUImageExposureFilter() {
		super(scale(2f, 2f, 2f, 1));
	}
}
