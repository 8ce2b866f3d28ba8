/* Renderer stand-in for GPUImage's GPUImageView: no GL, the image is drawn through the filter's colour matrix with Canvas + Paint. */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.widget.ImageView;

public class GPUImageView extends ImageView {
	private Bitmap image;
	private GPUImageFilter filter = new GPUImageFilter();

	public GPUImageView(Context context) {
		super(context);
	}

	public void setImage(Bitmap bitmap) {
		image = bitmap;
		setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter != null ? filter : new GPUImageFilter();
		setColorFilter(new ColorMatrixColorFilter(this.filter.getColorMatrix()));
	}

	public void requestRender() {
		invalidate();
	}

	/** A new ARGB_8888 bitmap of the set image drawn through the current filter; null if no image is set. */
	public Bitmap capture() throws InterruptedException {
		if (image == null || image.isRecycled()) {
			return null;
		}
		Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
		new Canvas(result).drawBitmap(image, 0, 0, paint);
		return result;
	}
}
