/*
 * Shows a paged list of news items for one type, ten per request, with pull-down to reload and
 * scroll-to-bottom to load the next page. Creation, pull-down and a type picked in TypeActivity
 * all reset paging through InitVariable, then start a dialog-backed PageTask for page 1. PageTask
 * fetches off the main thread and, in onPostExecute, appends to the shared HotAdapter and updates
 * page, preLoadSize and nowLoadSize. The pull-up handler reads preLoadSize to decide whether
 * another page exists.
 */
package com.zq.swatowhealth.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.activity.TypeActivity;
import com.zq.swatowhealth.adapter.HotAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class HotFragment extends Fragment
{
	ListView listMain;
	PullToRefreshListView pullToRefreshListView;
	HotAdapter adapter;
	/**
	 * Paging state: page is the 1-based page number sent with the next request, preLoadSize the
	 * item count of the last page received, and nowLoadSize the running total shown.
	 */
	int page = 1;
	int preLoadSize = 0;
	int nowLoadSize = 0;
	
	RelativeLayout layout_empty;
	TextView layout_tv_notdata;

	/**
	 * True until the first successful page attaches the adapter to the list; later pages only
	 * notify the adapter.
	 */
	boolean firstAsynFlag = true;
	
	MyProgressDialog dialog;
	
	RelativeLayout layout_top;
	TextView layout_tv_title;
	ImageButton layout_btn_back;
	RelativeLayout layout_type;
	TextView tv_type;
	
	String typeid;
	String isMore;
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Log.i(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.hot_layout_main,container,false);
		dialog = new MyProgressDialog(getActivity(), "请稍后");
		pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_listview);
		listMain = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if(AppUtil.CheckNetworkState(getActivity()))
				{
					pullToRefreshListView.isShowFooterView(false);
					InitVariable();
					new PageTask(true).execute();
				}
				else
				{
					pullToRefreshListView.onPullDownRefreshComplete();
				}
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				if(AppUtil.CheckNetworkState(getActivity()))
				{
					// A full last page (10 items) means more may follow: 10 items on page 1 sends
					// page 2 next, while 7 items marks the end without a request.
					if(preLoadSize>=10)
					{
						page++;
						new PageTask(false).execute();
					}
					else
					{
						pullToRefreshListView.setHasMoreData(false);
					}
				}
				else
				{
					pullToRefreshListView.onPullUpRefreshComplete();
				}
			}
		});
		
		adapter = new HotAdapter(getActivity(), clickListener);
		listMain.setVerticalScrollBarEnabled(false);
		listMain.setDivider(getResources().getDrawable(R.color.rule_gray_e7e7e7));
		listMain.setDividerHeight(1);
		
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		
		layout_top = (RelativeLayout)view.findViewById(R.id.layout_top);
		layout_tv_title = (TextView)view.findViewById(R.id.layout_tv_title);
		layout_btn_back = (ImageButton)view.findViewById(R.id.layout_btn_back);
		layout_type = (RelativeLayout)view.findViewById(R.id.layout_type);
		layout_empty = (RelativeLayout)view.findViewById(R.id.layout_empty);
		layout_tv_notdata = (TextView)view.findViewById(R.id.layout_tv_notdata);
		tv_type = (TextView)view.findViewById(R.id.tv_type);
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");
		
		layout_type.setOnClickListener(clickListener);
		layout_btn_back.setOnClickListener(clickListener);
		
		// When arguments are given and isMore is y, the page shows its own top bar titled 热点 and
		// asks MainActivity to hide its top and bottom bars.
		if(getArguments()!=null)
		{
			isMore = getArguments().getString("isMore");
			if(isMore.equals("y"))
			{
				MainActivity.setHidentTopAndBottom();
				layout_top.setVisibility(View.VISIBLE);
				layout_tv_title.setText("热点");
			}
		}
		
		typeid = "1";
		InitVariable();
		new PageTask(true).execute();
		
		return view;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	/**
	 * Resets paging to page 1 and empties the adapter, so the next successful page is attached as
	 * if fresh; the null check skips clearing when no adapter exists yet.
	 */
	private void InitVariable()
	{
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if(adapter!=null)
		{
			adapter.ClearData();
		}
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int id = v.getId();
			if(id == R.id.layout_type)
			{
				Intent intent=new Intent(getActivity(),TypeActivity.class);
				intent.putExtra("parentid", "1");
				startActivityForResult(intent, 1);
			}else
			if(id == R.id.relation_layout)
			{
				Intent intentDetail = new Intent(getActivity(), STDedailtActivity.class);
				intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID).toString());
				intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
				startActivity(intentDetail);
			}else
			if(id == R.id.layout_btn_back)
			{
				getActivity().onBackPressed();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 99 with data changes the type; any request code is accepted, and the
		// new id and name replace the current ones before page 1 is reloaded.
		if(resultCode == 99 && data != null)
		{
			typeid = data.getStringExtra("typeid");
			tv_type.setText(data.getStringExtra("typename"));
			InitVariable();
			new PageTask(true).execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class PageTask extends AsyncTask<Void, Integer, STNewsInfo>
	{	
		/**
		 * True for page-1 loads, which show the progress dialog; next-page loads run without it.
		 */
		boolean isShowDialog = false;
		
		public PageTask(boolean isShow)
		{
			this.isShowDialog = isShow;
		}
		
		@Override
		protected STNewsInfo doInBackground(Void... params)
		{
			// Requests with an empty keyword, the current type parsed as an int, the current page
			// and a page size of 10; a null return is handled as a failed request.
			return ZQFactory.Instance().CreateFragmentDao().GetNewsSearch("", Integer.parseInt(typeid), page, 10);
		}

		@Override
		protected void onPostExecute(STNewsInfo result)
		{
			super.onPostExecute(result);
			if(isShowDialog)
				dialog.cancel();
			// Both indicators are closed since the task may come from either gesture, and more
			// data is assumed until a branch below says otherwise.
			pullToRefreshListView.onPullDownRefreshComplete();
			pullToRefreshListView.onPullUpRefreshComplete();  
			pullToRefreshListView.setHasMoreData(true);
			if(result == null)
			{
				// A failed next page is asked for again on the next scroll; no toast once the screen
				// is left.
				if(page>1)
					page--;
				if(isAdded())
					Toast.ToastMessage(getActivity(), getString(R.string.str_error));
			}
			else
			if(result.getRet().equals("-1") && adapter.getCount() == 0 )//数据为空
			{
				pullToRefreshListView.setHasMoreData(false);
				pullToRefreshListView.isShowFooterView(false);
				Log.i(HotFragment.class.getSimpleName(), "数据为空");
				layout_empty.setVisibility(View.VISIBLE);
			}
			else
			{
				if(result.getList().size() < 10)//不足一页 所以隐藏
				{
					pullToRefreshListView.isShowFooterView(false);
				}
				else
					pullToRefreshListView.isShowFooterView(true);
				layout_empty.setVisibility(View.GONE);
				adapter.InsertData(result.getList());
				
				if(firstAsynFlag)
				{
					listMain.setAdapter(adapter);
					firstAsynFlag = false;
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				// Pages of 10 then 7 items give preLoadSize 7 and nowLoadSize 17, and the 7 stops
				// further pull-ups.
				preLoadSize = result.getList().size();
				nowLoadSize = nowLoadSize + preLoadSize; 
			}
		}

		@Override
		protected void onPreExecute()
		{
			if(isShowDialog)
			{
				dialog.setBackClick(dialog, this,false);
				dialog.show();
			}
			super.onPreExecute();
		}
		
		
	}
}
