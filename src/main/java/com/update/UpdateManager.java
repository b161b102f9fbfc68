/*
 * Checks for an app update. checkUpdate fetches the server's source XML on a worker thread and
 * hands the text to a main-thread handler. checkVersion parses it with SAXXMLHandler, stores the
 * server version code in GlobalApp, and shows a notice dialog if that number is higher than the
 * installed version code. A reply that cannot be parsed is logged and nothing is shown.
 */
package com.update;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.SAXXMLHandler;
import com.belsario.car.R;
import com.example.service.HttpReq;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

/**
 * 检查更新: 取服务器资源(source),比较版本号,有新版本时提示
 */
public class UpdateManager {

	private static final String TAG = "UpdateManager";
	private static final int GET_SOURCE = 1;

	/**
	 * Used for the application object and for the dialog; showing an AlertDialog needs a context
	 * that can show windows, such as an Activity.
	 */
	private Context mContext;

	/**
	 * Bound to the main looper, so checkVersion and the dialog run on the UI thread whichever
	 * thread sends the message.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == GET_SOURCE) {
				checkVersion((String) msg.obj);
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = HttpReq.doGet(new HashMap<String, String>(), "GetSource");
				Message msg = new Message();
				msg.what = GET_SOURCE;
				// The reply text is passed on as-is, including null, for checkVersion to handle.
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 解析服务器资源,服务器版本号比当前版本新时提示更新
	 */
	private void checkVersion(String source) {
		GlobalApp app = (GlobalApp) mContext.getApplicationContext();
		try {
			// Parsing fills SAXXMLHandler's static fields, and version is read from there on the
			// next line.
			SAXParserFactory.newInstance().newSAXParser().parse(
					new ByteArrayInputStream(source.getBytes("UTF-8")), new SAXXMLHandler());
			// An empty or non-numeric version throws NumberFormatException, and a null source
			// throws when getBytes is called; both land in the catch and the check stops.
			app.setServerversioncode(Integer.parseInt(SAXXMLHandler.version));
		} catch (Exception e) {
			Log.e(TAG, "获取服务器资源失败:" + source, e);
			return;
		}
		// Only a strictly higher server code prompts; equal or lower codes show nothing.
		if (app.getServerversioncode() > app.getCurrentversioncode()) {
			showNoticeDialog();
		}
	}

	/**
	 * 显示有新版本的对话框
	 */
	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.app_tip)
				.setMessage("发现新版本，请更新到最新版本")
				.setPositiveButton(R.string.app_ok, null)
				.show();
	}
}
