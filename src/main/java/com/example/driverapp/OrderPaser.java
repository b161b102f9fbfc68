/*
 * Maps an order field key to a localized label and a display string. Each known key gets a label
 * resource; "methods" and "cartype" have their numeric codes replaced by resource text, and every
 * other known key shows its raw value. Values are read through ValuesPackage, so a caller can
 * supply any lookup, and the HashMap overload just wraps a map.
 */
package com.example.driverapp;

import android.content.Context;

import com.belsario.car.R;

import java.util.HashMap;

/**
 * class use to deal the rough order Model String as the format that the user can receive
 *
 */
public class OrderPaser {

	public static class OrderValue {
		public String mReadableStr;
		public String mNameStr;
		public String mSrc;
		
		public void clear() {
			mReadableStr = null;
			mNameStr = null;
			mSrc = null;
		}
	}

	
	public interface ValuesPackage {
		String getValueByField(String field);
	}
	
	public static OrderValue createOrderValue() {
		return new OrderValue();
	}
	
	public static boolean getValue(Context context, String field, final HashMap<String , String> datamap, OrderValue ordervalue) {
		return getValue(context, field, new ValuesPackage(){
			@Override
			public String getValueByField(String fieldkey) {
				return datamap.get(fieldkey);
			}}, ordervalue);
	}
	
	/**
	 * Clears ordervalue first, so a false return for an unknown key leaves all three strings null.
	 */
	public static boolean getValue(Context context, String field, ValuesPackage vp, OrderValue ordervalue) {
		ordervalue.clear();
		boolean isfield = true;
		String srcstr = vp.getValueByField(field);
		int nameResid;
		if (field.equals("ddid")) {
			// ddid field
			nameResid = R.string.ddidtitle;
		} else if (field.equals("phone")) {
			// phone field
			nameResid = R.string.phonnum;
		} else if (field.equals("start")) {
			// start field
			nameResid = R.string.Originating;
		} else if (field.equals("end")) {
			// end field
			nameResid = R.string.End;
		} else if (field.equals("talk")) {
			// talk field
			nameResid = R.string.talk;
		} else if (field.equals("xcarno")) {
			// xcarno
			nameResid = R.string.xcarno;
		} else if (field.equals("xcar")) {
			// xcar
			nameResid = R.string.xcar;
		} else if (field.equals("uctime")) {
			// uctime
			nameResid = R.string.usetime;
		} else if (field.equals("flight")) {
			// flight
			nameResid = R.string.flightnum;
		} else if (field.equals("methods")) {
			// methods
			nameResid = R.string.usemethod;
			// "1" becomes the round-path text and any other number the one-path text; a missing or
			// non-numeric value throws NumberFormatException.
			int type = Integer.valueOf(srcstr);
			if (type == 1) {
				// round path
				ordervalue.mReadableStr = context.getResources().getString(R.string.roundpath);
			} else {
				// one path
				ordervalue.mReadableStr = context.getResources().getString(R.string.onepath);
			}
		} else if (field.equals("usedays")) {
			// usedays
			nameResid = R.string.usedays;
		} else if (field.equals("cartype")) {
			// cartype
			nameResid = R.string.rg_car;
			// The code indexes the six cartype strings directly, so only 0 to 5 are valid; e.g. 3
			// selects cartype_3.
			int cartype = Integer.valueOf(srcstr);
			ordervalue.mReadableStr = context.getResources().getString(
					(new int[]{
							R.string.cartype_0, R.string.cartype_1,
							R.string.cartype_2, R.string.cartype_3,
							R.string.cartype_4, R.string.cartype_5
					})[cartype]);
		} else if (field.equals("tip")) {
			// tip
			nameResid = R.string.tip;
		} else {
			isfield = false;
			nameResid = 0;
		}
		if (isfield) {
			ordervalue.mNameStr = context.getResources().getString(nameResid);
			// Only methods and cartype set a readable string above; every other known key falls
			// back to the raw value, which may be null.
			if (ordervalue.mReadableStr == null) {
				ordervalue.mReadableStr = vp.getValueByField(field);
			}
			ordervalue.mSrc = srcstr;
		}
		return isfield;
	}
}
