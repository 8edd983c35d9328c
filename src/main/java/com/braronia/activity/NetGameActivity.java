/*
 * Shows an online-game screen made of four swipeable list pages (the schedule, gift, new-game and
 * hot-game lists) under a banner carousel that a timer advances. Tabs and the page pager stay in
 * step through setListener, and scrollRequest sends a page's first request only while that page's
 * Init flag is still zero. Every HttpRequestTask here names this activity as its callback, so all
 * results arrive in onResponse, which switches on the request id. For list pages it appends the
 * results, wires the page's adapter and paging listeners on the first success, and switches
 * between the pager and a retry panel on failure. Each page keeps its state in parallel fields:
 * its list, page counter, and Loaded, Init, AppendPending and CanLoadMore flags.
 */
package com.braronia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.adapter.TopImageAdapter;
import com.braronia.model.ArticleItem;
import com.braronia.model.Category;
import com.braronia.model.CategoryResponse;
import com.braronia.model.CollectItem;
import com.braronia.model.CollectListResponse;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameEntry;
import com.braronia.model.GameInfo;
import com.braronia.model.GameListResponse;
import com.braronia.model.ResultResponse;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.DialogUtil;
import com.braronia.util.DownloadTracker;
import com.braronia.util.GameStats;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;
import com.braronia.util.SearchBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//网游页面
public class NetGameActivity extends Activity implements ResponseListener{

	/**
	 * Hosts the LoadMorePanel retry view. showFail makes it visible and hides mViewPager, and
	 * showSuccess does the reverse, so once either has run only one of the two is on screen.
	 */
	private LinearLayout container;
	/**
	 * Pager that holds the four list pages. It is separate from viewPager, which holds the banner
	 * images.
	 */
	private ViewPager mViewPager;
	/**
	 * Tab labels for pages 0 to 3. Their order in tvList must match the page order inside
	 * mViewPager.
	 */
	private TextView tv_paiqi, tv_libao, tv_newGame, tv_remen;
	/**
	 * Tabs in page order. selectPage highlights a tab by its index here, and setBackColor
	 * highlights one by identity.
	 */
	private List<TextView> tvList;
	/**
	 * Entry i is the list view on page i. onResponse reaches each page by a fixed index from 0 to
	 * 3, so this order must match the tabs.
	 */
	private List<PullListView> listViewContainer;
	/**
	 * One adapter per page, built in requestServer over the matching list field. Each adapter
	 * holds that list by reference, so addAll on the list followed by notifyDataSetChanged is
	 * enough to show new rows.
	 */
	private PaiQiAdapter paiQiAdapter;
	private LiBaoAdapter liBaoAdapter;
	NewGameAdapter newGameAdapter;
	ReMenGameAdapter reMenGameAdapter;
	/**
	 * Root views of the four pages. ListViewPagerAdapter reads them, so the list has to be filled
	 * before that adapter is set.
	 */
	List<View> viewList;
	/**
	 * Loading spinners, kept parallel to listViewContainer. A page's spinner is hidden after any
	 * response to that page's request id, whether it succeeded or failed.
	 */
	private List<ProgressBar> pbList;
	/**
	 * Shared by all four row adapters. It is assigned in init after the pages are built, and rows
	 * read it only when they are drawn.
	 */
	LayoutInflater inflater;
	/**
	 * Set in onCreate. It supplies the download service and receives the tapped game through
	 * setCurrentGameItem.
	 */
	MyApplication mApplication;
	/**
	 * The gift whose claim was last started while its remain count was above zero. Case 37 adds
	 * the returned key to its keys list.
	 */
	CollectItem claimedGift;
	//顶部翻页
	private ViewPager viewPager; // android-support-v4中的滑动组件
	/**
	 * Three placeholder drawables passed to TopImageAdapter. The same array is rebuilt each time
	 * the banner adapter is replaced.
	 */
	private int[] imageResId; // 图片ID
	/**
	 * Three indicator views. MyPageChangeListener indexes them by banner position, so banner
	 * positions must stay between 0 and 2.
	 */
	ArrayList<View> dots; // 图片标题正文的那些点
	/**
	 * Static, so its value carries over to any later instance of this activity in the same
	 * process. Only the timer task changes it.
	 */
	static int topIndex = 0;
	/**
	 * Created in onCreate and shared by every row adapter. Its cache is cleared in onDestroy.
	 */
	ImageLoader imageLoader = null;
	//带动画的进度条
	private LoadMorePanel netProcess;
	/**
	 * 标识请求时当前页面的url地址，用于重新请求
	 */
	private String currentUrl;
	/**
	 * Empty until onCreate replaces it with the imei and hash parameters. It is appended to the
	 * URLs of the gift-list requests.
	 */
	String deviceQuery = "";
	/**
	 * Shown while a gift claim is pending. Case 37 dismisses it and sets it back to null.
	 */
	ProgressDialog progressDialog;
	/**
	 * Rows per request for the new and hot lists. The URL parameter limit=offset,count is built
	 * from it, so the first page uses limit=0,10.
	 */
	int pageSize = 10;
	/**
	 * A single background thread that runs task. onDestroy cancels it, and a cancelled Timer
	 * cannot schedule anything again.
	 */
	Timer timer = new Timer();

	/**
	 * Maps an ever-growing counter onto the three banner pages with modulo. For example, index 7
	 * gives 7 % 3 = 1, which is the second page.
	 */
	final void changeTop(int index) {
		viewPager.setCurrentItem(index % 3);
	}

	/**
	 * Runs on the timer's thread every 3000 ms, starting 2000 ms after onCreate schedules it. It
	 * posts its work to the UI thread because views may only be changed there.
	 */
	TimerTask task = new TimerTask() {

		@Override
		public void run() {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					topIndex++;
					// The wrap keeps the counter bounded without breaking the cycle. 9998 % 3 = 2,
					// and the next value becomes 0, which shows page 0 just as 9999 % 3 would
					// have.
					if (topIndex == 9999)
						topIndex = 0;
					changeTop(topIndex);
				}
			});
		}
	};

	private Button downmanager = null;
	private ImageView flow = null;

	/**
	 * Hands the game and the application's download service to AppUtils.downloadTask. The row
	 * buttons call it for the download and upgrade states, and PaiQiAdapter passes CollectItem
	 * rows here as well.
	 */
	final void downGame(Context context, GameInfo gameInfo) {
		 AppUtils.downloadTask(context,
				gameInfo , (mApplication.getDlService())
				);

	}

	/**
	 * Looks up the download-manager button and the flow badge, and hides the badge when the
	 * download count is zero or less. It must run before onResume, which reads flow and can show
	 * the badge again.
	 */
	private void initDown() {

		downmanager = (Button) findViewById(R.id.downmanager);
		flow = (ImageView) findViewById(R.id.flow);
		// 根据下载数量显示flow图标
		DownloadDatabase.getInstance();
		if (DownloadDatabase.downloadCount <= 0) {
			flow.setVisibility(View.GONE);
		}
		// Opens ManagerActivity without extras.
		downmanager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NetGameActivity.this, ManagerActivity.class);
				NetGameActivity.this.startActivity(intent);
			}
		});
	}

	/**
	 * Makes the settings image open AboutWebView with no extras. openBrowser opens the same
	 * activity but passes a gourl extra.
	 */
	private void initTop() {
		ImageView settingButton = (ImageView) findViewById(R.id.settingb);
		findViewById(R.id.settingbnow);
		settingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NetGameActivity.this, AboutWebView.class);
				NetGameActivity.this.startActivity(intent);
			}
		});

	}

	/**
	 * 添加到ViewPager里面的数据源
	 */
	class ListViewPagerAdapter extends PagerAdapter {

		// 移除
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView((View) object);
		}

		/**
		 * Equals four once init has called addListView(4).
		 */
		@Override
		public int getCount() {
			return viewList.size();
		}

		// 创建
		@Override
		public Object instantiateItem(View container, int position) {
			// instantiateItem returns the page view itself, not a separate key. That is why
			// isViewFromObject below can compare by identity.
			View view = viewList.get(position);
			((ViewPager)container).addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Holds because instantiateItem returned the same view that was added.
			return view == object;
		}

	}

	/**
	 * For each page, inflates the shared page layout and records its spinner, its PullListView and
	 * its root view at the same index. This keeps pbList, listViewContainer and viewList parallel.
	 * The pager adapter is set only after the loop, so getCount already sees every page.
	 */
	private void addListView(int listViewNum) {
		LayoutInflater mInflater = getLayoutInflater();
		/** 添加listView page */
		for (int i = 0; i < listViewNum; i++) {
			View layout = mInflater
					.inflate(R.layout.list_listview_pager, null);
			viewList.add(layout);

			pbList.add((ProgressBar) layout.findViewById(R.id.loading));

			PullListView listView = (PullListView) layout
					.findViewById(R.id.applist);

			// Only pull-up load-more is enabled. The onLoadMore listeners installed in onResponse
			// drive the paging.
			listView.setPullRefreshEnabled(false);
			listView.setPullLoadEnabled(true);
			listView.setFocusable(true);
			listView.setDivider(null);
			listViewContainer.add(listView);		
		}

		/**
		 * 把上面的数据填充到装有listView的ViewPager里面
		 */
		mViewPager.setAdapter(mListViewPagerAdapter);
	}

	/**
	 * Backing lists for the four pages. Each one is shared with its adapter and is indexed by that
	 * page's item-click handler, and entries are only ever appended.
	 */
	List<CollectItem> scheduleList = new ArrayList<CollectItem>();
	List<CollectItem> giftList = new ArrayList<CollectItem>();
	List<GameInfo> newGameList = new ArrayList<GameInfo>();
	List<GameInfo> hotGameList = new ArrayList<GameInfo>();
	/**
	 * Counts successful appends per page, and the next offset is the page count times the page
	 * size. For example, after the first schedule load schedulePage is 1, so the next load-more
	 * asks for limit=10,10.
	 */
	int schedulePage = 0;
	int giftPage = 0;
	int newGamePage = 0;
	int hotGamePage = 0;
	// 初始化数据源
	private void init() {
		//初始化带动画的进度条
		netProcess=new LoadMorePanel(this);
		// The panel receives this activity, whose onResponse handles every request id that the
		// failure branches pass to setRequest.
		netProcess.setListener(this);
		container=(LinearLayout)findViewById(R.id.netGame_load);
		// The panel fills the container that showFail reveals.
		container.addView(netProcess.getView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Must be assigned before addListView sets its adapter and before setListener attaches the
		// swipe listener.
		mViewPager = (ViewPager) findViewById(R.id.vp_top_navigation);

		tvList = new ArrayList<TextView>();
		tv_paiqi = (TextView) findViewById(R.id.tv_paiqi);
		tv_libao = (TextView) findViewById(R.id.tv_libao);
		tv_newGame = (TextView) findViewById(R.id.tv_newGame);
		tv_remen = (TextView) findViewById(R.id.tv_remen);
		// This add order fixes each tab's index: 0 to 3 match the pages created by addListView.
		tvList.add(tv_paiqi);
		tvList.add(tv_libao);
		tvList.add(tv_newGame);
		tvList.add(tv_remen);
		
		listViewContainer = new ArrayList<PullListView>();
		viewList = new ArrayList<View>();
		pbList = new ArrayList<ProgressBar>();
		// One page per tab. onResponse assumes indices 0 to 3 exist.
		addListView(4);
		inflater = this.getLayoutInflater();

		//顶部翻页
		dots = new ArrayList<View>();
		// Three dots, matching the three banner images.
		dots.add(this.findViewById(R.id.v_dot0));
		dots.add(this.findViewById(R.id.v_dot1));
		dots.add(this.findViewById(R.id.v_dot2));

		imageResId = new int[] { R.drawable.point_show_1, R.drawable.point_show_1,
				R.drawable.point_show_1 };

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// The first banner adapter gets a null game list. Case 35 replaces it once the advert
		// response arrives.
		viewPager.setAdapter(new TopImageAdapter(this, imageResId, null));
		// A fresh listener, so its oldPosition starts again at 0.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		final EditText userInput = (EditText) findViewById(R.id.search_input);
		// The search box reads the input field, and the button below submits it.
		final SearchBox searchBox = new SearchBox(this);
		searchBox.setSearchInput(userInput);
		Button searchButton = (Button) findViewById(R.id.search);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBox.submitSearch();
			}
		});
	}

	/**
	 * Sends the banner request (id 35) and the first schedule request (id 14), then builds the
	 * four adapters. currentUrl ends up as the schedule URL, so a retry from the panel resends
	 * that. The onResponse cases use these adapters, so they must be assigned before any response
	 * is handled.
	 */
	private void requestServer() {
		//发送请求：顶部广告图片
		HttpRequestTask adRequest = new HttpRequestTask();
		adRequest.setRequestId(35);
		adRequest.setCallback(this, this);
		currentUrl = "http://api.mobilegames.example/shouji/?type=ad&ol=2";
		adRequest.execute(currentUrl);
		// Selects the schedule page first.
		showView(0);
		//发送请求：排期，初始化页面
		HttpRequestTask scheduleRequest = new HttpRequestTask();
		scheduleRequest.setRequestId(14);
		scheduleRequest.setCallback(this, this);
		scheduleUrl = "http://api.mobilegames.example/shouji/?type=other&class=pq";
		// scheduleUrl is kept so that onRefresh on page 0 can resend it.
		currentUrl = scheduleUrl;
		scheduleRequest.execute("http://api.mobilegames.example/shouji/?type=other&class=pq");

		paiQiAdapter = new PaiQiAdapter(scheduleList);
		liBaoAdapter = new LiBaoAdapter(giftList);
		newGameAdapter = new NewGameAdapter(newGameList);
		reMenGameAdapter = new ReMenGameAdapter(hotGameList);
	}

	/**
	 * 设置选中标签的背景
	 * 
	 * @param view
	 */
	final void setBackColor(View view) {
		// Highlights the clicked tab by comparing object identity against each entry. The fixed
		// bound of 4 matches the size of tvList.
		for (int i = 0; i < 4; i++) {
			TextView tvView = tvList.get(i);
			if (tvView == view) {
				tvView.setBackgroundResource(R.drawable.title_text_bg);
			} else {
				tvView.setBackgroundResource(R.drawable.title_bg);
			}
		}
	}

	/**
	 * 设置标签点击和滑动监听事件
	 */
	private void setListener() {
		// Each tab handler logs an analytics event, moves the pager, highlights itself and
		// requests the page if it was never initialised. If the page has already loaded, it also
		// brings the pager back from the retry panel.
		tv_paiqi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MobclickAgent.onEvent(NetGameActivity.this,"NetGame_PaiQi");
				showView(0);
				setBackColor(view);
				scrollRequest(0);
				// Hides a retry panel that another page's failure left showing, but only when this
				// page already has data.
				if(scheduleLoaded)
				showSuccess();
			}

		});

		tv_libao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MobclickAgent.onEvent(NetGameActivity.this,"NetGame_LiBao");
				setBackColor(view);
				showView(1);
				scrollRequest(1);
				if(giftLoaded)
				showSuccess();
			}

		});

		tv_newGame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				MobclickAgent.onEvent(NetGameActivity.this,"NetGame_XinYou");
				setBackColor(view);
				showView(2);
				scrollRequest(2);
				// Points the shared DownloadTracker at the new-game list before the rows are
				// invalidated, so that status refreshes apply to the list being shown.
				DownloadTracker.getInstance().setData(NetGameActivity.this, newGameList);
				newGameAdapter.notifyDataSetInvalidated();
				if(newGameLoaded)
				showSuccess();
			}

		});

		tv_remen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				MobclickAgent.onEvent(NetGameActivity.this,"NetGame_ReMen");
				setBackColor(view);
				showView(3);
				scrollRequest(3);
				// Same as the new-games tab, but for hotGameList. The tracker follows the most
				// recently tapped tab.
				DownloadTracker.getInstance().setData(NetGameActivity.this, hotGameList);
				reMenGameAdapter.notifyDataSetInvalidated();
				if(hotGameLoaded)
				showSuccess();
			}

		});

		// Handles swipes. ViewPager also calls onPageSelected when setCurrentItem changes the
		// page, so tab clicks pass through here as well.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Highlights the tab by index and applies the same lazy first request as the tab
				// handlers.
				selectPage(position);
				scrollRequest(position);				
				// Records the current page and list only for pages 2 and 3. Selecting page 0 or 1
				// leaves the previous values in place.
				if (position==2) {
					currentPage = 2;
					currentGameList = newGameList;
				} else if (position==3) {
					currentPage = 3;
					currentGameList = hotGameList;
				}
			}
		});

	}
	
	/**
	 * Does nothing when the panel is already visible, so repeated failures don't toggle the views
	 * again.
	 */
	private void showFail() {
		if(container.getVisibility()!=View.VISIBLE)
		{
		container.setVisibility(View.VISIBLE);
		mViewPager.setVisibility(View.GONE);
		}
	}
	/**
	 * Set by a page's first successful response. They decide whether a later failure shows the
	 * full-page retry panel (still false) or only a toast (true).
	 */
	boolean scheduleLoaded=false;
	boolean giftLoaded=false;
	boolean newGameLoaded=false;
	boolean hotGameLoaded=false;
	/**
	 * Mirror of showFail: shows the pager and hides the retry panel only if the pager is hidden.
	 */
	final void showSuccess()
	{
		if(mViewPager.getVisibility()!=View.VISIBLE)
		{
			mViewPager.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}
	}

	/**
	 * Scrolls smoothly to the page, which triggers onPageSelected when the page changes.
	 */
	final void showView(int position) {
		mViewPager.setCurrentItem(position, true);
	}

	//请求对应页面的数据（仅在页面未初始化时）
	final void scrollRequest(int position) {
		// Sends a page's first request only while its Init flag is 0. The flag becomes 1 only when
		// a successful, non-null response has wired the adapter, so every visit to the page
		// resends the request until then. Each branch also stores currentUrl, which the retry
		// panel resends.
		HttpRequestTask request;
		switch (position) {
		case 0:

			if (scheduleListInit == 0) {
				request = new HttpRequestTask();
				request.setRequestId(14);
				request.setCallback(this, this);
				currentUrl = "http://api.mobilegames.example/shouji/?type=other&class=pq";
				request.execute("http://api.mobilegames.example/shouji/?type=other&class=pq");
			}
			break;
		case 1:
			if (giftListInit == 0) {
				request = new HttpRequestTask();
				request.setRequestId(15);
				request.setCallback(this, this);
				giftUrl = "http://api.mobilegames.example/shouji/?w=200&h=150&type=page";
				// The gift-list URL carries deviceQuery, and currentUrl keeps it too, so a retry
				// sends the same device parameters.
				currentUrl = "http://api.mobilegames.example/shouji/?type=other&class=fh" + deviceQuery;
				System.out.println("url:"+"http://api.mobilegames.example/shouji/?type=other&class=fh");
				request.execute("http://api.mobilegames.example/shouji/?type=other&class=fh" + deviceQuery);
			}
			break;
		case 2:
			if (newGameListInit == 0) {

				request = new HttpRequestTask();
				request.setRequestId(16);
				request.setCallback(this, this);
				// First page: offset 0, count pageSize, which gives limit=0,10.
				newGameUrl = "http://api.mobilegames.example/shouji/?type=list&ol=1&order=id&limit=0," + pageSize;
				currentUrl = newGameUrl;
				request.execute(newGameUrl);

			}
			break;
		case 3:
			if (hotGameListInit == 0) {

				request = new HttpRequestTask();
				request.setRequestId(26);
				request.setCallback(this, this);
				// Same shape as the new-game request, but ordered by click count.
				hotGameUrl = "http://api.mobilegames.example/shouji/?type=list&ol=1&order=click&limit=0," + pageSize;
				currentUrl = hotGameUrl;
				request.execute(hotGameUrl);

			}
			break;
		default:
			break;
		}

	}

	// 各页面是否已初始化列表
	private int scheduleListInit = 0, giftListInit = 0, newGameListInit = 0, hotGameListInit = 0;
    /**
     * The last URL used for each page. onLoadMore rebuilds it with the next offset, and onRefresh
     * resends the stored value.
     */
    String scheduleUrl,giftUrl,newGameUrl,hotGameUrl;
	/**
	 * When true, the next successful response for that page is appended. It starts true so the
	 * first load is added, onLoadMore sets it again, and the append clears it. A success that
	 * finds it false leaves the list unchanged and only notifies the adapter.
	 */
	boolean scheduleAppendPending = true;
	boolean giftAppendPending = true;
	boolean newGameAppendPending = true;
	boolean hotGameAppendPending = true;
	/**
	 * Keeps a second load-more from starting while one is in flight. onLoadMore clears it, and it
	 * is restored by a successful append or by a failure after the page has loaded.
	 */
	boolean scheduleCanLoadMore = true;
	boolean giftCanLoadMore = true;
	boolean newGameCanLoadMore = true;
	boolean hotGameCanLoadMore = true;

	/**
	 * Hides the progress panel for every response and then dispatches on the request id. All four
	 * list cases follow the same steps: append on success, wire the page once, use the retry panel
	 * before the first success and a toast after it, and always hide the page spinner.
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		//已获取数据或网络失败则隐藏进度条
		netProcess.hideProgress();
		switch (requestId) {		
		//顶部图片
		case 2:
			// On success, replaces the banner adapter with the returned games. On failure, sets up
			// the retry panel for id 2 with currentUrl, with one message per status code: -2
			// error, -1 failure, -3 timeout.
			if (data.statusCode == 0) {
				showSuccess();
				GameListResponse response = (GameListResponse)data.parsedResult;
				imageResId = new int[] { R.drawable.point_show_1,R.drawable.point_show_1, R.drawable.point_show_1 };
				viewPager = (ViewPager) findViewById(R.id.viewPager);
				viewPager.setAdapter(new TopImageAdapter(this, imageResId,response.games));
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
			} else if (data.statusCode == -2){
				showFail();
				netProcess.setRequest(2, currentUrl);
				netProcess.show();
				netProcess.setText("网络错误，请重试！");
			}else if(data.statusCode == -1)
			{
				showFail();
				netProcess.setRequest(2, currentUrl);
				netProcess.show();
				netProcess.setText("网络失败，请重试！");
			}
			else if(data.statusCode==-3)
			{
				showFail();
				netProcess.setRequest(2, currentUrl);
				netProcess.show();
				netProcess.setText("网络超时，请重试！");
			}
			break;
			
		//排期
		case 14:
			// Casting null is allowed in Java, so casting before the status check also works for a
			// failed response that carries no result.
			CollectListResponse paiqi = (CollectListResponse)data.parsedResult;
			if (data.statusCode == 0) {
				showSuccess();
				scheduleLoaded=true;
				// 如果网络请求成功则停止刷新列表
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
				if (paiqi != null) {
					ArrayList<CollectItem> items = paiqi.items;
					
					listViewContainer.get(0).stopRefresh();
					// Appends only when a load-more or the initial load is pending. Success
					// re-opens load-more and advances the page counter.
					if (scheduleAppendPending) {
						scheduleList.addAll(items);
						scheduleAppendPending = false;
						scheduleCanLoadMore = true;
						schedulePage++;
					}
					
					// The first success wires the adapter, the click handler and the paging
					// listener, then sets the Init flag so scrollRequest stops requesting. Later
					// successes only notify the adapter.
					if (scheduleListInit == 0) {
						listViewContainer.get(0).setAdapter(paiQiAdapter);
						listViewContainer.get(0).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								MobclickAgent.onEvent(NetGameActivity.this, "EntryDetail");
								// One is subtracted from the click position to map it to a list
								// index. The CollectItem row is then used as a GameInfo.
								GameInfo item = scheduleList.get(position - 1);
								MobclickAgent.onEvent(NetGameActivity.this, "EntryNetGamePaiQi", item.dtid);
								// Stores the item on the application before starting the details
								// screen, and also passes its dtid and state as extras.
								mApplication.setCurrentGameItem(item);
								Intent intent = new Intent(
										NetGameActivity.this,
										PlayDetailsActivity.class);
								intent.putExtra("gameId", item.dtid);
								intent.putExtra("state", item.state);
								startActivity(intent);
							}
							
						});
						listViewContainer.get(0).setListViewListener(
								new LoadListener() {

									@Override
									public void onLoadMore() {
										if (scheduleCanLoadMore) {
											HttpRequestTask scheduleRequest = new HttpRequestTask();
											scheduleRequest.setRequestId(14);
											scheduleRequest.setCallback(NetGameActivity.this, NetGameActivity.this);
											// The offset grows by 10 per loaded page. For example,
											// schedulePage 2 gives limit=20,10.
											scheduleUrl = "http://api.mobilegames.example/shouji/?type=other&class=pq&limit="
													+ schedulePage * 10 + ",10";
											scheduleRequest.execute(scheduleUrl);
											// Marks the next response as an append and blocks
											// further load-more until that response has been
											// handled.
											scheduleAppendPending = true;
											scheduleCanLoadMore = false;
										}
									}

									@Override
									public void onRefresh() {
											// Resends scheduleUrl without setting
											// scheduleAppendPending, so the response only notifies
											// the adapter unless an append is still pending.
											HttpRequestTask scheduleRequest = new HttpRequestTask();
											scheduleRequest.setRequestId(14);
											scheduleRequest.setCallback(NetGameActivity.this, NetGameActivity.this);
											scheduleRequest.execute(scheduleUrl);
									}
								});
						scheduleListInit = 1;
					} else {
						paiQiAdapter.notifyDataSetChanged();
					}

				} else {
					// A success without a parsed result leaves the list and the Init flag
					// unchanged. The spinner below is still hidden.
					System.out.println("数据为空");
				}
			}  else if(data.statusCode == -1 && !scheduleLoaded)
			{
				// Before the first success, failure replaces the pager with the retry panel. The
				// panel uses id 14 and currentUrl, which holds the URL of the most recent request
				// stored in it, from whichever page sent it.
				showFail();
				netProcess.setRequest(14, currentUrl);
				netProcess.show();
				netProcess.setText("网络失败，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
			}
			else if(data.statusCode == -2 && !scheduleLoaded)
			{
				showFail();
				netProcess.setRequest(14, currentUrl);
				netProcess.show();
				netProcess.setText("网络错误，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
			}
			else if(data.statusCode == -3 && !scheduleLoaded)
			{
				showFail();
				netProcess.setRequest(14, currentUrl);
				netProcess.show();
				netProcess.setText("网络超时，请重试！");
			}else if(data.statusCode == -1 && scheduleLoaded)
			{
				// After data has loaded, failure only shows a toast and re-opens load-more, so
				// pulling up again retries the same page.
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				scheduleCanLoadMore = true;
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
			}
			else if(data.statusCode == -2 && scheduleLoaded)
			{
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				scheduleCanLoadMore = true;
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
			}
			else if(data.statusCode == -3 && scheduleLoaded)
			{
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				scheduleCanLoadMore = true;
				listViewContainer.get(0).stopLoadMore();
				listViewContainer.get(0).stopRefresh();
			}

			// Runs for every id-14 response, whatever its status.
			pbList.get(0).setVisibility(View.GONE);
			
			break;
		//礼包
		case 15:
			// Same flow as the schedule case, except that stopRefresh is called only when a result
			// was parsed.
			CollectListResponse libao = (CollectListResponse) data.parsedResult;
			if (data.statusCode == 0) {
				showSuccess();
				giftLoaded=true;
				listViewContainer.get(1).stopLoadMore();
				if (libao != null) {
					ArrayList<CollectItem> items = libao.items;
					
					listViewContainer.get(1).stopRefresh();
					if (giftAppendPending) {
						// Appends the gift page and advances giftPage, which the next load-more
						// offset uses.
						giftList.addAll(items);
						giftAppendPending = false;
						giftCanLoadMore = true;
						giftPage++;
					}
					
					if (giftListInit == 0) {
						listViewContainer.get(1).setAdapter(liBaoAdapter);
						listViewContainer.get(1).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								MobclickAgent.onEvent(NetGameActivity.this, "EntryDetail");
								// This page checks for a null item before use. The item is passed
								// whole as the data extra, so its type must be accepted by
								// putExtra.
								GameInfo item = giftList.get(position - 1);
								if ( item != null ) {
									MobclickAgent.onEvent(NetGameActivity.this, "EntryNetGameLiBao", item.dtid);
									mApplication.setCurrentGameItem(item);
									Intent intent = new Intent(
											NetGameActivity.this,
											GetNumberActivity.class);
									intent.putExtra("state",item.state);
									intent.putExtra("data", item);
									startActivity(intent);
								}
							}
							
						});
						listViewContainer.get(1).setListViewListener(
								new LoadListener() {

									@Override
									public void onLoadMore() {
										if (giftCanLoadMore) {
											HttpRequestTask giftRequest = new HttpRequestTask();
											giftRequest.setRequestId(15);
											giftRequest.setCallback(NetGameActivity.this, NetGameActivity.this);
											// The offset is giftPage times 10. deviceQuery is
											// appended when the request is executed but is not
											// stored in giftUrl.
											giftUrl = "http://api.mobilegames.example/shouji/?type=other&class=fh&limit="
													+ giftPage * 10 + ",10";
											System.out.println("url2="+giftUrl);
											giftRequest.execute(giftUrl+deviceQuery);
											giftAppendPending = true;
											giftCanLoadMore = false;
										}
									}

									@Override
									public void onRefresh() {
											HttpRequestTask giftRequest = new HttpRequestTask();
											giftRequest.setRequestId(15);
											giftRequest.setCallback(NetGameActivity.this, NetGameActivity.this);
											giftRequest.execute(giftUrl);
									}
								});
						// Clears the page background once the list has content.
						listViewContainer.get(1).setBackgroundDrawable(null);
						giftListInit = 1;
					} else {
						liBaoAdapter.notifyDataSetChanged();
					}

				}
			} else if(data.statusCode == -1 && !giftLoaded)
			{
				showFail();
				netProcess.setRequest(15, currentUrl);
				netProcess.show();
				netProcess.setText("网络失败，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(1).stopLoadMore();
				listViewContainer.get(1).stopRefresh();
			}
			else if(data.statusCode == -2 && !giftLoaded)
			{
				showFail();
				netProcess.setRequest(15, currentUrl);
				netProcess.show();
				netProcess.setText("网络错误，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(1).stopLoadMore();
				listViewContainer.get(1).stopRefresh();
			}
			else if(data.statusCode == -3 && !giftLoaded)
			{
				showFail();
				netProcess.setRequest(15, currentUrl);
				netProcess.show();
				netProcess.setText("网络超时，请重试！");
			}else if(data.statusCode == -1 && giftLoaded)
			{
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				giftCanLoadMore = true;
				listViewContainer.get(1).stopLoadMore();
				listViewContainer.get(1).stopRefresh();
			}
			else if(data.statusCode == -2 && giftLoaded)
			{
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				giftCanLoadMore = true;
				listViewContainer.get(1).stopLoadMore();
				listViewContainer.get(1).stopRefresh();
			}
			else if(data.statusCode == -3 && giftLoaded)
			{
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				giftCanLoadMore = true;
				listViewContainer.get(1).stopLoadMore();
				listViewContainer.get(1).stopRefresh();
			}
			pbList.get(1).setVisibility(View.GONE);
			break;
		//新游
		case 16:
			// Same flow as the gift case, plus refreshing download status through DownloadTracker.
			SubMenuResponse newGame = (SubMenuResponse)data.parsedResult;
			if (data.statusCode == 0) {
				//如果请求成功则停止刷新
				showSuccess();
				newGameLoaded=true;
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
				if (newGame != null) {
					ArrayList<GameInfo> items = newGame.items;
					if (newGameAppendPending) {
						newGameList.addAll(items);
						newGameAppendPending = false;
						newGameCanLoadMore = true;
						newGamePage++;
					}
					// After each success, points the shared tracker at the new-game list and
					// adapter, then refreshStatus updates the row states.
					if (newGameList != null && newGameList.size() > 0) {
						DownloadTracker.getInstance().setData(NetGameActivity.this, newGameList);
						DownloadTracker.getInstance().setAdapter(newGameAdapter);
						DownloadTracker.getInstance().refreshStatus();
					}
					if (newGameListInit == 0) {
						listViewContainer.get(2).setAdapter(newGameAdapter);
						listViewContainer.get(2).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								MobclickAgent.onEvent(NetGameActivity.this, "EntryDetail");
								// Maps the click position to a list index, minus one as on the
								// other pages.
								GameInfo item = newGameList.get(position - 1);								
								MobclickAgent.onEvent(NetGameActivity.this, "EntryNetGameXinYou", item.dtid);
								mApplication.setCurrentGameItem(item);
								Intent intent = new Intent(
										NetGameActivity.this,
										PlayDetailsActivity.class);
								intent.putExtra("state",item.state);
								intent.putExtra("gameId", item.dtid);
								startActivity(intent);
							}
							
						});
						
						//加载更多
						listViewContainer.get(2).setListViewListener(new LoadListener() {
									@Override
									public void onLoadMore() {
										if (newGameCanLoadMore) {
											HttpRequestTask newGameRequest = new HttpRequestTask();
											newGameRequest.setRequestId(16);
											newGameRequest.setCallback(NetGameActivity.this, NetGameActivity.this);
											// For example, newGamePage 3 with pageSize 10 gives
											// limit=30,10.
											newGameUrl = "http://api.mobilegames.example/shouji/?type=list&ol=1&order=id&limit="
													+ newGamePage * pageSize + ","
													+ pageSize;
											newGameRequest.execute(newGameUrl);
											newGameAppendPending = true;
											newGameCanLoadMore = false;
										}
									}
                                     //下拉更新
									@Override
									public void onRefresh() {
											HttpRequestTask request = new HttpRequestTask();
											request.setRequestId(25);
											request.setCallback(NetGameActivity.this, NetGameActivity.this);
											request.execute(giftUrl);
									}
								});
						
						listViewContainer.get(2).setBackgroundDrawable(null);
						// From here on, scrollRequest(2) sends nothing and new data arrives only
						// through load-more.
						newGameListInit = 1;
					} else {
						newGameAdapter.notifyDataSetChanged();
					}
				}
			} else if(data.statusCode == -1 && !newGameLoaded)
			{
				showFail();
				netProcess.setRequest(16, currentUrl);
				netProcess.show();
				netProcess.setText("网络失败，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
			}
			else if(data.statusCode == -2 && !newGameLoaded)
			{
				showFail();
				netProcess.setRequest(16, currentUrl);
				netProcess.show();
				netProcess.setText("网络错误，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
			}
			else if(data.statusCode == -3 && !newGameLoaded)
			{
				showFail();
				netProcess.setRequest(16, currentUrl);
				netProcess.show();
				netProcess.setText("网络超时，请重试！");
			}else if(data.statusCode == -1 && newGameLoaded)
			{
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				newGameCanLoadMore = true;
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
			}
			else if(data.statusCode == -2 && newGameLoaded)
			{
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				newGameCanLoadMore = true;
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
			}
			else if(data.statusCode == -3 && newGameLoaded)
			{
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				newGameCanLoadMore = true;
				listViewContainer.get(2).stopLoadMore();
				listViewContainer.get(2).stopRefresh();
			}
			pbList.get(2).setVisibility(View.GONE);
			break;
		//热门
		case 26:
			// Mirrors the new-game case for the hot list, using request id 26 and the
			// click-ordered URL.
			SubMenuResponse hotGames = (SubMenuResponse)data.parsedResult;
			if (data.statusCode == 0) {
				showSuccess();
				hotGameLoaded=true;
				//停止刷新
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
				if (hotGames != null) {
					ArrayList<GameInfo> items = hotGames.items;
					
					if (hotGameAppendPending) {
						hotGameList.addAll(items);
						hotGameAppendPending = false;
						hotGameCanLoadMore = true;
						hotGamePage++;
					}
					// Repoints the shared tracker at the hot list, replacing whatever the new-game
					// page set.
					if (hotGameList != null && hotGameList.size() > 0) {
						DownloadTracker.getInstance().setData(NetGameActivity.this, hotGameList);
						DownloadTracker.getInstance().setAdapter(reMenGameAdapter);
						DownloadTracker.getInstance().refreshStatus();
					}
					if (hotGameListInit == 0) {
						listViewContainer.get(3).setAdapter(reMenGameAdapter);
						listViewContainer.get(3).setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								MobclickAgent.onEvent(NetGameActivity.this, "EntryDetail");
								GameInfo item = hotGameList.get(position-1);								
								MobclickAgent.onEvent(NetGameActivity.this, "EntryNetGameReMen", item.dtid);
								mApplication.setCurrentGameItem(item);
								Intent intent = new Intent(
										NetGameActivity.this,
										PlayDetailsActivity.class);
								intent.putExtra("state",item.state);
								intent.putExtra("gameId", item.dtid);
								startActivity(intent);
							}
							
						});
						
						//加载更多
						listViewContainer.get(3).setListViewListener(
								new LoadListener() {

									@Override
									public void onLoadMore() {
										if (hotGameCanLoadMore) {
											HttpRequestTask request = new HttpRequestTask();
											request.setRequestId(26);
											request.setCallback(NetGameActivity.this, NetGameActivity.this);
											// For example, hotGamePage 2 gives limit=20,10.
											hotGameUrl = "http://api.mobilegames.example/shouji/?type=list&ol=1&order=click&limit="
													+ hotGamePage* pageSize + ","
													+ pageSize;
											request.execute(hotGameUrl);
											hotGameAppendPending = true;
											hotGameCanLoadMore = false;
										}
									}

									@Override
									public void onRefresh() {
											HttpRequestTask request = new HttpRequestTask();
											request.setRequestId(25);
											request.setCallback(NetGameActivity.this, NetGameActivity.this);
											request.execute(hotGameUrl);
									}
								});
						listViewContainer.get(3).setBackgroundDrawable(null);
						hotGameListInit = 1;
					} else {
						reMenGameAdapter.notifyDataSetChanged();
					}

				}
			} else if(data.statusCode == -1 && !hotGameLoaded)
			{
				showFail();
				netProcess.setRequest(26, currentUrl);
				netProcess.show();
				netProcess.setText("网络失败，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
			}
			else if(data.statusCode == -2 && !hotGameLoaded)
			{
				showFail();
				netProcess.setRequest(26, currentUrl);
				netProcess.show();
				netProcess.setText("网络错误，请重试！");
				// 如果网络请求失败则停止刷新
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
			}
			else if(data.statusCode == -3 && !hotGameLoaded)
			{
				showFail();
				netProcess.setRequest(26, currentUrl);
				netProcess.show();
				netProcess.setText("网络超时，请重试！");
			}else if(data.statusCode == -1 && hotGameLoaded)
			{
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				hotGameCanLoadMore = true;
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
			}
			else if(data.statusCode == -2 && hotGameLoaded)
			{
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				hotGameCanLoadMore = true;
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
			}
			else if(data.statusCode == -3 && hotGameLoaded)
			{
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				hotGameCanLoadMore = true;
				listViewContainer.get(3).stopLoadMore();
				listViewContainer.get(3).stopRefresh();
			}
			pbList.get(3).setVisibility(View.GONE);
			break;
		//标记可升级的新游
		case 31:
			// Sets state 3 on every new-game entry whose androidApkname equals that of any
			// returned entry. If two list entries share a matched name, both are marked. equals is
			// called on the list entry's name, so that name must be non-null. No adapter is
			// notified here, so rows change only when they are next drawn.
			if (data.statusCode == 0) {
				SubMenuResponse updates = (SubMenuResponse)data.parsedResult;
				List<GameInfo> list=updates.items;
				int size=list.size();
				int newGameCount=newGameList.size();
				for (int i = 0; i < size; i++) {
					GameInfo entry=list.get(i);
					for (int j = 0; j < newGameCount; j++) {
						GameInfo game=newGameList.get(j);
						if(game.androidApkname.equals(entry.androidApkname))
							game.state=3;
					}
				}		
			}
			break;
		//顶部广告图片，不足三张时重复填充
		case 35:
			// With at least one category this always builds exactly three banner entries, copying
			// each category's categoryId, categoryName and categoryIcon into gameId, gameIcon and
			// gameName. With zero categories the list is empty. A null result leaves the banner as
			// it is.
			CategoryResponse response = (CategoryResponse)data.parsedResult;
			if (response != null) {
				ArrayList<GameEntry> games = new ArrayList<GameEntry>();
				// Three or more categories: only the first three are used.
				if (response.categories.size() >= 3) {
					Category category = response.categories.get(0);
					GameEntry entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(1);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(2);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
				} else if (response.categories.size() >= 2) {
					Category category = response.categories.get(0);
					GameEntry entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(1);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(1);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
				} else if (response.categories.size() == 1) {
					Category category = response.categories.get(0);
					GameEntry entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(0);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
					category = response.categories.get(0);
					entry = new GameEntry();
					entry.gameId = category.categoryId;
					entry.gameIcon = category.categoryName;
					entry.gameName = category.categoryIcon;
					games.add(entry);
				}
				imageResId = new int[] { R.drawable.point_show_1,R.drawable.point_show_1, R.drawable.point_show_1 };
				viewPager = (ViewPager) findViewById(R.id.viewPager);
				// The new adapter and listener replace the old ones, so the dot tracking starts
				// again from position 0.
				viewPager.setAdapter(new TopImageAdapter(this, imageResId,games));
				viewPager.setOnPageChangeListener(new MyPageChangeListener());
			}
			break;
		//领取礼包
		case 37:
			// The dialog is dismissed before the result is checked, so it closes on success and on
			// failure alike.
			if(progressDialog!=null)
			{
				progressDialog.dismiss();
				progressDialog=null;
			}			
			if(data.statusCode==0&&data.parsedResult!=null)
			{
				ResultResponse res=(ResultResponse) data.parsedResult;
				// State 1 means a key was issued. The key is recorded on claimedGift and shown in
				// a copy dialog. Any other state shows res.value as a toast.
				if(res.state==1)
				{
					// The keys list is created on first use.
					if(claimedGift.keys==null)
						claimedGift.keys=new ArrayList<ArticleItem>();
					ArticleItem item=new ArticleItem();
					item.key=res.key;
					item.name=res.message;
					item.value=res.value;
					claimedGift.keys.add(item);
					DialogUtil.showCopyDialog(this, item.key);
				}
				else
				{
					Toast.makeText(this, res.value, Toast.LENGTH_SHORT).show();
				}
			}
			else
				Toast.makeText(this, "领取礼包失败", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}		
	}

	/**
	 * 添加到ViewPager里面的数据源  
	 */
	private ListViewPagerAdapter mListViewPagerAdapter = new ListViewPagerAdapter();

	// 导航点对应的事件
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0 because the first dot is the one highlighted when the adapter is set.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Clears the previous dot before highlighting the new one. For example, moving from 0
			// to 2 resets dot 0 and highlights dot 2.
			dots.get(oldPosition).setBackgroundResource(R.drawable.point_show_1);
			dots.get(position).setBackgroundResource(R.drawable.point_show_2);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
	}

	//排期适配器
	class PaiQiAdapter extends BaseAdapter {
		/**
		 * The same list object as scheduleList, so appends in onResponse show up after
		 * notifyDataSetChanged.
		 */
		private List<CollectItem> gamelist;

		public PaiQiAdapter(List<CollectItem> gamelist) {
			this.gamelist = gamelist;
		}

		@Override
		public int getCount() {
			return gamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return gamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since rows have no stable key.
			return position;
		}

		/**
		 * Inflates a new row on each call instead of reusing convertView. It then binds the icon,
		 * title, type, size, start time and summary, and attaches the download click.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = inflater.inflate(R.layout.application_paiqi, null);
			ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);
			TextView nameView = (TextView) rowView.findViewById(R.id.title);
			TextView typeView = (TextView) rowView.findViewById(R.id.type);
			TextView sizeView = (TextView) rowView.findViewById(R.id.application_size);
			TextView startTimeView = (TextView) rowView.findViewById(R.id.date);
			TextView downButton = (TextView) rowView.findViewById(R.id.down);
			TextView summaryView = (TextView) rowView.findViewById(R.id.paiqi_summary);
			final CollectItem item = gamelist.get(position);
			iconView.setTag(item.androidIcon);
			
			// The placeholder is set before every display because the loader is shared with the
			// other adapters.
			imageLoader.setPlaceholder(R.drawable.icon_default_bg);
			imageLoader.display(getApplicationContext(),item.androidIcon, iconView);
			
			nameView.setText(item.title);
			String gameType = item.gameType;
			// A null type or the literal string "null" shows an empty type.
			if (null != gameType && !gameType.equals("null")) {
				typeView.setText("类型：" + item.gameType);
			} else {
				typeView.setText("类型：" + "");
			}
			sizeView.setText("大小：" + AppUtils.formatSize(item.androidSize));
			startTimeView.setText(item.times);
			summaryView.setText(item.description);
			downButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Logs both the general download event and the page-specific one before
					// starting the download.
					GameStats.logEvent(NetGameActivity.this, "DownloadGame", item);
					GameStats.logEvent(NetGameActivity.this, "DownloadGame_PaiQi", item);
					downGame(getApplicationContext(), item);
				}
			});
			return rowView;
		}

	}

	//礼包适配器
	class LiBaoAdapter extends BaseAdapter {
		private List<CollectItem> gamelist;

		public LiBaoAdapter(List<CollectItem> gamelist) {
			this.gamelist = gamelist;
		}

		@Override
		public int getCount() {
			return gamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return gamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Forwards to the activity's resource lookup. The claim dialog's message text uses it.
		 */
		final String getString(int resid)
		{
			return NetGameActivity.this.getString(resid);
		}
		/**
		 * Builds a gift row. remain is parsed with Integer.parseInt both in the click handler and
		 * for the background, so a non-numeric value throws NumberFormatException.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = inflater.inflate(R.layout.application_libao, null);
			TextView getButton = (TextView) rowView.findViewById(R.id.libao_lingqu);
			ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);
			TextView descView = (TextView) rowView.findViewById(R.id.title);
			TextView remainView = (TextView) rowView.findViewById(R.id.recommend_number);
			TextView startTimeView = (TextView) rowView.findViewById(R.id.libao_startTime);
			final CollectItem item = gamelist.get(position);
			remainView.setText("剩余量:" + item.remain);
			startTimeView.setText("开始时间: " + item.times);
			iconView.setTag(item.androidIcon);
			imageLoader.setPlaceholder(R.drawable.icon_default_bg);
			imageLoader.display(getApplicationContext(),item.androidIcon, iconView);
			descView.setText(item.description.trim());
			getButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The claim request is sent on every tap. The progress dialog and claimedGift
					// are set only when remain is above zero. Cancelling the dialog only closes
					// it, and the response is still handled by case 37.
					HttpRequestTask request = new HttpRequestTask();
					request.setRequestId(37);
					request.setCallback(NetGameActivity.this, NetGameActivity.this);
					request.execute(item.url);	
					if(Integer.parseInt(item.remain)>0)
					{
						claimedGift=item;
						progressDialog=ProgressDialog.show(NetGameActivity.this, "", getString(R.string.lingqu_lb_1), false, true,new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
							}
						});
					}
				}
			});

			// Exhausted gifts get a different background, but the button keeps its click handler.
			if (Integer.parseInt(item.remain) <= 0) {
				getButton.setBackgroundResource(R.drawable.libao_lingqu_bg_2);
			}
			return rowView;
		}
	}

	//新游适配器
	class NewGameAdapter extends BaseAdapter {
		/**
		 * The same list object as newGameList, which DownloadTracker also receives.
		 */
		private List<GameInfo> gamelist;

		public NewGameAdapter(List<GameInfo> gamelist) {
			this.gamelist = gamelist;
		}

		@Override
		public int getCount() {
			return gamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return gamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a new-game row whose icon, label and click action follow gameInfo.state.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = inflater.inflate(R.layout.paike_applition, null);
			ImageView icon = (ImageView) rowView.findViewById(R.id.icon);
			TextView title = (TextView) rowView.findViewById(R.id.title);
			TextView recommend = (TextView) rowView.findViewById(R.id.tvrecommend);
			TextView recommend_number = (TextView) rowView.findViewById(R.id.recommend_number);
			ImageView down_uninstall_up = (ImageView) rowView.findViewById(R.id.down_uninstall_up);
			TextView downTextView = (TextView) rowView.findViewById(R.id.downTextView);
			RelativeLayout downback = (RelativeLayout) rowView.findViewById(R.id.downback);
			final GameInfo gameInfo = gamelist.get(position);
			// 0 下载，1 安装，2 打开，3 升级
			final int state = gameInfo.state;
			// state is captured when the row is built, so the click acts on the state shown.
			// Changes made by case 31 or the tracker apply only after the adapter redraws. A value
			// outside 0 to 3 leaves the layout defaults, and its click does nothing.
			if (state == 0) {
				down_uninstall_up.setBackgroundResource(R.drawable.download_down);
				downTextView.setText("下载");
			} else if (state == 1) {
				down_uninstall_up.setBackgroundResource(R.drawable.uninstall);
				downTextView.setText("安装");
			} else if (state == 2) {
				down_uninstall_up.setBackgroundResource(R.drawable.open);
				downTextView.setText("打开");
			} else if (state == 3) {
				down_uninstall_up.setBackgroundResource(R.drawable.idown_up);
				downTextView.setText("升级");
			}
			icon.setTag(gameInfo.androidIcon);
			imageLoader.setPlaceholder(R.drawable.icon_default_bg);
			imageLoader.display(getApplicationContext(),gameInfo.androidIcon, icon);
			title.setText(gameInfo.title);
			recommend.setText("评分:" + gameInfo.star + "分");
			recommend_number.setText(gameInfo.description.trim());
			TextView type=(TextView)rowView.findViewById(R.id.application_type);
			TextView size=(TextView)rowView.findViewById(R.id.application_size);			
			type.setText("类型:"+gameInfo.gameType);
			size.setText("大小:"+AppUtils.formatSize(gameInfo.androidSize));

			downback.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (state) {
					case 0:
						GameStats.logEvent(NetGameActivity.this, "DownloadGame", gameInfo);
						downGame(getApplicationContext(), gameInfo);
						break;
					case 1:
						// Looks for the installer under the md5 of the download URL plus ".apk".
						// This has to match the name under which the download was saved.
						String filePath = AppUtils.getDownloadFilePath(NetGameActivity.this, AppUtils.md5(gameInfo.androidDown) + ".apk");
						Intent intent = AppUtils.createInstallIntent(filePath);
						startActivity(intent);
						break;
					case 2:
						String packageName = gameInfo.androidApkname;
						if (packageName != null && packageName.length() > 0) {
							PackageManager packageManager = getPackageManager();
							// getLaunchIntentForPackage returns null when the package is not
							// installed or has no launcher activity, and that case shows the
							// toast.
							Intent open = packageManager.getLaunchIntentForPackage(packageName);
							if (open != null) {
								startActivity(open);
							} else {
								Toast.makeText(NetGameActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(NetGameActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
						}
						break;
					case 3:
						downGame(getApplicationContext(), gameInfo);
						break;
					default:
						break;
					}
				}
			});

			return rowView;
		}

	}

	//热门适配器
	class ReMenGameAdapter extends BaseAdapter {
		/**
		 * The same list object as hotGameList.
		 */
		private List<GameInfo> gamelist;

		public ReMenGameAdapter(List<GameInfo> gamelist) {
			this.gamelist = gamelist;
		}

		@Override
		public int getCount() {
			return gamelist.size();
		}

		@Override
		public Object getItem(int position) {
			return gamelist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Like NewGameAdapter, but shows the formatted click count as players and uses the
		 * hot-game row layout.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = inflater.inflate(R.layout.application_remen, null);
			ImageView iconView = (ImageView) rowView.findViewById(R.id.icon);
			TextView nameView = (TextView) rowView.findViewById(R.id.title);
			TextView playersView = (TextView) rowView.findViewById(R.id.download_number);
			rowView.findViewById(R.id.tvrecommend);
			TextView descriptionView = (TextView) rowView.findViewById(R.id.remen_description);
			RelativeLayout downback = (RelativeLayout) rowView.findViewById(R.id.downback);
			ImageView downImageView = (ImageView) rowView.findViewById(R.id.remen_down_icon);
			TextView downTextView = (TextView) rowView.findViewById(R.id.remen_down_text);
			final GameInfo game = gamelist.get(position);
			iconView.setTag(game.androidIcon);
			imageLoader.setPlaceholder(R.drawable.icon_default_bg);
			imageLoader.display(getApplicationContext(),game.androidIcon, iconView);
			nameView.setText(game.title);
			playersView.setText(AppUtils.formatCount(game.click) + "人在玩");
			descriptionView.setText(game.description.trim());
			// 0 下载，1 安装，2 打开，3 升级
			final int state = game.state;
			// Same state mapping and click rules as the new-game rows. The state is captured at
			// bind time.
			if (state == 0) {
				downImageView.setBackgroundResource(R.drawable.download_down);
				downTextView.setText("下载");
			} else if (state == 1) {
				downImageView.setBackgroundResource(R.drawable.uninstall);
				downTextView.setText("安装");
			} else if (state == 2) {
				downImageView.setBackgroundResource(R.drawable.open);
				downTextView.setText("打开");
			} else if (state == 3) {
				downImageView.setBackgroundResource(R.drawable.idown_up);
				downTextView.setText("升级");
			}
			downback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (state) {
					case 0:
						GameStats.logEvent(NetGameActivity.this, "DownloadGame", game);
						downGame(getApplicationContext(), game);
						break;
					case 1:
						// The same install-path rule as in NewGameAdapter.
						String filePath = AppUtils.getDownloadFilePath(NetGameActivity.this, AppUtils.md5(game.androidDown) + ".apk");
						Intent intent = AppUtils.createInstallIntent(filePath);
						startActivity(intent);
						break;
					case 2:
						String packageName = game.androidApkname;
						if (packageName != null && packageName.length() > 0) {
							PackageManager packageManager = getPackageManager();
							Intent open = packageManager.getLaunchIntentForPackage(packageName);
							if (open != null) {
								startActivity(open);
							} else {
								Toast.makeText(NetGameActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(NetGameActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
						}
						break;
					case 3:
						downGame(getApplicationContext(), game);
						break;
					default:
						break;
					}

				}

			});

			return rowView;
		}

	}

	// 设置选中页面
	protected void selectPage(int position) {
		// Highlights by index, unlike setBackColor, which compares the view itself.
		int num = tvList.size();
		for (int i = 0; i < num; i++) {
			if (i == position) {
				tvList.get(i).setBackgroundResource(R.drawable.title_text_bg);
			} else {
				tvList.get(i).setBackgroundResource(R.drawable.title_bg);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Shows the exit hint instead of finishing the activity directly.
		DialogUtil.showExitHint(this);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters. init creates the views and lists that initDown and setListener
		// use, requestServer needs the pages to exist, and the timer starts last.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_list);
		mApplication=(MyApplication) this.getApplication();
		imageLoader = new ImageLoader();
		// The device id is fetched twice. The hash is the md5 of the id joined with a fixed
		// suffix.
		deviceQuery = "&imei=" + AppUtils.getDeviceId2(this) + "&hash="
				+ AppUtils.md5(AppUtils.getDeviceId2(this) + "HASH_SALT");
		init();
		// 初始化界面标题
		initTop();
		// 初始化下载管理界面
		initDown();
		// 设置监听事件
		setListener();
		// 网络请求数据
		requestServer();
		// 设置定时器
		timer.schedule(task, 2000, 3000);
	}
	
	@Override
	protected void onDestroy() {
		// Clears the shared image cache and cancels the timer, so the task stops posting banner
		// changes to a destroyed activity.
		if(imageLoader != null)
			imageLoader.clearCache();		
		timer.cancel();
		super.onDestroy();		
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 统计本页的停留时间
		MobclickAgent.onEventBegin(this, "NetGame_Time");
		// The time event started here is ended in onStop.
		MobclickAgent.onResume(this);

		// 根据下载数量显示flow图标
		DownloadDatabase.getInstance();
		// Re-checks the badge on every resume and can show it again, unlike initDown, which only
		// hides it.
		if (DownloadDatabase.downloadCount <= 0) {
			flow.setVisibility(View.GONE);
		} else {
			flow.setVisibility(View.VISIBLE);
		}
	}
	@Override  
    protected void onStop() {  
            // 统计本页的停留时间
            MobclickAgent.onEventEnd(this, "NetGame_Time");  
            // Ends the time event before the superclass stops the activity.
            super.onStop();  
    }  

	/**
	 * Set only by onPageSelected, and only for pages 2 and 3.
	 */
	int currentPage;
	List<GameInfo> currentGameList;
	/**
	 * Opens AboutWebView with the link passed as the gourl extra.
	 */
	void openBrowser(String link)
	{
		Intent intent = new Intent();
		intent.setClass(NetGameActivity.this,AboutWebView.class);
		intent.putExtra("gourl", link);
		startActivity(intent);
	}
}
