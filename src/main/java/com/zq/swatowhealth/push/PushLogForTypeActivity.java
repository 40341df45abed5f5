/*
 * Shows the logged-in user's stored push messages for one pushtype and company. The list is
 * reloaded from PushSqlite on every resume, and a tapped row's message is handed to
 * IntentUtil.JumpByPush.
 */
package com.zq.swatowhealth.push;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.utils.IntentUtil;

/**
 * 某一类推送消息(extras: cid、title、pushtype),点击按推送类型跳转
 */
public class PushLogForTypeActivity extends BaseActivity {
	private PushLogAdapter adapter;
	private String cid;
	private String pushtype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_log_list_layout);
		initBackView();
		// The "cid" extra is matched against the companyid column stored with each message.
		cid = getIntent().getStringExtra("cid");
		pushtype = getIntent().getStringExtra("pushtype");
		((TextView) findViewById(R.id.layout_tv_title)).setText(getIntent().getStringExtra("title"));
		adapter = new PushLogAdapter(this);
		ListView listView = (ListView) findViewById(R.id.layout_listview);
		listView.setEmptyView(findViewById(R.id.layout_empty));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				IntentUtil.JumpByPush(PushLogForTypeActivity.this, (PushLogInfo) view.getTag(R.id.OBJ), view);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回来时重新读取,已读的不再显示红点
		adapter.ClearData();
		// With no logged-in user the list stays empty and the empty view is shown.
		if (user != null) {
			adapter.AddMoreData(PushSqlite.queryPushLogByType(user.getUserID(), pushtype, cid));
		}
	}
}
