/*
 * A page fragment whose whole view is a WebView that loads the address passed in its arguments
 * under the key url.
 */
package com.obdatix.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page in its "url" argument.
 */
public class WebViewActivity extends BaseFragement {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.Title = getString(R.string.app_title);
		this.analyticName = "/WebView";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView web = (WebView) inflater.inflate(R.layout.activity_webview, container, false);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to a
		// browser.
		web.setWebViewClient(new WebViewClient());
		web.getSettings().setJavaScriptEnabled(true);
		// Callers must set arguments holding url, or this line fails.
		web.loadUrl(getArguments().getString("url"));
		return web;
	}
}
