/*
 * Shows a one-column, pull-to-refresh grid of items fetched page by page from ZQFactory's index
 * service, 20 items per request. onCreateView wires the view and starts the first load with a
 * progress dialog. Pulling down resets the paging state through DoFirstLoad and reloads page 1
 * without the dialog, and scrolling to the end asks for the next page. Every request runs in
 * LoadTask, whose onPostExecute appends the results to the adapter and records how many arrived;
 * that count decides whether a further page is requested.
 */
package com.zq.swatowhealth.fragment.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.index.ElectronicPressAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ElectronicPressList;
import com.zq.swatowhealth.utils.AppUtil;

public class ElectronicPressFragment  extends Fragment {

	public GridView gridView;
	private PullToRefreshGridView pullToRefreshGridView;
	private ElectronicPressAdapter adapter;
	private MyProgressDialog dialog;
	/**
	 * Page number sent with the next request; it starts at 1 and InitVariable sets it back to 1.
	 */
	int page = 1;
	int preLoadSize = 0;// 前一次加载的数据大小
	int nowLoadSize = 0;// 已经加载了的内容大小
	/**
	 * True until a load brings data; the first non-empty result attaches the adapter to the grid,
	 * and later ones only notify it.
	 */
	boolean firstAsynFlag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.normal_gridview_notop, null);
		
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_listview);
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
			DoFirstLoad(false);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			if (AppUtil.CheckNetworkState(getActivity())) {
				// Another page is fetched only when the last non-empty load brought at least 10
				// items; for example, a page of 20 moves page from 1 to 2, while a page of 7 marks
				// the list as having no more data.
				if (preLoadSize >= 10) {
					page++;
					new LoadTask(false).execute();
				} else {
					pullToRefreshGridView.setHasMoreData(false);
				}
			} else {
				// Offline, no request is made and the footer indicator is just closed.
				pullToRefreshGridView.onPullUpRefreshComplete();
			}
		}
		});
		
		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(DisplayUtil.dip2px(getActivity(), 18));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Loading more is triggered by scrolling to the bottom, not by a pull-up gesture.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog = new MyProgressDialog(getActivity(), "");
		adapter = new ElectronicPressAdapter(getActivity());
		// Only this first load shows the progress dialog; pull-down refreshes pass false.
		DoFirstLoad(true);
		return view;
	}
	
	/**
	 * 刷新页面初始化
	 */
	private void InitVariable() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		// Resetting firstAsynFlag makes the next non-empty result attach the adapter to the grid
		// again.
		firstAsynFlag = true;
		if (adapter != null)
			adapter.ClearData();
	}

	/**
	 * 数据初始加载
	 */
	private void DoFirstLoad(boolean isShow) {
		if (AppUtil.CheckNetworkState(getActivity())) {
			InitVariable();
			new LoadTask(isShow).execute();
		} else {
			// Without a network nothing is reset, so the current items stay and only the pull-down
			// indicator is closed.
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**
	 * 数据加载线程
	 * 
	 */
	class LoadTask extends AsyncTask<Void, Integer, ElectronicPressList> {

		boolean isShow = true;

		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected ElectronicPressList doInBackground(Void... params) {
			return ZQFactory.Instance().CreateIndex().GetAppNewsPaperList(page, 20);
		}

		@Override
		protected void onPostExecute(ElectronicPressList result) {
			super.onPostExecute(result);
			// The dialog is cancelled on every result, including loads that never showed it.
			dialog.cancel();
			// Both indicators are closed because the task may come from either gesture;
			// hasMoreData is set back to true here and set false again below when nothing arrived.
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.setHasMoreData(true);
			if (result != null && result.getAppnewspaperlist() != null && result.getAppnewspaperlist().size() != 0) {
				adapter.AddMoreData(result.getAppnewspaperlist());
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				// preLoadSize keeps the size of the last page for the pull-up check, and
				// nowLoadSize totals every item loaded since the last reset.
				preLoadSize = result.getAppnewspaperlist().size();
				nowLoadSize += preLoadSize;
			} else {
				pullToRefreshGridView.setHasMoreData(false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
	}

}
