/*
 * Shows one article with its paged review list, and lets the user like, collect, follow, share,
 * review and reply. onCreate reads the article id, wires the pull-to-refresh scroll view, then
 * starts LoadTask (article body and counts) and LoadReviewTask (pages of 10 reviews) side by side.
 * Paging state lives in the shared fields page, preLoadSize, nowLoadSize and firstAsynFlag, which
 * InitVariable resets before every full reload. All clicks, including reply buttons inside review
 * rows, go through clickListener. Log-action results return through iAddLogResult, which re-runs
 * LoadTask with hasCount true so only the counters change.
 */
package com.zq.swatowhealth.fragment.index;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.interfaces.IAddLogResult;
import com.zq.swatowhealth.model.CommonResult;
import com.zq.swatowhealth.model.index.AppReviewResult;
import com.zq.swatowhealth.model.index.ApparticleInfo;
import com.zq.swatowhealth.model.index.ApparticleResult;
import com.zq.swatowhealth.model.index.LogRefreshResult;
import com.zq.swatowhealth.model.index.ReviewRequestParam;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ControlUtils;
import com.zq.swatowhealth.utils.ZQParams;

/**  
 * 文章详细内容界面
 */
public class ArticleDetailActivity extends BaseActivity{
	/**
	 * Read from the "id" intent extra and defaulting to 0 when absent; every server call below
	 * (detail, reviews, like, collect, review, share URL) is keyed by it.
	 */
	private int ID;//文章Id
	private TextView layout_tv_follow;//界面上的关注选项
	/**
	 * Filled only by a full (hasCount false) LoadTask render; the share click reads it, so sharing
	 * before the article arrives uses null.
	 */
	private String shareTitle;//分享时的描述
	private String shareImgUrl;//分布时分享的图片路径
	
	MyProgressDialog dialog;
	/**
	 * One-based review page; pull-up raises it only when the previous page came back full, and
	 * InitVariable puts it back to 1.
	 */
	int page = 1;//页数
	/**
	 * Size of the last non-empty review page. Example: page 1 returns 10, so a pull-up requests
	 * page 2; page 2 returns 4, so later pull-ups request nothing.
	 */
	int preLoadSize = 0;//每次分页加载的数据数量
	int nowLoadSize = 0;//现在已经加载的数据总数量
	/**
	 * While true, the next non-empty review page attaches the adapter to the list; afterwards
	 * pages only call notifyDataSetChanged.
	 */
	boolean firstAsynFlag = true;//是否是第一次设置数据源
	
	private EditText et_discuss;
	private Button btn_discuss;
	private TextView tv_count;
	private ListView layout_listview;
	private IndexDiscussAdapter adapter;
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private LinearLayout contentLayout;//滚动框中的动态设置Layout
	/**
	 * Derived from the article's systemtype by turning "1-" into "2-", e.g. "1-3" becomes "2-3";
	 * used both for the follow check and for the follow log.
	 */
	private String dataType;
	/**
	 * Comes from the boolean "type" extra, false when missing.
	 */
	private boolean isNoticeType;//是否为公告类型的数据，如果是改变页面的布局
	
	/** 用于标记是否执行添加子评论操作或执行添加评论操作 **/
	private Boolean isReply ;
	/** 用于标识要进行添加评论的子评论id **/
	private String childid ;
	/**
	 * 页面初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_health_detail_layout);
		
		initBackView();//初始化返回按钮
		
		Intent intent = getIntent();
		ID = intent.getIntExtra("id", 0);
		isNoticeType = getIntent().getBooleanExtra("type", false);
				
		((TextView) findViewById(R.id.layout_tv_title)).setText(getResources()
				.getString(R.string.sr_info_detail));

		// Shown by LoadTask.onPreExecute and cancelled in its onPostExecute, whatever the result.
		dialog = new MyProgressDialog(this, null);

		//如果键盘被收起，则恢复初始状态
		ResizeRelativeLayout layout_out = (ResizeRelativeLayout) findViewById(R.id.layout_out);
		// Treats any resize whose new height is not smaller than the old one as the keyboard
		// closing, so an equal height counts too; it then swaps the comment bar back for the
		// action buttons. Shrinking does nothing here.
		layout_out.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
					public void OnResize(int w, int h, int oldw, int oldh) {
						int change = BIGGER;
						if (h < oldh) {
							change = SMALLER;
						}
						System.out.println("change = " + change);
						if (change == BIGGER) {
							findViewById(R.id.layout_discuss).setVisibility(View.GONE);
							findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
						}
					}
				});
		
		pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		//关闭最后一行的判断
		scrollView = pullToRefreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		ControlUtils.disableAutoScrollToBottom(scrollView);
		
		// The article layout is inflated into the scroll view, so article views are looked up
		// through contentLayout, while the comment bar, counters and buttons are looked up on the
		// activity.
		contentLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.index_article_detail_layout,null);
		scrollView.addView(contentLayout);
		//初始化关注控件
		layout_tv_follow = (TextView)contentLayout.findViewById(R.id.layout_tv_follow);
		//信息列表刷新
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>(){
			//下拉刷新
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Resets paging and reloads the article and review page 1; the refresh indicator
				// is closed straight away rather than when the tasks finish.
				if (AppUtil.CheckNetworkState(ArticleDetailActivity.this))
				{
					InitVariable();
					new LoadTask(false).execute();
					new LoadReviewTask().execute();
					
					pullToRefreshScrollView.onPullDownRefreshComplete();
					ControlUtils.setLastUpdateTime(pullToRefreshScrollView);
				}
				else
					pullToRefreshScrollView.onPullDownRefreshComplete();
			}
			//上拉加载更多
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
				if (AppUtil.CheckNetworkState(ArticleDetailActivity.this)){
					// 10 matches the page size requested in LoadReviewTask, so a short page is
					// taken as the last one.
					if(preLoadSize >= 10)
					{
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

		
		// Must run before the tasks start: LoadReviewTask needs adapter and layout_listview, and
		// LoadTask sets a listener on btn_discuss.
		InitControls();
		new LoadTask(false).execute();
		new LoadReviewTask().execute();
	}
	
	/**
	 * 初始化控件
	 */
	private void InitControls() {
		layout_listview = (ListView)contentLayout.findViewById(R.id.layout_listview);
		// The adapter receives clickListener, so each row's reply button lands in that listener's
		// my_btn case with the review id and name stored as view tags.
		adapter = new IndexDiscussAdapter(ArticleDetailActivity.this, clickListener);
		
		//初始化评论控件
		et_discuss = (EditText)findViewById(R.id.et_discuss);
		btn_discuss = (Button)findViewById(R.id.btn_discuss);
		tv_count = (TextView)findViewById(R.id.tv_count);
		
		et_discuss.addTextChangedListener(textWatcher);
		et_discuss.setImeOptions(EditorInfo.IME_ACTION_DONE);
		et_discuss.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// ACTION_DOWN of Enter is consumed so the field never receives a line break.
				// ACTION_UP sends the review or the reply, as btn_discuss does, or only toasts when
				// the text is empty.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					switch (event.getAction()) {
					case KeyEvent.ACTION_DOWN:
						return true;
					case KeyEvent.ACTION_UP:
						if (StringUtils.isEmpty(et_discuss.getText().toString())) {
							Toast.ToastMessage(ArticleDetailActivity.this, "未填写评论内容，请填写！");
							return true;
						}
						// isReply is set by the comment or reply click that opened the bar, and
						// picks reply versus top-level review in the same way as btn_discuss.
						if (isReply)
							new AddReviewTask().execute(childid);
						else
							sendReview();
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
		
		// Notices keep only the share action; follow, like, collect and comment are hidden.
		if(isNoticeType){	
			contentLayout.findViewById(R.id.layout_follow).setVisibility(View.GONE);
			findViewById(R.id.layout_good).setVisibility(View.GONE);
			findViewById(R.id.layout_attention).setVisibility(View.GONE);
			findViewById(R.id.layout_commen).setVisibility(View.GONE);
		}
		
	}

	/**
	 * 初始化变量
	 */
	private void InitVariable() {
		// Clearing the adapter and setting firstAsynFlag back lets the next LoadReviewTask rebuild
		// the list from page 1 instead of appending duplicates.
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if (adapter != null)
		{
			adapter.ClearData();
		}
	}
	
	/**
	 * 设置界面的标题
	 * @param systemType
	 */
	private void setViewTitle(String systemType){
		// Notices get a fixed title and skip both the follow check and the visit log.
		if(isNoticeType){
			((TextView) findViewById(R.id.layout_tv_title)).setText(getResources()
					.getString(R.string.str_notice));
		}else{
			//为页面设置上标题
			String tmpTitle = getResources().getString(R.string.sr_info_detail);
			// Only the codes "1-1" to "1-6" have their own title; any other code keeps the generic
			// detail title.
			if(systemType.equals("1-1"))
				tmpTitle = getResources().getString(R.string.health_kxjkg);
			else if(systemType.equals("1-2"))
				tmpTitle = getResources().getString(R.string.health_crfz);
			else if(systemType.equals("1-3"))
				tmpTitle = getResources().getString(R.string.health_fcrfz);
			else if(systemType.equals("1-4"))
				tmpTitle = getResources().getString(R.string.health_safe);
			else if(systemType.equals("1-5"))
				tmpTitle  = getResources().getString(R.string.health_heyy);
			else if(systemType.equals("1-6"))
				tmpTitle  = getResources().getString(R.string.health_jkzx);
			((TextView) findViewById(R.id.layout_tv_title)).setText(tmpTitle);
			
			//校验是否已经关注
			dataType = systemType.replace("1-", "2-");
			
			// The follow check and the visit log both use the derived "2-" data type; the visit
			// log passes no result callback.
			new AttentionTask().execute(dataType);
			//添加访问记录
			AppLogRecordControl.AddAppLog(this,dataType,LogTypeEnum.Visit.GetEnumValue(),ID,null);
		}
	}

	/**
	 * 提交评论信息
	 */
	private void sendReview() {
		//首先提交保存对评论的数据信息
		if (StringUtils.isEmpty(et_discuss.getText().toString())) {
			Toast.ToastMessage(this, "未填写评论内容，请填写！");
		} else {
			// The user id goes through SafeInt, so a missing or non-numeric id becomes 0. The
			// outcome comes back through iAddLogResult, whose Comment branch reloads the counts
			// and reviews.
			ReviewRequestParam param = new ReviewRequestParam();
			param.setUserId(StringUtils.SafeInt(user.getUserID(),0));
			param.setDataId(ID);
			param.setContent(et_discuss.getText().toString().trim());
			AppLogRecordControl.AddReview(this, param,iAddLogResult);
			
			// The bar is hidden as soon as the review is submitted, before any server answer.
			findViewById(R.id.layout_discuss).setVisibility(View.GONE);
			findViewById(R.id.layout_buttons).setVisibility(View.VISIBLE);
			
			//关闭键盘
			KeyboardUtils.hidentKeyboard(this, et_discuss);
		}
	}
	

	/**
	 * 加载文章详细数据
	 */
	class LoadTask extends AsyncTask<Void, Integer, ApparticleResult> {
		/**
		 * false renders the whole article and wires the buttons; true only refreshes the like and
		 * review counters after an action.
		 */
		private boolean hasCount = false;

		public LoadTask(boolean hasCount) {
			super();
			this.hasCount = hasCount;
		}

		@Override
		protected ApparticleResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateHealthIndex()
					.GetArticleDetail(ID);
		}

		@Override
		protected void onPostExecute(ApparticleResult result) {
			super.onPostExecute(result);
			// The dialog is cancelled before the null checks, so a failed or empty load still
			// dismisses it.
			dialog.cancel();
			if (result != null) {
				if (result.getApparticle() != null
						&& result.getApparticle().size() != 0) {
					if (hasCount) {
						ApparticleInfo data = result.getApparticle().get(0);
						TextView layout_tv_good_count = (TextView) findViewById(R.id.layout_tv_good_count);
						TextView layout_tv_review_count = (TextView) findViewById(R.id.layout_tv_review_count);

						// A counter is written only when its value parses to more than 0; "0" or
						// unparsable text leaves the current label as it is.
						if (StringUtils.SafeInt(data.getGoodcount(), 0) > 0) {
							layout_tv_good_count.setText(data.getGoodcount());
						}
						if (StringUtils.SafeInt(data.getReviewcount(), 0) > 0) {
							layout_tv_review_count.setText(data.getReviewcount());
						}
					} else {
						TextView layout_tv_name = (TextView) contentLayout
								.findViewById(R.id.layout_tv_name);
						TextView layout_tv_time = (TextView) contentLayout
								.findViewById(R.id.layout_tv_time);
						TextView layout_tv_info = (TextView) contentLayout
								.findViewById(R.id.layout_tv_info);
						NetImageView layout_img = (NetImageView) contentLayout
								.findViewById(R.id.layout_img);
						RelativeLayout layout_img_rect = (RelativeLayout)contentLayout.findViewById(R.id.layout_img_rect);
						
						TextView layout_tv_good_count = (TextView) findViewById(R.id.layout_tv_good_count);
						TextView layout_tv_review_count = (TextView) findViewById(R.id.layout_tv_review_count);

						SuperWebView layout_webview = (SuperWebView)contentLayout
								.findViewById(R.id.layout_webview);
						
						//关注
						contentLayout.findViewById(R.id.layout_follow).setOnClickListener(clickListener);
						
						// The action listeners are attached only after the first successful full
						// load, so until the article arrives these buttons do nothing.
						findViewById(R.id.layout_good).setOnClickListener(clickListener);//点赞
						findViewById(R.id.layout_attention).setOnClickListener(clickListener);//收藏
						findViewById(R.id.layout_commen).setOnClickListener(clickListener);//评论
						findViewById(R.id.layout_share).setOnClickListener(clickListener);//分享
						btn_discuss.setOnClickListener(clickListener);
						
						
						
						ApparticleInfo data = result.getApparticle().get(0);
						
						//根据数据的具体类型要为页面设置一个具体的title
						setViewTitle(data.getSystemtype());

						// With a main image the box is made half as tall as the screen is wide,
						// e.g. 540 px on a 1080 px wide screen; without one the box is hidden.
						if (TextUtils.isEmpty(data.getMainimg())) {
							layout_img_rect.setVisibility(View.GONE);
						} else {
							layout_img_rect.setVisibility(View.VISIBLE);
							ViewGroup.LayoutParams imgParams = layout_img_rect.getLayoutParams();
							imgParams.height = AppUtil.GetScreenWidth(ArticleDetailActivity.this) / 2;
							layout_img_rect.setLayoutParams(imgParams);
							
							layout_img.setImageUrl(ZQParams
									.GetNormalImageParam(data.getMainimg()));
						}
						layout_tv_name.setText(data.getTitle());
						layout_tv_time.setText(data.getCreatetime());
						if (TextUtils.isEmpty(data.getProficient())) {
							findViewById(R.id.layout_img_info).setVisibility(
									View.GONE);
							layout_tv_info.setText("");
						} else {
							findViewById(R.id.layout_img_info).setVisibility(
									View.VISIBLE);
							layout_tv_info.setText(data.getProficient());
						}
						

						// The HTML body is passed through replaceTag and loaded as UTF-8 data with
						// no base URL.
						layout_webview.InitSetting(ZQParams.GetWebParam());
						layout_webview.isZoomImg = true;
						layout_webview.loadData(layout_webview.replaceTag(data.getContent()),
								"text/html; charset=UTF-8", null);
						
						if (StringUtils.SafeInt(data.getGoodcount(), 0) > 0) {
							layout_tv_good_count.setText(data.getGoodcount());
						}
						if (StringUtils.SafeInt(data.getReviewcount(), 0) > 0){
							layout_tv_review_count.setText(data.getReviewcount());
						}
						shareImgUrl = StringUtils.SafeString(data.getMainimg());
						shareTitle = data.getTitle();
						if(!shareImgUrl.startsWith("http://"))
							shareImgUrl = ZQConfig.RootUrl + shareImgUrl;
					}
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			dialog.setBackClick(dialog, this, false);
			// Each LoadTask, including count-only refreshes after a like or review, shows the
			// blocking dialog.
			dialog.show();
		}
	};

	/**
	 * 查询是否关注
	 */
	class AttentionTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			// Guests get null, which onPostExecute shows as not followed; the check sends the data
			// type with id 0 rather than the article id.
			if (user != null && !TextUtils.isEmpty(user.getUserID())) {
				return ZQFactory
						.Instance()
						.CreateHealthIndex()
						.HaveLog(LogTypeEnum.Attention.GetEnumValue(),
								VisitModeEnum.RegisterUser.GetEnumValue(),
								user.getUserID(), params[0], 0);
			} else
				return null;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			// Only ret "1" counts as already followed; any other value or a null result shows the
			// follow label.
			if (result != null && result.getRet().equals("1")) {
				layout_tv_follow.setText(getResources().getString(
						R.string.str_has_attention_menu));
			} else {
				layout_tv_follow.setText(getResources().getString(
						R.string.str_attention_menu));
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	};

	/**
	 * 加载评论信息
	 */
	class LoadReviewTask extends AsyncTask<Void, Integer, AppReviewResult> {
		@Override
		protected AppReviewResult doInBackground(Void... params) {
			// Asks for the current page with a fixed size of 10.
			return ZQFactory
					.Instance()
					.CreateHealthIndex()
					.NewGetReviewList(ID, page,
							10);
		}

		@Override
		protected void onPostExecute(AppReviewResult reviewResult) {
			super.onPostExecute(reviewResult);
			if (reviewResult != null) {
				if (reviewResult.getAppreviewlist() != null
						&& reviewResult.getAppreviewlist().size() > 0) {
					// InsertData appends, so pages stack up until InitVariable clears them. An
					// empty or null page leaves preLoadSize and nowLoadSize unchanged.
					adapter.InsertData(reviewResult.getAppreviewlist());
					if (firstAsynFlag) {
						layout_listview.setAdapter(adapter);
						firstAsynFlag = false;
					}
					else 
						adapter.notifyDataSetChanged();
					System.out.println("数据加载完成!");
					// preLoadSize drives the next pull-up, and nowLoadSize keeps a running total
					// of loaded reviews.
					preLoadSize = reviewResult.getAppreviewlist().size();
					nowLoadSize += preLoadSize;
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	};

	class AddReviewTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			// Posts a reply whose parent is params[0] (childid); the text is read from et_discuss
			// on the background thread, and the user id goes through SafeInt with 0 as default.
			return ZQFactory
					.Instance()
					.CreateHealthIndex()
					.AddReview(StringUtils.SafeInt(user.getUserID(), 0),
							et_discuss.getText().toString(), ID,params[0]);
		}

		@Override
		protected void onPostExecute(CommonResult reviewResult) {
			super.onPostExecute(reviewResult);
			if (reviewResult == null) {
				Toast.ToastMessage(ArticleDetailActivity.this, getResources()
						.getString(R.string.str_error));
			} else {
				// On success the counters are refreshed, paging is reset, page 1 is reloaded, and
				// both the comment bar and the action buttons are hidden. The server message is
				// shown whether or not ret is "1".
				if (reviewResult.getRet().equals("1")) {
					//重新加载数据源
					new LoadTask(true).execute();
					InitVariable();
					new LoadReviewTask().execute();
					findViewById(R.id.layout_discuss).setVisibility(View.GONE);
					findViewById(R.id.layout_buttons).setVisibility(View.GONE);
					//关闭键盘
					KeyboardUtils.hidentKeyboard(ArticleDetailActivity.this, et_discuss);
				}
				Toast.ToastMessage(ArticleDetailActivity.this,
						reviewResult.getMsg());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	};

	/***************** 内部类 ************************************/
	/**
	 * 文本改变的事件
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Shows the current length out of 140; this watcher only displays the count and does
			// not stop longer input.
			tv_count.setText(et_discuss.length() + "/140");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * 点击事件
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.layout_follow:
				if (user != null && !TextUtils.isEmpty(user.getUserID())) {
					// Follow is logged against dataType with id 0, meaning the article's category,
					// not this article; guests are sent to the login prompt.
					AppLogRecordControl.AddAppLog(ArticleDetailActivity.this, dataType,
							LogTypeEnum.Attention.GetEnumValue(), 0,iAddLogResult);
				} else
					AppUtil.ConfirmLogin(ArticleDetailActivity.this);
				break;
			case R.id.layout_good:
				// Liking needs no login check here, unlike follow, collect, comment and reply.
				AppLogRecordControl.AddAppLog(ArticleDetailActivity.this, DataTypeEnum.Article.GetEnumValue(),
								LogTypeEnum.Good.GetEnumValue(), ID,iAddLogResult);
				break;
			case R.id.layout_attention:
				if (user != null && !TextUtils.isEmpty(user.getUserID())) {
					AppLogRecordControl.AddAppLog(ArticleDetailActivity.this,
							DataTypeEnum.Article.GetEnumValue(),
							LogTypeEnum.Collect.GetEnumValue(), ID,iAddLogResult);
				} else
					AppUtil.ConfirmLogin(ArticleDetailActivity.this);
				break;
			case R.id.layout_commen:
				//用于判断是让用户添加的评论还是子评论
				isReply = false;
				if (user != null && !TextUtils.isEmpty(user.getUserID())){
					findViewById(R.id.layout_discuss).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_buttons).setVisibility(View.GONE);
					
					et_discuss.setHint("我也来说几句...");
					openKey();
				}else
					AppUtil.ConfirmLogin(ArticleDetailActivity.this);
				break;
			case R.id.btn_discuss:
				System.out.println("==========="+ isReply);
				if(isReply){
					new AddReviewTask().execute(childid);
				}else{
					sendReview();
				}
				break;
				//标记要回复的评论id
			case R.id.my_btn:
				// childid comes from the DEFAULT_ID tag set on the row's reply button, and the
				// hint shows "@" plus the P_NAME tag.
				isReply = true;
				if(user!=null&&StringUtils.isNotEmpty(user.getUserID())){
					childid = StringUtils.SafeString(v.getTag(R.id.DEFAULT_ID));
					findViewById(R.id.layout_discuss).setVisibility(View.VISIBLE);
					findViewById(R.id.layout_buttons).setVisibility(View.GONE);
					et_discuss.setHint("@"+StringUtils.SafeString(v.getTag(R.id.P_NAME)));
					openKey();
				}else
					AppUtil.ConfirmLogin(ArticleDetailActivity.this);
				break;
			case R.id.layout_share:
				// The share URL replaces "{0}" with the article id, e.g. id 57 gives the template
				// with "57" in place of "{0}". The image path comes from ImageUtils using the
				// disk-cache file for shareImgUrl, RootUrl and the bundled shareicon resource.
				AppUtil.ShareSDK(ArticleDetailActivity.this,ZQConfig.Health_Share_Url.replace("{0}", ID + ""),shareTitle,ImageUtils.getLocalImagePath(ArticleDetailActivity.this, shareImgUrl,ImageLoader.getInstance().getDiskCache().get(shareImgUrl).getPath(),ZQConfig.RootUrl,"shareicon.png",R.raw.shareicon),shareImgUrl);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Only the resize listener in onCreate compares against these two values.
	 */
	private final int BIGGER = 1;
	private final int SMALLER = 2;

	/**
	 * 日志记录返回刷新
	 */
	IAddLogResult iAddLogResult = new IAddLogResult() {

		@Override
		public void onRefreshResult(LogRefreshResult result) {
			// The result is matched on its data type: Good refreshes the counters only, Collect
			// does nothing, Attention marks the label as followed, and Comment resets paging and
			// reloads the counters and reviews.
			if (result.getDataType() == LogTypeEnum.Good.GetEnumValue()) {
				new LoadTask(true).execute();
			} else if (result.getDataType() == LogTypeEnum.Collect
					.GetEnumValue()) {

			} else if (result.getDataType() == LogTypeEnum.Attention
					.GetEnumValue()) {
				layout_tv_follow.setText(getResources().getString(
						R.string.str_has_attention_menu));
			} else if (result.getDataType() == LogTypeEnum.Comment
					.GetEnumValue())
			{
				InitVariable();
				new LoadTask(true).execute();
				new LoadReviewTask().execute();
			}
		}
	};
	
	/** 
     * 打开软键盘 
     */  
    public void  openKey(){
         // Clearing the text on every opening means switching between a review and a reply always
         // starts from an empty field.
         et_discuss.setFocusable(true);  
         et_discuss.requestFocus();  
         et_discuss.setText("");  
          KeyboardUtils.showOrHidentKeyboard(this);  
     }
}
