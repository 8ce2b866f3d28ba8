/*
 * Small popup with three image buttons on a white 256×84 background, placed around a given point.
 * Tapping a button records its view id (1, 2 or 3) and cancels the dialog, and the caller reads
 * the choice back through getSelect. A touch outside the buttons cancels without touching the
 * stored id, so getSelect returns 0 if no button was ever pressed.
 */
package com.garderio.photopuzzle.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;

public class DialogHandle extends Dialog implements android.view.View.OnClickListener{

	private LinearLayout layout;
	private AdaptScreenUtils screenUtil;
	private View diabg;
	private Button btn1,btn2,btn3;
	private Context context;
	public DialogHandle(Context context, int theme,int[] point) {
		super(context,theme);
		this.context = context;
		findview();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// point is {x, y}; subtracting half of screenUtil.getW() and screenUtil.getH() centres the
		// window on it.
		lp.x = point[0] - screenUtil.getW() / 2;
		lp.y = point[1] - screenUtil.getH() / 2;
		dialogWindow.setAttributes(lp);
	}
    private void findview(){
    	layout = new LinearLayout(context);
    	RelativeLayout r1 = new RelativeLayout(context);
    	screenUtil = new AdaptScreenUtils(context);
		diabg = new View(context);
		diabg.setBackgroundColor(Color.WHITE);
		// These ids are the values getSelect later returns, read back in onClick from the clicked
		// view.
		btn1 = new Button(context);btn1.setId(1);btn1.setOnClickListener(this);
		btn2 = new Button(context);btn2.setId(2);btn2.setOnClickListener(this);
		btn3 = new Button(context);btn3.setId(3);btn3.setOnClickListener(this);
	  	screenUtil.addView(diabg, new float[]{0, 0, 256, 84},r1);
	  	screenUtil.addView(btn1, R.drawable.ic_xz, new float[]{4, 2, 80, 80}, r1);
	  	screenUtil.addView(btn2, R.drawable.ic_th, new float[]{88, 2, 80, 80}, r1);
	  	screenUtil.addView(btn3, R.drawable.ic_mh, new float[]{172, 2, 80, 80}, r1);
	  	layout.addView(r1);
	  	setContentView(layout);
    }
 
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        cancel();
        return super.onTouchEvent(event);
    }
    /**
     * Starts at 0 and only onClick changes it, so a later cancel by touch leaves the last choice
     * in place.
     */
    private int id ;
    public int getSelect(){
    	return id;
    }
    @Override
	public void onClick(View v) {
		// Stored before cancel, so the choice is already set by the time the dialog is cancelled.
		id = v.getId();
     	cancel();
	}
    
}
