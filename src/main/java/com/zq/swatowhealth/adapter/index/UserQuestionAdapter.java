/*
 * Lists user questions in one of two modes, chosen by the flag given to the constructor. In answer
 * mode, the answer button is hidden for questions posed by the logged-in user and shown for all
 * others, with a click going to the listener. In detail mode, type "3" hides the content and the
 * second image, while other types show the asker's head image, name and content, and a click on
 * the head image goes to the listener. The row, the answer button and the head image each carry
 * the question under R.id.OBJ, so the listener can find it from whichever view was clicked.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.controls.CircleImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.UserQuestionInfo;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class UserQuestionAdapter extends BaseAdapter {
	private List<UserQuestionInfo> list;

	private Context context;

	private LayoutInflater layoutInflater;

	private int paddingLeftRight = 0;
	
	private View.OnClickListener listener;

	/**
	 * True selects answer mode and false selects detail mode. The single-argument constructor
	 * leaves it false.
	 */
	private boolean flag;
	
	/**
	 * The logged-in user, which is read when a row is inflated and used only in answer mode.
	 */
	User user;
	
	/**
	 * Used only in detail mode: "3" hides the content, and any other value shows the asker's
	 * details.
	 */
	private String type;

	/**
	 * This constructor sets no listener, leaves the flag false and leaves the type null.
	 */
	public UserQuestionAdapter(Context context) {
		this.list = new ArrayList<UserQuestionInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}
	
	public UserQuestionAdapter(Context context,View.OnClickListener listener,boolean flag,String type) {
		this.list = new ArrayList<UserQuestionInfo>();

		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		
		this.listener = listener;
		this.flag = flag;
		
		this.type = type;
	}

	public void setPaddingLeftRight(int paddingLeftRight) {
		this.paddingLeftRight = paddingLeftRight;
	}

	/**
	 * 清除数据
	 */
	public void ClearData() {
		list.clear();
	}

	/**
	 * 添加数据
	 * 
	 * @param list
	 */
	public void AddMoreData(List<UserQuestionInfo> list) {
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

			convertView = layoutInflater.inflate(R.layout.index_answer_childitem,
					parent, false);
			if (paddingLeftRight > 0) {
				convertView.setPadding(paddingLeftRight, paddingLeftRight, paddingLeftRight,
						paddingLeftRight);
			}

			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.item_tv_content = (TextView) convertView.findViewById(R.id.item_tv_content);
			holder.btn_answer = (Button) convertView.findViewById(R.id.btn_answer);
			holder.item_img_2 = (ImageView) convertView.findViewById(R.id.item_img_2);
			holder.relative_info = (RelativeLayout) convertView.findViewById(R.id.relative_info);
			holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			// The user is read again for each newly inflated row, and recycled rows use the value
			// read last.
			user = ConfigHelper.GetUserInfo(context);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserQuestionInfo data = list.get(position);

		holder.item_tv_title.setText(data.getTitle());
		
		if (flag) {
			// The poser id is compared to the current user's id with equals, so getPoseuser must
			// not return null.
			if (data.getPoseuser().equals(user.getUserID())) {
				holder.btn_answer.setVisibility(View.GONE);
			}else {
				holder.btn_answer.setVisibility(View.VISIBLE);
				// The listener is attached only in the branch that shows the button.
				holder.btn_answer.setOnClickListener(listener);
			}
		}else {
			// In the "3" case relative_info's visibility is not set, so it keeps the value from
			// the layout or from the row's last bind.
			if (type.equals("3")) {
				holder.item_tv_content.setVisibility(View.GONE);
				holder.item_img_2.setVisibility(View.GONE);
			}else {
				holder.relative_info.setVisibility(View.VISIBLE);
				// The head image URL is built with ZQParams.GetHeadImageParam, the same as for
				// head images in search results.
				holder.head_img.setImageUrl(ZQParams.GetHeadImageParam(data.getHeadimg()));
				holder.tv_name.setText(data.getName());
				holder.item_tv_content.setVisibility(View.VISIBLE);
				holder.item_img_2.setVisibility(View.VISIBLE);
				holder.item_tv_content.setText(data.getContent());
				holder.head_img.setOnClickListener(listener);
			}
		}

		// The same question is tagged on three views because the listener may receive the row, the
		// answer button or the head image.
		convertView.setTag(R.id.OBJ, data);
		holder.btn_answer.setTag(R.id.OBJ, data);
		holder.head_img.setTag(R.id.OBJ, data);
		
		return convertView;
	}

	private class ViewHolder {
		TextView item_tv_title;
		TextView item_tv_content;
		Button btn_answer;
		ImageView item_img_2;
		RelativeLayout relative_info;
		CircleImageView head_img;
		TextView tv_name;
	}
}
