/*
 * Lists the current user's push log from the local PushSqlite database, ten rows per page, in a
 * pull-to-refresh list. Each onResume and each pull-down resets paging and reloads page 1 behind a
 * progress dialog. A pull-up loads the next page only if the last non-empty result had at least
 * ten rows. PageTask queries off the UI thread and appends the rows in onPostExecute. Tapping a
 * row opens PushLogForTypeActivity for that row's group.
 */
package com.zq.swatowhealth.push;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.chat.sqlite.MsgUtil;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.List;

public class PushLogActivity extends BaseActivity {
	int page=1;//当前的页码
	/**
	 * This is the size of the most recent non-empty result, and it decides whether a pull-up
	 * fetches another page.
	 */
	int preLoadSize=0;//之前加载的数目
	/**
	 * This is the running total of rows loaded since the last reset.
	 */
	int nowLoadSize=0;//现在加载的数目
	/**
	 * It stays true until the first non-empty result attaches the adapter; later results only
	 * notify the adapter. InitVariable resets it.
	 */
	boolean firstAsynFlag = true;//是否是首加载
	
	PushLogAdapter adapter;//适配器
	
	private User user;//用户信息
	
	private ListView listMain;//列表
	private PullToRefreshListView pullToRefreshListView;
	MyProgressDialog dialog;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_msglist_layout);
		InitControlsAndBind();
	}
	// 控件绑定
	private void InitControlsAndBind() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		pullToRefreshListView.getLayoutParams().height = ScreenUtils.getScreenRect(PushLogActivity.this)[1]
				- ScreenUtils.dip2px(PushLogActivity.this, 49);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						DoFirstLoad();
					}
					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {			
						// 上拉加载更多的方法(本地记录,不需网络)
						if (preLoadSize >= 10) {
							page++;
							new PageTask(false).execute();
						} else {
							pullToRefreshListView.setHasMoreData(false);
							pullToRefreshListView.onPullDownRefreshComplete();
							pullToRefreshListView.onPullUpRefreshComplete();
						}
					}
				});

		listMain =  pullToRefreshListView.getRefreshableView();
		listMain.setDividerHeight(0);// 不设置分割线
		listMain.setSelector(R.color.transparent);// 不设置按中效果
		listMain.setVerticalScrollBarEnabled(false);// 不显示滚条
		dialog = new MyProgressDialog(this, "");

		findViewById(R.id.layout_btn_back).setOnClickListener(clickListener);
		findViewById(R.id.layout_btn_search).setOnClickListener(clickListener);
		user = ConfigHelper.GetUserInfo(this);
		adapter = new PushLogAdapter(this);
		
		// The database is opened here, before the first PageTask, which onResume starts after
		// onCreate.
		PushSqlite.openDatabase(this);
		//取消所有通知
		Notifier.canle();
		ZQConfig.NOTIFIER_NUMBER=1;
	}
	//变量初始化
	private void InitVariable(){
		page = 1;
		preLoadSize=0;
		nowLoadSize=0;
		firstAsynFlag=true;
		if(adapter!=null)
			adapter.ClearData();//清空适配器数据
	}
	//第一次加载
	public void DoFirstLoad()
	{
		// The rows come from the local database, so the reload runs with or without a network.
		InitVariable();//变量初始化
		new PageTask(true).execute();
	}
	public void MsgUpdateToolip(){
		Toast.ToastMessage(getApplicationContext(), "有新消息，您可刷新查看！");
	}
	/**
	 * The list reloads from page 1 every time the screen comes to the foreground, including right
	 * after onCreate.
	 */
	@Override
	public void onResume() {
		//当重新获取焦点时就会调用该方法
		DoFirstLoad();
		super.onResume();
	}
	
	class PageTask extends AsyncTask<Void, Integer, List<PushLogInfo>> {
		private boolean isShow=false;
		public PageTask(boolean isShow)
		{
			this.isShow=isShow;
		}
		/**
		 * onPreExecute方法用于在执行后台任务前做一些UI操作
		 */
		@Override
		protected void onPreExecute() {			
			super.onPreExecute();
			if(isShow){
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}

		/**
		 * doInBackground方法内部执行后台任务,不可在此方法内修改UI
		 */
		@Override
		protected List<PushLogInfo> doInBackground(Void... params) {
			// With no logged-in user the task returns null, which onPostExecute treats like an
			// empty result.
			if(user == null)
				return null;
			// Page p asks for the range (p-1)*10 to p*10, so page 3 passes 20 and 30.
			List<PushLogInfo> infos=PushSqlite.queryPushLogByGroup(user.getUserID(),(page-1)*10,page*10);
			return infos;
		}


		@Override
		protected void onPostExecute(List<PushLogInfo> result) {
			super.onPostExecute(result);
			// The dialog is cancelled after every task, including pull-up tasks that never showed
			// it, which is why isShowing is checked first.
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();
			// This resets a "no more data" state set by an earlier short pull-up.
			pullToRefreshListView.setHasMoreData(true);//设置底部显示
			MsgUtil.cancelNotify(2, PushLogActivity.this);
			if (result != null&&result.size()>0) {
				Log.i("PushLog", "count="+result.size());
				findViewById(R.id.layout_empty).setVisibility(View.GONE);
				adapter.AddMoreData(result);
				if (firstAsynFlag) {
					listMain.setAdapter(adapter);
					listMain.setOnItemClickListener(itemClickListener);
					firstAsynFlag = false;
				} else
					adapter.notifyDataSetChanged();
				preLoadSize=result.size();
				nowLoadSize+=preLoadSize;
			} else {
				// An empty result shows the empty view only when no rows are loaded at all, so
				// rows from earlier pages stay visible.
				if(adapter!=null&&adapter.getCount()==0)
					findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
			}
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener =new AdapterView.OnItemClickListener() {  
        @Override  
        public void onItemClick(AdapterView<?> arg0, View view, int arg2,long arg3) {  
        	// Any open PushLogForTypeActivity is asked to finish before a fresh one is started for
        	// the tapped group.
        	PushLogActivity.application.finishActivity(PushLogForTypeActivity.class);
        	// The adapter's row view must carry its PushLogInfo under the R.id.OBJ tag.
        	PushLogInfo info = (PushLogInfo) view.getTag(R.id.OBJ);
        	Intent intent = new Intent(PushLogActivity.this, PushLogForTypeActivity.class);
        	intent.putExtra("cid", String.valueOf(info.getCompanyid()));
        	intent.putExtra("title", info.getTitle());
        	intent.putExtra("pushtype", String.valueOf( info.getPushtype()));       	
        	startActivity(intent);
        } 
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();

			if (id == R.id.layout_btn_back) {
				finishActivity();
			} else if (id == R.id.layout_btn_search) {
				IntentUtil.ShowActivity(PushLogActivity.this,PushLogSearchActivity.class);
			}
		}
	};
}
