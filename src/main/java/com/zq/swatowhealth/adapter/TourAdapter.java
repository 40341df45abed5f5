/*
 * Shows NewInfo items as fixed-size tiles with an image and a title, sized so three fit across the
 * screen. Items can be prepended with InsertData, appended with AddMoreData or cleared, and each
 * change refreshes the list. Each tile view carries its item's id and type id as tags for whatever
 * handles its clicks.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.common.screen.ScreenUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class TourAdapter extends BaseAdapter {
	private List<NewInfo> list = new ArrayList<NewInfo>();
	private LayoutInflater layoutInflater;
	private Context myContext;
	
	public TourAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
		myContext=context;
	}
	
	public List<NewInfo> GetData() {
		return list;
	}
	
	/**
	 * Prepends the new items. Example: [A, B] followed by InsertData([C, D]) gives [C, D, A, B].
	 */
	public void InsertData(List<NewInfo> details) {
		list.addAll(0, details);
		notifyDataSetChanged();
	}

	public void AddMoreData(List<NewInfo> details) {
		list.addAll( details);
		notifyDataSetChanged();
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.tour_item, parent,
					false);
			holder.netImageView = (NetImageView) convertView
					.findViewById(R.id.item_img);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			
			// Inflating with the parent gives params of the parent's type, so the parent must be
			// an AbsListView subclass for this cast to hold.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			int tour_margin=myContext.getResources().getDimensionPixelSize(R.dimen.index_tour_margin);
			int item_margin=myContext.getResources().getDimensionPixelSize(R.dimen.item_margin);
			int item_layout_margin=myContext.getResources().getDimensionPixelSize(R.dimen.normal_ten);
			// Three tiles share the width left after the margins. Example: a 1080 px screen with
			// margins of 30, 10 and 20 px gives (1080 − 120) / 3 = 320 px wide. The height is then
			// 160 px plus one title line and two text margins.
			int iwidth=(ScreenUtils.getScreenRect(myContext)[0] - (tour_margin*2 + item_margin*2 + item_layout_margin*2))/3;
			params.width=iwidth;
			params.height=iwidth/2+holder.tvTitle.getLineHeight()+2*myContext.getResources().getDimensionPixelSize(R.dimen.index_text_margin);
			convertView.setLayoutParams(params);
			
			convertView.setTag(R.id.ST_HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.ST_HOLDER);
		}
		NewInfo h = list.get(position);
		holder.tvTitle.setText(h.getTitle());
		holder.netImageView.setImageUrl(ZQParams.GetNormalImageParam(h.getImg()));

		// The tags go on the tile view itself, so a click handler on the whole item can read them
		// without the holder.
		convertView.setTag(R.id.ST_HOT_ID, h.getId());
		convertView.setTag(R.id.ST_TYPE_ID, h.getTypeid());
		return convertView;
	}

	private static class ViewHolder {
		public NetImageView netImageView;
		public TextView tvTitle;
	}

}
