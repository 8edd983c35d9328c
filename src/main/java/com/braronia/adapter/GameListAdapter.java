/*
 * Binds GameInfo rows to a recycled item layout whose sub-views are cached in a GameItemHolder
 * stored as the row tag. setItems swaps in a new list and clears the image cache. getView styles
 * and fills the row and attaches fresh listeners. downloadGame hands a game to the application's
 * download service.
 */
package com.braronia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.activity.MyApplication;
import com.braronia.activity.R;
import com.braronia.model.GameInfo;
import com.braronia.util.AppUtils;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;

/**
 * Game list rows with a view holder. Row background and click behaviour depend on GameInfo.state.
 */
public final class GameListAdapter extends android.widget.BaseAdapter {

	ArrayList<GameInfo> items = null;
	private ImageLoader imageLoader = null;
	Context context;
	MyApplication app;
	String referrer = "";
	private LayoutInflater inflater;

	/**
	 * Starts with an empty list so getCount works before setItems is called. The context's
	 * application object must be a MyApplication, or the cast fails.
	 */
	public GameListAdapter(Context context, String referrer) {

		imageLoader = new ImageLoader();
		this.context = context;
		this.referrer = referrer;
		items = null;
		if (items == null) {
			items = new ArrayList<GameInfo>();
		}

		this.app = (MyApplication) context.getApplicationContext();
		inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	// 通过应用的下载服务处理该游戏
	void downloadGame(Context context, GameInfo game) {
		AppUtils.downloadTask(context, game, app.getDlService());
	}

	/**
	 * The old list is cleared before the new one is assigned, unless it is the list passed in.
	 */
	public final void setItems(ArrayList<GameInfo> items, String referrer) {

		// When the caller passes the same list back, clearing it would also empty the incoming
		// data, so the old list is cleared only when it differs. Clearing it also empties it for
		// anyone else holding that list.
		if (this.items != null && this.items != items) {
			this.items.clear();
		}


		if (imageLoader != null) {
			imageLoader.clearCache();
		}

		this.items = items;
		this.referrer = referrer;
	}

	public final int getCount() {

		return items.size();
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		int dataSize = 0;

		if (this.items != null) {
			dataSize = items.size();
		}

		GameItemHolder holder = null;

		// A new row inflates the layout and caches its views in a holder. A recycled row takes its
		// holder from the tag, so the binding below must reset every field.
		if (convertView == null) {

			holder = new GameItemHolder(this);

			convertView = inflater.inflate(R.layout.item_game_list, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.game_name);
			holder.countView = (TextView) convertView
					.findViewById(R.id.player_count);

			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.item_layout);

			holder.detailView = (TextView) convertView
					.findViewById(R.id.game_desc);

			convertView.setTag(holder);

		} else {
			holder = (GameItemHolder) convertView.getTag();
		}

		GameInfo game = items.get(position);

		int status = game.state;
		
		// A state outside 0 to 2 leaves whatever background the recycled row last had.
		if (status == 0) {
			holder.container.setBackgroundColor(0xffdddddd); // the layout's own background
		} else if (status == 1) {

			holder.container
					.setBackgroundResource(R.drawable.selector_customer_item);

		} else if (status == 2) {

			holder.container
					.setBackgroundResource(R.drawable.selector_newgame_item);

		}
		holder.icon.setBackgroundResource(R.drawable.pic_game_icon_placeholder);
		holder.nameView.setText(game.title);

		// description must not be null, since it is trimmed.
		holder.detailView.setText(game.description.trim());

		// Counts of 10000 or more are shown in units of 万, with the remainder dropped. For
		// example, 123456 gives 12 and is shown as 12万人在玩, while 9999 is shown in full.
		int wan = game.click / 10000;

		if (wan > 0) {
			holder.countView.setText(wan + "万人在玩");
		} else {
			holder.countView.setText(game.click + "人在玩");
		}

		// 加载游戏的icon
		imageLoader.setPlaceholder(R.drawable.pic_game_icon_placeholder);

		imageLoader.display(context, game.androidIcon, holder.icon);

		// Listeners are rebuilt on every bind so that a recycled row acts on the game it now
		// shows, not on the one it held before.
		holder.container.setOnClickListener(new GameActionClickListener(this,
				position, status, game));

		holder.icon.setOnClickListener(new GameDetailClickListener(this,
				position));

		return convertView;
	}

}
