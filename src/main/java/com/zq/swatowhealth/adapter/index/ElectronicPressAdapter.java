/*
 * Binds ElectronicPressResult items to rows with a cover image, a title and a read button. The
 * constructor works out the row image size from the screen width once. getView applies that height
 * to each newly inflated row's image frame. Both the image frame and the read button carry the
 * paper id as their tag and share one listener. The listener starts ElectronicPressDetailActivity
 * with that id as the "paperID" extra. AddMoreData and ClearData change the backing list and
 * refresh the view.
 */
package com.zq.swatowhealth.adapter.index;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.DisplayUtil;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.fragment.index.ElectronicPressDetailActivity;
import com.zq.swatowhealth.model.index.ElectronicPressResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class ElectronicPressAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater layoutInflater;
	private List<ElectronicPressResult> list = new ArrayList<ElectronicPressResult>();
	public ElectronicPressAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

        // Field initialisers run before the constructor body wherever they appear in the class, so
        // the zero defaults are overwritten here and not the other way round. mWidth is the screen
        // width less 60 dp.
        mWidth = AppUtil.GetScreenWidth(context) - DisplayUtil.dip2px(context, 60);
        mHeight = AppUtil.GetItemHeight(context,DisplayUtil.dip2px(context, 60), 1,1, 0.75f);
        System.err.println("ElectronicPressAdapter mWidth = " + mWidth +"; mHeight = " + mHeight);
	}
    /**
     * Both sizes stay fixed for the adapter's life; a change in screen width afterwards is not
     * picked up.
     */
    private int mWidth = 0,mHeight = 0;

	public void ClearData() {
		list.clear();
		notifyDataSetChanged();
	}

	public void AddMoreData(List<ElectronicPressResult> data) {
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
			convertView = layoutInflater.inflate(R.layout.electronic_press_item, parent, false);

			holder.item_img = (NetImageView) convertView.findViewById(R.id.item_img);
			holder.item_tv_title = (TextView) convertView.findViewById(R.id.item_tv_title);
            holder.item_img_rect = (RelativeLayout)convertView.findViewById(R.id.item_img_rect);
            holder.item_btn_read = (Button)convertView.findViewById(R.id.item_btn_read);

            System.err.println("ElectronicPressAdapter mHeight = " + mHeight);
            // The height is set only at inflation, and recycled rows keep it. Since every row uses
            // the same mHeight, no rebind needs to reset it.
            ViewGroup.LayoutParams layoutParams = holder.item_img_rect.getLayoutParams();
            layoutParams.height = mHeight;
            holder.item_img_rect.setLayoutParams(layoutParams);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ElectronicPressResult data = list.get(position);
		holder.item_img.setImageUrl(ZQParams.GetNormalImageParam(data.getImg()));
		holder.item_tv_title.setText(data.getTitle());

        // Listeners and tags are set on every bind so that a recycled row opens the paper it now
        // shows.
        holder.item_img_rect.setOnClickListener(clickListener);
        holder.item_btn_read.setOnClickListener(clickListener);
        holder.item_img_rect.setTag(data.getId());
        holder.item_btn_read.setTag(data.getId());

		convertView.setTag(R.id.OBJ, data);

		return convertView;
	}

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The switch lets the one listener serve both clickable views. Any other view id falls
            // through and does nothing.
            switch (view.getId()){
                case R.id.item_img_rect:
                case R.id.item_btn_read:
                    Intent intent= new Intent(ElectronicPressAdapter.this.context, ElectronicPressDetailActivity.class);
                    // SafeString turns the tag into the string passed as the extra; the detail
                    // screen reads the id under the "paperID" key.
                    intent.putExtra("paperID",StringUtils.SafeString(view.getTag()));
                    ElectronicPressAdapter.this.context.startActivity(intent);
                    break;
            }
        }
    };
	private class ViewHolder {
		NetImageView item_img;
		TextView item_tv_title;
        RelativeLayout item_img_rect;
        Button item_btn_read;
	}

}
