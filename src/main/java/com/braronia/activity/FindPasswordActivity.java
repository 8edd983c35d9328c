package com.braronia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 找回密码页面
 */
public class FindPasswordActivity extends Activity implements View.OnClickListener{
	
	private EditText originalPassword;  //原始密码
	private EditText newPassword;  //新设置的密码
	private EditText newPassword_;  //再次确认是否是新密码
	private Button btn;  //按钮
	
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
		newPassword_ = ((EditText) this.findViewById(R.id.newpassword_));
		btn = ((Button) this.findViewById(R.id.submit_btn));
	}
	
	/**
	 * 注册监听器
	 */
	private void regListener() {
		btn.setOnClickListener(this);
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
	}
}
