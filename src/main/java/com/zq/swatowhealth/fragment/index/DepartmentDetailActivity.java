/*
 * Shows one department: an introduction, up to six experts and up to five articles, all fetched by
 * one background task keyed by the "officeid" intent extra. LoadTask.doInBackground makes three
 * requests in a row. It stores the department and article results in fields and returns the expert
 * list, so onPostExecute can read all three. onPostExecute then shows or hides each section by
 * whether its list is non-empty. itemClickListener and clickListener are created as field
 * initialisers, so they exist before onCreate gives clickListener to MavinGuideAdapter and to the
 * "more" view.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.MavinGuideAdapter;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.DepartmentResult;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.IntentUtil;

public class DepartmentDetailActivity extends BaseActivity {

	TextView layout_tv_intro;
	ListView layout_listview;
	GridView layout_gridview;
	private ScrollView layout_scrollview;
	
	AnswerAdapter apparticleAdapter;	
	MavinGuideAdapter mavinGuideAdapter;
	MyProgressDialog dialog;
	
	String officeId;
	/**
	 * These are written in doInBackground and read in onPostExecute; AsyncTask runs the second
	 * step after the first finishes.
	 */
	DepartmentResult departmentResult = null;
	ApparticleResult apparticleResult = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_department_detail_layout);
		initBackView();
		
		layout_scrollview = (ScrollView) findViewById(R.id.layout_scrollview);
		ControlUtils.disableAutoScrollToBottom(layout_scrollview);
		// The id arrives as a string and is parsed with SafeInt, falling back to 0, both here in
		// the task and in clickListener.
		officeId = this.getIntent().getStringExtra("officeid");
		layout_listview = (ListView) findViewById(R.id.layout_listview);
		layout_gridview = (GridView) findViewById(R.id.layout_gridview);
		layout_tv_intro = (TextView) findViewById(R.id.layout_tv_intro);
		
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources().getString(R.string.app_medical_nav));		
		dialog = new MyProgressDialog(this,null);
		
		mavinGuideAdapter = new MavinGuideAdapter(this,clickListener);
		apparticleAdapter = new AnswerAdapter(this);
		new LoadTask().execute();
	}

	class LoadTask extends AsyncTask<Void, Integer, ProficeientResult> {

		@Override
		protected ProficeientResult doInBackground(Void... params) {
			int departId = StringUtils.SafeInt(officeId, 0);
			departmentResult = ZQFactory.Instance().CreateHealthIndex().GetDepartmentDetail(departId);
			// Asks for page 1 with at most 5 articles; the expert request below asks for page 1
			// with 6.
			apparticleResult = ZQFactory.Instance().CreateHealthIndex().GetDepartmentWWWDList(departId, 1, 5);
			return ZQFactory.Instance().CreateHealthIndex().GetProficeientList(departId,1,6);
		}

		@Override
		protected void onPostExecute(ProficeientResult result) {
			super.onPostExecute(result);
			dialog.cancel();

			// Only the first department entry's content is used. If that content is empty, the
			// medical heading is still shown, while the intro keeps its layout visibility.
			if(departmentResult !=null && departmentResult.getDepartmentlist() != null && departmentResult.getDepartmentlist().size() > 0) {
				findViewById(R.id.layout_tv_medical).setVisibility(View.VISIBLE);
			    String content = departmentResult.getDepartmentlist().get(0).getContent();
				if(!TextUtils.isEmpty(content)) {	
					layout_tv_intro.setVisibility(View.VISIBLE);					
					layout_tv_intro.setText(content);
				}
			}else{
				layout_tv_intro.setVisibility(View.GONE);
				findViewById(R.id.layout_tv_medical).setVisibility(View.GONE);
			}

			if(result!=null&&result.getProficeientlist()!=null&&result.getProficeientlist().size()>0){
				findViewById(R.id.layout_mavin).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_tv_mavin).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_tv_mavin_more).setOnClickListener(clickListener);
				// Clearing first keeps a repeated load from doubling the entries.
				mavinGuideAdapter.ClearData();
				mavinGuideAdapter.AddMoreData(result.getProficeientlist());
				layout_gridview.setAdapter(mavinGuideAdapter);
				// Items in the expert grid dispatch through itemClickListener by their type tag.
				layout_gridview.setOnItemClickListener(itemClickListener);
			}else{				
				findViewById(R.id.layout_mavin).setVisibility(View.GONE);
				findViewById(R.id.layout_tv_mavin).setVisibility(View.GONE);
				findViewById(R.id.layout_tv_mavin_more).setVisibility(View.GONE);
			}
			if(apparticleResult!=null&&apparticleResult.getApparticle()!=null&&apparticleResult.getApparticle().size()>0){
				findViewById(R.id.layout_appraise).setVisibility(View.VISIBLE);
				// The article list is refilled the same way and shown inside the same scroll view.
				apparticleAdapter.ClearData();
				apparticleAdapter.AddMoreData(apparticleResult.getApparticle());
				layout_listview.setAdapter(apparticleAdapter);
			}else{
				findViewById(R.id.layout_appraise).setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			// Each item carries its kind under R.id.TYPE and its model under R.id.OBJ. A missing
			// tag becomes 0 through SafeInt, and a type that matches neither enum value does
			// nothing.
			int type = StringUtils.SafeInt(arg1.getTag(R.id.TYPE), 0);
			if (type == HealthArticleEnum.Mavin.GetEnumValue()) {
				ProficeientInfo data = (ProficeientInfo) arg1.getTag(R.id.OBJ);
				IntentUtil.ShowMavinDetailFragment(DepartmentDetailActivity.this, data.getId());
			}else if(type == HealthArticleEnum.HealthBag.GetEnumValue()){
				ApparticleInfo data=(ApparticleInfo) arg1.getTag(R.id.OBJ);
				IntentUtil.ShowArticleDetailFragment(DepartmentDetailActivity.this, data.getId(), data.getTitle());
			}
		}
	};
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_tv_mavin_more:  
				IntentUtil.ShowMavinActivity(DepartmentDetailActivity.this, StringUtils.SafeInt(officeId, 0));
				break; 
			case R.id.btn_mavin:  
				// Asking a question requires a logged-in user with a non-empty id; otherwise a
				// login prompt is shown and nothing else happens.
				if (user == null || !StringUtils.isNotEmpty(user.getUserID())){
					AppUtil.ConfirmLogin(DepartmentDetailActivity.this);
					return;
				}
				Intent intent = new Intent(DepartmentDetailActivity.this, QuestionsActivity.class);
				// QuestionsActivity gets the mode "q" and the expert taken from the clicked view's
				// R.id.OBJ tag. putExtra with an object needs it to be Serializable or Parcelable.
				intent.putExtra("type", "q");
				intent.putExtra("obj", (ProficeientInfo)v.getTag(R.id.OBJ));
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
}
