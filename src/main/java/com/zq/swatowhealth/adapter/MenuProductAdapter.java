/*
 * Adapts one menu block for a grid: up to five of its products plus a null entry that stands for
 * the menu itself. The constructor fixes the cell order once. getView sizes each cell to a third
 * of the usable screen width and tags it with what a click handler reads: product and company ids
 * for products, or the menu id and name for the menu cell.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zq.common.ui.UIHelper;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.enums.IndexEnum;
import com.zq.swatowhealth.model.MenuProducts;
import com.zq.swatowhealth.model.RecomDetail;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class MenuProductAdapter extends BaseAdapter {
	
	private LayoutInflater layoutInflater;
	private MenuProducts products = new MenuProducts();
	private List<RecomDetail> list = new ArrayList<RecomDetail>();
	
	Context context;
	
	public MenuProductAdapter(Context context, MenuProducts products){
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.products = products;
		List<RecomDetail> temp = products.getProducts();
		// Copies indices 0 to 4 only, so at most five products.
		for(int i = 0; i < temp.size(); i++){
			if(i > 4)
				break;
			list.add(temp.get(i));
		}
		// A null entry marks the menu cell among the products
		if(products.isLeftOrRight()){
			// When isLeftOrRight is true the menu cell comes first, even with no products.
			list.add(0, null);
		}else{
			// Otherwise the menu cell goes third when there are at least three products, so five
			// become p0, p1, menu, p2, p3, p4. With one or two it goes before the last, for
			// example p0, menu, p1. With none, no menu cell is added.
			if(list.size() >= 3){
				list.add(2, null);
			} else{
				if(list.size() > 0){
					list.add(list.size() - 1, null);
				}
			}
		}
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
	
	private static class ViewHolder{
		NetImageView netImageView;
		TextView tvPrice;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.index_product_item, parent, false);
			// The cast relies on the parent being an AbsListView, whose layout params the inflated
			// view receives.
			AbsListView.LayoutParams params = (AbsListView.LayoutParams) convertView.getLayoutParams();
			int index_margin = context.getResources().getDimensionPixelSize(R.dimen.index_margin);
			int item_margin = context.getResources().getDimensionPixelSize(R.dimen.item_margin);
			// Example: width 1080, index_margin 20 and item_margin 10 give (1080 - 40 - 20) / 3 =
			// 340 px.
			params.height = (AppUtil.GetScreenWidth(context) - index_margin * 2 - item_margin * 2)/3;
			convertView.setLayoutParams(params);
			holder.netImageView = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.item_price);
			// The holder is kept under R.id.HOLDER, which leaves the plain tag free for the menu
			// id.
			convertView.setTag(R.id.HOLDER, holder);
		} else{
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}
		RecomDetail data = list.get(position);
		// The menu cell shows a local image, hides the price and carries the menu type id.
		if(data == null){
			holder.netImageView.setImageResource(products.getImage());
			holder.tvPrice.setVisibility(View.GONE);
			convertView.setTag(products.getId());
			convertView.setTag(R.id.TITLE, products.getName());
			convertView.setTag(R.id.TYPE_ID, IndexEnum.Menu.GetTypeValue());
		} else{
			UIHelper.SetTextViewPrice(holder.tvPrice, data.getPrice());
			holder.netImageView.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
			// Product cells carry the product and company ids with the New type id.
			convertView.setTag(R.id.PRODUCT_ID, data.getId());
			convertView.setTag(R.id.COMPANY_ID, data.getFirmid());
			
			convertView.setTag(R.id.TYPE_ID, IndexEnum.New.GetTypeValue());
		}
		return convertView;
	}
	
}
