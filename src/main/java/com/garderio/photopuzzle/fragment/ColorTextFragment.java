/*
 * Offers twelve text colour swatches and passes a tapped colour to the hosting
 * AddTextPhotoInPutActivity. Each swatch is puzzle_color tinted by a colour matrix over a
 * puzzle_colorbg background. A tap turns the view id back into an index into the colour list and
 * sends the parsed colour value to setTextColor.
 */
package com.garderio.photopuzzle.fragment;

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
import com.garderio.photopuzzle.activity.AddTextPhotoInPutActivity;
import com.garderio.photopuzzle.utils.LogUtil;

public class ColorTextFragment extends Fragment implements View.OnClickListener {
    private ImageView[] iv;

    public ColorTextFragment() {
    }

    private String[] color = "#000000,#a61650,#702097,#a02b00,#00078e,#005699,#18a5ab,#1ea6ab,#865c00,#7d0902,#780012,#147bae"
            .split(",");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settextclolor,
                container, false);
        iv = new ImageView[12];
        for (int i = 0; i < iv.length; i++) {
            // Swatch ids must run consecutively from iv_color00, because onClick subtracts that
            // base to get the index.
            iv[i] = (ImageView) view.findViewById(R.id.iv_color00 + i);
            iv[i].setOnClickListener(this);
            Drawable d = getResources().getDrawable(R.drawable.puzzle_color);
            ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(
                    getColors(color[i]));
            d.setColorFilter(colorMatrixColorFilter);
            iv[i].setImageDrawable(d);
            iv[i].setBackgroundResource(R.drawable.puzzle_colorbg);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // For example, the view with id iv_color00 + 2 gives index 2, colour #702097.
        int cl = v.getId() - R.id.iv_color00;
        int bgcolor = Color.parseColor(color[cl]);
        ((AddTextPhotoInPutActivity) getActivity()).setTextColor(bgcolor);
        LogUtil.i(getClass().getName(), "" + cl);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Same matrix as in the background picker: each channel is kept, plus an offset of the
     * colour's channel minus 255, so white pixels take the given colour. #000000 gives offsets of
     * -255 and turns every pixel black.
     */
    private float[] getColors(String c) {
        System.out.println(c);
        int color = Color.parseColor(c);
        int r = Color.red(color) - 255;
        int g = Color.green(color) - 255;
        int b = Color.blue(color) - 255;
        return new float[]{1, 0, 0, 0, r, 0, 1, 0, 0, g, 0, 0,
                1, 0, b, 0, 0, 0, 1, 0};
    }


}
