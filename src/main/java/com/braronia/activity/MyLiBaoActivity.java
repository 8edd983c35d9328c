package com.braronia.activity;

import android.app.Activity;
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
	private LoadMorePanel netProcess;
	private ProgressBar pb;
	private String allurl = "";
	MyApplication mApplication;
	private ImageView backButton;
	private ImageLoader img_load = null;

	private String tName = "我的礼包";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_libao_activity);
		img_load = new ImageLoader();
		init();
		mApplication = (MyApplication) getApplication();
		regListener();
		initRequest();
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
		netProcess = new LoadMorePanel(MyLiBaoActivity.this);
		netProcess.setListener(this);
		netProcess.setProgressBar(pb);
		netProcess.setRequest(67, allurl);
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

		backButton = (ImageView) findViewById(R.id.back_button);

		pb = (ProgressBar) findViewById(R.id.pb);

	}

	private void initRequest() {
		pb.setVisibility(View.VISIBLE);
		HttpRequestTask mHttpTask = new HttpRequestTask();
		mHttpTask.setRequestId(67);
		mHttpTask.setCallback(this, this);
		String imei = AppUtils.getDeviceId2(this);
		String hash = AppUtils.md5(imei + "YOUR_HASH_SALT");
		allurl = "http://api.app.example/shouji/?type=cdkey&imei=" + imei + "&hash=" + hash;
		mHttpTask.execute(allurl);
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
		pb.setVisibility(View.GONE);
	}

	/**
	 * 网络请求成功
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
	}

	/**
	 * 请求成功但无数据
	 */
	private void showTip() {
		RelativeLayout tip = (RelativeLayout) findViewById(R.id.no_collect_rel);
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData result, int id) {
		pb.setVisibility(View.GONE);
		if (result.statusCode == 0) {
			showSuccess();
			ArticleListResponse Response = (ArticleListResponse)result.parsedResult;
			if(Response != null){
				final ArrayList<ArticleItem> gameList = Response.items;
			if (gameList != null && gameList.size()>0) {
				MyAdapter adapter = new MyAdapter(this, gameList);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int index, long arg3) {
					}
				});
			}else{
				showTip();
			}
			}
		} else if (result.statusCode == -1) {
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
		private List<ArticleItem> libaolist;
		private LayoutInflater inflater;

		public MyAdapter(MyLiBaoActivity activity, List<ArticleItem> libaolist) {
			this.inflater = activity.getLayoutInflater();
			this.libaolist = libaolist;
		}

		// 得到总条数
		@Override
		public int getCount() {
			return this.libaolist.size();
		}

		// 得到拿个对象
		@Override
		public Object getItem(int position) {
			return libaolist.get(position);
		}

		// 得到id
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ArticleItem object = this.libaolist.get(position);

			convertView = inflater.inflate(R.layout.libao_item, null);
			TextView dt_name = (TextView) convertView
					.findViewById(R.id.item_title);
			TextView dt_desc = (TextView) convertView
					.findViewById(R.id.item_description);
			convertView.findViewById(R.id.item_size);
			// copies the gift code to the clipboard
			((TextView) convertView.findViewById(R.id.item_copy))
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((ClipboardManager) MyLiBaoActivity.this
									.getSystemService("clipboard"))
									.setText(object.key);
							Toast.makeText(MyLiBaoActivity.this, "复制成功",
									Toast.LENGTH_LONG).show();
						}
					});
			dt_name.setText(object.value);
			dt_desc.setText(object.key);
			return convertView;
		}
	}
}
