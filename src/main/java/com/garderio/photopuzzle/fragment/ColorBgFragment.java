/*
 * Offers twelve background colour swatches and applies a tapped one to the hosting
 * PuzzlePhotoActivity. Each swatch is the puzzle_color drawable tinted by a colour matrix built
 * from the matching hex string. A tap maps the view id back to its index and sends both that
 * matrix and the parsed colour to the activity.
 */
package com.garderio.photopuzzle.fragment;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.utils.LogUtil;

public class ColorBgFragment extends Fragment implements View.OnClickListener {
    private ImageView[] iv;
    private Resources res;

    public ColorBgFragment() {
    }

    /**
     * Twelve entries, one per swatch; index i pairs with view id iv_color00 + i.
     */
    private String[] color = "#ffffff,#edadc8,#d0c0d7,#feebe4,#e5e6fa,#dceffe,#b4dfe1,#d6ebe4,#f3e4c3,#f7d5d3,#f9bac3,#a0d0e6"
            .split(",");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        res = getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setbgclolor, container,
                false);
        iv = new ImageView[12];
        for (int i = 0; i < iv.length; i++) {
            // Relies on the twelve swatch ids running consecutively from iv_color00.
            iv[i] = (ImageView) view.findViewById(R.id.iv_color00 + i);
            iv[i].setOnClickListener(this);
            // mutate() gives this swatch its own drawable state, so its colour filter does not
            // tint the other swatches.
            Drawable d = res.getDrawable(R.drawable.puzzle_color).mutate();

            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
                    getColors(color[i]));
            d.setColorFilter(colorMatrixColorFilter);
            iv[i].setImageDrawable(d);

        }
        return view;
    }

    @Override
    public void onClick(View v) {
        int cl = v.getId() - R.id.iv_color00;
        ((PuzzlePhotoActivity) getActivity())
                .setColorMatrixColors(getColors(color[cl]));
        int bgcolor = Color.parseColor(color[cl]);
        ((PuzzlePhotoActivity) getActivity()).setBgColor(bgcolor);
        LogUtil.i(getClass().getName(),
                "" + cl);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds a 4x5 colour matrix that keeps each channel and adds the colour's channel minus 255
     * as an offset, so white maps to the given colour. For #edadc8 the offsets are -18, -82 and
     * -55, turning 255,255,255 into 237,173,200.
     */
    private float[] getColors(String c) {
        int color = Color.parseColor(c);
        int r = Color.red(color) - 255;
        int g = Color.green(color) - 255;
        int b = Color.blue(color) - 255;
        return new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0,
                1, 0, b, 0, 0, 0, 1, 0};
    }


}
