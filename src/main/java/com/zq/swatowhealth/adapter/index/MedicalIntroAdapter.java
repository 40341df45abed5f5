/*
 * Shows medical-knowledge entries, each with a title above a SuperWebView that renders the entry's
 * HTML content. The list is filled through ClearData and AddMoreData. On every bind, the content
 * passes through replaceTag with ZQConfig.RootUrl before it is loaded. The entry is kept under
 * R.id.OBJ for click handling.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.controls.SuperWebView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.index.MedicalDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 医学常识适配器
 */

public class MedicalIntroAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Starts empty. AddMoreData appends to it.
	 */
	private List<MedicalDetail> list = new ArrayList<MedicalDetail>();;

	public MedicalIntroAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	public void AddMoreData(List<MedicalDetail> medicalDetails) {
		list.addAll(medicalDetails);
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
			convertView = layoutInflater.inflate(R.layout.index_medical_item2, parent, false);
			holder.layout_tv_medical = (TextView) convertView.findViewById(R.id.layout_tv_medical);
			holder.item_webview = (SuperWebView) convertView.findViewById(R.id.item_webview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MedicalDetail detail = list.get(position);
		holder.layout_tv_medical.setText(detail.getTitle());
		// Set on every bind, before the content is loaded into the web view.
		holder.item_webview.isZoomImg = true;
		// The HTML is reloaded on each bind, so a recycled web view shows the current entry. With
		// a null encoding, loadData does not decode the text as base64.
		holder.item_webview.loadData(holder.item_webview.replaceTag(ZQConfig.RootUrl, detail.getContent()),
				"text/html; charset=UTF-8", null);
		// The OBJ key leaves the ViewHolder in the default tag untouched.
		convertView.setTag(R.id.OBJ, detail);
		return convertView;
	}

	private class ViewHolder {
		TextView layout_tv_medical;
		SuperWebView item_webview;
	}
}
