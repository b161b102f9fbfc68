/*
 * Keeps the current driver's profile for the whole process. initContext opens the "driver"
 * preferences and loads any saved profile, and checkInitialize makes it a precondition of both
 * network methods. Those methods fetch or submit a profile on a background thread, keep a valid
 * reply in memory and in preferences, then post OK or FAIL to mHandler. The handler calls every
 * waiting listener with the outcome and empties the set.
 */
package com.example.driverinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.example.service.HttpReq;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class DriverInfoManager 
{
    private final static String TAG = "DriverInfoManager";
    private static DriverInfoManager SelfObj = null;
    private SharedPreferences mConfigStorage;
    private DriverInfo mDriverInfo;
    
    private static final int GOTINFO_OK = 100;
    private static final int GOTINFO_FAIL = 200;

    private DriverInfoManager( ){
    }
    
    private void checkInitialize()
    {
        if (mConfigStorage == null)
        {
            throw new IllegalStateException("Please invoke initContext first");
        }
    }
    
    /**
     * Only the first call has effect; later calls keep the first store and do not reload the
     * profile.
     */
    public void initContext(Context context)
    {
        if (mConfigStorage == null)
        {
            mConfigStorage = context.getSharedPreferences(
                    "driver" , Context.MODE_PRIVATE);
            mDriverInfo = DriverInfo.getDriverInfoFromConfigStorage(mConfigStorage);
        }
    }
    
    public static DriverInfoManager getInstance(){
        if (SelfObj == null)
        {
            SelfObj = new DriverInfoManager();
        }
        return SelfObj;
    }
    
    public DriverInfo getDriverInfo()
    {
        return mDriverInfo;
    }
    
    /**
     * commit writes synchronously, and getDriverInfo returns null afterwards until a fetch or
     * submit succeeds.
     */
    public void clearDriverInfo()
    {
        mConfigStorage.edit().clear().commit();
        mDriverInfo = null;
    }
    
    private Set<DriverInfoGotListener> mListenerSet = new HashSet<DriverInfoGotListener>();
    /**
     * Handler() binds to the Looper of the thread that builds this object, the first caller of
     * getInstance. That thread needs a Looper, and listeners run on it.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case GOTINFO_OK:
                notifyListener(true);
                break;
            case GOTINFO_FAIL:
                notifyListener(false);
                break;
            default:
                break;
            }
        }
    };
    
    

    public void updateDriverInfoFromInternet(final String udid,final String upid,
            DriverInfoGotListener lis)
    {
        checkInitialize();
        if (lis != null) {
            mListenerSet.add(lis);
        }

        //防止重复请求
        if (mListenerSet.size() <= 1)
        {
            // The request starts only if the set holds at most one listener after adding. Example:
            // call A finds size 1 and starts it; call B while it runs finds size 2 and just waits.
            // Both then hear the single result. A null listener with an empty set also starts a
            // request.
            new Thread()
            {

                public void run()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("udid", udid);
                    params.put("upid", upid);
                    String s = HttpReq.doGet(params,"getdriverinfo");
                    Message message = new Message();
                    DriverInfo drinfo = null;
                    // A reply equal to "di_ge" counts as failure even when checkHttpResult accepts
                    // it; any other reply must parse with every Field_JS key.
                    if (HttpReq.checkHttpResult(s) == true && ! "di_ge".equals(s))
                    {
                        drinfo = DriverInfo.getDriverInfoFromJson(udid, upid, s);
                    }
                    if (drinfo != null)
                    {
                        // The profile is replaced before the message is posted, so listeners
                        // reading getDriverInfo in onGotInfo see the new one.
                        mDriverInfo = drinfo;
                        mDriverInfo.writeConfigToStorage(mConfigStorage);
                        message.what = GOTINFO_OK;
                    }else{
                        message.what = GOTINFO_FAIL;
                        message.obj = s;
                    }
                    
                    mHandler.sendMessage(message);
                }
            }.start();
        }
    }

    public void commitDriverInfoToInternet(final String udid, final String upid, 
            final String name, final String phone, final String carnum,final String car)
    {
        // Registers no listener: this outcome goes to whatever listeners are waiting on a fetch
        // and then clears them.
        checkInitialize();
        
            new Thread()
            {
                @Override
                public void run()
                {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("udid", udid);
                    params.put("upid", upid);
                    params.put("name", name);
                    params.put("phone", phone);
                    params.put("carnum", carnum);
                    params.put("car", car);
                    // The reply is the driver's info as stored after the change, as the fetch gives it.
                    String s = HttpReq.doPost(params,"changedriverinfo");
                    Message message = new Message();
                    DriverInfo drinfo = null;
                    if (HttpReq.checkHttpResult(s) == true)
                    {
                        drinfo = DriverInfo.getDriverInfoFromJson(udid, upid, s);
                    }
                    if (drinfo != null)
                    {
                        mDriverInfo = drinfo;
                        mDriverInfo.writeConfigToStorage(mConfigStorage);
                        message.what = GOTINFO_OK;
                    }else{
                        message.what = GOTINFO_FAIL;
                        message.obj = s;
                    }
                    
                    mHandler.sendMessage(message);
                }
            }.start();
    }

    /**
     * Each listener hears exactly one outcome and must register again for the next.
     */
    private void notifyListener(boolean b)
    {
        for (DriverInfoGotListener driverInfoGotListener : mListenerSet)
        {
            driverInfoGotListener.onGotInfo(b);
        }
        Log.i(TAG, "Got DriverInfo:" + b );
        mListenerSet.clear();
    }
    

    public interface DriverInfoGotListener
    {
        void onGotInfo(boolean success);
    }

}
