/*
 * Shows games two per row, left and right, each with an icon, name, play count and state button.
 * The row at position p shows items p*2 and p*2+1, and the four listeners attached to each row use
 * the same mapping. Rows are built once and kept in viewCache by position instead of being
 * recycled through the view argument; setData replaces the data and the cache together, and
 * release clears the cache and the image loader. Icons and state buttons are refreshed on every
 * getView call, while names and counts are set only when a row is first built.
 */
package com.braronia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.adapter2.OnSectionClickListener;
import com.braronia.model.GameInfo;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public final class GameListAdapter2 extends BaseAdapter {

	/**
	 * A single loader serves every row; release clears its cache and drops it.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	// 上下文
	Context context = null;

private int pageSize=0;
	private OnSectionClickListener sectionListener=null;
	
	// 数据列表
	ArrayList<GameInfo> items = null;

	// 游戏排序
	private int sortOrder = 0;

	// 视图缓存
	private HashMap<Integer, View> viewCache = null;
	
	// 下载统计用的来源标识
	String referrer = "";
	
	/**
	 * The listeners use this to store the chosen game and to get the download service.
	 */
	MyApplication app;
	
	public GameListAdapter2(Context context) {
		super();
		items = new ArrayList<GameInfo>();
		this.context=context;
		// Stays null until setData supplies a referrer, which the action listeners pass to
		// GameStats.logEvent.
		referrer=null;
		viewCache = new HashMap<Integer, View>();
		app=(MyApplication)this.context.getApplicationContext();
	}
	
	/**
	 * 释放资源
	 */
	public final void release() {
		if (viewCache != null) {
			if (!viewCache.isEmpty()) {
				viewCache.clear();
				viewCache = null;
			}
		}

		if (imageLoader != null) {
			imageLoader.clearCache();
			imageLoader = null;
		}
	}
	/**
	 * 设置数据
	 * 
	 * @param items
	 */
	public final void setData(ArrayList<GameInfo> items, int sort, String referrer) {
		
		// A null list becomes empty, so getCount returns 0. Rows already cached are dropped, so
		// each row is built again with the new names and counts.
		this.items = items;
		if (this.items == null) {
			this.items = new ArrayList<GameInfo>();
		}
		this.referrer = referrer;
		sortOrder = sort;
		viewCache = new HashMap<Integer, View>();
		notifyDataSetChanged();
	}

	 @Override
	 public final int getCount() {
		// Rounds up: 5 items give 3 rows, and the third row shows the fifth item alone.
		return items.size()/2 + items.size()%2;
	 }

	 @Override
	 public final Object getItem(int position) {
		// A row holds two games, so there is no single item or id; every position gives null and
		// 0.
		return null;
	 }

	 @Override
	 public final long getItemId(int position) {
		 return 0;
	 }

	@Override
	public final View getView(int position, View view, final ViewGroup parent) {
		View convertView  = null;

		
		Log.v("position=",position+"");
		GameListViewHolder holder = null;
		// The recycled view argument is ignored: each position keeps its own row in viewCache,
		// inflated only the first time that position is shown after setData.
		convertView = viewCache.get(position);
		if (convertView == null) {

			holder = new GameListViewHolder(this);
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_gamelist2, null);
			holder.leftContainer = (RelativeLayout) convertView.findViewById(R.id.left_container);
			holder.leftIcon = (ImageView) convertView.findViewById(R.id.game_icon);
			holder.leftTitle = (TextView) convertView.findViewById(R.id.left_name);
			holder.leftState = (ImageView) convertView.findViewById(R.id.download);
			holder.leftCount = (TextView) convertView.findViewById(R.id.left_count);
			holder.leftIcon.setBackgroundResource(R.drawable.ic_launcher);
			holder.leftTitle.setText(items.get(position *2).title);
			// Counts of 10000 or more show in whole units of ten thousand with the 万 suffix: 25000
			// clicks gives 2万, while 9999 gives 0 and is shown in full.
			int leftWan=items.get(position *2).click/10000;
			if(leftWan>0){
				holder.leftCount.setText(leftWan+"万人在玩");
			}else{
				holder.leftCount.setText(items.get(position *2).click+"人在玩");
			}
			
			holder.rightContainer = (RelativeLayout) convertView.findViewById(R.id.right_container);
			holder.rightIcon = (ImageView) convertView.findViewById(R.id.right_icon);
			holder.rightTitle = (TextView) convertView.findViewById(R.id.right_name);
			holder.rightState =  (ImageView) convertView.findViewById(R.id.right_download);
			holder.rightCount =  (TextView) convertView.findViewById(R.id.right_count);
			holder.rightIcon.setBackgroundResource(R.drawable.ic_launcher);
			// With an odd item count the last row has no right item, and its right cell is empty.
			holder.rightContainer.setVisibility(items.size() > position *2+1 ? View.VISIBLE : View.INVISIBLE);
			if(items.size() > position *2+1){
				holder.rightTitle.setText(items.get(position *2+1).title);
				int rightWan=items.get(position *2+1).click/10000;
				if(rightWan>0){
					holder.rightCount.setText(rightWan+"万人在玩");
				}else{
					holder.rightCount.setText(items.get(position *2+1).click+"人在玩");
				}
			}
			
			convertView.setTag(holder);
			viewCache.put(position, convertView);
		}else
			holder = (GameListViewHolder) convertView.getTag();

		// 设置游戏图标
		holder.leftIcon.setTag(items.get(position *2).androidIcon);
		// The icon URL was put in the view's tag just above; the placeholder is set before each
		// display call because one loader is shared by both sides and all rows.
		imageLoader.setPlaceholder(R.drawable.ic_launcher);
		imageLoader.display(context, items.get(position *2).androidIcon,
				holder.leftIcon);
		 
		// States 0, 1 and 2 select the download, install and start drawables, matching the action
		// listener cases; any other state leaves the background unchanged.
		int leftGameState=items.get(position *2).state;
		if(leftGameState==0){
			holder.leftState.setBackgroundResource(R.drawable.state_download);
		}else if(leftGameState == 1){
			holder.leftState.setBackgroundResource(R.drawable.state_install);
		}else if(leftGameState == 2){
			holder.leftState
			.setBackgroundResource(R.drawable.state_start);
		}
		if(items.size() > position *2+1){
			int rightGameState=items.get(position *2+1).state;
			if(rightGameState==0){
				holder.rightState.setBackgroundResource(R.drawable.state_download);
			}else if(rightGameState == 1){
				holder.rightState.setBackgroundResource(R.drawable.state_install);
			}else if(rightGameState == 2){
				holder.rightState
				.setBackgroundResource(R.drawable.state_start);
			}
			holder.rightIcon.setTag(items.get(position *2+1).androidIcon);
			imageLoader.setPlaceholder(R.drawable.ic_launcher);
			imageLoader.display(context, items.get(position *2+1).androidIcon,
					holder.rightIcon);
		}

		// Fresh listeners holding only the row position are attached on every call, so each click
		// reads whatever game sits at that position when it happens.
		holder.leftState.setOnClickListener(new GameListFirstActionListener(this, position));
		holder.rightState.setOnClickListener(new GameListSecondActionListener(this, position));
		holder.leftContainer.setOnClickListener(new GameListFirstDetailListener(this, position));
		holder.rightContainer.setOnClickListener(new GameListSecondDetailListener(this, position));
		return convertView;
	}
}
