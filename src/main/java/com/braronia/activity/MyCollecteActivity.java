/*
 * Shows the signed-in user's collected articles in a list, and tapping a row opens an article
 * detail screen. onCreate finds the views, then builds and fires an HTTP request with id 56. It
 * then passes that same URL to a LoadMorePanel, so initRequest must run before initOther. The
 * reply arrives in onResponse, which either binds the article list to MyAdapter or shows the panel
 * with a retry message. The ImageLoader created in onCreate is shared by all adapter rows, and its
 * cache is cleared in onDestroy.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.model.ApiUrls;
import com.braronia.model.MyArticle;
import com.braronia.model.UserManager;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MyCollecteActivity extends Activity implements ResponseListener {
	private TextView titleName;
	private LinearLayout container;
	private ListView mListView;
	private LoadMorePanel loadMorePanel;
	private ProgressBar progressBar;
	/**
	 * Empty until initRequest builds it; initOther then hands it to the panel.
	 */
	private String requestUrl = "";
	private ImageView backButton;
	ImageLoader imageLoader = null;

	/**
	 * Header title meaning "My favorites", set in init.
	 */
	private String tName = "我的收藏";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_activity);
		imageLoader = new ImageLoader();
		init();
		// The user's avatar URL and email are passed into initRequest as its phone and password
		// parameters.
		initRequest(UserManager.getInstance().getUser().getAvatarUrl(),
				UserManager.getInstance().getUser().getEmail());
		initOther();
	}

	@Override
	protected void onDestroy() {
		// Drops the loader's cached images when the screen is destroyed.
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		super.onDestroy();
	}

	private void initOther() {
		loadMorePanel = new LoadMorePanel(this);
		loadMorePanel.setListener(this);
		loadMorePanel.setProgressBar(progressBar);
		// The panel gets this activity as its listener, plus the same id 56 and URL that
		// initRequest used, which is why initRequest must run first.
		loadMorePanel.setRequest(56, requestUrl);
		loadMorePanel.show();

		// container is only assigned here, so showFail and showSuccess depend on initOther having
		// already run.
		container = (LinearLayout) findViewById(R.id.container);
		container.addView(loadMorePanel.getView(), new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(tName);
		mListView = (ListView) findViewById(R.id.mylistview);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		progressBar.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollecteActivity.this.finish();

			}
		});
	}

	private void initRequest(String phone, String password) {
		HttpRequestTask httpTask = new HttpRequestTask();
		httpTask.setRequestId(56);
		httpTask.setCallback(this, this);
		try {
			// Only the password value is percent-encoded as UTF-8; if encoding throws, the raw
			// value is kept and the stack trace is printed.
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestUrl = ApiUrls.collectUrlsUrl + "&phone=" + phone + "&password=" + password;
		httpTask.execute(requestUrl);
	}

	/**
	 * 网络请求失败
	 */
	private void showFail() {
		// On failure the panel container, which holds the retry text, is shown and the spinner is
		// hidden.
		container.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 网络请求成功
	 */
	private void showSuccess() {
		// On success the panel container is hidden so the list underneath is visible.
		container.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}
	
	 /** 请求成功但无数据 */
	private void showTip()
	{
		// The no-results view is only ever made visible here; nothing in this activity hides it
		// again.
		RelativeLayout tip = (RelativeLayout) findViewById(R.id.no_update_rel);
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		progressBar.setVisibility(View.GONE);
		// Status 0 is success; -1, -2 and -3 each show the panel with a failure, error or timeout
		// retry message; any other code only hides the spinner.
		if (result.statusCode == 0) {
			showSuccess();
			final List<MyArticle> articleList = (List<MyArticle>) result.data;
			// A non-null empty list shows the tip and still gets an empty adapter below; a null
			// list leaves the list view unbound.
			if (articleList != null) {
				if (articleList.size() == 0) {
					showTip();
				}
			}

			if (articleList != null) {
				MyAdapter adapter = new MyAdapter(this, articleList);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						// index is the tapped row position and indexes straight into articleList,
						// the same list the adapter renders.
						MyArticle article = articleList.get(index);
						Intent intent = new Intent(MyCollecteActivity.this,
								MainStation_NewsActivity.class);
						// Only the article's aid is passed to the detail screen, under the extra
						// key "id".
						intent.putExtra("id", article.getAid());
						MyCollecteActivity.this.startActivity(intent);
					}
				});
			}
		}else if (result.statusCode == -1) {
			showFail();
			loadMorePanel.setText("网络失败，请重试！");
		} else if (result.statusCode == -2) {
			showFail();
			loadMorePanel.setText("网络错误，请重试！");
		} else if (result.statusCode == -3) {
			showFail();
			loadMorePanel.setText("网络超时，请重试！");
		}
	}

	class MyAdapter extends BaseAdapter {
		private List<MyArticle> articleList;
		private LayoutInflater inflater;

		public MyAdapter(Activity activity, List<MyArticle> articleList) {
			this.inflater = activity.getLayoutInflater();
			this.articleList = articleList;
		}

		// 得到总条数
		@Override
		public int getCount() {
			return this.articleList.size();
		}

		// 得到拿个对象
		@Override
		public Object getItem(int position) {
			return articleList.get(position);
		}

		// 得到id
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MyArticle object = this.articleList.get(position);

			// A fresh row is inflated on every call and convertView is never reused.
			convertView = inflater.inflate(R.layout.collect_item, null);

			ImageView iconView = (ImageView) convertView
					.findViewById(R.id.item_icon);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			TextView descriptionView = (TextView) convertView
					.findViewById(R.id.item_description);
			TextView sizeView = (TextView) convertView
					.findViewById(R.id.item_size);

			titleView.setText(object.getTitle());
			descriptionView.setText(object.getDescription());
			sizeView.setText(object.getSenddate());
			// The icon view is tagged with the article URL, while the picture itself is loaded
			// from getLitpic().
			iconView.setTag(object.getUrl());

			// The placeholder is set on the shared loader before each display call.
			imageLoader.setPlaceholder(R.drawable.app_icon_default_bg);
			imageLoader.display(getApplicationContext(), object.getLitpic(),
					iconView);
			return convertView;
		}
	}
}
