/*
 * Shows news items as rows with an image, title, summary, time and, for the all-news type, an area
 * name. Data arrives through ClearData and InsertData, and each of them notifies the list. getView
 * binds each row through a holder kept under R.id.HOLDER. Each row's relation_layout is tagged
 * with the item id and type id, and passes clicks to the listener if one was given; that is how
 * the home adapter opens the detail screen. In SearchActivity, the text set by setFocus is
 * highlighted in titles and summaries.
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
import com.zq.swatowhealth.activity.SearchActivity;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<NewInfo> list = new ArrayList<NewInfo>();

	private Context context;
	private View.OnClickListener listener;

	private String focus;
	int menuType;

	/**
	 * Without a listener, this adapter gives rows no click handler.
	 */
	public NewsAdapter(Context context, int menuType) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.menuType = menuType;
	}

	public NewsAdapter(Context context, View.OnClickListener listener, int menuType) {
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
		this.context = context;
		this.menuType = menuType;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}

	/**
	 * Returns the backing list itself, so changes made through it reach the adapter without a
	 * notify.
	 */
	public List<NewInfo> GetData() {
		return list;
	}

	public void ClearData() {
		list.clear();
		this.notifyDataSetChanged();
	}

	public void InsertData(List<NewInfo> data) {
		// Appends rather than replaces; call ClearData first to replace the contents.
		list.addAll(data);
		this.notifyDataSetChanged();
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
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		NetImageView item_img;
		RelativeLayout item_img_layout;
		TextView item_tv_content;
		TextView item_tv_title;
		TextView item_tv_time;
		TextView item_tv_area;
		RelativeLayout relation_layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.hot_item, parent, false);
			holder.item_img_layout = (RelativeLayout) convertView.findViewById(R.id.item_img_layout);
			holder.item_img = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			holder.item_tv_area = (TextView) convertView.findViewById(R.id.item_tv_area);
			holder.relation_layout = (RelativeLayout) convertView.findViewById(R.id.relation_layout);
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}
		NewInfo data = list.get(position);
		// Search results highlight the searched text
		if(context.getClass().equals(SearchActivity.class)){
			// The check compares the exact class, so a subclass of SearchActivity shows plain
			// text.
			holder.item_tv_title.setText(StringUtils.getPromlinentText(focus, data.getTitle()));
			holder.item_tv_content.setText(StringUtils.getPromlinentText(focus, data.getContent()));
		}else {
			holder.item_tv_content.setText(data.getContent());
			holder.item_tv_title.setText(data.getTitle());
		}
		// Both branches make the image area visible. Items with no image get the default drawable.
		if(StringUtils.isEmpty(data.getImg())){
			holder.item_img_layout.setVisibility(View.VISIBLE);
			holder.item_img.setImageResource(R.drawable.icon_jzst_defaut);
		}else{
			holder.item_img_layout.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
		}
		// menuType is fixed per instance, so either every row gets the area name or none does.
		if(menuType == STEnum.News.GetSTAllValue()){
			holder.item_tv_area.setText(data.getRelevancename());
		}
			
		holder.item_tv_time.setText(data.getCreatetime());
		// The click listener reads these tags to build the detail request.
		holder.relation_layout.setTag(R.id.ST_HOT_ID, data.getId());
		holder.relation_layout.setTag(R.id.ST_TYPE_ID, data.getTypeid());
		if (listener != null)
			holder.relation_layout.setOnClickListener(listener);

		// The row view itself also carries the item id under ST_HOT_ID.
		convertView.setTag(R.id.ST_HOT_ID, data.getId());
		
		return convertView;
	}
}
