/*
 * Binds AppInfo records to update-list rows, reusing convertView with UpdateViewHolder. Rows with
 * upgradeStatus set offer an update and load a remote icon; the other rows offer uninstall. Clicks
 * go through UpdateItemClickListener, which reads mode and items from this adapter. setData
 * switches mode to 1, so later clicks report action 1 with a package name.
 */
package com.braronia.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.AppInfo;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;

/**
 * 更新列表的 适配器
 */
public final class UpdateListAdapter extends BaseAdapter {

	// 更新项
	ArrayList<AppInfo> items;
	/**
	 * Cached size of items returned by getCount; notifyDataSetChanged refreshes it.
	 */
	private int count;
	private Context context;
	private ImageLoader imageLoader = null;
	private boolean showUpdate = false;
	// 适配器的 监听器
	OnItemActionListener listener = null;
	// 表示的是列表的 类型
	int mode = 0;

	/**
	 * 
	 * @param context
	 * @param data
	 * @param mode
	 */
	public UpdateListAdapter(Context context, ArrayList<AppInfo> data, int mode) {
		imageLoader = new ImageLoader();

		// With null data, count is 0 so no rows are drawn, but setData must supply a list before
		// notifyDataSetChanged or removeItem is called.
		if (data != null) {
			this.items = data;
			count = this.items.size();
			this.context = context;
		} else {
			this.items = data;
			count = 0;
			this.context = context;
		}

		this.mode = mode;
	}

	/*
	 * 资源回收 机制啊
	 */
	public final void releaseResources() {
		// The list is held by reference, so this empties the caller's list too, and count stays
		// stale until notifyDataSetChanged runs.
		if (imageLoader != null) {
			imageLoader.clearCache();
		}

		if (items != null) {
			items.clear();
		}

	}

	/**
	 * 从数据源中移除此数据项
	 */
	public final void removeItem(int position) {
		// Later items shift down one index, and notifyDataSetChanged refreshes count to match.
		items.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 子监听器设置
	 */
	public final void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 重新设置 items里面的数据项
	 */
	public final void setData(ArrayList<AppInfo> data) {
		// Mode is forced to 1 whatever it was, so clicks then report action 1 with a package name.
		mode = 1;
		this.items = data;
		count = this.items.size();
		
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int position) {
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		UpdateViewHolder vh = null;

		// A new row is inflated only when the list has none to recycle; otherwise the holder comes
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_update, null);
			vh = new UpdateViewHolder();
			vh.container = (RelativeLayout) convertView.findViewById(R.id.layout_update_item);
			vh.iconView = (ImageView) convertView.findViewById(R.id.image_game_icon);
			vh.titleText = (TextView) convertView.findViewById(R.id.text_game_name);
			vh.versionText = (TextView) convertView.findViewById(R.id.text_text_size);
			vh.actionIcon = (ImageView) convertView.findViewById(R.id.icon_update);
			vh.actionText = (TextView) convertView.findViewById(R.id.text_download_status);
			/**
			 * 在convertView中设置Tag，把多次耗时的findViewById(R.id.xxx)操作，
			 * 换置在第一次创建convertView的时候。
			 * 让convertView与v(ViewHolder)对象进行绑定，并且存储在convertView中。
			 */
			convertView.setTag(vh);
		} else {
			//复用convertView时，从tag中取出缓存的ViewHolder
			vh = (UpdateViewHolder) convertView.getTag();
		}

		// A fresh listener is bound on each bind, because a recycled row may now show another
		// position.
		vh.container.setOnClickListener(new UpdateItemClickListener(this, position));

		// The app's own icon is set first; for update rows the image loader then loads the remark
		// URL into the same view.
		vh.iconView.setBackgroundDrawable(items.get(position).getAppIcon());
		// Update rows show versionName followed by "->" and the category field; uninstall rows
		// show only the version.
		if (items.get(position).upgradeStatus) {
			vh.actionIcon.setImageResource(R.drawable.game_update);
			vh.titleText.setText(items.get(position).getAppName());
			vh.versionText.setText(items.get(position).versionName + "->" + items.get(position).category);
			vh.actionText.setText("更新");
			imageLoader.setPlaceholder(R.drawable.list_defaukt_icon);
			imageLoader.display(context,items.get(position).remark,vh.iconView );
		} else {
			vh.actionIcon.setImageResource(R.drawable.game_uninstall);
			vh.titleText.setText(items.get(position).getAppName());
			vh.versionText.setText("版本:" + items.get(position).versionName);
			vh.actionText.setText("卸载");
		}
		return convertView;
	}

	/**
	 * 刷新数量并通知数据改变
	 */
	@Override
	public final void notifyDataSetChanged() {
		// count is refreshed before observers are told, so the list reads the new size when it
		// redraws.
		count = items.size();
		super.notifyDataSetChanged();
	}

}
