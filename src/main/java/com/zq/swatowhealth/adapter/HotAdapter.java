/*
 * Lists hot news items in the hot_item layout and routes clicks. Every row's relation_layout
 * shares the one listener given at construction and carries tags the listener can read to know
 * which item was tapped. Rows grow through InsertData until ClearData empties them.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.NewInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点新闻列表。点击的relation_layout带ST_HOT_ID和ST_TYPE_ID。
 */
public class HotAdapter extends BaseAdapter {
	private List<NewInfo> list = new ArrayList<NewInfo>();
	private LayoutInflater mInflater;
	private View.OnClickListener listener;

	public HotAdapter(Context context, View.OnClickListener listener) {
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void ClearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * Appends to the end, so the caller clears first for a fresh load.
	 */
	public void InsertData(List<NewInfo> data) {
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
			convertView = mInflater.inflate(R.layout.hot_item, parent, false);
		}
		NewInfo data = list.get(position);
		((TextView) convertView.findViewById(R.id.item_tv_title)).setText(data.getTitle());
		((TextView) convertView.findViewById(R.id.item_tv_content)).setText(data.getContent());
		((TextView) convertView.findViewById(R.id.item_tv_time)).setText(data.getCreatetime());
		// Tags and listener are set on every bind, so a recycled row reports the item it now
		// shows, not the one it was first built for.
		RelativeLayout relation_layout = (RelativeLayout) convertView.findViewById(R.id.relation_layout);
		relation_layout.setTag(R.id.ST_HOT_ID, data.getId());
		relation_layout.setTag(R.id.ST_TYPE_ID, data.getTypeid());
		relation_layout.setOnClickListener(listener);
		return convertView;
	}
}
