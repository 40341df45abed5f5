/*
 * Lists every department in a single-column pull-to-refresh grid, fetched in one request with no
 * paging. Both onCreate and a pull-down start a LoadTask, while a pull-up only reports that no
 * more data exists. onPostExecute ends both refresh indicators, marks the list as complete, and
 * replaces the adapter contents only when the result is non-empty.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.DepartmentNavAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.DepartmentResult;

public class DepartmentNavActivity extends BaseActivity {

	PullToRefreshGridView pullToRefreshGridView;
	private GridView gridView;	
	DepartmentNavAdapter adapter;
	MyProgressDialog dialog;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_media_nav_layout);
		initBackView();
		pullToRefreshGridView = (PullToRefreshGridView)findViewById(R.id.layout_listview);			
		pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The adapter is emptied before the reload; onPostExecute also clears it before
				// adding, so repeated refreshes do not stack entries.
				if(adapter!=null && adapter.getCount()>0){
					adapter.ClearData();
				}
				new LoadTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// The whole list comes in one request, so there is never a further page to load.
				pullToRefreshGridView.setHasMoreData(false);
			}
		});
		gridView=pullToRefreshGridView.getRefreshableView();
    	gridView.setNumColumns(1);
		gridView.setVerticalScrollBarEnabled(false);
	    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	    gridView.setSelector(R.color.transparent);
	    pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);    	
    	
		dialog=new MyProgressDialog(this,null);
		adapter=new DepartmentNavAdapter(this);

		((TextView)findViewById(R.id.layout_tv_title)).setText(getResources().getString(R.string.app_medical_nav));
		
		new LoadTask().execute();
	}

	class LoadTask extends AsyncTask<Void, Integer, DepartmentResult> {

		@Override
		protected DepartmentResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateHealthIndex().GetDepartmentList();
		}

		@Override
		protected void onPostExecute(DepartmentResult result) {
			super.onPostExecute(result);
			dialog.cancel();

			pullToRefreshGridView.onPullUpRefreshComplete();
			pullToRefreshGridView.onPullDownRefreshComplete();
			// This is always false, because the full list has already arrived.
			pullToRefreshGridView.setHasMoreData(false);

			// On a null or empty result the adapter keeps what it held, which after a pull-down is
			// nothing.
			if(result!=null && result.getDepartmentlist()!=null &&result.getDepartmentlist().size()!=0){
				adapter.ClearData();
				adapter.AddMoreData(result.getDepartmentlist());
				gridView.setAdapter(adapter);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown on a pull-down as well as on the first load.
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
	}
}
