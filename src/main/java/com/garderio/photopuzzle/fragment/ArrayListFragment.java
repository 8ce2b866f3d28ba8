/*
 * Shows a list of either text-size or typeface choices and reports a tapped choice to the hosting
 * AddTextPhotoInPutActivity. Each array-taking constructor stores its arrays in the arguments
 * bundle. onCreate reads them back and picks the mode from whether a "sizes" array is present, and
 * onActivityCreated installs the matching adapter. onListItemClick marks the tapped row in that
 * adapter and passes the adapter's font size or typeface on. The host must be an
 * AddTextPhotoInPutActivity, since clicks cast getActivity() to it.
 */
package com.garderio.photopuzzle.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.activity.AddTextPhotoInPutActivity;
import com.garderio.photopuzzle.adapter.TextSizeArrayAdapter;
import com.garderio.photopuzzle.adapter.TextTypeArrayAdapter;
import com.garderio.photopuzzle.utils.LogUtil;

@SuppressLint("ValidFragment")
public class ArrayListFragment extends ListFragment {
    /**
     * For the system, which rebuilds the fragment from the arguments that the other constructors set.
     */
    public ArrayListFragment() {
    }

    /**
     * Typeface mode: texts and types are parallel arrays handed to TextTypeArrayAdapter, and no
     * "sizes" key is written, which is what makes onCreate choose TEXTTYPE.
     */
    public ArrayListFragment(String[] textTitles,String[] textTypes) {
        type=TEXTTYPE;
        texts=textTitles;
        types=textTypes;
        Bundle args = new Bundle();
        args.putStringArray("texts", texts);
        args.putStringArray("types", types);
        setArguments(args);
    }

    /**
     * Size mode: the "sizes" key written here is what onCreate later reads to choose TEXTSIZE.
     */
    public ArrayListFragment(String[] textTitles,float[] textSize) {
        type=TEXTSIZE;
        texts=textTitles;
        sizes=textSize;
        Bundle args = new Bundle();
        args.putStringArray("texts", texts);
        args.putFloatArray("sizes", sizes);
        setArguments(args);
    }
    private String[] texts;
    private  float[] sizes;
    private  String[] types;
    private int type=TEXTTYPE;
    public static final int TEXTTYPE=1;
    public static final int TEXTSIZE=2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        texts = getArguments().getStringArray("texts");
        sizes = getArguments().getFloatArray("sizes");
        types = getArguments().getStringArray("types");
        // The mode comes from the arguments, not from the field the constructor set, so a fragment
        // the system rebuilds keeps it; any non-null "sizes" array means TEXTSIZE.
        type = sizes != null ? TEXTSIZE : TEXTTYPE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_pager_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (type==TEXTSIZE)
        setListAdapter(new TextSizeArrayAdapter(getActivity(),
                R.layout.listview_item, texts,sizes));
        else
            setListAdapter(new TextTypeArrayAdapter(getActivity(),
                    R.layout.listview_item, texts,types));
        // A transparent selector means the list draws no built-in pressed highlight.
        getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        LogUtil.i("FragmentList", "Item clicked: " + id);
        if (type==TEXTSIZE) {
            TextSizeArrayAdapter a=(TextSizeArrayAdapter) l.getAdapter();
            a.notifyDataSetChanged();
            // The activity then gets whatever getFontSize reports once the adapter has been given
            // the tapped position.
            a.setSelect(position);
            ((AddTextPhotoInPutActivity)getActivity()).setTextSize(a.getFontSize());
        }else {
            TextTypeArrayAdapter a=(TextTypeArrayAdapter) l.getAdapter();
            a.notifyDataSetChanged();
            a.setSelect(position);
            ((AddTextPhotoInPutActivity)getActivity()).setTextTypeface(a.getFontTypeface());
        }

        LogUtil.i(getClass().getName(), position+"");
    }


}
