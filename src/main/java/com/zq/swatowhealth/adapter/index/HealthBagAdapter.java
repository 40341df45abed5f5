/*
 * Builds one list row per health bag, showing its title, a follow label chosen by the bag's
 * attention flag, and a nested ListView of the bag's articles. Data enters only through ClearData
 * and AddMoreData, and both refresh the list. The caller's click listener is attached to each
 * row's "more" area and follow area, and it tells bags apart by the tags set on those views.
 * Tapping a nested article opens its detail screen through the shared itemClickListener.
 */
package com.zq.swatowhealth.adapter.index;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.HealthBagInfo;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 健康包适配器
 */
public class HealthBagAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Owned by the adapter. AddMoreData appends to it, so a caller that wants to replace the
	 * contents must call ClearData first.
	 */
	private List<HealthBagInfo> list = new ArrayList<HealthBagInfo>();
	/**
	 * One listener serves both clickable areas of every row. It must work out the bag and the
	 * action from the view it receives and that view's tags.
	 */
	private View.OnClickListener clickListener;

	public HealthBagAdapter(Context context, View.OnClickListener clickListener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.clickListener = clickListener;
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * The new items are appended after the existing ones. A null argument makes ArrayList.addAll
	 * throw.
	 */
	public void AddMoreData(List<HealthBagInfo> healthBagInfos) {
		list.addAll(healthBagInfos);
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
		// The id is the row position, not the bag id, so ids change whenever items before a row
		// are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are looked up only when a row is inflated. Recycled rows reuse the holder cached
		// in the default tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.index_health_parent_item, parent, false);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_line = (TextView) convertView.findViewById(R.id.item_tv_line);
			holder.item_follow = (RelativeLayout) convertView.findViewById(R.id.item_follow);
			holder.layout_mylistview = (ListView) convertView.findViewById(R.id.layout_mylistview);
			holder.layout_more = (RelativeLayout) convertView.findViewById(R.id.layout_more);
			holder.item_tv_follow = (TextView) convertView.findViewById(R.id.item_tv_follow);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HealthBagInfo healthBagInfo = list.get(position);
		holder.item_tv_title.setText(healthBagInfo.getTitle());

		// A fresh article adapter is created on every bind, so a recycled row never keeps the
		// articles of the bag it showed before.
		ApparticleAdapter articleAdapter = new ApparticleAdapter(context);
		articleAdapter.ClearData();
		articleAdapter.AddMoreData(healthBagInfo.getInfos());
		holder.layout_mylistview.setAdapter(articleAdapter);
		holder.layout_mylistview.setOnItemClickListener(itemClickListener);

		Log.i(healthBagInfo.getTitle(), "2-" + healthBagInfo.getId());
		if (healthBagInfo.isAttention())// 已关注
		{
			holder.item_tv_follow.setText(context.getResources().getString(R.string.str_has_attention));
		} else// 未关注
		{
			holder.item_tv_follow.setText(context.getResources().getString(R.string.str_attention));
		}
		// layout_more keeps the raw id in its default tag and the title under R.id.TITLE.
		// item_follow keeps the id converted to a String, so the listener must read each view's
		// tag in its own form.
		holder.layout_more.setTag(healthBagInfo.getId());
		holder.layout_more.setTag(R.id.TITLE, healthBagInfo.getTitle());
		holder.layout_more.setOnClickListener(clickListener);
		holder.item_follow.setTag(String.valueOf(healthBagInfo.getId()));
		holder.item_follow.setOnClickListener(clickListener);
		// The whole bag is also stored under R.id.OBJ, a separate key from the holder in the
		// default tag.
		convertView.setTag(R.id.OBJ, healthBagInfo);
		return convertView;
	}

	/**
	 * Relies on each nested article row carrying its ApparticleInfo under R.id.OBJ. The context
	 * given to the constructor must be an Activity, or the cast throws.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			ApparticleInfo item = (ApparticleInfo) arg1.getTag(R.id.OBJ);
			IntentUtil.ShowArticleDetailFragment((Activity) context, item.getId(), item.getTitle());
		}
	};

	/**
	 * Caches the row's child views so findViewById runs once per inflated row.
	 */
	private class ViewHolder {
		TextView item_tv_title;
		TextView item_tv_line;
		RelativeLayout item_follow;
		ListView layout_mylistview;
		RelativeLayout layout_more;
		TextView item_tv_follow;
	}
}
