/*
 * Registers a new user by phone number in two steps: yazm checks the typed number and asks the
 * service, on a worker thread, to send a verification code. wancheng then checks the entered code
 * against that number. If the code passes, it encrypts the name and password with a key derived in
 * onCreate and submits the registration. Service replies are short status strings compared against
 * fixed codes, and each result reaches the user through showMessage or a dialog posted to the UI
 * thread. The key bytes must exist before any encryption, which onCreate ensures by calling
 * tohash256Deal before wiring the buttons.
 */
package com.alrivel.carapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrivel.dao.RegisteredDao;
import com.alrivel.service.RegisteredService;
import com.alrivel.utils.EncryptTools;
import com.alrivel.utils.MBase64;
import com.alrivel.utils.MyTools;
import com.belsario.car.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisteredMainActivity extends Activity {

	private RelativeLayout BackButton;
	private EditText phonenum, password, YZMEditText;
	private RelativeLayout sendzc;
	private Button GetYZM;
	private String phone;
	public ProgressDialog loadingDialog;
	private String GetName = null;
	private String GetYhName = null;
	private String Getprowd = null;
	private String GetZFprowd = null;
	private String SNeX;
	/**
	 * Holds the phone number captured by yazm. wancheng passes it to checkVercode, so it is still
	 * null if no code was requested in this activity instance.
	 */
	private String SGetYZM;
	private RegisteredDao registeredDao;
	private TextView mytext;
	public final int logoutresult = 0;
	private String key = "YOUR_KEY_HERE";
	/**
	 * Raw 32-byte SHA-256 digest of key, filled by tohash256Deal and used as the encryption key in
	 * wancheng.
	 */
	private byte[] keyArray;
	byte[] iv = { 0x0a, 0x01, 0x0b, 0x05, 0x04, 0x0f, 0x07, 0x09, 0x17, 0x03, // 初始化向量
			0x01, 0x06, 0x08, 0x0c, 0x0d, 0x5b };
	private String base64_GetName, base64_GeProwone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registered_main);
		// 获取验证码
		GetYZM = (Button) findViewById(R.id.hqyzm);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("用户注册");
		phonenum = (EditText) findViewById(R.id.phone);
		YZMEditText = (EditText) findViewById(R.id.yzm);
		BackButton = (RelativeLayout) findViewById(R.id.imgBack);
		// 完成注册
		sendzc = (RelativeLayout) findViewById(R.id.sendzc);
		// 密码
		password = (EditText) findViewById(R.id.password);
		registeredDao = new RegisteredService();
		// Called only for its side effect of filling keyArray; the returned hex string is
		// discarded.
		tohash256Deal(key);
		GetYZM.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yazm();
			}
		});
		sendzc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				wancheng();
			}
		});
		BackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Rejects only an empty number or one shorter than the mobilephonenum resource; longer numbers
	 * pass.
	 */
	public void yazm() {

		// Kept in a field because the worker thread below and the later code check in wancheng
		// both read it.
		SGetYZM = phonenum.getText().toString().trim();
		if (SGetYZM == null || "".equals(SGetYZM)) {
			Toast.makeText(getApplication(), "请输入手机号！", Toast.LENGTH_SHORT)
					.show();
		} else if (SGetYZM.length() < getResources().getInteger(
				R.integer.mobilephonenum)) {
			// 输入的手机号位数不足
			Toast.makeText(
					getApplication(),
					getResources().getString(R.string.phonenumnotenough,
							getResources().getInteger(R.integer.mobilephonenum)),
					Toast.LENGTH_SHORT).show();
		} else {
			// 网络请求在子线程中进行，提示由showMessage回到主线程显示
			new Thread() {
				public void run() {
					// The first argument is a fixed "0". "ur_ss" means the code was sent, "ur_se"
					// means sending failed, and any other reply, including null, is reported as a
					// system error.
					String s = registeredDao.sendMessageCode("0", SGetYZM);
					if ("ur_ss".equals(s)) {
						showMessage("验证码发送成功,请您注意查收");
					} else if ("ur_se".equals(s)) {
						showMessage("验证码发送失败");
					} else {
						showMessage("验证码发送失败,系统发生异常");
					}
				}
			}.start();
		}
	}

	/**
	 * Both empty-field checks show the same toast; verification and registration run off the UI
	 * thread only when both code and password are present.
	 */
	public void wancheng() {
		SNeX = YZMEditText.getText().toString().trim();
		Getprowd = password.getText().toString().trim();
		if (SNeX == null || "".equals(SNeX)) {
			Toast.makeText(getApplication(), "请输入验证码或者密码！", Toast.LENGTH_SHORT)
					.show();
		} else if (Getprowd == null || "".equals(Getprowd)) {
			Toast.makeText(getApplication(), "请输入验证码或者密码！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// 验证和注册请求在子线程中进行，结果回到主线程显示
			new Thread() {
				public void run() {
					// Passes the number captured by yazm, not the current text of the phone field;
					// the same "ur_ss"/"ur_se" reply codes as sending apply.
					String s = registeredDao.checkVercode("0", SNeX, SGetYZM);
					if ("ur_ss".equals(s)) {

						// The login name and the display name are both the phone number.
						GetName = phonenum.getText().toString().trim();
						GetYhName = phonenum.getText().toString().trim();
						Getprowd = password.getText().toString().trim();
						phone = phonenum.getText().toString().trim();
				
						try {
							EncryptTools.encrypt(GetName.getBytes(), keyArray);
							// Encrypts with keyArray and Base64-encodes the result. If anything
							// throws, the trace is printed and registration still goes ahead with
							// whatever the base64 fields held before, null on the first attempt.
							base64_GetName = MBase64.encode(EncryptTools.encrypt(
									GetName.getBytes(), keyArray));
							EncryptTools.encrypt(Getprowd.getBytes(), keyArray);
							base64_GeProwone = MBase64.encode(EncryptTools.encrypt(
									Getprowd.getBytes(), keyArray));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Replies: "ur_rr" means the user exists, "ur_rs" registered, "ur_re"
						// failed, and anything else is a system error. The last argument is a
						// fixed honorific string.
						String sss = registeredDao.UserRegistration(GetName,
								base64_GetName, base64_GeProwone, GetYhName, phone,
								"先生／女士");
						System.out.println("Name+ " + base64_GetName);
						if ("ur_rr".equals(sss)) {
							showMessage("用户已经存在,请更换用户名");
						} else if ("ur_rs".equals(sss)) {
							// The dialog must be built on the UI thread; its button finishes the
							// activity so the user goes back to log in.
							runOnUiThread(new Runnable() {
								public void run() {
									new AlertDialog.Builder(RegisteredMainActivity.this)
											.setTitle("温馨提示")
											.setMessage("注册成功，请重新登录")
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															finish();
														}
													}).show();
								}
							});
						} else if ("ur_re".equals(sss)) {
							showMessage("注册失败");
						} else {
							showMessage("注册失败,系统发生异常");
						}

					} else if ("ur_se".equals(s)) {
						showMessage("验证码不正确");
					} else {
						showMessage("验证码验证失败,系统发生异常");
					}
				}
			}.start();

		}
	}

	// 关闭当前对话框
	public void stopLoading() {
		// Tolerates being called before loading has ever created a dialog.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	// 加载数据
	public void loading() {
		// Creates a new dialog on each call, replacing the reference that stopLoading dismisses;
		// it must run on the UI thread.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("正在加载数据...");
		loadingDialog.setMessage("请稍等...");
		loadingDialog.show();
	}

	// 显示提示(可在子线程中调用)
	public void showMessage(final String msg) {
		// Posting through runOnUiThread lets the worker threads in yazm and wancheng call this
		// directly.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 用户输入手机号输入格式验证
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a prefix of 13x, 15x except 154, or 180 or 183-189, then
		// eight more digits. For example, 15812345678 matches, while 15412345678 and 18112345678
		// do not.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	// SHA-256 摘要，结果同时保存为加密密钥
	public String tohash256Deal(String datastr) {
		try {
			// Hashes the string's bytes in the platform default charset, stores the 32-byte digest
			// as keyArray and returns it as hex through MyTools.toHex; a missing SHA-256 provider
			// is rethrown as an unchecked exception.
			MessageDigest digester = MessageDigest.getInstance("SHA-256");
			digester.update(datastr.getBytes());
			byte[] hex = digester.digest();
			keyArray = hex;
			return MyTools.toHex(hex);
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
