/*
 * Keeps one news batch per section key and shows all of them as one flat list. Each addMoreData
 * call stores or replaces its key's batch, sorts the keys as strings and rebuilds the list in that
 * order. Sections can therefore arrive in any order yet still display by their numeric prefix.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.model.STNewsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 政务列表，按键分段(键的数字前缀定顺序)，各段的新闻依次排列。
 */
public class GovernmentAdapter extends BaseAdapter {
	/**
	 * Order comes from the zero-padded prefix because keys are compared as strings, so "02_…"
	 * sorts before "03_…". A new key must keep two digits, since an unpadded "10_" would sort
	 * before "2_".
	 */
	public static String KEY_area = "01_KEY_area";
	public static String KEY_propaganda = "02_KEY_propaganda";
	public static String KEY_live = "03_KEY_live";

	private Map<String, STNewsInfo> dataMap = new HashMap<String, STNewsInfo>();
	private List<NewInfo> list = new ArrayList<NewInfo>();
	private LayoutInflater mInflater;

	public GovernmentAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	/** 设置一段的数据，再按键的顺序排好各行 */
	public void addMoreData(String key, STNewsInfo result) {
		// Putting the same key again replaces that section rather than appending. For example,
		// reloading KEY_live leaves the area and propaganda rows unchanged.
		dataMap.put(key, result);
		List<String> keys = new ArrayList<String>(dataMap.keySet());
		Collections.sort(keys);
		list.clear();
		for (String k : keys) {
			// Each stored result and its list must be non-null, because they are read directly
			// here.
			list.addAll(dataMap.get(k).getList());
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.hot_item, parent, false);
		}
		// Unlike the hot list, rows get no tags or click listener here.
		NewInfo data = list.get(position);
		((TextView) convertView.findViewById(R.id.item_tv_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.item_tv_content)).setText(data.getContent());
		((TextView) convertView.findViewById(R.id.item_tv_time)).setText(data.getCreatetime());
		return convertView;
	}
}
