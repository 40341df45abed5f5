/*
 * Shows teaching events as rows with an image, a title and a time range, using the same clear,
 * append and redraw pattern as the other list adapters. The constructor computes the image box
 * height once. Each newly inflated row gets that height, and recycled rows keep it. Binding sets
 * the image and title, and shows either a single time or a "start 至 end" range. Each row is tagged
 * under R.id.TYPE with the same TeachActivity value that TeachAdapter uses, and under R.id.OBJ
 * with its article.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class TeachEventAdapter extends BaseAdapter {
	private List<ApparticleInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;
	
	private int mWidth = 0;
	private int mHeight = 0;

	public TeachEventAdapter(Context context) {
		this.list = new ArrayList<ApparticleInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		
		mWidth = AppUtil.GetScreenWidth(context) - DisplayUtil.dip2px(context, 72);
		// The height is computed once here and reused for every row, so it does not follow later
		// changes to the screen size.
		mHeight = AppUtil.GetItemHeight(context, DisplayUtil.dip2px(context, 72), 1, 2, 1);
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
	public void AddMoreData(List<ApparticleInfo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = layoutInflater.inflate(R.layout.index_teach_item2,
					parent, false);

			holder.item_img = (NetImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_tv_name = (TextView) convertView
					.findViewById(R.id.item_tv_name);
			holder.item_tv_time = (TextView) convertView
					.findViewById(R.id.item_tv_time);
			holder.item_img_rect = (RelativeLayout) convertView
					.findViewById(R.id.item_img_rect);
			
			ViewGroup.LayoutParams layoutParams = holder.item_img_rect.getLayoutParams();
			// Only the height is forced, and the width comes from the layout.
			layoutParams.height = mHeight;
			holder.item_img_rect.setLayoutParams(layoutParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApparticleInfo data = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data
				.getMainimg()));
		holder.item_tv_name.setText(data.getTitle());
		// Start and end are compared as strings. When they are equal only one value is shown;
		// otherwise start A and end B show as "A 至 B". getStarttime must not return null.
		if (data.getStarttime().equals(data.getEndtime())) {
			holder.item_tv_time.setText(data.getStarttime());
		}else {
			holder.item_tv_time.setText(data.getStarttime() + " 至 " + data.getEndtime());
		}
		
		// This uses the same TYPE value as TeachAdapter rows, so tag readers cannot tell the two
		// kinds of row apart by type.
		convertView.setTag(R.id.TYPE, HealthArticleEnum.TeachActivity.GetEnumValue());
		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

	private class ViewHolder {
		NetImageView item_img;
		TextView item_tv_name;
		TextView item_tv_time;
		RelativeLayout item_img_rect;
	}
}
