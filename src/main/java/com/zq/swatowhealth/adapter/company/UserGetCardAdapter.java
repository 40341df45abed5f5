/*
 * Feeds a list view with rows that show a user's name and round avatar, taken from a list of
 * PreUsersResultItem. Callers fill the backing list with InsertData, which prepends, or
 * AddMoreData, which appends, and empty it with ClearData. Each of these calls
 * notifyDataSetChanged so the view redraws. getView inflates a row only once, keeps its child
 * views in a ViewHolder stored under a keyed tag, and on every bind fills the name and image and
 * tags the row with the user id.
 */
package com.zq.swatowhealth.adapter.company;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.screen.ScreenUtils;
import com.zq.controls.CircleImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.company.PreUsersResultItem;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class UserGetCardAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<PreUsersResultItem> list = new ArrayList<PreUsersResultItem>();
    Context context;
	public UserGetCardAdapter(Context context) {
		layoutInflater = LayoutInflater.from(context);
        this.context =  context;
	}
	/**
	 * Returns the live backing list itself, so changes made through it do not trigger
	 * notifyDataSetChanged.
	 */
	public List<PreUsersResultItem> GetData(){
		return list;
	}
	public void InsertData(List<PreUsersResultItem> data){
		// Inserting at index 0 keeps the batch in its own order but places all of it ahead of the
		// rows already shown.
		list.addAll(0,data);
		notifyDataSetChanged();
	}
	public void AddMoreData(List<PreUsersResultItem> data){
		list.addAll(data);
		notifyDataSetChanged();
	}
	public void ClearData(){
		list.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(list == null) return 0;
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
        	convertView = layoutInflater.inflate(R.layout.user_get_card_item, parent,false);
        	holder.tv_name = ((TextView)convertView.findViewById(R.id.tv_name));
        	holder.item_tv_img = ((CircleImageView)convertView.findViewById(R.id.item_tv_img));
        	holder.itemLayout = ((RelativeLayout)convertView.findViewById(R.id.item_layout));
            // four avatars per row: screen width minus outer and inner margins
            holder.item_tv_img.getLayoutParams().height = (ScreenUtils.getScreenRect(context)[0]
                    - context.getResources().getDimensionPixelSize(R.dimen.index_margin) * 5
                    - context.getResources().getDimensionPixelSize(R.dimen.one_margin) * 8 ) / 4;
            // With a width value of 1080 px, index_margin 10 and one_margin 5, the avatar height
            // set above is (1080 - 50 - 40) / 4 = 247 px after integer division; it is set only at
            // inflation, so recycled rows keep it. The holder goes under the ST_HOLDER key,
            // leaving that key's slot apart from the user id tag.
            convertView.setTag(R.id.ST_HOLDER, holder);
        }else {
        	holder = (ViewHolder)convertView.getTag(R.id.ST_HOLDER);
        }
        PreUsersResultItem data = list.get(position);
        holder.tv_name.setText(data.getUsername());
        holder.item_tv_img.setImageUrl(ZQParams.GetHeadImageParam(data.getUserimg()));

        // The id is set on every bind, not only at inflation, so a recycled row always carries the
        // id of the user it now shows.
        convertView.setTag(R.id.ST_USER_ID, data.getUserid());
        return convertView;
	}

	private static class ViewHolder{
        public CircleImageView item_tv_img;
        public TextView tv_name;
        public RelativeLayout itemLayout;
	}
}
