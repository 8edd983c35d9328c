/*
 * Shows game categories loaded from the server as a list, each row headed by the category title
 * with one view per game and a "more" link to a single-category screen. requestServer and the
 * LoadMorePanel both use request id 3, and onResponse takes the result. A failure code shows the
 * panel with a message. Success hides the panel, passes each category's games to DownloadTracker
 * and builds a fresh MyAdapter. The adapter ignores convertView and keeps one row view per
 * position. The download-manager badge is hidden when DownloadDatabase reports no downloads, and
 * onResume checks this again.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.GameItemView;
import com.braronia.model.Menu;
import com.braronia.model.MenuListResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.DialogUtil;
import com.braronia.util.DownloadTracker;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;
import com.braronia.util.SearchBox;
import com.braronia.receiver.AppInstalleAndUninstalleReceiver;
import com.braronia.receiver.DownloadReceiver;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayClassifyActivity extends Activity implements ResponseListener {
	private ListView mListView;
	private static final int FINISH = 1;
	private HttpRequestTask httpRequest = null;
	private LoadMorePanel loadMorePanel;
	private LinearLayout container;
	private ProgressBar progressBar;
	private AppInstalleAndUninstalleReceiver installReceiver;
	private DownloadReceiver downloadReceiver;
	private MyAdapter mAdapter;
	ImageLoader imageLoader = null;

	private String currentUrl;
	private int size;
	private MenuListResponse gameSortData;

	private Button downloadManagerButton = null;
	private ImageView flow = null;

	private void initDown() {
		downloadManagerButton = (Button) this.findViewById(R.id.tv_downmanager);
		flow = (ImageView) this.findViewById(R.id.flow);

		// Only hidden here; onResume shows it again once the count rises above zero.
		if (DownloadDatabase.getInstance().downloadCount <= 0) {
			flow.setVisibility(View.GONE);
		}
		downloadManagerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PlayClassifyActivity.this,
						ManagerActivity.class);
				startActivity(intent);
			}

		});
	}

	private void initTop() {
		ImageView aboutButton = (ImageView) this.findViewById(R.id.iv_back);
		findViewById(R.id.link);
		
		aboutButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PlayClassifyActivity.this, AboutWebView.class);
				startActivity(intent);
			}

		});

	}

	private void init() {
		progressBar = (ProgressBar) findViewById(R.id.pb);
		mListView = (ListView) findViewById(R.id.listview);
		loadMorePanel = new LoadMorePanel(PlayClassifyActivity.this);
		loadMorePanel.setListener(PlayClassifyActivity.this);
		loadMorePanel.setProgressBar(progressBar);
		// Gets the same request id and URL that requestServer uses, so onResponse handles both
		// loads the same way.
		loadMorePanel
				.setRequest(
						3,"http://api.gamebox.example/shouji/?limit=0,8&order=click"
						);
		loadMorePanel.show();

		container = (LinearLayout) findViewById(R.id.container);
		container.addView(loadMorePanel.getView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

		
		EditText input = (EditText) findViewById(R.id.et_search);
		// Final because the click listener below captures it.
		final SearchBox searchBox = new SearchBox(this);
		searchBox.setSearchInput(input);
		Button searchButton = (Button) findViewById(R.id.bt_search);
		searchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchBox.submitSearch();
			}
		});
	}

	/**
	 * Starts the first load when the screen opens; the callback target is this activity, which
	 * gets the data in onResponse.
	 */
	private void requestServer() {
		httpRequest = new HttpRequestTask();
		httpRequest.setRequestId(3);
		httpRequest.setCallback(PlayClassifyActivity.this,
				PlayClassifyActivity.this);
		httpRequest
				.execute("http://api.gamebox.example/shouji/?limit=0,8&order=click");
	}

	/**
	 * The container holds the LoadMorePanel, so showing it puts the error text in front of the
	 * user.
	 */
	private void showFail() {
		container.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Hides both the panel and the spinner so the list underneath is the only content left.
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		// Only statusCode is checked; requestId is ignored because this screen only makes request
		// 3. Codes -1, -2 and -3 differ only in their message. Any other non-zero code leaves the
		// views as they were.
		switch (data.statusCode) {
		case -1:
			showFail();
			loadMorePanel.setText("网络失败，请重试！");
			break;

		case -2:
			showFail();
			loadMorePanel.setText("网络错误，请重试！");
			break;

		case -3:
			showFail();
			loadMorePanel.setText("网络超时，请重试！");
			break;

		case 0:
			showSuccess();
			// A null parsed result leaves the list without an adapter even though the panel is
			// already hidden.
			gameSortData = (MenuListResponse) data.parsedResult;
			if (gameSortData != null) {
				size = gameSortData.items.size();
				// Runs once per category; with 3 categories DownloadTracker gets three setData
				// calls, each followed by refreshStatus, one for each category's games.
				for (int i = 0; i < size; i++) {
					DownloadTracker.getInstance().setData(this,
							gameSortData.items.get(i).subItems);
					DownloadTracker.getInstance().refreshStatus();
				}

				// Each successful response replaces the adapter, so rows cached by an earlier
				// adapter are dropped.
				mAdapter = new MyAdapter(gameSortData.items);
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetInvalidated();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit prompt instead of just closing the screen.
		DialogUtil.showExitHint(this);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		imageLoader = new ImageLoader();
		
		init();
		initTop();
		initDown();
		requestServer();

		installReceiver = new AppInstalleAndUninstalleReceiver();
		downloadReceiver = new DownloadReceiver();
	}

	@Override
	protected void onDestroy() {
		// Releases the images the loader kept for the game item views.
		if (imageLoader != null) imageLoader.clearCache();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	@Override
	protected void onResume() {
		// Asks the list to redraw after returning from another screen. Rows come back from the
		// adapter's per-position cache, not rebuilt.
		if(mAdapter != null) {
			mAdapter.notifyDataSetInvalidated();
		}
		super.onResume();
		// Starts a timed event that onStop ends; both calls must use the same event key.
		MobclickAgent.onEventBegin(this, "GameClassfy_Time");
		MobclickAgent.onResume(this);

		if (DownloadDatabase.getInstance().downloadCount <= 0) {
			flow.setVisibility(View.GONE);
		} else {
			flow.setVisibility(View.VISIBLE);
		}

	}
	

	@Override
	protected void onStop(){
		MobclickAgent.onEventEnd(this, "GameClassfy_Time");
		super.onStop();
	}

	/**
	 * Each position is inflated once, cached in viewMap and returned again for the adapter's
	 * lifetime. A row is therefore never rebound to another category, at the cost of keeping every
	 * row in memory.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private List<Menu> list;
		/**
		 * Position to the inflated row view.
		 */
		private Map<Integer,View> viewMap;
		private List<GameItemView> gameViewList;
		/**
		 * Position to the game item views added to that row. fillItem appends to the list stored
		 * here, so the entry must exist before fillItem runs.
		 */
		private Map<Integer, List<GameItemView>> gameViewMap;

		public MyAdapter(List list) {
			super();
			inflater = getLayoutInflater();
			
			viewMap = new HashMap<Integer, View>();
			gameViewList = null;
			gameViewMap = new HashMap<Integer, List<GameItemView>>();
			this.list = list;
		}

		// Adds one view per game; a layout tagged 1 was filled before and reuses its views.
		private void fillItem(ArrayList<GameInfo> items, ViewGroup layoutPiece, int position) {
			int size = items.size();
			
			for (int i = 0; i < size; i++) {
				final GameInfo info = items.get(i);
				GameItemView itemView = null;
				
				if(layoutPiece.getTag() != null && ((Integer)layoutPiece.getTag()).intValue() == 1) {
					itemView =  gameViewMap.get(position).get(i);
				}
				
				if(itemView == null) {
					itemView = new GameItemView(PlayClassifyActivity.this, info, imageLoader);
					layoutPiece.addView(itemView.getView());
					// Relies on getView having put this position's list into gameViewMap already.
					gameViewMap.get(position).add(itemView);
				}
			}
			
			// Marks the container as filled so a later call reuses the stored views instead of
			// adding duplicates.
			layoutPiece.setTag(Integer.valueOf(1));
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are the positions, which match the cache keys.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view;
			final Menu menu = list.get(position);
			view = viewMap.get(position);
			if (view == null) {
				// The list is registered before fillItem, which looks it up by position.
				gameViewList = new ArrayList<GameItemView>();
				gameViewMap.put(position, gameViewList);
				
				view = inflater.inflate(R.layout.item_classify, null);
				TextView playStyleText = (TextView) view.findViewById(R.id.tv_playStyle);
				TextView moreText = (TextView) view.findViewById(R.id.tv_more);
				LinearLayout gameContainer = (LinearLayout) view.findViewById(R.id.ll_container);
				
				viewMap.put(position, view);
				
				// A null category still gets a cached row, with no title and no games.
				if (menu != null) {
					playStyleText.setText(menu.title);
					fillItem(menu.subItems, gameContainer, position);
				}
				
				
				// Logs the "MoreGame" event with the category title and opens OneClassActivity2,
				// passing the title as the "classname" extra.
				moreText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (menu != null) {
							MobclickAgent.onEvent(PlayClassifyActivity.this, "MoreGame", menu.title);
							Intent intent = new Intent();
							intent.putExtra("classname", menu.title);
							intent.setClass(PlayClassifyActivity.this, OneClassActivity2.class);
							startActivity(intent);
						}
					}
				});
				
			}
			return view;
		}

	}

	static class ViewHolder {
		LinearLayout gameContainer;
		TextView moreText;
		TextView playStyleText;
	}

}
