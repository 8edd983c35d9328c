/*
 * Shows one gift-pack entry passed in the launching Intent and lets the user claim and copy its
 * codes. onCreate creates the ImageLoader, init fills the header, HTML description and current
 * code list, and setListener wires the claim button. A claim sends an HTTP request whose reply
 * reaches onResponse. onResponse appends the returned code to gameInfoItem.keys and redraws the
 * list through createView, the same list init first rendered.
 */
package com.braronia.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.model.ArticleItem;
import com.braronia.model.CollectItem;
import com.braronia.model.ResultResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.DialogUtil;
import com.braronia.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GetNumberActivity extends Activity implements ResponseListener{

	private Button getNumberButton;
	private WebView mWebView;
	private TextView name;
	private TextView time;
	private TextView remainText;
	private ImageView icon;
	private LinearLayout container;
	private LayoutInflater inflater;
	private TextView tip;
	private ImageLoader imageLoader = null;
	ProgressDialog progressDialog;
	/**
	 * Read from the "data" extra in init; createView renders its keys and onResponse adds to them,
	 * so both work on this one object.
	 */
	CollectItem gameInfoItem;
	final String GetString(int id){
		return getString(id);
	}
	/**
	 * Rebuilds the code list from scratch, so calling it again after a claim shows each key once
	 * instead of duplicating earlier rows. A null list leaves the container empty and the tip
	 * unchanged. An empty list shows the tip. Otherwise the tip is hidden and one row with a copy
	 * button is inflated per ArticleItem.
	 */
	private void createView(CollectItem item)
	{
		if(container.getChildCount()>0)
			container.removeAllViews();
		List<ArticleItem>list = item.keys;
		if(list!=null)
		{
			int size = list.size();
			if(size>0)
			{
				tip.setVisibility(View.GONE);
				for(int i=0;i<size;i++)
				{
					View articleView = inflater.inflate(R.layout.article_view, null);
					TextView numberText = (TextView) articleView.findViewById(R.id.number);
					TextView copyButton = (TextView) articleView.findViewById(R.id.btnCopy);
					final ArticleItem article = list.get(i);
					numberText.setText(article.key);
					copyButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ClipboardManager clipboard = (ClipboardManager) 
									getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(article.key);
							Toast.makeText(GetNumberActivity.this, "复制成功", Toast.LENGTH_LONG).show();
						}
					});
					// Every item's value must be non-null. A non-empty value reveals the row's
					// bottom section with its own copy button; an empty one leaves that section
					// untouched.
					if(article.value.length()>0)
					{
						TextView extraText = (TextView) articleView.findViewById(R.id.extra);
						RelativeLayout extraLayout = (RelativeLayout) articleView.findViewById(R.id.bottom);
						TextView extraCopyButton = (TextView) articleView.findViewById(R.id.extra_btnCopy);
						extraLayout.setVisibility(View.VISIBLE);
						extraText.setText(article.value);
						extraCopyButton.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ClipboardManager clipboard = (ClipboardManager) 
										getSystemService(Context.CLIPBOARD_SERVICE);
								clipboard.setText(article.value);
								Toast.makeText(GetNumberActivity.this, "复制成功", Toast.LENGTH_LONG).show();
							}
						});
					}
					container.addView(articleView);
				}
			}
			else
			{
				tip.setVisibility(View.VISIBLE);
				
			}
		}
	}
	private void init() {
		inflater = getLayoutInflater();
		icon = (ImageView) findViewById(R.id.game_icon);
		name = (TextView) findViewById(R.id.name);
		time = (TextView) findViewById(R.id.time);
		remainText = (TextView) findViewById(R.id.shengyuling);
		tip=(TextView) findViewById(R.id.tip);
		container = (LinearLayout) findViewById(R.id.container);
		mWebView = (WebView) findViewById(R.id.tv_game_content);
		getNumberButton = (Button) findViewById(R.id.get_number_bt);
		mWebView.getSettings().setDefaultTextEncodingName("utf-8");
		ImageView back=(ImageView) findViewById(R.id.img_left_btn);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GetNumberActivity.this.finish();
				
			}
		});
		Intent intent = getIntent();
		// The launching Intent must carry a CollectItem under "data"; the lines below dereference
		// it without a null check.
		gameInfoItem = (CollectItem) intent.getSerializableExtra("data");
		name.setText(gameInfoItem.title);
		time.setText("开始时间: " + gameInfoItem.times);
		remainText.setText("剩余量: " + gameInfoItem.remain);
		mWebView.loadDataWithBaseURL("", gameInfoItem.description, "text/html", "utf-8", "");
		icon.setTag(gameInfoItem.androidIcon);
		imageLoader.setPlaceholder(R.drawable.game_icon_default);
		imageLoader.display(getApplicationContext(), gameInfoItem.androidIcon, icon);
		createView(gameInfoItem);
	}

	private void setListener() {
		getNumberButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logs a claim event with the item's id, then requests the item's URL with request
				// id 37 and this activity as the listener for the reply.
				MobclickAgent.onEvent(GetNumberActivity.this,"GetNumber",gameInfoItem.dtid);
				HttpRequestTask task = new HttpRequestTask();
				task.setRequestId(37);
				task.setCallback(GetNumberActivity.this, GetNumberActivity.this);
				task.execute(gameInfoItem.url);
				// The dialog can be cancelled, but its cancel listener is empty and does nothing
				// to the request task.
				progressDialog = ProgressDialog.show(GetNumberActivity.this, "", GetString(R.string.please_waiting), false, true, new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						
						
					}
				});
			}
		});

	}
	/**
	 * Handles the claim reply without checking requestId. A reply counts as a success only when
	 * statusCode is 0, parsedResult is present and its state is 1; then the new code is appended,
	 * the list is redrawn and a copy dialog opens for it. A state other than 1 shows result.value
	 * as the message, and any other failure shows a generic failure toast.
	 */
	@Override
	public void onResponse(HttpResponseData responseData, int requestId) {
		// The null check and reset keep a later reply from dismissing a dialog that is already
		// gone.
		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog=null;
		}
		if(responseData.statusCode==0)
		{
			if(responseData.parsedResult!=null)
			{
				ResultResponse result = (ResultResponse) responseData.parsedResult;
				if(result.state==1)
				{
					// An item that arrived with no keys gets its list on the first successful
					// claim.
					if(gameInfoItem.keys==null)
						gameInfoItem.keys=new ArrayList<ArticleItem>();
					ArticleItem articleItem = new ArticleItem();
					articleItem.key= result.key;
					articleItem.name = result.message;
					articleItem.value = result.value;
					gameInfoItem.keys.add(articleItem);
					createView(gameInfoItem);
					DialogUtil.showCopyDialog(this, articleItem.key);
				}
				else
					Toast.makeText(this, result.value, Toast.LENGTH_LONG).show();
			}
			else
				Toast.makeText(this, "领取礼包失败", Toast.LENGTH_LONG).show();
		}
		else
			Toast.makeText(this, "领取礼包失败", Toast.LENGTH_LONG).show();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gethao);
		// Must come before init, which sets the loader's placeholder and starts the icon load
		// through it.
		imageLoader = new ImageLoader();
		init();
		setListener();
	}

}
