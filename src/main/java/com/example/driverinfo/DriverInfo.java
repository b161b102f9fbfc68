/*
 * Holds one driver's profile as string fields plus a udid/upid key pair, and moves it between
 * SharedPreferences and a JSON reply. The ordered key list in Field_JS drives all three paths:
 * reading preferences, writing them and parsing JSON. A key added there is therefore handled
 * everywhere. Both factory methods can return null, so callers must check.
 */
package com.example.driverinfo;

import android.content.SharedPreferences;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverInfo
{
    public static final String D_PHONE = "phone";
    public static final String D_NAME = "name";
    public static final String D_CAR = "car";
    public static final String D_CARNUM = "carnum";
    public static final String D_CARTYP = "cartype";
    public static final String D_VIP = "vip";
    public static final String D_EXP = "exp";
    public static final String D_SCORE = "score";
    public static final String D_REP = "rep";
    public static final String D_SUM = "sum";
          
    public static final int VcType_ChangePass = 1;
    
    public static final String UDID = "udid";
    public static final String UPID = "upid";
    
    private String mUdid;
    private String mUpid;
    
    private HashMap<String, String> mInfoMap;
    /**
     * Every key here is written to preferences and must be present in any JSON given to
     * updateFormJson, or that update fails as a whole.
     */
    private static final String Field_JS[] = { 
                                            D_PHONE, D_NAME, D_CARNUM, D_CAR, D_CARTYP
                                            , D_VIP, D_EXP, D_SCORE, D_REP, D_SUM };
    
    private DriverInfo()
    {
        mInfoMap = new HashMap<String, String>();
    }

    /**
     * A missing udid marks an empty or cleared store and gives null; otherwise each absent field
     * is read as null.
     */
    public static DriverInfo getDriverInfoFromConfigStorage(SharedPreferences spf){
        DriverInfo info = null;
        String udid = spf.getString(UDID, null);
        if (udid != null)
        {
            info = new DriverInfo();
            info.updateFormSharePreference(spf);
        }
        return info;
    }
    
    public void updateFormSharePreference(SharedPreferences spf){
        mUdid = spf.getString(UDID, null);
        mUpid = spf.getString(UPID, null);
        
        String key;
        for (int i = 0; i < Field_JS.length; i++)
        {
            key = Field_JS[i];
            mInfoMap.put(key, spf.getString(key, null));
        }
    }
    
    public void writeConfigToStorage(SharedPreferences spf){
        SharedPreferences.Editor edit = spf.edit();
        // Clearing first leaves the store holding only udid, upid and the Field_JS keys, dropping
        // anything else kept in the same preferences.
        edit.clear();
        
        edit.putString(UDID, mUdid);
        edit.putString(UPID, mUpid);
        
        String key;
        for (int i = 0; i < Field_JS.length; i++)
        {
            key = Field_JS[i];
            edit.putString(key, mInfoMap.get(key)); 
        }
        
        edit.apply();
    }
    
    public void updateInfo(String udid,String upid){
    }
    
    /**
     * The stored value must be a decimal integer string such as "12". Integer.valueOf throws
     * NumberFormatException otherwise, including when the field is absent and the map holds null.
     */
    public int getIntField(String fieldname){
        return Integer.valueOf(mInfoMap.get(fieldname));
    }
    public String getStringField(String fieldname){
        return mInfoMap.get(fieldname);
    }
    public float getFloatField(String fieldname){
        return Float.valueOf(mInfoMap.get(fieldname));
    }
    
    
    public static DriverInfo getDriverInfoFromJson(String udid, String upid, String jsonStr)
    {
        DriverInfo info = new DriverInfo();
        // The keys are set before parsing, so a returned object carries the caller's udid and
        // upid; the JSON is never read for them.
        info.setKeyId(udid, upid);
        if (info.updateFormJson(jsonStr) == false)
        {
            info = null;
        }

        return info;
    }

    public String getUdid()
    {
        return mUdid;
    }

    public String getUpid()
    {
        return mUpid;
    }

    public void setKeyId(String udid, String upid)
    {
        this.mUdid = udid;
        this.mUpid = upid;
    }

    public boolean updateFormJson(String jsonStr)
    {
        try
        {
            JSONObject jsobj = new JSONObject(jsonStr);
            String fieldkey;
            // Values collect in a temporary map so that a missing key, which makes getString
            // throw, leaves the current fields untouched; only a complete set replaces them.
            HashMap<String, String> tmpmap = new HashMap<String, String>();
            for (int i = 0; i < Field_JS.length; i++)
            {
                fieldkey = Field_JS[i];
                tmpmap.put(fieldkey, jsobj.getString(fieldkey));
            }
            
            mInfoMap.clear();
            mInfoMap.putAll(tmpmap);
            
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return false;
    }


}
