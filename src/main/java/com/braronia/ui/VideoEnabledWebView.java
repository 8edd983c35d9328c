/*
 * WebView that adds a JsBridge under the name _VideoEnabledWebView before the first load. It does
 * this through whichever of the four load overrides runs first. Whenever a chrome client is set it
 * enables JavaScript, and it keeps a reference to the client if it is a FullscreenChromeClient.
 */
package com.braronia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Map;

public class VideoEnabledWebView extends WebView {

	@SuppressWarnings("unused")
	private FullscreenChromeClient chromeClient;
	/**
	 * Guards addJsInterface so that the bridge is registered once per view.
	 */
	private boolean jsInterfaceAdded = false;

	public VideoEnabledWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(final Context context, final AttributeSet attrs,
			final int defaultStyle) {
		super(context, attrs, defaultStyle);
	}

	private void addJsInterface() {
		System.out.println(jsInterfaceAdded);
		if (!jsInterfaceAdded) {
			addJavascriptInterface(new JsBridge(this),
					"_VideoEnabledWebView");
			jsInterfaceAdded = true;
		}
	}

	@Override
	public void loadData(final String data, final String mimeType,
			final String encoding) {
		addJsInterface();
		super.loadData(data, mimeType, encoding);
	}

	@Override
	public void loadDataWithBaseURL(final String baseURL, final String data,
			final String mimeType, final String encoding,
			final String historyUrl) {
		addJsInterface();
		super.loadDataWithBaseURL(baseURL, data, mimeType, encoding, historyUrl);
	}

	@Override
	public void loadUrl(final String url) {
		addJsInterface();
		super.loadUrl(url);
	}

	@Override
	public void loadUrl(final String url, final Map<String, String> headers) {
		addJsInterface();
		super.loadUrl(url, headers);
	}

	@Override
	public void setWebChromeClient(final WebChromeClient client) {
		// Runs on every call, even with a null or plain client, so any setWebChromeClient call
		// turns JavaScript on.
		getSettings().setJavaScriptEnabled(true);
		if (client instanceof FullscreenChromeClient) {
			chromeClient = (FullscreenChromeClient) client;
		}
		super.setWebChromeClient(client);
	}

}
