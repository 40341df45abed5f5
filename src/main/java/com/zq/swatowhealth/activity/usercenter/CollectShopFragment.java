/*
 * Shows the signed-in user's favorited items (EventFavorite with kind 1) as a paged list, with
 * pull-down reload, pull-up paging, a type filter dialog and multi-select removal. Setup runs once
 * the activity exists: with no user the screen only goes to login, otherwise TypeTask loads the
 * type list and then always starts NewsTask for page 1. NewsTask appends each page of up to 10
 * items to the adapter, and the counters page, preLoadSize and nowLoadSize decide whether another
 * page may be asked for. Checked rows are gathered in maps keyed by id. The delete button
 * confirms, sends their comma-joined ids through DelTask and, on ret "0", drops them from the
 * adapter.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.dialog.CommonDialog;
import com.zq.common.dialog.DialogEntity;
import com.zq.common.dialog.ICommonDialogResultListener;
import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.PullToRefreshView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.user.ProCollectedAdapter;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.usercenter.CollectTypeInfo;
import com.zq.swatowhealth.model.usercenter.CollectTypeResult;
import com.zq.swatowhealth.model.usercenter.EventFavoriteResult;
import com.zq.swatowhealth.model.usercenter.EventInfo;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品收藏
 *
 */
public class CollectShopFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener,PullToRefreshView.OnFooterRefreshListener{
	User user;
	/**
	 * Type filter sent with each list request; 0 matches the 全部 entry that initDatas puts first,
	 * and UpdateCustomerView replaces it.
	 */
	int typeId = 0;
	/**
	 * Search word from the arguments, passed unchanged to every list request; stays null when
	 * there are no arguments.
	 */
	String searchWord;
	PullToRefreshView refreshView;
	/**
	 * Progress dialog shared by NewsTask and DelTask; the click handlers declare their own local
	 * dialogs under the same name.
	 */
	MyProgressDialog dialog;
	/**
	 * Row item last tapped through item_layout; focushandler removes exactly this item when it
	 * gets a message.
	 */
	EventInfo freshData;
	List<EventInfo> list;
	/**
	 * Selected items keyed by id, so checking the same item twice keeps one entry; its size
	 * decides whether the bottom delete bar is visible.
	 */
	Map<String, EventInfo> maps = new HashMap<String, EventInfo>();
	List<DialogEntity> dialogEntities = new ArrayList<DialogEntity>();
	RelativeLayout layout,tv_type,layout_empty;
	TextView layout_tv_notdata,layout_tv_title;
	CheckBox checkBox;
	ListView listView;
	ProCollectedAdapter adapter;
	ImageButton btndel;
	MyApplication myApplication;
	/**
	 * Paging state: page is 1-based, preLoadSize is the size of the last successful page and
	 * nowLoadSize the running total. For example, pages of 10, 10 and 3 leave page 3, preLoadSize
	 * 3 and nowLoadSize 23, so the next pull-up only toasts that all is loaded.
	 */
	int page = 1;
	int preLoadSize = 0;
	int nowLoadSize = 0;
	/**
	 * True until the first non-empty result, which attaches the adapter to the list; later results
	 * only notify it.
	 */
	boolean firstAsynFlag = true;

	/**
	 * Resets paging for a fresh page-1 load and empties the adapter, so the adapter is attached
	 * again on the next result.
	 */
	private void InitVariable(){
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if(adapter!=null && adapter.getCount()>0){
			adapter.ClearData();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.usercenter_collect_shop_layout, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		InitControlsAndBind();
	}
	
	/**
	 * Needs a user: with none it only launches login with request code 101 and binds nothing, so
	 * the list and buttons stay unwired in that case.
	 */
	public void InitControlsAndBind(){
		user = ConfigHelper.GetUserInfo(getActivity());
		if(user == null){
			Intent intent = new Intent(getActivity(), LoginWoShareActivity.class);
			startActivityForResult(intent, 101);
		}
		else{
		myApplication = (MyApplication) getActivity().getApplication();
		Bundle bundle = getArguments();
		if(bundle!=null){
			// Both argument keys are read as given; typeId falls back to 0 and searchWord to null
			// when absent.
			typeId = bundle.getInt("ETproducttype2014", 0);
			searchWord = bundle.getString("STproductid2014");
		}
		tv_type = (RelativeLayout) getView().findViewById(R.id.tv_type);
		layout_tv_title = (TextView) getView().findViewById(R.id.type_name);
		layout_empty = (RelativeLayout)getView().findViewById(R.id.layout_empty);
		layout_tv_notdata = (TextView) getView().findViewById(R.id.layout_tv_notdata);
		refreshView = (PullToRefreshView) getView().findViewById(R.id.layout_pull_refresh_view);
		dialog = new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.str_loading));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (ListView) getView().findViewById(R.id.layout_listview);
		checkBox = (CheckBox) getView().findViewById(R.id.item_chk);
		adapter = new ProCollectedAdapter(getActivity(), new ClickListener());
		layout = (RelativeLayout) getView().findViewById(R.id.layout_bottom);
		// The bottom delete bar starts hidden and is shown only while maps holds a selection.
		layout.setVisibility(View.GONE);
		btndel = (ImageButton) getView().findViewById(R.id.layout_btn_ivbuy);
		btndel.setOnClickListener(new ClickListener());
		tv_type.setOnClickListener(new ClickListener());
		InitVariable();
		layout_tv_notdata.setText("您还没有收藏商品。");
		// Starts the chain: types first, then the first list page from TypeTask.onPostExecute.
		new TypeTask().execute();
	}
}
	
	/**
	 * Rebuilds the filter choices with an id "0" entry first, then one entry per type; for
	 * example, two types give three entries.
	 */
	private void initDatas(List<CollectTypeInfo> typelist) {
		dialogEntities.clear();
		
		DialogEntity et1 = new DialogEntity();
		et1.setId("0");
		et1.setValue("全部");
		dialogEntities.add(et1);
		
		for(CollectTypeInfo typeDetail: typelist){
			DialogEntity et = new DialogEntity();
			et.setId(typeDetail.getId());
			et.setValue(typeDetail.getValue());
			dialogEntities.add(et);
		}
	}
	
	/**
	 * Applies a filter choice: id "0" restores the default title and any other shows the type
	 * name. The id is parsed with SafeInt (0 if unparsable) and the list reloads from page 1.
	 */
	public void UpdateCustomerView(DialogEntity data){
		if(data.getId().equals("0")){
			layout_tv_title.setText("分类筛选");
		}
		else{
			layout_tv_title.setText(data.getValue());
		}
		typeId = StringUtils.SafeInt(data.getId(), 0);
		FirstLoad();
	}
	
	/**
	 * One handler class serves back, filter, delete, checkbox and row clicks, told apart by view
	 * id.
	 */
	class ClickListener implements View.OnClickListener {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.layout_btn_back) {
				getActivity().onBackPressed();
			} else if(id == R.id.tv_type){
				// The filter dialog opens only once TypeTask has filled dialogEntities.
				if(dialogEntities.size()!=0){
					CommonDialog dialog = new CommonDialog(getActivity(), R.style.psDialog, 5, 0);
					dialog.AddData(dialogEntities);
					dialog.SetDialogListener(new ICommonDialogResultListener() {
						@Override
						public void returnDialogResult(DialogEntity obj) {
							if(obj!=null){
								UpdateCustomerView(obj);
							}
						}
					});
					dialog.show();
				}
			} else if(id == R.id.layout_btn_ivbuy){
				// Delete needs a selection and network; with no network nothing is shown here.
				if(maps.size()==0){
					Toast.makeText(getActivity(), "请选中一件商品", Toast.LENGTH_SHORT).show();
				}else if(AppUtil.CheckNetworkState(getActivity())){
					final MyAlertDialog dialog = new MyAlertDialog(getActivity());
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					if(maps.size()>1){
						dialog.setMessage(String.format("您确定要取消收藏这些商品？", " "));
					}else{
						dialog.setMessage(String.format("您确定要取消收藏这个商品？", " "));
					}
					// The button labelled 取消 only closes the dialog; the one labelled 确定 starts
					// DelTask with the selected ids.
					dialog.setPositiveButton("取消", new android.view.View.OnClickListener(){
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setNegativeButton("确定", new android.view.View.OnClickListener(){
						@Override
						public void onClick(View v) {
							new DelTask().execute(GetIDs());
							dialog.dismiss();
						}
					});
				}
				
			} else if(id == R.id.item_chk){
				CheckBox chk = (CheckBox)v;
				EventInfo data = (EventInfo) chk.getTag(R.id.OBJ);
				if(data!=null){
					// Checking adds the item and unchecking removes it, then the bar follows
					// whether anything is still selected.
					if (chk.isChecked()) {
						maps.put(data.getId(), data);
					} 
					else {
						maps.remove(data.getId());
					}
					if(maps.size()==0){
						layout.setVisibility(View.GONE);
					}
					else{
						layout.setVisibility(View.VISIBLE);
					}
				// The row position comes from the ROW_ID tag and is stored in the adapter's
				// isSelected map with the new checked state.
				int row = (Integer)chk.getTag(R.id.ROW_ID);
				adapter.isSelected.put(row, chk.isChecked());
				}
			} else if(id== R.id.item_layout){
				RelativeLayout relativeLayout =(RelativeLayout)v;
				// Keeps the tapped item for focushandler to remove later.
				freshData =(EventInfo) relativeLayout.getTag(R.id.OBJ);
				v.getTag(R.id.PRODUCT_ID).toString();
				v.getTag(R.id.COMPANY_ID).toString();
				
			}
		}
	}
	
	/**
	 * Joins the selected ids with commas and drops the trailing one; for example, keys 5 and 9
	 * give "5,9" in HashMap order. An empty map gives an empty string.
	 */
	private String GetIDs() {
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = maps.keySet().iterator();
		while (it.hasNext()) {
			sb.append(it.next()).append(",");
		}
		return sb.length()>0? sb.toString().substring(0, sb.length() - 1): sb.toString();
	}
	
	/**
	 * Removes the given comma-separated ids from the user's favorites (kind "1") off the UI
	 * thread, with the shared progress dialog shown meanwhile.
	 */
	class DelTask extends AsyncTask<String, Integer, OperateResult> {

		@Override
		protected OperateResult doInBackground(String... params) {
			return ZQFactory.Instance().CreateUser().SetFavorite(user.getUserID(), "1", params[0]);
		}

		@Override
		protected void onPostExecute(OperateResult result) {
			super.onPostExecute(result);
			dialog.dismiss();
			// A null result is treated as failure, and the selection is kept.
			if (result == null) {
				Toast.ToastMessage(getActivity(), getResources().getString(R.string.str_error));
			} else {
				// Only ret "0" removes rows locally and clears the selection; the server message
				// is toasted either way.
				if(result.getRet().equals("0")){
					DelProduct();
					maps.clear();
					layout.setVisibility(View.GONE);
				}
				Toast.makeText(getActivity(), result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
	}
	
	/**
	 * Removes each selected item from the adapter and shows the empty view once the list has no
	 * rows; the caller clears maps afterwards.
	 */
	private void DelProduct() {
		// Every selected item is removed, whether or not its row is laid out.
		for (EventInfo data : maps.values()) {
			adapter.ClearCheckBox();
			adapter.RemoveData(data);
		}
		if(listView.getCount()<=0){
			layout_empty.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
	}
	
	/**
	 * Loads one page of 10 favorites for the current typeId, searchWord and page; the size 10 here
	 * must match the threshold in DoLoad.
	 */
	class NewsTask extends AsyncTask<User, Integer, EventFavoriteResult> {
		@Override
		protected EventFavoriteResult doInBackground(User... users) {
			return ZQFactory.Instance().CreateUser().EventFavorite(users[0].getUserID(), 1, searchWord, typeId, page, 10);
		}

		@Override
		protected void onPostExecute(EventFavoriteResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			if(result==null || result.getList()==null || result.getList().size()==0){
				// The empty view appears only when nothing has loaded since the last reset, so an
				// empty later page keeps earlier rows visible.
				if(nowLoadSize==0){
					layout_empty.setVisibility(View.VISIBLE);
				}
				// A failed next page is asked again on the next pull; an empty one ends the list.
				if(result==null && page>1){
					page--;
				}else{
					preLoadSize=0;
				}
			}
			else{
				layout_empty.setVisibility(View.GONE);
				// New rows are appended; the reset in FirstLoad is what makes a reload start from
				// an empty adapter.
				adapter.AddMoreData(result.getList());
				list = result.getList();
				if(firstAsynFlag){
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(CollectShopFragment.this);
					firstAsynFlag = false;
				}
				else{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				// A full page of 10 lets DoLoad ask for the next page; anything shorter ends
				// paging.
				preLoadSize = result.getList().size();
				nowLoadSize = nowLoadSize + preLoadSize;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
	}

	/**
	 * Fetches the product type list for the filter; whatever the outcome, the first list page is
	 * requested afterwards.
	 */
	class TypeTask extends AsyncTask<Void, Integer, CollectTypeResult> {
		@Override
		protected CollectTypeResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateIndex().GetProductType();
		}
		
		@Override
		protected void onPostExecute(CollectTypeResult result) {
			super.onPostExecute(result);
			new NewsTask().execute(user);

			// Without types the filter keeps no entries, so tapping tv_type does nothing.
			if(result!=null && result.getTypelist()!=null && result.getTypelist().size()!=0){
				getView().findViewById(R.id.tv_type).setOnClickListener(new ClickListener());
				initDatas(result.getTypelist());
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/** 点击刷新事件 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// After a 500 ms delay the header is closed and the list reloads from page 1.
		refreshView.postDelayed(new Runnable() {
			public void run() {
				// 刷新完毕
				refreshView.onHeaderRefreshComplete();
				FirstLoad();
			}
		}, 500);
	}

	/** 点击更多事件 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// After the same 500 ms delay, DoLoad decides whether a next page exists.
		refreshView.postDelayed(new Runnable() {
			public void run() {
				// 刷新完毕
				refreshView.onFooterRefreshComplete();
				DoLoad();
			}
		}, 500);
	}
	
	/**
	 * Counters and adapter are reset before the request so its result lands in an empty list; the
	 * selection is then dropped.
	 */
	private void FirstLoad(){
		InitVariable();
		new NewsTask().execute(user);
		maps.clear();
		layout.setVisibility(View.GONE);
	}
	
	/**
	 * Only advances the page when the last page was full; for example, preLoadSize 10 moves page 1
	 * to 2, while 7 or 0 toasts that everything is loaded.
	 */
	private void DoLoad(){
		if(AppUtil.CheckNetworkState(getActivity())){
			if(preLoadSize>=10){
				page = page + 1;
				new NewsTask().execute(user);
			}else{
				Toast.makeText(getActivity(), "内容已全部加载完成", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * On any message, removes freshData from the adapter, hides the delete bar and shows the empty
	 * view if no rows remain.
	 */
	Handler focushandler = new Handler() {
		public void handleMessage(Message msg) {
			adapter.ClearCheckBox();
			adapter.RemoveData(freshData);
			layout.setVisibility(View.GONE);
			if(listView.getCount()<=0){
				layout_empty.setVisibility(View.VISIBLE);
			}
		}
	};
}
