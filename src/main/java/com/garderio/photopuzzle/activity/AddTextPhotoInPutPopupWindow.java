/*
 * Builds a full-screen popup that lets the user type and style a photo caption. It inflates the
 * same input layout and holds its own click, touch and text-change handling. Each edit and each
 * style setter writes directly into the shared static rotate view on AddTextPhotoActivity. The
 * confirm button passes the final text to an OnTextChange callback and closes the popup. The mode
 * toggle switches between the keyboard and a three-page style panel, and MoveTextY keeps the
 * preview above the edit box.
 */
package com.garderio.photopuzzle.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.AddTextPhotoAdapter;
import com.garderio.photopuzzle.adapter.AddTextPhotoAdapter2;
import com.garderio.photopuzzle.utils.InputMethodUtils;
import com.garderio.photopuzzle.utils.LogUtil;

public class AddTextPhotoInPutPopupWindow extends PopupWindow
        implements View.OnTouchListener,
                   View.OnClickListener,
                   TextWatcher {

    private final View view;
    private EditText edt;
    private AddTextPhotoAdapter mAdapter;
    private ViewPager mPager;
    private TextView goto_first, goto_last, goto_second;
    private ImageView chanMode;
    private LinearLayout linearLayoutTouchDis, linearLayout;
    private Context mContext;
    private FragmentManager mFm;
    /**
     * Receives the confirmed text. It may be null, in which case confirming does not dismiss the
     * popup.
     */
    private OnTextChange mOnTextChange;

    /**
     * Callback that gets the final text when the user confirms.
     */
    protected interface OnTextChange {
        void onTextChange(String text);
    }

    public AddTextPhotoInPutPopupWindow(final Context context, FragmentManager fm, OnTextChange l,
                                        String text) {
        // 加载布局并设置给PopupWindow
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.activity_addtxt_input, null);
        mContext = context;
        mFm = fm;
        mOnTextChange = l;

        // The popup is full screen and focusable, so the edit box can take the keyboard. The
        // background is transparent so the screen underneath stays visible.
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        edt = (EditText) view.findViewById(R.id.editText1);
        chanMode = (ImageView) view.findViewById(R.id.ImageView1);
        // ImageView2 is the confirm button, and ImageView1 (chanMode) is the mode toggle; both go
        // to onClick.
        ImageView ok = (ImageView) view.findViewById(R.id
                .ImageView2 );
        linearLayoutTouchDis = (LinearLayout) view.findViewById(R.id.linearLayout2);
        linearLayout = (LinearLayout) view.findViewById(R.id.fragmentLayout);
        mPager = (ViewPager) view.findViewById(R.id.pager);
        goto_first = (TextView) view.findViewById(R.id.goto_first);
        goto_second = (TextView) view.findViewById(R.id.goto_second);
        goto_last = (TextView) view.findViewById(R.id.goto_last);

        linearLayoutTouchDis.setOnTouchListener(this);
        ok.setOnClickListener(this);
        chanMode.setOnClickListener(this);

        goto_first.setOnClickListener(this);
        goto_second.setOnClickListener(this);
        goto_last.setOnClickListener(this);
        setSelect(0);

        // The pager adapter is given this popup.
        mPager.setAdapter(new AddTextPhotoAdapter2(context, this));
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // The watcher is only added at the end of the constructor, so this initial text is not
        // pushed to the preview; only later edits are.
        edt.setText(text);
        edt.setSelection(text.length());
        setViewVisibility(View.GONE);
        setEditEnable(edt, true);
        // Asks for the keyboard at once, since the popup opens in typing mode.
        InputMethodUtils.ShowInputMethod(edt);

        edt.addTextChangedListener(this);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // Forwards every change to the preview view through setText(String).
        AddTextPhotoInPutPopupWindow.this.setText(text);
    }

    /**
     * Calls MoveTextY on each layout pass of the content layout and logs how far the root view is
     * taller than the content, a gap that grows when the keyboard shows.
     */
    private void listenerSoftInput() {
        final View activityRootView = view.findViewById(R.id.contentLayout);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int heightDiff = activityRootView
                                .getRootView()
                                .getHeight() - activityRootView.getHeight();
                        LogUtil.i("AddTextPhotoInPutActivity :", "heightDiff: " + heightDiff);

                        MoveTextY();
                    }

                });
    }

    /**
     * The preview is lifted only when its estimated bottom lies below the edit box's screen top.
     * Here actionbarhight is 0. Example: getTextY 300, defoultY 50, getTextH 30 gives textY 440;
     * with editY 400, moveY = 50 + 400 - 440 = 10.
     */
    private void MoveTextY() {
        int[] location = new int[2];
        edt.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        LogUtil  .i("AddTextPhotoInPutActivity :", "x:" + x + ",y:" + y);

        float textY = AddTextPhotoActivity.myRotateView.getTextY() + actionbarhight() +
                AddTextPhotoActivity.defoultY + AddTextPhotoActivity.myRotateView.getTextH() * 3;

        float editY = y;
        float moveY = AddTextPhotoActivity.defoultY;
        if (textY > editY) {
            moveY = AddTextPhotoActivity.defoultY + editY - textY;
        }
        LogUtil.i("AddTextPhotoInPutActivity :",
                        "moveY:" + moveY + ",editY:" + editY + ",textY:" + textY);
        AddTextPhotoActivity.myRotateView.setY(moveY);
    }

    /**
     * Returns zero, so the action-bar term has no effect on MoveTextY here.
     */
    private float actionbarhight() {
        return 0.0F;
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Hides the keyboard when a dismiss listener is set, before handing the listener to the
        // platform.
        InputMethodUtils.HideInputMethod(edt);
        super.setOnDismissListener(onDismissListener);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {

            // The mode toggle and the confirm button are routed here as well as the three tabs.
            case R.id.ImageView1:
                back(v);
                break;

            case R.id.ImageView2:
                setText(v);
                break;

            case R.id.goto_first:
                mPager.setCurrentItem(0);
                setSelect(0);
                break;

            case R.id.goto_second:
                mPager.setCurrentItem(1);
                setSelect(1);
                break;

            case R.id.goto_last:
                mPager.setCurrentItem(2);
                setSelect(2);
                break;
        }
    }

    /**
     * Colors are read through the stored context, because a popup has no resources of its own.
     */
    private void setSelect(int select) {
        int select_c = mContext.getResources()
                .getColor(R.color.puzzle_SelectEd);
        int unselect_c = mContext.getResources()
                .getColor(R.color.puzzle_SelectUn);
        TextView[] textViews = {goto_first, goto_second, goto_last};
        for (int i = 0; i < textViews.length; i++) {
            if (i == select)
                textViews[i].setTextColor(select_c);
            else
                textViews[i].setTextColor(unselect_c);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.equals(linearLayoutTouchDis)) {
            // Touching the transparent area closes the popup. Returning false leaves the event
            // unconsumed.
            dismiss();
        }
        return false;
    }

    /**
     * Switches between the keyboard and the style panel. When the panel opens, MoveTextY runs 450
     * ms later so it reads the edit box position after the layout has changed.
     */
    public void back(View view) {
        if (linearLayout.getVisibility() == View.VISIBLE) {
            setEditEnable(edt, true);
            chanMode.setBackgroundResource(R.drawable.textiput_yanshi);
            linearLayout.setVisibility(View.GONE);
            mPager.setVisibility(View.GONE);
            InputMethodUtils.ShowInputMethod(edt);

        } else {

            setEditEnable(edt, false);
            chanMode.setBackgroundResource(R.drawable.textiput_shuru);
            InputMethodUtils.HideInputMethod(edt);
            linearLayout.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
            edt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MoveTextY();
                }
            }, 450);

        }
    }

    /**
     * The preview is reset to defoultY even when there is no callback and the popup stays open.
     */
    public void setText(View view) {
        InputMethodUtils.HideInputMethod(view);
        if (null != mOnTextChange) {
            mOnTextChange.onTextChange(edt.getText().toString());
            dismiss();
        }
        AddTextPhotoActivity.myRotateView.setY(AddTextPhotoActivity.defoultY);
    }

    /**
     * GONE selects typing mode with the keyboard. Any other value opens the panel and hides the
     * keyboard.
     */
    private void setViewVisibility(int state) {
        linearLayout.setVisibility(state);
        mPager.setVisibility(state);
        if (state == View.GONE) {
            chanMode.setBackgroundResource(R.drawable.textiput_yanshi);
            InputMethodUtils.ShowInputMethod(edt);
        } else {
            chanMode.setBackgroundResource(R.drawable.textiput_shuru);
            InputMethodUtils.HideInputMethod(edt);
        }
    }

    /**
     * Making the box unfocusable keeps taps from bringing the keyboard back while the panel is
     * open.
     */
    private void setEditEnable(EditText e, Boolean b) {
        e.setFocusable(b);
        e.setFocusableInTouchMode(b);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes.
            setSelect(position);
        }
    }

    /**
     * Style setters write directly to the shared preview view, so changes show at once without
     * waiting for confirm.
     */
    public void setTextSize(float size) {
        AddTextPhotoActivity.myRotateView.setTextSize(size);
    }

    public void setTextTypeface(Typeface typeface) {
        AddTextPhotoActivity.myRotateView.setTypeface(typeface);
    }

    public void setTextColor(int color) {
        AddTextPhotoActivity.myRotateView.setTextColor(color);
    }

    public void setText(String content) {
        AddTextPhotoActivity.myRotateView.setText(content);
    }
}
