/*
 * Shows a pull-to-refresh list filled by two chained background loads. NewsTask fetches the Serve
 * entries and, from its onPostExecute, starts BianMinTask for the BianMin entries. Both results go
 * into one ServeAdapter under separate keys. Only BianMinTask binds the adapter to the list,
 * closes the progress dialog and ends the pull-down. The first load starts in onActivityCreated,
 * and each pull-down made while the network is available runs the same chain again.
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
import com.zq.swatowhealth.adapter.ServeAdapter;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class ServeFragment extends Fragment {

	public ListView listMain;
	RelativeLayout layout_empty;
	private PullToRefreshListView pullToRefreshListView;
	MyProgressDialog dialog;
	TextView layout_tv_notdata;
	ServeAdapter serveAdapter;
	private int type = 4;
	private String title = "服务";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Started here rather than in onCreateView so that the list, dialog and adapter fields set
		// there already exist when the task's callbacks run.
		new NewsTask().execute();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.index_layout_main, null);
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		// The list height is fixed: the second value returned by ScreenUtils.getScreenRect minus
		// 104 dp, converted to pixels with dip2px.
		pullToRefreshListView.getLayoutParams().height = (ScreenUtils
				.getScreenRect(getActivity())[1] - ScreenUtils.dip2px(
				getActivity(), 104));
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Without network no task starts, so the pull-down is ended here; otherwise
						// BianMinTask ends it.
						if (AppUtil.CheckNetworkState(getActivity())) {
							new NewsTask().execute();
						} else {
							pullToRefreshListView.onPullDownRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		listMain = pullToRefreshListView.getRefreshableView();
		listMain.setDividerHeight(0);
		listMain.setSelector(R.color.transparent);
		listMain.setVerticalScrollBarEnabled(false);
		listMain.setFastScrollEnabled(false);
		listMain.setSmoothScrollbarEnabled(true);
		listMain.setPadding(0, ScreenUtils.dip2px(getActivity(), 10), 0, 0);
		layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
		layout_tv_notdata = (TextView) view
				.findViewById(R.id.layout_tv_notdata);
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");

		dialog = new MyProgressDialog(getActivity(), "");
		serveAdapter = new ServeAdapter(getActivity());
		// The type and title given here only configure the adapter; the tasks pick their lists
		// through STEnum instead.
		serveAdapter.SetCulture(type, title);
		return view;
	}

	class NewsTask extends AsyncTask<Void, Integer, STNewsInfo> {

		@Override
		protected STNewsInfo doInBackground(Void... params) {
			return ZQFactory
					.Instance()
					.CreateFragmentDao()
					.GetNewsListByType(STEnum.Serve.GetSTAllValue(), 1, 4);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(STNewsInfo result) {
			super.onPostExecute(result);

			// BianMinTask is started before these news entries are stored, but its onPostExecute
			// also runs on the main thread. So the entries are already in the adapter when it
			// binds the list. The dialog shown by this task stays up until BianMinTask cancels it.
			new BianMinTask().execute();

			// A null or empty news result adds nothing, and BianMinTask alone decides whether the
			// screen then shows data.
			if (result != null && result.getList() != null
					&& result.getList().size() != 0) {
				serveAdapter.addMoreData(ServeAdapter.KEY_NEWS,
						result.getList());
			}

		}
	}

	class BianMinTask extends AsyncTask<Void, Integer, STNewsInfo> {

		@Override
		protected STNewsInfo doInBackground(Void... params) {
			return ZQFactory
					.Instance()
					.CreateFragmentDao()
					.GetNewsListByType(STEnum.BianMin.GetSTAllValue(), 1, 5);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}

		@Override
		protected void onPostExecute(STNewsInfo result) {
			super.onPostExecute(result);
			// This task ends the whole chain, so the dialog and both pull indicators are closed
			// here whatever the result.
			dialog.cancel();
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();

			// With no BianMin entries, the list is still bound if the news step filled the
			// adapter; the empty view appears only when both loads brought nothing.
			if (result == null || result.getList() == null
					|| result.getList().size() == 0) {
				if (serveAdapter.getCount() > 0) {
					listMain.setAdapter(serveAdapter);
					serveAdapter.notifyDataSetChanged();
				} else {
					layout_empty.setVisibility(View.VISIBLE);
				}
			} else {
				layout_empty.setVisibility(View.GONE);
				serveAdapter.addMoreData(ServeAdapter.KEY_BIANMIN,
						result.getList());
				listMain.setAdapter(serveAdapter);
				serveAdapter.notifyDataSetChanged();
			}

		}
	}

}
