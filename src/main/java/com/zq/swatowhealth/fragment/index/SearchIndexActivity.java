/*
 * Runs a keyword search screen that shows paged results in a grid and opens a detail screen for a
 * tapped result. A search starts from the search button or the Enter key. SearchContent checks the
 * text, resets the paging state in InitVariable, stores the query in keyword and starts
 * SearchTask. SearchTask fetches one page off the main thread and appends it to the adapter in
 * onPostExecute. Scrolling to the bottom triggers onPullUpToRefresh, which asks for the next page
 * only while the previous page came back full. The category dropdown changes only the title text.
 */
package com.zq.swatowhealth.fragment.index;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.common.screen.ScreenUtils;
import com.zq.controls.DownPopupWindow;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.SearchListAdapter;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.index.SearchListInfo;
import com.zq.swatowhealth.model.index.SearchListResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.IntentUtil;

import java.util.ArrayList;

/**
 * 搜索Activity
 */
public class SearchIndexActivity extends BaseActivity implements  AdapterView.OnItemClickListener {

    SearchListAdapter adapter;
    MyApplication application;
    MyProgressDialog dialog;
    RelativeLayout layout_choice;
    TextView layout_tv_title;
    EditText layout_et_search;
    TextView layout_tv_notdata;
    ImageButton btn_clear;
    PullToRefreshGridView pullToRefreshGridView ;
    GridView gridview;

    /**
     * Page numbers start at 1. The page is advanced by pull-up loading and is reset to 1 by
     * InitVariable before each new search.
     */
    int page = 1;
    /**
     * Holds the size of the last non-empty page, which decides whether a further page is
     * requested. nowLoadSize adds up the sizes of all pages appended since the last reset.
     */
    int preLoadSize = 0;
    int nowLoadSize = 0;
    /**
     * While true, the next non-empty result attaches the adapter and the item click listener to
     * the grid. After that, later pages only notify the adapter.
     */
    boolean firstAsynFlag = true;
    /**
     * Set on Enter and cleared when the search box is clicked, so repeated key events from Enter
     * start at most one search until the box is tapped again.
     */
    boolean searchFlag = false;
    String keyword = "";// 当前搜索的内容,后续分页沿用
    ImageView img_nocard;
    LinearLayout layout_nocard;

    /**
     * Run once, 200 ms after setup, so the search box exists and can take focus before the soft
     * keyboard is toggled open. If the input service lookup throws, focus is still requested but
     * the keyboard is not shown.
     */
    Handler ehandler = new Handler() {

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            layout_et_search.setFocusable(true);
            layout_et_search.setOnClickListener(clickListener);
            layout_et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            layout_et_search.requestFocus();
            InputMethodManager imm;
            try {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            } catch(Exception ex){
                return;
            }
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout2);
        // InitControlsAndBind must run before InitDownPopupWindow, because the dropdown is
        // anchored to layout_choice and writes its initial choice into layout_tv_title.
        initBackView();
        InitControlsAndBind();
        InitDownPopupWindow();
    }

    /**
     * 下拉菜单Popwindow
     */
    private DownPopupWindow downPopupWindow;

    /**
     * 初始化变量
     */
    private void InitVariable() {
        // Resets paging so the next SearchTask fetches page 1 into an empty list and reattaches
        // the adapter. The adapter is cleared only when it holds items.
        page = 1;
        preLoadSize = 0;
        nowLoadSize = 0;
        firstAsynFlag = true;
        if (adapter != null && adapter.getCount() > 0)
            adapter.ClearData();
    }

    /**
     * 初始化控件并进行相关绑定
     */
    private void InitControlsAndBind() {
        application = (MyApplication) getApplication();
        dialog = new MyProgressDialog(this, getResources().getString(R.string.str_loading));
        adapter = new SearchListAdapter(this);
        pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.layout_pull_refresh_view);
        gridview = pullToRefreshGridView.getRefreshableView();
        gridview.setVerticalScrollBarEnabled(false);
        gridview.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridview.setVerticalSpacing(ScreenUtils.dip2px(this, 10));
        gridview.setHorizontalSpacing(ScreenUtils.dip2px(this, 10));
        gridview.setPadding(ScreenUtils.dip2px(this, 12), ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 12), ScreenUtils.dip2px(this, 5));
        gridview.setSelector(R.color.transparent);
        pullToRefreshGridView.setOnRefreshListener(refreshListener);
        // Only scroll-to-bottom loading is enabled here, so onPullUpToRefresh is the path that
        // fetches later pages.
        pullToRefreshGridView.setPullLoadEnabled(false);
        pullToRefreshGridView.setScrollLoadEnabled(true);
        pullToRefreshGridView.setPullRefreshEnabled(false);
        findViewById(R.id.layout_btn_back).setOnClickListener(clickListener);
        img_nocard= (ImageView) findViewById(R.id.img_nocard);
        layout_choice = (RelativeLayout) findViewById(R.id.layout_choice);
        layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
        layout_et_search = (EditText) findViewById(R.id.layout_et_search);
        layout_nocard= (LinearLayout) findViewById(R.id.layout_nocard);
        layout_tv_notdata= (TextView) findViewById(R.id.layout_tv_notdata);
        btn_clear= (ImageButton) findViewById(R.id.btn_clear);
        btn_clear.setOnClickListener(clickListener);
        findViewById(R.id.layout_btn_search).setOnClickListener(clickListener);
        layout_et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        layout_et_search.setOnClickListener(clickListener);
        layout_et_search.addTextChangedListener(textWatcher);
        // Returning false lets the key event continue to the EditText's normal handling. Enter
        // starts a search only while searchFlag is false.
        layout_et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 判断是否为回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!searchFlag) {
                        searchFlag=true;
                        SearchContent();
                    }
                }
                return false;
            }
        });
        InitVariable();
        layout_choice.setOnClickListener(clickListener);
        // Delays the keyboard and focus setup in ehandler by 200 ms.
        ehandler.sendEmptyMessageDelayed(0, 200);
    }


    /**
     * Click Listener 事件
     *
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_btn_back:
                    InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard using the search box's window token before leaving
                    // the screen.
                    imm.hideSoftInputFromWindow(layout_et_search.getWindowToken(), 0);
                    DoFinish();
                    break;

                case R.id.layout_choice:// 下拉事件监听
                    downPopupWindow.popupWindwShowing();
                    break;
                case R.id.layout_btn_search:// 搜索事件
                    // Unlike the Enter-key path, the search button ignores searchFlag and hides
                    // the empty-result panel first.
                    layout_nocard.setVisibility(View.GONE);
                    SearchContent();
                    break;
                case R.id.layout_et_search:// 点击搜索框
                    // Clicking the box re-arms the Enter key for another search.
                    searchFlag = false;
                    layout_nocard.setVisibility(View.GONE);
                    break;
                case R.id.btn_clear:// 清除搜索内容
                    layout_et_search.setText("");
                    break;
            }
        }
    };

    private void DoFinish() {
        onBackPressed();
    }

    /**
     * Validates the trimmed text in this order: empty text shows a toast and refocuses the box,
     * more than 30 characters shows a toast, and no network does nothing. Otherwise it resets
     * state, saves the query and starts SearchTask. For example, "  cold  " is searched as "cold",
     * and a 31-character query is rejected.
     */
    private void SearchContent() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String content = layout_et_search.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            layout_et_search.requestFocus();
            Toast.ToastMessage(this, "搜索内容不能为空");
        } else if (content.length() > 30) {
            Toast.ToastMessage(this, "搜索关键字不能超过30个字符");
        } else if (AppUtil.CheckNetworkState(this)) {
            InitVariable();
            keyword = content;
            new SearchTask().execute();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The result object is read from the view tag stored under R.id.OBJ. Type "5" opens the
        // mavin detail and "1" opens an article with its name as title. Types "2" and "3" both
        // open the teach detail but with different title strings. Any other type does nothing.
        SearchListInfo info= (SearchListInfo) view.getTag(R.id.OBJ);
        if(info.getType().equals("5")){
            IntentUtil.ShowMavinDetailFragment(this,info.getId());
        }else if(info.getType().equals("1")){
            IntentUtil.ShowArticleDetailFragment(this,info.getId(),info.getName());
        }else if(info.getType().equals("2")){
            IntentUtil.ShowTeachDetailFragment(this,info.getId(),getResources().getString(R.string.app_teach));
        }else if(info.getType().equals("3")){
            IntentUtil.ShowTeachDetailFragment(this,info.getId(),getResources().getString(R.string.str_teach_activity));
        }
    }


    private ArrayList<String> datas= new ArrayList<String>();
    /**
     * 初始化下拉菜单
     */
    private void InitDownPopupWindow() {
        // Four entries are added, so valid indexes for setSelectDownText are 0 to 3. The list must
        // be filled before setSelectDownText reads from it.
        datas.clear();
        datas.add(getResources().getString(R.string.str_answer));
        datas.add(getResources().getString(R.string.str_mavin));
        datas.add(getResources().getString(R.string.str_department));
        datas.add(getResources().getString(R.string.str_news));
        downPopupWindow = new DownPopupWindow(this, datas, 1, layout_choice, itemClickListener,"");
        // The caller can preselect a dropdown entry with the "selIndex" extra, which defaults to 0
        // (the first entry).
        int selIndex=getIntent().getIntExtra("selIndex",0);
        setSelectDownText(selIndex);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            downPopupWindow.dismiss();
            setSelectDownText(position);
            // After a choice, a simulated tap puts focus back in the search box.
            setKeyboardFocus(layout_et_search);
        }
    };

    /**
     * Only updates the title text. The request in SearchTask sends just keyword, page and page
     * size.
     */
    private void setSelectDownText(int index) {
        layout_tv_title.setText(datas.get(index));
    }

    /**
     * 上拉加载刷新加载监听器
     */
    private PullToRefreshBase.OnRefreshListener<GridView> refreshListener = new PullToRefreshBase.OnRefreshListener<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Re-runs the stored keyword from page 1, using the same reset as a new search.
            if (AppUtil.CheckNetworkState(SearchIndexActivity.this)) {
                InitVariable();
                new SearchTask().execute();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            if (AppUtil.CheckNetworkState(SearchIndexActivity.this)) {
                // A full page of 10 means more may follow. For example, if page 1 returns 10
                // items, page 2 is requested. If page 2 returns 4, preLoadSize becomes 4, and the
                // next pull-up marks the list as having no more data without a request.
                if (preLoadSize >= 10) {
                    page++;
                    new SearchTask().execute();
                } else {
                    pullToRefreshGridView.onPullDownRefreshComplete();
                    pullToRefreshGridView.onPullUpRefreshComplete();
                    pullToRefreshGridView.setHasMoreData(false);
                }
            } else {
                // Without a network, only the loading indicator is stopped, so a later pull-up can
                // try again.
                pullToRefreshGridView.onPullUpRefreshComplete();
            }
        }
    };


    /**
     * 刷新适配器数据
     */
    class SearchTask extends AsyncTask<Void, Integer , SearchListResult>
    {

        @Override
        protected SearchListResult doInBackground(Void... params) {
            // Later pages use the query of the search that started the list, not the text now in
            // the box. The page size of 10 here must match the threshold in onPullUpToRefresh.
            SearchListResult result = ZQFactory.Instance().CreateHealthIndex().GetSearhList(keyword,page,10);
            return result;
        }

        @Override
        protected void onPostExecute(SearchListResult result) {
            super.onPostExecute(result);

            // Closes the progress dialog opened in onPreExecute and ends both refresh indicators.
            // More data is assumed until the result shows otherwise.
            dialog.cancel();
            pullToRefreshGridView.onPullDownRefreshComplete();
            pullToRefreshGridView.onPullUpRefreshComplete();
            pullToRefreshGridView.setHasMoreData(true);

            // A null, missing or empty list is treated as no more results. The "no data" panel
            // appears only when nothing has been loaded yet, that is, on the first page of a
            // search. Its message uses the text currently in the box.
            if (result == null || result.getAppbasiclist() == null || result.getAppbasiclist().size() == 0){

                if(adapter.getCount()==0){
                    findViewById(R.id.layout_nocard).setVisibility(View.VISIBLE);
                    layout_tv_notdata.setText(String.format(getResources().getString(R.string.str_nodata), layout_et_search.getText().toString().trim()));
                }

                pullToRefreshGridView.setHasMoreData(false);
            } else {

                findViewById(R.id.layout_nocard).setVisibility(View.GONE);

                // Pages are appended in arrival order, and the adapter is cleared only through
                // InitVariable.
                adapter.AddMoreData(result.getAppbasiclist());
                if (firstAsynFlag) {
                    gridview.setAdapter(adapter);
                    gridview.setOnItemClickListener(SearchIndexActivity.this);
                    firstAsynFlag = false;
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Recorded only for non-empty pages. An empty page leaves preLoadSize as it was,
                // but setHasMoreData(false) above stops further loading.
                preLoadSize=result.getAppbasiclist().size();
                nowLoadSize += preLoadSize;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setBackClick(dialog,this,false);
            // The progress dialog stays up until onPostExecute cancels it.
            dialog.show();
        }
    }


    /**
     * 内容标题添加事件监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The clear button is visible only while the box has text. Emptying the box also keeps
            // pull-to-refresh off when no results are shown.
            if (s.length() > 0) {
                btn_clear.setVisibility(View.VISIBLE);
            } else {
                btn_clear.setVisibility(View.GONE);
                if(adapter.getCount()<=0)
                    pullToRefreshGridView.setPullRefreshEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 销毁资源
     */
    @Override
    public void onDestroy() {
        // Asks the runtime for a garbage collection before the normal destroy steps.
        System.gc();
        super.onDestroy();
    }

    /**
     * 动态设置获取焦点并显示软键盘
     *
     * @param primaryTextField
     */
    private static void setKeyboardFocus(final EditText primaryTextField) {
        // Uses a Handler on the calling thread's looper. After 100 ms it sends a down event and
        // then an up event at (0,0), which acts like a user tapping the field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                primaryTextField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0,
                        0));
                primaryTextField.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        }, 100);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
