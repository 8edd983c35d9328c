/*
 * Lists games related to the one named by the "gameId" argument, gives each row a download button,
 * and opens a new PlayDetailsActivity when a row is tapped. onCreate inflates the view once and
 * onCreateView reuses it. initRequest, which the host must call, sends request 66. onResponse
 * stores the reply in rgList and sets a MyAdapter that reads that field directly, so the list view
 * and the adapter share that state. A failed reply shows the reload panel and sets isInit again,
 * so reload can call initRequest once more.
 */
package com.braronia.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.activity.MyApplication;
import com.braronia.activity.PlayDetailsActivity;
import com.braronia.model.RelatedGame;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.PullListView;
import com.braronia.util.AppUtils;
import com.braronia.util.ImageLoader;

import java.util.List;
import java.util.Random;

public class RelatedGameFragment extends Fragment  implements ResponseListener{
	
	ImageLoader imageLoader=null;
	/**
	 * Filled only by onResponse from result.data, then read by the item click handler and by
	 * MyAdapter.
	 */
	List<RelatedGame> rgList;
	private PullListView rgListView;
	private View mMainView;
	private String gameId;
	private ProgressBar progressBar;
	private RelativeLayout netFailLayout;
	private Button reloadButton;
	LayoutInflater inflater;
	private boolean isInit = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader();
		init();
		regListener();
	}
	private void init(){
		
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.relatedgame, (ViewGroup) getActivity().findViewById(R.id.playdetailstabhost),false);
		rgListView = (PullListView) mMainView.findViewById(R.id.relatedgame_lv);
		
		rgListView.setPullRefreshEnabled(false);
		rgListView.setPullLoadEnabled(false);
		rgListView.hideFooter();
		
		gameId = getArguments().getString("gameId");
		
		progressBar=(ProgressBar)mMainView.findViewById(R.id.progressBar);
		netFailLayout=(RelativeLayout)mMainView.findViewById(R.id.layout_failnet);
		reloadButton=(Button)mMainView.findViewById(R.id.btn_netrefresh);
	}
	private void regListener() {
		
		rgListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,int position, long id){

				// Taps before data arrives are ignored. The list position is shifted down by one,
				// so a tap at position 1 opens rgList.get(0).
				if(rgList!=null&&rgList.size()>0){

					com.umeng.analytics.MobclickAgent.onEvent(getActivity(), "RelatedGame_ItemtClick");
					String relatedGameId=rgList.get(position-1).getDtid();
					
					// Opens another details screen for the related game, passing its dtid under
					// the same "gameId" key this fragment reads.
					Intent intent = new Intent(getActivity(),PlayDetailsActivity.class);
					intent.putExtra("gameId", relatedGameId);
					startActivity(intent);
				}
			}
		});
		reloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 initRequest();
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 ViewGroup parent = (ViewGroup) mMainView.getParent();  
	        if (parent != null) {  
	            parent.removeAllViewsInLayout();  
	        }  
			return mMainView;
	}
	
	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		switch (requestId) {
		case 66:
			progressBar.setVisibility(View.GONE);
			if(result.statusCode==0){
				netFailLayout.setVisibility(View.GONE);
				// Games come from result.data, not parsedResult, through an unchecked cast. A null
				// or empty list sets no adapter.
				rgList=(List<RelatedGame>)result.data;
				if(rgList!=null&&rgList.size()>0){
					rgListView.setAdapter(new MyAdapter(this));
				}
			}else{
				netFailLayout.setVisibility(View.VISIBLE);
				isInit = true;
			}
			break;
		}
	}
	public void initRequest(){
		
		if(isInit){
			isInit = false;
			netFailLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			
			HttpRequestTask request = new HttpRequestTask();
			request.setRequestId(66);
			request.setCallback(this, getActivity());
			request.execute("http://api.gamesite.example/shouji/?type=xgyx&dtid=" + gameId);
		}
	}
	@Override
	public void onDestroy() {
		
		if(imageLoader!=null){
			imageLoader.clearCache();
		}
		super.onDestroy();
	}
	
	class MyAdapter extends BaseAdapter {
		
		final RelatedGameFragment fragment;
		
		MyAdapter(RelatedGameFragment fragment){
			
			this.fragment=fragment;
		}

		@Override
		public int getCount() {
			return rgList.size();
		}

		@Override
		public Object getItem(int position) {
			return rgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			// Each row is inflated anew and filled from the game at this position.
			final RelatedGame game = rgList.get(position);
			view=fragment.inflater.inflate(R.layout.commgameitem, null);
			ImageView iconView =   (ImageView)view.findViewById(R.id.itemimg);
			TextView titleTv =   (TextView)view.findViewById(R.id.title);
			TextView descriptionTv =   (TextView)view.findViewById(R.id.item_description_tv);
			TextView typeTv =   (TextView)view.findViewById(R.id.item_type_tv);
			TextView scoreTv =   (TextView)view.findViewById(R.id.item_score_tv);
			
			iconView.setTag(game.getLitpic());
			imageLoader.setPlaceholder(R.drawable.ic_portrait_loading);
			imageLoader.display(fragment.getActivity(), game.getLitpic(), iconView);
			titleTv.setText(game.getTitle());
			// The size arrives as a string and goes through Integer.parseInt, which throws
			// NumberFormatException for null or non-numeric text such as "12.5"; a value like
			// "2048" is passed to formatSize.
			descriptionTv.setText(AppUtils.formatSize(Integer.parseInt(game.getAndroidSize())));
			typeTv.setText(game.getGametype());
			
			Random rand = new Random();
			int score = rand.nextInt(10);
			scoreTv.setText(score + "分");
			
			// The click handler captures only the application context. The download service is
			// still fetched through fragment.getActivity() when the click happens, not when the
			// row is built.
			final Context context=fragment.getActivity().getApplicationContext();
			LinearLayout downloadApp = (LinearLayout) view.findViewById(R.id.item_download_layout);
			downloadApp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					
					 AppUtils.downloadPackage(context, game, ((MyApplication)fragment.getActivity().getApplication()).getDlService());
				}
			});
			return view;
		}
	}
}
