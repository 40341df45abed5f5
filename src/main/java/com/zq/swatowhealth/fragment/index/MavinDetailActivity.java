/*
 * Shows the detail screen for the record whose id comes in the "detailid" intent extra. LoadTask
 * fetches the profile, the first six answers, the first six articles and, for a signed-in user,
 * whether that user already follows the record. It then fills the header and the two tabbed lists.
 * One shared click listener handles following, sharing, asking or answering through
 * QuestionsActivity, switching tabs and the "more" link. It reads flag, proficeientID, the
 * adapters and the share fields, which the task sets. Each load also records a visit log.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zq.common.image.ImageUtils;
import com.zq.common.other.StringUtils;
import com.zq.controls.CircleImageView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.ApparticleAdapter;
import com.zq.swatowhealth.bis.AppLogRecordControl;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.enums.DataTypeEnum;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.model.index.ProficeientInfo;
import com.zq.swatowhealth.model.index.ProficeientResult;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.IntentUtil;
import com.zq.swatowhealth.utils.ZQParams;

public class MavinDetailActivity extends BaseActivity {
	/**
	 * Raw id string from the intent. Every request and log converts it with SafeInt(detailId, 0),
	 * so a missing or non-numeric extra is sent as id 0.
	 */
	String detailId;
	MyProgressDialog dialog;
	AnswerAdapter answerAdapter;
	ApparticleAdapter apparticleAdapter;
	/**
	 * Written on the background thread and read in onPostExecute. Each is set back to null once
	 * its list is filled, so the next run starts from freshly fetched data.
	 */
	ApparticleResult answerResult, apparticleResult;
	Button layout_btn_article,layout_btn_answer;
	ListView layout_listview_apparticle,layout_listview_answer;
	private Button btn_mavin;
	private TextView layout_tv_follow;
	/**
	 * "1" when the signed-in user owns the loaded profile, "0" otherwise. It stays null until a
	 * detail has loaded and is passed on to the answer list screen.
	 */
	private String flag;
	private String proficeientID;
	private String shareImgUrl;
	private String shareTitle;
	private ScrollView scrollView;
	/**
	 * Dispatches on view id for the header buttons, both tabs and the "more" link. It is also
	 * handed to AnswerAdapter, so answer rows route their btn_answer clicks here.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_follow:
				if (user != null
						&& !TextUtils.isEmpty(user.getUserID())) {
					// Only a signed-in user can log an attention entry. The reply arrives through
					// iAddLogResult, which switches the label to the followed text.
					AppLogRecordControl.AddAppLog(
							MavinDetailActivity.this,
							DataTypeEnum.Mavin.GetEnumValue(),
							LogTypeEnum.Attention.GetEnumValue(),
							StringUtils.SafeInt(detailId, 0),
							iAddLogResult);
				} else {
					AppUtil.ConfirmLogin(MavinDetailActivity.this);
				}
				break;
			case R.id.layout_btn_share:
				{
					// The share link is the configured template with "{0}" replaced by detailId.
					// The image arguments are the disk-cache path the image loader holds for
					// shareImgUrl plus the bundled raw shareicon. shareImgUrl and shareTitle are
					// filled by onPostExecute, and this listener is attached to the share button
					// only there.
					AppUtil.ShareSDK(MavinDetailActivity.this,
							ZQConfig.Mavin_Share_Url.replace("{0}", detailId), 
							shareTitle, ImageUtils.getLocalImagePath(MavinDetailActivity.this, 
									shareImgUrl, ImageLoader.getInstance().getDiskCache().get(shareImgUrl).getPath(), 
									ZQConfig.RootUrl, "shareicon.png", R.raw.shareicon), 
									shareImgUrl);
					}
				break;
			case R.id.layout_more:
				// Whichever tab's list is currently visible decides whether the full answer list
				// or the full article list opens.
				if (layout_listview_answer.isShown()) {					// 更多问答
					IntentUtil.ShowAnswerListActivity(MavinDetailActivity.this,
								StringUtils.SafeInt(detailId, 0), "问答", flag,proficeientID);
				} else {	// 更多文章
					IntentUtil.ShowArticleListActivity(MavinDetailActivity.this,
							StringUtils.SafeInt(detailId, 0), "文章");	
				}
				break;
			case R.id.btn_mavin: // 提问
				if(user != null && StringUtils.isNotEmpty(user.getUserID())){
					Intent intent = new Intent(MavinDetailActivity.this,QuestionsActivity.class);
					intent.putExtra("type", "q");
					// The profile object is attached to btn_mavin's tag in onPostExecute, once the
					// detail has loaded.
					intent.putExtra("obj", (ProficeientInfo) v.getTag(R.id.OBJ));
					// onActivityResult reloads when the returned result code is 100, whatever the
					// request code.
					startActivityForResult(intent, 100);
				}else{
					AppUtil.ConfirmLogin(MavinDetailActivity.this);
				}
				break;
			case R.id.btn_answer: // 回答
				// Answer rows carry their ApparticleInfo under the R.id.OBJ tag. Unlike asking,
				// this path has no login check.
				Intent reIntent = new Intent(MavinDetailActivity.this,QuestionsActivity.class);
				reIntent.putExtra("type", "a");
				reIntent.putExtra("proficeientID", proficeientID);
				reIntent.putExtra("obj", (ApparticleInfo) v.getTag(R.id.OBJ));
				startActivityForResult(reIntent, 100);
				break;
			case R.id.layout_btn_answer:	// 回答tab
				if (!layout_listview_answer.isShown()){
					setButtonStyle(layout_btn_answer, layout_btn_article);
					findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
					layout_listview_answer.setVisibility(View.VISIBLE);
					layout_listview_apparticle.setVisibility(View.GONE);
					// The "more" link stays only when the list holds at least six items, the page
					// size LoadTask requests. For example, 5 answers hide it and 6 show it, since
					// further pages may exist.
					if(answerAdapter == null || answerAdapter.getCount() < 6){
						findViewById(R.id.layout_more).setVisibility(View.GONE);
					}
				}
				break;
			case R.id.layout_btn_article:	// 文章tab
				if (!layout_listview_apparticle.isShown()){
					setButtonStyle(layout_btn_article, layout_btn_answer);
					findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
					layout_listview_apparticle.setVisibility(View.VISIBLE);
					layout_listview_answer.setVisibility(View.GONE);
					if(apparticleAdapter == null || apparticleAdapter.getCount() < 6){
						findViewById(R.id.layout_more).setVisibility(View.GONE);
					}
				}
				break;
			default:
				break;
			}
		}
	};
	IAddLogResult iAddLogResult = new IAddLogResult() {
		@Override
		public void onRefreshResult(LogRefreshResult result) {
			// Only attention-type log results change the label. Other types are ignored.
			if(result.getDataType() == LogTypeEnum.Attention.GetEnumValue()){
				layout_tv_follow.setText(getResources().getString(R.string.str_has_attention_mavin));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_mavin_detail_layout);
		initBackView();
		dialog = new MyProgressDialog(this, null);
		layout_tv_follow = (TextView) findViewById(R.id.layout_tv_follow);
		scrollView = (ScrollView) findViewById(R.id.layout_scrollview);
		ControlUtils.disableAutoScrollToBottom(scrollView);
		layout_btn_article = (Button) findViewById(R.id.layout_btn_article);
		layout_btn_answer = (Button) findViewById(R.id.layout_btn_answer);
		layout_listview_answer = (ListView) findViewById(R.id.layout_listview_answer);
		layout_listview_apparticle = (ListView) findViewById(R.id.layout_listview_apparticle);
		btn_mavin = (Button) findViewById(R.id.btn_mavin);
		apparticleAdapter = new ApparticleAdapter(this);
		detailId = getIntent().getStringExtra("detailid");
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources().getString(R.string.str_mavin_detail));
		btn_mavin.setOnClickListener(clickListener);
		new LoadTask().execute();
	}
	
	/**
	 * Highlights checkBtn with the green background and white text. The other button gets a white
	 * background and cor19 text.
	 */
	private void setButtonStyle(Button checkBtn, Button btn){
		checkBtn.setBackgroundResource(R.drawable.button_green_rect);
		checkBtn.setTextColor(Color.WHITE);
		btn.setBackgroundResource(R.color.white);
		btn.setTextColor(getResources().getColor(R.color.cor19));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reruns the whole load, including the visit log, after QuestionsActivity returns result
		// code 100.
		if(resultCode == 100){
			new LoadTask().execute();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	class LoadTask extends AsyncTask<Void, Integer, ProficeientResult> {
		CommonResult commonResult = null;

		@Override
		protected ProficeientResult doInBackground(Void... params) {
			int ID = StringUtils.SafeInt(detailId, 0);
			// Both lists request page 1 with six items, which is the threshold the "more" link
			// logic relies on.
			answerResult = ZQFactory.Instance().CreateHealthIndex().GetAnswerList(ID, 1, 6);
			apparticleResult = ZQFactory.Instance().CreateHealthIndex().GetArticleList(ID, 1, 6);
			// Without a signed-in user, commonResult stays null and onPostExecute shows the
			// not-followed label.
			if (user != null && !TextUtils.isEmpty(user.getUserID())) {
				commonResult = ZQFactory.Instance().CreateHealthIndex().HaveLog(LogTypeEnum.Attention.GetEnumValue(), 
						VisitModeEnum.RegisterUser.GetEnumValue(),user.getUserID(), 
						"9", ID);
			}
			return ZQFactory.Instance().CreateHealthIndex().GetProficientDetail(ID);
		}

		@Override
		protected void onPostExecute(ProficeientResult result) {
			super.onPostExecute(result);
			// The progress dialog from onPreExecute is closed first, so it also closes when the
			// detail is empty.
			dialog.cancel();
			if (result != null
					&& result.getProficeientlist() != null
					&& result.getProficeientlist().size() > 0) {
				// Only the first entry of the returned list is shown.
				ProficeientInfo obj = result.getProficeientlist().get(0);
				CircleImageView layout_img_head = (CircleImageView) findViewById(R.id.layout_img_head);
				TextView item_tv_name = (TextView) findViewById(R.id.item_tv_name);
				TextView item_tv_place = (TextView) findViewById(R.id.item_tv_place);
				TextView item_tv_department = (TextView) findViewById(R.id.item_tv_department);
				TextView layout_tv_intro = (TextView) findViewById(R.id.layout_tv_intro);
				findViewById(R.id.layout_follow).setOnClickListener(clickListener);
				findViewById(R.id.layout_btn_share).setOnClickListener(clickListener);

				layout_btn_answer.setOnClickListener(clickListener);
				layout_btn_article.setOnClickListener(clickListener);
				
				layout_img_head.setBorderColor(getResources().getColor(R.color.transparent));
				layout_img_head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.zero));
				layout_img_head.setImageUrl(ZQParams.GetHeadImageParam(obj.getHeadimg()));
				item_tv_name.setText(obj.getName());
				item_tv_place.setText(obj.getTechnicalname());
				item_tv_department.setText(obj.getOfficename());
				layout_tv_intro.setText(obj.getIntro());
				btn_mavin.setTag(R.id.OBJ, obj);
				shareImgUrl = StringUtils.SafeString(obj.getHeadimg());
				if(!shareImgUrl.startsWith("http://")){
					shareImgUrl = ZQConfig.RootUrl + shareImgUrl;
				}
				shareTitle = obj.getName();
				proficeientID = obj.getId();
				// The owner gets an AnswerAdapter built with true. Everyone else gets it built
				// with false, and the ask button is made visible.
				if (user != null && obj.getUserid().equals(user.getUserID())) {
					answerAdapter = new AnswerAdapter(MavinDetailActivity.this,clickListener,true);
					flag = "1";
				} else {// 提问
					btn_mavin.setVisibility(View.VISIBLE);
					answerAdapter = new AnswerAdapter(MavinDetailActivity.this,clickListener,false);
					flag = "0";
				}
			}

			// Without the detail the answer adapter, whose mode depends on the viewer, does not
			// exist yet, and the answers stay hidden.
			if (answerAdapter != null && answerResult != null&& answerResult.getApparticle() != null
					&& answerResult.getApparticle().size() > 0) {
				answerAdapter.ClearData();
				answerAdapter.AddMoreData(answerResult.getApparticle());
				layout_listview_answer.setAdapter(answerAdapter);
				layout_listview_answer.setVisibility(View.VISIBLE);
				// A full page of six answers suggests more exist, so the "more" link is shown.
				if (answerResult.getApparticle().size() >= 6) {// 显示更多
					findViewById(R.id.layout_more).setVisibility(View.VISIBLE);
				}
				answerResult = null;
		}

			if (apparticleResult != null
					&& apparticleResult.getApparticle() != null
					&& apparticleResult.getApparticle().size() > 0) {
				apparticleAdapter.ClearData();
				apparticleAdapter.AddMoreData(apparticleResult.getApparticle());
				layout_listview_apparticle.setAdapter(apparticleAdapter);
				layout_listview_apparticle.setVisibility(View.VISIBLE);
				layout_listview_apparticle.setOnItemClickListener(itemClickListener);
				apparticleResult = null;
				layout_listview_apparticle.setVisibility(View.GONE);
			}
			// A Ret of "1" means the user already follows the record. Any other reply, or no
			// reply, shows the follow label.
			if (commonResult != null && commonResult.getRet().equals("1")) {
				layout_tv_follow.setText(getResources().getString(R.string.str_has_attention_mavin));
			} else {
				layout_tv_follow.setText(getResources().getString(R.string.str_attention_mavin));
			}
			// These listeners are attached even when the detail failed to load, so the tabs and
			// the "more" link still respond.
			layout_btn_answer.setOnClickListener(clickListener);
			layout_btn_article.setOnClickListener(clickListener);
			findViewById(R.id.layout_more).setOnClickListener(clickListener);
			// Every completed load logs a visit. The null callback means this log never changes
			// the follow label.
			AppLogRecordControl.AddAppLog(MavinDetailActivity.this,
					DataTypeEnum.Mavin.GetEnumValue(),
					LogTypeEnum.Visit.GetEnumValue(),
					StringUtils.SafeInt(detailId, 0),null);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.setBackClick(dialog, this, false);
			dialog.show();
			
		}
	}
	
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,	int arg2, long arg3) {
			// Article rows carry their ApparticleInfo under the R.id.OBJ tag. Its id opens the
			// article detail screen.
			ApparticleInfo apparticleInfo = (ApparticleInfo) arg1.getTag(R.id.OBJ);
			IntentUtil.ShowArticleDetailFragment(MavinDetailActivity.this, apparticleInfo.getId(), "");
		}
	};
	

}
