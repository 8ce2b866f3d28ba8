/* Renderer stand-in for GPUImage's GPUImageOpacityFilter: no GL, a colour matrix scaling alpha. */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageOpacityFilter extends GPUImageFilter {
	public GPUImageOpacityFilter() {
		super(scale(1, 1, 1, 0.5f));
	}
}
