/*
 * Base screen for tabbed pages. onCreate installs the layout and the back control, and a subclass
 * then calls InitTabs once with matching arrays of names and fragments. InitTabs builds one
 * equal-width tab per name. Tab clicks move the ViewPager and page changes recolour the tabs, so
 * the highlight and the visible page stay in step whichever side the user moves.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;

/**
 * 标题栏、一排标签和ViewPager，每个标签一页Fragment(专家问答、收藏的宿主)
 */
public abstract class TabPagerActivity extends BaseActivity {

	private ViewPager viewPager;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screens_tab_pager_layout);
		initBackView();
	}

	/** 设置标题、标签和各页，显示第一页 */
	protected void InitTabs(String title, String[] names, final Fragment[] fragments) {
		((TextView) findViewById(R.id.layout_tv_title)).setText(title);

		LinearLayout layout_tabs = (LinearLayout) findViewById(R.id.layout_tabs);
		// Indexed in step with the fragments array. SelectTab walks it, so InitTabs must run
		// before any page change.
		tabs = new TextView[names.length];
		for (int i = 0; i < names.length; i++) {
			TextView tab = new TextView(this);
			tab.setText(names[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// The anonymous listener can only capture a final local, so each tab keeps its own
			// copy of the index.
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// A width of 0 with weight 1 splits the row evenly; for example, three tabs each get a
			// third of it.
			layout_tabs.addView(tab, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.MATCH_PARENT, 1));
			tabs[i] = tab;
		}

		viewPager = (ViewPager) findViewById(R.id.layout_viewpager);
		// 各页都留着，切换时不重新加载
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				SelectTab(position);
			}
		});
		// The page listener fires only on changes, so the starting page is coloured here by hand.
		SelectTab(0);
	}

	/** 选中的标签用主题色 */
	private void SelectTab(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.top_bg : R.color.cor19));
		}
	}
}
