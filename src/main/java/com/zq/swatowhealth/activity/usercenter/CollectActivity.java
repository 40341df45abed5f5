/*
 * Builds the goods and events favourites pages, each a fragment set up through its argument
 * Bundle, and passes them to the tab pager host. The host's layout already exists once
 * super.onCreate returns.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 收藏：商品(CollectShopFragment)、活动(CollectEventsFragment)两页。
 * 未登录时各页自己打开登录。
 */
public class CollectActivity extends TabPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run first, because InitTabs looks up views in the layout that the parent's onCreate
		// sets.
		super.onCreate(savedInstanceState);

		// 商品：全部分类，不按名称搜索
		Bundle shop = new Bundle();
		shop.putInt("ETproducttype2014", 0);
		shop.putString("STproductid2014", "");
		CollectShopFragment shopFragment = new CollectShopFragment();
		shopFragment.setArguments(shop);

		// 1为活动
		Bundle events = new Bundle();
		events.putInt("ETAETIONKEY2014", 1);
		CollectEventsFragment eventsFragment = new CollectEventsFragment();
		eventsFragment.setArguments(events);

		// Names and fragments are matched by index, so both arrays must have the same length.
		InitTabs("收藏夹", new String[] { "商品", "活动" },
				new Fragment[] { shopFragment, eventsFragment });
	}
}
