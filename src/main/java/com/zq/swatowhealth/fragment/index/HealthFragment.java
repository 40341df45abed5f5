/*
 * Shows the health home screen as a one-column pull-to-refresh grid of up to six article sections,
 * each titled from string resources and marked if the signed-in user follows it. A load has two
 * steps: AttentionTask fetches the user's followed keys into attentionKeys, and when it completes
 * it starts LoadTask, which fetches the first five articles of each section and hands the
 * non-empty sections to HealthBagAdapter. Row buttons go through clickListener. One opens a
 * section's full list; the other records a follow, and its callback relabels the tapped button. A
 * user who is not signed in is offered the login screen instead.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.adapter.index.HealthBagAdapter;
import com.zq.swatowhealth.bis.AppLogRecordControl;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.FavoriteInfo;
import com.zq.swatowhealth.model.index.FavoriteResult;
import com.zq.swatowhealth.model.index.HealthBagInfo;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class HealthFragment extends Fragment {
	
	/**
	 * Static, so every instance shares it; index i-1 holds the title of section i, so the order in
	 * initData must match the section numbers LoadTask requests.
	 */
	private static List<String> healthArray = new ArrayList<String>();
	HealthBagAdapter adapter;
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	private User user;  //用户信息
	/**
	 * Filled from the favorites' data types and checked against keys of the form "2-" plus the
	 * section number, so "2-4" marks section 4 as followed.
	 */
	private List<String> attentionKeys = new ArrayList<String>();  //关注的标识集合
	/**
	 * Holds the follow label of the row tapped last, so iAddLogResult relabels that row.
	 */
	private TextView followView;
	
	/**
	 * Cleared first so that a recreated view, which calls this again, does not append a second set
	 * of six titles.
	 */
	private void initData(){
		healthArray.clear();
		healthArray.add(getResources().getString(R.string.health_kxjkg));
		healthArray.add(getResources().getString(R.string.health_crfz));
		healthArray.add(getResources().getString(R.string.health_fcrfz));
		healthArray.add(getResources().getString(R.string.health_safe));
		healthArray.add(getResources().getString(R.string.health_heyy));
		healthArray.add(getResources().getString(R.string.health_jkzx));
		
	}	
		
	MyProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		View view=inflater.inflate(R.layout.home_layout, null);
		initData();
		pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_listview);
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {		
				// A pull-down reloads without the progress dialog.
				DoFirstLoad(false);
			}

			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// All sections arrive in one load, so reaching the bottom only reports that
				// nothing more exists.
				pullToRefreshGridView.setHasMoreData(false);
			}
		});
		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
		gridView.setCacheColorHint(R.color.transparent);
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		
		// Built before the first load because LoadTask shows and cancels it.
		dialog  =  new MyProgressDialog(getActivity(),  "");
		adapter=new HealthBagAdapter(getActivity(),clickListener);
		// Read once here; the follow button rereads it on each tap, and a successful login
		// replaces it.
		user = ConfigHelper.GetUserInfo(getActivity());
		DoFirstLoad(true);
		return view;
	}
	/**
	 * Empties the grid, then reloads. Offline neither task runs, the grid keeps its columns and a
	 * pull-down ends at once.
	 */
	private void DoFirstLoad(boolean isShow){
		
		if(AppUtil.CheckNetworkState(getActivity())) {
			if(adapter!=null&&adapter.getCount()>0)
				adapter.ClearData();
			new AttentionTask(isShow).execute(); //首先获取关注数据
		} else {
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
		
	}
	
	
	/**
	 * 查询用户关注列表信息的异步任务类AttentionTask 
	 * @ClassName AttentionTask 
	 */
	class AttentionTask extends AsyncTask<Void,Integer,FavoriteResult>{
		boolean isShow = true;
		
		public AttentionTask(boolean isShow){
			this.isShow = isShow;
		}
		
		@Override
		protected FavoriteResult doInBackground(Void... params) {
			FavoriteResult favoriteResult = null;
			// With no signed-in user or an empty user ID the result stays null, and every section
			// shows as not followed.
			if(user!=null&&!TextUtils.isEmpty(user.getUserID())){
				//有登录才去查询,无登录则默认为未关注
				favoriteResult = ZQFactory.Instance().CreateHealthIndex().GetAttentionList(StringUtils.SafeInt(user.getUserID(), 0), "1", 1, 10);
			}
			return favoriteResult;
		}

		@Override
		protected void onPostExecute(FavoriteResult result) {
			super.onPostExecute(result);
			
			new LoadTask(isShow).execute();
			attentionKeys.clear();
			// A null result or an empty favorites list leaves attentionKeys empty.
			if(result!=null&&result.getFavoritelist()!=null&&result.getFavoritelist().size()>0){
				for(FavoriteInfo info:result.getFavoritelist()){
		    		attentionKeys.add(info.getDatatype());//关注的标识
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	/**
	 * 刷新页面的异步任务类LoadTask 
	 * @ClassName LoadTask 
	 */
	class LoadTask extends AsyncTask<Void,Integer,List<HealthBagInfo>>{
		boolean isShow = true;
		
		public LoadTask(boolean isShow){
			this.isShow = isShow;
		}
		
		@Override
		protected List<HealthBagInfo> doInBackground(Void... params) {
			List<HealthBagInfo> healthInfos = new ArrayList<HealthBagInfo>();
			// Sections 1 to 6 are fetched one after another, five articles of page 1 each. Section
			// 3, for example, is requested as "1-3", titled from healthArray[2], and marked
			// followed if attentionKeys holds "2-3".
			for (int i = 1; i <= 6; i++) {
				HealthBagInfo healthBagInfo = new HealthBagInfo();
				
				ApparticleResult result = ZQFactory.Instance().CreateHealthIndex().GetArticleList("1-"+i, 0, 1, 5);
				// A section with no articles is left out, so the list can hold fewer than six
				// entries and the ids can skip numbers.
				if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0){
					healthBagInfo.setId(i);
					healthBagInfo.setTitle(healthArray.get(i-1));
					healthBagInfo.setInfos(result.getApparticle());
					if(attentionKeys.contains("2-"+i)){
						healthBagInfo.setAttention(true);
					}
					healthInfos.add(healthBagInfo);
				}
				
			}
			return healthInfos;
		}

		@Override
		protected void onPostExecute(List<HealthBagInfo> result) {
			super.onPostExecute(result);
			// Canceled whether or not onPreExecute showed it. Both refresh indicators are ended
			// because either gesture may have started the load.
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
            pullToRefreshGridView.onPullDownRefreshComplete();
            pullToRefreshGridView.setHasMoreData(false);
			// doInBackground always returns a list, so this branch always runs; an empty list
			// leaves the grid empty.
			if (result!= null) {
				
				adapter.ClearData();
				adapter.AddMoreData(result);
				adapter.notifyDataSetChanged();
				// The adapter is attached again on every load, not only the first.
				gridView.setAdapter(adapter);
			}

			
			}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// The dialog shows only when isShow is true, which is the case for the load started
			// from onCreateView.
			if(isShow){
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
	}
	
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			
			case R.id.layout_more://更多
				// The view's default tag carries the section type and its TITLE tag the heading;
				// both are passed on to the section list screen.
				String systemType = v.getTag().toString();
				String title = v.getTag(R.id.TITLE).toString();
				IntentUtil.ShowHealthItemFragment(getActivity(), systemType,title);
				break;
			case R.id.item_follow://关注按钮
					// Reread on every tap so that a login completed after the view was built is
					// honored.
					user = ConfigHelper.GetUserInfo(getActivity());
					
					// Stored in the field so the asynchronous callback can relabel this row.
					followView = (TextView) v.findViewById(R.id.item_tv_follow);
					if(user!=null&&!TextUtils.isEmpty(user.getUserID())){
						String id = v.getTag().toString();
						// The follow is recorded as an attention log under "2-" plus the row's
						// tag, the same key form LoadTask matches.
						AppLogRecordControl.AddAppLog(getActivity(), "2-"+id, LogTypeEnum.Attention.GetEnumValue(), 0,iAddLogResult);
						
					}else{
						final MyAlertDialog dialog=new MyAlertDialog(getActivity());
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setMessage(String.format("请先登录", " "));
						// The button set as positive only closes the dialog; the one set as
						// negative opens the login screen.
						dialog.setPositiveButton("取消",  new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.setNegativeButton("确定", new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ShowLogin();
								dialog.dismiss();
							}
						});
					}
				break;
			default:
				break;
			}
		
		}
	};
	IAddLogResult iAddLogResult = new IAddLogResult() {
		
		@Override
		public void onRefreshResult(LogRefreshResult result) {
			
			// Runs whatever the result holds and relabels the label saved by the latest follow
			// tap.
			followView.setText(getResources().getString(R.string.str_has_attention));
		}
	};
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}



	private void ShowLogin(){
		Intent intent=new Intent(getActivity(),LoginWoShareActivity.class);
		// onActivityResult does not check request code 101; it reacts to the result code alone.
		startActivityForResult(intent, 101);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On a successful login the application's reload flag is reset and the cached user is
		// replaced, so the next follow tap or load sees the new account; the grid is not reloaded
		// here.
		if(resultCode==ZQConfig.ST_LOGIN_SUCCESS)
		{
			((MyApplication)getActivity().getApplication()).setLoginSuccess(false);// 是否重新加载的变量重新设置为false
			Log.i("", "登录成功啦登录成功啦登录成功啦");
			user = ConfigHelper.GetUserInfo(getActivity());
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	
			
	}
	

}
