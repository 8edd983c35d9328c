package com.braronia.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.model.PersonCenterResult;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends Activity implements ResponseListener {
	private final String tName = "注册";
	private TextView titleName;
	private ImageView backButton;
	private Button register;	// 注册
	private SharedPreferences sp;
	EditText et_phoneNumber;
	EditText et_authCode;
	EditText et_password;
	ProgressBar pb;
	private static final int REFRESH_FINISH = 0;
	private static final int REFRESH = 1;
	boolean registerIng=true;
	boolean getCodeIng=true;
	/**
	 * 获取验证码
	 * @param phone 手机号
	 */
	final void getAuthCode(String phone) {
		HttpRequestTask baserequest = new HttpRequestTask();
		baserequest.setRequestId(54);
		baserequest.setCallback(RegisterActivity.this, RegisterActivity.this);
		baserequest.execute("http://api.gamebox.example/shouji/?type=user&class=sendsms&phone="
				+ phone);
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.tv_title_text);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(tName);
		backButton = (ImageView) findViewById(R.id.iv_back);
		getAuthCode = (Button) findViewById(R.id.bt_getAuthCode);
		register = (Button) findViewById(R.id.bt_register);
		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_authCode = (EditText) findViewById(R.id.et_authCode);
		et_password = (EditText) findViewById(R.id.et_password);
		pb = (ProgressBar) findViewById(R.id.pb);
		
		sp = getSharedPreferences("config", 0);
		
	}

	/**
	 * 做监听处理
	 */
	private void regListener() {
		getAuthCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getCodeIng) {
					String phone = et_phoneNumber.getText().toString().trim();
					if (phone != null && phone.length() == 0) {
						Toast.makeText(RegisterActivity.this, "请输入手机号", 1).show();
					} else if (phone != null && phone.length() == 11) {
						pb.setVisibility(View.VISIBLE);
						getAuthCode(phone);
						getCodeIng = false;
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号", 1).show();
					}
				}
				
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(registerIng) {
					MobclickAgent.onEvent(RegisterActivity.this, "register");
					String phone = et_phoneNumber.getText().toString().trim();
					String authCode = et_authCode.getText().toString().trim();
					String password = et_password.getText().toString().trim();
					if (phone != null && phone.length() == 11 && authCode != null
							&& authCode.length() > 0 && password != null
							&& password.length() > 0) {
						pb.setVisibility(View.VISIBLE);
						registerRequest(phone, password, authCode);
						seveMsgToSp(phone, password);
						registerIng = false;
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的注册信息", 1).show();
						registerIng = true;
					}	
				}
				
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RegisterActivity.this.finish();
			}
		});
	}

	/**
	 * 注册
	 * @param phone 手机号
	 * @param password 密码
	 * @param authCode 验证码
	 */
	final void registerRequest(String phone, String password, String authCode) {
		HttpRequestTask baserequest = new HttpRequestTask();
		baserequest.setRequestId(53);
		baserequest.setCallback(RegisterActivity.this, RegisterActivity.this);
		
		try {
			password = URLEncoder.encode(password, "utf8");
			authCode = URLEncoder.encode(authCode, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		baserequest
				.execute("http://api.gamebox.example/shouji/?type=user&class=reqister&phone="
						+ phone + "&password="
								+ password + "&code=" + authCode);
	}

	/*
	 * 保存注册的用户名和密码，供登录占
	 * 
	 * @param phone
	 * 
	 * @param password
	 */
	final void seveMsgToSp(String phone, String password) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", phone);
		editor.putString("password", password);
		editor.commit();
	}

	Button getAuthCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();

		regListener();
	}

	@Override
	public void onResponse(HttpResponseData data, int RequestID) {
		pb.setVisibility(View.GONE);
		switch (RequestID) {
		case 54:
			getCodeIng = true;
			PersonCenterResult result = data.payload;
			if (result != null) {
				if (result.getStatus().equals("1")) {
					if (result.getCode().equals("0")) {
						Toast.makeText(this, result.getMsg(), 1).show();
						if (isGet) {
							time();
							isGet = false;
						}

					} else {
						Toast.makeText(this, result.getMsg(), 1).show();
					}
				} else {
					Toast.makeText(this, "服务器连接失败，请重试", 1).show();
				}
			}
			
			break;
		case 53:
			registerIng = true;
			PersonCenterResult result1 = data.payload;
			if (result1 != null && result1.getStatus().equals("1")) {
				if (result1.getCode().equals("0")) {
					Toast.makeText(this, "注册成功", 1).show();
					finish();
				} else {
					Toast.makeText(this, result1.getMsg(), 1).show();
				}
			} else {
				Toast.makeText(this, "服务器连接失败，请重试", 1).show();
			}
			break;
		}
	}

	// 设置验证码播放的时间
	boolean isGet = true;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				getAuthCode.setClickable(true);
				getAuthCode.setText("获取验证码");
				isGet = true;

				break;
			case 1:
				getAuthCode.setText("获取验证码" + "(" + (Integer) msg.obj + ")");
				getAuthCode.setClickable(false);

				break;
			}
		};
	};

	private void time() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			int count = 60;

			@Override
			public void run() {
				if (count > 0) {
					count--;
					Message msg = Message.obtain();
					msg.what = REFRESH;
					msg.obj = count;
					handler.sendMessage(msg);

				} else {
					cancel();
					Message msg = Message.obtain();
					msg.what = REFRESH_FINISH;
					handler.sendMessage(msg);
				}
			}
		}, 0, 1000);
	}
}
