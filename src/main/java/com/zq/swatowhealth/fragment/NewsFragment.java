/*
 * Sets up a list screen with its own top bar and hands the list, empty layout and type id to
 * BaseListFragment, which loads and pages the data. Arguments choose the type, the title and
 * whether the area data source is used; row clicks open STDedailtActivity.
 */
package com.zq.swatowhealth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.enums.FragmentEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * List page whose first page is loaded by SetPullToRefreshListView. The FragmentEnum
 * passed there picks the data source.
 */
public class NewsFragment extends BaseListFragment
{
	MyProgressDialog dialog;
	
	RelativeLayout layout_empty;
	TextView layout_tv_notdata;
	RelativeLayout layout_top;
	TextView layout_tv_title;
	ImageButton layout_btn_back;
	RelativeLayout layout_type;
	TextView tv_type;
	
	/**
	 * Type used when no arguments are given; arguments replace it, and Bundle.getInt yields 0 when
	 * the key is absent.
	 */
	int typeId = 1;
	String area;
	
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		Log.i(getClass().getName(), "onCreateView");
		View view = inflater.inflate(R.layout.hot_layout_main,container,false);
		dialog = new MyProgressDialog(getActivity(), "请稍后");
		
		PullToRefreshListView pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.pull_listview);
		
		layout_top = (RelativeLayout)view.findViewById(R.id.layout_top);
		layout_tv_title = (TextView)view.findViewById(R.id.layout_tv_title);
		layout_btn_back = (ImageButton)view.findViewById(R.id.layout_btn_back);
		layout_type = (RelativeLayout)view.findViewById(R.id.layout_type);
		layout_empty = (RelativeLayout)view.findViewById(R.id.layout_empty);
		layout_tv_notdata = (TextView)view.findViewById(R.id.layout_tv_notdata);
		tv_type = (TextView)view.findViewById(R.id.tv_type);
		
		layout_tv_notdata.setText("抱歉，没有找到相关的记录");
		// The type picker is hidden because the type comes from the arguments.
		layout_type.setVisibility(View.GONE);
		layout_btn_back.setOnClickListener(clickListener);
		
		Bundle bundle = getArguments();
		// Any arguments make the top bar visible, titled with the passed type name, and hide
		// MainActivity's bars.
		if(bundle!=null)
		{
			typeId = bundle.getInt("sttypeidkey2014");
			layout_top.setVisibility(View.VISIBLE);
			MainActivity.setHidentTopAndBottom();
			layout_tv_title.setText(bundle.getString("sttypenamekey2014"));
			area = bundle.getString("sttypekey2014");
		}
		
		// The type id is the only query parameter passed on, boxed into a list of objects.
		List<Object> list = new ArrayList<Object>();
		list.add(typeId);
		// The constant-first equals keeps a missing area value on the news source.
		if("area".equals(area))
			SetPullToRefreshListView(pullToRefreshListView,layout_empty,list,clickListener, FragmentEnum.AreaFragment);
		else
			SetPullToRefreshListView(pullToRefreshListView,layout_empty,list,clickListener, FragmentEnum.NewsFragment);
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
			// Row views carry the item and type ids as tags; both are sent to the detail screen as
			// strings.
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
}
