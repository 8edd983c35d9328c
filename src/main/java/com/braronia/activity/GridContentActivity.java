/*
 * Fragment that fills a TotiPotentGridView with generated article tiles, acting as its data
 * provider. The grid view calls doInBackGround for a page and hands the list to callBackListData,
 * which appends it to the adapter. It calls onHeadRefresh to empty the adapter. The title travels
 * in the arguments bundle so onCreate can restore it when the framework re-creates the fragment
 * with the empty constructor.
 */
package com.braronia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.braronia.adapter.ArticleListAdapter;
import com.braronia.entity.ArticleItem;
import com.braronia.image.ImageResources;
import com.braronia.widget.GridDataProvider;
import com.braronia.widget.TotiPotentGridView;

import java.util.ArrayList;
import java.util.List;

public class GridContentActivity extends Fragment implements GridDataProvider {

	View mView = null;
	TotiPotentGridView loadDataView = null;
	ArticleListAdapter indexAdapter = null;
	GridView gridView = null;
	String defaultTitle = "";
	public GridContentActivity() {
		super();
	}

	public GridContentActivity(String title) {
		super();
		defaultTitle = title;
		Bundle args = new Bundle();
		args.putString("title", title);
		setArguments(args);
	}
	
	public static GridContentActivity newInstance(String title) {
		return new GridContentActivity(title);
	}

	@Override
	public void callBackListData(List<Object> result) {
		indexAdapter.addItems(result);
	}

	@Override
	public List<Object> doInBackGround(int page) {
		try {
			Thread.sleep(50);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return objects(page);
	}

	/**
	 * Ignores page and always builds 20 items titled defaultTitle plus the index ("News" gives
	 * "News0" to "News19"), so ImageResources.images needs at least 20 entries.
	 */
	public List<Object> objects(int page) {
		List<Object> result = new ArrayList<Object>();
		for (int i = 0; i < 20; i++) {
			ArticleItem item = new ArticleItem();
			item.setImage(ImageResources.images[i]);
			item.setTitle(defaultTitle + i);
			result.add(item);
		}
		return result;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadDataView = (TotiPotentGridView) this.mView
				.findViewById(R.id.gridview);
		loadDataView.setDataProvider(this);
		gridView = loadDataView.getGridView();
		indexAdapter = new ArticleListAdapter(getActivity());
		gridView.setAdapter(indexAdapter);
		
		loadDataView.finishRefresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null)
			defaultTitle = getArguments().getString("title");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.typeinfo, null);
		return mView;
	}

	@Override
	public void onHeadRefresh() {
		indexAdapter.clearItems();
	}
}
