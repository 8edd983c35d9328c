/*
 * Hosts a WebView that opens the URL passed in the "gourl" intent extra and tracks the pages it
 * visits. HelloWebViewClient keeps urlCache and currentPage in step with each page start, blocks
 * network images during loads, sends .apk links to DownloadManager and replaces failed loads with
 * a local error page whose retry image reloads failUrl. isFirstPage, set on each page start,
 * decides whether back closes the activity or steps back in WebView history. The activity is also
 * a ResponseListener, so the update check posted by checkUpdate ends in onResponse, which offers
 * the new version in a dialog.
 */
package com.braronia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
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
import com.braronia.util.VersionUtil;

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

public class AdActivity extends Activity implements AbsListView.OnScrollListener,
		ResponseListener {

	private RelativeLayout content;
	String defaultUrl = "";
	WebView webView = null;
	WebSettings webSettings = null;
	ProgressBar mProgressBar;
	/**
	 * Pages visited, in first-visit order; each URL appears once and the error page is never
	 * stored. Filled by HelloWebViewClient.onPageStarted.
	 */
	List<String> urlCache;
	/**
	 * Counts page starts into urlCache rather than indexing it directly: after the first page is
	 * cached it is 1 while that page sits at index 0.
	 */
	int currentPage = 0;
	/**
	 * True while the page that last started equals defaultUrl; read by the back button and
	 * onBackPressed.
	 */
	boolean isFirstPage = true;
	private ImageView backButton;
	private ImageView loadFail, prePage, nextPage, flush;
	private final static String ERROR_URL = "file:///android_asset/error.html";
	/**
	 * URL of the last load that failed, set in onReceivedError and reloaded by the retry image.
	 */
	String failUrl;

	Timer timer = new Timer();
	ProgressBar mLoadingProgressBar;
	static int topIndex = 0;

	final void showLoadingProgress(int progress) {// 使用消息队列更新UI

		mLoadingProgressBar.setProgress(progress);

	}

	/**
	 * Each tick is posted to the UI thread, where the ProgressBar must be updated, before topIndex
	 * is shown.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (topIndex == 100) {
						topIndex += 10;
					} else {
						topIndex = 0;
					}
					showLoadingProgress(topIndex);
				}
			});
		}
	};

	final void downloadFromUrl(String url) {
		DownloadManager downloadManager = (DownloadManager) this
				.getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(url);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// 设置允许使用的网络类型，这里是移动网络和wifi都可以
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setVisibleInDownloadsUi(true);
		downloadManager.enqueue(request);
	}

	/**
	 * Builds the body for the update check: a one-element JSON array holding this package name and
	 * the installed version name, URL-encoded as UTF-8 and posted with request id 31 so the reply
	 * reaches onResponse. If encoding fails, an empty body is posted.
	 */
	private void checkUpdate() {
		JSONArray params = new JSONArray();
		JSONObject obj = new JSONObject();
		try {
			obj.put("apkname", "com.braronia.activity");
			obj.put("apkver", VersionUtil.getVersionName(this));
			params.put(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpRequestTask task = new HttpRequestTask();
		task.setRequestId(31);
		task.setCallback(this, this);
		String wdParam = "";
		try {
			wdParam = URLEncoder.encode(params.toString(), "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.setPostData(wdParam);
		task.execute("http://api.gameportal.example/shouji/?type=apk");
	}

	private void initController() {
		// Setting a listener makes the bar clickable, so taps on it are consumed by the bar
		// itself.
		findViewById(R.id.controler).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		prePage = ((ImageView) findViewById(R.id.prePage));
		nextPage = ((ImageView) findViewById(R.id.nextPage));
		mProgressBar = ((ProgressBar) findViewById(R.id.about_progressBar));
		flush = ((ImageView) findViewById(R.id.flush));
		prePage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back one entry while above 0 and logs the URL cached at the new index; no
				// page is loaded here.
				if (currentPage > 0) {
					currentPage = currentPage - 1;
					String url;
					print("" + currentPage);
					url = urlCache.get(currentPage);
					print(url);
				}
			}
		});
		nextPage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps forward and logs the cached URL. With three cached URLs and currentPage 2,
				// the step to 3 throws IndexOutOfBoundsException and the catch restores 2.
				try {
					if (currentPage >= 0) {
					currentPage = currentPage + 1;
					String url;
					print("" + currentPage);
					url = urlCache.get(currentPage);
					print(url);
					}
				} catch (IndexOutOfBoundsException e) {
					currentPage = currentPage - 1;
				}
			}
		});

		// Shows both bars while progress is below 100 and hides them at 100 with INVISIBLE, which
		// keeps their layout space.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mLoadingProgressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);

				if (newProgress != 100) {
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
		content = (RelativeLayout) findViewById(R.id.web_content);
		loadFail = (ImageView) findViewById(R.id.testload);
		mLoadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress);

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		setContentView(R.layout.ad_activity);
		// May be null when the extra is missing; then no page is loaded below.
		defaultUrl=this.getIntent().getStringExtra("gourl");

		// init must run first, because loadFail and mLoadingProgressBar are used below and in the
		// clients.
		init();
		// Created before the WebViewClient is attached, since onPageStarted writes to it.
		urlCache = new ArrayList<String>();
		webView = (WebView) findViewById(R.id.webview);
		((MyApplication) getApplication()).setWebView(webView);
		// 加载失败时，重新加载
		loadFail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the failed URL; failUrl stays null until some load has failed.
				webView.loadUrl(failUrl);
			}
		});

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUserAgentString("gameportal");
		webSettings.setPluginState(WebSettings.PluginState.ON);
		// The client keeps a reference to this activity so it can update the cache, the page flags
		// and image blocking.
		webView.setWebViewClient(new HelloWebViewClient(this));
		if (defaultUrl != null) {
			webView.loadUrl(defaultUrl);
		}
		findViewById(R.id.image_newgame).setVisibility(View.GONE);
		backButton=(ImageView) findViewById(R.id.news_back_button);
		backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// On the defaultUrl page, back closes the activity even if history exists;
				// elsewhere it goes back while the WebView can, then finishes.
				if(isFirstPage)
					finish();
				else if (webView.canGoBack())
				webView.goBack();	
				else
					finish();
			}});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// Exposes this activity to page scripts under the name jsObject, only on API 17 and
			// later.
			webView.addJavascriptInterface(this, "jsObject");// 绑定js接口
		}
		// Shows the loading bar below 100 percent and removes it from the layout (GONE) at 100.
		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mLoadingProgressBar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);

				if (newProgress != 100) {
					mLoadingProgressBar.setVisibility(View.VISIBLE);
				} else {
					mLoadingProgressBar.setVisibility(View.GONE);
				}

			}
		});
	}
	
	final void print(String str) {
		System.out.println("打印参数=" + str);
	}

	void showText(int id) {
		Toast.makeText(this, getString(id), Toast.LENGTH_LONG).show();
	}

	/**
	 * Handles the update-check reply: only status 0 with a parsed SubMenuResponse holding at least
	 * one item opens the dialog, whose text is the first item's description.
	 */
	@Override
	public void onResponse(HttpResponseData response, int requestId) {
		if (response.statusCode == 0 && response.parsedResult != null) {
			final SubMenuResponse menu = (SubMenuResponse) response.parsedResult;
			if (menu.items.size() > 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(menu.items.get(0).description);
				builder.setTitle("新版本说明");
				builder.setPositiveButton("现在更新",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Starts the download only when the first item has an androidDown
								// link.
								GameInfo item = menu.items.get(0);
								if (item.androidDown != null) {
									AppUtils.downloadTask(
											getApplicationContext(), item,
											mApplication.getDlService());
								}
							}
						});
				builder.setNegativeButton("以后再说",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		}
	}

	MyApplication mApplication;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	protected void onStop() {
		// Ends the timed event begun in onResume, pairing each start with a stop.
		com.umeng.analytics.MobclickAgent.onEventEnd(this, "MasterStation_Time");//花费时长,统计页面运行时间和次数
		super.onStop();
	}


	/**
	 * Reloads the last URL in urlCache, blocking network images until onPageFinished clears the
	 * flag; with an empty cache it does nothing.
	 */
	public void flush() {
		String url;
		
		int length = urlCache.size();
		if (length > 0) {
			url = urlCache.get(length - 1);
			webSettings.setBlockNetworkImage(true);
			webView.loadUrl(url);
		}

	}

	/**
	 * Reaches the WebView's private mZoomButtonsController field by reflection and replaces it
	 * with a controller whose zoom buttons are hidden. If the field is absent or inaccessible, the
	 * exception is printed and the view is left unchanged.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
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

	@Override
	public void onBackPressed() {
		// Same rule as the on-screen back button.
		if(isFirstPage)
			finish();
		else if (webView.canGoBack())
		webView.goBack();
		else
			finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the timed event that onStop ends.
		com.umeng.analytics.MobclickAgent.onEventBegin(this, "MasterStation_Time");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	/**
	 * Opens the wireless settings screen. Newer systems use the settings action; older ones name
	 * the settings component directly.
	 */
	public void setting() {
		Intent intent = null;
		// 判断手机系统的版本 即API大于10 就是3.0或以上版本
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
		} else {
			intent = new Intent();
			ComponentName component = new ComponentName(
					"com.android.settings",
					"com.android.settings.WirelessSettings");
			intent.setComponent(component);
			intent.setAction("android.intent.action.VIEW");
		}
		startActivity(intent);
	}

	static class HelloWebViewClient extends WebViewClient {

		private AdActivity owner;

		HelloWebViewClient(AdActivity activity) {
			owner = activity;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Lifts the image block set in onPageStarted and flush, so network images load once
			// the page has finished.
			owner.webSettings.setBlockNetworkImage(false);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			owner.webSettings.setBlockNetworkImage(true);
			// defaultUrl must match exactly; a redirect or an added query string makes the page
			// count as not first.
			if (!url.equals(owner.defaultUrl)) {
				owner.isFirstPage = false;
			}else{
				owner.isFirstPage = true;
			}
			// New URLs advance currentPage and are stored there. From an empty cache with
			// currentPage 0, page A makes currentPage 1 and is appended, giving [A]. If prePage
			// has lowered currentPage to 0 with cache [A,B,C], a new D makes currentPage 1, which
			// is below size 3, so D overwrites B, giving [A,D,C].
			if (!url.equals(ERROR_URL) && !owner.urlCache.contains(url)) {

				owner.currentPage = owner.currentPage + 1;
				int size = owner.urlCache.size();
				String cachedUrl;
				if (owner.currentPage < size) {
					cachedUrl = owner.urlCache.get(owner.currentPage);
				}else{
					cachedUrl = null;
				}
				if (cachedUrl != null) {
					owner.urlCache.set(owner.currentPage, url);
				}else{
					owner.urlCache.add(url);
				}
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.contains(".apk")) {
				// Each .apk link logs a download event and shows a toast; other links log a click
				// event.
				com.umeng.analytics.MobclickAgent.onEvent(owner,"WebView_DownLoad");
				owner.downloadFromUrl(url);
				owner.showText(R.string.down_title);
			} else {
				com.umeng.analytics.MobclickAgent.onEvent(owner,"WebView_Click");
				view.loadUrl(url);
			}

			return true; // 【必须！！】return true表示自行处理Url，否则false
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			// Remembers the failing URL for the retry image, then shows the bundled error page,
			// which onPageStarted never adds to urlCache.
			owner.failUrl = failingUrl;
			owner.webView.loadUrl(ERROR_URL);
		
		}

	}
}
