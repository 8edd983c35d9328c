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

	ImageLoader img_load=null;
	private PullListView listView;
	private View mMainView;
	
	LayoutInflater inflater;
	private String gameid;
	private boolean isInit = true;
	private ProgressBar pb;
    private RelativeLayout netFailLayout;
	private Button reLoadBtn;
	private TextView tip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		img_load = new ImageLoader();
		init();
		regListener();
	}
    private void init(){
		
		inflater = getActivity().getLayoutInflater();
		mMainView = inflater.inflate(R.layout.comment, (ViewGroup) getActivity().findViewById(R.id.playdetailstabhost),false);
		listView = (PullListView) mMainView.findViewById(R.id.lv);
		listView.setPullRefreshEnabled(false);
		listView.setPullLoadEnabled(false);
		listView.hideFooter();
		gameid = getArguments().getString("gameId");
		
		pb=(ProgressBar)mMainView.findViewById(R.id.progressBar);
		netFailLayout=(RelativeLayout)mMainView.findViewById(R.id.layout_failnet);
		reLoadBtn=(Button)mMainView.findViewById(R.id.btn_netrefresh);
		
		tip=(TextView)mMainView.findViewById(R.id.tv_tip);
	}
	private void regListener(){
		
		reLoadBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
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
	public void onResponse(HttpResponseData result, int RequestCode) {
		
		ArrayList<BbsItem> datalist=null;
		switch (RequestCode) {
		case 11:
			pb.setVisibility(View.GONE);
			if(result.statusCode==0){
				netFailLayout.setVisibility(View.GONE);
				
				ListResponse glr = (ListResponse) result.parsedResult;
				if(glr!=null){
					
					datalist=glr.items;
					if(datalist!=null&&datalist.size()>0){
						listView.setAdapter(new MAdapter(this,datalist));
						tip.setVisibility(View.GONE);
					}else if(datalist==null||(datalist!=null&&datalist.size()==0)){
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
			tip.setVisibility(View.GONE);
			pb.setVisibility(View.VISIBLE);
			netFailLayout.setVisibility(View.GONE);
			
			HttpRequestTask hrt = new HttpRequestTask();
			hrt.setRequestId(11);
			hrt.setCallback(this, getActivity());
			hrt.execute("http://api.gamesite.example/shouji/?type=bbs&dtid=" + gameid);
		}
	}
	
	@Override
	public void onDestroy() {
		
		if(img_load!=null){

			img_load.clearCache();
		}
		super.onDestroy();
	}
	
	protected void collectGame(String phone,String password){
		
		HttpRequestTask hrt = new HttpRequestTask();
		hrt.setRequestId(58);
		hrt.setCallback(this, getActivity());
		try {
			password = URLEncoder.encode(password, "utf8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		hrt.execute(ApiUrls.sendCollectUrlUrl+"&phone="+phone+"&password="+password+"&addstr="+gameid);
	}	
	
	class MAdapter extends BaseAdapter {
		
		private ArrayList<BbsItem> bbsitemlist;
		final GameCommentFragment fragment;
		
		public MAdapter(GameCommentFragment fragment,ArrayList<BbsItem> dl) {
			
			this.fragment=fragment;
			this.bbsitemlist = dl;
		}

		@Override
		public int getCount() {
			return bbsitemlist.size();
		}

		@Override
		public Object getItem(int position) {
			return bbsitemlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			
			BbsItem mbi = bbsitemlist.get(position);
			view=fragment.inflater.inflate(R.layout.bbscommentitem, null);
			ImageView img =   (ImageView)view.findViewById(R.id.itemimg);
			TextView tv =   (TextView)view.findViewById(R.id.title);
			TextView cv =   (TextView)view.findViewById(R.id.description);
			TextView timeTv =   (TextView)view.findViewById(R.id.item_score_tv);
			
			img.setTag(mbi.pic);
			img_load.setPlaceholder(R.drawable.ic_portrait_loading);
			img_load.display(fragment.getActivity(), mbi.pic, img);
			
			tv.setText(mbi.author);
			cv.setText(mbi.message);
			timeTv.setVisibility(View.GONE);
			return view;
		}
	}
}
