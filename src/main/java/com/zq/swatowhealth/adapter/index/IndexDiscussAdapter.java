/*
 * Shows reviews, each with an avatar, author name, time and content. The replies under a review
 * are drawn by nesting another IndexDiscussAdapter in the row's child ListView, recursing as deep
 * as getSonlist goes. The top-level adapter receives a click listener and wires it to each row's
 * button, tagged with the review id and author name. Nested adapters are built with a null
 * listener, so their buttons are left as the layout defines them.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.controls.CircleImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.AppReviewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class IndexDiscussAdapter extends BaseAdapter {

	/**
	 * Stored under the R.id.HOLDER key rather than the default tag.
	 */
	static class ViewHolder {
		CircleImageView item_img;
		TextView item_tv_content;
		TextView item_tv_time;
		TextView item_tv_title;
		Button my_btn;
		ListView item_child;
	}

	private List<AppReviewInfo> list = new ArrayList<AppReviewInfo>();
	private Context context;
	private LayoutInflater mInflater;
	private View.OnClickListener listener;

	public IndexDiscussAdapter(Context context, View.OnClickListener listener) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends, like the other adapters' AddMoreData. Call ClearData first to replace the contents.
	 */
	public void InsertData(List<AppReviewInfo> data) {
		list.addAll(data);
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
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.st_detail_item, parent, false);
			holder.item_img = (CircleImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_time = (TextView) convertView.findViewById(R.id.item_tv_time);
			holder.my_btn = (Button) convertView.findViewById(R.id.my_btn);
			holder.item_child = (ListView) convertView.findViewById(R.id.item_child);
			// The transparent border of zero width is applied once per inflated row, since
			// recycled rows keep it.
			holder.item_img.setBorderColor(context.getResources().getColor(R.color.transparent));
			holder.item_img.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.zero));
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}
		AppReviewInfo tempinfo = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetHeadImageParam(tempinfo.getPersonimg()));
		holder.item_tv_content.setText(tempinfo.getContent());
		holder.item_tv_time.setText(tempinfo.getCreatetime());
		holder.item_tv_title.setText(tempinfo.getPersonname());

		// The button's tags give the listener the review id and the author's name, and the button
		// becomes visible only when a listener exists.
		if (listener != null) {
			holder.my_btn.setTag(R.id.DEFAULT_ID, tempinfo.getId());
			holder.my_btn.setTag(R.id.P_NAME, tempinfo.getPersonname());
			holder.my_btn.setVisibility(View.VISIBLE);
			holder.my_btn.setOnClickListener(listener);
		}

		// getSonlist must return a list, even an empty one, because size() is called on it
		// directly.
		List<AppReviewInfo> contantlist = tempinfo.getSonlist();

		if (contantlist.size() > 0) {
			holder.item_child.setVisibility(View.VISIBLE);
			// A null listener keeps reply rows from getting the button wiring. A new adapter is
			// made on each bind, so recycled rows show the current review's replies.
			IndexDiscussAdapter adapter = new IndexDiscussAdapter(context, null);
			adapter.InsertData(contantlist);
			holder.item_child.setAdapter(adapter);
		} else {
			// GONE hides the child list and removes its space, so a recycled row does not keep the
			// replies of an earlier review.
			holder.item_child.setVisibility(View.GONE);
		}
		return convertView;
	}
}
