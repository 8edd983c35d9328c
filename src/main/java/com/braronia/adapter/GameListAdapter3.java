/*
 * Feeds a sectioned list with one header of four tabs and a run of rows, each row showing two
 * games side by side. setData installs the games, ad entries, referrer and section.
 * getSectionItemCount then turns the game count into a row count that makes room for ad rows and,
 * in section 3, an entry row, and getItemView maps each row position back to that entry, an ad or
 * a pair of games. Click listeners are built per cell and read this adapter's package fields, such
 * as items, context, referrer and app, when tapped, while tab taps only repaint the header and
 * call the section listener.
 */
package com.braronia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.adapter2.OnSectionClickListener;
import com.braronia.listview.SectionedBaseAdapter;
import com.braronia.model.Category;
import com.braronia.model.GameInfo;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows games two per row under a header of four tabs. Every eighth row index shows an ad between
 * the game rows, and section 3 puts an extra entry row first.
 */
public final class GameListAdapter3 extends SectionedBaseAdapter {
	
	/**
	 * Shared with the click listeners, which use it to start activities and log events.
	 */
	Context context = null;
	private int rowCount = 0;
	/**
	 * Set through setSectionListener and read by the tab listeners on each tap.
	 */
	OnSectionClickListener sectionListener = null;
	/**
	 * Null from the constructor until setData runs; setData never leaves it null.
	 */
	ArrayList<GameInfo> items = null;
	/**
	 * Which tab is active: 0 swaps the player count for the rating, 3 adds the entry row, and
	 * getSectionHeaderView highlights the matching tab.
	 */
	private int sectionIndex = 0;
	/**
	 * Keyed by raw row position and cleared by setData; getItemView reads it and only builds a row
	 * when the lookup gives null.
	 */
	private HashMap<Integer,LinearLayout> rowViewCache = null;
	/**
	 * Passed to GameStats.logEvent in the same place as "DownloadGame" when a left or right cell
	 * starts a state 0 download.
	 */
	String referrer = "";
	private ArrayList<Category> adItems = null;
	/**
	 * Two loaders: one for game icons, whose cache setData clears, and one for ad images.
	 */
	private ImageLoader imageLoader = null;
	private ImageLoader adImageLoader = null;
	MyApplication app;
	
	public GameListAdapter3(Context context,String referrer) {
		super();
		this.imageLoader = new ImageLoader();
		this.adImageLoader = new ImageLoader();
		this.items = new ArrayList<GameInfo>();
		this.context = context;
        this.adItems = null;
        this.referrer = referrer;
        // The list made above is dropped, so the row count stays 0 until setData supplies one.
        this.items= null;
        this.sectionIndex = 0;
        this.rowViewCache = new HashMap<Integer,LinearLayout>();
        // The application context must be a MyApplication; the listeners use it for the download
        // service and the current game.
        this.app = (MyApplication) this.context.getApplicationContext();
	}
	
	@Override
	public final int getSectionItemCount() {
		if(this.items != null)
		{
			// Each row holds two games, so this rounds up. For example, 5 games give 5/2 + 5%2 = 3
			// rows, and the last row has one game. The ad rows at indexes 8, 16, ... come on top,
			// each with a game row after it: 8 game rows take none, 9 take one and 16 take two.
			this.rowCount = this.items.size() / 2 + this.items.size() % 2;
			// Java division truncates toward zero, so 1 or 0 game rows give (1-2)/7 or (0-2)/7,
			// both 0 extra rows.
			this.rowCount += (this.rowCount - 2) / 7;
			if (this.sectionIndex == 3)
				this.rowCount++; // the chinesize entry row comes before the game rows
			return this.rowCount;
		}		
		return 0;
	}

	@Override
	public final View getItemView(final int position, ViewGroup container) {
		LinearLayout rowView = null;
		RelativeLayout chinesizeEntryView = null;
		int index = 0;
		
		if(this.sectionIndex == 3)
		{
			if(position==0)
			{
				LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The entry view is inflated anew on each call and never cached.
				chinesizeEntryView = (RelativeLayout) inflater.inflate(R.layout.chinesize_entry, null);
				
				ImageView chinesizeEntry = (ImageView)chinesizeEntryView.findViewById(R.id.chinesize_entry);
				chinesizeEntry.setOnClickListener(new ChinesizeEntryListener(this));
				
				return chinesizeEntryView;
			}
			else
			{
				index = position - 1;
			}
		}
		else
		{
			index = position;
		}
		
		// The cache key is the raw position, before the section 3 shift.
		rowView = rowViewCache.get(position);
		
		// Row indexes 8, 16, 24 and so on show an ad between two game pairs. Index 0 never does.
		if((index != 0) && (index % 8 == 0))     //广告位
        {
			if (rowView == null) {				
				LayoutInflater inflater = (LayoutInflater) container.getContext().
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = (LinearLayout) inflater.inflate(R.layout.game_list_cell_ad, null);
				ImageView adView = (ImageView)rowView.findViewById(R.id.game_list_ad);
            
				// With no ad list, an empty one or no ad image view, the row is the plain ad
				// layout with no image or click handler.
				if (adView != null && this.adItems != null && this.adItems.size() > 0) {			
					int count = this.adItems.size();
					// Row 8 maps to adIndex 1 and row 16 to adIndex 2. Up to the ad count this
					// picks adItems[adIndex - 1]. Beyond it the index wraps: with 3 ads, row 32
					// gives 4 % 3 = 1, so adItems[1].
					int adIndex = (index / 8);
					if (adIndex > count) {
						// A multiple of the count wraps to 0: with 3 ads, row 48 gives adIndex 6
						// and 6 % 3 = 0, so adItems[0].
						adIndex = adIndex % count;
                        
						// categoryName supplies the image passed to the loader, while the click
						// listener opens categoryIcon.
						Category adItem = adItems.get(adIndex);						
						this.adImageLoader.setPlaceholder(R.drawable.img_defbk);						
						this.adImageLoader.display(context, adItem.categoryName, adView);
						adView.setOnClickListener(new AdItemClickListener(this, adItem));		
					} else {                        
						// Here adIndex runs from 1 to count, so adIndex - 1 stays within the list.
						Category adItem = adItems.get(adIndex-1);
						this.adImageLoader.setPlaceholder(R.drawable.img_defbk);
						this.adImageLoader.display(context, adItem.categoryName, adView);
						adView.setOnClickListener(new AdItemFallbackClickListener(this, adItem));
					}
				}
			}
        }
        else
        {
            index -= index / 8; // the game pair of this row: the ad rows above it hold none
            if (rowView == null) {
            	LayoutInflater inflater = (LayoutInflater) container.getContext().
						getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            	rowView = (LinearLayout) inflater.inflate(R.layout.gamelistlitem, null);
            
            	RelativeLayout firstItem = (RelativeLayout)rowView.findViewById(R.id.list_item_first);
            	RelativeLayout secondItem = (RelativeLayout)rowView.findViewById(R.id.list_item_second);
            
            	// The holder only groups the left cell's views for this call; it is not attached
            	// to the row.
            	ItemViewHolder holder = new ItemViewHolder(this);   //当前控件列表
            	holder.icon = (ImageView)rowView.findViewById(R.id.item_detail_icon);
            	holder.title = (TextView)rowView.findViewById(R.id.item_detail_title);
            	holder.badge = (ImageView)rowView.findViewById(R.id.imgv_play_btn);
            	holder.subtitle = (TextView)rowView.findViewById(R.id.item_detail_subtitle);            	
                // If the layout has no left icon view, the row is returned with no text, images or
                // listeners.
                if (holder.icon != null) {
                	
                	// The left cell shows items[index*2] and the right cell items[index*2+1], so
                	// row 3 shows games 6 and 7, and row 9, after the first ad, games 16 and 17. A state
                	// other than 0, 1 or 2 leaves the badge as the layout's default.
                	int firstState = this.items.get(index*2).state;
                	if (firstState == 0) // 没有下载
                	{
                		holder.badge.setBackgroundResource(R.drawable.download_icon);
                	}
                	else if (firstState == 1) // 已经下载，没有安装
                	{
                		holder.badge.setBackgroundResource(R.drawable.icon_download_install);
                	}
                	else if(firstState == 2) // 已经安装
                	{
                		holder.badge.setBackgroundResource(R.drawable.icon_download_launch);
                	}
                	
                	holder.icon.setBackgroundResource(R.drawable.bg_defgameiconsmall);
                	holder.title.setText(this.items.get(index*2).title);
                	
                	// The player count click switches to units of 10000 once it reaches that value.
                	// For example, 25000 shows as 2万 and 9999 shows as 9999. Section 0 shows the
                	// rating star instead.
                	int firstWan = this.items.get(index*2).click / 10000;
                	// The subtitle rule is shared by both cells, and star is printed as it is
                	// stored.
                	if(this.sectionIndex != 0)
                	{
                		if(firstWan > 0)
                		{
                			holder.subtitle.setText(firstWan + "万人在玩");
                		}
                		else
                		{
                			holder.subtitle.setText(this.items.get(index*2).click + "人在玩");
                		}
                	}
                	else
                	{
                		holder.subtitle.setText("总评:" + this.items.get(index*2).star + "分");
                	}
                	
                	// The icon URL is stored as the view's tag before the loader is asked to fill
                	// the view.
                	holder.icon.setTag(this.items.get(index*2).androidIcon);
                	this.imageLoader.setPlaceholder(R.drawable.bg_defgameiconsmall);
                	this.imageLoader.display(context, this.items.get(index*2).androidIcon, holder.icon);
                	
                	// With an odd game count the last row's right cell keeps its layout defaults
                	// and gets no listeners; 5 games leave row 2 with only items[4].
                	if (this.items.size() > index*2+1) {
        				
                		int secondState = this.items.get(index*2+1).state;
                		
                		ImageView icon = (ImageView)rowView.findViewById(R.id.item_detail_icon_second);
        				TextView title = (TextView)rowView.findViewById(R.id.item_detail_title_second);
        				ImageView badge = (ImageView)rowView.findViewById(R.id.imgv_play_btn_second);
        				TextView subtitle = (TextView)rowView.findViewById(R.id.item_detail_subtitle_second);
        				
						icon.setBackgroundResource(R.drawable.bg_defgameiconsmall);
						title.setText(this.items.get(index*2+1).title);
						
						int secondWan = this.items.get(index*2+1).click / 10000;
						if(this.sectionIndex != 0)
	                	{
	                		if(secondWan > 0)
	                		{
	                			subtitle.setText(secondWan + "万人在玩");
	                		}
	                		else
	                		{
	                			subtitle.setText(this.items.get(index*2+1).click + "人在玩");
	                		}
	                	}
	                	else
	                	{
	                		subtitle.setText("总评:" + this.items.get(index*2+1).star + "分");
	                	}
                		
						if (secondState == 0) // 没有下载
	                	{
							badge.setBackgroundResource(R.drawable.download_icon);
	                	}
	                	else if (secondState == 1) // 已经下载，没有安装
	                	{
	                		badge.setBackgroundResource(R.drawable.icon_download_install);
	                	}
	                	else if(secondState == 2) // 已经安装
	                	{
	                		badge.setBackgroundResource(R.drawable.icon_download_launch);
	                	}
						
						icon.setTag(this.items.get(index*2+1).androidIcon);
						this.imageLoader.setPlaceholder(R.drawable.bg_defgameiconsmall);  //默认设置图标
						this.imageLoader.display(context, this.items.get(index*2+1).androidIcon, icon);						
						// Both right-cell listeners get the same pair index as the left ones and
						// add 1 themselves.
						badge.setOnClickListener(new OddItemClickListener(this, index));
						
						secondItem.setOnClickListener(new OddItemDetailClickListener(this, index));						
                	}
                
                	// Listeners take index after the ad shift, matching the items[index*2] the
                	// cell shows.
                	holder.badge.setOnClickListener(new EvenItemClickListener(this, index));            	
                	firstItem.setOnClickListener(new EvenItemDetailClickListener(this, index));
                }
            }
        }
        
		// The row is either taken from the cache or freshly inflated, so it is never null.
		return rowView;
	}

	@Override
	public final View getSectionHeaderView(View convertView, ViewGroup container) {
		LinearLayout headerView = null;
		// A recycled header is reused; only its four tab backgrounds and listeners are reset.
		if (convertView == null) {			
			LayoutInflater inflater = (LayoutInflater) container.getContext().
					getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			headerView = (LinearLayout) inflater.inflate(R.layout.gamelists_type, null);
		}
		else {
			headerView = (LinearLayout)convertView;
		}
		
		Button tab0Btn = (Button)headerView.findViewById(R.id.tab0_btn);
		Button tab1Btn = (Button)headerView.findViewById(R.id.tab1_btn);
		Button tab2Btn = (Button)headerView.findViewById(R.id.tab2_btn);
		Button tab3Btn = (Button)headerView.findViewById(R.id.tab3_btn);
		
		// A sectionIndex outside 0 to 3 leaves the four backgrounds as the layout or the last call
		// set them.
		if(this.sectionIndex == 0)
		{
			tab0Btn.setBackgroundResource(R.drawable.bg_btn_press);
			tab1Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab2Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab3Btn.setBackgroundResource(R.drawable.bg_btn_normal);
		}
		else if(this.sectionIndex == 1)
		{
			tab0Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab1Btn.setBackgroundResource(R.drawable.bg_btn_press);
			tab2Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab3Btn.setBackgroundResource(R.drawable.bg_btn_normal);
		}
		else if(this.sectionIndex == 2)
		{
			tab0Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab1Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab2Btn.setBackgroundResource(R.drawable.bg_btn_press);
			tab3Btn.setBackgroundResource(R.drawable.bg_btn_normal);
		}
		else if(this.sectionIndex == 3)
		{
			tab0Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab1Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab2Btn.setBackgroundResource(R.drawable.bg_btn_normal);
			tab3Btn.setBackgroundResource(R.drawable.bg_btn_press);
		}
		// Each button is invalidated so the new backgrounds are drawn.
		tab0Btn.invalidate();
		tab1Btn.invalidate();
		tab2Btn.invalidate();
		tab3Btn.invalidate();
        
		// Every call makes four new listeners, each holding all four buttons so a tap can repaint
		// the whole header itself.
		tab0Btn.setOnClickListener(new SectionTab0Listener(this, tab0Btn, tab1Btn, tab2Btn, tab3Btn));
		tab1Btn.setOnClickListener(new SectionTab1Listener(this, tab0Btn, tab1Btn, tab2Btn, tab3Btn));
		tab2Btn.setOnClickListener(new SectionTab2Listener(this, tab0Btn, tab1Btn, tab2Btn, tab3Btn));
		tab3Btn.setOnClickListener(new SectionTab3Listener(this, tab0Btn, tab1Btn, tab2Btn, tab3Btn));
		
		return headerView;
	}
	
	public final void setSectionListener(OnSectionClickListener listener) {
		this.sectionListener = listener;
	}

	/**
	 * Replaces everything the rows depend on and asks the list to redraw.
	 */
	public final void setData(ArrayList<GameInfo> list, int sectionIndex,
			String referrer, ArrayList<Category> adItems) {
		
		this.items = list;
		// A null list becomes empty, so later size checks see 0 rather than null.
		if (this.items == null) {
			this.items = new ArrayList<GameInfo>();
		}
        
		this.adItems = adItems;
		this.referrer = referrer;

		if (this.imageLoader != null) { //清除图像缓存
			this.imageLoader.clearCache();
		}        
				
		// Cached rows are dropped because their cells and listeners were built from the old list.
		this.rowViewCache.clear();
		// sectionIndex is stored before notifyDataSetChanged so the redraw counts rows and picks
		// the header highlight for the new section.
		this.sectionIndex = sectionIndex;
		this.notifyDataSetChanged();		
	}

}
