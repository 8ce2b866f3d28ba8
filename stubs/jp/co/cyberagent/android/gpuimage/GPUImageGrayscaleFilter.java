/* Renderer stand-in for GPUImage's GPUImageGrayscaleFilter: no GL, a zero-saturation colour matrix. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
	public GPUImageGrayscaleFilter() {
		super(saturation(0f));
	}
}
