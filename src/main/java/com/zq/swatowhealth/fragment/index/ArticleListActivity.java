/*
 * Shows a paged, single-column list of articles for the id passed in the intent, fetching ten at a
 * time on a background task. onCreate sets up the pull-to-refresh grid, reads the intent extras
 * and calls DoFirstLoad, which resets the paging state and starts a LoadTask. A pull-up raises
 * page and starts another LoadTask, but only while the last page was full. LoadTask's
 * onPostExecute appends each non-empty page to the shared adapter and attaches the adapter to the
 * grid only once per reset. It also records the page size that decides whether more pages are
 * fetched.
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

public class ArticleListActivity extends BaseActivity {

	ApparticleAdapter adapter;
	MyProgressDialog dialog;
	
	int ID;
	/**
	 * The page number is 1-based and goes straight into GetArticleList; InitParams puts it back to
	 * 1.
	 */
	int page = 1;
	/**
	 * Holds the size of the last non-empty page and decides in onPullUpToRefresh whether another
	 * page is requested.
	 */
	int preLoadSize = 0;
	int nowLoadSize = 0;
	/**
	 * Stays true until a non-empty result attaches the adapter to the grid; InitParams sets it
	 * back to true.
	 */
	boolean firstAsynFlag = true;
	
	private PullToRefreshGridView pullToRefreshGridView;
    public GridView gridView;		
	
    String title;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_health_item_layout);
		initBackView();
		
		findViewById(R.id.layout_follow).setVisibility(View.GONE);
		pullToRefreshGridView = (PullToRefreshGridView)findViewById(R.id.pull_listview);			
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				DoFirstLoad(false);
			}
	
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if(AppUtil.CheckNetworkState(ArticleListActivity.this))
				{					
					// Only a full page of 10 counts as a sign that more may exist; for example, a
					// last page of 7 rows stops further loading.
					if(preLoadSize >= 10) {
						page++;
						new LoadTask(false).execute();
	        		}
					else {
						pullToRefreshGridView.setHasMoreData(false);
					}
				}
				else {
					pullToRefreshGridView.onPullUpRefreshComplete();
				}
			}
		});
		gridView = pullToRefreshGridView.getRefreshableView();
    	gridView.setNumColumns(1);
    	gridView.setVerticalSpacing(DisplayUtil.dip2px(this, 1));
		gridView.setVerticalScrollBarEnabled(false);
	    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	    gridView.setSelector(R.color.transparent);
	    pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);    	
		dialog = new MyProgressDialog(this,"");
		adapter = new ApparticleAdapter(this);
		adapter.setPadding(DisplayUtil.dip2px(this, 18));
		
		// The id defaults to 0 when the extra is missing.
		this.ID = this.getIntent().getIntExtra("id", 0);
		this.title = this.getIntent().getStringExtra("title");

		((TextView) findViewById(R.id.layout_tv_title)).setText(title);
		// true shows the progress dialog; a pull-down passes false, so only the refresh header is
		// shown.
		DoFirstLoad(true);
	}
	
	/***
	 * 初始化
	 */
	private void InitParams() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		// The adapter is emptied so that the reload does not append to the old rows.
		if(adapter != null && adapter.getCount() > 0) {
			adapter.ClearData();	
		}
	}
	
	/**
	 * 加载数据
	 */
	private void DoFirstLoad(boolean isFirst) {
		if(AppUtil.CheckNetworkState(this))
		{
			// Without a network nothing is reset, so the current list and page stay as they are
			// and a pull-down ends at once.
			InitParams();	
			new LoadTask(isFirst).execute();			
		}
		else {
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}

	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {
		boolean isShow = true;

		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			// The page size of 10 must match the threshold checked in onPullUpToRefresh.
			return ZQFactory.Instance().CreateHealthIndex().GetArticleList(ArticleListActivity.this.ID, page, 10);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			// Both indicators are ended whichever gesture started the task; the has-more flag is
			// set back to true and is turned off again below when the result is empty.
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.setHasMoreData(true);
			if (result != null && result.getApparticle() != null && result.getApparticle().size() != 0) {
				adapter.AddMoreData(result.getApparticle());
				// After a reset, the adapter is set on the grid again instead of only being
				// notified.
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getApparticle().size();
				// nowLoadSize keeps a running total of the rows loaded since the last reset.
				nowLoadSize += preLoadSize;
			} else {
				pullToRefreshGridView.setHasMoreData(false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (this.isShow) {
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
            // The row view carries its ApparticleInfo under the R.id.OBJ tag; the list's own
            // title, not the article's, is passed on.
            ApparticleInfo data = (ApparticleInfo) arg1.getTag(R.id.OBJ);
            IntentUtil.ShowArticleDetailFragment(ArticleListActivity.this, data.getId(), title);
		}
	};
}
