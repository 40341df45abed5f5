/*
 * Fills image cells with six fixed health categories. Each category has an icon, an id from
 * HealthEnum and a title string. initData adds them in a set order; nothing shows until it is
 * called, and a second call appends a second copy. Each cell's height is computed once when it is
 * inflated. The bound HealthTypeInfo and a HealthArticleEnum.Other marker are stored as tags, so a
 * click handler can tell what was tapped.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zq.common.screen.DisplayUtil;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.enums.HealthEnum;
import com.zq.swatowhealth.model.index.HealthTypeInfo;
import com.zq.swatowhealth.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

/****
 * 健康分类适配器
 */
public class HealthTypeAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Created empty in the constructor. Only initData fills it.
	 */
	private List<HealthTypeInfo> list = null;

	public HealthTypeAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		list = new ArrayList<HealthTypeInfo>();
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * The order of the adds is the display order: position 0 is Health and position 5 is News. The
	 * title is stored on each item, but getView shows only the icon.
	 */
	public void initData() {
		HealthTypeInfo item = new HealthTypeInfo();
		item.setIcon(R.drawable.icon_kexuejiankang3x);
		item.setId(HealthEnum.Health.GetEnumValue());
		item.setTitle(context.getResources().getString(R.string.health_kxjkg));
		list.add(item);

		HealthTypeInfo item1 = new HealthTypeInfo();
		item1.setIcon(R.drawable.icon_chuangranbing3x);
		item1.setId(HealthEnum.Disease.GetEnumValue());
		item1.setTitle(context.getResources().getString(R.string.health_crfz));
		list.add(item1);

		HealthTypeInfo item2 = new HealthTypeInfo();
		item2.setIcon(R.drawable.icon_manxing3x);
		item2.setId(HealthEnum.NotDisease.GetEnumValue());
		item2.setTitle(context.getResources().getString(R.string.health_fcrfz));
		list.add(item2);

		HealthTypeInfo item3 = new HealthTypeInfo();
		item3.setIcon(R.drawable.icon_anquan3x);
		item3.setId(HealthEnum.Safe.GetEnumValue());
		item3.setTitle(context.getResources().getString(R.string.health_safe));
		list.add(item3);

		HealthTypeInfo item4 = new HealthTypeInfo();
		item4.setIcon(R.drawable.icon_heli3x);
		item4.setId(HealthEnum.UseDrug.GetEnumValue());
		item4.setTitle(context.getResources().getString(R.string.health_heyy));
		list.add(item4);

		HealthTypeInfo item5 = new HealthTypeInfo();
		item5.setIcon(R.drawable.icon_jiankangzixun3x);
		item5.setId(HealthEnum.News.GetEnumValue());
		item5.setTitle(context.getResources().getString(R.string.health_jkzx));
		list.add(item5);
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
		// The position stands in as the id. Callers needing the category id read HealthTypeInfo
		// from the OBJ tag.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The height is set only here, so recycled cells keep the height they were given when
		// first inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.index_health_type_item, parent, false);
			// Inflating with a parent but no attach gives the view LayoutParams built by that
			// parent, so this value can be edited directly.
			ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
			int width = DisplayUtil.dip2px(context, 48);
			// The pixel value of 48dp and fixed numbers go to AppUtil.GetItemHeight, and its
			// result becomes the cell height.
			layoutParams.height = AppUtil.GetItemHeight(context, width, 3, 288, 132);
			convertView.setLayoutParams(layoutParams);
			holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthTypeInfo item = list.get(position);
		holder.item_img.setImageResource(item.getIcon());
		// The TYPE and OBJ keys are separate from the default tag that holds the ViewHolder, so
		// they do not overwrite it.
		convertView.setTag(R.id.TYPE, HealthArticleEnum.Other.GetEnumValue());
		convertView.setTag(R.id.OBJ, item);
		return convertView;
	}

	private class ViewHolder {
		ImageView item_img;
	}
}
