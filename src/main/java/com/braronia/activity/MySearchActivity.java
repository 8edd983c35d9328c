/*
 * Runs a game search screen. On creation it either runs a keyword search passed in the launching
 * intent or loads a paged list of recommended games, and it fills up to nine hot-word views from a
 * cached list or from a hot-word request. Every HTTP task reports to onResponse, which branches on
 * the request id (12 hot words, 13 recommended page, 24 keyword search) and then on the status
 * code. Typing fetches suggestions into the auto-complete drop-down. Past searches are kept as one
 * comma-separated preference string. Each list row offers download, install, open or update
 * according to the game's state.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.StringListResponse;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.DensityUtil;
import com.braronia.util.GameStats;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Implements ResponseListener so that each HttpRequestTask, and the LoadMorePanel retry, can
 * deliver its result to onResponse.
 */
public class MySearchActivity extends Activity implements ResponseListener {

	/**
	 * Handles suggestion responses for the text watcher in setListener, filling the auto-complete
	 * drop-down with the returned words.
	 */
	class CallBack extends AjaxCallback<JSONArray> {
		@Override
		public void callback(String url, JSONArray array, AjaxStatus status) {
			// Builds a fresh, empty adapter before filling it, so the drop-down shows only the
			// latest suggestions and no longer holds the history entries loaded at startup.
			createAutoTextView();
			if (adapter.getCount() > 0) {
				adapter.clear();
			}

			int len = array.length();
			for (int i = 0; i < len; i++) {
				// A bad element is logged and skipped, and the remaining suggestions are still
				// added.
				try {
					adapter.add(array.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Drop-down height is DensityUtil.dpToPx of 25 times the suggestion count; if dpToPx
			// returns 50, four suggestions give a height of 200.
			searchInput.setDropDownHeight(DensityUtil.dpToPx(getApplicationContext(), 25.0F) * adapter.getCount());
		}

	}

	/**
	 * Counts successful recommended-page responses; load-more uses it as the page number, so after
	 * the first page (pageIndex 1) the next request asks for offset 20, count 20.
	 */
	int pageIndex = 0;
	/**
	 * Accumulates recommended pages. The first page's list is adopted as-is and later pages are
	 * appended to it, and the row click listener indexes into it.
	 */
	ArrayList<GameInfo> recommendedGames = null;
	/**
	 * Cleared when the intent carries search text, so that the recommended list is not requested
	 * on top of the search.
	 */
	private boolean requestRecommendedGames = true;
	private LoadMorePanel loadMorePanel;
	private LinkedList<String> mListItems;
	private ImageView backButton;
	private TextView titleName;
	private LinearLayout container;
	ProgressBar progressBar;
	private TextView noResultText = null;
	private ImageView searchButton;
	private PullListView pullListView;
	AutoCompleteTextView searchInput;
	TextView allPlayingText;
	private Button submitButton;
	private ImageView closeButton;
	/**
	 * Holds the ten hot-word views in layout order; the fill loops only write to the first nine.
	 */
	private List<TextView> hotWordViews;
	private String searchContent = null;

	ImageLoader imageLoader = null;

	/**
	 * On a failed request 13, selects between the retry panel (false) and a toast (true).
	 */
	private boolean isLoadingFinished = false;
	private MyApplication mApplication;

	AQuery networkLoader;

	/**
	 * URL of the most recent request; failure branches hand it to loadMorePanel so a retry repeats
	 * the same request.
	 */
	String currentUrl;

	CallBack callBack = new CallBack();

	/**
	 * Used for state 0 (download) and state 3 (update); it passes the application's download
	 * service to AppUtils.
	 */
	final void downloadGame(final Context context, final GameInfo gameInfo) {
		AppUtils.downloadTask(context, gameInfo, mApplication.getDlService());

	}

	/**
	 * Must run after init and setListener, because it touches views and may start a search at
	 * once.
	 */
	private void initRequest() {
		Intent intent = getIntent();

		searchContent = intent.getStringExtra("searchContent");
		// A null or empty extra falls through to the recommended list instead of a search.
		if (searchContent != null && searchContent.length() > 0) {
			searchGame(searchContent);
			requestRecommendedGames = false;
			// Label text means "Games found:".
			allPlayingText.setText("搜到的游戏:");
		} else {
			requestRecommendedGames = true;
		}

		// Uses hot words already held by the DownloadDatabase listener when the list is non-null
		// and non-empty; otherwise it asks the server for them.
		if (DownloadDatabase.getInstance().listener != null
				&& DownloadDatabase.getInstance().listener.items != null
				&& DownloadDatabase.getInstance().listener.items.size() > 0) {

			List<String> hotWords = DownloadDatabase.getInstance().listener.items;

			// Caps the fill at nine words, so with twelve cached words only the first nine views
			// get text and click listeners.
			int maxsize = 9;
			for (int i = 0; i < maxsize && i < hotWords.size(); i++) {
				// /TextView文字部分
				final String keyword = hotWords.get(i);
				TextView hotWordView = hotWordViews.get(i);
				hotWordView.setText(keyword);

				hotWordView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchGame(keyword);
						com.umeng.analytics.MobclickAgent.onEvent(MySearchActivity.this,"HotWord",keyword);
						MySearchActivity.this.saveHistory("history", keyword);
						allPlayingText.setText("搜到的游戏:");
						progressBar.setVisibility(View.VISIBLE);
					}
				});

			}
			// In this branch no request 12 is sent, so the recommended list is started here rather
			// than from the case 12 response.
			if(requestRecommendedGames)requestServer();
		} else {
			// The case 12 handler in onResponse starts the recommended list after this request
			// completes.
			hotKeyRequest();
		}

	}

	private void showToast(String msg) {
		AppUtils.showToast(this, msg);

	}
	


	/**
	 * Replaces the adapter on every call. Threshold 1 lets the drop-down open after one typed
	 * character, and gaining focus opens it at once.
	 */
	final void createAutoTextView(){
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1,new ArrayList<String>());
		searchInput.setAdapter(adapter);
		searchInput.setThreshold(1);
		searchInput.setDropDownHorizontalOffset(-3);
		searchInput.setDropDownVerticalOffset(1);
		searchInput.setDropDownBackgroundResource(R.drawable.selector_list);
		
		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView textView = (AutoCompleteTextView)v;
				if(hasFocus){
					textView.showDropDown();
				}
			}
		});
	}
	/**
	 * Request id 12. Setting requestType away from 13 disables load-more paging until
	 * requestServer runs again.
	 */
	private void hotKeyRequest() {
		requestType = 12;
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(12);
		currentUrl = "http://api.gamesite.example/shouji/?type=hot";
		task.execute(currentUrl);
	}

	/**
	 * init view
	 */
	private void init() {

		progressBar = (ProgressBar) findViewById(R.id.search_progressBar);
		// The load-more panel doubles as the retry view: showFail makes its container visible and
		// onResponse gives it the failed request id and URL.
		loadMorePanel = new LoadMorePanel(this);
		loadMorePanel.setListener(this);
		loadMorePanel.hideProgress();
		container = (LinearLayout) findViewById(R.id.ll_container);
		container.addView(loadMorePanel.getView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		titleName = (TextView) findViewById(R.id.ifreechgtel_textview);
		backButton = (ImageView) findViewById(R.id.navigator_left);
		backButton.setBackgroundResource(R.drawable.selector_back);
		searchButton = (ImageView) findViewById(R.id.navigator_right_btn);

		noResultText = (TextView) findViewById(R.id.nosearchgame);

		searchButton.setVisibility(View.GONE);
		searchInput = (AutoCompleteTextView) findViewById(R.id.et_search);
		createAutoTextView();
		initAutoComplete("history", searchInput);
		submitButton = (Button) findViewById(R.id.button_search);
		allPlayingText = (TextView) findViewById(R.id.tv_allplaying);

		pullListView = (PullListView) findViewById(R.id.search_listview);
		pullListView.setPullLoadEnabled(true);
		pullListView.setPullRefreshEnabled(false);
		pullListView.setDivider(null);
		// Starts with an empty list, because a null list is replaced by a new ArrayList in
		// MyAdapter's constructor.
		gameListAdapter = new MyAdapter(MySearchActivity.this, null);
		closeButton = (ImageView) findViewById(R.id.imageV_backabout_finishself);
		closeButton
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								searchInput.getWindowToken(), 0);
						MySearchActivity.this.finish();
					}
				});

		pullListView.setAdapter(gameListAdapter);
		pullListView.setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// Pages only while the last request kind is 13 (recommended); after a keyword
				// search (24) or hot-word request (12), pulling to load more sends nothing.
				HttpRequestTask task = new HttpRequestTask();
				if (requestType == 13) {

					task.setRequestId(13);
					task.setCallback(MySearchActivity.this, MySearchActivity.this);
					// Offset is pageIndex × 20; with pageIndex 2 the limit parameter becomes
					// "40,20", which is the third block of twenty.
					currentUrl = "http://api.gamesite.example/shouji/?order=click&model=&type=list&limit="
							+ (pageIndex * 20) + ",20";
					task.execute(currentUrl);
				}

			}

		});

		mListItems = new LinkedList<String>();
		hotWordViews = new ArrayList<TextView>();
		TextView hotSearch1 = (TextView) findViewById(R.id.tv_hot_search1);
		TextView hotSearch2 = (TextView) findViewById(R.id.tv_hot_search2);
		TextView hotSearch3 = (TextView) findViewById(R.id.tv_hot_search3);
		TextView hotSearch4 = (TextView) findViewById(R.id.tv_hot_search4);
		TextView hotSearch5 = (TextView) findViewById(R.id.tv_hot_search5);
		TextView hotSearch6 = (TextView) findViewById(R.id.tv_hot_search6);
		TextView hotSearch7 = (TextView) findViewById(R.id.tv_hot_search7);
		TextView hotSearch8 = (TextView) findViewById(R.id.tv_hot_search8);
		TextView hotSearch9 = (TextView) findViewById(R.id.tv_hot_search9);
		TextView hotSearch10 = (TextView) findViewById(R.id.tv_hot_search10);
		hotWordViews.add(hotSearch1);
		hotWordViews.add(hotSearch2);
		hotWordViews.add(hotSearch3);
		hotWordViews.add(hotSearch4);
		hotWordViews.add(hotSearch5);
		hotWordViews.add(hotSearch6);
		hotWordViews.add(hotSearch7);
		hotWordViews.add(hotSearch8);
		hotWordViews.add(hotSearch9);
		hotWordViews.add(hotSearch10);

		networkLoader = new AQuery(this);

	}

	ArrayAdapter<String> adapter;
	
	/**
	 * Splits the stored history on commas and adds each non-blank entry; an empty stored string
	 * splits to one blank item, so nothing is added.
	 */
	private void initAutoComplete(String historyName,AutoCompleteTextView autoCompleteTextView) {
		String history = getSharedPreferences("network_url", Context.MODE_PRIVATE).getString(historyName, "");
		for (String item : history.split(","))
			if (item.trim().length() > 0)
				adapter.add(item);
	}

	/**
	 * Kind of the last request sent (12, 13 or 24); onLoadMore reads it to decide whether to page.
	 */
	int requestType = 13;

	/**
	 * Always asks for the first twenty recommended games ranked by clicks (offset 0); later pages
	 * come from onLoadMore.
	 */
	private void requestServer() {
		progressBar.setVisibility(View.VISIBLE);
		requestType = 13;
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(13);
		// 获取推荐游戏的列表
		currentUrl = "http://api.gamesite.example/shouji/?order=click&model=&type=list&limit=0,20";
		task.execute(currentUrl);
	}

	/**
	 * Prepends the value so that the newest search comes first; with stored "a,b," saving "c"
	 * stores "c,a,b,".
	 */
	final void saveHistory(String name, String value) {
		// 获取SharedPreferences对象
		SharedPreferences sp = MySearchActivity.this.getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		// 存入数据
		String history = sp.getString(name, "");
		// Testing for value plus a comma skips exact repeats; saving "a" again leaves "c,a,b,"
		// unchanged.
		if (!history.contains(value + ",")) { // 限定条件
			StringBuilder builder = new StringBuilder(history);
			builder.insert(0, value + ",");
			sp.edit().putString("history", builder.toString()).commit();
		}
	}

	/**
	 * Sends request 24 and shows the progress bar; the results are handled in onResponse case 24.
	 */
	final void searchGame(String keyword) {
		progressBar.setVisibility(View.VISIBLE);
		requestType = 24;
		titleName.setText(keyword);
		// Setting the input text fires the text watcher from setListener, so each search also
		// triggers a suggestion request for the same word.
		searchInput.setText(keyword);
		try {
			// Encodes the keyword as UTF-8 for the query string; if the encoding is unsupported,
			// the raw keyword is used.
			keyword = URLEncoder.encode(keyword, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(24);

		currentUrl = "http://api.gamesite.example/shouji/?type=list&order=click&keyword="
				+ keyword;

		task.execute(currentUrl);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		searchInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// Requests suggestions for every non-empty change; clearing the field sends
				// nothing and leaves the old drop-down contents.
				if (s != null && s.length() > 0) {
					// 获取联想搜索词
					try {
						String url = "http://api.gamesite.example/test/?type=hot&keyword="+ URLEncoder.encode(s.toString(), "utf-8");
						networkLoader.ajax(url, JSONArray.class, callBack);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						searchInput.getWindowToken(), 0);
				// Turning focusable off and back on drops the input's focus after submit while
				// keeping it tappable.
				searchInput.setFocusable(false);
				searchInput.setFocusable(true);
				searchInput.setFocusableInTouchMode(true);
				allPlayingText.setText("搜到的游戏:");
				// History stores the text as typed, before trimming.
				MySearchActivity.this.saveHistory("history", searchInput
						.getText().toString());
				String keyword = searchInput.getText().toString().trim();
				// Searches only a non-empty trimmed keyword; a blank entry shows a toast asking
				// for a game name.
				if (keyword != null && !keyword.equals("")) {
					

					com.umeng.analytics.MobclickAgent.onEvent(MySearchActivity.this,"SearchGame",keyword);
					searchGame(keyword);
				} else {
					AppUtils.showToast(MySearchActivity.this,"请输入要搜索的游戏");
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySearchActivity.this.finish();
			}
		});

		searchInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						searchInput.getWindowToken(), 0);
				// Reads the word from the input's current adapter, which may be history or the
				// latest suggestions.
				String item = (String)searchInput.getAdapter().getItem(position);
				searchGame(item);
			}
		});

	}

	/**
	 * Failure layout: the retry panel is visible and both spinners are stopped.
	 */
	private void showFail() {
		container.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
		loadMorePanel.hideProgress();

	}

	/**
	 * Success layout hides the retry container, so that a later successful request clears an
	 * earlier error panel.
	 */
	private void showSuccess() {
		container.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Shows the retry container together with the main progress bar.
	 */
	private void showProgress() {
		container.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Status 0 means success; -1, -2 and -3 are treated as network failure, network error and
	 * timeout, and each arms the retry panel with the same request id and URL.
	 */
	@Override
	public void onResponse(HttpResponseData data, int requestId) {
		switch (requestId) {
		case 24:
			noResultText.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			pullListView.stopLoadMore();

			// A search replaces the list with a new adapter over its results, rather than merging
			// them into the recommended games.
			if (data.statusCode == 0) {
				
				showSuccess();
				final SubMenuResponse gameResponse = (SubMenuResponse) data.parsedResult;

				if (gameResponse != null) {
					MyAdapter searchAdapter = new MyAdapter(this,
							gameResponse.items);
					pullListView.setAdapter(searchAdapter);

					pullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Subtracts one from the clicked position before indexing the
									// results; position 1 opens the first game.
									GameInfo gameInfo = gameResponse.items.get(position - 1);
									Intent intent =	new Intent(MySearchActivity.this,	PlayDetailsActivity.class);
										intent.putExtra("gameId", gameInfo.dtid);
										startActivity(intent);
								}
							});

					// A parsed response with a null or empty item list leaves the list shown but
					// also shows the no-result text.
					if (gameResponse.items != null
							&& gameResponse.items.size() > 0) {
					} else {

						noResultText.setVisibility(View.VISIBLE);
					}
				} else {

					// A null parsed result shows "game not found", hides the list and resets the
					// label to "Everyone is playing".
					AppUtils.showToast(MySearchActivity.this, "没有找到您想要的游戏");
					pullListView.setVisibility(View.GONE);
					noResultText.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					allPlayingText.setText("大家正在玩");
				}

			} else if (data.statusCode == -2) {

				showFail();
				loadMorePanel.setRequest(24, currentUrl);
				loadMorePanel.setText("网络错误，请重试！");
			} else if (data.statusCode == -1) {
				showFail();
				loadMorePanel.setRequest(24, currentUrl);
				loadMorePanel.setText("网络失败，请重试！");

			} else if (data.statusCode == -3) {

				showFail();
				loadMorePanel.setRequest(24, currentUrl);
				loadMorePanel.setText("网络超时，请重试！");
			}
			break;
		// Starts the recommended list first when needed, whatever the hot-word request's outcome,
		// so that a failed hot-word fetch still fills the page.
		case 12: {
			// 热门搜索词
			if(requestRecommendedGames)requestServer();

			if (data.statusCode == 0) {
				StringListResponse gameResponse = (StringListResponse) data.parsedResult;

				if (gameResponse != null) {
					List<String> hotWords = gameResponse.items;
					int maxsize = hotWords.size();

					// Same nine-word cap as initRequest; with five words only views one to five
					// are filled and the rest keep their layout text.
					for (int i = 0; i < 9 && i < maxsize; i++) {
						// /TextView文字部分
						final String keyword = hotWords.get(i);
						TextView hotWordView = hotWordViews.get(i);
						hotWordView.setText(keyword);

						hotWordView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Unlike the cached-word listener in initRequest, this one also
								// hides the soft keyboard before searching.
								InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputMethodManager
										.hideSoftInputFromWindow(
												searchInput.getWindowToken(), 0);
								searchGame(keyword);

								com.umeng.analytics.MobclickAgent.onEvent(MySearchActivity.this,"HotWord",keyword);
								MySearchActivity.this.saveHistory("history", keyword);
								allPlayingText.setText("搜到的游戏:");
								progressBar.setVisibility(View.VISIBLE);

							}
						});

					}

				}

			}
		}
			break;

		case 13:
			noResultText.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			pullListView.stopLoadMore();
			// Each success increments pageIndex, which moves the next load-more offset forward by
			// twenty.
			if (data.statusCode == 0) {
				isLoadingFinished = false;
				pageIndex++;
				showSuccess();
				final SubMenuResponse gameResponse = (SubMenuResponse) data.parsedResult;

				if (gameResponse != null && (null != gameResponse.items)) {

					// On the first page the response's own list becomes recommendedGames, so later
					// pages are appended to that same list object.
					if (recommendedGames == null)
						recommendedGames = gameResponse.items;
					else
						recommendedGames.addAll(gameResponse.items);
					// update only swaps the list reference, so setAdapter is called again to make
					// the list redraw.
					gameListAdapter.update(recommendedGames);
					pullListView.setAdapter(gameListAdapter);

					pullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Indexes the accumulated list, so rows from every loaded page
									// open the right game.
									GameInfo gameInfo = recommendedGames.get(position - 1);
									Intent intent = new Intent(MySearchActivity.this,PlayDetailsActivity.class);
									intent.putExtra("gameId", gameInfo.dtid);
									startActivity(intent);
								}
							});

					// 正在加载更多游戏
					mListItems.addFirst("加载更多游戏中...");

				} else {

					mListItems.addFirst("获取更多游戏失败");
				}

			} else if (data.statusCode == -2) {
				// While the flag is false a failure shows the retry panel for request 13;
				// otherwise only a toast with the same message appears.
				if (!isLoadingFinished) {
					showFail();
					loadMorePanel.setRequest(13, currentUrl);
					loadMorePanel.setText("网络错误，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络错误，请重试！",
							Toast.LENGTH_LONG).show();
				}

			} else if (data.statusCode == -1) {
				if (!isLoadingFinished) {
					showFail();
					loadMorePanel.setRequest(13, currentUrl);
					loadMorePanel.setText("网络失败，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络失败，请重试！",
							Toast.LENGTH_LONG).show();
				}

			} else if (data.statusCode == -3) {
				if (!isLoadingFinished) {
					showFail();
					loadMorePanel.setRequest(13, currentUrl);
					loadMorePanel.setText("网络超时，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络超时，请重试！",
							Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}

	}

	/**
	 * Adapter for the recommended list; keyword searches use separate MyAdapter instances.
	 */
	private MyAdapter gameListAdapter = null;

	/**
	 * Order matters: the layout must exist before init looks up views, and init must create the
	 * views and adapters before setListener and initRequest use them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		imageLoader = new ImageLoader();
		mApplication = (MyApplication) getApplication();
		init();
		setListener();
		initRequest();
	}

	@Override
	protected void onDestroy() {
		// Clears the image loader's cache when the screen is destroyed.
		if (imageLoader != null)
			imageLoader.clearCache();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	/**
	 * 游戏列表适配器
	 */
	class MyAdapter extends BaseAdapter {

		private List<GameInfo> gameList;
		private LayoutInflater inflater;

		/**
		 * A null game list is replaced by an empty one, so getCount returns 0 instead of failing.
		 */
		public MyAdapter(Activity activity, List<GameInfo> games) {
			inflater = activity.getLayoutInflater();
			gameList = games;
			if (gameList == null) {
				gameList = new ArrayList<GameInfo>();
			}
		}

		/**
		 * Same null rule as the constructor; the caller must reset or refresh the adapter to see
		 * the change.
		 */
		public void update(List<GameInfo> newItems) {
			gameList = newItems;
			if (gameList == null) {
				gameList = new ArrayList<GameInfo>();
			}
		}

		@Override
		public int getCount() {
			return gameList.size();
		}

		@Override
		public Object getItem(int pos) {
			return gameList.get(pos);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call and ignores convertView.
			convertView = inflater.inflate(R.layout.list_item_detail, null);
			ImageView imageIcon = (ImageView) convertView.findViewById(R.id.iv_download_icon);

			// /游戏名。
			TextView nameText = (TextView) convertView.findViewById(R.id.tv_download_name);
			// 评分
			TextView scoreText = (TextView) convertView.findViewById(R.id.btn_downloaditem_score);
			// 游戏描述
			TextView descriptionText = (TextView) convertView.findViewById(R.id.tv_download_description);

			ImageView statusIcon = (ImageView) convertView.findViewById(R.id.imageviewstatue);
			TextView statusText = (TextView) convertView.findViewById(R.id.tv_statue);
			RelativeLayout actionLayout = (RelativeLayout) convertView.findViewById(R.id.item_loadpage_alldownloadlist);

			final GameInfo gameInfo = gameList.get(position);
			
			final int status =gameInfo.state;
			
			
			// State codes 0 to 3 select the download, install, open and update icon and label; any
			// other value leaves the layout's defaults.
			if (status == 0) {
				statusIcon .setBackgroundResource(R.drawable.icon_download);
				statusText.setText("下载");
				
			} else if (status == 1) {
				statusIcon .setBackgroundResource(R.drawable.icon_install);
				statusText.setText("安装");
				
			} else if (status == 2) {
				statusIcon .setBackgroundResource(R.drawable.icon_open);
				statusText.setText("打开");
				
			}else if (status == 3
					) {
				statusIcon .setBackgroundResource(R.drawable.icon_update);
				statusText.setText("升级");
				
			}

			// The icon URL is stored as the view's tag before ImageLoader.display is called.
			final String iconUrl = gameInfo.androidIcon;
			imageIcon.setTag(iconUrl);

			imageLoader.setPlaceholder(R.drawable.placeholder);
			imageLoader.display(getApplicationContext(), iconUrl,imageIcon);

			// 游戏名
			nameText.setText(gameInfo.title);

			// 评分
			scoreText.setText("评分:" + gameInfo.star + "分");
			// 游戏描述
			descriptionText.setText(gameInfo.description.trim());

			TextView typeText = (TextView) convertView.findViewById(R.id.tv_downloadcount);
			TextView sizeText = (TextView) convertView.findViewById(R.id.btn_downloaditem_size);
			typeText.setText("类型:" + gameInfo.gameType);
			// Size text comes from AppUtils.formatSize applied to androidSize.
			sizeText.setText("大小:" + AppUtils.formatSize(gameInfo.androidSize));

			actionLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(
									searchInput.getWindowToken(), 0);

							// 0,1,2,3 = 下载，安装，打开，升级
							switch (status) {
							// The action uses the state captured when the row was built, not a
							// value read at click time.
							case 0:
								// 统计下载游戏
								GameStats.logEvent(MySearchActivity.this,"DownloadGame", gameInfo);
								downloadGame(MySearchActivity.this.getApplicationContext(), gameInfo);
								break;
							case 1:
								String fileName = gameInfo.androidDown;
								// The installer file is looked up as the md5 of the download URL
								// plus ".apk" in the download directory.
								String filePath = AppUtils.getDownloadFilePath(MySearchActivity.this, AppUtils.md5(fileName)+ ".apk");
								Intent intent =	AppUtils.createInstallIntent(filePath);

								MySearchActivity.this.startActivity(intent);
								break;
							case 2:
								String packageName = gameInfo.androidApkname;

								if (packageName != null && packageName.length() > 0) {
									PackageManager packageManager = MySearchActivity.this.getPackageManager();
									// Launching uses the package manager's launch intent; a
									// missing intent or an empty package name shows "game file
									// does not exist".
									Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
									if (launchIntent != null)
										MySearchActivity.this.startActivity(launchIntent);
									else
										Toast.makeText(MySearchActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();

								} else {
									Toast.makeText(MySearchActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
								}
								break;
							case 3:
								// 更新
								downloadGame(getApplicationContext(), gameInfo);
								break;
							default:
								break;
							}
						}
					});

			return convertView;
		}
	}
}
