/*
 * Lists gift codes tied to this device and lets each code be copied to the clipboard. initRequest
 * builds a URL from the device id and an MD5 of that id joined with a fixed salt, then fires it as
 * request 67. initOther hands the same URL to a LoadMorePanel. onResponse reads an
 * ArticleListResponse from parsedResult and binds its items to MyAdapter, or shows a tip when
 * there are none. No user account values are sent, only the device id and its hash.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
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
import android.widget.Toast;

import com.braronia.model.ArticleItem;
import com.braronia.model.ArticleListResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;

import java.util.ArrayList;
import java.util.List;

public class MyLiBaoActivity extends Activity implements ResponseListener {
	private TextView titleName;
	private LinearLayout container;
	private ListView mListView;
	private LoadMorePanel loadMorePanel;
	private ProgressBar progressBar;
	private String requestUrl = "";
	MyApplication mApplication;
	private ImageView backButton;
	/**
	 * Created in onCreate; its cache is cleared in onDestroy.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Header title meaning "My gift packs".
	 */
	private String tName = "我的礼包";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_libao_activity);
		imageLoader = new ImageLoader();
		init();
		mApplication = (MyApplication) getApplication();
		regListener();
		// initRequest must run before initOther so the panel receives the built URL.
		initRequest();
		initOther();
	}

	@Override
	protected void onDestroy() {
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		super.onDestroy();
	}

	private void initOther() {
		loadMorePanel = new LoadMorePanel(MyLiBaoActivity.this);
		loadMorePanel.setListener(this);
		loadMorePanel.setProgressBar(progressBar);
		// The panel shares request id 67 and the URL built by initRequest.
		loadMorePanel.setRequest(67, requestUrl);
		loadMorePanel.show();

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

		backButton = (ImageView) findViewById(R.id.back_button);

		progressBar = (ProgressBar) findViewById(R.id.pb);

	}

	private void initRequest() {
		// The spinner is shown while the request runs; onResponse hides it.
		progressBar.setVisibility(View.VISIBLE);
		HttpRequestTask httpTask = new HttpRequestTask();
		httpTask.setRequestId(67);
		httpTask.setCallback(this, this);
		String imei = AppUtils.getDeviceId2(this);
		// The hash is the MD5 of the device id followed by a fixed salt; both the raw id and the
		// hash go into the query string.
		String hash = AppUtils.md5(imei + "YOUR_HASH_SALT");
		requestUrl = "http://api.app.example/shouji/?type=cdkey&imei=" + imei + "&hash=" + hash;
		httpTask.execute(requestUrl);
	}

	private void regListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyLiBaoActivity.this.finish();
			}
		});
	}

	/**
	 * 网络请求失败
	 */
	private void showFail() {
		container.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 网络请求成功
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 请求成功但无数据
	 */
	private void showTip() {
		RelativeLayout tip = (RelativeLayout) findViewById(R.id.no_collect_rel);
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		progressBar.setVisibility(View.GONE);
		// Status 0 is success; -1, -2 and -3 show the panel with failure, error or timeout text;
		// any other code only hides the spinner.
		if (result.statusCode == 0) {
			showSuccess();
			// The result is read from parsedResult rather than data; a null response skips both
			// the list and the tip.
			ArticleListResponse response = (ArticleListResponse)result.parsedResult;
			if(response != null){
				final ArrayList<ArticleItem> libaoList = response.items;
			// Items that are non-null with at least one entry get an adapter; null or empty items
			// show the no_collect_rel tip instead.
			if (libaoList != null && libaoList.size()>0) {
				MyAdapter adapter = new MyAdapter(this, libaoList);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
					}
				});
			}else{
				showTip();
			}
			}
		} else if (result.statusCode == -1) {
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
		private List<ArticleItem> libaoList;
		private LayoutInflater inflater;

		public MyAdapter(MyLiBaoActivity activity, List<ArticleItem> libaoList) {
			this.inflater = activity.getLayoutInflater();
			this.libaoList = libaoList;
		}

		// 得到总条数
		@Override
		public int getCount() {
			return this.libaoList.size();
		}

		// 得到拿个对象
		@Override
		public Object getItem(int position) {
			return libaoList.get(position);
		}

		// 得到id
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ArticleItem object = this.libaoList.get(position);

			// A new row is inflated on every call.
			convertView = inflater.inflate(R.layout.libao_item, null);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.item_title);
			TextView descriptionView = (TextView) convertView
					.findViewById(R.id.item_description);
			convertView.findViewById(R.id.item_size);
			// copies the gift code to the clipboard
			convertView.findViewById(R.id.item_copy)
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((ClipboardManager) MyLiBaoActivity.this
									.getSystemService(Context.CLIPBOARD_SERVICE))
									.setText(object.key);
							// Confirms the copy with a long toast reading "Copied successfully".
							Toast.makeText(MyLiBaoActivity.this, "复制成功",
									Toast.LENGTH_LONG).show();
						}
					});
			// The title line shows the item's value and the description line shows its key.
			titleView.setText(object.value);
			descriptionView.setText(object.key);
			return convertView;
		}
	}
}
