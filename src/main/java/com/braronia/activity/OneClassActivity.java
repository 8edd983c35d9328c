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

	private HttpRequestTask basereq;
	/**
	 * These two fields are static, so every instance shares them. currentRequest decides which
	 * list a response is appended to; each request's listener sets it to the tab that asked.
	 */
	private static String requestParam;
	private static int currentRequest;

	private Menu gamesorttem = null;
	private String classname = null;
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private GameListAdapter gvAdapter;
	/**
	 * paihangindex counts pages appended to gameListNew, and zuixinindex counts pages appended to
	 * gameListHot. Each becomes 1 after the first page and sets the next offset.
	 */
	private int paihangindex = 0;
	private int zuixinindex = 0;
	private int onemax = 0;
	private int lastItem = 0;
	private TextView tv_new, tv_hot;
	private RelativeLayout background, mainContent;
	/**
	 * This is the tab chosen through click(). The scroll loader uses it to pick which list and
	 * counter to extend, and a response shows its list in the grid only on this tab.
	 */
	private int functype = 0;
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
			onemax = 20;
		} else{
    		onemax = 16;
    	}
		
		classname = getIntent().getStringExtra("classname");

		backButton = (ImageView)findViewById(R.id.About_Back);
		backButton.setBackgroundResource(R.drawable.common_top_xian3);
		background = (RelativeLayout) findViewById(R.id.common_background);
		mainContent = (RelativeLayout) findViewById(R.id.actives_s_main);
		tv_new = (TextView) findViewById(R.id.tv_new);
		tv_hot = (TextView) findViewById(R.id.tv_hot);
		IntiTop();
		gamesorttem = new Menu();
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.gvgames);
		mGridView = (GridView) mPullRefreshGridView.getRefreshableView();
		mGridView.setOnScrollListener(this);

		mPullRefreshGridView.setLastUpdatedLabel("ddddddd");
		gvAdapter = new GameListAdapter(this, "DownloadGame_Newest_Classify");
		mGridView.setAdapter(gvAdapter);
		IntiRequest();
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
	
	private void IntiRequest(){
		requestById(NEWEST);
	}

	private void IntiTop() {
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
	final void click(final int functype) {
		this.functype = functype;
		switch (functype) {
		case NEWEST:
			tv_new.setBackgroundResource(R.drawable.common_left_ch);
			tv_hot.setBackgroundResource(R.drawable.common_jilu_bg);

			DownloadTracker.getInstance().setData(this, gameListNew);
			DownloadTracker.getInstance().refreshStatus();
			break;
		case HOT:
			tv_new.setBackgroundResource(R.drawable.common_jilu_bg);
			tv_hot.setBackgroundResource(R.drawable.common_left_ch);

			DownloadTracker.getInstance().setData(this, gameListHot);
			DownloadTracker.getInstance().refreshStatus();
			break;
		default:
			break;
		}
	}

	/**
	 * If the tab's list already has items, it is shown from memory. Otherwise the first page is
	 * fetched at offset 0 with onemax items, sorted by requestParam.
	 */
	final void requestById(final int functype) {
		gamesorttem.subItems = null;
		switch (functype) {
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
				basereq = new HttpRequestTask();
				basereq.setRequestId(4);
				basereq.setCallback(answerFor(NEWEST), this);
				basereq.execute("http://api.gamesite.example"
						+ "/shouji/?gametype="
						+ classname
						+ "&limit=0,"
						+ onemax + "&order=" + requestParam);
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
				basereq = new HttpRequestTask();
				basereq.setRequestId(4);
				basereq.setCallback(answerFor(HOT), this);
				basereq.execute("http://api.gamesite.example"
						+ "/shouji/?gametype="
						+ classname
						+ "&limit=0,"
						+ onemax + "&order=" + requestParam);
			}
			break;
		default:
			break;
		}
	}

	// 相应新游、热门按钮
	private void setButtonListener() {
		tv_new.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				click(NEWEST);
				requestById(NEWEST);
			}
		});
		tv_hot.setOnClickListener(new OnClickListener() {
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
			Menu tempcour = (Menu) response.parsedResult;
			if (tempcour != null && tempcour.subItems != null) {
				Show();
				if (currentRequest == NEWEST) {
					// An empty list means this is the first page, so the counter starts at 1
					// instead of being incremented, and the grid starts again at its top. A page of
					// the tab that is not shown only grows that tab's list.
					if (gameListNew.size() <= 0) {
						paihangindex = 1;
						mGridView.setAdapter(gvAdapter);
					} else {
						paihangindex = paihangindex + 1;
					}
					for (int i = 0; tempcour.subItems.size() > i; i++) {
						gameListNew.add(tempcour.subItems.get(i));
					}

					if (functype == NEWEST) {
						gvAdapter.setItems(gameListNew, "DownloadGame_Newest_Classify");
						gvAdapter.notifyDataSetChanged();

						DownloadTracker.getInstance().setData(this, gameListNew);
						DownloadTracker.getInstance().setAdapter(gvAdapter);
						DownloadTracker.getInstance().refreshStatus();
					}
				} else if (currentRequest == HOT) {
					if (gameListHot.size() <= 0) {
						zuixinindex = 1;
						mGridView.setAdapter(gvAdapter);
					} else {
						zuixinindex = zuixinindex + 1;
					}
					for (int i = 0; tempcour.subItems.size() > i; i++) {
						gameListHot.add(tempcour.subItems.get(i));
					}
					if (functype == HOT) {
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
	public void Show() {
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
		int thisItem = mGridView.getCount();
		// Load the next page once the last item is visible
		if (lastItem == thisItem && basereq.getStatus() == AsyncTask.Status.FINISHED) {
			if (functype == NEWEST) {
				currentRequest = NEWEST;
				basereq = new HttpRequestTask();
				basereq.setRequestId(4);
				basereq.setCallback(answerFor(NEWEST), this);
				// The offset is pages loaded times page size. With onemax 16 and paihangindex 2,
				// this requests limit=32,16.
				String url = "http://api.gamesite.example"
						+ "/shouji/?gametype=" + classname + "&limit="
						+ onemax * paihangindex + "," + onemax + "&order="
						+ requestParam;
				basereq.execute(url);
			} else {
				currentRequest = HOT;
				basereq = new HttpRequestTask();
				basereq.setRequestId(4);
				basereq.setCallback(answerFor(HOT), this);
				// The hot list uses its own counter. With onemax 20 and zuixinindex 1, this
				// requests limit=20,20.
				String url = "http://api.gamesite.example"
						+ "/shouji/?gametype=" + classname + "&limit="
						+ onemax * zuixinindex + "," + onemax + "&order="
						+ requestParam;
				basereq.execute(url);
			}
		}

	}
}
