/*
 * Shows one news item, chosen by the "id" extra of the launching Intent, with its review list
 * below it and a bottom bar for liking, reviewing and sharing. onCreate puts the detail layout
 * inside a pull-to-refresh scroll view, then InitControlsAndBind wires the views and starts
 * DetailTask, PageTask and IsSupportTask. All of these tasks read the shared id and typeid fields,
 * so both must be set before any task runs. PageTask loads reviews ten at a time and keeps its
 * paging state in page, preLoadSize, nowLoadSize and firstAsynFlag; InitVariable resets that state
 * before each reload from page 1. A like goes through IsSupportTask and then SupportTask, keyed by
 * a device token, and a sent review reloads the list.
 */
package com.zq.swatowhealth.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.zq.push.utils.EncodeUtils;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.adapter.DiscussAdapter;
import com.zq.swatowhealth.asynctask.UpdateVisitTask;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.model.NewsDetail;
import com.zq.swatowhealth.model.OperateResult;
import com.zq.swatowhealth.model.ReviewsInfo;
import com.zq.swatowhealth.qrcode.InsertScanLog;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.ZQParams;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Detail screen that is also the click handler for the back button, the like, review and share
 * buttons and the send button.
 */
public class STDedailtActivity extends BaseActivity implements View.OnClickListener{

	private PullToRefreshScrollView pullToRefreshScrollView;
	private ScrollView scrollView;
	private RelativeLayout relativeLayout;
	
	NetImageView img_detail;
	TextView tv_title,tv_type,tv_time,tv_relevancename,tv_count;
	SuperWebView webview_content;
	TextView layout_tv_title;
	ImageButton layout_btn_back;
	
	String userid,id,typeid;
	String SendReviewCount;	//review count as string, parsed to int when incremented
	MyProgressDialog detailDialog;
	
	/**
	 * Review page to request next, starting at 1; it is raised on pull-up and lowered again if
	 * that page fails to load.
	 */
	int page = 1;
	/**
	 * Size of the last non-empty page, or 0 after an empty one; only a value of 10 or more, a full
	 * page, lets pull-up ask for another page.
	 */
	int preLoadSize = 0;
	/**
	 * Running total of loaded reviews; for example, pages of 10 and 4 give 14.
	 */
	int nowLoadSize = 0;
	/**
	 * True until the first non-empty page attaches the adapter to the list; later pages only
	 * notify the adapter.
	 */
	boolean firstAsynFlag = true;
	DiscussAdapter adapter;
	ListView  layout_listview;

	Button rbtnZan,rbtnPL,rbtnFX,btn_discuss;
	String title,supportcount,itemTypeid;
	String imgUrl;
	MyProgressDialog supportDialog,sendReviewDialog;
	RelativeLayout layout_discuss,layout_bo;
	EditText et_discuss;
	/**
	 * MD5 hex of the client constant joined with the device id; IsSupportTask and SupportTask send
	 * it, so like state is tracked per device, not per user.
	 */
	String devToken;
	
	/**
	 * Returns paging to page 1 and empties the adapter, so a reload replaces the old reviews
	 * instead of adding to them. On the first call the adapter is still null, so only the fields
	 * are reset.
	 */
	private void InitVariable(){
		page = 1;
		preLoadSize = 0;
		nowLoadSize = 0;
		firstAsynFlag = true;
		if(adapter != null){
			adapter.ClearData();	//clear all data
		}
	}
	
	private InsertScanLog insertScanLog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_detail_layout2_main);
		
		ResizeRelativeLayout layout_out = (ResizeRelativeLayout)findViewById(R.id.layout_out);
		layout_out.setOnResizeListener(new ResizeRelativeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
	            // A drop in height, as when the soft keyboard opens, changes nothing; an equal or
	            // larger height brings the button bar back. Example: 1200 to 700 is SMALLER, while
	            // 700 to 1200 hides the comment panel.
	            int change = BIGGER;  
	            if (h < oldh) {  
	                change = SMALLER;  
	            }  
	            System.out.println("change = "+change);  
	            if (change == BIGGER) {  // 软键盘没有弹出(键盘退出了)  
	            	layout_discuss.setVisibility(View.GONE);
					layout_bo.setVisibility(View.VISIBLE);
	            }
			}
		});

		pullToRefreshScrollView = (PullToRefreshScrollView)this.findViewById(R.id.pull_scrollview);
		scrollView = pullToRefreshScrollView.getRefreshableView();
		scrollView.setVerticalScrollBarEnabled(false);
		
		//set disable scroll to bottom
		disableAutoScrollToBottom();
		// Inflated with no parent and added as the ScrollView's single child, so the detail
		// content and the review list scroll together.
		relativeLayout = (RelativeLayout)LayoutInflater.from(this).inflate(R.layout.st_detail_layout, null);
		scrollView.addView(relativeLayout);
		
		pullToRefreshScrollView.setPullLoadEnabled(true);
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			//pull down to refresh
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Without a network connection the handler does nothing. Otherwise it resets
				// paging and reloads both the detail and page 1; completion is signalled as soon
				// as the tasks start, not when they finish.
				if(AppUtil.CheckNetworkState(STDedailtActivity.this)){
					InitVariable();
					new DetailTask().execute();
					new PageTask().execute();
					pullToRefreshScrollView.onPullDownRefreshComplete();
					setLastUpdateTime();	
				}
			}

			//pull up to refresh
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if(AppUtil.CheckNetworkState(STDedailtActivity.this)){
					// A last page of 10 may have more after it, so page goes to 2 and is fetched;
					// a last page of 7 or 0 only shows the "all content loaded" toast.
					if(preLoadSize >= 10){
						page++;
						new PageTask().execute();
					}else{
						Toast.makeText(STDedailtActivity.this, "内容已全部加载完成", Toast.LENGTH_SHORT).show();
					}
					pullToRefreshScrollView.onPullUpRefreshComplete();
					setLastUpdateTime();
				}
			}
		});
		InitControlsAndBind();
	}

	/**
	 * @Description: init view control and bind data 
	 */
	private void InitControlsAndBind() {
		// The user is read here and read again in onResume, so a login done in the login screen
		// opened by the review button is seen on return.
		user = ConfigHelper.GetUserInfo(this);
		detailDialog = new MyProgressDialog(this, "请稍后");
		supportDialog = new MyProgressDialog(this, "请稍后");
		sendReviewDialog = new MyProgressDialog(this, "请稍后");

		// The tasks parse id with Integer.parseInt, so it must be numeric; UpdateVisitTask uses
		// SafeInt, which falls back to 0.
		id=getIntent().getStringExtra("id");  
		itemTypeid=getIntent().getStringExtra("typeid");  
		// Every review and like request sends typeid fixed at "1", while the Intent's "typeid"
		// extra is kept only in itemTypeid.
		typeid = "1";
		tv_title = (TextView)relativeLayout.findViewById(R.id.tv_title);
		tv_type = (TextView)relativeLayout.findViewById(R.id.tv_type);
		tv_time = (TextView)relativeLayout.findViewById(R.id.tv_time);
		tv_relevancename = (TextView)relativeLayout.findViewById(R.id.tv_relevancename);
		tv_count = (TextView)findViewById(R.id.tv_count);
		webview_content = (SuperWebView)relativeLayout.findViewById(R.id.webview_content);
		layout_tv_title=(TextView)findViewById(R.id.layout_tv_title);
		layout_btn_back=(ImageButton)findViewById(R.id.layout_btn_back);
		img_detail = (NetImageView)relativeLayout.findViewById(R.id.img_detail);
		layout_listview = (ListView)relativeLayout.findViewById(R.id.layout_listview);
		
		rbtnZan = (Button)findViewById(R.id.rbtnZan);
		rbtnPL = (Button)findViewById(R.id.rbtnPL);
		rbtnFX = (Button)findViewById(R.id.rbtnFX);
		layout_discuss = (RelativeLayout)findViewById(R.id.layout_discuss);
		et_discuss = (EditText)findViewById(R.id.et_discuss);
		btn_discuss = (Button)findViewById(R.id.btn_discuss);
		layout_bo = (RelativeLayout)findViewById(R.id.layout_bo);
		
		layout_btn_back.setOnClickListener(this);
		rbtnZan.setOnClickListener(this);
		rbtnPL.setOnClickListener(this);
		rbtnFX.setOnClickListener(this);
		btn_discuss.setOnClickListener(this);
		
		layout_tv_title.setText("详情");		
		// 更新点击量
		if (user != null && StringUtils.isNotEmpty(user.getUserID())) {
			new UpdateVisitTask().execute(
					7,
					StringUtils.SafeInt(id, 0),
					StringUtils.SafeInt(user.getUserID(), 0));
		}else{
			new UpdateVisitTask().execute(
					7,
					StringUtils.SafeInt(id, 0),
					0);
		}

		TelephonyManager phoneMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String devID = phoneMgr.getDeviceId(); 
        devToken = EncodeUtils.EncodeMD5Hex(ZQConfig.CLIENT + devID);
        
        et_discuss.addTextChangedListener(textWatcher);
        et_discuss.setImeOptions(EditorInfo.IME_ACTION_DONE);  //设置键盘回车键为完成
        // Enter down is consumed so no line break is typed. On Enter up, empty text shows a toast
        // and leaves the panel open; otherwise the review is sent and the bar returns. Other keys
        // fall through as unhandled.
        et_discuss.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_ENTER) {
					switch (event.getAction()) {
					case KeyEvent.ACTION_DOWN:
						return true;
					case KeyEvent.ACTION_UP:
						//键入回车键时发送评论
						if(StringUtils.isEmpty(et_discuss.getText().toString())){
							Toast.ToastMessage(STDedailtActivity.this, "未填写评论内容，请填写！");
							return true;
						}
						new SendReviewTask().execute();
						
						layout_discuss.setVisibility(View.GONE);
						layout_bo.setVisibility(View.VISIBLE);
						KeyboardUtils.showOrHidentKeyboard(STDedailtActivity.this);
						break;
					}
				}
				return false;
			}
		});
        
		// Runs before the adapter exists, so it only resets the counters; the adapter must then be
		// created before PageTask delivers its result.
		InitVariable();
		adapter = new DiscussAdapter(this);
		new DetailTask().execute();
		new PageTask().execute();
		new IsSupportTask(false).execute();	//获取是否赞过
	}
	
    /**
     * Instance fields read only when a resize happens, so declaring them after the listener is
     * harmless.
     */
    private final int BIGGER = 1;  
    private final int SMALLER = 2;  
	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the current length against 140; for example, 25 characters give "25/140". The
			// limit itself is not checked here.
			tv_count.setText(et_discuss.length() + "/140");
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * The comment box is cleared each time the panel opens, so any earlier draft is dropped.
	 */
	public void openKey() {
		et_discuss.setFocusable(true);
		et_discuss.requestFocus();
    	et_discuss.setText("");
    	KeyboardUtils.showOrHidentKeyboard(STDedailtActivity.this);
    }
	
	@Override
	public void onClick(View v) {
		// This local id shadows the news id field, which is why the share branch uses this.id.
		int id = v.getId();
		if(id == R.id.rbtnZan){
			// The like path first asks whether this device has already liked; IsSupportTask(true)
			// starts SupportTask only when the answer is "not yet".
			new IsSupportTask(true).execute();	//获取是否赞过
		}else if(id == R.id.rbtnPL){
			// Reviewing needs a logged-in user; otherwise the login screen opens and the panel
			// stays hidden.
			if (user != null && StringUtils.isNotEmpty(user.getUserID())) {
				layout_discuss.setVisibility(View.VISIBLE);
				layout_bo.setVisibility(View.GONE);
				openKey();
			} else {
				Intent intent = new Intent(this, LoginWoShareActivity.class);
				startActivity(intent);
			}
		}else if(id == R.id.rbtnFX){
			// The link is root URL + "m/n/" + news id. Title and imgUrl come from DetailTask; before
			// it has loaded, or for a news item without image, the share icon stands in.
			AppUtil.ShareSDK(this, ZQConfig.RootUrl + "m/n/" + this.id, 
					title,ImageUtils.getLocalImagePath(
									STDedailtActivity.this, 
									imgUrl, 
									imgUrl == null ? null : ImageLoader.getInstance().getDiskCache().get(imgUrl).getPath(), 
									application.getRootUrl(), 
									"shareicon.png", 
									R.raw.shareicon
									),
					application.getRootUrl()+imgUrl);
		}else if(id == R.id.layout_btn_back){
			finishActivity();
		}else if(id == R.id.btn_discuss){
			if(StringUtils.isEmpty(et_discuss.getText().toString())){
				Toast.ToastMessage(this, "未填写评论内容，请填写！");
			}else{
				new SendReviewTask().execute();
				
				layout_discuss.setVisibility(View.GONE);
				layout_bo.setVisibility(View.VISIBLE);
				KeyboardUtils.hidentKeyboard(this,et_discuss);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Reads the user before super.onResume so that a fresh login is in place for the next
		// click.
		user = ConfigHelper.GetUserInfo(this);
		super.onResume();
	}
	
	/** load the news detail **/
	class DetailTask extends AsyncTask<Void, Integer, NewsDetail> {
		@Override
		protected NewsDetail doInBackground(Void... params) {
			// Integer.parseInt throws on a non-numeric id, so the id extra must hold digits.
			return ZQFactory.Instance().CreateFragmentDao().GetNewsInfo(Integer.parseInt(id));
		}

		@Override
		protected void onPostExecute(NewsDetail result) {
			super.onPostExecute(result);
			// The dialog closes whatever the result, including null.
			detailDialog.cancel();
			if (result == null) {
				// A failed load clears the scan flag, so no scan log is written for this visit.
				application.setScan(false);
			} else {
				title = result.getTitle();
				imgUrl = result.getImg();
				tv_title.setText(result.getTitle());
				tv_type.setText(result.getTypename());
				tv_time.setText(result.getCreatetime());
				tv_relevancename.setText(result.getRelevancename());
				rbtnZan.setText("赞("+result.getSupportcount()+")");
				// Both counts are kept as strings so that SupportTask and SendReviewTask can show
				// them plus one later.
				supportcount = result.getSupportcount();
				rbtnPL.setText("评论("+result.getReviewcount()+")");
				SendReviewCount = result.getReviewcount();
				if (StringUtils.isNotEmpty(result.getImg())) {
					// The image is loaded through ZQParams' normal-size parameter; a news item
					// without an image hides the view.
					img_detail.setImageUrl(ZQParams.GetNormalImageParam(result.getImg()));
				} else {
					img_detail.setVisibility(View.GONE);
				}

				if (StringUtils.isEmpty(result.getContent())) {
					webview_content.setVisibility(View.GONE);
				} else {
					webview_content.setVisibility(View.VISIBLE);
					// Not focusable, so the loaded page does not take focus and move the scroll
					// position.
					webview_content.setFocusable(false);
					
					System.out.println("ST详情======"+result.getContent());
					System.out.println("ST详情====替换后=="+webview_content.replaceTag(application.getRootUrl(), result.getContent()));
					
					webview_content.isZoomImg = true;
					// Image tags are rewritten against the root URL before the HTML is loaded as
					// UTF-8, base64-encoded so that a '#' or '%' in it is read as text.
					webview_content.loadData(Base64.encodeToString(webview_content.replaceTag(application.getRootUrl(), result.getContent()).getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP),"text/html; charset=UTF-8", "base64");
				}
				// Runs only after a successful load, because the log needs the title and image.
				insertScanLog(result);
			}
		}

		@Override
		protected void onPreExecute() {
			detailDialog.setBackClick(detailDialog, this, true);
			detailDialog.show();
			super.onPreExecute();
		}
	}

	/**
	 * @Description: 
	 * use for get the page
	 */
	class PageTask extends AsyncTask<Void, Integer, ReviewsInfo> {
		@Override
		protected ReviewsInfo doInBackground(Void... params) {
			// Page size 10 matches the full-page test in onPullUpToRefresh.
			return ZQFactory.Instance().CreateFragmentDao().GetReviewList(Integer.parseInt(id),Integer.parseInt(typeid),page, 10);
		}

		@Override
		protected void onPostExecute(ReviewsInfo result) {
			super.onPostExecute(result);
			// A failed next page is asked again on the next pull-up; an empty page ends the list.
			// The first non-empty page attaches the adapter, and later pages only notify it.
			if(result != null && result.getList().size() != 0){
				adapter.InsertData(result.getList());
				if(firstAsynFlag){
					layout_listview.setAdapter(adapter);
					firstAsynFlag = false;
				}else{
					adapter.notifyDataSetChanged();
				}
				System.out.println("数据加载完成!");
				preLoadSize = result.getList().size();
				nowLoadSize += preLoadSize;
			}else if(result != null){
				// An empty page sets preLoadSize to 0, so the next pull-up only shows the "all
				// loaded" toast.
				preLoadSize = 0;
			}else if(page > 1){
				// Takes back the page++ from the pull-up, so the same page is asked for again.
				page--;
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * @Description: 判断简介是否赞过
	 */
	class IsSupportTask extends AsyncTask<Void, Integer, OperateResult> {
		private boolean isAutoZan;	//标志是否自动赞一下
		public IsSupportTask(boolean isAutoZan) {
			this.isAutoZan = isAutoZan;
		}
		@Override
		protected OperateResult doInBackground(Void... params) {
			// Keyed by news id, device token and typeid, with no user id, so any user on the same
			// device shares one like state.
			return ZQFactory.Instance().CreateFragmentDao().IsSupport(Integer.parseInt(id), devToken,Integer.parseInt(typeid));
		}

		@Override
		protected void onPostExecute(OperateResult result) {
			super.onPostExecute(result);
			if(result != null){
				// With ret "-1" the button turns gray and, if the user tapped, the like is sent.
				// Any other ret turns it blue, and the server's message is shown only for a tap. A
				// null result leaves the button unchanged.
				if(result.getRet().equals("-1")){	//没的话
					if(isAutoZan){
						new SupportTask().execute();
					}
					rbtnZan.setTextColor(getResources().getColor(R.color.rule_gray_929292));
					rbtnZan.setCompoundDrawables(null,getDrawableByUser(R.drawable.icon_gaikuang_zan_929292_2x), null, null);	//灰色
				}else{
					if(isAutoZan){
						Toast.ToastMessage(STDedailtActivity.this, result.getMsg());
					}
					rbtnZan.setTextColor(getResources().getColor(R.color.rule_blue_00baff));
					rbtnZan.setCompoundDrawables(null,getDrawableByUser(R.drawable.icon_gaikuang_zaned_00baff_2x), null, null);	//蓝色 下面都一样
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * Posts the like and marks the button as liked when any result comes back.
	 */
	class SupportTask extends AsyncTask<Void, Integer, OperateResult> {
		@Override
		protected OperateResult doInBackground(Void... params) {
			return ZQFactory.Instance().CreateFragmentDao().Support(Integer.parseInt(id), devToken,Integer.parseInt(typeid));
		}

		@Override
		protected void onPostExecute(OperateResult result) {
			super.onPostExecute(result);
			// The dialog closes even when the result is null, and then nothing else changes.
			supportDialog.cancel();
			if(result != null){
				// The label is always the count from the detail load plus one. Example: "12" shows
				// "赞(13)"; a count not loaded counts as 0. supportcount itself is not updated.
				rbtnZan.setText("赞("+(StringUtils.SafeInt(supportcount, 0)+1)+")");
				rbtnZan.setTextColor(getResources().getColor(R.color.rule_blue_00baff));
				rbtnZan.setCompoundDrawables(null,getDrawableByUser(R.drawable.icon_gaikuang_zaned_00baff_2x), null, null);
				Toast.ToastMessage(STDedailtActivity.this, result.getMsg());
			}
		}

		@Override
		protected void onPreExecute() {
			supportDialog.setBackClick(supportDialog, this, false);
			supportDialog.show();
			super.onPreExecute();
		}
	}
	
	
	/**
	 * @Description: 
	 * use for send the review
	 */
	class SendReviewTask extends AsyncTask<Void, Integer, OperateResult> {
		@Override
		protected OperateResult doInBackground(Void... params) {
			// The text is read from the box when the task runs. user.getUserID must be numeric,
			// which the login check before the panel opens is there to provide.
			return ZQFactory.Instance().CreateFragmentDao().SendReview(Integer.parseInt(id), Integer.parseInt(user.getUserID()), et_discuss.getText().toString() , Integer.parseInt(typeid));
		}

		@Override
		protected void onPostExecute(OperateResult result) {
			super.onPostExecute(result);
			// The dialog closes first, and a null result leaves the list and the count as they
			// were.
			sendReviewDialog.cancel();
			if(result != null){
				Toast.ToastMessage(STDedailtActivity.this, result.getMsg());
				// Any ret other than "-1" counts as success. The review list reloads from page 1
				// and the review count goes up by one, e.g. "5" becomes "6" (a count not loaded
				// counts as 0).
				if(!result.getRet().equals("-1")){
					InitVariable();
					new PageTask().execute();
					rbtnPL.setText("评论("+(StringUtils.SafeInt(SendReviewCount, 0)+1)+")");
					SendReviewCount = (StringUtils.SafeInt(SendReviewCount, 0)+1)+"";	//强制转换成string
				}
			}
		}

		@Override
		protected void onPreExecute() {
			sendReviewDialog.setBackClick(sendReviewDialog, this, false);
			sendReviewDialog.show();
			super.onPreExecute();
		}
	}
	
	//set disable autoscroll to bottom
	private void disableAutoScrollToBottom(){
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);  
		scrollView.setFocusable(true);  
		scrollView.setFocusableInTouchMode(true);  
		scrollView.setOnTouchListener(new View.OnTouchListener() {  
            @Override  
            public boolean onTouch(View v, MotionEvent event) {  
            	v.requestFocusFromTouch();
               	return false; 
            }  
        });  
	}
	
	/**
	 * setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set to
	 * its minimum size here.
	 */
	private Drawable getDrawableByUser(int imgid){
		Resources res = getResources();
		Drawable img_off = res.getDrawable(imgid);
		img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		return img_off;
	}
	
	//set lastupdatetime
	private void setLastUpdateTime() {
		// The label shows the refresh time in the yyyy-MM-dd HH:mm:ss pattern.
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshScrollView.setLastUpdatedLabel("最后刷新:" + text);
	}

	private String formatDateTime(long time) {
		SimpleDateFormat mDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// A time of 0 gives an empty string; the current time passed in here is never 0.
		if (0 == time) {
			return "";
		}
		return mDateFormat.format(new Date(time));
	}

	/**
	 * @Description: 
	 	insert the scan log
	 * @param result
	 */
	private void insertScanLog(NewsDetail result){
		// A log is written only while the application's scan flag is set, and the flag is cleared
		// first, so one scan produces one entry with the news id, title and image. The log helper
		// is closed right after the insert.
		if(application.isScan()){
			application.setScan(false);
			insertScanLog = new InsertScanLog(this);
			insertScanLog.insertSysNews(StringUtils.SafeString(id), result.getTitle(),result.getImg());
			insertScanLog.close();
		}
	}
}
