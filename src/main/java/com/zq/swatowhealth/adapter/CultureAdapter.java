/*
 * Lays out a culture screen as a list of sections: a news section with a picture header, a "big
 * events" section and a "heritage path" section, each row holding its own inner ListView. Callers
 * pass each section's List<NewInfo> to addMoreData under one of the three static keys. keyList
 * keeps the keys sorted for row positions, while each key gets a view type number in the order it
 * first arrives. getView picks its branch by that number and binds the list to one of three inner
 * adapters, and a shared click listener either launches a detail activity or switches fragments on
 * the hosting MainActivity.
 */
package com.zq.swatowhealth.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.NetImageView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.fragment.FeatureSpotFragment;
import com.zq.swatowhealth.fragment.NewsFragment;
import com.zq.swatowhealth.model.NewInfo;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CultureAdapter extends BaseAdapter {
	/**
	 * Next view type number to hand out; setItemViewType reads and bumps it once per newly seen
	 * known key, so types run 0, 1, 2 in arrival order.
	 */
	private int viewType = 0;// viewtype时保持view的顺序和view标签的一致性
	/**
	 * Each VALUE_ field stays -1 until its key is first added; the 01_/05_/06_ key prefixes fix
	 * the sorted row order as news, big events, heritage path.
	 */
	public int VALUE_NEWS = -1;
	public static String KEY_NEWS = "01_" + "KEY_NEWS";
	public int VALUE_BIG = -1;
	public static String KEY_BIG = "05_" + "KEY_BIG";
	public int VALUE_SHENYI = -1;
	public static String KEY_SHENYI = "06_" + "KEY_SHENYI";

	LayoutInflater inflater;
	Context context;
	private Map<String, Object> dataMap;
	private ArrayList<String> keyList;
	private int type = 2;
	private String title;
	NewsAdapter newsAdapter;
	HotAdapter bigAdapter;
	HotAdapter shenyiAdapter;

	public CultureAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		dataMap = new HashMap<String, Object>();
		keyList = new ArrayList<String>();

		// The three inner adapters are built once and reused on every bind, and all are given this
		// class's clickListener.
		newsAdapter = new NewsAdapter(context, clickListener,
				STEnum.Culture.GetSTAllValue());
		bigAdapter = new HotAdapter(context, clickListener);
		shenyiAdapter = new HotAdapter(context, clickListener);
	}

	public void SetCulture(int type, String title) {
		this.type = type;
		this.title = title;
	}

	/**
	 * A new key is appended, re-sorted and given a view type; a repeated key keeps its position
	 * and type and only its data object is replaced. Example: adding KEY_BIG then KEY_NEWS gives
	 * VALUE_BIG 0 and VALUE_NEWS 1, while keyList becomes [01_KEY_NEWS, 05_KEY_BIG], so row 0 is
	 * news with type 1. No change notification is sent here.
	 */
	public void addMoreData(String key, Object object) {
		System.out.println("参数 KEY：" + key);
		if (!keyList.contains(key)) {
			keyList.add(key);
			Collections.sort(keyList);
			setItemViewType(key);
		}
		if (dataMap.containsKey(key)) {
			dataMap.remove(key);
		}
		dataMap.put(key, object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getCount() {
		// One row per key; keyList holds the same keys, so each position indexes keyList in
		// getItemViewType.
		return dataMap.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getViewTypeCount() {
		return dataMap.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getItem(int position) {
		return dataMap.get(position);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 默认为0以1代码增加
	 * 
	 * @param key
	 * @return
	 */
	private int setItemViewType(String key) {
		int result = -1;
		if (key.equals(KEY_NEWS)) {
			VALUE_NEWS = result = viewType++;
		} else if (key.equals(KEY_BIG)) {
			VALUE_BIG = result = viewType++;
		} else if (key.equals(KEY_SHENYI)) {
			VALUE_SHENYI = result = viewType++;
		}
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Keys are compared by reference with the static strings, so a row gets its type only when
		// the caller passed the KEY_ constant itself.
		String key = keyList.get(position);
		type = key == KEY_NEWS ? VALUE_NEWS : key == KEY_BIG ? VALUE_BIG
				: key == KEY_SHENYI ? VALUE_SHENYI : -1;
		return type;
	}

	private void SetNewsView(View view, NewsHolder holder, List<NewInfo> result) {
		if (result != null && result.size() != 0) {
			holder.moreLayout.setVisibility(View.VISIBLE);
			holder.layout_relation.setOnClickListener(clickListener);
			holder.moreLayout.setOnClickListener(clickListener);
			// ClearData runs before InsertData on every bind because the same inner adapter
			// instance serves each call.
			newsAdapter.ClearData();
			// Item 0 is shown as the picture header, and getView reads it before calling here. Only
			// the rest fill the inner list; the list held in dataMap stays whole.
			newsAdapter.InsertData(result.subList(1, result.size()));
			holder.listView.setAdapter(newsAdapter);
		}
	}

	/**
	 * 设置列表数据
	 * 
	 */
	private void SetBigView(View view, NewsHolder holder,
			List<NewInfo> result) {
		if (result != null && result.size() != 0) {
			bigAdapter.ClearData();
			bigAdapter.InsertData(result);
			holder.listView.setAdapter(bigAdapter);
		}
	}

	private void SetShenYiView(View view, NewsHolder holder, List<NewInfo> result) {
		if (result != null && result.size() != 0) {
			shenyiAdapter.ClearData();
			shenyiAdapter.InsertData(result);
			holder.listView.setAdapter(shenyiAdapter);
		}
	}

	/**
	 * Holds one section row's child views; only the news branch reuses it from a recycled view's
	 * tag.
	 */
	private static class NewsHolder {
		TextView btn_name;
		NetImageView item_img;
		TextView layout_title;
		ListView listView;
		RelativeLayout layout_relation;
		RelativeLayout moreLayout;
		RelativeLayout moreLayout_title;
		TextView tv_title;

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsHolder holder = null;
		final int type = getItemViewType(position);
		// The news row's views are found when it is inflated and its content is bound on every
		// call, so a recycled view shows the current data. The other two rows always inflate a
		// new view.
		if (type == VALUE_NEWS) {
			if (convertView == null) {
				holder = new NewsHolder();
				convertView = inflater
						.inflate(R.layout.index_culture_news, parent, false);
				holder.layout_relation = (RelativeLayout) convertView
						.findViewById(R.id.layout_relation);
				holder.item_img = (NetImageView) convertView
						.findViewById(R.id.item_img);
				holder.layout_relation.setVisibility(View.VISIBLE);
				holder.layout_title = (TextView) convertView
						.findViewById(R.id.layout_title);
				// 动态设置布局的view的高度
				int width = ScreenUtils.getScreenRect(context)[0];

				// Header height is half the screen width after taking off 36dp and 20dp. Example:
				// on a 1080px screen where those come to 108px and 60px, the height is (1080 - 108
				// - 60) / 2 = 456px.
				holder.layout_relation.getLayoutParams().height = (width
						- ScreenUtils.dip2px(context, 36) - ScreenUtils.dip2px(
						context, 20)) / 2;
				holder.layout_relation.setVisibility(View.VISIBLE);

				holder.listView = (ListView) convertView
						.findViewById(R.id.layout_listview);
				holder.moreLayout = (RelativeLayout) convertView
						.findViewById(R.id.moreLayout_news);
				holder.moreLayout.setVisibility(View.VISIBLE);
				holder.listView.setSelector(R.color.transparent);
				convertView.setTag(holder);
			} else {
				holder = (NewsHolder) convertView.getTag();
			}
			// The first news item supplies the header image, title and click tags, so the KEY_NEWS
			// list must hold at least one item or get(0) throws.
			NewInfo model = (NewInfo) ((List) dataMap.get(KEY_NEWS)).get(0);
			if(StringUtils.isNotEmpty(model.getImg())){
			holder.item_img
					.setImageUrl(ZQParams.GetNormalImageParam(model.getImg()));
			}
			// onClick reads these two tags back as the detail screen's "id" and "typeid" extras.
			holder.layout_relation.setTag(R.id.ST_HOT_ID, model.getId());
			holder.layout_relation.setTag(R.id.ST_TYPE_ID,
					model.getTypeid());
			holder.layout_title.setText(model.getTitle());
			SetNewsView(convertView, holder,
					(List<NewInfo>) dataMap.get(KEY_NEWS));

		} else if (type == VALUE_BIG) {
			holder = new NewsHolder();
			convertView = inflater.inflate(R.layout.index_culture_news, parent,
					false);
			holder.moreLayout_title = (RelativeLayout) convertView
					.findViewById(R.id.moreLayout_title);
			holder.moreLayout_title.setVisibility(View.VISIBLE);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_title.setText("文化大事");
			holder.listView = (ListView) convertView
					.findViewById(R.id.layout_listview);
			// Tells onClick's moreLayout_title case which category list to open.
			holder.moreLayout_title.setTag(R.id.ST_NEWS_TYPY,
					STEnum.Big.GetSTAllValue());
			holder.moreLayout_title.setOnClickListener(clickListener);
			holder.listView.setSelector(R.color.transparent);
			SetBigView(convertView, holder, (List<NewInfo>) dataMap.get(KEY_BIG));
			convertView.setTag(holder);

		} else if (type == VALUE_SHENYI) {
			holder = new NewsHolder();
			convertView = inflater.inflate(R.layout.index_culture_news, parent,
					false);
			holder.moreLayout_title = (RelativeLayout) convertView
					.findViewById(R.id.moreLayout_title);
			holder.moreLayout_title.setVisibility(View.VISIBLE);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_title.setText("申遗之路");
			holder.listView = (ListView) convertView
					.findViewById(R.id.layout_listview);
			holder.moreLayout_title.setTag(R.id.ST_NEWS_TYPY,
					STEnum.ShenYi.GetSTAllValue());
			holder.moreLayout_title.setOnClickListener(clickListener);
			holder.listView.setSelector(R.color.transparent);
			SetShenYiView(convertView, holder,
					(List<NewInfo>) dataMap.get(KEY_SHENYI));
			convertView.setTag(holder);
		}

		return convertView;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The constructor's context has to be a MainActivity, since the cast runs before the
			// null check.
			final MainActivity ma = (MainActivity) context;
			if (ma != null) {
				switch (v.getId()) {
				// Both ids open the detail activity; the clicked view must carry both tags, as
				// toString is called on them directly.
				case R.id.relation_layout:
				case R.id.layout_relation:
					Intent intentDetail = new Intent(context,
							STDedailtActivity.class);
					// 将上一个界面点击的数据传递到 STDedailt
					// Activity中，<key:String，value:String>
					intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID)
							.toString());
					intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID)
							.toString());
					context.startActivity(intentDetail);

					break;
				case R.id.moreLayout_news:
					NewsFragment newsf = new NewsFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("sttypeidkey2014",
							STEnum.Culture.GetSTAllValue());
					bundle.putString("sttypenamekey2014", "文化");
					newsf.setArguments(bundle);
					ma.SwitchFragment(newsf, "NewsFragment1");
					break;
				case R.id.moreLayout_product:
					// With a tag present the feature spot fragment opens; with none, control falls
					// into the moreLayout_title case, whose same check fails, so nothing happens.
					if (v.getTag(R.id.ST_NEWS_TYPY) != null) {
						FeatureSpotFragment newsfea = new FeatureSpotFragment();
						ma.SwitchFragment(newsfea, "FeatureSpotFragment");
						break;
					}
				case R.id.moreLayout_title:
					if (v.getTag(R.id.ST_NEWS_TYPY) != null) {
						NewsFragment newsf1 = new NewsFragment();
						Bundle bundle1 = new Bundle();

						// The tag is parsed as an int and matched against three categories; each
						// match opens a NewsFragment with that category's id and title under its
						// own fragment tag, and any other value does nothing.
						if (Integer.parseInt(v.getTag(R.id.ST_NEWS_TYPY)
								.toString()) == STEnum.ShenYi
								.GetSTAllValue()) {
							bundle1.putInt("sttypeidkey2014",
									STEnum.ShenYi.GetSTAllValue());
							bundle1.putString("sttypenamekey2014",
									"申遗之路");
							newsf1.setArguments(bundle1);
							ma.SwitchFragment(newsf1, "NewsFragmentSY");
						} else if (Integer.parseInt(v.getTag(R.id.ST_NEWS_TYPY)
								.toString()) == STEnum.Big.GetSTAllValue()) {
							bundle1.putInt("sttypeidkey2014",
									STEnum.Big.GetSTAllValue());
							bundle1.putString("sttypenamekey2014",
									"文化大事");
							newsf1.setArguments(bundle1);
							ma.SwitchFragment(newsf1, "NewsFragmentBIG");
						} else if (Integer.parseInt(v.getTag(R.id.ST_NEWS_TYPY)
								.toString()) == STEnum.ReDianJieShao
								.GetSTAllValue()) {
							bundle1.putInt("sttypeidkey2014",
									STEnum.ReDianJieShao
											.GetSTAllValue());
							bundle1.putString("sttypenamekey2014",
									"热点介绍");
							newsf1.setArguments(bundle1);
							ma.SwitchFragment(newsf1, "NewsFragmentHOT");
						}
					}
					break;
				default:
					break;

				}
			}
		}
	};

}
