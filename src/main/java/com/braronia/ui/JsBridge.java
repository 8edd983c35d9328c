package com.braronia.ui;

/**
 * The object that VideoEnabledWebView hands to its pages as "_VideoEnabledWebView".
 */
public class JsBridge {
	final VideoEnabledWebView webView;

	public JsBridge(VideoEnabledWebView webView) {
		this.webView = webView;
	}
}
