package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 收藏：商品(CollectShopFragment)、活动与抽奖(CollectEventsFragment)三页。
 * 未登录时各页自己打开登录。
 */
public class CollectActivity extends TabPagerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 商品：全部分类，不按名称搜索
		Bundle shop = new Bundle();
		shop.putInt("ETproducttype2014", 0);
		shop.putString("STproductid2014", "");
		CollectShopFragment shopFragment = new CollectShopFragment();
		shopFragment.setArguments(shop);

		// 1为活动，其他为抽奖
		Bundle events = new Bundle();
		events.putInt("ETAETIONKEY2014", 1);
		CollectEventsFragment eventsFragment = new CollectEventsFragment();
		eventsFragment.setArguments(events);

		Bundle draws = new Bundle();
		draws.putInt("ETAETIONKEY2014", 2);
		CollectEventsFragment drawsFragment = new CollectEventsFragment();
		drawsFragment.setArguments(draws);

		InitTabs("收藏夹", new String[] { "商品", "活动", "抽奖" },
				new Fragment[] { shopFragment, eventsFragment, drawsFragment });
	}
}
