/*
 * Fills one list from three searches run back to back: LiveTask, then PropagandaTask, then
 * AreaTask. Each calls GetNewsSearch with the same arguments: an empty keyword, 1, 1 and 5. Each
 * link starts the next one, then stores its whole result in the shared GovernmentAdapter under its
 * own key. The chain starts as soon as the view is created, and no refresh listener is set, so it
 * loads once per view.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.GovernmentAdapter;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;

public class GovernmentListFragment extends Fragment {

    /**
     * Created before LiveTask starts, so every link can add to it.
     */
    private GovernmentAdapter governmentAdapter;

    private PullToRefreshListView pullToRefreshListView;
    public ListView listMain;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_layout_main, null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);

        listMain = pullToRefreshListView.getRefreshableView();
        listMain.setDividerHeight(0);
        listMain.setSelector(R.color.transparent);
        listMain.setVerticalScrollBarEnabled(false);
        listMain.setFastScrollEnabled(false);
        listMain.setSmoothScrollbarEnabled(true);

        governmentAdapter = new GovernmentAdapter(getActivity());
        // Started here rather than in onActivityCreated. The adapter must already exist on the
        // line above.
        new LiveTask().execute();
        return view;
    }

    /**
     * Last link of the chain. It is the only task that attaches the adapter, whenever any link
     * added rows.
     */
    class AreaTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsSearch("", 1, 1, 5);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // 没有数据
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                // An empty or failed final search still shows rows added by earlier links. When
                // there are none, the list is left without an adapter.
                if (governmentAdapter.getCount() > 0) {
                    listMain.setAdapter(governmentAdapter);
                }
                return;
            }

            // Unlike the earlier links, this one also attaches the adapter and notifies it.
            governmentAdapter.addMoreData(GovernmentAdapter.KEY_area, result);
            listMain.setAdapter(governmentAdapter);
            governmentAdapter.notifyDataSetChanged();
        }

    }

    class PropagandaTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsSearch("", 1, 1, 5);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // Started before the empty check, so a failed or empty search here does not stop the
            // chain. The next link's result arrives only after this method returns.
            new AreaTask().execute();
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                return;
            }

            // Adds without attaching the adapter; AreaTask attaches it.
            governmentAdapter.addMoreData(GovernmentAdapter.KEY_propaganda, result);
        }

    }

    class LiveTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsSearch("", 1, 1, 5);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // Same ordering as in PropagandaTask: the chain continues even if this search fails.
            new PropagandaTask().execute();
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                return;
            }

            governmentAdapter.addMoreData(GovernmentAdapter.KEY_live, result);
        }

    }
}
