/*
 * Shows a list of posts, each as a row with an icon, title, publish time and reply count. Each
 * built row is kept in viewCache by position and the recycled view argument is ignored, so a row's
 * contents are fixed when it is first built. addPosts appends, prependPosts inserts or replaces,
 * and clear empties the list and both caches; none of them calls notifyDataSetChanged, so the
 * caller must do that for the list to redraw.
 */
package com.braronia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.Article;
import com.braronia.ui.MyImageView;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PostListAdapter extends BaseAdapter {

	private List<Article> posts = null;
	private ImageLoader imageLoader = null;
	private boolean hasHeader = false;
	private LayoutInflater inflater;
	private Context context;
	private Map<Integer, View> viewCache = new HashMap<Integer, View>();

	/**
	 * 构造函数
	 */
	public PostListAdapter(Context context) {
		imageLoader = new ImageLoader();
		this.context = context;
		hasHeader = false;
		inflater = LayoutInflater.from(context);
		posts = new ArrayList<Article>();
		viewCache = new HashMap<Integer, View>();
	}

	/**
	 * 获取列表
	 * 
	 * @return
	 */
	public final List<Article> getPosts() {
		// Returns the adapter's own list rather than a copy; edits made through it leave cached
		// rows showing the old posts.
		return posts;
	}

	/**
	 * 添加帖子
	 * 
	 * @param posts
	 */
	public final void addPosts(List<Article> posts) {
		// Appended posts take only new positions, so cached rows for earlier positions still match
		// their posts.
		this.posts.addAll(posts);
	}

	/**
	 * 清除数据
	 */
	public final void clear() {
		if (this.viewCache != null) {
			this.viewCache.clear();
		}
		if (this.imageLoader != null) {
			this.imageLoader.clearCache();
		}
		if (this.posts != null) {
			this.posts.clear();
		}
	}

	/**
	 * 向列表头部插入帖子
	 * 
	 * @param posts
	 */
	public final void prependPosts(List<Article> posts) {

		// 1 to 9 new posts are inserted at the front, and the rows built by position are dropped.
		// 0, or 10 or more, replace the whole list and
		// clear both caches: 12 posts leave exactly those 12, and 0 posts leave an empty list.
		if (posts.size() < 10 && posts.size() > 0) {
			this.posts.addAll(0, posts);
			this.viewCache.clear();
		} else {
			this.posts.clear();
			this.viewCache.clear();
			this.imageLoader.clearCache();
			addPosts(posts);
		}
	}

	@Override
	public final int getCount() {
		return posts.size();
	}

	@Override
	public final Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view,
			final ViewGroup parent) {
		View rootView = null;
		final Article post = posts.get(position);
		// A cached row for this position is returned as it is, so a post's fields are read only
		// the first time its position is built.
		rootView = viewCache.get(position);

		if (rootView == null) {

			if (hasHeader && position == 0) {
				rootView = inflater.inflate(R.layout.item_post_header, null);
				
			} else {
				rootView = inflater.inflate(R.layout.item_post, null);
				// 帖子图标
				MyImageView icon = (MyImageView) rootView.findViewById(R.id.iv_icon);
				// 帖子标题
				TextView title = (TextView) rootView
						.findViewById(R.id.news_title);
				// 发布时间
				TextView timeView = (TextView) rootView.findViewById(R.id.news_time);
				// 跟帖数
				TextView replyCountView = (TextView) rootView
						.findViewById(R.id.news_reply_count);
				title.setText(post.title);
				timeView.setText(post.pubdate);
				// The reply count is shown followed by 跟帖, for example 12跟帖.
				replyCountView.setText(post.replyCount + "跟帖");
				// The icon's tag holds the picture URL before the shared loader is asked to
				// display that URL, with ad_news set as the placeholder.
				icon.setTag(post.litpic);
				imageLoader.setPlaceholder(R.drawable.ad_news);
				imageLoader.display(context, post.litpic, icon);
			}
			viewCache.put(position, rootView);
		}

		return rootView;
	}
}
