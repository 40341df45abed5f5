/*
 * Shows one teaching article with its reviews and lets a signed-in user like, share, post a review
 * or reply to a review. onCreate builds the pull-to-refresh scroll content and then starts two
 * tasks: LoadTask renders the article, and LoadReviewTask pages the reviews into the adapter. The
 * fields page, preLoadSize, nowLoadSize and firstAsynFlag hold the paging state, and InitVariable
 * resets them before any reload. isReply and childid decide whether the input bar posts a
 * top-level review through sendReview or a reply through AddReviewTask. The like, comment, share
 * and send listeners are attached only after LoadTask's first full render, which also fills
 * shareTitle and shareImgUrl.
 */
package com.zq.swatowhealth.fragment.index;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zq.common.image.ImageUtils;
import com.zq.common.other.KeyboardUtils;
import com.zq.common.other.StringUtils;
import com.zq.common.other.Toast;
import com.zq.controls.NetImageView;
import com.zq.controls.ResizeRelativeLayout;
import com.zq.controls.SuperWebView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.controls.pullrefreshview.PullToRefreshScrollView;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.index.IndexDiscussAdapter;
import com.zq.swatowhealth.bis.AppLogRecordControl;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.enums.DataTypeEnum;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.index.AppReviewResult;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.model.index.ReviewRequestParam;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.ZQParams;

public class TeachDetailActivity extends BaseActivity{

	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private Button btn_discuss;
	private EditText  et_discuss;
	private TextView  tv_count;
	private RelativeLayout layout_webview_parent;
	private SuperWebView layout_webview;
	private ListView layout_listview;
	private IndexDiscussAdapter adapter;
	private MyProgressDialog dialog;
	/**
	 * Article id read from the "detailid" intent extra. Every request converts it with SafeInt, so
	 * text that is not a number is sent as 0.
	 */
	private String detailId;
	private String shareTitle;
	private String shareImgUrl;
	/**
	 * A boxed Boolean with no starting value. layout_commen sets it to false and my_btn sets it to
	 * true, and both btn_discuss and the ENTER key read it.
	 */
	private Boolean isReply;
 	
	/**
	 * Id taken from the tapped my_btn's DEFAULT_ID tag and passed to AddReviewTask as the comment
	 * being replied to.
	 */
	private String childid;
	
	/**
	 * Review page numbers start at 1, and each request asks for a page size of 10.
	 */
	int page=1;
	/**
	 * Size of the last non-empty page. Pull-up asks for the next page only when this is 10 or
	 * more: after a page of 10 it requests page 2, and after a page of 7 it requests nothing.
	 */
	int preLoadSize=0;
	int nowLoadSize=0;
	/**
	 * While true, the next non-empty review result attaches the adapter to the ListView. After
	 * that, results only call notifyDataSetChanged.
	 */
	boolean firstAsynFlag=true;
	

    private final int BIGGER=1;
    private final int SMALLER=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.index_health_detail_layout);
		
		this.initBackView();
		
		detailId=this.getIntent().getStringExtra("detailid");
		
		dialog=new MyProgressDialog(this,null);
		user = ConfigHelper.GetUserInfo(this);
		
		ResizeRelativeLayout layout_out=(ResizeRelativeLayout) findViewById(R.id.layout_out);
		// Equal heights count as BIGGER. For example, h=1200 and oldh=700 is BIGGER, so the input
		// bar is hidden and the buttons come back. h=700 and oldh=1200 is SMALLER, and nothing
		// changes.
		layout_out.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				
				Log.i("OnResize", "w="+w);
				Log.i("OnResize", "h="+h);
				Log.i("OnResize", "oldw="+oldw);
				Log.i("OnResize", "oldh="+oldh);
				
				int change = BIGGER;
				if(h<oldh){
					change=SMALLER;
				}

				System.out.println("change = "+change);
				if(change==BIGGER){
					TeachDetailActivity.this.findViewById(R.id.layout_discuss).setVisibility(View.GONE);
					TeachDetailActivity.this.findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
				}
			}
		});
		
		pullToRefreshScrollView=(PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		scrollView=pullToRefreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		// Stops the scroll view from jumping down when the list and web view inside it grow.
		ControlUtils.disableAutoScrollToBottom(scrollView);
		
		LayoutInflater mInflater = LayoutInflater.from(this);
		// The article views live in this inflated layout, so they are looked up through
		// contentLayout. The input bar and button bar are looked up on the activity.
		contentLayout=(LinearLayout) mInflater.inflate(R.layout.index_teach_detail_layout, null);
		scrollView.addView(contentLayout);
		
		layout_webview=(SuperWebView)contentLayout.findViewById(R.id.layout_webview);
		layout_webview_parent=(RelativeLayout) contentLayout.findViewById(R.id.layout_webview_parent);

		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(AppUtil.CheckNetworkState(TeachDetailActivity.this))
				{
					// Sets page back to 1 and clears the adapter so the reloaded first page is not
					// appended after the old rows.
					InitVariable();
					new LoadTask(false).execute();
					new LoadReviewTask().execute();
					// The refresh indicator is closed right away. It does not wait for the two
					// tasks to finish.
					pullToRefreshScrollView.onPullDownRefreshComplete();
					ControlUtils.setLastUpdateTime(pullToRefreshScrollView);
				}
				else
					pullToRefreshScrollView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(AppUtil.CheckNetworkState(TeachDetailActivity.this))
				{
					// A short last page means there are no more reviews, so page only advances
					// after a full page of 10.
					if(preLoadSize>=10) {
						page++;
						new LoadReviewTask().execute();
					}
					pullToRefreshScrollView.onPullUpRefreshComplete();
					ControlUtils.setLastUpdateTime(pullToRefreshScrollView);
				}
				else
					pullToRefreshScrollView.onPullUpRefreshComplete();
			}
		});
		
		InitControls();
		
		//加载文章数据
		new LoadTask(false).execute();
		//加载评论信息
		new LoadReviewTask().execute();
	}
	
	private void InitControls()
	{
		layout_listview=(ListView) contentLayout.findViewById(R.id.layout_listview);
		// The adapter is given clickListener. The my_btn case reads the DEFAULT_ID and P_NAME tags
		// from the clicked view.
		adapter=new IndexDiscussAdapter(this, clickListener);
		
		et_discuss=(EditText) findViewById(R.id.et_discuss);
		btn_discuss=(Button) findViewById(R.id.btn_discuss);
		tv_count=(TextView) findViewById(R.id.tv_count);

		et_discuss.addTextChangedListener(textWatcher);
		// DONE is set here, and the key listener below handles ENTER by sending.
		et_discuss.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et_discuss.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// ENTER down is consumed. On ENTER up, empty text shows a toast and is consumed.
				// Otherwise the review or the reply is sent, as btn_discuss does, and the key is
				// passed on.
				if(keyCode == KeyEvent.KEYCODE_ENTER)
				{
					switch(event.getAction())
					{
						case KeyEvent.ACTION_DOWN:
							return true;
						case KeyEvent.ACTION_UP:
							if(StringUtils.isEmpty(et_discuss.getText().toString())) {
								Toast.ToastMessage(TeachDetailActivity.this, "未填写评论内容，请填写！");
								return true;
							}
							if(isReply)
								new AddReviewTask().execute(childid);
							else
								sendReview();
							break;
					}
				}
				return false;
			}
		});
	}

	/**
	 * After this, the next LoadReviewTask asks for page 1 and attaches the adapter to the list
	 * again, because firstAsynFlag is true once more.
	 */
	private void InitVariable()
	{
		page=1;
		preLoadSize=0;
		nowLoadSize=0;
		firstAsynFlag=true;
		if(adapter!=null)
			adapter.ClearData();
	}
	
	private void sendReview()
	{
		// The check uses the untrimmed text, but the trimmed text is what gets sent. A string of
		// only spaces passes the check and posts empty content.
		if(StringUtils.isEmpty(et_discuss.getText().toString()))
		{
			Toast.ToastMessage(TeachDetailActivity.this, "未填写评论内容，请填写！");
		}
		else
		{
			ReviewRequestParam param = new ReviewRequestParam();
			param.setUserId(StringUtils.SafeInt(user.getUserID(), 0));
			param.setDataId(StringUtils.SafeInt(detailId, 0));
			param.setContent(et_discuss.getText().toString().trim());
			
			// The outcome comes back through iAddLogResult, whose Comment branch refreshes the
			// counts and reloads the review list.
			AppLogRecordControl.AddReview(TeachDetailActivity.this, param, iAddLogResult);
			// Both bars are hidden and the keyboard is closed straight after the request is
			// started, before any result arrives.
			findViewById(R.id.layout_discuss).setVisibility(View.GONE);
			findViewById(R.id.layout_buttons).setVisibility(View.GONE);
			KeyboardUtils.hidentKeyboard(TeachDetailActivity.this, et_discuss);
		}
	}
	
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				// Logs a like with data type "8". When a Good result comes back in iAddLogResult,
				// LoadTask(true) refreshes only the counters.
				case R.id.layout_good:
					AppLogRecordControl.AddAppLog(TeachDetailActivity.this, "8", LogTypeEnum.Good.GetEnumValue(),
							StringUtils.SafeInt(detailId, 0),iAddLogResult);
					break;
				case R.id.layout_share:
					// The share link is Activity_Share_Url with "{0}" replaced by detailId. The
					// local image path is looked up from the image loader's disk cache entry for
					// shareImgUrl.
					AppUtil.ShareSDK(TeachDetailActivity.this, ZQConfig.Activity_Share_Url.replace("{0}",detailId),
							shareTitle,ImageUtils.getLocalImagePath(TeachDetailActivity.this, shareImgUrl, 
							ImageLoader.getInstance().getDiskCache().get(shareImgUrl).getPath(), ZQConfig.RootUrl, 
									"shareicon.png", R.raw.shareicon), shareImgUrl);
					break;
				case R.id.layout_commen:
					isReply=false;
					// A user with no id is sent to ConfirmLogin, and the input bar stays hidden.
					if(user!=null&&StringUtils.isNotEmpty(user.getUserID())) {
						findViewById(R.id.layout_discuss).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_buttons).setVisibility(View.GONE);
						et_discuss.setHint("我也来说几句...");
						openKey();
					}else{
						AppUtil.ConfirmLogin(TeachDetailActivity.this);
					}
					break;
				case R.id.btn_discuss:
					// isReply is true after my_btn, which posts a reply to the comment in childid
					// through AddReviewTask. It is false after layout_commen, which posts a
					// top-level review through sendReview.
					if(isReply){
						new AddReviewTask().execute(childid);
					}else{
						sendReview();
					}
	 				break;
				case R.id.my_btn:
					isReply=true;
					if(user!=null&&StringUtils.isNotEmpty(user.getUserID())) {
						// SafeString turns a missing tag into a string, and that string is sent as
						// the id of the comment being replied to.
						childid=StringUtils.SafeString(v.getTag(R.id.DEFAULT_ID));
 						findViewById(R.id.layout_discuss).setVisibility(View.VISIBLE);
						findViewById(R.id.layout_buttons).setVisibility(View.GONE);
						et_discuss.setHint("@"+StringUtils.SafeString(v.getTag(R.id.P_NAME)));
						openKey();
					}else{
						AppUtil.ConfirmLogin(TeachDetailActivity.this);
					}
					break;
			}
		}
	};
	
	/**
	 * The text is cleared so a draft typed for a review is not carried over into a reply, and the
	 * other way round.
	 */
	public void openKey(){

		et_discuss.setFocusable(true);
		et_discuss.requestFocus();
		et_discuss.setText("");
		KeyboardUtils.showOrHidentKeyboard(this);
	}
	
	IAddLogResult iAddLogResult=new IAddLogResult() {
		@Override
		public void onRefreshResult(LogRefreshResult result) {
			// Handles results by getDataType. Collect and Attention results do nothing here.
			if(result.getDataType()==LogTypeEnum.Good.GetEnumValue()){
 				//进行点赞
				new LoadTask(true).execute();
			}else if(result.getDataType()==LogTypeEnum.Collect.GetEnumValue()){

			}else if(result.getDataType()==LogTypeEnum.Attention.GetEnumValue()){

 			}else if(result.getDataType()==LogTypeEnum.Comment.GetEnumValue()){
				//评论
				new LoadTask(true).execute();
				//重载评论列表
				InitVariable();
				new LoadReviewTask().execute();
			}
		}
	};
	
	/**
	 * Fetches one page of 10 reviews for detailId at the current page. A null or empty result
	 * changes nothing, so preLoadSize keeps its old value.
	 */
	class LoadReviewTask extends AsyncTask<Void, Integer, AppReviewResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected AppReviewResult doInBackground(Void... voids) {
			return ZQFactory.Instance().CreateHealthIndex().NewGetReviewList(StringUtils.SafeInt(detailId, 0), page, 10);
		}
		@Override
		protected void onPostExecute(AppReviewResult reviewResult) {
			super.onPostExecute(reviewResult);
			if(reviewResult!=null&&reviewResult.getAppreviewlist()!=null&&reviewResult.getAppreviewlist().size()>0)
			{
				adapter.InsertData(reviewResult.getAppreviewlist());
				
				if(firstAsynFlag)
				{
					layout_listview.setAdapter(adapter);
					firstAsynFlag=false;
				}
				else
				{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				// Stored here so that pull-up can decide whether another page may exist.
				preLoadSize=reviewResult.getAppreviewlist().size();
				nowLoadSize+=preLoadSize;
			}
		}
	}
	
	/**
	 * With hasCount true, only the like and review counters are updated. With hasCount false, the
	 * whole article is rendered, the listeners are attached and a visit is logged. Both modes show
	 * the progress dialog while loading.
	 */
	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult>
	{
		private boolean hasCount=false;
		public LoadTask(boolean hasCount){
			this.hasCount=hasCount;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			dialog.setBackClick(dialog, this, false);
			dialog.show();
		}
		@Override
		protected ApparticleResult doInBackground(Void... voids) {
			return ZQFactory.Instance().CreateHealthIndex().GetArticleDetail(StringUtils.SafeInt(detailId, 0));
		}
		@Override
		protected void onPostExecute(ApparticleResult olResult) {
			super.onPostExecute(olResult);
			// The dialog is closed before the result is checked, so a failed or empty load also
			// closes it.
			dialog.cancel();
			if(olResult!=null&&olResult.getApparticle()!=null&&olResult.getApparticle().size()!=0) {
				if(hasCount){
					ApparticleInfo data=olResult.getApparticle().get(0);
					TextView layout_tv_good_count=(TextView) findViewById(R.id.layout_tv_good_count);
					TextView layout_tv_review_count=(TextView) findViewById(R.id.layout_tv_review_count);
					// A count is written only when it parses to a value above 0. For "0" or text
					// that is not a number, the TextView keeps its current text.
					if(StringUtils.SafeInt(data.getGoodcount(), 0)>0){
						layout_tv_good_count.setText(data.getGoodcount());
					}
					if(StringUtils.SafeInt(data.getReviewcount(), 0)>0){
						layout_tv_review_count.setText(data.getReviewcount());
					}
				}else{
					ApparticleInfo data=olResult.getApparticle().get(0);
					
					RelativeLayout layout_img_layout=(RelativeLayout) contentLayout.findViewById(R.id.layout_img_layout);
					NetImageView layout_img=(NetImageView) contentLayout.findViewById(R.id.layout_img);
					
					ViewGroup.LayoutParams imgParams=layout_img_layout.getLayoutParams();
					// The image box is half the screen width tall, for example 540 on a screen
					// 1080 wide.
					imgParams.height=AppUtil.GetScreenWidth(TeachDetailActivity.this)/2;
					layout_img_layout.setLayoutParams(imgParams);
					
					TextView layout_tv_title=(TextView) contentLayout.findViewById(R.id.layout_tv_title2);
					TextView layout_tv_place=(TextView) contentLayout.findViewById(R.id.layout_tv_place);
					TextView layout_tv_time=(TextView) contentLayout.findViewById(R.id.layout_tv_time);
					
					TextView layout_tv_good_count=(TextView) findViewById(R.id.layout_tv_good_count);
					TextView layout_tv_review_count=(TextView) findViewById(R.id.layout_tv_review_count);
					
					//隐藏关注
					findViewById(R.id.layout_attention).setVisibility(View.GONE);
					// These listeners are attached only here, so the buttons do nothing until an
					// article has loaded.
					findViewById(R.id.layout_good).setOnClickListener(clickListener);
					findViewById(R.id.layout_commen).setOnClickListener(clickListener);
					findViewById(R.id.layout_share).setOnClickListener(clickListener);
					btn_discuss.setOnClickListener(clickListener);

					layout_img.setImageUrl(ZQParams.GetNormalImageParam(data.getMainimg()));
					layout_tv_title.setText(data.getTitle());
					layout_tv_place.setText(data.getOrganizename());
					// The same start and end time shows as one value. Different times show as
					// "start 至 end".
					if(data.getStarttime().equals(data.getEndtime())){
						layout_tv_time.setText(data.getStarttime());
					}else{
						layout_tv_time.setText(data.getStarttime()+" 至 "+data.getEndtime());
					}
					if(StringUtils.SafeInt(data.getGoodcount(), 0)>0){
						layout_tv_good_count.setText(data.getGoodcount());
					}
					if(StringUtils.SafeInt(data.getReviewcount(), 0)>0){
						layout_tv_review_count.setText(data.getReviewcount());
					}

					shareImgUrl=StringUtils.SafeString(data.getMainimg());
					shareTitle=data.getTitle();
					if(!shareImgUrl.startsWith("http://"))
						shareImgUrl=ZQConfig.RootUrl+shareImgUrl;

					layout_webview.InitSetting(ZQParams.GetWebParam());
					layout_webview.isZoomImg=true;
					
					// The HTML body goes through replaceTag before loading, and isZoomImg is set
					// first.
					layout_webview.loadData(layout_webview.replaceTag(data.getContent()), "text/html; charset=UTF-8", null);
					
					// Systemtype "2" uses the app_teach title. Any other value uses
					// str_teach_activity.
					if(data.getSystemtype().equals("2"))
						((TextView)TeachDetailActivity.this.findViewById(R.id.layout_tv_title)).setText(TeachDetailActivity.this.getResources().getString(R.string.app_teach));
					else
						((TextView)TeachDetailActivity.this.findViewById(R.id.layout_tv_title)).setText(TeachDetailActivity.this.getResources().getString(R.string.str_teach_activity));
					
					// Logs the visit with a null callback, so iAddLogResult does not run for it.
					AppLogRecordControl.AddAppLog(TeachDetailActivity.this, DataTypeEnum.Article.GetEnumValue(), LogTypeEnum.Visit.GetEnumValue(), StringUtils.SafeInt(detailId, 0),null);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 
		// The web view is removed from its parent and its child views are cleared before destroy
		// is called.
		if(layout_webview != null){
			layout_webview_parent.removeView(layout_webview);
			layout_webview.removeAllViews();
			layout_webview.destroy();
		}
	}
	
	private TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			
		}
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			// Shows the current length against 140. For example, 12 characters shows "12/140".
			tv_count.setText(et_discuss.length()+"/140");
		}
		@Override
		public void afterTextChanged(Editable editable) {
 		}
	};
	
	/**
	 * Posts a reply to the comment whose id is passed as the first argument. The text is read from
	 * et_discuss without trimming, unlike sendReview.
	 */
	class AddReviewTask extends AsyncTask<String, Integer, CommonResult>
	{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected CommonResult doInBackground(String... id) {
			return ZQFactory.Instance().CreateHealthIndex().AddReview(StringUtils.SafeInt(user.getUserID(), 0),
					et_discuss.getText().toString(), StringUtils.SafeInt(detailId, 0),id[0]);
		}
		@Override
		protected void onPostExecute(CommonResult reviewResult) {
			super.onPostExecute(reviewResult);
			// A null result shows the generic str_error message. Any non-null result shows its own
			// message, whether it succeeded or not.
			if(reviewResult==null)
				Toast.ToastMessage(TeachDetailActivity.this, getResources().getString(R.string.str_error));
			else{
				// A Ret of "1" means success. Then the counters and review list are reloaded and
				// the input is closed. Otherwise the input stays open.
				if(reviewResult.getRet().equals("1")){
					//重新加载数据
					new LoadTask(true).execute();
					//重载评论列表
					InitVariable();
					new LoadReviewTask().execute();
					//隐藏评论布局
					findViewById(R.id.layout_discuss).setVisibility(View.GONE);
					findViewById(R.id.layout_buttons).setVisibility(View.GONE);
					KeyboardUtils.hidentKeyboard(TeachDetailActivity.this, et_discuss);
				}
				Toast.ToastMessage(TeachDetailActivity.this, reviewResult.getMsg());
			}
		}
	}
}
