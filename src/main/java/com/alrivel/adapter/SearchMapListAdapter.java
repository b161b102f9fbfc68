/*
 * Lists LbsAmap search results. Each row is inflated from the layout id given to the constructor
 * and filled with the result's name, district and adcode. getItem returns the LbsAmap at that
 * position, and ids equal positions.
 */
package com.alrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrivel.bean.LbsAmap;
import com.belsario.car.R;

import java.util.List;

public class SearchMapListAdapter extends BaseAdapter {

	private LayoutInflater inflater ;
	private List<LbsAmap> lbsAmap; 
	private int resource;
	
	public SearchMapListAdapter(Context context, 
			List<LbsAmap> list, int resouce) {
		this.lbsAmap = list;
		this.resource = resouce;
		// The inflater is fetched once from the system service and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return lbsAmap.size();
	}

	@Override
	public Object getItem(int position) {
		return lbsAmap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Recycled views are reused, but with no holder the three findViewById lookups run on
		// every call. The layout passed as resource must contain all three map_search ids, or
		// setText below fails on a null view.
		if(convertView == null)
			convertView = inflater.inflate(resource, null);
		
        TextView d_title=(TextView)convertView.findViewById(R.id.map_search_title); //标题
        TextView d_district=(TextView)convertView.findViewById(R.id.map_search_district); //区域
        TextView d_adcode=(TextView)convertView.findViewById(R.id.map_search_adcode); //区域编码
        
        LbsAmap amap = lbsAmap.get(position);
        d_title.setText(amap.getName());
        d_district.setText(amap.getDistrict());
        d_adcode.setText(amap.getAdcode());
        
		return convertView;
	}
	
}
