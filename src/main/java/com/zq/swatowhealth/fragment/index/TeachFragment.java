/*
 * Shows a paged list of teaching articles in a single-column pull-to-refresh grid, fetching ten
 * rows per page on a background task. The "id" argument picks the source: 0 asks for the article
 * list of the TeachActivity type, a positive id asks for that id's medical activity list, and a
 * negative id yields no data. The first display or a pull-down resets paging and reloads page 1.
 * Scrolling to the end asks for the next page only when the last page came back full. Every
 * finished load ends both refresh indicators, and tapping a row opens its detail screen.
 */
package com.zq.swatowhealth.fragment.index;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.index.TeachEventAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

public class TeachFragment  extends Fragment{
	/**
	 * Source selector read from the arguments; it stays 0 when there are no arguments, which picks
	 * the article-list query.
	 */
	private int ID;
	private PullToRefreshGridView pullToRefreshGridView;

	public  GridView gridView;
    TeachEventAdapter adapter;
    MyProgressDialog  dialog;
    /**
     * One-based page number sent with each request; it is raised just before a next-page load and
     * set back to 1 by InitVariable.
     */
    int page=1;
    /**
     * Row count of the last non-empty page, and next-page loading needs it to be at least 10.
     * After pages of 10 and 4 rows it holds 4, so the next pull-up shows no more data without a
     * request.
     */
    int preLoadSize=0;
    /**
     * Running total of rows loaded since the last reset, e.g. 10 and then 14 after the pages
     * above.
     */
    int nowLoadSize=0;
    /**
     * True until a load returns rows: that first non-empty result attaches the adapter and click
     * listener, and later results only notify the adapter.
     */
    boolean firstAsynFlag=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	View view=inflater.inflate(R.layout.normal_gridview_notop, null);
    	pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_listview);
    	pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            		DoFirstLoad(false);
            }
            @Override
            public void onPullUpToRefresh(
            		PullToRefreshBase<GridView> refreshView) {

            	if(AppUtil.CheckNetworkState(getActivity()))
				{
					// A full previous page suggests more rows may exist; a short one, or 0 right
					// after a reset, ends paging.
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
					// Offline, only the footer indicator is stopped and page stays unchanged.
					pullToRefreshGridView.onPullUpRefreshComplete();
				}
            }
           
        });
    	gridView=  pullToRefreshGridView.getRefreshableView();
    	gridView.setNumColumns(1);  
		gridView.setVerticalSpacing(DisplayUtil.dip2px(getActivity(), 18));
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// Rows load when the list is scrolled to its end, not by pulling up past it.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);
		dialog=new MyProgressDialog(getActivity(),"");
		adapter=new TeachEventAdapter(getActivity());

						
		Bundle bundle=getArguments();
		if(bundle!=null)
		{
			 ID=bundle.getInt("id",0);	
			 bundle.getString("title");
		}
		
		// The first load shows the progress dialog; pull-down reloads pass false so only the
		// header indicator shows.
		DoFirstLoad( true);
		return view;
    }
  
    /**
     * Returns paging to page 1 and empties the adapter, so the next non-empty result is attached
     * again as if it were the first.
     */
    private void  InitVariable()
    {
    	page=1; 
    	preLoadSize=0; 
    	nowLoadSize=0;
    	firstAsynFlag=true;
    	if(adapter!=null)
		adapter.ClearData();
    }
    /**
     * Without a network connection nothing is reset or fetched, so the rows already shown stay and
     * a pull-down ends at once.
     */
    private void DoFirstLoad(boolean isShow)
	{
		if(AppUtil.CheckNetworkState(getActivity()))
		{
			InitVariable();
			new LoadTask(isShow).execute();
		}
		else
		{
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	 class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {

    	boolean isShow=true;  public LoadTask(boolean isShow){this.isShow=isShow;}
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			// Page size is fixed at 10 in both queries, matching the threshold checked before a
			// next-page load.
			if(ID==0){
				return ZQFactory.Instance().CreateHealthIndex().GetArticleList(HealthArticleEnum.TeachActivity.GetEnumValue()+"", 0, page, 10);
			}
			else if(ID>0){
				return ZQFactory.Instance().CreateHealthIndex().GetMedicalActivityList(ID, page, 10);
			}
			else{
				// A negative id makes no request; onPostExecute treats the null as no more data.
				return null;
			}
		}

    	@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			// Both indicators are ended whatever gesture started the load, and more-data is set
			// true here so that only the empty-result branch below switches it off.
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			pullToRefreshGridView.setHasMoreData(true);
			if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0)
			{  	
				adapter.AddMoreData(result.getApparticle());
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
			// Only loads created with isShow true show the dialog; the task itself is passed to
			// the dialog before it shows.
			if(isShow)
			{
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
			
		}
    }
	 
	 AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				
				// The tapped row's ApparticleInfo is read from its view's tag under R.id.OBJ; the
				// detail screen gets its id, with the app_teach string as title.
				ApparticleInfo info=(ApparticleInfo) arg1.getTag(R.id.OBJ);
				IntentUtil.ShowTeachDetailFragment(getActivity(), info.getId(),getResources().getString(R.string.app_teach));				
			}
		};
		
}
