/*
 * Application subclass that prepares app-wide state once at start-up: version info, the device
 * identifier, a preferences file, the image loader, driver info and text-to-speech. It then serves
 * every screen as a shared holder of user and device fields, a string key-value store backed by
 * SharedPreferences, one tracked progress dialog, and helpers for sound and the soft keyboard.
 * onCreate opens the "CARAPP" preferences first, but initFileConfig then swaps both
 * sharedPreferences and editor to the "DRIVER" file, so all readConfig and writeConfig calls go to
 * "DRIVER". Those calls rely on onCreate having run, since both fields start null.
 */
package com.alrivel.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.example.apputilities.TTSUtility;
import com.example.driverinfo.DriverInfoManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

public class GlobalApp extends Application {

	private static final String SHARED_NAME = "CARAPP";
	public ProgressDialog loadingDialog;
	private static GlobalApp application = null;
	private SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Filled by getPhoneIMEI at start-up; getIMEI returns this field.
	 */
	private String upid = "";// 手机IMEI串号

	private String uid;// 用户id
	public static final String FIRSTUSE = "firstuse";// 是否第一次使用
	private String user = "";// 用户名 (就是电话)

	private int serverversioncode = 0;
	private String currentversionname;
	private int currentversioncode = 0;
	/**
	 * Separate from upid: only setImei writes it and only getImei reads it.
	 */
	private String imei = "";

	private String deviceId;// 手机标识符（IMEI）
	
	/**
	 * Stays "test" until setUdid is called.
	 */
	private String udid = "test";
	
	private HashMap<String, Object> hashPlistData;
	
	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public HashMap<String, Object> getHashPlistData() {
		return hashPlistData;
	}

	public void setHashPlistData(HashMap<String, Object> hashPlistData) {
		this.hashPlistData = hashPlistData;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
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

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUpid() {
		return upid;
	}

	public void setUpid(String upid) {
		this.upid = upid;
	}

	/**
	 * Returns the user field set by setUser.
	 */
	public String getUser_2() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	@Override
	public void onCreate() {
		sharedPreferences = getSharedPreferences(SHARED_NAME, MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// Version fields are read before anything else so they are ready for later screens.
		getAppVersion();
		getPhoneIMEI();
		// Replaces the "CARAPP" preferences and editor opened above, so only "DRIVER" is used from
		// here on.
		initFileConfig();
		initImageLoader(this);
		//初始化司机信息
		DriverInfoManager.getInstance().initContext(this);
		// Initialised last, with the application as context.
		TTSUtility.InitTTS(this);
		
	}

	private void initFileConfig() {
		sharedPreferences = getSharedPreferences("DRIVER", MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	public void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns upid, not the imei field.
	 */
	public String getIMEI() {
		return upid;
	}

	/**
	 * 获取版本号
	 */
	public void getAppVersion() {
		PackageManager nPackageManager = this.getPackageManager();
		PackageInfo nPackageInfo;
		try {
			nPackageInfo = nPackageManager.getPackageInfo(
					this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			// If getPackageInfo throws, the catch below leaves the version code at 0 and the name
			// null.
			int loadversioncode = nPackageInfo.versionCode;
			String versionname = nPackageInfo.versionName;
			setCurrentversioncode(loadversioncode);
			setCurrentversionname(versionname);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private String Imei = "";

	/**
	 * 获取手机IMEI串号
	 */
	public void getPhoneIMEI() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		// The TelephonyManager result is stored as upid unchanged.
		String imei = tm.getDeviceId();
		setUpid(imei);
	}

	private void initImageLoader(Context context) {
		// Cache folder "carapp/Cache" inside the app's own cache directory.
		File cacheDir = StorageUtils.getOwnCacheDirectory(context,
				"carapp/Cache");

		Log.d("cacheDir", cacheDir.getPath());

		// Three loader threads at lowered priority; LIFO order loads the most recently requested
		// image first; disc files are named by MD5 hash and the disc cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.discCache(new UnlimitedDiscCache(cacheDir))
				.writeDebugLogs().build();

		// Must run before any ImageLoader.getInstance() display call elsewhere in the app.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 写入配置文件
	 * 
	 * @param key
	 * @param value
	 */
	public void writeConfig(String key, String value) {
		editor.putString(key, value);
		// commit writes synchronously; its boolean result is not checked.
		editor.commit();
	}

	/**
	 * 读取key值对应的配置文件
	 * 
	 * @param key
	 */
	public String readConfig(String key) {
		// A missing key yields the empty string.
		String value = sharedPreferences.getString(key, "");

		return value;
	}

	public String readConfig(String name, String defalutValue) {
		String value = sharedPreferences.getString(name, defalutValue);

		return value;
	}

	/**
	 * 自定义弹出窗口
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public void loading(Context context, String title, String message) {
		// Dismisses any showing dialog first, so only the newest one is tracked in loadingDialog.
		stopLoading();

		loadingDialog = new ProgressDialog(context);
		loadingDialog.setTitle(title);
		loadingDialog.setMessage(message);

		loadingDialog.show();
	}

	public void loading(Context context) {
		loading(context, "正在加载数据...", "请稍等...");
	}

	public void stopLoading() {
		// A dialog that is not showing is left referenced; the next loading call overwrites it.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * 按当前音量播放指定声音
	 * 
	 * @param sound
	 * @param number
	 */
	@SuppressLint("UseSparseArrays")
	public void playSounds(int sound, int number, SoundPool sp,
			HashMap<Integer, Integer> spMap) {
		AudioManager am = (AudioManager) getSystemService(this.AUDIO_SERVICE);

		// 获取系统声音的当前音量
		float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioCurrentVolumn = am
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 返回当前音量大小比上系统最大音量
		float volumnRatio = audioCurrentVolumn / audioMaxVolumn;

		/**
		 * public int play(int soundID, float leftVolume, float rightVolume, int
		 * priority, int loop,float rate) soundID：音频ID，上面是提到过load()方法的返回值
		 * leftVolume：左声道音量 rightVolume：右声道音量 priority：流的优先级，有效值为0作为最低优先级
		 * loop：循环次数，0为不循环，循环模式（-1为永远循环）
		 * rate：速率，最低0.5最高为2，1代表正常速度
		 */

		sp.play(spMap.get(sound), /* 支持设置 */
		volumnRatio, /* 支持设置 */
		volumnRatio, /* 支持设置 */
		1, number, 1.f);/* 支持设置：0为不循环，-1为永远循环, -2,-3... */
	}

	// 添加和语音提示相关的东西
	public static int PlaySound(Context context) {
		// Posts an empty notification whose only effect is the default notification sound.
		NotificationManager mgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification nt = new Notification();
		nt.defaults = Notification.DEFAULT_SOUND;
		// A time-seeded random id keeps calls from reusing one notification id; it is returned so
		// the caller can cancel it.
		Random random = new Random(System.currentTimeMillis());
		int soundId = random.nextInt(Integer.MAX_VALUE);
		mgr.notify(soundId, nt);

		return soundId;

	}

	/**
	 * 关闭键盘
	 * 
	 * @param mcontext
	 */
	public static void closeBoard(Context mcontext) {
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// While an input method is active, toggles the keyboard; HIDE_NOT_ALWAYS keeps a keyboard
		// that was shown with SHOW_FORCED.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideBoard(Context mcontext, RadioGroup gadioGroup) {
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the given view's window token; flag 0 hides regardless of how the keyboard was
		// shown.
		imm.hideSoftInputFromWindow(gadioGroup.getWindowToken(), 0);
	}

	public static void hideBoard(Context mcontext, EditText editText) {
		InputMethodManager imm = (InputMethodManager) mcontext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Same as the RadioGroup overload but takes the token from an EditText.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}
}
