/*
 * Base class for news list fragments. SetPullToRefreshListView attaches a new NewsAdapter to the
 * list and loads the first page of ten items in an AsyncTask. The query goes through ZQFactory's
 * FragmentDao off the UI thread. onPostExecute, back on the UI thread, fills the adapter and
 * toggles the empty view.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.adapter.NewsAdapter;
import com.zq.swatowhealth.enums.FragmentEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;

import java.util.List;

/**
 * 新闻列表基类:按数据来源加载第一页新闻
 */
public abstract class BaseListFragment extends Fragment {

	/**
	 * @param params 查询参数,params[0]为类型ID
	 * @param source NewsFragment按类型,AreaFragment按区域搜索
	 */
	public void SetPullToRefreshListView(final PullToRefreshListView listView, final RelativeLayout emptyView,
			final List<Object> params, View.OnClickListener listener, final FragmentEnum source) {
		final NewsAdapter adapter = new NewsAdapter(getActivity(), listener, 0);
		listView.getRefreshableView().setAdapter(adapter);
		new AsyncTask<Void, Integer, STNewsInfo>() {
			@Override
			protected STNewsInfo doInBackground(Void... voids) {
				// params must hold an Integer at index 0. An empty list, a null or another type
				// throws inside the background task.
				int typeId = (Integer) params.get(0);
				if (source == FragmentEnum.AreaFragment) {
					// Area lists use the search call with an empty title. Both branches ask for
					// page 1 with page size 10.
					return ZQFactory.Instance().CreateFragmentDao().GetNewsSearch("", typeId, 1, 10);
				}
				return ZQFactory.Instance().CreateFragmentDao().GetNewsListByType(typeId, 1, 10);
			}

			@Override
			protected void onPostExecute(STNewsInfo result) {
				if (result != null && result.getList() != null) {
					adapter.InsertData(result.getList());
				}
				// A null result or a null list skips the insert. The empty view then shows
				// whenever the adapter has no rows.
				emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		}.execute();
	}
}
