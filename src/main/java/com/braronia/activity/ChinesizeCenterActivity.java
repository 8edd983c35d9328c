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
import com.umeng.a.a_2;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:汉化中心
 */
public class ChinesizeCenterActivity extends Activity implements ResponseListener {

	private List<ChineseGame> cgList, cgList1, cgList2, cgList3;
	private boolean isRequest0 = true;
	private boolean isRequest1 = true;
	private boolean isRequest2 = true;
	private boolean isRequest3 = true;
	private List<PullListView> pullListViewList;
	private List<TextView> tvBtnList;
	ViewPager mViewPager;
	List<View> viewList;
	private List<ProgressBar> pbList;
	private List<RelativeLayout> netFailList;
	private List<Button> btnList;
	private LayoutInflater inflater;
	private List<TitleBean> tbList;

	MyApplication mApplication;
	
	boolean canLoadMore1 = true;
	boolean canLoadMore2 = true;
	boolean canLoadMore3 = true;
	
	int page1 = 0;
	int page2 = 0;
	int page3 = 0;
	
	MyAdapter recommendAdapter = new MyAdapter(this);
	MyAdapter newestAdapter = new MyAdapter(this);
	MyAdapter paiHangAdapter = new MyAdapter(this);
	MyAdapter zhuanTiAdapter = new MyAdapter(this);
	
	ImageLoader img_load;

	/**
	 * Highlights the tab label at index number and resets all others. An out-of-range number
	 * leaves every label normal.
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

		mApplication = (MyApplication) getApplication();
		img_load = new ImageLoader();
		
		init1();
	}

	private void init1() {

		inflater = getLayoutInflater();

		tvBtnList = new ArrayList<TextView>();

		mViewPager = (ViewPager) this.findViewById(R.id.mRatingViewpager);
		pullListViewList = new ArrayList<PullListView>();
		viewList = new ArrayList<View>();
		pbList = new ArrayList<ProgressBar>();
		netFailList = new ArrayList<RelativeLayout>();
		btnList = new ArrayList<Button>();

		TextView tv1 = (TextView) this.findViewById(R.id.mRatingTvRecommend);
		TextView tv2 = (TextView) this.findViewById(R.id.mRatingTvNewest);
		TextView tv3 = (TextView) this.findViewById(R.id.mRatingTvPaiHang);
		TextView tv4 = (TextView) this.findViewById(R.id.mRatingTvZhuanTi);

		tvBtnList.add(tv1);
		tvBtnList.add(tv2);
		tvBtnList.add(tv3);
		tvBtnList.add(tv4);
		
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

		// Builds the four tab pages once. The progress bars, failure panels, retry buttons and
		// list views are stored at the same index as their page, and every per-tab list is indexed
		// by that tab number.
		for (int i = 0; i < 4; i++) {
			View v = inflater.inflate(R.layout.viewpager_item, null);
			ProgressBar pb = (ProgressBar) v.findViewById(R.id.mRatingProBar);
			pbList.add(pb);
			RelativeLayout rItem = (RelativeLayout) v
					.findViewById(R.id.rlRatingNetFail);
			netFailList.add(rItem);
			Button btn = (Button) v.findViewById(R.id.btnRatingNetReload);
			btnList.add(btn);
			PullListView pllv = (PullListView) v.findViewById(R.id.lvRaBasic);
			pllv.setPullRefreshEnabled(false);
			pllv.setDivider(null);
			pllv.setFocusable(true);
			pllv.setPullLoadEnabled(true);
			pullListViewList.add(pllv);

			viewList.add(v);
		}
		MPagerAdapter pAdapter = new MPagerAdapter(this);
		mViewPager.setAdapter(pAdapter);
		// Only tab 0 is loaded here. Other tabs load on first selection, because onPageSelected
		// does not fire for the initial page.
		reqeustById(0);

		regListener();

	}

	private void regListener() {

		btnList.get(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqeustById(0);
			}
		});

		btnList.get(1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqeustById(1);
			}
		});

		btnList.get(2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqeustById(2);
			}
		});

		btnList.get(3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reqeustById(3);
			}
		});

		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				changeBtn(arg0);
				reqeustById(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

		tvBtnList.get(0).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switching pages also fires onPageSelected, which requests again. The extra call
				// is a no-op once the flag is cleared, and it still loads when the page is already
				// current and no page change fires.
				mViewPager.setCurrentItem(0, true);
				reqeustById(0);
			}
		});

		tvBtnList.get(1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mViewPager.setCurrentItem(1, true);
				reqeustById(1);
			}
		});

		tvBtnList.get(2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mViewPager.setCurrentItem(2, true);
				reqeustById(2);
			}
		});

		tvBtnList.get(3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mViewPager.setCurrentItem(3, true);
				reqeustById(3);
			}
		});

		pullListViewList.get(0).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// canLoadMore1 is cleared before the request and set again by the response with
				// id 60; a failed one also takes page1 back. This keeps scrolling from firing
				// overlapping load-more requests.
				if (canLoadMore1) 
				{
					canLoadMore1 = false;
					page1++;
					HttpRequestTask hrt = new HttpRequestTask();
					hrt.setRequestId(60);
					hrt.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					// The first load sends no limit, so page 1 here asks for offset 10, count 10
					// (page1*10 = 10), and page 2 for offset 20. Results arrive under request id
					// 60 and are appended to the same adapter.
					hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&flag=c&limit="+page1*10+",10");
				}
			}
		});

		pullListViewList.get(0).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						a_2.a(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						// Item positions are one higher than adapter indexes: position 1 maps to
						// index 0 of the adapter list.
						ChineseGame tg = recommendAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", tg.getDtid());
						intent.putExtra("chinesizeGame", tg);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		pullListViewList.get(1).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				if (canLoadMore2) 
				{
					canLoadMore2 = false;
					page2++;
					HttpRequestTask hrt = new HttpRequestTask();
					hrt.setRequestId(61);
					hrt.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&limit="+page2*10+",10");
				}
			}

		});

		pullListViewList.get(1).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						a_2.a(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame tg = newestAdapter.getList()
								.get(position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", tg.getDtid());
						intent.putExtra("chinesizeGame", tg);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		pullListViewList.get(2).setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}
			
			@Override
			public void onLoadMore() {
				if (canLoadMore3) 
				{
					canLoadMore3 = false;
					page3++;
					HttpRequestTask hrt = new HttpRequestTask();
					hrt.setRequestId(62);
					hrt.setCallback(ChinesizeCenterActivity.this, ChinesizeCenterActivity.this);
					hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&order=click&limit="+page3*10+",10");
				}
			}

		});

		pullListViewList.get(2).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						a_2.a(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame tg = paiHangAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", tg.getDtid());
						intent.putExtra("chinesizeGame", tg);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});

		pullListViewList.get(3).setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						a_2.a(ChinesizeCenterActivity.this, "HanHuaZX_Item_Click");
						ChineseGame tg = zhuanTiAdapter.getList().get(
								position - 1);
						Intent intent = new Intent(ChinesizeCenterActivity.this,
								PlayDetailsActivity.class);
						intent.putExtra("gameId", tg.getDtid());
						intent.putExtra("chinesizeGame", tg);
						ChinesizeCenterActivity.this.startActivity(intent);
					}
				});
	}

	/**
	 * Entry point for loading a tab's first page; which must be 0..3 or hideNetFail throws. Each
	 * isRequestN flag lets the request run only once, so tab clicks, page swipes and retry buttons
	 * may all call this freely. The flag goes back to true only when that request fails, which
	 * lets the retry button or a revisit send it again.
	 */
	final void reqeustById(int which) {
		hideNetFail(which);
		switch (which) {
		case 0:
			if (isRequest0) {
				showPb(0);
				isRequest0 = false;
				HttpRequestTask hrt=new HttpRequestTask();
				hrt.setRequestId(60);
				hrt.setCallback(this, this);
				
				hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&flag=c");
			}
			break;
		case 1:
			if (isRequest1) {
				showPb(1);
				isRequest1 = false;
				HttpRequestTask hrt=new HttpRequestTask();
				hrt.setRequestId(61);
				hrt.setCallback(this, this);
				
				hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F");
			}
			break;
		case 2:
			if (isRequest2) {
				showPb(2);
				isRequest2 = false;
				HttpRequestTask hrt=new HttpRequestTask();
				hrt.setRequestId(62);
				hrt.setCallback(this, this);
				
				hrt.execute("http://api.portal.example/shouji/?gametype=%E6%B1%89%E5%8C%96%E6%B8%B8%E6%88%8F&order=click");
			}
			break;
		case 3:
			if (isRequest3) {
				showPb(3);
				isRequest3 = false;
				HttpRequestTask hrt=new HttpRequestTask();
				hrt.setRequestId(63);
				hrt.setCallback(this, this);
				hrt.execute("http://api.portal.example/shouji/?type=zt&class=hhzt");
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Request ids 60 to 63 map to tabs 0 to 3. The load-more requests reuse the same ids, so first
	 * pages and later pages share one branch.
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		switch (requestId) {
		case 60:
			// The progress bar is hidden whether the request succeeded or failed.
			hidePb(0);
			if (data.statusCode == 0)
			{
				hideNetFail(0);
				pullListViewList.get(0).stopLoadMore();
				cgList = (List<ChineseGame>) data.data;
				canLoadMore1 = true;
				// A successful but null or empty result leaves the adapter untouched. Load more is
				// still re-enabled.
				if (cgList!=null&&cgList.size()>0)
				{
					recommendAdapter.addList(cgList);
					// setAdapter runs on every non-empty response. The adapter keeps everything
					// added so far, so the list shows both old and newly appended items.
					pullListViewList.get(0).setAdapter(
							recommendAdapter);
					recommendAdapter.notifyDataSetChanged();
				}
			} else if (!canLoadMore1) {
				pullListViewList.get(0).stopLoadMore();
				canLoadMore1 = true;
				page1--;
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
				cgList1 = (List<ChineseGame>) data.data;
				canLoadMore2 = true;
				if (cgList1!=null&&cgList1.size()>0)
				{
					newestAdapter.addList(cgList1);
					pullListViewList.get(1).setAdapter(
							newestAdapter);
					newestAdapter.notifyDataSetChanged();
				}

			} else if (!canLoadMore2) {
				pullListViewList.get(1).stopLoadMore();
				canLoadMore2 = true;
				page2--;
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
				cgList2 = (List<ChineseGame>) data.data;
				canLoadMore3 = true;
				if (cgList2!=null&&cgList2.size()>0)
				{
					paiHangAdapter.addList(cgList2);
					pullListViewList.get(2).setAdapter(
							paiHangAdapter);
					paiHangAdapter.notifyDataSetChanged();
				}
			} else if (!canLoadMore3) {
				pullListViewList.get(2).stopLoadMore();
				canLoadMore3 = true;
				page3--;
			} else {
				showNetFail(2);
				isRequest2 = true;
			}
			break;
		case 63:
			hidePb(3);
			if (data.statusCode == 0) {
				hideNetFail(3);
				pullListViewList.get(3).stopLoadMore();
				cgList3 = (List<ChineseGame>) data.data;
				// Tab 3 has no load-more listener, so no canLoadMore flag is touched here.
				if (cgList3!=null&&cgList3.size()>0)
				{
					zhuanTiAdapter.addList(cgList3);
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
		
		// Clears the image cache before the activity is torn down. img_load is null only if
		// onCreate did not reach its creation.
		if(img_load != null) {
			img_load.clearCache();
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
		
		private List<ChineseGame> cgList = new ArrayList<ChineseGame>();

		/**
		 * Appends without clearing, so the list grows with every page received.
		 */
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// A new row is inflated on every call and convertView is never reused. Because of
			// that, a row whose size is the literal "null" keeps the layout's default size text.
			final ChineseGame tg=cgList.get(position);
			
			convertView=View.inflate(activity, R.layout.item_search_world, null);
			
			ImageView imgIcon = (ImageView) convertView.findViewById(R.id.ivRaIcon);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvRaName);
			TextView tvSize = (TextView) convertView.findViewById(R.id.tvRaSize);
			TextView tvType = (TextView) convertView.findViewById(R.id.tvRaType);
			TextView tvStar = (TextView) convertView.findViewById(R.id.tvRaStar);
			LinearLayout llBtnClick = (LinearLayout) convertView.findViewById(R.id.llBtnClick);
			
			// The icon URL is set as the view tag before display is called on that view.
			imgIcon.setTag(tg.getAndroidIcon());
			activity.img_load.setPlaceholder(R.drawable.ic_launcher);
			activity.img_load.display(activity.getApplicationContext(), tg.getAndroidIcon(), imgIcon);

			tvName.setText(tg.getTitle());
			String strSize = tg.getAndroidSize();
			if (!strSize.equals("null")) {
				strSize = AppUtils.formatSize(Integer.parseInt(strSize));
				tvSize.setText("大小:" + strSize);
			}
			tvType.setText("类型:" + tg.getGametype());
			tvStar.setText(tg.getStar() + "分");

			llBtnClick.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.downloadEntry(activity.getApplicationContext(), tg, activity.mApplication.getDlService());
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
			// Page views are created once and kept in viewList. Each must be removed from the
			// pager here before instantiateItem can add it again, because a view can only have one
			// parent.
			activity.mViewPager.removeView((View)object);
		}    
		
		@Override
		public int getCount() {
			return activity.viewList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = activity.viewList.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
