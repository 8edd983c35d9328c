/*
 * Drives a four-tab game list screen. On creation it wires up the views, sends a stats request,
 * two ad requests and the first page of the first tab, and starts a timer that cycles a three-page
 * banner. Every HTTP task calls back into onResponse, which branches on the request id: 27 to 30
 * are the tab lists, and 33 and 34 are the ads. A list reply either stores the first page of a
 * tab, appends a later page, or shows an error panel or toast. Each tab keeps its own cached
 * response and page counter, so switching tabs reuses loaded data and only fetches when the cache
 * is null.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.adapter.GameListAdapter3;
import com.braronia.adapter.TopImageAdapter;
import com.braronia.adapter2.OnSectionClickListener;
import com.braronia.listview.HeaderVisibilityListener;
import com.braronia.listview.PinnedHeaderListView;
import com.braronia.model.Category;
import com.braronia.model.CategoryResponse;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameEntry;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;
import com.braronia.util.DialogUtil;
import com.braronia.util.DownloadTracker;
import com.braronia.util.LoadMorePanel;
import com.braronia.util.SearchBox;
import com.braronia.util.VersionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own listener for tab buttons, list scrolling, section clicks, HTTP replies and
 * header visibility, so all these callbacks share the fields below.
 */
public class ConsoleGameActivity2 extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, OnSectionClickListener, ResponseListener,
		HeaderVisibilityListener {
	private RelativeLayout background;
	/**
	 * Cached results for each tab: the first page plus any appended pages. Null means no usable
	 * reply has been stored yet, which makes onClickSectioned send a fresh page-0 request.
	 */
	SubMenuResponse newestGames = null;
	SubMenuResponse rankingGames = null;
	SubMenuResponse womenGames = null;
	SubMenuResponse childrenGames = null;
	/**
	 * Selected tab, 0 to 3 in the order newest, ranking, women, children. It is set by
	 * onClickSectioned and read by isCurrentTab and the scroll loader.
	 */
	private int currentTab = 0;
	private RelativeLayout topLayout;
	private ImageView aboutBackView = null; 
	/**
	 * Three placeholder drawables, one per banner page; showBanner and the dot list both assume
	 * exactly three pages.
	 */
	private int [] imageResId;
	private ViewPager viewPager;
	/**
	 * Indicator dots in page order, indexed directly by the page position in MyPageChangeListener.
	 */
	List<View> dots;
	private LinearLayout dotContainer;
	/**
	 * Banner entries built from the ad reply with id 33. It stays null until that reply parses,
	 * which repeatAdRequest uses as its cue to ask again.
	 */
	private ArrayList<GameEntry> topAds = null;
	HttpRequestTask topAdRequest = null;
	/**
	 * Footer shown under the list while another page loads. It is attached on the first
	 * scroll-state change and hidden again by replies and errors.
	 */
	TextView footerView = null;
	/**
	 * Pages already loaded for each tab; the next request starts at page*pageSize. For example,
	 * after one page of 20 the offset is 20.
	 */
	private int newestPage = 0;
	private int rankingPage = 0;
	private int womenPage = 0;
	private int childrenPage = 0;
	/**
	 * One past the last visible list position, kept by onScroll and compared with the adapter
	 * count when scrolling stops.
	 */
	private int lastItem = 0;
	
	/**
	 * Base list URL; each tab appends its own ol, order and flag parameters plus
	 * limit=offset,count.
	 */
	private String urlroot = "http://api.gamehub.example/shouji/?type=list&";
	PinnedHeaderListView listView = null;
	Button newestButton = null;
	Button rankingButton = null;
	Button womenButton = null;
	Button childrenButton = null;

	private ProgressBar progressBar;
	
	private LoadMorePanel netProcess;
	
	/**
	 * Runs the banner task; it is cancelled in onDestroy so the task stops firing once the screen
	 * is gone.
	 */
	Timer timer = new Timer();
	GameListAdapter3 sectionedAdapter ;

	/**
	 * Wraps an ever-growing counter onto the three banner pages; for example, index 7 shows page
	 * 1.
	 */
	final void showBanner(int index)
	{
		viewPager.setCurrentItem(index%3);
	}
	
	// Rotates the top banner every few seconds on the UI thread
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					// bannerIndex is static, so the position carries across instances. Resetting
					// at 9999 keeps the sequence smooth: 9998 shows page 2, and the reset to 0
					// shows page 0, the same page 9999 % 3 would give.
					bannerIndex++;
					if(bannerIndex == 9999)
						bannerIndex = 0;
					showBanner(bannerIndex);
				}
			});
		}
	};

	/**
	 * Wires views that depend on listView and the pager. It must run after onCreate has assigned
	 * listView, since it registers this activity as the list's scroll listener.
	 */
	private void init()
	{
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		
		EditText searchInput = (EditText) findViewById(R.id.searchText);
		
		// The search box is given the text field, and the search button's tap makes it submit.
		final SearchBox searchBox = new SearchBox(this);
		searchBox.setSearchInput(searchInput);
		
		Button searchButton = (Button) findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBox.submitSearch();
			}
		
		});
		// 实例化图片资源
		imageResId = new int[] { R.drawable.point, R.drawable.point,
				R.drawable.point };
		// The pager starts with no ad data; the reply with id 33 replaces this adapter once banner
		// entries arrive.
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new TopImageAdapter(ConsoleGameActivity2.this,
				imageResId,null));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		listView.setOnScrollListener(this);
		
		// All four tab buttons route to onClick, which maps the button id to a tab number.
		newestButton = (Button) findViewById(R.id.button_new1);
		rankingButton = (Button) findViewById(R.id.button_paihang1);
		womenButton = (Button) findViewById(R.id.button_nvren1);
		childrenButton = (Button) findViewById(R.id.button_ertong1);
		newestButton.setOnClickListener(this);
		rankingButton.setOnClickListener(this);
		womenButton.setOnClickListener(this);
		childrenButton.setOnClickListener(this);
	}

	private LinearLayout container;

	/**
	 * Items per page. It is static and reset in onCreate to 40 on Wi-Fi and 20 otherwise. It
	 * serves both as the limit count and to turn page counters into offsets.
	 */
	static int pageSize = 20;

	/**
	 * Banner step counter, shared by all instances because it is static.
	 */
	static int bannerIndex = 0;

	/**
	 * Sends both ad requests unconditionally at start-up: id 33 feeds the banner and id 34 the
	 * in-list ads.
	 */
	private void initAdRequest() 
	{
		String url = "http://api.gamehub.example/shouji/?type=ad&ol=3";
		topAdRequest = new HttpRequestTask();
		topAdRequest.setRequestId(33);
		topAdRequest.setCallback(this, this);
		topAdRequest.execute(url);

		HttpRequestTask inlineAdRequest = new HttpRequestTask();
		String inlineAdUrl = "http://api.gamehub.example/shouji/?type=ad&ol=1";
		inlineAdRequest.setRequestId(34);
		inlineAdRequest.setCallback(this, this);
		inlineAdRequest.execute(inlineAdUrl);
	}

	/**
	 * Starts all start-up traffic in order: a stats request (id 32), the two ad requests, then
	 * page 0 of the newest tab (id 29).
	 */
	private void initRequest() 
	{
		progressBar.setVisibility(View.VISIBLE);

		HttpRequestTask statsRequest = new HttpRequestTask();
		statsRequest.setRequestId(32);
		statsRequest.setCallback(this, this);
		
		// If encoding fails the exception is swallowed, so the ua parameter is still sent, but
		// blank.
		String ua = "";
		try {
			ua = URLEncoder.encode(AppUtils.getUserAgent(this), "utf8");
		} catch (UnsupportedEncodingException e) {
		}
		
		String imei = AppUtils.getDeviceId2(this);
		// The token is an MD5 of the device id with a fixed suffix appended, and is sent alongside
		// the device id itself.
		String auth = AppUtils.md5(imei + "TOKEN_SALT");
		String param = "&ua=" + ua + "&channel=1000&imei=" + imei
				+ "&token=" + auth + "&form=1&project=1&ver="
				+ VersionUtil.getVersionName(this);
		statsRequest.execute("http://api.gamehub.example/shouji/?type=down&pf=01" + param);

		initAdRequest();

		
		// The first page uses limit=0,pageSize, for example 0,40 on Wi-Fi. The URL is kept in
		// currentUrl so onResponse can hand it to the load panel with the request id.
		firstPageRequest = new HttpRequestTask();
		currentUrl=urlroot  + "ol=0&order=id&flag=c" + "&limit="
				+ ("0" + "," + pageSize);
		firstPageRequest.setRequestId(29);
		firstPageRequest.setCallback(this, this);
		firstPageRequest.execute(currentUrl);
	}

	/**
	 * Finds the top bar and opens AboutWebView when the myabout_back image is tapped.
	 */
	private void initTop() 
	{
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		aboutBackView =(ImageView)findViewById(R.id.myabout_back);
		aboutBackView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ConsoleGameActivity2.this,
						AboutWebView.class);
				startActivity(intent);
			}});
	}

	HttpRequestTask firstPageRequest = null;
	HttpRequestTask newrq = null;
	HttpRequestTask paihang = null;

	/**
	 * In-list ad categories from the reply with id 34, passed to every setData call. It stays null
	 * until that reply carries parsed data.
	 */
	private ArrayList<Category> inlineAds = null;

	/**
	 * Called on every tab switch. It resends whichever ad request has not produced data yet, so a
	 * failed start-up fetch gets another try; ads that already loaded are not fetched again.
	 */
	private void repeatAdRequest() 
	{
		if(topAds == null)
		{
			String url = "http://api.gamehub.example/shouji/?type=ad&ol=3";
			topAdRequest = new HttpRequestTask();
			topAdRequest.setRequestId(33);
			topAdRequest.setCallback(this, this);
			topAdRequest.execute(url);
		}

		if(inlineAds == null)
		{

			HttpRequestTask inlineAdRequest = new HttpRequestTask();
			String url = "http://api.gamehub.example/shouji/?type=ad&ol=1";
			inlineAdRequest.setRequestId(34);
			inlineAdRequest.setCallback(this, this);
			inlineAdRequest.execute(url);
		}

	}

	private Button downManagerButton = null;
	private ImageView flow = null;

	/**
	 * Shows the flow marker only when the download database reports more than zero downloads, and
	 * opens ManagerActivity from the download manager button.
	 */
	private void initDown()
	{
        downManagerButton = (Button) findViewById(R.id.downmanager);
        
        flow = (ImageView) findViewById(R.id.flow);
        // The instance is obtained before the static downloadCount is read; onResume repeats the
        // same check, so the marker reflects the count each time the screen returns.
        DownloadDatabase.getInstance();
        if (DownloadDatabase.downloadCount <= 0) {
        	flow.setVisibility(View.GONE);
        } else {
        	flow.setVisibility(View.VISIBLE);
        }
        
        downManagerButton.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(ConsoleGameActivity2.this, ManagerActivity.class);
                    startActivity(intent);
            }
    });
	}
	
	/**
	 * Builds the screen in a fixed order: layout, page size, load panel, then the list with its
	 * header and adapter. Next come init, initTop, initDown and initRequest, and last the banner
	 * timer.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.main);
		
    	((MyApplication) getApplication()).addActivity(this);
		
        if (AppUtils.isWifiConnected(this)) {
        	// Chosen before any request URL is built, since every limit parameter uses it.
        	pageSize = 40;
        } else {
        	pageSize = 20;
        }
       
		// The load panel fills the container and shows progress or error text; showFail and
		// showSuccess toggle the container's visibility.
		netProcess = new LoadMorePanel(this);
		netProcess.setListener(this);
		netProcess.show();
		
		container = (LinearLayout) findViewById(R.id.main_console_container);

		container.addView(netProcess.getView(), new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

		background = (RelativeLayout) findViewById(R.id.main_bg);
		topLayout = (RelativeLayout) findViewById(R.id.layout_top);
		progressBar = (ProgressBar) findViewById(R.id.main_progress);

		progressBar.setVisibility(View.VISIBLE);
		
		netProcess.show();
		netProcess.setProgressBar(progressBar);
		
		// listView has to be assigned before init(), which sets its scroll listener.
		listView = (PinnedHeaderListView) findViewById(R.id.listview);
		
		listView.setDivider(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.header_layout, null);

		dotContainer = (LinearLayout) layout.findViewById(R.id.lldots);
		
		// The header row, plus the footer attached later, are the two extra rows that
		// onScrollStateChanged adds to the adapter count.
		listView.addHeaderView(layout);
		// The footer is created here but only attached to the list on the first scroll-state
		// change.
		footerView = new TextView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 50);
		footerView.setLayoutParams(layoutParams);
		footerView.setText("游戏加载中...");
		footerView.setGravity(Gravity.CENTER);
	
		// One adapter serves all four tabs; switching tabs swaps its data through setData instead
		// of creating a new adapter.
		sectionedAdapter = new GameListAdapter3(this,
    				"DownloadGame_PaiHang");
    		sectionedAdapter.setSectionListener(this);
    		
    		listView.setAdapter(sectionedAdapter);
    		listView.setHeaderVisibilityListener(this);
    		
		init();
		initTop();
		initDown();
		initRequest();
		// The first banner step comes after 2000 ms, then one every 3000 ms.
		timer.schedule(task, 2000, 3000);

	}
	
	/**
	 * Lets the reply handlers skip showing data that arrived for a tab the user has already left.
	 */
	boolean isCurrentTab(int type)
	{
		return currentTab == type;
	}

	@Override
	public void onClickSectioned(int type) {
		if(listView.getFooterViewsCount()>0)
		{
			listView.removeFooterView(footerView);
		}
		currentTab = type;
		highlightTab(type);
		repeatAdRequest();
		switch (type) {
		case 0:
			com.umeng.analytics.MobclickAgent.onEvent(this, "StandAlone_ZuiXin");
			// With no cache, the adapter is first given null so the previous tab's rows disappear
			// while the request runs.
			if (newestGames == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 0,"StandAlone_ZuiXin",inlineAds);

				newestPage = 0;
				HttpRequestTask newestRequest = new HttpRequestTask();
				newestRequest.setRequestId(29);
				newestRequest.setCallback(this, this);
				// newestPage was reset to 0 just above, so this is always limit=0,pageSize.
				currentUrl = urlroot  + "ol=0&order=id&flag=c" + "&limit="
						+ (newestPage*pageSize*1 + "," + pageSize);
				newestRequest.execute(currentUrl);
				
				// Only this branch registers its request with the load panel here; the other tabs
				// do so when their reply arrives.
				netProcess.setRequest(29, currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(newestGames.items,0,"StandAlone_ZuiXin",inlineAds);
			}
			break;
		case 1:
			com.umeng.analytics.MobclickAgent.onEvent(this, "StandAlone_PaiHang");
			if (rankingGames == null) {
					progressBar.setVisibility(View.VISIBLE);
					
					sectionedAdapter.setData(null, 1,"DownloadGame_PaiHang",inlineAds);
					
					rankingPage = 0;
					HttpRequestTask rankingRequest = new HttpRequestTask();
					rankingRequest.setRequestId(30);
					rankingRequest.setCallback(this, this);
					currentUrl = urlroot + "ol=0&order=click&" + "limit="
							+ (rankingPage*pageSize*1 + "," + pageSize);
					rankingRequest.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(rankingGames.items,1,"StandAlone_PaiHang",inlineAds);
			}
			break;
		case 2:
			com.umeng.analytics.MobclickAgent.onEvent(this, "StandAlone_Women");
			if (womenGames == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 2,"DownloadGame_Woman",inlineAds);
				
				womenPage = 0;
				HttpRequestTask womenRequest = new HttpRequestTask();
				womenRequest.setRequestId(27);
				womenRequest.setCallback(this, this);
				currentUrl = urlroot + "ol=3&order=click&flag=c&limit="
						+ (womenPage*pageSize*1 + "," + pageSize);
				womenRequest.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(womenGames.items,2,"DownloadGame_Woman",inlineAds);
			}
			break;
		case 3:
			com.umeng.analytics.MobclickAgent.onEvent(this, "StandAlone_Child");
			if (childrenGames == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 3,"DownloadGame_Child",inlineAds);

				childrenPage = 0;
				HttpRequestTask childrenRequest = new HttpRequestTask();
				childrenRequest.setRequestId(28);
				childrenRequest.setCallback(this, this);
				currentUrl = urlroot + "ol=4&order=click&" + "limit="
						+ (childrenPage*pageSize*1 + "," + pageSize);
				childrenRequest.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(childrenGames.items,3,"DownloadGame_Child",inlineAds);
			}
			
			break;
		}
	}

	/**
	 * URL of the last first-page or tab request; onResponse passes it to the load panel together
	 * with the request id.
	 */
	private String currentUrl;
	
	/**
	 * Set on the first successful reply for each tab. It decides whether a failure shows the full
	 * error panel (nothing loaded yet) or only a toast (a later page failed).
	 */
	private boolean newestLoaded = false;
	private boolean rankingLoaded = false;
	private boolean womenLoaded = false;
	private boolean childrenLoaded = false;
	/**
	 * Cleared when a scroll-triggered page request is sent and set again by any list reply, so
	 * scrolling cannot send a second page request before a reply comes back.
	 */
	private boolean canLoadMore = true;
	
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		// Any failed or unparsed list reply hides the load-more footer before the per-id handling
		// below.
		if( data.statusCode==0 && data.parsedResult!=null){
		}else{
			if(data.requestId==29 || data.requestId==30 || data.requestId==27 || data.requestId==28){
				footerView.setVisibility(View.GONE);
			}
		}
		
		// Id 34 replaces inlineAds whenever parsed data is present, whatever the status code.
		if (requestId == 34) {
			CategoryResponse result = (CategoryResponse) data.parsedResult;
			if (result != null) {
				inlineAds = result.categories;
			}
		} else if (requestId == 33) {
			if(data.statusCode==0 && data.parsedResult!=null){
			CategoryResponse result = (CategoryResponse) data.parsedResult;
			if (result != null) {
				
				// Always fill three banner entries, repeating the last available ad
				topAds = new ArrayList<GameEntry>();
				if(result.categories.size()>=3)
				{
					GameEntry firstAd = new GameEntry();
					firstAd.gameId = result.categories.get(0).categoryId;
					firstAd.gameName = result.categories.get(0).categoryIcon;
					firstAd.gameIcon =result.categories.get(0).categoryName;
					topAds.add(firstAd);
					GameEntry secondAd = new GameEntry();
					secondAd.gameId = result.categories.get(1).categoryId;
					secondAd.gameName = result.categories.get(1).categoryIcon;
					secondAd.gameIcon =result.categories.get(1).categoryName;
					topAds.add(secondAd);
					
					GameEntry thirdAd = new GameEntry();
					thirdAd.gameId = result.categories.get(2).categoryId;
					thirdAd.gameName = result.categories.get(2).categoryIcon;
					thirdAd.gameIcon =result.categories.get(2).categoryName;
					topAds.add(thirdAd);
				}
				
				else if(result.categories.size()>=2)
				{
					
					// With two ads, the three pages show ads 0, 1, 1.
					GameEntry firstAd = new GameEntry();
					firstAd.gameId = result.categories.get(0).categoryId;
					firstAd.gameName = result.categories.get(0).categoryIcon;
					firstAd.gameIcon =result.categories.get(0).categoryName;
					topAds.add(firstAd);
					GameEntry secondAd = new GameEntry();
					secondAd.gameId = result.categories.get(1).categoryId;
					secondAd.gameName = result.categories.get(1).categoryIcon;
					secondAd.gameIcon =result.categories.get(1).categoryName;
					topAds.add(secondAd);
					
					GameEntry thirdAd = new GameEntry();
					thirdAd.gameId = result.categories.get(1).categoryId;
					thirdAd.gameName = result.categories.get(1).categoryIcon;
					thirdAd.gameIcon =result.categories.get(1).categoryName;
					topAds.add(thirdAd);
				}
				
				else if(result.categories.size()==1)
				{
					// One ad fills all three pages. An empty category list leaves topAds empty but
					// non-null, so repeatAdRequest will not ask again.
					GameEntry firstAd = new GameEntry();
					firstAd.gameId = result.categories.get(0).categoryId;
					firstAd.gameName = result.categories.get(0).categoryIcon;
					firstAd.gameIcon =result.categories.get(0).categoryName;
					topAds.add(firstAd);
					
					GameEntry secondAd = new GameEntry();
					secondAd.gameId = result.categories.get(0).categoryId;
					secondAd.gameName = result.categories.get(0).categoryIcon;
					secondAd.gameIcon =result.categories.get(0).categoryName;
					topAds.add(secondAd);
					
					
					GameEntry thirdAd = new GameEntry();
					thirdAd.gameId = result.categories.get(0).categoryId;
					thirdAd.gameName = result.categories.get(0).categoryIcon;
					thirdAd.gameIcon =result.categories.get(0).categoryName;
					topAds.add(thirdAd);
				}
				

				imageResId = new int[] { R.drawable.point, R.drawable.point,
						R.drawable.point };
				// The pager gets a fresh adapter holding the entries, plus a new page listener
				// whose focused dot starts at 0.
				viewPager = (ViewPager) findViewById(R.id.vp);
				viewPager.setAdapter(new TopImageAdapter(
						ConsoleGameActivity2.this, imageResId,topAds));
				viewPager.setOnPageChangeListener(new MyPageChangeListener());

			}
			}

		} else if (requestId == 29) {
			// Every newest-tab reply, success or not, hides progress and re-enables paging.
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(29, currentUrl);
			canLoadMore = true;

			if(data.statusCode==0){
				showSuccess();
			newestLoaded = true;
			
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;
			
			// A null cache means this reply is page 0: it becomes the cache and the counter moves
			// to 1. If the user has left this tab, the method returns before the tracker and
			// adapter are touched.
			if (newestGames == null) {
				newestGames = result;
				newestPage = 1;
				if (!isCurrentTab(0) || newestGames == null)
					return;
				sectionedAdapter.setData(newestGames.items,0,"DownloadGame_PaiHang",inlineAds);
			} else if (result != null) {
				// Later pages append item by item, and the counter steps so the next offset moves
				// on by pageSize; for example, with pageSize 20 it goes from 40 to 60.
				newestPage++;
				for (int i = 0; i < result.items.size(); i++) {
					newestGames.items.add(result.items.get(i));
				}
			}
			
			highlightTab(0);
			
	    		// The download tracker is pointed at this tab's full list and the shared adapter
	    		// and asked to refresh status, and then the list is redrawn.
	    		DownloadTracker.getInstance().setData(this, newestGames.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				// Before any success the error goes into the full panel; after one, a toast is
				// used instead, so the rows already loaded stay visible.
				if(data.statusCode==-1&&!newestLoaded){
					showFail();
					netProcess.setText("网络失败，请重试！");
				}else if(data.statusCode==-2&&!newestLoaded){
					showFail();
					netProcess.setText("网络错误，请重试！");
				}else if(data.statusCode==-3&&!newestLoaded){
					showFail();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-1&&newestLoaded){
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-2&&newestLoaded){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&newestLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}	
			}
		} else if (requestId == 30) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(30, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			rankingLoaded = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;

			// Same split as the newest tab: a null cache takes the reply as page 0, and otherwise
			// a non-null reply is appended.
			if (rankingGames == null) {
				rankingGames = result;
				rankingPage = 1;
				if (!isCurrentTab(1) || rankingGames == null)
					return;
				sectionedAdapter.setData(rankingGames.items,1,"DownloadGame_Newest_StandAlone",inlineAds);
			} else if (result != null) {
				rankingPage++;
				for (int i = 0; i < result.items.size(); i++) {
					rankingGames.items.add(result.items.get(i));
				}
			}

			highlightTab(1);
			
	    		DownloadTracker.getInstance().setData(this, rankingGames.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				// For -1 and -2, the ranking tab only shows the panel while its cache is still
				// null.
				if(data.statusCode==-1&&!rankingLoaded){
					if(rankingGames == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!rankingLoaded){
					if(rankingGames == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!rankingLoaded){
					showFail();
					netProcess.setText("网络超时，请重试！");
				}else if(data.statusCode==-1&&rankingLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-2&&rankingLoaded){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&rankingLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestId == 27) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(27, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			womenLoaded = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;

			// Here the append case is tested first; a null result on a later page returns at once,
			// skipping the tracker update and redraw.
			if (womenGames != null) {
				if (result == null)
					return;
				womenPage++;
				for (int i = 0; i < result.items.size(); i++) {
					womenGames.items.add(result.items.get(i));
				}
			} else {
				womenPage = 1;
				womenGames = result;
				if (!isCurrentTab(2) || womenGames == null)
					return;
				sectionedAdapter.setData(womenGames.items,2,"DownloadGame_Woman",inlineAds);
			}
			
			highlightTab(2);
	    		DownloadTracker.getInstance().setData(this, womenGames.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!womenLoaded){
					if(womenGames == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!womenLoaded){
					if(womenGames == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!womenLoaded){
					if(womenGames == null){
						showFail();
						netProcess.setText("网络超时，请重试！");
					}
				}else if(data.statusCode==-1&&womenLoaded){
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-2&&womenLoaded){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&womenLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (requestId == 28) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(28, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			childrenLoaded = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;
			
			// Same order as the women tab: append first, and an early return when a later page
			// parses to nothing.
			if (childrenGames != null) {
				if (result == null)
					return;
				childrenPage++;
				for (int i = 0; i < result.items.size(); i++) {
					childrenGames.items.add(result.items.get(i));
				}
			} else {
				childrenPage = 1;
				childrenGames = result;
				if (!isCurrentTab(3) || childrenGames == null)
					return;
				sectionedAdapter.setData(childrenGames.items,3,"DownloadGame_Child",inlineAds);
			}
			
			highlightTab(3);
	    		DownloadTracker.getInstance().setData(this, childrenGames.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!childrenLoaded){
					if(childrenGames == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!childrenLoaded){
					if(childrenGames == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!childrenLoaded){
					if(childrenGames == null){
						showFail();
						netProcess.setText("网络超时，请重试！");
					}
				}else if(data.statusCode==-1&&childrenLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-2&&childrenLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-3&&childrenLoaded){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Reveals the container that holds the load panel.
	 */
	private void showFail() {
		container.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the panel container and the load-more footer after a successful list reply.
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		progressBar.invalidate();
	}

	/**
	 * Gives the chosen tab's button the selected background and the other three the plain one; any
	 * value outside 0 to 3 leaves all four unchanged.
	 */
	void highlightTab(int type)
	{
		switch (type) {
		case 0:
			newestButton.setBackgroundResource(R.drawable.menu_category5);
			rankingButton.setBackgroundResource(R.drawable.go2);
		    womenButton.setBackgroundResource(R.drawable.go2);
		    childrenButton.setBackgroundResource(R.drawable.go2);

			break;

		case 1:
			newestButton.setBackgroundResource(R.drawable.go2);
			rankingButton.setBackgroundResource(R.drawable.menu_category5);
			  womenButton.setBackgroundResource(R.drawable.go2);
			childrenButton.setBackgroundResource(R.drawable.go2);
			break;
		case 2:
			newestButton.setBackgroundResource(R.drawable.go2);
			rankingButton.setBackgroundResource(R.drawable.go2);
			womenButton.setBackgroundResource(R.drawable.menu_category5);
			childrenButton.setBackgroundResource(R.drawable.go2);
			break;
		case 3:
			newestButton.setBackgroundResource(R.drawable.go2);
			rankingButton.setBackgroundResource(R.drawable.go2);
			  womenButton.setBackgroundResource(R.drawable.go2);
			childrenButton.setBackgroundResource(R.drawable.menu_category5);
			break;
		default:
			break;
		}
		rankingButton.invalidate();
		newestButton.invalidate();
		childrenButton.invalidate();
		womenButton.invalidate();
	}

	@Override
	public void onClick(View v) {
		// Maps each tab button to its tab number. currentUrl is first set to the next-page URL
		// from the tab's counter; onClickSectioned overwrites it only when it has to fetch page 0.
		int id = v.getId();
		switch (id) {
		case R.id.button_new1:
			currentUrl = urlroot + "ol=0&order=id&flag=c&limit="
					+ (newestPage*pageSize*1 + "," + pageSize);
			onClickSectioned(0);
			// Points the download tracker at the cached list, if there is one, so it follows the
			// visible tab.
			if(newestGames != null)
				DownloadTracker.getInstance().setData(this, newestGames.items);
			break;
		case R.id.button_paihang1:
			currentUrl = urlroot + "ol=0&order=click&limit="
					+ (rankingPage*pageSize*1 + "," + pageSize);
			onClickSectioned(1);
			if(rankingGames != null)
				DownloadTracker.getInstance().setData(this, rankingGames.items);
			break;
		case R.id.button_nvren1:
			currentUrl = urlroot + "ol=3&order=click&limit="
					+ (womenPage*pageSize*1 + "," + pageSize);
			onClickSectioned(2);
			if(womenGames != null)
				DownloadTracker.getInstance().setData(this, womenGames.items);
			break;
		case R.id.button_ertong1:
			currentUrl = urlroot + "ol=2&order=click&limit="
					+ (childrenPage*pageSize*1 + "," + pageSize);
			onClickSectioned(3);
			if(childrenGames != null)
				DownloadTracker.getInstance().setData(this, childrenGames.items);
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		DialogUtil.showExitHint(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, first visible 15 with 8 visible gives 23.
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		// Each scroll-state change attaches the footer if it is not in the list yet, or makes it
		// visible again.
		if(listView.getFooterViewsCount()==0){
			listView.addFooterView(footerView);
		}else {
			footerView.setVisibility(View.VISIBLE);
		}
		// Load the next page once the list comes to rest at its last item, unless one is on its way
		if(lastItem == sectionedAdapter.getCount() + 2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadMore) {  
			// Cleared before sending, so further idle events wait for the reply. For example, with
			// 20 adapter rows this branch runs when lastItem reaches 22.
			canLoadMore = false;
			// The URL uses the tab's page counter, which onResponse steps only after a successful,
			// non-empty reply, so a failed page is asked for again at the same offset next time.
			switch (currentTab) {
			case 0:
						HttpRequestTask newestRequest = new HttpRequestTask();
						newestRequest.setRequestId(29);
						newestRequest.setCallback(this, this);
						newestRequest.execute(urlroot + "ol=0" + "&order=id&flag=c&limit="
								+ (newestPage*pageSize*1 + "," + pageSize));
						break;
					case 1:
						HttpRequestTask rankingRequest = new HttpRequestTask();
						rankingRequest.setRequestId(30);
						rankingRequest.setCallback(this, this);
						rankingRequest.execute(urlroot + "ol=0&order=click&limit="
								+ (rankingPage*pageSize*1 + "," + pageSize));
						break;
					case 2:
						HttpRequestTask womenRequest = new HttpRequestTask();
						womenRequest.setRequestId(27);
						womenRequest.setCallback(this, this);
						womenRequest.execute(urlroot + "ol=3&order=click&flag=c&limit="
								+ (womenPage*1*pageSize + "," + pageSize));
						break;
					case 3:
						HttpRequestTask childrenRequest = new HttpRequestTask();
						childrenRequest.setRequestId(28);
						childrenRequest.setCallback(this, this);
						childrenRequest.execute(urlroot + "ol=4&order=click&limit="
								+ (childrenPage*pageSize*1 + "," + pageSize));
						break;
					default:
						break;
					}     	       	
		 }  	 
		
	} 

	@Override
	protected void onStop() {
		// Ends the timed analytics event begun in onResume.
		com.umeng.analytics.MobclickAgent.onEventEnd(this, "StandAlone_Time");
					
		super.onStop();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onEventBegin(this, "StandAlone_Time");
		com.umeng.analytics.MobclickAgent.onPause(this);
		
		// Rechecks the download count every time the screen resumes, so the flow marker matches
		// the current count.
		DownloadDatabase.getInstance();
        if (DownloadDatabase.downloadCount <= 0) {
        	flow.setVisibility(View.GONE);
        } else {
        	flow.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the banner timer, whose task posts work to this activity through runOnUiThread.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void show(boolean visible) {
		findViewById(R.id.games).setVisibility(visible?View.VISIBLE:View.GONE);
	}

	// Moves the focused dot along with the selected banner page
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Page whose dot is currently focused; it starts at 0, so a newly installed listener
		 * assumes page 0 is showing.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			// Resets the old dot before focusing the new one, so one dot is lit at a time; the
			// position must be 0 to 2 to index the three dots.
			dots.get(oldPosition).setBackgroundResource(R.drawable.point);
			dots.get(position).setBackgroundResource(R.drawable.point_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
