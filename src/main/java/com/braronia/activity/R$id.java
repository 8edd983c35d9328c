package com.braronia.activity;

/**
 * Type byte 04 marks view and item ids. Indices run 0x000 to 0x164, so there are 357 entries, not
 * in name order. An id does not say which layout holds the view. findViewById returns null when
 * the inflated hierarchy lacks that id.
 */
public final class R$id {
		/**
		 * Names are case-sensitive: FL1, RL1 and ll are unrelated to any lower-case or upper-case
		 * variant.
		 */
		public static final int FL1=0x7f04003a;
		public static final int LL_galleryid=0x7f04003f;
		public static final int RL1=0x7f040043;
		public static final int RLayout_Manage_Nav=0x7f04004e;
		public static final int RLayout_manage_content=0x7f040053;
		public static final int Rel_Top_PagerView=0x7f040100;
		public static final int account=0x7f0400ce;
		/**
		 * action_settings holds the highest index, 0x164 = 356. It is also the only id in this
		 * table that sits beside R$menu.main, and menu item lookups compare against this value.
		 */
		public static final int action_settings=0x7f040164;
		/**
		 * Same name as R$drawable.arrow (0x7f020007), but a different int. Passing this one where
		 * a drawable id is expected resolves nothing.
		 */
		public static final int arrow=0x7f0400b1;
		public static final int arrow_left=0x7f040040;
		public static final int arrow_right=0x7f040041;
		/**
		 * Ids with generic names such as background, content, info or title can appear in several
		 * layouts. A lookup finds whichever match the hierarchy returns first.
		 */
		public static final int background=0x7f040004;
		/**
		 * both, pullDownFromTop and pullUpFromBottom take the three lowest indices (0x002, 0x000,
		 * 0x001).
		 */
		public static final int both=0x7f040002;
		public static final int bottom=0x7f04002c;
		public static final int brief=0x7f040072;
		public static final int bt_HasDown=0x7f040050;
		public static final int bt_console_ertong=0x7f04004b;
		public static final int bt_consolen_nvren=0x7f04004a;
		public static final int bt_consolepaihang=0x7f040045;
		public static final int bt_copy=0x7f04008b;
		public static final int bt_downing=0x7f04004f;
		public static final int bt_guide0=0x7f04015c;
		public static final int bt_guide1=0x7f04015d;
		public static final int bt_guide2=0x7f04015e;
		public static final int bt_guide3=0x7f04015f;
		public static final int bt_hasinstalled=0x7f040051;
		public static final int bt_newgame=0x7f040044;
		public static final int bt_waitting_update=0x7f040052;
		public static final int btn=0x7f040063;
		public static final int btnLoadMore=0x7f0400c9;
		public static final int btn_donw=0x7f04014c;
		public static final int btn_new=0x7f04014d;
		public static final int btn_register=0x7f040134;
		public static final int button_classname=0x7f0400fc;
		public static final int button_download=0x7f0400ba;
		public static final int button_freeDownload=0x7f0400a6;
		public static final int button_linghao=0x7f0400a5;
		public static final int button_search=0x7f0400e2;
		public static final int button_submit=0x7f04005f;
		/**
		 * cancel (0x0c7) and cancle (0x138) are two distinct ids. A view carries only one of them,
		 * so a lookup with the other spelling returns null.
		 */
		public static final int cancel=0x7f0400c7;
		public static final int cancle=0x7f040138;
		public static final int cloud=0x7f040114;
		public static final int collect=0x7f04011d;
		public static final int collectTv=0x7f04011f;
		public static final int comment=0x7f040091;
		public static final int commentBtn=0x7f040022;
		public static final int commentContent=0x7f04002f;
		public static final int commentListView=0x7f040035;
		public static final int container=0x7f04004c;
		public static final int content=0x7f040012;
		public static final int controler_bg=0x7f040014;
		public static final int copyNumber=0x7f0400a9;
		public static final int copyPassword=0x7f0400ac;
		public static final int count=0x7f0400be;
		public static final int desc=0x7f0400bd;
		public static final int description=0x7f040073;
		public static final int doctor=0x7f04002b;
		public static final int dots_container=0x7f040141;
		public static final int downgame_name=0x7f04007c;
		public static final int download=0x7f040085;
		public static final int downloadBtn=0x7f040024;
		public static final int downloadTV=0x7f04006d;
		public static final int downmage_img=0x7f04007b;
		public static final int et_account=0x7f0400d0;
		public static final int et_authCode=0x7f040133;
		public static final int et_comment=0x7f040032;
		/**
		 * et_newPassword (0x061) and et_newPassword_ (0x062) differ only by the trailing
		 * underscore and are separate views.
		 */
		public static final int et_newPassword=0x7f040061;
		public static final int et_newPassword_=0x7f040062;
		public static final int et_original_password=0x7f040060;
		public static final int et_password=0x7f0400d1;
		public static final int et_search=0x7f0400e1;
		public static final int et_suggestContent=0x7f04005e;
		public static final int fail=0x7f04005a;
		public static final int fgtPassword=0x7f0400d4;
		public static final int first=0x7f0400e5;
		public static final int flush=0x7f040017;
		public static final int framelayout=0x7f040030;
		public static final int gallery_gamedetail=0x7f04014e;
		public static final int gameBrief=0x7f040066;
		public static final int gameName=0x7f040033;
		public static final int gameSize=0x7f040068;
		public static final int gameType=0x7f040069;
		public static final int gamer=0x7f040034;
		public static final int getNumber=0x7f040132;
		public static final int gonglue_frame=0x7f04013f;
		public static final int gonglue_lv=0x7f040160;
		public static final int gonglue_pager=0x7f040140;
		public static final int grid=0x7f040139;
		public static final int gridFlipperPoint=0x7f040155;
		public static final int gridview=0x7f040003;
		public static final int gvIndexData=0x7f040077;
		public static final int homepage_frame=0x7f040142;
		public static final int homepage_lv=0x7f040161;
		public static final int homepage_pager=0x7f040143;
		public static final int icon=0x7f040067;
		public static final int icon1=0x7f04011b;
		public static final int icon2=0x7f04011e;
		public static final int icon_description=0x7f0400ad;
		public static final int icon_down=0x7f0400b6;
		public static final int icon_p=0x7f0400cf;
		public static final int image=0x7f0400f9;
		public static final int imageV_backabout=0x7f040149;
		public static final int imageV_backabout_finishself=0x7f0400e0;
		public static final int imageV_logo=0x7f04014b;
		public static final int imageV_search=0x7f0400e3;
		public static final int imageview_loacalpic=0x7f040010;
		public static final int img_ad_mid_line=0x7f040021;
		public static final int img_ad_pic=0x7f04013d;
		public static final int img_cl_tuijing_icon=0x7f0400cc;
		public static final int img_down=0x7f040080;
		public static final int img_down1=0x7f04009c;
		public static final int img_gameicon=0x7f04007d;
		public static final int img_gameicon1=0x7f040098;
		public static final int img_hanhua_rukou=0x7f04009d;
		public static final int img_left_icon=0x7f040074;
		public static final int img_uninstall=0x7f04001f;
		public static final int imgdown=0x7f040057;
		public static final int indexViewPager=0x7f040153;
		public static final int indicator=0x7f040079;
		public static final int info=0x7f04001c;
		public static final int introduce=0x7f04000a;
		public static final int ivBigPricture=0x7f040151;
		public static final int ivIndexItemimg=0x7f04006f;
		public static final int ivNotDataDefaultImg=0x7f040037;
		public static final int iv_icon=0x7f04008c;
		public static final int iv_left=0x7f040092;
		public static final int iv_more=0x7f040118;
		public static final int iv_online_icon=0x7f04009e;
		public static final int iv_right=0x7f040093;
		public static final int ivpointitem=0x7f040150;
		public static final int last_update_time=0x7f040126;
		public static final int left_image=0x7f040144;
		public static final int libaoBtn=0x7f04006a;
		public static final int line=0x7f040083;
		public static final int line_vertical=0x7f04001e;
		public static final int linearlayout_top=0x7f04013e;
		public static final int listview=0x7f0400dd;
		public static final int listview_gameDetail=0x7f04014f;
		public static final int listview_game_list=0x7f040075;
		public static final int listview_list_downmanage=0x7f040054;
		public static final int listview_list_gamelist=0x7f0400f7;
		public static final int listview_play_classify=0x7f040119;
		public static final int ll=0x7f040137;
		public static final int llHeader=0x7f040048;
		public static final int llTabs=0x7f040049;
		public static final int ll_container=0x7f040042;
		public static final int ll_content=0x7f04001a;
		public static final int ll_keyandvale=0x7f04008a;
		public static final int ll_left=0x7f040096;
		public static final int ll_liststatus=0x7f040056;
		public static final int ll_playItem=0x7f0400b9;
		public static final int ll_right=0x7f040099;
		public static final int ll_title=0x7f0400d6;
		public static final int ll_uninstall=0x7f04001d;
		public static final int lmgriviewpullview=0x7f0400ca;
		public static final int lmpView=0x7f0400cb;
		public static final int loadFail=0x7f040018;
		public static final int loaddatagridview=0x7f040078;
		public static final int login=0x7f040112;
		public static final int loginButton=0x7f0400d2;
		public static final int logo=0x7f040009;
		public static final int mHorizontalScrollView=0x7f040088;
		public static final int mainContent=0x7f0400d5;
		public static final int main_pull_refresh_view=0x7f040076;
		public static final int message=0x7f0400b4;
		public static final int middle=0x7f04009f;
		public static final int more=0x7f04002d;
		public static final int msgTitle=0x7f0400b3;
		public static final int myCollet=0x7f040116;
		public static final int myGame=0x7f040113;
		public static final int myMessage=0x7f040117;
		public static final int name=0x7f040090;
		public static final int netFail=0x7f040064;
		public static final int nextPage=0x7f040016;
		public static final int no_game_lr=0x7f0400f4;
		public static final int nodata=0x7f040055;
		public static final int nosearch_game=0x7f0400f5;
		public static final int number=0x7f0400a8;
		public static final int number_rel=0x7f0400c6;
		public static final int onLineNumber=0x7f04006c;
		public static final int oneclass_viewpager=0x7f040101;
		public static final int online_number=0x7f0400ae;
		public static final int p_list_view_tuijian=0x7f0400f2;
		public static final int pager=0x7f04007a;
		public static final int password=0x7f0400ab;
		public static final int password_rel=0x7f0400aa;
		public static final int pause=0x7f0400f8;
		public static final int pb_sp=0x7f04013b;
		public static final int pingce_frame=0x7f040146;
		public static final int pingce_lv=0x7f040162;
		public static final int pingce_pager=0x7f040147;
		public static final int pinnedListView=0x7f040047;
		public static final int point=0x7f0400b0;
		public static final int prePage=0x7f040015;
		public static final int progressBar=0x7f040006;
		public static final int progressBar5=0x7f040059;
		public static final int progressBar_Search=0x7f0400f3;
		public static final int progressBar_consle=0x7f04004d;
		public static final int progressNum=0x7f0400fb;
		public static final int progress_layout=0x7f0400fa;
		public static final int progress_loading=0x7f040011;
		/**
		 * publishButton (0x02e) and publishButton_ (0x031) are distinct ids. The underscore is
		 * part of the name.
		 */
		public static final int publishButton=0x7f04002e;
		public static final int publishButton_=0x7f040031;
		/**
		 * Index 0x000 is the lowest id in this type.
		 */
		public static final int pullDownFromTop=0x7f040000;
		public static final int pullListView=0x7f0400f6;
		public static final int pullUpFromBottom=0x7f040001;
		public static final int pull_listview_footer_content=0x7f040120;
		public static final int pull_listview_footer_hint_textview=0x7f040122;
		public static final int pull_listview_footer_progressbar=0x7f040121;
		public static final int pull_refresh_grid=0x7f040129;
		public static final int pull_refresh_grid_class=0x7f0400ff;
		public static final int pull_to_load_image=0x7f04012f;
		public static final int pull_to_load_progress=0x7f04012e;
		public static final int pull_to_load_text=0x7f040130;
		public static final int pull_to_refresh_header=0x7f04012d;
		public static final int pull_to_refresh_image=0x7f04012c;
		public static final int pull_to_refresh_progress=0x7f04012b;
		public static final int pull_to_refresh_text=0x7f04012a;
		public static final int pull_to_refresh_updated_at=0x7f040131;
		public static final int reLoad=0x7f04005b;
		public static final int registerBtn=0x7f0400d3;
		public static final int rel=0x7f0400b5;
		public static final int rel1_newFuntion=0x7f04000c;
		public static final int rel2_explain=0x7f04000d;
		public static final int rel3_usageLicense=0x7f04000e;
		public static final int rel4_privacyProtection=0x7f04000f;
		public static final int relout_left=0x7f040095;
		public static final int relout_right=0x7f040097;
		public static final int remainTV=0x7f04006b;
		public static final int rgListView=0x7f040135;
		public static final int right_image=0x7f040145;
		public static final int rlAdvertLayout=0x7f040152;
		public static final int rlLoadMoreLayout=0x7f0400c8;
		public static final int rlViewFlipperBottomPoint=0x7f040154;
		public static final int rl_left=0x7f040105;
		public static final int rlnodatalayout=0x7f040036;
		public static final int score=0x7f040084;
		public static final int shareBtn=0x7f040023;
		public static final int shareName=0x7f0400bc;
		public static final int shareTv=0x7f04011c;
		public static final int size=0x7f040081;
		public static final int spListView=0x7f04013a;
		public static final int speeds=0x7f040058;
		public static final int tab=0x7f040025;
		public static final int tab1=0x7f040026;
		public static final int tab2=0x7f040027;
		public static final int tab3=0x7f040028;
		public static final int tab4=0x7f040029;
		public static final int tag=0x7f040103;
		public static final int time=0x7f040089;
		public static final int tip=0x7f04005c;
		public static final int tip_collect=0x7f0400de;
		public static final int tip_no=0x7f040065;
		public static final int tip_sp=0x7f04013c;
		public static final int title=0x7f04001b;
		public static final int titleName=0x7f04014a;
		public static final int top=0x7f040008;
		public static final int top_1=0x7f0400e4;
		public static final int top_2=0x7f0400df;
		public static final int top_layout=0x7f040039;
		public static final int topbar=0x7f040005;
		public static final int tv=0x7f0400a7;
		/**
		 * The tvN ids do not follow numeric order in value: tv7 is 0x0ec while two sits between at
		 * 0x0eb.
		 */
		public static final int tv1=0x7f0400e6;
		public static final int tv10=0x7f0400ee;
		public static final int tv11=0x7f0400ef;
		public static final int tv12=0x7f0400f0;
		public static final int tv2=0x7f0400e7;
		public static final int tv3=0x7f0400e8;
		public static final int tv5=0x7f0400e9;
		public static final int tv6=0x7f0400ea;
		public static final int tv7=0x7f0400ec;
		public static final int tv9=0x7f0400ed;
		public static final int tvIndexItemValue=0x7f040070;
		public static final int tvNotDataTxt=0x7f040038;
		public static final int tv_JT=0x7f040071;
		public static final int tv_allplaying=0x7f0400f1;
		public static final int tv_comment=0x7f040110;
		public static final int tv_content=0x7f04008e;
		public static final int tv_date=0x7f0400a2;
		public static final int tv_description=0x7f0400af;
		public static final int tv_developCompany=0x7f04010b;
		public static final int tv_evaluating=0x7f04010f;
		public static final int tv_gameName=0x7f0400a3;
		public static final int tv_gameType=0x7f0400a0;
		public static final int tv_hot=0x7f0400fe;
		public static final int tv_industry=0x7f0400d9;
		public static final int tv_information=0x7f0400d8;
		public static final int tv_more=0x7f040087;
		public static final int tv_myGame=0x7f040115;
		public static final int tv_name=0x7f04008d;
		public static final int tv_new=0x7f0400fd;
		public static final int tv_newPlay=0x7f0400d7;
		public static final int tv_onlineNumber=0x7f0400bb;
		public static final int tv_playLanguage=0x7f040109;
		public static final int tv_playName=0x7f040107;
		public static final int tv_playNum=0x7f040106;
		public static final int tv_playSize=0x7f040108;
		public static final int tv_playStyle=0x7f040086;
		public static final int tv_screenshot=0x7f04010d;
		public static final int tv_serach_item=0x7f040136;
		public static final int tv_shengyuliang=0x7f0400c4;
		public static final int tv_size=0x7f0400a4;
		public static final int tv_state=0x7f0400b7;
		public static final int tv_status=0x7f0400a1;
		public static final int tv_strategy=0x7f04010e;
		public static final int tv_text=0x7f0400b2;
		public static final int tv_time=0x7f04008f;
		public static final int tv_title=0x7f040094;
		public static final int tv_toCN=0x7f0400da;
		public static final int tv_type=0x7f0400b8;
		public static final int tv_update=0x7f04010a;
		public static final int tv_version=0x7f04010c;
		public static final int two=0x7f0400eb;
		public static final int txtAdvertTitle=0x7f040156;
		public static final int txt_cl_tuijing_gamename=0x7f0400cd;
		public static final int txt_desc=0x7f040020;
		public static final int txt_downcount=0x7f04007f;
		public static final int txt_downcount1=0x7f04009b;
		public static final int txt_gamename=0x7f04007e;
		public static final int txt_gamename1=0x7f04009a;
		public static final int type=0x7f040082;
		public static final int up=0x7f04011a;
		public static final int userInfo=0x7f040111;
		public static final int v_dot0=0x7f04003c;
		public static final int v_dot1=0x7f04003d;
		public static final int v_dot2=0x7f04003e;
		public static final int version=0x7f04000b;
		public static final int vertical_line=0x7f040104;
		public static final int videoimg=0x7f040019;
		/**
		 * viewPager (0x0db), viewpager (0x06e), viewPageraa (0x02a) and vp (0x03b) are four
		 * separate ids. Case alone is enough to make them differ.
		 */
		public static final int viewPager=0x7f0400db;
		public static final int viewPageraa=0x7f04002a;
		public static final int viewpager=0x7f04006e;
		public static final int vp=0x7f04003b;
		public static final int vp_down=0x7f040046;
		public static final int vp_gamelist=0x7f040102;
		/**
		 * webView (0x0c5) and webview (0x007) differ only in case and are distinct ids, as is
		 * webview_news.
		 */
		public static final int webView=0x7f0400c5;
		public static final int webview=0x7f040007;
		public static final int webview_news=0x7f0400dc;
		public static final int webview_sidepage=0x7f040013;
		public static final int wifi=0x7f04005d;
		public static final int xinwen_lv=0x7f040163;
		public static final int xinwen_pager=0x7f040148;
		public static final int xlistview_footer_content=0x7f040157;
		public static final int xlistview_footer_hint_textview=0x7f040159;
		public static final int xlistview_footer_progressbar=0x7f040158;
		public static final int xlistview_header_arrow=0x7f040127;
		public static final int xlistview_header_content=0x7f040123;
		public static final int xlistview_header_hint_textview=0x7f040125;
		public static final int xlistview_header_progressbar=0x7f040128;
		public static final int xlistview_header_text=0x7f040124;
		public static final int xlistview_header_time=0x7f04015a;
		public static final int zhuzhan_dbguide=0x7f04015b;
		public static final int zhuzhan_zt=0x7f0400bf;
		public static final int zhuzhan_zt_img1=0x7f0400c0;
		public static final int zhuzhan_zt_img2=0x7f0400c1;
		public static final int zhuzhan_zt_img3=0x7f0400c2;
		public static final int zhuzhan_zt_img4=0x7f0400c3;
	}
