/*
 * Binds ApparticleInfo items to article rows with a title, summary text and an optional network
 * image. AddMoreData appends and ClearData empties the backing list, and both refresh the view.
 * getView inflates a row once and caches its views in a ViewHolder. On each bind it shows or hides
 * the image area and tags the row with the article object and a fixed article type.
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

import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class ApparticleAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<ApparticleInfo> list = new ArrayList<ApparticleInfo>();
	private int padding = 0;
	private Context context;
	public ApparticleAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
    /**
     * Like the other paddings here, this only affects rows inflated after it is called. A value of
     * 0 or less leaves the layout's padding unchanged.
     */
    public void setPadding(int paddingleftRight){
        padding = paddingleftRight;
    }
	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	public void AddMoreData(List<ApparticleInfo> data) {
		list.addAll(data);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.index_health_item, parent, false);
            if(padding > 0)convertView.setPadding(padding,padding,padding,padding);
			holder.item_img_layout = (RelativeLayout) convertView.findViewById(R.id.item_img_layout);
			holder.item_img = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ApparticleInfo data = list.get(position);
		// With no main image the whole image container collapses. The VISIBLE branch is needed to
		// restore it on a recycled row that hid it for an earlier article.
		if(TextUtils.isEmpty(data.getMainimg())){
			holder.item_img_layout.setVisibility(View.GONE);
		}else{
			holder.item_img_layout.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getMainimg()));
		}
		holder.item_tv_title.setText(data.getTitle());
		holder.item_tv_content.setText(data.getContent());
		
		// Every row gets the same HealthBag type value, whatever the article. Code reading the row
		// tags sees this type alongside the OBJ object.
		convertView.setTag(R.id.TYPE, HealthArticleEnum.HealthBag.GetEnumValue());
		convertView.setTag(R.id.OBJ, data);
		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_img_layout;
		NetImageView item_img;
		TextView item_tv_title;
		TextView item_tv_content;
	}

}
