/*
 * Shows a two-column pull-to-refresh grid of search results for one type id, loaded ten at a time
 * by PageTask. The refresh listener, onActivityResult and PageTask share the page counter, the
 * size of the last page and firstAsynFlag. A reset through InitVariable followed by a page-1 load
 * happens when the view is first built, on pull-down, and after a type is chosen in TypeActivity.
 * Pull-up, or scrolling to the end, fetches the next page. Taps on grid items and on header
 * controls all go through one click listener.
 */
package com.zq.swatowhealth.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.activity.TypeActivity;
import com.zq.swatowhealth.adapter.FeatureSpecialtyAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class SpecialtyFragment extends Fragment {
	private PullToRefreshGridView pullToRefreshGridView;
	private RelativeLayout layout_empty;
	private RelativeLayout layout_top, layout_type;
	private GridView gridMain;
	private FeatureSpecialtyAdapter adapter;
	private TextView tv_type, layout_tv_title, layout_tv_notdata;
	private String typeid;
	private ImageButton layout_btn_back;
	int page = 1; // 页数
	int preLoadSize = 0, nowLoadSize = 0;// 加载数据量
	private MyProgressDialog dialog;
	boolean firstAsynFlag = true;
	private String isMore;

	/**
	 * Must run before every page-1 load. It rewinds paging and empties the adapter, and setting
	 * firstAsynFlag makes the next result bind the adapter to the grid again.
	 */
	private void InitVariable() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if (adapter != null) {
			adapter.ClearData();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.i(getClass().getName(), "onCreateView");
		dialog = new MyProgressDialog(getActivity(), "请稍后");

		View view = inflater.inflate(
				R.layout.feature_sprecialty_layout_main, container, false);

		pullToRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_gridview);
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (AppUtil.CheckNetworkState(getActivity())) {
							InitVariable();
							new PageTask(true).execute();
						} else {
							pullToRefreshGridView.onPullDownRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (AppUtil.CheckNetworkState(getActivity())) {
							// Only a full page of 10 leads to another request. For example, pages
							// of 10 and then 7 leave preLoadSize at 7, so the next pull-up just
							// marks that there is no more data.
							if (preLoadSize >= 10) {
								page++;
								new PageTask(false).execute();
							} else {
								pullToRefreshGridView.setHasMoreData(false);
							}
						} else {
							pullToRefreshGridView.onPullUpRefreshComplete();
						}

					}
				});
		// 去掉已有数据是,pulltorefreshgridview上拉(即滑到底部就会继续请求数据)
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		gridMain = pullToRefreshGridView.getRefreshableView();
		gridMain.setVerticalScrollBarEnabled(false);
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridMain.setNumColumns(2);
		gridMain.setVerticalSpacing(ScreenUtils.dip2px(getActivity(), 8));
		gridMain.setHorizontalSpacing(ScreenUtils.dip2px(getActivity(), 8));
		gridMain.setSelector(R.color.transparent);

		layout_top = (RelativeLayout) view.findViewById(R.id.layout_top);
		layout_type = (RelativeLayout) view.findViewById(R.id.layout_type);
		layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		layout_tv_title = (TextView) view.findViewById(R.id.layout_tv_title);
		layout_tv_notdata = (TextView) view.findViewById(R.id.layout_tv_notdata);
		layout_btn_back = (ImageButton) view.findViewById(R.id.layout_btn_back);
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");

		layout_type.setOnClickListener(clickListener);
		layout_btn_back.setOnClickListener(clickListener);

		// The adapter gets the same click listener, whose layout_layout branch reads the ST_HOT_ID
		// and ST_TYPE_ID tags from the tapped view.
		adapter = new FeatureSpecialtyAdapter(getActivity(), clickListener, "1");

		MainActivity.setHidentTopAndBottom();
		layout_top.setVisibility(View.VISIBLE);
		layout_tv_title.setText("特产");
		// Default type id for the first load, replaced later by the id that TypeActivity returns.
		typeid = "3";
		InitVariable();
		new PageTask(true).execute();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 99 with data counts as a type choice: the type name is shown, paging is
		// reset and page 1 is loaded for the new id. Any other result leaves the grid as it is.
		if (resultCode == 99 && data != null) {
			typeid = data.getStringExtra("typeid");
			tv_type.setText(data.getStringExtra("typename"));
			InitVariable();
			new PageTask(true).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			int id = v.getId();
			if (id == R.id.layout_type) {
				Intent intent = new Intent(getActivity(), TypeActivity.class);
				intent.putExtra("parentid", "3");
				// Started through the fragment so that the result comes back to this fragment's
				// onActivityResult.
				SpecialtyFragment.this.startActivityForResult(intent, 1);
			} else if (id == R.id.layout_layout) {
				Intent intentDetail = new Intent(getActivity(),
						STDedailtActivity.class);
				// Both tags must be set on the tapped view; calling toString on a missing tag
				// throws NullPointerException.
				intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID).toString());
				intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID)
						.toString());
				startActivity(intentDetail);
			} else if (id == R.id.layout_btn_back) {
				getActivity().onBackPressed();
			}

		}
	};

	/**
	 * 异步分页调用
	 * 
	 */
	class PageTask extends AsyncTask<Void, Integer, STNewsInfo> {

		/**
		 * True only for page-1 loads, which show the progress dialog; later pages load without it.
		 */
		boolean isShowDialog;

		public PageTask(boolean isShowDialog) {
			this.isShowDialog = isShowDialog;
		}

		@Override
		protected STNewsInfo doInBackground(Void... params) {
			// The search uses an empty keyword, the type id converted with SafeInt, the current
			// page and a page size of 10, which matches the >= 10 check in the pull-up handler.
			return ZQFactory
					.Instance()
					.CreateFragmentDao()
					.GetNewsSearch("", StringUtils.SafeInt(typeid, 0), page, 10);
		}

		@Override
		protected void onPostExecute(STNewsInfo result) {
			super.onPostExecute(result);
			if (isShowDialog) {
				dialog.cancel();
			}
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.onPullUpRefreshComplete();
			// More data is assumed again after every load; the empty branch below or a later short
			// page turns this off.
			pullToRefreshGridView.setHasMoreData(true);
			// On a null result an error toast is shown (unless the screen was left) and a failed
			// next page goes back so the next pull-up asks for it again; the load counters stay.
			if (result == null) {
				if (page > 1)
					page--;
				if (isAdded())
					Toast.ToastMessage(getActivity(), getString(R.string.str_error));
			} else {
				// A ret of "-1" counts as no data only while the adapter holds nothing, as after a
				// reset. Then the empty view shows and paging stops.
				if (result.getRet().equals("-1") && adapter.getCount() == 0) {
					pullToRefreshGridView.setHasMoreData(false);
					Log.i(HotFragment.class.getSimpleName(), "数据为空");
					layout_empty.setVisibility(View.VISIBLE);
				} else {
					layout_empty.setVisibility(View.GONE);
					adapter.AddMoreData(result.getList());
					// After a reset the adapter is set on the grid again, which starts it from the
					// top; later pages only notify it, so the scroll position stays.
					if (firstAsynFlag) {
						gridMain.setAdapter(adapter);
						firstAsynFlag = false;
					} else {
						adapter.notifyDataSetChanged();
					}
					System.out.println("数据加载完成!");
					// The size of this page decides whether the next pull-up asks for another
					// page.
					preLoadSize = result.getList().size();
					nowLoadSize += preLoadSize;
				}
			}
		};

		@Override
		protected void onPreExecute() {
			if (isShowDialog) {
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
			super.onPreExecute();
		}

	}
}
