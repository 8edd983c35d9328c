/*
 * Shows a paged list of articles for the game whose id arrives in the "gameId" argument. onCreate
 * inflates the layout once and wires the listeners. initRequest fetches the first batch, and
 * pulling past the end of the list fetches each later batch; both answers come back through
 * onResponse, which fills itemList and the adapter. The isInit flag lets only one request run at a
 * time: a request clears it, and a response that brings articles or fails sets it again. Tapping
 * an article opens the news screen with its id and title, and the reload button repeats
 * initRequest.
 */
package com.braronia.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.activity.MainStation_NewsActivity;
import com.braronia.activity.R;
import com.braronia.model.Article;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Random;

public class StrategyProfileFragment extends Fragment implements
		ResponseListener {

	/**
	 * Inflated once in init and returned by every onCreateView, so the same view tree lives on
	 * when the fragment's view is recreated.
	 */
	private View mMainView;

	private PullListView listView;

	ImageLoader imageLoader = null;

	List<Article> itemList;

	/**
	 * True when a new request may start. initRequest and onLoadMore check it and clear it, and
	 * onResponse sets it again only on a non-empty or failed response.
	 */
	boolean isInit = true;

	LayoutInflater inflater;

	private RelativeLayout netFailLayout;

	private Button reloadButton;

	/**
	 * Game id from the "gameId" argument, appended to every request URL.
	 */
	String dtid;

	/**
	 * Counts non-empty responses since the first batch; page * 10 is sent as the first "limit"
	 * value (the offset) of each load-more request.
	 */
	int page;

	/**
	 * Created for the first non-empty batch; later batches only notify it.
	 */
	MyAdapter adapter;

	ProgressBar progressBar;

	private TextView tip;

	/* 加载更多之后不再显示加载失败的布局 */
	boolean isShow = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader();
		init();
		regListener();
	}

	/**
	 * Must run before regListener, which attaches listeners to the views found here. The fragment
	 * needs its arguments set before onCreate. Passing the activity's container with attachToRoot
	 * false gives the root proper layout params without adding it anywhere. Pull refresh is off
	 * and pull load is on, so onLoadMore is the only pull callback that fires.
	 */
	private void init() {

		dtid = getArguments().getString("gameId");
		inflater = getActivity().getLayoutInflater();

		mMainView = inflater
				.inflate(
						R.layout.activity_strategy_profile_fragment,
						(ViewGroup) (getActivity().findViewById(R.id.container)),
						false);
		listView = (PullListView) mMainView.findViewById(R.id.listView1);
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(true);
		listView.hideFooter();
		progressBar = (ProgressBar) mMainView.findViewById(R.id.pb_loading);
		netFailLayout = (RelativeLayout) mMainView
				.findViewById(R.id.reloadfail_layout);
		reloadButton = (Button) mMainView.findViewById(R.id.reloadfail);
		tip = (TextView) mMainView.findViewById(R.id.tip_view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// mMainView is reused across onCreateView calls and may still sit in the previous
		// container. Clearing that parent lets the view be attached again, because addView rejects
		// a child that already has a parent.
		ViewGroup parent = (ViewGroup) mMainView.getParent();
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}

		return mMainView;
	}

	private void regListener() {

		reloadButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initRequest();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				// Clicks are ignored until a batch has loaded.
				if (itemList != null && itemList.size() > 0) {

					MobclickAgent.onEvent(getActivity(), "GLPC_ItemClick");

					Article article = itemList.get(position - 1);
					String id = article.aid;
					String title = article.title;

					Intent intent = new Intent(getActivity(),
							MainStation_NewsActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			}
		});

		listView.setListViewListener(new LoadListener() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {

				isShow = false;

				if (isInit) {

					progressBar.setVisibility(View.VISIBLE);

					isInit = false;

					HttpRequestTask task = new HttpRequestTask();
					task.setRequestId(65);
					task.setCallback(StrategyProfileFragment.this, getActivity());
					// The limit pair is offset,count. After the first batch page is 1, which gives
					// "10,10"; after the next non-empty batch page is 2, which gives "20,10".
					task.execute("http://api.braronia.com/shouji/?type=newpage&class=glpc&dtid="
							+ dtid + "&limit=" + page * 10 + ",10");
				}
			}
		});

	}

	/**
	 * Starts over from the first batch. It resets page to 0 so that onResponse replaces itemList,
	 * hides the empty tip, and sends no limit parameter. It does nothing while another request is
	 * pending.
	 */
	public void initRequest() {
		if (isInit) {

			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
			isInit = false;
			page = 0;

			tip.setVisibility(View.GONE);

			HttpRequestTask task = new HttpRequestTask();
			task.setRequestId(65);
			task.setCallback(this, getActivity());
			task.execute("http://api.braronia.com/shouji/?type=newpage&class=glpc&dtid="
					+ dtid);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onResponse(HttpResponseData response, int requestId) {

		switch (requestId) {

		case 65:

			// The first request and every load-more request end here, so the spinner and the
			// load-more footer stop whatever the outcome.
			progressBar.setVisibility(View.GONE);
			listView.stopLoadMore();

			// A statusCode of 0 counts as success. Any other value re-enables requests and shows
			// the reload layout only if no load-more has happened yet.
			if (response.statusCode == 0) {

				netFailLayout.setVisibility(View.GONE);

				List<Article> batch = (List<Article>) response.data;
				if (batch != null && batch.size() > 0) {
					tip.setVisibility(View.GONE);
					isInit = true;
					// The first batch replaces itemList and gets a new adapter; each later batch is
					// added to itemList and shown below the articles already there.
					if (page++ == 0) {
						itemList = batch;
						adapter = new MyAdapter();
						listView.setAdapter(adapter);
					} else {
						itemList.addAll(batch);
						adapter.notifyDataSetChanged();
					}

				} else if (batch != null && batch.size() == 0 && page == 0) {

					// Only an empty first batch shows the tip. Any empty batch leaves isInit
					// false, so no further page is requested until something sets isInit again.
					tip.setVisibility(View.VISIBLE);
				}

			} else {

				if (isShow) {

					netFailLayout.setVisibility(View.VISIBLE);
				}
				isInit = true;
			}

			break;
		}

	}

	/**
	 * Reads itemList directly, so it is set on the list only after itemList has been assigned.
	 */
	class MyAdapter extends BaseAdapter {

		public int getCount() {
			return itemList.size();
		}

		public Object getItem(int position) {
			return itemList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			Article article = itemList.get(position);
			View view = inflater.inflate(R.layout.activity_strategy_item, null);

			ImageView imageView = (ImageView) view.findViewById(R.id.imageView1);
			TextView titleText = (TextView) view.findViewById(R.id.tv_title);
			TextView authorText = (TextView) view.findViewById(R.id.tv_author);
			TextView scoreText = (TextView) view.findViewById(R.id.tv_check_count);

			imageView.setTag(article.litpic);
			imageLoader.setPlaceholder(R.drawable.pic_main_game_placehoder);
			imageLoader.display(getActivity(), article.litpic, imageView);

			titleText.setText(article.title);
			authorText.setText(article.writer);

			int random = new Random().nextInt(10);
			scoreText.setText(random + "分");

			return view;
		}
	}

	@Override
	public void onDestroy() {

		// Clears the cache of the loader created in onCreate.
		if (imageLoader != null) {
			imageLoader.clearCache();
		}

		super.onDestroy();
	}
}
