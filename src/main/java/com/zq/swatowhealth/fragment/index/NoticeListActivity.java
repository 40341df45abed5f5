/*
 * Shows a paged, one-column list of notices with pull-down refresh and load-more on scroll.
 * DoFirstLoad resets the paging state and clears the adapter before starting LoadTask for page 1.
 * Pulling up asks for the next page only when the last page came back full, with 10 rows. Each
 * LoadTask calls GetArticleList with "6", 0, the current page and a page size of 10, then appends
 * the rows to the shared adapter. Tapping a row hands that row's id to
 * IntentUtil.ShowNoticeDetailActivity.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.ApparticleAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

public class NoticeListActivity extends BaseActivity {

	ApparticleAdapter adapter;
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	MyProgressDialog dialog;
	int page = 1;
	/**
	 * preLoadSize is the row count of the latest non-empty page and decides whether another page
	 * is requested, while nowLoadSize is the running total. firstAsynFlag stays true until the
	 * adapter has been attached to the grid.
	 */
	int preLoadSize = 0, nowLoadSize = 0;
	boolean firstAsynFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_health_item_layout);
		initBackView();
		findViewById(R.id.layout_follow).setVisibility(View.GONE);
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
						if (AppUtil.CheckNetworkState(NoticeListActivity.this)) {
							// A full page means more may follow: after a first page of 10 rows,
							// page becomes 2. If the last page held 4 rows, the list is marked as
							// having no more data instead. With no network nothing happens.
							if (preLoadSize >= 10) {
								page++;
								new LoadTask(false).execute();
							} else {
								pullToRefreshGridView.setHasMoreData(false);
							}
						}
					}
				});
		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(DisplayUtil.dip2px(this, 18));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent);

		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog = new MyProgressDialog(this, "");
		adapter = new ApparticleAdapter(this);
		adapter.setPadding(DisplayUtil.dip2px(this, 18));
		((TextView) findViewById(R.id.layout_tv_title)).setText("公告");
		// The first load shows the progress dialog. Pull-down reloads pass false, so only the pull
		// header shows progress.
		DoFirstLoad(true);
	}

	/**
	 * Sets paging back to page 1 and empties the adapter, so a reload replaces the list instead of
	 * appending to it.
	 */
	private void InitParams() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;

		if (adapter != null) {
			if (adapter.getCount() > 0) {
				adapter.ClearData();
			}
		}
	}

	private void DoFirstLoad(boolean isShow) {
		if (AppUtil.CheckNetworkState(NoticeListActivity.this)) {
			InitParams();
			new LoadTask(isShow).execute();
		}
	}

	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {

		boolean isShow = true;

		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			return ZQFactory
					.Instance()
					.CreateHealthIndex()
					.GetArticleList("6", 0, page, 10);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			// Both refresh indicators are completed whatever the result. hasMoreData is set to
			// true, then switched back off when the page is null or empty, which stops further
			// load-more.
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.setHasMoreData(true);
			if (result != null && result.getApparticle() != null
					&& result.getApparticle().size() != 0) {
				adapter.AddMoreData(result.getApparticle());
				// The adapter is attached only on the first page that has rows. Later pages just
				// notify it, because AddMoreData has already appended their rows.
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getApparticle().size();
				nowLoadSize += preLoadSize;
			} else {
				pullToRefreshGridView.setHasMoreData(false);
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		};
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Expects each row view to carry its ApparticleInfo as the tag under R.id.OBJ.
			ApparticleInfo data = (ApparticleInfo) view.getTag(R.id.OBJ);
			IntentUtil.ShowNoticeDetailActivity(NoticeListActivity.this,
					data.getId());
		}
	};
}
