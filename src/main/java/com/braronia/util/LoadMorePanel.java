/*
 * Footer with a load-more button for lists. A click shows the progress bar and, when a URL is set,
 * sends a request of the given type whose result goes to the listener. setRequest and setListener
 * supply what the click reads, so they must be called before the first click. The caller hides the
 * progress bar with hideProgress once data arrives.
 */
package com.braronia.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.net.ResponseListener;

/**
 * 列表底部“加载更多”的组件
 * 
 */
public final class LoadMorePanel {

	/** 父容器上下文 */
	Context context;
	
	/** 布局解析器 */
	private LayoutInflater inflater;

	private View rootView;

	//加载更多的按钮
	private Button button;

	/**按钮的文本*/
	private TextView textView;
	
	/**加载数据时的进度条*/
	ProgressBar progressBar;
	
	/***http请求对应的url*/
	String url;
	
	/***http请求的类型*/
	int requestType;
	
	/**http加载数据监听**/
	ResponseListener listener;

	public LoadMorePanel(final Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated without a parent, so the caller adds getView() to its list.
		rootView = inflater.inflate(R.layout.footer, null);
		
		button = (Button) rootView.findViewById(R.id.load_more_btn);
		
		textView = (TextView) rootView.findViewById(R.id.load_more_text);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.load_loading);
		
		// The progress bar starts hidden and becomes visible only through a click.
		progressBar.setVisibility(View.GONE);
		button.setOnClickListener(new RequestClickListener(this));

	}
	
	public final void hideProgress(){
		progressBar.setVisibility(View.GONE);
	}
	/**
	 * 设置加载的请求参数
	 * @param requestType
	 * @param url
	 */
	public final void setRequest(final int requestType,final String url){
		this.url = url;
		this.requestType = requestType;
	}
	/**
	 * The replacement bar is the one that later clicks show and hideProgress hides.
	 */
	public final void setProgressBar(ProgressBar bar) {
		progressBar = bar;
	}
	
	
	public final void setListener(ResponseListener listener){
		this.listener = listener;
	}
	/***
	 * 设置按钮的加载文本
	 */
	public final void setText(String text){
		textView.setText(text);
	}
	public final void show() {
		rootView.setVisibility(View.VISIBLE);
	}

	public final View getView() {
		return rootView;
	}
}
