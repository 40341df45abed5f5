/*
 * Shows NewInfo items as info rows with an optional image, title, time, content, and review and
 * support counts. Callers fill the adapter with InsertData and empty it with ClearData, and both
 * refresh the list. getView binds each row and stores the item's id and type id on
 * relation_layout, where a listener passed to the constructor can read them.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class SurveyInfoAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<NewInfo> list = new ArrayList<NewInfo>();
	Context context;
	View.OnClickListener myClickListener;
	
	/**
	 * With this constructor myClickListener stays null, so getView attaches no click handler to
	 * the rows.
	 */
	public SurveyInfoAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		this.context=context;
	}
	
	public SurveyInfoAdapter(Context context,
			View.OnClickListener clickListener) {
		this.mInflater = LayoutInflater.from(context);
		this.myClickListener = clickListener;
		this.context=context;
	}


	/**
	 * Returns the backing list itself. Changes made through it are not followed by
	 * notifyDataSetChanged.
	 */
	public List<NewInfo> GetData() {
		return list;
	}
	
	public void ClearData(){
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after the existing items. Items already present are added again, not merged.
	 */
	public void InsertData(List<NewInfo> details) {
		list.addAll(details);
		notifyDataSetChanged();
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
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.info_item, parent, false);
			holder.item_img=(NetImageView)convertView.findViewById(R.id.item_img);
			holder.item_tv_recom=(TextView)convertView.findViewById(R.id.item_tv_recom);
			holder.item_tv_good=(TextView)convertView.findViewById(R.id.item_tv_good);
			holder.item_tv_title=(TextView)convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_time=(TextView)convertView.findViewById(R.id.item_tv_time);
			holder.item_tv_content=(TextView)convertView.findViewById(R.id.item_tv_content);
			holder.relation_layout =(RelativeLayout)convertView.findViewById(R.id.relation_layout);
			holder.item_img_layout = (RelativeLayout) convertView.findViewById(R.id.item_img_layout);
			// The holder is stored under the R.id.HOLDER key rather than the view's plain tag.
			convertView.setTag(R.id.HOLDER,holder);
		} else {
			holder=(ViewHolder)convertView.getTag(R.id.HOLDER);
		}
		
		NewInfo h=list.get(position);
		// Both branches set visibility, because a recycled row may have been hidden or shown for a
		// previous item.
		if(StringUtils.isEmpty(h.getImg())){
			holder.item_img_layout.setVisibility(View.GONE);
		}else{
			holder.item_img_layout.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(h.getImg()));
		}
		
		holder.item_tv_content.setText(h.getContent());
		holder.item_tv_recom.setText("评论("+h.getReviewcount()+")");
		holder.item_tv_good.setText("赞("+h.getSupportcount()+")");
		holder.item_tv_time.setText(h.getCreatetime());
		holder.item_tv_title.setText(h.getTitle());
		// These tags let the shared listener open the matching detail item.
		holder.relation_layout.setTag(R.id.ST_HOT_ID,h.getId());
		holder.relation_layout.setTag(R.id.ST_TYPE_ID,h.getTypeid());
		
		if(myClickListener!=null)
			holder.relation_layout.setOnClickListener(myClickListener);
		
		return convertView;
	}

	static class ViewHolder {
		NetImageView item_img;
		TextView item_tv_recom;
		TextView item_tv_good;
		TextView item_tv_title;
		TextView item_tv_time;
		TextView item_tv_content;
		RelativeLayout relation_layout;
		RelativeLayout item_img_layout;
	}

}
