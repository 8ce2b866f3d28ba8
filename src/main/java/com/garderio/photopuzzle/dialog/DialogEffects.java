/*
 * Shows a one-row strip of 22 filter thumbnails; a tap renders a filtered version of the given
 * bitmap and passes it to the PathView through setEffectBitmap. The constructor calls findview,
 * which sets up a near-transparent GPUImageView holding the source bitmap, fills filterArray
 * through loadData, and builds the strip in LoadImageFilter. Taps on the first 11 entries run a
 * ProcessImageTask with a CPU IImageFilter. Later taps choose a GPUImage filter by offset, render
 * it in that view and capture the result after a delay. Any touch the dialog's views don't consume
 * cancels it.
 */
package com.garderio.photopuzzle.dialog;

import HaoRan.ImageFilter.AutoOldFilter;
import HaoRan.ImageFilter.ColorToneFilter;
import HaoRan.ImageFilter.FeatherFilter;
import HaoRan.ImageFilter.IImageFilter;
import HaoRan.ImageFilter.Image;
import HaoRan.ImageFilter.LightFilter;
import HaoRan.ImageFilter.RainBowFilter;
import HaoRan.ImageFilter.ReflectionFilter;
import HaoRan.ImageFilter.SepiaFilter;
import HaoRan.ImageFilter.VignetteFilter;
import HaoRan.ImageFilter.VintageFilter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.EffectsImageAdapter;
import com.garderio.photopuzzle.data.FilterInfo;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;
import com.garderio.photopuzzle.utils.DisplayUtil;
import com.garderio.photopuzzle.utils.GPUImageFilterTools;
import com.garderio.photopuzzle.view.PathView;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
@SuppressLint("NewApi")
public class DialogEffects extends Dialog {

	private Context context;
	/**
	 * Source image for every filter. It is assigned only in the constructor, so each effect starts
	 * from it and effects don't stack.
	 */
	private Bitmap bitmapOld;
	private LinearLayout layout;
	private AdaptScreenUtils screenUtil;
	private GPUImageView mGPUImageView;
	/**
	 * Last GPU filter handed to mGPUImageView; switchFilterTo compares against its class.
	 */
	private GPUImageFilter mFilter;

	private PathView iv;
	private View gridView;
	/**
	 * Filled by loadData. Entries 0–10 carry IImageFilter objects and entries 11–21 carry null;
	 * the click handler relies on that split.
	 */
	private List<FilterInfo> filterArray = new ArrayList<FilterInfo>();

	/**
	 * findview() must run first because it creates screenUtil, which the window position below
	 * reads.
	 */
	public DialogEffects(Context context, int theme, Bitmap image, PathView pathView,
			int[] point) {
		super(context, theme);
		this.context = context;
		bitmapOld = image;
		iv = pathView;
		findview();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = point[1] - screenUtil.getH() / 2;
		lp.y = screenUtil.getH();
		dialogWindow.setAttributes(lp);
	}

	private void findview() {
		layout = new LinearLayout(context);
		LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout r1 = new RelativeLayout(context);
		screenUtil = new AdaptScreenUtils(context);

		// This view sits at 0.01 alpha in a 50×50 slot and serves only to render GPU filters for
		// capture. handleImage must give it the source bitmap before any tap.
		mGPUImageView = new GPUImageView(context);
		mGPUImageView.setAlpha(0.01f);
		screenUtil.addView(mGPUImageView, new float[] { 0, 0, 50, 50 }, r1);
		handleImage(bitmapOld);
		loadData();
		gridView = LoadImageFilter();
		screenUtil.addView(gridView, new float[] { 4, 0, 460, 78 }, r1);
		layout.addView(r1, p1);
		setContentView(layout);
	}

	private View LoadImageFilter() {
		// Thumbnail size is 76 layout units converted per axis by screenUtil, and the spacing is 4
		// dp in pixels.
		final int width = screenUtil.screenTransformW(76);
		final int height = screenUtil.screenTransformH(76);
		final int DIVIDE_WIDTH = DisplayUtil.dip2px(context, 4f);
		final LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.gallery_filter, null);
		LinearLayout mF = (LinearLayout) view.findViewById(R.id.linearLayout);
		GridView gallery = (GridView) view.findViewById(R.id.gallery);
		gallery.setOverScrollMode(View.OVER_SCROLL_NEVER);
		final EffectsImageAdapter filterAdapter = new EffectsImageAdapter(context, filterArray);
		filterAdapter.setChildSize(width, height);
		gallery.setAdapter(filterAdapter);
		// One column per item turns the grid into a single horizontal row.
		gallery.setNumColumns(filterAdapter.getCount());
		gallery.setHorizontalSpacing(DIVIDE_WIDTH);
		// Width fits every column plus the spacing. Example: 22 items, 76 px thumbnails and 4 px
		// spacing give 22*80+4+100 = 1864 px. The container gets the same width so it doesn't clip
		// the row.
		gallery.getLayoutParams().width = filterAdapter.getCount() * (width + DIVIDE_WIDTH) + DIVIDE_WIDTH + 100;
		mF.getLayoutParams().width = filterAdapter.getCount() * (width + DIVIDE_WIDTH) + DIVIDE_WIDTH + 100;
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Updates the adapter's selection state, then redraws the thumbnails to show it.
				filterAdapter.changeStatus(position);
				filterAdapter.notifyDataSetChanged();
				// Positions 0–10 hold CPU filters; anything from 11 up is a GPU filter.
				if (position < 11) {
					IImageFilter iFilterProcess = (IImageFilter) filterAdapter
							.getItem(position);
					new ProcessImageTask(iFilterProcess).execute();
				} else {
					// Shifts position 11–21 to GPU index 0–10; for example, a tap on 14 asks
					// GPUImageFilterTools for item 3.
					position = position - 11;
					GPUImageFilter mFilterApply = GPUImageFilterTools
							.getItemGPUImageFilter(context, position);
					switchFilterTo(mFilterApply);
					mGPUImageView.requestRender();
					// The capture runs 800 ms after requestRender, giving the view time to draw
					// with the new filter first.
					layout.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								Bitmap result = mGPUImageView.capture();
								setChanged(result);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}, 800);
				}
			}
		});
		return view;
	}

	private void handleImage(Bitmap bitmap) {
		mGPUImageView.setImage(bitmap);
	}

	private void setChanged(Bitmap bitmap) {
		iv.setEffectBitmap(bitmap);
	}

	/**
	 * Replaces the filter only when none is set yet or the class differs, so picking the same GPU
	 * entry twice keeps the existing instance. When a filter is already set, a null argument
	 * changes nothing.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImageView.setFilter(mFilter);
		}
	}

	/**
	 * Dialog receives only touches its content views didn't handle, so such a touch dismisses the
	 * strip.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		cancel();
		return super.onTouchEvent(event);
	}

	/**
	 * Order matters: list index equals grid position, and the click handler splits CPU and GPU
	 * entries at index 11. Adding an entry before index 11 shifts every GPU mapping.
	 */
	private void loadData() {
		filterArray.add(new FilterInfo(R.drawable.filter_00,
				new AutoOldFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_01,
				new ColorToneFilter(
						Color.parseColor("#33168254"), 192), false));
		filterArray.add(new FilterInfo(R.drawable.filter_02,
				new FeatherFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_03,
				new LightFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_04,
				new RainBowFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_05,
				new ReflectionFilter(true), false));
		filterArray.add(new FilterInfo(R.drawable.filter_06,
				new ReflectionFilter(false), false));
		filterArray.add(new FilterInfo(R.drawable.filter_07,
				new AutoOldFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_08,
				new SepiaFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_09,
				new VintageFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_10,
				new VignetteFilter(), false));
		filterArray.add(new FilterInfo(R.drawable.filter_11, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_12, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_13, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_14, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_15, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_16, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_17, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_18, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_19, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_20, null, false));
		filterArray.add(new FilterInfo(R.drawable.filter_21, null, false));
	}

	/**
	 * Applies one IImageFilter to bitmapOld off the UI thread and delivers the result to the
	 * PathView on the UI thread.
	 */
	public class ProcessImageTask extends AsyncTask<Void, Void, Bitmap> {

		private IImageFilter filter;

		public ProcessImageTask(IImageFilter filter) {
			this.filter = filter;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public Bitmap doInBackground(Void... params) {
			// Declared outside the try so the catch and finally blocks can reach it.
			Image imageFinal = null;
			try {
				Bitmap image = Bitmap.createBitmap(bitmapOld);
				imageFinal = new Image(image);
				// With a null filter, getImage is called on the unprocessed Image.
				if (filter != null) {
					imageFinal = filter.process(imageFinal);
					imageFinal.copyPixelsFromBuffer();
				}
				image = imageFinal.getImage();
				return image;
			} catch (Exception e) {
				// On any failure, the intermediate destination bitmap is recycled and null is
				// returned, so no effect is applied.
				if (null != imageFinal) {
					if (!imageFinal.destImage.isRecycled()) {
						imageFinal.destImage.recycle();
						imageFinal.destImage = null;
						System.gc();
					}
				}
				return null;
			} finally {
				if (null != imageFinal) {
					if (imageFinal.image.isRecycled()) {
						imageFinal.image.recycle();
						imageFinal.image = null;
						System.gc();
					}
				}
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A failed run returns null here, which leaves the PathView unchanged.
			if (null != result) {
				super.onPostExecute(result);
				setChanged(result);
			}
		}
	}
}
