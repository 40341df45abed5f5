/*
 * Searches the logged-in user's stored push messages by keyword. The keyboard's search action and
 * the search button both run DoSearch, which replaces the list with matches from PushSqlite. A
 * tapped row is handed to IntentUtil.JumpByPush.
 */
package com.zq.swatowhealth.push;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * 搜索本地推送消息(标题、内容),点击按推送类型跳转
 */
public class PushLogSearchActivity extends BaseActivity {
	private PushLogAdapter adapter;
	private EditText layout_et_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_log_list_layout);
		initBackView();
		((TextView) findViewById(R.id.layout_tv_title)).setText("搜索消息");
		// The shared list layout's search bar is made visible only on this screen.
		findViewById(R.id.layout_search).setVisibility(View.VISIBLE);
		layout_et_search = (EditText) findViewById(R.id.layout_et_search);
		layout_et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action is consumed. Returning false lets other editor actions
				// keep their default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					DoSearch();
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.layout_btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DoSearch();
			}
		});
		adapter = new PushLogAdapter(this);
		ListView listView = (ListView) findViewById(R.id.layout_listview);
		listView.setEmptyView(findViewById(R.id.layout_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntentUtil.JumpByPush(PushLogSearchActivity.this, (PushLogInfo) view.getTag(R.id.OBJ), view);
			}
		});
	}

	private void DoSearch() {
		// Trimmed first, so a keyword of only spaces counts as empty and is rejected with a toast
		// before the list is touched.
		String keyword = layout_et_search.getText().toString().trim();
		if (StringUtils.isEmpty(keyword)) {
			Toast.ToastMessage(this, "搜索内容不能为空");
			return;
		}
		// The list is cleared before the user check, so a search with no logged-in user leaves an
		// empty list.
		adapter.ClearData();
		if (user != null) {
			// Matches the keyword as a substring of either the title or the content.
			adapter.AddMoreData(PushSqlite.searchPushLog(user.getUserID(), keyword));
		}
	}
}
