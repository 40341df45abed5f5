/*
 * Lists test results. Each row shows the paper name, the creation time and the score, plus a pass
 * or fail label. Failed results are coloured red2 and show a retest button, and passed results use
 * the top_bg colour and hide that button. The click listener given to the constructor is set on
 * each retest button, and the button carries the item's retest value under R.id.URL for that
 * listener to read. AddMoreData appends items and redraws.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.index.TestResultInfo;

import java.util.ArrayList;
import java.util.List;

public class TestResultAdapter extends BaseAdapter {
	private List<TestResultInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;

	/**
	 * Despite its name, this value is applied to all four sides of newly inflated rows, and 0
	 * leaves the layout's padding in place.
	 */
	private int paddingLeftRight = 0;
	
	private View.OnClickListener listener;

	public TestResultAdapter(Context context, View.OnClickListener listener) {
		this.list = new ArrayList<TestResultInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		
		this.listener = listener;
	}

	public void setPaddingLeftRight(int paddingLeftRight) {
		this.paddingLeftRight = paddingLeftRight;
	}

	/**
	 * 清除数据
	 */
	public void ClearData() {
		// This only empties the list, so the view changes at the next notify call, such as the one
		// AddMoreData makes.
		list.clear();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void AddMoreData(List<TestResultInfo> list) {
		this.list.addAll(list);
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

			convertView = layoutInflater.inflate(R.layout.test_result_item,
					parent, false);
			if (paddingLeftRight > 0) {
				convertView.setPadding(paddingLeftRight, paddingLeftRight, paddingLeftRight,
						paddingLeftRight);
			}

			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_result = (TextView) convertView
					.findViewById(R.id.tv_result);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			holder.tv_fen = (TextView) convertView.findViewById(R.id.tv_fen);
			holder.btn_test = (Button) convertView.findViewById(R.id.btn_test);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Rows are recycled, so every field below is set on each bind, not only when the row is
		// inflated.
		TestResultInfo data = list.get(position);

		holder.tv_title.setText(data.getPagername());
		holder.tv_time.setText(data.getCreatedate());
		holder.tv_score.setText(data.getScore());
		// Only the string "0" counts as a fail, and any other value, including an empty one, shows
		// as passed. getIspass must not return null.
		if (data.getIspass().equals("0")) {
			holder.tv_result.setText("未通过");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.red2));
			holder.tv_score.setTextColor(context.getResources().getColor(R.color.red2));
			holder.tv_fen.setTextColor(context.getResources().getColor(R.color.red2));
			// Both branches set all three colours and the button visibility, so a recycled row
			// does not keep the look of the previous result.
			holder.btn_test.setVisibility(View.VISIBLE);
		} else {
			holder.tv_result.setText("已通过");
			holder.tv_result.setTextColor(context.getResources().getColor(R.color.top_bg));
			
			holder.tv_score.setTextColor(context.getResources().getColor(R.color.top_bg));
			holder.tv_fen.setTextColor(context.getResources().getColor(R.color.top_bg));
			holder.btn_test.setVisibility(View.GONE);
		}
		
		// The listener and tag are reset even when the button is hidden, so a recycled button
		// always points to the current row's retest value.
		holder.btn_test.setOnClickListener(listener);
		holder.btn_test.setTag(R.id.URL, data.getRetest());

		return convertView;
	}

	private class ViewHolder {
		TextView tv_title;
		TextView tv_result;
		TextView tv_time;
		TextView tv_score;
		TextView tv_fen;
		Button btn_test;
	}
}
