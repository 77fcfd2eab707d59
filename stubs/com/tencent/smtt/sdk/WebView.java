// Stand-in for Tencent X5's web view: a frame holding Android's own WebView, to which URLs are handed.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class WebView extends FrameLayout {
	private final android.webkit.WebView view;

	public WebView(Context context) {
		this(context, null);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		view = new android.webkit.WebView(context);
		addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public WebSettings getSettings() {
		return new WebSettings(view.getSettings());
	}

	public void setWebViewClient(WebViewClient client) {
		view.setWebViewClient(client);
	}

	public void loadUrl(String url) {
		view.loadUrl(url);
	}
}
