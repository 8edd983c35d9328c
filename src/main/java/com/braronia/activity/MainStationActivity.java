/*
 * Runs the main screen: a three-page image carousel at the top that a timer turns, and four tabbed
 * article lists in a second pager below. onCreate builds the views, then requestServer sends the
 * top-image request (id 18) and the first page for tab 0 (id 19). onResponse sorts each result by
 * request id, appends articles to that tab's data list and rebinds the list's adapter and
 * listeners. Each tab has a page counter and two flags, isRequest and loadSuccess, which request,
 * onLoadMore and onResponse share to decide whether to send, advance or roll back. imageLoader and
 * init must run before anything else touches the views.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.adapter.TopImageAdapter;
import com.braronia.model.Article;
import com.braronia.model.GameEntry;
import com.braronia.model.GameListResponse;
import com.braronia.model.SectionResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.Colors;
import com.braronia.util.DialogUtil;
import com.braronia.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Each HttpRequestTask it starts names this activity as its callback, so every network result
 * arrives in onResponse.
 */
public class MainStationActivity extends Activity implements ResponseListener {
	private RelativeLayout background;
	private RelativeLayout mainContent;
	private ProgressBar progressBar;
	
	private ViewPager viewPager;
	/**
	 * Three drawable ids for TopImageAdapter. The count of three matches the three dots and the
	 * index % 3 in showBanner.
	 */
	private int[] imageResId;
	/**
	 * The three carousel indicator views, indexed by carousel page in MyPageChangeListener.
	 */
	ArrayList<View> dots;
	
	//最上方的标题
	private LinearLayout ll_title;
	private TextView tv_newPlay;
	private TextView tv_information;
	private TextView tv_industry;
	private TextView tv_toCN;
	/**
	 * The four title tabs in order 0 to 3, matching the pages of mViewPager, viewList and request
	 * ids 19 to 22. setBackColor indexes it directly.
	 */
	private List<TextView> tvList;
	//底下的VIewPager的布局
	ViewPager mViewPager;
	LayoutInflater inflater;
	private int whichShow = 0;
	private ListView mListView;
	/**
	 * Each of these holds only the most recent page from onResponse. The rows that are shown build
	 * up in dataList0 to dataList3.
	 */
	private List<Article> newsdatalist;
	private List<Article> newsdatalist1;
	private List<Article> newsdatalist2;
	private List<Article> newsdatalist3;
	/**
	 * Zero-based page index for each tab. request sends page * 10 as the offset, onLoadMore
	 * increments it, and a failed next page decrements it again.
	 */
	int page0,page1,page2,page3;
	ImageLoader imageLoader = null;
	/**
	 * True while no load-more is pending for that tab. onLoadMore sets it false, and the next
	 * response for the tab sets it true again.
	 */
	boolean loadSuccess0 = true;
	boolean loadSuccess1 = true;
	boolean loadSuccess2 = true;
	boolean loadSuccess3 = true;
	// 每个分类是否允许发起新的请求
	private boolean isRequest0 = true;
	private boolean isRequest1 = true;
	private boolean isRequest2 = true;
	private boolean isRequest3 = true;
	
	List<PullListView> viewList;
	/**
	 * Being static, the tick count outlives any one instance of this activity, so a new instance
	 * goes on from the old count.
	 */
	static int bannerIndex = 0;
	/**
	 * One background thread. onCreate schedules the carousel task on it, and onDestroy cancels it.
	 */
	Timer timer = new Timer();
	// 顶部图片滚动的Timer
	TimerTask task = new TimerTask() {
		// Runs on the timer thread. The page change is posted with runOnUiThread because ViewPager
		// must be changed on the main thread.
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					bannerIndex++;
					// 9999 is a multiple of 3, so wrapping to 0 keeps showBanner's index % 3 in
					// sequence. For example, 9998 shows page 2 and the next tick shows page 0. A
					// wrap value that is not a multiple of 3 would skip or repeat a page.
					if (bannerIndex == 9999)
						bannerIndex = 0;
					showBanner(bannerIndex);
				}
			});
		}
	};
	/**
	 * Sets the logo icon to open AboutWebView and the search icon to open MySearchActivity.
	 * Neither expects a result back.
	 */
	private void initTop(){
		//顶部的关于按钮
		ImageView about=(ImageView) findViewById(R.id.logo);
		//顶部的搜索按钮
		ImageView search=(ImageView) findViewById(R.id.search);
		about.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainStationActivity.this, AboutWebView.class);
				startActivity(intent);
			}
		});
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainStationActivity.this, MySearchActivity.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Maps the growing tick count onto pages 0 to 2, so index 7 shows page 1. The page change
	 * fires MyPageChangeListener, which moves the dot highlight.
	 */
	final void showBanner(int index) {
		viewPager.setCurrentItem(index % 3);
	}
	/**
	 * Moves the lower pager to the tab and calls request. request sends only if that tab's
	 * isRequest flag is still set. A tab outside 0 to 3 does nothing.
	 */
	final void changeShow(int tab){
		switch(tab) {
		case 0:
			mViewPager.setCurrentItem(0,true);
			request(tab);
			break;
		case 1:
			mViewPager.setCurrentItem(1,true);
			request(tab);
			break;
		case 2:
			mViewPager.setCurrentItem(2,true);
			request(tab);
			break;
		case 3:
			mViewPager.setCurrentItem(3, true);
			request(tab);
			break;
		}
	}
	
	/**
	 * Shows the progress bar until setBackground hides it. Builds the carousel with no entries
	 * yet, then creates the four tab lists with pull-to-refresh off and load-more on.
	 */
	private void init(){
		progressBar=(ProgressBar) findViewById(R.id.progressbar);
		progressBar.setVisibility(View.VISIBLE);
		
		tvList=new ArrayList<TextView>();

		mainContent = (RelativeLayout) findViewById(R.id.rl_mainstation);
		background=(RelativeLayout) findViewById(R.id.rl_main_activity);
		
		ll_title=(LinearLayout) findViewById(R.id.ll_title);
		if(inflater==null)
			inflater = getLayoutInflater();
		tv_newPlay=(TextView) findViewById(R.id.tv_newplay_title_ms);
		tv_information=(TextView) findViewById(R.id.tv_information_title_ms);
		tv_industry=(TextView) findViewById(R.id.tv_industry_information_title_ms);
		tv_toCN=(TextView) findViewById(R.id.tv_to_cnplay_title_ms);
		tvList.add(tv_newPlay);
		tvList.add(tv_information);
		tvList.add(tv_industry);
		tvList.add(tv_toCN);
		
		dots=new ArrayList<View>();
		dots.add(findViewById(R.id.dot0));//设置圆点资源
		dots.add(findViewById(R.id.dot1));
		dots.add(findViewById(R.id.dot2));		
		imageResId = new int[]{R.drawable.dot_normal,R.drawable.dot_normal,R.drawable.dot_normal};
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		
		// The null entry list gives placeholder pages. Case 18 of onResponse replaces this adapter
		// with one that carries the loaded entries.
		viewPager.setAdapter(new TopImageAdapter(this, imageResId, null));
		viewPager.setOnPageChangeListener(new MyPageChangeListener(this));
		
		viewList=new ArrayList<PullListView>();
		mViewPager = (ViewPager) findViewById(R.id.viewPage_main_station);
		// The count of four must match tvList, the four data lists and adapters, and request ids
		// 19 to 22.
		for(int i=0;i<4;i++){
			PullListView tabList = new PullListView(this);
			//listview为刷新无效
			tabList.setPullRefreshEnabled(false);
			tabList.setDivider(null);
			tabList.setPullLoadEnabled(true);
			tabList.setBackgroundResource(R.drawable.page_background);
			viewList.add(tabList);
		}
		// TabPagerAdapter reads viewList for its count and pages, so viewList must be filled
		// before this line.
		mViewPager.setAdapter(new TabPagerAdapter(this)); // 设置初始数据
	}
	//装载四个列表页的ViewPager适配器
	class TabPagerAdapter extends PagerAdapter {
		private final MainStationActivity activity;
		TabPagerAdapter (MainStationActivity activity){
			this.activity = activity;
		}
		@Override
		public int getCount() {
			return activity.viewList.size();// 返回页数
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(activity.viewList.get(position));
			return activity.viewList.get(position);
		}

	}
	/**
	 * Sends one page request for a tab (0 to 3) under request ids 19 to 22, which onResponse maps
	 * back to lists 0 to 3. Values of tab outside 0 to 3 do nothing.
	 */
	final void request(int tab){
		switch(tab){
		case 0:
			// The flag is cleared before the request is sent and is set back by load-more and by a
			// failed first page, so showing the tab again does not ask for a page the list already
			// holds, but does ask again for a first page that failed.
			if(isRequest0){
				isRequest0 = false;
				HttpRequestTask task = new HttpRequestTask();
				task.setRequestId(19);
				task.setCallback(this, this);
				// The appended limit gives offset page0 * 10 and a count of 10. For example, page0
				// = 3 gives 30,10.
				task.execute("http://api.mobile-news.example/shouji/?w=200&h=150&type=page&class=xy&limit=0,10&w=140&h=100&limit="
						+ page0 * 10 + ",10"
				);
			}
			break;
		case 1:
			if(isRequest1){
				isRequest1 = false;
				HttpRequestTask task = new HttpRequestTask();
				task.setRequestId(20);
				task.setCallback(this, this);
				task.execute("http://api.mobile-news.example/shouji/?w=200&h=150&type=page&class=zx&limit=0,10&w=140&h=100&limit="
						+ page1 * 10 + ",10"
				);
			}
			break;
		case 2:
			if(isRequest2){
				isRequest2 = false;
				HttpRequestTask task = new HttpRequestTask();
				task.setRequestId(21);
				task.setCallback(this, this);
				task.execute("http://api.mobile-news.example/shouji/?w=200&h=150&type=page&class=cy&limit=0,10&w=140&h=100&limit="
						+ page2 * 10 + ",10"
				);
			}
			break;
		case 3:
			if(isRequest3){
				isRequest3 = false;
				HttpRequestTask task = new HttpRequestTask();
				task.setRequestId(22);
				task.setCallback(this, this);
				task.execute("http://api.mobile-news.example/shouji/?w=200&h=150&type=page&class=hh&limit=0,10&w=140&h=100&limit="
						+ page3 * 10 + ",10"
				);
			}
			break;
		}
	}
	/**
	 * Starts two requests back to back: id 18 for the top images and id 19 for tab 0's first page.
	 * Each result is handled by its id, so the order in which they arrive does not matter.
	 */
	private void requestServer(){
		HttpRequestTask topImagesRequest = new HttpRequestTask();
		topImagesRequest.setRequestId(18);
		topImagesRequest.setCallback(this, this);
		topImagesRequest.execute("http://api.mobile-news.example/shouji/?type=images");
		
		HttpRequestTask sectionRequest = new HttpRequestTask();
		// Uses the same id as tab 0, so this first section response is handled by case 19 and
		// fills list 0. isRequest0 is cleared as request(0) would.
		isRequest0 = false;
		sectionRequest.setRequestId(19);
		sectionRequest.setCallback(this, this);
		sectionRequest
				.execute("http://api.mobile-news.example/shouji/?w=200&h=150&type=page&class=xy&limit=0,10&w=140&h=100"
				);
	}
	/**
	 * Highlights the tab at index num and resets the other three. A num outside 0 to 3 leaves all
	 * four unhighlighted.
	 */
	private void setBackColor(int num){
		for(int i=0;i<4;i++){
			TextView tab=tvList.get(i);
			if(i==num)
				tab.setBackgroundResource(R.drawable.tab_select_background);
			else 
				tab.setBackgroundResource(R.drawable.tab_normal_background);
		}
	}
	/*
	 * 根据被点击的控件设置顶部控件的点击状态
	 * 
	 * @param view 被点击的控件
	 */
	private void setBackColor(View view) {
		// Compares by identity, so only a view that is one of the four in tvList gets the
		// highlight.
		for (int i = 0; i < 4; i++) {
			TextView tab = tvList.get(i);
			if (tab == view) {
				tab.setBackgroundResource(R.drawable.tab_select_background);
			} else {
				tab
						.setBackgroundResource(R.drawable.tab_normal_background);
			}
		}
	}
	/**
	 * Called once the top-image response has been handled, whatever its status. It swaps the
	 * progress bar for the main content.
	 */
	private void setBackground(){
		background.setBackgroundColor(Colors.LIGHT_GRAY);
		mainContent.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Swipes and title clicks both end in changeShow. A title click moves the pager, which can
	 * fire onPageSelected and call changeShow a second time. That second call finds isRequest
	 * already cleared and sends nothing.
	 */
	private void setListener(){
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setBackColor(position);
				mViewPager.setCurrentItem(position, true);
				changeShow(position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		this.tv_newPlay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBackColor(v);
				mViewPager.setCurrentItem(0,true);
				changeShow(0);
			}
		});
		this.tv_information.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBackColor(v);
				mViewPager.setCurrentItem(1,true);
				changeShow(1);
			}
		});
		this.tv_industry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBackColor(v);
				mViewPager.setCurrentItem(2,true);
				changeShow(2);
			}
		});
		this.tv_toCN.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				setBackColor(v);
				mViewPager.setCurrentItem(3, true);
				changeShow(3);
			}
		});
	}
	/**
	 * 图片轮播页面的动态切换点的变化
	 */
	class MyPageChangeListener implements OnPageChangeListener {
		private final MainStationActivity activity;
		private int oldPosition;
		MyPageChangeListener(MainStationActivity activity){
			this.activity=activity;
			oldPosition = 0;
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int newPosition) {
				activity.dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
				activity.dots.get(newPosition).setBackgroundResource(R.drawable.dot_selected);
				oldPosition = newPosition;
		}
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		switch (requestId) {
		case 18:
			// Only statusCode 0 counts as success. On any other code the top images keep their
			// placeholders, and the main content is shown all the same.
			if (response.statusCode == 0) {
				// The cast assumes id 18 always parses to a GameListResponse.
				GameListResponse glResponse = (GameListResponse) response.parsedResult;
				
				  imageResId = new int[]{R.drawable.dot_normal,R.drawable.dot_normal,R.drawable.dot_normal};
				 
				// A new adapter carrying glResponse.games replaces the placeholder one, and a new
				// listener starts again with oldPosition 0.
				viewPager=(ViewPager) findViewById(R.id.viewpager);
				viewPager.setAdapter(new TopImageAdapter(this,imageResId,glResponse.games));
				viewPager.setOnPageChangeListener(new MyPageChangeListener(this));
			}
			setBackground();
			break;
		case 19:
			SectionResponse scResponse1 = (SectionResponse) response.parsedResult;

			if (scResponse1 != null) {
				// This response answers a load-more, so the flag is reset and the list's loading
				// footer is stopped.
				if(!loadSuccess0){
					loadSuccess0 = true;
					viewList.get(0).stopLoadMore();
				}
				newsdatalist = scResponse1.games;
				// addAll appends to the same list object that mAdapter0 holds, so rows build up
				// across pages and notifyDataSetChanged shows them.
				dataList0.addAll(newsdatalist);
				// The adapter and both listeners are set again on every response. The listeners
				// read dataList0 when they fire, not when they are set.
				viewList.get(0).setAdapter(mAdapter0);
				mAdapter0.notifyDataSetChanged();
				viewList.get(0).setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The click position is one ahead of the data index, so clicking
								// position 1 opens dataList0.get(0).
								String aid = dataList0.get(position - 1).aid;
								Intent intent = new Intent(
										MainStationActivity.this,
										MainStation_NewsActivity.class);
								intent.putExtra("aid", aid);
								startActivity(intent);
							}
						});
				viewList.get(0).setListViewListener(
						new LoadListener() {
							@Override
							public void onLoadMore() {
								// loadSuccess0 blocks a second load-more while one is pending. The
								// page counter is advanced and isRequest0 set before request(0) so
								// that it asks for the next 10 entries. loadSuccess0 is reset, and
								// the footer stopped, when case 19 answers.
								if (loadSuccess0) {
									loadSuccess0 = false;
									page0++;
									isRequest0 = true;
									request(0);
								}
							}

							@Override
							public void onRefresh() {
								
							}

						});
				
				viewList.get(0).setBackgroundColor(Color.WHITE);
			} else if(!loadSuccess0){
				// A failed first page is asked for again when the tab is shown, a failed next page
				// by the next load-more.
				loadSuccess0 = true;
				// Undoes the page0++ from onLoadMore, so the next load-more asks for the same
				// offset again.
				page0--;
				viewList.get(0).stopLoadMore();
			} else {
				isRequest0 = true;
			}
			break;
			
		// Cases 20 to 22 repeat case 19 for tabs 1 to 3, each with its own flags, page counter,
		// data list and adapter.
		case 20:
			SectionResponse scResponse2 = (SectionResponse) response.parsedResult;
			if (scResponse2 != null) {
				if(!loadSuccess1){
					loadSuccess1 = true;
					viewList.get(1).stopLoadMore();
				}
				newsdatalist1 = scResponse2.games;
				dataList1.addAll(newsdatalist1);
				viewList.get(1).setAdapter(mAdapter1);
				mAdapter1.notifyDataSetChanged();
				viewList.get(1).setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Uses the same offset of one between click position and dataList1
								// index as tab 0.
								String aid = dataList1.get(position - 1).aid;
								Intent intent = new Intent(
										MainStationActivity.this,
										MainStation_NewsActivity.class);
								intent.putExtra("aid", aid);
								startActivity(intent);
							}
						});
				viewList.get(1).setListViewListener(
						new LoadListener() {
							@Override
							public void onLoadMore() {
								if (loadSuccess1) {
									loadSuccess1 = false;
									page1++;
									isRequest1 = true;
									request(1);
								}
							}

							@Override
							public void onRefresh() {
								
							}

						});
				viewList.get(1).setBackgroundColor(Color.WHITE);
			} else if(!loadSuccess1){
				loadSuccess1 = true;
				// Rolls back the page1++ from the failed load-more, as page0-- does for tab 0.
				page1--;
				viewList.get(1).stopLoadMore();
			} else {
				isRequest1 = true;
			}
			break;
		case 21:
			SectionResponse scResponse3 = (SectionResponse) response.parsedResult;
			if (scResponse3 != null) {
				if(!loadSuccess2){
					loadSuccess2 = true;
					viewList.get(2).stopLoadMore();
				}
				newsdatalist2 = scResponse3.games;
				dataList2.addAll(newsdatalist2);
				viewList.get(2).setAdapter(mAdapter2);
				mAdapter2.notifyDataSetChanged();
				viewList.get(2).setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String aid = dataList2.get(position - 1).aid;
								Intent intent = new Intent(
										MainStationActivity.this,
										MainStation_NewsActivity.class);
								intent.putExtra("aid", aid);
								startActivity(intent);
							}
						});
				viewList.get(2).setListViewListener(
						new LoadListener() {
							@Override
							public void onLoadMore() {
								if (loadSuccess2) {
									loadSuccess2 = false;
									page2++;
									isRequest2 = true;
									request(2);
								}
							}

							@Override
							public void onRefresh() {
								
							}

						});
				viewList.get(2).setBackgroundColor(Color.WHITE);
			} else if(!loadSuccess2){
				loadSuccess2 = true;
				page2--;
				viewList.get(2).stopLoadMore();
			} else {
				isRequest2 = true;
			}
			break;
		case 22:
			SectionResponse scResponse4 = (SectionResponse) response.parsedResult;
			if (scResponse4 != null) {
				if(!loadSuccess3){
					loadSuccess3 = true;
					viewList.get(3).stopLoadMore();
				}
				newsdatalist3 = scResponse4.games;
				dataList3.addAll(newsdatalist3);
				viewList.get(3).setAdapter(mAdapter3);
				mAdapter3.notifyDataSetChanged();
				viewList.get(3).setOnItemClickListener(
						new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								String aid = dataList3.get(position - 1).aid;
								Intent intent = new Intent(
										MainStationActivity.this,
										MainStation_NewsActivity.class);
								intent.putExtra("aid", aid);
								startActivity(intent);
							}
						});
				viewList.get(3).setListViewListener(
						new LoadListener() {
							@Override
							public void onLoadMore() {
								if (loadSuccess3) {
									loadSuccess3 = false;
									page3++;
									isRequest3 = true;
									request(3);
								}
							}

							@Override
							public void onRefresh() {
								
							}

						});
				viewList.get(3).setBackgroundColor(Color.WHITE);
			} else if(!loadSuccess3){
				loadSuccess3 = true;
				page3--;
				viewList.get(3).stopLoadMore();
			} else {
				isRequest3 = true;
			}
			break;
		}
	}
	/**
	 * Shows two entries per page, with page p showing entries 2p and 2p + 1. For example, five
	 * entries give 5 / 2 = 2 pages, so entries 0 to 3 are shown.
	 */
	class ViewPagerAdapter extends PagerAdapter {
		private List<GameEntry> topPicList;
		private LayoutInflater inflater;
		private List<View> viewList;
		private int num;
		private final MainStationActivity activity;
		public ViewPagerAdapter(MainStationActivity activity,List topPicList) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
			this.topPicList = topPicList;
			// Integer division, so an odd count leaves out the last entry, and an empty list gives
			// zero pages.
			num = topPicList.size() / 2;
			viewList = getViewList(num);// 初始化图片的个数
		}

		/**
		 * Inflates one layout per page up front. instantiateItem then reuses these views and does
		 * not inflate again.
		 */
		private List<View> getViewList(int num) {
			List<View> viewList = new ArrayList<View>();
			for (int i = 0; i < num; i++)
				viewList.add(inflater.inflate(R.layout.viewpage_image_layout,
						null));
			return viewList;
		}

		@Override
		public int getCount() {
			return this.num;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Loads the two images each time the page is instantiated. The placeholder is set again
		 * before each display because the activity's single imageLoader is shared.
		 */
		@Override
		public Object instantiateItem(View container, final int position) {
			View view = viewList.get(position);
			((ViewPager) container).addView(view);
			ImageView leftImage = (ImageView) view.findViewById(R.id.iv_viewpage_left);
			ImageView rightImage = (ImageView) view.findViewById(R.id.iv_viewpage_right);
			final GameEntry leftEntry = topPicList.get(position * 2);
			activity.imageLoader.setPlaceholder(R.drawable.page_background);
			activity.imageLoader.display(getApplicationContext(), leftEntry.gameIcon, leftImage);
			leftImage.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// When gameUrl equals "0", MainStation_NewsActivity opens with gameId as
					// "aid". Otherwise PlayDetailsActivity opens with gameUrl as "gameId". gameUrl
					// must not be null, since equals is called on it.
					if (leftEntry.gameUrl.equals("0")) {
						Intent intent = new Intent(MainStationActivity.this,
								MainStation_NewsActivity.class);
						intent.putExtra("aid", leftEntry.gameId);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MainStationActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", leftEntry.gameUrl);
						startActivity(intent);
					}
				}
			});
			final GameEntry rightEntry = topPicList.get(position * 2 + 1);
			activity.imageLoader.setPlaceholder(R.drawable.page_background);
			activity.imageLoader.display(getApplicationContext(), rightEntry.gameIcon, rightImage);
			rightImage.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Chooses the screen for the right entry by the same rule as the left one.
					if (rightEntry.gameUrl.equals("0")) {
						Intent intent = new Intent(MainStationActivity.this,
								MainStation_NewsActivity.class);
						intent.putExtra("aid", rightEntry.gameId);
						startActivity(intent);
					} else {
						Intent intent = new Intent(MainStationActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", rightEntry.gameUrl);
						startActivity(intent);
					}
				}
			});
			return view;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		/**
		 * Returning null keeps no adapter state across recreation, and restoreState is empty to
		 * match.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * The rows shown in each tab, built up across pages. Each MyAdapter keeps this same list
	 * object, and the click listeners read it too.
	 */
	List<Article> dataList0 = new ArrayList<Article>();
	List<Article> dataList1 = new ArrayList<Article>();
	List<Article> dataList2 = new ArrayList<Article>();
	List<Article> dataList3= new ArrayList<Article>();
	
	/**
	 * Field initializers run before onCreate, so the adapters exist from the start with empty
	 * lists. They only use activity.inflater and imageLoader inside getView, and those are set by
	 * the time rows are drawn.
	 */
	MyAdapter mAdapter0 = new MyAdapter(this,dataList0);
	MyAdapter mAdapter1  = new MyAdapter(this,dataList1);
	MyAdapter mAdapter2  = new MyAdapter(this,dataList2);
	MyAdapter mAdapter3  = new MyAdapter(this,dataList3);
	/**
	 * Reads the list it was given directly, with no copy of its own. Each item id is simply the
	 * row position.
	 */
	class MyAdapter extends BaseAdapter{
		private List<Article> newsdatalist;
		private final MainStationActivity activity;
		public MyAdapter(MainStationActivity activity,List newsdatalist){
			this.activity=activity;
			this.newsdatalist = newsdatalist;
		}
		@Override
		public int getCount() {
			return newsdatalist.size();
		}

		@Override
		public Object getItem(int position) {
			return newsdatalist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Article article =newsdatalist.get(position);
			// Positions 1, 2 and 3 use the header layout with only a title. Every other position
			// shows cover, title and summary. For ten rows, row 0 and rows 4 to 9 have images.
			if(position==1||position==2||position==3){
				convertView = activity.inflater.inflate(R.layout.item_main_station_header, null);
				TextView title=(TextView) convertView.findViewById(R.id.tv_item_main_station_header_title);
				title.setText(article.title);
			}else{
				convertView = activity.inflater.inflate(R.layout.mainstation_simple_list_item, null);
				ImageView cover=(ImageView) convertView.findViewById(R.id.iv_image_news);
				cover.setBackgroundResource(R.drawable.page_background);
				TextView title=(TextView) convertView.findViewById(R.id.tv_mainstation_title);
				TextView summary=(TextView) convertView.findViewById(R.id.tv_mainstation_article);
				cover.setTag(article.litpic);
				// The placeholder is set before every display because the carousel and all four
				// lists share this loader.
				activity.imageLoader.setPlaceholder(R.drawable.page_background);
				activity.imageLoader.display(getApplicationContext(), article.litpic,cover);

				title.setText(article.title);
				summary.setText(article.description);
			}
			return convertView;
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.station_main);
		// imageLoader must exist before init and before any list row or carousel image is drawn,
		// since they all call it.
		imageLoader = new ImageLoader();
		init();
		initTop();
		setListener();
		requestServer();
		// A TimerTask can be scheduled only once, so scheduling this same task again would throw
		// IllegalStateException.
		timer.schedule(task, 2000, 3000);
	}
	//Umeng 统计
		@Override
		public void onPause() {
			super.onPause();
			// The Umeng pause and resume calls are made in pairs, matching the activity's own
			// onPause and onResume.
			MobclickAgent.onPause(this);
		}
			
		@Override
		public void onResume() {
			super.onResume();
			MobclickAgent.onResume(this);
		}
	// The carousel timer runs until the activity is destroyed.
		@Override
		protected void onDestroy() {
			// Stops later ticks. A tick already running still finishes, because Timer.cancel does
			// not interrupt a task in progress.
			timer.cancel();
			super.onDestroy();
		}
	//按下返回键
		@Override
		public void onBackPressed() {
			// super is not called, so Back does not finish the activity here. DialogUtil shows its
			// exit hint instead.
			DialogUtil.showExitHint(this);
		}
}
