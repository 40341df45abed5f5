/*
 * Shows a two-column grid of one article category, fetched 20 at a time. A pull-down, and the
 * first load from onCreateView, go through DoFirstLoad, which resets the paging state and starts a
 * LoadTask for page 1. Scrolling up for more raises page and starts a LoadTask, but only if the
 * previous page came back full. The refresh listener, LoadTask and InitParams share the fields
 * page, preLoadSize, nowLoadSize and firstAsynFlag. The adapter is attached on the first non-empty
 * page after each reset and is only notified on later pages.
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
import com.zq.swatowhealth.adapter.index.PhysicAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

public class MedicalFragment extends Fragment{

	private PullToRefreshGridView pullToRefreshGridView;
	public GridView gridView;
	MyProgressDialog dialog;
	
	PhysicAdapter adapter;
	
	/**
	 * The page number sent to the server. It starts at 1, is raised by one before each next-page
	 * load and is set back to 1 by InitParams.
	 */
	int page=1;
	/**
	 * Row count of the last non-empty page. The pull-up handler compares it with 20, the page size
	 * asked for in doInBackground: 20 rows lead to a request for the next page, while 13 rows mean
	 * no more pages.
	 */
	int preLoadSize=0;
	/**
	 * Running total of rows added since the last reset.
	 */
	int nowLoadSize=0;
	/**
	 * True until the first non-empty page after a reset attaches the adapter to the grid.
	 */
	boolean firstAsynFlag=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			 View view = inflater.inflate(R.layout.normal_gridview_notop , null);
			 view.setBackgroundResource(R.color.white);
			 pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_listview);     
			 
			 pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					// A pull-down reloads from page 1 without the progress dialog.
					DoFirstLoad(false);				
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<GridView> refreshView) {
					if(AppUtil.CheckNetworkState(getActivity())){
						if(preLoadSize>=20)
						{
							page+=1;
							new LoadTask(false).execute();
						}else{
							// The last page was short, or nothing has loaded yet, so no request is
							// made.
							pullToRefreshGridView.setHasMoreData(false);
						}
					}else{
						// Offline, the pull-up ends at once and page is left unchanged.
						pullToRefreshGridView.onPullUpRefreshComplete();
					}
				}	 
			 });
			 
			 gridView = pullToRefreshGridView.getRefreshableView();
			 gridView.setNumColumns(2);
			 gridView.setVerticalSpacing(DisplayUtil.dip2px(getActivity(), 18));
			 gridView.setHorizontalSpacing(DisplayUtil.dip2px(getActivity(),8));
			 gridView.setVerticalScrollBarEnabled(false);
			 gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			 // A transparent selector, so pressed cells show no highlight.
			 gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
			 pullToRefreshGridView.setPullLoadEnabled(false);
			 // More pages are asked for through scroll loading rather than a pull gesture.
			 pullToRefreshGridView.setScrollLoadEnabled(true);
			 dialog=new MyProgressDialog(getActivity(), "");		
			 adapter=new PhysicAdapter(getActivity());
			 
			 // The first load shows the progress dialog, unlike later refreshes.
			 DoFirstLoad(true);
			 
			 return view;
	}

	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			ApparticleInfo data=(ApparticleInfo)arg1.getTag(R.id.OBJ);
			IntentUtil.ShowMedicalDetailFragment(getActivity(), data.getId());
		}
	};
	
	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult>{
		boolean isShow=true;
		public LoadTask(boolean isShow)
		{
			this.isShow=isShow;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(isShow)
			{
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
		
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			// Requests the category given by HealthArticleEnum.Physic as a string, with 0, the
			// current page and a page size of 20.
			return ZQFactory.Instance()
					.CreateHealthIndex().GetArticleList(HealthArticleEnum.Physic.GetEnumValue()+"", 0
							,page,20);
		}
		
		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// Has-more is set back to true on every completion; the empty branch below turns it
			// off again.
			pullToRefreshGridView.setHasMoreData(true);
			
			if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0){
				adapter.AddMoreData(result.getApparticle());
				
				// After a reset the adapter must be attached again; otherwise only a notify is
				// needed.
				if(firstAsynFlag)
				{
					firstAsynFlag=false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
				}
				else{
					adapter.notifyDataSetChanged();
				}
				
				System.out.println("数据加载完成!");

				// Updated only on non-empty pages, so an empty reply keeps the previous size.
				preLoadSize=result.getApparticle().size();
				nowLoadSize+=preLoadSize;
				
			}else{
				//没数据
				pullToRefreshGridView.setHasMoreData(false);
			}
			
		}
		
	}

	
	
	//重置参数
	private void InitParams(){
		this.page=1;
		this.preLoadSize=0;
		this.nowLoadSize=0;
		firstAsynFlag=true;
		// Emptied here, so the first page after a reset replaces the old rows instead of adding to
		// them.
		if(adapter!=null&&adapter.getCount()>0)
		{
			adapter.ClearData();
		}
	}
	
	//加载第一页数据
	private void DoFirstLoad(boolean isShow){
		// Without a network nothing is reset and no request starts; a pull-down ends at once.
		if(AppUtil.CheckNetworkState(getActivity()))
		{
			//重置参数
			InitParams();
			// InitParams has already reset page to 1, so this task fetches the first page.
			new LoadTask(isShow).execute();
		}
		else
		{
			// No reset and no request are made offline; the pull-down just ends.
			pullToRefreshGridView.onPullDownRefreshComplete();
		}
	}
}
