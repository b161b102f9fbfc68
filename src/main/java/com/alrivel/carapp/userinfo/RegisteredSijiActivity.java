/*
 * Collects a driver's details and submits them as a registration request. The phone number comes
 * from config and cannot be edited. On submit the form checks that six fields are filled,
 * validates the ID number and turns the sex entry into a code. It then posts the fields, together
 * with a random initial password, on a worker thread. The reply's errno picks a dialog: one that
 * closes the screen, or one that leaves the form open.
 */
package com.alrivel.carapp.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.idcard.IdcardUtils;
import com.alrivel.utils.GlobalApp;
import com.alrivel.utils.HttpUtils_2;
import com.belsario.car.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredSijiActivity extends Activity {

	private RelativeLayout imgBack;
	private EditText sjname;   //司机姓名
	private EditText sfz;     //身份证号码
	private EditText carnmu;//所属公司
	private EditText jsdnum;//驾驶证
	private EditText xingbie;
	private EditText nianling;
	private EditText phonenum;
	private RelativeLayout sendzc;//发送注册信息
	private TextView mytext;
	GlobalApp app;
	String uid;
	String upid;
	private String phone;
	public final int logoutresult = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.siji_registered);

		app = new GlobalApp();
		app = (GlobalApp) getApplication();
		// Missing config values read as empty strings; custom_phone fills the phone field, which
		// is made non-focusable so the user cannot change it.
		uid = app.readConfig("uid", "");
		phone = app.readConfig("custom_phone", "");
		upid = app.getUpid();
		
		phonenum = (EditText) findViewById(R.id.phone);
		phonenum.setFocusable(false);
		phonenum.setText(phone);
		sjname = (EditText) findViewById(R.id.sjname);
		sfz = (EditText) findViewById(R.id.sfz);
		carnmu = (EditText) findViewById(R.id.carnmu);
		jsdnum = (EditText) findViewById(R.id.jsdnum);
		xingbie = (EditText) findViewById(R.id.xingbie);
		nianling = (EditText) findViewById(R.id.nianling);
		sendzc = (RelativeLayout) findViewById(R.id.sendzc);
		mytext = (TextView) findViewById(R.id.mytext);
		mytext.setText("司机招募");
		imgBack = (RelativeLayout) findViewById(R.id.imgBack);

		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				RegisteredSijiActivity.this.finish();

			}
		});

		sendzc.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				String url = "http://www.app-host.example:6670/driver/driverinfo/regedit";

				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// All six typed fields must be non-blank after trimming before any other check
				// runs; the prefilled phone field is not part of this check.
				if (sjname.getText().toString().trim().equals("")
						|| sfz.getText().toString().trim().equals("")
						|| carnmu.getText().toString().trim().equals("")
						|| jsdnum.getText().toString().trim().equals("")
						|| xingbie.getText().toString().trim().equals("")
						|| nianling.getText().toString().trim().equals("")) {
					Toast.makeText(RegisteredSijiActivity.this, "请正确填个人写信息",
							Toast.LENGTH_LONG).show();
					return;
				}
				System.out.println("uid:" + uid);
				params.add(new BasicNameValuePair("name", sjname.getText().toString().trim())); // 姓名
				
				// 每个司机一个随机的6位初始密码，登录时由getInfoByPhone取回，可在修改密码中更改
				params.add(new BasicNameValuePair("pwd", String.format("%06d", new SecureRandom().nextInt(1000000))));
				// The pwd added just above is zero-padded to six digits, so a draw of 4217 is sent
				// as 004217; udid carries the uid read from config.
				params.add(new BasicNameValuePair("udid", uid));
				params.add(new BasicNameValuePair("upid", upid));
				
				params.add(new BasicNameValuePair("carnum", carnmu.getText().toString().trim())); // 所属车队
				params.add(new BasicNameValuePair("phone", phonenum.getText().toString().trim())); // 电话
				// Params gathered so far are dropped on any early return, so nothing is sent
				// unless the trimmed ID number validates and the sex entry is exactly 男 or 女.
				if (IdcardUtils.validateCard(sfz.getText().toString().trim())) {  
					params.add(new BasicNameValuePair("idCard", sfz.getText().toString().trim())); // 身份证
				}else {
					Toast.makeText(RegisteredSijiActivity.this, "您的身份证号码无效", Toast.LENGTH_LONG).show();
					return;
				}
				params.add(new BasicNameValuePair("dcard", jsdnum.getText().toString().trim())); // 驾驶证
				// Sex is sent as a code: 男 becomes 1 and 女 becomes 0.
				if (xingbie.getText().toString().trim().equals("男")) {
					params.add(new BasicNameValuePair("sex", "1")); // 性别
				}else if (xingbie.getText().toString().trim().equals("女")) {
					params.add(new BasicNameValuePair("sex", "0")); // 性别
				} else {
					Toast.makeText(RegisteredSijiActivity.this, "请正确填写性别／男或这／女", Toast.LENGTH_LONG).show();
					return;
				}
				
				
				params.add(new BasicNameValuePair("age", nianling.getText().toString().trim())); // 年龄
				System.out.println(params);

				// 提交在子线程中进行，结果回到主线程显示
				new Thread() {
					public void run() {
						try {
							final String s = HttpUtils_2.httpPost(url, params);
							runOnUiThread(new Runnable() {
								public void run() {
									if (s == null) {
										System.out.println("~~~~~ss~" + s);
										Toast.makeText(RegisteredSijiActivity.this, "没有任何数据", Toast.LENGTH_LONG).show();
									} else {
						
										try {
											JSONObject josn = new JSONObject(s);
							
											// The reply's err field holds a nested object with
											// errno and msg, which is parsed again from its string
											// form.
											JSONObject data = new JSONObject(josn.get("err").toString());

											System.out.println("~err~" + data.get("msg") + "errno:" + data.get("errno"));
											// errno 0 shows a confirmation whose OK closes the
											// screen; an errno equal to the string -1 shows the
											// server's msg and keeps the form open; any other
											// errno shows no dialog.
											if (data.get("errno").toString().trim().equals("0")) {
								
												showCommonAlertDialog("您已成功提交信息，请等候系统审核！", 0);
											} else if (data.get("errno").equals("-1")) {

												showCommonAlertDialog((data.get("msg").toString()), -1);
											}

										} catch (JSONException e) {
											System.out.println("~JSONException~");

											e.printStackTrace();
										}
									}
								}
							});
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				}.start();
				


			}

		});

	}
	
	/**
	 * A result of 0 closes the activity when OK is pressed; any other value only dismisses the
	 * dialog, leaving the form open for correction.
	 */
	private void showCommonAlertDialog(String mas, final int result) {

		new AlertDialog.Builder(this).setTitle("提示").setMessage(mas).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						if (result == 0) {
							
							RegisteredSijiActivity.this.finish();
						} else {
							dialog.dismiss();
						}

					}
				}).show();
	}

	public ProgressDialog loadingDialog;

	/**
	 * 停止进度条
	 * */
	public void stopLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 显示进度条
	 * */
	public void loading() {
		// Each call builds a new dialog and overwrites loadingDialog, so stopLoading dismisses
		// only the most recent one and does nothing before the first call.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setTitle("正在加载数据...");
		loadingDialog.setMessage("请稍等...");
		loadingDialog.show();
	}

	private byte[] keyArray;
	public static final String CIPHER_ALGORITHM = "AES/ECB/PKCS7Padding";
	byte[] iv = { 0x0A, 0x01, 0x0B, 0x05, 0x04, 0x0F, 0x07, 0x09, 0x17, 0x03,0x01, 0x06, 0x08, 0x0C, 0x0D, 0x5B };
}
