/*
 * Shows a single news article. The article id is read from the "aid" extra, or from "id" when
 * "aid" is absent, and the article is requested as request 23 while a progress bar is visible.
 * When the reply arrives the bar is hidden and the article's HTML body is loaded into the WebView.
 * The top bar's back button closes the screen and its search button opens MySearchActivity.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.braronia.model.ArticleDetail;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.Colors;
import com.umeng.analytics.MobclickAgent;

/**
 * 主站新闻详情
 */
public class MainStation_NewsActivity extends Activity implements
		ResponseListener {

	private WebView mWebView;
	private String aid = null;
	private ProgressBar progressBar;
	private RelativeLayout background;
	private String data;

	/**
	 * init must run before requestServer, because the request reads aid and the reply uses the
	 * views that init looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainstation_news_wedview);
		initTop();
		init();
		requestServer();
	}

	private void initTop() {
		ImageView backButton = (ImageView) findViewById(R.id.back);
		ImageView searchButton = (ImageView) findViewById(R.id.search_ConsoleGame);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(MainStation_NewsActivity.this,
						MySearchActivity.class);
				startActivity(intent);
			}
		});
	}

	private void init() {
		background = (RelativeLayout) findViewById(R.id.relativeLayout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		mWebView = (WebView) findViewById(R.id.news_webview);
		aid = getIntent().getStringExtra("aid");
		if (aid == null)
			aid = getIntent().getStringExtra("id");
		mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
	}

	private void requestServer() {
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		// request id of the article detail
		task.setRequestId(23);
		// aid is added to the URL without encoding.
		task.execute("http://api.gamebox.example/shouji/?type=html5&aid=" + aid);
	}

	private void show() {
		background.setBackgroundColor(Colors.LIGHT_GRAY);
		progressBar.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		// show() runs before the result is checked, so a failed request still hides the progress
		// bar and leaves the WebView blank.
		show();
		if (data.parsedResult != null) {
			ArticleDetail article = (ArticleDetail) data.parsedResult;
			if (article != null)
				mWebView.loadDataWithBaseURL(null, article.body,
						"text/html", "UTF-8", null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPause(this);
	}
}
