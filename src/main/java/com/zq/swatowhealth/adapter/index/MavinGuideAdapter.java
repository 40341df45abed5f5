/*
 * Shows doctors in a fuller row: round head image, name, department, title field and a button. The
 * list is filled through ClearData and AddMoreData. One listener from the caller is attached to
 * every row's button. That button carries the row's ProficeientInfo under R.id.OBJ, so the
 * listener knows which doctor was chosen. The row itself also carries the doctor and a
 * HealthArticleEnum.Mavin marker, as in MavinAdapter.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zq.common.screen.DisplayUtil;
import com.zq.controls.CircleImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.HealthArticleEnum;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 医生适配器
 */
public class MavinGuideAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Shared by all rows' btn_mavin buttons and may be null. Each button tells the listener which
	 * doctor it belongs to through its OBJ tag.
	 */
	private View.OnClickListener listener;
	private List<ProficeientInfo> list = new ArrayList<ProficeientInfo>();

	public MavinGuideAdapter(Context context, View.OnClickListener listener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.listener = listener;
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * Appends the given doctors to the list and refreshes it.
	 */
	public void AddMoreData(List<ProficeientInfo> proficeientInfos) {
		list.addAll(proficeientInfos);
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
			// Uses index_mavin_item2, a different layout from MavinAdapter's.
			convertView = layoutInflater.inflate(R.layout.index_mavin_item2, parent, false);
			holder.item_img = (CircleImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_name = (TextView) convertView.findViewById(R.id.item_tv_name);
			holder.item_tv_department = (TextView) convertView.findViewById(R.id.item_tv_department);
			holder.item_tv_place = (TextView) convertView.findViewById(R.id.item_tv_place);
			holder.btn_mavin = (Button) convertView.findViewById(R.id.btn_mavin);
			ViewGroup.LayoutParams linearParams = holder.item_img.getLayoutParams(); // 取控件item_img当前的布局参数
			int width = DisplayUtil.dip2px(context, 84);
			// The image height comes from AppUtil.GetItemHeight, given the pixel value of 84dp and
			// the fixed numbers 3, 1, 1. It is applied only at inflation.
			linearParams.height = AppUtil.GetItemHeight(context, width, 3, 1, 1);
			holder.item_img.setLayoutParams(linearParams); // 使设置好的布局参数应用到控件item_img
			holder.item_img.setBorderColor(context.getResources().getColor(R.color.transparent));
			holder.item_img.setBorderWidth(context.getResources().getDimensionPixelSize(R.dimen.zero));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProficeientInfo item = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetHeadImageParam(item.getHeadimg()));
		holder.item_tv_name.setText(item.getName());
		// The department line shows officename, and the item_tv_place line shows technicalname.
		holder.item_tv_department.setText(item.getOfficename());
		holder.item_tv_place.setText(item.getTechnicalname());
		holder.btn_mavin.setOnClickListener(listener);
		convertView.setTag(R.id.TYPE, HealthArticleEnum.Mavin.GetEnumValue());
		convertView.setTag(R.id.OBJ, item);
		// The tag is reset on every bind, so a recycled button always points at the doctor now
		// shown in its row.
		holder.btn_mavin.setTag(R.id.OBJ, item);
		return convertView;
	}

	private class ViewHolder {
		CircleImageView item_img;
		TextView item_tv_name;
		TextView item_tv_department;
		TextView item_tv_place;
		Button btn_mavin;
	}
}
