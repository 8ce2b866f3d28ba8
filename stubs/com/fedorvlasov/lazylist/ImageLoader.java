/*
 * Small working replacement for the LazyList ImageLoader: decodes a picture (an asset path or a
 * photo file) off the UI thread, downsampled to a thumbnail, keeps it in memory and sets it on the
 * ImageView on the UI thread, unless the view has been given another picture meanwhile.
 */
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.garderio.photopuzzle.data.LoadedImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
	private static final int THUMB_SIZE = 200;
	private Context context;
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private Map<ImageView, String> views = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private ExecutorService executor = Executors.newFixedThreadPool(2);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.context = context;
	}

	/** path is an asset path, such as frame/g2/m1.png **/
	public void DisplayImage(String path, ImageView imageView) {
		display(path, true, imageView);
	}

	public void DisplayImage(LoadedImage image, ImageView imageView) {
		display(image.path, false, imageView);
	}

	public void clearCache() {
		cache.clear();
	}

	private void display(final String path, final boolean isAsset, final ImageView imageView) {
		views.put(imageView, path);
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageBitmap(null);
		executor.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap b = decode(path, isAsset);
				if (b == null) {
					return;
				}
				cache.put(path, b);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(views.get(imageView))) {
							imageView.setImageBitmap(b);
						}
					}
				});
			}
		});
	}

	/** halves the size while both sides stay at least THUMB_SIZE **/
	private Bitmap decode(String path, boolean isAsset) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(path, isAsset, options);
		int scale = 1;
		while (options.outWidth / (scale * 2) >= THUMB_SIZE && options.outHeight / (scale * 2) >= THUMB_SIZE) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return decode(path, isAsset, options);
	}

	private Bitmap decode(String path, boolean isAsset, BitmapFactory.Options options) {
		if (!isAsset) {
			return BitmapFactory.decodeFile(path, options);
		}
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
