/*
 * Shows one web page in a WebView, taken from the "gourl" intent extra when present and otherwise
 * from a fixed URL, with a progress bar visible while it loads. The WebViewClient set in onCreate
 * calls show() when a page finishes or fails to load, which hides the bar, reveals the WebView and
 * sets the background colour. Links whose URL contains ".apk" go to the system DownloadManager
 * instead of being opened, and other links load in the same view. The back button finishes the
 * activity.
 */
package com.braronia.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.braronia.util.Colors;

public class AboutWebView extends Activity {
    private WebView web;
    private ProgressBar progressBar;
    private RelativeLayout background;
    private ImageView backButton;
    /**
     * Default page, replaced in onCreate when the launching intent carries "gourl".
     */
    private String url="http://bbs.gameportal.example/thread-281427-1-1.html";
    
    /**
     * Queues the URL with the system DownloadManager, which fetches it in the background and lists
     * it in the Downloads app; nothing here waits for or tracks the download.
     */
    final void downloadFromUrl(String url) {
		  DownloadManager downloadManager = (DownloadManager) this.getSystemService(DOWNLOAD_SERVICE);
		  Uri uri = Uri.parse(url);
		  DownloadManager.Request request = new DownloadManager.Request(uri);
		  // 设置允许使用的网络类型，这里是移动网络和wifi都可以
		  request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		  request.setVisibleInDownloadsUi(true);
		  downloadManager.enqueue(request);
	  }
    
    
    /**
     * Switches from the loading state to the page. It relies on onCreate having assigned web,
     * progressBar and background, which holds because it is only called from the WebViewClient
     * callbacks after loadUrl.
     */
    final void show(){
    	background.setBackgroundColor(Colors.LIGHT_GRAY);
    	progressBar.setVisibility(View.GONE);
    	web.setVisibility(View.VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_web);
      
        backButton = (ImageView) findViewById(R.id.news_back_button);
        
        
        progressBar = (ProgressBar) findViewById(R.id.about_progressBar);
        background = (RelativeLayout) findViewById(R.id.about_bg);
        
        
        
        ImageView finish = (ImageView) findViewById(R.id.image_newgame);
        finish.setVisibility(View.GONE);
        
        progressBar.setVisibility(View.VISIBLE);
        
        backButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
        web = (WebView) findViewById(R.id.about_webview);
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setUseWideViewPort(true);
		web.getSettings().setBuiltInZoomControls(false);
		// Starts the page at 50 percent scale, paired with the wide viewport set above.
		web.setInitialScale(50);
		web.getSettings().setUserAgentString("gameportal");
 
		web.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				show();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// A failed load also leaves the loading state, so the spinner is dismissed on
				// error as well as on success.
				show();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any URL containing ".apk" anywhere, query string included, is treated as a
				// download, e.g. a link ending in game.apk?v=2.
				if (url.contains(".apk")) {
					downloadFromUrl(url);

				} else {
					view.loadUrl(url);
				}

				return true; // 【必须！！】return true表示自行处理Url，否则false
			}
		});

		// The extra must be read before web.loadUrl below, which uses url once.
		if (getIntent().hasExtra("gourl"))
			url=this.getIntent().getStringExtra("gourl");
		web.loadUrl(url);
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
}
