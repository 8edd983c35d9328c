package com.braronia.activity;

/**
 * Type byte 02 marks drawables. Indices here run 0x000 to 0x104 with no gaps and in name order, so
 * there are 261 drawables. The numbers are positions in the resource table of this build, so store
 * the name, never the int, in preferences, files or databases.
 */
public final class R$drawable {
		/**
		 * The first entry has index 0x000.
		 */
		public static final int aboutright=0x7f020000;
		public static final int ad_mid_line=0x7f020001;
		public static final int add_my_game=0x7f020002;
		public static final int add_my_game_press=0x7f020003;
		public static final int app1_icon=0x7f020004;
		public static final int app_icon=0x7f020005;
		public static final int appupgrate=0x7f020006;
		/**
		 * The name arrow also exists as R$id.arrow (0x7f0400b1). The type byte keeps the two ints
		 * distinct, so the two constants are not interchangeable.
		 */
		public static final int arrow=0x7f020007;
		public static final int arrow_left=0x7f020008;
		public static final int arrow_more=0x7f020009;
		public static final int arrow_right=0x7f02000a;
		public static final int arrow_right_h=0x7f02000b;
		public static final int auth_follow_cb_chd=0x7f02000c;
		public static final int auth_follow_cb_unc=0x7f02000d;
        /**
         * Compare with ssdk_auth_title_back (0x7f0200e2): names that differ only by prefix are
         * separate images.
         */
        public static final int auth_title_back=0x7f02000e;
		public static final int back=0x7f02000f;
		public static final int back_about_selector=0x7f020010;
		public static final int back_press=0x7f020011;
		public static final int back_selector=0x7f020012;
		public static final int backabout=0x7f020013;
		public static final int backabout1=0x7f020014;
		public static final int backabout_press=0x7f020015;
        public static final int background_white_round=0x7f020016;
		public static final int backpress=0x7f020017;
		public static final int bconsole=0x7f020018;
		public static final int bconsolepress=0x7f020019;
		public static final int bdown=0x7f02001a;
		public static final int bdownpress=0x7f02001b;
		public static final int bg_getnumber=0x7f02001c;
		public static final int bhome=0x7f02001d;
		public static final int bhomepress=0x7f02001e;
		public static final int big_load_default=0x7f02001f;
		public static final int bnet=0x7f020020;
		public static final int bnetpress=0x7f020021;
		public static final int bnew=0x7f020022;
		public static final int bnewpress=0x7f020023;
		public static final int bnt_1=0x7f020024;
		public static final int bnt_2=0x7f020025;
		public static final int bnt_login=0x7f020026;
		public static final int bnt_register=0x7f020027;
		public static final int bottom_red_bg=0x7f020028;
		public static final int bsort=0x7f020029;
		public static final int bsortpress=0x7f02002a;
		public static final int bt_downgame=0x7f02002b;
		public static final int bt_downgame_press=0x7f02002c;
		public static final int bt_downgame_selector=0x7f02002d;
		public static final int bt_download_selector=0x7f02002e;
		public static final int bt_downmanager_selector=0x7f02002f;
		public static final int bt_flush_press=0x7f020030;
		public static final int bt_flush_unpress=0x7f020031;
		public static final int bt_free_selector=0x7f020032;
        public static final int bt_jinruhuazhongxin=0x7f020033;
		public static final int bt_search_selector=0x7f020034;
		public static final int btn_back_nor=0x7f020035;
		public static final int btn_cancel_back=0x7f020036;
		public static final int btn_down=0x7f020037;
		public static final int btn_down_press=0x7f020038;
        public static final int btn_login_press=0x7f020039;
        public static final int btn_register_press=0x7f02003a;
		public static final int btn_select=0x7f02003b;
		public static final int bupgrate=0x7f02003c;
		public static final int bupgratepress=0x7f02003d;
		public static final int button_press=0x7f02003e;
		public static final int button_up=0x7f02003f;
		public static final int cancle_press=0x7f020040;
		public static final int cancle_unpress=0x7f020041;
		public static final int comment_more=0x7f020042;
		public static final int comment_more_press=0x7f020043;
		public static final int comment_more_selector=0x7f020044;
		public static final int cover=0x7f020045;
		public static final int default_icon=0x7f020046;
		public static final int defineimg=0x7f020047;
		public static final int devide_line=0x7f020048;
        public static final int dot_focused=0x7f020049;
        public static final int dot_normal=0x7f02004a;
        public static final int down=0x7f02004b;
		public static final int down_had_down_back=0x7f02004c;
		public static final int down_had_down_back1=0x7f02004d;
		public static final int down_new=0x7f02004e;
		public static final int downlist_downing=0x7f02004f;
		public static final int downlist_error=0x7f020050;
		public static final int downlist_install=0x7f020051;
		public static final int downlist_open=0x7f020052;
		public static final int downlist_paused=0x7f020053;
		public static final int downlistretry=0x7f020054;
		public static final int download_manager_btn_press=0x7f020055;
		public static final int download_manager_btn_selector=0x7f020056;
		public static final int download_manger_btn=0x7f020057;
        public static final int download_press=0x7f020058;
		public static final int download_selector=0x7f020059;
		public static final int downmanage_downing=0x7f02005a;
		public static final int downmanage_downingpress=0x7f02005b;
		public static final int downmanage_hasdown=0x7f02005c;
		public static final int downmanage_hasdownpress=0x7f02005d;
        public static final int edittext_back=0x7f02005e;
		public static final int edittext_bg=0x7f02005f;
		public static final int et_bg=0x7f020060;
		public static final int flush=0x7f020061;
		public static final int flush_press=0x7f020062;
		public static final int free_down=0x7f020063;
		public static final int free_press=0x7f020064;
		public static final int free_up=0x7f020065;
		public static final int game_installer=0x7f020066;
		public static final int game_installer_press=0x7f020067;
		public static final int game_open=0x7f020068;
		public static final int game_open_press=0x7f020069;
		public static final int game_update=0x7f02006a;
		public static final int game_update_press=0x7f02006b;
		public static final int goicon=0x7f02006c;
		public static final int gray_point=0x7f02006d;
        public static final int hanhua_rukou_selector=0x7f02006e;
		/**
		 * ic_launcher is only an id here; which image it resolves to depends on the resource
		 * table.
		 */
		public static final int ic_launcher=0x7f02006f;
        public static final int icon_cloud=0x7f020070;
		public static final int icon_collect=0x7f020071;
		public static final int icon_lock=0x7f020072;
		public static final int icon_more=0x7f020073;
		public static final int icon_msg=0x7f020074;
		public static final int icon_person=0x7f020075;
		public static final int icon_star=0x7f020076;
		public static final int img_cancel=0x7f020077;
        public static final int index_grid_itembg=0x7f020078;
        public static final int index_grid_itembg_pressed=0x7f020079;
		public static final int item_bg=0x7f02007a;
        public static final int item_bg_h=0x7f02007b;
        public static final int item_h_selectot_=0x7f02007c;
        public static final int item_line=0x7f02007d;
        public static final int item_pressd_bg=0x7f02007e;
        public static final int item_selector=0x7f02007f;
		public static final int left_image=0x7f020080;
        public static final int line1=0x7f020081;
        public static final int line_vertical=0x7f020082;
        public static final int linghao=0x7f020083;
        public static final int linghao_button_selector=0x7f020084;
		public static final int linghao_press=0x7f020085;
        public static final int linghao_selector=0x7f020086;
		public static final int list_divider_line=0x7f020087;
		public static final int listview_color=0x7f020088;
        public static final int listview_selector=0x7f020089;
        public static final int loadfail=0x7f02008a;
		public static final int loading_chunjie=0x7f02008b;
		public static final int loading_medium=0x7f02008c;
		public static final int loading_medium_xml=0x7f02008d;
		public static final int loading_small=0x7f02008e;
		public static final int loading_small_xml=0x7f02008f;
        public static final int login_bg_selector=0x7f020090;
		/**
		 * logo also exists as R$id.logo (0x7f040009) and shares no value with it.
		 */
		public static final int logo=0x7f020091;
        public static final int logo_dropbox=0x7f020092;
		public static final int logo_email=0x7f020093;
		public static final int logo_flickr=0x7f020094;
		public static final int logo_foursquare=0x7f020095;
		public static final int logo_googleplus=0x7f020096;
		public static final int logo_instagram=0x7f020097;
		public static final int logo_kaixin=0x7f020098;
		public static final int logo_pinterest=0x7f020099;
		public static final int logo_qq=0x7f02009a;
		public static final int logo_qzone=0x7f02009b;
		public static final int logo_renren=0x7f02009c;
		public static final int logo_shortmessage=0x7f02009d;
		public static final int logo_sinaweibo=0x7f02009e;
		public static final int logo_tencentweibo=0x7f02009f;
		public static final int logo_tumblr=0x7f0200a0;
		public static final int logo_twitter=0x7f0200a1;
		public static final int logo_vkontakte=0x7f0200a2;
		public static final int logo_wechat=0x7f0200a3;
		public static final int logo_wechatmoments=0x7f0200a4;
		public static final int logo_youdao=0x7f0200a5;
		public static final int m_search=0x7f0200a6;
		public static final int menu_btn=0x7f0200a7;
		public static final int menu_btn_press=0x7f0200a8;
		public static final int menu_btn_selector=0x7f0200a9;
		public static final int menu_down=0x7f0200aa;
		public static final int menu_down_press=0x7f0200ab;
		public static final int menu_selector=0x7f0200ac;
        /**
         * The names mselector, my and my_press fall in plain name order, which is why the indices
         * stay consecutive (0x0ad, 0x0ae, 0x0b1).
         */
        public static final int mselector=0x7f0200ad;
        public static final int my=0x7f0200ae;
		public static final int my_collecte_desc=0x7f0200af;
		public static final int my_game_desc=0x7f0200b0;
		public static final int my_press=0x7f0200b1;
		public static final int new_inc=0x7f0200b2;
		public static final int nodata_default=0x7f0200b3;
        public static final int option_bg=0x7f0200b4;
        public static final int pin=0x7f0200b5;
		public static final int point_grey=0x7f0200b6;
		public static final int point_red=0x7f0200b7;
        public static final int pop_bg=0x7f0200b8;
		public static final int pop_bg_selector=0x7f0200b9;
		public static final int press=0x7f0200ba;
		public static final int progressbar_drawable=0x7f0200bb;
        public static final int progressbar_drawable_notification=0x7f0200bc;
		public static final int progressbarcolor=0x7f0200bd;
		public static final int ptbustitle=0x7f0200be;
        public static final int publish=0x7f0200bf;
		public static final int publish_button_selector=0x7f0200c0;
		public static final int publish_press=0x7f0200c1;
        public static final int pulltorefresh_down_arrow=0x7f0200c2;
		public static final int pulltorefresh_up_arrow=0x7f0200c3;
		public static final int red_bg=0x7f0200c4;
		public static final int register_bg_selector=0x7f0200c5;
        public static final int retry=0x7f0200c6;
		public static final int right_image=0x7f0200c7;
		public static final int scroll=0x7f0200c8;
        public static final int scroll_select=0x7f0200c9;
		public static final int search=0x7f0200ca;
		public static final int search_bg=0x7f0200cb;
		public static final int search_btn=0x7f0200cc;
		public static final int search_btn_press=0x7f0200cd;
		public static final int search_et_bg=0x7f0200ce;
		public static final int search_left=0x7f0200cf;
        public static final int search_press=0x7f0200d0;
		public static final int search_right=0x7f0200d1;
        public static final int search_test=0x7f0200d2;
		public static final int searchback=0x7f0200d3;
		public static final int share_bg=0x7f0200d4;
		public static final int share_btn_new=0x7f0200d5;
		public static final int share_btn_press=0x7f0200d6;
		public static final int share_btn_selector=0x7f0200d7;
        public static final int share_button=0x7f0200d8;
        public static final int share_button_bg=0x7f0200d9;
		public static final int share_cancle_selector=0x7f0200da;
		public static final int share_tb_back=0x7f0200db;
		public static final int share_vp_back=0x7f0200dc;
		public static final int sharebtn_press=0x7f0200dd;
		public static final int sharebtn_up=0x7f0200de;
        public static final int soft_list_lupgate=0x7f0200df;
        public static final int soft_list_uninstall=0x7f0200e0;
        public static final int sortright=0x7f0200e1;
		public static final int ssdk_auth_title_back=0x7f0200e2;
        public static final int ssdk_back_arr=0x7f0200e3;
        public static final int ssdk_logo=0x7f0200e4;
		public static final int ssdk_title_div=0x7f0200e5;
        public static final int star=0x7f0200e6;
		public static final int star_btn_selector=0x7f0200e7;
        public static final int star_press=0x7f0200e8;
		public static final int submit_bg_selector=0x7f0200e9;
		public static final int tiao=0x7f0200ea;
		public static final int title_back=0x7f0200eb;
        public static final int title_shadow=0x7f0200ec;
        public static final int top_bar_back=0x7f0200ed;
		public static final int top_big_define=0x7f0200ee;
        public static final int unpress=0x7f0200ef;
		public static final int vertical_line=0x7f0200f0;
        public static final int waiting=0x7f0200f1;
        public static final int webview_control_bg=0x7f0200f2;
        public static final int webview_controler_bg=0x7f0200f3;
		public static final int webview_controler_flush_selector=0x7f0200f4;
        public static final int webview_controler_left=0x7f0200f5;
        public static final int webview_controler_review=0x7f0200f6;
        public static final int webview_controler_right=0x7f0200f7;
        public static final int webview_controler_shuaxin=0x7f0200f8;
		public static final int webview_controler_you_selector=0x7f0200f9;
		public static final int webview_controler_zuo_selector=0x7f0200fa;
		public static final int white_point=0x7f0200fb;
		public static final int wifi=0x7f0200fc;
        public static final int xlistview_arrow=0x7f0200fd;
        public static final int you=0x7f0200fe;
        public static final int you_press=0x7f0200ff;
		public static final int zhuanti=0x7f020100;
        public static final int zhuzhan_listview_selector=0x7f020101;
		public static final int zuijin_line=0x7f020102;
		public static final int zuo=0x7f020103;
		/**
		 * zuo_press is the last entry: 0x104 = 260, so counting from 0 gives 261 drawables.
		 */
		public static final int zuo_press=0x7f020104;
	}
