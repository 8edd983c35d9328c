/*
 * Runs a personal-center screen that shows the login state, user name, level and avatar, and opens
 * the game, collection, message, login, search, about and download-manager screens. onCreate must
 * call init first, because regListener, onStart and logout all use the views it binds; initDown
 * likewise binds flow before onResume reads it. Login goes through LoginActivity for a result, and
 * onActivityResult fills the profile from it. UserManager holds the login state that onClick,
 * onStart and logout read or clear. The download indicator follows DownloadDatabase.downloadCount
 * in both initDown and onResume.
 */
package com.braronia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braronia.R;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.UserBean;
import com.braronia.model.UserManager;
import com.braronia.util.DialogUtil;
import com.braronia.util.ImageLoader;
import com.braronia.util.SearchBox;
import com.umeng.analytics.MobclickAgent;

public class PersonCenterActivity extends Activity implements View.OnClickListener{
	private  final String tName = "个人中心";
	private Button loginButton;
	/**
	 * Set only in onActivityResult from the "user" extra. logout does not reset it.
	 */
	private UserBean user;
	private RelativeLayout  myGame;
	private RelativeLayout myCollect;
	private RelativeLayout myMessage;
	private ImageView icon;		// 头像
	private TextView pName;		// 用户名
	private TextView score;		// 等级
	private Button downloadManagerButton = null;
	/**
	 * Shown only while DownloadDatabase.downloadCount is above 0. Zero or a negative count hides
	 * it.
	 */
	private ImageView flow = null;
	private ImageLoader imageLoader = null;   //图片加载器
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center);
		imageLoader = new ImageLoader();
		init();
		search();
		initTop();
		initDown();
		regListener();
	}
	private void initDown()
	{
		 downloadManagerButton = (Button) findViewById(R.id.btn_manager);
		 flow = (ImageView) findViewById(R.id.flow);
		 // The returned instance is not kept. Only the static downloadCount is read on the next
		 // line.
		 DownloadDatabase.getInstance();
		 if (DownloadDatabase.downloadCount<=0)
			 flow.setVisibility(View.GONE);
		 else
			 flow.setVisibility(View.VISIBLE);
		 downloadManagerButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterActivity.this, ManagerActivity.class);
				startActivity(intent);
			}
		});
		
	}
	private  void initTop(){
		ImageView aboutButton = (ImageView) findViewById(R.id.btn_feedback);
		aboutButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonCenterActivity.this, AboutWebView.class);
				startActivity(intent);
			}
		});
	}
	/**
	 * Restores the same defaults that init writes and empties UserManager. After this, the next
	 * tap on the login button starts LoginActivity again instead of logging out.
	 */
	private void logout() {
		
		pName.setText("名称:"+"未登录");
		score.setText("等级:");
		icon.setBackgroundResource(R.drawable.iocn_default_head_large);
		UserManager.getInstance().clearUser();
		loginButton.setText("登录");
		Toast.makeText(PersonCenterActivity.this, "退出成功", Toast.LENGTH_LONG).show();
	}

	private void init() {
		myGame = (RelativeLayout)findViewById(R.id.rl_my_game);
		myCollect = (RelativeLayout)findViewById(R.id.rl_mycollet);
		myMessage = (RelativeLayout)findViewById(R.id.rl_my_message);
		loginButton = (Button)findViewById(R.id.btn_login);
		icon = (ImageView)findViewById(R.id.img_user_middle);
		pName = (TextView)findViewById(R.id.tv_pname);
		score = (TextView)findViewById(R.id.tv_score);
		pName.setText("名称:"+"未登录");
		score.setText("等级:");
	}
	private void regListener(){
		myGame.setOnClickListener(this);
		myCollect.setOnClickListener(this);
		myMessage.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}
	
	private void search(){
		final SearchBox searchBox = new SearchBox(this);
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		searchBox.setSearchInput(txtSearch);
		Button btnSearch = (Button) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchBox.submitSearch();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Only code 1 with non-null data updates the
		// profile; any other result leaves the labels as they were.
		switch (resultCode) {
		case 1:
			if(data!=null){
				user = (UserBean) data.getSerializableExtra("user");
				pName.setText("名称:"+user.getUserName());
				score.setText("等级:"+user.getLevel());
				// The tag holds the same picture url that display is given on the next lines.
				icon.setTag(user.getLitpic());
				imageLoader.setPlaceholder(R.drawable.loadingbase);
				imageLoader.display(getApplicationContext(), user.getLitpic(), icon);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back shows the exit hint through DialogUtil instead of finishing this screen directly.
		DialogUtil.showExitHint(this);
	}

	@Override
	public void onClick(View v) {
		// Only the four views that regListener registers reach here. My games and collections need
		// a logged-in user and otherwise show a toast; the message entry opens without that check.
		switch(v.getId()){
		case R.id.rl_my_game:
			if(UserManager.getInstance().isEmpty()){
				Toast.makeText(PersonCenterActivity.this, "请先登录", Toast.LENGTH_LONG).show();
			}else{
				MobclickAgent.onEvent(PersonCenterActivity.this, "MyGame");
				startActivity(new Intent(this,MyGameActivity.class));
			}
			break;
		case R.id.rl_mycollet:
			if(UserManager.getInstance().isEmpty()){
				Toast.makeText(PersonCenterActivity.this, "请先登录", Toast.LENGTH_LONG).show();
			}else{
				MobclickAgent.onEvent(PersonCenterActivity.this, "MyCollect");
				startActivity(new Intent(this,MyCollecteActivity.class));
			}
			break;
		case R.id.rl_my_message:
			MobclickAgent.onEvent(PersonCenterActivity.this, "MyLiBao");
			startActivity(new Intent(this,MyLiBaoActivity.class));
			break;
		case R.id.btn_login:
			if(UserManager.getInstance().isEmpty()){
				// Request code 0 is not examined when the result comes back; onActivityResult
				// reads only the result code.
				startActivityForResult(new Intent(this,LoginActivity.class),0);
			}else{
				logout();
			}
			break;
		}
	}
	@Override
	public void onResume()
	{
		 super.onResume();
		 // Rechecked on every resume, so the indicator matches the download count after returning
		 // from other screens such as ManagerActivity.
		 MobclickAgent.onEventBegin(this, "EnterPersonCenter");
		 MobclickAgent.onPause(this);
		 DownloadDatabase.getInstance();
		 if (DownloadDatabase.downloadCount<=0)
			 flow.setVisibility(View.GONE);
		 else 
			 flow.setVisibility(View.VISIBLE);
	}
	@Override
	protected void onStart() {
		// The button label follows the login state each time the screen starts, not only after
		// onActivityResult or logout.
		if(UserManager.getInstance().isEmpty()){
			loginButton.setText("登录");
		}else{
			loginButton.setText("退出");
		}
		super.onStart();
	}
}
