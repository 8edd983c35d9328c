/*
 * Shows the description and screenshots of the game named by the "gameId" argument inside the play
 * details tab host. onCreate initializes ShareSDK, builds the view once and at once sends two
 * requests: 7 for the game detail and 8 for screenshots. onResponse passes the detail to fillData,
 * which also hands it to the hosting PlayDetailsActivity, and passes the screenshot entries to
 * fillBitmap, which appends image views to a container. The isInit flag guards both requests and
 * is reset only when request 7 fails; the reload button then sends request 7 again on its own.
 */
package com.braronia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.model.ChineseGame;
import com.braronia.model.GameDetail;
import com.braronia.model.GameEntry;
import com.braronia.model.GameListResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.util.AppUtils;
import com.braronia.util.DensityUtil;
import com.braronia.util.ImageLoader;

import java.util.ArrayList;

public class GameInfoFragment extends Fragment  implements ResponseListener{
	
	private LinearLayout container;
	private TextView description;
	private TextView number;
	private TextView screenshotTitle;
	private TextView brief;
	private Button reloadButton;
	private ImageLoader imageLoader=null;
	private View mMainView;
	String gameId;
	private ChineseGame chinesizeGame;
	private MyApplication mApplication;
	ProgressBar progressBar;
	private RelativeLayout netFailLayout;
	
	/**
	 * The last non-null detail given to fillData. It survives view recreation because the view
	 * itself is cached.
	 */
	private GameDetail gameDetail;
	
	/**
	 * Guard shared by initRequest and the reload button. It is false while a detail request is
	 * pending or after one succeeds.
	 */
	boolean isInit=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(getActivity());
		imageLoader = new ImageLoader();
		init();
		// Requests can start before onCreateView because init has already inflated the view and
		// bound the progress bar.
		initRequest();
		regListener();
	}

	private void init(){
		
		Bundle args = getArguments();
		gameId = args.getString("gameId");
		chinesizeGame=(ChineseGame)args.getSerializable("chinesizeGame");
		LayoutInflater inflater=getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.gamedetailsinfo, (ViewGroup)getActivity().findViewById(R.id.playdetailstabhost),false);
		container = (LinearLayout) mMainView.findViewById(R.id.container_ll);
		description = (TextView) mMainView.findViewById(R.id.description);
		number = (TextView) mMainView.findViewById(R.id.downloadnum_tv);
		progressBar = (ProgressBar) mMainView.findViewById(R.id.progressBar);
		netFailLayout=(RelativeLayout)mMainView.findViewById(R.id.layout_failnet);
		reloadButton=(Button)mMainView.findViewById(R.id.btn_netrefresh);
		screenshotTitle=(TextView)mMainView.findViewById(R.id.tv_jx_jt);
		brief=(TextView)mMainView.findViewById(R.id.tv_jq_jt);
	}
	private void regListener(){
		
		reloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// Reload sends only the detail request 7, with just the dtid parameter.
				// Screenshots that already loaded stay, and request 8 is not sent again.
				if(isInit){
					isInit = false;
					progressBar.setVisibility(View.VISIBLE);
					HttpRequestTask detailRequest = new HttpRequestTask();
					detailRequest.setRequestId(7);
					detailRequest.setCallback(GameInfoFragment.this, getActivity());
					detailRequest.execute("http://api.gamesite.example/shouji/?type=list&dtid=" + gameId);
				}
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
    	ViewGroup parent = (ViewGroup) mMainView.getParent();  
        if (parent != null) {  
            parent.removeAllViewsInLayout();  
        }
		return mMainView;
	}

	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		
		switch (requestId) {
		case 7://游戏详情
			// On failure the result is also passed to the activity. The getActivity() check covers
			// a reply that arrives after the fragment has detached.
			progressBar.setVisibility(View.GONE);
			if(result.statusCode==0){
				netFailLayout.setVisibility(View.GONE);
				GameDetail gameDetail=(GameDetail)result.parsedResult;
				fillData(gameDetail);
			}else{
				netFailLayout.setVisibility(View.VISIBLE);
				isInit = true;
				if (getActivity() != null) ((PlayDetailsActivity) getActivity()).onResponse(result, requestId);
			}
			break;
		case 8:
			// Screenshot replies are read straight from parsedResult. A null result or an empty
			// games list adds nothing, and the progress bar and isInit stay as request 7 left
			// them.
			GameListResponse screenshots=(GameListResponse)result.parsedResult;
			if(screenshots!=null){
				
				ArrayList<GameEntry> gameList=screenshots.games;
				if(gameList!=null&&gameList.size()>0){
					fillBitmap(gameList);
				}
			}
			break;
		}
	}
	private void fillData(GameDetail detail){
		
		// A null detail is ignored, leaving the views and gameDetail unchanged.
		if(detail!=null){
			
			gameDetail = detail;
			brief.setText("简介");
			description.setText(detail.description);
			PlayDetailsActivity activity=(PlayDetailsActivity)getActivity();
			if(activity!=null){
				
				activity.fillData(detail);
			}
		}
	}
	private void fillBitmap(ArrayList<GameEntry> gameList){
		
		screenshotTitle.setText("截图");
		int len=gameList.size();
		for(int i=0;i<len;i++){
			// If the fragment detaches partway through, the remaining entries are skipped, because
			// each ImageView needs the activity as its context.
			if(getActivity()!=null){
				ImageView imageView = new ImageView(getActivity());
				// Each screenshot is 240 by 180 dp, converted to pixels by DensityUtil for the
				// current screen. The margins of 5 are raw pixels, which is how LayoutParams takes
				// them.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 240.0F), DensityUtil.dpToPx(getActivity(), 180.0F));
				layoutParams.leftMargin = 5;
				layoutParams.topMargin = 5;
				layoutParams.rightMargin = 5;
				layoutParams.bottomMargin = 5;
				imageView.setLayoutParams(layoutParams);
				String url = gameList.get(i).gameIcon;
				imageView.setTag(url);
				imageLoader.setPlaceholder(R.drawable.ic_querry_loading_small);
				imageLoader.display(getActivity(), url, imageView);
				// Views are only appended, so each screenshot response adds to what the container
				// already holds.
				container.addView(imageView);
			}else{
				break;
			}
		}
	}
	/**
	 * description is bound in init during onCreate, so the null check matters only for calls made
	 * before the fragment is created.
	 */
	public void updateDescription(String descString){
		if(description!=null){
		description.setText(descString);
		}
	}
	public void initRequest(){
		if(isInit){
			isInit = false;
			progressBar.setVisibility(View.VISIBLE);
			
			HttpRequestTask detailRequest = new HttpRequestTask();
			detailRequest.setRequestId(7);
			detailRequest.setCallback(this, getActivity());
			// The detail request also carries the device id and a hash, the MD5 of that id joined
			// to a fixed suffix.
			String imei=AppUtils.getDeviceId2(getActivity());
			String imeiper="&imei="+imei+"&hash="+AppUtils.md5(imei+"gamesite");
			detailRequest.execute("http://api.gamesite.example/shouji/?type=list&dtid=" + gameId+imeiper);
		
			HttpRequestTask screenshotRequest = new HttpRequestTask();
			screenshotRequest.setRequestId(8);
			screenshotRequest.setCallback(this, getActivity());
			screenshotRequest.execute("http://api.gamesite.example/shouji/?w=320&h=240&type=page&class=tp&dtid="+gameId);
		}
	}
	@Override
	public void onDestroy() {
		
		if(imageLoader!=null){
			imageLoader.clearCache();
		}
		super.onDestroy();
	}


}
