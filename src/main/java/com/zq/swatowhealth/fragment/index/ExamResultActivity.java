package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.MyListView;
import com.zq.controls.PullToRefreshView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.TestResultAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.TestResults;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * 测试问卷
 */
public class ExamResultActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	ImageButton layout_btn_back;
	TextView layout_tv_title, layout_tv_notdata;
	PullToRefreshView layout_pull_refresh_view;
	MyListView list;
	RelativeLayout layout_empty;

	TestResultAdapter adapter;
	/**
	 * The last LoadTask started; each load creates a new instance because an AsyncTask can be
	 * executed only once.
	 */
	LoadTask lt;

	private int page = 1;// 当前页标
	private int preLoadSize = 0;// 前一次加载的数据大小

	/**
	 * 刷新页面初始化
	 */
	private void InitVariable() {
		page = 1;
		preLoadSize = 0;
		// The adapter is cleared only when it already holds rows.
		if (adapter != null && adapter.getCount() > 0)
			adapter.ClearData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_result_layout);
		InitControlsAndBind();
	}

	private void InitControlsAndBind() {
		layout_btn_back = (ImageButton) findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		layout_tv_notdata = (TextView) findViewById(R.id.layout_tv_notdata);
		layout_pull_refresh_view = (PullToRefreshView) findViewById(R.id.layout_pull_refresh_view);
		list = (MyListView) findViewById(R.id.list);
		layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);

		layout_pull_refresh_view.setOnHeaderRefreshListener(this);
		layout_pull_refresh_view.setOnFooterRefreshListener(this);

		layout_btn_back.setOnClickListener(listener);

		layout_tv_title.setText("测试问卷");
		layout_tv_notdata.setText("暂无测试问卷");

		adapter = new TestResultAdapter(this, listener);

		lt = new LoadTask();
		lt.execute();
	}

	/**
	 * 上拉加载更多回调方法 加载更多数据
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After a 500 ms delay the footer indicator is closed first and then the next page is
		// requested, so the indicator does not wait for the network.
		layout_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout_pull_refresh_view.onFooterRefreshComplete();
				DoLoad();
			}
		}, 500);
	}

	/**
	 * 下拉刷新回调方法 加载最新数据
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		layout_pull_refresh_view.postDelayed(new Runnable() {
			@Override
			public void run() {
				layout_pull_refresh_view.onHeaderRefreshComplete();
				// DoFirstLoad starts a request only while the adapter reports no rows, so it
				// relies on the clearing InitVariable does first.
				InitVariable();
				DoFirstLoad();
			}
		}, 500);
	}

	/**
	 * 数据加载
	 */
	private void DoLoad() {
		if (AppUtil.CheckNetworkState(this)) {
			// A page shorter than 10 is taken as the last one; for example, 10 results on page 1
			// lead to a request for page 2, while 6 results only show the "all loaded" toast.
			// Offline, nothing happens.
			if (preLoadSize >= 10) {
				page++;
				lt = new LoadTask();
				lt.execute();
			} else {
				Toast.makeText(this, "内容已全部加载完成", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 数据初始加载
	 */
	private void DoFirstLoad() {
		if (adapter == null || adapter.getCount() <= 0) {
			lt = new LoadTask();
			lt.execute();
		}
	}

	/**
	 * 数据加载线程
	 */
	class LoadTask extends AsyncTask<Void, Integer, TestResults> {
		@Override
		protected TestResults doInBackground(Void... params) {
			// Page number and page size go to the service as strings; user is not declared in this
			// class and comes from BaseActivity.
			return ZQFactory.Instance().CreateHealthIndex().GetUserTestResults(user.getUserID(), page + "", "10");
		}

		@Override
		protected void onPostExecute(TestResults result) {
			super.onPostExecute(result);
			// A null or empty first page hides the list and shows the empty-state layout. A later
			// page that brings nothing keeps what is shown, and the next pull-up asks for it again.
			if (result == null || result.getResults() == null || result.getResults().size() <= 0) {
				if (page > 1) {
					page--;
					return;
				}
				layout_empty.setVisibility(View.VISIBLE);
				list.setVisibility(View.GONE);
				return;
			}
			preLoadSize = result.getResults().size();
			// The adapter is cleared before the page is added, so the list shows the page just
			// loaded, and the adapter is set on the list again after every successful load.
			adapter.ClearData();
			adapter.AddMoreData(result.getResults());
			list.setAdapter(adapter);
			layout_empty.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_btn_back:
				finishActivity();
				break;
			case R.id.btn_test:
				Intent i = new Intent(ExamResultActivity.this, ExaminationActivity.class);
				// The questionnaire URL travels as a tag on the clicked view under R.id.URL;
				// SafeString turns it into the "url" extra that ExaminationActivity reads.
				i.putExtra("url", StringUtils.SafeString(v.getTag(R.id.URL)));
				startActivity(i);
				break;
			}
		}
	};

}
