/*
 * Shows a game's forum comments in a list that can be neither pulled to refresh nor used to load
 * more. The view is inflated once in onCreate and returned from every onCreateView, so its widgets
 * and loaded list last as long as the fragment. The public initRequest is not called here, so the
 * host must call it. It sends request 11 for this gameId, and onResponse then switches between the
 * progress bar, the network-failure panel with its reload button, the empty tip and the list
 * adapter. The isInit flag lets only one request start and is set back only when a request fails.
 */
package com.braronia.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braronia.R;
import com.braronia.model.ApiUrls;
import com.braronia.model.BbsItem;
import com.braronia.model.ListResponse;
import com.braronia.net.HttpRequestTask;
import com.braronia.net.HttpResponseData;
import com.braronia.net.ResponseListener;
import com.braronia.ui.PullListView;
import com.braronia.util.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GameCommentFragment extends Fragment  implements ResponseListener{

	/**
	 * Shared by every row of MAdapter; its cache is cleared in onDestroy.
	 */
	ImageLoader imageLoader=null;
	private PullListView listView;
	private View mMainView;
	
	LayoutInflater inflater;
	private String gameId;
	/**
	 * True while a comment request may start. initRequest clears it and only a failed response
	 * sets it again, so reload works only after a failure.
	 */
	private boolean isInit = true;
	private ProgressBar progressBar;
    private RelativeLayout netFailLayout;
	private Button reloadButton;
	private TextView tip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = new ImageLoader();
		init();
		regListener();
	}
    private void init(){
		
		// Runs from onCreate and uses getActivity() and getArguments(), so the fragment must be
		// attached, with a "gameId" argument, before it is created.
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.comment, (ViewGroup) getActivity().findViewById(R.id.playdetailstabhost),false);
		listView = (PullListView) mMainView.findViewById(R.id.lv);
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(false);
		listView.hideFooter();
		gameId = getArguments().getString("gameId");
		
		progressBar=(ProgressBar)mMainView.findViewById(R.id.progressBar);
		netFailLayout=(RelativeLayout)mMainView.findViewById(R.id.layout_failnet);
		reloadButton=(Button)mMainView.findViewById(R.id.btn_netrefresh);
		
		tip=(TextView)mMainView.findViewById(R.id.tv_tip);
	}
	private void regListener(){
		
		// Reload just calls initRequest, which does nothing unless the last attempt failed and
		// reset isInit.
		reloadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				initRequest();
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
    	ViewGroup parent = (ViewGroup) mMainView.getParent();  
        if (parent != null) {  
            parent.removeAllViewsInLayout();  
        }  
		return mMainView;
	}

	@Override
	public void onResponse(HttpResponseData result, int requestId) {
		
		ArrayList<BbsItem> dataList=null;
		switch (requestId) {
		// Only id 11 is handled. Replies to request 58 from collectGame fall through this switch.
		case 11:
			progressBar.setVisibility(View.GONE);
			// Status 0 means success. Any other status shows the failure panel and sets isInit
			// again so the reload button can retry.
			if(result.statusCode==0){
				netFailLayout.setVisibility(View.GONE);
				
				ListResponse response = (ListResponse) result.parsedResult;
				if(response!=null){
					
					dataList=response.items;
					// A non-empty list gets a new adapter. A null or empty list, like a null
					// parsed response, shows the tip and leaves any earlier adapter in place.
					if(dataList!=null&&dataList.size()>0){
						listView.setAdapter(new MAdapter(this,dataList));
						tip.setVisibility(View.GONE);
					}else if(dataList==null||(dataList!=null&&dataList.size()==0)){
						tip.setVisibility(View.VISIBLE);
					}
				}else{
					tip.setVisibility(View.VISIBLE);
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
			// Hides the tip and the failure panel, so only the spinner shows until onResponse
			// runs.
			tip.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			netFailLayout.setVisibility(View.GONE);
			
			HttpRequestTask request = new HttpRequestTask();
			request.setRequestId(11);
			request.setCallback(this, getActivity());
			request.execute("http://api.gamesite.example/shouji/?type=bbs&dtid=" + gameId);
		}
	}
	
	@Override
	public void onDestroy() {
		
		if(imageLoader!=null){

			imageLoader.clearCache();
		}
		super.onDestroy();
	}
	
	/**
	 * Sends request 58 with the phone, the password and this game's id as addstr. The password is
	 * URL-encoded as UTF-8; if encoding throws, the trace is printed and the unencoded value is
	 * used.
	 */
	protected void collectGame(String phone,String password){
		
		HttpRequestTask request = new HttpRequestTask();
		request.setRequestId(58);
		request.setCallback(this, getActivity());
		try {
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		request.execute(ApiUrls.sendCollectUrlUrl+"&phone="+phone+"&password="+password+"&addstr="+gameId);
	}	
	
	class MAdapter extends BaseAdapter {
		
		private ArrayList<BbsItem> bbsItemList;
		final GameCommentFragment fragment;
		
		public MAdapter(GameCommentFragment fragment,ArrayList<BbsItem> bbsItems) {
			
			this.fragment=fragment;
			this.bbsItemList = bbsItems;
		}

		@Override
		public int getCount() {
			return bbsItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return bbsItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			// Builds a new bbscommentitem row for each position and fills in avatar, author and
			// message; the time field stays hidden.
			BbsItem item = bbsItemList.get(position);
			view=fragment.inflater.inflate(R.layout.bbscommentitem, null);
			ImageView avatarView =   (ImageView)view.findViewById(R.id.itemimg);
			TextView authorView =   (TextView)view.findViewById(R.id.title);
			TextView messageView =   (TextView)view.findViewById(R.id.description);
			TextView timeTv =   (TextView)view.findViewById(R.id.item_score_tv);
			
			avatarView.setTag(item.pic);
			// The placeholder is set again before each display call because every row uses the
			// same loader instance.
			imageLoader.setPlaceholder(R.drawable.ic_portrait_loading);
			imageLoader.display(fragment.getActivity(), item.pic, avatarView);
			
			authorView.setText(item.author);
			messageView.setText(item.message);
			timeTv.setVisibility(View.GONE);
			return view;
		}
	}
}
