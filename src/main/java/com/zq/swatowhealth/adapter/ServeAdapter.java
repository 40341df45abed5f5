/*
 * Builds a two-section screen in which each row holds its own inner ListView backed by a
 * NewsAdapter: a news block with a large header image and a BianMin block with a title bar.
 * Callers push each section's List<NewInfo> through addMoreData under KEY_NEWS or KEY_BIANMIN.
 * That call fixes the key order and the view-type numbers, and getView later reads the lists back
 * from dataMap by key. One click listener serves the header, the inner rows and the "more" bars.
 * It either opens STDedailtActivity or swaps a NewsFragment into the hosting MainActivity.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.fragment.NewsFragment;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	
	// KEY
	public int VALUE_NEWS = -1;
	public static String KEY_NEWS = "01_KEY_NEWS";
	
	/**
	 * Each ServeAdapter has its own. It stays -1 until this instance first receives KEY_BIANMIN.
	 */
	public int VALUE_BIANMIN = -1;
	public static String KEY_BIANMIN = "02_KEY_BIANMIN";
	
	// column
	NewsAdapter newsAdapter;
	NewsAdapter bianMinAdapter;
	
	private String title;
	private int viewType = 0;
	private int type = 3;
	private Map<String, Object> dataMap;
	private ArrayList<String> keyList;
	
	/**
	 * clickListener is a field initializer, so it is already set when this body passes it to both
	 * inner adapters. Each inner adapter is created once here and refilled on every bind.
	 */
	public ServeAdapter(Context ctx) {
		inflater = LayoutInflater.from(ctx);
		context = ctx;
		dataMap = new HashMap<String, Object>();
		keyList = new ArrayList<String>();
		
		newsAdapter = new NewsAdapter(ctx,clickListener,STEnum.Serve.GetSTAllValue());
		bianMinAdapter = new NewsAdapter(ctx,clickListener,STEnum.BianMin.GetSTAllValue());
	}

	public void SetCulture(int type, String title) {
		this.type = type;
		this.title = title;
	}

	/**
	 * A new key is appended to keyList and given the next view type. keyList is then re-sorted, so
	 * "01_KEY_NEWS" always precedes "02_KEY_BIANMIN" whatever the arrival order. A repeated key
	 * only replaces its stored object. Example: BIANMIN arriving first, then NEWS, gives keyList
	 * [NEWS, BIANMIN] with VALUE_BIANMIN 0 and VALUE_NEWS 1.
	 */
	public void addMoreData(String key, Object object) {
		System.out.println("参数 KEY：" + key);
		if (!keyList.contains(key)) {
			keyList.add(key);
			Collections.sort(keyList);
			setItemViewType(key);
		}
		if (dataMap.containsKey(key))
			dataMap.remove(key);
		dataMap.put(key, object);
	}
	
	@Override
	public int getCount() {
		// Every key enters keyList and dataMap together, so this count equals keyList's size and
		// getItemViewType's index stays in range.
		return dataMap.size();
	}
	
	@Override
	public int getViewTypeCount() {
		return dataMap.size();
	}
	
	@Override
	public Object getItem(int position) {
		return dataMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The counter assigns types in arrival order, not sorted order. Keys other than the two
	 * constants get -1 and leave the counter unchanged.
	 */
	private int setItemViewType(String key) {
		int value = -1;
		if (key.equals(KEY_NEWS)) {
			value = viewType;
			viewType++;
			VALUE_NEWS = value;
		} else if (key.equals(KEY_BIANMIN)) {
			value = viewType;
			viewType++;
			VALUE_BIANMIN = value;
		}
		return value;
	}
	
	@Override
	public int getItemViewType(int position) {
		// 需要根据 KEY 返回 ViewType 值
		String key = keyList.get(position);
		// The position indexes the sorted keyList, so row order follows the key strings while the
		// returned number follows arrival order.
		return KEY_NEWS.equals(key) ? VALUE_NEWS : KEY_BIANMIN.equals(key) ? VALUE_BIANMIN : -1;
	}
	
	/**
	 * Shared by both row kinds, but each fills only its own fields. News rows leave
	 * moreLayout_title and tv_title null, and BianMin rows leave the header fields null, so a
	 * holder only works on a convertView of its own view type.
	 */
	private static class NewsHolder {
		ListView listView;
		RelativeLayout moreLayout;
		TextView btn_name;
		RelativeLayout moreLayout_title;
		
		RelativeLayout layout_relation;
		NetImageView item_img;
		TextView layout_title;
		TextView tv_title;
	}
	
	private void SetNewsView(View v,NewsHolder holder,List<NewInfo> list){
		// A null or empty list leaves the inner ListView showing whatever it was last given.
		if(list==null||list.size()==0)
			return;
		holder.moreLayout.setVisibility(View.VISIBLE);
		holder.moreLayout.setOnClickListener(clickListener);
		holder.layout_relation.setOnClickListener(clickListener);
		// The same NewsAdapter is reused on every bind, so it is cleared before refilling. With a
		// one-item list the sublist below is empty.
		newsAdapter.ClearData();
		// The first item is already shown as the header image, so only the rest go to the inner
		// list. The list held in dataMap stays whole.
		newsAdapter.InsertData(list.subList(1, list.size()));
		holder.listView.setAdapter(newsAdapter);
	}
	
	private void SetBianMinView(View v,NewsHolder holder,List<NewInfo> list){
		if(list==null||list.size()==0)
			return;
		bianMinAdapter.ClearData();
		bianMinAdapter.InsertData(list);
		holder.listView.setAdapter(bianMinAdapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);

		if (type == VALUE_NEWS) {
			NewsHolder holder;
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = inflater.inflate(R.layout.index_culture_news, parent,false);
				
				//最顶部的大图
				holder.layout_relation=(RelativeLayout)convertView.findViewById(R.id.layout_relation);
				holder.item_img=(NetImageView)convertView.findViewById(R.id.item_img);
				holder.layout_relation.setVisibility(View.VISIBLE);
				holder.layout_title=(TextView)convertView.findViewById(R.id.layout_title);
				// The header width is the screen width minus two dip2px amounts, and its height is
				// half that. Example: 1080 px minus 108 and 60 gives 912, so the height is 456.
				int twidth=ScreenUtils.getScreenRect(context)[0]-ScreenUtils.dip2px(context, 24+12)-ScreenUtils.dip2px(context, 10+10);
				holder.layout_relation.getLayoutParams().height=twidth/2;
				
				holder.listView = (ListView) convertView.findViewById(R.id.layout_listview);
				holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.moreLayout_news);
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.listView.setSelector(R.color.transparent);
				convertView.setTag(holder);
			} else {
				holder=(NewsHolder) convertView.getTag();
			}
			// Content is bound on every call, so a recycled convertView shows the current data.
			// Expects a List<NewInfo> with at least one item under KEY_NEWS. An empty list
			// throws here.
			NewInfo info=((List<NewInfo>)dataMap.get(KEY_NEWS)).get(0);
			// clickListener reads these two tags back to build the detail Intent.
			holder.layout_relation.setTag(R.id.ST_HOT_ID,info.getId());
			holder.layout_relation.setTag(R.id.ST_TYPE_ID,info.getTypeid());
			if(StringUtils.isNotEmpty(info.getImg()))
				holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(info.getImg()));
			holder.layout_title.setText(info.getTitle());
			SetNewsView(convertView,holder,(List<NewInfo>)dataMap.get(KEY_NEWS));
		} else if (type == VALUE_BIANMIN) {
			NewsHolder holder;
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = inflater.inflate(R.layout.index_culture_news, parent,false);
				holder.moreLayout_title = (RelativeLayout) convertView.findViewById(R.id.moreLayout_title);
				holder.moreLayout_title.setOnClickListener(clickListener);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.moreLayout_title.setVisibility(View.VISIBLE);
				// The title is fixed, so it is set once at inflate time rather than on each bind.
				holder.tv_title.setText("便民信息");
				
				holder.listView = (ListView) convertView.findViewById(R.id.layout_listview);
				holder.moreLayout = (RelativeLayout) convertView.findViewById(R.id.moreLayout_news);
				// BianMin rows hide the bottom "more" bar. Their "more" action is
				// moreLayout_title, which opens the BianMin list.
				holder.moreLayout.setVisibility(View.GONE);
				holder.listView.setSelector(R.color.transparent);
				convertView.setTag(holder);
			} else {
				holder=(NewsHolder) convertView.getTag();
			}
			SetBianMinView(convertView,holder,(List<NewInfo>)dataMap.get(KEY_BIANMIN));
		}
		
		return convertView;
	}
	
	 private View.OnClickListener clickListener=new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // The cast requires the adapter's Context to be a MainActivity; any other Context
				 // throws ClassCastException here.
				 MainActivity activity=(MainActivity) context;
				 if(activity==null)
					 return;
				 int id=v.getId();
				 if (id == R.id.relation_layout||id == R.id.layout_relation) {
						Intent intentDetail = new Intent(context,STDedailtActivity.class);
						// A view with either id must carry both tags, or toString throws a
						// NullPointerException.
						intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID).toString());
						intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
						context.startActivity(intentDetail);
				} else if (id == R.id.moreLayout_news) {//服务
						// Opens the full Serve list in a NewsFragment, passing the Serve type
						// value and section name, and switches to it under the tag
						// "NewsFragmentNews".
						NewsFragment newsf = new NewsFragment();
						Bundle bundle = new Bundle();
						bundle.putInt("sttypeidkey2014",STEnum.Serve.GetSTAllValue());
						bundle.putString("sttypenamekey2014","服务");
						newsf.setArguments(bundle);
						activity.SwitchFragment(newsf,
								"NewsFragmentNews");
				} else if (id == R.id.moreLayout_product) {

				} else if( id == R.id.moreLayout_title){//便民信息
					// The same pattern for the BianMin list, using its own type value and the tag
					// "NewsFragmentBM".
					NewsFragment newsf = new NewsFragment();
					Bundle bundle = new Bundle();
					bundle.putInt(
							"sttypeidkey2014",  STEnum.BianMin.GetSTAllValue());
					bundle.putString(
							"sttypenamekey2014", "便民信息");
					newsf.setArguments(bundle);
					activity.SwitchFragment(newsf, "NewsFragmentBM");
				}
			}
		};
}
