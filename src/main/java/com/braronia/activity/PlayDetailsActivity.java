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
import com.umeng.a.a_2;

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

public class PlayDetailsActivity extends FragmentActivity implements
		OnClickListener, ResponseListener {

	private ViewPager m_vp;

	List<Fragment> fragmentList;

	private GameInfoFragment gameInfoFragment;
	private GameCommentFragment gameCommentFragment;
	private StrategyProfileFragment strategyProfileFragment;
	private RelatedGameFragment relatedGameFragment;

	private TextView tab1;
	private TextView tab2;
	private TextView tab3;
	private TextView tab4;

	private Bundle bundle;

	private List<TextView> tvList;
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
	private GameInfo gitem;
	GameDetail gameDetail;
	private Button commentBtn;
	private Button shareBtn;
	private TextView downloadTV;
	private ChineseGame chinesizeGame = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_info:
			switchBtn(0);
			m_vp.setCurrentItem(0, true);
			gameInfoFragment.initRequest();
			break;
		case R.id.tab_gonglue:
			switchBtn(1);
			m_vp.setCurrentItem(1, true);
			strategyProfileFragment.initRequest();
			break;
		case R.id.tab_comment:
			switchBtn(2);
			m_vp.setCurrentItem(2, true);
			gameCommentFragment.initRequest();
			break;
		case R.id.tab_related:
			switchBtn(3);
			m_vp.setCurrentItem(3, true);
			relatedGameFragment.initRequest();
			break;
		}
	}

	private GridView mGridView;
	private TextView titleName;
	private TextView cancleButton;
	String shareContent = null;
	Intent intent = null;
	PopupWindow popWinow = null;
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

	private MyApplication mApplicaiton;
	private MyApplication mApplication;
	DownReceiver receiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_playdetails);
		
		mApplicaiton = (MyApplication) this.getApplication();
		this.gitem = mApplicaiton.getCurrentGameItem();
		intent = getIntent();
		String tomain = intent.getStringExtra("tomain");
		if (tomain != null && tomain.equals("tomain")) {
			gitem =(GameInfo) intent.getSerializableExtra("gitem");
		}
		gameid = intent.getStringExtra("gameId");
		state = intent.getIntExtra("state", 0);
		status = DownloadDatabase.getInstance().getStatus(gameid);
		receiver = new DownReceiver(this); 
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.braronia.download.basttest"); 
		registerReceiver(receiver, filter);
		initPopWinow();
		init();
		initRequest();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			String tomain = intent.getStringExtra("tomain");
			if (tomain != null && tomain.equals("tomain")) {
				Intent intent2 = new Intent(this, MainActivity.class);
				startActivity(intent2);
			}
			finish();
			break;
		}
		/* 执行父类事件 */
		return super.onKeyDown(keyCode, event);
	}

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
			return (Fragment) activity.fragmentList.get(position);
		}

	}

	private void init() {
		m_vp = (ViewPager) findViewById(R.id.vp);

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
		setState();
		ImageView btnreturnup = (ImageView) findViewById(R.id.backbtn);
		btnreturnup.setOnClickListener(new OnClickListener() {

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
				if (gameDetail != null && gameDetail.gifts != null && gameDetail.gifts.size() > 0) {
					GameInfo info = gameDetail.gifts.get(0);
					a_2.a(PlayDetailsActivity.this, "EntryDetail");
					a_2.a(PlayDetailsActivity.this, "EntryNetGameLiBao", gameDetail.dtid);
					Intent intent = new Intent(PlayDetailsActivity.this, GetNumberActivity.class);
					intent.putExtra("data", info);
					startActivity(intent);
				}
			}
		});
		bundle = new Bundle();
		bundle.putString("gameId", gameid);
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

		m_vp.setAdapter(new MyFragmentPagerAdapter(this,
				getSupportFragmentManager()));

		tvList = new ArrayList<TextView>();

		tab1 = (TextView) findViewById(R.id.tab_info);
		tab2 = (TextView) findViewById(R.id.tab_gonglue);
		tab3 = (TextView) findViewById(R.id.tab_comment);
		tab4 = (TextView) findViewById(R.id.tab_related);

		tvList.add(tab1);
		tvList.add(tab2);
		tvList.add(tab3);
		tvList.add(tab4);

		regListener();
	}

	final void switchBtn(int selected) {
		for (int i = 0; i < 4; i++) {
			TextView tv = tvList.get(i);
			if (i == selected) {
				tv.setTextColor(Color.rgb(204, 0, 0));
				tv.setBackgroundResource(R.drawable.ic_title_background);
			} else {
				tv.setTextColor(Color.rgb(62, 62, 62));
				tv.setBackgroundResource(R.color.white);
			}
		}
	}

	private void initRequest() {
	}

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

	String gameid;
	int state;
	int status;

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
		super.onDestroy();
	}

	private void regListener() {
		OnPageChangeListener listeners = new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switchBtn(position);
				initRequest(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int scrollState) {

			}

		};

		m_vp.setOnPageChangeListener(listeners);

		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		tab3.setOnClickListener(this);
		tab4.setOnClickListener(this);

		mGridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (position == 0) {
					// 分享到新浪微博
					popWinow.dismiss();
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.text = shareContent;
					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, SinaWeibo.NAME);

					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					weibo.share(sp);
				} else if (position == 1) {
					// 分享到腾讯微博
					popWinow.dismiss();
					TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
					sp.text = shareContent;

					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, TencentWeibo.NAME);
					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					weibo.share(sp);
				} else if (position == 2) {
					// 分享到短信
					popWinow.dismiss();
					ShortMessage.ShareParams sp = new ShortMessage.ShareParams();
					sp.text = shareContent;
					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, ShortMessage.NAME);
					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					weibo.share(sp);

				} else if (position == 3) {
					// 分享到微信
					popWinow.dismiss();
					Wechat.ShareParams sp = new Wechat.ShareParams();
					sp.shareType = 1;
					sp.text = shareContent;
					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, Wechat.NAME);

					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					weibo.share(sp);

				} else if (position == 4) {
					// 微信朋友圈
					popWinow.dismiss();
					WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
					sp.shareType = 1;
					sp.text = shareContent;
					
					sp.title = "标题";

					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, WechatMoments.NAME);

					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0)); // 设置分享事件回调
					weibo.share(sp);
				} else {
					// qq空间
					popWinow.dismiss();
					QZone.ShareParams sp = new QZone.ShareParams();
					sp.text = shareContent;
					sp.title = "掌上游园";
					sp.titleUrl = "http://www.gameportal.example/";
					sp.site = "";
					sp.siteUrl = "";
					Platform weibo = ShareSDK.getPlatform(PlayDetailsActivity.this, QZone.NAME);
					weibo.setPlatformActionListener(new MyPlatformActionListener(PlayDetailsActivity.this, 0));
					weibo.share(sp);

				}
			}
		});

		commentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserBean userbean = UserManager.getInstance().getUser();
				if (userbean != null) {

					String phone = userbean.getAvatarUrl();
					String password = userbean.getEmail();
					collectGame(phone, password);
				} else {
					Toast.makeText(PlayDetailsActivity.this, "请先登录，再添加", 1).show();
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

				popWinow.showAtLocation((View) findViewById(R.id.mainlayout), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
		cancleButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popWinow.dismiss();
			}
		});
	}
	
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
	
	final void clickFromState(){
		switch (state) {
		case 0:
			if(chinesizeGame != null){
				if(status == -2){
					//下载游戏
					status = 1;
					downloadTV.setText("暂停下载");
					AppUtils.downloadEntry(this, chinesizeGame, mApplication.getDlService());
				} else if(status == 1){
					// 挂起当前下载
					downloadTV.setText("开始下载");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", chinesizeGame.getDtid());
					map.put("name", chinesizeGame.getTitle());
					a_2.a(this, "DownloadGame_Detail", map);
					status = 2;
					try {
						mApplication.getDlService().cancelTask(gameid, 2);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if(status == -1){
					status = 1;
					//下载
					downloadTV.setText("暂停下载");
					try {
						mApplication.getDlService().resumeTask(gameid, 1);
					} catch (RemoteException e) {
						e.printStackTrace();
					} 
				} else if(status == 2){
					status = 1;
					//下载
					downloadTV.setText("暂停下载");
					try {
						mApplication.getDlService().resumeTask(gameid, 1);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else if(status == 0){
					downloadTV.setText("安装");
					 if(chinesizeGame != null){
						    String path = chinesizeGame.getAndroidDown();
							String dstName= new StringBuilder(String.valueOf(AppUtils.md5(path))).append(".apk").toString();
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
					String dstName= new StringBuilder(String.valueOf(AppUtils.md5(path))).append(".apk").toString();
					String filePath = AppUtils.getDownloadFilePath(this, dstName);
					Intent intent = AppUtils.createInstallIntent(filePath);
					startActivity(intent);
		     }
			break;
		case 2:
			if(chinesizeGame != null){
				String packageName = chinesizeGame.getAndroidApkname();
				if(packageName != null && packageName.length() > 0){
					Intent intent = this.getPackageManager().getLaunchIntentForPackage(packageName);
					if (intent != null) {
						startActivity(intent);
					} else {
						Toast.makeText(this, "游戏文件不存在", 1).show();
					}
				} else {
					// 包不存在
					Toast.makeText(this, "游戏文件不存在", 1).show();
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
				Toast.makeText(this, "加载数据错误", 1).show();
			}
			break;
		}

	}
	
	private ChineseGame convertType(GameDetail detail){
		ChineseGame game = new ChineseGame();
		game.setAndroidApkname(detail.androidApkname);
		game.setAndroidDown(detail.androidDown);
		game.setAndroidIcon(detail.androidIcon);
		game.setAndroidSize(new StringBuilder(String.valueOf(detail.androidSize)).toString());
		game.setAndroidUpdate(detail.androidUpdate);
		game.setAndroidVer(detail.androidVer);
		game.setDtid(detail.dtid);
		game.setFlag(detail.flag);
		game.setGametype(detail.type);
		game.setLitpic(detail.litpic);
		game.setStar(new StringBuilder(String.valueOf(detail.star)).toString());
		game.setTitle(detail.title);
		return game;
	}

	protected void collectGame(String phone,String password) {
		HttpRequestTask task = new HttpRequestTask();
		task.setRequestId(58);
		task.setCallback(this, this);
		try {
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		task.execute(new String[] { ApiUrls.sendCollectUrlUrl
				+ "&phone=" + phone + "&password="
				+ password + "&addstr=" + gameid });
	}

	public void fillData(GameDetail detail) {
		gameDetail = detail;
		initShare(gameDetail);
		
		
		chinesizeGame = convertType(gameDetail);
		ImageLoader loader = new ImageLoader();
		icon.setTag(gameDetail.litpic);
		loader.setPlaceholder(R.drawable.default_icon);
		loader.display(this, gameDetail.litpic, icon);

		gameName.setText(gameDetail.title);
		gameSize.setText("大小:" + AppUtils.formatSize(gameDetail.androidSize));
		gameType.setText("类型:" + gameDetail.type);
		onLineNumber.setText(AppUtils.formatCount(gameDetail.click)
				+ "人在玩");
		
		if (detail.gifts != null && detail.gifts.size() > 0) {
			libaoBtn.setVisibility(View.VISIBLE);
			remainTV.setVisibility(View.VISIBLE);
			remainTV.setText("剩余:" + detail.gifts.get(0).remain);
		}

		if (gameInfoFragment != null) {
			gameInfoFragment.UpdateDesc(gameDetail.description);
		}
		
	}

	private void initShare(GameDetail detail) {
		String gameName = detail.title;
		shareContent = "来自手游第一门户掌上游园："+ gameName +","+"http://api.gameportal.example/shouji/?type=html5&aid=" + gameid +"，"+ "掌上游园官方Android客户端：http://app.gameportal.example/";
		mApplication = (MyApplication) getApplication();
	}

	static class MyAdapter extends BaseAdapter {

		final PlayDetailsActivity activity;
		private int[] imgIds;
		private String[] tvs;
		LayoutInflater inflater;

		public MyAdapter(PlayDetailsActivity activity,
				int[] imgIds, String[] tvs) {
			this.activity = activity;
			this.inflater = activity.getLayoutInflater();
			this.imgIds = imgIds;
			this.tvs = tvs;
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
			ImageView iv = (ImageView) view.findViewById(R.id.icon);
			TextView tv = (TextView) view.findViewById(R.id.text);
			iv.setBackgroundResource(imgIds[position]);
			tv.setText(tvs[position]);

			return view;
		}
	}

	/**
	 * 设置PopWinow
	 */
	private void initPopWinow() {
		// gridView中的图片
		int[] imgs = { R.drawable.xinlang, R.drawable.tengxun, R.drawable.duanxin, R.drawable.weixin,
				R.drawable.weixinpengyou, R.drawable.qqkongjian };
		// gridView中的文字
		String[] texts = { "新浪微博", "腾讯微博", "短信", "微信", "微信朋友圈", "QQ空间" };

		View view = View.inflate(this, R.layout.share_popwinow, null);// 获取整个视图
		cancleButton = (TextView) view.findViewById(R.id.cancle); // 取消按钮
		mGridView = (GridView) view.findViewById(R.id.gridview); // gridViewl对象
		mGridView.setAdapter(new MyAdapter(this, imgs, texts));
		mGridView.setFocusable(false);

		// 最后一个参数为popwinow高度
		int i = view.getHeight();
		i = DensityUtil.dpToPx(this, 320);
		popWinow = new PopupWindow(view, LayoutParams.MATCH_PARENT, i);
		popWinow.setBackgroundDrawable(new BitmapDrawable()); // 设置一个透明的背景，否则无法点击屏幕
		popWinow.setFocusable(true); // 设置焦点
		popWinow.setOutsideTouchable(false);
	}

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
			t.printStackTrace();
			Toast.makeText(activity, platform.getName(), Toast.LENGTH_LONG).show();
		}

		@Override
		public void onCancel(Platform platform, int action) {

		}
	}
	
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
					if (gameId.equals(activity.gameid)) {
						activity.status = -1;
						activity.setState();
					}
				}

			} else if (downMsgType.equals("progress")) {

			} else if (downMsgType.equals("downfinished")) {
				if (gameId != null && gameId.length() > 0) {
					if (gameId.equals(activity.gameid)) {
						//下载完成
						activity.status = 0;
						activity.state = 1;
						activity.setState();
					}
				}
			} else if (downMsgType.equals("fileinfo")) {

			} else if (downMsgType.equals("pause")) {
				if (gameId != null && gameId.length() > 0) {
					if (gameId.equals(activity.gameid)) {
						activity.status = 2;
						activity.setState();
					}
				}
			}
		}
	};
}
