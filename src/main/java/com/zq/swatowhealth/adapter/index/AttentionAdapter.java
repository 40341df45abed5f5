/*
 * Binds FavoriteInfo items to rows that show a name and an attention button. AddMoreData appends
 * and ClearData empties the backing list, and each refreshes the view. The click listener passed
 * in is shared by the buttons of all rows. It learns which item was hit from the OBJ tag that
 * getView places on each button.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.FavoriteInfo;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<FavoriteInfo> list = new ArrayList<FavoriteInfo>();
	private Context context;
	private View.OnClickListener clickListener;
	/**
	 * clickListener may be null; rows are then still shown, but their buttons get no listener from
	 * this adapter.
	 */
	public AttentionAdapter(Context context,View.OnClickListener clickListener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	public void AddMoreData(List<FavoriteInfo> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.index_attention_item, parent, false);
			holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
			holder.item_btn_attention = (Button) convertView.findViewById(R.id.item_btn_attention);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteInfo data = list.get(position);
		holder.item_tv_name.setText(data.getName());
		// The button's tag is reset on every bind, so after recycling it points to the item now
		// shown rather than the earlier one.
		holder.item_btn_attention.setTag(R.id.OBJ, data);
        if(clickListener != null)holder.item_btn_attention.setOnClickListener(clickListener);
		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

	private class ViewHolder {
		TextView item_tv_name;
		Button item_btn_attention;
	}

}
