/*
 * Defines the order status codes, business type numbers and JSON key lists for rental orders, and
 * turns server JSON text into maps of strings. Each business type from 1 to 6 has a column array.
 * Its first entry is the top-level key that holds that type's order array, and the remaining
 * entries are per-order fields. makeOrderColumnList appends the shared base fields to these and,
 * for types that need them, the four coordinate fields. parseOrderDate walks the order array and
 * copies each listed field into a HashMap, parseOrderState reads the single state number, and
 * paresResultInfo copies a fixed key set from a flat result object.
 */
package com.example.apputilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RentOrder
{
	//获取订单列表时　框架中用于表示订单状态
	//未支付＝ State_UnPay  已支付＝State_Paied
	public static final int	 PayedInfo = 0;

	/**
	 * Returned by parseOrderState when no state can be read. With PayedInfo at 0 the real codes
	 * run from -4 to 4 (for example State_Paied is 3), so -100 cannot collide with them.
	 */
	public static final int	 State_Unkown = (-100-0);
	
	//已存储
	public static final int	 State_New = (0-PayedInfo);
	//已接单
	public static final int	 State_Got = (1-PayedInfo);
	//未支付 已经送达目的地
	public static final int	 State_UnPay = (2-PayedInfo);
	//已支付
	public static final int	 State_Paied = (3-PayedInfo);
	//司机确认
	public static final int	 State_DriverComfirmed = (4-PayedInfo);
	
	//以下为负数的　为用户取消
	public static final int	 State_DropBefore = (-1-PayedInfo);
	public static final int	 State_DropAfter = (-4-PayedInfo);

	//业务类型
	public static final int Type_sjsd = 1;			//随叫随到
	public static final int Type_yyyc = 2;			//预约用车
	public static final int Type_ctyc = 3;			//长途
	public static final int Type_lybc = 4;			//旅游包车
	public static final int Type_jcjs = 5;			//机场接送
	public static final int Type_swyc = 6;			//商务用车
	
	//公共字段
	public static final String DDID = "ddid";
	/**
	 * These strings are the JSON keys read from each order object, and they become the keys of the
	 * parsed maps.
	 */
	public static final String USEDAYS = "usedays";
	public static final String NAME = "name";
	public static final String PHONE = "phone";
	public static final String SEX = "sex";
	public static final String REP = "rep";
	public static final String TIP = "tip";
	public static final String CARTYPE = "cartype";
	public static final String SLAT = "slat";
	public static final String SLON = "slon";
	public static final String ELAT = "elat";
	public static final String ELON = "elon";
	public static final String FLIGHT = "flight";

	
	/**
	 * Together with DDID, these keys form PAYED_Column, which is the field set paresResultInfo
	 * copies for result type 0.
	 */
	public static final String PAYTYPE = "paytype";
	public static final String UID = "uid";
	public static final String PAY = "pay";
	
	//订单字段
	public static final String RENTTYPE = "type";
	
	//可选字段
	public static final String UCTIME = "uctime";
	/**
	 * Of all the per-type column lists, only CTYC_Column uses Xcarno and Xcar.
	 */
	public static final String Xcarno = "xcarno";
	public static final String Xcar = "xcar";

	//可选字段
	public static final String TALK = "talk";
	public static final String START = "start";
	public static final String END = "end";

	/**
	 * These shared fields follow the type-specific ones in every full column list that
	 * makeOrderColumnList builds.
	 */
	private static final String[] Base_Column = {DDID, NAME, PHONE, SEX, REP,TIP ,CARTYPE}; 
	/**
	 * These four keys come last in a full column list, and only for types whose OrderNeedLoLaList
	 * entry is true.
	 */
	private static final String[] LoLa_Column = {SLAT, SLON, ELAT, ELON}; 
	/**
	 * In each per-type list, entry 0 is not an order field but the key under which the server
	 * object holds that type's order array, so parsing and both getters skip it.
	 */
	private static final String[] SJSD_Column = {"sjsd", START, END, TALK}; 
	private static final String[] YYYC_Column = {"yyyc", UCTIME, START, END, TALK}; 
	private static final String[] CTYC_Column = {"ctyc", UCTIME, Xcarno, Xcar, END, TALK}; 
	private static final String[] LYBC_Column = {"lybc", UCTIME, START, END, USEDAYS, TALK}; 
	private static final String[] JCJS_Column = {"jcjs", UCTIME, START, END, FLIGHT, TALK}; 
	private static final String[] SWZC_Column = {"swzc", UCTIME, USEDAYS, TALK}; 
	private static final String[] PAYED_Column = {DDID, UID, PAY, PAYTYPE}; 

	/**
	 * Indexed directly by the type number, and slot 0 is null, so callers must pass a type from 1
	 * to 6.
	 */
	private static final String[][] OrderFormatList = {null, SJSD_Column, YYYC_Column, CTYC_Column, LYBC_Column, JCJS_Column, SWZC_Column };
	/**
	 * Parallel to OrderFormatList: a true entry adds the four coordinate keys, so types 1 to 5 get
	 * them and type 6 does not.
	 */
	private static final boolean[] OrderNeedLoLaList = {false, true,true,true,true,true,false};

	/**
	 * Indexed by paresResultInfo's infotype, and only index 0 exists.
	 */
	private static final String[][] ResultFormatList= {PAYED_Column };
	
	private RentOrder(){}
	
	/**
	 * Parses typestr as a decimal int, so non-numeric text throws NumberFormatException before any
	 * JSON is read, then delegates to parseOrderDate.
	 */
	public static List<HashMap<String,String>> parseOrderData(String typestr, String jsonStr)
	{
		int type = Integer.parseInt(typestr);
		List<HashMap<String,String>> ListData = parseOrderDate(type, jsonStr);
		return ListData;
	}
	
	/**
	 * Builds the order type-specific columns first, with the wrapper key at index 0, then
	 * Base_Column, then LoLa_Column when needed. For type 2 that is 5 + 7 + 4 = 16 entries; for
	 * type 6 it is 4 + 7 = 11.
	 */
	private static String[] makeOrderColumnList(int type)
	{
		String[] orderinfofield = OrderFormatList[type];
		boolean needlola = isNeedLonLatField(type);
		
		//不同的订单字段不同 需要在此处理
		//顺序：订单特定字段 公共字段 经纬度字段(如需要)
		String[] retColumn = new String[orderinfofield.length+Base_Column.length+ (needlola?LoLa_Column.length:0)];
	
		int j = 0;
		for(j=0;j<orderinfofield.length; j++)
			retColumn[j] = orderinfofield[j];
	
		for(j=0; j<Base_Column.length; j++)
			retColumn[orderinfofield.length+j] = Base_Column[j];
	
		if(needlola)
		{
			// Continues right after the base fields, which is index 5 + 7 = 12 for type 2.
			int startpoint = orderinfofield.length+Base_Column.length;
			for(j=0; j<LoLa_Column.length; j++)
				retColumn[startpoint++] = LoLa_Column[j];
		}
		return retColumn;

	}
	
	public static boolean isNeedLonLatField(int type)
	{
		return OrderNeedLoLaList[type];
	}
	
	/**
	 * Returns one map per array element. A field missing from an element is printed and left out
	 * of that map, but the map is still added, so a map can hold fewer keys than the column list.
	 */
	public static List<HashMap<String,String>> parseOrderDate(int type, String jsonStr)
	{
		List<HashMap<String,String>> ListData = null;
		
		// Empty input yields null rather than an empty list, so callers must check for null.
		if("".equals(jsonStr)) return ListData;
		
		ListData = new ArrayList<HashMap<String,String>>();
		
		String[] order_column = makeOrderColumnList(type);
		
		try 
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			// order_column[0] is the wrapper key, for example "yyyc" for type 2. Its value is read
			// as text and then re-parsed as the order array.
			String orderStr = jsobj.getString(order_column[0]);
			JSONArray jsonArray = new JSONArray(orderStr);
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataBlock = jsonArray.getJSONObject(i);
				HashMap<String,String> orderMap= new HashMap<String, String>();
				// Starts at 1 to skip the wrapper key, so for type 2 up to 15 fields are copied
				// per order.
				for(int j=1; j<order_column.length; j++)
				{
					String key= order_column[j];
					try 
					{
						orderMap.put(key, dataBlock.getString(key));
					}
					catch(JSONException jsonExcept)
					{
						jsonExcept.printStackTrace();
					}
				}
				ListData.add(orderMap);
			}
		}
		catch(JSONException jsonExcept)
		{
			jsonExcept.printStackTrace();
			// Any failure outside the per-field catch discards the orders already parsed and
			// returns null.
			ListData = null;
		}
		
		return ListData;	
	}
	
	/**
	 * Returns the int stored under STATE. It returns State_Unkown (-100) for null or empty text,
	 * for unparsable JSON, or when the state value is missing or not numeric.
	 */
	public static int parseOrderState(String jsonStr)
	{
		int iretState = State_Unkown;
		if ( null== jsonStr || "".equals(jsonStr)) 
			return iretState;
		try 
		{
			JSONObject jsobj = new JSONObject(jsonStr);
			iretState = jsobj.getInt(STATE);
		}
		catch (JSONException jsonExcept)
		{
			jsonExcept.printStackTrace();
		}
		return iretState;
	}
	
	/**
	 * Returns only the type-specific fields, without the wrapper key; for example, type 1 gives
	 * start, end and talk.
	 */
	public static String[] getOrderSpecificColumnByType(int type)
	{
		String[] XXX_Column = OrderFormatList[type];
		
		String[] ret_Column = new String[XXX_Column.length -1];
		System.arraycopy(XXX_Column, 1, ret_Column, 0, ret_Column.length);
		
		return ret_Column;
	}
	
	/**
	 * Returns every key a parsed order map can hold, which is the full list minus the wrapper key;
	 * type 1 gives 4 + 7 + 4 − 1 = 14 names.
	 */
	public static String[] getOrderColumnByType(int type)
	{
		String[] XXX_Column = makeOrderColumnList(type);
		
		String[] ret_Column = new String[XXX_Column.length -1];
		System.arraycopy(XXX_Column, 1, ret_Column, 0, ret_Column.length);
		
		return ret_Column;
	}

	/**
	 * The key parseOrderState reads.
	 */
	public static final String  STATE = "state";
	public static final String  METHODS = "methods";
	/**
	 * Copies the keys listed in ResultFormatList[infotype] from a flat JSON object, so infotype
	 * must be 0. Empty input or unparsable JSON returns null, and a missing key is printed and
	 * left out of the map.
	 */
	public static HashMap<String, String> paresResultInfo(String jsonStr, int infotype)
	{
		HashMap<String,String> retMap = null;
		if("".equals(jsonStr))
			return retMap;
		
		retMap = new HashMap<String, String>();
		
		try 
		{
			JSONObject jsobj = new JSONObject(jsonStr);

			//特定类型结果的字段列表
			String[] resultColumn = ResultFormatList[infotype]; 
			for(int i=0; i<resultColumn.length; i++)
			{
				String key= resultColumn[i];
				try 
				{
					retMap.put(key, jsobj.getString(key));
				}
				catch(JSONException jsonExcept)
				{
					jsonExcept.printStackTrace();
				}
			}	
		}
		catch(JSONException jsonExcept)
		{
			jsonExcept.printStackTrace();
			retMap = null;
		}
		return retMap;
	}
 }
