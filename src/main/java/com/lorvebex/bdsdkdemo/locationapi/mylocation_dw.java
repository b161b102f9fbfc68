/*
 * Place picker. It loads every place from a raw text resource once and shows them all. Each text
 * change re-filters the list by name or district. Tapping a row returns that place's name and
 * coordinates to the caller with result code 1. The adapter holds the same result list that the
 * filter refills, so each refill must be followed by notifyDataSetChanged.
 */
package com.lorvebex.bdsdkdemo.locationapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrivel.adapter.SearchMapListAdapter;
import com.alrivel.bean.LbsAmap;
import com.belsario.car.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点：输入的文字筛选地点列表，点选后返回地点名称(back)和经纬度(lat、lon)，结果码为1
 */
public class mylocation_dw extends Activity implements TextWatcher, AdapterView.OnItemClickListener {

	private EditText etMLCityPoi;
	private ListView lvMLCityPoi;
	/**
	 * Filled once by readPlaces and never changed afterwards; it is the source for each filter
	 * pass.
	 */
	private List<LbsAmap> places = new ArrayList<LbsAmap>(); //全部地点
	/**
	 * The list the adapter shows; click positions index into this list, not into places.
	 */
	private List<LbsAmap> result = new ArrayList<LbsAmap>(); //筛选出的地点
	private SearchMapListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mapview_location_poi);
		etMLCityPoi = (EditText) findViewById(R.id.etMLCityPoi);
		lvMLCityPoi = (ListView) findViewById(R.id.lvMLCityPoi);
		// 上个页面传来的提示文字
		etMLCityPoi.setHint(getIntent().getStringExtra("place"));
		// readPlaces must run before addAll, so that the first screen shows every place.
		readPlaces();
		result.addAll(places);
		// The adapter receives the result list itself, which is why afterTextChanged can refill it
		// in place.
		adapter = new SearchMapListAdapter(this, result, R.layout.search_result_list);
		lvMLCityPoi.setAdapter(adapter);
		lvMLCityPoi.setOnItemClickListener(this);
		etMLCityPoi.addTextChangedListener(this);
	}

	// 读取地点表 res/raw/locations，每行：名称,区域,区域编码,纬度,经度
	private void readPlaces() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.locations), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Each line needs at least five comma-separated fields; the order is name,
				// district, district code, latitude, longitude.
				String[] s = line.split(",");
				LbsAmap amap = new LbsAmap();
				amap.setName(s[0]);
				amap.setDistrict(s[1]);
				amap.setAdcode(s[2]);
				amap.setLat(s[3]);
				amap.setLon(s[4]);
				places.add(amap);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// 按名称或区域筛选地点
	@Override
	public void afterTextChanged(Editable s) {
		// An empty or all-space entry gives key "", and contains("") is true, so every place is
		// listed again.
		String key = s.toString().trim();
		result.clear();
		for (LbsAmap amap : places) {
			// The match is case-sensitive and can be anywhere in the name or district. For
			// example, key "广场" matches "人民广场".
			if (amap.getName().contains(key) || amap.getDistrict().contains(key)) {
				result.add(amap);
			}
		}
		adapter.notifyDataSetChanged();
	}

	// 返回选中的地点
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position refers to the filtered list currently shown, so it must be looked up in
		// result.
		LbsAmap amap = result.get(position);
		Intent data = new Intent();
		data.putExtra("back", amap.getName());
		data.putExtra("lat", amap.getLat());
		data.putExtra("lon", amap.getLon());
		// Callers must check for result code 1; backing out without choosing returns the default
		// cancelled result with no data.
		setResult(1, data);
		finish();
	}
}
