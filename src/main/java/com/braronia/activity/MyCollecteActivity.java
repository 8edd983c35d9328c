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
	private LoadMorePanel netProcess;
	private ProgressBar pb;
	private String allurl = "";
	private ImageView backButton;
	ImageLoader img_load = null;

	private String tName = "我的收藏";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_activity);
		img_load = new ImageLoader();
		init();
		initRequest(UserManager.getInstance().getUser().getAvatarUrl(),
				UserManager.getInstance().getUser().getEmail());
		IntiOther();
	}

	@Override
	protected void onDestroy() {
		if (img_load != null) {
			img_load.clearCache();
		}
		super.onDestroy();
	}

	private void IntiOther() {
		netProcess = new LoadMorePanel(this);
		netProcess.setListener(this);
		netProcess.setProgressBar(pb);
		netProcess.setRequest(56, allurl);
		netProcess.show();

		container = (LinearLayout) findViewById(R.id.container);
		container.addView(netProcess.getView(), new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void init() {
		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(tName);
		mListView = (ListView) findViewById(R.id.mylistview);
		pb = (ProgressBar) findViewById(R.id.pb);
		pb.setVisibility(View.VISIBLE);
		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCollecteActivity.this.finish();

			}
		});
	}

	private void initRequest(String phone, String psw) {
		HttpRequestTask mHttpTask = new HttpRequestTask();
		mHttpTask.setRequestId(56);
		mHttpTask.setCallback(this, this);
		try {
			psw = URLEncoder.encode(psw, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		allurl = ApiUrls.collectUrlsUrl + "&phone=" + phone + "&password=" + psw;
		mHttpTask.execute(allurl);
	}

	/**
	 * 网络请求失败
	 */
	private void showFail() {
		container.setVisibility(View.VISIBLE);
		pb.setVisibility(View.GONE);
	}

	/**
	 * 网络请求成功
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
	}
	
	 /** 请求成功但无数据 */
	private void showTip()
	{
		RelativeLayout tip = (RelativeLayout) findViewById(R.id.no_update_rel);
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData result, int id) {
		pb.setVisibility(View.GONE);
		if (result.statusCode == 0) {
			showSuccess();
			final List<MyArticle> articleList = (List<MyArticle>) result.data;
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
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
						MyArticle app = articleList.get(index);
						Intent intent = new Intent(MyCollecteActivity.this,
								MainStation_NewsActivity.class);
						intent.putExtra("id", app.getAid());
						MyCollecteActivity.this.startActivity(intent);
					}
				});
			}
		}else if (result.statusCode == -1) {
			showFail();
			netProcess.setText("网络失败，请重试！");
		} else if (result.statusCode == -2) {
			showFail();
			netProcess.setText("网络错误，请重试！");
		} else if (result.statusCode == -3) {
			showFail();
			netProcess.setText("网络超时，请重试！");
		}
	}

	class MyAdapter extends BaseAdapter {
		private List<MyArticle> articleList;
		private LayoutInflater inflater;

		public MyAdapter(Activity activity, List<MyArticle> appList) {
			this.inflater = activity.getLayoutInflater();
			this.articleList = appList;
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

			convertView = inflater.inflate(R.layout.collect_item, null);

			ImageView app_icon = (ImageView) convertView
					.findViewById(R.id.item_icon);
			TextView app_name = (TextView) convertView
					.findViewById(R.id.item_title);
			TextView app_desc = (TextView) convertView
					.findViewById(R.id.item_description);
			TextView app_size = (TextView) convertView
					.findViewById(R.id.item_size);

			app_name.setText(object.getTitle());
			app_desc.setText(object.getDescription());
			app_size.setText(object.getSenddate());
			app_icon.setTag(object.getUrl());

			img_load.setPlaceholder(R.drawable.app_icon_default_bg);
			img_load.display(getApplicationContext(), object.getLitpic(),
					app_icon);
			return convertView;
		}
	}
}
