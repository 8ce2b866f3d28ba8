/*
 * Lays out a horizontal strip of square thumbnails, one per ModeData in the list, and tells the
 * hosting PuzzlePhotoActivity which one was tapped. Thumbnails load their icon through an
 * ImageLoader that is created with the view and cleared when the fragment is destroyed. Each
 * thumbnail's view id is 100 plus its list index, and the click listener turns the id back into
 * that index to look up the ModeData.
 */
package com.garderio.photopuzzle.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fedorvlasov.lazylist.ImageLoader;
import com.garderio.photopuzzle.R;
import com.garderio.photopuzzle.activity.PuzzlePhotoActivity;
import com.garderio.photopuzzle.data.ModeData;
import com.garderio.photopuzzle.utils.DisplayUtil;

import java.util.ArrayList;

public class ModePuzzleFragment extends Fragment {

	private HorizontalScrollView horizontalScrollView;
	private LinearLayout gridView;
	private ImageLoader imageLoad;
	/**
	 * Starts empty, so a fragment built without a "list" argument shows no thumbnails.
	 */
	private ArrayList<ModeData> list = new ArrayList<ModeData>();

	public ModePuzzleFragment() {}

	/**
	 * Keeps the caller's list. Thumbnail order and click lookup both follow its indices. The list
	 * also goes into the arguments, so a fragment that the system rebuilds gets it back.
	 */
	public ModePuzzleFragment(ArrayList<ModeData> list) {
		this.list = list;
		Bundle args = new Bundle();
		args.putSerializable("list", list);
		setArguments(args);
	}

	@SuppressWarnings("unchecked")
	private final Fragment newInstance(ArrayList<ModeData> list) {
		ModePuzzleFragment fragment = new ModePuzzleFragment();
		Bundle args = new Bundle();
		SparseArray<ModeData> array = new SparseArray<ModeData>();
		for (int i = 0; i < list.size(); i++) {
			array.append(i, list.get(i));
		}
		args.putSparseParcelableArray("list", (SparseArray) array);
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The list is replaced only when the arguments hold a "list" entry.
		if (getArguments() != null && getArguments().getSerializable("list") != null) {
			list = (ArrayList<ModeData>) getArguments().getSerializable("list");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageLoad = new ImageLoader(getActivity());
		View view = inflater.inflate(R.layout.fragment_setpuzzlemode,
				container, false);
		horizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.horizontalScrollView1);
		gridView = (LinearLayout) view.findViewById(R.id.puzzle_mode);
		horizontalScrollView.setHorizontalScrollBarEnabled(false);
		 for (int i = 0; i < list.size(); i++) {
		// Ids start at 100 so that onClick can recover i with a remainder.
		add2Layout(gridView,list.get(i),100+i);
		 }
		return view;
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Id 103 gives index 3. The remainder matches the list index only while the list has
			// fewer than 100 entries.
			int index = v.getId() % 100;
			ModeData modeData = list.get(index);
			((PuzzlePhotoActivity) getActivity()).setMode(modeData);
		}
	}

	private Boolean add2Layout(LinearLayout layout, ModeData res, int id) {
		// Each thumbnail is a 100 dp square converted to pixels for this screen; the padding below
		// is in raw pixels.
		int imageWidth = DisplayUtil.dip2px(getActivity(), 100);
		ViewGroup.LayoutParams para = new ViewGroup.LayoutParams(imageWidth,
				imageWidth);
		ImageView imageView = new ImageView(getActivity());
		imageView.setId(id);
		imageView.setPadding(10, 10, 10, 10);
		imageView.setOnClickListener(new MyOnClickListener());
		// Loads res.icon into the view through the shared loader, whose cache onDestroy clears.
		imageLoad.DisplayImage(res.icon,imageView);
		layout.addView(imageView, para);
		return true;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoad.clearCache();
	}
}
