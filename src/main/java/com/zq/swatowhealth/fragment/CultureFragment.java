/*
 * Shows one list that mixes three news categories, fetched one after another by a chain of
 * AsyncTasks. NewsTask loads up to 4 culture items and starts BigTask, which loads up to 5 items
 * and starts ShenYiTask, which loads up to 5 more. Each link hands its rows to the shared
 * CultureAdapter under its own key. Only ShenYiTask cancels the dialog, ends the refresh state and
 * attaches the adapter, or shows the empty layout. A pull-down refresh runs the whole chain again
 * from NewsTask.
 */
package com.zq.swatowhealth.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshListView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.adapter.CultureAdapter;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

/**
 * 文化
 */
public class CultureFragment extends Fragment {

    /**
     * Shown by NewsTask before the first fetch and cancelled only in ShenYiTask, so it stays up
     * across all three requests.
     */
    MyProgressDialog dialog;

    /**
     * 无数据显示
     */
    RelativeLayout layout_empty;
    TextView layout_tv_notdata;

    /**
     * Shared by all three tasks. Its getCount tells ShenYiTask whether an earlier link added rows.
     */
    CultureAdapter cultureAdapter;

    private PullToRefreshListView pullToRefreshListView;
    public ListView listMain;
    private String title = "文化";

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has built the views, dialog and adapter that the chain uses, so
        // none of those fields is null when the tasks touch them.
        new NewsTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.index_layout_main, null);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_listview);

        // Height is the second value from getScreenRect less 104 dp. For example, with 1920 and a
        // dip2px result of 312, the list is 1608 px tall.
        pullToRefreshListView.getLayoutParams().height = ScreenUtils.getScreenRect(getActivity())[1]
                - ScreenUtils.dip2px(getActivity(), 104);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network the spinner is closed at once and no task runs, so the list
                // keeps what it already shows.
                if (!AppUtil.CheckNetworkState(getActivity())) {
                    pullToRefreshListView.onPullDownRefreshComplete();
                    return;
                }
                new NewsTask().execute();
            }

            // Has no body. ShenYiTask still calls onPullUpRefreshComplete when the chain ends.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });
        listMain = pullToRefreshListView.getRefreshableView();
        listMain.setDividerHeight(0);
        listMain.setSelector(R.color.transparent);
        listMain.setVerticalScrollBarEnabled(false);
        listMain.setFastScrollEnabled(false);
        listMain.setSmoothScrollbarEnabled(true);
        listMain.setPadding(0, ScreenUtils.dip2px(getActivity(), 10), 0, 0);

        layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
        layout_tv_notdata = (TextView) view.findViewById(R.id.layout_tv_notdata);
        layout_tv_notdata.setText("抱歉，没有找到相关的记录");

        dialog = new MyProgressDialog(getActivity(), "");

        cultureAdapter = new CultureAdapter(getActivity());
        cultureAdapter.SetCulture(STEnum.Culture.GetSTAllValue(), title);
        return view;
    }

    class ShenYiTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsListByType(STEnum.ShenYi.GetSTAllValue(), 1, 5);
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // The dialog and both refresh indicators are closed here whether or not this fetch
            // returned rows, because this is where the chain ends.
            dialog.cancel();
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();

            // 没有数据
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                // An empty or failed last fetch still attaches the adapter when earlier links
                // added rows. The empty layout appears only when all three links added nothing.
                if (cultureAdapter.getCount() > 0) {
                    listMain.setAdapter(cultureAdapter);
                    cultureAdapter.notifyDataSetChanged();
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                }
                return;
            }

            layout_empty.setVisibility(View.GONE);
            cultureAdapter.addMoreData(CultureAdapter.KEY_SHENYI, result.getList());
            listMain.setAdapter(cultureAdapter);
            cultureAdapter.notifyDataSetChanged();
        }

    }

    class BigTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsListByType(STEnum.Big.GetSTAllValue(), 1, 5);
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // The next link starts before the empty check, so a null or empty result here never
            // stops the chain. Its onPostExecute runs later on the main thread, after this method
            // has added its rows.
            new ShenYiTask().execute();
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                return;
            }

            // Rows are added without notifying or attaching the adapter; ShenYiTask does both.
            cultureAdapter.addMoreData(CultureAdapter.KEY_BIG, result.getList());
        }

    }

    class NewsTask extends AsyncTask<Void, Integer, STNewsInfo> {

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {
            return ZQFactory.Instance().CreateFragmentDao().GetNewsListByType(STEnum.Culture.GetSTAllValue(), 1, 4);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setBackClick(dialog, this, false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {

            super.onPostExecute(result);
            // As in BigTask, the next link starts before the empty check.
            new BigTask().execute();
            if (result == null || result.getList() == null || result.getList().size() == 0) {
                return;
            }

            cultureAdapter.addMoreData(CultureAdapter.KEY_NEWS, result.getList());
        }

    }
}
