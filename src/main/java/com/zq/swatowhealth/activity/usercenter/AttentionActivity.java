/*
 * Lists the user's followed items in a pull-to-refresh grid in pages of 10 and lets the user
 * cancel a follow after a confirm dialog. DoFirstLoad resets the paging state and loads page 1; it
 * runs on start, on pull down and after a successful cancel. Pull up loads the next page only when
 * the last page was full. The paging fields are shared between the refresh listener and LoadTask,
 * which appends each page to the adapter.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.AttentionAdapter;
import com.zq.swatowhealth.asynctask.DelAttentionTask;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IRequestResult;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.FavoriteInfo;
import com.zq.swatowhealth.model.index.FavoriteResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;

/**
 * 	功能说明： 我的关注  功能分析： 1、查询我的关注信息 2、取消关注
 */
public class AttentionActivity extends BaseActivity {

	AttentionAdapter adapter;
	MyProgressDialog dialog;
	public GridView   gridView;
	private PullToRefreshGridView pullToRefreshListView;
	private User user;
	// 默认页数,预加载数量，当前加载数量
	int page = 1, preLoadSize = 0, nowLoadSize = 0;
	/**
	 * Stays true until the first non-empty page attaches the adapter to the grid.
	 */
	boolean firstAsynFlag = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_listview_margin);
		initBackView();
		pullToRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_listview);
		//添加滑动到底部事件
		pullToRefreshListView.setScrollLoadEnabled(true);
		//设置高度
		pullToRefreshListView.getLayoutParams().height = ScreenUtils.getScreenRect(this)[1] - ScreenUtils.dip2px(this, 49);
		//添加刷新事件
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						DoFirstLoad(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (AppUtil.CheckNetworkState(AttentionActivity.this)) {
							// A full page of 10 means more may exist. A shorter page, for example
							// 7 items, marks the end, and no further request is made.
							if(preLoadSize >= 10){
								page++;
								new LoadTask(false).execute();
							}else{
								pullToRefreshListView.setHasMoreData(false);
							}
						}
					}

				});

		/*
		 * 初始化gridView
		 */
		gridView = pullToRefreshListView.getRefreshableView();
		// A column width of 1 with stretch mode lets the columns widen to fill the grid.
		gridView.setColumnWidth(1);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); 
		gridView.setSelector(R.color.transparent);
		gridView.setVerticalScrollBarEnabled(false);	//右边滚动条
		gridView.setFastScrollEnabled(false);	        //不启用fast scroller

		gridView.setSmoothScrollbarEnabled(true);

		// 加载进度条
		dialog = new MyProgressDialog(this, "");
		// 初始化适配器
		adapter = new AttentionAdapter(this, clickListener);

		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources().getString(R.string.str_attention));
		user = ConfigHelper.GetUserInfo(this);
		
		DoFirstLoad(true);
	}

	 //初始化参数
	private void InitParams() {
		page = 1;
		preLoadSize = 0; 
		nowLoadSize = 0;
		firstAsynFlag = true;
		// Clears the loaded items so a reload replaces the list instead of adding to it.
		if (adapter != null && adapter.getCount() > 0) 
		    adapter.ClearData();
	}

	// 首次加载数据
	private void DoFirstLoad(boolean isShow) {
		// 检测网络是否可用
		if (!AppUtil.CheckNetworkState(AttentionActivity.this)){
		    // Without a network nothing is reset and no request is made.
		    return;
		}
		//初始化参数
		InitParams();
		new LoadTask(isShow).execute();
	}

	/**
	 * 	子线程获取数据
	 */
	class LoadTask extends AsyncTask<Void, Integer, FavoriteResult> {
		boolean isShow = true;
		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}
		@Override
		protected FavoriteResult doInBackground(Void... params) {
			// The user id is parsed to 0 if it is not numeric; the page size of 10 matches the
			// full-page check on pull up.
			return ZQFactory.Instance().CreateHealthIndex().GetAttentionList(
					StringUtils.SafeInt(user.getUserID(),0),null, page, 10);
		}

		@Override
		protected void onPostExecute(FavoriteResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
			// Both refresh indicators are stopped, and "more data" is turned on again, then off
			// below if the page came back empty.
			pullToRefreshListView.setHasMoreData(true);
			if (result == null || result.getFavoritelist() == null
					|| result.getFavoritelist().size() == 0) {
				pullToRefreshListView.setHasMoreData(false);
				// The empty notice appears only when nothing is loaded at all; an empty later page
				// only stops further loading.
				if (adapter.getCount() == 0) {
					findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
					((TextView)findViewById(R.id.layout_tv_notdata)).setText(getResources().getString(R.string.str_no_attention));
				}
			} else {
				findViewById(R.id.layout_empty).setVisibility(View.GONE);
				adapter.AddMoreData(result.getFavoritelist());
				// The first non-empty page attaches the adapter; later pages only notify it of the
				// added items.
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getFavoritelist().size();
				nowLoadSize += preLoadSize;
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
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_btn_attention://取消关注
				// The item to cancel is read from the clicked view's tag under R.id.OBJ.
				final FavoriteInfo info = (FavoriteInfo)v.getTag(R.id.OBJ);
				final MyAlertDialog dialog = new MyAlertDialog(AttentionActivity.this);
				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setMessage(String.format("您确定要取消这个关注？", " "));
				// The positive button, labelled "取消", only closes the dialog; the negative one,
				// "确定", runs the cancel request.
				dialog.setPositiveButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						new DelAttentionTask(AttentionActivity.this,
								info.getId(), new IRequestResult() {

									@Override
									public void onRequestSuccess(boolean isSuccess) {
										if (isSuccess) {
											// After a successful cancel the list reloads from page
											// 1 with the progress dialog shown.
											DoFirstLoad(true);
										}
									}
								}).execute();
						dialog.dismiss();
					}
				});
				break;

			default:
				break;
			}
		}
	};
}
