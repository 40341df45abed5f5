/*
 * Shows one detail page chosen by the int "id" extra and titled by the "title" extra. onCreate
 * binds the views and starts one LoadTask. On its worker thread the task makes two requests in
 * turn, keeping the first result in a field and returning the second. onPostExecute then routes
 * each detail entry by its type string into one of three web-view sections and fills a short list
 * through TeachEventAdapter. The "more" link and the list rows open other screens with this ID or
 * the row's id.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zq.controls.SuperWebView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.TeachEventAdapter;
import com.zq.swatowhealth.bis.AppLogRecordControl;
import com.zq.swatowhealth.enums.DataTypeEnum;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.MedicalDetail;
import com.zq.swatowhealth.model.index.MedicalDetailResult;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.IntentUtil;
import com.zq.swatowhealth.utils.ZQParams;

public class MedicalDetailActivity extends BaseActivity{

	//数据
	private int ID;
	/**
	 * Written by LoadTask.doInBackground and read in onPostExecute; null until the task has run,
	 * and null again if the request returns null.
	 */
	ApparticleResult appActivityResult;
	//定义控件
	private ScrollView scrollView;
	MyProgressDialog dialog;
	ListView layout_listview_activity;
	RelativeLayout layout_activity;
	TeachEventAdapter eventAdapter;
	//点击事件
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Only the "more" view gets this listener in onCreate, so the default branch is never
			// reached from the shown code.
			switch (v.getId()) {   
			case R.id.layout_tv_activity_more:
				// The int ID goes on as a string; with no "id" extra this is "0".
				IntentUtil.ShowTeachListActivity(MedicalDetailActivity.this
						, ID+"", getResources().getString(R.string.str_teach_activity));
				break;
			default:
				break;
			}
		}
	};
	
	AdapterView.OnItemClickListener itemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// The row's data comes from the view tag R.id.OBJ, not from the adapter by position,
			// so the adapter must set that tag on each row view.
			ApparticleInfo data=(ApparticleInfo)arg1.getTag(R.id.OBJ);
			IntentUtil.ShowTeachDetailFragment(MedicalDetailActivity.this
					, data.getId(), getResources().getString(R.string.str_teach_activity));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_medical_detail_layout);
		initBackView();
		
		// Falls back to 0 when the intent has no "id" extra; 0 is then sent to both requests and
		// to the visit log.
		ID=getIntent().getIntExtra("id", 0);
		String title=getIntent().getStringExtra("title");
		((TextView)findViewById(R.id.layout_tv_title)).setText(title);
		
		// Must exist before the task starts, because onPreExecute shows it.
		dialog=new MyProgressDialog(this, null);
		layout_listview_activity=(ListView)findViewById(R.id.layout_listview_activity);
		layout_activity=(RelativeLayout)findViewById(R.id.layout_activity);
		findViewById(R.id.layout_tv_activity_more).setOnClickListener(clickListener);
		scrollView=(ScrollView)findViewById(R.id.layout_scrollview);
		// Created here but attached to the list only once the list request returns rows.
		eventAdapter=new TeachEventAdapter(this);
		ControlUtils.disableAutoScrollToBottom(scrollView);
		
		// Started last, after every field onPostExecute uses has been assigned.
		new LoadTask().execute();
	}
	
	class LoadTask extends AsyncTask<Void, Integer, MedicalDetailResult>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
		
		@Override
		protected MedicalDetailResult doInBackground(Void... params) {
			// Both requests run one after the other on the same worker thread; AsyncTask hands
			// back only one value, so this one is kept in a field.
			appActivityResult=ZQFactory.Instance()
					.CreateHealthIndex().GetMedicalActivityList(ID, 1, 2);
			return ZQFactory.Instance()
					.CreateHealthIndex().GetMedicalDetail(ID);
		}
		
		@Override
		protected void onPostExecute(MedicalDetailResult result) {
			super.onPostExecute(result);
			// Closed before any checks, so it also goes away when either request fails.
			dialog.cancel();
			// A null or empty result leaves the three sections as the layout defines them; the
			// list and the log below still run.
			if(result!=null&&result.getApparticle()!=null&&result.getApparticle().size()>0){
				for(MedicalDetail info:result.getApparticle()){
					// Unlike types 2 and 3, this branch changes no visibility. Each type writes to
					// fixed views, so a later entry of the same type overwrites an earlier one.
					if(info.getType().equals("1")){
						((TextView)findViewById(R.id.layout_tv_medical)).setText(info.getTitle());
						info.setTitle(getResources().getString(R.string.str_wyh));
						SuperWebView item_wwh_webview=(SuperWebView)findViewById(R.id.item_wwh_webview);
						item_wwh_webview.InitSetting(ZQParams.GetWebParam());
						item_wwh_webview.isZoomImg=true;
						// Content passes through replaceTag and is loaded as HTML with an explicit
						// UTF-8 charset.
						item_wwh_webview.loadData(item_wwh_webview.replaceTag(info.getContent())
								, "text/html; charset=UTF-8", null);
					}
					else if(info.getType().equals("2")){
						// This section becomes visible only when an entry of type "2" arrives.
						findViewById(R.id.layout_zr).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.layout_tv_zr_title)).setText(info.getTitle());
						SuperWebView item_zr_webview=(SuperWebView)findViewById(R.id.item_zr_webview);
						item_zr_webview.InitSetting(ZQParams.GetWebParam());
						item_zr_webview.isZoomImg=true;
						item_zr_webview.loadData(item_zr_webview.replaceTag(info.getContent())
								, "text/html; charset=UTF-8", null);
					}
					else if(info.getType().equals("3")){
						// The same steps as type "2", using the type "3" views.
						findViewById(R.id.layout_fzr).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.layout_tv_fzr_title)).setText(info.getTitle());
						SuperWebView item_fzr_webview=(SuperWebView)findViewById(R.id.item_fzr_webview);
						item_fzr_webview.InitSetting(ZQParams.GetWebParam());
						item_fzr_webview.isZoomImg=true;
						item_fzr_webview.loadData(item_fzr_webview.replaceTag(info.getContent())
								, "text/html; charset=UTF-8", null);
					}					
				}
			}
			
			// The list section is shown only when the list request returned at least one row.
			if(appActivityResult!=null&&appActivityResult.getApparticle()!=null
					&&appActivityResult.getApparticle().size()>0)
			{
				layout_activity.setVisibility(View.VISIBLE);
				// Clearing before adding means a second run would replace the rows rather than
				// append to them.
				eventAdapter.ClearData();
				eventAdapter.AddMoreData(appActivityResult.getApparticle());
				
				layout_listview_activity.setAdapter(eventAdapter);
				layout_listview_activity.setOnItemClickListener(itemClickListener);
				
			}
			
			//添加浏览记录
			AppLogRecordControl.AddAppLog(MedicalDetailActivity.this
					,DataTypeEnum.Department.GetEnumValue(), LogTypeEnum.Visit.GetEnumValue()
					,ID,null);
		}
		
	}

}
