/*
 * Shows nine navigation items and opens an article page for whichever one is tapped. initListItem
 * tags each item view with its index. onClick uses that index to pick the title from TitleList and
 * an article id, and passes both to Descriptionour.
 */
package com.example.driverapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.belsario.car.R;

/**
 * 关于 嵌套Fragment
 *
 */
public class FragmentItemAbout extends Fragment implements OnClickListener{
	
	/**
	 * Parallel to ItemList: index i gives the title for the i-th item view, so both arrays must
	 * keep the same order and length.
	 */
	private final static int[] TitleList = {
		R.string.nav1,		R.string.nav2,		R.string.nav3,
		R.string.nav4,		R.string.nav5,		R.string.nav6,
		R.string.nav7,		R.string.nav8,		R.string.nav9
	};
	
	private final static int[] ItemList = {
		R.id.nav1,		R.id.nav2,		R.id.nav3,
		R.id.nav4,		R.id.nav5,		R.id.nav6,
		R.id.nav7,		R.id.nav8,		R.id.nav9
	};
	
	private ViewGroup mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		ViewGroup retview = (ViewGroup)inflater.inflate(R.layout.description_sj, container, false);
		mList = (ViewGroup)retview.findViewById(R.id.listview);
		
		initListItem();
		return retview;
	}
	
	private void initListItem()
	{
		for(int i=0; i<ItemList.length; i++)
		{
			View item = mList.findViewById(ItemList[i]);
			// The tag carries the index to onClick, which casts it back to Integer.
			item.setTag(Integer.valueOf(i));
			item.setOnClickListener(this);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onClick(View v) 
	{
		int index = (Integer)v.getTag();
		
		String titlestr =  getActivity().getResources().getString(TitleList[index]);
		
		Intent intent = new Intent(getActivity(), Descriptionour.class);
		intent.putExtra("title", titlestr);
		// 前两项对应文章 11、12，其余从 4 开始
		String url = "http://www.appserver.example/index.php?m=Article&a=show&id="
			 + ((index<2)?(index + 11):( index + 2));
		// The id computed above for index 2 is 4, and for index 8, the last item, it is 10.
		intent.putExtra("url", url);
		startActivity(intent);
	
	}

}
