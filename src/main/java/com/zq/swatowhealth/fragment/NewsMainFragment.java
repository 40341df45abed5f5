/*
 * Builds a news page as a single-column grid filled by three requests run one after another: ad
 * screen data, then the department list, then a news list. Each task's onPostExecute starts the
 * next before checking its own result, so a failed step leaves out its section without stopping
 * the chain. Sections are added to the shared MainNewsAdapter under their keys, and the adapter is
 * attached to the grid only when NewsTask ends, which also closes the dialog and the pull
 * indicator. Pull-down repeats the whole chain through DoFirstLoad.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.MainNewsAdapter;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.Departs;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.model.ScreensInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class NewsMainFragment extends Fragment implements View.OnClickListener
{
	private PullToRefreshGridView pullToRefreshGridView;
	private MainNewsAdapter mainNewsAdapter;
	MyProgressDialog dialog;
	private boolean isFirst = true;
	private boolean isFinish = false;
	public GridView gridView;
	
	private int loadStep = 0;
	private int refreshTaskCount = 0;
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Log.i(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.main_news_layout, null);
		mainNewsAdapter = new MainNewsAdapter(getActivity());
		
		pullToRefreshGridView = (PullToRefreshGridView)view.findViewById(R.id.pull_listview);
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>()
		{
			@Override
			public void onPullDownToRefresh( PullToRefreshBase<GridView> refreshView)
			{
				DoFirstLoad();
			}
			
			@Override
			public void onPullUpToRefresh( PullToRefreshBase<GridView> refreshView)
			{
			}
		});
		
		gridView = pullToRefreshGridView.getRefreshableView();
		// One stretched column makes the grid act as a vertical list; the 12dp spacing is
		// converted to pixels for the screen.
		gridView.setNumColumns(1);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent);
		gridView.setVerticalSpacing(ScreenUtils.dip2px(getActivity(), 12.0f));
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		
		dialog = new MyProgressDialog(getActivity(), "");
		DoFirstLoad();
		return view;
	}
	
	/**
	 * Clears the adapter and starts the request chain again. Without a network connection nothing
	 * is started, the current items stay and a pull-down ends at once.
	 */
	private void DoFirstLoad()
	{
		loadStep = 0;
		refreshTaskCount = 0;
		if(AppUtil.CheckNetworkState(getActivity()))
		{
			if(mainNewsAdapter!=null && mainNewsAdapter.getCount()>0)
			{
				mainNewsAdapter.ClearData();
			}
			new ViewFlowTask().execute();
		}
		else
		{
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}
	
	/**
	 * Shows the dialog at most once, and only while the first chain has not yet finished; isFinish
	 * is set when NewsTask completes.
	 */
	public void SetDialog()
	{
		if(isFirst && !isFinish)
		{
			isFirst = false;
			dialog.setBackClick(dialog,null,false);
			dialog.show();
		}
	}

	class ViewFlowTask extends AsyncTask<Void, Integer, ScreensInfo>
	{
		@Override
		protected ScreensInfo doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateFragmentDao().ADScreen(2);
		}

		@Override
		protected void onPostExecute(ScreensInfo result)
		{
			super.onPostExecute(result);
			new AreaTask().execute();
			if(result == null || result.getAdlist() == null || result.getAdlist().size()==0)
			{
				return;
			}
			// Ads go in under an empty key, apart from the area and news sections.
			mainNewsAdapter.AddData("", result.getAdlist());
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is shown here and again in NewsTask, and closed only when NewsTask
			// finishes.
			dialog.setBackClick(dialog, this,false);
			dialog.show();
		}
	}
	
	class AreaTask extends AsyncTask<Void, Integer, Departs>
	{
		@Override
		protected Departs doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateFragmentDao().GetDepartList(1, 100);
		}
		
		@Override
		protected void onPostExecute(Departs result)
		{
			super.onPostExecute(result);
			// Started first so the news still loads when the department list is empty or missing.
			new NewsTask().execute();
			if(result == null || result.getList() == null || result.getList().size()==0)
			{
				return;
			}
			mainNewsAdapter.AddData(MainNewsAdapter.KEY_AREA, result.getList());
		}
	}
	
	class NewsTask extends AsyncTask<Void, Integer, STNewsInfo>
	{
		@Override
		protected STNewsInfo doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateFragmentDao().GetNewsListByType(STEnum.News.GetSTAllValue(), 1, 4);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setBackClick(dialog, this,false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(STNewsInfo result)
		{
			super.onPostExecute(result);
			if(dialog.isShowing())
			dialog.cancel();
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.setHasMoreData(true);
			// Marks the chain done so SetDialog shows nothing afterwards.
			isFinish = true;
			// a failed request yields no result
			if(result != null)
				mainNewsAdapter.AddData(MainNewsAdapter.KEY_NEWS, result.getList());
			// Attached even when the news request fails, so ads and departments still appear.
			gridView.setAdapter(mainNewsAdapter);
		}
	}

	public void onPause()
	{
		super.onPause();
	}
	
	public void onDestroy()
	{

		super.onDestroy();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	public void onClick(View v)
	{
		// Reads the id only; no click is acted on.
		v.getId();
	}
}
