/*
 * Turns each order map in a list into a row view. The numeric "type" entry picks the title text
 * and color, and the "signflag" entry decides whether the commit button shows. A field panel is
 * refilled with one label/value pair per column: the three base keys followed by the type-specific
 * keys from RentOrder, built once per type and cached. OrderPaser turns each key into a label and
 * a readable value. Commit clicks go through one shared listener to the callback set by
 * setCommitButtonClickListener.
 */
package com.example.driverapp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.example.apputilities.RentOrder;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderItemAdapter extends BaseAdapter {
	public static final String SignFlagKey = "signflag";
	public static final String SignFlagY = "y";
	public static final String SignFlagN = "n";
	
	/**
	 * Indexed by type minus one, so type 1 uses the first entry; valid types are 1 to 6, and any
	 * other value throws on lookup in getView.
	 */
	private static final int TitleResIDs[] = new int[]{
		R.string.m_sjsd,
		R.string.m_yyyc,
		R.string.m_yaxc,
		R.string.m_hwds,
		R.string.m_yajs,
		R.string.m_lyyc
	};
	/**
	 * Parallel to TitleResIDs: the same type-minus-one index picks the title text color.
	 */
	private static final int[] TitleColors = new int[]{ //rgb(r,g,b)
		Color.rgb(235,142,30),
		Color.rgb(142,225,30),
		Color.rgb(32,233,233),
		Color.rgb(166,31,224),
		Color.rgb(222,33,26),
		Color.rgb(38,29,226),
	};
	private static final String[] BaseColumn = new String[]{
		"ddid", "tip", "phone"
	};
	
	/**
	 * Static cache keyed by the type as a decimal string and shared by all adapter instances;
	 * entries are only ever added.
	 */
	private static Map<String, String[]> ColumnsPool = new HashMap<String, String[]>(); 
	private Context mContext;
	private List<HashMap<String, String>> mDataList;
	
	public OrderItemAdapter(Context context, List<HashMap<String, String>> data) {
		mDataList = data;
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Returns the base columns followed by the type-specific ones; e.g. a type with four specific
	 * keys yields seven keys, with "ddid", "tip" and "phone" first. Later calls for that type
	 * reuse the array from ColumnsPool.
	 */
	private static String[] getFieldColumn(int type) {
		String typstr = String.valueOf(type);
		String[] fieldcolumn = ColumnsPool.get(typstr);
		if (fieldcolumn == null) {
			String[] fieldcolumnbytype = RentOrder.getOrderSpecificColumnByType(type);
			fieldcolumn = new String[BaseColumn.length + fieldcolumnbytype.length];
			System.arraycopy(BaseColumn, 0, fieldcolumn, 0, BaseColumn.length);
			System.arraycopy(fieldcolumnbytype, 0, fieldcolumn, BaseColumn.length,
					fieldcolumnbytype.length);
			ColumnsPool.put(typstr, fieldcolumn);
		}
		return fieldcolumn;
	}
	
	private OnCommitButtonListener mCommitListener;
	public void setCommitButtonClickListener(OnCommitButtonListener listener) {
		mCommitListener = listener;
	}
	/**
	 * One listener serves every row: the row index comes from the button tag set in getView, and a
	 * callback must be registered before any click.
	 */
	private View.OnClickListener mCommitButtonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int index = (Integer)v.getTag();
			Object obj = mDataList.get(index);
			mCommitListener.onClick(index, obj);
		}
	};
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// inflate data obj
			convertView = (ViewGroup)LayoutInflater.from(mContext)
					.inflate(R.layout.list_item_order_layout, parent, false);
		}
		final HashMap<String, String> dataobj = mDataList.get(position);
		
		OrderPaser.ValuesPackage valuepk = new OrderPaser.ValuesPackage() {
			
			@Override
			public String getValueByField(String field) {
				return dataobj.get(field);
			}
		};
		// The "type" entry must be present and numeric, since Integer.valueOf throws otherwise.
		int type = Integer.valueOf(valuepk.getValueByField("type"));
		TextView title_tv = (TextView)convertView.findViewById(R.id.itemtitle);
		title_tv.setText(TitleResIDs[type-1]);
		title_tv.setTextColor(TitleColors[type-1]);
		
		//commit button
		String flag = dataobj.get(SignFlagKey);
		Button signbtn = (Button)convertView.findViewById(R.id.btn_Orders);
		// Every row map must carry signflag, and only "n" shows the button; the tag is set on each
		// bind because a recycled view may still hold another row's position.
		if (flag.equals(SignFlagN)) {
			signbtn.setVisibility(View.VISIBLE);
			signbtn.setTag(position);
			signbtn.setOnClickListener(mCommitButtonClickListener);
		} else {
			signbtn.setVisibility(View.INVISIBLE);
		}
		
		// field group
		ViewGroup fieldpad = (ViewGroup)convertView.findViewById(R.id.fieldpad);
		// A recycled row still holds the previous row's field views, so they are cleared before
		// the new set is added.
		fieldpad.removeAllViews();
		String[] fieldcolumn = getFieldColumn(type);
		for (int i=0; i<fieldcolumn.length; i++) {
			addFieldView(fieldcolumn[i], valuepk, fieldpad);
		}
		return convertView;
	}
	
	private void addFieldView(String field, OrderPaser.ValuesPackage vp, ViewGroup container) {
		ViewGroup fieldlayout = (ViewGroup)LayoutInflater.from(mContext).inflate(R.layout.simplefieldlayout, 
				container, false);
		TextView name = (TextView)fieldlayout.findViewById(R.id.fieldname);
		TextView contentV = (TextView)fieldlayout.findViewById(R.id.fieldcontent);
		setFieldView(name, contentV, field, vp);
		container.addView(fieldlayout);
	}
	
	private void setFieldView(TextView name, TextView field, String fieldkey,
			OrderPaser.ValuesPackage vp) {
		OrderPaser.OrderValue tmpvalue = OrderPaser.createOrderValue();
		OrderPaser.getValue(mContext, fieldkey, vp, tmpvalue);
		name.setText(tmpvalue.mNameStr);
		field.setText(tmpvalue.mReadableStr);
	}
	
	public static interface OnCommitButtonListener {
		void onClick(int position, Object dataobj);
	}
}
