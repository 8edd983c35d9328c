package com.braronia.activity;

/**
 * Type byte 03 marks layouts. Indices run 0x00 to 0x7d with no gaps and in name order, so there
 * are 126 layouts. Pass these to setContentView or LayoutInflater.inflate, not to findViewById.
 */
public final class R$layout {
        public static final int about_webview=0x7f030000;
		public static final int aboutactivity=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int adactivity=0x7f030003;
        public static final int applist=0x7f030004;
		public static final int big_image_item=0x7f030005;
        public static final int bottom_include=0x7f030006;
        public static final int chinesize_center=0x7f030007;
        /**
         * comment (0x08) and comment_ (0x09) are separate layouts, and so are item_comment and
         * item_comment_. The underscore picks the file.
         */
        public static final int comment=0x7f030008;
        public static final int comment_=0x7f030009;
        public static final int comment_no_data_layout=0x7f03000a;
        public static final int consolebody=0x7f03000b;
        public static final int consolebody_n=0x7f03000c;
        public static final int consolegameactivity=0x7f03000d;
        public static final int consolegameactivity2=0x7f03000e;
		/**
		 * container also exists as R$id.container (0x7f04004c). Inflating with the id value or
		 * finding a view with the layout value mixes up the types.
		 */
		public static final int container=0x7f03000f;
        public static final int downgameactivity=0x7f030010;
        public static final int downgamelist=0x7f030011;
        public static final int fail_process=0x7f030012;
        public static final int feedback=0x7f030013;
		public static final int find_password=0x7f030014;
        public static final int flow_item=0x7f030015;
        public static final int game_comment=0x7f030016;
        public static final int game_detail=0x7f030017;
        public static final int game_grid_item=0x7f030018;
        public static final int game_info=0x7f030019;
        public static final int game_list_item=0x7f03001a;
		public static final int grid_gamelist=0x7f03001b;
        public static final int grid_loadmore_pulltorefresh=0x7f03001c;
        public static final int gridcontent_layout=0x7f03001d;
		public static final int gridview_sample=0x7f03001e;
		public static final int image_item=0x7f03001f;
        public static final int index_grid_item=0x7f030020;
        public static final int item_chinesize=0x7f030021;
        public static final int item_classify=0x7f030022;
        public static final int item_collecte_artical=0x7f030023;
        public static final int item_collecte_game=0x7f030024;
		public static final int item_collecte_libao=0x7f030025;
        public static final int item_comment=0x7f030026;
        public static final int item_comment_=0x7f030027;
        public static final int item_gallery_two=0x7f030028;
        public static final int item_game=0x7f030029;
        public static final int item_game_detail_listview=0x7f03002a;
        public static final int item_game_grid=0x7f03002b;
        public static final int item_game_grid_list=0x7f03002c;
        public static final int item_hanhua_rukou=0x7f03002d;
        public static final int item_libao=0x7f03002e;
        public static final int item_libao_new=0x7f03002f;
        public static final int item_linghao=0x7f030030;
		public static final int item_list_search=0x7f030031;
        public static final int item_main_station=0x7f030032;
        public static final int item_main_station_text=0x7f030033;
		public static final int item_message=0x7f030034;
        public static final int item_online_game_newplay=0x7f030035;
        public static final int item_paiqi=0x7f030036;
        public static final int item_play=0x7f030037;
        public static final int item_remen=0x7f030038;
        public static final int item_search=0x7f030039;
        public static final int item_share=0x7f03003a;
        public static final int item_zhuzhan1=0x7f03003b;
        public static final int item_zhuzhan2=0x7f03003c;
        /**
         * line1 also exists as R$drawable.line1 (0x7f020081). The same name under two types gives
         * two unrelated ints.
         */
        public static final int line1=0x7f03003d;
        public static final int linghao=0x7f03003e;
        public static final int linghao_success_dialog=0x7f03003f;
		public static final int load_more_layout=0x7f030040;
        public static final int loadatagridview_layout=0x7f030041;
		public static final int loadataview_layout=0x7f030042;
		public static final int loadingactivity=0x7f030043;
        public static final int localtuijian_gallery=0x7f030044;
        /**
         * login also exists as R$id.login (0x7f040112). The layout is 0x7f030045.
         */
        public static final int login=0x7f030045;
        public static final int main_station=0x7f030046;
        public static final int main_station_news=0x7f030047;
        public static final int main_station_search=0x7f030048;
        public static final int my_collecte=0x7f030049;
        public static final int my_game=0x7f03004a;
        public static final int my_libao=0x7f03004b;
        public static final int my_message=0x7f03004c;
        public static final int my_search=0x7f03004d;
		public static final int net_game_listview=0x7f03004e;
        public static final int newlistctivity=0x7f03004f;
        public static final int notification_download=0x7f030050;
        public static final int notification_download_err=0x7f030051;
        public static final int notification_download_finished=0x7f030052;
		public static final int oneclassactivity=0x7f030053;
        public static final int oneclassactivity2=0x7f030054;
		public static final int online_game=0x7f030055;
        public static final int page_view_list=0x7f030056;
        public static final int paly_details=0x7f030057;
        public static final int person_center=0x7f030058;
        public static final int play_classify=0x7f030059;
        public static final int pop_list=0x7f03005a;
		public static final int pull_listview_footer=0x7f03005b;
		public static final int pull_listview_header=0x7f03005c;
		public static final int pull_to_refresh_grid=0x7f03005d;
        public static final int pull_to_refresh_header=0x7f03005e;
        public static final int pulllistview_wrapview=0x7f03005f;
        public static final int refresh_footer=0x7f030060;
		public static final int refresh_header=0x7f030061;
		public static final int register=0x7f030062;
        public static final int related_game=0x7f030063;
        public static final int search_item=0x7f030064;
        /**
         * share also exists as R$string.share (0x7f070004). Only the type byte separates the three
         * uses.
         */
        public static final int share=0x7f030065;
        public static final int sidepageactivity=0x7f030066;
        public static final int sortlist=0x7f030067;
        public static final int strategy_profile=0x7f030068;
		public static final int top_ad_image=0x7f030069;
		public static final int top_big_pic=0x7f03006a;
		public static final int top_gonglue=0x7f03006b;
        public static final int top_homepage=0x7f03006c;
        public static final int top_image=0x7f03006d;
		public static final int top_pingce=0x7f03006e;
		public static final int top_xinwen=0x7f03006f;
        /**
         * topbar also exists as R$id.topbar (0x7f040005). topbar_new is a separate layout.
         */
        public static final int topbar=0x7f030070;
        public static final int topbar_new=0x7f030071;
        public static final int view_game_detail_gallery=0x7f030072;
		public static final int view_game_detail_listview=0x7f030073;
		public static final int xinhua_lsc_item=0x7f030074;
        public static final int xinhua_viewpager_item=0x7f030075;
		public static final int xinhua_viewpager_layout=0x7f030076;
		public static final int xlistview_footer=0x7f030077;
		public static final int xlistview_header=0x7f030078;
		public static final int zhuzhan=0x7f030079;
        public static final int zhuzhan_gonglue=0x7f03007a;
        public static final int zhuzhan_homepage=0x7f03007b;
        public static final int zhuzhan_pingce=0x7f03007c;
        /**
         * zhuzhan_xinwen is the last entry: 0x7d = 125, so there are 126 layouts counting from 0.
         */
        public static final int zhuzhan_xinwen=0x7f03007d;
	}
