/*
 * Shows a paged, single-column list of answers for the category id passed in the intent, asking
 * for 10 items per request through LoadTask. InitParams resets the paging state before every fresh
 * load, whether from onCreate, a pull-down, or a return from the question screen. A pull-up asks
 * for the next page only when the previous page came back full. With flag "1", the adapter is
 * built with this activity as its click listener, so onClick can open the question screen in
 * answer mode.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * @Description:专家问答页面
 */
public class AnswerListActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	AnswerAdapter adapter;
	MyProgressDialog dialog;
	int page = 1;// 起始页
	/**
	 * preLoadSize holds the size of the last non-empty page, and a value of 10 means that page was
	 * full. nowLoadSize adds up every item loaded since the last reset.
	 */
	int preLoadSize = 0;// 预加载的数量
	int nowLoadSize = 0;// 当前加载的数量
	boolean firstAsynFlag = true;// 区别页面初次加载和下拉刷新分页
	int ID;//类型ID
	String title;//标题
	String flag;//区别标记[0：健康干货 1：今日诊断;默认为0]
	String proficeientID;//提问（使用）
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_health_item_layout);
		initBackView();
		flag = getIntent().getStringExtra("flag");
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
						// 加载更多
						if(AppUtil.CheckNetworkState(AnswerListActivity.this)){
							// For example, a page of 10 items sets preLoadSize to 10, so the next
							// pull-up asks for page 2. A page of 7 instead marks the list as
							// having no more data.
							if (preLoadSize >= 10) {
								page++;
								new LoadTask(false).execute();
							} else {
								pullToRefreshGridView.setHasMoreData(false);
							}
						} else {
							pullToRefreshGridView.onPullUpRefreshComplete();
						}
					}

				});
		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);// 设置为1列
		gridView.setVerticalSpacing(DisplayUtil.dip2px(this, 1));// 设置垂直间距
		// 取消垂直滚动条
		gridView.setVerticalScrollBarEnabled(false);
		// 自动填充
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent);
		// The pull-up gesture is turned off and loading on scroll is turned on, so reaching the
		// end of the list triggers onPullUpToRefresh.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog = new MyProgressDialog(AnswerListActivity.this, "");
		// The three-argument adapter receives this activity, whose onClick handles btn_answer. The
		// plain adapter gets no listener from here.
		if ("1".equals(flag)) {
			adapter = new AnswerAdapter(this,this, true);
		} else {
			adapter = new AnswerAdapter(this);
		}
		adapter.setPaddingLeftRight(DisplayUtil.dip2px(this, 18));
			// ID must be read before DoFirstLoad, because doInBackground reads it when it builds
			// the request.
			ID = getIntent().getIntExtra("id", 0);
			title = getIntent().getStringExtra("title");
			proficeientID = getIntent().getStringExtra("proficeientID");
			((TextView)findViewById(R.id.layout_tv_title)).setText(title);
		DoFirstLoad(true);
	}
	private void InitParams() {
		this.page = 1;
		this.preLoadSize = 0;
		this.nowLoadSize = 0;
		this.firstAsynFlag = true;
		// The adapter is cleared only when it holds items, so a reload starts from page 1 with an
		// empty list.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.ClearData();
		}
	}
	/**
	 * isShow decides whether the progress dialog appears; a pull-down passes false, so only the
	 * pull indicator shows. Without a network connection, only the pull-down state is ended and
	 * nothing is loaded.
	 */
	private void DoFirstLoad(boolean isShow) {
		if (AppUtil.CheckNetworkState(AnswerListActivity.this)) {
			InitParams();
			new LoadTask(isShow).execute();
		} else {
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}
	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {
		boolean isShow = true;

		public LoadTask(boolean isShow) {
			super();
			this.isShow = isShow;
		}

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			// page is read when the task runs, so a pull-up's page++ is already applied and the
			// request asks for the new page.
			return ZQFactory.Instance().CreateHealthIndex()
					.GetAnswerList(ID, page, 10);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// More data is enabled first and switched off again below only when the page is empty.
			// Any non-empty page therefore keeps scroll loading active.
			pullToRefreshGridView.setHasMoreData(true);

			if (result != null 
					&& result.getApparticle()!=null
					&& result.getApparticle().size() != 0 ) {
				adapter.AddMoreData(result.getApparticle());
				// The first non-empty page attaches the adapter; later pages only notify it of the
				// added rows.
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getApparticle().size();
				nowLoadSize = nowLoadSize + preLoadSize;
				} else {
				pullToRefreshGridView.setHasMoreData(false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShow){
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_answer:// 回答问题
			Intent intent = new Intent(this,QuestionsActivity.class);
			intent.putExtra("type", "a");
			intent.putExtra("proficeientID", proficeientID);
			intent.putExtra("obj", (ApparticleInfo)v.getTag(R.id.OBJ));
			startActivityForResult(intent, 100);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from page 1, with the dialog shown, when the question screen returns result code
		// 100, the same number used as the request code above.
		if(resultCode == 100){
			DoFirstLoad(true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
