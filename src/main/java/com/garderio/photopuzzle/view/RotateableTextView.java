/*
 * A TextView that paints a gray fill, an optional background bitmap scaled by the view scale, and
 * then its own text at a movable, rotatable position, with a handle image at the text's lower
 * right corner. Each draw rebuilds the text box and the handle as rotated polygons in pathMove and
 * pathRota and refreshes center. onTouchEvent hit-tests those paths, so hits depend on an earlier
 * draw. Dragging the text adds to the committed offsets, dragging the handle adds to the committed
 * angle, and a near-still tap on the text passes the text to the OnClickEditTextListen.
 * getDrawingCacheBitmap repeats the same drawing onto a fixed 960x1280 bitmap without the handle.
 */
package com.garderio.photopuzzle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garderio.photopuzzle.R;

/**
 * 在背景图上绘制文字，文字可拖动移动，拖动旋转按钮可旋转
 */
@SuppressLint({"NewApi", "AppCompatCustomView"})
public class RotateableTextView extends TextView {

    // Drawn under the text at the view scale; when null, only the gray fill shows.
    private Bitmap bgBitmap;

    private OnClickEditTextListen clickEditTextListen;

    public RotateableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Once getDrawingCacheBitmap sets it, drawing skips the handle image.
    private Boolean isSave = false;
    // The gesture mode chosen on ACTION_DOWN; ACTION_UP clears whichever one was set.
    private Boolean isMove = false;
    private Boolean isRote = false;

    // Position of the event being handled.
    private float ptx;
    private float pty;

    // rota is the angle of the drag in progress and mOffsetRota the sum of finished rotations;
    // drawing uses their sum.
    private float rota = 0;
    private float mOffsetRota = 0;
    // Text box centre from the last draw, used as the pivot for handle drags.
    private PointF center = new PointF();

    // Where the current gesture started; movement and rotation are measured from here, not from
    // the previous event.
    private float p1x = 0;
    private float p1y = 0;

    // Drag in progress, added to the committed offsets in mOffsetX and mOffsetY when drawing.
    private float dx = 0;
    private float dy = 0;

    private float mOffsetX = 0;
    private float mOffsetY = 0;

    // Only the committed vertical offset; a drag in progress is not included.
    public float getTextY() {
        return mOffsetY;
    }

    // Text height from the last draw, or 0 before any draw.
    private float TextHeight = 0;

    public float getTextH() {
        return TextHeight;
    }

    // Rotated outlines of the text box and the handle, rebuilt on each draw and read by
    // onTouchEvent.
    private Path pathMove = new Path();
    private Path pathRota = new Path();

    @Override
    public void setTextSize(float size) {
        // The size is multiplied by the scale at call time, so setScale must come first for a new
        // scale to change the text size.
        super.setTextSize(size * scale);
    }


    public void setBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
    }

    public Bitmap getDrawingCacheBitmap() {
        isSave = true;
        // The output size is fixed whatever the view's size, and isSave keeps the handle out of
        // it.
        int h = 1280;
        int w = 960;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        getBitmap(new Canvas(bitmap));
        return bitmap;
    }

    // Drawn at the view's scale on a canvas scaled back to 1, so the text keeps its size relative
    // to the picture.
    private void getBitmap(Canvas canvas) {
        canvas.scale(1 / scale, 1 / scale);
        draw(canvas, scale);
        canvas.save();
        canvas.restore();
    }

    // Factor applied to the background bitmap and to text sizes; 1 until setScale is called.
    private float scale = 1;

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        draw(canvas, scale);
    }

    private void draw(Canvas canvas, float scale) {
        // The gray fills the whole canvas first, so it covers the text that super.onDraw already
        // drew.
        canvas.drawColor(Color.GRAY);
        Paint pp = new Paint();
        if (bgBitmap != null) {
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            canvas.drawBitmap(bgBitmap, matrix, pp);
        }
        // The baseline is the offset plus one font height, so the offset marks the top of the text
        // box: with no offset and a 40-pixel font, the baseline is at y = 40.
        drawTextPortraitEN(canvas, dx + mOffsetX, dy + mOffsetY + getFontHeight2(getPaint()), getPaint(), rota + mOffsetRota, scale);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // The handle image is decoded once per view when it is built; scaleBitRect is its full source
    // area.
    private Bitmap scaleBit = BitmapFactory.decodeResource(getResources(), R.drawable.expand);
    private Rect scaleBitRect = new Rect(0, 0, scaleBit.getWidth(), scaleBit.getHeight());

    private void drawTextPortraitEN(Canvas canvas, float left, float bottom, Paint paint, float degrees, float scale) {
        // Measured with the TextView's own paint, so the width follows setTextSize.
        float textWidth = paint.measureText(getText().toString());
        float height = getFontHeight2(getPaint());
        TextHeight = height;
        Matrix matrix = new Matrix();
        // The same pivot, the text box centre, is used for the hit paths, the canvas rotation and
        // computeDegree, so touch areas match what is drawn and the handle follows the finger.
        matrix.setRotate(degrees, left + textWidth / 2, bottom - height / 2);
        RectF rectF;

        paint.setColor(Color.parseColor("#2b2b2b"));
        rectF = new RectF(left, bottom - height, left + textWidth, bottom);
        initPath(pathMove, rectF, matrix);

        paint.setColor(Color.parseColor("#442b2b2b"));
        // The handle is a 60x60 square just beyond the text box's bottom right corner and rotates
        // with it.
        rectF = new RectF(left + textWidth, bottom, left + textWidth + 60, bottom + 60);
        initPath(pathRota, rectF, matrix);

        // The handle is drawn only for the screen; export sets isSave to leave it out.
        if (!isSave) {
            canvas.rotate(degrees, left + textWidth / 2, bottom - height / 2);
            canvas.drawBitmap(scaleBit, scaleBitRect, rectF, paint);
            canvas.rotate(-degrees, left + textWidth / 2, bottom - height / 2);
        }

        paint.setColor(Color.parseColor("#FFFF00"));
        // Recomputed each draw from the unrotated box, so it matches the rotation pivot.
        center.x = ((left + left + textWidth) / 2);
        center.y = ((bottom * 2 - height) / 2);

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Coordinates are in view scale. Both onDraw and getBitmap draw at this.scale, so dividing
        // by this.scale and multiplying by the draw scale keeps them; getBitmap's canvas maps them
        // to the export.
        canvas.rotate(degrees, left / this.scale * scale + textWidth / 2, bottom / this.scale * scale - height / 2);
        paint.setColor(getCurrentTextColor());
        canvas.drawText(getText().toString(), left / this.scale * scale, bottom / this.scale * scale, paint);
        canvas.rotate(-degrees, left / this.scale * scale + textWidth / 2, bottom / this.scale * scale - height / 2);
    }

    private void initPath(Path path, RectF rectF, Matrix matrix) {
        // Corners go top left, top right, bottom right, bottom left; mapping them through the
        // rotation makes the closed path the rotated rectangle.
        float[] src = {rectF.left, rectF.top, rectF.right, rectF.top, rectF.right, rectF.bottom, rectF.left, rectF.bottom};
        matrix.mapPoints(src);
        path.reset();
        path.moveTo(src[0], src[1]);
        path.lineTo(src[2], src[3]);
        path.lineTo(src[4], src[5]);
        path.lineTo(src[6], src[7]);
        path.close();
    }

    /**
     * 按在文字上拖动为移动，按在旋转按钮上拖动为旋转
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ptx = event.getX();
        pty = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                p1x = ptx;
                p1y = pty;
                // The text box is tested first, so where it overlaps the handle a press moves the
                // text.
                if (contains(pathMove, ptx, pty)) {
                    isMove = true;
                } else if (contains(pathRota, ptx, pty)) {
                    isRote = true;
                }
                // Returning false for presses outside both areas declines the gesture, so its
                // later events do not reach this view.
                return isMove || isRote ? true : false;
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:
                if (isMove) {
                    dx = ptx - p1x;
                    dy = pty - p1y;
                } else if (isRote) {
                    // Recomputed from the press point on every move and only added up at
                    // ACTION_UP. Example: a press at center + (50, 0) and a finger at center + (0,
                    // -50) give a cross product of 50 * -50 - 0 * 0 < 0, so the result is -90, a
                    // counter-clockwise quarter turn.
                    rota = computeDegree(new PointF(p1x, p1y), center, new PointF(ptx, pty));
                    System.out.println("rota: " + rota);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                dx = ptx - p1x;
                dy = pty - p1y;
                if (isMove) {
                    isMove = false;
                    mOffsetX = mOffsetX + dx;
                    mOffsetY = mOffsetY + dy;

                    // A move that ends within 10 pixels of where it began counts as a tap and asks
                    // the listener to edit the text.
                    float distance = getDistanceOfTwoPoints(ptx, pty, p1x, p1y);
                    if (clickEditTextListen != null && distance < 10) {
                        clickEditTextListen.editText(getText().toString());
                    }
                } else if (isRote) {
                    rota = computeDegree(new PointF(p1x, p1y), center, new PointF(ptx, pty));
                    mOffsetRota = mOffsetRota + rota;
                    rota = 0;
                    isRote = false;
                }
                // The deltas are reset after being committed, so the next draw uses only the
                // stored offsets.
                dx = 0;
                dy = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 返回origin到point连线相对于向上方向顺时针的角度，范围[-180至180]
     *
     * @param point
     * @param origin
     * @return
     */
    public float computeDegree(PointF point, PointF origin) {
        // The angle from straight up comes from asin of x over distance and is then adjusted per
        // quadrant. Examples: (10, 0) from origin gives asin(1) = 90; (10, 10) gives 45, then 180
        // - 45 = 135; (0, 10), straight down, gives -180. A point equal to origin makes 0 / 0 =
        // NaN and returns 0.
        float tran_x = point.x - origin.x;
        float tran_y = point.y - origin.y;

        float degrees = 0;
        float angle = (float) (Math.asin(tran_x / (Math.sqrt(tran_x * tran_x + tran_y * tran_y))) * 180 / Math.PI);
        if (Float.isNaN(angle)) {
            return degrees;
        }
        if ((tran_x >= 0 && tran_y <= 0) || (tran_x <= 0 && tran_y <= 0)) {
            degrees = angle;
            return degrees;
        }
        if (tran_x <= 0 && tran_y >= 0) {
            degrees = -180 - angle;
            return degrees;
        }
        if (tran_x >= 0 && tran_y >= 0) {
            degrees = 180 - angle;
            return degrees;
        }

        return degrees;
    }


    /**
     * 返回以center为中心从p1转到p2的角度，范围为[-180，180]
     *
     * @param p1
     * @param center
     * @param p2
     * @return
     */
    private float computeDegree(PointF p1, PointF center, PointF p2) {

        System.out.printf("input x1(%f) and y1(%f):\n", p1.x, p1.y);
        System.out.printf("input x2(%f) and y2(%f):\n", center.x, center.y);
        System.out.printf("input x4(%f) and y4(%f):\n", p2.x, p2.y);

        double x1 = p1.x - center.x;
        double y1 = p1.y - center.y;

        double x2 = p2.x - center.x;
        double y2 = p2.y - center.y;

        double d1 = Math.sqrt((x1 * x1 + y1 * y1));
        double d2 = Math.sqrt((x2 * x2 + y2 * y2));

        // acos of the normalised dot product gives [0, 180]. For example, (10,0) then (0,10) gives
        // 90. Rounding can take the ratio just past 1 (or -1), so it is held to [-1, 1].
        double dd = ((x1 * x2 + y1 * y2) / (d1 * d2));
        dd = Math.acos(Math.max(-1, Math.min(1, dd)));

        dd = dd * 180 / Math.PI;
        //由于向量是有方向的，因此每次计算出的角度范围应该是-180到180之间
        //从p1顺时针转到p2时为正，否则为负
        double bb = (x1 * y2 - y1 * x2 > 0 ? 1 : -1);
        // The sign comes from the turn direction: with y pointing down, a positive cross product
        // is a clockwise turn on screen.
        dd = dd * bb;

        return (float) dd;

    }

    // From the top of the tallest glyphs to the descent, rounded up, plus 2 pixels of padding.
    protected int getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    public static float getFontlength(Paint paint, String str) {
        return paint.measureText(str);
    }

    // 返回指定笔的文字高度
    public static float getFontHeight2(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so both parts add up: an ascent of -30 and a descent of 8 give 38.
        return fm.descent - fm.ascent;
    }

    // 返回指定笔离文字顶部的基准距离

    public static float getFontLeading(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Leading plus the height above the baseline.
        return fm.leading - fm.ascent;
    }

    /**
     * 取两个点之间的距离：
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     * @return
     */
    private float getDistanceOfTwoPoints(float x1, float y1, float x2, float y2) {
        float xx = x1 - x2;
        float yy = y1 - y2;

        return (float) Math.sqrt(xx * xx + yy * yy);
    }

    // A Region clipped to the path's integer bounds turns the polygon into pixels; the point is
    // truncated to int before the test.
    private boolean contains(Path path, float x, float y) {
        RectF r = new RectF();
        path.computeBounds(r, true);

        Region region = new Region();
        region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
        return region.contains((int) x, (int) y);
    }

    public void setOnClickEditTextListen(OnClickEditTextListen clickEditTextListen) {
        this.clickEditTextListen = clickEditTextListen;
    }

    // Receives the current text when the text is tapped.
    public interface OnClickEditTextListen {
        public void editText(String text);
    }

}
