package com.braronia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.adapter.OneClassViewAdapter;
import com.braronia.model.GameInfo;
import com.braronia.model.Menu;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.Colors;
import com.braronia.util.DownloadTracker;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Category screen with two pages in one ViewPager: page 0 lists the newest games (order=id) and
 * page 1 the most clicked (order=click). Both pages load more in chunks and share one response
 * handler.
 */
public class OneClassActivity2 extends Activity implements ResponseListener  {
	private List<PullListView> pullList;
	private PullListView newestList;
	private PullListView hotList;
	private List<ProgressBar>pbList;
	private final static int NEWEST = 0;
	private final static int HOT = 1;
	String classname=null;
	/**
	 * onResponse adds a response's items to the list that currentRequest names; each request's
	 * listener sets it to the tab that asked just before. It is static, so all instances of this
	 * screen share it.
	 */
	static int currentRequest;
	private ImageView backButton;
	/**
	 * hotPages and newestPages count the pages already received for hot and newest. The next
	 * load starts at offset pageSize*pages.
	 */
	int hotPages = 0;
	int newestPages = 0;
	/**
	 * Page size sent as the count part of limit.
	 */
	int pageSize = 0;
	private RelativeLayout mainContent;
	private RelativeLayout background;
	private Menu gameSortItem;
	private TextView newTab;
	private TextView hotTab;
	private OneClassViewAdapter pagerAdapter = null;                    //gamelist 存储adapter；
	private ArrayList<GameInfo> gameListNew = new ArrayList<GameInfo>();        //呈现id的展示
	private ArrayList<GameInfo> gameListHot = new ArrayList<GameInfo>();        //呈现热门点击
	private ViewPager viewPager;
	private  List<View> viewList;
	HttpRequestTask newestRequest;
	HttpRequestTask hotRequest;
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oneclassactivity2);
		         		
		// Smaller pages off Wi-Fi: 20 items on Wi-Fi, 16 otherwise.
		if(AppUtils.isWifiConnected(this))
		pageSize=20;
		else 
		pageSize=16;
		 // Read before initTop, which shows it as the page title. It is also sent as gametype in
		 // every request.
		 classname  = getIntent().getStringExtra("classname");
		// Assigned here because initTop attaches the finish listener to this field.
		backButton = (ImageView) findViewById(R.id.btn_feedback);
		backButton.setBackgroundResource(R.drawable.btn_search_back_select);
		background = (RelativeLayout) findViewById(R.id.bg_onecate);
		mainContent = (RelativeLayout) findViewById(R.id.rootview_onecate);
		
		gameSortItem = new Menu();
		viewList = new ArrayList<View>();
		currentRequest = NEWEST;
		
		// initTop assigns newTab and hotTab, which setButtonListener needs. initList must fill
		// viewList before the adapter is built, and pullList before the two get calls below.
		initTop();
		initList();
		viewPager = (ViewPager) findViewById(R.id.viewPager_onecate);
		pagerAdapter = new OneClassViewAdapter(this, viewList);
		viewPager.setAdapter(pagerAdapter);
		
		viewPager.setOnPageChangeListener(new GameListChangeListener());
		
		 newestList=pullList.get(0);
		 hotList=pullList.get(1);
		 newestList.setListViewListener(new LoadListener(){					
				@Override
				public void onLoadMore() {
						
					currentRequest = NEWEST;
					newestRequest = new HttpRequestTask();
					newestRequest.setRequestId(4);
					newestRequest.setCallback(answerFor(NEWEST),OneClassActivity2.this);
					// limit is "offset,count": with pageSize 16 and newestPages 2 this asks for
					// "32,16", the third page, in this page's order.
					requestParam = "id";
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+pageSize*newestPages+","+pageSize+"&order="+requestParam;
					newestRequest.execute(url);	
				}
				
				@Override
				public void onRefresh() {
					
				}
				});
		 hotList.setListViewListener(new LoadListener(){				
				@Override
				public void onLoadMore() {
					// Set before executing so the response is added to the hot list.
					currentRequest = HOT;
					requestParam = "click";
					hotRequest = new HttpRequestTask();
					hotRequest.setRequestId(4);
					hotRequest.setCallback(answerFor(HOT),OneClassActivity2.this);
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+pageSize*hotPages+","+pageSize+"&order="+requestParam;
					hotRequest.execute(url);	
				}
				
				@Override
				public void onRefresh() {
					
				}
				});
		// Only the newest page is fetched at start. The hot page is fetched when it is first
		// selected.
		initRequest();
		setButtonListener();
		 
	}
	private void initRequest() {
		requestById(NEWEST);
	}
	private void initTop(){
		final ImageView feedback = (ImageView) findViewById(R.id.btn_feedback);
		ImageView backBtn = (ImageView) findViewById(R.id.back_btn);
		backBtn.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.page_title);
		title.setVisibility(View.VISIBLE);
		title.setText(classname);
		final ImageView searchBtn = (ImageView) findViewById(R.id.btn_search);
		feedback.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				feedback.setBackgroundResource(R.drawable.icon_about_select);
				Intent intent = new Intent();
				intent.setClass(OneClassActivity2.this, AboutWebView.class);
				startActivity(intent);
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchBtn.setBackgroundResource(R.drawable.icon_search_select);
				Intent intent = new Intent();
				intent.setClass(OneClassActivity2.this, MySearchActivity.class);
				startActivity(intent);
			}
		});
		
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OneClassActivity2.this.finish();
			}
		});
		newTab = (TextView)findViewById(R.id.tv_new);
		hotTab = (TextView)findViewById(R.id.tv_hot);
	}
	/**
	 * Sort order for the url: "id" for newest, "click" for hot, set before each request.
	 */
	static String requestParam;
	/**
	 * Marks the chosen tab by swapping the two selector backgrounds. It points DownloadTracker at
	 * that tab's list so download status follows the visible page. Tabs other than 0 and 1 do
	 * nothing.
	 */
	final void click(int tab) {
		if (tab == NEWEST) {
			currentRequest = NEWEST;
			viewPager.setCurrentItem(0);
			newTab.setBackgroundResource(R.drawable.selector_new);
			hotTab.setBackgroundResource(R.drawable.selector_hot);
			DownloadTracker.getInstance().setData(this, gameListNew);
			DownloadTracker.getInstance().refreshStatus();
		} else if (tab == HOT) {
			currentRequest = HOT;
			viewPager.setCurrentItem(1);
			newTab.setBackgroundResource(R.drawable.selector_hot);
			hotTab.setBackgroundResource(R.drawable.selector_new);
			DownloadTracker.getInstance().setData(this, gameListHot);
			DownloadTracker.getInstance().refreshStatus();
		}
	}
	
	//初始化 viewpager 获取view的list;
	private void initList(){
		// Builds exactly two pages, index 0 newest and 1 hot. The same index selects the entry in
		// viewList, pbList and pullList.
		pullList = new ArrayList<PullListView>();
		pbList = new ArrayList<ProgressBar>();
		for(int i=0;i<2;i++){
			final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final View page = inflater.inflate(R.layout.listview2, null);
			viewList.add(page);
			ProgressBar progressBar = (ProgressBar)page.findViewById(R.id.pb_loading);
			pbList.add(progressBar);
			PullListView listView = (PullListView)page.findViewById(R.id.game_list_view);
			listView.stopRefresh();
			// Pull-to-refresh is turned off. The list grows through load-more, whose listeners are
			// set in onCreate.
			listView.setPullRefreshEnabled(false);
			listView.setPullLoadEnabled(true);
			listView.setFocusable(true);
			listView.setDivider(null);
			pullList.add(listView);
		}
	}
	
	
	
	/**
	 * Shows a tab's cached list when it has items. Only an empty list triggers a request here, and
	 * that request starts at offset 0.
	 */
	final void  requestById(int tab)
	{
			gameSortItem.subItems = null;
			
			switch (tab)
			{
			
			case NEWEST:              //zuixin
				 
				if(gameListNew.size()>0)
				{
					pagerAdapter.setItems(gameListNew, NEWEST);
					pagerAdapter.notifyDataSetChanged();
					DownloadTracker.getInstance().setData(this, gameListNew);
					DownloadTracker.getInstance().refreshStatus();
				}else{
					
					requestParam = "id";
					currentRequest = NEWEST;
					newestRequest = new HttpRequestTask();
					newestRequest.setRequestId(4);
					newestRequest.setCallback(answerFor(NEWEST),OneClassActivity2.this);
					// With pageSize 20 this sends "limit=0,20".
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+0+","+pageSize+"&order="+requestParam;
					newestRequest.execute(url);
				}
				
			break;
			case  HOT:              //remen    
				
				if(gameListHot.size()>0)
				{
					pagerAdapter.setItems(gameListHot, HOT);
					pagerAdapter.notifyDataSetChanged();
					DownloadTracker.getInstance().setData(this, gameListHot);
					DownloadTracker.getInstance().refreshStatus();
				}
				else{
					
					requestParam = "click";
					currentRequest = HOT;
					hotRequest = new HttpRequestTask();
					hotRequest.setRequestId(4);
					hotRequest.setCallback(answerFor(HOT),OneClassActivity2.this);
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+0+","+pageSize+"&order="+requestParam;
					hotRequest.execute(url);
				}
			break;
			default:
				break;
			}
	}


		
	private void setButtonListener(){
	
		// Tapping a tab selects it, then shows or fetches its list.
		newTab.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				click(NEWEST);
			}
		});
		
		hotTab.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				click(HOT);
			}
		});
	}	
	/** A listener that hands a response to onResponse as the answer to the given tab. */
	private ResponseListener answerFor(final int tab) {
		return new ResponseListener() {
			@Override
			public void onResponse(HttpResponseData data, int requestId) {
				currentRequest = tab;
				OneClassActivity2.this.onResponse(data, requestId);
			}
		};
	}
	/**
	 * statusCode 0 is success, with a Menu in parsedResult. A null Menu or null subItems adds
	 * nothing. Negative codes stop the load-more footer and show a toast; no items are added.
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
			if(data.statusCode == 0){
				Menu result = (Menu) data.parsedResult;
				if(result!= null && result.subItems != null){
					// Shows the content area and its background once data has arrived.
					show();
					if(currentRequest==NEWEST)
					{
						if(pbList.get(0).getVisibility() == View.VISIBLE){
							pbList.get(0).setVisibility(View.GONE);
						}
						newestList.stopLoadMore();
						// The size check must come before addAll. An empty list means this was the
						// first page, so the count becomes 1; each later page adds one. After
						// three responses newestPages is 3, and the next load starts at offset
						// 3*pageSize.
						if(gameListNew.size()<=0)
							newestPages=1;
						else
							newestPages+=1;
					gameListNew.addAll(result.subItems);
					pagerAdapter.setItems(gameListNew,NEWEST);
					BaseAdapter adapter = pagerAdapter.getAdapter(NEWEST);
					DownloadTracker.getInstance().setData(this, gameListNew);
					DownloadTracker.getInstance().setAdapter(adapter);
					DownloadTracker.getInstance().refreshStatus();
					}
					else if(currentRequest==HOT)
					{
						if(pbList.get(1).getVisibility() == View.VISIBLE){
							pbList.get(1).setVisibility(View.GONE);
						}
						
						hotList.stopLoadMore();
						if(gameListHot.size()<=0)
							hotPages=1;
						else
							hotPages+=1;
						gameListHot.addAll(result.subItems);
						
						pagerAdapter.setItems(gameListHot,HOT);
						BaseAdapter adapter = pagerAdapter.getAdapter(HOT);
						DownloadTracker.getInstance().setData(this, gameListHot);
						DownloadTracker.getInstance().setAdapter(adapter);
						DownloadTracker.getInstance().refreshStatus();
					}	
				}
				// Runs on every success, even when nothing was added.
				pagerAdapter.notifyDataSetChanged();
			}else{
			if(currentRequest==NEWEST)
			{
				if(data.statusCode==-1){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					if(gameListHot==null)
					gameListHot.size();
				}else if(data.statusCode==-2){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-3){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if (data.statusCode==-1){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					pullList.get(0).stopLoadMore();
				}else if (data.statusCode==-2){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				}else if (data.statusCode==-3){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
				else
					{
					if(data.statusCode==-1){
					pullList.get(1).stopLoadMore();
						Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_SHORT).show();
				}else if(data.statusCode==-2){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					pullList.get(1).stopLoadMore();
				}else if(data.statusCode==-3){
					pullList.get(1).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_SHORT).show();
				}else if (data.statusCode==-1){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", Toast.LENGTH_SHORT).show();
					pullList.get(1).stopLoadMore();
				}else if (data.statusCode==-2){
					Toast.makeText(OneClassActivity2.this, "网络错误，请重试！", Toast.LENGTH_LONG).show();	
				}else if (data.statusCode==-3){
					pullList.get(1).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
						
				}
			}
		}
		
	}

	public void show() {
		// 设置背景颜色
		background.setBackgroundColor(Colors.LIGHT_GRAY);
		mainContent.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
	   // The adapter is cleared before super.onDestroy. It is null only if onCreate did not reach
	   // its construction.
	   if(pagerAdapter!=null){
		pagerAdapter.clearAll();
	   }
	   
		super.onDestroy();
	} 

	// Switching pages selects the matching tab and loads its list
	class GameListChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
				// Any page other than 0 counts as hot; the pager holds two pages.
				if(position==0)
				{
					click(NEWEST);
					requestById(NEWEST);
				}
				else{
					click(HOT);
					requestById(HOT);
				}
		}
		
	}
	
}
