/*
 * Builds the same three text-styling pages as plain views rather than fragments: page 0 lists
 * fonts, page 1 shows twelve colour swatches and page 2 lists ten text sizes. Each choice is
 * pushed straight into the popup window through setTextTypeface, setTextColor or setTextSize. Both
 * list adapters are built once in the constructor and shared by every view the pager inflates, so
 * a selection survives a page being destroyed and recreated.
 */
package com.garderio.photopuzzle.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.activity.AddTextPhotoInPutPopupWindow;
import com.garderio.photopuzzle.utils.LogUtil;

import java.io.IOException;

public class AddTextPhotoAdapter2 extends PagerAdapter implements View.OnClickListener
{
	private ImageView []imageViews;
	private Context context;
	private TextTypeArrayAdapter typeAdapter;
	private TextSizeArrayAdapter sizeAdapter;
	private AddTextPhotoInPutPopupWindow popupWindow;
	private String []sizeTexts,typeTexts;
	private float []sizes;
	private String []fontNames;
	private final String text="最美的时光";
	/**
	 * Twelve hex colours, one per swatch; index i belongs to the swatch whose id is imageView1
	 * plus i.
	 */
	private String color[]="#000000,#a61650,#702097,#a02b00,#00078e,#005699,#18a5ab,#1ea6ab,#865c00,#7d0902,#780012,#147bae".split(",");
	public AddTextPhotoAdapter2(Context context,AddTextPhotoInPutPopupWindow popupWindow)
	{
		super();
		this.context=context;
		this.popupWindow=popupWindow;
		// initData fills different fields for 2 and for any other value. Both calls must run
		// before their adapter is built.
		initData(2);
		sizeAdapter=new TextSizeArrayAdapter(context, R.layout.listview_item, sizeTexts, sizes);
		initData(3);
		typeAdapter=new TextTypeArrayAdapter(context, R.layout.listview_item, typeTexts, fontNames);
	}
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view==object;
	}
	
	/**
	 * Returns a 4x5 colour matrix that keeps each channel and adds the target channel minus 255,
	 * so a white source pixel ends exactly at the target colour and darker pixels fall toward
	 * zero. For #a61650 the offsets are -89, -233 and -175, and alpha is left unchanged.
	 */
	private float[] getColors(String hexColor)
	{  
		     System.out.println(hexColor);  
		   int colorInt = Color.parseColor(hexColor);  
		        int r = Color.red(colorInt);
		        int b = Color.blue(colorInt);
		        return new float[] 
		      { 
		            1, 0, 0, 0, r - 255, 
		             0, 1, 0, 0, Color.green(colorInt) - 255, 
		               0, 0, 1, 0, b - 255, 
		            0, 0, 0, 1, 0 
		         }; 
	}
	@Override
	public int getCount()
	{
		return 3;
	}
	
	 @Override
	 public void destroyItem(ViewGroup container, int position, Object object)
	 {
		 container.removeView((View) object);
	 }
	 @Override
	 public Object instantiateItem(ViewGroup container, int position)
	 {
		 View v=null;
		 if(position==0)
		 {
			 v=View.inflate(context, R.layout.fragment_pager_list, null);
			 ListView listView=(ListView)v.findViewById(android.R.id.list);
			 listView.setAdapter(typeAdapter);
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			 {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					typeAdapter.notifyDataSetChanged();
					// setSelect records the row that gets the tick and that getFontTypeface reads.
					// The refresh requested just before runs on a later layout pass, so it already
					// sees the new selection.
					typeAdapter.setSelect(position);
					AddTextPhotoAdapter2.this.popupWindow.setTextTypeface(typeAdapter.getFontTypeface());
				}
			});
		 }
		 else if(position==1)
		 {
			 v=View.inflate(context, R.layout.fragment_settextclolor, null);
			 imageViews=new ImageView[12];
			 for(int i=0;i<imageViews.length;i++)
			 { 
				 // Assumes the layout's twelve swatch ids are consecutive from imageView1; onClick
				 // reverses this by subtracting imageView1.
				 imageViews[i]=(ImageView) v.findViewById(R.id.imageView1+i);
				 imageViews[i].setOnClickListener(this);
				 // mutate gives each swatch its own drawable state, so the filter set on one does
				 // not tint the others loaded from the same resource.
				 Drawable drawable=context.getResources().getDrawable(R.drawable.puzzle_color).mutate();
				 drawable.setColorFilter(new ColorMatrixColorFilter(getColors(color[i])));
				 imageViews[i].setImageDrawable(drawable);
				 imageViews[i].setBackgroundResource(R.drawable.puzzle_colorbg);
			 }
		 }
		 else if(position==2)
		 {
			 v=View.inflate(context, R.layout.fragment_pager_list, null);
			 ListView listView=(ListView)v.findViewById(android.R.id.list);
			 listView.setAdapter(sizeAdapter);
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			 {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					sizeAdapter.notifyDataSetChanged();
					sizeAdapter.setSelect(position);
					AddTextPhotoAdapter2.this.popupWindow.setTextSize(sizeAdapter.getFontSize());
				}
				 
			 });
		 }
		 container.addView(v);
		 return v;
	 }

	@Override
	public void onClick(View v)
	{
		// Recovers the swatch index from its id, e.g. imageView1 + 3 gives index 3, the fourth
		// colour.
		int p=v.getId()-R.id.imageView1;
		int colorInt = Color.parseColor(color[p]);  
		popupWindow.setTextColor(colorInt);
		LogUtil.i(getClass().getName(), p+"");
	}
	public void initData(int position)
	{
		// For 2, builds ten rows of the fixed text with sizes 20 to 65. For any other value,
		// builds one row per file in assets/font and keeps the names for loading typefaces.
		if(position==2)
		{
			String texts[]=new String[10];
			float []textSizes=new float[10];
			for(int i=0;i<texts.length;i++)
			{
				texts[i]=text;
				textSizes[i]=20+i*5;
			}
			this.sizeTexts=texts;
			this.sizes=textSizes;
		}
		else
		{
			AssetManager asset=context.getAssets();//获得res/assets对象  
			String []filesFont = null;
			try {
				filesFont = asset.list("font");
			} catch (IOException e) {
				e.printStackTrace();
			}
			String texts[]=new String[filesFont.length];
			for(int i=0;i<texts.length;i++)
			{
				texts[i]=text;
			}
			this.typeTexts=texts;
			this.fontNames=filesFont;
		}
	}
}
