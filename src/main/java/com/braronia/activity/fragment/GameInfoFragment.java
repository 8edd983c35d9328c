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
	private TextView tvJT;
	private TextView brief;
	private Button reLoadBtn;
	private ImageLoader img_load=null;
	private View mMainView;
	String gameid;
	private ChineseGame chinesizeGame;
	private MyApplication mApplication;
	ProgressBar pb;
	private RelativeLayout netFailLayout;
	
	private GameDetail gameDetaile;
	
	boolean isInit=true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShareSDK.initSDK(getActivity());
		img_load = new ImageLoader();
		init();
		initRequest();
		regListener();
	}

	private void init(){
		
		Bundle b = getArguments();
		gameid = b.getString("gameId");
		chinesizeGame=(ChineseGame)b.getSerializable("chinesizeGame");
		LayoutInflater in=getActivity().getLayoutInflater();
		mMainView = in.inflate(R.layout.gamedetailsinfo, (ViewGroup)getActivity().findViewById(R.id.playdetailstabhost),false);
		container = (LinearLayout) mMainView.findViewById(R.id.container_ll);
		description = (TextView) mMainView.findViewById(R.id.description);
		number = (TextView) mMainView.findViewById(R.id.downloadnum_tv);
		pb = (ProgressBar) mMainView.findViewById(R.id.progressBar);
		netFailLayout=(RelativeLayout)mMainView.findViewById(R.id.layout_failnet);
		reLoadBtn=(Button)mMainView.findViewById(R.id.btn_netrefresh);
		tvJT=(TextView)mMainView.findViewById(R.id.tv_jx_jt);
		brief=(TextView)mMainView.findViewById(R.id.tv_jq_jt);
	}
	private void regListener(){
		
		reLoadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				if(isInit){
					isInit = false;
					pb.setVisibility(View.VISIBLE);
					HttpRequestTask hrt = new HttpRequestTask();
					hrt.setRequestId(7);
					hrt.setCallback(GameInfoFragment.this, getActivity());
					hrt.execute("http://api.gamesite.example/shouji/?type=list&dtid=" + gameid);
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
	public void onResponse(HttpResponseData result, int RequestCode) {
		
		switch (RequestCode) {
		case 7://游戏详情
			pb.setVisibility(View.GONE);
			if(result.statusCode==0){
				netFailLayout.setVisibility(View.GONE);
				GameDetail gameDetail=(GameDetail)result.parsedResult;
				fillData(gameDetail);
			}else{
				netFailLayout.setVisibility(View.VISIBLE);
				isInit = true;
				if (getActivity() != null) ((PlayDetailsActivity) getActivity()).onResponse(result, RequestCode);
			}
			break;
		case 8:
			GameListResponse glr=(GameListResponse)result.parsedResult;
			if(glr!=null){
				
				ArrayList<GameEntry> gameList=glr.games;
				if(gameList!=null&&gameList.size()>0){
					fillBitmap(gameList);
				}
			}
			break;
		}
	}
	private void fillData(GameDetail g){
		
		if(g!=null){
			
			gameDetaile = g;
			brief.setText("简介");
			description.setText(g.description);
			PlayDetailsActivity act=(PlayDetailsActivity)getActivity();
			if(act!=null){
				
				act.fillData(g);
			}
		}
	}
	private void fillBitmap(ArrayList<GameEntry> gameList){
		
		tvJT.setText("截图");
		int len=gameList.size();
		for(int i=0;i<len;i++){
			if(getActivity()!=null){
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(getActivity(), 240.0F), DensityUtil.dpToPx(getActivity(), 180.0F));
				lp.leftMargin = 5;
				lp.topMargin = 5;
				lp.rightMargin = 5;
				lp.bottomMargin = 5;
				imageView.setLayoutParams(lp);
				String url = gameList.get(i).gameIcon;
				imageView.setTag(url);
				img_load.setPlaceholder(R.drawable.ic_querry_loading_small);
				img_load.display(getActivity(), url, imageView);
				container.addView(imageView);
			}else{
				break;
			}
		}
	}
	public void UpdateDesc(String descString){
		if(description!=null){
		description.setText(descString);
		}
	}
	public void initRequest(){
		if(isInit){
			isInit = false;
			pb.setVisibility(View.VISIBLE);
			
			HttpRequestTask hrt = new HttpRequestTask();
			hrt.setRequestId(7);
			hrt.setCallback(this, getActivity());
			String imei=AppUtils.getDeviceId2(getActivity());
			String imeiper="&imei="+imei+"&hash="+AppUtils.md5(imei+"gamesite");
			hrt.execute("http://api.gamesite.example/shouji/?type=list&dtid=" + gameid+imeiper);
		
			HttpRequestTask hr = new HttpRequestTask();
			hr.setRequestId(8);
			hr.setCallback(this, getActivity());
			hr.execute("http://api.gamesite.example/shouji/?w=320&h=240&type=page&class=tp&dtid="+gameid);
		}
	}
	@Override
	public void onDestroy() {
		
		if(img_load!=null){
			img_load.clearCache();
		}
		super.onDestroy();
	}


}
