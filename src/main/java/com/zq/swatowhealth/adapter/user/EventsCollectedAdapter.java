/*
 * Shows collected events with the same rows and click handling as the product collection list, but
 * each row's ID string is tagged under DRAW_ID instead of PRODUCT_ID.
 */
package com.zq.swatowhealth.adapter.user;

import android.content.Context;
import android.view.View;

import com.zq.swatowhealth.R;

/**
 * 活动/抽奖收藏。行同商品收藏(ProCollectedAdapter)，行根和item_layout的id tag是DRAW_ID。
 */
public class EventsCollectedAdapter extends ProCollectedAdapter {

	public EventsCollectedAdapter(Context context, View.OnClickListener listener) {
		super(context, listener, R.id.DRAW_ID);
	}
}
