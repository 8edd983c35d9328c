/*
 * Lists the games the signed-in user has collected, and tapping a row opens a game detail screen.
 * onCreate finds the views, wires the back button, builds and fires request 55, then hands the
 * same URL to a LoadMorePanel. onResponse either binds CollectGame rows through MyAdapter or shows
 * a retry message. A tap copies the chosen CollectGame into a GameInfo, stores it on the
 * application object and starts the detail activity with its dtid. The ImageLoader is shared by
 * the rows and cleared in onDestroy.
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
import com.braronia.model.CollectGame;
import com.braronia.model.GameInfo;
import com.braronia.model.UserManager;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MyGameActivity extends Activity implements ResponseListener {
	private TextView titleName;
	private LinearLayout container;
	private ListView mListView;

	private LoadMorePanel loadMorePanel;
	private ProgressBar progressBar;
	private String requestUrl = "";
	/**
	 * The application object that receives the tapped game through setCurrentGameItem.
	 */
	MyApplication mApplication;
	private ImageView backButton;
	ImageLoader imageLoader = null;

	/**
	 * Header title meaning "My games".
	 */
	private String tName = "我的游戏";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_game_activity);
		imageLoader = new ImageLoader();
		init();
		// init must come before regListener, which uses the backButton found in init; initRequest
		// must come before initOther so the panel gets the built URL.
		mApplication = (MyApplication) getApplication();
		regListener();
		initRequest(UserManager.getInstance().getUser().getAvatarUrl(),
				UserManager.getInstance().getUser().getEmail());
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
		loadMorePanel = new LoadMorePanel(MyGameActivity.this);
		loadMorePanel.setListener(this);
		loadMorePanel.setProgressBar(progressBar);
		// The panel shares request id 55 and the URL built by initRequest, with this activity as
		// its listener.
		loadMorePanel.setRequest(55, requestUrl);
		loadMorePanel.show();

		// container is assigned only here, yet showFail and showSuccess both use it.
		container = (LinearLayout) findViewById(R.id.container);
		container.addView(loadMorePanel.getView(), new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	private void init() {
		Intent intent = getIntent();

		titleName = (TextView) findViewById(R.id.title_name);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText(tName);

		mListView = (ListView) findViewById(R.id.mylistview);

		backButton = (ImageView) findViewById(R.id.back_button);

		progressBar = (ProgressBar) findViewById(R.id.pb);

		
	}

	private void initRequest(String phone, String password) {
		// The spinner is shown here, when the request starts, and hidden again in onResponse.
		progressBar.setVisibility(View.VISIBLE);
		HttpRequestTask httpTask = new HttpRequestTask();
		httpTask.setRequestId(55);
		httpTask.setCallback(this, this);
		try {
			// The password value is percent-encoded as UTF-8; on an encoding exception the raw
			// value is used.
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Same query layout as the article list, but built on collectGamesUrl.
		requestUrl = ApiUrls.collectGamesUrl + "&phone=" + phone + "&password=" + password;
		httpTask.execute(requestUrl);
	}

	private void regListener() {
		backButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MyGameActivity.this.finish();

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
	
	 /** 请求成功但无数据 */
	private void showTip()
	{
		// The empty-result tip lives in the no_collect_rel layout.
		RelativeLayout tip = (RelativeLayout) findViewById(R.id.no_collect_rel);
		tip.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		progressBar.setVisibility(View.GONE);
		// Status 0 is success; -1, -2 and -3 show the panel with failure, error or timeout text;
		// other codes only hide the spinner.
		if (result.statusCode == 0) {
			showSuccess();
			final List<CollectGame> gameList = (List<CollectGame>) result.data;
			if (gameList != null) {
				// An empty list shows the tip and still binds an empty adapter; a null list binds
				// nothing.
				if (gameList.size() == 0) {
					showTip();
				}
			}

			if (gameList != null) {
				MyAdapter adapter = new MyAdapter(this, gameList);
				mListView.setAdapter(adapter);
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int index, long id) {
						CollectGame item = gameList.get(index);
						// The tapped CollectGame is copied field by field into a GameInfo, the
						// type that setCurrentGameItem stores.
						GameInfo info = new GameInfo();
						info.androidApkname = item.getAndroidApkname();
						info.description = item.getDescription();
						info.androidDown = item.getAndroidDown();
						// androidSize arrives as a string and is parsed here; for example, "2048"
						// gives 2048, while a non-numeric string throws NumberFormatException
						// inside the click handler.
						info.androidSize = Integer.valueOf(item.getAndroidSize());
						info.title = item.getTitle();
						info.dtid = item.getDtid();
						info.androidIcon = item.getAndroidIcon();
						
						// Records an analytics event labelled with the game's dtid before
						// navigating.
						com.umeng.analytics.MobclickAgent.onEvent(MyGameActivity.this, "EntryNetGamePaiQi",info.dtid);
						// The game is stored on the application before the detail activity starts,
						// and its dtid is also sent as the "gameId" extra.
						mApplication.setCurrentGameItem(info);
						Intent intent = new Intent(MyGameActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", info.dtid);
						MyGameActivity.this.startActivity(intent);
					}
				});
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
		private List<CollectGame> gameList;
		private LayoutInflater inflater;

		public MyAdapter(MyGameActivity activity, List<CollectGame> gameList) {
			this.inflater = activity.getLayoutInflater();
			this.gameList = gameList;
		}

		// 得到总条数
		@Override
		public int getCount() {
			return this.gameList.size();
		}

		// 得到拿个对象
		@Override
		public Object getItem(int position) {
			return gameList.get(position);
		}

		// 得到id
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CollectGame object = this.gameList.get(position);

			// Each call inflates a new row instead of reusing convertView.
			convertView = inflater.inflate(R.layout.youxi_collect_item, null);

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
			// The size column shows the value of getAndroidUpdate().
			sizeView.setText(object.getAndroidUpdate());
			// Both the tag and the loaded image use the icon URL from getAndroidIcon().
			iconView.setTag(object.getAndroidIcon());

			// The game placeholder is set on the shared loader before each display call.
			imageLoader.setPlaceholder(R.drawable.game_icon_default_bg);
			imageLoader.display(getApplicationContext(), object.getAndroidIcon(),
					iconView);
			return convertView;
		}
	}
}
