/*
 * Binds CompanyPreferentDetail2 offers into index_preferential_item rows. Each row shows a title,
 * a usage count, a price text whose form depends on usetype, a shared color, and a button label
 * picked by comparing the start time with datenow. InsertData puts offers at the front.
 * AddMoreData appends them and sets the datenow used by every later bind. Each row view is tagged
 * with the preferent type, company id and offer id of its current offer.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.common.date.DateUtil;
import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.IndexEnum;
import com.zq.swatowhealth.model.company.CompanyPreferentDetail2;
import com.zq.swatowhealth.utils.PreferentStringStyle;

import java.util.ArrayList;
import java.util.List;

/***
 * 商家优惠item适配器
 */
public class YouhuiAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private static class ViewHolder {
		// 背景布局
		public LinearLayout itemLayout;
		// 价格
		public TextView tvPrice;
		// 标题
		public TextView tvTitle;
		// 次数
		public TextView tvCount;
		// 人民币
		public TextView tvRMB;
		public TextView btn_get;
	}

	private List<CompanyPreferentDetail2> list = new ArrayList<CompanyPreferentDetail2>();
	private Context context;
	private View.OnClickListener clickListener;
	private int setOtherItem = -1;

	/***
	 * 构造方法
	 * 
	 * @param context
	 */
	public YouhuiAdapter(Context context, int soi,
			View.OnClickListener clickListener) {
		layoutInflater = LayoutInflater.from(context);
		setOtherItem = soi;
		this.context = context;
		this.clickListener = clickListener;
	}

	/***
	 * 构造方法
	 * 
	 * @param context
	 */
	public YouhuiAdapter(Context context, View.OnClickListener clickListener) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.clickListener = clickListener;
	}

	/**
	 * 获取数据
	 * 
	 * @return
	 */
	public List<CompanyPreferentDetail2> GetData() {
		return list;
	}

	/**
	 * Prepends. For example, [C] followed by InsertData([A, B]) gives [A, B, C].
	 */
	public void InsertData(List<CompanyPreferentDetail2> data) {
		 list.addAll(0,data);
		notifyDataSetChanged();
	}
	
	/**
	 * datenow applies to every row on its next bind. Until the first call it is null and is passed
	 * to compare_date as null.
	 */
	public void AddMoreData(List<CompanyPreferentDetail2> data ,String datenow){
		this.datenow = datenow;
		list.addAll(data);
		notifyDataSetChanged();
	}
	
	public void Clear(){
		list.clear();
		notifyDataSetChanged();
	}
	private String datenow;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			viewHolder = new ViewHolder();
			// 通过layoutinflater把xml布局转换成view
			convertView = layoutInflater.inflate(
					R.layout.index_preferential_item, parent, false);
			viewHolder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.tvPrice = (TextView) convertView
					.findViewById(R.id.item_price);
			viewHolder.tvTitle = (TextView) convertView
					.findViewById(R.id.item_tv_title);
			viewHolder.tvCount = (TextView) convertView
					.findViewById(R.id.tv_count);
			viewHolder.tvRMB = (TextView) convertView.findViewById(R.id.tv_rmb);
			viewHolder.btn_get = (TextView) convertView.findViewById(R.id.btn_get);
			convertView.setTag(R.id.HOLDER, viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}

		CompanyPreferentDetail2 prefential = list.get(position);
		viewHolder.tvTitle.setText(prefential.getTitle());
		// 次数
		if (prefential.getFrequency().equals("-1")) {
			viewHolder.tvCount.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.tvCount.setVisibility(View.VISIBLE);
			viewHolder.tvCount.setText(prefential.getFrequency() + "\u6fde\u55ed\u62f7");
		}
		// 设置优惠内容
		String strNum = null;
		// An unparsable or unlisted usetype falls to default. strNum then stays null and is passed
		// to changeTextIndex as null.
		switch (StringUtils.SafeInt(prefential.getUsetype(), -1)) {
		case 1:
			// Usetype 1 shows the rebate, passed through subZeroString, plus a fixed suffix, and
			// hides the RMB label.
			viewHolder.tvRMB.setVisibility(View.GONE);
			strNum = StringUtils.subZeroString(prefential.getRebate()) + "\u95b9\u8bb9\u62f7";
			break;
		case 2:
			// Usetype 2 moves the frequency into the price slot, so the count set visible above is
			// hidden again. This step must follow the frequency check.
			viewHolder.tvRMB.setVisibility(View.GONE);
			strNum = prefential.getFrequency() + "\u6fde\u55ed\u62f7";
			viewHolder.tvCount.setVisibility(View.INVISIBLE);
			break;
		case 3:
			// Usetypes 3 and 4 show the RMB label and format the money the same way.
			viewHolder.tvRMB.setVisibility(View.VISIBLE);
			strNum = StringUtils.subZeroString("\u95bf\u71c2\u62f7" + prefential.getMoney());
			break;
		case 4:
			viewHolder.tvRMB.setVisibility(View.VISIBLE);
			strNum = StringUtils.subZeroString("\u95bf\u71c2\u62f7" + prefential.getMoney());
			break;
		default:
			break;
		}
		// 设置优惠价格数字
		viewHolder.tvPrice.setText(PreferentStringStyle
				.changeTextIndex(context, strNum, prefential.getUsetype()));

		// Colors are applied on every bind, so a recycled row takes the color of its new offer.
		setColor(viewHolder, prefential);

		// The start time compared with datenow decides which of two fixed labels the button shows.
		if (DateUtil.compare_date(prefential.getStarttime(), datenow)) {
			viewHolder.btn_get.setText("\u95b8\u6940\u557f\u9428\u3220\ue1e3\u951f\u4ecb\u5f28\u6963\u51be\u6699\u95b8\u6b19\u62f7");
		}else {
			viewHolder.btn_get.setText("\u7f01\u65bf\ue0c5\u5b93\u55d8\uff10\u9361\u6940\u7d7f");
		}
		// The tags are rewritten on every bind so a recycled row carries the ids of the offer it
		// now shows.
		convertView.setTag(R.id.TYPE_ID, IndexEnum.Preferent.GetTypeValue());
		convertView.setTag(R.id.COMPANY_ID, prefential.getFirmid());
		convertView.setTag(R.id.PREFERENT_ID, prefential.getId());
		return convertView;
	}

	/***
	 * 设置背景颜色
	 * 
	 * @param viewHolder
	 * @param preferentItem
	 */
	private void setColor(ViewHolder viewHolder,
			CompanyPreferentDetail2 preferentItem) {
		// One color, chosen from usetype and frequency, is used for the background, the button
		// text and the count text.
		int color = PreferentStringStyle.getBgColor(context,
				preferentItem.getUsetype(), preferentItem.getFrequency());
		viewHolder.itemLayout.setBackgroundColor(color);
		viewHolder.btn_get.setTextColor(color);
		viewHolder.tvCount.setTextColor(color);
	}

}
