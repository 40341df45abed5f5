/*
 * Supplies grid cells for a list of IndexMenu entries, each showing an icon and a title. Every
 * inflated cell gets a fixed height worked out from the screen width so four columns fit, and the
 * menu value is kept as the cell's plain tag for click handling.
 */
package com.zq.swatowhealth.adapter.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zq.common.screen.ScreenUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.IndexMenu;

import java.util.List;

/**
 * 个人中心的菜单格(每页最多8格，4列)。格子的tag是菜单值(UserMenuEnum)，点击时按它跳转。
 */
public class UserMenuAdapter extends BaseAdapter {
	private List<IndexMenu> list;

	private Context context;

	private LayoutInflater layoutInflater;

	public UserMenuAdapter(Context context, List<IndexMenu> list) {
		// The list is kept by reference and not copied, so changes to it show once
		// notifyDataSetChanged is called.
		this.list = list;

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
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
			convertView = layoutInflater.inflate(R.layout.screens_user_menu_item,
					parent, false);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);

			// 与UserCenterActivity算ViewPager高度的方法一致：四列五个间距，格高为列宽加normal_width_20
			int width = (ScreenUtils.getScreenRect(context)[0] - context.getResources()
					.getDimensionPixelSize(R.dimen.normal_width_10) * 5) / 4;
			// For example, a 1080 px screen with normal_width_10 of 20 px gives width (1080 - 100)
			// / 4 = 245, and the cell height is 245 plus normal_width_20.
			int height = width + context.getResources()
					.getDimensionPixelSize(R.dimen.normal_width_20);
			// An AbsListView parent expects this LayoutParams type; the height is set only at
			// inflation and stays with the view when it is recycled.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, height));
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}

		IndexMenu menu = list.get(position);
		holder.item_img.setImageResource(menu.getIcon());
		holder.item_tv_name.setText(menu.getTitle());
		// 普通tag放菜单值
		convertView.setTag(menu.getMenuValue());

		return convertView;
	}

	private class ViewHolder {
		ImageView item_img;
		TextView item_tv_name;
	}
}
