/*
 * Shows a tour page as one list filled by three background loads that run one after another: tour
 * news, hot-spot news, then scenic-spot news. Each load uses the fragment DAO with its own
 * category value and a last argument of 4, 5 or 6. Each task starts the next one from its
 * onPostExecute, then adds its own items to the shared adapter under a separate key. Only the last
 * task hides the progress dialog, ends the pull gestures, and either attaches the adapter or shows
 * the empty layout. The chain starts in onActivityCreated, after onCreateView has built the views
 * and adapter it uses.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.TourNewAdapter;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * 旅游Fragment
 * 
 */
public class TourFragment extends Fragment
{
	private PullToRefreshListView pullToRefreshListView;
	public ListView listMain;
	MyProgressDialog dialog;
	RelativeLayout layout_empty;
	TextView layout_tv_notdata;
	// 适配器
	TourNewAdapter tourAdapter;
	private String title = "旅游";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		new NewsTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflaterView, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflaterView.inflate(R.layout.index_layout_main, null);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		// The list's height is the second value from getScreenRect minus 104dp in pixels. For
		// example, a value of 1920 at 3px per dp gives 1920 - 312 = 1608px.
		pullToRefreshListView.getLayoutParams().height = ScreenUtils
				.getScreenRect(getActivity())[1] - ScreenUtils.dip2px(getActivity(), 104);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
				{

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> main)
					{
						// Reloads only with a network connection; the whole three-task chain runs
						// again. Without one the pull-down ends at once.
						if (AppUtil.CheckNetworkState(getActivity()))
						{
							new NewsTask().execute();
						}
						else
						{
							pullToRefreshListView.onPullDownRefreshComplete();
						}
					}

					// Pull-up is left empty, so this list never asks for further pages.
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> main)
					{
					}
				});
		listMain = pullToRefreshListView.getRefreshableView();
		listMain.setDividerHeight(0);
		listMain.setSelector(R.color.transparent);
		// 取消垂直滚动条
		listMain.setVerticalScrollBarEnabled(false);
		// 取消 快速拖动条
		listMain.setFastScrollEnabled(false);
		// 平滑滚动条
		listMain.setSmoothScrollbarEnabled(true);
		// 设置 padding
		listMain.setPadding(0, ScreenUtils.dip2px(getActivity(), 10), 0, 0);
		layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
		layout_tv_notdata = (TextView) view
				.findViewById(R.id.layout_tv_notdata);
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");
		dialog = new MyProgressDialog(getActivity(), "");
		// The adapter is created once per view and tagged with the tour category value and title.
		// The three tasks then append their items to it.
		tourAdapter = new TourNewAdapter(getActivity());
		tourAdapter.SetCulture(STEnum.Tour.GetSTAllValue(),title);
		return view;
	}

	/**
	 * 旅行
	 */
	class NewsTask extends AsyncTask<Void, Integer, STNewsInfo>
	{
		/**
		 * This is the first link of the chain, and it is the only one that shows the progress
		 * dialog.
		 */
		@Override
		protected STNewsInfo doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateFragmentDao()
					.GetNewsListByType(STEnum.Tour.GetSTAllValue(), 1, 4);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(STNewsInfo result)
		{
			super.onPostExecute(result);
			// The next task starts even when this result is null or empty, so the chain always
			// reaches JingDianTask. Its onPostExecute also runs on the UI thread, so it cannot run
			// before this method returns, and the news items go in first.
			new HotTask().execute();
			if (result != null && result.getList() != null
					&& result.getList().size() != 0)
			{
				// A null or empty result adds nothing under KEY_NEWS.
				tourAdapter.addMoreData(TourNewAdapter.KEY_NEWS,
						result.getList());
			}
		}
	}

	/**
	 * 旅行热点
	 */
	class HotTask extends AsyncTask<Void, Integer, STNewsInfo>
	{
		@Override
		protected STNewsInfo doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateFragmentDao()
					.GetNewsListByType(STEnum.ReDianJieShao.GetSTAllValue(), 1, 5);
		}

		@Override
		protected void onPostExecute(STNewsInfo result)
		{
			super.onPostExecute(result);
			// The third task is started in the same way, before the hot-spot items are added.
			new JingDianTask().execute();
			if (result != null && result.getList() != null
					&& result.getList().size() != 0)
			{
				tourAdapter.addMoreData(TourNewAdapter.KEY_HOTS, result.getList());
			}
		}
	}

	/**
	 * 旅行景点
	 */
	class JingDianTask extends AsyncTask<Void, Integer, STNewsInfo>
	{
		@Override
		protected STNewsInfo doInBackground(Void... params)
		{
			return ZQFactory
					.Instance()
					.CreateFragmentDao()
					.GetNewsListByType(STEnum.JingDian.GetSTAllValue(),
							1, 6);
		}

		@Override
		protected void onPostExecute(STNewsInfo result)
		{
			super.onPostExecute(result);
			// Only the final task closes the dialog and ends both pull states. The spinner
			// therefore stays up across all three requests.
			dialog.cancel();
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			if (result != null && result.getList() != null
					&& result.getList().size() != 0)
			{
				layout_empty.setVisibility(View.GONE);
				tourAdapter.addMoreData(TourNewAdapter.KEY_JINGDIANS,
							result.getList());
				// The adapter is attached here rather than by the earlier tasks, so the list
				// appears once, with all three groups already added.
				listMain.setAdapter(tourAdapter);
			}
			else
			{
				// When there are no scenic-spot items, the list is still shown if the news or
				// hot-spot tasks added any. The empty layout is shown only when the adapter holds
				// nothing.
				if (tourAdapter.getCount() > 0)
				{
					listMain.setAdapter(tourAdapter);
					tourAdapter.notifyDataSetChanged();
				}
				else
					layout_empty.setVisibility(View.VISIBLE);
			}
		}
	}

}
