/*
 * Draws a photo collage: each slot is a layout rectangle filled with a bitmap scaled to cover it,
 * then a frame bitmap is drawn over all slots and text boxes are drawn on top. setData decodes the
 * bitmaps on a new thread, fills listPath, mPathLT and isDrawPath through initData, then posts a
 * redraw and notifies the listener. Most other methods index listPath by slot and assume that
 * loading has finished. Touch handling selects the slot under the finger into posPic, drags or
 * pinch-zooms its matrixs1, and on release swaps two slots' photos with changPic when the finger
 * ends over another slot. Layout rectangles are in layout units, and scale maps them to view
 * pixels for drawing and hit tests.
 */
package com.garderio.photopuzzle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garderio.photopuzzle.data.TextNode;
import com.garderio.photopuzzle.interfaces.OnPathViewClickListener;
import com.garderio.photopuzzle.interfaces.OnPathViewInitedDataListener;
import com.garderio.photopuzzle.utils.LogUtil;
import com.garderio.photopuzzle.utils.Utils;

import java.util.ArrayList;

public class PathView extends View {
	/**
	 * One PathNode per slot, in layout order; its indices match viewWdh, viewHgt, mPathLT and
	 * isDrawPath.
	 */
	private ArrayList<PathNode> listPath = new ArrayList<PathNode>();
	private Bitmap frameBitmap;
	/**
	 * Top-left corner of each slot's rectangle, set in initData; drawScene translates each photo
	 * there before applying matrixs1.
	 */
	private float[][] mPathLT;
	private TextNode[] TextArray;
	/**
	 * Index of the text box last tapped. It stays -1 until a text box is tapped while a click
	 * listener is set, and setText writes into this entry.
	 */
	private int TextSelectPos = -1;
	/**
	 * Slot widths and heights truncated to int, used as decode targets for replacement photos and
	 * swapped along with the photos in changPic.
	 */
	private int[] viewWdh;
	private int[] viewHgt;
	private ColorMatrix cm = new ColorMatrix();
	private float[] frameColorFilter;
	/**
	 * Stays -1 until setData runs; while it is negative, draw only fills the background.
	 */
	private int mPathNum = -1;
	/**
	 * Slots that get a red outline: the touched slot, or the slot under a dragging finger.
	 */
	private boolean[] isDrawPath;
	private Paint paint = new Paint();
	private int bgColor;
	/** 原来被选中的图片的索引 **/
	private int selectDownPic = -1;
	/** 是否换位成功 **/
	private Boolean isFirstPosChange = false;
	private OnPathViewClickListener onClickTextListener = null;
	private OnPathViewInitedDataListener myInitedDataListener = null;
	/**
	 * Factor from layout units to view pixels, used by onDraw, contains and touch translation;
	 * setScale does not trigger a redraw.
	 */
	private float scale = 1f;

	public PathView(Context context) {
		super(context);
		init(context);
	}

	public PathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context ctx) {
		bgColor = Color.WHITE;
	}

	/** 回收内存 **/
	public void recycle() {
		onClickTextListener = null;
		recycleBitmap(frameBitmap);
		for (int i = 0; i < listPath.size(); i++) {
			PathNode node = listPath.get(i);
			recycleBitmap(node.mBmp);
			recycleBitmap(node.mBmpYuan);
		}
		TextArray = null;
		listPath.clear();
		System.gc();
	}

	private void recycleBitmap(Bitmap b) {
		if (b != null && !b.isRecycled())
			b.recycle();
	}

	/**
	 * Clears every slot's outline and flag, then redraws; it reads mPathNum, so data must be
	 * loaded.
	 */
	public void invalidateNoFrame() {
		for (int i = 0; i < mPathNum; i++) {
			listPath.get(i).mBmpFlag = false;
			isDrawPath[i] = false;
		}
		invalidate();
	}

	/**
	 * Rotates the selected slot's photo by 90 degrees about the slot centre. matrixs1 works in
	 * layout units after the corner translation, so the rectangle centre is the right pivot. The
	 * result is copied to matrixs so later gestures start from it.
	 */
	public void setRotate90() {
		PathNode node = listPath.get(posPic);
		RectF r = node.mRectF;
		float sx = r.centerX();
		float sy = r.centerY();
		node.matrixs1.postRotate(90, sx, sy);
		LogUtil.d("setRotate90", sx + "," + sy);
		node.matrixs.set(node.matrixs1);
		invalidate();
	}

	/** 更换选中的图片 **/
	public void setReplaceImage(String newImage) {
		PathNode node2 = listPath.get(posPic);
		node2.matrixs.reset();
		node2.matrixs1.reset();
		node2.matrixsSave.reset();
		recycleBitmap(node2.mBmp);
		recycleBitmap(node2.mBmpYuan);
		System.gc();

		Bitmap b = getBitmap(newImage, viewWdh[posPic], viewHgt[posPic]);
		// A second pass with the same target; the factor is capped at 1, so this pass can only
		// shrink.
		b = getMatrixBitmap(b, viewWdh[posPic], viewHgt[posPic]);
		node2.mBmp = b;
		// Both fields hold the same object, so the hashCode test in setEffectBitmap keeps it
		// rather than recycling it.
		node2.mBmpYuan = b;

		ScalePhotoMatrixs(node2.mBmp, node2.mRectF, node2.matrixs1, node2.matrixs);
		invalidate();
	}

	/**
	 * Shows a processed bitmap in the selected slot while mBmpYuan keeps the source. The previous
	 * mBmp is recycled only when it is a different object from mBmpYuan, so the source survives
	 * repeated effects.
	 */
	public void setEffectBitmap(Bitmap bitmap) {
		PathNode node = listPath.get(posPic);
		if (node.mBmp != null && node.mBmp.hashCode() != node.mBmpYuan.hashCode() && !node.mBmp.isRecycled())
			recycleBitmap(node.mBmp);
		System.gc();

		node.mBmp = bitmap;
		invalidate();
	}

	/**
	 * Returns the source bitmap of the selected slot, not the one with an effect applied.
	 */
	public Bitmap getSelectBitmap() {
		return listPath.get(posPic).mBmpYuan;
	}

	/**
	 * Renders the collage at scale 1 into a fixed 960 by 1280 bitmap. Pixels covered by no slot
	 * and no frame stay transparent.
	 */
	public Bitmap getDrawingCacheBitmap() {
		Bitmap b = Bitmap.createBitmap(960, 1280, Config.ARGB_8888);
		Canvas canvas = new Canvas(b);
		getBitmap(canvas);

		return b;
	}

	private void getBitmap(Canvas canvas) {
		// Outlines are cleared first so the red selection stroke does not appear in the exported
		// image.
		for (int i = 0; i < isDrawPath.length; i++) {
			isDrawPath[i] = false;
		}
		draw(canvas, 1f);
		canvas.save();
		canvas.restore();
	}

	public void setOnInitDataListener(OnPathViewInitedDataListener listen) {
		myInitedDataListener = listen;
	}

	/**
	 * Returns at once, and the fields are filled on a new thread. The listener is called from that
	 * thread, not the UI thread. The frame is read from the "frame/" asset folder.
	 */
	public PathView setData(final int[] PICIDS, final RectF[] PATHS, final TextNode[] textArr, final String frameName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				frameBitmap = Utils.getImageFromAssetsFile(getContext(), "frame/" + frameName);
				TextArray = textArr;
				// mPathNum is set before listPath is refilled, which is why draw and onTouchEvent
				// compare listPath.size() against it.
				mPathNum = PICIDS.length;
				PathNode[] ps = new PathNode[mPathNum];
				viewWdh = new int[mPathNum];
				viewHgt = new int[mPathNum];
				for (int i = 0; i < ps.length; i++) {
					// Truncated to int: a rectangle from 10.5 to 330.9 gives 320.
					viewWdh[i] = (int) (PATHS[i].right - PATHS[i].left);
					viewHgt[i] = (int) (PATHS[i].bottom - PATHS[i].top);
					ps[i] = getPathNode(PATHS[i], PICIDS[i], viewWdh[i], viewHgt[i]);
				}
				initData(ps, PATHS);

				// invalidate must run on the UI thread, so it is posted from the worker.
				post(new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				});

				if (myInitedDataListener != null) {
					myInitedDataListener.OnDataInited();
				}
			}
		}).start();
		return this;
	}

	/** 调整拼版比例 **/
	public void setScale(float scal) {
		scale = scal;
	}

	/** 边框颜色滤镜 **/
	public void setColorMatrixFloat(float[] mFloat) {
		frameColorFilter = mFloat;
		invalidate();
	}

	/** 设置背景颜色 **/
	public void setBgColor(int c) {
		bgColor = c;
		invalidate();
	}

	/**
	 * Unlike the resource-id overload, frameName is the full asset path, and the photos are
	 * decoded from files.
	 */
	public PathView setData(final String[] PICPATHS, final RectF[] PATHS, final TextNode[] textArr, final String frameName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				frameBitmap = Utils.getImageFromAssetsFile(getContext(), frameName);
				TextArray = textArr;
				mPathNum = PICPATHS.length;
				PathNode[] ps = new PathNode[mPathNum];
				viewWdh = new int[mPathNum];
				viewHgt = new int[mPathNum];
				LogUtil.i("PathView2", "mPathNum: " + mPathNum);
				for (int i = 0; i < ps.length; i++) {
					viewWdh[i] = (int) (PATHS[i].right - PATHS[i].left);
					viewHgt[i] = (int) (PATHS[i].bottom - PATHS[i].top);
					ps[i] = getPathNode(PATHS[i], PICPATHS[i], viewWdh[i], viewHgt[i]);
				}
				initData(ps, PATHS);

				post(new Runnable() {
					@Override
					public void run() {
						invalidate();
					}
				});

				if (myInitedDataListener != null) {
					myInitedDataListener.OnDataInited();
				}
			}
		}).start();

		return this;
	}

	/**
	 * Applies a new layout to the existing photos without decoding them again, on the calling
	 * thread. PATHS needs an entry for every loaded slot. The frame colour filter and the
	 * background go back to their defaults.
	 */
	public PathView changMode(RectF[] PATHS, TextNode[] textArr, String frameName) {

		recycleBitmap(frameBitmap);
		System.gc();

		frameBitmap = Utils.getImageFromAssetsFile(getContext(), frameName);
		frameColorFilter = null;
		bgColor = Color.WHITE;
		TextArray = textArr;
		// initData clears listPath and adds back the same node objects, rebuilding mPathLT for the
		// new corners.
		PathNode[] ps = new PathNode[mPathNum];
		for (int i = 0; i < listPath.size(); i++) {
			viewWdh[i] = (int) (PATHS[i].right - PATHS[i].left);
			viewHgt[i] = (int) (PATHS[i].bottom - PATHS[i].top);
			ps[i] = listPath.get(i);
			ps[i].mPath.reset();
			ps[i].mPath.addRect(PATHS[i], Path.Direction.CW);
			ps[i].mRectF = PATHS[i];
			ps[i].matrixs.reset();
			ps[i].matrixs1.reset();
			ps[i].matrixsSave.reset();
			ps[i].matrixsTra.reset();

			// Fits mBmp, so a photo with an effect applied keeps that effect under the new layout.
			ScalePhotoMatrixs(ps[i].mBmp, ps[i].mRectF, ps[i].matrixs1, ps[i].matrixs);
		}
		initData(ps, PATHS);
		invalidate();
		return this;
	}

	/**
	 * Swaps the contents of two slots: sizes and both bitmaps move, while rectangles and paths
	 * stay. Zoom, pan and rotation are cleared on both slots, and each source bitmap is refitted
	 * to cover its new slot.
	 */
	public PathView changPic(int aPos, int bPos) {
		int w = viewWdh[aPos];
		int h = viewHgt[aPos];
		viewWdh[aPos] = viewWdh[bPos];
		viewHgt[aPos] = viewHgt[bPos];
		viewWdh[bPos] = w;
		viewHgt[bPos] = h;

		Bitmap b = listPath.get(bPos).mBmp;
		listPath.get(bPos).mBmp = listPath.get(aPos).mBmp;
		listPath.get(aPos).mBmp = b;

		b = listPath.get(bPos).mBmpYuan;
		listPath.get(bPos).mBmpYuan = listPath.get(aPos).mBmpYuan;
		listPath.get(aPos).mBmpYuan = b;

		listPath.get(bPos).matrixs.reset();
		listPath.get(bPos).matrixs1.reset();
		listPath.get(bPos).matrixsSave.reset();

		listPath.get(aPos).matrixsTra.reset();
		listPath.get(aPos).matrixs.reset();
		listPath.get(aPos).matrixs1.reset();
		listPath.get(aPos).matrixsSave.reset();
		listPath.get(aPos).matrixsTra.reset();

		PathNode f = listPath.get(bPos);
		ScalePhotoMatrixs(f.mBmpYuan, f.mRectF, f.matrixs1, f.matrixs);
		f = listPath.get(aPos);
		ScalePhotoMatrixs(f.mBmpYuan, f.mRectF, f.matrixs1, f.matrixs);

		invalidate();
		return this;
	}

	/**
	 * p and Rct need at least mPathNum entries; isDrawPath is replaced, so no outlines survive.
	 */
	private void initData(PathNode[] p, RectF[] Rct) {
		listPath.clear();
		mPathLT = new float[mPathNum][2];
		isDrawPath = new boolean[mPathNum];
		for (int i = 0; i < mPathNum; i++) {
			mPathLT[i][0] = Rct[i].left;
			mPathLT[i][1] = Rct[i].top;
			isDrawPath[i] = false;
			listPath.add(p[i]);
		}
	}

	/**
	 * The resource id becomes the node name as a decimal string.
	 */
	private PathNode getPathNode(RectF mRectF, int mBmpId, int wdh, int hgt) {
		return getNode(mRectF, mBmpId + "", getBitmap(mBmpId, wdh, hgt));
	}

	private PathNode getPathNode(RectF mRectF, String mBmp, int wdh, int hgt) {
		return getNode(mRectF, mBmp, getBitmap(mBmp, wdh, hgt));
	}

	/**
	 * The node keeps the caller's RectF object itself, so mBmp and mBmpYuan start as one and the
	 * same bitmap.
	 */
	private PathNode getNode(RectF mRectF, String mName, Bitmap bt) {
		Path mPath = new Path();
		mRectF.set(mRectF.left, mRectF.top, mRectF.right, mRectF.bottom);
		mPath.addRect(mRectF, Path.Direction.CW);
		PathNode node = new PathNode();
		node.mRectF = mRectF;
		node.mBmp = bt;
		node.mBmpYuan = bt;
		node.matrixsTra = new Matrix();
		node.matrixsSave = new Matrix();
		node.matrixs = new Matrix();
		node.matrixs1 = new Matrix();
		node.mName = mName;
		node.mPath = mPath;
		node.mBmpFlag = false;
		ScalePhotoMatrixs(bt, mRectF, node.matrixs1, node.matrixs);
		return node;
	}

	/** 将图片铺满图框 **/
	private void ScalePhotoMatrixs(Bitmap photo, RectF ImageRect, Matrix matrixs1, Matrix matrixs) {
		int pw = photo.getWidth();
		int ph = photo.getHeight();
		float viewWdh = ImageRect.right - ImageRect.left;
		float viewHgt = ImageRect.bottom - ImageRect.top;
		float scale = viewWdh / pw;
		float scale1 = viewHgt / ph;
		float b = Math.max(scale, scale1);
		LogUtil.i("PathView2", "ScalePhoto1:  " + scale + "," + scale1);

		LogUtil.i("PathView2", "ScalePhotoMatrixs:  " + b + "," + pw + "," + ph + "," + viewWdh + "," + viewHgt);

		matrixs1.postScale(b, b, ImageRect.left, ImageRect.top);
		matrixs.set(matrixs1);
	}

	private Bitmap getBitmap(int imageId, int wdh, int hgt) {
		Bitmap b = BitmapFactory.decodeResource(getResources(), imageId);
		return getMatrixBitmap(b, wdh, hgt);
	}

	private Bitmap getBitmap(String imagePath, int wdh, int hgt) {
		Bitmap b = BitmapFactory.decodeFile(imagePath);
		return getMatrixBitmap(b, wdh, hgt);
	}

	/** 压缩太大的图片 **/
	private Bitmap getMatrixBitmap(Bitmap b, int wdh, int hgt) {
		LogUtil.i("PathView2", "old:" + b.getWidth() + "," + b.getHeight() + "," + wdh + "," + hgt);
		if (wdh < 320) {
			wdh = wdh * 2;
		} else if (wdh < 640) {
			wdh = wdh * 3 / 2;
		}
		if (hgt < 426) {
			hgt = hgt * 2;
		} else if (hgt < 853) {
			hgt = hgt * 3 / 2;
		}

		int bmpWidth = b.getWidth();
		int bmpHeight = b.getHeight();

		// 缩放图片的尺寸
		float scaleWidth = (float) wdh / bmpWidth;
		float scaleHeight = (float) hgt / bmpHeight;
		// The larger ratio keeps both sides at or above the target; the cap means a small photo is
		// never enlarged.
		float a = Math.max(scaleWidth, scaleHeight);
		if (a > 1) {
			a = 1f;
		}

		Matrix matrix = new Matrix();
		matrix.setScale(a, a);
		LogUtil.i("PathView2", "scale:" + scaleWidth + "," + scaleHeight + "," + a);

		// 产生缩放后的Bitmap对象
		Bitmap bitmap = Bitmap.createBitmap(b, 0, 0, bmpWidth, bmpHeight, matrix, false);
		// createBitmap can return the source object when no change is needed, so the source is
		// recycled only when a new bitmap came back.
		if (b.hashCode() != bitmap.hashCode()) {
			b.recycle();
			System.gc();
		}
		LogUtil.i("PathView2", "new:" + bitmap.getWidth() + "," + bitmap.getHeight() + "," + wdh + "," + hgt);
		return bitmap;
	}

	/** 滤镜映射色度 **/
	private void setColorMatrixColors(ColorMatrix cm, float[] array) {
		cm.set(array);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		draw(canvas, scale);
	}

	/**
	 * Draw order: each slot's background and photo clipped to its rectangle, its outline, the
	 * frame over all slots, the text boxes, then the drag preview.
	 */
	private void draw(Canvas canvas, float scale) {

		paint.reset();
		if (mPathNum < 0) {
			paint.setColor(bgColor);
			canvas.drawPaint(paint);
		} else {
			for (int i = 0; i < mPathNum; i++) {
				// setData fills listPath on a worker thread after mPathNum is set, so a draw can
				// run while the list is still short. Slots are skipped until it is complete.
				if (listPath.size() >= mPathNum) {
					PathNode pathNode = listPath.get(i);
					RectF r = pathNode.mRectF;
					Path mPath = new Path();
					// The rectangle is scaled here because drawScene clips before it scales the
					// canvas.
					mPath.addRect(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale, Direction.CCW);
					// The save and restore undo drawScene's clip and scale, so each slot starts
					// from the untransformed canvas.
					canvas.save();
					drawScene(canvas, paint, mPath, i, scale);
					canvas.restore();
					// Drawn after restore, so the stroke is neither clipped nor scaled again.
					if (isDrawPath[i]) {
						drawPath(canvas, paint, mPath);
					}
				}
			}

			// drawFrame scales the canvas without restoring it, so the text and the drag preview
			// below are drawn in layout units.
			drawFrame(canvas, paint, scale);

			paint.reset();

			if (TextArray != null) {
				for (int i = 0; i < TextArray.length; i++) {
					canvas.save();
					drawTextLandscape(canvas, TextArray[i], paint, scale);
					canvas.restore();
				}
			}
			// The preview appears only after the finger has left the slot it pressed; the loop
			// draws just selectDownPic.
			if (isFirstPosChange) {
				for (int i = 0; i < mPathNum; i++) {
					if (i == selectDownPic)// 原来的图标显示为灰调的
					{
						canvas.save();
						drawPicAlpha(canvas, paint, i);
						canvas.restore();
					}
				}
			}
		}
	}

	/**
	 * The frame is drawn at its own pixel size in layout units. The colour filter is rebuilt from
	 * frameColorFilter on every draw and removed afterwards so the text is not tinted.
	 */
	private void drawFrame(Canvas canvas, Paint paint, float scale) {
		if (frameColorFilter != null) {
			setColorMatrixColors(cm, frameColorFilter);
			paint.setColorFilter(new ColorMatrixColorFilter(cm));
		}
		canvas.scale(scale, scale);
		canvas.drawBitmap(frameBitmap, new Matrix(), paint);
		paint.setColorFilter(null);
	}

	/**
	 * Clips in view pixels and fills bgColor so any part the photo leaves uncovered shows the
	 * background. matrixsTra is rebuilt on every draw, so resetting it elsewhere has no lasting
	 * effect.
	 */
	private void drawScene(Canvas canvas, Paint paint, Path mPath, int index, float scale) {
		canvas.clipPath(mPath);

		canvas.drawColor(bgColor);
		Matrix mat = new Matrix();

		canvas.scale(scale, scale);
		listPath.get(index).matrixsTra.setTranslate(mPathLT[index][0], mPathLT[index][1]);
		mat.postConcat(listPath.get(index).matrixsTra);
		mat.postConcat(listPath.get(index).matrixs1);
		canvas.drawBitmap(listPath.get(index).mBmp, mat, paint);
	}

	private void drawPath(Canvas canvas, Paint paint, Path mPath) {
		paint.setColor(Color.RED);
		paint.setStrokeWidth(4);
		paint.setStyle(Style.STROKE);
		canvas.drawPath(mPath, paint);
	}

	public static final int	TEXT_ORIENTATION_LANDSCAPE		= 1;
	public static final int	TEXT_ORIENTATION_PORTRAIT_CN	= 2;
	public static final int	TEXT_ORIENTATION_PORTRAIT_EN	= 3;

	/**
	 * Draws one TextNode as a single line, clipped to its rectF in layout units. The baseline is
	 * placed at ylt plus leading minus ascent, so ylt marks the top of the text. Null or empty
	 * text draws nothing.
	 */
	private void drawTextLandscape(Canvas canvas, TextNode node, Paint paint, float scale) {
		String text = node.text;
		float xLT = node.xlt;
		float yLT = node.ylt;
		float size = node.size;
		int color = node.color;
		RectF rectF = node.rectF;
		paint.reset();
		paint.setTextSize(size);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		Typeface typeRaw = node.typeAsset;
		paint.setTypeface(typeRaw);

		Path mPath = new Path();
		mPath.addRect(rectF, Direction.CCW);
		canvas.clipPath(mPath);
		if (text != null && !text.equals("")) {

			float length = paint.measureText(text);
			float height = PathView.getFontLeading(paint);

			paint.setColor(Color.parseColor("#e0000000"));

			Rect rect = new Rect();
			paint.getTextBounds(text, 0, text.length(), rect);
			LogUtil.i("TAG", "height:" + rect.height() + "width:" + rect.width());

			paint.setColor(Color.parseColor("#FFFF00"));
			paint.setColor(color);
			canvas.drawText(text, xLT, yLT + height, paint);
		}
	}

	/**
	 * Draws the dragged photo with its longer side at 200 units, at alpha 160, centred on the
	 * finger. For example, 800x600 gives 0.25, so 200x150 offset by -100,-75. The finger position
	 * is divided by scale because the canvas is still scaled by drawFrame.
	 */
	private void drawPicAlpha(Canvas canvas, Paint paint, int index) {
		int w = listPath.get(index).mBmp.getWidth();
		int h = listPath.get(index).mBmp.getHeight();
		float ww = w > h ? w : h;
		float scal = 200f / ww;

		paint.setAlpha(160);
		Matrix mat2 = new Matrix();
		mat2.postScale(scal, scal, 0, 0);
		mat2.postTranslate(ptx / scale, pty / scale);
		mat2.postTranslate(-w * scal / 2, -h * scal / 2);
		canvas.drawBitmap(listPath.get(index).mBmp, mat2, paint);
		paint.setAlpha(0);
	}

	/** 监听用户点击事件 **/
	public void setOnClickTextListener(OnPathViewClickListener t) {
		onClickTextListener = t;
	}

	/** 设置用户输入的文字到点击的文字框并强制更新 **/
	public void setText(String text) {
		TextArray[TextSelectPos].text = text;
		postInvalidate();
	}

	/** 测量字体的高 **/
	protected int getFontHeight(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	/**
	 * Line height without the extra top and bottom room.
	 */
	public static float getFontHeight2(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	/**
	 * The full vertical extent, including the extra top and bottom room.
	 */
	public static float getFontHeight3(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return fm.bottom - fm.top;
	}

	/** 测量字体的宽 **/
	public static float getFontlength(Paint paint, String str) {
		return paint.measureText(str);
	}

	/** 测量字根上方距顶部的距离 **/
	public static float getFontLeading(Paint paint) {
		FontMetrics fm = paint.getFontMetrics();
		return fm.leading - fm.ascent;
	}

	private static final int	NONE	= 0;				// 初始状态
	private static final int	DRAG	= 1;				// 拖动
	private static final int	ZOOM	= 2;				// 双指缩放

	int							mode	= NONE;
	float						x_down	= 0;

	float						y_down	= 0;
	boolean						matrixCheck;
	PointF						start	= new PointF();
	PointF						mid		= new PointF();
	float						oldDist	= 1f;
	float						oldRotation	= 0;
	float						dLength	= 0;
	/**
	 * Slot chosen on the last down, or -1 when the down hit no slot; setRotate90, setReplaceImage
	 * and setEffectBitmap act on it.
	 */
	int							posPic	= 0;
	PathNode					node	= null;

	float						ptx, pty;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Records the latest position for every action, for getMovedInPos and the drag preview.
		ptx = event.getX();
		pty = event.getY();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				x_down = event.getX();
				y_down = event.getY();

				if (TextArray != null) {
					for (int i = 0; i < TextArray.length; i++) {
						if (contains(TextArray[i].rectF, x_down, y_down)) {
							if (onClickTextListener != null) {
								TextSelectPos = i;
								onClickTextListener.OnClickText(TextArray[i].text);
							}
							// Returning false on a down means this view receives no further events
							// for the gesture.
							return false;
						}
					}
				}

				posPic = -1;
				// setData fills listPath on a worker thread after mPathNum is set; until it is
				// complete no slot can be touched.
				if (listPath.size() < mPathNum) {
					return false;
				}

				for (int i = 0; i < mPathNum; i++) {
					listPath.get(i).mBmpFlag = false;
					isDrawPath[i] = false;
				}

				for (int i = 0; i < mPathNum; i++) {
					node = listPath.get(i);
					if (contains(node.mRectF, x_down, y_down)) {
						listPath.get(i).mBmpFlag = true;
						isDrawPath[i] = true;
						dLength = 0;
						mode = DRAG;
						node.matrixsSave.set(node.matrixs);
						posPic = i;
						selectDownPic = posPic;// 记录原来按下的pic序号
						isFirstPosChange = false;
						break;
					}
				}
				if (posPic < 0) {
					invalidate();
					return false;
				}

				break;
			case MotionEvent.ACTION_UP:
				if (mode == DRAG) {

					// dLength adds each move's distance from the down point, not the step length,
					// so three moves 8 pixels away already add up to 24.
					if (onClickTextListener != null && dLength < 20f) {// 判定为按下并且没有移动
						onClickTextListener.OnClickImage(event.getRawX(), event.getRawY());
					}

					int aPos = getMovedInPos();

					// Swaps when the finger is released over a different slot than the one
					// pressed.
					if (aPos > -1 && aPos != selectDownPic)// 有交换图片的位置
					{
						changPic(selectDownPic, aPos);
					}

				}
				mode = NONE;
				isFirstPosChange = false;
				invalidate();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mode = NONE;
				isFirstPosChange = false;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The matrix is snapshotted again so zooming starts from the current state; mid is
				// the slot centre in layout units.
				mode = ZOOM;
				oldDist = spacing(event);
				oldRotation = rotation(event);
				node.matrixsSave.set(node.matrixs);
				midPoint(mid, selectDownPic);
				break;
			case MotionEvent.ACTION_MOVE:

				if (mode == ZOOM) {
					node.matrixs1.set(node.matrixsSave);
					float r = rotation(event) - oldRotation;
					float scal = spacing(event) / oldDist;

					// Scales about the slot centre, then pans by the first finger's travel since
					// the down, converted to layout units.
					node.matrixs1.postScale(scal, scal, mid.x, mid.y);
					node.matrixs1.postTranslate((event.getX() - x_down) / scale, (event.getY() - y_down) / scale);
					matrixCheck = matrixCheck(node, posPic);
					if (!matrixCheck) {
						node.matrixs.set(node.matrixs1);
						invalidate();
					}
				} else if (mode == DRAG) {
					int aPos = getMovedInPos();
					// Once the finger leaves the pressed slot, this latches until the up: the
					// photo stops following and the floating preview is drawn.
					if (!isFirstPosChange && aPos != selectDownPic) {
						isFirstPosChange = true;
					}
					if (!isFirstPosChange) {
						// Each move starts from the snapshot, so the translation is the total
						// travel since the down rather than a sum of steps.
						node.matrixs1.set(node.matrixsSave);
						// Finger travel is in view pixels and the matrix in layout units.
						node.matrixs1.postTranslate((event.getX() - x_down) / scale, (event.getY() - y_down) / scale);
						dLength += getDistanceOfTwoPoints(x_down, y_down, event.getX(), event.getY());
						LogUtil.i("PathView2", "dx: " + (event.getX() - x_down) + " dy:" + (event.getY() - y_down));
						matrixCheck = matrixCheck(node, posPic);
						if (!matrixCheck) {
							node.matrixs.set(node.matrixs1);
							invalidate();
						}
					} else {

						invalidate();
					}
				}
				break;

		}
		return true;
	}

	/** 双指触摸距离 **/
	private float spacing(MotionEvent f) {
		float x = f.getX(0) - f.getX(1);
		float y = f.getY(0) - f.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 中心点 **/
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** 中心点 **/
	private void midPoint(PointF point, int posPic) {

		PathNode node2 = listPath.get(posPic);
		RectF r = node2.mRectF;
		point.set(r.centerX(), r.centerY());

	}

	/** 旋转 **/
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}

	/** 手指当前所在的图片位置，没有时返回-1 **/
	private int getMovedInPos() {

		for (int i = 0; i < mPathNum; i++) {
			listPath.get(i).mBmpFlag = false;
			isDrawPath[i] = false;
		}

		for (int i = 0; i < mPathNum; i++) {
			if (contains(listPath.get(i).mRectF, ptx, pty)) {
				listPath.get(i).mBmpFlag = true;
				isDrawPath[i] = true;
				return i;
			}
		}
		return -1;
	}

	// 计算两个点的距离
	private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
		float offsetX = x1 - x2;
		float offsetY = y1 - y2;
		return (float) Math.sqrt(offsetX * offsetX + offsetY * offsetY);
	}

	private boolean contains(Path mPath, float x, float y) {
		RectF r = new RectF();
		mPath.computeBounds(r, true);
		Region region = new Region();
		region.setPath(mPath, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
		return region.contains((int) x, (int) y);
	}

	/**
	 * Maps the layout rectangle to view pixels and tests the truncated point. With scale 0.5, a
	 * rectangle from 100 to 300 becomes 50 to 150, and a touch at 149.9 tests as 149, which is
	 * inside.
	 */
	private boolean contains(RectF r, float x, float y) {
		Path mPath = new Path();
		mPath.addRect(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale, Direction.CCW);
		RectF rr = new RectF();

		mPath.computeBounds(rr, true);
		Region region = new Region();
		region.setPath(mPath, new Region((int) rr.left, (int) rr.top, (int) rr.right, (int) rr.bottom));

		return region.contains((int) x, (int) y);
	}

	private boolean matrixCheck(PathNode node, int pos) {
		return false;
	}

	/**
	 * Per-slot state: mBmp is drawn, mBmpYuan is the source, matrixs1 is the live transform used
	 * for drawing, matrixs is its committed copy, matrixsSave is the snapshot at gesture start,
	 * and matrixsTra is the corner translation.
	 */
	private class PathNode {
		Bitmap	mBmp;
		Boolean	mBmpFlag;
		Bitmap	mBmpYuan;
		String	mName;
		Path	mPath;
		RectF	mRectF;
		Matrix	matrixs;
		Matrix	matrixs1;
		Matrix	matrixsSave;
		Matrix	matrixsTra;
	}
}
