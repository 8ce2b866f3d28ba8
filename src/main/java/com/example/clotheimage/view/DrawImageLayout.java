/*
 * Hosts stacked image children, each drawn through its own matrix, and lets the user select one by
 * touch, drag it with one finger, and scale or rotate it with two. It can also flatten the
 * background and all images onto a fixed 960x1280 bitmap. addSuccess posts a message to the
 * handler, and handleMessage calls addImage. addImage detaches the delete button, adds the new
 * image as the selected child with the next priority, then re-attaches the button. On touch,
 * actionDown and order hit-test from the topmost child, and actionMove rebuilds the selected
 * child's mMatrix from its savedMatrix snapshot. topImageInfo, touchPoint1/2, Begin,
 * isNewBaseline, preLength/preAngle and autoPriority carry state between touch events.
 */
package com.example.clotheimage.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.utils.LogUtil;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class DrawImageLayout extends FrameLayout implements onImageMoveListener, View.OnFocusChangeListener {

	/**
	 * 展示所有试穿模式
	 */
	public static final int IMAGE = 0x00;

	/**
	 * 编辑模式
	 */
	public static final  int EDIT = 0x01;


	/**
	 * Value of Message.what that handleMessage treats as a loaded image ready to add.
	 */
	private  final int MESSAGE_TYPE_LOADIMAGE_SUCCESS = 0;//读取图片成功

	/**
	 * Child view tagged DELETE_TAG. It is parked at translation (-150,-150) while nothing is
	 * selected, and reflushXY moves it next to the selected image.
	 */
	private MyImageView delBtn;

	/**
	 * An autoboxed Integer compared with equals, so any child whose tag equals Integer 200 is
	 * treated as the delete button: getBitmap and order skip it.
	 */
	private final static Object DELETE_TAG = 200;

	/**
	 * Kept by both background setters because getBitmap casts it to BitmapDrawable. It must be a
	 * BitmapDrawable and must be set before getDrawingCacheBitmap runs.
	 */
	private Drawable background;

	//当前触摸点的X，Y位置
	private float touchX = 0.0f;
	private float touchY = 0.0f;
	//触摸点与View位置之差（X，Y）
	private float offsetX = 0.0f;
	private float offsetY = 0.0f;

	private String tag = this.getClass().getSimpleName();
	/**
	 * Result of the last hit test in actionDown. It gates the matrix push and invalidate at the
	 * end of onTouchEvent.
	 */
	private Boolean isSelectChild = false;

	/**
	 * Created with the no-argument constructor, so it uses the Looper of the thread that
	 * constructs the layout, and addImage runs on that thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_TYPE_LOADIMAGE_SUCCESS:
				// Only messages with arg1 == 0 add an image. Each message carries its own image.
				if (msg.obj != null && msg.arg1 == 0) {
					addImage((ImageInfo) msg.obj);
					break;
				}
			}
		}
	};

	//置顶处理权重
	private int autoPriority = 0;
    /**
     * The currently selected image, or null. It is set by addImage and actionDown, and cleared by
     * moveDelBtn2Del, clearDrawBorder and the delete click.
     */
    private OnMyView topImageInfo = null;


    //取消旋转
    private float[] rotalP = null;
    private float[] rotalP_2 = null;
    private float[] rotalC = null;

    //图片缩放
	//保留原始指两点之间的距离,贴图缩放前两值之间的距离
	private float preLength = 480;
	/**
	 * preLength and length hold the distance between the two fingers at the previous and current
	 * move; the scale factor is derived from them.
	 */
	private float length = 480;
	private float preAngle = 0.0f;
    private float angle = 0.0f;
    /**
     * When true, the next two-finger move reloads preLength and preAngle from the event, so that
     * move starts with scale 1 and no rotation. Both up actions set it back to true.
     */
    private boolean isNewBaseline = true;

	//第一次点击
	private boolean Begin = true;
	/**
	 * Last accepted positions of pointer 0 and pointer 1. Moves of less than 5 px from these are
	 * ignored as jitter.
	 */
	private float[] touchPoint1;
	private float[] touchPoint2;

    private Boolean isChildOnTouch = true;

    /**
     * The output size is fixed at 960x1280 whatever the view's size, and children are drawn with
     * their own matrices in that bitmap's pixel space.
     */
    public Bitmap getDrawingCacheBitmap(){
        Bitmap targetImage = Bitmap.createBitmap(960, 1280, Bitmap.Config.ARGB_8888);
        Canvas magicCanvas = new Canvas(targetImage);
        getBitmap(magicCanvas);
        return targetImage;
    }


    /**
     * Fills with gray, draws the background bitmap unscaled at the origin, then draws each tagged
     * child except the delete button in child order. Later-added children therefore paint over
     * earlier ones. Children with a null tag are skipped, and every other child is cast to
     * MyImageView.
     */
    private void getBitmap(Canvas canvas) {
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        canvas.drawBitmap(((BitmapDrawable) background).getBitmap(), new Matrix(), paint);

        for (int i = 0, z = getChildCount(); i < z; i++) {
            View view = this.getChildAt(i);
            if (view != null && view.getTag() != null && !view.getTag().equals(DELETE_TAG)) {
                MyImageView myImageView = (MyImageView) view;
                canvas.drawBitmap(myImageView.getImageBitmap(), myImageView.getmMatrix(), paint);
            }
    }
        canvas.save();
        canvas.restore();
    }


	@SuppressWarnings("deprecation")
	@Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        this.background = background;
    }

	@SuppressWarnings("deprecation")
	@Override
	@Deprecated
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		this.background = background;
	}

    /**
     * f divides the 60 px button size, so f=0.5 gives a 120x120 delete button. The button becomes
     * the first child and starts parked off-screen.
     */
    public DrawImageLayout(Context context, float f) {
        super(context);

        touchPoint1 = new float[2];
		touchPoint2 = new float[2];

        //初始化删除图片
        delBtn = new MyImageView(context);
        delBtn.setTag(DELETE_TAG);
        delBtn.setBackgroundResource(R.drawable.eff_shanchu);
        LayoutParams lp1 = new LayoutParams((int) (60 / f), (int) (60 / f));
        this.addView(delBtn, lp1);
        this.moveDelBtn2Del();

        delBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
		        // The button is shown only while an image is selected: reflushXY moves it only
		        // when topImageInfo is set, and moveDelBtn2Del parks it whenever the selection is
		        // cleared. The click therefore removes the selected image view.
		        View v = topImageInfo.getThisView();
		        removeView(v);
		        moveDelBtn2Del();
		        topImageInfo = null;
			}
		});
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LogUtil.i(tag, "onAttachedToWindow()");
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	/**
	 * 清空一级菜单下触发的所有ChildView
	 * */
	public void removeAllAddViews(){
		// Matching children are collected first and removed afterwards, because removing inside
		// the index loop would shift later indices. Only null-tagged children and those tagged
		// Integer 100 stay. The delete button goes too, and addImage re-attaches it. Resetting
		// autoPriority restarts the priority numbering for new images.
		ArrayList<View> list = new ArrayList<View>();
		for(int i = 0, z = getChildCount(); i < z; i++){
			View v = getChildAt(i);
			if(v!=null && v.getTag()!=null && !v.getTag().equals(100)){
				list.add(v);
			}
		}
		
		for (int i = 0, z = list.size(); i < z; i++) {
			removeView(list.get(i));
		}
		moveDelBtn2Del();
		autoPriority = 0;
	}
	
	/**
	 * Uses the same two-pass removal, but does not reset autoPriority, so later images keep
	 * getting higher numbers.
	 */
	public void removeAllViewsByTag(Object tag){
		ArrayList<View> list = new ArrayList<View>();
		for(int i = 0, z = getChildCount(); i < z; i++){
			View v = getChildAt(i);
			if(v!=null && v.getTag()!=null && v.getTag().equals(tag)){
				list.add(v);
			}
		}
		
		for (int i = 0, z = list.size(); i < z; i++) {
			removeView(list.get(i));
		}
		moveDelBtn2Del();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	/**
	 * 删除DelBtn
	 * */
	private void moveDelBtn2Del(){
		// Parking the button also drops the selection. Callers such as order and clearDrawBorder
		// rely on this side effect.
		delBtn.setTranslationX(-150);
		delBtn.setTranslationY(-150);
        topImageInfo = null;
	}

	@Override
	public void reflushXY(float x, float y) {
		if(topImageInfo!=null){
			delBtn.setX(x);
			delBtn.setY(y);
		}
	}
	
	/**
	 * Resets this layout's own translation and scale; the children's matrices are left unchanged.
	 */
	public void ResetMatrix(){
		this.setTranslationX(0);
		this.setTranslationY(0);
		this.setScaleX(1);
		this.setScaleY(1);
	}

    private void addImage(ImageInfo imageInfo) {
		LogUtil.i(tag, "loadImage()");

		// Detaching the button here and re-adding it at the end keeps it as the last child, so it
		// is drawn above every image.
		this.removeViewToTop_del();
		
		if(imageInfo == null){
			return;
		}
		
		MyImageView iv = new MyImageView(super.getContext());
        // The new image gets the highest priority so far, which makes findOnMyView pick it.
        iv.setPriority(autoPriority++);
		LogUtil.i(tag, "loadImage() -- bit:" + imageInfo.getBit());

        iv.setImageBitmap(imageInfo.getBit());

        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Un-highlights every child and nulls topImageInfo before the new image takes the
		// selection.
		this.clearDrawBorder();
		this.topImageInfo = iv;

		// preX/preY hold the image centre on screen; for example x=100 and width=200 give
		// preX=200.
		float preX = imageInfo.getX() + imageInfo.getWidth()/2;
		float preY = imageInfo.getY() + imageInfo.getHeight()/2;

        iv.setPreX(preX);
        iv.setPreY(preY);
        iv.setmWidth(imageInfo.getWidth());
        iv.setmHeight(imageInfo.getHeight());
        iv.setTag(imageInfo.getTag());
        iv.setLayoutParams(lp);

        iv.setDrawBorder(true);
        iv.setOnImageMoveListener(this);

        LogUtil.i(tag, "loadImage() -- preX:" + preX + ";preY:" + preY);

        // The view fills the parent, so position comes only from the matrix translation to (x,y).
        // The image matrix is copied from mMatrix so drawing and hit testing agree from the start.
        iv.getmMatrix().postTranslate(imageInfo.getX(), imageInfo.getY());
		iv.getImageMatrix().set(iv.getmMatrix());
		
		this.addView(iv, lp);
        this.topImageInfo.setImageMatrix(this.topImageInfo.getmMatrix());
		this.invalidate();
		
		this.removeViewToTop_add();
	}
	
	/**
	 * 将DelBtn置后，以组织DelBtn捕获多点触控中除了原始点的触发事件。
	 * */
	private void removeViewToTop_del(){
		// With no children, the button is first attached and parked, which also clears
		// topImageInfo, and is then detached below.
		if(this.getChildCount() == 0){
			this.addView(delBtn);
			this.moveDelBtn2Del();
		}
		this.removeView(delBtn);
	}
	
	/**
	 * 将DelBtn置前，便于显示
	 * */
	private void removeViewToTop_add(){
		if(delBtn!=null){
			this.addView(delBtn);
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// On gaining focus, the selected image refreshes its location and is drawn with its border
		// again.
		if(hasFocus){
			if(this.topImageInfo!=null){
				this.topImageInfo.setDrawBorder(false);
			}
			this.topImageInfo.reflushLoc();
			this.topImageInfo.setDrawBorder(true);
		}
	}
	
	/**
	 * Every tagged child is cast to OnMyView, the delete button included. The selection is cleared
	 * even when there are no children.
	 */
	public void clearDrawBorder(){
		for(int i = 0, z = this.getChildCount(); i < z; i++){
			if(this.getChildAt(i).getTag() != null){
				((OnMyView)this.getChildAt(i)).setDrawBorder(false);
				this.moveDelBtn2Del();
			}
		}
        this.topImageInfo = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(isChildOnTouch){
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				LogUtil.d(tag, "onTouchEvent() -- 第一根手指点下...");//ACTION_DOWN
				// Returning false on ACTION_DOWN when no image was hit means, by Android's
				// dispatch rules, that this layout gets no further events of this gesture.
				if(!this.actionDown(event)){
					if(topImageInfo!=null){
						topImageInfo.setDrawBorder(false);
						moveDelBtn2Del();
					}
					return false;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			//多点触控
                if(topImageInfo==null){
                    return false;
                }
                // Snapshots the matrix when the second finger lands, so the two-finger gesture
                // works from the current pose.
                topImageInfo.getSavedMatrix().set(topImageInfo.getmMatrix());

                touchPoint2[0] = event.getX(1);
                touchPoint2[1] = event.getY(1);

                topImageInfo.setMood(2);
                LogUtil.d(tag, "onTouchEvent() -- 副手指点下... p2[0]:"+touchPoint2[0]+"; p2[1]:"+touchPoint2[1]);
			break;
			case MotionEvent.ACTION_UP:
	            if(topImageInfo==null){
	                return false;
	            }
	            LogUtil.d(tag, "onTouchEvent() -- 手指头抬起..");
	            offsetX = 0;
	            offsetY = 0;
	            // Mood 4 on up, like mood 3 on pointer up, matches neither branch of actionMove,
	            // so moves are ignored until the next down sets mood 1.
	            topImageInfo.setMood(4);
	            topImageInfo.reflushLoc();

	            //数据归位
	            Begin = false;
				isNewBaseline = true;

	            return true;
			case MotionEvent.ACTION_POINTER_UP:
				//多点触控
	            if(topImageInfo==null){
	                return false;
	            }
	            topImageInfo.setMood(3);

	            LogUtil.d(tag, "onTouchEvent() -- 副手指头抬起..");

	            //数据归位
	            Begin = false;
				isNewBaseline = true;

	            return true;
			case MotionEvent.ACTION_MOVE:
				LogUtil.d(tag, "onTouchEvent() -- ACTION_MOVE..");
	            // actionMove returns true only when a move is dropped as jitter. In that case the
	            // refresh below is skipped.
	            boolean b = actionMove(event);
	            if(b)return b;
			break;
			default:
			break;
	        }
			if(isSelectChild){
				LogUtil.i(tag, "onTouchEvent() -- 开始刷新..");
		        if(topImageInfo==null){
		            return false;
		        }
		        // Pushes the edited mMatrix into the view's image matrix; order also hit-tests
		        // against that image matrix.
		        topImageInfo.setImageMatrix(topImageInfo.getmMatrix());
				invalidate();
			}
		}
		LogUtil.i(tag, "onTouchEvent2() -- 开始刷新..");

		return true;
	}
	
	/**
	 * Mood 1 with Begin set means a one-finger drag, and mood 2 means a two-finger scale and
	 * rotate. Both branches edit the selected image's mMatrix. The method returns false after real
	 * work so onTouchEvent goes on to refresh.
	 */
	private boolean actionMove(MotionEvent event) {
        if(topImageInfo==null){
            return false;
        }
		if(Begin && topImageInfo.getMood() == 1){

            LogUtil.d(tag, "onTouchEvent() -- ACTION_MOVE.." + this.spacingSingle(event.getX(0), event.getY(0), touchPoint1[0], touchPoint1[1]));
            if(this.spacingSingle(event.getX(0), event.getY(0), touchPoint1[0], touchPoint1[1]) < 5){
					return true;
			}
			touchPoint1[0] = event.getX(0);
			touchPoint1[1] = event.getY(0);

			touchX = event.getX();
			touchY = event.getY();

            // The matrix goes back to the down-time snapshot. getT then pins the image centre
            // (mWidth/2, mHeight/2) at finger position plus offset, and postTranslate adds the
            // centre's change since the last accepted move.
            topImageInfo.getmMatrix().set(topImageInfo.getSavedMatrix());

            rotalP = this.rotalPoint(new float[] { touchX, touchY }, topImageInfo.getPreX(), topImageInfo.getPreY(), topImageInfo.getmMatrix());

            rotalC = this.getT(topImageInfo.getmWidth()/2.0f,topImageInfo.getmHeight()/2.0f, touchX + offsetX,touchY + offsetY, topImageInfo.getmMatrix());

            float oldPreX = topImageInfo.getPreX();
            float oldPreY = topImageInfo.getPreY();
            // offsetX keeps the grab point fixed relative to the centre. For example, a centre at
            // 200 grabbed at 150 gives an offset of 50, and a finger at 180 then puts the centre
            // at 230.
            topImageInfo.setPreX(touchX + offsetX);
            topImageInfo.setPreY(touchY + offsetY);
            //以半迪卡尔坐标系原点为参照点
            topImageInfo.getmMatrix().postTranslate((topImageInfo.getPreX()-oldPreX), (topImageInfo.getPreY()-oldPreY));

            LogUtil.i(tag, "actionMove() -- topImageInfo.getPreX() - oldPreX:" + (topImageInfo.getPreX()-oldPreX)
					+ ";" + "  topImageInfo.getPreY() - oldPreY:" + (topImageInfo.getPreY()-oldPreY));

            topImageInfo.transFrame((topImageInfo.getPreX()-oldPreX), (topImageInfo.getPreY()-oldPreY));
            LogUtil.e(tag, "actionMove() -- top width:" + topImageInfo.getmWidth() + ";  top height:" + topImageInfo.getmHeight());
        }
		
		if(topImageInfo.getMood() == 2){

            float s1 = this.spacingSingle(event.getX(0), event.getY(0), touchPoint1[0], touchPoint1[1]);
			float s2 = this.spacingSingle(event.getX(1), event.getY(1), touchPoint2[0], touchPoint2[1]);
			// The move is ignored only when both fingers stayed within 5 px.
			if(s1 < 5 && s2 < 5){
				return true;
			}
			touchPoint1[0] = event.getX(0);
			touchPoint1[1] = event.getY(0);
			touchPoint2[0] = event.getX(1);
			touchPoint2[1] = event.getY(1);

            rotalP = this.rotalPoint(new float[]{event.getX(0), event.getY(0)}, topImageInfo.getPreX(), topImageInfo.getPreY(), topImageInfo.getmMatrix());
            rotalP_2 = this.rotalPoint(new float[] { event.getX(1),event.getY(1) }, topImageInfo.getPreX(), topImageInfo.getPreY(), topImageInfo.getmMatrix());
            
            if(Math.abs(rotalP[0]-topImageInfo.getPreX()) < topImageInfo.getmWidth()/2.0f
            		&&
            	Math.abs(rotalP[1]-topImageInfo.getPreY()) < topImageInfo.getmHeight()/2.0f
            			&&
               Math.abs(rotalP_2[0]-topImageInfo.getPreX()) < topImageInfo.getmWidth()/2.0f
            			&&
               Math.abs(rotalP_2[1]-topImageInfo.getPreY()) < topImageInfo.getmHeight()/2.0f
            			
            		){
            }
			if (isNewBaseline) {
				preLength = spacing(event);
				preAngle = angle(event);
				isNewBaseline = false;
			}
			// 得到两个手指间的距离与角度
			length = spacing(event);
            angle = angle(event);
            LogUtil.i(tag,"actionMove() " +
                    "旋转角度:" + angle + "，"+preAngle+
                    "，长度:" + length + "，"+preLength+"，" +
                    "spacing:" + spacingSingle(event.getX(0), event.getY(0), touchX, touchY) + "," +
                    "Cos:" + Math.abs(preAngle - angle) + "," +
                    "Length:" + Math.abs(preLength - length));


            float width = topImageInfo.getmWidth();
            float height = topImageInfo.getmHeight();
            LogUtil.i(tag, "actionMove() -- "+ "width:" + width + "; "+ "height:" + height);
            if (length - preLength != 0) {
				//两手指移动距离 距离大的则更大
				float s = (length - preLength) / length + 1;
                topImageInfo.getmMatrix().postScale(s, s, topImageInfo.getPreX(), topImageInfo.getPreY());
                topImageInfo.scalFrame(s);
			}
			
			// angle() returns 0 to 180 degrees, so a line crossing horizontal jumps from near 180
			// to near 0. The band test and the 15-degree step limit drop such jumps, for example
			// 170 to 10.
			if(Math.abs(angle) > 5 && Math.abs(angle) < 177 && Math.abs(angle - preAngle) < 15){
                // postRotate without a pivot turns about the origin, so getT then moves the
                // translation so the centre lands back on (preX, preY). width and height were read
                // before scalFrame.
                topImageInfo.getmMatrix().postRotate((angle - preAngle));
				
				this.getT(width/2,height/2,topImageInfo.getPreX(), topImageInfo.getPreY(), topImageInfo.getmMatrix());

                topImageInfo.rotateFrame(width, height);
			}
			
			// Each applied step becomes the new baseline, so scale and rotation build up step by
			// step.
			preAngle = angle;
			preLength = length;
		}
		return false;
	}
	
	private boolean actionDown(MotionEvent event) {
		LogUtil.d(tag, "actionDown() -- down..");
        if(topImageInfo!=null){
			LogUtil.i(tag, "actionDown() -- topImageInfo.getPreX() :" + topImageInfo.getPreX() + ";topImageInfo.getPreY():"+topImageInfo.getPreY());
        }
        // order hit-tests and raises the hit child to the top priority, so findOnMyView then
        // returns that child.
        isSelectChild = this.order(event);
        if(isSelectChild){
            topImageInfo = findOnMyView();
        	LogUtil.i(tag, "actionDown() -- top width:"	+ topImageInfo.getmWidth() + ";  top height:"+ topImageInfo.getmHeight());
			touchX = event.getX();
			touchY = event.getY();
            // Offset from the finger to the image centre, used by actionMove to keep the grab
            // point fixed.
            offsetX = topImageInfo.getPreX() - event.getX();
            offsetY = topImageInfo.getPreY() - event.getY();
			LogUtil.i(tag, "actionDown() -- this.X :" + touchX + ";this.Y:" + touchY +";CX:" + offsetX +";CY:"+ offsetY);
            // The down-time matrix that every one-finger move starts from.
            topImageInfo.getSavedMatrix().set( topImageInfo.getmMatrix());
			Begin = true;

			touchPoint1[0] = event.getX();
			touchPoint1[1] = event.getY();
            topImageInfo.setMood(1);
		}
		return isSelectChild;
	}
	
	/**
	 * Picks the tagged child with the highest priority above 0. If none is above 0, child 0 is
	 * returned.
	 */
	private OnMyView findOnMyView(){
		int index = 0;
		int priority = 0;
		
		for(int i = 0, z = this.getChildCount(); i < z; i++){
			if(this.getChildAt(i).getTag() != null){
				OnMyView temp = (OnMyView) this.getChildAt(i);
				
				if(temp.getPriority() > priority){
					priority = temp.getPriority();
					index = i;
				}
			}
		}
		
		return (OnMyView)this.getChildAt(index);
	}

	public void addSuccess(ImageInfo imageInfo, int from){
		LogUtil.i(tag, "loadSuccess() -- bitmap:" + imageInfo);

		if(imageInfo!=null){
			LogUtil.i(tag, "loadSuccess() -- bitmap.length is:1");
		}else{
			LogUtil.i(tag, "loadSuccess() -- bitmap.length is:0");
		}
			// The message is posted even when imageInfo is null; handleMessage then adds nothing.
			// The image is added later on the handler's thread.
			Message msg = handler.obtainMessage();
			msg.what = MESSAGE_TYPE_LOADIMAGE_SUCCESS;
			msg.obj = imageInfo;

			msg.arg1 = from;
			handler.sendMessage(msg);
	}

	public void addSuccess(ImageInfo imageInfo){
		addSuccess(imageInfo, 0);
	}

	/**
	 * 保持旋转角度不变，旋转缩放至p1(x,y)坐标
	 * 获取新的矩阵，并返回平移向量
	 * */
	public float[] getT(float x,float y,float x2,float y2,Matrix matrix){
		// Keeps the scale, rotation and skew, and sets the translation so local (x,y) maps to
		// (x2,y2). For example, with an identity linear part, x=100, y=50, x2=300 and y2=250 give
		// (200,200). Indices 2 and 5 are the translation entries, and the matrix is modified in
		// place.
		float[] f = new float[2];
		float[] values = new float[9];
		matrix.getValues(values);
		
		//平移向量通解
		float tx = x2 - values[Matrix.MSCALE_X] * x - values[Matrix.MSKEW_X] * y;  
		float ty = y2 - x * values[Matrix.MSKEW_Y]  - y * values[Matrix.MSCALE_Y]; 
		//旋转，放大和缩小参数不变，更改平移向量
		values[2]= tx;
		values[5]= ty;
		
		matrix.setValues(values);
		
		f[0]=tx;
		f[1]=ty;
		return f;
	}

	public float[] rotalPoint(float[] p1,float x,float y,Matrix matrix){
		float[] re = new float[2];
		float[] matrixArray = new float[9];
		matrix.getValues(matrixArray);
		LogUtil.i(tag, "rotalPoint() -- matrixArray[0]: " + matrixArray[0] + "; "+ "matrixArray[1] :" + matrixArray[1] + "; "+ "matrixArray[2] :" + matrixArray[1]);
		LogUtil.i(tag, "rotalPoint() -- matrixArray[3]: " + matrixArray[3] + "; "+ "matrixArray[4] :" + matrixArray[4] + "; "+ "matrixArray[5] :" + matrixArray[5]);
		
		//获取两点间坐标之差
		float a = p1[0]-x;
		float b = p1[1]-y;
		//矩阵乘法
		re[0]= matrixArray[0] *a - matrixArray[1] * b + x; 
		re[1]= -a * matrixArray[3] + matrixArray[4] *b + y;
		LogUtil.i(tag, "rotalPoint() -- re[0]: " + re[0] + "; "+ "re[1] :" + re[1] + "; "+ "a :" + a + "; "+ "b:" + b + ";" + "X:" + x + ";" + "Y:" + y);

		return re;
	}
	

	
	/**
	 * 
	 * 两点间距离
	 * */
	private float spacing(MotionEvent event) {
		// Distance between pointer 0 and pointer 1; callers need at least two pointers.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 求中点 暂时不用
	 * */
	private void midPoint(Point point, MotionEvent event) {
		// Coordinates are truncated before averaging: x values of 3.7 and 5.9 give (3+5)/2 = 4.
		int x = (int) event.getX(0) + (int) event.getX(1);
		int y = (int) event.getY(0) + (int) event.getY(1);
		point.set(x / 2, y / 2);
	}
	
	/**
	 * 获取一点到另一点距离
	 * */
	private float spacingSingle(float x1,float y1,float x2,float y2) {
		// Plain Euclidean distance; actionMove compares it with 5 px as the jitter threshold.
		float x = x1 - x2;
		float y = y1 - y2;
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 获取两点连线的角度（度）
	 * */
	private float angle(MotionEvent event) {
		float cos = 0;
		// dx*dy > 0 gives acos(|dx|/d) in 0 to 90 degrees, and dx*dy < 0 gives acos(-|dx|/d) in 90
		// to 180 degrees. For example, dx=dy=10 gives 45, and dx=10, dy=-10 gives 135.
		if ((event.getX(0) - event.getX(1)) * (event.getY(0) - event.getY(1)) > 0) {
			cos = Math.abs(event.getX(0) - event.getX(1)) / spacing(event);
			cos = (float) ((float) Math.acos(cos) / Math.PI * 180);
		} else if (
				(event.getX(0) - event.getX(1))
		*(event.getY(0) - event.getY(1)) < 0) {
			cos = -Math.abs(event.getX(0) - event.getX(1)) / spacing(event);
			cos = (float) ((float) Math.acos(cos) / Math.PI * 180);
		} else if (event.getX(0) - event.getX(1) == 0) {
			cos = 90;
		} else if (event.getY(0) - event.getY(1) == 0) {
			cos = 0;
		} else {
			cos = 45;
		}
		
		return cos;
	}
	public float[] scale(float cx, float cy, float x, float y,Matrix matrix){
		float[] f= new float[9];
		matrix.getValues(f);
		// Keeps the linear part and sets the translation to (x-cx, y-cy); for example, x=300 and
		// cx=100 give tx=200.
		float tx=x-cx;
		float ty=y-cy;
		//以半迪卡尔坐标系原点为参照点
		f[2]=tx;
		f[5]=ty;
		
		matrix.setValues(f);
		return new float[]{tx,ty};
	}
	/**
	 * 矩阵铺平
	 * */
	public void setToO(Matrix matrix){
		float[] f = new float[9];
		matrix.getValues(f);
		// Zeroing both translation entries makes the matrix map the origin to itself.
		f[2]=0;
		f[5]=0;
		matrix.setValues(f);
	}
	
	//锁定子类选中状态(点击穿透)
    public Boolean order(MotionEvent event) {
		LogUtil.i(tag, "order() -- event.x:" + event.getX() + ";" + "event.y:" + event.getY());
		// Scanning from the last child downward tests the image drawn on top first, so the topmost
		// hit wins.
		for (int i = this.getChildCount() - 1; i > -1; i--) {
			
			Object tagView = this.getChildAt(i).getTag();
			
			LogUtil.i(tag, i + ": order() -- tagView:" + tagView);

			if(tagView == null || tagView.equals(DELETE_TAG))
				continue;

			OnMyView temp = (OnMyView) this.getChildAt(i);

			if(tagView.equals(delBtn))
				continue;

			LogUtil.i(tag, "order() -- i:" + i + ";  width:"+ temp.getmWidth() + "; height:" + temp.getmHeight());

			// 调用同一矩阵容易计算  
			float transformedX = 0;
			float transformedY = 0;

			transformedX = event.getX();
			transformedY = event.getY();

			float[] dst = new float[2];
			float[] src = new float[]{ transformedX, transformedY };
			Matrix invertM = new Matrix();
			// The inverse image matrix maps the touch into the child's own pixel coordinates, and
			// the hit test then checks the rectangle from 0 to mWidth and 0 to mHeight.
			if (temp.getImageMatrix().invert(invertM)) {  
				invertM.mapPoints(dst, src);
			}

			boolean isSelect = false;
			
			float[] f = new float[9];
			temp.getImageMatrix().getValues(f);

            LogUtil.i(this.tag, "order()"+" -- dst[0]:"+ dst[0] +" dst[1]:"+ dst[1]+"; tx:"+transformedX+"; ty:"+transformedY);
            LogUtil.i(this.tag, "order() -- myView.getmWidth:"+ temp.getmWidth()+" myView.getmHeight:"+ temp.getmHeight() +" dst[0]:"+ dst[0] +" dst[1]:"+ dst[1] );

			if(dst[0] >= 0 &&
					dst[0] <= temp.getmWidth() &&
					dst[1] >= 0 && 
					dst[1] <= temp.getmHeight()){
				isSelect = true;
			}

			LogUtil.i(this.tag,"order() -- isSelect:" + isSelect);
			
			LogUtil.i(this.tag, "order() -- temp.getPreX():" +temp.getPreX() +"; temp.getPreY():"+temp.getPreY());
			
			LogUtil.d(this.tag, "order() -- width*scale:" +temp.getmWidth()*f[0]+ ";" +
					" height*scale:"+temp.getmHeight()*f[0]+ ";" +
					" scale:"+f[0]);
			
			if(isSelect){

				// Priorities above the hit child's are lowered by one to close its gap, and the
				// hit child then takes autoPriority++. For example, with 0, 1, 2 and autoPriority
				// 3, hitting the 0 yields 0, 1 and 3 for the selected image. Each border is
				// cleared along the way.
				for (int childIndex = getChildCount() - 1; childIndex > - 1; childIndex--){
					if(getChildAt(childIndex).getTag() != null){
						OnMyView ovl = (OnMyView) getChildAt(childIndex);
						if(ovl.getPriority() > temp.getPriority()){
							ovl.setPriority(ovl.getPriority()-1);
						}
						ovl.setDrawBorder(false);

						this.moveDelBtn2Del();
					}
				}

				temp.setPriority(autoPriority++);
				temp.setDrawBorder(true);

				temp.reflushLoc();
				return isSelect;
			}
		}
		return false;
	}
}
