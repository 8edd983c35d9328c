/*
 * Shows four tabbed pages of game lists in a ViewPager, fetching each page's list over HTTP and
 * adding the results to that page's list view. Each page index from 0 to 3 is paired with request
 * id 60 to 63. Every request calls back into onResponse, which uses the id to pick the page's
 * adapter, spinner and failure view. Tab clicks, swipes and reload buttons all go through
 * requestById, and its per-page isRequest flags let each page's first load go out once unless it
 * fails. Pages 0 to 2 also fetch further batches of ten on load-more, guarded by the canLoadMore
 * flags and page counters that onResponse resets. init must fill the per-page lists before
 * MPagerAdapter and regListener use them, because both index into those lists.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.ChineseGame;
import com.braronia.model.TitleBean;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:汉化中心
 */
public class ChinesizeCenterActivity extends Activity implements ResponseListener {

	/**
	 * Each field holds only the latest batch that onResponse received, not the whole list; the
	 * accumulated list lives in the matching MyAdapter.
	 */
	private List<ChineseGame> recommendGames, newestGames, paiHangGames, zhuanTiGames;
	/**
	 * First-load gates for pages 0 to 3. requestById clears a flag when it sends that page's
	 * request, and only a failed first load sets it back, so going back to a loaded tab sends
	 * nothing.
	 */
	private boolean isRequest0 = true;
	private boolean isRequest1 = true;
	private boolean isRequest2 = true;
	private boolean isRequest3 = true;
	/**
	 * Together with the lists below, these are indexed by page number 0 to 3 and are filled in the
	 * same order by the loop in init.
	 */
	private List<PullListView> pullListViewList;
	/**
	 * Tab order matches ViewPager positions, which lets changeBtn and the tab click handlers use
	 * one index for both.
	 */
	private List<TextView> tvBtnList;
	ViewPager mViewPager;
	List<View> viewList;
	private List<ProgressBar> pbList;
	private List<RelativeLayout> netFailList;
	private List<Button> btnList;
	private LayoutInflater inflater;
	private List<TitleBean> tbList;

	MyApplication mApplication;
	
	/**
	 * Load-more gates for pages 0 to 2; page 3 has none because no load-more listener is
	 * registered for it.
	 */
	boolean canLoadMoreRecommend = true;
	boolean canLoadMoreNewest = true;
	boolean canLoadMorePaiHang = true;
	
	/**
	 * Number of extra batches requested per page; the load-more handlers multiply it by 10 to get
	 * the offset.
	 */
	int recommendPage = 0;
	int newestPage = 0;
	int paiHangPage = 0;
	
	/**
	 * These are created by field initialization before onCreate runs; they touch
	 * activity.imageLoader only in getView, and by then onCreate has set it.
	 */
	MyAdapter recommendAdapter = new MyAdapter(this);
	MyAdapter newestAdapter = new MyAdapter(this);
	MyAdapter paiHangAdapter = new MyAdapter(this);
	MyAdapter zhuanTiAdapter = new MyAdapter(this);
	
	ImageLoader imageLoader;

	/**
	 * Gives the tab at number the pressed background and every other tab the normal one; a number
	 * outside the list leaves all tabs normal.
	 */
	final void changeBtn(int number) {
		int size = tvBtnList.size();
		for (int i = 0; i < size; i++) {
			TextView tv = tvBtnList.get(i);
			if (i == number) {
				tv.setBackgroundResource(R.drawable.tab_bg_press);
			} else {
				tv.setBackgroundResource(R.drawable.tab_bg_normal);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chinesize_center);

		// The adapter's download button uses the download service of this application object.
		mApplication = (MyApplication) getApplication();
		// Must exist before any row is drawn, since MyAdapter.getView calls it for every icon.
		imageLoader = new ImageLoader();
		
		init();
	}

	private void init() {

		inflater = getLayoutInflater();

		tvBtnList = new ArrayList<TextView>();

		mViewPager = (ViewPager) this.findViewById(R.id.mRatingViewpager);
		pullListViewList = new ArrayList<PullListView>();
		viewList = new ArrayList<View>();
		pbList = new ArrayList<ProgressBar>();
		netFailList = new ArrayList<RelativeLayout>();
		btnList = new ArrayList<Button>();

		TextView recommendTab = (TextView) this.findViewById(R.id.mRatingTvRecommend);
		TextView newestTab = (TextView) this.findViewById(R.id.mRatingTvNewest);
		TextView paiHangTab = (TextView) this.findViewById(R.id.mRatingTvPaiHang);
		TextView zhuanTiTab = (TextView) this.findViewById(R.id.mRatingTvZhuanTi);

		tvBtnList.add(recommendTab);
		tvBtnList.add(newestTab);
		tvBtnList.add(paiHangTab);
		tvBtnList.add(zhuanTiTab);
		
		TextView tvTitle=(TextView) this.findViewById(R.id.tv_navigation_title);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("汉化中心");
		
		ImageView btnBack=(ImageView) this.findViewById(R.id.btn_navigation_back);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ChinesizeCenterActivity.this.finish();
			}
		});

		// Inflates the same layout four times; each page's spinner, failure view, reload button
		// and list go into their lists at the same index, so index i lines up with request id
		// 60+i.
		for (int i = 0; i < 4; i++) {
			View page = inflater.inflate(R.layout.viewpager_item, null);
			ProgressBar progressBar = (ProgressBar) page.findViewById(R.id.mRatingProBar);
			pbList.add(progressBar);
			RelativeLayout netFail = (RelativeLayout) page
					.findViewById(R.id.rlRatingNetFail);
			netFailList.add(netFail);
			Button reloadButton = (Button) page.findViewById(R.id.btnRatingNetReload);
			btnList.add(reloadButton);
			PullListView listView = (PullListView) page.findViewById(R.id.lvRaBasic);
			// Only load-more is enabled, so the empty onRefresh handlers below are never needed.
			listView.setPullRefreshEnabled(false);
			listView.setDivider(null);
			listView.setFocusable(true);
			listView.setPullLoadEnabled(true);
			pullListViewList.add(listView);

			viewList.add(page);
		}
		// The pager adapter is set after viewList is filled, because getCount reads its size. The
		// page-change listener is only registered later in regListener, so the first page's load
		// is started here directly.
		mViewPager.setAdapter(new MPagerAdapter(this));
		requestById(0);

		regListener();

	}

	private void regListener() {

		// A reload button can refetch only because the failure branch of onResponse set that
		// page's isRequest flag back to true.
		btnList.get(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestById(0);
			}
		});

		btnList.get(1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestById(1);
			}
		});

		btnList.get(2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestById(2);
			}
		});

		btnList.get(3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				requestById(3);
			}
		});

		// A swipe updates the tab highlight and starts the new page's first load if it has not
		// already been sent.
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeBtn(position);
				requestById(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		// Switching page fires onPageSelected, which also calls requestById. Whichever of the two
		// calls runs first sends the request, and the other finds the flag already cleared.
		tvBtnList.get(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(0, true);
				requestById(0);
			}
		});

		tvBtnList.get(1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(1, true);
				requestById(1);
			}
		});

		tvBtnList.get(2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(2, true);
				requestById(2);
			}
		});

		tvBtnList.get(3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mViewPager.setCurrentItem(3, true);
				requestById(3);
			}
		});

		pullListViewList.get(0).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// canLoadMoreRecommend is cleared before the request and set again by the response with
				// id 60; a failed one also takes recommendPage back. This keeps scrolling from firing
				// overlapping load-more requests.
				if (canLoadMoreRecommend) 
				{
					canLoadMoreRecommend = false;
					recommendPage++;
					HttpRequestTask request = new HttpRequestTask();
					request.setRequestId(60);
					request.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					// The first load sends no limit, so page 1 here asks for offset 10, count 10
					// (recommendPage*10 = 10), and page 2 for offset 20. Results arrive under request id
					// 60 and are appended to the same adapter.
					request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&flag=c&limit="+recommendPage*10+",10");
				}
			}
		});

		// The row position is shifted down by one before indexing the adapter's list, so tapping
		// list position 3 opens the game at index 2. The game goes to PlayDetailsActivity both as
		// its dtid and as the whole object.
		pullListViewList.get(0).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MobclickAgent.onEvent(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame game = recommendAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", game.getDtid());
						intent.putExtra("chinesizeGame", game);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		// Works like page 0's load-more, but uses request id 61 and newestPage, and leaves out the
		// flag parameter.
		pullListViewList.get(1).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				if (canLoadMoreNewest) 
				{
					canLoadMoreNewest = false;
					newestPage++;
					HttpRequestTask request = new HttpRequestTask();
					request.setRequestId(61);
					request.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&limit="+newestPage*10+",10");
				}
			}

		});

		pullListViewList.get(1).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MobclickAgent.onEvent(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame game = newestAdapter.getList()
								.get(position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", game.getDtid());
						intent.putExtra("chinesizeGame", game);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		// Works like page 0's load-more, but uses request id 62, paiHangPage and order=click.
		pullListViewList.get(2).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				if (canLoadMorePaiHang) 
				{
					canLoadMorePaiHang = false;
					paiHangPage++;
					HttpRequestTask request = new HttpRequestTask();
					request.setRequestId(62);
					request.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&order=click&limit="+paiHangPage*10+",10");
				}
			}

		});

		pullListViewList.get(2).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MobclickAgent.onEvent(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame game = paiHangAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", game.getDtid());
						intent.putExtra("chinesizeGame", game);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		// Page 3 gets only an item click handler, so its list is filled once by requestById and
		// never extended.
		pullListViewList.get(3).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						MobclickAgent.onEvent(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame game = zhuanTiAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", game.getDtid());
						intent.putExtra("chinesizeGame", game);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});
	}

	/**
	 * Hides the failure view first, so a reload click clears it even before the response arrives.
	 * For example, which=2 with isRequest2 true shows the spinner, clears the flag and sends
	 * request 62. A second call with which=2 only hides the failure view. which is a page index
	 * from 0 to 3.
	 */
	final void requestById(int which) {
		hideNetFail(which);
		switch (which) {
		case 0:
			if (isRequest0) {
				showPb(0);
				isRequest0 = false;
				HttpRequestTask request=new HttpRequestTask();
				request.setRequestId(60);
				request.setCallback(this, this);
				
				request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&flag=c");
			}
			break;
		case 1:
			if (isRequest1) {
				showPb(1);
				isRequest1 = false;
				HttpRequestTask request=new HttpRequestTask();
				request.setRequestId(61);
				request.setCallback(this, this);
				
				request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F");
			}
			break;
		case 2:
			if (isRequest2) {
				showPb(2);
				isRequest2 = false;
				HttpRequestTask request=new HttpRequestTask();
				request.setRequestId(62);
				request.setCallback(this, this);
				
				request.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&order=click");
			}
			break;
		case 3:
			if (isRequest3) {
				showPb(3);
				isRequest3 = false;
				HttpRequestTask request=new HttpRequestTask();
				request.setRequestId(63);
				request.setCallback(this, this);
				request.execute("http://api.portal.example/shouji/?type=zt&class=hhzt");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * A statusCode of 0 counts as success. It appends the batch, attaches the adapter and
	 * re-enables load-more. On failure, a cleared canLoadMore flag means a load-more was in
	 * flight, so the list is kept and the page counter is rolled back. Otherwise the first load
	 * failed, so the failure view is shown and requestById may send it again.
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		switch (requestId) {
		case 60:
			hidePb(0);
			// Trace: the first load returns 10 games and the adapter holds 10. Load-more sets
			// recommendPage to 1 and clears the flag. If that request fails, the middle branch
			// sets recommendPage back to 0 and sets the flag again, so the next scroll asks for
			// offset 10 once more.
			if (data.statusCode == 0)
			{
				hideNetFail(0);
				pullListViewList.get(0).stopLoadMore();
				// Unchecked cast; for ids 60 to 63 the response data is used as a list of
				// ChineseGame.
				recommendGames = (List<ChineseGame>) data.data;
				canLoadMoreRecommend = true;
				// An empty or null batch leaves the adapter as it is but load-more still works.
				// recommendPage keeps its increment, so after an empty page 1 the next load-more
				// asks for offset 20.
				if (recommendGames!=null&&recommendGames.size()>0)
				{
					recommendAdapter.addList(recommendGames);
					// The adapter is set again on every successful batch; the first success is
					// what attaches it to the list.
					pullListViewList.get(0).setAdapter(
							recommendAdapter);
					recommendAdapter.notifyDataSetChanged();
				}
			} else if (!canLoadMoreRecommend) {
				pullListViewList.get(0).stopLoadMore();
				canLoadMoreRecommend = true;
				recommendPage--;
			} else {
				showNetFail(0);
				isRequest0 = true;
			}
			break;
		case 61:
			hidePb(1);
			if (data.statusCode == 0) {
				hideNetFail(1);
				pullListViewList.get(1).stopLoadMore();
				newestGames = (List<ChineseGame>) data.data;
				canLoadMoreNewest = true;
				if (newestGames!=null&&newestGames.size()>0)
				{
					newestAdapter.addList(newestGames);
					pullListViewList.get(1).setAdapter(
							newestAdapter);
					newestAdapter.notifyDataSetChanged();
				}

			} else if (!canLoadMoreNewest) {
				pullListViewList.get(1).stopLoadMore();
				canLoadMoreNewest = true;
				newestPage--;
			} else {
				showNetFail(1);
				isRequest1 = true;
			}
			break;
		case 62:
			hidePb(2);
			if (data.statusCode == 0) {
				hideNetFail(2);
				pullListViewList.get(2).stopLoadMore();
				paiHangGames = (List<ChineseGame>) data.data;
				canLoadMorePaiHang = true;
				if (paiHangGames!=null&&paiHangGames.size()>0)
				{
					paiHangAdapter.addList(paiHangGames);
					pullListViewList.get(2).setAdapter(
							paiHangAdapter);
					paiHangAdapter.notifyDataSetChanged();
				}
			} else if (!canLoadMorePaiHang) {
				pullListViewList.get(2).stopLoadMore();
				canLoadMorePaiHang = true;
				paiHangPage--;
			} else {
				showNetFail(2);
				isRequest2 = true;
			}
			break;
		// Page 3 has no load-more flag, so any failed response for id 63 shows the failure view
		// and lets requestById send it again.
		case 63:
			hidePb(3);
			if (data.statusCode == 0) {
				hideNetFail(3);
				pullListViewList.get(3).stopLoadMore();
				zhuanTiGames = (List<ChineseGame>) data.data;
				if (zhuanTiGames!=null&&zhuanTiGames.size()>0)
				{
					zhuanTiAdapter.addList(zhuanTiGames);
					pullListViewList.get(3).setAdapter(
							zhuanTiAdapter);
					zhuanTiAdapter.notifyDataSetChanged();
				}
			} else {
				showNetFail(3);
				isRequest3 = true;
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * These four helpers index netFailList and pbList by page number, so they only accept 0 to 3.
	 */
	public void hideNetFail(int which) {
		netFailList.get(which).setVisibility(View.GONE);
	}

	public void hidePb(int which) {
		pbList.get(which).setVisibility(View.GONE);
	}

	public void showNetFail(int which) {
		netFailList.get(which).setVisibility(View.VISIBLE);
	}

	public void showPb(int which) {
		pbList.get(which).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		
		// Clears the image cache before the activity is torn down. imageLoader is null only if
		// onCreate did not reach its creation.
		if(imageLoader != null) {
			imageLoader.clearCache();
		}
		
		super.onDestroy();
	}
	
	/************************ List adapter **************************/
	static class MyAdapter extends BaseAdapter {
		ChinesizeCenterActivity activity;
		
		MyAdapter(ChinesizeCenterActivity activity) {
			super();
			this.activity = activity;
		}
		
		/**
		 * getList returns this same list, so the item click handlers index exactly the rows the
		 * adapter shows.
		 */
		private List<ChineseGame> cgList = new ArrayList<ChineseGame>();

		public void addList(List<ChineseGame> cgList) {
			this.cgList.addAll(cgList);
		}
		
		public List<ChineseGame> getList()
		{
			return cgList;
		}

		@Override
		public int getCount() {
			return cgList.size();
		}

		@Override
		public Object getItem(int index) {
			return cgList.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new row on every call and ignores convertView, then fills it from the game at
		 * position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			final ChineseGame game=cgList.get(position);
			
			convertView=View.inflate(activity, R.layout.item_search_world, null);
			
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.ivRaIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvRaName);
			TextView tvSize = (TextView) convertView.findViewById(R.id.tvRaSize);
			TextView tvType = (TextView) convertView.findViewById(R.id.tvRaType);
			TextView tvStar = (TextView) convertView.findViewById(R.id.tvRaStar);
			LinearLayout llBtnClick = (LinearLayout) convertView.findViewById(R.id.llBtnClick);
			
			imgIcon.setTag(game.getAndroidIcon());
			// The placeholder is set on the shared loader before every display call, so all rows
			// use the launcher icon until their image is shown.
			activity.imageLoader.setPlaceholder(R.drawable.ic_launcher);
			activity.imageLoader.display(activity.getApplicationContext(), game.getAndroidIcon(), imgIcon);

			tvName.setText(game.getTitle());
			String strSize = game.getAndroidSize();
			// A size equal to the string "null" leaves the size text unset. Any other value goes
			// through Integer.parseInt, which throws NumberFormatException if it is not a whole
			// number.
			if (!strSize.equals("null")) {
				strSize = AppUtils.formatSize(Integer.parseInt(strSize));
				tvSize.setText("大小:" + strSize);
			}
			tvType.setText("类型:" + game.getGametype());
			tvStar.setText(game.getStar() + "分");

			// The click handler captures this row's game, so the download starts for the row that
			// was tapped, using the application's download service.
			llBtnClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.downloadEntry(activity.getApplicationContext(), game, activity.mApplication.getDlService());
				}
			});
			
			return convertView;
		}
	}
	
	/************************ ViewPager adapter **************************/
	static class MPagerAdapter extends PagerAdapter {

		ChinesizeCenterActivity activity;
		
		MPagerAdapter(ChinesizeCenterActivity activity) {
			super();
			this.activity = activity;
		}
		
		@Override  
		public void destroyItem(View container, int position, Object object) {  
			activity.mViewPager.removeView((View)object);
		}    
		
		@Override
		public int getCount() {
			return activity.viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View page = activity.viewList.get(position);
			((ViewPager) container).addView(page);
			return page;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}
}
