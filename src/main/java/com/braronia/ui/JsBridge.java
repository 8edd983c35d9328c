package com.braronia.ui;

/**
 * The object that VideoEnabledWebView hands to its pages as "_VideoEnabledWebView".
 */
public class JsBridge {

	public JsBridge(VideoEnabledWebView webView) {
	}
}
