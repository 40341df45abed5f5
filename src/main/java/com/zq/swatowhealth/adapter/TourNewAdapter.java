/*
 * Shows the tour page as a list whose rows are whole sections: a news block with a header image
 * over an inner list, a hot-topics list, and a grid of featured spots. Callers hand each section a
 * List<NewInfo> through addMoreData under one of the KEY_ constants. The keys are kept sorted in
 * keyList, so their numeric prefixes set the row order, while view-type numbers follow the order
 * in which keys first arrive. getView picks the section from the key at the position and fills one
 * shared inner adapter per section. clickListener and itemClickListener open a detail activity or
 * switch MainActivity to a list fragment.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.zq.swatowhealth.fragment.FeatureSpotFragment;
import com.zq.swatowhealth.fragment.NewsFragment;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TourNewAdapter extends BaseAdapter {

	/**
	 * The VALUE_ fields start at -1 and get a number on the first addMoreData of their key. Each
	 * instance has its own.
	 */
	public int VALUE_NEWS = -1;
	/**
	 * The "01_", "02_" and "03_" prefixes are what put news, hots and spots in that row order once
	 * keyList is sorted.
	 */
	public static String KEY_NEWS = "01_KEY_NEWS";

	public int VALUE_HOTS = -1;
	public static String KEY_HOTS = "02_KEY_HOTS";

	public int VALUE_JINGDIANS = -1;
	public static String KEY_JINGDIANS = "03_KEY_JINGDIANS";

	LayoutInflater inflater;
	Context context;

	/**
	 * The three inner adapters are built once and reused, and each bind clears and refills them.
	 * So at any moment only one row per section shows their data.
	 */
	NewsAdapter newsAdapter = null;
	/**
	 * Next view-type number to hand out. It goes up only when a known key is added for the first
	 * time.
	 */
	private int viewType = 0;
	/**
	 * Sorted keys without duplicates. The row at position p shows the section for keyList.get(p).
	 */
	private ArrayList<String> keyList;
	/**
	 * Maps each key to its List<NewInfo>, which getView casts back when binding.
	 */
	private Map<String, Object> dataMap;

	FeatureSpecialtyAdapter featureSpecialtyAdapter;
	HotAdapter hotAdapter;

	private String title;
	private int type = 2;
	/**
	 * Set on the spot grid in SetJingDianView. It opens the detail activity only when the tapped
	 * item view carries an ST_HOT_ID tag. It also reads ST_TYPE_ID, so that tag must be there too.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			if(v.getTag(R.id.ST_HOT_ID)!=null){
				Intent intentDetail = new Intent(context,
						STDedailtActivity.class);
				intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID)
						.toString());
				intentDetail.putExtra("typeid",
						v.getTag(R.id.ST_TYPE_ID).toString());
				context.startActivity(intentDetail);
			}
		}
	};
	public void SetCulture(int type, String title) {
		this.type = type;
		this.title = title;
	}

	/**
	 * Field initializers run before this body, so clickListener already exists when it is passed
	 * to the inner adapters here.
	 */
	public TourNewAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.dataMap = new HashMap<String, Object>();
		this.keyList = new ArrayList<String>();
		newsAdapter = new NewsAdapter(context, clickListener, STEnum.Tour.GetSTAllValue());
		featureSpecialtyAdapter = new FeatureSpecialtyAdapter(context,
				"1");
		hotAdapter = new HotAdapter(context, clickListener);
	}

	/**
	 * A repeated key replaces the stored data but keeps its row and view type. For example, adding
	 * KEY_HOTS and then KEY_NEWS gives hots type 0 and news type 1, and sorting still makes row 0
	 * the news row.
	 */
	public void addMoreData(String key, Object object) {
		System.out.println("参数 KEY：" + key);
		if (!keyList.contains(key)) {
			this.keyList.add(key);
			// Sorting on each new key keeps rows in prefix order whatever order the sections load
			// in.
			Collections.sort(keyList);
			setItemViewType(key);
		}
		if (this.dataMap.containsKey(key)) {
			this.dataMap.remove(key);
		}
		this.dataMap.put(key, object);
	}

	@Override
	public int getCount() {
		// keyList and dataMap always gain the same keys together, so this also equals
		// keyList.size().
		return dataMap.size();
	}

	@Override
	public int getViewTypeCount() {
		// Each known key has its own view type. The numbers handed out are 0 to n-1 for n keys,
		// which stays below this count.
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
	 * Any key other than the three constants gets -1 and does not advance the counter.
	 */
	private int setItemViewType(String key) {
		int value = -1;
		if (key.equals(KEY_NEWS)) {
			value = viewType++;
			VALUE_NEWS = value;
		} else if (key.equals(KEY_HOTS)) {
			value = viewType++;
			VALUE_HOTS = value;
		} else if (key.equals(KEY_JINGDIANS)) {
			value = viewType++;
			VALUE_JINGDIANS = value;
		}
		return value;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = -1;
		// The key is compared by reference (==) with the constants. A row whose key is not one of
		// these same string objects gets type -1, and getView then draws nothing for it.
		String str = keyList.get(position);
		if (str == KEY_NEWS) {
			viewType = VALUE_NEWS;
		} else if (str == KEY_HOTS) {
			viewType = VALUE_HOTS;
		} else if (str == KEY_JINGDIANS) {
			viewType = VALUE_JINGDIANS;
		}
		return viewType;
	}

	/**
	 * 新闻控件
	 * 
	 * @param view
	 * @param holder
	 */
	private void SetNewsView(View view, NewsHolder holder,
			List<NewInfo> result) {
		// A null or empty list leaves the row's views as they were.
		if (result != null && result.size() != 0) {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.layout_relation.setOnClickListener(clickListener);
			holder.moreLayout.setOnClickListener(clickListener);
			newsAdapter.ClearData();
			// The first item already fills the header image row, so only the rest go to the inner
			// list. The list stored in dataMap stays whole.
			newsAdapter.InsertData(result.subList(1, result.size()));
			holder.listView.setAdapter(newsAdapter);
		}
	}

	private void SetHotsView(View view, HotHolder holder,
			List<NewInfo> result) {
		if (result != null && result.size() != 0) {
			hotAdapter.ClearData();
			hotAdapter.InsertData(result);
			holder.listView.setAdapter(hotAdapter);
		}
	}
	
	
	private void SetJingDianView(View view, JingDianHolder holder,
			List<NewInfo> result) {
		if (result != null && result.size() != 0) {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.moreLayout.setOnClickListener(clickListener);
			featureSpecialtyAdapter.ClearData();
			featureSpecialtyAdapter.InsertData(result);
			holder.gridView.setAdapter(featureSpecialtyAdapter);
			holder.gridView.setOnItemClickListener(itemClickListener);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取当前要显示的view
		int type = getItemViewType(position);
		if (type == VALUE_NEWS) {
			NewsHolder holder;
			// Views are found when a row is inflated; the content is bound on every call, so a
			// recycled view shows the current data.
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = inflater.inflate(R.layout.index_culture_news,
						parent, false);
				holder.layout_relation = (RelativeLayout) convertView
						.findViewById(R.id.layout_relation);
				holder.item_img = (NetImageView) convertView
						.findViewById(R.id.item_img);
				holder.layout_relation.setVisibility(View.VISIBLE);
				holder.layout_title = (TextView) convertView
						.findViewById(R.id.layout_title);
				// For example, a screen width of 1080 with dip2px results of 108 and 60 gives a
				// height of (1080 - 108 - 60) / 2 = 456.
				int width = ScreenUtils.getScreenRect(context)[0];
				holder.layout_relation.getLayoutParams().height = (width
						- ScreenUtils.dip2px(context, 36) - ScreenUtils.dip2px(
						context, 20)) / 2;
				holder.layout_relation.setVisibility(View.VISIBLE);
				holder.listView = (ListView) convertView
						.findViewById(R.id.layout_listview);
				holder.moreLayout = (RelativeLayout) convertView
						.findViewById(R.id.moreLayout_news);
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.listView.setSelector(R.color.transparent);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}
			// The news list must hold at least one item here. get(0) runs before SetNewsView's
			// empty check.
			NewInfo model = ((List<NewInfo>) dataMap.get(KEY_NEWS))
					.get(0);
			// With no image URL the call is skipped, so a recycled row keeps whatever image it
			// showed before.
			if(StringUtils.isNotEmpty(model.getImg())){
				holder.item_img.setImageUrl(ZQParams
						.GetNormalImageParam(model.getImg()));
			}
			// clickListener's layout_relation branch reads these two tags to start the detail
			// activity.
			holder.layout_relation.setTag(R.id.ST_HOT_ID, model.getId());
			holder.layout_relation.setTag(R.id.ST_TYPE_ID, model.getTypeid());
			holder.layout_title.setText(model.getTitle());
			SetNewsView(convertView, holder, (List<NewInfo>) dataMap.get(KEY_NEWS));
		}else if (type == VALUE_HOTS) {
			HotHolder holder;
			holder = new HotHolder();
			// This branch inflates a new index_culture_news view on every call, whatever
			// convertView holds. It shows the title bar and uses the shared list view for the hot
			// items.
			convertView = inflater.inflate(R.layout.index_culture_news,parent, false);
			holder.moreLayout_title = (RelativeLayout) convertView.findViewById(R.id.moreLayout_title);
			holder.moreLayout_title.setVisibility(View.VISIBLE);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_title.setText("热点介绍");
			holder.listView = (ListView) convertView
					.findViewById(R.id.layout_listview);
			holder.listView.setSelector(R.color.transparent);
			// clickListener opens the hot-topics list only when this tag parses to the
			// ReDianJieShao value.
			holder.moreLayout_title.setTag(R.id.ST_NEWS_TYPY, STEnum.ReDianJieShao.GetSTAllValue());
			holder.moreLayout_title.setOnClickListener(clickListener);
			SetHotsView(convertView, holder, (List<NewInfo>) dataMap.get(KEY_HOTS));
			convertView.setTag(holder);
		}else if (type == VALUE_JINGDIANS) {
			JingDianHolder holder;
			if (convertView == null) {
				holder = new JingDianHolder();
				convertView = inflater.inflate(
						R.layout.jingdian_gridview_layout, parent, false);
				holder.gridView = (GridView) convertView
						.findViewById(R.id.layout_gridview);
				holder.moreLayout = (RelativeLayout) convertView
						.findViewById(R.id.moreLayout_product);
				// A non-null ST_NEWS_TYPY tag is what clickListener checks before switching to
				// FeatureSpotFragment.
				holder.moreLayout
						.setTag(R.id.ST_NEWS_TYPY, STEnum.JingDian.GetSTAllValue());
				holder.moreLayout.setOnClickListener(clickListener);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.gridView.setSelector(R.color.transparent);
				holder.tv_title.setText("特色景点");
				convertView.setTag(holder);
			} else {
				holder = (JingDianHolder) convertView.getTag();
			}
			SetJingDianView(convertView, holder,
					(List<NewInfo>) dataMap.get(KEY_JINGDIANS));
		}
		return convertView;
	}
	
	private static class NewsHolder {
		RelativeLayout layout_relation;
		ListView listView;
		TextView layout_title;
		NetImageView item_img;
		TextView  btn_name;
		RelativeLayout moreLayout;
	}

	
	
	private static class JingDianHolder {
		GridView gridView;
		TextView tv_title;
		RelativeLayout moreLayout;
	}
	
	
	private static class HotHolder {
		RelativeLayout moreLayout_title;
		TextView tv_title;
		ListView listView;
		RelativeLayout moreLayout;
		RelativeLayout layout_relation;
		TextView layout_title;
		NetImageView item_img;
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cast throws ClassCastException if the adapter was built with any context other
			// than a MainActivity. The null check only covers a null context.
			MainActivity mainActivity = (MainActivity) context;
			if (mainActivity != null) {
				int id = v.getId();
				// Both ids lead to the detail activity. The tapped view must carry ST_HOT_ID and
				// ST_TYPE_ID tags, or toString throws.
				if (id == R.id.relation_layout || id == R.id.layout_relation) {
					Intent intentDetail = new Intent(context,
							STDedailtActivity.class);
					intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID)
							.toString());
					intentDetail.putExtra("typeid",
							v.getTag(R.id.ST_TYPE_ID).toString());
					context.startActivity(intentDetail);
				} else if (id == R.id.moreLayout_news) {
					NewsFragment newsf = new NewsFragment();
					Bundle bundle = new Bundle();
					// The bundle carries the Tour type id and its display name for the news list
					// fragment.
					bundle.putInt("sttypeidkey2014",STEnum.Tour.GetSTAllValue());
					bundle.putString("sttypenamekey2014","旅游");
					newsf.setArguments(bundle);
					mainActivity.SwitchFragment(newsf, "NewsFragment1");
				} else if (id == R.id.moreLayout_product) {
					if (v.getTag(R.id.ST_NEWS_TYPY) != null) {
						FeatureSpotFragment newsfea = new FeatureSpotFragment();
						mainActivity.SwitchFragment(newsfea, "FeatureSpotFragment");
					}
				} else if (id == R.id.moreLayout_title) {
					if (v.getTag(R.id.ST_NEWS_TYPY) != null) {
						NewsFragment newsf = new NewsFragment();
						Bundle bundle = new Bundle();
						// The tag is parsed as an int, so a non-numeric tag throws
						// NumberFormatException.
						if(Integer.parseInt(v.getTag(R.id.ST_NEWS_TYPY).toString())==STEnum.ReDianJieShao.GetSTAllValue()){
							bundle.putInt("sttypeidkey2014",STEnum.ReDianJieShao.GetSTAllValue());
							bundle.putString("sttypenamekey2014","热点介绍");
							newsf.setArguments(bundle);
							mainActivity.SwitchFragment(newsf, "NewsFragmentHOT");
						}
					}
				}
			}
		}
	};
}
