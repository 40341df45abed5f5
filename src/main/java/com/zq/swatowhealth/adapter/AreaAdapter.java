/*
 * Feeds a grid of plain centred TextViews, one per DepartInfo, each showing the truename. Every
 * cell is tagged with its object so a click handler can read it back. Rows only grow through
 * InsertData until ClearData empties them.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.DepartInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域宫格。每格带它的DepartInfo(R.id.OBJ)。
 */
public class AreaAdapter extends BaseAdapter {
	private List<DepartInfo> list = new ArrayList<DepartInfo>();
	private Context context;

	public AreaAdapter(Context context) {
		this.context = context;
	}

	public void ClearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	public void InsertData(List<DepartInfo> data) {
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
		// The cast assumes every recycled view came from this method as a TextView.
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
		}
		DepartInfo data = list.get(position);
		tv.setText(data.getTruename());
		// Set on every bind, so a recycled cell never keeps its previous row's object.
		tv.setTag(R.id.OBJ, data);
		return tv;
	}
}
