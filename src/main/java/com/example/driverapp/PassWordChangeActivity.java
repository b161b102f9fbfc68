/*
 * Lets the logged-in driver change the password after confirming a captcha sent to the phone
 * number stored in DriverInfo. Each network request runs on a new thread and posts its response
 * string to mHandler. The handler runs on the main thread and either passes the response to the
 * current WorksLink chain or shows it and stops the chain. Sending a captcha starts a 60-second
 * countdown on the send button, which is paused and resumed along with the activity. Confirming
 * validates the three fields, then checks the captcha, and submits the new password only if the
 * captcha passes.
 */
package com.example.driverapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.apputilities.TimeTick;
import com.example.driverinfo.DriverInfo;
import com.example.driverinfo.DriverInfoManager;
import com.example.service.HttpReq;
import com.belsario.car.R;

import java.util.HashMap;
import java.util.Map;

public class PassWordChangeActivity extends Activity  implements View.OnClickListener {
	
	/**
	 * Holds whichever chain was built last, since each send or confirm tap replaces it. mHandler
	 * forwards every response to this current chain.
	 */
	private WorksLink mWorksLink;
	
	private EditText mEditCheckNum;
	private EditText mEditPass;
	private EditText mEditPassCom;

	private String mPhone;
	
	/**
	 * Message codes for request replies. mHandler treats all three alike, so the code a request
	 * uses does not change where its reply goes.
	 */
	private static final int SENDCAPTCHA = 1000;
	private static final int CHECKCAPTCHA = 1001;
	private static final int CHAGEPASSWORD = 1002;
	private static final int TIMECOUNT = 1003;
	
	private String mUdid;
	private String mUpid;
	
	private static final int TimeCountInteval = 1000;
    /**
     * The countdown starts at 60 and ticks every TimeCountInteval (1000 ms), so the send button
     * stays disabled for about 60 seconds.
     */
    private static final int StartCount = 60;   
    private TimeTick mWaitCaptchCountDown;
	private TextView mBtSendCaptcha;
    
    /**
     * Uptime recorded when the countdown is paused. It is used on resume to subtract the time
     * spent away.
     */
    private long mPausedMillis;
    private int mCountNum;
    
    /**
     * Result code set on success so the caller can tell that the password changed.
     */
    public static final int PassWordChangeOK = 1000;

    
    /**
     * Created during field initialisation on the main thread, so messages are handled there and
     * the chain steps can show toasts and touch views.
     */
    private Handler mHandler = new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg) {
    		String responsedata;
    		String erroinfo;
    		
    		switch(msg.what){
    		case SENDCAPTCHA:
    		case CHECKCAPTCHA:
    		case CHAGEPASSWORD:
    			responsedata = (String)msg.obj;
    			// A response that HttpReq rejects is shown to the user as it is, and the chain is
    			// stopped.
    			if(HttpReq.checkHttpResult(responsedata)){
    				mWorksLink.doNextWork(msg.obj);
    			}else{
    				erroinfo = responsedata;
    				Toast.makeText(PassWordChangeActivity.this, erroinfo, Toast.LENGTH_LONG).show();
    				mWorksLink.stopWorks();
    			}
    			
    			break;
    		default:
    			break;
    		}
    	}
    	
    };
    
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //设置竖屏
		setContentView(R.layout.passwordchangelayout);
		initTitle();
		
		// Phone, udid and upid are read once here, and every later request uses these copies.
		DriverInfo driverinfo = DriverInfoManager.getInstance().getDriverInfo();
		mPhone = driverinfo.getStringField("phone");
		mUdid = driverinfo.getUdid();
		mUpid = driverinfo.getUpid();

		
		TextView textphone = (TextView)findViewById(R.id.checkphone);
		textphone.setText(mPhone);
		
		mEditCheckNum = (EditText)findViewById(R.id.checknumedit);
		mEditPass = (EditText)findViewById(R.id.passwordedit);
		mEditPassCom= (EditText)findViewById(R.id.passwordedit_confirm);
		
		findViewById(R.id.btnconfirm).setOnClickListener(this);
		mBtSendCaptcha = (TextView)findViewById(R.id.btnsendchecknum);
		mBtSendCaptcha.setOnClickListener(this);
		
		
	}
	
	
	private void initTitle(){
		TextView textview = (TextView)findViewById(R.id.titletext);
		textview.setText(R.string.changepass);
		findViewById(R.id.right_btn).setVisibility(View.GONE);
		TextView back_btn = (TextView)findViewById(R.id.left_btn);
		back_btn.setText(R.string.goback);
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnconfirm:
			if(checkAllField()){
				changePassWord();
			}
			break;
		case R.id.btnsendchecknum:
			sendCaptcha();
			break;
		
		}
		
	}
	
	/**
	 * Returns true only when all three fields are non-empty after trimming, the new password has
	 * exactly the length in R.integer.passwordlength, and both copies match. Fields are checked in
	 * the order captcha, password, confirmation, and the first empty one gets focus and its own
	 * message. For example, if that length were 6, "12345" would fail on length before the match
	 * test is reached. Any password failure clears both password fields.
	 */
	private boolean checkAllField(){
		EditText[] editlist = new EditText[]{
				mEditCheckNum,
				mEditPass,
				mEditPassCom,
		};
		String[] contentlist = new String[editlist.length];
		// Messages line up with editlist by index.
		int[] errlist = new int[]{
				R.string.emptycaptcha,
				R.string.emptypass,
				R.string.emptypasscom,
		};
		
		int passwordlength = getResources().getInteger(R.integer.passwordlength);
		
		for(int i=0;i<editlist.length;i++){
			EditText editText = editlist[i];
			contentlist[i] = PassWordChangeActivity.getContentString(editText);
			if(TextUtils.isEmpty(contentlist[i])){
				Toast.makeText(this, errlist[i], Toast.LENGTH_LONG).show();
				editText.requestFocus();
				return false;
			}
		}
		
		boolean passwordok = true;
		String newpass = contentlist[1];
		String compass = contentlist[2];
		
		if(newpass.length()!=passwordlength){
			passwordok = false;
			Toast.makeText(PassWordChangeActivity.this,  getResources().getString(R.string.passwordlengtherr,passwordlength), Toast.LENGTH_LONG).show();
		}else if(!newpass.equals(compass)){
			passwordok = false;
			Toast.makeText(this, R.string.passwordnotmatch, Toast.LENGTH_LONG).show();
		}
		
		if(!passwordok){
			mEditPass.setText(null);
			mEditPassCom.setText(null);
			mEditPass.requestFocus();
		}

		return passwordok;
	}
	
	/**
	 * Builds a two-step chain in which the first step only starts the request thread. The second
	 * step receives the response string as arg[0] once mHandler passes it on. Only "ur_ss" counts
	 * as sent, and only then does the button countdown start; any other code just shows an error
	 * toast. The state listener shows and hides the loading dialog.
	 */
	private void sendCaptcha(){
		
		mWorksLink = new WorksLink();
		mWorksLink.setOnStateChangelistener(new WorksLink.OnStateChangeListener() {
			
			@Override
			public void onStart() {
				loading(getResources().getString(R.string.sendingcaptcha), null);
				
			}
			
			@Override
			public void onEnd() {
				stopLoading();
				
			}
		});
		
			
			mWorksLink.link(new WorksLink.Work() {
				
				@Override
				public boolean run(Object... arg) {
					sendCaptchaWork();
					return false;
				}
			}).link(new WorksLink.Work() {
				
				@Override
				public boolean run(Object... arg) {
					String responsecode = (String)arg[0];
					
					if(!responsecode.equals("ur_ss")){
						Toast.makeText(PassWordChangeActivity.this, R.string.sendcaptchaerr, Toast.LENGTH_LONG).show();
					}else{
						startWaitCaptchaTime();
						Toast.makeText(PassWordChangeActivity.this, R.string.sendcaptchaok, Toast.LENGTH_LONG).show();
					}
					
					
					
					return true;
				}
			}).startWork();
		
		
	}
	
	private void sendCaptchaWork(){
		
		new Thread(){
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", mPhone);
				params.put("vctype", "1");
				// Posts the phone number with vctype "1" to the captcha service. The reply,
				// whatever it is, comes back as SENDCAPTCHA.
				String rets = HttpReq.doPost(params, "http://www.sms.example:6670", "sendcaptcha");
				Message msg = mHandler.obtainMessage(SENDCAPTCHA);
				msg.obj = rets;
				msg.sendToTarget();
			};
		}.start();
		
		
	}
	
	
	/**
	 * Three-step chain, started with the trimmed captcha text. Step one asks the service to check
	 * the captcha. Step two, on "ur_ss", reads the new password and submits it; otherwise it shows
	 * a wrong-captcha toast and focuses the captcha field. Step three treats only "di_cs" as
	 * success, setting PassWordChangeOK and closing the screen.
	 */
	private void changePassWord(){
		mWorksLink = new WorksLink();
		mWorksLink.setOnStateChangelistener(new WorksLink.OnStateChangeListener() {
			
			@Override
			public void onStart() {
				loading(getResources().getString(R.string.committingchange), null);
				
			}
			
			@Override
			public void onEnd() {
				stopLoading();
				
			}
		});
		
		
		mWorksLink.link(new WorksLink.Work() {
			
			@Override
			public boolean run(Object... arg) {
				String captcha = (String)arg[0];
				checkCaptchaWork(captcha);
				return false;
			}
		}).link(new WorksLink.Work() {
			
			@Override
			public boolean run(Object... arg) {
				String responsecode = (String)arg[0];
				if(!responsecode.equals("ur_ss")){
					Toast.makeText(PassWordChangeActivity.this, R.string.captchawrong, Toast.LENGTH_LONG).show();
					mEditCheckNum.requestFocus();
				}else{
					// The password is read again here, after the round trip, rather than when the
					// chain started.
					String newpass = PassWordChangeActivity.getContentString(mEditPass);
					changePasswordWork(newpass);
					return false;
				}
				return true;
			}
		}).link(new WorksLink.Work() {
			
			@Override
			public boolean run(Object... arg) {
				String responsecode = (String)arg[0];
				if(responsecode.equals("di_cs")){
					Toast.makeText(PassWordChangeActivity.this, R.string.passwordchangeok, Toast.LENGTH_LONG).show();
					setResult(PassWordChangeOK);
					finish();
				}else{
					Toast.makeText(PassWordChangeActivity.this, R.string.passwordchangefail, Toast.LENGTH_LONG).show();
				}
				return false;
			}
		}).startWork(PassWordChangeActivity.getContentString(mEditCheckNum));
		
	}
	
	/**
	 * Sends the phone number, the entered code and vctype "1", the same type used when requesting
	 * the captcha.
	 */
	private void checkCaptchaWork(final String captcha){
		
		new Thread(){
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("phone", mPhone);
				params.put("vercode", captcha);
				params.put("vctype", "1");
				String rets = HttpReq.doPost(params, "http://www.sms.example:6670", "checkcaptcha");
				Message msg = mHandler.obtainMessage(CHAGEPASSWORD);
				msg.obj = rets;
				msg.sendToTarget();
			};
		}.start();
		
		
	}
	
	/**
	 * Identifies the driver by the stored udid and upid and posts the new password through
	 * HttpReq's two-argument doPost.
	 */
	private void changePasswordWork(final String newpass){
		new Thread(){
			@Override
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("udid", mUdid);
				params.put("upid", mUpid);
				params.put("password", newpass);
				String rets = HttpReq.doPost(params, "driverchagepwd");
				Message msg = mHandler.obtainMessage(CHAGEPASSWORD);
				msg.obj = rets;
				msg.sendToTarget();
			};
		}.start();
		
		
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Both calls do nothing until a captcha has been sent, because the countdown is only
		// created then.
		resumeWaitCaptchaTime();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		pauseWaitCaptchaTime();
	}
	
	
	 /**
	  * Each call resets the count to StartCount and builds a new TimeTick on mHandler. onTime
	  * decrements once per tick and stops at zero, and onStop re-enables the button with its
	  * normal label.
	  */
	 private void startWaitCaptchaTime(){
	    	mCountNum = StartCount; 
	    	mWaitCaptchCountDown = new TimeTick(mHandler){
				
				@Override
				public void onStart() {
					mBtSendCaptcha.setEnabled(false);
					mBtSendCaptcha.setText(getResources().getString(R.string.xxsecond, mCountNum));
				}
				
				@Override
				public void onTime() {
					mCountNum--;
					if(mCountNum<=0){
						stop();
					}else{
						mBtSendCaptcha.setText(getResources().getString(R.string.xxsecond, mCountNum));
					}
					
				}
				
				@Override
				public void onStop() {
					mBtSendCaptcha.setEnabled(true);
					mBtSendCaptcha.setText(R.string.sendchecknum);
				}

				// Works out the seconds spent paused using integer division. For example, if it
				// was paused with 45 left at uptime 10000 and resumed at 22500, the 12500 ms give
				// 12, so 33 remain and the extra 500 ms is dropped. If the pause outlasted the
				// remaining count, the countdown stops at once.
				@Override
				public void onResume() {
					long passedTick = SystemClock.uptimeMillis()-mPausedMillis;
					int count = (int) (mCountNum - passedTick/1000);
					if(count<=0){
						stop();
					}else{
						mCountNum = count;
						mBtSendCaptcha.setText(getResources().getString(R.string.xxsecond, mCountNum));
					}
				
				}

				@Override
				public void onPause() {
					mPausedMillis = SystemClock.uptimeMillis();
				}
				
			};
			
			mWaitCaptchCountDown.start(TimeCountInteval);
	    }
	 
	 private void pauseWaitCaptchaTime(){
		 if(mWaitCaptchCountDown!=null){
			 mWaitCaptchCountDown.pause();
		 }
	 }
	 
	 private void resumeWaitCaptchaTime(){
		 if(mWaitCaptchCountDown!=null){
			 mWaitCaptchCountDown.resume();
		 }
	 }
	 
	 private void stopWaitCaptchaTime(){
		 if(mWaitCaptchCountDown!=null){
			 mWaitCaptchCountDown.stop();
		 }
	 }
	
	
	/**
	 * Null arguments fall back to default text. The dialog is created on first use and reused
	 * afterwards, which updates the title and message and shows it again if it is hidden.
	 * setCancelable(false) keeps the back key from dismissing it.
	 */
	public void loading(String title,String msg){
		if(title==null){
			title = "正在处理数据...";
		}
		if(msg==null){
			msg = "请稍等...";
		}
		if(mLoadingDialog==null){
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setTitle(title);
			mLoadingDialog.setMessage(msg);
			mLoadingDialog.show();
			mLoadingDialog.setCancelable(false);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}else{
			mLoadingDialog.setTitle(title);
			mLoadingDialog.setMessage(msg);
			if(!mLoadingDialog.isShowing()){
				mLoadingDialog.show();
			}
		}
		
		
	}
	
	/**
	 * Dismisses the dialog but keeps it so loading can reuse it.
	 */
	public void stopLoading(){
		if(mLoadingDialog!=null){
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * Returns trimmed text, so a field holding only spaces counts as empty.
	 */
	private static String getContentString(EditText edittext){
		return  edittext.getText().toString().trim();
	}
	
	private ProgressDialog mLoadingDialog;
}
