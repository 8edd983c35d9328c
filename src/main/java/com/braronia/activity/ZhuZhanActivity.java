/*
 * Drives a four-tab article screen: a ViewPager of pull-to-refresh lists, each with a banner pager
 * as its header, and four bottom guide buttons kept in step with the selected page. Every network
 * call is an HttpRequestTask that reports back to onResponse with an integer request id, which
 * picks both the tab and the kind of result: 38 to 41 for the first list load and load more, 42 to
 * 45 for banners, and 46 to 49 for refresh. Each tab's state is spread over parallel fields: an
 * adapter, a loadFinish flag, a pbList progress bar, a fail view and a time string. onResponse,
 * clickRequest and the load listeners all read and write that same state. onCreate must build the
 * views before it wires listeners or sends requests, and every other tab's data is fetched when
 * that tab is selected.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.adapter.ContainerViewpagerAdapter;
import com.braronia.adapter.PostListAdapter;
import com.braronia.adapter.TopViewpagerAdapter;
import com.braronia.model.Article;
import com.braronia.model.Category;
import com.braronia.model.CategoryResponse;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.SectionResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.ChildViewPager;
import com.braronia.ui.LoadListener;
import com.braronia.ui.MyImageView;
import com.braronia.ui.PullListView;
import com.braronia.util.DensityUtil;
import com.braronia.util.DialogUtil;
import com.braronia.util.LoadMorePanel;
import com.braronia.util.SearchBox;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen with four tabs held in one ViewPager: page 0 is the home list, 1 news, 2 pingce and
 * 3 gonglue. Each page index must match the guide button, the pbList entry and the clickRequest
 * case with the same number.
 */
public class ZhuZhanActivity extends Activity implements OnClickListener,
		ResponseListener {
	/**
	 * Set in onCreate before initContentViews, which uses it to inflate every page.
	 */
	private LayoutInflater inflater;
	private int index = 0;

	/**
	 * Bottom tab buttons. The pressed background marks the current tab, and clearAllGuideButtons
	 * resets all four to the selector background before one is pressed again.
	 */
	Button bt_guide0, bt_guide1, bt_guide2, bt_guide3;

	/**
	 * Outer pager. Its adapter receives containerViews in the order home, news, pingce, gonglue,
	 * so a page position equals the tab index used by pbList, clickRequest and the guide buttons.
	 */
	private ViewPager ll_container;
	/**
	 * Filled by initContentViews with the four page roots, in tab order.
	 */
	private List<View> containerViews;

	// 首页内容
	private View mHometop;
	/**
	 * Banner pager inside mHometop. It gets an adapter and its dot indicator only when a request
	 * 42 response succeeds with a parsed result.
	 */
	private ChildViewPager home_pager;
	/**
	 * Home list. mHometop is added as its header, and its refresh and load-more gestures reach the
	 * LoadListener installed in setListener.
	 */
	private PullListView home_lv;
	/**
	 * Holds the home posts. Its getCount sets the offset in the load-more limit parameter, and
	 * item clicks index into its getPosts list.
	 */
	PostListAdapter homeAdapter;
	private ListView mListview;
	/**
	 * Three placeholder banner images created by prepareData, one array per tab.
	 */
	private MyImageView[] mhomeImageViews;

	// 新闻内容
	private View mXinwentop;
	private ChildViewPager xinwen_pager;
	private PullListView xinwen_lv;
	PostListAdapter newsAdapter;
	private MyImageView[] mnewsImageViews;

	// 评测内容
	private View mPingcetop;
	private ChildViewPager pingce_pager;
	private PullListView pingce_lv;
	PostListAdapter pingceAdapter;
	private MyImageView[] mpingceImageViews;

	// 攻略内容
	private View mGongluetop;
	private ChildViewPager gonglue_pager;
	private PullListView gonglue_lv;
	PostListAdapter gonglueAdapter;
	private MyImageView[] mgonglueImageViews;

	// 各页是否已加载完成
	private boolean loadFinish1 = false;
	/**
	 * Flags 1 to 4 follow tab indexes 0 to 3. Each turns true after the first status 0 list
	 * response that has a parsed result. From then on, failures for that tab only show a toast,
	 * and clickRequest stops refetching the tab.
	 */
	private boolean loadFinish2 = false;
	private boolean loadFinish3 = false;
	private boolean loadFinish4 = false;

	// 保存各页的progressbar
	private List<ProgressBar> pbList = new ArrayList<ProgressBar>();
	private ArrayList<Category> topadlist = null;

	/**
	 * Opens ManagerActivity. The flow image next to it is visible only while
	 * DownloadDatabase.downloadCount is above zero, which initDown checks once and onResume checks
	 * again.
	 */
	private Button downmanager = null;
	private ImageView flow = null;

	/**
	 * Each of these four holds the all_list_view container returned by addFailView, not the panel
	 * inside it, so changing its visibility shows or hides the whole container.
	 */
	private View homeFail;
	private View newsFailView;
	private View strategyFailView;
	private View pingceFailView;

	/**
	 * Each holds the time field of the latest list response for its tab. It is sent as begindate
	 * on refresh and as enddata on load more. Until a response sets it, the string concatenation
	 * appends the text null.
	 */
	String timeSY;
	String timeXW;
	String timePC;
	String timeGL;

	int homePage = 0;
	int newsPage = 0;
	int pingcePage = 0;
	int gongluePage = 0;

	/**
	 * Looks up the download button and its flow marker, sets the marker from the current download
	 * count and wires the button to ManagerActivity.
	 */
	private void initDown() {
		downmanager = (Button) findViewById(R.id.btn_downmanager);
		flow = (ImageView) findViewById(R.id.flow);
		// The returned instance is discarded. The call only runs before the static downloadCount
		// field is read.
		DownloadDatabase.getInstance();
		// Any count above zero shows the marker: a count of 1 shows it and a count of 0 hides it.
		if (DownloadDatabase.downloadCount > 0) {
			flow.setVisibility(View.VISIBLE);
		} else {
			flow.setVisibility(View.GONE);
		}

		downmanager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(ZhuZhanActivity.this, ManagerActivity.class);
				startActivity(intent);

			}
		});
	}

	/**
	 * Makes the about icon open AboutWebView.
	 */
	private void initTop() {
		ImageView imageView = (ImageView) findViewById(R.id.braronia_about);
		findViewById(R.id.top_title);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(ZhuZhanActivity.this, AboutWebView.class);
				startActivity(intent);

			}
		});

	}

	// 返回父类View，子类再查找需要的控件
	private View addFailView(View content, int requestId, String url) {
		// Finds the list container inside one page's inflated layout, and adds a LoadMorePanel
		// view sized to match the parent.
		RelativeLayout allListView = (RelativeLayout) content
				.findViewById(R.id.all_list_view);

		// The panel is given the same request id and address as that tab's first list load, and
		// this activity as its listener.
		LoadMorePanel loadMorePanel = new LoadMorePanel(this);
		loadMorePanel.setRequest(requestId, url); // 设置请求
		loadMorePanel.setListener(this);
		View loadMoreView = loadMorePanel.getView();
		loadMoreView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		allListView.addView(loadMoreView);

		// Callers keep this container as the tab's fail view, so onResponse toggles the container
		// rather than the panel.
		return allListView;
	}

	/**
	 * 请求状态码为：0 成功，-1、-2、-3 为请求失败
	 */
	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		// Only the ids listed below are handled; any other request id is ignored.
		switch (requestId) {
		// Home banner. On success the pager gets a new TopViewpagerAdapter built from the
		// categories, and one dot is built per category. For 3 categories, three dots of 10 by 3
		// dp with a 2 dp left margin are added, and only the first is selected.
		case 42:
			if (response.statusCode == 0) {
				if (response.parsedResult != null) {
					CategoryResponse result = (CategoryResponse) response.parsedResult;
					ArrayList<Category> list = result.categories;
					home_pager.setAdapter(new TopViewpagerAdapter(this,
							list));
					int size = list.size();
					final List<View> dots = new ArrayList<View>();
					final LinearLayout layout = (LinearLayout) mHometop
							.findViewById(R.id.ll_point_group_top);
					// An empty list adds no dots.
					for (int i = 0; i < size; i++) {
						// With a single category the loop ends on its first pass, so a lone banner
						// gets no indicator.
						if (size == 1) {
							break;
						}
						View view = new View(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DensityUtil.dpToPx(this, 10),
								DensityUtil.dpToPx(this, 3));
						layoutParams.setMargins(DensityUtil.dpToPx(this, 2), 0,
								0, 0);
						view.setLayoutParams(layoutParams);
						// Dot 0 starts selected because the pager opens on page 0.
						if (i == 0) {
							view.setBackgroundResource(R.drawable.shape_point_selector);
						} else {
							view.setBackgroundResource(R.drawable.shape_point_normal);
						}
						dots.add(view);
						layout.addView(view);
					}
					// The listener captures dots, so dot i always refers to banner page i of
					// this response.
					home_pager.setOnPageChangeListener(new OnPageChangeListener() {
						// Starts at 0 to match the dot that was selected when the dots were built.
						int oldPosition = 0;

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {
							
							// Deselect the previous dot before selecting the new one. When
							// position equals oldPosition the second call leaves it selected.
							dots.get(oldPosition).setBackgroundResource(R.drawable.shape_point_normal);
							dots.get(position).setBackgroundResource(R.drawable.shape_point_selector);
							// The group is rebuilt from dots in the same order, so the dot
							// order still matches the page order.
							layout.removeAllViews();
							for (View v : dots) {
								layout.addView(v);
							}
							// Remembered so that the next selection knows which dot to reset.
							// Moving from page 0 to page 2 resets dot 0 and selects dot 2.
							oldPosition = position;
						}
					});
				}
			}
			break;
		// News banner. The steps are the same as for 42, but they use xinwen_pager and the dot
		// group inside mXinwentop.
		case 43:
			if (response.statusCode == 0) {
				if (response.parsedResult != null) {
					CategoryResponse result = (CategoryResponse) response.parsedResult;
					ArrayList<Category> list = result.categories;
					xinwen_pager.setAdapter(new TopViewpagerAdapter(this,
							list));
					int size = list.size();
					final List<View> dots = new ArrayList<View>();
					final LinearLayout layout = (LinearLayout) mXinwentop
							.findViewById(R.id.ll_point_group_top);
					for (int i = 0; i < size; i++) {
						if (size == 1) {
							break;
						}
						View view = new View(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DensityUtil.dpToPx(this, 10),
								DensityUtil.dpToPx(this, 3));
						layoutParams.setMargins(DensityUtil.dpToPx(this, 2), 0,
								0, 0);
						view.setLayoutParams(layoutParams);
						if (i == 0) {
							view.setBackgroundResource(R.drawable.shape_point_selector);
						} else {
							view.setBackgroundResource(R.drawable.shape_point_normal);
						}
						dots.add(view);
						layout.addView(view);
					}
					xinwen_pager.setOnPageChangeListener(new OnPageChangeListener() {
						int oldPosition = 0;

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {

							dots.get(oldPosition).setBackgroundResource(R.drawable.shape_point_normal);
							dots.get(position).setBackgroundResource(R.drawable.shape_point_selector);
							layout.removeAllViews();
							for (View v : dots) {
								layout.addView(v);
							}
							oldPosition = position;
						}
					});
				}
			}
			break;
		// Gonglue banner. The steps are the same as for 42, but they use gonglue_pager and
		// mGongluetop.
		case 44:
			if (response.statusCode == 0) {
				if (response.parsedResult != null) {
					CategoryResponse result = (CategoryResponse) response.parsedResult;
					ArrayList<Category> list = result.categories;
					gonglue_pager.setAdapter(new TopViewpagerAdapter(this,
							list));
					int size = list.size();
					final List<View> dots = new ArrayList<View>();
					final LinearLayout layout = (LinearLayout) mGongluetop
							.findViewById(R.id.ll_point_group_top);
					for (int i = 0; i < size; i++) {
						if (size == 1) {
							break;
						}
						View view = new View(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DensityUtil.dpToPx(this, 10),
								DensityUtil.dpToPx(this, 3));
						layoutParams.setMargins(DensityUtil.dpToPx(this, 2), 0,
								0, 0);
						view.setLayoutParams(layoutParams);
						if (i == 0) {
							view.setBackgroundResource(R.drawable.shape_point_selector);
						} else {
							view.setBackgroundResource(R.drawable.shape_point_normal);
						}
						dots.add(view);
						layout.addView(view);
					}
					gonglue_pager.setOnPageChangeListener(new OnPageChangeListener() {
						int oldPosition = 0;

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {

							dots.get(oldPosition).setBackgroundResource(R.drawable.shape_point_normal);
							dots.get(position).setBackgroundResource(R.drawable.shape_point_selector);
							layout.removeAllViews();
							for (View v : dots) {
								layout.addView(v);
							}
							oldPosition = position;
						}
					});
				}
			}
			break;
		// Pingce banner. The steps are the same as for 42, but they use pingce_pager and
		// mPingcetop.
		case 45:
			if (response.statusCode == 0) {
				if (response.parsedResult != null) {
					CategoryResponse result = (CategoryResponse) response.parsedResult;
					ArrayList<Category> list = result.categories;
					pingce_pager.setAdapter(new TopViewpagerAdapter(this,
							list));
					int size = list.size();
					final List<View> dots = new ArrayList<View>();
					final LinearLayout layout = (LinearLayout) mPingcetop
							.findViewById(R.id.ll_point_group_top);
					for (int i = 0; i < size; i++) {
						if (size == 1) {
							break;
						}
						View view = new View(this);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								DensityUtil.dpToPx(this, 10),
								DensityUtil.dpToPx(this, 3));
						layoutParams.setMargins(DensityUtil.dpToPx(this, 2), 0,
								0, 0);
						view.setLayoutParams(layoutParams);
						if (i == 0) {
							view.setBackgroundResource(R.drawable.shape_point_selector);
						} else {
							view.setBackgroundResource(R.drawable.shape_point_normal);
						}
						dots.add(view);
						layout.addView(view);
					}
					pingce_pager.setOnPageChangeListener(new OnPageChangeListener() {
						int oldPosition = 0;

						@Override
						public void onPageScrollStateChanged(int state) {

						}

						@Override
						public void onPageScrolled(int position, float positionOffset,
								int positionOffsetPixels) {

						}

						@Override
						public void onPageSelected(int position) {

							dots.get(oldPosition).setBackgroundResource(R.drawable.shape_point_normal);
							dots.get(position).setBackgroundResource(R.drawable.shape_point_selector);
							layout.removeAllViews();
							for (View v : dots) {
								layout.addView(v);
							}
							oldPosition = position;
						}
					});
				}
			}
			break;
		// Home list. Both the first load and every load more use id 38, so both land here. The
		// progress bar and the load-more footer are stopped first, whatever the status.
		case 38:
			pbList.get(0).setVisibility(View.GONE);
			home_lv.stopLoadMore();
			// Trace: if the first load times out with status -3 while loadFinish1 is false, the
			// timeout toast appears and homeFail is shown. If a later load more times out with
			// loadFinish1 true, only the toast appears and the list stays. Status codes other than
			// 0, -1, -2 and -3 show nothing.
			if (response.statusCode == 0) {
				// The fail view matters only before the first success. After that it is never
				// shown again, so hiding it is skipped.
				if (!loadFinish1) {
					homeFail.setVisibility(View.GONE);
				}
				SectionResponse result = (SectionResponse) response.parsedResult;
				// A status 0 response with a null parsedResult hides the fail view but leaves
				// loadFinish1 false, so selecting the tab again can retry.
				if (result != null) {
					timeSY = result.time;
					// The response time replaces timeSY, so the next refresh and load more are
					// anchored on this latest result.
					ArrayList<Article> list = result.games;
					homeAdapter.addPosts(list);
					homeAdapter.notifyDataSetChanged();
					loadFinish1 = true;
				}
			} else if (!loadFinish1 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				homeFail.setVisibility(View.VISIBLE);
			} else if (!loadFinish1 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				homeFail.setVisibility(View.VISIBLE);
			} else if (!loadFinish1 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				homeFail.setVisibility(View.VISIBLE);
			} else if (loadFinish1 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish1 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish1 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
			}
			break;
		// News list, pbList index 1. The handling is the same as for 38, with newsAdapter,
		// loadFinish2, timeXW and newsFailView.
		case 39:
			pbList.get(1).setVisibility(View.GONE);
			xinwen_lv.stopLoadMore();
			if (response.statusCode == 0) {
				if (!loadFinish2) {
					newsFailView.setVisibility(View.GONE);
				}
				SectionResponse result = (SectionResponse) response.parsedResult;
				if (result != null) {
					timeXW = result.time;
					ArrayList<Article> list = result.games;
					newsAdapter.addPosts(list);
					newsAdapter.notifyDataSetChanged();
					loadFinish2 = true;
				}
			} else if (!loadFinish2 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				newsFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish2 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				newsFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish2 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				newsFailView.setVisibility(View.VISIBLE);
			} else if (loadFinish2 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish2 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish2 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
			}
			break;
		// Pingce list, pbList index 2. The handling is the same as for 38, with pingceAdapter,
		// loadFinish3, timePC and pingceFailView.
		case 41:
			pbList.get(2).setVisibility(View.GONE);
			pingce_lv.stopLoadMore();
			if (response.statusCode == 0) {
				if (!loadFinish3) {
					pingceFailView.setVisibility(View.GONE);
				}
				SectionResponse result = (SectionResponse) response.parsedResult;
				if (result != null) {
					timePC = result.time;
					ArrayList<Article> list = result.games;
					pingceAdapter.addPosts(list);
					pingceAdapter.notifyDataSetChanged();
					loadFinish3 = true;
				}
			} else if (!loadFinish3 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				pingceFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish3 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				pingceFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish3 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				pingceFailView.setVisibility(View.VISIBLE);
			} else if (loadFinish3 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish3 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish3 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
			}
			break;
		// Gonglue list, pbList index 3. The handling is the same as for 38, with gonglueAdapter,
		// loadFinish4, timeGL and strategyFailView.
		case 40:
			pbList.get(3).setVisibility(View.GONE);
			gonglue_lv.stopLoadMore();
			if (response.statusCode == 0) {
				if (!loadFinish4) {
					strategyFailView.setVisibility(View.GONE);
				}
				SectionResponse result = (SectionResponse) response.parsedResult;
				if (result != null) {
					timeGL = result.time;
					ArrayList<Article> list = result.games;
					gonglueAdapter.addPosts(list);
					gonglueAdapter.notifyDataSetChanged();
					loadFinish4 = true;
				}
			} else if (!loadFinish4 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
				strategyFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish4 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
				strategyFailView.setVisibility(View.VISIBLE);
			} else if (!loadFinish4 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
				strategyFailView.setVisibility(View.VISIBLE);
			} else if (loadFinish4 && response.statusCode == -1) {
				Toast.makeText(this, "网络失败，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish4 && response.statusCode == -2) {
				Toast.makeText(this, "网络错误，请重试！", Toast.LENGTH_LONG).show();
			} else if (loadFinish4 && response.statusCode == -3) {
				Toast.makeText(this, "网络超时，请重试！", Toast.LENGTH_LONG).show();
			}
			break;
		// Home refresh. statusCode is not read. timeSY is updated whenever parsedResult is
		// non-null, but the list goes to prependPosts only when it holds at least one post, so an
		// empty refresh leaves the adapter unchanged.
		case 46:
			home_lv.stopRefresh();
			SectionResponse homeResult = (SectionResponse) response.parsedResult;
			if (homeResult != null) {
				timeSY = homeResult.time;
				ArrayList<Article> list = homeResult.games;
				if (list != null && list.size() > 0) {
					homeAdapter.prependPosts(list);
					homeAdapter.notifyDataSetChanged();
				}
			}
			break;
		// News refresh. The handling is the same as for 46, with timeXW and newsAdapter.
		case 47:
			xinwen_lv.stopRefresh();
			SectionResponse newsResult = (SectionResponse) response.parsedResult;
			if (newsResult != null) {
				timeXW = newsResult.time;
				ArrayList<Article> list = newsResult.games;
				if (list != null && list.size() > 0) {
					newsAdapter.prependPosts(list);
					newsAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Gonglue refresh. The handling is the same as for 46, with timeGL and gonglueAdapter.
		case 48:
			gonglue_lv.stopRefresh();
			SectionResponse gonglueResult = (SectionResponse) response.parsedResult;
			if (gonglueResult != null) {
				timeGL = gonglueResult.time;
				ArrayList<Article> list = gonglueResult.games;
				if (list != null && list.size() > 0) {
					gonglueAdapter.prependPosts(list);
					gonglueAdapter.notifyDataSetChanged();
				}
			}
			break;
		// Pingce refresh. The handling is the same as for 46, with timePC and pingceAdapter.
		case 49:
			pingce_lv.stopRefresh();
			SectionResponse pingceResult = (SectionResponse) response.parsedResult;
			if (pingceResult != null) {
				timePC = pingceResult.time;
				ArrayList<Article> list = pingceResult.games;
				if (list != null && list.size() > 0) {
					pingceAdapter.prependPosts(list);
					pingceAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	/**
	 * 监听键盘的back键
	 */
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back does not finish the activity here; leaving is
		// left to DialogUtil.showExitHint.
		DialogUtil.showExitHint(this);
	}

	/**
	 * Handles the four guide buttons registered in setListener.
	 */
	@Override
	public void onClick(View v) {
		// Resetting first leaves exactly the clicked button pressed. A click from any other view
		// id leaves all four unpressed.
		clearAllGuideButtons();
		switch (v.getId()) {
		case R.id.bt_guide0:
			// Each button reports its own Umeng event id before switching pages.
			MobclickAgent.onEvent(this, "MainStationButton_ShouYe");
			bt_guide0.setBackgroundResource(R.drawable.arg_bottombar_pressed);
			// When the page actually changes, setCurrentItem also fires
			// MyPageChangeListener.onPageSelected. That listener repeats the highlight and makes the
			// clickRequest call for the same index.
			ll_container.setCurrentItem(0, true);
			break;

		case R.id.bt_guide1:
			MobclickAgent.onEvent(this, "MainStationButton_News");
			bt_guide1.setBackgroundResource(R.drawable.arg_bottombar_pressed);
			ll_container.setCurrentItem(1, true);
			break;
		case R.id.bt_guide2:
			MobclickAgent.onEvent(this, "MainStationButton_PingCe");
			bt_guide2.setBackgroundResource(R.drawable.arg_bottombar_pressed);
			ll_container.setCurrentItem(2, true);
			break;
		case R.id.bt_guide3:
			MobclickAgent.onEvent(this, "MainStationButton_Strategy");
			bt_guide3.setBackgroundResource(R.drawable.arg_bottombar_pressed);
			ll_container.setCurrentItem(3, true);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homepage_fragment);
		// Keeps the keyboard closed when the screen opens, even though the search field is part of
		// this layout.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		inflater = LayoutInflater.from(this);

		// Order matters. initViews must run before bt_guide0 is styled. initContentViews must run
		// before setListener, which uses the list views it creates. initRequest must run last,
		// because it reads pbList, which initContentViews fills.
		prepareData();
		initViews();
		initTop();
		initDown();
		bt_guide0.setBackgroundResource(R.drawable.arg_bottombar_pressed);// 默认GuideButton被点击
		initContentViews();
		setListener();

		// 装载数据到ViewPager中
		ll_container.setAdapter(new ContainerViewpagerAdapter(
				this, containerViews));
		// Set after the adapter, so swipes and the setCurrentItem calls made in onClick both reach
		// MyPageChangeListener.
		ll_container.setOnPageChangeListener(new MyPageChangeListener());
		search();
		// Only the home tab is requested at start. The other tabs load on first selection through
		// clickRequest.
		initRequest();
	}

	@Override
	protected void onDestroy() {
		// Each adapter is cleared before super.onDestroy. The null checks cover an activity
		// destroyed before initContentViews ran.
		if (homeAdapter != null) {
			homeAdapter.clear();
		}
		if (newsAdapter != null) {
			newsAdapter.clear();
		}
		if (pingceAdapter != null) {
			pingceAdapter.clear();
		}
		if (gonglueAdapter != null) {
			gonglueAdapter.clear();
		}
		super.onDestroy();
	}

	/**
	 * Pairs with MobclickAgent.onResume in onResume, for Umeng session statistics.
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume begins the MasterStation_Time event and onStop ends it, so the timed span
		// runs while the screen is visible.
		MobclickAgent.onEventBegin(this, "MasterStation_Time");
		MobclickAgent.onResume(this);
		// Checked again here so that returning from ManagerActivity updates the flow marker to the
		// current download count.
		DownloadDatabase.getInstance();
		if (DownloadDatabase.downloadCount > 0) {
			flow.setVisibility(View.VISIBLE);
		} else {
			flow.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		MobclickAgent.onEventEnd(this, "MasterStation_Time");
		super.onStop();
	}

	/**
	 * Resets all four buttons to the selector background. Both callers then press exactly one.
	 */
	final void clearAllGuideButtons() {
		bt_guide0.setBackgroundResource(R.drawable.arg_bottombar_selector);
		bt_guide1.setBackgroundResource(R.drawable.arg_bottombar_selector);
		bt_guide2.setBackgroundResource(R.drawable.arg_bottombar_selector);
		bt_guide3.setBackgroundResource(R.drawable.arg_bottombar_selector);
	}

	/**
	 * Loads a tab's list and banner only while its loadFinish flag is false and its progress bar
	 * does not show a request still on its way. A tab that already loaded is not refetched when
	 * revisited; new posts come from pull-to-refresh. Indexes outside 0 to 3 do nothing.
	 */
	final void clickRequest(int index) {
		switch (index) {
		case 0:
			// Index 0 repeats the same two requests as initRequest, so reselecting home after a
			// failed first load sends them again.
			if (!loadFinish1 && pbList.get(0).getVisibility() != View.VISIBLE) {
				// Showing the bar before sending marks the load as in flight, so a second
				// selection while it runs fails the guard and sends nothing.
				pbList.get(0).setVisibility(View.VISIBLE);
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(38);
				contentRequest.setCallback(this, this);
				// The list request and the banner request go out together. Only the list response,
				// id 38, hides the progress bar and sets loadFinish1.
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=sy");
				HttpRequestTask bannerRequest = new HttpRequestTask();
				bannerRequest.setRequestId(42);
				bannerRequest.setCallback(this, this);
				bannerRequest.execute("http://api.gamenews.example/shouji/?type=ad&ol=4");
			}
			break;
		case 1:
			// News sends list id 39 and banner id 43, matching onResponse cases 39 and 43.
			if (!loadFinish2 && pbList.get(1).getVisibility() != View.VISIBLE) {
				pbList.get(1).setVisibility(View.VISIBLE);
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(39);
				contentRequest.setCallback(this, this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=zx");
				HttpRequestTask bannerRequest = new HttpRequestTask();
				bannerRequest.setRequestId(43);
				bannerRequest.setCallback(this, this);
				bannerRequest.execute("http://api.gamenews.example/shouji/?type=ad&ol=5");
			}
			break;
		case 2:
			// Pingce sends list id 41 and banner id 45. Its list address also carries flag=c,
			// which matches the one used by its refresh, load more and fail panel.
			if (!loadFinish3 && pbList.get(2).getVisibility() != View.VISIBLE) {
				pbList.get(2).setVisibility(View.VISIBLE);
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(41);
				contentRequest.setCallback(this, this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&flag=c&class=pc");
				HttpRequestTask bannerRequest = new HttpRequestTask();
				bannerRequest.setRequestId(45);
				bannerRequest.setCallback(this, this);
				bannerRequest
						.execute("http://api.gamenews.example/shouji/?type=ad&ol=6");
			}
			break;
		case 3:
			// Gonglue sends list id 40 and banner id 44.
			if (!loadFinish4 && pbList.get(3).getVisibility() != View.VISIBLE) {
				pbList.get(3).setVisibility(View.VISIBLE);
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(40);
				contentRequest.setCallback(this, this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=gl");
				HttpRequestTask bannerRequest = new HttpRequestTask();
				bannerRequest.setRequestId(44);
				bannerRequest.setCallback(this, this);
				bannerRequest
						.execute("http://api.gamenews.example/shouji/?type=ad&ol=7");
			}
			break;
		}
	}

	/**
	 * Loads the home tab without checking loadFinish1, sending banner 42 and then list 38. Showing
	 * pbList 0 makes clickRequest(0) skip while this load runs.
	 */
	private void initRequest() {
		HttpRequestTask bannerRequest = new HttpRequestTask();
		bannerRequest.setRequestId(42);
		bannerRequest.setCallback(this, this);
		bannerRequest.execute("http://api.gamenews.example/shouji/?type=ad&ol=4");
		pbList.get(0).setVisibility(View.VISIBLE);
		HttpRequestTask contentRequest = new HttpRequestTask();
		contentRequest.setRequestId(38);
		contentRequest.setCallback(this, this);
		contentRequest
				.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=sy");
	}

	/**
	 * Must run before anything touches bt_guide0 to bt_guide3 or ll_container, which stay null
	 * until these lookups.
	 */
	private void initViews() {
		bt_guide0 = (Button) findViewById(R.id.bt_guide0);
		bt_guide1 = (Button) findViewById(R.id.bt_guide1);
		bt_guide2 = (Button) findViewById(R.id.bt_guide2);
		bt_guide3 = (Button) findViewById(R.id.bt_guide3);

		ll_container = (ViewPager) findViewById(R.id.fl_container_main);
	}

	/**
	 * Builds the four pages from the same list layout. Each page gets a progress bar appended to
	 * pbList, a fail container, a pull list with its banner header and adapter, and an item click
	 * handler. Pages are built home, news, pingce, gonglue, so pbList indexes 0 to 3 line up with
	 * tab indexes.
	 */
	private void initContentViews() {
		containerViews = new ArrayList<View>();
		// Inflated without a parent, because it is attached as the list header, not placed in a
		// container.
		mHometop = inflater.inflate(R.layout.homepage_top, null);
		home_pager = (ChildViewPager) mHometop
				.findViewById(R.id.gallery_homepage_top);
		View homeView = inflater.inflate(R.layout.homepage_list_item, null, false);
		// 取得菊花控件
		ProgressBar homeProgress = (ProgressBar) homeView.findViewById(R.id.pb);
		pbList.add(homeProgress);
		homeFail = addFailView(
				homeView,
				38,
				"http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=sy");
		home_lv = (PullListView) homeView.findViewById(R.id.lv_homepage_listview);
		homeAdapter = new PostListAdapter(this);
		// Enables both gestures, which call the LoadListener that setListener installs later.
		home_lv.setPullLoadEnabled(true);
		home_lv.setPullRefreshEnabled(true);
		home_lv.setDivider(null);
		// addHeaderView runs before setAdapter, the order that older ListView versions require.
		home_lv.addHeaderView(mHometop);
		home_lv.setAdapter(homeAdapter);
		home_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Colors the tapped row's text with read_text_color to mark it as read, when the
				// row has that view.
				TextView textView = (TextView) view
						.findViewById(R.id.Post_list_dujia);
				if (textView != null) {
					textView.setTextColor(getResources().getColor(
							R.color.read_text_color));
				}
				// The first post is expected at list position 2, so the index is position - 2;
				// tapping position 2 opens post 0.
				Article article = homeAdapter.getPosts().get(position - 2);
				MobclickAgent.onEvent(ZhuZhanActivity.this, "MainStationItem_ShouYe", String.valueOf(article.aid));
				Intent intent = new Intent(ZhuZhanActivity.this,
						MainStation_NewsActivity.class);
				// MainStation_NewsActivity receives the article id and title as the extras id and
				// title.
				intent.putExtra("id", article.aid);
				intent.putExtra("title", article.title);
				startActivity(intent);
			}
		});

		// News page. The steps are the same as for home, with request id 39, mXinwentop as header
		// and newsAdapter.
		View newsView = inflater.inflate(R.layout.homepage_list_item, null, false);
		ProgressBar newsProgress = (ProgressBar) newsView.findViewById(R.id.pb);
		pbList.add(newsProgress);
		newsFailView = addFailView(
				newsView,
				39,
				"http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=zx");
		mXinwentop = inflater.inflate(R.layout.xinwen_top, null);
		xinwen_pager = (ChildViewPager) mXinwentop
				.findViewById(R.id.gallery_xinwen_top);
		xinwen_lv = (PullListView) newsView
				.findViewById(R.id.lv_homepage_listview);
		newsAdapter = new PostListAdapter(this);
		xinwen_lv.setPullLoadEnabled(true);
		xinwen_lv.setPullRefreshEnabled(true);
		xinwen_lv.setDivider(null);
		xinwen_lv.addHeaderView(mXinwentop);
		xinwen_lv.setAdapter(newsAdapter);
		xinwen_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view
						.findViewById(R.id.Post_list_dujia);
				if (textView != null) {
					textView.setTextColor(getResources().getColor(
							R.color.read_text_color));
				}
				Article article = newsAdapter.getPosts().get(position - 2);
				MobclickAgent.onEvent(ZhuZhanActivity.this, "MainStationItem_News", String.valueOf(article.aid));
				Intent intent = new Intent(ZhuZhanActivity.this,
						MainStation_NewsActivity.class);
				intent.putExtra("id", article.aid);
				intent.putExtra("title", article.title);
				startActivity(intent);
			}
		});

		// Pingce page. The steps are the same as for home, with request id 41, mPingcetop as
		// header and pingceAdapter.
		View pingceView = inflater.inflate(R.layout.homepage_list_item, null, false);
		ProgressBar pingceProgress = (ProgressBar) pingceView.findViewById(R.id.pb);
		pbList.add(pingceProgress);
		pingceFailView = addFailView(
				pingceView,
				41,
				"http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&flag=c&class=pc");
		mPingcetop = inflater.inflate(R.layout.pingce_top, null);
		pingce_pager = (ChildViewPager) mPingcetop
				.findViewById(R.id.gallery_pingce_top);
		pingce_lv = (PullListView) pingceView.findViewById(R.id.lv_homepage_listview);
		pingceAdapter = new PostListAdapter(this);
		pingce_lv.setPullLoadEnabled(true);
		pingce_lv.setPullRefreshEnabled(true);
		pingce_lv.setDivider(null);
		pingce_lv.addHeaderView(mPingcetop);
		pingce_lv.setAdapter(pingceAdapter);
		pingce_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view
						.findViewById(R.id.Post_list_dujia);
				if (textView != null) {
					textView.setTextColor(getResources().getColor(
							R.color.read_text_color));
				}
				Article article = pingceAdapter.getPosts().get(position - 2);
				MobclickAgent.onEvent(ZhuZhanActivity.this, "MainStationItem_PingCe", String.valueOf(article.aid));
				Intent intent = new Intent(ZhuZhanActivity.this,
						MainStation_NewsActivity.class);
				intent.putExtra("id", article.aid);
				intent.putExtra("title", article.title);
				startActivity(intent);
			}
		});

		// Gonglue page. The steps are the same as for home, with request id 40, mGongluetop as
		// header and gonglueAdapter.
		View gonglueView = inflater.inflate(R.layout.homepage_list_item, null, false);
		ProgressBar gonglueProgress = (ProgressBar) gonglueView.findViewById(R.id.pb);
		pbList.add(gonglueProgress);
		strategyFailView = addFailView(
				gonglueView,
				40,
				"http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=gl");
		mGongluetop = inflater.inflate(R.layout.gonglue_top, null);
		gonglue_pager = (ChildViewPager) mGongluetop
				.findViewById(R.id.gallery_gonglue_top);
		gonglue_lv = (PullListView) gonglueView.findViewById(R.id.lv_homepage_listview);
		gonglueAdapter = new PostListAdapter(this);
		gonglue_lv.setPullLoadEnabled(true);
		gonglue_lv.setPullRefreshEnabled(true);
		gonglue_lv.setDivider(null);
		gonglue_lv.addHeaderView(mGongluetop);
		gonglue_lv.setAdapter(gonglueAdapter);
		gonglue_lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView textView = (TextView) view
						.findViewById(R.id.Post_list_dujia);
				if (textView != null) {
					textView.setTextColor(getResources().getColor(
							R.color.read_text_color));
				}
				Article article = gonglueAdapter.getPosts().get(position - 2);
				MobclickAgent.onEvent(ZhuZhanActivity.this, "MainStationItem_Strategy", String.valueOf(article.aid));
				Intent intent = new Intent(ZhuZhanActivity.this,
						MainStation_NewsActivity.class);
				intent.putExtra("id", article.aid);
				intent.putExtra("title", article.title);
				startActivity(intent);
			}
		});

		// This order sets each page's position in ll_container and must match the guide button
		// numbers.
		containerViews.add(homeView);
		containerViews.add(newsView);
		containerViews.add(pingceView);
		containerViews.add(gonglueView);
	}

	/**
	 * Creates three MyImageView placeholders per tab, each with the shared banner background.
	 */
	private void prepareData() {
		mhomeImageViews = new MyImageView[3];
		mnewsImageViews = new MyImageView[3];
		mpingceImageViews = new MyImageView[3];
		mgonglueImageViews = new MyImageView[3];
		// 初始化广告条imageview默认加载的背景
		int[] imageIdItems = { R.drawable.homepage_banner_bg,
				R.drawable.homepage_banner_bg, R.drawable.homepage_banner_bg };

		// The loop fills index i in all four arrays in one pass, so each array ends with three
		// entries.
		for (int i = 0; i < 3; i++) {
			MyImageView homeimageView = new MyImageView(ZhuZhanActivity.this);
			homeimageView.setBackgroundResource(imageIdItems[i]);
			mhomeImageViews[i] = homeimageView;
			MyImageView newsimageView = new MyImageView(ZhuZhanActivity.this);
			newsimageView.setBackgroundResource(imageIdItems[i]);
			mnewsImageViews[i] = newsimageView;
			MyImageView pingceimageView = new MyImageView(ZhuZhanActivity.this);
			pingceimageView.setBackgroundResource(imageIdItems[i]);
			mpingceImageViews[i] = pingceimageView;
			MyImageView gonglueimageView = new MyImageView(ZhuZhanActivity.this);
			gonglueimageView.setBackgroundResource(imageIdItems[i]);
			mgonglueImageViews[i] = gonglueimageView;
		}
	}

	/**
	 * Binds a SearchBox to the et_search field; the search button then hands the submission to
	 * submitSearch.
	 */
	private void search() {
		final EditText searchInput = (EditText) findViewById(R.id.et_search);
		final SearchBox searchBox = new SearchBox(this);
		searchBox.setSearchInput(searchInput);

		Button searchButton = (Button) findViewById(R.id.ib_main_actionbar_search);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchBox.submitSearch();
			}
		});
	}

	/**
	 * Must run after initContentViews, because it dereferences the four list views created there.
	 */
	private void setListener() {
		// All four buttons share this activity's onClick, which tells them apart by view id.
		bt_guide0.setOnClickListener(this);
		bt_guide1.setOnClickListener(this);
		bt_guide2.setOnClickListener(this);
		bt_guide3.setOnClickListener(this);
		// Refresh sends id 46 with begindate set to timeSY. If the last home response carried time
		// T, the query ends begindate=T and the reply reaches case 46.
		home_lv.setListViewListener(new LoadListener() {

			@Override
			public void onRefresh() {
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(46);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=sy&begindate="
								+ timeSY);
			}

			@Override
			public void onLoadMore() {
				// Load more reuses id 38, so its reply goes through the first-load case. The limit
				// is the adapter's current count followed by 10: with 20 posts loaded it sends
				// limit=20,10 and enddata=timeSY.
				homePage++;
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(38);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=sy&limit=" + homeAdapter.getCount() + ",10&enddata=" + timeSY);
			}
		});

		// News sends refresh id 47 and load-more id 39, both keyed on timeXW and newsAdapter.
		xinwen_lv.setListViewListener(new LoadListener() {

			@Override
			public void onRefresh() {
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(47);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=zx&begindate="
								+ timeXW);
			}

			@Override
			public void onLoadMore() {
				newsPage++;
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(39);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=zx&limit=" + newsAdapter.getCount() + ",10&enddata=" + timeXW);
			}
		});

		// Pingce sends refresh id 49 and load-more id 41, both keyed on timePC and pingceAdapter.
		pingce_lv.setListViewListener(new LoadListener() {

			@Override
			public void onRefresh() {
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(49);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&flag=c&class=pc&begindate="
								+ timePC);
			}

			@Override
			public void onLoadMore() {
				pingcePage++;
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(41);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&flag=c&class=pc&limit=" + pingceAdapter.getCount() + ",10&enddata=" + timePC);
			}
		});

		// Gonglue sends refresh id 48 and load-more id 40, both keyed on timeGL and
		// gonglueAdapter.
		gonglue_lv.setListViewListener(new LoadListener() {

			@Override
			public void onRefresh() {
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(48);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=gl&begindate="
								+ timeGL);
			}

			@Override
			public void onLoadMore() {
				gongluePage++;
				HttpRequestTask contentRequest = new HttpRequestTask();
				contentRequest.setRequestId(40);
				contentRequest.setCallback(ZhuZhanActivity.this,
						ZhuZhanActivity.this);
				contentRequest
						.execute("http://api.gamenews.example/shouji/?w=160&h=120&type=newpage&class=gl&limit=" + gonglueAdapter.getCount() + ",10&enddata=" + timeGL);
			}
		});
	}

	// 页面切换时同步底部导航按钮并按需加载该页数据
	class MyPageChangeListener implements OnPageChangeListener {

		/**
		 * Runs for swipes and for setCurrentItem calls from onClick. Any position other than 0, 1
		 * or 2 is handled as tab 3.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				clearAllGuideButtons();
				bt_guide0.setBackgroundResource(R.drawable.arg_bottombar_pressed);
				clickRequest(0);
			} else if (position == 1) {
				clearAllGuideButtons();
				bt_guide1.setBackgroundResource(R.drawable.arg_bottombar_pressed);
				clickRequest(1);
			} else if (position == 2) {
				clearAllGuideButtons();
				bt_guide2.setBackgroundResource(R.drawable.arg_bottombar_pressed);
				clickRequest(2);
			} else {
				clearAllGuideButtons();
				bt_guide3.setBackgroundResource(R.drawable.arg_bottombar_pressed);
				clickRequest(3);
			}
		}

		/**
		 * Scroll progress and scroll state changes need no handling; only the selected page
		 * matters.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

}
