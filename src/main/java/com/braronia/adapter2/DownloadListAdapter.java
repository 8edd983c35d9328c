/*
 * Binds DownloadItem records to download-list rows and lets callers refresh single rows in place
 * by gameId. getView builds each row once per position and keeps it in viewCache, ignoring
 * convertView. updateSize, updateStatus and updateProgress reach into those cached rows, and
 * DownloadItemClickListener reads the same cache and the items list. Each notifyDataSetChanged
 * clears the cache and refreshes count, so rows are rebuilt from the items list. mode 0 shows
 * progress as downloaded/total; mode 1 hides the progress bar and shows size and version.
 */
package com.braronia.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.DownloadItem;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下载列表的 适配器
 */
public final class DownloadListAdapter extends BaseAdapter {
	/**
	 * The caller's list is held by reference, so a change made elsewhere shows only after
	 * notifyDataSetChanged refreshes count.
	 */
	ArrayList<DownloadItem> items;
	// 按位置缓存的列表项视图
	HashMap<Integer, View> viewCache = null;
	/**
	 * Cached size of items that getCount returns; it is refreshed by notifyDataSetChanged.
	 */
	private int count;
	private Context context;
	private ImageLoader imageLoader = null;
	// 0表示的是下载管理
	int mode = 0;
	// 点击回调
	OnDownloadActionListener listener = null;

	/**
	 * data must not be null, since its size is read at once.
	 */
	public DownloadListAdapter(Context context,ArrayList<DownloadItem> data,int mode) {
		imageLoader = new ImageLoader();
		this.mode = mode;
		this.items = data;
		count = this.items.size();
		this.context = context;
		viewCache=new HashMap<Integer, View>();
	}

	/**
	 * 
	 *状态视图设置
	 */
	private static void setStatusView(ImageView statusIcon, int status, TextView statusText) {
		// Status 1 gives the stop icon with "暂停", 0 install with "安装", 2 start with "开始", -1 start
		// with "重试"; any other value changes only the icon and keeps the old label.
		switch (status) {
			case 1 :
				statusIcon.setImageResource(R.drawable.play_stop);
				statusText.setText("暂停");
				break;		
			case 0:
				statusIcon.setImageResource(R.drawable.game_install);
				statusText.setText("安装");
				break;		
			case 2 :
				statusIcon.setImageResource(R.drawable.play_start);
				statusText.setText("开始");
				break;
			case -1 :
				statusIcon.setImageResource(R.drawable.play_start);
				statusText.setText("重试");
				break;
			default :
				statusIcon.setImageResource(R.drawable.play_stop);
				break;
		}
		statusIcon.invalidate();
		statusText.invalidate();
	}

	/**
	 * 资源回收
	 * 
	 */
	public final void releaseResources() {
		// Clears the image loader's cache and the cached rows, so later rows are inflated again.
		if (imageLoader != null) {
			imageLoader.clearCache();
		}
		if(viewCache!=null)
		viewCache.clear();
	}

	/**
	 * 移除
	 * @param position
	 */
	public final void removeItem(int position) {
		// Later items shift down one index; the whole row cache is cleared anyway by
		// notifyDataSetChanged, so the shifted rows are rebuilt.
		items.remove(position);
		count = items.size();
		viewCache.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 监听器的 设置
	 * @param listener
	 */
	public final void setListener(OnDownloadActionListener listener) {
		this.listener = listener;
	}

	/**
	 * 更新已下载大小的显示
	 */
	public final void updateSize(String gameId) {
		// downSize holds a percent of fileSize in bytes, e.g. fileSize 10485760 and downSize 50
		// give 50 * 104857.6 = 5242880 bytes, shown as "5.0M/10.0M".
		for (int i = 0; i < items.size(); i++) {
			DownloadItem item = items.get(i);
			if (item.gameId.equals(gameId)) {
				float fileSize = items.get(i).fileSize;
				float downSize = items.get(i).downSize * (fileSize / 100);
				downSize = downSize / 1024 / 1024;
				String fileSizeText = String.format("%1.1fM", fileSize / 1024 / 1024);
				String downSizeText = String.format("%1.1fM", downSize);
				// A row that has not been built yet is skipped; getView draws the same text when
				// it builds it.
				if (viewCache.get(i) != null) {
					View convertView = viewCache.get(i);
					TextView sizeText = (TextView) convertView.findViewById(R.id.text_text_size);
					sizeText.setText(downSizeText + "/" + fileSizeText);
				}
				// Only the first item with this gameId is updated.
				break;
			}
		}
	}

	/**
	 * 更新 列表 记录 状态
	 */
	public final void updateStatus(String gameId, int status) {
		// The status is stored on the item even when its row is not cached, so getView draws it
		// later.
		for (int i = 0; i < items.size(); i++) {
			DownloadItem item = items.get(i);
			if (item.gameId.equals(gameId)) {
				item.status = status;
				if (viewCache.get(i) != null) {
					View convertView = viewCache.get(i);
					ImageView statusIcon = (ImageView) convertView.findViewById(R.id.progress_status_bar);
					
					TextView statusText = (TextView) convertView.findViewById(R.id.text_download_status);
					TextView actionText = (TextView) convertView.findViewById(R.id.text_action);
					
					// The action text, where updateProgress puts the remaining time, is kept only
					// while status is 1.
					if (status != 1) {
						actionText.setText("");
					}
					setStatusView(statusIcon, status, statusText);
				}
				break;
			}
		}
	}

	/**
	 * 更新 下载进度条
	 * 
	 *
	 */
	public final void updateProgress(String gameId, int progress, String remainTime) {
		// progress is stored as the item's percent; the loop returns only after drawing a cached
		// row, so when no row is cached, every item with this gameId gets the progress.
		for (int i = 0; i < items.size(); i++) {
			DownloadItem item = items.get(i);
			if (item.gameId.equals(gameId)) {
				item.downSize = progress;
				if (viewCache.get(i) != null) {
					View convertView = viewCache.get(i);
					
					float fileSize = items.get(i).fileSize;
					float downSize = items.get(i).downSize * (fileSize / 100.0f);
					downSize = downSize / 1024 / 1024;

					// 保留一位 小数啊
					String fileSizeText = String.format("%1.1fM", fileSize / 1024 / 1024);
					String downSizeText = String.format("%1.1fM", downSize);

					// 各个对应的视图啊
					TextView sizeText = (TextView) convertView.findViewById(R.id.text_text_size);
					TextView actionText = (TextView) convertView.findViewById(R.id.text_action);

					ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progress_download_bar);
					// The bar takes the same 0 to 100 percent value that is stored in downSize.
					progressBar.setProgress(progress);
					progressBar.invalidate();

					sizeText.setText(downSizeText + "/" + fileSizeText);
					sizeText.invalidate();
					
					// The remaining time is shown only for status 1; in any other status the text
					// is cleared.
					if (item.status != 1) {
						actionText.setText("");
					} else {
						actionText.setText(remainTime);
					}
					actionText.invalidate();
					return;
				}
			}
		}

	}

	/**
	 * 重新设置 数据啊
	 */
	public final void setData(ArrayList<DownloadItem> data, int mode) {
		// Replaces the list and mode together; clearing both caches makes every row rebuild for
		// the new data.
		this.items = data;
		count = this.items.size();
		this.mode = mode;
		viewCache.clear();
		imageLoader.clearCache();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Returns the cached count rather than asking items, so it lags until count is refreshed.
		return count;
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the DownloadItem.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are looked up in viewCache by position instead of reusing convertView, so each
		// position keeps its own view until the cache is cleared.
		View view = viewCache.get(position);
		DownloadViewHolder holder = null;
		if (view == null)
		{
			holder = new DownloadViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_download, null);
			
			holder.iconView = (ImageView) view.findViewById(R.id.image_game_icon);
			holder.titleText = (TextView) view.findViewById(R.id.text_game_name);
			holder.sizeText = (TextView) view.findViewById(R.id.text_text_size);
			holder.tipText = (TextView)view.findViewById(R.id.text_action);
			holder.statusText = (TextView)view.findViewById(R.id.text_download_status);
			holder.statusIcon =(ImageView)view.findViewById(R.id.progress_status_bar);
			holder.progressBar = (ProgressBar)view.findViewById(R.id.progress_download_bar);
			holder.container = (RelativeLayout)view.findViewById(R.id.layout_container);
			
			// The initial progress is set only when the row is built; after that updateProgress
			// moves it.
			holder.progressBar.setProgress(items.get(position).downSize);
			view.setTag(holder);
			viewCache.put(position,view);
		}else
		{ 
		  //从缓 存中 取出
			holder = (DownloadViewHolder)view.getTag();
		}

		// No branch makes these visible again; rows are rebuilt after setData clears the cache, so
		// a mode switch starts from freshly inflated views.
		if(mode ==1){
			holder.progressBar.setVisibility(View.GONE);
			holder.tipText.setVisibility(View.INVISIBLE);
		}
		
		// A new listener is bound on every call so the click always reports this position.
		holder.container.setOnClickListener( new DownloadItemClickListener(this, position));

		// 没有图片的 时候啊 待机图像
		String iconUrl = this.items.get(position).iconUrl;
		// The default icon shows as background until the image loader fills the view.
		holder.iconView.setBackgroundResource(R.drawable.list_defaukt_icon);

		setStatusView(holder.statusIcon, items.get(position).status, holder.statusText);
		
		imageLoader.setPlaceholder(R.drawable.list_defaukt_icon);
		imageLoader.display(this.context, iconUrl, holder.iconView);

		holder.titleText.setText(this.items.get(position).gameName);
		// Mode 0 shows downloaded/total as in updateSize; any other mode shows the total with the
		// version, e.g. 15728640 bytes gives "大小:15.0M 版本:" followed by the version.
		if(mode == 0)
		{
			float fileSize = this.items.get(position).fileSize;
			float downSize = this.items.get(position).downSize * (fileSize / 100);
			downSize = downSize / 1024 / 1024;
			String fileSizeText = String.format("%1.1fM", fileSize / 1024 / 1024);
			String downSizeText = String.format("%1.1fM", downSize);
			
			holder.sizeText.setText(downSizeText + "/" + fileSizeText);
		}else
		{
			String fileSizeText = String.format("%1.1fM", this.items.get(position).fileSize / 1024.0f / 1024.0f);
			
		        holder.sizeText.setText("大小:"+fileSizeText+" 版本:"+items.get(position).version);
		}

		return view;
	}

	/**
	 * 
	 * 通知数据改变
	 */
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();	
		// Refreshing count here keeps getCount in step with items for every change that calls this
		// method.
		count = items.size();
		viewCache.clear(); // rows may have moved, so every cached row is built again
	}
}
