/*
 * Backs a list of EventInfo records with rows that show a title, an optional network image and a
 * checkbox. Callers append records with AddMoreData, empty the list with ClearData, and read or
 * reset check states through the public isSelected map keyed by row position. The adapter itself
 * never puts entries into isSelected; getView only reads it. Clicks on the row body and on the
 * checkbox go to one shared listener, which reads the tags set on each bind to learn which record
 * and row were clicked.
 */
package com.zq.swatowhealth.adapter.user;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.usercenter.EventInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品收藏。行根是LinearLayout(tag: PRODUCT_ID、OBJ)，
 * item_layout(tag: OBJ、PRODUCT_ID、COMPANY_ID)和item_chk(tag: OBJ、ROW_ID)的点击交给listener。
 * 活动/抽奖收藏(EventsCollectedAdapter)用同样的行，id的tag换成DRAW_ID。
 */
public class ProCollectedAdapter extends BaseAdapter {
	/**
	 * Records in display order; getItem returns them by position and getItemId is the position
	 * itself.
	 */
	private List<EventInfo> list;

	private LayoutInflater layoutInflater;

	private View.OnClickListener listener;

	/** 各行的勾选状态，按行号 */
	public Map<Integer, Boolean> isSelected;

	/** id所用的tag */
	private int idKey;

	public ProCollectedAdapter(Context context, View.OnClickListener listener) {
		this(context, listener, R.id.PRODUCT_ID);
	}

	/**
	 * idKey is the view-tag key under which each row's ID string is stored on the row root and on
	 * item_layout; the subclass passes its own key through here.
	 */
	protected ProCollectedAdapter(Context context, View.OnClickListener listener, int idKey) {
		this.idKey = idKey;
		this.list = new ArrayList<EventInfo>();
		this.isSelected = new HashMap<Integer, Boolean>();
		this.listener = listener;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * 清除数据
	 */
	public void ClearData() {
		list.clear();
		isSelected.clear();
		notifyDataSetChanged();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void AddMoreData(List<EventInfo> list) {
		// Appending does not shift earlier rows, so existing isSelected entries still match their
		// rows.
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	/** 删除一项 */
	public void RemoveData(EventInfo data) {
		// List.remove drops the first element equal to data; isSelected is left unchanged.
		list.remove(data);
		notifyDataSetChanged();
	}

	/** 取消全部勾选 */
	public void ClearCheckBox() {
		isSelected.clear();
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
		// A row is inflated and wired only when no recycled view is given; the holder is kept
		// under the HOLDER tag key so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.screens_collect_item,
					parent, false);
			holder.item_layout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
			holder.item_img = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_chk = (CheckBox) convertView.findViewById(R.id.item_chk);
			// Listeners are attached once per inflated view; the tags set below on every bind tell
			// the shared listener which record was clicked.
			holder.item_layout.setOnClickListener(listener);
			holder.item_chk.setOnClickListener(listener);
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}

		EventInfo data = list.get(position);
		holder.item_tv_title.setText(data.getTitle());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// the record it showed before.
		if (TextUtils.isEmpty(data.getFaceimg())) {
			holder.item_img.setVisibility(View.GONE);
		} else {
			holder.item_img.setVisibility(View.VISIBLE);
			holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getFaceimg()));
		}
		// 复用的行按行号取回勾选状态
		Boolean checked = isSelected.get(position);
		// A missing entry counts as unchecked, so after ClearCheckBox every row shows an empty
		// box.
		holder.item_chk.setChecked(checked != null && checked);

		// The same ID string goes on both the row root and item_layout under idKey, so either view
		// identifies the record.
		String id = StringUtils.SafeString(data.getId());
		convertView.setTag(idKey, id);
		convertView.setTag(R.id.OBJ, data);
		holder.item_layout.setTag(R.id.OBJ, data);
		holder.item_layout.setTag(idKey, id);
		holder.item_layout.setTag(R.id.COMPANY_ID, StringUtils.SafeString(data.getFirmid()));
		holder.item_chk.setTag(R.id.OBJ, data);
		// ROW_ID carries the position, which is the key the checkbox click handler needs for
		// isSelected.
		holder.item_chk.setTag(R.id.ROW_ID, position);

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout item_layout;
		NetImageView item_img;
		TextView item_tv_title;
		CheckBox item_chk;
	}
}
