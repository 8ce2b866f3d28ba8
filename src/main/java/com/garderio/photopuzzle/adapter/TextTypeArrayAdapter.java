/*
 * Lists sample text in each font file from assets/font, drawn white, with a tick on the selected
 * row. Typefaces are loaded as rows are drawn and cached by file name. getFontTypeface returns the
 * cached one for the row passed to setSelect.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garderio.photopuzzle.R;

public class TextTypeArrayAdapter extends ArrayAdapter<Object>
{
	private LayoutInflater inflater;
	private AssetManager assetManager;
	private int resourceId,prePos=-1;
	private String []objects;
	private String []fontFiles;
	/**
	 * Cache of typefaces keyed by font file name, filled only by getView.
	 */
	private ArrayMap<String, Typeface> list=new ArrayMap<String, Typeface>();
	public TextTypeArrayAdapter(Context context, int textViewResourceId,
			Object[] objects,String [] fontFiles)
	{
		super(context, textViewResourceId, objects);
		inflater=LayoutInflater.from(context);
		this.resourceId=textViewResourceId;
		this.objects=(String []) objects;
		assetManager=context.getAssets();
		this.fontFiles=fontFiles;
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
		//自定义字体  
		try
		{
			// A font that fails to load is not cached, so the row falls back to the default
			// typeface and the load is tried again on the next bind.
			if(list.get(fontFiles[position])==null)
				list.put(fontFiles[position], Typeface.createFromAsset(assetManager, "font/"+fontFiles[position]));
			text1.setTypeface(list.get(fontFiles[position]));
		} 
		catch (Exception e)
		{
			text1.setTypeface(Typeface.DEFAULT);
		}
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
	public Typeface getFontTypeface()
	{
		// Returns null when the selected row's font never made it into the cache; prePos must be
		// set first.
		return list.get(fontFiles[prePos]);
	}
}
