/*
 * Changes the signed-in user's password in three network steps. Each step runs on a worker thread
 * and posts its reply string to the handler. The verify button asks the service to send a code to
 * the phone number passed in the launching intent. The confirm button checks both password fields
 * locally, then checks the code, and only a successful check starts the encrypted password change.
 * onCreate must hash the key into keyArray before any change is sent. save() keeps txtPwd2 and
 * txtVerify in fields so that the later threads can read them.
 */
package com.alrivel.carapp.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrivel.dao.RegisteredDao;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.BaseUtils;
import com.alrivel.utils.EncryptTools;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.MBase64;
import com.alrivel.utils.MyTools;
import com.belsario.car.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 修改密码
 * 
 */
public class ChangePasswordActivity extends Activity implements
		View.OnClickListener {

	private GlobalApp app;
	private String uid, upid, phone;
	private Button btnVerify;
	private EditText etPhone, etVerify, etPwd, etPwd2;
	private String Bphone;
	private RelativeLayout BackButton;
	private RelativeLayout isok;
	private RegisteredDao m_RegisteredDao;
	private String base64_password;

	/**
	 * Message code for the change-password reply; the send-code and check-code replies use the
	 * literal codes 2 and 3.
	 */
	private final int SENDPWD = 1;
	private TextView mytext;
	private String txtPwd2;
	private String txtVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);
		// Throws if the activity is started without extras; the phone extra is shown in etPhone
		// and is also the target of both code requests.
		Bphone = getIntent().getExtras().getString("phone");

		// Called for its side effect of filling keyArray, which the password encryption in the
		// handler needs; the returned hex string is discarded.
		tohash256Deal(key);
		init();
	}

	private void init() {
		m_RegisteredDao = new RegisteredService();
		etPhone = (EditText) findViewById(R.id.etPhone);
		etVerify = (EditText) findViewById(R.id.etVerify);
		etPwd = (EditText) findViewById(R.id.etPwd);
		etPwd2 = (EditText) findViewById(R.id.etPwd2);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("修改密码");
		BackButton = (RelativeLayout) findViewById(R.id.imgBack);
		btnVerify = (Button) findViewById(R.id.btnVerify);
		btnVerify.setOnClickListener(this);
		BackButton.setOnClickListener(this);
		isok = (RelativeLayout) findViewById(R.id.isok);
		isok.setOnClickListener(this);

		app = (GlobalApp) getApplication();
		// uid comes from the app config and upid from the application object; both go with the new
		// password to changPwd.
		uid = app.readConfig("uid");
		upid = app.getUpid();

		etPhone.setText(Bphone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.imgBack:
			finish();
			break;

		case R.id.btnVerify:
			GetYZM();
			break;

		case R.id.isok:

			save();
			break;

		default:
			break;
		}

	}

	/**
	 * 获取验证码
	 * */
	private void GetYZM() {
		new Thread() {

			public void run() {
				String s;
				String phone = Bphone;
				s = m_RegisteredDao.sendMessageCode("1", phone);// 请求webservice

				Message msg = new Message();
				msg.what = 2;
				msg.obj = s;
				handler.sendMessage(msg);
			}

		}.start();

	}
	
	/**
	 * 提交数据
	 * */
	private void save() {

		
		// Fields are trimmed, so a password of only spaces counts as empty; the checks stop at the
		// first failure, e.g. abc and abd give the mismatch message and make no network call.
		String txtPwd = etPwd.getText().toString().trim();
		txtVerify = etVerify.getText().toString().trim();
		txtPwd2 = etPwd2.getText().toString().trim();

		if ("".equals(txtPwd) || txtPwd == null) {
			BaseUtils.showMessage(ChangePasswordActivity.this, "密码不能为空");
			return;
		} else if ("".equals(txtPwd2) || txtPwd2 == null) {
			BaseUtils.showMessage(ChangePasswordActivity.this, "确认密码不能为空");
			return;
		} else if (!txtPwd.equals(txtPwd2)) {
			BaseUtils.showMessage(ChangePasswordActivity.this, "两次输入的密码不一样");
			return;
		} else {

			new Thread() {
				public void run() {

					// The code is checked against Bphone, the number from the intent, not against
					// whatever is typed in etPhone.
					String s = m_RegisteredDao.checkVercode("1", txtVerify, Bphone);
					Message msg = new Message();
					msg.what = 3;
					msg.obj = s;
					handler.sendMessage(msg);
				}
			}.start();

		}
	}

	/*
	 * 加密key
	 */
	String key = "YOUR_PASSWORD_KEY";

	/**
	 * Hashes the string's bytes in the platform default charset, keeps the raw 32-byte digest in
	 * keyArray and returns it as hex through MyTools.
	 */
	public String tohash256Deal(String datastr) {

		try {
			MessageDigest digester = MessageDigest
					.getInstance("SHA-256");
			digester.update(datastr.getBytes());
			byte[] hex = digester.digest();
			keyArray = hex;
			return MyTools.toHex(hex);

		} catch (NoSuchAlgorithmException ex) {
			// A missing SHA-256 provider becomes an unchecked exception, which would stop
			// onCreate.
			throw new RuntimeException(ex.getMessage());
		}
	}

	private byte[] keyArray;

	/**
	 * Built while the activity's fields initialise on the main thread, so handleMessage runs on
	 * the main thread, where the messages can be shown.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// String.valueOf turns a null reply into the text null, which falls to the exception
			// branch in cases 2 and 3.
			String result = String.valueOf(msg.obj);
			System.out.println(result);
			switch (msg.what) {
			case SENDPWD:
				// An empty or null reply counts as a server error; any reply other than the two
				// known codes is shown after the failure text.
				if (!"".equals(msg.obj) && msg.obj != null) {
					if ("ui_cs".equals(msg.obj.toString())) {

						BaseUtils.showMessage(ChangePasswordActivity.this,
								"密码修改成功");
					} else if ("ui_ce".equals(msg.obj.toString())) {

						BaseUtils.showMessage(ChangePasswordActivity.this,
								"密码修改失败");
					} else {

						BaseUtils.showMessage(ChangePasswordActivity.this,
								"密码修改失败" + msg.obj);
					}
				} else {

					BaseUtils.showMessage(ChangePasswordActivity.this, "服务器异常");
				}

				break;

			case 2:

				if ("ur_ss".equals(result)) {

					BaseUtils.showMessage(ChangePasswordActivity.this,
							"验证码发送成功,请您注意查收");

				} else if ("ur_se".equals(result)) {

					BaseUtils.showMessage(ChangePasswordActivity.this,
							"验证码发送失败");

				} else  {

					BaseUtils.showMessage(ChangePasswordActivity.this,
							"验证码发送失败,系统发生异常");

				} 

				break;

			case 3:

				if ("ur_ss".equals(result)) {

					BaseUtils.showMessage(ChangePasswordActivity.this, "验证成功");

					// Encryption runs off the main thread; the change request identifies the user
					// by uid and upid, not by phone number.
					new Thread() {
						public void run() {

							try {
								EncryptTools.encrypt(txtPwd2.getBytes(),
										keyArray);
								// The encrypted bytes are Base64-encoded so they travel as text;
								// if encryption throws, the exception is only printed and
								// base64_password keeps its earlier value, null on a first
								// attempt, for the changPwd call below.
								base64_password = MBase64
										.encode(EncryptTools.encrypt(
												txtPwd2.getBytes(), keyArray));
							} catch (Exception e) {
								e.printStackTrace();
							}

							String s = m_RegisteredDao
									.changPwd(uid, upid, base64_password);
							Message msg = new Message();
							msg.what = SENDPWD;
							msg.obj = s;
							handler.sendMessage(msg);
						}
					}.start();
					
				} else if ("ur_se".equals(result)) {

					BaseUtils.showMessage(ChangePasswordActivity.this, "验证码不正确");

				} else {

					BaseUtils.showMessage(ChangePasswordActivity.this,
							"验证码验证失败,系统发生异常");

				}

				break;
				
			}

		}

	};

	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";

	byte[] iv = { 0x0A, 0x01, 0x0B, 0x05, 0x04, 0x0F, 0x07, 0x09, 0x17, 0x03,
			0x01, 0x06, 0x08, 0x0C, 0x0D, 0x5B };

}
