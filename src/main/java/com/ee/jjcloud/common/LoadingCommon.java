/*
 * Builds a detached loading view, an animated gif above a text label, that callers such as
 * PopupWindowCommon place in a popup. Each constructor stores the context and at once inflates and
 * configures the layout, so the getters return ready views. The setters only swap references and
 * never inflate again.
 */
package com.ee.jjcloud.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ant.liao.GifView;
import com.ee.jjcloud.zjdx.tsgc.R;

/**
 * 加载动画
 */
public class LoadingCommon {

	/** 加载动画用的gif控件 */
	private GifView loadingGif;
	/** 加载动画文本控件 */
	private TextView loadingTxt;
	/** 窗口布局 */
	private View loadingLayout;
	/**Activity容器 */
	private Context context;
	
	//默认加载文本 loadding...
	private String text="loadding...";
	
	
	public LoadingCommon(Context context){
		setContext(context);
		initLoadingLayout();
	}
	
	/**
	 * 构造函数
	 * @param text 自定义加载文本
	 */
	public LoadingCommon(Context context,String text) {
		// The text is stored before initLoadingLayout runs, because that method copies it into the
		// label only once; otherwise the label would show the default "loadding...".
		this.text = text;
		setContext(context);
		initLoadingLayout();
	}

	public GifView getLoadingGif() {
		return loadingGif;
	}

	public void setLoadingGif(GifView loadingGif) {
		this.loadingGif = loadingGif;
	}

	public TextView getLoadingTxt() {
		return loadingTxt;
	}

	public void setLoadingTxt(TextView loadingTxt) {
		this.loadingTxt = loadingTxt;
	}

	public View getLoadingLayout() {
		return loadingLayout;
	}

	public void setLoadingLayout(View loadingLayout) {
		this.loadingLayout = loadingLayout;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private void initLoadingLayout() {
		// Inflated from the application context with no parent, so the view belongs to no window
		// until a caller adds it, and the root's XML layout params are not applied.
		loadingLayout = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.loading, null);
		loadingGif = (GifView) loadingLayout.findViewById(R.id.loadingGif);
		loadingGif.setGifImage(R.drawable.loadding_icon);// 设置Gif图片源
		loadingGif.setGifImageType(GifView.GifImageType.COVER);// 设置加载方式
		loadingTxt = (TextView) loadingLayout.findViewById(R.id.loadingTxt);
		loadingTxt.setText(text);
	}
	
	
	
}
