/*
 * Backs the home page list with up to three sections: an ad carousel, a grid of areas and a news
 * list. Each section is stored as one object under a fixed string key. AddData keeps the keys
 * sorted, so the prefixes of KEY_SCREEN, KEY_AREA and KEY_NEWS set the row order, while each
 * section's view type is the next free number when its key first arrives. getView maps a row to
 * its type, inflates or reuses that section's layout, then refills one shared child adapter per
 * section from the stored list. Area taps and the news footer swap fragments in MainActivity, and
 * news row taps open the detail activity.
 */
package com.zq.swatowhealth.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.NetImageView;
import com.zq.controls.viewflow.CircleFlowIndicator;
import com.zq.controls.viewflow.ViewFlow;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.fragment.NewsFragment;
import com.zq.swatowhealth.model.AdInfo;
import com.zq.swatowhealth.model.AppImg;
import com.zq.swatowhealth.model.DepartInfo;
import com.zq.swatowhealth.model.ETNewsDetail;
import com.zq.swatowhealth.model.NewInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainNewsAdapter extends BaseAdapter {

	private static final String TAG = "MainNewsAdapter";

	/**
	 * Each instance has its own view types. Each one is set when its key is first added after
	 * construction or ClearData, and it stays -1 until then.
	 */
	public int VALUE_SCREEN = -1;
	/**
	 * The "01_" prefix sorts before the area and news keys, so the carousel comes first among the
	 * three when present.
	 */
	public static String KEY_SCREEN = "01_KEY_SCREEN";

	public int VALUE_AREA = -1;
	public static String KEY_AREA = "02_KEY_AREA";

	public int VALUE_NEWS = -1;
	public static String KEY_NEWS = "03_KEY_NEWS";

	/**
	 * Next view type to hand out. ClearData resets it to 0, so assigned types stay within 0 to 2.
	 */
	private int viewType = 0;

	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Section data by key. keyList holds the same keys in sorted order, and row n shows the
	 * section stored under keyList.get(n).
	 */
	private Map<String, Object> dataMap;
	private List<String> keyList;

	/**
	 * One child adapter per section, created once and refilled each time its section row is bound.
	 */
	private ImageAdapter viewflowAdapter;
	NewsAdapter newsAdapter;
	AreaAdapter areaAdapter;

	public MainNewsAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		dataMap = new HashMap<String, Object>();
		keyList = new ArrayList<String>();
		viewflowAdapter = new ImageAdapter(context);
		// clickListener is a field initializer, and those run before this constructor body, so the
		// news adapter receives a non-null listener for its rows.
		newsAdapter = new NewsAdapter(context, clickListener,
				STEnum.News.GetSTAllValue());
		areaAdapter = new AreaAdapter(context);
	}

	// 清空数据源
	public void ClearData() {
		// Keys, data and type numbers reset together, so types are numbered afresh by the order
		// keys are added next. Nothing here notifies the list view.
		dataMap.clear();
		keyList.clear();
		viewType = 0;
		VALUE_SCREEN = VALUE_AREA = VALUE_NEWS = -1;
	}

	// 添加数据源
	public void AddData(String key, Object obj) {
		System.out.println("参数 KEY：" + key);
		// A repeated key replaces the stored object but keeps its row and view type. Example:
		// adding news and then screen gives news type 0 and screen type 1, while sorting still
		// puts screen at row 0.
		if (!keyList.contains(key)) {
			keyList.add(key);
			Collections.sort(keyList);
			setItemViewType(key);
		}
		if (dataMap.containsKey(key)) {
			dataMap.remove(key);
		}
		dataMap.put(key, obj);
	}

	// Assigns the next free view type to the given key
	private int setItemViewType(String key) {
		// Unrecognized keys get -1 and use up no type number.
		int value = -1;
		if (key.equals(KEY_SCREEN)) {
			value = viewType;
			viewType++;
			VALUE_SCREEN = value;
		} else if (key.equals(KEY_AREA)) {
			value = viewType;
			viewType++;
			VALUE_AREA = value;
		} else if (key.equals(KEY_NEWS)) {
			value = viewType;
			viewType++;
			VALUE_NEWS = value;
		}
		return value;
	}

	@Override
	public int getCount() {
		// One row per stored section.
		return dataMap.size();
	}

	@Override
	public Object getItem(int position) {
		return dataMap.get(keyList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private void SetViewFlow(View layout, ViewHolderScreen viewHolder,
			List<AdInfo> adlist) {
		// With no ads the row keeps whatever it last showed.
		if (adlist == null || adlist.size() == 0) {
			return;
		}
		viewflowAdapter.ClearData();
		// Titles line up with the ads by index, and an empty title becomes a single space.
		String[] titles = new String[adlist.size()];
		for (AdInfo info : adlist) {
			if (StringUtils.isEmpty(info.getTitle())) {
				titles[adlist.indexOf(info)] = " ";
			} else {
				titles[adlist.indexOf(info)] = info.getTitle();
			}
		}
		// AdInfo is an AppImg subtype, so the ads copy straight into an AppImg list for the image
		// adapter.
		viewflowAdapter.AddMoreData(new ArrayList<AppImg>(adlist));
		viewHolder.viewFlow.setTitleData(viewHolder.layout_tv_viewflow, titles);
		viewHolder.viewFlow.setAdapter(viewflowAdapter);
		viewHolder.viewFlow.setmSideBuffer(adlist.size());
		if (adlist.size() >= 1) {
			// The window lookup casts the context, which must therefore be an Activity.
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			// Height is 10/16 of the screen width in integer math. For example, 1080 px wide gives
			// 10800 / 16 = 675 px.
			viewHolder.frameLayout.getLayoutParams().height = Math
					.round(dm.widthPixels * 10 / 16);
			viewHolder.frameLayout.setVisibility(View.VISIBLE);
			// A single ad shows with no indicator or auto-scroll. Two or more ads scroll every
			// 5000 ms, starting at the first image.
			if (adlist.size() > 1) {
				viewHolder.viewflowindic.setVisibility(View.VISIBLE);
				viewHolder.viewFlow
						.setFlowIndicator(viewHolder.viewflowindic);
				viewHolder.viewFlow.setTimeSpan(5000); // 自动滚播时间间隔
				viewHolder.viewFlow.setSelection(0 * 1000); // 初始化图集位置
				viewHolder.viewFlow.startAutoFlowTimer();
			}
		}
	}

	private void SetNewsView(View layout, NewsHolder viewHolder,
			List<NewInfo> newslist) {
		if (newslist == null || newslist.size() == 0) {
			return;
		}
		// The shared adapter is emptied and refilled on each bind, so the section shows exactly
		// the stored list.
		newsAdapter.ClearData();
		newsAdapter.InsertData(newslist);
		viewHolder.listView.setAdapter(newsAdapter);
	}
	
	private void SetAreaView(View layout,ViewHolderArea viewHolder,
			List<DepartInfo> arealist) {
		if (arealist == null || arealist.size() == 0) {
			return;
		}
		// Same refill pattern as the news section. Tapping a cell opens that area's news.
		areaAdapter.ClearData();
		areaAdapter.InsertData(arealist);
		viewHolder.layout_gridview.setAdapter(areaAdapter);
		viewHolder.layout_gridview.setOnItemClickListener(itemClickListener);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Cells with no DepartInfo under R.id.OBJ ignore the tap.
			if (view.getTag(R.id.OBJ) != null) {
				MainActivity activity = (MainActivity) context;
				DepartInfo info = (DepartInfo) view.getTag(R.id.OBJ);
				NewsFragment fragment = new NewsFragment();
				Bundle bundle = new Bundle();
				// The id must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				bundle.putInt("sttypeidkey2014", Integer.parseInt(info.getId()));
				bundle.putString("sttypenamekey2014", info.getTruename());
				bundle.putString("sttypekey2014", "area");
				fragment.setArguments(bundle);
				activity.SwitchFragment(fragment, "NewsFragment1");
			}
		}
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderScreen holderS = null;
		NewsHolder holderN = null;
		ViewHolderArea holderA = null;

		// The type is compared with the VALUE_ fields, not constants, because the numbers depend
		// on the order keys were added.
		int homeEnum = getItemViewType(position);
		Log.i(TAG, "pos=" + position + "home-item=" + homeEnum);
		View view = null;
		// A fresh view gets its type's layout and a new holder. A recycled view already carries
		// its holder in its tag, and the list only hands back views of the same type.
		if (convertView == null) {
			if (homeEnum == VALUE_SCREEN) {
				holderS = new ViewHolderScreen();
				convertView = mInflater.inflate(
						R.layout.index_layout_main_screen, parent, false);
				holderS.viewflowindic = (CircleFlowIndicator) convertView
						.findViewById(R.id.viewflowindic);
				holderS.viewFlow = (ViewFlow) convertView
						.findViewById(R.id.viewflow);
				holderS.layout_tv_viewflow = (TextView) convertView
						.findViewById(R.id.layout_tv_viewflow);
				holderS.frameLayout = (FrameLayout) convertView.findViewById(R.id.framelayout);
				// Indicator dots use red3 for the active page and rule_white_ffffff for the rest.
				// They are spaced by normal_width_20, with a radius three times normal_width_2.
				int activeColor = context.getResources().getColor(R.color.red3);
				int inactiveColor = context.getResources().getColor(R.color.rule_white_ffffff);
				int activeType = 1;
				int inactiveType = 1;
				int separation = context.getResources().getDimensionPixelSize(
						R.dimen.normal_width_20);
				int radiusUnit = context.getResources().getDimensionPixelSize(
						R.dimen.normal_width_2);
				holderS.viewflowindic
						.SetSeparationAndRadius(separation, radiusUnit * 3);
				holderS.viewflowindic.initColors(activeColor, inactiveColor, activeType, inactiveType);
				convertView.setTag(holderS);
			} else if (homeEnum == VALUE_AREA) {
				holderA = new ViewHolderArea();
				convertView = mInflater.inflate(
						R.layout.area_gridview_layout, parent, false);
				holderA.layout_gridview = (GridView) convertView.findViewById(R.id.layout_gridview);
				holderA.layout_gridview.setSelector(R.color.transparent);
				convertView.setTag(holderA);
			} else if (homeEnum == VALUE_NEWS) {
				holderN = new NewsHolder();
				convertView = mInflater.inflate(
						R.layout.index_culture_news, parent, false);
				holderN.layout_relation = (RelativeLayout) convertView.findViewById(R.id.layout_relation);
				// The news section hides its related block and shows the "more" footer, whose tap
				// opens the full news list.
				holderN.layout_relation.setVisibility(View.GONE);
				holderN.layout_title = (TextView) convertView.findViewById(R.id.layout_title);
				holderN.listView = (ListView) convertView.findViewById(R.id.layout_listview);
				holderN.moreLayout = (RelativeLayout) convertView.findViewById(R.id.moreLayout_news);
				holderN.listView.setSelector(R.color.transparent);
				holderN.moreLayout.setVisibility(View.VISIBLE);
				holderN.moreLayout.setOnClickListener(clickListener);
				convertView.setTag(holderN);
			}
		} else {
			if (homeEnum == VALUE_SCREEN) {
				holderS = (ViewHolderScreen) convertView.getTag();
			} else if (homeEnum == VALUE_AREA) {
				holderA = (ViewHolderArea) convertView.getTag();
			} else if (homeEnum == VALUE_NEWS) {
				holderN = (NewsHolder) convertView.getTag();
			}
		}
		view = convertView;
		// Data is rebound on every call, whether the view is fresh or recycled.
		if (homeEnum == VALUE_SCREEN) {
			Log.i(TAG, "Screen");
			SetViewFlow(view, holderS, (List<AdInfo>) dataMap.get(KEY_SCREEN));
		} else if (homeEnum == VALUE_AREA) {
			Log.i("","VALUE_AREA");
			SetAreaView(view, holderA, (List<DepartInfo>) dataMap.get(KEY_AREA));
		} else if (homeEnum == VALUE_NEWS) {
			SetNewsView(view, holderN, (List<NewInfo>) dataMap.get(KEY_NEWS));
		}
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Fixed upper bound. Assigned types run from 0 to 2, which keeps them below it as Android
		// requires.
		return 20;
	}

	@Override
	public int getItemViewType(int position) {
		Log.i(TAG, "getItemViewType=" + position);
		// Positions past the key list, and unknown keys, give -1.
		int type = -1;
		if (position < keyList.size()) {
			String key = keyList.get(position);
			if (key.equals(KEY_SCREEN)) {
				type = VALUE_SCREEN;
			} else if (key.equals(KEY_AREA)) {
				type = VALUE_AREA;
			} else if (key.equals(KEY_NEWS)) {
				type = VALUE_NEWS;
			}
		}
		return type;
	}

	private class ViewHolderScreen {
		ViewFlow viewFlow;
		CircleFlowIndicator viewflowindic;
		TextView layout_tv_viewflow;
		FrameLayout frameLayout;
	}

	private class ViewHolderArea {
		GridView layout_gridview;
	}
	
	private static class NewsHolder {
		NetImageView item_img;
		TextView tv_title;
		TextView layout_title;
		RelativeLayout layout_relation;
		RelativeLayout moreLayout_title;
		RelativeLayout moreLayout;
		ListView listView;
	}
	
	/**
	 * Shared by the news footer and, through NewsAdapter, by every news row. The cast runs on
	 * every click, so the context must be MainActivity.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MainActivity activity = (MainActivity) context;
			if (v.getId() == R.id.layout_notice) {
				ETNewsDetail info = (ETNewsDetail) v.getTag(R.id.OBJ);
			} else if (v.getId() == R.id.layout_title) {
				StringUtils.SafeInt(v.getTag(R.id.TYPE), -1);
			}else if(v.getId() == R.id.moreLayout_news){
				// Opens NewsFragment for all news types, titled 资讯, under the same fragment tag
				// that area taps use.
				NewsFragment fragment = new NewsFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("sttypeidkey2014", STEnum.News.GetSTAllValue());
				bundle.putString("sttypenamekey2014", "资讯");
				fragment.setArguments(bundle);
				activity.SwitchFragment(fragment, "NewsFragment1");
			} else if (v.getId() == R.id.relation_layout) {
				// The row tags ST_HOT_ID and ST_TYPE_ID, set by NewsAdapter, become the id and
				// typeid extras. A row missing either tag throws on toString.
				Intent intentDetail = new Intent(context,STDedailtActivity.class);
				intentDetail.putExtra("id",v.getTag(R.id.ST_HOT_ID).toString());
				intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
				context.startActivity(intentDetail);
			}
		}
	};
}
