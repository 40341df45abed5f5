/*
 * Collects a feedback text from the user and submits it with the stored user's ID on a background
 * task. Clicking OK trims the text and rejects an empty one with a toast. It then re-reads the
 * stored user and starts DoTask only when a user ID is present. DoTask reads the content field set
 * just before it started, keeps the progress dialog up and the submit button disabled while
 * running, then restores both and reports success or failure.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.dialog.MyAlertDialog;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.UserResult;
import com.zq.swatowhealth.utils.ConfigHelper;

public class IdeaFeedbackActivity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "IdeaFeedbackActivity";
	
	private TextView layout_tv_title;
	private Button btnAdd;
	private User user;
	private MyProgressDialog dialog;
	private EditText etContent;
	/**
	 * Set from the edit box on each OK click and read by DoTask.doInBackground on its worker
	 * thread, so it holds the text of the latest click.
	 */
	private String content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.idea_feedback_layout);
		System.gc();
		
		InitControlsAndBind();
	}

	private void InitControlsAndBind()
	{
		layout_tv_title = (TextView)findViewById(R.id.layout_tv_title);
		layout_tv_title.setText("意见反馈");
		ImageButton btnBack = (ImageButton)findViewById(R.id.layout_btn_back);
		btnAdd = (Button)findViewById(R.id.layout_btn_ok);
		btnAdd.setText("提交");
		dialog = new MyProgressDialog(this, null);
		etContent = (EditText)findViewById(R.id.layout_et_content);
		
		//获取用户信息
		user = ConfigHelper.GetUserInfo(this);
		
		btnBack.setOnClickListener(this);
		btnAdd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.layout_btn_back: application.finishActivity(this);break;
		case R.id.layout_btn_ok:
			content = etContent.getText().toString().trim();
			if (StringUtils.isEmpty(content)){
				Toast.makeText(this, "请填写您遇到的问题或建议", Toast.LENGTH_SHORT).show();
			}else{
				// Read again here rather than reusing the copy from InitControlsAndBind, so a
				// login or logout since the screen opened is taken into account; without a user ID
				// only a log line is written and nothing is sent.
				user = ConfigHelper.GetUserInfo(this);				
				if (user != null && StringUtils.isNotEmpty(user.getUserID())){
					new DoTask().execute(user);
				}else{
					Log.e(TAG, "用户名不存在，需要先登录！");
				}
			}
			break;
		}
		
	}
	
	class DoTask extends AsyncTask<User, Integer, UserResult> {

		@Override
		protected UserResult doInBackground(User... params) {
			// getUserID is a string, so Integer.valueOf turns "12" into 12 and throws
			// NumberFormatException for text that is not a decimal integer.
			return ZQFactory.Instance().CreateAppEnter().AddFeedback(Integer.valueOf(params[0].getUserID()), content);
		}

		@Override
		protected void onPostExecute(UserResult result) {
			super.onPostExecute(result);
			dialog.cancel();
			btnAdd.setEnabled(true);
			// Ret "0" means success; a null result or any other code falls through to the failure
			// toast.
			if (result!=null && result.getRet().equals("0")){
				final MyAlertDialog dialog = new MyAlertDialog(IdeaFeedbackActivity.this);
				dialog.setMessage("提交成功，谢谢您的反馈！");
				dialog.setNegativeButton("确定", new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						application.finishActivity(IdeaFeedbackActivity.this);
					}
				});
			}else{
				Toast.makeText(IdeaFeedbackActivity.this, "意見提交失敗！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is handed this task together with a flag before it is shown, and the
			// submit button stays disabled until onPostExecute, so a second tap cannot start
			// another submission while this one runs.
			dialog.setBackClick(dialog, DoTask.this, true);
			dialog.show();
			btnAdd.setEnabled(false);
		}
		
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
