/*
 * Lists the same sample text at a set of font sizes, drawn white, with a tick background on the
 * selected row. setSelect records the chosen row, and getFontSize returns that row's size.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.utils.DisplayUtil;

public class TextSizeArrayAdapter extends ArrayAdapter<Object>
{
	private LayoutInflater inflater;
	/**
	 * -1 means no row is selected; getFontSize needs setSelect first, since it indexes the size
	 * array with this value.
	 */
	private int resourceId,prePos=-1;
	private String []objects;
	private float []flFontSizeLists;
	public TextSizeArrayAdapter(Context context, int textViewResourceId,
			Object[] objects,float [] flFontSizeLists)
	{
		super(context, textViewResourceId, objects);
		inflater=LayoutInflater.from(context);
		this.resourceId=textViewResourceId;
		// The items must be a String array for this cast to succeed.
		this.objects=(String []) objects;
		this.flFontSizeLists=flFontSizeLists;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view=convertView;
		if(view==null)
		{
			view=inflater.inflate(resourceId, null, false);
		}
		
		TextView text1=(TextView)view.findViewById(android.R.id.text1);
		TextView selected=(TextView)view.findViewById(R.id.selected);
		// Each stored size passes through DisplayUtil.px2sp before it is set as the text size, and
		// the size array needs one entry per item.
		text1.setTextSize(DisplayUtil.px2sp(getContext(), flFontSizeLists[position]));
		text1.setText(objects[position]);
		text1.setTextColor(Color.WHITE);
		if(prePos==position)
		{
			selected.setBackgroundResource(R.drawable.textiput_ok);
		}
		else
		{
			selected.setBackgroundResource(0);
		}
		return view;
	}
	public void setSelect(int pos)
	{
		prePos=pos;
	}
	public float getFontSize()
	{
		return flFontSizeLists[prePos];
	}
}
