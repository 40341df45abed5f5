/*
 * Lists TypeInfo entries in type_item_layout rows, showing each entry's name and count and tagging
 * the row with its id and name. Taps on a row go to the hosting TypeActivity, so the context
 * passed in must be one. ClearData and InsertData change the backing list and refresh the view.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.TypeActivity;
import com.zq.swatowhealth.model.TypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级目录的适配器
 */
public class TypeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	// 拿到启动它的Activity的引用
	private Context myContext;
	/**
	 * Starts empty and is only cleared or appended to, never replaced.
	 */
	private List<TypeInfo> list = new ArrayList<TypeInfo>();
	private String parentid;
	/**
	 * parentid is compared with "1" to "4" on every bind, so a null value throws in setCountShow.
	 */
	public TypeAdapter(Context c, String parentid) {
		mInflater = LayoutInflater.from(c);
		myContext = c;
		this.parentid=parentid;
	}

	public List<TypeInfo> GetData() {
		return list;
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends after existing entries. Call ClearData first to replace the list.
	 */
	public void InsertData(List<TypeInfo> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.type_item_layout,
					parent, false);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			holder.tv_line = (TextView) convertView.findViewById(R.id.tv_line);
			holder.img_line = (ImageView) convertView
					.findViewById(R.id.img_line);
			holder.relation_layout = (RelativeLayout) convertView
					.findViewById(R.id.relation_layout);
			// The holder is stored under the R.id.HOLDER key, so getTag(R.id.HOLDER) is the
			// matching read.
			convertView.setTag(R.id.HOLDER, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.HOLDER);
		}
		TypeInfo data = list.get(position);
		// Both separators are set on every bind because rows are recycled. The first row gets
		// img_line and every later row gets tv_line.
		if (position == 0) {
			holder.img_line.setVisibility(View.VISIBLE);
			holder.tv_line.setVisibility(View.GONE);
		} else {
			holder.img_line.setVisibility(View.GONE);
			holder.tv_line.setVisibility(View.VISIBLE);
		}
		// Hides the count only for parent ids "1" to "4". Any other id leaves the count as the
		// layout or a recycled row had it.
		setCountShow(holder);
		holder.tv_count.setText(data.getNewscount());
		holder.tv_name.setText(data.getName());
		holder.relation_layout
				.setTag(R.id.ST_TYPE_ID, data.getId());
		holder.relation_layout.setTag(R.id.ST_TYPE_NAME, data.getName());
		// The cast runs on every bind and throws ClassCastException if the context is not a
		// TypeActivity.
		holder.relation_layout.setOnClickListener((TypeActivity) myContext);
		return convertView;
	}

	
	private void setCountShow(ViewHolder hodler) {
		if (parentid.equals("1")) {
			hodler.tv_count.setVisibility(View.GONE);
		}else if (parentid.equals("2")){
			hodler.tv_count.setVisibility(View.GONE);
		}else if (parentid.equals("3")) {
			hodler.tv_count.setVisibility(View.GONE);
		}else if (parentid.equals("4")) {
			hodler.tv_count.setVisibility(View.GONE);
		}
	}
	

	static class ViewHolder {
		TextView tv_count;
		TextView tv_name;
		TextView tv_line;
		ImageView img_line;
		/**
		 * 类别一栏布局
		 */
		RelativeLayout relation_layout;
	}

}
