/*
 * Shows a three-column, paged grid of ProficeientInfo entries for the id passed in the intent,
 * nine per page. DoFirstLoad and pull-down reset paging and load page 1; pull-up fetches the next
 * page only when the previous one was full, and LoadTask appends each non-empty page to the
 * adapter. Tapping a cell opens its detail, while the btn_mavin button inside a cell opens
 * QuestionsActivity for a logged-in user or asks the user to log in.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.DisplayUtil;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.MavinGuideAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

public class MavinActivity extends BaseActivity {
	MavinGuideAdapter adapter;
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	MyProgressDialog dialog;
	/**
	 * Paging state shared by the pull handlers and LoadTask, all reset by InitParams. page is the
	 * last page requested, preLoadSize is the size of the last non-empty page, nowLoadSize is the
	 * running total, and firstAsynFlag marks that the adapter is not yet attached.
	 */
	int page = 1;
	int preLoadSize = 0;
	int nowLoadSize = 0;
	boolean firstAsynFlag = true;
	/**
	 * Taken from the intent extra "id" (default 0) and passed as the first argument of every page
	 * request.
	 */
	private int ID;

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Each cell's view carries its ProficeientInfo under the R.id.OBJ tag, and its id
			// picks the detail to open.
			ProficeientInfo obj = (ProficeientInfo) arg1.getTag(R.id.OBJ);
			IntentUtil.ShowMavinDetailFragment(MavinActivity.this, obj.getId());
		}
	};

	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves every cell; the clicked button's own OBJ tag tells which entry
			// to send.
			if (v.getId() == R.id.btn_mavin) {
				// A user with a non-empty user id counts as logged in.
				if (user != null && StringUtils.isNotEmpty(user.getUserID())) {
					Intent intent = new Intent(MavinActivity.this,
							QuestionsActivity.class);
					intent.putExtra("type", "q");
					intent.putExtra("obj",
							(ProficeientInfo) v.getTag(R.id.OBJ));
					startActivity(intent);
				} else {
					AppUtil.ConfirmLogin(MavinActivity.this);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_gridview_margin);
		initBackView();
		findViewById(R.id.layout_view).setBackgroundColor(
				getResources().getColor(R.color.white));
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_listview);
		pullToRefreshGridView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						DoFirstLoad(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (AppUtil.CheckNetworkState(MavinActivity.this)) {
							// a full page last time means there may be more
							if (preLoadSize >= 9) {
								page++;
								new LoadTask(false).execute();
							} else {
								// The last page had fewer than nine items (for example 4), so the
								// list is treated as ended.
								pullToRefreshGridView.setHasMoreData(false);
							}
						} else {
							pullToRefreshGridView.onPullUpRefreshComplete();
						}
					}
				});

		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(3);
		gridView.setVerticalSpacing(DisplayUtil.dip2px(this, 30));
		gridView.setHorizontalSpacing(DisplayUtil.dip2px(this, 24));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent);
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog = new MyProgressDialog(this, "");
		adapter = new MavinGuideAdapter(this, listener);
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources()
				.getString(R.string.app_mavin));
		// Read before DoFirstLoad, because LoadTask uses ID in the background.
		ID = getIntent().getIntExtra("id", 0);
		gridView.setOnItemClickListener(itemClickListener);
		DoFirstLoad(true);
	}

	/**
	 * Resetting firstAsynFlag makes the next non-empty page attach the adapter again instead of
	 * only notifying it.
	 */
	private void InitParams() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if (adapter != null && adapter.getCount() > 0) {
			adapter.ClearData();
		}
	}

	/**
	 * isShow is true only for the first load; pulls rely on the pull view's own indicator, which
	 * ends at once when offline.
	 */
	private void DoFirstLoad(boolean isShow) {
		if (AppUtil.CheckNetworkState(this)) {
			InitParams();
			new LoadTask(isShow).execute();
		} else {
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}

	/**
	 * isShow decides whether onPreExecute shows the progress dialog.
	 */
	class LoadTask extends AsyncTask<Void, Integer, ProficeientResult> {
		boolean isShow = true;

		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected ProficeientResult doInBackground(Void... params) {
			ProficeientResult result = ZQFactory
					.Instance()
					.CreateHealthIndex()
					.GetProficeientList(ID, page, 9);

			return result;
		}

		@Override
		protected void onPostExecute(ProficeientResult result) {
			super.onPostExecute(result);
			// Cancelled on every result, including when this task never showed the dialog.
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// More data is allowed again here; an empty page below ends the list.
			pullToRefreshGridView.setHasMoreData(true);
			if (result != null && result.getProficeientlist() != null
					&& result.getProficeientlist().size() != 0) {
				adapter.AddMoreData(result.getProficeientlist());
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				// preLoadSize decides the next pull-up. For example, page 2 with 9 items lets page
				// 3 be requested, while page 2 with 4 items does not.
				preLoadSize = result.getProficeientlist().size();
				nowLoadSize += preLoadSize;
			} else {
				// A failed next page is asked for again on the next pull-up; an empty one ends the
				// list.
				if (page > 1)
					page--;
				// For example, a null page 3 sets page back to 2 while hasMoreData stays true from
				// above; preLoadSize is still 9, so the next pull-up asks for page 3 again.
				if (result != null)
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
