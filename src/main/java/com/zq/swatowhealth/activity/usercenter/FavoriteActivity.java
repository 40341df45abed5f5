/*
 * Shows the signed-in user's favorites in a grid with pull-down reload and scroll-triggered paging
 * of 10 items. Ticking item checkboxes collects them in a map keyed by favorite id and shows a
 * bottom bar. The bar asks for confirmation, deletes the chosen ids in one comma-separated
 * request, then reloads from page 1. DoFirstLoad resets the paging state and starts LoadTask,
 * whose result ends both pull states and fills or empties the grid.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.FavoriteAdapter;
import com.zq.swatowhealth.asynctask.DelAttentionTask;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IRequestResult;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.index.FavoriteInfo;
import com.zq.swatowhealth.model.index.FavoriteResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FavoriteActivity extends BaseActivity {

	FavoriteAdapter adapter;
	MyProgressDialog dialog;
	public GridView gridView;
	private PullToRefreshGridView pullToRefreshListView;
	private User user;
	/**
	 * Paging state: page is the last page requested and preLoadSize the size of the last non-empty
	 * page. The size decides whether a pull-up may fetch more.
	 */
	int page = 1;
	int preLoadSize = 0;
	int nowLoadSize = 0;
	boolean firstAsynFlag = true;
	/**
	 * Selected favorites keyed by their id, so ticking the same item twice keeps one entry.
	 */
	private Map<String, FavoriteInfo> maps = new HashMap<String, FavoriteInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_favorite_layout);
		initBackView();

		pullToRefreshListView = (PullToRefreshGridView) findViewById(R.id.pull_listview);
		// Pull-up gestures are off and loading on scroll to the end is on, which still calls
		// onPullUpToRefresh.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		// The height is the second value from getScreenRect minus 49 dp converted to pixels.
		pullToRefreshListView.getLayoutParams().height = ScreenUtils
				.getScreenRect(this)[1] - ScreenUtils.dip2px(this, 49);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						DoFirstLoad(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<GridView> refreshView) {
						if (AppUtil.CheckNetworkState(FavoriteActivity.this)) {
							// Only a full page of 10 may be followed by another; a shorter one
							// marks the list as complete.
							if (preLoadSize >= 10) {
								page++;
								new LoadTask(false).execute();
							} else {
								pullToRefreshListView.setHasMoreData(false);
							}
						} else {
							// Offline, the pull-up indicator is closed at once without a request.
							pullToRefreshListView.onPullUpRefreshComplete();
						}
					}
				});
		gridView = pullToRefreshListView.getRefreshableView();
		// A 1-pixel column width with STRETCH_COLUMN_WIDTH lets the grid widen its columns to fill
		// the row.
		gridView.setColumnWidth(1);
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setSelector(R.color.transparent);
		gridView.setVerticalScrollBarEnabled(false);
		gridView.setFastScrollEnabled(false);
		gridView.setSmoothScrollbarEnabled(true);

		dialog = new MyProgressDialog(this, "");

		adapter = new FavoriteAdapter(this, clickListener);
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources()
				.getString(R.string.str_favorite));
		findViewById(R.id.layout_bottom).setOnClickListener(clickListener);

		user = ConfigHelper.GetUserInfo(this);

		// Only the first load and the reload after deleting show the progress dialog; a pull-down
		// does not.
		DoFirstLoad(true);
	}

	private void InitParams() {
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		// The flag is reset so the next result attaches the adapter to the grid again instead of
		// only notifying it.
		firstAsynFlag = true;
		if (adapter != null && adapter.getCount() > 0) {
			adapter.ClearData();
		}
	}

	private void DoFirstLoad(boolean isShow) {
		if (AppUtil.CheckNetworkState(this)) {
			// Nothing is reset when offline, so the shown items stay and a pull-down ends at once.
			// Otherwise page 1 is fetched after old items are cleared.
			InitParams();
			new LoadTask(isShow).execute();
		} else {
			pullToRefreshListView.onPullDownRefreshComplete();
		}
	}

	class LoadTask extends AsyncTask<Void, Integer, FavoriteResult> {
		/**
		 * Decides in onPreExecute whether the blocking progress dialog is shown for this load.
		 */
		boolean isShow = true;

		public LoadTask(boolean isShow) {
			this.isShow = isShow;
		}

		@Override
		protected FavoriteResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateHealthIndex()
					.GetFavoriteList(StringUtils.SafeInt(user.getUserID(), 0), page, 10);
		}

		protected void onPostExecute(FavoriteResult result) {
			super.onPostExecute(result);
			// The dialog is cancelled on every result, whether or not it was shown.
			dialog.cancel();
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
			// More data is assumed first and switched off below only when the page came back null
			// or empty.
			pullToRefreshListView.setHasMoreData(true);// 重置全部加载为false

			if (result == null || result.getFavoritelist() == null
					|| result.getFavoritelist().size() == 0) {
				pullToRefreshListView.setHasMoreData(false);
				
				// The empty message appears only when the grid has no items at all, so an empty
				// later page leaves existing items visible.
				if(adapter.getCount()==0){
					findViewById(R.id.layout_empty).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.layout_tv_notdata)).setText(getResources().getString(R.string.str_no_farovite));
				}
			} else {
				findViewById(R.id.layout_empty).setVisibility(View.GONE);
				adapter.AddMoreData(result.getFavoritelist());
				if (firstAsynFlag) {
					firstAsynFlag = false;
					gridView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");

				// For example, after 10 then 6 items, preLoadSize is 6 and nowLoadSize 16, and the
				// next scroll marks the list complete.
				preLoadSize = result.getFavoritelist().size();
				nowLoadSize += preLoadSize;
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			if (isShow) {
				dialog.setBackClick(dialog, this, false);
				dialog.show();
			}
		}
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.item_tv_title:
			case R.id.item_tv_content:
			case R.id.item_img_layout:
				FavoriteInfo favoriteInfo = (FavoriteInfo) v
						.getTag(R.id.OBJ);
				IntentUtil.ShowArticleDetailFragment(FavoriteActivity.this,
						favoriteInfo.getDataid(), "");
				break;
			case R.id.item_chk:
				CheckBox chk = (CheckBox) v;
				FavoriteInfo tag = (FavoriteInfo) chk
						.getTag(R.id.OBJ);
				if (tag != null) {
					if (chk.isChecked()) {
						// Unticking removes the id, and the bottom bar shows only while at least
						// one item is selected.
						maps.put(tag.getId(), tag);
					} else {
						maps.remove(tag.getId());
					}
					if (maps.size() == 0) {
						findViewById(R.id.layout_bottom).setVisibility(
								View.GONE);
					} else {
						findViewById(R.id.layout_bottom).setVisibility(
								View.VISIBLE);
					}
					// The row index tag lets the adapter restore each checkbox state when its
					// views are reused.
					int row = (Integer) chk
							.getTag(R.id.ROW_ID);
					adapter.isSelected.put(row, chk.isChecked());
				}
				break;
			case R.id.layout_bottom:
				if (maps.size() == 0) {
					Toast.ToastMessage(getApplicationContext(), "请选择");
				} else {
					// This local dialog is the confirmation box and hides the progress dialog
					// field inside this block.
					final MyAlertDialog dialog = new MyAlertDialog(
							FavoriteActivity.this);
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					if (maps.size() > 1) {
						dialog.setMessage(String.format(
								"您确定要取消这些收藏？"," "));
					} else {
						dialog.setMessage(String.format(
								"您确定要取消这个收藏？"," "));
					}
					// The button labelled as cancel only closes the box; the other button performs
					// the deletion.
					dialog.setPositiveButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setNegativeButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// All selected ids go to the server in one request built by GetIDs.
							new DelAttentionTask(FavoriteActivity.this,
									GetIDs(), new IRequestResult() {

										@Override
										public void onRequestSuccess(
												boolean isSuccess) {
											if (isSuccess) {
												// 已删除的收藏不再保留在选择中
												maps.clear();
												findViewById(
														R.id.layout_bottom)
														.setVisibility(
																View.GONE);
												// After a successful delete the grid is cleared and
												// page 1 is fetched again with the progress dialog.
												DoFirstLoad(true);
											}
										}
									}).execute();
							dialog.dismiss();
						}
					});

				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Joins the selected ids with commas and drops the trailing one, so ids "7" and "12" give
	 * "7,12" in map order, and no selection gives "".
	 */
	private String GetIDs() {
		StringBuffer sb = new StringBuffer();
		for (Iterator<String> iterator = maps.keySet().iterator(); iterator
				.hasNext();) {
			sb.append(iterator.next()).append(",");
		}
		return sb.length() > 0 ? sb.toString().substring(0, sb.length() - 1)
				: sb.toString();
	}

}
