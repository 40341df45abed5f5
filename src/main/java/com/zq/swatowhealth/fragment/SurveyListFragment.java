/*
 * Shows a pull-to-refresh list of search results for one type id, ten per page. InitVariable
 * resets the page counter, the last-page size and firstAsynFlag before each page-1 load. PageTask
 * appends each page and records its size for the next pull-up. A page-1 load runs when the view is
 * built, on pull-down, and after TypeActivity returns a type. PageTask also shows or hides the
 * list footer, depending on whether the last page was full.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.activity.TypeActivity;
import com.zq.swatowhealth.adapter.SurveyInfoAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class SurveyListFragment extends Fragment {
	PullToRefreshListView pullToRefreshListView;
	RelativeLayout layout_empty;
	ListView listMain;
	SurveyInfoAdapter adapter;
	TextView tv_type, layout_tv_title, layout_tv_notdata;
	RelativeLayout layout_type, layout_top;
	String typeid;
	ImageButton layout_btn_back;
	MyProgressDialog dialog;
	int page = 1; // 页数
	int preLoadSize = 0, nowLoadSize = 0;// 加载数据量
	boolean firstAsynFlag = true;
	String isMore;

	/**
	 * Called before every page-1 load. Clearing the adapter and setting firstAsynFlag makes the
	 * next result bind the list again.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hot_layout_main, container, false);

		InitControlsAndBind(view);
		return view;
	}

	private void InitControlsAndBind(View view) {
		dialog = new MyProgressDialog(getActivity(), "请稍后");
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_listview);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (AppUtil.CheckNetworkState(getActivity())) {
							// 关闭上拉
							pullToRefreshListView.isShowFooterView(false);
							InitVariable();
							new PageTask(true).execute();
						} else {
							pullToRefreshListView.onPullDownRefreshComplete();
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (AppUtil.CheckNetworkState(getActivity())) {
							// Only a full page of 10 leads to the next request. For example, a
							// last page of 4 leaves preLoadSize at 4, so the pull-up just marks
							// that there is no more data.
							if (preLoadSize >= 10) {
								page++;
								new PageTask(false).execute();
							} else {
								pullToRefreshListView.setHasMoreData(false);
							}
						} else {
							pullToRefreshListView.onPullUpRefreshComplete();
						}
					}
				});
		listMain = pullToRefreshListView.getRefreshableView();
		listMain.setVerticalScrollBarEnabled(false);
		listMain.setDivider(getResources().getDrawable(
				R.color.rule_gray_e7e7e7));
		listMain.setDividerHeight(1);
		// The list height is fixed: the second value of getScreenRect minus 101 dp, converted to
		// pixels.
		pullToRefreshListView.getLayoutParams().height = (ScreenUtils
				.getScreenRect(getActivity())[1] - ScreenUtils.dip2px(
				getActivity(), 101));
		// 去掉已有数据时,pulltorefreshlistview上拉(即滑到底部就会继续请求数据)
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);

		layout_type = (RelativeLayout) view.findViewById(R.id.layout_type);
		layout_top = (RelativeLayout) view.findViewById(R.id.layout_top);
		layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
		layout_btn_back = (ImageButton) view.findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView) view.findViewById(R.id.layout_tv_title);
		tv_type = (TextView) view.findViewById(R.id.tv_type);
		layout_tv_notdata = (TextView) view
				.findViewById(R.id.layout_tv_notdata);
		adapter = new SurveyInfoAdapter(getActivity(), clickListener);
		layout_btn_back.setOnClickListener(clickListener);
		layout_type.setOnClickListener(clickListener);

		MainActivity.setHidentTopAndBottom();
		layout_top.setVisibility(View.VISIBLE);
		layout_tv_title.setText("概况");
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");
		// Default type id, later replaced by the id from TypeActivity; it must parse as an int in
		// PageTask.
		typeid = "4";

		InitVariable();
		new PageTask(true).execute();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.layout_btn_back) {
				getActivity().onBackPressed();
			} else if (id == R.id.relation_layout) {
				Intent intent = new Intent(getActivity(),
						STDedailtActivity.class);
				intent.putExtra("id", v.getTag(R.id.ST_HOT_ID).toString());
				intent.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
				startActivity(intent);
			} else if (id == R.id.layout_type) {
				Intent intent = new Intent(getActivity(), TypeActivity.class);
				intent.putExtra("parentid", "4");
				// Started through the fragment so that the result reaches this fragment's
				// onActivityResult, where result code 99 with data carries typeid and typename.
				SurveyListFragment.this.startActivityForResult(intent, 0);
			}

		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any other result code leaves the current list and paging untouched.
		if (resultCode == 99 && data != null) {
			typeid = data.getStringExtra("typeid");
			tv_type.setText(data.getStringExtra("typename"));
			InitVariable();
			new PageTask(true).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 异步分页调用
	 * 
	 */
	class PageTask extends AsyncTask<Void, Integer, STNewsInfo> {

		/**
		 * True only for page-1 loads; later pages load without the progress dialog.
		 */
		boolean isShowDialog;

		public PageTask(boolean isShowDialog) {
			this.isShowDialog = isShowDialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (isShowDialog) {
				dialog.setBackClick(dialog, this, true);
				dialog.show();
			}
		}

		@Override
		protected STNewsInfo doInBackground(Void... params) {
			// Integer.parseInt needs typeid to be a decimal integer string; a null or non-numeric
			// id throws NumberFormatException on the background thread.
			return ZQFactory.Instance().CreateFragmentDao()
					.GetNewsSearch("", Integer.parseInt(typeid), page, 10);
		}

		@Override
		protected void onPostExecute(STNewsInfo result) {
			super.onPostExecute(result);
			if (isShowDialog) {
				dialog.cancel();
			}
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			// More data is assumed after every load; the empty branch below or the next short page
			// turns this off.
			pullToRefreshListView.setHasMoreData(true);
			if (result == null) {
				// A failed next page is asked for again on the next scroll; no toast once the
				// screen is left.
				if (page > 1)
					page--;
				if (isAdded())
					Toast.ToastMessage(getActivity(), getString(R.string.str_error));
			} else {
				// A ret of "-1" counts as empty only while the adapter holds nothing, as after a
				// reset. Then the footer is hidden and the empty view is shown.
				if (result.getRet().equals("-1") && adapter.getCount() == 0) {
					pullToRefreshListView.setHasMoreData(false);
					pullToRefreshListView.isShowFooterView(false);
					Log.i(HotFragment.class.getSimpleName(), "数据为空");
					layout_empty.setVisibility(View.VISIBLE);
				} else {
					// 如果数据达到10条，则显示加载更多布局
					if (result.getList().size() < 10) {
						pullToRefreshListView.isShowFooterView(false);
					} else {
						pullToRefreshListView.isShowFooterView(true);
					}
					layout_empty.setVisibility(View.GONE);
					adapter.InsertData(result.getList());
					// After a reset the adapter is set again, which starts the list from the top;
					// later pages only notify it.
					if (firstAsynFlag) {
						listMain.setAdapter(adapter);
						firstAsynFlag = false;
					} else {
						adapter.notifyDataSetChanged();
					}
					System.out.println("数据加载完成!");
					// The pull-up handler compares this page's size against 10.
					preLoadSize = result.getList().size();
					nowLoadSize += preLoadSize;
				}
			}
		};
	}
}
