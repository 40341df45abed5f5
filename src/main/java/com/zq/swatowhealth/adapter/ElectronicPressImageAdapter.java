/*
 * Supplies newspaper page images to a flow view, one inflated item per ElectronicPressDetailImg.
 * Each item loads the URL that ZQParams builds from the entry's image path. ClearData and
 * AddMoreData edit the list and notify the view so it rebinds. Each item view carries its data
 * under R.id.OBJ.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.ElectronicPressDetailImg;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子报的版面图片(ViewFlow)，一页一版，整版显示。
 */
public class ElectronicPressImageAdapter extends BaseAdapter {
	private List<ElectronicPressDetailImg> list;

	private LayoutInflater layoutInflater;

	public ElectronicPressImageAdapter(Context context) {
		this.list = new ArrayList<ElectronicPressDetailImg>();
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
	public void AddMoreData(List<ElectronicPressDetailImg> list) {
		// Appends rather than replaces, so call ClearData first to reload a fresh set of pages.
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
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.screens_viewflow_image_item,
					parent, false);
			// 版面按比例缩放，不裁切
			((ImageView) convertView.findViewById(R.id.item_img))
					.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// Looked up on every bind because no holder is kept. The scale type set at inflation stays
		// with the recycled view.
		NetImageView item_img = (NetImageView) convertView.findViewById(R.id.item_img);
		ElectronicPressDetailImg data = list.get(position);
		item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
		// Reset on every bind, so a recycled page always carries the entry it now shows.
		convertView.setTag(R.id.OBJ, data);
		return convertView;
	}
}
