/*
 * Lets the user either put a question to an expert or answer one, chosen by the intent extra
 * "type". "q" asks the expert passed as "obj". "a" answers the article passed as "obj", with the
 * expert id taken from the extra "proficeientID". "u" answers the user question passed as "obj"
 * and takes the expert id from it. InitControlsAndBind fills the fields each mode needs and hides
 * the other section, and the text watcher enables submit only for acceptable input. onClick starts
 * QuetionTask for "q" and AnswerTask otherwise; on a ret of "1" either task sets result code 100
 * and closes the screen.
 */
package com.zq.swatowhealth.fragment.index;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.CircleImageView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.model.index.UserQuestionInfo;
import com.zq.swatowhealth.utils.ZQParams;

public class QuestionsActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton layout_btn_back;
	private TextView text_count;
	private TextView layout_tv_title;
	private Button layout_btn_submit;
	private RelativeLayout relative_q;
	private EditText layout_et_content;
	private TextView tv_a;
	private TextView tv_name;
	private TextView tv_temp;
	private RelativeLayout relative_a;
	private CircleImageView head_img;
	private MyProgressDialog dialog;
	/**
	 * Only one of userQuestionInfo, proficeientInfo and apparticleInfo is filled, according to
	 * type. proficeientID and artID are set only in the answer modes and are read by AnswerTask.
	 */
	private UserQuestionInfo userQuestionInfo;
	private ProficeientInfo proficeientInfo;
	private TextView tv_Title;
	private String type;
	private String proficeientID;
	private ApparticleInfo apparticleInfo;
	private String artID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.q_and_a_layout);
		InitControlsAndBind();
	}

	private void InitControlsAndBind() {
		if (getIntent() != null) {
			// The equals checks below compare against type. A value other than "q", "a" or "u"
			// leaves both sections visible and sends submit down the answer path.
			type = StringUtils.SafeString(getIntent().getStringExtra("type"));
		}
		dialog = new MyProgressDialog(this, "请稍候");
		layout_btn_back = (ImageButton) findViewById(R.id.layout_btn_back);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		tv_Title = (TextView) findViewById(R.id.tv_Title);
		tv_a = (TextView) findViewById(R.id.tv_a);
		text_count = (TextView) findViewById(R.id.text_count);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		layout_btn_submit = (Button) findViewById(R.id.layout_btn_submit);
		relative_q = (RelativeLayout) findViewById(R.id.relative_q);
		relative_a = (RelativeLayout) findViewById(R.id.relative_a);
		head_img = (CircleImageView) findViewById(R.id.head_img);
		layout_et_content = (EditText) findViewById(R.id.layout_et_content);
		layout_et_content.addTextChangedListener(textWatcher);
		// Submit starts disabled, and only the text watcher turns it on once there is text.
		layout_btn_submit.setEnabled(false);
		// Question mode hides the answer block and shows the expert's head image, name and
		// technical title.
		if (type.equals("q")) {
			proficeientInfo = (ProficeientInfo) getIntent().getSerializableExtra(
					"obj");
			relative_a.setVisibility(View.GONE);
			layout_et_content.setHint("请简要描述您的问题，专家将尽快回答您的问题。");
			head_img.setImageUrl(ZQParams.GetHeadImageParam(proficeientInfo
					.getHeadimg()));
			if (proficeientInfo != null) {
				tv_name.setText(proficeientInfo.getName());
				tv_Title.setText(proficeientInfo.getTechnicalname());
			}
		} else if (type.equals("a")) {
			apparticleInfo = (ApparticleInfo) getIntent()
					.getSerializableExtra("obj");
			proficeientID = getIntent().getStringExtra("proficeientID");
			// Both answer modes hide the question section, the counter and tv_temp, and retitle
			// the screen. In each mode the id being answered is stored in artID.
			artID = apparticleInfo.getId();
			relative_q.setVisibility(View.GONE);
			tv_a.setText(apparticleInfo.getTitle());
			layout_et_content.setHint("请简要回答问题。");
			text_count.setVisibility(View.GONE);
			tv_temp.setVisibility(View.GONE);
			layout_tv_title.setText("我要回答");
		} else if (type.equals("u")) {
			userQuestionInfo = (UserQuestionInfo) getIntent()
					.getSerializableExtra("obj");
			proficeientID = userQuestionInfo.getProficientid();
			artID = userQuestionInfo.getId();
			relative_q.setVisibility(View.GONE);
			tv_a.setText(userQuestionInfo.getTitle());
			layout_et_content.setHint("请简要回答问题。");
			text_count.setVisibility(View.GONE);
			tv_temp.setVisibility(View.GONE);
			layout_tv_title.setText("我要回答");
		}
		layout_btn_submit.setOnClickListener(this);
		layout_btn_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_btn_submit:
			// Besides the length check, the empty-text check shows a toast and returns before any
			// task starts. "q" goes to QuetionTask, and every other type goes to AnswerTask.
			if (layout_et_content.length() > 0) {
				if (type.equals("q")) {
					if (layout_et_content.getText() == null
							|| StringUtils.isEmpty(layout_et_content.getText()
									.toString())) {
						Toast.ToastMessage(this, "请填写要提交的问题");
						return;
					}
					new QuetionTask().execute();
				} else {
					if (layout_et_content.getText() == null
							|| StringUtils.isEmpty(layout_et_content.getText()
									.toString())) {
						Toast.ToastMessage(this, "请填写要回答的内容");
						return;
					}
					new AnswerTask().execute();
				}
			}
			break;
		case R.id.layout_btn_back:
			finishActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the question for the chosen expert. The expert id and user.getUserID() go through
	 * StringUtils.SafeInt with 0 as the second argument, and the typed text is sent with them.
	 */
	class QuetionTask extends AsyncTask<String, Integer, CommonResult> {
		@Override
		protected CommonResult doInBackground(String... params) {
			return ZQFactory
					.Instance()
					.CreateHealthIndex()
					.AddQuestion(
							StringUtils.SafeInt(proficeientInfo.getId(), 0),
							StringUtils.SafeInt(user.getUserID(), 0),
							layout_et_content.getText().toString());
		}

		@Override
		protected void onPostExecute(CommonResult reviewResult) {
			super.onPostExecute(reviewResult);
			dialog.cancel();
			if (reviewResult == null) {
				Toast.ToastMessage(QuestionsActivity.this,
						getResources().getString(R.string.str_error));
			} else {
				if (reviewResult.getRet().equals("1")) {
					setResult(100);
					finishActivity();
				}
				Toast.ToastMessage(QuestionsActivity.this, reviewResult.getMsg());

			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		};
	}

	/**
	 * Posts an answer made of the expert id, the typed text and the article or question id held in
	 * artID.
	 */
	class AnswerTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return ZQFactory
					.Instance()
					.CreateHealthIndex()
					.AnswerTQuestions(
							StringUtils.SafeInt(proficeientID, 0),
							layout_et_content.getText().toString(),
							StringUtils.SafeInt(artID, 0));

		}

		@Override
		protected void onPostExecute(CommonResult reviewResult) {
			super.onPostExecute(reviewResult);
			dialog.cancel();
			if (reviewResult == null) {
				Toast.ToastMessage(QuestionsActivity.this,
						getResources().getString(R.string.str_error));
			} else {
				// Handled like QuetionTask: ret "1" returns 100 to the caller before the server
				// message is shown.
				if (reviewResult.getRet().equals("1")) {
					setResult(100);
					finishActivity();
				}
				Toast.ToastMessage(QuestionsActivity.this, reviewResult.getMsg());

			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		};
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The counter shows the current length. In question mode more than 50 characters
			// disables submit and turns the count red, so 51 characters blocks it and deleting one
			// enables it again. The answer modes have no upper limit.
			text_count.setText(layout_et_content.length() + "");
			if (layout_et_content.length() > 0) {
				if (type.equals("q") && layout_et_content.length() > 50) {
					layout_btn_submit.setEnabled(false);
					layout_btn_submit.setTextColor(getResources().getColor(
							R.color.cor1));
					text_count.setTextColor(getResources()
							.getColor(R.color.red2));
				} else {
					layout_btn_submit.setEnabled(true);
					layout_btn_submit.setTextColor(Color.WHITE);
					text_count.setTextColor(getResources().getColor(
							R.color.top_bg));
				}
			} else {
				// Empty text disables submit and greys its label with cor1.
				layout_btn_submit.setEnabled(false);
				layout_btn_submit.setTextColor(getResources().getColor(
						R.color.cor1));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
}
