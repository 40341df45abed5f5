/*
 * Shows CollectTypeInfo entries by their value text, one row each. Each row's relation_layout
 * passes its click to the listener given at construction. The list only grows, with InsertData
 * appending and notifying the view.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.usercenter.CollectTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活分类列表。行的relation_layout点击交给listener。
 */
public class LiftOrCompanyAdapter extends BaseAdapter {
	private List<CollectTypeInfo> list = new ArrayList<CollectTypeInfo>();
	private LayoutInflater mInflater;
	private View.OnClickListener listener;

	public LiftOrCompanyAdapter(Context context, View.OnClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	/**
	 * Appends to what is already there; no method here empties the list.
	 */
	public void InsertData(List<CollectTypeInfo> data) {
		list.addAll(data);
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
			convertView = mInflater.inflate(R.layout.type_item_layout, parent, false);
		}
		CollectTypeInfo data = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(data.getValue());
		// Set on every bind; on a recycled row this replaces the same listener with itself.
		convertView.findViewById(R.id.relation_layout).setOnClickListener(listener);
		return convertView;
	}
}
