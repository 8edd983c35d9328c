package com.braronia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.braronia.model.DownloadDatabase;
import com.braronia.model.GameInfo;
import com.braronia.model.StringListResponse;
import com.braronia.model.SubMenuResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.LoadListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.DensityUtil;
import com.braronia.util.GameStats;
import com.braronia.util.ImageLoader;
import com.braronia.util.LoadMorePanel;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MySearchActivity extends Activity implements ResponseListener {

	class CallBack extends AjaxCallback<JSONArray> {
		@Override
		public void callback(String url, JSONArray array, AjaxStatus status) {
			createAutoTextView();
			if (adapter.getCount() > 0) {
				adapter.clear();
			}

			int len = array.length();
			for (int i = 0; i < len; i++) {
				try {
					adapter.add(array.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			et_search.setDropDownHeight(DensityUtil.dpToPx(getApplicationContext(), 25.0F) * adapter.getCount());
		}

	}

	int cpageindex = 0;
	ArrayList<GameInfo> tuijiangamelist = null;
	private boolean isrequesttuijiangame = true;
	private LoadMorePanel netProcess;
	private LinkedList<String> mListItems;
	private ImageView backButton;
	private TextView titleName;
	private LinearLayout container;
	ProgressBar progressBar;
	private TextView nosearchgame = null;
	private ImageView searchButton;
	private PullListView pullListView;
	AutoCompleteTextView et_search;
	TextView tv_allplaying;
	private Button button_search;
	private ImageView imageV_backabout_finishself;
	private List<TextView> tvList;
	private String searchContent = null;

	ImageLoader img_load = null;

	private boolean isLoadingFinished = false;
	private MyApplication mApplication;

	AQuery networkLoader;

	String currentUrl;

	CallBack callBack = new CallBack();

	final void DownGame(final Context mContext, final GameInfo gameinfo) {
		AppUtils.downloadTask(mContext, gameinfo, mApplication.getDlService());

	}

	private void IntiRequest() {
		Intent intent = getIntent();

		searchContent = intent.getStringExtra("searchContent");
		if (searchContent != null && searchContent.length() > 0) {
			searchGame(searchContent);
			isrequesttuijiangame = false;
			tv_allplaying.setText("搜到的游戏:");
		} else {
			isrequesttuijiangame = true;
		}

		if (DownloadDatabase.getInstance().listener != null
				&& DownloadDatabase.getInstance().listener.items != null
				&& DownloadDatabase.getInstance().listener.items.size() > 0) {

			List<String> temp = DownloadDatabase.getInstance().listener.items;

			int maxsize = 9;
			for (int i = 0; i < maxsize && i < temp.size(); i++) {
				// /TextView文字部分
				final String keyword = temp.get(i);
				TextView textview = tvList.get(i);
				textview.setText(keyword);

				textview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						searchGame(keyword);
						com.umeng.a.a_2.a(MySearchActivity.this,"HotWord",keyword);
						MySearchActivity.this.saveHistory("history", keyword);
						tv_allplaying.setText("搜到的游戏:");
						progressBar.setVisibility(View.VISIBLE);
					}
				});

			}
			if(isrequesttuijiangame)requestServer();
		} else {
			hotKeyRequest();
		}

	}

	private void PushMsg(String msg) {
		AppUtils.showToast(this, msg);

	}
	


	final void createAutoTextView(){
		adapter = new ArrayAdapter<String>(this, R.layout.simple_list_item_1,new ArrayList<String>());
		et_search.setAdapter(adapter);
		et_search.setThreshold(1);
		et_search.setDropDownHorizontalOffset(-3);
		et_search.setDropDownVerticalOffset(1);
		et_search.setDropDownBackgroundResource(R.drawable.selector_list);
		
		et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView tv = (AutoCompleteTextView)v;
				if(hasFocus){
					tv.showDropDown();
				}
			}
		});
	}
	private void hotKeyRequest() {
		functype = 12;
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(12);
		currentUrl = "http://api.gamesite.example/shouji/?type=hot";
		task.execute(currentUrl);
	}

	/**
	 * init view
	 */
	private void init() {

		progressBar = (ProgressBar) findViewById(R.id.search_progressBar);
		netProcess = new LoadMorePanel(this);
		netProcess.setListener(this);
		netProcess.hideProgress();
		container = (LinearLayout) findViewById(R.id.ll_container);
		container.addView(netProcess.getView(), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		titleName = (TextView) findViewById(R.id.ifreechgtel_textview);
		backButton = (ImageView) findViewById(R.id.navigator_left);
		backButton.setBackgroundResource(R.drawable.selector_back);
		searchButton = (ImageView) findViewById(R.id.navigator_right_btn);

		nosearchgame = (TextView) findViewById(R.id.nosearchgame);

		searchButton.setVisibility(View.GONE);
		et_search = (AutoCompleteTextView) findViewById(R.id.et_search);
		createAutoTextView();
		initAutoComplete("history", et_search);
		button_search = (Button) findViewById(R.id.button_search);
		tv_allplaying = (TextView) findViewById(R.id.tv_allplaying);

		pullListView = (PullListView) findViewById(R.id.search_listview);
		pullListView.setPullLoadEnabled(true);
		pullListView.setPullRefreshEnabled(false);
		pullListView.setDivider(null);
		myadapter = new MyAdapter(MySearchActivity.this, null);
		imageV_backabout_finishself = (ImageView) findViewById(R.id.imageV_backabout_finishself);
		imageV_backabout_finishself
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
								MySearchActivity.this.INPUT_METHOD_SERVICE);
						mInputMethodManager.hideSoftInputFromWindow(
								et_search.getWindowToken(), 0);
						MySearchActivity.this.finish();
					}
				});

		pullListView.setAdapter(myadapter);
		pullListView.setListViewListener(new LoadListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				HttpRequestTask task = new HttpRequestTask();
				if (functype == 13) {

					task.setRequestId(13);
					task.setCallback(MySearchActivity.this, MySearchActivity.this);
					currentUrl = "http://api.gamesite.example/shouji/?order=click&model=&type=list&limit="
							+ (cpageindex * 20) + ",20";
					task.execute(currentUrl);
				}

			}

		});

		mListItems = new LinkedList<String>();
		tvList = new ArrayList<TextView>();
		TextView tv_hot_search1 = (TextView) findViewById(R.id.tv_hot_search1);
		TextView tv_hot_search2 = (TextView) findViewById(R.id.tv_hot_search2);
		TextView tv_hot_search3 = (TextView) findViewById(R.id.tv_hot_search3);
		TextView tv_hot_search4 = (TextView) findViewById(R.id.tv_hot_search4);
		TextView tv_hot_search5 = (TextView) findViewById(R.id.tv_hot_search5);
		TextView tv_hot_search6 = (TextView) findViewById(R.id.tv_hot_search6);
		TextView tv_hot_search7 = (TextView) findViewById(R.id.tv_hot_search7);
		TextView tv_hot_search8 = (TextView) findViewById(R.id.tv_hot_search8);
		TextView tv_hot_search9 = (TextView) findViewById(R.id.tv_hot_search9);
		TextView tv_hot_search10 = (TextView) findViewById(R.id.tv_hot_search10);
		tvList.add(tv_hot_search1);
		tvList.add(tv_hot_search2);
		tvList.add(tv_hot_search3);
		tvList.add(tv_hot_search4);
		tvList.add(tv_hot_search5);
		tvList.add(tv_hot_search6);
		tvList.add(tv_hot_search7);
		tvList.add(tv_hot_search8);
		tvList.add(tv_hot_search9);
		tvList.add(tv_hot_search10);

		networkLoader = new AQuery(this);

	}

	ArrayAdapter<String> adapter;
	
	private void initAutoComplete(String historyName,AutoCompleteTextView autoCompleteTextView) {
		String history = getSharedPreferences("network_url", Context.MODE_PRIVATE).getString(historyName, "");
		for (String item : history.split(","))
			if (item.trim().length() > 0)
				adapter.add(item);
	}

	int functype = 13;

	private void requestServer() {
		progressBar.setVisibility(View.VISIBLE);
		functype = 13;
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(13);
		// 获取推荐游戏的列表
		currentUrl = "http://api.gamesite.example/shouji/?order=click&model=&type=list&limit=0,20";
		task.execute(currentUrl);
	}

	final void saveHistory(String name, String value) {
		// 获取SharedPreferences对象
		Context ctx = MySearchActivity.this;
		SharedPreferences sp = ctx.getSharedPreferences("network_url",
				Context.MODE_PRIVATE);
		// 存入数据
		String history = sp.getString(name, "");
		if (!history.contains(value + ",")) { // 限定条件
			StringBuilder strbuild = new StringBuilder(history);
			strbuild.insert(0, value + ",");
			sp.edit().putString("history", strbuild.toString()).commit();
		}
	}

	final void searchGame(String keyword) {
		progressBar.setVisibility(View.VISIBLE);
		functype = 24;
		titleName.setText(keyword);
		et_search.setText(keyword);
		try {
			keyword = URLEncoder.encode(keyword, "utf8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		HttpRequestTask task = new HttpRequestTask();
		task.setCallback(this, this);
		task.setRequestId(24);

		currentUrl = "http://api.gamesite.example/shouji/?type=list&order=click&keyword="
				+ keyword;

		task.execute(currentUrl);
		progressBar.setVisibility(View.VISIBLE);
	}

	private void setListener() {
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				if (s != null && s.length() > 0) {
					// 获取联想搜索词
					try {
						String url = "http://api.gamesite.example/test/?type=hot&keyword="+ URLEncoder.encode(s.toString(), "utf-8");
						networkLoader.ajax(url, JSONArray.class, callBack);
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(MySearchActivity.this.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						et_search.getWindowToken(), 0);
				et_search.setFocusable(false);
				et_search.setFocusable(true);
				et_search.setFocusableInTouchMode(true);
				tv_allplaying.setText("搜到的游戏:");
				MySearchActivity.this.saveHistory("history", et_search
						.getText().toString());
				String keyword = et_search.getText().toString().trim();
				if (keyword != null && !keyword.equals("")) {
					

					com.umeng.a.a_2.a(MySearchActivity.this,"SearchGame",keyword);
					searchGame(keyword);
				} else {
					AppUtils.showToast(MySearchActivity.this,"请输入要搜索的游戏");
				}
			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySearchActivity.this.finish();
			}
		});

		et_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		et_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(MySearchActivity.this.INPUT_METHOD_SERVICE);
				mInputMethodManager.hideSoftInputFromWindow(
						et_search.getWindowToken(), 0);
				String item = (String)et_search.getAdapter().getItem(position);
				searchGame(item);
			}
		});

	}

	private void showFail() {
		container.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.GONE);
		netProcess.hideProgress();

	}

	private void showSuccess() {
		container.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	private void showprogress() {
		container.setVisibility(View.VISIBLE);

		progressBar.setVisibility(View.VISIBLE);

	}

	@Override
	public void onResponse(HttpResponseData data, int requstID) {
		switch (requstID) {
		case 24:
			nosearchgame.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			pullListView.stopLoadMore();

			if (data.statusCode == 0) {
				
				showSuccess();
				final SubMenuResponse gameResponse = (SubMenuResponse) data.parsedResult;

				if (gameResponse != null) {
					MyAdapter mygamelistadapter = new MyAdapter(this,
							gameResponse.items);
					pullListView.setAdapter(mygamelistadapter);

					pullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									GameInfo gameinfo = gameResponse.items.get(position - 1);
									Intent intent =	new Intent(MySearchActivity.this,	PlayDetailsActivity.class);
										intent.putExtra("gameId", gameinfo.dtid);
										startActivity(intent);
								}
							});

					if (gameResponse.items != null
							&& gameResponse.items.size() > 0) {
					} else {

						nosearchgame.setVisibility(View.VISIBLE);
					}
				} else {

					AppUtils.showToast(MySearchActivity.this, "没有找到您想要的游戏");
					pullListView.setVisibility(View.GONE);
					nosearchgame.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);
					tv_allplaying.setText("大家正在玩");
				}

			} else if (data.statusCode == -2) {

				showFail();
				netProcess.setRequest(24, currentUrl);
				netProcess.setText("网络错误，请重试！");
			} else if (data.statusCode == -1) {
				showFail();
				netProcess.setRequest(24, currentUrl);
				netProcess.setText("网络失败，请重试！");

			} else if (data.statusCode == -3) {

				showFail();
				netProcess.setRequest(24, currentUrl);
				netProcess.setText("网络超时，请重试！");
			}
			break;
		case 12: {
			// 热门搜索词
			if(isrequesttuijiangame)requestServer();

			if (data.statusCode == 0) {
				StringListResponse gameResponse = (StringListResponse) data.parsedResult;

				if (gameResponse != null) {
					List<String> temp = gameResponse.items;
					int maxsize = temp.size();

					for (int i = 0; i < 9 && i < maxsize; i++) {
						// /TextView文字部分
						final String keyword = temp.get(i);
						TextView textview = tvList.get(i);
						textview.setText(keyword);

						textview.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(MySearchActivity.this.INPUT_METHOD_SERVICE);
								mInputMethodManager
										.hideSoftInputFromWindow(
												et_search.getWindowToken(), 0);
								searchGame(keyword);

								com.umeng.a.a_2.a(MySearchActivity.this,"HotWord",keyword);
								MySearchActivity.this.saveHistory("history", keyword);
								tv_allplaying.setText("搜到的游戏:");
								progressBar.setVisibility(View.VISIBLE);

							}
						});

					}

				}

			}
		}
			break;

		case 13:
			nosearchgame.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
			pullListView.stopLoadMore();
			if (data.statusCode == 0) {
				isLoadingFinished = false;
				cpageindex++;
				showSuccess();
				final SubMenuResponse gameResponse = (SubMenuResponse) data.parsedResult;

				if (gameResponse != null && (null != gameResponse.items)) {

					if (tuijiangamelist == null)
						tuijiangamelist = gameResponse.items;
					else
						tuijiangamelist.addAll(gameResponse.items);
					myadapter.Update(tuijiangamelist);
					pullListView.setAdapter(myadapter);

					pullListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									GameInfo gameinfo = tuijiangamelist.get(position - 1);
									Intent intent = new Intent(MySearchActivity.this,PlayDetailsActivity.class);
									intent.putExtra("gameId", gameinfo.dtid);
									startActivity(intent);
								}
							});

					// 正在加载更多游戏
					mListItems.addFirst("加载更多游戏中...");

				} else {

					mListItems.addFirst("获取更多游戏失败");
				}

			} else if (data.statusCode == -2) {
				if (!isLoadingFinished) {
					showFail();
					netProcess.setRequest(13, currentUrl);
					netProcess.setText("网络错误，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络错误，请重试！",
							Toast.LENGTH_LONG).show();
				}

			} else if (data.statusCode == -1) {
				if (!isLoadingFinished) {
					showFail();
					netProcess.setRequest(13, currentUrl);
					netProcess.setText("网络失败，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络失败，请重试！",
							Toast.LENGTH_LONG).show();
				}

			} else if (data.statusCode == -3) {
				if (!isLoadingFinished) {
					showFail();
					netProcess.setRequest(13, currentUrl);
					netProcess.setText("网络超时，请重试！");
				} else {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MySearchActivity.this, "网络超时，请重试！",
							Toast.LENGTH_LONG).show();
				}

			}
			break;
		default:
			break;
		}

	}

	private MyAdapter myadapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		img_load = new ImageLoader();
		mApplication = (MyApplication) getApplication();
		init();
		setListener();
		IntiRequest();
	}

	@Override
	protected void onDestroy() {
		if (img_load != null)
			img_load.clearCache();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a_2.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a_2.b(this);
	}
	
	/**
	 * 游戏列表适配器
	 */
	class MyAdapter extends BaseAdapter {

		private List<GameInfo> gamelist;
		private LayoutInflater inflater;

		public MyAdapter(Activity ctx, List<GameInfo> dis) {
			inflater = ctx.getLayoutInflater();
			gamelist = dis;
			if (gamelist == null) {
				gamelist = new ArrayList<GameInfo>();
			}
		}

		public void Update(List<GameInfo> newitems) {
			gamelist = newitems;
			if (gamelist == null) {
				gamelist = new ArrayList<GameInfo>();
			}
		}

		@Override
		public int getCount() {
			return gamelist.size();
		}

		@Override
		public Object getItem(int pos) {
			return gamelist.get(pos);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = inflater.inflate(R.layout.list_item_detail, null);
			ImageView imageIcon = (ImageView) convertView.findViewById(R.id.iv_download_icon);

			// /游戏名。
			TextView tv_download_name = (TextView) convertView.findViewById(R.id.tv_download_name);
			// 评分
			TextView btn_downloaditem_score = (TextView) convertView.findViewById(R.id.btn_downloaditem_score);
			// 游戏描述
			TextView tv_download_description = (TextView) convertView.findViewById(R.id.tv_download_description);

			ImageView imageviewstatue = (ImageView) convertView.findViewById(R.id.imageviewstatue);
			TextView tv_statue = (TextView) convertView.findViewById(R.id.tv_statue);
			RelativeLayout item_loadpage_alldownloadlist = (RelativeLayout) convertView.findViewById(R.id.item_loadpage_alldownloadlist);

			final GameInfo gameInfo = gamelist.get(position);
			
			final int status =gameInfo.state;
			
			
			if (status == 0) {
				imageviewstatue .setBackgroundResource(R.drawable.icon_download);
				tv_statue.setText("下载");
				
			} else if (status == 1) {
				imageviewstatue .setBackgroundResource(R.drawable.icon_install);
				tv_statue.setText("安装");
				
			} else if (status == 2) {
				imageviewstatue .setBackgroundResource(R.drawable.icon_open);
				tv_statue.setText("打开");
				
			}else if (status == 3
					) {
				imageviewstatue .setBackgroundResource(R.drawable.icon_update);
				tv_statue.setText("升级");
				
			}

			final String pictureurl = gameInfo.androidIcon;
			imageIcon.setTag(pictureurl);

			img_load.setPlaceholder(R.drawable.placeholder);
			img_load.display(getApplicationContext(), pictureurl,imageIcon);

			// 游戏名
			tv_download_name.setText(gameInfo.title);

			// 评分
			btn_downloaditem_score.setText("评分:" + gameInfo.star + "分");
			// 游戏描述
			tv_download_description.setText(gameInfo.description.trim());

			TextView gametype = (TextView) convertView.findViewById(R.id.tv_downloadcount);
			TextView gamesize = (TextView) convertView.findViewById(R.id.btn_downloaditem_size);
			gametype.setText("类型:" + gameInfo.gameType);
			gamesize.setText("大小:" + AppUtils.formatSize(gameInfo.androidSize));

			item_loadpage_alldownloadlist
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(MySearchActivity.this.INPUT_METHOD_SERVICE);
							mInputMethodManager.hideSoftInputFromWindow(
									et_search.getWindowToken(), 0);

							// 0,1,2,3 = 下载，安装，打开，升级
							switch (status) {
							case 0:
								// 统计下载游戏
								GameStats.logEvent(MySearchActivity.this,"DownloadGame", gameInfo);
								Context temp = MySearchActivity.this.getApplicationContext();
								DownGame(temp, gameInfo);
								break;
							case 1:
								String fileName = gameInfo.androidDown;
								String filePath = AppUtils.getDownloadFilePath(MySearchActivity.this, AppUtils.md5(fileName)+ ".apk");
								Intent intent =	AppUtils.createInstallIntent(filePath);

								MySearchActivity.this.startActivity(intent);
								break;
							case 2:
								String packagename = gameInfo.androidApkname;

								if (packagename != null && packagename.length() > 0) {
									PackageManager packageManager = MySearchActivity.this.getPackageManager();
									Intent mIntent = packageManager.getLaunchIntentForPackage(packagename);
									if (mIntent != null)
										MySearchActivity.this.startActivity(mIntent);
									else
										Toast.makeText(MySearchActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();

								} else {
									Toast.makeText(MySearchActivity.this, "游戏文件不存在", Toast.LENGTH_LONG).show();
								}
								break;
							case 3:
								// 更新
								DownGame(getApplicationContext(), gameInfo);
								break;
							default:
								break;
							}
						}
					});

			return convertView;
		}
	}
}
