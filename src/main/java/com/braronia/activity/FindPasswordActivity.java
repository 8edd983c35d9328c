/*
 * Changes the logged-in user's password. submit checks the stored account and the three fields,
 * then sends the account, the old password and the new password in a GET request. onResponse shows
 * the server message and, on success, saves the new password in the "config" preferences and
 * closes the screen.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braronia.model.PersonCenterResult;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends Activity implements View.OnClickListener, ResponseListener {
	
	private EditText originalPassword;  //原始密码
	private EditText newPassword;  //新设置的密码
	private EditText confirmPassword;  //再次确认是否是新密码
	private Button submitButton;  //按钮
	private SharedPreferences sp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findpassword_layout);
		init();
		regListener();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		originalPassword = ((EditText) this.findViewById(R.id.originalpassword));
		newPassword = ((EditText) this.findViewById(R.id.newpassword));
		confirmPassword = ((EditText) this.findViewById(R.id.newpassword_));
		submitButton = ((Button) this.findViewById(R.id.submit_btn));
		// Holds the account saved at login and receives the new password after a successful
		// change.
		sp = getSharedPreferences("config", MODE_PRIVATE);
	}
	
	/**
	 * 注册监听器
	 */
	private void regListener() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			submit();
			break;
		}
	}

	/**
	 * 提交
	 */
	private void submit() {
		String phone = sp.getString("account", "");
		String password = originalPassword.getText().toString().trim();
		String newPwd = newPassword.getText().toString().trim();
		// Checks run in order and only the first failing one is shown: no account, an empty field,
		// a length outside 6 to 20, then a mismatched confirmation. For example, a 5-character new
		// password stops at the length check even if the confirmation also differs.
		if (phone.length() == 0) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
		} else if (password.length() == 0 || newPwd.length() == 0) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
		} else if (password.length() < 6 || password.length() > 20 || newPwd.length() < 6 || newPwd.length() > 20) {
			Toast.makeText(this, "请输入6-20位的密码", Toast.LENGTH_LONG).show();
		} else if (!newPwd.equals(confirmPassword.getText().toString().trim())) {
			Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_LONG).show();
		} else {
			HttpRequestTask httpRequestTask = new HttpRequestTask();
			// Request id 64. Every value is URL-encoded, so characters such as & in a password
			// cannot split the query.
			httpRequestTask.setRequestId(64);
			httpRequestTask.setCallback(this, this);
			try {
				httpRequestTask.execute("http://api.gamebox.example/shouji/?type=user&class=findpassword&phone="
						+ URLEncoder.encode(phone, "utf8") + "&password=" + URLEncoder.encode(password, "utf8")
						+ "&newpassword=" + URLEncoder.encode(newPwd, "utf8"));
			} catch (UnsupportedEncodingException e) {
				// On an encoding failure no request is sent and the user sees no message.
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onResponse(HttpResponseData responseData, int requestId) {
		PersonCenterResult result = responseData.payload;
		// A missing payload or a status other than "1" means the request itself failed.
		if (result == null || !"1".equals(result.getStatus())) {
			Toast.makeText(this, "服务器连接失败，请重试", Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
		// Code "0" marks success. The new password is read again from the field at reply time, not
		// from the value that was sent.
		if ("0".equals(result.getCode())) {
			sp.edit().putString("password", newPassword.getText().toString().trim()).commit();
			finish();
		}
	}
}
