/*
 * Serves the home carousel. Each page inflates the shared flow item, loads its AppImg's image
 * through ZQParams and tags the page with that AppImg so click handlers can find it.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.AppImg;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图(ViewFlow)的图片，一页一张。
 */
public class ImageAdapter extends BaseAdapter {
	private List<AppImg> list;

	private LayoutInflater layoutInflater;

	public ImageAdapter(Context context) {
		this.list = new ArrayList<AppImg>();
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
	public void AddMoreData(List<AppImg> list) {
		// Appends, so call ClearData first to replace the whole set.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// 实际图片张数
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
		}
		// Looked up on every bind because no holder is kept.
		NetImageView item_img = (NetImageView) convertView.findViewById(R.id.item_img);
		AppImg data = list.get(position);
		item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
		// Rewritten on every bind, so a recycled page points at the image it now shows.
		convertView.setTag(R.id.OBJ, data);
		return convertView;
	}
}
