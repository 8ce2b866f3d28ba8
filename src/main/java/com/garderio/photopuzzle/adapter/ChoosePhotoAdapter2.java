/*
 * Shows photos grouped by modified date as a list of sections, each a date title over a grid
 * driven by its own ChoosePhotoAdapter. setLoadImageList builds the sections and getView binds a
 * section's photos into a reused grid. A tap in any grid goes to the hosting ChoosePhotoActivity's
 * selectPhoto, and deleteChildItemEff redraws the visible grids for a photo's date.
 */
package com.garderio.photopuzzle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.activity.ChoosePhotoActivity;
import com.garderio.photopuzzle.data.LoadedImage;
import com.garderio.photopuzzle.utils.LogUtil;

import java.util.ArrayList;

public class ChoosePhotoAdapter2 extends BaseAdapter implements AdapterView.OnItemClickListener
{
	private LayoutInflater listContainer;
	/**
	 * Must be a ChoosePhotoActivity, because onItemClick casts it to one.
	 */
	private Activity context;
	
	public ChoosePhotoAdapter2(Activity context)
	{
		this.context = context;
		listContainer = LayoutInflater.from(context);
	}

	/**
	 * Only consecutive photos with the same date share a section: dates A, A, B, A give three
	 * sections of 2, 1 and 1 photos. Grouping by date therefore needs input already ordered by
	 * date, and no change notification is sent here.
	 */
	public void setLoadImageList(ArrayList<LoadedImage> photos)
	{
		list.clear();
		String modifiedDateTemp = "Date";
		ListItemData temp = null;
		for (int i = 0; i < photos.size(); i++)
		{
			String modifiedDate = photos.get(i).modifiedDate;
			if (!modifiedDate.equals(modifiedDateTemp))
			{
				if (temp != null)
					list.add(temp);
				temp = new ListItemData();
				temp.titleList = modifiedDate;
				temp.iconList = new ArrayList<LoadedImage>();
			}
			temp.iconList.add(photos.get(i));
			modifiedDateTemp = modifiedDate;
		}
		// Adds the last open section, which the loop itself never adds; empty input leaves the
		// list empty.
		if (temp != null)
			list.add(temp);
	}

	private ArrayList<ListItemData> list = new ArrayList<ListItemData>();

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int pos)
	{
		return list.get(pos);
	}

	@Override
	public long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent)
	{
		View view = null;
		ListItemView listItemView = null;
		if (convertView == null)
		{
			listItemView = new ListItemView();
			view = listContainer.inflate(R.layout.choose_item, null);
			listItemView.title = (TextView) view.findViewById(R.id.textView1);
			listItemView.icon = (GridView) view.findViewById(R.id.gridView1);
			// A grid adapter is made only when a row is inflated; recycled rows keep theirs and
			// just receive the new section's photos.
			ChoosePhotoAdapter adapter = new ChoosePhotoAdapter(context);
			listItemView.icon.setAdapter(adapter);
			view.setTag(listItemView);
		}
		else
		{
			listItemView = (ListItemView) convertView.getTag();
			view = convertView;
		}
		listItemView.title.setText(list.get(pos).titleList);
		((ChoosePhotoAdapter) listItemView.icon.getAdapter()).setLoadImageList(list.get(pos).iconList);
		listItemView.icon.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View root, int pos, long id)
	{
		/**
		 * 呼叫ChoosePhotoActivity::selectPhoto(LoadedImage photo, GridView gridView)
		 */
		GridView gridView = (GridView) parent;
		// Reads the photo from the tapped grid's own adapter, since each section has its own grid
		// and positions.
		LoadedImage photo = (LoadedImage) gridView.getAdapter().getItem(pos);
		((ChoosePhotoActivity) context).selectPhoto(photo, gridView);
	}

	public final class ListItemData
	{
		public String titleList;
		public ArrayList<LoadedImage> iconList;
	}

	public final class ListItemView
	{
		public TextView title;
		public GridView icon;
	}
	
	private int getSelectItem(String titleListTemp)
	{
		for (int i = 0; i < list.size(); i++)
		{
			if (list.get(i).titleList.equals(titleListTemp))
				return i;
		}
		return -1;
	}
	/**
	 * modifiedDate==title
	 * @param loadedImage
	 * @param listView
	 */
	public void deleteChildItemEff(LoadedImage loadedImage, ListView listView)
	{
		LogUtil.d("MyOnClickListener", "loadedImage!=null:" + (loadedImage != null));
		if (loadedImage != null)
		{
			int pos = getSelectItem(loadedImage.modifiedDate);
			LogUtil.d("MyOnClickListener", "pos>-1:" + (pos > -1) + "," + pos);
			if (pos > -1)
			{
				int firstPos = listView.getFirstVisiblePosition();
				int lastPos = listView.getLastVisiblePosition();
				LogUtil.d("MyOnClickListener", "firstPos:" + firstPos + ",lastPos:" + lastPos);
				
				// Walks only the visible rows; getChildAt counts from the first visible row, so
				// index 0 is the row at firstPos.
				for (int i = 0; i < lastPos - firstPos + 1; i++)
				{
					View view = listView.getChildAt(i);
					ListItemView listItemView=(ListItemView) view.getTag();
					LoadedImage temp=(LoadedImage) ((ChoosePhotoAdapter) listItemView.icon.getAdapter()).getItem(0);
					LogUtil.d("MyOnClickListener", "sid :"+temp.id+", id:"+loadedImage.id);
					// A row's date is taken from its first photo, since all photos in a section
					// share that date.
					if(temp.modifiedDate.equals(loadedImage.modifiedDate))
					{
						LogUtil.d("MyOnClickListener", "view!=null:" + (view != null));
						// Redraws the grid's cells so each MyImageView picks up its photo's new
						// select flag.
						listItemView.icon.invalidateViews();
					}
				}
			}
		}
	}
}
