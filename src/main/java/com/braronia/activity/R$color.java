package com.braronia.activity;

/**
 * Type byte 05 marks colors. These are resource ids, not ARGB values, so resolve them through
 * Resources before use. Passing one straight to setTextColor(int) paints an arbitrary colour.
 * Indices run 0x00 to 0x35, so there are 54 colors, listed here by name rather than by index.
 */
public final class R$color {
		public static final int background_color=0x7f05002b;
		public static final int black=0x7f05000e;
		public static final int black2=0x7f05002a;
		/**
		 * The index does not follow name order: black_background is 0x01 while black is 0x0e, so
		 * neighbouring names say nothing about neighbouring ids.
		 */
		public static final int black_background=0x7f050001;
		public static final int blue=0x7f05002d;
		public static final int channel_pressed_color=0x7f050017;
		public static final int corner_color=0x7f050012;
		public static final int download_press=0x7f05002e;
		public static final int et_hint_color=0x7f050021;
		public static final int game_item_playcount_size=0x7f05002c;
		public static final int game_title_color=0x7f050033;
		public static final int getNumber_bg=0x7f050034;
		public static final int gray=0x7f05001c;
		/**
		 * grey (0x24) and gray (0x1c) are separate ids, as are grey and grey2. Swapping one
		 * spelling for the other picks a different color entry.
		 */
		public static final int grey=0x7f050024;
		public static final int grey2=0x7f050023;
		public static final int input_empty_color=0x7f050026;
		public static final int item_bg=0x7f05002f;
		public static final int item_press=0x7f050032;
		public static final int item_text_bg=0x7f050031;
		public static final int item_text_color=0x7f050030;
		public static final int loading_appname_color=0x7f050014;
		public static final int loading_background_color=0x7f050011;
		public static final int loading_copyright_color=0x7f050015;
		public static final int loading_dis_color=0x7f050016;
		public static final int no_notice_bg=0x7f05000c;
		public static final int notification_backgroud=0x7f050006;
		public static final int notification_check_item_bg=0x7f05000a;
		public static final int notification_content_textcolor=0x7f050008;
		public static final int notification_item_bg=0x7f050009;
		public static final int notification_list_divider=0x7f05000b;
		public static final int notification_recommend_textclolor=0x7f050005;
		public static final int notification_title_textcolor=0x7f050007;
		public static final int online_lable_color=0x7f050013;
		public static final int online_search_empty=0x7f050010;
		public static final int pop_color=0x7f050027;
		public static final int read=0x7f050020;
		public static final int reansoarent_oneoftwo=0x7f050025;
		public static final int recommend_detail_textcolor=0x7f050004;
		public static final int recommend_list_text_color=0x7f050003;
		public static final int red=0x7f050028;
		public static final int red2=0x7f050029;
		public static final int red3=0x7f050022;
		public static final int text_color_grey=0x7f05000f;
		public static final int topbar_back=0x7f050035;
		public static final int transparent=0x7f05001f;
		public static final int video_online_listview_color_nomal=0x7f050018;
		public static final int video_online_listview_color_nomal_name=0x7f05001b;
		public static final int video_online_listview_color_pressed=0x7f050019;
		public static final int video_online_listview_color_pressed_name=0x7f05001a;
		public static final int white=0x7f05000d;
		public static final int white_background=0x7f050000;
		public static final int white_milk=0x7f05001d;
		public static final int white_text_background=0x7f050002;
		public static final int yellowish=0x7f05001e;
	}
