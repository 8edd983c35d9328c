package com.braronia.activity;

/**
 * Type byte 06 marks dimensions. The int is an id, not a size; read the size through Resources
 * getDimension or getDimensionPixelSize. Indices run 0x00 to 0x3b, so there are 60 entries.
 */
public final class R$dimen {
		/**
		 * Worked split: 0x7f060003 is package 0x7f, type 0x06 (dimen), entry 0x0003.
		 */
		public static final int about_txt_size=0x7f060003;
		public static final int activity_nav_item_height=0x7f060038;
		public static final int activity_nav_item_spacing=0x7f060037;
		public static final int activity_nav_item_text_size=0x7f060036;
		public static final int activity_nav_item_width=0x7f060039;
		public static final int app_manage_nav_item_height=0x7f060032;
		public static final int app_manage_nav_item_spacing=0x7f060034;
		public static final int app_manage_nav_item_text_size=0x7f060035;
		public static final int app_manage_nav_item_width=0x7f060033;
		public static final int app_top_bottom=0x7f060031;
		public static final int app_top_height=0x7f060030;
		public static final int comm_activity_top_margin=0x7f060027;
		public static final int comm_activity_top_search_marginright=0x7f060028;
		public static final int down_icon_height=0x7f06003a;
		public static final int down_icon_width=0x7f06003b;
		public static final int download_finished_marginTop=0x7f060008;
		public static final int download_finished_paddingTop=0x7f060009;
		public static final int game_list_margin_top=0x7f060029;
		/**
		 * The grid item height (0x2e) and width (0x2d) are separate entries. Using one for both
		 * axes ignores the other value.
		 */
		public static final int index_grid_item_height=0x7f06002e;
		public static final int index_grid_item_width=0x7f06002d;
		public static final int left_list_text_size=0x7f060000;
		public static final int list_file_topbar_text_size=0x7f060004;
		public static final int list_recommend_item_margin=0x7f060007;
		public static final int list_recommend_item_paddingleft=0x7f060006;
		public static final int listitem_height=0x7f06002c;
		public static final int listitem_width=0x7f06002b;
		public static final int notice_content_tv_margin_left=0x7f060021;
		public static final int notification_download_finish_linearlayout_paddingleft=0x7f06000e;
		public static final int notification_download_finish_tip_textsize=0x7f060010;
		public static final int notification_download_finish_title_textsize=0x7f06000f;
		public static final int notification_download_linearlayout_paddingleft=0x7f060011;
		public static final int notification_download_linearlayout_paddingtop=0x7f060012;
		public static final int notification_download_progressbar_height=0x7f060019;
		public static final int notification_download_progressbar_paddingtop=0x7f06001a;
		public static final int notification_download_progressbar_width=0x7f060018;
		public static final int notification_download_text_paddingtop=0x7f060013;
		public static final int notification_download_text_textsize=0x7f060015;
		public static final int notification_download_tip_paddingleft=0x7f060017;
		public static final int notification_download_tip_textsize=0x7f060016;
		public static final int notification_download_title_textsize=0x7f060014;
		public static final int notification_item_layout_marginRight=0x7f06001d;
		public static final int notification_item_layout_marginTop=0x7f06001e;
		public static final int notification_item_name_width=0x7f06001f;
		public static final int notification_item_padding_left=0x7f06001c;
		public static final int notification_item_textsize=0x7f060020;
		public static final int notification_item_top_padding=0x7f06001b;
		public static final int notification_recommend_iconsize=0x7f06000d;
		public static final int notification_recommend_paddingleft=0x7f06000b;
		public static final int notification_recommend_paddingright=0x7f06000c;
		public static final int notification_recommend_paddingtop=0x7f06000a;
		public static final int notify_awwow_iv_margin_left=0x7f060022;
		public static final int right_list_text_size=0x7f060001;
		public static final int right_title_text_size=0x7f060002;
		public static final int setting_view_textsize=0x7f06002f;
		public static final int top_pic_height=0x7f06002a;
		public static final int videolist_bottom_item_margintop=0x7f060024;
		public static final int videolist_bottom_item_text_textsize=0x7f060026;
		public static final int videolist_top_item_margintop=0x7f060023;
		public static final int videolist_top_item_text_textsize=0x7f060025;
		public static final int view_recommend_detail_boundary_paddingtop=0x7f060005;
	}
