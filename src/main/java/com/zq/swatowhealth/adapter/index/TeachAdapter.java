/*
 * Shows teaching articles in a list, kept in an in-memory list that ClearData empties and
 * AddMoreData extends, both followed by a redraw. getView inflates a row only when no recycled
 * view is given, and it sets the image box height once at that point using AppUtil.GetItemHeight.
 * Each bind then sets the article's main image and title. Every row is tagged with the
 * TeachActivity enum value under R.id.TYPE and with its article under R.id.OBJ, so the code that
 * handles clicks can tell the kind of article and which item was chosen.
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

public class TeachAdapter extends BaseAdapter {
	private List<ApparticleInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;

	public TeachAdapter(Context context) {
		this.list = new ArrayList<ApparticleInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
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

			convertView = layoutInflater.inflate(R.layout.index_teach_item,
					parent, false);

			holder.item_img = (NetImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_tv_name = (TextView) convertView
					.findViewById(R.id.item_tv_name);
			holder.item_img_rect = (RelativeLayout) convertView
					.findViewById(R.id.item_img_rect);

			// The height depends only on the context and fixed numbers, so it is set once per
			// inflated row. Recycled rows already have it.
			ViewGroup.LayoutParams layoutParams = holder.item_img_rect.getLayoutParams();
			layoutParams.height = AppUtil.GetItemHeight(context,
					DisplayUtil.dip2px(context, 48), 3, 2, 1);
			holder.item_img_rect.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApparticleInfo data = list.get(position);
		// The image and title are set on every bind because a recycled row still shows the
		// previous item.
		holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data
				.getMainimg()));
		holder.item_tv_name.setText(data.getTitle());

		// The same TYPE value is set on every row, since this list holds only one kind of article.
		convertView.setTag(R.id.TYPE,
				HealthArticleEnum.TeachActivity.GetEnumValue());
		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

	private class ViewHolder {
		NetImageView item_img;
		TextView item_tv_name;
		RelativeLayout item_img_rect;
	}
}
