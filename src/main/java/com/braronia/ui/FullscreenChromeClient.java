package com.braronia.ui;

import android.webkit.WebChromeClient;

/**
 * The chrome client that VideoEnabledWebView keeps when one is set.
 */
public class FullscreenChromeClient extends WebChromeClient {
}
