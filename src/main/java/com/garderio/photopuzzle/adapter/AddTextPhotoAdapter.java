/*
 * Builds the three pages of a fragment pager for styling added text. Page 1 is a colour picker and
 * page 2 is a list of ten sample lines at growing sizes. Any other position is a list with one
 * sample line per file in the assets font folder. Each fragment is created on first request and
 * kept in a field, so later calls for that position return the same instance.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garderio.photopuzzle.fragment.ArrayListFragment;
import com.garderio.photopuzzle.fragment.ColorTextFragment;

import java.io.IOException;

public class AddTextPhotoAdapter extends FragmentPagerAdapter
{
	private ColorTextFragment colorTextFragment;
	private ArrayListFragment textTypeListFragment;
	private ArrayListFragment textSizeListFragment;
	private final String text="最美的时光";
	private Context context;
	public AddTextPhotoAdapter(FragmentManager fm, Context context)
	{
		super(fm);
		this.context=context;
	}
	@Override
	public Fragment getItem(int position)
	{
		if(position==1)
		{
			if(colorTextFragment==null)
				colorTextFragment=new ColorTextFragment();
			return colorTextFragment;
		}
		else if(position==2)
		{
			if(textSizeListFragment==null)
			{
				String texts[]=new String[10];
				float []sizes=new float[10];
				for(int i=0;i<texts.length;i++)
				{
					texts[i]=text;
					// Sizes step by 5 from 20, so the ten rows get 20, 25, up to 65.
					sizes[i]=20+i*5;
				}
				textSizeListFragment=new ArrayListFragment(texts,sizes);
			}
			return textSizeListFragment;
		}
		else
		{
			if(textTypeListFragment==null)
			{
				AssetManager asset=context.getAssets();//获得res/assets对象  
				String []filesFont = null;
				try {
					// Lists the file names under assets/font, and one row is built for each name.
					filesFont = asset.list("font");
				} catch (IOException e) {
					e.printStackTrace();
				}
				String texts[]=new String[filesFont.length];
				for(int i=0;i<texts.length;i++)
				{
					texts[i]=text;
				}
				textTypeListFragment=new ArrayListFragment(texts,filesFont);
			}
			return textTypeListFragment;
		}
	}
	@Override
	public int getCount()
	{
		return 3;
	}
}
