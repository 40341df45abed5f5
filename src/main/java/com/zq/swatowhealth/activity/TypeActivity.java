/*
 * Loads the types under a parent id taken from the launching intent, shows them in a grid and
 * hands the picked type back to the caller. onCreate binds the views and starts PageTask. The task
 * shows a progress dialog, queries the DAO off the UI thread, then fills the grid or shows the
 * empty layout.
 */
package com.zq.swatowhealth.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.PullToRefreshView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.TypeAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.TypesInfo;

public class TypeActivity extends BaseActivity implements View.OnClickListener {
	MyProgressDialog dialog;
	String parentid;
	ImageButton layout_btn_back;
	RelativeLayout layout_empty;
	TextView layout_tv_title;
	TextView layout_tv_notdata;
	PullToRefreshView layout_pull_refresh_view;
	GridView layout_gridview;

	TypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.type_layout);
		InitControlsAndBind();
	}

	private void InitControlsAndBind() {
		dialog = new MyProgressDialog(this, "请稍后");
		// doInBackground passes this to Integer.parseInt, so a missing or non-numeric extra makes
		// the load throw.
		parentid = getIntent().getStringExtra("parentid");
		layout_btn_back = (ImageButton) findViewById(R.id.layout_btn_back);
		layout_empty = (RelativeLayout) findViewById(R.id.layout_empty);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		layout_tv_notdata = (TextView) findViewById(R.id.layout_tv_notdata);
		layout_pull_refresh_view = (PullToRefreshView) findViewById(R.id.layout_pull_refresh_view);
		layout_gridview = (GridView) findViewById(R.id.layout_gridview);

		layout_tv_title.setText("分类");
		layout_tv_notdata.setText("查找不到类型！");

		layout_btn_back.setOnClickListener(this);

		// The adapter is only attached to the grid after data arrives.
		adapter = new TypeAdapter(this, parentid);
		new PageTask().execute();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relation_layout:
			Intent intent = new Intent();
			// Both tags must be set on the clicked view, since calling toString on a null tag
			// throws.
			intent.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
			intent.putExtra("typename", v.getTag(R.id.ST_TYPE_NAME).toString());
			// Result code 99 carries the chosen typeid and typename back to the starting activity.
			setResult(99, intent);
			finishActivity();
			break;
		case R.id.layout_btn_back:
			finishActivity();
			break;
		}
	}

	class PageTask extends AsyncTask<Void, Integer, TypesInfo> {

		@Override
		protected void onPostExecute(TypesInfo result) {
			super.onPostExecute(result);
			dialog.cancel();
			// A null result and an empty list are handled alike: the empty layout is shown and the
			// grid gets no adapter.
			if (result == null || result.getList().size() == 0) {
				layout_empty.setVisibility(View.VISIBLE);
			} else {
				adapter.InsertData(result.getList());
				layout_gridview.setAdapter(adapter);
			}
		}

		@Override
		protected void onPreExecute() {
			dialog.setBackClick(dialog,this,true);
			dialog.show();
			super.onPreExecute();
		}

		@Override
		protected TypesInfo doInBackground(Void... params) {
			return ZQFactory.Instance().CreateFragmentDao().GetNewsType(Integer.parseInt(parentid));
		}
	}
}
