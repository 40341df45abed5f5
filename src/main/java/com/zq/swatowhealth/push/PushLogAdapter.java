/*
 * Backs a ListView of stored push messages. Callers empty it with ClearData and append batches
 * with AddMoreData, and each call refreshes the list. Every row is rebuilt from its PushLogInfo in
 * getView.
 */
package com.zq.swatowhealth.push;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.swatowhealth.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 推送消息列表:每行的R.id.OBJ为PushLogInfo,未读时显示layout_num红点
 */
public class PushLogAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Owned by the adapter. AddMoreData copies the caller's elements into this list, so later adds
	 * or removes on the caller's list do not appear here.
	 */
	private List<PushLogInfo> list = new ArrayList<PushLogInfo>();

	public PushLogAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends without removing duplicates, so callers clear first to avoid showing a batch twice.
	 * Passing a null list throws.
	 */
	public void AddMoreData(List<PushLogInfo> data) {
		list.addAll(data);
		notifyDataSetChanged();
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
		// The position doubles as the id, so ids are not stable across ClearData or reloads.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row views are recycled, so every field below is set on each call. This includes hiding
		// the dot for read items, or an old row's dot would leak into the new one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.push_log_item, parent, false);
		}
		PushLogInfo info = list.get(position);
		((TextView) convertView.findViewById(R.id.item_tv_title)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.item_tv_content)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.item_tv_time)).setText(info.getCreatetime());
		convertView.findViewById(R.id.layout_num).setVisibility(info.getIsRead() == 0 ? View.VISIBLE : View.GONE);
		// Click handlers read the message back from this tag instead of looking it up by position.
		convertView.setTag(R.id.OBJ, info);
		return convertView;
	}
}
