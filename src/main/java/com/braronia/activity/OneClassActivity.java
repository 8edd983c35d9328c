package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.adapter.GameListAdapter;
import com.braronia.model.GameInfo;
import com.braronia.model.Menu;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.Colors;
import com.braronia.util.AppUtils;
import com.braronia.util.DownloadTracker;
import com.braronia.widget.PullToRefreshGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Shows one game category in two tabs, newest and hot. Each tab keeps its own list, which grows a
 * page at a time as the grid is scrolled to its end.
 */
public class OneClassActivity extends Activity implements OnScrollListener,
		ResponseListener {

	private static final int NEWEST = 0;
	private static final int HOT = 1;

	private HttpRequestTask pageRequest;
	/**
	 * These two fields are static, so every instance shares them. currentRequest decides which
	 * list a response is appended to; each request's listener sets it to the tab that asked.
	 */
	private static String requestParam;
	private static int currentRequest;

	private Menu gameSortItem = null;
	private String classname = null;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private GameListAdapter gvAdapter;
	/**
	 * newestPages counts pages appended to gameListNew, and hotPages counts pages appended to
	 * gameListHot. Each becomes 1 after the first page and sets the next offset.
	 */
	private int newestPages = 0;
	private int hotPages = 0;
	private int pageSize = 0;
	private int lastItem = 0;
	private TextView newTab, hotTab;
	private RelativeLayout background, mainContent;
	/**
	 * This is the tab chosen through click(). The scroll loader uses it to pick which list and
	 * counter to extend, and a response shows its list in the grid only on this tab.
	 */
	private int currentTab = 0;
	private ArrayList<GameInfo> gameListNew = new ArrayList<GameInfo>();
	private ArrayList<GameInfo> gameListHot = new ArrayList<GameInfo>();
	private ImageView backButton;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oneclasslayout);

		// The page size is fixed at creation. Every offset is a multiple of it, so changing it
		// later would skip or repeat items.
		if(AppUtils.isWifiConnected(this)){
			pageSize = 20;
		} else{
    		pageSize = 16;
    	}
		
		classname = getIntent().getStringExtra("classname");

		backButton = (ImageView)findViewById(R.id.About_Back);
		backButton.setBackgroundResource(R.drawable.common_top_xian3);
		background = (RelativeLayout) findViewById(R.id.common_background);
		mainContent = (RelativeLayout) findViewById(R.id.actives_s_main);
		newTab = (TextView) findViewById(R.id.tv_new);
		hotTab = (TextView) findViewById(R.id.tv_hot);
		initTop();
		gameSortItem = new Menu();
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gvgames);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mGridView.setOnScrollListener(this);

		mPullRefreshGridView.setLastUpdatedLabel("ddddddd");
		gvAdapter = new GameListAdapter(this, "DownloadGame_Newest_Classify");
		mGridView.setAdapter(gvAdapter);
		initRequest();
		setButtonListener();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void initRequest(){
		requestById(NEWEST);
	}

	private void initTop() {
		final ImageView aboutBackView = (ImageView) findViewById(R.id.About_Back);
		ImageView elementView = (ImageView) findViewById(R.id.element);
		elementView.setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.table_title);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(classname);

		final ImageView searchView = (ImageView) findViewById(R.id.Main_SearchOnclick);

		aboutBackView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				aboutBackView.setBackgroundResource(R.drawable.common_top_xian);
				Intent intent = new Intent();
				intent.setClass(OneClassActivity.this, AboutWebView.class);
				startActivity(intent);

			}
		});

		searchView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.setBackgroundResource(R.drawable.common_sousuo2);
				Intent intent = new Intent();
				intent.setClass(OneClassActivity.this, MySearchActivity.class);
				startActivity(intent);

			}
		});
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * This only updates the tab highlighting and the download tracker. Loading data is left to
	 * requestById, which each listener calls right after.
	 */
	final void click(final int tab) {
		this.currentTab = tab;
		switch (tab) {
		case NEWEST:
			newTab.setBackgroundResource(R.drawable.common_left_ch);
			hotTab.setBackgroundResource(R.drawable.common_jilu_bg);

			DownloadTracker.getInstance().setData(this, gameListNew);
			DownloadTracker.getInstance().refreshStatus();
			break;
		case HOT:
			newTab.setBackgroundResource(R.drawable.common_jilu_bg);
			hotTab.setBackgroundResource(R.drawable.common_left_ch);

			DownloadTracker.getInstance().setData(this, gameListHot);
			DownloadTracker.getInstance().refreshStatus();
			break;
		default:
			break;
		}
	}

	/**
	 * If the tab's list already has items, it is shown from memory. Otherwise the first page is
	 * fetched at offset 0 with pageSize items, sorted by requestParam.
	 */
	final void requestById(final int tab) {
		gameSortItem.subItems = null;
		switch (tab) {
		case NEWEST:
			// This is set before the branch so that later scroll loads use the same sort order as
			// this tab.
			requestParam = "id";
			if (gameListNew.size() > 0) {
				gvAdapter.setItems(gameListNew, "DownloadGame_Newest_Classify");
				gvAdapter.notifyDataSetChanged();

				DownloadTracker.getInstance().setData(this, gameListNew);
				DownloadTracker.getInstance().setAdapter(gvAdapter);
				DownloadTracker.getInstance().refreshStatus();
			} else {
				currentRequest = NEWEST;
				pageRequest = new HttpRequestTask();
				pageRequest.setRequestId(4);
				pageRequest.setCallback(answerFor(NEWEST), this);
				pageRequest.execute("http://api.gamesite.example"
						+ "/shouji/?gametype="
						+ classname
						+ "&limit=0,"
						+ pageSize + "&order=" + requestParam);
			}
			break;
		case HOT:
			requestParam = "click";
			if (gameListHot.size() > 0) {
				gvAdapter.setItems(gameListHot, "DownloadGame_ReMen");
				gvAdapter.notifyDataSetChanged();
				DownloadTracker.getInstance().setData(this, gameListHot);
				DownloadTracker.getInstance().setAdapter(gvAdapter);
				DownloadTracker.getInstance().refreshStatus();
			} else {
				currentRequest = HOT;
				pageRequest = new HttpRequestTask();
				pageRequest.setRequestId(4);
				pageRequest.setCallback(answerFor(HOT), this);
				pageRequest.execute("http://api.gamesite.example"
						+ "/shouji/?gametype="
						+ classname
						+ "&limit=0,"
						+ pageSize + "&order=" + requestParam);
			}
			break;
		default:
			break;
		}
	}

	// 相应新游、热门按钮
	private void setButtonListener() {
		newTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(NEWEST);
				requestById(NEWEST);
			}
		});
		hotTab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(HOT);
				requestById(HOT);
			}
		});
	}

	/** A listener that hands a response to onResponse as the answer to the given tab. */
	private ResponseListener answerFor(final int tab) {
		return new ResponseListener() {
			@Override
			public void onResponse(HttpResponseData response, int requestCode) {
				currentRequest = tab;
				OneClassActivity.this.onResponse(response, requestCode);
			}
		};
	}

	@Override
	public void onResponse(HttpResponseData response, int requestCode) {
		if (response.statusCode == 0) {
			Menu result = (Menu) response.parsedResult;
			if (result != null && result.subItems != null) {
				show();
				if (currentRequest == NEWEST) {
					// An empty list means this is the first page, so the counter starts at 1
					// instead of being incremented, and the grid starts again at its top. A page of
					// the tab that is not shown only grows that tab's list.
					if (gameListNew.size() <= 0) {
						newestPages = 1;
						mGridView.setAdapter(gvAdapter);
					} else {
						newestPages = newestPages + 1;
					}
					for (int i = 0; result.subItems.size() > i; i++) {
						gameListNew.add(result.subItems.get(i));
					}

					if (currentTab == NEWEST) {
						gvAdapter.setItems(gameListNew, "DownloadGame_Newest_Classify");
						gvAdapter.notifyDataSetChanged();

						DownloadTracker.getInstance().setData(this, gameListNew);
						DownloadTracker.getInstance().setAdapter(gvAdapter);
						DownloadTracker.getInstance().refreshStatus();
					}
				} else if (currentRequest == HOT) {
					if (gameListHot.size() <= 0) {
						hotPages = 1;
						mGridView.setAdapter(gvAdapter);
					} else {
						hotPages = hotPages + 1;
					}
					for (int i = 0; result.subItems.size() > i; i++) {
						gameListHot.add(result.subItems.get(i));
					}
					if (currentTab == HOT) {
						gvAdapter.setItems(gameListHot, "DownloadGame_ReMen");
						gvAdapter.notifyDataSetChanged();

						DownloadTracker.getInstance().setData(this, gameListHot);
						DownloadTracker.getInstance().setAdapter(gvAdapter);
						DownloadTracker.getInstance().refreshStatus();
					}
				}
			}
			gvAdapter.notifyDataSetChanged();
			mPullRefreshGridView.onRefreshComplete();

		}
	}

	/**
	 * This reveals the content area once the first successful response arrives.
	 */
	public void show() {
		background
				.setBackgroundColor(Colors.LIGHT_GRAY);
		mainContent.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is one past the last visible position. It equals the item count when the end of the
		// grid is on screen.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// This check runs on every scroll state change, so a change while the end is visible
		// issues another request only when the last one has been answered.
		int itemCount = mGridView.getCount();
		// Load the next page once the last item is visible
		if (lastItem == itemCount && pageRequest.getStatus() == AsyncTask.Status.FINISHED) {
			if (currentTab == NEWEST) {
				currentRequest = NEWEST;
				pageRequest = new HttpRequestTask();
				pageRequest.setRequestId(4);
				pageRequest.setCallback(answerFor(NEWEST), this);
				// The offset is pages loaded times page size. With pageSize 16 and newestPages 2,
				// this requests limit=32,16.
				String url = "http://api.gamesite.example"
						+ "/shouji/?gametype=" + classname + "&limit="
						+ pageSize * newestPages + "," + pageSize + "&order="
						+ requestParam;
				pageRequest.execute(url);
			} else {
				currentRequest = HOT;
				pageRequest = new HttpRequestTask();
				pageRequest.setRequestId(4);
				pageRequest.setCallback(answerFor(HOT), this);
				// The hot list uses its own counter. With pageSize 20 and hotPages 1, this
				// requests limit=20,20.
				String url = "http://api.gamesite.example"
						+ "/shouji/?gametype=" + classname + "&limit="
						+ pageSize * hotPages + "," + pageSize + "&order="
						+ requestParam;
				pageRequest.execute(url);
			}
		}

	}
}
