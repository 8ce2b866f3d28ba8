/*
 * Feeds a grid of square photo thumbnails. Each cell is sized from the screen width, loaded by the
 * lazy image loader, and marked with a shared overlay bitmap when its LoadedImage is flagged as
 * selected. The photo list can be swapped whole, which clears the loader cache, or grown one item
 * at a time.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;

import java.util.ArrayList;

public class ChoosePhotoAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
	private int screenW;
	private ImageLoader imageLoader;
	/**
	 * Static, so the overlay is decoded once and shared by every adapter and cell.
	 */
	private static Bitmap bitmapAdd;
	public ChoosePhotoAdapter(Context context)
	{
		this.context = context;
		screenW = new AdaptScreenUtils(context).getW();
		if (bitmapAdd == null)
			bitmapAdd = BitmapFactory.decodeResource(context.getResources(), R.drawable.added);
		if(imageLoader==null)
			imageLoader = new ImageLoader(context);
	}

	public void clearCache()
	{
		imageLoader.clearCache();
	}

	public void setLoadImageList(ArrayList<LoadedImage> photos)
	{
		clearCache();
		// Keeps the caller's list itself, so addPhoto later adds to that same list.
		this.photos = photos;
		this.notifyDataSetInvalidated();
	}

	public void addPhoto(LoadedImage image)
	{
		// Sends no notification, so the grid shows the new item only after its next refresh.
		this.photos.add(image);
	}

	@Override
	public int getCount()
	{
		return photos.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return photos.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		MyImageView imageView;
		if (convertView == null)
		{
			// The cell side is 115/480 of the screen width, e.g. 1080 * 115 / 480 = 258 pixels
			// after integer division.
			int w = screenW * 115 / 480;
			imageView = new MyImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(w, w));
			imageView.setAdjustViewBounds(false);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(2, 2, 2, 2);
		}
		else
		{
			imageView = (MyImageView) convertView;
		}
		imageView.setId(photos.get(pos).hashCode());
		// The flag is read on every bind, so a recycled cell drops the overlay of the photo it
		// showed before.
		imageView.setSelect(photos.get(pos).select);
		imageLoader.DisplayImage(photos.get(pos), imageView);
		return imageView;
	}

	public static final class MyImageView extends ImageView
	{
		private Paint paint=new Paint();
		private Matrix matrix=new Matrix();
		private Boolean flag=false;
		public MyImageView(Context context)
		{
			super(context);
		}
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			// Null counts as not selected. The overlay is drawn over the photo, 8 pixels in from
			// the top-left corner.
			if(flag!=null&&flag)
			{
				matrix.setTranslate(8, 8);
				canvas.drawBitmap(bitmapAdd, matrix, paint);
			}
		}
		public void setSelect(Boolean flag)
		{
			this.flag=flag;
		}
	}
}
