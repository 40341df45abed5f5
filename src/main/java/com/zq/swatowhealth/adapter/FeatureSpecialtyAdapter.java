/*
 * Binds NewInfo items to rows in one of two layouts chosen by the type string: "1" uses the
 * hot-news layout with an image sized from the screen width, and any other value uses the featured
 * layout with a time field. For type "2" each new inflation reports a fixed 62dp row height
 * through the listener set by SetViewHeightListener. Each bound row carries the item's id and
 * typeid as tags on both its clickable layout and its root view, for the click listener to read.
 */
package com.zq.swatowhealth.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.interfaces.IViewHeightResultListener;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点特色新闻
 * 
 */
public class FeatureSpecialtyAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;

	Context context;

	private List<NewInfo> list = new ArrayList<NewInfo>();

	View.OnClickListener myClickListener;

	IViewHeightResultListener viewHeightResultListener;

	/**
	 * Compared with "1" and "2" in getView, so it must be set before the first row is drawn.
	 */
	String type;

	public void SetViewHeightListener(
			IViewHeightResultListener viewHeightResultListener) {
		this.viewHeightResultListener = viewHeightResultListener;
	}

	public FeatureSpecialtyAdapter(Context context,
			View.OnClickListener myClickListener) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.myClickListener = myClickListener;

	}

	public FeatureSpecialtyAdapter(Context context, String type) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
	}

	public FeatureSpecialtyAdapter(Context context, View.OnClickListener onClick,
			String type) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.myClickListener = onClick;
		this.type = type;
	}

	public List<NewInfo> GetData() {
		return this.list;
	}

	public void InsertData(List<NewInfo> data) {
		this.list.addAll(data);

		this.notifyDataSetChanged();
	}

	/**
	 * Appends exactly like InsertData.
	 */
	public void AddMoreData(List<NewInfo> data) {
		this.list.addAll(data);
		this.notifyDataSetChanged();
	}

	public void ClearData() {
		this.list.clear();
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

	private static class ViewHolder {
		NetImageView item_img;
		TextView item_tv_title;
		TextView item_tv_content;
		TextView item_tv_time;
		RelativeLayout layout_layout;
		RelativeLayout item_img_layout;
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		NewInfo data = list.get(position);

		if (convertView == null) {
			holder = new ViewHolder();

			// Only the featured layout looks up item_tv_time and item_img_layout, so those holder
			// fields stay null for type "1".
			if (type.equals("1")) {
				// 热点
				convertView = layoutInflater.inflate(
						R.layout.feature_sprecialty_item_layout, parent, false);

			} else {
				// 特色
				convertView = layoutInflater.inflate(
						R.layout.sprecialty_index_item_layout, parent, false);
				holder.item_tv_time = (TextView) convertView
						.findViewById(R.id.item_tv_time);
				holder.item_img_layout = (RelativeLayout) convertView
						.findViewById(R.id.item_img_layout);
			}

			holder.item_img = (NetImageView) convertView
					.findViewById(R.id.item_img);

			holder.item_tv_title = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			holder.item_tv_content = (TextView) convertView
					.findViewById(R.id.item_tv_content);

			holder.layout_layout = (RelativeLayout) convertView
					.findViewById(R.id.layout_layout);

			final DisplayMetrics dm = context.getResources().getDisplayMetrics();

			if (type.equals("1")) {

				// Image width is half the screen width after taking off 22dp, and its height is
				// half that width. Example: with a 1080px screen and 22dp at 66px, width is (1080
				// - 66) / 2 = 507 and height 507 / 2 = 253.
				int width = (ScreenUtils.getScreenRect(context)[0] - ScreenUtils
						.dip2px(context, 22)) / 2;
				holder.item_img.getLayoutParams().width = width;
				// 图片高度=宽度的一半；
				holder.item_img.getLayoutParams().height = width / 2;

			}
			else if (type.equals("2")) {

				int index_margin = context.getResources().getDimensionPixelSize(
						R.dimen.index_margin);

				int itemWidth = (dm.widthPixels - (index_margin * 4)) / 3;

				int layout_height = ScreenUtils.dip2px(context, 62);

				// Runs on every new inflation of a type "2" row and needs SetViewHeightListener to
				// have been called first.
				viewHeightResultListener.ReturnViewHeight(layout_height);
			}

			convertView.setTag(R.id.ST_HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.ST_HOLDER);

		}

		if (StringUtils.isNotEmpty(data.getImg())) {

			holder.item_img.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(
					ZQParams.GetNormalImageParam(data.getImg()));
			// Type "1" rows allow two content lines beside an image and seven without one; type
			// "2" rows always allow two and show the time; other types change neither.
			if (type.equals("1")) {
				holder.item_tv_content.setMaxLines(2);
			} else if (type.equals("2")) {
				holder.item_tv_content.setMaxLines(2);
				holder.item_tv_time.setText(data.getCreatetime());
			}

		} else {

			holder.item_img.setVisibility(View.GONE);

			if (type.equals("1")) {
				holder.item_tv_content.setMaxLines(7);
			} else if (type.equals("2")) {
				holder.item_tv_content.setMaxLines(2);
				holder.item_tv_time.setText(data.getCreatetime());
			}

		}

		holder.item_tv_title.setText(data.getTitle());
		holder.item_tv_content.setText(data.getContent());

		holder.layout_layout.setTag(R.id.ST_HOT_ID, data.getId());
		holder.layout_layout.setTag(R.id.ST_TYPE_ID, data.getTypeid());

		// Only the constructors taking a listener set one; otherwise the layout gets no listener
		// here and a recycled row keeps whatever it had.
		if (myClickListener != null) {
			holder.layout_layout.setOnClickListener(myClickListener);
		}
		// The same id and typeid also go on the root view, plus the id again under
		// ST_FEATURESPOT_ID.
		convertView.setTag(R.id.ST_HOT_ID, data.getId());
		convertView.setTag(R.id.ST_TYPE_ID, data.getTypeid());

		convertView.setTag(R.id.ST_FEATURESPOT_ID, data.getId());
		return convertView;
	}

}
