/*
 * Application subclass that holds process-wide state and helpers for the activities. On start it
 * reads the telephony device id into upid and Imei, opens the private "DRIVER" preferences file,
 * and hands itself to DriverInfoManager as its context. readConfig and writeConfig depend on that
 * preferences setup having run first. It also tracks one progress dialog at a time, shows toasts,
 * posts sound-only notifications and can read the installed version into currentversioncode and
 * currentversionname.
 */
package com.example.driverapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.example.driverinfo.DriverInfoManager;

import java.util.HashMap;
import java.util.Random;

public class GlobalApp extends Application {
	
	private HashMap<String, Object> hashPlistData;
	
	/**
	 * Starts as "test"; in this class only setUdid replaces it.
	 */
	private String udid = "test";
    public String upid = "";
    public String user = "";
    private String Imei = "";
	private int currentversioncode =0;
	private String currentversionname;
	private int serverversioncode = 0;
	
	
	public HashMap<String, Object> getHashPlistData() {
		return hashPlistData;
	}
	public void setHashPlistData(HashMap<String, Object> hashPlistData) {
		this.hashPlistData = hashPlistData;
	}
	
	
    
    
	public int getCurrentversioncode() {
		return currentversioncode;
	}
	public void setCurrentversioncode(int currentversioncode) {
		this.currentversioncode = currentversioncode;
	}
	public String getCurrentversionname() {
		return currentversionname;
	}
	public void setCurrentversionname(String currentversionname) {
		this.currentversionname = currentversionname;
	}
	public int getServerversioncode() {
		return serverversioncode;
	}
	public void setServerversioncode(int serverversioncode) {
		this.serverversioncode = serverversioncode;
	}
	public String getUdid() {
		return udid;
	}
	public void setUdid(String udid) {
		this.udid = udid;
	}
	
	
	public String getUpid() {
		return upid;
	}
	public void setUpid(String upid) {
		this.upid = upid;
	}
	public ProgressDialog loadingDialog;
	@Override
	public void onCreate() {
		super.onCreate();		
		
		// Runs first so upid and Imei hold the device id before any activity reads them.
		getPhoneIMEI();
		
		// Must run before readConfig or writeConfig, which use sharedPreferences and editor
		// without null checks.
		initFileConfig();
		
		DriverInfoManager.getInstance().initContext(this);
	}
	
	public static final String FIRSTUSE = "firstuse";
	private SharedPreferences sharedPreferences;
	/**
	 * A single editor is reused by every writeConfig call.
	 */
	SharedPreferences.Editor editor;
	private void initFileConfig(){
		sharedPreferences=this.getSharedPreferences("DRIVER", Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
	}
	
	public String readConfig(String name,String defalutValue){
		String value=sharedPreferences.getString(name, defalutValue);
		return value;
	}
	
	public void writeConfig(String name,String value){
		editor.putString(name, value);
		// commit writes synchronously, so the value is on disk and visible to the next readConfig
		// before this returns.
		editor.commit();
	}
	
	public void showMessage(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	public void loading(Context context,String title,String message){
	    // Dismisses any earlier dialog first, so loadingDialog tracks at most one open dialog.
	    stopLoading();
	    loadingDialog=new ProgressDialog(context);
	    loadingDialog.setTitle(title);
	    loadingDialog.setMessage(message);
	    loadingDialog.show();
	}
	public void loading(Context context){
	    loading(context,"正在加载数据...","请稍等...");
	}
	
	public void stopLoading(){
		if(loadingDialog!=null){
		   loadingDialog.dismiss();
		   // Clearing the reference makes repeated stopLoading calls do nothing.
		   loadingDialog=null;
		}
	}
	
	// Posts an empty notification that only plays the default sound
	public static int PlaySound(Context context)
    {
    	NotificationManager mgr = (NotificationManager) context
            .getSystemService(context.NOTIFICATION_SERVICE);
        Notification nt = new Notification();
        nt.defaults = Notification.DEFAULT_SOUND;
        // The id is random and time-seeded, so successive calls usually get distinct ids and do
        // not replace each other's notification; the id is returned so a caller can cancel it.
        int soundId = new Random(System.currentTimeMillis())
            .nextInt(Integer.MAX_VALUE);
        mgr.notify(soundId, nt);
        return soundId;
    }
    
    /**
     * Fills the version fields from the package manager; onCreate does not call it, so until a
     * caller does, the code stays 0 and the name stays null.
     */
    public void getAppVersion()
    {
        PackageManager nPackageManager = this.getPackageManager();
        try {
            PackageInfo nPackageInfo = nPackageManager.getPackageInfo(this
                .getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int loadversioncode =nPackageInfo.versionCode;
            String versionname=nPackageInfo.versionName;
            setCurrentversioncode(loadversioncode);
            setCurrentversionname(versionname);
        }catch (Exception ex) {
            // On failure the version fields keep whatever values they already had.
            ex.printStackTrace();         
        }    
    }
    
    private String deviceId;
    
    public void getPhoneIMEI(){
       TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
       deviceId = tm.getDeviceId();
       // The same id is kept in three places: deviceId, upid (via getUpid) and Imei (via getIMEI).
       setUpid(deviceId);
       Imei = deviceId;
    }
    
    public String getUser_2()
    {
        // Returns the value set by setUser, or an empty string if it was never set.
        return user;
    }
    
    public void setUser(String user)
    {
        this.user =user;
    }
	
	public String getIMEI()
    {
        return Imei;
    }
	
}
