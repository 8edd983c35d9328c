package com.braronia.activity;

/**
 * Type byte 07 marks strings. Indices run 0x00 to 0x76, so there are 119 entries. Resolve them
 * with getString or setText(int); joining one into text with + yields its digits, not the string.
 */
public final class R$string {
		public static final int about_baohu_desc=0x7f070056;
		public static final int about_desc=0x7f070053;
		public static final int about_gs_desc=0x7f070054;
		public static final int about_modify_jihua=0x7f070057;
		public static final int about_newfun_desc=0x7f070052;
		public static final int about_braronia_jieshao=0x7f070058;
		public static final int about_version_desc=0x7f070059;
		public static final int about_xieyi=0x7f070055;
		public static final int action_settings=0x7f070033;
		public static final int activity_down=0x7f070038;
		public static final int activity_new=0x7f070035;
		public static final int activity_sidename=0x7f070034;
		public static final int activity_softmanage=0x7f070037;
		public static final int activity_sort=0x7f070036;
		public static final int activity_tuijian_loacal=0x7f070039;
		public static final int activity_tuijian_localization=0x7f07003b;
		public static final int activity_tuijian_net=0x7f07003a;
		public static final int activity_tuijian_braronia=0x7f07003c;
		public static final int app_name=0x7f070032;
        /**
         * cancel has index 0x00 and also exists as R$id.cancel (0x7f0400c7), which has a different
         * value.
         */
        public static final int cancel=0x7f070000;
		public static final int douban=0x7f070025;
		public static final int down_downing=0x7f070047;
		public static final int down_game_cancel_task_fail=0x7f07006c;
		public static final int down_game_down_txt=0x7f070068;
		public static final int down_game_game_not_release=0x7f070069;
		public static final int down_game_name_or_downadd_null=0x7f07006a;
		public static final int down_game_no_sd_txt=0x7f070066;
		public static final int down_game_not_to_create_filepath=0x7f07006e;
		public static final int down_game_pause_task_fail=0x7f07006b;
		public static final int down_game_resume_task_fail=0x7f07006d;
		public static final int down_game_task_exist_txt=0x7f070067;
		public static final int down_haddown=0x7f070046;
		public static final int downfail=0x7f070040;
		public static final int dropbox=0x7f07002f;
		public static final int email=0x7f070020;
		public static final int evernote=0x7f070027;
		public static final int facebook=0x7f07001c;
        /**
         * finish is a string resource name only; it has no tie to Activity.finish().
         */
        public static final int finish=0x7f070001;
		public static final int flickr=0x7f07002d;
		public static final int foursquare=0x7f07002a;
		public static final int google_plus_client_inavailable=0x7f070013;
		public static final int googleplus=0x7f070029;
		public static final int hasloading_moreValues=0x7f07005e;
		public static final int instagram=0x7f070031;
		public static final int instagram_client_inavailable=0x7f070016;
		public static final int kaixin=0x7f07001f;
		public static final int libao_getnum_request_tip=0x7f070070;
		public static final int linkedin=0x7f070028;
        public static final int list_friends=0x7f070009;
		public static final int listdownnodata=0x7f07003d;
		public static final int listseenodata=0x7f07003e;
		public static final int loading_moreValues=0x7f07005d;
        public static final int main_storage_path=0x7f070043;
        public static final int multi_share=0x7f070005;
        public static final int need_sd_todownload=0x7f070041;
		public static final int neteasemicroblog=0x7f070024;
		public static final int network_error=0x7f07005f;
		public static final int nonamefile=0x7f07003f;
		public static final int pinterest=0x7f07002c;
		public static final int pinterest_client_inavailable=0x7f070015;
		/**
		 * The pull_listview_, pull_to_refresh_ and xlistview_ hint sets are parallel but share no
		 * ids. A widget must use the set its own code reads.
		 */
		public static final int pull_listview_footer_hint_normal=0x7f070064;
		public static final int pull_listview_footer_hint_ready=0x7f070065;
		public static final int pull_listview_header_hint_loading=0x7f070062;
		public static final int pull_listview_header_hint_normal=0x7f070060;
		public static final int pull_listview_header_hint_ready=0x7f070061;
		public static final int pull_listview_header_last_time=0x7f070063;
		public static final int pull_to_refresh_footer_pull_label=0x7f07005b;
		public static final int pull_to_refresh_footer_refreshing_label=0x7f07005c;
		public static final int pull_to_refresh_footer_release_label=0x7f07005a;
        public static final int pull_to_refresh_pull_label=0x7f07000b;
        public static final int pull_to_refresh_refreshing_label=0x7f07000d;
        public static final int pull_to_refresh_release_label=0x7f07000c;
        public static final int pull_to_refresh_tap_label=0x7f07000e;
		public static final int qq=0x7f07002b;
		public static final int qq_client_inavailable=0x7f070014;
		public static final int qzone=0x7f070019;
        /**
         * recommend_duplicated_task and down_game_task_exist_txt are separate entries (0x42 and
         * 0x67). Changing one text leaves the other as it was.
         */
        public static final int recommend_duplicated_task=0x7f070042;
		public static final int renren=0x7f07001e;
		public static final int request_getgamelist_nextpageinfo=0x7f070045;
		public static final int request_getgamelist_waitinfo=0x7f070044;
        public static final int select_one_plat_at_least=0x7f070008;
        /**
         * share also exists as R$layout.share (0x7f030065) under a different value.
         */
        public static final int share=0x7f070004;
        public static final int share_canceled=0x7f070007;
        public static final int share_completed=0x7f070006;
        public static final int share_failed=0x7f07000a;
        public static final int share_to=0x7f070003;
        public static final int sharing=0x7f070002;
		public static final int shortmessage=0x7f070021;
		public static final int side_page_down_game_tip=0x7f07006f;
		public static final int sinaweibo=0x7f070017;
		public static final int sohumicroblog=0x7f070022;
		public static final int sohusuishenkan=0x7f070023;
		public static final int sort_type_celuefangta=0x7f07004a;
		public static final int sort_type_dongzuomaoxiao=0x7f07004b;
		public static final int sort_type_feixingsheji=0x7f07004c;
		public static final int sort_type_jiaosebanyan=0x7f070049;
		public static final int sort_type_jingjigedou=0x7f070051;
		public static final int sort_type_jingsutiyu=0x7f07004e;
		public static final int sort_type_qipaitiandi=0x7f07004d;
		public static final int sort_type_shequjingying=0x7f070050;
		public static final int sort_type_xiuxianyizhi=0x7f070048;
		public static final int sort_type_yinyueyouxi=0x7f07004f;
		public static final int tencentweibo=0x7f070018;
		public static final int tumblr=0x7f07002e;
		public static final int twitter=0x7f07001d;
		public static final int vkontakte=0x7f070030;
		public static final int website=0x7f070010;
		public static final int wechat=0x7f07001a;
		public static final int wechat_client_inavailable=0x7f070012;
		public static final int wechatmoments=0x7f07001b;
		public static final int weibo_oauth_regiseter=0x7f07000f;
		public static final int weibo_upload_content=0x7f070011;
		public static final int xlistview_footer_hint_normal=0x7f070075;
		public static final int xlistview_footer_hint_ready=0x7f070076;
		public static final int xlistview_header_hint_loading=0x7f070073;
        /**
         * xlistview_header_hint_normal has the lowest index of the xlistview group (0x71). The
         * group then runs to 0x76.
         */
        public static final int xlistview_header_hint_normal=0x7f070071;
		public static final int xlistview_header_hint_ready=0x7f070072;
		public static final int xlistview_header_last_time=0x7f070074;
		public static final int youdao=0x7f070026;
	}
