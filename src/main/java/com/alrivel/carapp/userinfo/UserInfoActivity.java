/*
 * Shows the signed-in user's profile from values stored in the app config, lets the user unlock
 * the name and phone fields to edit them, and signs the user out. The update and logout calls each
 * run on a new background thread and post the server's reply string to mHandler: what 1 for an
 * update, what 0 for a logout. The UI then reacts on the main thread. Those threads read uid, Upid
 * and Sex, which initView loads once, so initView must run before either request.
 */
package com.alrivel.carapp.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.carapp.HomeFragment;
import com.alrivel.carapp.MainActivity;
import com.alrivel.carapp.RegisteredMainActivity;
import com.alrivel.dao.RegisteredDao;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.BaseUtils;
import com.alrivel.utils.GlobalApp;
import com.belsario.car.R;

public class UserInfoActivity extends Activity implements View.OnClickListener
{
	private RelativeLayout BackButton;
	private Button Changebutton;
	private RelativeLayout btnLogout;
	private Button Realebutton;
	private EditText Ename;
	private EditText Ephone;
	private TextView textView3;
	private TextView textView4;
	private TextView textView7;
	private TextView textView8;
	private GlobalApp app;
	private String uid,phone,Name,Score,Rep,Exp,Sum,IsSex,Upid;
	private String Sex;
	private SharedPreferences userinfo;
	private RegisteredDao m_RegisteredDao;
	public final int logoutresult = 0;
	private int Nflg = 0;
	private int Vflg = 0;
	/**
	 * False means the name and phone fields are locked and the button shows the change-info image;
	 * only switchEditState flips it.
	 */
	private boolean isEditState = false;
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed, so
	 * handleMessage runs on the main thread, where touching views is allowed.
	 */
	public Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					// A null or empty reply is reported as a server error for both request types.
					if(!"".equals(msg.obj)&&msg.obj!=null){
						if("uc_cs".equals(msg.obj.toString())){
							BaseUtils.showMessage(UserInfoActivity.this, "注销成功");
							// On success the "CarrApp" preferences are wiped and the uid is
							// blanked both in memory and in config before the static
							// HomeFragment.isfinish flag is set and the activity finishes.
							userinfo=getSharedPreferences("CarrApp", MODE_PRIVATE);
							userinfo.edit().clear().commit();
							app.setUid("");
							app.writeConfig("uid", "");
							HomeFragment.isfinish = true;
							finish();
						}else if("uc_ce".equals(msg.obj.toString())){
							BaseUtils.showMessage(UserInfoActivity.this, "注销失败");
						}else{
							// Any other non-empty reply is appended to the failure toast so the
							// raw code is visible.
							BaseUtils.showMessage(UserInfoActivity.this, "注销失败"+msg.obj);
						}
					}else{
						BaseUtils.showMessage(UserInfoActivity.this, "服务器异常");
					}
					break;
				case 1:
					if(!"".equals(msg.obj)&&msg.obj!=null){
						if("us_ds".equals(msg.obj.toString())){
							BaseUtils.showMessage(UserInfoActivity.this, "修改成功");
							// The phone and name are written back to config, under the keys the
							// profile reads when it opens. The Name and phone fields keep their
							// startup values, so a second save compares against the original values.
							app.writeConfig("custom_phone", Ephone.getText().toString().trim());
							app.writeConfig("custom_name", Ename.getText().toString().trim());
							switchEditState();
						}else if("us_de".equals(msg.obj.toString())){
							BaseUtils.showMessage(UserInfoActivity.this, "修改失败");
						}
					}else{
						BaseUtils.showMessage(UserInfoActivity.this, "服务器异常");
					}
					break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinterface_main);
		initView();
		// Applies the initial locked state; it must follow initView because it touches the buttons
		// and fields found there.
		enableEdit(isEditState);
	}

	/**
	 * setFocusableInTouchMode(true) also makes a view focusable, and setFocusable(false) also
	 * clears focus-in-touch-mode, so each branch fully sets both flags.
	 */
	private void enableEdit(boolean enable) {
		if (enable) {
			Realebutton.setBackgroundResource(R.drawable.baocunbuttondow3x);
			Ename.setFocusableInTouchMode(true);
			Ephone.setFocusableInTouchMode(true);
		} else {
			Realebutton.setBackgroundResource(R.drawable.gengaixinxi_button);
			Ename.setFocusable(false);
			Ephone.setFocusable(false);
		}
	}

	private void switchEditState() {
		isEditState = !isEditState;
		enableEdit(isEditState);
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, MainActivity.class));

	}
	private void initView() {
		// Reals sends its request through this instance, while logout builds its own service
		// object.
		m_RegisteredDao = new RegisteredService();
		ProgressBar prbar = (ProgressBar) findViewById(R.id.seekBar1);
		Changebutton = (Button) findViewById(R.id.Changebutton);
		btnLogout = (RelativeLayout) findViewById(R.id.right);
		BackButton = (RelativeLayout) findViewById(R.id.back);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		textView7 = (TextView) findViewById(R.id.textView7);
		textView8 = (TextView) findViewById(R.id.textView8);
		Ephone = (EditText) findViewById(R.id.Phone);
		Ename = (EditText) findViewById(R.id.Name);
		Realebutton = (Button) findViewById(R.id.button6);
		//set listener
		Changebutton.setOnClickListener(this);
		BackButton.setOnClickListener(this);
		btnLogout.setOnClickListener(this);
		Realebutton.setOnClickListener(this);
		//get userinfo

		app = (GlobalApp) getApplication();
		// uid and Upid are captured here once and are reused unchanged by every later request.
		uid = app.readConfig("uid");
		System.out.println("是否加密+ " + uid);
		Upid=app.getUpid();
		phone=app.readConfig("custom_phone");
		Name=app.readConfig("custom_name");
		Sex=app.readConfig("custom_sex");
		app.readConfig("custom_vip");
		Exp=app.readConfig("custom_exp");
		Score=app.readConfig("custom_score");
		Rep=app.readConfig("custom_rep");
		Sum = app.readConfig("custom_sum");
		// The first element is read after the call as a fraction and scaled by 100 for the bar, so
		// 0.45 gives progress 45. If Exp can't be parsed, the designation keeps its layout text
		// and the element stays 0.
		float levelpercent[] = new float[1];
		System.out.println(Exp);
		try{
			// The cast truncates, so an Exp of "12.9" is ranked as 12.
			LevelSystem.ClassLevel classlv = LevelSystem.calculateClassLevel((int) Float.parseFloat(Exp), levelpercent);
			setDesignation(classlv);
		} catch (NumberFormatException e) {

		}
		prbar.setProgress((int) (levelpercent[0] * 100));
		
		textView3.setText(Sum);
		textView4.setText(Exp);
		textView7.setText(Score);
		textView8.setText(Rep + "%");
		Ephone.setText(phone);
		Ename.setText(Name);
	}

	/**
	 * Maps each of the six levels to its title string and shows it in textView1.
	 */
	private void setDesignation(LevelSystem.ClassLevel classlv) {
		int resid = 0;
		switch (classlv) {
			case Normal:
				resid = R.string.normaluser;
				break;
			case GunMetal:
				resid = R.string.gunmentaluser;
				break;
			case Silver:
				resid = R.string.silveruser;
				break;
			case Gold:
				resid = R.string.golduser;
				break;
			case Diamond:
				resid = R.string.diamonduser;
				break;
			case Extreme:
				resid = R.string.extremeuser;
				break;
			default:
				break;
		}
		((TextView) findViewById(R.id.textView1)).setText(resid);
	}

	@Override
	public void onClick(View v)
	{	Intent intent;
		switch (v.getId())
		{
			case R.id.right:
				logout();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.Changebutton:
				intent = new Intent(UserInfoActivity.this,ChangePasswordActivity.class);
				Bundle bundle=new Bundle();
				// Sends the phone currently in the field, even if an edit to it has not been
				// saved.
				bundle.putString("phone", Ephone.getText().toString().trim());
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case R.id.button6:
				if (!isEditState) {
					switchEditState();
				} else {
					// When nothing changed, or the phone fails validation, edit mode stays on. The
					// fields lock again only after the success reply arrives in mHandler.
					if (Name.equals(Ename.getText().toString().trim()) && Ephone.getText().toString().trim().equals(phone)) {
						BaseUtils.showMessage(this, "未修改信息");
						return;
					} else if (checkPhoneNum()) {
						Reals();
					}
				}
				break;
		}
	}



	//****检验号码是否有效*********start**************
	private boolean checkPhoneNum() {
		// Runs three checks in order: empty, shorter than R.integer.mobilephonenum, then the
		// RegisteredMainActivity.isMobileNO pattern. The first failure shows a toast and returns
		// false.
		String phoneNum = Ephone.getText().toString().trim();

		if (phoneNum!=null && !"".equals(phoneNum)) {

			if (phoneNum.length() < getResources().getInteger(
					R.integer.mobilephonenum)) {
				// The message is formatted with the required minimum length itself.
				Toast.makeText(
						getApplication(),
						getResources()
								.getString(
										R.string.phonenumnotenough,
										getResources().getInteger(
												R.integer.mobilephonenum)),
						Toast.LENGTH_SHORT).show();
				return false;
			} else if (!RegisteredMainActivity.isMobileNO(phoneNum)) {
				Toast.makeText(getApplication(), R.string.phonenuminvalid,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		} else {
			Toast.makeText(getApplication(), "请输入手机号！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}
	//****检验号码是否有效*********end**************

	private void Reals(){
		new Thread(){
			@Override
			public void run() {
				// The field text is read on the worker thread when it runs. Sex is sent as loaded
				// from config, since this screen never edits it.
				String result =  m_RegisteredDao.updatebaseinfo(uid,Upid,Ename.getText().toString().trim(),Ephone.getText().toString().trim(),Sex);
				Message message = new Message();
				message.what = 1;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	/**
	 * 注销的方法
	 */
	private void logout(){

		new Thread(){
			@Override
			public void run() {
				RegisteredDao dao = new RegisteredService();

				String result = dao.logout(uid);
				Message message = new Message();
				message.what = 0;
				message.obj = result;
				mHandler.sendMessage(message);
			}
		}.start();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{

		// finish() here bypasses the MainActivity launch in onBackPressed().
		if (keyCode == KeyEvent.KEYCODE_BACK) //点击返回时
		{
			finish();
		}
		// Returning true consumes the Menu key, and every other key goes to the default handling.
		return keyCode == KeyEvent.KEYCODE_MENU ? true : super.onKeyDown(keyCode, event);
	}
	
}
