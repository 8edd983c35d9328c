/*
 * Login screen that validates the phone number and password, stores them in the "config"
 * preferences, sends them as a login request and handles the reply. fillData pre-fills the fields
 * from those preferences on start, so the last typed credentials reappear. A successful reply is
 * stored in UserManager and returned to the caller with RESULT_FIRST_USER before the screen
 * closes. The canRequest flag links onClick, loginRequest and onResponse so only one login is in
 * flight at a time.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.model.UserBean;
import com.braronia.model.UserManager;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity implements View.OnClickListener, View.OnTouchListener, ResponseListener {

	private EditText accountInput;
	private EditText passwordInput;
	private Button loginButton;
	private Button registerButton;
	private ProgressBar progressBar;
	private TextView forgetPasswordBtn;
	private SharedPreferences sp;
	private final String tName = "登陆";// 标题
	private TextView titleName;
	private ImageView backButton;
	/**
	 * Cleared by loginRequest and set again only when a reply with id 52 arrives; until then the
	 * login button does nothing.
	 */
	private boolean canRequest = true;// 为true时可以发起请求

	/**
	 * Reads back what saveMsgToSp wrote; a missing key yields the empty default and leaves the
	 * field blank.
	 */
	private void fillData() {
		String account = sp.getString("account", "");
		String password = sp.getString("password", "");
		if (account != null && account.length() > 0) {
			accountInput.setText(account);
		}
		if (password != null && password.length() > 0) {
			passwordInput.setText(password);
		}

	}

	/**
	 * 找回密码
	 */
	private void findPassword() {
		Intent findIntent = new Intent(LoginActivity.this, FindPasswordActivity.class);
		startActivity(findIntent);
	}

	private void init() {
		progressBar = (ProgressBar) findViewById(R.id.progress_bar_db);
		accountInput = (EditText) findViewById(R.id.et_account);
		passwordInput = (EditText) findViewById(R.id.et_password);
		loginButton = (Button) findViewById(R.id.bt_login);
		registerButton = (Button) findViewById(R.id.bt_register);
		forgetPasswordBtn = (TextView) findViewById(R.id.tv_forgot_password);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		titleName = (TextView) findViewById(R.id.tv_title);
		titleName.setText(tName);
		titleName.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.img_left_btn);
		fillData();
	}

	/**
	 * 登陆
	 */
	private void login() {
		// Inputs are trimmed before the checks, so spaces alone count as empty. The checks run in
		// order and stop at the first failure: empty account, empty password, then a length
		// outside 6 to 20, so a 5-character password is rejected.
		String account = accountInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		if (account != null && account.length() == 0) {
			Toast.makeText(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG).show();
		} else if (password != null && password.length() == 0) {
			Toast.makeText(LoginActivity.this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (password != null && (password.length() < 6 || password.length() > 20)) {
			Toast.makeText(LoginActivity.this, "请输入6-20位的密码", Toast.LENGTH_LONG).show();
		} else {
			// Credentials are saved before the request is sent, so they are kept even when the
			// login itself fails.
			saveMsgToSp(account, password);
			loginRequest(account, password);
		}
	}

	/**
	 * 登陆请求
	 */
	private void loginRequest(String account, String password) {
		progressBar.setVisibility(View.VISIBLE);
		canRequest = false;
		HttpRequestTask httpRequestTask = new HttpRequestTask();
		httpRequestTask.setRequestId(52);
		httpRequestTask.setCallback(this, LoginActivity.this);

		// Encoding makes characters such as & or + safe in the query string; if it throws, the raw
		// values are sent unchanged.
		try {
			password = URLEncoder.encode(password, "utf8");
			account = URLEncoder.encode(account, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://api.gamebox.example/shouji/?type=user&class=login&phone=" + account
				+ "&password=" + password;
		httpRequestTask.execute(url);
	}

	/**
	 * 注册
	 */
	private void register() {
		Intent registerIntent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(registerIntent);
	}

	/**
	 * 事件监听
	 */
	private void regListener() {
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		forgetPasswordBtn.setOnClickListener(this);
		forgetPasswordBtn.setOnTouchListener(this);
		backButton.setOnClickListener(this);
	}

	/**
	 * 保存信息到sp
	 */
	private void saveMsgToSp(String account, String password) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("account", account);
		editor.putString("password", password);
		editor.commit();
	}

	@Override
	public void onResponse(HttpResponseData responseData, int requestId) {
		// Handles replies for request id 52 only; any other id just hides the progress bar.
		progressBar.setVisibility(View.GONE);
		switch (requestId) {
		case 52:
			canRequest = true;
			String account = accountInput.getText().toString().trim();
			// A null data object means no usable reply, so the user is told to retry, and the flag
			// is already reset for another attempt.
			UserBean user = (UserBean) responseData.data;
			if (user == null) {
				Toast.makeText(LoginActivity.this, "登录失败，请重试", Toast.LENGTH_LONG).show();
				return;
			}
			user.setAvatarUrl(account);
			user.setEmail(passwordInput.getText().toString().trim());
			// Status "1" means the server answered. Within it, code 0 means the login succeeded
			// and any other code shows the server's message. Any other status is reported as a
			// connection failure.
			if (user.getStatus().equals("1")) {
				if (Integer.parseInt(user.getCode()) == 0) {
					UserManager.getInstance().setUser(user);
					Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_LONG).show();
					Intent intent = new Intent(LoginActivity.this, PersonCenterActivity.class);
					intent.putExtra("user", user);
					// Returns the user to the calling activity in the result Intent under "user".
					setResult(RESULT_FIRST_USER, intent);
					finish();
				} else {
					Toast.makeText(LoginActivity.this, user.getMsg(), Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(LoginActivity.this, "服务器连接失败，请重试", Toast.LENGTH_LONG).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆
		case R.id.bt_login:
			// Ignores taps while a login request is outstanding.
			if (canRequest) {
				MobclickAgent.onEvent(this, "login");
				login();
			}
			break;
		// 注册
		case R.id.bt_register:
			register();
			break;
		// 忘记密码
		case R.id.tv_forgot_password:
			findPassword();
			break;
		case R.id.img_left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		init();
		regListener();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			forgetPasswordBtn.setTextColor(Color.BLACK);
			break;
		}

		case MotionEvent.ACTION_UP: {
			forgetPasswordBtn.setTextColor(getResources().getColor(R.color.blue));
			break;
		}

		}

		return false;
	}

}
