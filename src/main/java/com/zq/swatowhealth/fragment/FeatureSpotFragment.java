/*
 * Shows items of the JingDian type in a two-column grid, loading pages of 10 from the fragment
 * DAO. Each PageTask reads the shared page counter in the background. On the main thread it
 * appends the rows to the adapter, attaching it on the first load after a reset and only notifying
 * it after that. The first display and each pull-down reset the paging state with InitVariable and
 * fetch page 1 behind a dialog. Next pages load without the dialog, and only while the last page
 * came back full. Tapping an item opens STDedailtActivity with the item's id and type id.
 */
package com.zq.swatowhealth.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.STDedailtActivity;
import com.zq.swatowhealth.adapter.FeatureSpecialtyAdapter;
import com.zq.swatowhealth.enums.STEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.STNewsInfo;
import com.zq.swatowhealth.utils.AppUtil;

public class FeatureSpotFragment extends Fragment {

    private FeatureSpecialtyAdapter adapter;
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView gridMain;
    private String isMore;
    private String typeid;

    private MyProgressDialog dialog;
    private RelativeLayout layout_top;
    private TextView layout_tv_title;
    private ImageButton layout_btn_back;

    /**
     * 无数据显示
     */
    private RelativeLayout layout_empty;
    private TextView layout_tv_notdata;

    /**
     * Paging state shared by the pull listener and PageTask. page is the 1-based page to request.
     * preLoadSize is the row count of the last successful page, and nowLoadSize is the running
     * total. firstAsynFlag marks that the adapter still has to be attached to the grid.
     */
    int page = 1;
    int preLoadSize = 0;
    int nowLoadSize = 0;
    boolean firstAsynFlag = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        Log.i(this.getClass().getName(), "onCreateView"); //$NON-NLS-1$
        dialog = new MyProgressDialog(getActivity(), "请稍后");

        View view = inflater.inflate(R.layout.feature_sprecialty_layout_main, container, false);
        pullToRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!AppUtil.CheckNetworkState(getActivity())) {
                    pullToRefreshGridView.onPullDownRefreshComplete();
                    return;
                }
                // Clears the adapter and the paging state before fetching page 1, so the refreshed
                // rows replace the old ones instead of adding to them.
                InitVariable();
                new PageTask(true).execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                if (!AppUtil.CheckNetworkState(getActivity())) {
                    pullToRefreshGridView.onPullUpRefreshComplete();
                    return;
                }

                // Only a full last page of 10 rows leads to another request. preLoadSize is 0
                // until a page succeeds, so a pull-up before that turns more data off.
                if (preLoadSize >= 10) {
                    // The page is incremented before execute because doInBackground reads the
                    // field. A null result decrements it again, so the same page is requested next
                    // time.
                    ++page;
                    new PageTask(false).execute();
                } else {
                    pullToRefreshGridView.setHasMoreData(false);
                }
            }

        });

        pullToRefreshGridView.setPullLoadEnabled(false);
        pullToRefreshGridView.setScrollLoadEnabled(true);
        gridMain = pullToRefreshGridView.getRefreshableView();

        gridMain.setVerticalScrollBarEnabled(false);
        gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridMain.setNumColumns(2);
        gridMain.setVerticalSpacing(ScreenUtils.dip2px(getActivity(), 8));
        gridMain.setHorizontalSpacing(ScreenUtils.dip2px(getActivity(), 8));
        gridMain.setSelector(R.color.transparent);

        layout_top = (RelativeLayout) view.findViewById(R.id.layout_top);

        layout_empty = (RelativeLayout) view.findViewById(R.id.layout_empty);
        layout_tv_title = (TextView) view.findViewById(R.id.layout_tv_title);
        layout_tv_notdata = (TextView) view.findViewById(R.id.layout_tv_notdata);
        layout_btn_back = (ImageButton) view.findViewById(R.id.layout_btn_back);

        layout_btn_back.setOnClickListener(clickListener);

        adapter = new FeatureSpecialtyAdapter(getActivity(), clickListener, "1");
        MainActivity.setHidentTopAndBottom();
        layout_top.setVisibility(View.VISIBLE);

        layout_tv_title.setText("特色景点");
        layout_tv_notdata.setText("抱歉，没有找到相关的记录");

        typeid = "2";

        // The first page loads, with the dialog, as soon as the view is built.
        InitVariable();
        new PageTask(true).execute();
        return view;
    }

    class PageTask extends AsyncTask<Void, Integer, STNewsInfo> {

        /**
         * True for page-1 loads (first display and pull-down) and false for next-page loads. It
         * decides whether the dialog is shown and cancelled.
         */
        boolean isShowDialog;

        public PageTask(boolean isShowDialog) {
            this.isShowDialog = isShowDialog;
        }

        @Override
        protected STNewsInfo doInBackground(Void... arg0) {

            return ZQFactory.Instance().CreateFragmentDao()
                    .GetNewsListByType(STEnum.JingDian.GetSTAllValue(), page, 10);
        }

        @Override
        protected void onPreExecute() {

            if (isShowDialog) {
                dialog.setBackClick(dialog, this, false);
                dialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(STNewsInfo result) {
            super.onPostExecute(result);

            if (isShowDialog) {
                dialog.cancel();
            }

            // Both refresh states are ended and more data is switched back on for every result. A
            // short page turns more data off only on the following pull-up.
            pullToRefreshGridView.onPullDownRefreshComplete();
            pullToRefreshGridView.onPullUpRefreshComplete();
            // 设置为有数据
            pullToRefreshGridView.setHasMoreData(true);

            // A null result shows an error toast (unless the screen was left) and keeps the rows
            // already shown; a failed next page is asked for again on the next scroll.
            if (result == null) {
                if (page > 1)
                    page--;
                if (isAdded())
                    Toast.ToastMessage(getActivity(), getString(R.string.str_error));
            } else if (result.getRet().equals("-1") && adapter.getCount() == 0) {
                // 设置为没有更多数据
                pullToRefreshGridView.setHasMoreData(false);
                Log.i(HotFragment.class.getSimpleName(), "数据为空");
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                // Reached for any non-null result except ret "-1" on an empty grid. This includes
                // ret "-1" after earlier pages have loaded.
                layout_empty.setVisibility(View.GONE);
                adapter.AddMoreData(result.getList());
                // InitVariable sets the flag, so the first page after a reset attaches the adapter
                // to the grid; later pages only notify it.
                if (firstAsynFlag) {
                    gridMain.setAdapter(adapter);
                    firstAsynFlag = false;
                } else
                    adapter.notifyDataSetChanged();
                System.out.println("数据加载完成!");

                // Example: pages of 10, 10 and 3 leave preLoadSize at 3 and nowLoadSize at 23. The
                // next pull-up then sees 3 < 10 and stops asking.
                preLoadSize = result.getList().size(); // 前次加载数据大小
                nowLoadSize += preLoadSize;

            }
        }
    }

    /**
     * Resets paging to page 1 and empties the adapter if it exists. The reset flag makes the next
     * successful result attach the adapter again.
     */
    private void InitVariable() {
        page = 1;
        preLoadSize = 0;
        nowLoadSize = 0;
        firstAsynFlag = true;
        if (adapter != null) {
            adapter.ClearData();
        }
    }

    /**
     * A field initializer, so the listener exists before onCreateView hands it to the back button
     * and the adapter.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                // Item views carry their id and type id as tags under ST_HOT_ID and ST_TYPE_ID.
                // Both are passed to the detail screen as strings through toString.
                case R.id.layout_layout:
                    Intent intentDetail = new Intent(getActivity(), STDedailtActivity.class);
                    intentDetail.putExtra("id", v.getTag(R.id.ST_HOT_ID).toString());
                    intentDetail.putExtra("typeid", v.getTag(R.id.ST_TYPE_ID).toString());
                    startActivity(intentDetail);
                    break;
                case R.id.layout_btn_back:
                    getActivity().onBackPressed();
                    break;
            }

        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
