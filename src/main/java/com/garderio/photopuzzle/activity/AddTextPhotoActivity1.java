/*
 * Lets the user put text over the shared photo, as AddTextPhotoActivity does, but edits it in an
 * inline EditText panel beside a three-page ViewPager. Sizing, centring, loading the bitmap from
 * BaseApplication and saving back through it all follow the same steps. An edit tap on the text
 * view shows the input panel and keyboard, and setText copies the field into the view and hides
 * the panel. back switches between typing with the keyboard and showing the content panel with the
 * pager.
 */
package com.garderio.photopuzzle.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garderio.photopuzzle.BaseFragmentActivity;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.adapter.AddTextPhotoAdapter;
import com.garderio.photopuzzle.app.BaseApplication;
import com.garderio.photopuzzle.utils.AdaptScreenUtils;
import com.garderio.photopuzzle.utils.InputMethodUtils;
import com.garderio.photopuzzle.utils.LogUtil;
import com.garderio.photopuzzle.view.RotateableTextView;

public class AddTextPhotoActivity1 extends BaseFragmentActivity implements
        View.OnClickListener, RotateableTextView.OnClickEditTextListen {
    /**
     * Three pages, matching the three goto buttons, which select pages 0, 1 and 2.
     */
    public static final int NUM_ITEMS = 3;
    private Bitmap bmpGray;
    /**
     * Static, so any class can reach it without an instance.
     */
    public static RotateableTextView myRotateView;
    public static float defoultY;
    private LinearLayout linearLayout;
    private EditText edt;
    private ImageView chanMode;
    /**
     * onActivityResult acts only on results with this code and RESULT_OK.
     */
    private final int requestCodeTextInPut = 12;
    /**
     * Set only on save; it gates recycling of bmpGray in onDestroy.
     */
    private Boolean isRecycledBitmap = false;
    private LinearLayout inputLayout;
    private int winH;

    private TextView goto_first;
    private TextView goto_second;
    private TextView goto_last;
    private ViewPager mPager;
    private AddTextPhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addtxt2);

        // Keeps the keyboard hidden at start; editText and back open it when needed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        findViewById();
        setDataAndEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (isRecycledBitmap && bmpGray != null && !bmpGray.isRecycled()) {
            bmpGray.recycle();
            bmpGray = null;
        }
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeTextInPut && resultCode == RESULT_OK) {
            String s1 = data.getStringExtra("txt");
            myRotateView.setText(s1);
            LogUtil.i("onActivityResult", s1);
        }
    }

    private void findViewById() {
        initActionBar();
        myRotateView = (RotateableTextView) findViewById(R.id.photo);
        edt = (EditText) findViewById(R.id.editText1);
        chanMode = (ImageView) findViewById(R.id.ImageView1);
        linearLayout = (LinearLayout) findViewById(R.id.contentLayout);
        inputLayout = (LinearLayout) findViewById(R.id.linearLayout1);

        mPager = (ViewPager) findViewById(R.id.pager);
        goto_first = (TextView) findViewById(R.id.goto_first);
        goto_second = (TextView) findViewById(R.id.goto_second);
        goto_last = (TextView) findViewById(R.id.goto_last);

        goto_first.setOnClickListener(this);
        goto_second.setOnClickListener(this);
        goto_last.setOnClickListener(this);

        edt.setText("txt");
        // Puts the cursor after the three-character starting text.
        edt.setSelection("txt".length());

        // The adapter is given the support fragment manager and this activity to build the pager's
        // pages.
        mAdapter = new AddTextPhotoAdapter(getSupportFragmentManager(), this);
        mPager.setAdapter(mAdapter);
    }

    private void setDataAndEvent() {
        actionBack.setOnClickListener(this);
        actionRight.setOnClickListener(this);
        actionLeft.setText(getResources().getString(R.string.act_back));
        actionCenter.setText(getResources().getString(R.string.act_txt));
        actionRight.setImageResource(R.drawable.actionback_save);
        myRotateView.setOnClickEditTextListen(this);
        myRotateView.setText("最美的时光");

        AdaptScreenUtils screenUtil = new AdaptScreenUtils(this);
        float s = screenUtil.getW() * 1.0f / 960;

        ViewGroup.LayoutParams mLp = myRotateView.getLayoutParams();
        mLp.width = screenUtil.getW();
        mLp.height = (int) (1280 * s);
        myRotateView.setLayoutParams(mLp);
        myRotateView.setScale(s);


        winH = screenUtil.getH();
        // Centres the view below the action bar, e.g. (1280-960-96)/2 = 112; unlike the popup
        // variant it is applied once, here, not on every resume.
        defoultY = (winH - mLp.height - actionbarhight()) / 2f;

        actionCenter.setOnClickListener(this);
        setPhotoImage(getIntent(), myRotateView);
        myRotateView.setY(defoultY);
    }

    private void setPhotoImage(Intent data, View photo) {
        bmpGray = ((BaseApplication) getApplication()).getBitmap();
        myRotateView.setBitmap(bmpGray);
    }

    /**
     * Both flags are set together, so when disabled the field cannot take focus by touch or
     * otherwise.
     */
    private void setEditTextEnable(EditText et, Boolean enable) {
        et.setFocusable(enable);
        et.setFocusableInTouchMode(enable);
    }

    @Override
    public void editText(String txt) {
        // The passed text is not used; the field keeps whatever it already holds.
        inputLayout.setVisibility(View.VISIBLE);
        InputMethodUtils.ShowInputMethod(edt);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.action_right:

                // The bitmap is returned through BaseApplication; the intent has no extras.
                Bitmap bmp = myRotateView.getDrawingCacheBitmap();
                Intent intent = new Intent();
                ((BaseApplication) getApplication()).setBitmap(bmp);
                isRecycledBitmap = true;
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.goto_first:
                mPager.setCurrentItem(0);
                break;
            case R.id.goto_second:
                mPager.setCurrentItem(1);
                break;
            case R.id.goto_last:
                mPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the mode: with the content panel showing, it hides the panel and pager, makes the
     * field editable and shows the keyboard; otherwise it does the reverse.
     */
    public void back(View view) {
        if (linearLayout.getVisibility() == View.VISIBLE) {
            setEditTextEnable(edt, true);
            setViewVisibility(View.GONE);
            InputMethodUtils.ShowInputMethod(view);
        } else {
            InputMethodUtils.HideInputMethod(view);
            setEditTextEnable(edt, false);
            setViewVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE hides the input panel but keeps its space in the layout; the view then takes the
     * field's current text.
     */
    public void setText(View view) {
        inputLayout.setVisibility(View.INVISIBLE);
        InputMethodUtils.HideInputMethod(view);
        myRotateView.setText(edt.getText().toString());
        LogUtil.i("setText ", edt.getText().toString());
    }

    /**
     * The same visibility goes to the content panel and the pager, and the mode icon changes with
     * it.
     */
    private void setViewVisibility(int visibility) {
        linearLayout.setVisibility(visibility);
        mPager.setVisibility(visibility);
        if (visibility == View.GONE) {
            chanMode.setBackgroundResource(R.drawable.textiput_yanshi);
        } else {
            chanMode.setBackgroundResource(R.drawable.textiput_shuru);
        }
    }
}
