/*
 * Shows, as its own screen, the medical activity list for the "id" extra of the launching intent,
 * ten rows per page, with the "title" extra as the header text. Paging works as in TeachFragment.
 * A full last page allows the next page, and a short or empty page ends paging. A pull-down resets
 * everything to page 1. Unlike the fragment, it always queries by id, including the default 0 when
 * the extra is missing. It passes its own title on to the detail screen.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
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
import com.zq.swatowhealth.adapter.index.TeachEventAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

public class TeachListActivity  extends BaseActivity{
	/**
	 * Id from the intent's "id" extra, 0 if absent; it is sent unchanged in every query.
	 */
	private int ID;
	private PullToRefreshGridView pullToRefreshGridView;

	public  GridView gridView;
    TeachEventAdapter adapter;
    MyProgressDialog  dialog;
    int page=1;
    /**
     * Row count of the last non-empty page; a pull-up loads the next page only when this is 10 or
     * more.
     */
    int preLoadSize=0;
    int nowLoadSize=0;
    /**
     * Set back to true on each reset so the next non-empty result re-attaches the adapter and
     * click listener.
     */
    boolean firstAsynFlag=true;
    /**
     * Intent title, shown in the header and reused as the detail screen title.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.normal_gridview_margin);
    	this.initBackView();
    	pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pull_listview);
    	pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            		DoFirstLoad(false);
            }
            @Override
            public void onPullUpToRefresh(
            		PullToRefreshBase<GridView> refreshView) {

            	if(AppUtil.CheckNetworkState(TeachListActivity.this))
				{
					// Example: pages of 10 and then 7 rows leave preLoadSize at 7, so the third
					// pull-up reports no more data without a request.
					if(preLoadSize>=10)
					{
						page=page+1;
						new LoadTask(false).execute();
					}
					else
					{
						pullToRefreshGridView.setHasMoreData(false);//显示没有更多
					}
				}
				else
				{
					// Offline, only the footer indicator is stopped and page stays as it was.
					pullToRefreshGridView.onPullUpRefreshComplete();
				}
            }
           
        });
    	gridView=  pullToRefreshGridView.getRefreshableView();
    	gridView.setNumColumns(1);  
		gridView.setVerticalSpacing(DisplayUtil.dip2px(TeachListActivity.this, 18));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        	gridView.setSelector(R.color.transparent);

		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog=new MyProgressDialog(TeachListActivity.this,"");
		adapter=new TeachEventAdapter(TeachListActivity.this);

						
		Intent intent=getIntent();
		ID=intent.getIntExtra("id",0);	
		title=intent.getStringExtra("title");
		((TextView) findViewById(R.id.layout_tv_title)).setText(title);
		DoFirstLoad( true);
    }
  
    /**
     * Resets paging to page 1 and clears the adapter, but only when it already holds rows.
     */
    private void  InitParams()
    {
    	page=1; 
    	preLoadSize=0; 
    	nowLoadSize=0;
    	firstAsynFlag=true;
    	if(adapter!=null&&adapter.getCount()>0)
		adapter.ClearData();
    }
    /**
     * Offline, nothing resets and the current rows stay; the pull-down indicator is simply closed.
     */
    private void DoFirstLoad(boolean isShow)
	{
		if(AppUtil.CheckNetworkState(TeachListActivity.this))
		{
			InitParams();
			new LoadTask(isShow).execute();
		}
		else
		{
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}
   

	 class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {

    	boolean isShow=true;  public LoadTask(boolean isShow){this.isShow=isShow;}
		@Override
		protected ApparticleResult doInBackground(Void... params) {
				// Uses ID and page as they stand when the task runs; for a next-page load, page
				// was raised beforehand.
				return ZQFactory.Instance().CreateHealthIndex().GetMedicalActivityList(ID, page, 10);
		}

    	@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// More-data is reset to true on every result, and only an empty or null result below
			// turns it off.
			pullToRefreshGridView.setHasMoreData(true);
			if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0)
			{  	
				adapter.AddMoreData(result.getApparticle());
				// The adapter is attached on the first non-empty result after a reset; later pages
				// only refresh it.
				if(firstAsynFlag)
				{
					firstAsynFlag=false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize=result.getApparticle().size();
				nowLoadSize=nowLoadSize+preLoadSize;
			}
			else
			{
				pullToRefreshGridView.setHasMoreData(false);//显示没有更多
			}
		}   
    	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShow)
			{
				// The dialog shows only for the initial load; pull-down reloads rely on the header
				// indicator.
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
			
		}
    }
	 
	 AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
				// The row's ApparticleInfo comes from the clicked view's tag under R.id.OBJ and
				// opens its detail screen under this screen's title.
				ApparticleInfo info=(ApparticleInfo) arg1.getTag(R.id.OBJ);
				IntentUtil.ShowTeachDetailFragment(TeachListActivity.this, info.getId(),title);				
			}
		};

}
