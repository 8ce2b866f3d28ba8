/*
 * Supplies filter thumbnails to an adapter view, one per FilterInfo, each an image inside a
 * LinearLayout of fixed cell size. The selected filter gets a highlight background, and
 * changeStatus moves the selection.
 */
package com.garderio.photopuzzle.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.data.FilterInfo;
import com.garderio.photopuzzle.utils.Utils;

import java.util.List;

public class EffectsImageAdapter extends BaseAdapter
{
	/**
	 * Cell size in pixels, 100 by 100 until setChildSize is called.
	 */
	private int w=100,h=100;
	private Context context;
	private List<FilterInfo> filterArray;
	public EffectsImageAdapter(Context context,List<FilterInfo> filterArray)
	{
		this.filterArray = filterArray;
		this.context=context;
	}
	/**
	 * Affects only cells created afterwards, because getView sets the size just when it builds a
	 * new cell.
	 */
	public void setChildSize(int w, int h)
	{
		this.w=w;
		this.h=h;
		
	}
	@Override
	public int getCount()
	{
		return filterArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the FilterInfo's filter, or null past the end of the list.
		return position < filterArray.size() ? filterArray.get(position).filter : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("ResourceType")
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = new LinearLayout(context);
			
			//image
			ImageView iv = new ImageView(context);
			// Fixed id used to find the image again when a cell is recycled.
			iv.setId(100011);
			iv.setPadding(2, 2, 2, 2);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			
			((LinearLayout)convertView).addView(iv, layoutParams);
			convertView.setLayoutParams(new AbsListView.LayoutParams(w, h));
		}
		ImageView iv_image = (ImageView) convertView.findViewById(100011);
		iv_image.setImageResource(filterArray.get(position).filterID);
		if (filterArray.get(position).isSelect)
		{
			iv_image.setBackgroundResource(R.drawable.gallery_select);
		}
		else
		{
			Utils.setBackground(iv_image, null);
		}
		return convertView;
	}
	class GalleryInfo
	{
		public int drawable;
		public String title;
		public boolean isSelect;
	}
	public void changeStatus(int selectedItemPos)
	{
		// Clears every flag before setting one, so only the given item stays selected. It does not
		// refresh the view, and an out-of-range position throws after all flags are cleared.
		for (int i = 0; i < filterArray.size(); i++)
			filterArray.get(i).isSelect = false;
		filterArray.get(selectedItemPos).isSelect = true;
	}
}
