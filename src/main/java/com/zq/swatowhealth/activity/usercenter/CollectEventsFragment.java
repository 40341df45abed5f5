/*
 * Shows the signed-in user's favorited events as a paged, pull-to-refresh list, and lets the user
 * select rows and remove them from favorites. InitControlsAndBind runs from onActivityCreated, or
 * from onActivityResult after login. It binds the views and starts NewsTask for page 1. NewsTask
 * appends each page of up to 10 items to EventsCollectedAdapter, and footer pulls ask for the next
 * page through DoLoad. Checkbox clicks collect selections in maps; DelTask sends them as one
 * joined string from GetIDs and removes the rows locally on success.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.controls.PullToRefreshView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.user.EventsCollectedAdapter;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.model.usercenter.EventFavoriteResult;
import com.zq.swatowhealth.model.usercenter.EventInfo;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CollectEventsFragment extends Fragment  implements PullToRefreshView.OnHeaderRefreshListener,  PullToRefreshView.OnFooterRefreshListener{

	User user;
	PullToRefreshView refreshView;
	ListView listView;
	MyProgressDialog dialog;
	
	RelativeLayout layout;
	ImageButton btndel;
	EventsCollectedAdapter adapter;  
	/**
	 * Selected events keyed by id, so checking the same event twice keeps one entry. The bottom
	 * delete bar is visible exactly while this map is non-empty.
	 */
	Map<String, EventInfo>   maps = new HashMap<String, EventInfo>();  
	String idString;
	/**
	 * The item most recently tapped in the list; focushandler removes this item when it receives a
	 * message.
	 */
	EventInfo freshData;
	
	int page=1;
	/**
	 * Size of the last page received. DoLoad asks for another page only while this equals the page
	 * size of 10.
	 */
	int preLoadSize=0;//预加载的个数
	int nowLoadSize=0;
	/**
	 * While true, the next successful load attaches the adapter to the ListView instead of calling
	 * notifyDataSetChanged.
	 */
	boolean firstAsynFlag = true;
	RelativeLayout layout_empty;
	Button layout_btn_look;
	TextView layout_tv_notdata;
	/**
	 * Read from the fragment arguments, defaulting to 1. It picks the query type in NewsTask and
	 * the label text in eventValue.
	 */
	int eventType = 1;
	
	String eventValue="活动";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter_collect_my_layout, null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitControlsAndBind();
	}
	
	MyApplication application;
	
	/**
	 * Resets paging to page 1 and empties the adapter, so the next NewsTask rebuilds the list from
	 * scratch and reattaches the adapter.
	 */
	private void InitVariable(){
		this.page = 1;
		this.preLoadSize = 0;//预加载的个数
		this.nowLoadSize = 0;//已经加载完成的个数
		this.firstAsynFlag = true;
		
		
		if(adapter != null && adapter.getCount() > 0){
			adapter.ClearData();
		}
		
	}
	
	public void InitControlsAndBind(){
		application = (MyApplication) getActivity().getApplication();

		user = ConfigHelper.GetUserInfo(getActivity());
		// Without a stored user, the login screen opens with request code 101. onActivityResult
		// binds and loads the list when that code returns with a user logged in.
		if(user == null){
			Intent intent = new Intent(getActivity(), LoginWoShareActivity.class);
    		startActivityForResult(intent, 101);
		}else{

			// Everything below needs the inflated view from onCreateView, so this must run no
			// earlier than onActivityCreated.
			Bundle bundle = getArguments();
			if (bundle!=null) {
				eventType = bundle.getInt("ETAETIONKEY2014",1);
			}
				layout_empty = (RelativeLayout) getView().findViewById(R.id.layout_empty);
				layout_tv_notdata = (TextView) getView().findViewById(R.id.layout_tv_notdata);
				layout_btn_look =  (Button) getView().findViewById(R.id.layout_btn_look);
				refreshView = (PullToRefreshView)getView().findViewById(R.id.layout_pull_refresh_view);
				refreshView.setOnHeaderRefreshListener(this);
				refreshView.setOnFooterRefreshListener(this);
				listView = (ListView)getView().findViewById(R.id.layout_listview);
				
				dialog = new MyProgressDialog(CollectEventsFragment.this.getActivity(), getActivity().getResources().getString(R.string.str_loading));
				
				layout = (RelativeLayout)getView().findViewById(R.id.layout_bottom);
				// Starts hidden because no row is selected yet.
				layout.setVisibility(View.GONE);
				
				btndel = (ImageButton)getView().findViewById(R.id.layout_btn_ivbuy);
				
				clickListener listener = new clickListener();
				btndel.setOnClickListener(listener);
				layout_btn_look.setOnClickListener(listener);

				// The same listener handles the adapter's row and checkbox clicks, so the item_chk
				// and item_layout cases below receive those clicks.
				adapter = new EventsCollectedAdapter(getActivity(),listener);
				
				// Must precede NewsTask so the first request uses page 1 and an empty adapter.
				InitVariable();			
				
				
				// Any eventType other than 1 gets the second label.
				if (eventType == 1) {
					eventValue = "活动";
				}else {
					eventValue = "抽奖";
				}
				
				layout_tv_notdata.setText("您还没有收藏"+eventValue+"，快查看近期的"+eventValue+"吧！");
				layout_btn_look.setText("查看"+eventValue);
				((ImageView)getView().findViewById(R.id.layout_img_error)).setImageResource(R.drawable.icon_meiyouhuodong2);
				
				new NewsTask().execute();
				
			
		}
	}
	
	class clickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.layout_btn_back:
				break;
			case R.id.layout_btn_ivbuy:
				// With nothing selected, the user gets a prompt instead of a request.
				if(maps.size() == 0){
					Toast.makeText(getActivity(), "请选中一个"+eventValue, Toast.LENGTH_SHORT).show();
				}else{
					if(AppUtil.CheckNetworkState(getActivity())){
						String tips = String.format("您确定要取消收藏选中的"+eventValue+"？");
						final MyAlertDialog dialog = new MyAlertDialog(getActivity());
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(true);
						dialog.setMessage(tips);
						dialog.setPositiveButton("取消",  new android.view.View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								dialog.dismiss();
							}
							
						});
						
						dialog.setNegativeButton("确定", new android.view.View.OnClickListener(){

							@Override
							public void onClick(View arg0) {
								// GetIDs is read at confirm time, so it reflects the selection
								// when the button is pressed.
								new DelTask().execute(GetIDs());
								dialog.dismiss();
							}
							
						});
					}
				}
				break;
			case R.id.layout_btn_look:
				break;
			case R.id.item_chk:
				CheckBox cb = (CheckBox)v;
				// The adapter stores the row's EventInfo under R.id.OBJ and its position under
				// R.id.ROW_ID on each checkbox.
				EventInfo data = (EventInfo)cb.getTag(R.id.OBJ);
				
				if(cb.isChecked()){
					maps.put(data.getId(), data);
				}else{
					maps.remove(data.getId());
				}
				
				if(maps.size()== 0){
					layout.setVisibility(View.GONE);
				}else{
					layout.setVisibility(View.VISIBLE);
				}
				
				
				int row = (Integer)cb.getTag(R.id.ROW_ID);
				// Mirrors the checked state per row in the adapter so recycled rows redraw it
				// correctly.
				adapter.isSelected.put(row, cb.isChecked());
				break;
				
			case R.id.item_layout:
				RelativeLayout relativeLayout = (RelativeLayout)v;
				freshData = (EventInfo)relativeLayout.getTag(R.id.OBJ);
				// Only sourcetype "2" opens a web view with the item's url, title, firm id and
				// cover image; other values start no screen.
				if(freshData.getSourcetype().equals("1")){
					String id1 = v.getTag(R.id.DRAW_ID).toString();
				}else if(freshData.getSourcetype().equals("2")){
					IntentUtil.ShowWebViewAndParams(getActivity(), freshData.getMurl(),freshData.getTitle(), freshData.getFirmid(),user,freshData.getFaceimg());
				}
				
				break;
			}
		}
		
	}
	
	private void DelCompany(){
		// Every selected event is removed, whether or not its row is laid out.
		for(EventInfo obj : maps.values()){
			adapter.ClearCheckBox();
			adapter.RemoveData(obj);
		}
		// After the last row is removed, the empty-state layout is shown.
		if(listView.getCount()<=0){
			layout_empty.setVisibility(RelativeLayout.VISIBLE);
		}
		
	}
	
	
	
	// 拼接为 "sourcetype|id" 的逗号分隔列表
	private String GetIDs(){
		StringBuffer sb = new StringBuffer();
		Iterator iter = maps.keySet().iterator();
		while(iter.hasNext()){
			EventInfo obj = maps.get(iter.next());
			sb.append(obj.getSourcetype()).append("|").append(obj.getId()).append(",");
		}
		
	
		// Drops the trailing comma. For example, selections {sourcetype "1", id "5"} and {"2",
		// "8"} give "1|5,2|8" (HashMap order is not fixed). An empty selection gives "".
		return sb.length() > 0 ? sb.toString().substring(0, sb.length()-1) : sb.toString();
		
		
	}
	
	class DelTask extends AsyncTask<String, Integer, UserResult>{

		@Override
		protected UserResult doInBackground(String... params) {
				// params[0] is the joined string from GetIDs.
				UserResult res = ZQFactory.Instance().CreateUser().SetFavorites(user.getUserID(),params[0]);
	
			return res;
		}

		@Override
		protected void onPostExecute(UserResult result) {
			super.onPostExecute(result);
			dialog.dismiss();
			if(result == null){
				Toast.ToastMessage(getActivity(), getResources().getString(R.string.str_error));
			}else{
				// Only ret "0" removes the rows and clears the selection. In every non-null case
				// the server's message is shown as a toast.
				if(result.getRet().equals("0")){
					DelCompany();
					maps.clear();
					layout.setVisibility(View.GONE);
				}
				
				Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog,this,false);//this为异步线程对象
			dialog.show();
		}
		
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 500 ms before ending the footer animation, then loads.
		refreshView.postDelayed(new Runnable() {
		
			@Override
			public void run() {
				refreshView.onFooterRefreshComplete();
				DoLoad();
			}

		}, 500);
	}


	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		refreshView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				refreshView.onHeaderRefreshComplete();
				// Resets paging and the adapter, then reloads page 1 and drops any selection.
				InitVariable();
				new NewsTask().execute(user);
				maps.clear();
				layout.setVisibility(View.GONE);
			}

		}, 500);
	}
	private void DoLoad(){
		if(AppUtil.CheckNetworkState(getActivity())){
					// A full page of 10 suggests more may exist. For example, pages of 10 then 4
					// items: the second footer pull loads page 2, and the third only shows the
					// finished toast because preLoadSize is 4.
					if(preLoadSize >=10){
						page++;
						new NewsTask().execute();
					}else
						Toast.makeText(getActivity(), "内容已全部加载完成", Toast.LENGTH_SHORT).show();
					
				}
			}
	
	class NewsTask extends AsyncTask<User, Integer, EventFavoriteResult>{

		@Override
		protected EventFavoriteResult doInBackground(User... params) {
			// Both branches ask for page `page` with 10 items per page. They differ only in the
			// second argument, 3 for eventType 1 and 4 otherwise.
			if (eventType == 1) {
				return  ZQFactory.Instance().CreateUser().EventFavorite(user.getUserID(), 3, "", 0, page, 10);
						
			}else {
				return  ZQFactory.Instance().CreateUser().EventFavorite(user.getUserID(), 4, "", 0, page, 10);
				
			}
				
		}

		@Override
		protected void onPostExecute(EventFavoriteResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result == null || result.getList()==null|| result.getList().size() == 0){
				// The empty state appears only if nothing has been loaded since the last reset.
				if(nowLoadSize == 0){
					layout_empty.setVisibility(RelativeLayout.VISIBLE);
					layout_btn_look.setVisibility(Button.VISIBLE);
				}
				// A failed next page is asked again on the next pull; an empty one ends the list.
				if(result == null && page > 1){
					page--;
				}else{
					preLoadSize = 0;
				}
			}else{
				layout_empty.setVisibility(RelativeLayout.GONE);
				adapter.AddMoreData(result.getList());
				
				// After InitVariable sets the flag again, a header refresh reattaches the adapter
				// instead of only notifying it.
				if(firstAsynFlag){
					listView.setAdapter(adapter);
					firstAsynFlag = false;
				}else{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getList().size();
				// Running total of loaded items, used only to decide whether to show the empty
				// state.
				nowLoadSize += preLoadSize;
			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog,this,false);//this为异步线程对象
			dialog.show();
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Binds only when the login request returns with a user now stored; otherwise the fragment
		// stays unbound.
		if(requestCode==101 && ConfigHelper.GetUserInfo(getActivity()) != null){
			InitControlsAndBind();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	
	/**
	 * On any message it removes freshData from the list and resets the selection state, then shows
	 * the empty layout if no rows remain.
	 */
	Handler focushandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
				adapter.ClearCheckBox();
				adapter.RemoveData(freshData);
				maps.clear();
				layout.setVisibility(View.GONE);
				if(listView.getCount()<=0){
					layout_empty.setVisibility(RelativeLayout.VISIBLE);
				}
		}

	};
	
	
	
}
