package com.braronia.activity;

/**
 * Type byte 08 marks styles. Indices run 0x00 to 0x18, so there are 25 entries, passed to setTheme
 * or as a defStyle argument.
 */
public final class R$style {
		/**
		 * AppBaseTheme is index 0x00 and AppTheme is 0x01. They are two ids, so setting one does
		 * not select the other.
		 */
		public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
		public static final int DropDownListView_NoScrollbar=0x7f080018;
		public static final int MyDropDownListView=0x7f080017;
		public static final int TextView_Marquee=0x7f080016;
        public static final int dot_style=0x7f08000c;
        public static final int edge_distance=0x7f08000e;
		public static final int edge_distance2=0x7f08000f;
        public static final int etStyle=0x7f080003;
        public static final int linearStyle=0x7f080002;
        public static final int main_station_textview_style=0x7f080005;
        public static final int manager_textview_style=0x7f080010;
		public static final int one_class_textview_style=0x7f080011;
		public static final int online_play_textview_style=0x7f080007;
		public static final int online_play_textview_style_grey=0x7f080008;
		public static final int online_play_textview_style_name=0x7f08000a;
        public static final int play_details_textview_style=0x7f080006;
        public static final int progressBar_medium_search_style=0x7f080013;
		public static final int progressBar_medium_style=0x7f080012;
        public static final int progressBar_medium_style_sample=0x7f080015;
		public static final int progressBar_small_style=0x7f080014;
        public static final int search_game_textview_style=0x7f080009;
		public static final int search_item_textview_style_name=0x7f08000b;
		public static final int search_textview_styles=0x7f08000d;
        public static final int tvStyle=0x7f080004;
	}
