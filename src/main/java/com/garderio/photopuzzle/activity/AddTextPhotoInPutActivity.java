/*
 * Hosts the screen where the user types and styles the caption of a photo. Each edit in the text
 * box is pushed straight into the shared static rotate view on AddTextPhotoActivity, so the
 * preview updates while typing. Three tabs and a ViewPager form a style panel that the public
 * setTextSize, setTextTypeface and setTextColor methods feed into the same view. back toggles
 * between typing mode (keyboard up, panel hidden) and panel mode. MoveTextY runs on every pre-draw
 * and layout pass and lifts the rotate view above the edit box when they would overlap.
 * setText(View) hands the text back through the activity result.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.photopuzzle.BaseFragmentActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.AddTextPhotoAdapter;
import com.garderio.photopuzzle.utils.InputMethodUtils;
import com.garderio.photopuzzle.utils.LogUtil;

public class AddTextPhotoInPutActivity extends BaseFragmentActivity
        implements View.OnTouchListener, View.OnClickListener {

    private EditText edt;
    private AddTextPhotoAdapter mAdapter;
    private ViewPager mPager;
    private TextView goto_first, goto_last, goto_second;
    private ImageView chanMode;
    /**
     * linearLayoutTouchDis is the area whose touch closes the screen, and linearLayout is the
     * panel that holds the pager.
     */
    private LinearLayout linearLayoutTouchDis, linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtxt_input);
        Intent intent = getIntent();
        // The extra has to be present, since its length is read further down to place the cursor.
        String text = intent.getStringExtra("txt");

        edt = (EditText) findViewById(R.id.editText1);
        chanMode = (ImageView) findViewById(R.id.ImageView1);
        linearLayoutTouchDis = (LinearLayout) findViewById(R.id.linearLayout2);
        linearLayout = (LinearLayout) findViewById(R.id.fragmentLayout);
        mPager = (ViewPager) findViewById(R.id.pager);
        goto_first = (TextView) findViewById(R.id.goto_first);
        goto_second = (TextView) findViewById(R.id.goto_second);
        goto_last = (TextView) findViewById(R.id.goto_last);

        linearLayoutTouchDis.setOnTouchListener(this);
        // The watcher is added before the initial setText below, so the incoming text also reaches
        // the rotate view at once.
        edt.addTextChangedListener(new MyEditTextListen());

        goto_first.setOnClickListener(this);
        goto_second.setOnClickListener(this);
        goto_last.setOnClickListener(this);
        // Highlights the first tab so the tabs match the pager, which starts on page 0.
        setSelect(0);


        mAdapter = new AddTextPhotoAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

        edt.setText(text);
        // Puts the cursor after the last character.
        edt.setSelection(text.length());
        // Starts in typing mode: panel and pager gone, typing-mode icon shown, keyboard requested.
        setViewVisibility(View.GONE);
        setEditEnable(edt, true);
        InputMethodUtils.ShowInputMethod(edt);

        listenerSoftInput();

        // Runs MoveTextY before every draw of the edit box, so the preview follows any move of the
        // box. Returning true lets the draw go ahead.
        edt.getViewTreeObserver()
                .addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        //这里的getMeasuredHeight即为view的测量高度值
                        int x = edt.getMeasuredHeight();
                        int y = edt.getMeasuredWidth();
                        LogUtil.i("AddTextPhotoInPutActivity :", x + "," + y);
                        LogUtil.i("AddTextPhotoInPutActivity :", x + "," + y);

                        MoveTextY();
                        return true;
                    }
                });
    }

    /**
     * Global layout fires whenever the content layout is resized, for example when the keyboard
     * shows or hides. heightDiff is only logged; the preview is repositioned by MoveTextY.
     */
    private void listenerSoftInput() {
        final View activityRootView = findViewById(R.id.contentLayout);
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
     * textY estimates where the preview text ends on screen; when that is below the edit box's
     * top, the view is raised by the overlap. Example: getTextY 500, action bar 0, defoultY 100,
     * getTextH 40 gives textY 720; with editY 600, moveY = 100 + 600 - 720 = -20.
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
        // With no overlap the view goes back to defoultY rather than keeping an earlier shift.
        if (textY > editY) {
            moveY = AddTextPhotoActivity.defoultY + editY - textY;
        }
        LogUtil.i("AddTextPhotoInPutActivity :",
                "moveY:" + moveY + ",editY:" + editY + ",textY:" + textY);
        AddTextPhotoActivity.myRotateView.setY(moveY);
    }

    @Override
    public void onBackPressed() {
        InputMethodUtils.HideInputMethod(edt);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each tab moves the pager to its page and recolors the tabs. setCurrentItem fires
        // onPageSelected only when the page actually changes, so the explicit setSelect call
        // covers the case where it does not.
        switch (viewId) {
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
     * Colors the tab at the given index as selected and the rest as unselected. An index outside
     * 0..2 leaves all three unselected.
     */
    private void setSelect(int select) {
        int select_c = getResources()
                .getColor(R.color.puzzle_SelectEd);
        int unselect_c = getResources()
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
        // Returns false so the touch is not consumed even though the screen is closing.
        if (v.equals(linearLayoutTouchDis)) {
            finish();
        }
        return false;
    }

    /**
     * If the panel is showing, this returns to typing mode. Otherwise it makes the edit box
     * unfocusable, hides the keyboard and opens the panel.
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
            // Waits 450 ms so MoveTextY reads the edit box position after the keyboard has gone
            // and the panel has been laid out.
            edt.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MoveTextY();
                }
            }, 450);

        }
    }

    /**
     * Returns the typed text under the same "txt" key it arrived with, then resets the preview to
     * its default height.
     */
    public void setText(View view) {
        InputMethodUtils.HideInputMethod(view);
        Intent intent = new Intent();
        intent.putExtra("txt", edt.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finish();
        AddTextPhotoActivity.myRotateView.setY(AddTextPhotoActivity.defoultY);
    }

    /**
     * GONE selects typing mode. Any other state shows the panel and hides the keyboard.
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
     * Turning focus off stops taps on the box from reopening the keyboard while the panel is open.
     */
    private void setEditEnable(EditText e, Boolean b) {
        e.setFocusable(b);
        e.setFocusableInTouchMode(b);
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
            // Keeps the tab colors in step when the user swipes between pages.
            setSelect(position);
        }
    }

    /**
     * Applies the size straight to the shared preview view, so the change shows immediately.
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

    private class MyEditTextListen implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Called on each keystroke, so the preview mirrors the box character by character.
            String text = s.toString();
            AddTextPhotoInPutActivity.this.setText(text);
        }
    }
}
