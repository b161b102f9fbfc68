/*
 * Keeps unfinished orders in SharedPreferences, one private file per usewheretag named
 * "UnFinishedOrder_" plus the tag, for example "UnFinishedOrder_3". A stored "type" key marks a
 * saved order: readers return null without it, and clearing a file removes it. The loops that scan
 * every file cover tags 1 to 6.
 */
package com.example.driverapp;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.apputilities.RentOrder;

import java.util.HashMap;

/**
 * 用来保存未完成的订单
 */
public class UnFinishedOrder {
	private static final String ConfigFileName = "UnFinishedOrder";
	
	private static String getSaveFileName(int usewheretag){
		return ConfigFileName+"_"+usewheretag;
	}
	
	/**
	 * 保存上路的订单
	 * @param orderObj
	 * @param usewheretag
	 * @param context
	 */
	public static void saveUnFinishedOrder(HashMap<String, String> orderObj,int usewheretag,Context context){
		// Writes the tag as "type" plus each column that RentOrder lists for this tag. A column
		// missing from orderObj is put as null, which SharedPreferences treats as removing that
		// key. commit writes synchronously.
		SharedPreferences config
		= context.getSharedPreferences(getSaveFileName(usewheretag), Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit = config.edit();
		edit.putInt("type", usewheretag);
		String[] orderColumn = RentOrder.getOrderColumnByType(usewheretag);
		for(int i=0;i<orderColumn.length;i++){
			edit.putString(orderColumn[i], orderObj.get(orderColumn[i]));
		}
		
		edit.commit();
		
	}
	
	/**
	 * 保存支付信息
	 * @param paiedvalue
	 * @param context
	 */
	public static void savePaiedInfo(Context context,int usewheretag,String paiedvalue){
		SharedPreferences config
		= context.getSharedPreferences(getSaveFileName(usewheretag), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = config.edit();
		edit.putString("pay", paiedvalue);
		edit.commit();
	}
	
	public static String getPaiedInfo(Context context,int usewheretag){
		SharedPreferences config
		= context.getSharedPreferences(getSaveFileName(usewheretag), Context.MODE_PRIVATE);
		// Returns "-1" when no payment value has been saved for this tag.
		return config.getString("pay", "-1");
		
	}
	
	public static void clearOrder(Context context,int usewheretag){
		SharedPreferences config
		= context.getSharedPreferences(getSaveFileName(usewheretag), Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = config.edit();
		// clear also drops "type", so the order reads as absent afterwards.
		edit.clear();
		edit.commit();
	}
	
	public static void clearAllOrders(Context context){
		for(int i=1;i<=6;i++){
			clearOrder(context, i);
		}
		
	}
	
	/**
	 * 获得上一次未完成的记录中最基本信息
	 */
	public static HashMap<String, String> getUnFinishedBaseInfo(Context context,int usewheretag){
		return getUnFinishedOrder(context, usewheretag, true);
	}
	
	/**
	 * 获得上一次未完成的记录
	 */
	public static HashMap<String, String> getUnFinishedOrder(Context context,int usewheretag){
		return getUnFinishedOrder(context, usewheretag, false);
	}
	
	/**
	 * Reads columns by the stored type rather than the tag passed in. With onlyBaseInfo the map
	 * holds just "type" and "ddid"; otherwise it holds every column of that type, with null for
	 * any that was not stored.
	 */
	private static HashMap<String, String> getUnFinishedOrder(Context context,int usewheretag,boolean onlyBaseInfo){
		SharedPreferences config
		= context.getSharedPreferences(getSaveFileName(usewheretag), Context.MODE_PRIVATE);
		
		HashMap<String, String> result = null;
		
		int type = config.getInt("type", -1);
		if(type==-1){
			
		}else{
			result = new HashMap<String, String>();
			result.put("type", String.valueOf(type));
			
			if(onlyBaseInfo){
				result.put("ddid", config.getString("ddid", null));
			}else{
				String[] orderColumn = RentOrder.getOrderColumnByType(type);
				for(int i=0;i<orderColumn.length;i++){
					String columndata = config.getString(orderColumn[i], null);
					result.put(orderColumn[i], columndata);
					
				}
			}
			
		}
		return result;
		
	}
	
	/**
	 * 是否是本地保存的未完成订单
	 */
	public static boolean isMyUnFinishedOrder(Context context,String ddid){
		// Returns true as soon as any of the six files holds an equal "ddid". A null ddid never
		// matches.
		boolean result = false;
		
		for(int i=1;i<=6;i++){
			SharedPreferences config
			= context.getSharedPreferences(getSaveFileName(i), Context.MODE_PRIVATE);
			String ddidsaved = config.getString("ddid", null);
			if(ddidsaved !=null && ddidsaved.equals(ddid)){
				result = true;
				break;
			}
		}
		
		return result;
	}
	
	
	
	
}
