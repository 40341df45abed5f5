/*
 * Fills a two-column grid of specialty tiles from ApparticleInfo items, each showing the main
 * image and title. The image box height is set once when a tile is inflated. A ViewHolder in the
 * view's plain tag caches the child views. The keyed tags R.id.TYPE and R.id.OBJ carry the Physic
 * type value and the article for the click handler. ClearData and AddMoreData edit the list and
 * notify the grid.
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

/**
 * 医学专科(两列宫格)。每格带Physic类型和它的文章，点击后打开专科详情。
 */
public class PhysicAdapter extends BaseAdapter {
	private List<ApparticleInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;

	public PhysicAdapter(Context context) {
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

			convertView = layoutInflater.inflate(R.layout.screens_physic_item,
					parent, false);

			holder.item_img = (NetImageView) convertView
					.findViewById(R.id.item_img);
			holder.item_tv_name = (TextView) convertView
					.findViewById(R.id.item_tv_name);
			holder.item_img_rect = (RelativeLayout) convertView
					.findViewById(R.id.item_img_rect);

			// 两列，左右边距与列间距共约44dp，图片宽高比2:1
			ViewGroup.LayoutParams layoutParams = holder.item_img_rect.getLayoutParams();
			// Computed only at inflation. Recycled tiles keep this height, which holds because
			// every tile shares the same column width.
			layoutParams.height = AppUtil.GetItemHeight(context,
					DisplayUtil.dip2px(context, 44), 2, 2, 1);
			holder.item_img_rect.setLayoutParams(layoutParams);
			// The plain tag holds the holder, and the keyed tags set below are stored separately,
			// so they do not overwrite it.
			convertView.setTag(holder);
		} else {
			// The cast relies on every recycled view having been given a holder in the branch
			// above.
			holder = (ViewHolder) convertView.getTag();
		}

		ApparticleInfo data = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data
				.getMainimg()));
		holder.item_tv_name.setText(data.getTitle());

		// 点击时按TYPE分派，OBJ里是对应的文章
		convertView.setTag(R.id.TYPE,
				HealthArticleEnum.Physic.GetEnumValue());
		// Set on every bind, so a recycled tile hands its current article to the click handler.
		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

	/**
	 * Filled once per inflated tile, so later binds skip findViewById.
	 */
	private class ViewHolder {
		NetImageView item_img;
		TextView item_tv_name;
		RelativeLayout item_img_rect;
	}
}
