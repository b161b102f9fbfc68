/*
 * Customer login screen. onCreate derives keyArray as the SHA-256 digest of key; a login click
 * encrypts the user name and password with it, Base64-encodes both and sends them through
 * CustomService on a worker thread. The handler maps the reply code to a toast; on "ul_is" a
 * second worker thread fetches the profile via RegisteredService, and the GETINFO message saves it
 * to config and the local database, opens MainActivity and finishes this activity.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrivel.bean.Custom;
import com.alrivel.dao.CustomDao;
import com.alrivel.dao.RegisteredDao;
import com.alrivel.service.CustomService;
import com.alrivel.service.RegisteredService;
import com.alrivel.sqlite.User_SqlHelper;
import com.alrivel.utils.EncryptTools;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.MBase64;
import com.alrivel.utils.MyTools;
import com.belsario.car.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class LoginActivity extends Activity implements View.OnClickListener {
	private Button login,regedit;
	private EditText txt_user,txt_password;
	private String password="";
	private String user="";
	private static final String TAG = "LoginActivity";
	private Custom custom;
	GlobalApp app=null;
	/**
	 * SEND_WHAT carries the login reply string; GETINFO only signals that the custom field now
	 * holds the fetched profile.
	 */
	private static final int SEND_WHAT = 1;
	private static final int GETINFO = 2;
	private  String uid;
	private  String upid;
	/**
	 * Never used directly as a cipher key: onCreate hashes it into keyArray.
	 */
	private String key ="ENCRYPTION_KEY_PLACEHOLDER";
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
	byte  iv[] ={10,1,11,5,4,15,7,9,23,3,1,6,8,12,13,91};

	/**
	 * 32 bytes once onCreate has run; a click before that would encrypt with a null key.
	 */
	private byte[] keyArray;
	/**
	 * Encrypted, Base64-encoded credentials; base64_UId also serves as the stored "uid", the
	 * database key and the profile lookup id.
	 */
	private String base64_UId,base64_password;

	User_SqlHelper usersql ;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		usersql = new User_SqlHelper(this);
		//得到应用实例
		app = (GlobalApp)this.getApplication();
		upid = app.getUpid();
		// Must run before initView so keyArray exists by the time a login click can arrive.
		tohash256Deal(key);





        
        initView();		// 初始化交互及逻辑
	}
	
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			String sResult = "";
			// A null or empty obj leaves sResult as "", handled as a server error below.
			if ("".equals(msg.obj) || msg.obj == null) {
			} else {
				sResult = msg.obj.toString();
			}
			
			switch (msg.what) {
			case SEND_WHAT:
				if ("".equals(sResult) || sResult == null) {
					showMessage("服务器异常");
				} else if ("ul_ir".equals(sResult)) {
					showMessage("用户需重新登陆！");
				} else if ("ul_id".equals(sResult)) {
					showMessage("用户已登陆！");
				} else if ("ul_is".equals(sResult)) {
					showMessage("用户登陆成功！");
					try {
						// Starts the profile fetch; MainActivity opens only once GETINFO arrives.
						onLoginSuccess();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else if ("ul_ie".equals(sResult)) {
					Toast.makeText(LoginActivity.this.getApplicationContext(), "登陆失败:密码错误！", Toast.LENGTH_SHORT).show();
				} else if ("ul_iw".equals(sResult)) {
					Toast.makeText(LoginActivity.this.getApplicationContext(), "登陆失败:用户不存在！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(LoginActivity.this.getApplicationContext(), "服务器异常:" + sResult, Toast.LENGTH_SHORT).show();
				}
				break;
			case GETINFO:
				getCustomInfoCallBack();
				break;
			}
			super.handleMessage(msg);
		};
	};

	
	private void getCustomInfoCallBack() {
		// Written even when the profile fetch returned null, so HomeFragment still finds a uid.
		app.writeConfig("uid",base64_UId);
		if (custom != null) {
			app.writeConfig("custom_phone",custom.getPhone());
			app.writeConfig("custom_name",custom.getName());
			app.writeConfig("custom_sex",custom.getSex()+"");
			app.writeConfig("custom_vip",custom.getVip()+"");
			app.writeConfig("custom_exp",custom.getExp()+"");
			app.writeConfig("custom_score",custom.getScore()+"");
			app.writeConfig("custom_rep",custom.getRep()+"");
			app.writeConfig("custom_sum",custom.getSum()+"");
			//先写入数据库，然后跳转
			usersql.add_user(base64_UId,custom.getName(),
					custom.getPhone(),custom.getSex()+"",custom.getVip()+"",custom.getExp()+"",
					custom.getScore()+"",custom.getRep()+"",custom.getSum()+"","","","");
		}
		//进主界面
		startActivity(new Intent(getApplicationContext(), MainActivity.class));
		// Finishing keeps the back button from returning to the login form.
		finish();
	}
	
	private void onLoginSuccess() {
		getCustomInfo(base64_UId,upid);
	}
	
	//获取用户信息
	private void getCustomInfo(final String uid,final String upid) {
		new Thread(){
			public void run() {
				RegisteredDao dao = new RegisteredService();
				// Uses the field base64_UId, not the uid parameter; custom is assigned here off
				// the UI thread and read on it only after the GETINFO message.
				custom = dao.getinfo(base64_UId, upid);
				Message msg = new Message();
				msg.what = GETINFO;
				msg.obj = custom;
				handler.sendMessage(msg);
			};
		}.start();
	}
	
	private void initView() {
		txt_user = (EditText)findViewById(R.id.txt_user);
		txt_password = (EditText)findViewById(R.id.txt_password);
		login = (Button)findViewById(R.id.login);
		regedit = (Button)findViewById(R.id.zhuce);
		login.setOnClickListener(this);
		regedit.setOnClickListener(this);
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login:
			uid = txt_user.getText().toString().trim();
			password = txt_password.getText().toString().trim();
			System.out.println(uid);
			if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(password)) {
				showMessage("用户名或密码不能为空");
			} else {


				try {
					// If encryption throws, the Base64 fields keep their earlier values (null on a
					// first attempt) and the request below is still sent.
					byte[] e=EncryptTools.encrypt(uid.getBytes(), keyArray);
					base64_UId = MBase64.encode(EncryptTools.encrypt(uid.getBytes(), keyArray));
					System.out.println(MyTools.toHex(EncryptTools.encrypt(uid.getBytes(), keyArray))+" Aes256");
					System.out.println("用户是："+base64_UId+" base64 ");

					byte[] f=EncryptTools.encrypt(password.getBytes(), keyArray);
					base64_password = MBase64.encode(EncryptTools.encrypt(password.getBytes(), keyArray));
				}catch(Exception e1){
					e1.printStackTrace();
				}

				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Sends the encrypted id, upid, the plain user name and the encrypted
						// password; the login call blocks, so it runs on this thread.
						custom = new Custom(base64_UId, upid, uid, base64_password);
						CustomDao dao = new CustomService();
						String result =  dao.login(custom);
						Message msg =  new Message();
						msg.what = SEND_WHAT;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}).start();

			}
			break;
		case R.id.zhuce:
			startActivity(new Intent(getApplicationContext(),RegisteredMainActivity.class));
			break;
		}
	}


	private void showMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}







	//SHA-256摘要，作为Aes256的密钥
	public String tohash256Deal( String datastr )
	{	MessageDigest digester;
		try
		{
			// SHA-256 always yields 32 bytes, hence a 256-bit AES key; the returned 64-character
			// hex string is only a by-product, since onCreate relies on keyArray.
			digester = MessageDigest.getInstance("SHA-256");
			digester.update(datastr.getBytes());
			keyArray  =  digester.digest();
			return MyTools.toHex(keyArray);
		}
		catch (NoSuchAlgorithmException e)
		{
			// Every Java platform must provide SHA-256, so this branch is not expected to run.
			throw new RuntimeException(e.getMessage());
		}
	}



}
