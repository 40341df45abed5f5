/*
 * Shows a list of product types fetched once when the view is created. onCreateView sets up the
 * optional top bar and starts TypeTask, which shows the progress dialog, loads the types in the
 * background, then fills LiftOrCompanyAdapter and attaches it to the list.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.adapter.LiftOrCompanyAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.usercenter.CollectTypeResult;

public class LifeFragment extends Fragment
{
	ListView layout_listview;
	LiftOrCompanyAdapter adapter;
	MyProgressDialog dialog;
	
	String isMore;
	RelativeLayout layout_top;
	TextView layout_tv_title;
	ImageButton layout_btn_back;
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.life_company_layout,container,false);
		layout_btn_back = (ImageButton)view.findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView)view.findViewById(R.id.layout_tv_title);
		layout_listview = (ListView)view.findViewById(R.id.layout_listview);
		layout_top = (RelativeLayout)view.findViewById(R.id.layout_top);
		
		// With arguments and isMore y, the fragment shows its own top bar titled 生活 and asks
		// MainActivity to hide its bars.
		if(getArguments()!=null)
		{
			isMore = getArguments().getString("isMore");
			if(isMore.equals("y"))
			{
				MainActivity.setHidentTopAndBottom();
				layout_top.setVisibility(View.VISIBLE);
				layout_tv_title.setText("生活");
			}
		}
		
		// The adapter is created before the task starts so onPostExecute can fill it.
		adapter = new LiftOrCompanyAdapter(getActivity(), clickListener);
		dialog = new MyProgressDialog(getActivity(), "");
		new TypeTask().execute();
		return view;
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			int id = v.getId();
			// True only for the back button id; clicks on relation_layout rows do nothing here.
			if(id != R.id.relation_layout && id == R.id.layout_btn_back)
			{
				getActivity().onBackPressed();
			}
		}
	};
	
	class TypeTask extends AsyncTask<Void, Integer, CollectTypeResult>
	{
		@Override
		protected CollectTypeResult doInBackground(Void... params)
		{
			return ZQFactory.Instance().CreateIndex().GetProductType();
		}
		
		@Override
		protected void onPostExecute(CollectTypeResult result)
		{
			super.onPostExecute(result);
			// The dialog is closed before the check, so a null or empty result leaves the list
			// without an adapter and with no message.
			dialog.cancel();
			if(result == null || result.getTypelist() == null || result.getTypelist().size() == 0 )
			{
				return ;
			}
			adapter.InsertData(result.getTypelist());
			layout_listview.setAdapter(adapter);
		}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			dialog.setBackClick(dialog, this,false);
			dialog.show();
		}
	}
}
