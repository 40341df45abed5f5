/*
 * Shows departments as rows, each with its name and a list of child department entries built at
 * bind time. AddMoreData appends and ClearData empties the backing list, and both refresh the
 * view. Each child entry is tagged with its id and shares one click listener. That listener turns
 * the tag into a string and opens the department detail screen through IntentUtil with that id.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.DepartmentInfo;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.ArrayList;
import java.util.List;

public class DepartmentNavAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<DepartmentInfo> list = new ArrayList<DepartmentInfo>();
	
	public DepartmentNavAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	public void AddMoreData(List<DepartmentInfo> data) {
		list.addAll(data);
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
		ViewHolder holder;
        if (convertView == null) {   
        	holder = new ViewHolder(); 
        	convertView = layoutInflater.inflate(R.layout.index_medical_item, parent,false);
        	holder.item_medical_1 = ((RelativeLayout)convertView.findViewById(R.id.item_medical_1));
        	holder.item_tv_name = ((TextView)convertView.findViewById(R.id.item_tv_name));
        	holder.item_medical_content = ((LinearLayout)convertView.findViewById(R.id.item_medical_content));
        	convertView.setTag(holder);
        }else {
        	holder = (ViewHolder)convertView.getTag();
        }
        DepartmentInfo data = list.get(position);
        holder.item_tv_name.setText(data.getName());
        
        // rebuild the child department rows for this item
        holder.item_medical_content.removeAllViews();
        // A null or empty child list leaves the container empty, so the row shows only the parent
        // name.
        if(data.getChildlist() != null && data.getChildlist().size() > 0){
        	RelativeLayout itemLayout;
    		TextView tmpName;
            for(DepartmentInfo info : data.getChildlist()){
            	// Inflating with a null parent means the child layout's own layout_ attributes are
            	// not applied, so addView gives it the container's default layout params.
            	itemLayout = (RelativeLayout) layoutInflater.inflate(R.layout.index_medical_childitem, null);
                tmpName = (TextView)itemLayout.findViewById(R.id.item_tv_name);
            	tmpName.setText(info.getName());
            	// The plain tag holds only the id, and the listener calls toString on it, so the
            	// id's string form is what reaches the detail screen.
            	itemLayout.setTag(info.getId());
            	itemLayout.setOnClickListener(clickListener);
            	holder.item_medical_content.addView(itemLayout);
            }
        }
        

        convertView.setTag(R.id.OBJ, data);
        return convertView;
	}

	/**
	 * This field is initialised before the constructor body runs, so it is set before any row can
	 * be bound.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String officeId = v.getTag().toString();
			IntentUtil.ShowDepartmentDetailActivity(context,officeId);
		}
	};
	
	private class ViewHolder{
		RelativeLayout item_medical_1;
		TextView item_tv_name;
		LinearLayout item_medical_content;
	}
}
