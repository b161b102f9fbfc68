/*
 * Constants shared across the app: a key value, the server base address, display-language labels
 * for order fields, and a pair of constants for each server operation. Each pair has a relative
 * route ending in _path and a short name for the same operation.
 */
package com.example.driverapp;

public class GlobalString {
    
	/**
	 * Unlike the other constants here, this is neither a label nor a route, and every reader of it
	 * changes at once if it is edited.
	 */
	public static final String KEY_ENCRYPTY = "ENCRYPTION_KEY_PLACEHOLDER";
	
    /**
     * The values from STATE to CURRENTPLACE are non-ASCII labels, so any code comparing against
     * them must use exactly these strings.
     */
    public static final String STATE = "订单状态";
    /**
     * Includes an explicit port; the _path routes below have no leading slash, so joining them to
     * this base needs a separator.
     */
    public static final String URL = "http://203.0.113.10:6670";
    public static final String TIP = "小费";
    public static final String STARTPOINT = "出发坐标";
    public static final String ENDPOINT = "目的地坐标";
    public static final String STARTPLACE = "出发地";
    public static final String ENDPLACE = "目的地";
    public static final String CURRENTPOINT = "当前坐标";
    public static final String CURRENTPLACE = "当前位置";

    /**
     * Every _path route has three segments, module then controller then action, for example
     * driver, driverinfo, updatedriverbaseinfo.
     */
    public static final String changeDriverinfo_path = "driver/driverinfo/updatedriverbaseinfo";
    /**
     * Name values mix lowercase and camel case (changedriverinfo versus driverLogin), so
     * comparisons must match case exactly.
     */
    public static final String changeDriverinfo = "changedriverinfo";

    public static final String sendCaptcha_path = "message/messinfo/sendmessagecode";
    public static final String sendCaptcha = "sendcaptcha";

    public static final String checkCaptcha_path = "message/messinfo/checkmessagecode";
    public static final String checkCaptcha = "checkcaptcha";

    /**
     * This password route is under the driver module; ChangePwd_path below is a separate route
     * under the custom module.
     */
    public static final String driverChagePwd_path = "driver/driverinfo/changepwd";
    public static final String driverChagePwd = "driverchagepwd";

    public static final String driverLogin_path = "driver/driverinfo/login";
    public static final String driverLogin = "driverLogin";

    public static final String driverLogout_path = "driver/driverinfo/logout";
    public static final String driverLogout = "driverLogout";

    public static final String senddriverpoint_path = "nephogram/nephograminfo/createCtrl";
    public static final String senddriverpoint = "senddriverpoint";

    public static final String GetSource_path = "system/syscontroller/getsource";
    public static final String GetSource = "GetSource";

    public static final String getCustomSelfOrder_path = "order/orderinfo/getcustomselforder";
    public static final String getCustomSelfOrder = "getCustomSelfOrder";

    public static final String GetCustomeroldorder_path = "order/orderinfo/getcustomoldorder";
    /**
     * This name is a display-language label, not an ASCII identifier like its neighbours.
     */
    public static final String GetCustomeroldorder = "乘客历史订单查询";

    public static final String getDriverinfo_path = "driver/driverinfo/getinfo";
    public static final String getDriverinfo = "getdriverinfo";

    public static final String setResponse_path = "order/orderinfo/setresponse";
    public static final String setResponse = "setResponse";

    /**
     * Separate from senddriverpoint_path, which posts position data under a different module and
     * route.
     */
    public static final String setDriverLocation_path = "driver/driverinfo/setdriverlocation";
    public static final String setDriverLocation = "setDriverLocation";

    public static final String ChangePwd_path = "custom/custominfo/changepwd";
    public static final String ChangePwd = "ChangePwd";

    public static final String getpublishcorder_path = "order/orderinfo/publishcorder";
    public static final String getpublishcorder = "getpublishcorder";

    public static final String CreateOrder_path = "order/orderinfo/createorder";
    public static final String CreateOrder = "CreateOrder";

    public static final String GetOrderStateByDdid_path = "order/orderinfo/getorderstatebyddid";
    public static final String GetOrderStateByDdid = "GetOrderStateByDdid";
    
    public static final String getDriverOldOrder_path = "order/orderinfo/getdriveroldorder";
    public static final String getDriverOldOrder = "getDriverOldOrder";
}
