/*
 * Shows search results in a list, with the rows backed by an in-memory list. AddMoreData adds to
 * that list and ClearData empties it, and both tell the list view to redraw. getView inflates a
 * row only when no recycled view is passed in, and it keeps the child views in a ViewHolder stored
 * as the row's tag. It then rebinds every field for the current item. Items of type "5" show a
 * round head image in a square slot, while other items show a normal image in a slot twice as wide
 * as it is tall, or hide that image when the item has no image URL.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.CircleImageView;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.SearchListInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends BaseAdapter {
	private List<SearchListInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Padding in pixels for all four sides of a row. It is applied only when a row is inflated, so
	 * rows created before setPadding keep the layout's own padding, and 0 means no override.
	 */
	private int padding = 0;

	public SearchListAdapter(Context context) {
		this.list = new ArrayList<SearchListInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置四周四边距
	 * 
	 * @param px
	 */
	public void setPadding(int px) {
		padding = px;
	}

	/**
	 * 清除数据
	 */
	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void AddMoreData(List<SearchListInfo> list) {
		// Adds the new items after the existing ones, so pages of results build up until ClearData
		// is called.
		this.list.addAll(list);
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
		// The position is used as the id, so ids change when the list is cleared or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		SearchListInfo data = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.index_search_item,
					parent, false);
			if (padding > 0) {
				convertView.setPadding(padding, padding, padding, padding);
			}

			holder.item_img = (NetImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_tv_content = (TextView) convertView
					.findViewById(R.id.item_tv_content);
			holder.item_tv_title = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			
			holder.item_img_layout = (RelativeLayout) convertView.findViewById(R.id.item_img_layout);
			holder.item_img_head = (CircleImageView) convertView.findViewById(R.id.item_img_head);
			// The holder is the row's plain tag, and the data item goes under the R.id.OBJ key, so
			// a row can carry both.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		//设置控件的布局
		ViewGroup.LayoutParams params = holder.item_img_layout.getLayoutParams();
		// Width-to-height factor for the image slot: 2 by default and 1 for type "5". For example,
		// a slot 60 px high becomes 120 px wide for an ordinary item and 60 px wide for a head
		// image.
		int mutiple = 2;
		// The type is compared as a string, so getType must not return null.
		if (data.getType().equals("5")) {
			holder.item_img.setVisibility(View.GONE);
			mutiple = 1;
			
			holder.item_img_head.setVisibility(View.VISIBLE);
			// Both branches set every visibility and background, because a recycled row may last
			// have shown the other kind of item.
			holder.item_img_layout.setBackgroundResource(R.drawable.transparent);
			holder.item_img_head.setBorderColor(context.getResources().getColor(R.color.transparent));
			holder.item_img_head.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.zero));
			holder.item_img_head.setImageUrl(ZQParams.GetHeadImageParam(data.getImg()));
		} else {
			holder.item_img_head.setVisibility(View.GONE);
			
			// With no image URL the image is hidden and the grey outline removed, but the slot
			// keeps its doubled width.
			if (TextUtils.isEmpty(data.getImg())) {
				holder.item_img.setVisibility(View.GONE);
				holder.item_img_layout.setBackgroundResource(R.drawable.transparent);
			}else {
				holder.item_img.setVisibility(View.VISIBLE);
				holder.item_img_layout.setBackgroundResource(R.drawable.button_gray_line);
				holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data
						.getImg()));
			}
		}
		
		// The width is recomputed on every bind, so a recycled row that switches between head and
		// normal images gets the right shape.
		params.width = params.height * mutiple;
		holder.item_img_layout.setLayoutParams(params);

		holder.item_tv_title.setText(data.getName());
		holder.item_tv_content.setText(data.getContent());

		// The data item is attached to the row so code handling a click on it can get the item
		// back.
		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

	private class ViewHolder {
		NetImageView item_img;
		TextView item_tv_title;
		TextView item_tv_content;
		RelativeLayout item_img_layout;
		CircleImageView item_img_head;
	}
}
