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
import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Category screen with two pages in one ViewPager: page 0 lists the newest games (order=id) and
 * page 1 the most clicked (order=click). Both pages load more in chunks and share one response
 * handler.
 */
public class OneClassActivity2 extends Activity implements ResponseListener  {
	private List<PullListView> pullList;
	private PullListView listview_new;
	private PullListView listview_hot;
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
	 * remenindex and zuixinindex count the pages already received for hot and newest. The next
	 * load starts at offset onemax*index.
	 */
	int remenindex = 0;
	int zuixinindex = 0;
	/**
	 * Page size sent as the count part of limit.
	 */
	int onemax = 0;
	private RelativeLayout mainContent;
	private RelativeLayout background;
	private Menu gamesorttem;
	private TextView tv_new;
	private TextView tv_hot;
	private OneClassViewAdapter gridadapter = null;                    //gamelist 存储adapter；
	private ArrayList<GameInfo> gameListNew = new ArrayList<GameInfo>();        //呈现id的展示
	private ArrayList<GameInfo> gameListHot = new ArrayList<GameInfo>();        //呈现热门点击
	private ViewPager gviewPager;
	private  List<View> viewList;
	HttpRequestTask basereqnew;
	HttpRequestTask basereqhot;
	@Override
	public void onResume(){
		super.onResume();
		a_2.b(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		a_2.a(this);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		setContentView(2130903124);
		         		
		// Smaller pages off Wi-Fi: 20 items on Wi-Fi, 16 otherwise.
		if(AppUtils.isWifiConnected(this))
		onemax=20;
		else 
		onemax=16;
		 // Read before IntiTop, which shows it as the page title. It is also sent as gametype in
		 // every request.
		 classname  = getIntent().getStringExtra("classname");
		// Assigned here because IntiTop attaches the finish listener to this field.
		backButton = (ImageView) findViewById(R.id.btn_feedback);
		backButton.setBackgroundResource(R.drawable.btn_search_back_select);
		background = (RelativeLayout) findViewById(R.id.bg_onecate);
		mainContent = (RelativeLayout) findViewById(R.id.rootview_onecate);
		
		gamesorttem = new com.braronia.model.Menu();
		viewList = new ArrayList<View>();
		currentRequest = 0;
		
		// IntiTop assigns tv_new and tv_hot, which setButtonListener needs. initList must fill
		// viewList before the adapter is built, and pullList before the two get calls below.
		IntiTop();
		initList();
		gviewPager = (ViewPager) findViewById(R.id.viewPager_onecate);
		ArrayList<GameInfo> gameListNew = this.gameListNew;
		List<View> viewList = this.viewList;
		gridadapter = new OneClassViewAdapter(this, viewList);
		gviewPager.setAdapter(gridadapter);
		
		gviewPager.setOnPageChangeListener(new GameListChangeListener());
		
		 listview_new=pullList.get(0);
		 listview_hot=pullList.get(1);
		 listview_new.setListViewListener(new LoadListener(){					
				@Override
				public void onLoadMore() {
						
					currentRequest = 0;
					basereqhot = new HttpRequestTask();
					basereqhot.setRequestId(4);
					basereqhot.setCallback(answerFor(NEWEST),OneClassActivity2.this);
					// limit is "offset,count": with onemax 16 and zuixinindex 2 this asks for
					// "32,16", the third page, in this page's order.
					requestParam = "id";
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+onemax*zuixinindex+","+onemax+"&order="+requestParam;
					basereqhot.execute(new String[] {url});	
				}
				
				@Override
				public void onRefresh() {
					
				}
				});
		 listview_hot.setListViewListener(new LoadListener(){				
				@Override
				public void onLoadMore() {
					// Set before executing so the response is added to the hot list.
					currentRequest = 1;
					requestParam = "click";
					basereqnew = new HttpRequestTask();
					basereqnew.setRequestId(4);
					basereqnew.setCallback(answerFor(HOT),OneClassActivity2.this);
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+onemax*remenindex+","+onemax+"&order="+requestParam;
					basereqnew.execute(new String[] {url});	
				}
				
				@Override
				public void onRefresh() {
					
				}
				});
		// Only the newest page is fetched at start. The hot page is fetched when it is first
		// selected.
		IntiRequest();
		setButtonListener();
		 
	}
	private void IntiRequest() {
		requestById(0);
	}
	private void IntiTop(){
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
				Intent i = new Intent();
				i.setClass(OneClassActivity2.this, AboutWebView.class);
				startActivity(i);
			}
		});
		searchBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchBtn.setBackgroundResource(R.drawable.icon_search_select);
				Intent i = new Intent();
				i.setClass(OneClassActivity2.this, MySearchActivity.class);
				startActivity(i);
			}
		});
		
		backButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				OneClassActivity2.this.finish();
			}
		});
		tv_new = (TextView)findViewById(R.id.tv_new);
		tv_hot = (TextView)findViewById(R.id.tv_hot);
	}
	/**
	 * Sort order for the url: "id" for newest, "click" for hot, set before each request.
	 */
	static String requestParam;
	/**
	 * Marks the chosen tab by swapping the two selector backgrounds. It points DownloadTracker at
	 * that tab's list so download status follows the visible page. Ids other than 0 and 1 do
	 * nothing.
	 */
	final void click(int id) {
		if (id == 0) {
			currentRequest = 0;
			gviewPager.setCurrentItem(0);
			tv_new.setBackgroundResource(R.drawable.selector_new);
			tv_hot.setBackgroundResource(R.drawable.selector_hot);
			DownloadTracker.getInstance().setData(this, gameListNew);
			DownloadTracker.getInstance().refreshStatus();
		} else if (id == 1) {
			currentRequest = 1;
			gviewPager.setCurrentItem(1);
			tv_new.setBackgroundResource(R.drawable.selector_hot);
			tv_hot.setBackgroundResource(R.drawable.selector_new);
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
			final View v = inflater.inflate(R.layout.listview2, null);
			viewList.add(v);
			ProgressBar pb = (ProgressBar)v.findViewById(R.id.pb_loading);
			pbList.add(pb);
			PullListView lv = (PullListView)v.findViewById(R.id.game_list_view);
			lv.stopRefresh();
			// Pull-to-refresh is turned off. The list grows through load-more, whose listeners are
			// set in onCreate.
			lv.setPullRefreshEnabled(false);
			lv.setPullLoadEnabled(true);
			lv.setFocusable(true);
			lv.setDivider(null);
			pullList.add(lv);
		}
	}
	
	
	
	/**
	 * Shows a tab's cached list when it has items. Only an empty list triggers a request here, and
	 * that request starts at offset 0.
	 */
	final void  requestById(int id)
	{
			gamesorttem.subItems = null;
			
			switch (id)
			{
			
			case NEWEST:              //zuixin
				 
				if(gameListNew.size()>0)
				{
					gridadapter.setItems(gameListNew, NEWEST);
					gridadapter.notifyDataSetChanged();
					DownloadTracker.getInstance().setData(this, gameListNew);
					DownloadTracker.getInstance().refreshStatus();
				}else{
					
					requestParam = "id";
					currentRequest = 0;
					basereqnew = new HttpRequestTask();
					basereqnew.setRequestId(4);
					basereqnew.setCallback(answerFor(NEWEST),OneClassActivity2.this);
					// With onemax 20 this sends "limit=0,20".
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+0+","+onemax+"&order="+requestParam;
					basereqnew.execute(new String[] {url});
				}
				
			break;
			case  HOT:              //remen    
				
				if(gameListHot.size()>0)
				{
					gridadapter.setItems(gameListHot, HOT);
					gridadapter.notifyDataSetChanged();
					DownloadTracker.getInstance().setData(this, gameListHot);
					DownloadTracker.getInstance().refreshStatus();
				}
				else{
					
					requestParam = "click";
					currentRequest = 1;
					basereqhot = new HttpRequestTask();
					basereqhot.setRequestId(4);
					basereqhot.setCallback(answerFor(HOT),OneClassActivity2.this);
					String url="http://api.gamehub.example/shouji/?gametype="+classname+"&limit="+0+","+onemax+"&order="+requestParam;
					basereqhot.execute(new String[] {url});
				}
			break;
			default:
				break;
			}
	}


		
	private void setButtonListener(){
	
		// Tapping a tab selects it, then shows or fetches its list.
		tv_new.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				click(0);
			}
		});
		
		tv_hot.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				click(1);
			}
		});
	}	
	/** A listener that hands a response to onResponse as the answer to the given tab. */
	private ResponseListener answerFor(final int tab) {
		return new ResponseListener() {
			@Override
			public void onResponse(HttpResponseData data, int RequestID) {
				currentRequest = tab;
				OneClassActivity2.this.onResponse(data, RequestID);
			}
		};
	}
	/**
	 * statusCode 0 is success, with a Menu in parsedResult. A null Menu or null subItems adds
	 * nothing. Negative codes stop the load-more footer and show a toast; no items are added.
	 * Toast duration 1 is LENGTH_LONG, 0 is LENGTH_SHORT.
	 */
	@Override
	public void onResponse(HttpResponseData data, int RequestID) {
			if(data.statusCode == 0){
				Menu ch = (Menu) data.parsedResult;
				if(ch!= null && ch.subItems != null){
					// Shows the content area and its background once data has arrived.
					this.Show();
					if(currentRequest==NEWEST)
					{
						if(pbList.get(0).getVisibility() == View.VISIBLE){
							pbList.get(0).setVisibility(View.GONE);
						}
						listview_new.stopLoadMore();
						// The size check must come before addAll. An empty list means this was the
						// first page, so the index becomes 1; each later page adds one. After
						// three responses zuixinindex is 3, and the next load starts at offset
						// 3*onemax.
						if(gameListNew.size()<=0)
							zuixinindex=1;
						else
							zuixinindex+=1;
					gameListNew.addAll(ch.subItems);
					gridadapter.setItems(gameListNew,NEWEST);
					BaseAdapter adapter = gridadapter.getAdapter(NEWEST);
					DownloadTracker.getInstance().setData(this, gameListNew);
					DownloadTracker.getInstance().setAdapter(adapter);
					DownloadTracker.getInstance().refreshStatus();
					}
					else if(currentRequest==HOT)
					{
						if(pbList.get(1).getVisibility() == View.VISIBLE){
							pbList.get(1).setVisibility(View.GONE);
						}
						
						listview_hot.stopLoadMore();
						if(gameListHot.size()<=0)
							remenindex=1;
						else
							remenindex+=1;
						gameListHot.addAll(ch.subItems);
						
						gridadapter.setItems(gameListHot,HOT);
						BaseAdapter adapter = gridadapter.getAdapter(HOT);
						DownloadTracker.getInstance().setData(this, gameListHot);
						DownloadTracker.getInstance().setAdapter(adapter);
						DownloadTracker.getInstance().refreshStatus();
					}	
				}
				// Runs on every success, even when nothing was added.
				gridadapter.notifyDataSetChanged();
			}else{
			if(currentRequest==NEWEST)
			{
				if(data.statusCode==-1){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 1).show();
					if(gameListHot==null)
					gameListHot.size();
				}else if(data.statusCode==-2){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 1).show();
				}else if(data.statusCode==-3){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 1).show();
				}else if (data.statusCode==-1){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 1).show();
					pullList.get(0).stopLoadMore();
				}else if (data.statusCode==-2){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络错误，请重试！", 1).show();
				}else if (data.statusCode==-3){
					pullList.get(0).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络超时，请重试！", 1).show();
				}
			}
				else
					{
					if(data.statusCode==-1){
					pullList.get(1).stopLoadMore();
						Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 0).show();
				}else if(data.statusCode==-2){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 1).show();
					pullList.get(1).stopLoadMore();
				}else if(data.statusCode==-3){
					pullList.get(1).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 0).show();
				}else if (data.statusCode==-1){
					Toast.makeText(OneClassActivity2.this, "网络失败，请重试！", 0).show();
					pullList.get(1).stopLoadMore();
				}else if (data.statusCode==-2){
					Toast.makeText(OneClassActivity2.this, "网络错误，请重试！", 1).show();	
				}else if (data.statusCode==-3){
					pullList.get(1).stopLoadMore();
					Toast.makeText(OneClassActivity2.this, "网络超时，请重试！", 1).show();
						
				}
			}
		}
		
	}

	public void Show() {
		// 设置背景颜色
		background.setBackgroundColor(Colors.LIGHT_GRAY);
		mainContent.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onDestroy() {
	   // The adapter is cleared before super.onDestroy. It is null only if onCreate did not reach
	   // its construction.
	   if(gridadapter!=null){
		gridadapter.clearAll();
	   }
	   
		super.onDestroy();
	} 

	// Switching pages selects the matching tab and loads its list
	class GameListChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageSelected(int arg0) {
				// Any page other than 0 counts as hot; the pager holds two pages.
				if(arg0==0)
				{
					click(0);
					requestById(0);
				}
				else{
					click(1);
					requestById(1);
				}
		}
		
	}
	
}
