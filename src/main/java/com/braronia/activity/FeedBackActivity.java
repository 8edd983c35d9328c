/*
 * Collects feedback text and sends it to the server in a GET request, together with the encoded
 * user agent, the device id and a token made from that id. The submit button rejects empty or
 * blank input with a prompt. The reply arrives in onResponse, which shows thanks for status 0 and
 * a failure message otherwise.
 */
package com.braronia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用户反馈界面
 *
 */
public class FeedBackActivity extends Activity implements ResponseListener {

	private Button submitButton;
	EditText suggestContentInput;

	/**
	 * 初始化
	 */
	private void init() {
		suggestContentInput = (EditText) findViewById(R.id.et_suggestContent);
		submitButton = (Button) findViewById(R.id.button_submit);
	}
	

	/**
	 * Request id 32 routes the reply to onResponse. A user agent that cannot be encoded is sent
	 * empty, and the token is the MD5 of the device id followed by a fixed suffix.
	 */
	final void requestServer(String suggestContent) {
		HttpRequestTask task = new HttpRequestTask();
		task.setRequestId(32);
		task.setCallback(this, this);
		String ua;
		try {
			ua = URLEncoder.encode(AppUtils.getUserAgent(this),"utf8");
		} catch (UnsupportedEncodingException e) {
			ua = "";
		}
		String imei = AppUtils.getDeviceId2(this);
		String token = AppUtils.md5(imei+"gameportal");
		String pars = "&ua="+ua+"&channel=1000&imei="+imei+"&token="+token+"&form=1&project=1";
		// 反馈内容需编码后再放入查询串
		String msg;
		try {
			msg = URLEncoder.encode(suggestContent, "utf8");
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the raw text goes into the query.
			msg = suggestContent;
		}
		task.execute("http://api.gameportal.example/shouji/?type=down&pf=01" + pars
				+ "&msg=" + msg);
	}

	/**
	 * 监听
	 */
	private void setListener() {

		// 回退
		findViewById(R.id.news_back_button).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.image_newgame)
		.setVisibility(View.GONE);
		submitButton
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 将用户的反馈意见提交服务器
				String suggestContent = suggestContentInput.getText().toString().trim();
				if (suggestContent != null && suggestContent.length() >0) {
					// The feedback text is also logged as an analytics event before it is sent.
					com.umeng.analytics.MobclickAgent.onEvent(FeedBackActivity.this, "FeedBack",suggestContent);
					requestServer(suggestContent);
				} else {
					Toast.makeText(FeedBackActivity.this, "请填写您的意见", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}


	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		if (response.statusCode==0) {
			Toast.makeText(this, "非常感谢您的意见反馈！", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this, "意见反馈失败，请再次提交！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);

		init();
		setListener();
		
		
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onResume(this);
		
		
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
