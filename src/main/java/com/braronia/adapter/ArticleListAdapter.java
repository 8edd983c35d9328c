/*
 * Shows a list of article items, each as a row with a title and an optional icon. Callers fill the
 * items list inherited from the base adapter with addItems and empty it with clearItems, and both
 * ask the list to redraw. getView reuses recycled rows through an ArticleViewHolder kept in the
 * row's tag, and hands icon loading to the application object.
 */
package com.braronia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.bean.ArticleItem;

import java.util.List;

public final class ArticleListAdapter extends BaseListAdapter {

	private LayoutInflater inflater = null;
	private MyApplication app;

	public ArticleListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		// The application object is kept so getView can ask it to load icons.
		app=(MyApplication) this.context.getApplicationContext();
	}

	/**
	 * 清空
	 */
	public final void clearItems() {
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param infos
	 */
	@Override
	public final void addItems(List<Object> infos) {
		items.addAll(infos);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position itself is the id, so ids shift when entries are added or removed ahead of
		// it.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ArticleViewHolder holder;
		// A null convertView means no recycled row was offered, so a new one is inflated and its
		// views looked up once; otherwise the holder in the tag supplies them.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_articlelist, parent,
					false);

			holder = new ArticleViewHolder();
			holder.titleView = 
					(TextView) convertView.findViewById(R.id.order_game_name);
			holder.iconView =
					(ImageView) convertView.findViewById(R.id.article_icon);

			convertView.setTag(holder);

		} else {
			holder = (ArticleViewHolder) convertView.getTag();
		}

		// The cast requires every entry passed to addItems to be an ArticleItem.
		ArticleItem item = (ArticleItem) items.get(position);
		holder.titleView.setText(item.getTitle());
		
		// A null or empty icon URL skips loading; otherwise the application loads the URL into the
		// icon view, with R.drawable.ad_event passed as well.
		if(!TextUtils.isEmpty(item.getIconUrl())){
			app.display(item.getIconUrl(), holder.iconView, R.drawable.ad_event);
		}

		return convertView;
	}
}
