/*
 * Shows one game's detail screen: a header with icon, name, size, type, player count and gift
 * button; four tab pages in a ViewPager; a six-target share popup; and a download button. onCreate
 * reads the game id, state and stored download status, registers DownReceiver, and builds the
 * popup before init wires views, fragments and listeners. Tab clicks and page swipes both
 * highlight a tab and ask the matching fragment to load. A detail reply with request id 7 fills
 * the header and builds the share text and ChineseGame that the download actions use. Broadcasts
 * and button clicks change state and status, and setState redraws the label from them.
 */
package com.braronia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.activity.fragment.GameCommentFragment;
import com.braronia.activity.fragment.GameInfoFragment;
import com.braronia.activity.fragment.RelatedGameFragment;
import com.braronia.activity.fragment.StrategyProfileFragment;
import com.braronia.model.ApiUrls;
import com.braronia.model.ChineseGame;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameDetail;
import com.braronia.model.GameInfo;
import com.braronia.model.UserBean;
import com.braronia.model.UserManager;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;
import com.braronia.util.DensityUtil;
import com.braronia.util.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own tab click listener and as the HTTP callback passed to collectGame's task.
 */
public class PlayDetailsActivity extends FragmentActivity implements
		OnClickListener, ResponseListener {

	private ViewPager mViewPager;

	/**
	 * Page order is info, strategy, comment, related. MyFragmentPagerAdapter reads this list
	 * directly, so its indexes must match tabList and the switch cases in onClick and
	 * initRequest(int).
	 */
	List<Fragment> fragmentList;

	private GameInfoFragment gameInfoFragment;
	private GameCommentFragment gameCommentFragment;
	private StrategyProfileFragment strategyProfileFragment;
	private RelatedGameFragment relatedGameFragment;

	private TextView infoTab;
	private TextView strategyTab;
	private TextView commentTab;
	private TextView relatedTab;

	private Bundle bundle;

	private List<TextView> tabList;
	private List<String> titleList = new ArrayList<String>();
	private boolean isInit = true;
	
	private LinearLayout downloadBtn;

	private ImageView icon;
	private TextView gameName;
	private TextView gameSize;
	private TextView gameType;
	private Button libaoBtn;
	private TextView remainTV;
	private TextView onLineNumber;
	/**
	 * Taken from the application's current game item, then replaced by the intent's serialized
	 * "gitem" when the screen was opened with the tomain marker.
	 */
	private GameInfo gameItem;
	/**
	 * Null until a detail reply arrives, which is why the gift button checks it before opening a
	 * gift.
	 */
	GameDetail gameDetail;
	private Button commentBtn;
	private Button shareBtn;
	private TextView downloadTV;
	/**
	 * Built from gameDetail by convertType; while it is null, clickFromState does nothing for
	 * states 0, 1 and 2.
	 */
	private ChineseGame chinesizeGame = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_info:
			selectTab(0);
			mViewPager.setCurrentItem(0, true);
			gameInfoFragment.initRequest();
			break;
		case R.id.tab_gonglue:
			selectTab(1);
			mViewPager.setCurrentItem(1, true);
			strategyProfileFragment.initRequest();
			break;
		case R.id.tab_comment:
			selectTab(2);
			mViewPager.setCurrentItem(2, true);
			gameCommentFragment.initRequest();
			break;
		case R.id.tab_related:
			selectTab(3);
			mViewPager.setCurrentItem(3, true);
			relatedGameFragment.initRequest();
			break;
		}
	}

	private GridView mGridView;
	private TextView titleName;
	private TextView cancelButton;
	/**
	 * Stays null until initShare runs; every share target sends this text.
	 */
	String shareContent = null;
	Intent intent = null;
	PopupWindow popupWindow = null;
	/**
	 * Message 0 shows a custom toast saying sharing finished. MyPlatformActionListener posts its
	 * tag here, and each listener in this class is created with tag 0.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast toast = new Toast(PlayDetailsActivity.this);
				TextView tv = new TextView(PlayDetailsActivity.this);
				tv.setText("分享完成");
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				toast.setView(tv);
				toast.show();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Assigned in onCreate and used there to read the current game item.
	 */
	private MyApplication mApplicaiton;
	/**
	 * Assigned only in initShare, which runs after a detail reply. clickFromState reaches the
	 * download service through this field.
	 */
	private MyApplication mApplication;
	DownReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playdetails);
		
		mApplicaiton = (MyApplication) this.getApplication();
		this.gameItem = mApplicaiton.getCurrentGameItem();
		intent = getIntent();
		String tomain = intent.getStringExtra("tomain");
		// The "tomain" marker means back and the back button should open MainActivity. In that
		// case the game item comes from the intent rather than from the application.
		if (tomain != null && tomain.equals("tomain")) {
			gameItem =(GameInfo) intent.getSerializableExtra("gitem");
		}
		gameId = intent.getStringExtra("gameId");
		// The state extra defaults to 0 when absent, which is the download branch of setState and
		// clickFromState.
		state = intent.getIntExtra("state", 0);
		// The stored status for this game id. Only -2, 1, -1 and 2 get their own label in
		// setState.
		status = DownloadDatabase.getInstance().getStatus(gameId);
		// The receiver holds this activity and is unregistered in onDestroy.
		receiver = new DownReceiver(this); 
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.braronia.download.basttest"); 
		registerReceiver(receiver, filter);
		initPopupWindow();
		init();
		initRequest();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String tomain = intent.getStringExtra("tomain");
			if (tomain != null && tomain.equals("tomain")) {
				Intent mainIntent = new Intent(this, MainActivity.class);
				startActivity(mainIntent);
			}
			finish();
			break;
		}
		/* 执行父类事件 */
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A static nested class that holds the activity explicitly. It serves pages straight from
	 * fragmentList, so that list must be filled before setAdapter.
	 */
	public static class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		final PlayDetailsActivity activity;

		public MyFragmentPagerAdapter(PlayDetailsActivity activity,
				FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.fragmentList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return activity.fragmentList.get(position);
		}

	}

	private void init() {
		// Binds the header views, sets the first download label, creates the four fragments,
		// attaches the pager, and registers listeners last, once every view field is set.
		mViewPager = (ViewPager) findViewById(R.id.vp);

		icon = (ImageView) findViewById(R.id.icon);
		gameName = (TextView) findViewById(R.id.game_name);
		gameSize = (TextView) findViewById(R.id.size);
		gameType = (TextView) findViewById(R.id.type);
		libaoBtn = (Button) findViewById(R.id.group_btn);
		remainTV = (TextView) findViewById(R.id.remain);
		onLineNumber = (TextView) findViewById(R.id.on_line);
		titleName = (TextView) findViewById(R.id.titlealert);
		titleName.setVisibility(View.VISIBLE);
		titleName.setText("游戏详情");

		commentBtn = (Button) findViewById(R.id.comment_btn);
		shareBtn = (Button) findViewById(R.id.share_btn);
		downloadBtn = (LinearLayout)findViewById(R.id.download_btn);
		downloadTV = (TextView)findViewById(R.id.downtext);
		// setState needs downloadTV bound here, and state and status already read in onCreate.
		setState();
		ImageView backButton = (ImageView) findViewById(R.id.backbtn);
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tomain = intent.getStringExtra("tomain");
				if (tomain != null && tomain.equals("tomain")) {
					Intent intent = new Intent(PlayDetailsActivity.this,
							MainActivity.class);
					startActivity(intent);
				}
				finish();

			}
		});

		libaoBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens only the first gift, and only after the detail reply has set gameDetail
				// with a non-empty gift list. Before that, a click does nothing.
				if (gameDetail != null && gameDetail.gifts != null && gameDetail.gifts.size() > 0) {
					GameInfo info = gameDetail.gifts.get(0);
					MobclickAgent.onEvent(PlayDetailsActivity.this, "EntryDetail");
					MobclickAgent.onEvent(PlayDetailsActivity.this, "EntryNetGameLiBao", gameDetail.dtid);
					Intent intent = new Intent(PlayDetailsActivity.this, GetNumberActivity.class);
					intent.putExtra("data", info);
					startActivity(intent);
				}
			}
		});
		// One Bundle instance is shared by all four fragments, and each reads gameId from it.
		bundle = new Bundle();
		bundle.putString("gameId", gameId);
		fragmentList = new ArrayList<Fragment>();
		gameInfoFragment = new GameInfoFragment();
		gameCommentFragment = new GameCommentFragment();
		strategyProfileFragment = new StrategyProfileFragment();
		relatedGameFragment = new RelatedGameFragment();

		gameInfoFragment.setArguments(bundle);
		gameCommentFragment.setArguments(bundle);
		strategyProfileFragment.setArguments(bundle);
		relatedGameFragment.setArguments(bundle);

		fragmentList.add(gameInfoFragment);
		fragmentList.add(strategyProfileFragment);
		fragmentList.add(gameCommentFragment);
		fragmentList.add(relatedGameFragment);

		mViewPager.setAdapter(new MyFragmentPagerAdapter(this,
				getSupportFragmentManager()));

		// Filled in the same order as fragmentList, so tab i matches page i.
		tabList = new ArrayList<TextView>();

		infoTab = (TextView) findViewById(R.id.tab_info);
		strategyTab = (TextView) findViewById(R.id.tab_gonglue);
		commentTab = (TextView) findViewById(R.id.tab_comment);
		relatedTab = (TextView) findViewById(R.id.tab_related);

		tabList.add(infoTab);
		tabList.add(strategyTab);
		tabList.add(commentTab);
		tabList.add(relatedTab);

		regListener();
	}

	/**
	 * Loops a fixed four times, so tabList must hold exactly four tabs. For example, selectTab(2)
	 * turns the comment tab red on the title background and leaves the other three grey on white.
	 */
	final void selectTab(int selected) {
		for (int i = 0; i < 4; i++) {
			TextView tab = tabList.get(i);
			if (i == selected) {
				tab.setTextColor(Color.rgb(204, 0, 0));
				tab.setBackgroundResource(R.drawable.ic_title_background);
			} else {
				tab.setTextColor(Color.rgb(62, 62, 62));
				tab.setBackgroundResource(R.color.white);
			}
		}
	}

	private void initRequest() {
	}

	/**
	 * Maps a page index to its fragment in fragmentList order. Indexes outside 0 to 3 do nothing.
	 */
	final void initRequest(int index) {
		switch (index) {
		case 0:
			gameInfoFragment.initRequest();
			break;

		case 1:
			strategyProfileFragment.initRequest();
			break;

		case 2:
			gameCommentFragment.initRequest();
			break;

		case 3:
			relatedGameFragment.initRequest();
			break;
		}
	}

	/**
	 * Read from the intent; DownReceiver compares broadcast game ids against it.
	 */
	String gameId;
	/**
	 * Top-level button mode: 0 runs the download flow, 1 installs, 2 opens the game, and 3 shows
	 * the update label with no click action.
	 */
	int state;
	/**
	 * Download sub-state used only when state is 0. It is changed by clickFromState and
	 * DownReceiver.
	 */
	int status;

	@Override
	protected void onDestroy() {
		// The null check and reset keep a repeated call from unregistering the same receiver
		// twice.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	/**
	 * mGridView and cancelButton come from initPopupWindow, so this method must run after it.
	 */
	private void regListener() {
		OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
				initRequest(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int scrollState) {

			}

		};

		mViewPager.setOnPageChangeListener(pageChangeListener);

		infoTab.setOnClickListener(this);
		strategyTab.setOnClickListener(this);
		commentTab.setOnClickListener(this);
		relatedTab.setOnClickListener(this);

		// Grid positions follow MyAdapter's arrays. Positions 0 to 4 each pick a specific target,
		// and any other position, in practice 5, falls to the last branch. Every branch dismisses
		// the popup, then shares shareContent with a listener that reports back through mHandler.
		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					// 分享到新浪微博
					popupWindow.dismiss();
					SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
					params.text = shareContent;
					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, SinaWeibo.NAME);

					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					platform.share(params);
				} else if (position == 1) {
					// 分享到腾讯微博
					popupWindow.dismiss();
					TencentWeibo.ShareParams params = new TencentWeibo.ShareParams();
					params.text = shareContent;

					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, TencentWeibo.NAME);
					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					platform.share(params);
				} else if (position == 2) {
					// 分享到短信
					popupWindow.dismiss();
					ShortMessage.ShareParams params = new ShortMessage.ShareParams();
					params.text = shareContent;
					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, ShortMessage.NAME);
					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					platform.share(params);

				} else if (position == 3) {
					// 分享到微信
					popupWindow.dismiss();
					Wechat.ShareParams params = new Wechat.ShareParams();
					params.shareType = 1;
					params.text = shareContent;
					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, Wechat.NAME);

					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					platform.share(params);

				} else if (position == 4) {
					// 微信朋友圈
					popupWindow.dismiss();
					WechatMoments.ShareParams params = new WechatMoments.ShareParams();
					params.shareType = 1;
					params.text = shareContent;
					
					params.title = "标题";

					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, WechatMoments.NAME);

					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					platform.share(params);
				} else {
					// qq空间
					popupWindow.dismiss();
					QZone.ShareParams params = new QZone.ShareParams();
					params.text = shareContent;
					params.title = "掌上游园";
					params.titleUrl = "http://www.gameportal.example/";
					params.site = "";
					params.siteUrl = "";
					Platform platform = ShareSDK.getPlatform(PlayDetailsActivity.this, QZone.NAME);
					platform.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					platform.share(params);

				}
			}
		});

		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Collecting needs a logged-in user; without one, a toast asks the user to log in
				// first.
				UserBean user = UserManager.getInstance().getUser();
				if (user != null) {

					// The user's avatar URL and email are what get passed as the phone and
					// password query values.
					String phone = user.getAvatarUrl();
					String password = user.getEmail();
					collectGame(phone, password);
				} else {
					Toast.makeText(PlayDetailsActivity.this, "请先登录，再添加", Toast.LENGTH_LONG).show();
				}
			}
		});

		downloadBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickFromState();
			}
		});
		shareBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows the popup anchored to the bottom centre of the mainlayout view.
				popupWindow.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Only updates the label. For state 0, status -2 shows download, 1 shows pause, -1 or 2 shows
	 * continue, and anything else, including 0, shows download. States 1, 2 and 3 show install,
	 * open and update; other state values leave the label unchanged.
	 */
	final void setState(){
		switch (state) {
		case 0:
			if(status == -2){
				downloadTV.setText("下载游戏");
			} else if(status == 1){
				downloadTV.setText("暂停下载");
			} else if(status == -1){
				downloadTV.setText("继续下载");
			} else if(status == 2){
				downloadTV.setText("继续下载");
			} else {
				//未知状态
				downloadTV.setText("下载游戏");
			}
			break;
		case 1:
			downloadTV.setText("安装游戏");
			break;
		case 2:
			downloadTV.setText("打开游戏");
			break;
		case 3:
			downloadTV.setText("更新游戏");
			break;
		}
	}
	
	/**
	 * Performs the action the label offers and moves status to match. With state 0 and status -2,
	 * a click starts a download and sets status 1. A second click pauses it and sets status 2, and
	 * a third resumes it and sets status 1 again.
	 */
	final void clickFromState(){
		switch (state) {
		case 0:
			if(chinesizeGame != null){
				if(status == -2){
					//下载游戏
					status = 1;
					downloadTV.setText("暂停下载");
					// Uses mApplication, which initShare sets in the same reply that creates
					// chinesizeGame.
					AppUtils.downloadEntry(this, chinesizeGame, mApplication.getDlService());
				} else if(status == 1){
					// 挂起当前下载
					downloadTV.setText("开始下载");
					// The analytics event is logged on pause, carrying the game's id and title.
					HashMap<String, String> eventData = new HashMap<String, String>();
					eventData.put("id", chinesizeGame.getDtid());
					eventData.put("name", chinesizeGame.getTitle());
					MobclickAgent.onEvent(this, "DownloadGame_Detail", eventData);
					status = 2;
					try {
						// A RemoteException from the download service is only logged. By this
						// point status and the label have already changed.
						mApplication.getDlService().cancelTask(gameId, 2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if(status == -1){
					status = 1;
					//下载
					downloadTV.setText("暂停下载");
					try {
						mApplication.getDlService().resumeTask(gameId, 1);
					} catch (RemoteException e) {
						e.printStackTrace();
					} 
				} else if(status == 2){
					status = 1;
					//下载
					downloadTV.setText("暂停下载");
					try {
						mApplication.getDlService().resumeTask(gameId, 1);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if(status == 0){
					downloadTV.setText("安装");
					 if(chinesizeGame != null){
						    String path = chinesizeGame.getAndroidDown();
							// The install path is rebuilt from the md5 of the download URL plus
							// ".apk", inside the download folder from AppUtils.
							String dstName= AppUtils.md5(path) + ".apk";
							String filePath = AppUtils.getDownloadFilePath(this, dstName);
							Intent intent = AppUtils.createInstallIntent(filePath);
							startActivity(intent);
				     }
				}
			}
			break;
		case 1:
			 if(chinesizeGame != null){
				    String path = chinesizeGame.getAndroidDown();
					String dstName= AppUtils.md5(path) + ".apk";
					String filePath = AppUtils.getDownloadFilePath(this, dstName);
					Intent intent = AppUtils.createInstallIntent(filePath);
					startActivity(intent);
		     }
			break;
		case 2:
			if(chinesizeGame != null){
				String packageName = chinesizeGame.getAndroidApkname();
				if(packageName != null && packageName.length() > 0){
					// No launch intent for the package means it is not installed as a launchable
					// app, so a toast is shown instead.
					Intent intent = this.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intent != null) {
						startActivity(intent);
					} else {
						Toast.makeText(this, "游戏文件不存在", Toast.LENGTH_LONG).show();
					}
				} else {
					// 包不存在
					Toast.makeText(this, "游戏文件不存在", Toast.LENGTH_LONG).show();
				}
			}
			break;
		case 3:
			break;
		}
	}

	@Override
	public void onResponse(HttpResponseData responseData, int requestId) {
		switch (requestId) {
		case 7:
			if (responseData.statusCode == 0) {
				gameDetail = (GameDetail) responseData.parsedResult;
				if (gameDetail != null) {
					fillData(gameDetail);
					initShare(gameDetail);
					chinesizeGame = convertType(gameDetail);
				}
			} else {
				Toast.makeText(this, "加载数据错误", Toast.LENGTH_LONG).show();
			}
			break;
		}

	}
	
	/**
	 * Copies the fields the download, install and launch actions read. Numeric size and star are
	 * turned into strings with String.valueOf.
	 */
	private ChineseGame convertType(GameDetail detail){
		ChineseGame game = new ChineseGame();
		game.setAndroidApkname(detail.androidApkname);
		game.setAndroidDown(detail.androidDown);
		game.setAndroidIcon(detail.androidIcon);
		game.setAndroidSize(String.valueOf(detail.androidSize));
		game.setAndroidUpdate(detail.androidUpdate);
		game.setAndroidVer(detail.androidVer);
		game.setDtid(detail.dtid);
		game.setFlag(detail.flag);
		game.setGametype(detail.type);
		game.setLitpic(detail.litpic);
		game.setStar(String.valueOf(detail.star));
		game.setTitle(detail.title);
		return game;
	}

	/**
	 * Only the password is URL-encoded as UTF-8; phone and gameId go into the query as given. If
	 * encoding fails, the raw password is sent.
	 */
	protected void collectGame(String phone,String password) {
		HttpRequestTask task = new HttpRequestTask();
		task.setRequestId(58);
		task.setCallback(this, this);
		try {
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(ApiUrls.sendCollectUrlUrl
				+ "&phone=" + phone + "&password="
				+ password + "&addstr=" + gameId);
	}

	/**
	 * Sets the icon's tag to the image URL before loading it with a default placeholder. The gift
	 * button and remaining count are made visible only when at least one gift exists, and nothing
	 * here hides them again.
	 */
	public void fillData(GameDetail detail) {
		gameDetail = detail;
		initShare(gameDetail);
		
		
		chinesizeGame = convertType(gameDetail);
		ImageLoader loader = new ImageLoader();
		icon.setTag(gameDetail.litpic);
		loader.setPlaceholder(R.drawable.default_icon);
		loader.display(this, gameDetail.litpic, icon);

		gameName.setText(gameDetail.title);
		// Size and click count go through AppUtils formatters before their labels are added.
		gameSize.setText("大小:" + AppUtils.formatSize(gameDetail.androidSize));
		gameType.setText("类型:" + gameDetail.type);
		onLineNumber.setText(AppUtils.formatCount(gameDetail.click)
				+ "人在玩");
		
		if (detail.gifts != null && detail.gifts.size() > 0) {
			libaoBtn.setVisibility(View.VISIBLE);
			remainTV.setVisibility(View.VISIBLE);
			remainTV.setText("剩余:" + detail.gifts.get(0).remain);
		}

		// The description reaches the info fragment only if that fragment exists, which init
		// guarantees once onCreate has run.
		if (gameInfoFragment != null) {
			gameInfoFragment.updateDescription(gameDetail.description);
		}
		
	}

	/**
	 * Builds the share text from the detail title and this screen's gameId. It also sets
	 * mApplication for the download actions.
	 */
	private void initShare(GameDetail detail) {
		String gameName = detail.title;
		shareContent = "来自手游第一门户掌上游园："+ gameName +","+"http://api.gameportal.example/shouji/?type=html5&aid=" + gameId +"，"+ "掌上游园官方Android客户端：http://app.gameportal.example/";
		mApplication = (MyApplication) getApplication();
	}

	/**
	 * getCount is fixed at 6, so imgIds and texts need at least six entries. Each getView call
	 * inflates a fresh share_item view without reusing the old one.
	 */
	static class MyAdapter extends BaseAdapter {

		final PlayDetailsActivity activity;
		private int[] imgIds;
		private String[] texts;
		LayoutInflater inflater;

		public MyAdapter(PlayDetailsActivity activity,
				int[] imgIds, String[] texts) {
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
			this.imgIds = imgIds;
			this.texts = texts;
		}

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			view = inflater.inflate(R.layout.share_item,
					null);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			TextView textView = (TextView) view.findViewById(R.id.text);
			iconView.setBackgroundResource(imgIds[position]);
			textView.setText(texts[position]);

			return view;
		}
	}

	/**
	 * 设置PopWinow
	 */
	private void initPopupWindow() {
		// gridView中的图片
		int[] imgs = { R.drawable.xinlang, R.drawable.tengxun, R.drawable.duanxin, R.drawable.weixin,
				R.drawable.weixinpengyou, R.drawable.qqkongjian };
		// gridView中的文字
		String[] texts = { "新浪微博", "腾讯微博", "短信", "微信", "微信朋友圈", "QQ空间" };

		View view = View.inflate(this, R.layout.share_popwinow, null);// 获取整个视图
		cancelButton = (TextView) view.findViewById(R.id.cancle); // 取消按钮
		mGridView = (GridView) view.findViewById(R.id.gridview); // gridViewl对象
		mGridView.setAdapter(new MyAdapter(this, imgs, texts));
		mGridView.setFocusable(false);

		// 最后一个参数为popwinow高度
		int height = view.getHeight();
		// The fixed 320 dp height replaces the measured height, which is 0 here because the
		// inflated view has not been laid out.
		height = DensityUtil.dpToPx(this, 320);
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, height);
		popupWindow.setBackgroundDrawable(new BitmapDrawable()); // 设置一个透明的背景，否则无法点击屏幕
		popupWindow.setFocusable(true); // 设置焦点
		// With focus on and outside touches off, the popup keeps input until an item or the cancel
		// button dismisses it.
		popupWindow.setOutsideTouchable(false);
	}

	/**
	 * tag is the message code sent to mHandler on success. On error, the listener shows a toast
	 * with the platform's name; cancel does nothing.
	 */
	static class MyPlatformActionListener implements PlatformActionListener {
		final PlayDetailsActivity activity;
		private int tag;

		public MyPlatformActionListener(PlayDetailsActivity activity,
				int tag) {
			this.activity = activity;
			this.tag = tag;
		}

		// 当分享成功的时候，会执行这个方法
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			activity.mHandler.sendEmptyMessage(tag);
		}

		// 当分享失败的时候，执行这个方法
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// The error is logged, then the toast shows only the platform name, with no other
			// detail.
			t.printStackTrace();
			Toast.makeText(activity, platform.getName(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {

		}
	}
	
	/**
	 * Acts only on broadcasts whose gameid equals this screen's gameId. "downerr" sets status -1,
	 * "pause" sets status 2, and "downfinished" sets status 0 and state 1 so the label becomes
	 * install; each then calls setState. "progress" and "fileinfo" are ignored.
	 */
	static class DownReceiver extends BroadcastReceiver {
		final PlayDetailsActivity activity;
		DownReceiver(PlayDetailsActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();           
			String filename=  bundle.getString("filename"); 
			String downMsgType = bundle.getString("downmsgtype");
			String gameId = bundle.getString("gameid");
			if (downMsgType.equals("downerr")) {
				if (gameId != null && gameId.length() > 0) {
					if (gameId.equals(activity.gameId)) {
						activity.status = -1;
						activity.setState();
					}
				}

			} else if (downMsgType.equals("progress")) {

			} else if (downMsgType.equals("downfinished")) {
				if (gameId != null && gameId.length() > 0) {
					if (gameId.equals(activity.gameId)) {
						//下载完成
						activity.status = 0;
						activity.state = 1;
						activity.setState();
					}
				}
			} else if (downMsgType.equals("fileinfo")) {

			} else if (downMsgType.equals("pause")) {
				if (gameId != null && gameId.length() > 0) {
					if (gameId.equals(activity.gameId)) {
						activity.status = 2;
						activity.setState();
					}
				}
			}
		}
	};
}
