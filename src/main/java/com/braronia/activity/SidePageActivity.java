/*
 * Hosts one WebView that browses a mobile site, keeps its own list of visited URLs for the back
 * key and page buttons, and checks for an app update at startup. onCreate wires the views and then
 * loads the start page. The WebViewClient callbacks fill urlCache, toggle image blocking and
 * switch the back-button image, while .apk links go to the system DownloadManager. checkUpdate
 * posts the package name and version, and onResponse may offer a dialog that starts a download
 * through the application's download service. Lifecycle methods report session and timing events
 * to MobclickAgent.
 */
package com.braronia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.braronia.model.GameInfo;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;
import com.braronia.util.DialogUtil;
import com.braronia.util.SearchBox;
import com.braronia.util.VersionUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SidePageActivity extends Activity implements OnScrollListener,
		ResponseListener {

	private RelativeLayout content;
	WebView webView = null;
	// 广告图片
	ImageView picImg = null;
	WebSettings webSettings = null;
	private ImageView nextPage;
	/**
	 * Static so TopIndexTask can step it without an instance field; its value cycles through 10,
	 * 20 … 100, then 0.
	 */
	static int topIndex = 0;
	private ImageView prePage;

	/**
	 * Advanced in onPageStarted for each newly seen URL; after the first page it is 1 while
	 * urlCache holds one entry at index 0.
	 */
	int currentPage = 0;
	/**
	 * Start page; onPageStarted also compares against it to decide whether the current page counts
	 * as the first page.
	 */
	private static final String DEFAULT_URL = "http://m.examplesite.example/?show=0";

	/**
	 * Loaded in place of a failed page; onPageStarted never records it in urlCache.
	 */
	private static final String ERROR_URL = "file:///android_asset/error.html";

	private ImageView loadFail;

	/**
	 * The URL whose load failed, kept so a tap on loadFail can retry it.
	 */
	private String failUrl;

	ProgressBar mProgressBar;

	/**
	 * Visited URLs in visit order; the last entry is the current page, used by the back key and
	 * flush.
	 */
	List<String> urlCache;

	private String currentUrl;

	Timer timer = new Timer();

	MyApplication mApplication;

	/**
	 * Holds this activity so its run can update the loading bar on the UI thread.
	 */
	TimerTask task = new TopIndexTask(this);

	/**
	 * 返回键的处理
	 */
	@Override
	public void onBackPressed() {
		// Index of the last entry; it must be at least 1 for an earlier page to exist.
		int cacheSize = urlCache.size() - 1;
		if (cacheSize > 0) {
			// The page being reloaded is already in the list, so onPageStarted skips it and does
			// not add it again. With 3 entries, index 2 is removed and index 1 is loaded.
			urlCache.remove(cacheSize);

			String url = urlCache.get(cacheSize - 1);

			webView.loadUrl(url);
		} else {
			// With 0 or 1 entries there is no earlier page, so the exit prompt is shown instead.
			DialogUtil.showExitHint(this);
		}
	};

	void IntA(int index) {
	}

	ProgressBar mLoadingProgressBar;
	private ImageView flush;

	/**
	 * 用于更新Loading显示
	 * 
	 * @param progress
	 */
	final void showLoadingProgress(int progress) {

		// Called by TopIndexTask on the UI thread; init() must have set mLoadingProgressBar first.
		this.mLoadingProgressBar.setProgress(progress);
	}

	/**
	 * 检查版本更新
	 */
	private void checkUpdate() {
		// The body is a JSON array holding one object with this app's package name and current
		// version name.
		JSONArray groupArray = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("apkname", "com.braronia.activity");
			object.put("apkver", VersionUtil.getVersionName(SidePageActivity.this));
			groupArray.put(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequestTask requestTask = new HttpRequestTask();
		// onResponse ignores this id and treats any response as an update check.
		requestTask.setRequestId(31);
		requestTask.setCallback(this, this);
		String postData = "";
		try {
			// If encoding fails, postData stays an empty string and the request is still sent.
			postData = URLEncoder.encode(groupArray.toString(), "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		requestTask.setPostData(postData);

		requestTask.execute("http://api.examplesite.example/shouji/?type=apk");
	}

	/**
	 * Reloads the newest URL in urlCache with network images blocked; onPageFinished unblocks
	 * them. Does nothing when the list is empty.
	 */
	public void flush() {

		int cacheSize = urlCache.size();

		if (cacheSize > 0) {

			String url = urlCache.get(cacheSize - 1);
			webSettings.setBlockNetworkImage(true);
			webView.loadUrl(url);
		}

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.sidemenu);

		mApplication = (MyApplication) getApplication();
		mApplication.addActivity(this);

		// Must run before loadFail gets its listener below, because init() is where loadFail is
		// looked up.
		init();

		// Created before the first loadUrl, since onPageStarted reads and writes it.
		urlCache = new ArrayList<String>();

		picImg = (ImageView) findViewById(R.id.imageView1);

		picImg.setVisibility(View.INVISIBLE);

		webView = (WebView) findViewById(R.id.webview);

		((MyApplication) getApplication()).setWebView(webView);

		// Tapping the failure image retries the URL saved by onReceivedError.
		loadFail.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				webView.loadUrl(failUrl);
			}
		});
		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		/**
		 * 设置网页缓存模式为不缓存
		 */
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUserAgentString("examplesite");
		// Page callbacks arrive asynchronously after loadUrl, so aboutBackView is assigned by the
		// time onPageStarted uses it.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/**
				 * 统计  应用中web中发生点击事件的数目
				 */

				// 下载地址
				if (url.contains(".apk")) {
					// The match is on ".apk" anywhere in the URL, including a query string; such
					// links are downloaded and never shown.
					MobclickAgent.onEvent(SidePageActivity.this,
							"WebView_DownLoad");
					downloadFromUrl(url);
					showText(R.string.check_soft);
				} else { // 其他点击链接
					MobclickAgent.onEvent(SidePageActivity.this,
							"WebView_Click");
					 view.loadUrl(url);
				}

				// Returning true stops the WebView's own handling, because each branch has already
				// dealt with the URL.
				return true;
			}

			/**
			 * loadUrl调用后，页面打开前调用
			 */
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				// Images stay blocked until onPageFinished, so text loads first.
				webSettings.setBlockNetworkImage(true);
				if (!url.equals(DEFAULT_URL)) {
					aboutBackView.setBackgroundResource(R.drawable.aboutback);
					isFirstPage = false;
				} else {
					aboutBackView
							.setBackgroundResource(R.drawable.aboutbackyellow);
					isFirstPage = true;
				}

				// Already-listed URLs and the error page leave both the list and currentPage
				// unchanged. Otherwise the URL overwrites the slot at currentPage if it exists, or
				// is appended.
				if (!url.equals(ERROR_URL) && !urlCache.contains(url)) {

					currentPage++;
					int cacheSize = urlCache.size();

					String cachedUrl = null;

					if (currentPage < cacheSize) {
						cachedUrl = urlCache.get(currentPage);
					}

					if (cachedUrl != null) {
						urlCache.set(currentPage, url);
					} else {
						urlCache.add(url);
					}

				}

				// Chains to the default onPageStarted after the cache has been updated.
				super.onPageStarted(view, url, favicon);
			};

			@Override
			public void onPageFinished(WebView view, String url) {

				// 重新设为允许加载网络图片
				webSettings.setBlockNetworkImage(false);
				// Keeps the ad image hidden once a page has loaded.
				picImg.setVisibility(View.INVISIBLE);
				super.onPageFinished(view, url);
			}

			/**
			 * 在网页加载出错时调用
			 */
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				picImg.setVisibility(View.GONE);
				failUrl = failingUrl;
				// Shows the local error page; failUrl keeps the real target for a retry.
				webView.loadUrl(ERROR_URL);

			}
		});
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.loadUrl(DEFAULT_URL);

		final EditText searchInput = (EditText) findViewById(R.id.searchlocaltext);

		final SearchBox searchBox = new SearchBox(this);

		Button searchButton = (Button) findViewById(R.id.localbutton);

		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				searchBox.setSearchInput(searchInput);
				// SearchBox reads the text from the EditText passed to it just before submitting.
				searchBox.submitSearch();
			}
		});

		aboutBackView = (ImageView) findViewById(R.id.aboutback);

		aboutBackView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// On the start page, or with no WebView history, the tap does nothing.
				if (!isFirstPage && webView.canGoBack()) {
					webView.goBack();
				}
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts as jsObject, but only on API 17 and later.
			webView.addJavascriptInterface(this, "jsObject");
		}

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				mLoadingProgressBar.setProgress(progress);

				super.onProgressChanged(view, progress);

				// The bar shows while the page loads and is removed from layout at 100.
				if (progress != 100) {

					mLoadingProgressBar.setVisibility(View.VISIBLE);

				} else {

					mLoadingProgressBar.setVisibility(View.GONE);
				}
			}

		});

		// Runs once per creation; the result arrives asynchronously in onResponse.
		checkUpdate();
	}

	private void initController() {

		View controllerLayout = findViewById(R.id.controler);

		// An empty click listener still makes the view clickable, so taps on it are consumed
		// there.
		controllerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		prePage = (ImageView) findViewById(R.id.previouPage);
		nextPage = (ImageView) findViewById(R.id.nextPage);
		mProgressBar = (ProgressBar) findViewById(R.id.loading_bar);

		flush = (ImageView) findViewById(R.id.reflush);

		prePage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only moves the index back and prints it with its URL; nothing is loaded.
				if (currentPage > 0) {

					currentPage--;

					print(currentPage + "");

					String url = urlCache.get(currentPage);

					print(url);
				}
			}
		});

		nextPage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentPage >= 0) {
					try {
						currentPage++;

						print(currentPage + "");

						// Past the end, get throws. For example, with 2 entries and currentPage 1,
						// index 2 fails and the catch restores 1.
						String url = urlCache.get(currentPage);

						print(url);

					} catch (IndexOutOfBoundsException e) {

						currentPage--;
						return;

					}

				}

			}
		});

		// Replaces any chrome client set earlier and also toggles mProgressBar, hiding both bars
		// with INVISIBLE so their space is kept.
		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {

				mLoadingProgressBar.setProgress(progress);

				super.onProgressChanged(view, progress);

				if (progress != 100) {

					mProgressBar.setVisibility(View.VISIBLE);

					mLoadingProgressBar.setVisibility(View.VISIBLE);

				} else {

					mProgressBar.setVisibility(View.INVISIBLE);

					mLoadingProgressBar.setVisibility(View.INVISIBLE);
				}
			}

		});

	}

	private void init() {

		content = (RelativeLayout) findViewById(R.id.content);

		loadFail = (ImageView) findViewById(R.id.load_fail);

		mLoadingProgressBar = (ProgressBar) findViewById(R.id.progress_loading);

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 请求网络返回
	 */
	@Override
	public void onResponse(HttpResponseData response, int requestId) {

		// Only status 0 with a parsed result leads to the update dialog; any other response is
		// dropped silently.
		if (response.statusCode == 0) {

			if (response.parsedResult == null) {
				return;
			}

			@SuppressWarnings("unchecked")
			final SubMenuResponse gameList = (SubMenuResponse) response.parsedResult;
			// Only the first item is used, both for the message and for the download.
			if (gameList.items.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(gameList.items.get(0).description);
				builder.setTitle("新版本说明");
				builder.setPositiveButton("现在更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								GameInfo gameInfo = gameList.items.get(0);
								// Without an Android download URL, "update now" only closes the
								// dialog.
								if (null != gameInfo.androidDown) {
									AppUtils.downloadTask(
											getApplicationContext(), gameInfo,
											mApplication.getDlService());
								}

							}
						});
				builder.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			}
		}
	}

	final void print(String msg) {
		System.out.println("打印参数=" + msg);
	}

	final void downloadFromUrl(String url) {

		DownloadManager downloadManager;
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		// The download is enqueued with no destination set, so DownloadManager chooses where the
		// file goes; the returned id is not kept.
		DownloadManager.Request request = new Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(Request.NETWORK_MOBILE
				| Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		downloadManager.enqueue(request);

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	void showText(int id) {
		Toast.makeText(this, this.getString(id), Toast.LENGTH_LONG).show();

	}

	ImageView aboutBackView;

	boolean isFirstPage = true;

	/**
	 * 设置是否启用数据流量
	 */
	public void setting() {
		// 判断版本
		Intent intent = null;
		// Newer builds open wireless settings with the public action; older ones name the settings
		// component directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			intent.setComponent(new ComponentName("com.android.settings",
					"com.android.settings.WirelessSettings"));
			intent.setAction("android.intent.action.VIEW");
		}
		startActivity(intent);

	}

	/**
	 * 设置WebView 没有缩放按钮
	 */
	@SuppressLint("NewApi")
	public void setZoomControlGone(View view) {
		Class classType;
		Field field;
		try {
			classType = WebView.class;

			// A missing field on this platform version throws NoSuchFieldException, which is
			// caught, and the view is left unchanged.
			field = classType.getDeclaredField("mZoomButtonsController");

			field.setAccessible(true);
			// A new controller whose zoom buttons are hidden replaces the WebView's own.
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				// If view is not a WebView, set throws IllegalArgumentException, which is caught
				// and only printed.
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 统计
	 */
	@Override
	public void onPause() {
		super.onPause();
 
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onEventEnd in onStop to time how long the page is in the foreground.
		MobclickAgent.onEventBegin(this, "MasterStation_Time");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onStop() {
			MobclickAgent.onEventEnd(this, "MasterStation_Time");
		super.onStop();
	}
}
