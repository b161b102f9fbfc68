/*
 * Defines the order field keys and, per order type, the ordered list of fields shown for that
 * order. getOrderSpecificColumnByType picks a type's list from OrderFormatList and drops its first
 * entry, the type tag. For each field key, getValue fills an OrderValue with a localized label and
 * the value stored under that key in GlobalApp's config; car type codes and the one-way/round-trip
 * flag are converted to display text first.
 */
package com.alrivel.utils;

import android.content.Context;

import com.belsario.car.R;

/**
 * 全局String
 * 
 */
public class GlobalString {
		
	// 此处每种类型的订单格式都对应了一个string数组，作为每种类型的订单的列格式
	// 由于默认第一列为订单类型，若不需要订单类型这一列，可以去掉，也可以在后面追加其它列
	/**
	 * 订单值 
	 */
	public class OrderValue
	{
		/*** 读取的配置文件中的key* */
		public String mSrc;
		/*** 读取的实际值* */
		public String mReadableStr;
		/*** 显示字段名(xx:)* */
		public String mNameStr;
		
		/**
		 * Resets all three fields so a reused instance carries nothing from its last field.
		 */
		public void clear()
		{
			mReadableStr=null;
			mNameStr=null;
			mSrc=null;
		}
	}
	
	/**
	 * OrderValue is a non-static inner class, so a throwaway GlobalString serves as its enclosing
	 * instance.
	 */
	public static OrderValue createOrderValue()
	{
		return (new GlobalString()).new OrderValue();
	}
	
	private static final String[] Base_Column = new String[]{
		"name",// 姓名
		"rep",// 职业
		"phone",// 手机号
		"cartype",// 车型
		"carnum",// 车牌号
		"tip",// 乘客留言
	};
	
	private static final String[] SJSD_Column = new String[]{
		"sjsd",// 城市时点
		"startplace",// 出发地点
		"endplace",// 到达地点
		"cartype",// 车型
		"tip",// 乘客留言
		"price" // 订单总价
	};
	
	private static final String[] YYYC_Column = new String[]{
		"yyyc",// 预约用车
		"ordertime",// 约车时间
		"startplace",// 出发地点
		"endplace",// 到达地点
		"cartype",// 车型
		"tip",// 乘客留言
		"price"// 订单总价
	};

	private static final String[] CTYC_Column = new String[]{
		"ctyc",// 城际用车
		"ordertime",// 约车时间
		"startplace",// 出发地点
		"endplace",// 到达地点
		"methods",// 线路类型
		"cartype",// 车型
		"tip",// 乘客留言
		"price"// 订单总价
	};
	
	private static final String[] LYBC_Column = new String[]{
		"lybc",// 旅游包车
		"ordertime",// 约车时间
		"startplace",// 出发地点
		"endplace",// 到达地点
		"userdays",// 用车天数
		"cartype",// 车型
		"tip",// 乘客留言
		"price"// 订单总价
	};
	
	private static final String[] JCJS_Column = new String[]{
		"jcjs",// 机场接送
		"ordertime",// 接机时间
		"startplace",// 航班号前三位
		"endplace",// 到达地点
		"flight",// 航班号后三位
		"cartype",// 车型
		"tip",// 乘客留言
		"price"// 订单总价
	};
	
	private static final String[] SWZC_Column = new String[]{
		"swzc",// 商务专车
		"ordertime",// 约车时间
		"userdays",// 用车时长
		"cartype",// 车型
		"tip",// 乘客留言
	};
	
	/**
	 * Index is the order type (1 = SJSD up to 6 = SWZC); index 0 is null, so type 0 throws
	 * NullPointerException below and types past 6 throw ArrayIndexOutOfBoundsException.
	 */
	private static final String[][] OrderFormatList = new String[][]{
		null, SJSD_Column, YYYC_Column, 
		CTYC_Column, LYBC_Column, JCJS_Column,
		SWZC_Column
	};
	
	/*** 对应的订单类型需不需要经纬度，若需要，则启动自定义View该订单的地图选点视图* */
	private static final boolean[] OrderNeedLoLaList = new boolean[]{
		false, true, true, 
		true, true, true,
		false
	};
	
	/**
	 * 获取指定类型的订单的订单格式
	 * 
	 * @param orderType
	 * @return
	 */
	public static String[] getOrderSpecificColumnByType(int orderType)
	{
		String[] XXX_Column=OrderFormatList[orderType];
		// Copies all but the type tag: type 2 (YYYC) yields the six keys from "ordertime" to
		// "price".
		String[] ret_Column=new String[XXX_Column.length-1];
		System.arraycopy(XXX_Column, 1, ret_Column, 0, ret_Column.length);
		System.out.println("QQ~~~"+ret_Column.toString());
		return ret_Column;
	}
	
	/**
	 * 获取值
	 * @param context
	 * @param field
	 * @param app
	 * @return
	 */
	public static boolean getValue(Context context, String field, GlobalApp app, OrderValue ordervalue)
	{
		// Cleared first, so a false return leaves ordervalue fully null.
		ordervalue.clear();
		
		int nameResid;//显示的列名的资源ID
		String mReadableStr;
		System.out.println(field.equals(GlobalString.ORDERTIME));
		if(field.equals(GlobalString.STARTPLACE))
		{
			nameResid = R.string.start_place;
			mReadableStr = app.readConfig(GlobalString.STARTPLACE);
		}else if(field.equals(GlobalString.ENDPLACE))
		{
			nameResid = R.string.end_place;
			mReadableStr = app.readConfig(GlobalString.ENDPLACE);
		}else if(field.equals(GlobalString.ORDERTIME))
		{
			nameResid = R.string.order_time;
			mReadableStr = app.readConfig(GlobalString.ORDERTIME);
		}else if(field.equals(GlobalString.METHODS))
		{
			nameResid = R.string.router;
			String strmethods = app.readConfig(GlobalString.METHODS);
			// "0" reads as one-way and any other number as round trip; a missing key reads as ""
			// and parseInt throws NumberFormatException.
			if(Integer.parseInt(strmethods)==0)
				mReadableStr ="单程";
			else
				mReadableStr ="双程";
		}else if(field.equals(GlobalString.USERDAYS))
		{
			nameResid = R.string.use_day;
			mReadableStr = app.readConfig(GlobalString.USERDAYS);
		}else if(field.equals(GlobalString.FLIGHT))
		{
			nameResid = R.string.flight;
			mReadableStr = app.readConfig(GlobalString.FLIGHT);
		}else if(field.equals(GlobalString.CARTYPE))
		{
			nameResid = R.string.cartype;
			String cartype = app.readConfig(GlobalString.CARTYPE);
			// An unknown car code becomes the empty string.
			mReadableStr=getCarTypeName(cartype);
		}else if(field.equals(GlobalString.TIP))
		{
			nameResid = R.string.tip;
			mReadableStr = app.readConfig(GlobalString.TIP);
		}else if(field.equals(GlobalString.PRICE))
		{
			nameResid = R.string.price;
			mReadableStr = app.readConfig(GlobalString.PRICE);
		}else if(field.equals(GlobalString.TOTALPRICE))
		{
			nameResid = R.string.totalprice;
			mReadableStr = app.readConfig(GlobalString.TOTALPRICE);
		}else
		{
			// Keys with no case here, such as NAME, PHONE or DDID, return false.
			return false;
		}
		
		// mSrc is not set here and stays null after clear.
		ordervalue.mNameStr = context.getResources().getString(nameResid);
		ordervalue.mReadableStr = mReadableStr;
		
		return true;
	}
	
	/**
	 * 获取车型
	 * @param carType
	 * @return
	 */
	public static String getCarTypeName(String carType){
		// Maps codes "1"–"5" to names; null or any other code gives the empty string.
		String carTypeName = "";
		// 加入车型是动态加载，可能是乱序返回
		if("1".equals(carType)){
			carTypeName = "经济型";
		} else if("2".equals(carType)){
			carTypeName = "舒适型";
		} else if("3".equals(carType)){
			carTypeName = "商务型";
		} else if("4".equals(carType)){
			carTypeName = "豪华";
		} else if("5".equals(carType)){
			carTypeName = "奢华";
		}
		return carTypeName;
	}
	
	/*** 除去订单类型的基础字段* */
	public static final String NAME = "name";// 姓名
	public static final String REP = "rep";// 职业
	public static final String PHONE = "phone";// 手机号
	public static final String CARTYPE = "cartype";// 车型
	public static final String CARNUM = "carnum";// 车牌号
	public static final String TIP = "tip";// 乘客留言
	
	/*** 订单特有字段* */
	public static final String DDID = "ddid";// 订单ID 
	/**
	 * Keys here double as SharedPreferences keys read through GlobalApp.readConfig.
	 */
	public static final String UID = "uid";//用户ID
	public static final String ORDERTIME = "ordertime";// 用车时间
	public static final String STARTPLACE = "startplace";// 出发地点
	public static final String STARTPOINT = "startpoint";// 出发经纬度
	public static final String ENDPLACE = "endplace";// 到达地点
	public static final String ENDPOINT = "endpoint";// 到达经纬度
	public static final String METHODS = "methods";//单程双程
	public static final String USERDAYS = "userdays";// 用车天数（时长）
	public static final String FLIGHT = "flight";// 航班号后三位
	
	/*** 司机抢单字段* */
	public static final String TOTALPRICE = "totalprice";// 订单总价
	public static final String DISTIANCE = "distiance";// 里程数
	public static final String PRICE = "price";// 单价
	public static final String UDID = "udid";//司机ID
	public static final String CAR = "car";// 汽车
	public static final String CURRENTPOINT = "currentpoint";// 抢单取到的经纬度
	public static final String CURRENTPLACE = "currentplace";//抢单的地方名称
}
