/* Renderer stand-in for GPUImage's GPUImageRGBFilter: no GL, a colour matrix scaling each RGB channel. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageRGBFilter extends GPUImageFilter {
	public GPUImageRGBFilter() {
		super(scale(1.2f, 1.0f, 0.8f, 1));
	}
}
