/*
 * Shows the detail of one bulletin. onCreate binds the title, time and author views and a WebView,
 * then loads the bulletin whose id came in the BUL_ID intent extra. The callback fills the text
 * views and renders the bulletin's HTML content in the WebView, or shows the server message on
 * failure. The back key steps back through the WebView's history before it leaves the screen.
 */
package com.ee.jjcloud.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ee.jjcloud.bean.BeanBulletin;
import com.ee.jjcloud.common.CommonBaseActivity;
import com.ee.jjcloud.common.ToastCommon;
import com.ee.jjcloud.util.BulletinManager;
import com.ee.jjcloud.zjdx.tsgc.R;

import java.util.Map;

public class PersonalCenterDetailActivity extends CommonBaseActivity {
	TextView txt_details_title;
	TextView txt_time;
	TextView txt_author;
	WebView wv_webview;
	Map<String, String> json;
	Map<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inform_details);
		setHeaderTitle("通知公告");
		txt_details_title = (TextView) findViewById(R.id.txt_details_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_author = (TextView) findViewById(R.id.txt_author);
		// initWebView runs first so that wv_webview exists before the detail callback writes to
		// it.
		initWebView();
		initDetail();
	}

	private void initWebView() {
		wv_webview = (WebView) findViewById(R.id.wv_webview);
		// With a WebViewClient set, clicked links load inside this WebView, which builds the
		// history that onKeyDown walks back through.
		wv_webview.setWebViewClient(new WebViewClient());
		wv_webview.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_webview.canGoBack()) {
			wv_webview.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 加载详情数据
	 */
	private void initDetail() {
		String bulId = getIntent().getStringExtra("BUL_ID");
		BulletinManager.Callback<BeanBulletin> callback = new BulletinManager.Callback<BeanBulletin>() {
			@Override
			public void callback(Context context, String message,
					BeanBulletin result) {
				if (result != null) {
					txt_details_title.setText(result.getTopic());
					txt_time.setText("时间: " + result.getPublicDt());
					txt_author.setText("作者: " + result.getAuthor());
					// The content string is rendered as UTF-8 HTML with no base URL.
					wv_webview.loadDataWithBaseURL(null, result.getContent(),
							"text/html", "UTF-8", null);
				} else {
					ToastCommon.showToast(PersonalCenterDetailActivity.this,
							message);
				}
			}
		};
		BulletinManager.loadBulletinDetail(this, bulId, callback);
	}
}
