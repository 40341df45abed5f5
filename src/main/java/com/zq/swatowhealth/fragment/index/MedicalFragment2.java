/*
 * Shows the same paged article grid as MedicalFragment, but places it inside a pull-to-refresh
 * scroll view. Under the scroll view, one vertical LinearLayout holds a header whose text shows an
 * abstract, with a MyGridView beneath it. Each first load runs two tasks in order: LoadAbstract
 * fetches the header text and, when it finishes, starts LoadTask for the grid page whatever the
 * outcome. Pull-up paging follows the 20-row rule and shares the page, preLoadSize, nowLoadSize
 * and firstAsynFlag fields. isScrollToHead, set by the gesture, decides whether the view jumps
 * back to the top after a load.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.common.screen.DisplayUtil;
import com.zq.controls.MyGridView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshScrollView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.index.PhysicAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.IntentUtil;

public class MedicalFragment2 extends Fragment{

	private PullToRefreshScrollView pullToRefreshScrollView;
	public MyGridView gridView;
	private ScrollView scrollView;
	private LinearLayout linearLayout;
	
	private MyProgressDialog dialog;
	LayoutInflater layoutInflater;
	/**
	 * Lives inside layout_index_physic_item_top; LoadAbstract sets its text.
	 */
	TextView tv_abstract;
	LinearLayout layout_index_physic_item_top;
	
	private PhysicAdapter adapter;

	int page=1;
	int preLoadSize=0;
	int nowLoadSize=0;
	boolean firstAsynFlag=true;
	/**
	 * True for the first load and for pull-downs, false for pull-ups, so rows added to the bottom
	 * keep the user's scroll position.
	 */
	boolean isScrollToHead=true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			layoutInflater=LayoutInflater.from(getActivity());
			 View view = inflater.inflate(R.layout.normal_gridview_notop2 , null);
			 view.setBackgroundResource(R.color.white);
			 pullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_listview);     
			 
			 pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// Set before DoFirstLoad so the reloaded first page is shown from the top.
					isScrollToHead=true;
					DoFirstLoad(false);				
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ScrollView> refreshView) {
					// Set before any check, so even a pull-up that fetches nothing leaves this
					// false until the next pull-down.
					isScrollToHead=false;
					if(AppUtil.CheckNetworkState(getActivity())){
						// 20 matches the page size LoadTask asks for, so a full page suggests
						// another may exist.
						if(preLoadSize>=20)
						{
							page+=1;
							new LoadTask(false).execute();
							System.err.println("-------------------1");
						}else{
							System.err.println("-------------------2");
							// Shows the toast and ends both refresh states at once, because no
							// task will run to end them.
							Toast.makeText(getActivity(), "内容已全部加载完成",Toast.LENGTH_SHORT).show();
							pullToRefreshScrollView.onPullUpRefreshComplete();
				        	pullToRefreshScrollView.onPullDownRefreshComplete();
				        	pullToRefreshScrollView.setHasMoreData(false);
						}
					}else{
						pullToRefreshScrollView.onPullUpRefreshComplete();
					}
				}
			 });
			 // Pull-up loading is enabled here, whereas MedicalFragment relies on scroll loading.
			 pullToRefreshScrollView.setPullLoadEnabled(true);

		 	 scrollView=pullToRefreshScrollView.getRefreshableView();
		 	 scrollView.setVerticalScrollBarEnabled(false);
			 
			 // A ScrollView takes only one direct child, so this LinearLayout wraps the header and
			 // the grid.
			 linearLayout=new LinearLayout(getActivity());
			 LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			 linearLayout.setLayoutParams(params);
			 linearLayout.setOrientation(LinearLayout.VERTICAL);
			 scrollView.addView(linearLayout);
			 
			 // Inflated with no parent and not attached; it is added to the LinearLayout by the
			 // addView call below.
			 layout_index_physic_item_top=(LinearLayout)layoutInflater.inflate(R.layout.index_physic_item_top, null, false);
			 tv_abstract=(TextView)layout_index_physic_item_top.findViewById(R.id.tv_abstract);
			 linearLayout.addView(layout_index_physic_item_top);
			 
			 gridView = new MyGridView(getActivity()); 
			 gridView.setNumColumns(2);
			 // 18 dp of padding on each side, converted to pixels with DisplayUtil.
			 gridView.setPadding(DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18)
					 , DisplayUtil.dip2px(getActivity(), 18), DisplayUtil.dip2px(getActivity(), 18));
			 gridView.setVerticalSpacing(DisplayUtil.dip2px(getActivity(), 18));
			 gridView.setHorizontalSpacing(DisplayUtil.dip2px(getActivity(),8));
			 gridView.setVerticalScrollBarEnabled(false);
			 gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			 // The selector is given as a color resource id here, not as a drawable object.
			 gridView.setSelector(R.color.transparent);
			 
			 linearLayout.addView(gridView);
			 dialog=new MyProgressDialog(getActivity(), "");		
			 adapter=new PhysicAdapter(getActivity());
			 // Run after the scroll view's content has been added.
			 ControlUtils.disableAutoScrollToBottom(scrollView);
			 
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
	
	/**
	 * Has no onPreExecute, so the progress dialog appears only when the chained LoadTask starts,
	 * and only if isShow is true.
	 */
	class LoadAbstract extends AsyncTask<Void, Integer, ApparticleResult>{
		boolean isShow=true;
		public LoadAbstract(boolean isShow)
		{
			this.isShow=isShow;
		}
		@Override
		protected ApparticleResult doInBackground(Void... arg0) {
		// Fixed arguments, not tied to page, so each reload asks for the same abstract.
		return ZQFactory.Instance().CreateHealthIndex().GetArticleList("4-0", 0, 0, 0);
		}
		@Override
		protected void onPostExecute(ApparticleResult result) {
			// The header text is set from the first item only when a result exists, its ret is not
			// "-1" and the list is non-empty; otherwise the old text stays.
			if(result!=null&&!result.getRet().equals("-1")&&result.getApparticle()!=null&&result.getApparticle().size()!=0){
				tv_abstract.setText(result.getApparticle().get(0).getContent());
				new LoadTask(isShow).execute();
				super.onPostExecute(result);
			}
			else {
				// The grid loads even when the abstract fails, so a header error never blocks the
				// list.
				new LoadTask(isShow).execute();
			}
		}
		
	}
	
	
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
				// The dialog receives this task in setBackClick along with the false flag.
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
		
		@Override
		protected ApparticleResult doInBackground(Void... params) {
			return ZQFactory.Instance()
					.CreateHealthIndex().GetArticleList(HealthArticleEnum.Physic.GetEnumValue()+"", 0
							,page,20);
		}
		
		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			pullToRefreshScrollView.onPullUpRefreshComplete();
			pullToRefreshScrollView.onPullDownRefreshComplete();
			// Has-more is reset to true on every completion; the empty branch below turns it off
			// again.
			pullToRefreshScrollView.setHasMoreData(true);
			
			if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()!=0){
				adapter.AddMoreData(result.getApparticle());
				// After each reset the adapter is attached again, and after that only notified.
				if(firstAsynFlag)
				{
					firstAsynFlag=false;
					gridView.setAdapter(adapter);
					gridView.setOnItemClickListener(itemClickListener);
				}
				else{
					adapter.notifyDataSetChanged();
				}
				// Runs after the grid has new rows, so a pull-down shows the first page from the
				// top.
				if(isScrollToHead)
				{
					scrollView.scrollTo(0, 0);
				}
				System.out.println("数据加载完成!");

				// Stored only for non-empty pages; the pull-up handler reads it to decide on the
				// next request.
				preLoadSize=result.getApparticle().size();
				nowLoadSize+=preLoadSize;
				
			}else{
				//没数据; a failed next page is asked for again on the next pull-up
				if(result==null&&page>1)
					page--;
				// An empty or failed reply marks the end of the data until the next reset, which
				// sets it back to true.
				pullToRefreshScrollView.setHasMoreData(false);
				if(isScrollToHead)
				{
					scrollView.scrollTo(0, 0);
				}
			}
			
		}
		
	}

	
	
	//重置参数
	private void InitParams(){
		// Resets paging and empties the adapter so the next first page replaces the grid's rows.
		this.page=1;
		this.preLoadSize=0;
		this.nowLoadSize=0;
		firstAsynFlag=true;
		// ClearData is skipped when the adapter is already empty.
		if(adapter!=null&&adapter.getCount()>0)
		{
			adapter.ClearData();
		}
	}
	
	//加载第一页数据
	private void DoFirstLoad(boolean isShow){
		// The network check guards the whole chain. Offline, the params are not reset, neither
		// task runs and a pull-down ends at once.
		if(AppUtil.CheckNetworkState(getActivity()))
		{
			//重置参数
			InitParams();
			//先加载摘要，再加载列表
			new LoadAbstract(isShow).execute();
		}
		else
		{
			pullToRefreshScrollView.onPullDownRefreshComplete();
		}
	}
	/**
	 * Gives the scroll view focus before its children and makes it take focus on each touch.
	 */
	private void disableAutoScrollToBottom() {
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
       
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                arg0.requestFocusFromTouch();
                // Returning false leaves the touch unconsumed, so scrolling and child clicks still
                // work.
                return false;
            }
        });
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
