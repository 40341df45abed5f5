/*
 * Binds ApparticleInfo items to question rows with a title, an optional answer text and its icon,
 * and an optional answer button. The backing list only grows through AddMoreData and empties
 * through ClearData, and both refresh the view. Which constructor is used decides whether the
 * button can ever appear. The three-argument form supplies the click listener and the flag that
 * allows the button. The one-argument form leaves the listener null and the flag false. Each row
 * and its button carry the item under the OBJ tag, so the shared listener can tell which question
 * was tapped.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.ApparticleInfo;

import java.util.ArrayList;
import java.util.List;

public class AnswerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater layoutInflater;
	private List<ApparticleInfo> list = new ArrayList<ApparticleInfo>();
	private View.OnClickListener listener;
	/**
	 * When false, the answer button is hidden on every row, whatever the content.
	 */
	private boolean flag;
	/**
	 * Zero means the layout's own padding is kept; any positive value is applied to all four
	 * sides.
	 */
	private int paddingLeftRight = 0;
	public AnswerAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public AnswerAdapter(Context context,View.OnClickListener listener,boolean flag) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.listener = listener;
		this.flag = flag;
	}
    /**
     * Padding is applied only when a row is first inflated, so call this before the list creates
     * rows; rows built earlier keep their old padding.
     */
    public void setPaddingLeftRight(int padding){
        paddingLeftRight = padding;
    }
	public void ClearData(){
		list.clear();
		notifyDataSetChanged();
	}
	public void AddMoreData(List<ApparticleInfo> data){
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
        	convertView = layoutInflater.inflate(R.layout.index_answer_childitem, parent,false);
            if(paddingLeftRight > 0)
                convertView.setPadding(paddingLeftRight,paddingLeftRight,paddingLeftRight,paddingLeftRight);
        	holder.item_tv_title = ((TextView)convertView.findViewById(R.id.item_tv_title));
        	holder.item_tv_content = ((TextView)convertView.findViewById(R.id.item_tv_content));
        	holder.btn_answer = ((Button)convertView.findViewById(R.id.btn_answer));
        	holder.item_img_2 = ((ImageView)convertView.findViewById(R.id.item_img_2));
        	convertView.setTag(holder);
        }else {
        	holder = (ViewHolder)convertView.getTag();
        }
        ApparticleInfo data = list.get(position);
        holder.item_tv_title.setText(data.getTitle());
		// An empty content hides both the answer text and its icon. The else branch turns both
		// back on because a recycled row may have hidden them for an earlier item.
		if(!StringUtils.isNotEmpty(data.getContent())){
			holder.item_tv_content.setVisibility(View.GONE);
			holder.item_img_2.setVisibility(View.GONE);
		}else{
			holder.item_tv_content.setVisibility(View.VISIBLE);
			holder.item_img_2.setVisibility(View.VISIBLE);
			holder.item_tv_content.setText(data.getContent());
		}
		// the answer button is only shown for unanswered questions
		if(flag && !StringUtils.isNotEmpty(data.getContent())){
			holder.btn_answer.setVisibility(View.VISIBLE);
			holder.btn_answer.setOnClickListener(listener);
		}else holder.btn_answer.setVisibility(View.GONE);
        convertView.setTag(R.id.OBJ, data);
        // The button gets its own OBJ tag because the listener receives the button, not the row.
        holder.btn_answer.setTag(R.id.OBJ,data);
        return convertView;
	}

	private class ViewHolder{
		TextView item_tv_title;
		ImageView item_img_2;
		TextView item_tv_content;
		Button btn_answer;
	}
}
