/*
 * Serves two fragment pages for the puzzle screen: position 1 is a background colour picker and
 * any other position is a layout-mode picker built from the given ModeData list. Each fragment is
 * created on first request and then reused, and the context argument is not kept.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garderio.photopuzzle.data.ModeData;
import com.garderio.photopuzzle.fragment.ColorBgFragment;
import com.garderio.photopuzzle.fragment.ModePuzzleFragment;

import java.util.ArrayList;

public class PuzzlePhotoAdapter extends FragmentPagerAdapter
{
	private ArrayList<ModeData> list;
	private ColorBgFragment colorBgFragment;
	private ModePuzzleFragment modePuzzleFragment;
	public PuzzlePhotoAdapter(FragmentManager fm, Context context,ArrayList<ModeData> list)
	{
		super(fm);
		this.list=list;
	}
	@Override
	public Fragment getItem(int position)
	{  
		if(position==1)
		{
			if(colorBgFragment==null)
				colorBgFragment=new ColorBgFragment();
			return colorBgFragment;
		}
		else
		{
			if(modePuzzleFragment==null)
			{
				modePuzzleFragment=new ModePuzzleFragment(list);
			}
			return modePuzzleFragment;
		}
		
	}
	@Override
	public int getCount()
	{
		return 2;
	}
}
