/*
 * Shows review entries in a list, one row per ReviewInfo with the author's head image, username,
 * content and creation time. Callers replace the rows with ClearData then InsertData, and each
 * call notifies the attached list.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.controls.CircleImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.ReviewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示评论内容
 * 
 */
public class DiscussAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	
	private Context context;

	private List<ReviewInfo> list = new ArrayList<ReviewInfo>();

	public DiscussAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}
	
	/**
	 * Returns the adapter's own backing list, not a copy, so changes to it change what the adapter
	 * reports.
	 */
	public List<ReviewInfo> GetData(){
		return this.list;
	}
	
	public void ClearData(){
		this.list.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * Appends rather than replaces, so ClearData has to run first for a fresh set.
	 */
	public void InsertData(List<ReviewInfo> data){
		this.list.addAll(data);
		this.notifyDataSetChanged();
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.st_detail_item, parent,
					false);

			holder.item_img = (CircleImageView) convertView
					.findViewById(R.id.item_img);

			holder.item_tv_content = (TextView) convertView
					.findViewById(R.id.item_tv_content);

			holder.item_tv_title = (TextView) convertView
					.findViewById(R.id.item_tv_title);

			holder.item_tv_time = (TextView) convertView
					.findViewById(R.id.item_tv_time);
			
			// Border setup happens once at inflation since it is the same for every row.
			holder.item_img.setBorderColor(context.getResources().getColor(R.color.transparent));
			
			holder.item_img.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.zero));

			// The holder is stored under the R.id.HOLDER key, leaving the view's plain tag free.
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}
		// All four views are rewritten on every call, so a recycled row shows this position's
		// review.
		ReviewInfo data = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetHeadImageParam(data.getHeadimg()));
		holder.item_tv_content.setText(data.getContent());
		holder.item_tv_time.setText(data.getCreatetime());
		holder.item_tv_title.setText(data.getUsername());
		return convertView;
	}

	static class ViewHolder {
		CircleImageView item_img;
		TextView item_tv_title;
		TextView item_tv_content;
		TextView item_tv_time;
	}

}
