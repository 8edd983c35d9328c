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

public class ConsoleGameActivity2 extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, OnSectionClickListener, ResponseListener,
		HeaderVisibilityListener {
	private RelativeLayout background;
	SubMenuResponse tgamelist1 = null;
	SubMenuResponse tgamelist2 = null;
	SubMenuResponse tgamelistnvren = null;
	SubMenuResponse tgamelistertong = null;
	private int currenttype = 0;
	private RelativeLayout top_layout;
	private ImageView aboutbackview = null; 
	private int [] imageResId;
	private ViewPager viewPager;
	List<View> dots;
	private LinearLayout ll_container;
	private ArrayList<GameEntry> topadlist = null;
	HttpRequestTask basereq = null;
	TextView footerView = null;
	private int currentindexnew = 0;
	private int currentindexpaihang = 0;
	private int currentindexnvren = 0;
	private int currentindexertong = 0;
	private int lastItem = 0;
	
	private String urlroot = "http://api.gamehub.example/shouji/?type=list&";
	PinnedHeaderListView listView = null;
	Button btnew = null;
	Button btpaihang = null;
	Button btnvren = null;
	Button btertong = null;

	private ProgressBar progressBar;
	
	private LoadMorePanel netProcess;
	
	Timer timer = new Timer();
	GameListAdapter3 sectionedAdapter ;

	final void ChangeTop(int i)
	{
		viewPager.setCurrentItem(i%3);
	}
	
	// Rotates the top banner every few seconds on the UI thread
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					topindex++;
					if(topindex == 9999)
						topindex = 0;
					ChangeTop(topindex);
				}
			});
		}
	};

	private void Inti()
	{
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.dot_1));
		dots.add(findViewById(R.id.dot_2));
		dots.add(findViewById(R.id.dot_3));
		
		EditText searchInput = (EditText) findViewById(R.id.searchText);
		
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
		viewPager = (ViewPager) findViewById(R.id.vp);
		viewPager.setAdapter(new TopImageAdapter(ConsoleGameActivity2.this,
				imageResId,null));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		listView.setOnScrollListener(this);
		
		btnew = (Button) findViewById(R.id.button_new1);
		btpaihang = (Button) findViewById(R.id.button_paihang1);
		btnvren = (Button) findViewById(R.id.button_nvren1);
		btertong = (Button) findViewById(R.id.button_ertong1);
		btnew.setOnClickListener(this);
		btpaihang.setOnClickListener(this);
		btnvren.setOnClickListener(this);
		btertong.setOnClickListener(this);
	}

	private LinearLayout container;

	static int onemax = 20;

	static int topindex = 0;

	private void IntiAdRequest() 
	{
		String url = "http://api.gamehub.example/shouji/?type=ad&ol=3";
		basereq = new HttpRequestTask();
		basereq.setRequestId(33);
		basereq.setCallback(this, this);
		basereq.execute(url);

		HttpRequestTask r = new HttpRequestTask();
		String midurl = "http://api.gamehub.example/shouji/?type=ad&ol=1";
		r.setRequestId(34);
		r.setCallback(this, this);
		r.execute(midurl);
	}

	private void IntiRequest() 
	{
		progressBar.setVisibility(View.VISIBLE);

		HttpRequestTask r = new HttpRequestTask();
		r.setRequestId(32);
		r.setCallback(this, this);
		
		String ua = "";
		try {
			ua = URLEncoder.encode(AppUtils.getUserAgent(this), "utf8");
		} catch (UnsupportedEncodingException e) {
		}
		
		String imei = AppUtils.getDeviceId2(this);
		String auth = AppUtils.md5(imei + "TOKEN_SALT");
		String param = "&ua=" + ua + "&channel=1000&imei=" + imei
				+ "&token=" + auth + "&form=1&project=1&ver="
				+ VersionUtil.getVersionName(this);
		r.execute("http://api.gamehub.example/shouji/?type=down&pf=01" + param);

		IntiAdRequest();

		
		basereq2 = new HttpRequestTask();
		currentUrl=urlroot  + "ol=0&order=id&flag=c" + "&limit="
				+ ("0" + "," + onemax);
		basereq2.setRequestId(29);
		basereq2.setCallback(this, this);
		basereq2.execute(currentUrl);
	}

	private void IntiTop() 
	{
		top_layout = (RelativeLayout) findViewById(R.id.layout_top);
		aboutbackview =(ImageView)findViewById(R.id.myabout_back);
		aboutbackview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ConsoleGameActivity2.this,
						AboutWebView.class);
				startActivity(intent);
			}});
	}

	HttpRequestTask basereq2 = null;
	HttpRequestTask newrq = null;
	HttpRequestTask paihang = null;

	private ArrayList<Category> midadlist = null;

	private void RepeatAdRequest() 
	{
		if(topadlist == null)
		{
			String url = "http://api.gamehub.example/shouji/?type=ad&ol=3";
			basereq = new HttpRequestTask();
			basereq.setRequestId(33);
			basereq.setCallback(this, this);
			basereq.execute(url);
		}

		if(midadlist == null)
		{

			HttpRequestTask r = new HttpRequestTask();
			String url = "http://api.gamehub.example/shouji/?type=ad&ol=1";
			r.setRequestId(34);
			r.setCallback(this, this);
			r.execute(url);
		}

	}

	private Button downmanager = null;
	private ImageView flow = null;

	private void IntiDown()
	{
        downmanager = (Button) findViewById(R.id.downmanager);
        
        flow = (ImageView) findViewById(R.id.flow);
        DownloadDatabase.getInstance();
        if (DownloadDatabase.downloadCount <= 0) {
        	flow.setVisibility(View.GONE);
        } else {
        	flow.setVisibility(View.VISIBLE);
        }
        
        downmanager.setOnClickListener( new View.OnClickListener() {
            public void onClick(View arg0) {
                    Intent intent = new Intent();
                    intent.setClass(ConsoleGameActivity2.this, ManagerActivity.class);
                    startActivity(intent);
            }
    });
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.main);
		
    	MyApplication myApp = (MyApplication)getApplication();  
    	myApp.addActivity(this);  
		
        if (AppUtils.isWifiConnected(this)) {
        	onemax = 40;
        } else {
        	onemax = 20;
        }
       
		netProcess = new LoadMorePanel(this);
		netProcess.setListener(this);
		netProcess.show();
		
		container = (LinearLayout) findViewById(R.id.main_console_container);

		container.addView(netProcess.getView(), new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));

		background = (RelativeLayout) findViewById(R.id.main_bg);
		top_layout = (RelativeLayout) findViewById(R.id.layout_top);
		progressBar = (ProgressBar) findViewById(R.id.main_progress);

		progressBar.setVisibility(View.VISIBLE);
		
		netProcess.show();
		netProcess.setProgressBar(progressBar);
		
		listView = (PinnedHeaderListView) findViewById(R.id.listview);
		
		listView.setDivider(null);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.header_layout, null);

		ll_container = (LinearLayout) layout.findViewById(R.id.lldots);
		
		listView.addHeaderView(layout);
		footerView = new TextView(this);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT, 50);
		footerView.setLayoutParams(layoutParams);
		footerView.setText("游戏加载中...");
		footerView.setGravity(Gravity.CENTER);
	
		sectionedAdapter = new GameListAdapter3(this,
    				"DownloadGame_PaiHang");
    		sectionedAdapter.setSectionListener(this);
    		
    		listView.setAdapter(sectionedAdapter);
    		listView.setHeaderVisibilityListener(this);
    		
		Inti();
		IntiTop();
		IntiDown();
		IntiRequest();
		timer.schedule(task, 2000, 3000);

	}
	
	boolean IsCurrentPage(int type)
	{
		return currenttype == type?true:false;
	}

	@Override
	public void onClickSectioned(int type) {
		if(listView.getFooterViewsCount()>0)
		{
			listView.removeFooterView(footerView);
		}
		currenttype = type;
		UpBt(type);
		RepeatAdRequest();
		switch (type) {
		case 0:
			com.umeng.a.a_2.a(this, "StandAlone_ZuiXin");
			if (tgamelist1 == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 0,"StandAlone_ZuiXin",midadlist);

				currentindexnew = 0;
				HttpRequestTask newrq = new HttpRequestTask();
				newrq.setRequestId(29);
				newrq.setCallback(this, this);
				currentUrl = urlroot  + "ol=0&order=id&flag=c" + "&limit="
						+ (currentindexnew*onemax*1 + "," + onemax);
				newrq.execute(currentUrl);
				
				netProcess.setRequest(29, currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(tgamelist1.items,0,"StandAlone_ZuiXin",midadlist);
			}
			break;
		case 1:
			com.umeng.a.a_2.a(this, "StandAlone_PaiHang");
			if (tgamelist2 == null) {
					progressBar.setVisibility(View.VISIBLE);
					
					sectionedAdapter.setData(null, 1,"DownloadGame_PaiHang",midadlist);
					
					currentindexpaihang = 0;
					HttpRequestTask paihang = new HttpRequestTask();
					paihang.setRequestId(30);
					paihang.setCallback(this, this);
					currentUrl = urlroot + "ol=0&order=click&" + "limit="
							+ (currentindexpaihang*onemax*1 + "," + onemax);
					paihang.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(tgamelist2.items,1,"StandAlone_PaiHang",midadlist);
			}
			break;
		case 2:
			com.umeng.a.a_2.a(this, "StandAlone_Women");
			if (tgamelistnvren == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 2,"DownloadGame_Woman",midadlist);
				
				currentindexnvren = 0;
				HttpRequestTask r = new HttpRequestTask();
				r.setRequestId(27);
				r.setCallback(this, this);
				currentUrl = urlroot + "ol=3&order=click&flag=c&limit="
						+ (currentindexnvren*onemax*1 + "," + onemax);
				r.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(tgamelistnvren.items,2,"DownloadGame_Woman",midadlist);
			}
			break;
		case 3:
			com.umeng.a.a_2.a(this, "StandAlone_Child");
			if (tgamelistertong == null) {
				progressBar.setVisibility(View.VISIBLE);
				
				sectionedAdapter.setData(null, 3,"DownloadGame_Child",midadlist);

				currentindexertong = 0;
				HttpRequestTask r = new HttpRequestTask();
				r.setRequestId(28);
				r.setCallback(this, this);
				currentUrl = urlroot + "ol=4&order=click&" + "limit="
						+ (currentindexertong*onemax*1 + "," + onemax);
				r.execute(currentUrl);

			} else {
				progressBar.setVisibility(View.GONE);
				sectionedAdapter.setData(tgamelistertong.items,3,"DownloadGame_Child",midadlist);
			}
			
			break;
		}
	}

	private String currentUrl;
	
	private boolean loadFinish1 = false;
	private boolean loadFinish2 = false;
	private boolean loadFinish3 = false;
	private boolean loadFinish4 = false;
	private boolean canLoadMore = true;
	
	@Override
	public void ResponeData(HttpResponseData data, int backwhere) {
		if( data.statusCode==0 && data.parsedResult!=null){
		}else{
			if(data.requestId==29 || data.requestId==30 || data.requestId==30 || data.requestId==27 || data.requestId==28){
				footerView.setVisibility(View.GONE);
			}
		}
		
		if (backwhere == 34) {
			CategoryResponse result = (CategoryResponse) data.parsedResult;
			if (result != null) {
				midadlist = result.categories;
			}
		} else if (backwhere == 33) {
			if(data.statusCode==0 && data.parsedResult!=null){
			CategoryResponse result = (CategoryResponse) data.parsedResult;
			if (result != null) {
				
				// Always fill three banner entries, repeating the last available ad
				topadlist = new ArrayList<GameEntry>();
				if(result.categories.size()>=3)
				{
					GameEntry ent = new GameEntry();
					ent.gameId = result.categories.get(0).categoryId;
					ent.gameName = result.categories.get(0).categoryIcon;
					ent.gameIcon =result.categories.get(0).categoryName;
					topadlist.add(ent);
					GameEntry ent2 = new GameEntry();
					ent2.gameId = result.categories.get(1).categoryId;
					ent2.gameName = result.categories.get(1).categoryIcon;
					ent2.gameIcon =result.categories.get(1).categoryName;
					topadlist.add(ent2);
					
					GameEntry ent3 = new GameEntry();
					ent3.gameId = result.categories.get(2).categoryId;
					ent3.gameName = result.categories.get(2).categoryIcon;
					ent3.gameIcon =result.categories.get(2).categoryName;
					topadlist.add(ent3);
				}
				
				else if(result.categories.size()>=2)
				{
					
					GameEntry ent = new GameEntry();
					ent.gameId = result.categories.get(0).categoryId;
					ent.gameName = result.categories.get(0).categoryIcon;
					ent.gameIcon =result.categories.get(0).categoryName;
					topadlist.add(ent);
					GameEntry ent2 = new GameEntry();
					ent2.gameId = result.categories.get(1).categoryId;
					ent2.gameName = result.categories.get(1).categoryIcon;
					ent2.gameIcon =result.categories.get(1).categoryName;
					topadlist.add(ent2);
					
					GameEntry ent3 = new GameEntry();
					ent3.gameId = result.categories.get(1).categoryId;
					ent3.gameName = result.categories.get(1).categoryIcon;
					ent3.gameIcon =result.categories.get(1).categoryName;
					topadlist.add(ent3);
				}
				
				else if(result.categories.size()==1)
				{
					GameEntry ent = new GameEntry();
					ent.gameId = result.categories.get(0).categoryId;
					ent.gameName = result.categories.get(0).categoryIcon;
					ent.gameIcon =result.categories.get(0).categoryName;
					topadlist.add(ent);
					
					GameEntry ent2 = new GameEntry();
					ent2.gameId = result.categories.get(0).categoryId;
					ent2.gameName = result.categories.get(0).categoryIcon;
					ent2.gameIcon =result.categories.get(0).categoryName;
					topadlist.add(ent2);
					
					
					GameEntry ent3 = new GameEntry();
					ent3.gameId = result.categories.get(0).categoryId;
					ent3.gameName = result.categories.get(0).categoryIcon;
					ent3.gameIcon =result.categories.get(0).categoryName;
					topadlist.add(ent3);
				}
				

				imageResId = new int[] { R.drawable.point, R.drawable.point,
						R.drawable.point };
				viewPager = (ViewPager) findViewById(R.id.vp);
				viewPager.setAdapter(new TopImageAdapter(
						ConsoleGameActivity2.this, imageResId,topadlist));
				viewPager.setOnPageChangeListener(new MyPageChangeListener());

			}
			}

		} else if (backwhere == 29) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(29, currentUrl);
			canLoadMore = true;

			if(data.statusCode==0){
				showSuccess();
			loadFinish1 = true;
			
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;
			
			if (tgamelist1 == null) {
				tgamelist1 = result;
				currentindexnew = 1;
				if (!IsCurrentPage(0) || tgamelist1 == null)
					return;
				sectionedAdapter.setData(tgamelist1.items,0,"DownloadGame_PaiHang",midadlist);
			} else if (result != null) {
				currentindexnew++;
				for (int i = 0; i < result.items.size(); i++) {
					tgamelist1.items.add(result.items.get(i));
				}
			}
			
			UpBt(0);
			
	    		DownloadTracker.getInstance().setData(this, tgamelist1.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!loadFinish1){
					showFail();
					netProcess.setText("网络失败，请重试！");
				}else if(data.statusCode==-2&&!loadFinish1){
					showFail();
					netProcess.setText("网络错误，请重试！");
				}else if(data.statusCode==-3&&!loadFinish1){
					showFail();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-1&&loadFinish1){
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-2&&loadFinish1){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&loadFinish1){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}	
			}
		} else if (backwhere == 30) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(30, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			loadFinish2 = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;

			if (tgamelist2 == null) {
				tgamelist2 = result;
				currentindexpaihang = 1;
				if (!IsCurrentPage(1) || tgamelist2 == null)
					return;
				sectionedAdapter.setData(tgamelist2.items,1,"DownloadGame_Newest_StandAlone",midadlist);
			} else if (result != null) {
				currentindexpaihang++;
				for (int i = 0; i < result.items.size(); i++) {
					tgamelist2.items.add(result.items.get(i));
				}
			}

			UpBt(1);
			
	    		DownloadTracker.getInstance().setData(this, tgamelist2.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!loadFinish2){
					if(tgamelist2 == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!loadFinish2){
					if(tgamelist2 == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!loadFinish2){
					showFail();
					netProcess.setText("网络超时，请重试！");
				}else if(data.statusCode==-1&&loadFinish2){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-2&&loadFinish2){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&loadFinish2){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (backwhere == 27) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(27, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			loadFinish3 = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;

			if (tgamelistnvren != null) {
				if (result == null)
					return;
				currentindexnvren++;
				for (int i = 0; i < result.items.size(); i++) {
					tgamelistnvren.items.add(result.items.get(i));
				}
			} else {
				currentindexnvren = 1;
				tgamelistnvren = result;
				if (!IsCurrentPage(2) || tgamelistnvren == null)
					return;
				sectionedAdapter.setData(tgamelistnvren.items,2,"DownloadGame_Woman",midadlist);
			}
			
			UpBt(2);
	    		DownloadTracker.getInstance().setData(this, tgamelistnvren.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!loadFinish3){
					if(tgamelistnvren == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!loadFinish3){
					if(tgamelistnvren == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!loadFinish3){
					if(tgamelistnvren == null){
						showFail();
						netProcess.setText("网络超时，请重试！");
					}
				}else if(data.statusCode==-1&&loadFinish3){
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-2&&loadFinish3){
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
					footerView.setVisibility(View.GONE);
				}else if(data.statusCode==-3&&loadFinish3){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (backwhere == 28) {
			progressBar.setVisibility(View.GONE);
			netProcess.setRequest(28, currentUrl);
			canLoadMore = true;
			
			if(data.statusCode==0){
				showSuccess();
			loadFinish4 = true;
			SubMenuResponse result = (SubMenuResponse) data.parsedResult;
			
			if (tgamelistertong != null) {
				if (result == null)
					return;
				currentindexertong++;
				for (int i = 0; i < result.items.size(); i++) {
					tgamelistertong.items.add(result.items.get(i));
				}
			} else {
				currentindexertong = 1;
				tgamelistertong = result;
				if (!IsCurrentPage(3) || tgamelistertong == null)
					return;
				sectionedAdapter.setData(tgamelistertong.items,3,"DownloadGame_Child",midadlist);
			}
			
			UpBt(3);
	    		DownloadTracker.getInstance().setData(this, tgamelistertong.items);
	    		DownloadTracker.getInstance().setAdapter(sectionedAdapter);
	    		DownloadTracker.getInstance().refreshStatus();
	    		
	    		sectionedAdapter.notifyDataSetChanged();
			}else{
				if(data.statusCode==-1&&!loadFinish4){
					if(tgamelistertong == null){
						showFail();
						netProcess.setText("网络失败，请重试！");
					}
				}else if(data.statusCode==-2&&!loadFinish4){
					if(tgamelistertong == null){
						showFail();
						netProcess.setText("网络错误，请重试！");
					}					
				}else if(data.statusCode==-3&&!loadFinish4){
					if(tgamelistertong == null){
						showFail();
						netProcess.setText("网络超时，请重试！");
					}
				}else if(data.statusCode==-1&&loadFinish4){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-2&&loadFinish4){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				}else if(data.statusCode==-3&&loadFinish4){
					footerView.setVisibility(View.GONE);
					Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void showFail() {
		container.setVisibility(View.VISIBLE);
	}
	
	private void showSuccess() {
		container.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
		progressBar.invalidate();
	}

	void UpBt(int type)
	{
		switch (type) {
		case 0:
			btnew.setBackgroundResource(R.drawable.menu_category5);
			btpaihang.setBackgroundResource(R.drawable.go2);
		    btnvren.setBackgroundResource(R.drawable.go2);
		    btertong.setBackgroundResource(R.drawable.go2);

			break;

		case 1:
			btnew.setBackgroundResource(R.drawable.go2);
			btpaihang.setBackgroundResource(R.drawable.menu_category5);
			  btnvren.setBackgroundResource(R.drawable.go2);
			btertong.setBackgroundResource(R.drawable.go2);
			break;
		case 2:
			btnew.setBackgroundResource(R.drawable.go2);
			btpaihang.setBackgroundResource(R.drawable.go2);
			btnvren.setBackgroundResource(R.drawable.menu_category5);
			btertong.setBackgroundResource(R.drawable.go2);
			break;
		case 3:
			btnew.setBackgroundResource(R.drawable.go2);
			btpaihang.setBackgroundResource(R.drawable.go2);
			  btnvren.setBackgroundResource(R.drawable.go2);
			btertong.setBackgroundResource(R.drawable.menu_category5);
			break;
		default:
			break;
		}
		btpaihang.invalidate();
		btnew.invalidate();
		btertong.invalidate();
		btnvren.invalidate();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button_new1:
			currentUrl = urlroot + "ol=0&order=id&flag=c&limit="
					+ (currentindexnew*onemax*1 + "," + onemax);
			onClickSectioned(0);
			if(tgamelist1 != null)
				DownloadTracker.getInstance().setData(this, tgamelist1.items);
			break;
		case R.id.button_paihang1:
			currentUrl = urlroot + "ol=0&order=click&limit="
					+ (currentindexpaihang*onemax*1 + "," + onemax);
			onClickSectioned(1);
			if(tgamelist2 != null)
				DownloadTracker.getInstance().setData(this, tgamelist2.items);
			break;
		case R.id.button_nvren1:
			currentUrl = urlroot + "ol=3&order=click&limit="
					+ (currentindexnvren*onemax*1 + "," + onemax);
			onClickSectioned(2);
			if(tgamelistnvren != null)
				DownloadTracker.getInstance().setData(this, tgamelistnvren.items);
			break;
		case R.id.button_ertong1:
			currentUrl = urlroot + "ol=2&order=click&limit="
					+ (currentindexertong*onemax*1 + "," + onemax);
			onClickSectioned(3);
			if(tgamelistertong != null)
				DownloadTracker.getInstance().setData(this, tgamelistertong.items);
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
		lastItem = firstVisibleItem + visibleItemCount;
	}

	@Override 
	public void onScrollStateChanged(AbsListView view, int scrollState) { 
		if(listView.getFooterViewsCount()==0){
			listView.addFooterView(footerView);
		}else {
			footerView.setVisibility(View.VISIBLE);
		}
		// Load the next page once the list comes to rest at its last item, unless one is on its way
		if(lastItem == sectionedAdapter.getCount() + 2 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadMore) {  
			canLoadMore = false;
			switch (currenttype) {
			case 0:
						HttpRequestTask newrq = new HttpRequestTask();
						newrq.setRequestId(29);
						newrq.setCallback(this, this);
						newrq.execute(urlroot + "ol=0" + "&order=id&flag=c&limit="
								+ (currentindexnew*onemax*1 + "," + onemax));
						break;
					case 1:
						HttpRequestTask paihang = new HttpRequestTask();
						paihang.setRequestId(30);
						paihang.setCallback(this, this);
						paihang.execute(urlroot + "ol=0&order=click&limit="
								+ (currentindexpaihang*onemax*1 + "," + onemax));
						break;
					case 2:
						HttpRequestTask nv = new HttpRequestTask();
						nv.setRequestId(27);
						nv.setCallback(this, this);
						nv.execute(urlroot + "ol=3&order=click&flag=c&limit="
								+ (currentindexnvren*1*onemax + "," + onemax));
						break;
					case 3:
						HttpRequestTask ertong = new HttpRequestTask();
						ertong.setRequestId(28);
						ertong.setCallback(this, this);
						ertong.execute(urlroot + "ol=4&order=click&limit="
								+ (currentindexertong*onemax*1 + "," + onemax));
						break;
					default:
						break;
					}     	       	
		 }  	 
		
	} 

	@Override
	protected void onStop() {
		com.umeng.a.a_2.c(this, "StandAlone_Time");
					
		super.onStop();
		
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this, "StandAlone_Time");
		com.umeng.a.a_2.b(this);
		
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
		com.umeng.a.a_2.a(this);
	}

	@Override
	protected void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void show(boolean isVible) {
		findViewById(R.id.games).setVisibility(isVible?View.VISIBLE:View.GONE);
	}

	// Moves the focused dot along with the selected banner page
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageSelected(int position) {
			dots.get(oldPosition).setBackgroundResource(R.drawable.point);
			dots.get(position).setBackgroundResource(R.drawable.point_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
