/*
 * Registration screen that takes a phone number, a verification code and a password. The code
 * button sends request 54 and the register button sends request 53. onResponse tells the two apart
 * by requestId. The canGetCode and canRegister flags ignore further taps until the matching
 * response arrives. A successful code request starts a 60-second countdown on the code button; a
 * timer thread drives it through a main-thread Handler, and isGet stops a second countdown from
 * starting while one is running.
 */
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
	private Button registerButton;	// 注册
	private SharedPreferences sp;
	EditText phoneNumberInput;
	EditText authCodeInput;
	EditText passwordInput;
	ProgressBar progressBar;
	/**
	 * Message codes for the countdown Handler.
	 */
	private static final int REFRESH_FINISH = 0;
	private static final int REFRESH = 1;
	/**
	 * Cleared while a request is pending and set again in onResponse.
	 */
	boolean canRegister=true;
	boolean canGetCode=true;
	/**
	 * 获取验证码
	 * @param phone 手机号
	 */
	final void getAuthCode(String phone) {
		// The phone goes into the query without encoding; callers pass only an 11-character
		// trimmed value.
		HttpRequestTask request = new HttpRequestTask();
		request.setRequestId(54);
		request.setCallback(RegisterActivity.this, RegisterActivity.this);
		request.execute("http://api.gamebox.example/shouji/?type=user&class=sendsms&phone="
				+ phone);
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.tv_title_text);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(tName);
		backButton = (ImageView) findViewById(R.id.iv_back);
		getAuthCodeButton = (Button) findViewById(R.id.bt_getAuthCode);
		registerButton = (Button) findViewById(R.id.bt_register);
		phoneNumberInput = (EditText) findViewById(R.id.et_phoneNumber);
		authCodeInput = (EditText) findViewById(R.id.et_authCode);
		passwordInput = (EditText) findViewById(R.id.et_password);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		
		// The same preferences file that saveMsgToSp writes the account and password to.
		sp = getSharedPreferences("config", MODE_PRIVATE);
		
	}

	/**
	 * 做监听处理
	 */
	private void regListener() {
		getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a code request is pending, taps do nothing.
				if(canGetCode) {
					String phone = phoneNumberInput.getText().toString().trim();
					// The input is trimmed first. Empty input asks for a number, exactly 11
					// characters sends the request, and anything else, such as 10 characters, asks
					// for a correct number.
					if (phone != null && phone.length() == 0) {
						Toast.makeText(RegisterActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
					} else if (phone != null && phone.length() == 11) {
						progressBar.setVisibility(View.VISIBLE);
						getAuthCode(phone);
						canGetCode = false;
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_LONG).show();
					}
				}
				
			}
		});
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canRegister) {
					MobclickAgent.onEvent(RegisterActivity.this, "register");
					String phone = phoneNumberInput.getText().toString().trim();
					String authCode = authCodeInput.getText().toString().trim();
					String password = passwordInput.getText().toString().trim();
					// Needs an 11-character phone and a non-empty code and password.
					if (phone != null && phone.length() == 11 && authCode != null
							&& authCode.length() > 0 && password != null
							&& password.length() > 0) {
						progressBar.setVisibility(View.VISIBLE);
						registerRequest(phone, password, authCode);
						// Gets the typed values; registerRequest only reassigns its own
						// parameters, so the URL-encoded forms do not reach the stored
						// preferences.
						saveMsgToSp(phone, password);
						canRegister = false;
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的注册信息", Toast.LENGTH_LONG).show();
						// Stays true so the user can correct the fields and tap again.
						canRegister = true;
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
		HttpRequestTask request = new HttpRequestTask();
		request.setRequestId(53);
		request.setCallback(RegisterActivity.this, RegisterActivity.this);
		
		try {
			// Encoding stops characters such as '&' or '=' in the password or code from splitting
			// the query. If encoding throws, the raw values are sent.
			password = URLEncoder.encode(password, "utf8");
			authCode = URLEncoder.encode(authCode, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request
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
	final void saveMsgToSp(String phone, String password) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", phone);
		editor.putString("password", password);
		// commit writes the values synchronously before returning.
		editor.commit();
	}

	Button getAuthCodeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		init();

		regListener();
	}

	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		// Hidden for either request, whatever the outcome.
		progressBar.setVisibility(View.GONE);
		switch (requestId) {
		case 54:
			canGetCode = true;
			PersonCenterResult result = data.payload;
			if (result != null) {
				// Status "1" means the server answered; code "0" then means the SMS request
				// succeeded. Other codes show the server's message. A null result shows nothing
				// beyond hiding the spinner.
				if (result.getStatus().equals("1")) {
					if (result.getCode().equals("0")) {
						Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
						// isGet stays false until the countdown ends, so a second success during
						// the countdown does not start a second timer.
						if (isGet) {
							startCountdown();
							isGet = false;
						}

					} else {
						Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(this, "服务器连接失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			
			break;
		case 53:
			canRegister = true;
			PersonCenterResult registerResult = data.payload;
			// Success shows a toast and closes the screen; any other code shows the server's
			// message.
			if (registerResult != null && registerResult.getStatus().equals("1")) {
				if (registerResult.getCode().equals("0")) {
					Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, registerResult.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "服务器连接失败，请重试", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	// 设置验证码播放的时间
	boolean isGet = true;

	/**
	 * Created while the activity is being built on the main thread, so messages sent from the
	 * Timer thread are handled on the UI thread and may touch the button.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case REFRESH_FINISH:
				// Re-enables the button and allows the next countdown.
				getAuthCodeButton.setClickable(true);
				getAuthCodeButton.setText("获取验证码");
				isGet = true;

				break;
			case REFRESH:
				// Shows the seconds left and keeps the button unclickable.
				getAuthCodeButton.setText("获取验证码" + "(" + msg.obj + ")");
				getAuthCodeButton.setClickable(false);

				break;
			}
		};
	};

	private void startCountdown() {
		// Runs at once and then every 1000 ms. Starting from 60, the runs show 59, 58, down to 0.
		// The run at about 60 s finds 0, cancels the task and posts REFRESH_FINISH.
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
