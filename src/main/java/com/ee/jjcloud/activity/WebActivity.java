/*
 * Loads the URL from the "ad" intent extra into a JavaScript-enabled WebView and keeps a progress
 * dialog in step with page loads. The nested client shows the dialog on each page start and
 * dismisses it on each finish, while Back walks the WebView history before leaving.
 */
package com.ee.jjcloud.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ee.jjcloud.zjdx.tsgc.R;

import fay.frame.BaseActivity;

/**
 * 展示url的页面
 * 
 */
public class WebActivity extends BaseActivity {
	private WebView webView;
	private ProgressDialog pd;
	private String adUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_url);
		initView();
	}

	public void initView() {
		// Shown before the first load starts, and cancelable so Back can hide it while a page is
		// slow.
		pd = ProgressDialog.show(this, null, "正在加载中...");
		pd.setCancelable(true);
		webView = (WebView) this.findViewById(R.id.webView);
		adUrl = this.getIntent().getStringExtra("ad");

		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		webSetting.setAppCacheEnabled(true);
		webSetting.setAllowFileAccess(true);
		// These two setters exist only from API 16, so older devices keep the platform defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSetting.setAllowFileAccessFromFileURLs(false);
			webSetting.setAllowUniversalAccessFromFileURLs(false);
		}

		webView.setWebViewClient(new webViewClient());
		webView.loadUrl(adUrl);
	}

	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link in this same view and returning true keeps navigation inside this
			// WebView rather than handing it to another app.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			pd.dismiss();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			pd.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to the previous page while the WebView has history. Otherwise it falls
		// through to default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super so the dialog window is not left attached to a destroyed
		// activity.
		pd.dismiss();
		super.onDestroy();
	}
}
