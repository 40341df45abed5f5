/*
 * Shows the signed-in user's centre screen: a profile header, four shortcut tiles and a paged grid
 * of menu items, each opening another screen or app. onCreate binds the views and sizes them once.
 * Every onResume re-reads the stored user, starts the agreement and profile tasks, and rebuilds
 * the menu pages. When the profile task finishes it starts the password check, which sets the
 * static hasPwd flag and then refreshes the settings red dot through the static setBtnSettingRed.
 * reloadMenu depends on the header and tile heights that InitControlsAndBind sets first, so that
 * call must come before it.
 */
package com.zq.swatowhealth.activity.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zq.common.other.CommonUtil;
import com.zq.common.other.StringUtils;
import com.zq.common.screen.ScreenUtils;
import com.zq.common.ui.LayoutEnum;
import com.zq.common.ui.UIHelper;
import com.zq.controls.CircleImageView;
import com.zq.controls.MyGridView;
import com.zq.controls.NetImageView;
import com.zq.controls.dialog.MyProgressDialog;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.BaseActivity;
import com.zq.swatowhealth.adapter.user.UserMenuAdapter;
import com.zq.swatowhealth.asynctask.UserAgreeTask;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.enums.UserMenuEnum;
import com.zq.swatowhealth.enums.UserTypeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.fragment.index.ExamResultActivity;
import com.zq.swatowhealth.model.Current;
import com.zq.swatowhealth.model.IndexMenu;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.usercenter.GSLoginResult;
import com.zq.swatowhealth.model.usercenter.GetShopCarNumResult;
import com.zq.swatowhealth.push.PushLogActivity;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;
import com.zq.swatowhealth.utils.SuperRedDotUtils;
import com.zq.swatowhealth.utils.ZQParams;

import java.util.ArrayList;
import java.util.List;

public class UserCenterActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	
	LinearLayout layout_head,layout_mid_menu;
	RelativeLayout layout_content;
	
	/**
	 * Static pointer to the latest created instance, assigned at the end of onCreate once all
	 * views are bound.
	 */
	public static UserCenterActivity index=null;
	
	private final String TAG = "UserCenterActivity ";
	private CircleImageView layout_tv_headimg;
	private ImageButton img_email;
	private TextView tv_nickname;
	private TextView tv_num;
	private RelativeLayout layout_collect,layout_msg,layout_cart,layout_order;
	MyApplication application;
	private ImageView[] imageViews;
	private ViewPager viewPager;
	private LinearLayout group;
	private ArrayList<View> pageViews;
	int item_top,item_margin;
	User user;
	private TextView tv_cart_count;
	/**
	 * Shared static result of the last password check; setBtnSettingRed reads it to decide whether
	 * the settings dot shows.
	 */
	public static boolean hasPwd = false;
	/**
	 * Static so that setBtnSettingRed can reach the dot without an instance; it holds the view
	 * from the most recent InitControlsAndBind.
	 */
	public static ImageView layout_red_dot;
	private ImageView img_red_head_tip;
	private TextView tv_tip_setPwd;
	private RelativeLayout layout_num;
	private NetImageView img_2dcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercenter_index_layout);
		// Binding runs before index is published, so code that reaches the activity through index
		// finds the views already looked up.
		InitControlsAndBind();
		index=this;
	}

	/**
	 * Looks up every view, attaches this activity as the click listener, and scales the header,
	 * avatar and the four shortcut tiles through UIHelper. reloadMenu later reads the heights set
	 * here for layout_head and layout_collect. It also creates the loading dialog.
	 */
	private void InitControlsAndBind() {
		layout_red_dot=(ImageView) findViewById(R.id.layout_red_dot);
		layout_collect=(RelativeLayout)findViewById(R.id.layout_collect);
		layout_msg=(RelativeLayout)findViewById(R.id.layout_msg);
		layout_cart=(RelativeLayout)findViewById(R.id.layout_cart);
		layout_order=(RelativeLayout)findViewById(R.id.layout_order);
		
		layout_collect.setOnClickListener(this);
		layout_msg.setOnClickListener(this);
		layout_cart.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		
		this.findViewById(R.id.layout_btn_back).setOnClickListener(this);
		
		layout_mid_menu=(LinearLayout)findViewById(R.id.layout_mid_menu);
		tv_cart_count=(TextView)findViewById(R.id.tv_cart_count);
		layout_tv_headimg = (CircleImageView) this
				.findViewById(R.id.layout_tv_headimg);
		img_email = (ImageButton) this.findViewById(R.id.img_email);
		ImageButton layout_btn_setting = (ImageButton) this
				.findViewById(R.id.layout_btn_setting);
		tv_nickname = (TextView) this.findViewById(R.id.tv_nickname);
		
		layout_head=(LinearLayout)this.findViewById(R.id.layout_head);
		layout_num=(RelativeLayout)findViewById(R.id.layout_num);
		RelativeLayout layout_head2=(RelativeLayout)this.findViewById(R.id.layout_head2);
		img_2dcode=(NetImageView)this.findViewById(R.id.img_2dcode);
		tv_num = (TextView) this.findViewById(R.id.tv_num);
		tv_tip_setPwd = (TextView) this.findViewById(R.id.tv_tip_setPwd);

		group = (LinearLayout) this.findViewById(R.id.viewGroup);
		
		layout_content=(RelativeLayout)findViewById(R.id.layout_content);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);

		// White border, one dimen unit wide, drawn around the circular avatar.
		layout_tv_headimg.setBorderColor(getResources().getColor(R.color.white));
		layout_tv_headimg.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.one));
		img_red_head_tip = (ImageView) this.findViewById(R.id.img_red_head_tip);
		pageViews = new ArrayList<View>();
		application = (MyApplication) getApplication();
		dialog = new MyProgressDialog(this,
				getResources().getString(R.string.str_loading));
		
		UIHelper.SetLayoutParams(this, layout_head2, LayoutEnum.Height, 640);
		UIHelper.SetLayoutParams(this, layout_tv_headimg,
				LayoutEnum.WidthAndHeight, 640);
		UIHelper.SetLayoutParams(this, img_red_head_tip,
				LayoutEnum.WidthHeightAndMargin, 640);
		
		UIHelper.SetLayoutParams(this, img_email, LayoutEnum.WidthAndHeight,
				640);
		
		ImageView img_collect=(ImageView)findViewById(R.id.img_collect);
		UIHelper.SetLayoutParams(this, layout_collect, LayoutEnum.Height,
				640);
		UIHelper.SetLayoutParams(this, img_collect, LayoutEnum.WidthAndHeight,
				640);
		
		ImageView img_msg=(ImageView)findViewById(R.id.img_msg);
		UIHelper.SetLayoutParams(this, layout_msg, LayoutEnum.Height,
				640);
		UIHelper.SetLayoutParams(this, img_msg, LayoutEnum.WidthAndHeight,
				640);
		
		ImageView img_cart=(ImageView)findViewById(R.id.img_cart);
		UIHelper.SetLayoutParams(this, layout_cart, LayoutEnum.Height,
				640);
		UIHelper.SetLayoutParams(this, img_cart, LayoutEnum.WidthAndHeight,
				640);
		
		ImageView img_order=(ImageView)findViewById(R.id.img_order);
		UIHelper.SetLayoutParams(this, layout_order, LayoutEnum.Height,
				640);
		UIHelper.SetLayoutParams(this, img_order, LayoutEnum.WidthAndHeight,
				640);

		img_email.setOnClickListener(this);
		layout_btn_setting.setOnClickListener(this);
		img_2dcode.setOnClickListener(this);
		layout_tv_headimg.setOnClickListener(this);
		tv_tip_setPwd.setOnClickListener(this);
		getIntent().getIntExtra("turnOrder", 0);
	}

	/**
	 * Rebuilds the menu pager from IndexMenu.GetUserMenus(): eight items per page in four columns,
	 * one grid per page, plus one indicator dot per page when there is more than one page. It also
	 * writes the current screen size into the ZQConfig globals.
	 */
	public void reloadMenu() {
		ZQConfig.ScreenWidth = ScreenUtils.getScreenRect(this)[0];
		ZQConfig.ScreenHeight = ScreenUtils.getScreenRect(this)[1];
		int otherHeight = ZQConfig.ScreenHeight
				- getResources().getDimensionPixelSize(
						R.dimen.normal_width_49)
				- getResources().getDimensionPixelSize(
						R.dimen.normal_width_50)
				- layout_head.getLayoutParams().height
				- layout_collect.getLayoutParams().height*4
				- getResources().getDimensionPixelSize(
						R.dimen.normal_width_2)
				- getResources().getDimensionPixelSize(
						R.dimen.normal_width_10)
				-CommonUtil.getStatusBarHeight(this);
		// Width left for the four columns after five horizontal gaps: the two outer edges and the
		// three between columns.
		int otherWidth = ZQConfig.ScreenWidth
				- getResources()
						.getDimensionPixelSize(R.dimen.normal_width_10) * 5;
		// Each row is a quarter of that width plus an extra normal_width_20, which leaves room
		// under the icon.
		int itemHeight = otherWidth / 4
				+ getResources().getDimensionPixelSize(
						R.dimen.normal_width_20);
		int pagesize = 8;
		int rowsize = 4;
		List<IndexMenu> menus = IndexMenu.GetUserMenus();
		// Ceiling division into pages: 10 menus give (10 + 7) / 8 = 2 pages, 8 give 1, and 0 give
		// 0, so an empty menu list builds no pages.
		int page = (menus.size() + pagesize - 1) / pagesize;
		// The row count comes from the total menu count, not the items on each page: 10 menus give
		// 2 rows on both pages, even though the second page holds only 2 items.
		int lines = menus.size() <= rowsize ? 1 : 2;
		// Screens 480px wide or narrower add a gap above, between and below the rows (lines + 1
		// gaps). Wider screens add only the gaps between rows. With 2 rows that is 3 gaps versus
		// 1.
		if (ZQConfig.ScreenWidth <= 480) {
			viewPager.getLayoutParams().height = itemHeight * lines
					+ getResources().getDimensionPixelSize(
							R.dimen.normal_width_10)
					* (lines + 1);
		} else {
			viewPager.getLayoutParams().height = itemHeight * lines
					+ getResources().getDimensionPixelSize(
							R.dimen.normal_width_10)
					* (lines - 1);
		}

		// reloadMenu runs on every onResume. The pages and their dots are cleared first so each
		// resume rebuilds them instead of appending another set.
		if (pageViews != null) {
			pageViews.clear();
		}
		group.removeAllViews();
		for (int i = 0; i < page; i++) {
			List<IndexMenu> tmpMenus = new ArrayList<IndexMenu>();
			// Copies the slice [i*8, min((i+1)*8, size)) into the page: with 10 menus, page 0 gets
			// items 0–7 and page 1 gets 8–9.
			for (int j = i * pagesize; j < (i + 1) * pagesize
					&& j < menus.size(); j++) {
				tmpMenus.add(menus.get(j));
			}
			MyGridView itemGridView = new MyGridView(this);
			itemGridView.setNumColumns(rowsize);
			itemGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			itemGridView.setSelector(R.drawable.transparent);
			itemGridView.setVerticalSpacing(getResources()
					.getDimensionPixelSize(R.dimen.normal_ten));
			itemGridView.setHorizontalSpacing(getResources()
					.getDimensionPixelSize(R.dimen.normal_width_10));
			UserMenuAdapter tmpAdapter = new UserMenuAdapter(this, tmpMenus);
			itemGridView.setAdapter(tmpAdapter);
			// All page grids share this activity as their item listener; onItemClick identifies
			// the item by its view tag, not by position.
			itemGridView.setOnItemClickListener(UserCenterActivity.this);
			pageViews.add(itemGridView);
		}

		// 创建圆点数组，大小为页数
		imageViews = new ImageView[pageViews.size()];
		// Dot size and side margin are converted from dp, so the dots keep the same physical size
		// across densities.
		int dot = ScreenUtils.dip2px(this, 10);
		int dot2 = ScreenUtils.dip2px(this, 5);
		for (int i = 0; i < pageViews.size(); i++) {
			// With a single page no dots are added and every array entry stays null.
			if (page > 1) {
				ImageView imageView = new ImageView(this);
				// 设置图片大小
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						dot, dot);
				param.setMargins(dot2, 0, dot2, 0);
				imageView.setLayoutParams(param);
				imageViews[i] = imageView;
				if (i == 0) {
					// 默认选中第一张图片
					imageViews[i].setBackgroundResource(R.drawable.dot_blue);
				} else {
					imageViews[i].setBackgroundResource(R.drawable.dot_gray);
				}
			
				group.addView(imageView);
			}
		}

		// A fresh adapter is set on each rebuild, so the pager picks up the newly built pageViews.
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener());
	}
	
	/**
	 * Serves the prebuilt grids in pageViews directly. The page object is the view itself, which
	 * is why isViewFromObject compares by identity.
	 */
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		/**
		 * Removes only the view from the pager; the grid stays in pageViews and is added again
		 * when the page comes back into range.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		/**
		 * Returning null means the pager saves no adapter state; pages are rebuilt from the menu
		 * list on every resume instead.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

		@Override
		public void finishUpdate(View arg0) {

		}
	}

	/**
	 * Keeps the indicator dots in step with the visible page.
	 */
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// 改变底部图片状态
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[arg0].setBackgroundResource(R.drawable.dot_blue);
				if (arg0 != i) {
					imageViews[i].setBackgroundResource(R.drawable.dot_gray);
				}
			}
		}
	}

	/**
	 * Routes header and tile clicks by view id. Settings, collect, cart and the tile on
	 * layout_order open with a result, so onActivityResult can react when they close.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.layout_btn_back){
			setResult(1000);
			finishActivity();
		}else if (v.getId() == R.id.img_email) {
			
		} else if (v.getId() == R.id.img_2dcode) {
			// The QR image's tag, converted to a string, is passed along with the displayed
			// nickname.
			IntentUtil.ShowUser2DCode(this, tv_nickname.getText().toString(),StringUtils.SafeString(img_2dcode.getTag()));
		} else if (v.getId() == R.id.layout_btn_setting) {
			IntentUtil.ShowActivityForResult(this, SettingActivity.class);
		} else if (v.getId() == R.id.layout_tv_headimg
				|| v.getId() == R.id.layout_sysmsg) {
			
		}else if (v.getId() == R.id.layout_collect) {
			IntentUtil.ShowActivityForResult(this, CollectActivity.class);
		}
		else if (v.getId() == R.id.layout_msg) {
			IntentUtil.ShowActivity(this,
					PushLogActivity.class);
		}
		else if (v.getId() == R.id.layout_cart) {
			IntentUtil.ShowActivityForResult(this, CartActivity.class);
		}
		else if (v.getId() == R.id.layout_order) {
			IntentUtil.ShowActivityForResult(this, CollectCompanyActivity.class);
		}
		else if(v.getId() == R.id.tv_tip_setPwd){
			Intent setPwd = new Intent(this,UpdatePwdActivity.class);
			startActivity(setPwd);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Re-reading the user here means a login or logout done on another screen is reflected each
	 * time this screen comes back.
	 */
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("IndexActivity-onResume");
		user = ConfigHelper.GetUserInfo(this);
		reload();
		reloadMenu();
	}

	/**
	 * Both tasks run asynchronously. PersonTask's completion is what triggers the password check,
	 * so hasPwd is only updated after the profile request returns.
	 */
	public void reload() {
		new UserAgreeTask(this).execute();
		new PersonTask().execute(user);
	}

	@Override
	protected void onStop() {
		System.out.println("IndexActivity-onStop");
		super.onStop();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Menu items are identified by an integer view tag. A missing or non-numeric tag falls
		// back to the Cart menu value, which is not one of the enum members tested below.
		int value =StringUtils.SafeInt(view.getTag(), UserMenuEnum.Cart.GetMenuValue());
		
		if(value == UserMenuEnum.Preferent.GetMenuValue()){
			IntentUtil.ShowActivity(this, FavoriteActivity.class);
		}else if(value == UserMenuEnum.Attention.GetMenuValue()){//我的关注
			IntentUtil.ShowActivity(this, AttentionActivity.class);
		}else if(value == UserMenuEnum.JZST.GetMenuValue()){
			// If the companion app is installed it is launched by package name; otherwise its
			// mobile page opens in the in-app web view.
			if(AppUtil.checkAPP(UserCenterActivity.this, "com.zq.goodshantou")){
				CommonUtil.startAppByPackageName(UserCenterActivity.this,
						"com.zq.goodshantou");
			}else{
				IntentUtil.ShowIndexWebView(UserCenterActivity.this, "http://app1.example/m", "示例应用一");
			}
		}else if(value==UserMenuEnum.GoEtui.GetMenuValue()){
			if(AppUtil.checkAPP(UserCenterActivity.this, "com.zqeasy.activity")){
				CommonUtil.startAppByPackageName(UserCenterActivity.this,
						"com.zqeasy.activity");
			}else{
				IntentUtil.ShowIndexWebView(UserCenterActivity.this, "http://app2.example/m", "示例应用二");
			}
		}
		else if(value==UserMenuEnum.ZJWD.GetMenuValue()){
			// The Q&A entry opens the expert screen for expert accounts and the ordinary user
			// screen for everyone else.
			if (user.getUserType() == UserTypeEnum.Expert) {
				IntentUtil.ShowActivity(this, ExpertsAnswerMainActivity.class);
			}else {
				IntentUtil.ShowActivity(this, UserAnswerMainActivity.class);
			}
		}else if (value==UserMenuEnum.CSWJ.GetMenuValue()){
			IntentUtil.ShowActivity(this,ExamResultActivity.class);
		}
	}
	
	private MyProgressDialog dialog;
	/**
	 * Fetches profile details with the stored token and fills in the nickname and avatar. It
	 * always chains the password check, even when the fetch returns null.
	 */
	class PersonTask extends AsyncTask<User, Integer, GSLoginResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected GSLoginResult doInBackground(User... param) {
			// The user passed to execute is ignored; the stored user is read again here and also
			// replaces the activity's user field.
			user = ConfigHelper.GetUserInfo(UserCenterActivity.this);

			return ZQFactory.Instance().CreateHealthIndex()
					.GSLogin(user.getToken(), "");
		}

		@Override
		protected void onPostExecute(GSLoginResult result) {
			super.onPostExecute(result);
			if (result != null) {
				// Nickname is preferred; if it is empty the account name is shown; if both are
				// empty the previous text is left as is.
				if (!TextUtils.isEmpty(result.getNickname())) {
					tv_nickname.setText(result.getNickname());
				} else {
					if (!TextUtils.isEmpty(result.getAccount())) {
						tv_nickname.setText(result.getAccount());
					}
				}
				System.out.println("headimg==" + result.getHeadimg());
				// A non-empty head image name is turned into a URL through ZQParams; otherwise the
				// bundled default avatar is shown.
				if (!TextUtils.isEmpty(result.getHeadimg())) {
					layout_tv_headimg.setImageUrl(ZQParams
							.GetHeadImageParam(result.getHeadimg()));
				} else {
					layout_tv_headimg
							.setImageResource(R.drawable.default_head_img);
				}

			}
			
			new UserVerifyLgnConIsEmpty().execute(user.getUserID());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == ZQConfig.REQUEST_SEARCH_COMPANY_LIST||
				resultCode == ZQConfig.REQUEST_SEARCH_SHOP_LIST||
				resultCode == ZQConfig.ST_GO_SHOP){
			setResult(resultCode);
			finish();
		}
	}
	
	/**
	 * Asks the server whether the account has a password. "0" shows the set-password hint and
	 * clears hasPwd, "1" hides it and sets hasPwd, and any other message leaves both unchanged.
	 */
	private class UserVerifyLgnConIsEmpty extends
			AsyncTask<String, Integer, Current> {
		@Override
		protected Current doInBackground(String... arg0) {
			// An empty user ID skips the request and yields null, which leaves the hint and red
			// dot untouched.
			if (StringUtils.isEmpty(arg0[0])){
				return null;
			}
			return ZQFactory.Instance().CreateUser()
					.IsHavePwd(arg0[0]);
		}

		@Override
		protected void onPostExecute(Current result) {
			if (result != null) {
				if (result.getMsg().equals("0")) {
					tv_tip_setPwd.setVisibility(View.VISIBLE);
					hasPwd = false;
				} else if (result.getMsg().equals("1")) {
					tv_tip_setPwd.setVisibility(View.GONE);
					hasPwd = true;
				}
				// The dot is refreshed after every non-null reply, including replies whose message
				// is neither "0" nor "1".
				setBtnSettingRed(UserCenterActivity.this);
				super.onPostExecute(result);
				
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	 /**
	  * Shows the settings red dot only when no password is known (hasPwd false) and
	  * SuperRedDotUtils has not recorded the IS_ENTER_PWD flag. Otherwise it hides the dot. It
	  * does nothing before any instance has bound layout_red_dot.
	  */
	 public static void setBtnSettingRed(Context context) {
		 if (layout_red_dot != null) {
	        	if (!hasPwd && !SuperRedDotUtils.isEnterFlag(context,
	    				null, SuperRedDotUtils.IS_ENTER_PWD)) {
	        		layout_red_dot.setVisibility(View.VISIBLE);
	    		} else {
	    			layout_red_dot.setVisibility(View.GONE);
	    		}
			}
	 }
	 
	 class CartCount extends AsyncTask<User, Integer, GetShopCarNumResult> {
		 @Override
		 protected GetShopCarNumResult doInBackground(User... arg0) {
			 if(user==null){
				 return null;
			 }
			 
			 return ZQFactory.Instance().CreateUser().GetShopCarNum(arg0[0].getUserID());
		 }
		 @Override
		 protected void onPostExecute(GetShopCarNumResult result) {
			 if (result != null) {
				 if(StringUtils.SafeInt(result.getNum(),-1)>0){
					 if(tv_cart_count==null){
						 tv_cart_count=(TextView)findViewById(R.id.tv_cart_count);
					 }
					 tv_cart_count.setVisibility(View.VISIBLE);
					 tv_cart_count.setText(result.getNum());
				 }else{
					 if(tv_cart_count==null){
						 tv_cart_count=(TextView)findViewById(R.id.tv_cart_count);
					 }
					 tv_cart_count.setVisibility(View.GONE);
				 }
			 super.onPostExecute(result);
			 }
		 }

		 @Override
		 protected void onPreExecute() {
			 super.onPreExecute();
		 }
	 }

	/**
	 * The back key is handled here, so the result is set before closing. Returning true marks the
	 * key event as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		setResult(1000);
		finishActivity();
		return true;
	}

}
