/*
 * Binds FavoriteInfo items to rows with a title, content, an optional image and a checkbox, and
 * keeps the checked state outside the views. isSelected maps a row index to whether that row is
 * checked. AddMoreData seeds false for each new index, and ClearCheckBox resets every index.
 * getView reads the map to set the checkbox and tags the checkbox with its row index and item, so
 * the shared click listener can update the map.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.FavoriteInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<FavoriteInfo> list = new ArrayList<FavoriteInfo>();

	/**
	 * Keys are row positions, not item ids, so each entry only stays tied to its row while the
	 * list order holds.
	 */
	public Map<Integer, Boolean> isSelected = null;
	private Context context;
	private View.OnClickListener clickListener;
	public FavoriteAdapter(Context context,View.OnClickListener clickListener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		isSelected = new HashMap<Integer, Boolean>();
		this.clickListener = clickListener;
	}
	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}
	/**
	 * Each key is the row index the item will have after the append. With 3 rows already present
	 * and 2 new items, keys 3 and 4 are set to false.
	 */
	public void AddMoreData(List<FavoriteInfo> data) {
		// new rows start unchecked
		for (int i = 0; i < data.size(); i++) {
			// Seeding happens before addAll, while list.size() still gives the old count.
			isSelected.put(list.size() + i, false);
		}
		list.addAll(data);
		notifyDataSetChanged();
	}
	/**
	 * This only changes the map and calls no notifyDataSetChanged, so visible checkboxes show the
	 * reset state only after the caller refreshes the view.
	 */
	public void ClearCheckBox(){
		for(int i = 0; i < list.size(); i++){
			isSelected.put(i, false);
		}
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
			convertView = layoutInflater.inflate(R.layout.index_favorite_item, parent, false);
			holder.item_img_layout = (RelativeLayout) convertView.findViewById(R.id.item_img_layout);
			holder.item_img = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.item_chk = (CheckBox) convertView.findViewById(R.id.item_chk);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FavoriteInfo data = list.get(position);
		holder.item_tv_title.setText(data.getName());
		holder.item_tv_content.setText(data.getContent());
		if (TextUtils.isEmpty(data.getImg())) {
			holder.item_img_layout.setVisibility(View.GONE);
		} else {
			holder.item_img_layout.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
		}
		// The checkbox state is set from the map on every bind, so a recycled row never keeps the
		// tick from the row it showed before.
		holder.item_chk.setChecked(isSelected.get(position));
		// ROW_ID gives the listener the map key to flip, and OBJ gives it the item itself.
		holder.item_chk.setTag(R.id.ROW_ID, position);
		holder.item_chk.setTag(R.id.OBJ, data);
        // With a null listener, rows are still drawn, but no view in them gets a click listener or
        // an OBJ tag except the checkbox and the row.
        if(clickListener != null){
            holder.item_chk.setOnClickListener(clickListener);
            holder.item_img_layout.setTag(R.id.OBJ, data);
            holder.item_img_layout.setOnClickListener(clickListener);
            holder.item_tv_title.setTag(R.id.OBJ, data);
            holder.item_tv_title.setOnClickListener(clickListener);
            holder.item_tv_content.setTag(R.id.OBJ, data);
            holder.item_tv_content.setOnClickListener(clickListener);
        }
        convertView.setTag(R.id.OBJ, data);
		return convertView;
	}


	private class ViewHolder {
		RelativeLayout item_img_layout;
		NetImageView item_img;
		TextView item_tv_title;
		TextView item_tv_content;
		CheckBox item_chk;
	}

}
