/*
 * Lists the articles of one health section in a pull-to-refresh grid, ten per page, with a follow
 * button in the header. The section type and heading come from the launching intent's "systemtype"
 * and "title" extras. DoFirstLoad resets paging through InitParams and starts LoadTask. LoadTask
 * fetches the page and, for a signed-in user, whether the section is followed. Pull-ups fetch
 * further pages while the last page was full. Tapping an article opens its detail, and tapping
 * follow records an attention log whose callback relabels the header.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.zq.swatowhealth.bis.AppLogRecordControl;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * 子栏目
 */
public class HealthItemActivity extends BaseActivity {
	
	ApparticleAdapter adapter;
	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	MyProgressDialog dialog;
	/**
	 * Builds both the article category, "1-" plus this value, and the follow key, "2-" plus it.
	 */
	String systemType;//子栏目的标识
	private TextView layout_tv_follow;
	
	/**
	 * Starts at 1 and is raised before each further page is requested.
	 */
	int page = 1;//查询的第几页
	/**
	 * preLoadSize is the size of the last non-empty page and decides whether a pull-up fetches
	 * more; nowLoadSize adds up all rows loaded since the last reset.
	 */
	int preLoadSize = 0, nowLoadSize = 0 ;
	String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_health_item_layout);
		initBackView();
		layout_tv_follow = (TextView) findViewById(R.id.layout_tv_follow);
		
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_listview);
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				DoFirstLoad(false);
			}

			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				if (AppUtil.CheckNetworkState(HealthItemActivity.this)) {
					// A full page of 10 means more may follow. After page 1 returns 10 rows, page
					// 2 is requested; if page 2 returns 7, the next pull-up only reports that no
					// more data exists.
					if (preLoadSize >= 10) {
						page++;
						new LoadTask(false).execute();
					}else{
						pullToRefreshGridView.setHasMoreData(false);
					}
				}else{
					pullToRefreshGridView.onPullUpRefreshComplete();
				}
			}
		});
		gridView = pullToRefreshGridView.getRefreshableView();
		gridView.setNumColumns(1);
		gridView.setVerticalSpacing(DisplayUtil.dip2px(HealthItemActivity.this, 18));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent); 
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		
		dialog  =  new MyProgressDialog(this,  "");
		adapter=new ApparticleAdapter(this);
		adapter.setPadding(DisplayUtil.dip2px(HealthItemActivity.this, 18));
		systemType = getIntent().getStringExtra("systemtype");
		title = getIntent().getStringExtra("title");
		((TextView)findViewById(R.id.layout_tv_title)).setText(title);
		findViewById(R.id.layout_follow).setOnClickListener(clickListener);
		DoFirstLoad(true);
	}
	
	/**
	 * Runs only just before a fresh first load. Resetting firstAsynFlag makes the next non-empty
	 * result attach the adapter and set the follow label again.
	 */
	private void InitParams(){
		
		page = 1;//查询的第几页
		preLoadSize = 0;//上次加载的条数
		nowLoadSize = 0;//当前加载的总条数
		//重置
		firstAsynFlag = true;
		if(adapter!=null&&adapter.getCount()>0)
			adapter.ClearData();
	}
	
	/**
	 * When offline, paging state and the list are kept as they are and a pull-down ends at once.
	 */
	private void DoFirstLoad(boolean isShow){
		
		if(AppUtil.CheckNetworkState(this)) {
			InitParams();
			new LoadTask(isShow).execute();
		}else{
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
		
		
	}
	/**
	 * True until the first non-empty page after a reset has been shown.
	 */
	boolean firstAsynFlag = true;
	class LoadTask extends AsyncTask<Void,Integer,ApparticleResult>{
		boolean isShow = true;
		/**
		 * Stays null when no user is signed in, which later shows the not-followed label.
		 */
		CommonResult commonResult = null;
		public LoadTask(boolean isShow){
			this.isShow = isShow;
		}
		
		@Override
		protected ApparticleResult doInBackground(Void... arg0) {
			
			// user is inherited from the base activity; the follow check runs only for a non-empty
			// user ID.
			if(user!=null&&!TextUtils.isEmpty(user.getUserID()))
				//获取其是否已关注
				commonResult = ZQFactory.Instance().CreateHealthIndex().HaveLog(LogTypeEnum.Attention.GetEnumValue(), VisitModeEnum.RegisterUser.GetEnumValue(), user.getUserID(), "2-"+systemType, 0);
			
			return ZQFactory.Instance().CreateHealthIndex().GetArticleList("1-"+systemType, 0, page, 10);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
            pullToRefreshGridView.onPullDownRefreshComplete();
            // More data is assumed until a page comes back null or empty.
            pullToRefreshGridView.setHasMoreData(true);
			if (result != null && result.getApparticle()!=null && result.getApparticle().size()!=0) {
				adapter.AddMoreData(result.getApparticle());
				// The adapter, the item click listener and the follow label are set up on the
				// first page only; later pages just notify the adapter of the rows appended above.
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
					if(commonResult!= null && commonResult.getRet().equals("1"))//已关注
						layout_tv_follow.setText(getResources().getString(R.string.str_has_attention_menu));
					else
						layout_tv_follow.setText(getResources().getString(R.string.str_attention_menu));
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getApparticle().size();
				nowLoadSize += preLoadSize;

			}else{
				 // An empty or failed page leaves both counters unchanged, so preLoadSize still
				 // holds the size of the last page that had rows.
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
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
			// The row's OBJ tag holds the article; its id and this section's title open the detail
			// screen.
			ApparticleInfo data = (ApparticleInfo) arg1.getTag(R.id.OBJ);
			IntentUtil.ShowArticleDetailFragment(HealthItemActivity.this, data.getId(),title);
		}
	};
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
	
			switch (v.getId()) {
			case R.id.layout_follow:
				// Without a signed-in user, a follow tap only asks the user to log in.
				if(user!=null&&!TextUtils.isEmpty(user.getUserID())){
					AppLogRecordControl.AddAppLog(HealthItemActivity.this, "2-"+systemType, LogTypeEnum.Attention.GetEnumValue(), 0,iAddLogResult);
				}else{
					AppUtil.ConfirmLogin(HealthItemActivity.this);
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
			
			// Only an attention result switches the header to the followed text.
			if(result.getDataType()==LogTypeEnum.Attention.GetEnumValue()){
				layout_tv_follow.setText(getResources().getString(R.string.str_has_attention_menu));
			}
		}
	};
	
}
