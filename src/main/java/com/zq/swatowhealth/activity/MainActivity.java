/*
 * Hosts the app's main screen, a fragment container with a top bar, a bottom tab bar and a welcome
 * overlay. onCreate sets up the layout and tab fragments, then starts SDK setup, a parameter task
 * and a version check. Each version-check outcome that leads to hidentWelcomeImg waits three
 * seconds, handles any QR-code or push launch extras, then fades out the overlay through mHandler.
 * AutoLogin re-checks the stored token and refreshes the head image, while the socket service
 * binding is shared through MyApplication. Back presses, tab clicks and activity results all move
 * between fragments through the Turn methods, which keep selectIndex and the bar styling in step.
 */
package com.zq.swatowhealth.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zq.common.anim.AnimationDemo;
import com.zq.common.count.ZQCount;
import com.zq.common.fragment.BaseFragmentActivity;
import com.zq.common.fragment.IFragmentUpdate;
import com.zq.common.image.ImageUtils;
import com.zq.common.other.StringUtils;
import com.zq.common.other.ZQAppControl;
import com.zq.common.service.MobileNetService;
import com.zq.common.update.UpdateManager;
import com.zq.common.update.VersionInfo;
import com.zq.controls.CircleImageView;
import com.zq.controls.DownPopupWindow;
import com.zq.swatowhealth.R;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.asynctask.DoUpdateTask;
import com.zq.swatowhealth.asynctask.IVersionUpdate;
import com.zq.swatowhealth.asynctask.ParamTask;
import com.zq.swatowhealth.chat.socket.BackSocketService;
import com.zq.swatowhealth.chat.socket.SocketReceiver;
import com.zq.swatowhealth.chat.sqlite.DatabaseHelper;
import com.zq.swatowhealth.config.MyApplication;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.fragment.index.AnswerFragment;
import com.zq.swatowhealth.fragment.index.ElectronicPressFragment;
import com.zq.swatowhealth.fragment.index.HealthFragment;
import com.zq.swatowhealth.fragment.index.HomeFragment;
import com.zq.swatowhealth.fragment.index.MedicalFragment2;
import com.zq.swatowhealth.fragment.index.SearchIndexActivity;
import com.zq.swatowhealth.fragment.index.TeachFragment;
import com.zq.swatowhealth.fragment.index.UnitFragment;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.model.usercenter.GSLoginResult;
import com.zq.swatowhealth.push.PushServiceTask;
import com.zq.swatowhealth.qrcode.QRScanActivity;
import com.zq.swatowhealth.utils.AppUtil;
import com.zq.swatowhealth.utils.ConfigHelper;
import com.zq.swatowhealth.utils.IntentUtil;
import com.zq.swatowhealth.utils.ZQParams;
import com.zq.swatowhealth.utils.ZQUrlFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each Turn method pairs a title string, a selectIndex passed to ChangeRadioButton and a fragment
 * whose tag is its class's simple name, then hands the tag and a new instance to TurnTabFragment.
 */
public class MainActivity extends BaseFragmentActivity{
	private final String TAG=MainActivity.class.getSimpleName();
	MyApplication application;
	
	private CircleImageView img_head;
	private ImageButton ibtn_welcome;
	private ImageView main_share;
	/**
	 * Holds the tags registered as tab-level fragments in InitFragment; onBackPressed checks a
	 * back-stack name against this list to tell a tab from a pushed page.
	 */
	private static List<String> tabFragments = new ArrayList<String>();
/**
 * Keeps the last head image value read by setHeadImg, and stays "nopic" until that first runs.
 */
public static String	userHeadImg="nopic";
	User user;
	boolean isExit = false;
	String shareTitle="健康汕头";
	static {
		tabFragments.add(HomeFragment.class.getSimpleName());
		tabFragments.add(HealthFragment.class.getSimpleName());
		tabFragments.add(TeachFragment.class.getSimpleName());
		tabFragments.add(AnswerFragment.class.getSimpleName());
		tabFragments.add(MedicalFragment2.class.getSimpleName());
		tabFragments.add(UnitFragment.class.getSimpleName());

	}
	
	/**
	 * Message 1 shows the home tab and runs autoLogin, which NetWorkReceiver creates during
	 * onCreate; an AsyncTask instance can execute only once, so each created task serves a single
	 * message 1.
	 */
	public Handler myHandler = new Handler() { // handle
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				initFragment();
				autoLogin.execute();
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	private void initFragment() {
		TurnIndexFragment();
	}
	/**
	 * Message 1 comes from the delayed runnable and fades out and hides the welcome overlay.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ibtn_welcome.setAnimation(AnimationDemo.hidentAlphaAnimation());
				ibtn_welcome.setVisibility(View.GONE);
				
				// The dialog is requested only if a HomeFragment is already attached under its
				// tag; otherwise nothing more happens.
				Fragment ff=fMgr.findFragmentByTag(HomeFragment.class.getSimpleName());
				if(ff!=null){
					((HomeFragment) ff).SetDialog();
				}
				break;
	            }
			}
	};
	/*
	 * 
	 * 底部按钮区域
	 */
	RadioButton rbIndex, rbHot, rbChanel, rbFeatureSpot, rbSpecialty;
	TextView layout_tv_title;
	
	/**
	 * Needs setContentView first, since every view here comes from findViewById. It also fills the
	 * static bar references used by setHidentTopAndBottom and setShowTopAndBottom, which fail
	 * until this has run.
	 */
	private void initView() {
		user = ConfigHelper.GetUserInfo(this);
		
		img_head = (CircleImageView) findViewById(R.id.img_head);
		img_head.setBorderColor(getResources().getColor(R.color.transparent));
		img_head.setBorderWidth(getResources().getDimensionPixelSize(R.dimen.zero));
		my_btn_search = (ImageView) findViewById(R.id.my_btn_search);
		main_share=(ImageView) findViewById(R.id.main_share);
		img_head.setOnClickListener(clickListener);

		my_btn_search.setOnClickListener(clickListener);
		main_share.setOnClickListener(clickListener);
		layout_tv_title = (TextView) findViewById(R.id.layout_tv_title);
		rbIndex = (RadioButton) findViewById(R.id.rbIndex);
		rbHot = (RadioButton) findViewById(R.id.rbHot);
		rbChanel = (RadioButton) findViewById(R.id.rbChanel);
		rbFeatureSpot = (RadioButton) findViewById(R.id.rbFeatureSpot);
		rbSpecialty = (RadioButton) findViewById(R.id.rbSpecialty);
		ibtn_welcome=(ImageButton)findViewById(R.id.ibtn_welcome);
		bottomList=(LinearLayout)findViewById(R.id.bottomList);
		layout_top=(RelativeLayout)findViewById(R.id.layout_top);
		// The welcome image is looked up by the resource name "welcome" rather than a fixed id.
		ibtn_welcome.setImageResource(AppUtil.getDrawbleByName(this, "welcome"));
		// Starts with the health-bag button highlighted; TurnIndexFragment later switches to index
		// -1.
		ChangeRadioButton(0);
	}
	/**
	 * Every version-check result feeds the welcome overlay: an error or being on the latest
	 * version hides it directly. Both update cases go through setVersion, which hides it only when
	 * the dialog reports a later update.
	 */
	private void initPushService(){
		ShareSDK.initSDK(this);
		MobileNetService.init(ZQConfig.VersionCode,60000);
		
		ZQUrlFilter.getInstance(this);
		NetWorkReceiver();
		new DoUpdateTask(this, new IVersionUpdate() {

			@Override
			public void onUpdateError() {
				hidentWelcomeImg();
			}

			@Override
			public void onMustUpdate(VersionInfo info) {
				setVersion(info);
			}

			@Override
			public void onLastVersion() {
				hidentWelcomeImg();
			}

			@Override
			public void onHasUpdate(VersionInfo info) {
				setVersion(info);
				
			}
		}).execute();

	}


	/**
	 * Only creates the AutoLogin task here; it is executed later by myHandler's message 1.
	 */
	private void NetWorkReceiver() {
		autoLogin = new AutoLogin();
		new ParamTask(this).execute();
	}

	/**
	 * 首页展示
	 */
	public void TurnIndexFragment() {
		
		layout_tv_title.setText(getResources().getString(R.string.app_name));
		ChangeRadioButton(-1);
		TurnTabFragment(HomeFragment.class.getSimpleName(), new HomeFragment());
	}
	
	/**
	 * 我的健康包
	 */
	public void TurnHealthBagFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_health));
		ChangeRadioButton(0);
		TurnTabFragment(HealthFragment.class.getSimpleName(),new HealthFragment());
	}
	
	
	/**
	 * 教学活动
	 */
	public void TurnTeachActivityFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_teach));
		ChangeRadioButton(1);
		TurnTabFragment(TeachFragment.class.getSimpleName(),new TeachFragment());
	}
	
	/**
	 * 专家解答
	 */
	public void TurnAnswerFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_answer));
		ChangeRadioButton(2);
		TurnTabFragment(AnswerFragment.class.getSimpleName(),new AnswerFragment());
	}
	
	/**
	 * Index 3 highlights rbFeatureSpot, and onBackPressed maps selectIndex 3 back to this method.
	 */
	public void TurnDoctorFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_doctor));
		ChangeRadioButton(3);
		TurnTabFragment(MedicalFragment2.class.getSimpleName(),new MedicalFragment2());
	}
	
	/**
	 * 特色专区
	 */
	public void TurnUnitFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_unit));
		ChangeRadioButton(4);
		TurnTabFragment(UnitFragment.class.getSimpleName(),new UnitFragment());
	}
	
	/**
	 * 电子读报
	 */
	public void TurnElectronicPressFragment () {
		layout_tv_title.setText(getResources().getString(R.string.app_read_ol));
		ChangeRadioButton(5);
		TurnTabFragment(ElectronicPressFragment.class.getSimpleName(),new ElectronicPressFragment());
	}
	/*
	 * 
	 * 事件处理
	 */

	private void dealBottomButtonsClickEvent() {
		rbIndex.setOnClickListener(clickListener);
		rbHot.setOnClickListener(clickListener);
		rbChanel.setOnClickListener(clickListener);
		rbFeatureSpot.setOnClickListener(clickListener);
		rbSpecialty.setOnClickListener(clickListener);
		findViewById(R.id.my_btn_home).setOnClickListener(clickListener);
		
	}
	
	/**
	 * These are static so other classes can toggle the bars without an activity reference; they
	 * point to the views of whichever instance last ran initView.
	 */
	static LinearLayout bottomList;
	static RelativeLayout layout_top;
	public static void setHidentTopAndBottom(){
		bottomList.setVisibility(View.GONE);
		layout_top.setVisibility(View.GONE);
	}
	public static void setShowTopAndBottom(){
		bottomList.setVisibility(View.VISIBLE);
		layout_top.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed() {
		// Only logs each back-stack entry's visibility and does not affect navigation.
		for (int i = 0; i < fMgr.getBackStackEntryCount(); i++) {
			String name = fMgr.getBackStackEntryAt(i).getName();
			
			Fragment fragment = fMgr.findFragmentByTag(name);
			Log.i("",name+"="+fragment.isVisible());
			
		}
		if(GetFragmentVisible(HealthFragment.class.getSimpleName())||
				GetFragmentVisible(TeachFragment.class.getSimpleName())||
				GetFragmentVisible(AnswerFragment.class.getSimpleName())||
				GetFragmentVisible(MedicalFragment2.class.getSimpleName())||
				GetFragmentVisible(UnitFragment.class.getSimpleName())||
				GetFragmentVisible(ElectronicPressFragment.class.getSimpleName())){
			
			TurnIndexFragment();
		}else if(!GetFragmentVisible(HomeFragment.class.getSimpleName())
				&&fMgr.getBackStackEntryCount() - 2 >= 0){
			// With four entries, for example, this reads entry 2, the page under the current one.
			String fname = fMgr.getBackStackEntryAt(fMgr.getBackStackEntryCount() - 2)
					.getName();
			Fragment ff = fMgr.findFragmentByTag(fname);
			SetFromFragment(null);
			// A non-tab page is popped back to, with its "title" argument restored to the title
			// bar when present. A tab name instead re-opens the tab recorded in selectIndex.
			if (!tabFragments.contains(fname)) {
				fMgr.popBackStack();
				// The search page runs with both bars hidden, so returning to it hides them again.
				if(fname.equals(SearchIndexActivity.class.getSimpleName())){
					MainActivity.setHidentTopAndBottom();
				}
				String title=null;
				Bundle bundle=ff.getArguments();
				if(bundle!=null){
					title=bundle.getString("title");
					if(!TextUtils.isEmpty(title)){
						layout_tv_title.setText(title);
					}
				}
				SwitchFragment(ff);
			} else {
				if(selectIndex==-1){
					TurnIndexFragment();
				}else if(selectIndex==0){
					TurnHealthBagFragment();
				}else if(selectIndex==1){
					TurnTeachActivityFragment();
				}else if(selectIndex==2){
					TurnAnswerFragment();
				}else if(selectIndex==3){
					TurnDoctorFragment();
				}else if(selectIndex==4){
					TurnUnitFragment();
				}else if(selectIndex==5){
					TurnElectronicPressFragment();
				}
			}
		}else{
			if(ibtn_welcome.isShown()){
				AppUtil.Instance().ForceExit(getApplicationContext());
			} else {
				AppUtil.Instance().ExitApp(getApplicationContext(),
						getResources().getString(R.string.app_name));
				
			}
		}

	}


	/**
	 * The labels are position-sensitive: itemClickListener treats position 0 as scan and any other
	 * position as user center.
	 */
	private ArrayList<String> datas = new ArrayList<String>();
	private DownPopupWindow downPopupWindow;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The popup is dismissed before navigating, so it is not left showing over the next
			// screen.
			downPopupWindow.dismiss();
			if (position == 0) {
				IntentUtil.ShowActivity(MainActivity.this, QRScanActivity.class);
			} else {
				ConfigHelper.LoginUser(MainActivity.this);
			}
		}
	};

	/**
	 * The list is cleared first so repeated calls do not duplicate the two entries; the popup is
	 * anchored to the head image.
	 */
	private void InitDownPopupWindow() {
		datas.clear();
		datas.add("扫一扫");
		datas.add("用户中心");
		downPopupWindow = new DownPopupWindow(this, datas, 3, img_head,
				itemClickListener,"indexLogin");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application =(MyApplication) getApplication();
		application.addActivity(this);
		
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			System.out.println("MainActivity QRCSA FLAG_ACTIVITY_BROUGHT_TO_FRONT ---YES---");
			 application.finishActivity(this);
        }else{
        	System.out.println("MainActivity QRCSA FLAG_ACTIVITY_BROUGHT_TO_FRONT ---NO---");
        	setContentView(R.layout.activity_main);
        	InitFragment(tabFragments, R.id.fragmentRoot, true, new IFragmentUpdate() {

				@Override
				public void onUpdateBar() {
					SetRadioButtonStyle();

				}
			});
			initView();
			dealBottomButtonsClickEvent();
			initPushService();
			application.addReceiver();
        }
		}
		
	private SocketReceiver receiver;
	/**
	 * DatabaseHelper is initialized before the socket receiver and service that use chat storage.
	 * The null check keeps the receiver from being registered twice for the
	 * "com.socket.receive.jzst" action.
	 */
	public void initReceiverAndService() {
		DatabaseHelper.init(getApplicationContext());
		if (receiver == null) {
			receiver = new SocketReceiver(application);
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.socket.receive.jzst");
			registerReceiver(receiver, filter);
		}
		startMsgService();
	}

	public void startMsgService() {
		user = ConfigHelper.GetUserInfo(this);
		// A bind is attempted only for a logged-in user while the application holds no service
		// yet; the service reference itself arrives later in onServiceConnected.
		if (user != null && application.getService() == null) {
			Log.i("MainActivity","启动socket");

			Intent intent = new Intent(this, BackSocketService.class);
			// Binding goes through the application context, so unbinding must use that same
			// context. Only the instance that bound may unbind.
			isBound = getApplicationContext().bindService(intent, mServiceConn,
					BIND_AUTO_CREATE);
		}
	}
	/**
	 * Unbinding happens only when this instance's own bind succeeded; any exception is printed and
	 * swallowed.
	 */
	public void stopMsgService() {
		try {
			if (isBound) {
				getApplicationContext().unbindService(mServiceConn);
				isBound = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isBound) {
			getApplicationContext().unbindService(mServiceConn);
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	/** Whether this instance bound mServiceConn; another instance's binding is not its own. */
	private boolean isBound;
	/**
	 * The service on the application is cleared when the connection drops.
	 */
	private ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			application.setService(null);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder serviceBinder) {
			application.setService(((BackSocketService.ServiceBinder) serviceBinder).getService());

		}
	};

	/**
	 * 自动登录
	 *
	 */
	private class AutoLogin extends
			AsyncTask<String, Integer, GSLoginResult> {
		@Override
		protected GSLoginResult doInBackground(String... params) {
			user = ConfigHelper.GetUserInfo(MainActivity.this);
			// With no stored user or an empty token, no request is made and null is returned.
			if (user != null && !StringUtils.isEmpty(user.getToken())) {
				return ZQFactory.Instance().CreateHealthIndex()
						.GSLogin(user.getToken(), user.getSetPwd());
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(GSLoginResult userLoginResult) {
			// The push task starts whatever the login outcome, including a null result.
			new PushServiceTask(MainActivity.this).execute();
			if (userLoginResult == null) {
				isFirstSet = false;
			} else if (userLoginResult != null) {
				
				// The ret value is parsed with default 0, so "1" counts as success while "0",
				// empty or non-numeric values count as failure.
				if (StringUtils.SafeInt(userLoginResult.getRet(), 0) == 1) {
					Log.i(TAG,"自动登录成功 " + user.getUserName());
					
				} else {
					Log.i(TAG,"自动登录失败" + userLoginResult.getMsg());
					// A failed auto-login logs the user out and resets the head image, then
					// returns early so nothing is stored or counted.
					AppUtil.DoLogout(MainActivity.this, false);
					setHeadImg();
					return;
				}
				// On success the returned head image is written into the stored user and shown.
				user.setHeadimg(userLoginResult.getHeadimg());
				// The updated user is saved under the "JSlogin2014" key, the same store
				// ConfigHelper.GetUserInfo reads back.
				ConfigHelper.SetSharePReferencesValue(
						"JSlogin2014",
						ConfigHelper.SetUserInfo(user), MODE_PRIVATE, MainActivity.this);
				setHeadImg();

				// A login count event is pushed only after a successful auto-login.
				ZQCount.getInstance().pushEvent(user.getUserID(), ZQCount.EventType.USER_LOGIN_COUNT);
				super.onPostExecute(userLoginResult);
			}
		}
	}

	private static AutoLogin autoLogin;
	
	private ImageView my_btn_search;
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {


			// Tapping the head image goes through ConfigHelper.LoginUser, which also serves the
			// popup's user-center item.
			case R.id.img_head:
				ConfigHelper.LoginUser(MainActivity.this);
				break;
	
			case R.id.my_btn_home: // 首页
				TurnIndexFragment();
				break;
			case R.id.my_btn_search: // 搜索
				IntentUtil.ShowActivity(MainActivity.this,
						SearchIndexActivity.class);
				break;
			case R.id.rbIndex: // 我的健康包

				TurnHealthBagFragment();
				
				
				break;
			case R.id.main_share: // 分享
				// Share_Url serves as the share link, the disk-cache key for the image and, joined
				// to RootUrl, the image URL; the bundled shareicon raw resource is passed as the
				// local image.
				String shareImgUrl = ZQConfig.Share_Url;
				AppUtil.ShareSDK(MainActivity.this, ZQConfig.Share_Url, shareTitle, ImageUtils.getLocalImagePath(MainActivity.this, shareImgUrl,
						ImageLoader.getInstance().getDiskCache().get(shareImgUrl).getPath(), ZQConfig.RootUrl,"shareicon.png",R.raw.shareicon),ZQConfig.RootUrl + shareImgUrl);
				break;
			case R.id.rbHot: // 教学活动
				TurnTeachActivityFragment();
				break;
			case R.id.rbChanel: // 健康问答(专家解答)
				TurnAnswerFragment();
				break;
			case R.id.rbFeatureSpot: // 我的汕心
				TurnDoctorFragment();
				break;
			case R.id.rbSpecialty: // 特色专区
				TurnUnitFragment();
				break;
			}
		}
	};

	/**
	 * Resets all five bottom buttons to their plain icon and cor19 text colour; ChangeRadioButton
	 * calls this first and then highlights at most one.
	 */
	public void SetRadioButtonStyle() {
		rbIndex.setCompoundDrawables(null,
				getDrawableByUser(R.drawable.icon_yiliaobao),
				null, null);
		rbIndex.setTextColor(getResources().getColor(R.color.cor19));

		rbHot.setCompoundDrawables(null,
				getDrawableByUser(R.drawable.icon_lunyi),
				null, null);
		rbHot.setTextColor(getResources().getColor(R.color.cor19));

		rbChanel.setCompoundDrawables(null,
				getDrawableByUser(R.drawable.icon_yisheng),
				null, null);

		rbChanel.setTextColor(getResources().getColor(R.color.cor19));

		rbFeatureSpot.setCompoundDrawables(null,
				getDrawableByUser(R.drawable.icon_yiyuan),
				null, null);
		rbFeatureSpot.setTextColor(getResources().getColor(R.color.cor19));

		rbSpecialty.setCompoundDrawables(null,
				getDrawableByUser(R.drawable.icon_jianjie),
				null, null);
		rbSpecialty.setTextColor(getResources().getColor(R.color.cor19));
	}
	int selectIndex=-1;
	/**
	 * Every call first restores a shared baseline: buttons unselected, search and home visible,
	 * image title hidden, both bars shown. Only then is the per-index change applied, and
	 * selectIndex is recorded for onBackPressed.
	 */
	public void ChangeRadioButton(int index) {
		SetRadioButtonStyle();
		selectIndex=index;
		findViewById(R.id.my_btn_search).setVisibility(View.VISIBLE);
		findViewById(R.id.my_btn_home).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_img_title).setVisibility(View.GONE);
		setShowTopAndBottom();
		switch (index) {
		case 0:// 我的健康包
			rbIndex.setCompoundDrawables(null,
					getDrawableByUser(R.drawable.icon_lvyiliaobao),
					null, null);
			rbIndex.setTextColor(getResources().getColor(R.color.top_bg));
			break;
	
		case 1:// 教学活动
			rbHot.setCompoundDrawables(null,
					getDrawableByUser(R.drawable.icon_lvlunyi),
					null, null);
			rbHot.setTextColor(getResources().getColor(R.color.top_bg));
			break;
		case 2:// 健康问答(专家解答)
			rbChanel.setCompoundDrawables(null,
					getDrawableByUser(R.drawable.icon_lvyisheng),
					null, null);

			rbChanel.setTextColor(getResources().getColor(R.color.top_bg));
			break;
		case 3:// 我的汕心
			rbFeatureSpot.setCompoundDrawables(null,
					getDrawableByUser(R.drawable.icon_lvyiyuan),
					null, null);
			rbFeatureSpot.setTextColor(getResources().getColor(R.color.top_bg));
			break;
		case 4:// 特色专区
			rbSpecialty.setCompoundDrawables(null,
					getDrawableByUser(R.drawable.icon_lvjianjie),
					null, null);
			rbSpecialty.setTextColor(getResources().getColor(
					R.color.top_bg));
			break;
		case 5:// 电子读报
			findViewById(R.id.my_btn_search).setVisibility(View.GONE);
			break;
		// Any index other than 0 to 5, such as the -1 from TurnIndexFragment, gives the home
		// layout: the home button is hidden and the image title is shown.
		default:
			findViewById(R.id.my_btn_home).setVisibility(View.GONE);

			findViewById(R.id.layout_img_title).setVisibility(View.VISIBLE);

			break;
		}
	}


	private boolean isFirstSet = true;

	/**
	 * 
	 * 设置用户头像
	 * 
	 */
	@Override
	protected void onResume() {
		setHeadImg();
		super.onResume();
	}
	/**
	 * Picks one of three images: a plain user icon when no user is stored, the user's head image
	 * URL when set, or a default head image when it is empty.
	 */
	private void setHeadImg() {
		isFirstSet = false;
		user = ConfigHelper.GetUserInfo(this);

		if (user == null) {
			System.out.println("MainActivity设置头像 没头像");
			img_head.setImageResource(R.drawable.icon_yonghu_ffffff_2x);

		} else {
			userHeadImg=user.getHeadimg();
			if (StringUtils.isNotEmpty(user.getHeadimg())) {
				System.out.println("MainActivity设置头像 有头像");
				img_head.setImageUrl(ZQParams
						.GetHeadImageParam(user.getHeadimg()));
				System.out.println("MainActivity设置头像 有头像=="+user.getHeadimg());
			} else {
				System.out.println("MainActivity设置头像 没头像");
				img_head.setImageResource(R.drawable.default_head_img);
			}
			
		}

	}
	/**
	 * The welcome overlay is hidden from here only through the dialog's later-update callback.
	 */
	public void setVersion(VersionInfo version){
		ZQAppControl.ShowUpdateManagerDialog(this, version, new UpdateManager.ILaterUpdate() {
			
			@Override
			public void onLaterUpdate() {
				hidentWelcomeImg();
				
			}
		});
	}
	/**
	 * Schedules the runnable after 3000 ms on mHandler; each call posts it again, so it can run
	 * more than once.
	 */
	public void hidentWelcomeImg(){
		mHandler.postDelayed(runnable, 3000);
	}
	Runnable runnable=new Runnable() {
		
		@Override
		public void run() {
			
			// The QR-code and push extras are checked independently, so a launch carrying both
			// starts the QR page and the push page.
			if(getIntent().getBooleanExtra("QRCStartApp", false)){//是否来自二维码
				startToView();
			}
			if(getIntent().getBooleanExtra("isFromPush", false)){
				String type = getIntent().getStringExtra("pushtype");
				String pushId = getIntent().getStringExtra("pushid");
				IntentUtil.ShowPushActivity(MainActivity.this,type,pushId,false);
			}
			
			
			// The overlay is hidden after any launch extras are handled, whether or not any were
			// present.
			mHandler.sendEmptyMessage(1);
		}
	};
	private void startToView(){
		QRCStartApp.startPage(MainActivity.this);
	}
	

	/**
	 * A login is recognised from the result code, from a "JSloginsuccess2014" extra equal to 1
	 * (default 0 when data is null), or from the application's pending user-center flag. The user
	 * center then opens only if the application also reports a successful login.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		int login=0;
		if(data!=null) {
			//用户登录时返回此状态变量(1已登录)
			Log.i("","resultCode=data is not null");
			login= data.getIntExtra("JSloginsuccess2014", 0);
		}
		Log.i(getClass().getSimpleName(),"resultCode="+resultCode+";requestCode="+requestCode+";login="+login);
		
		 if(resultCode==ZQConfig.ST_LOGIN_SUCCESS||login==1||application.isMustTurnUserCenter()) {
			 if(application.isLoginSuccess()){
				 // Both flags are cleared before opening the user center so a later result does
				 // not open it again.
				 application.setMustTurnUserCenter(false);
				 application.setLoginSuccess(false);
				 IntentUtil.ShowActivityForResult(this,UserCenterActivity.class);
			 }
		 }else if(resultCode!=ZQConfig.REQUEST_SEARCH_COMPANY_LIST
				 &&(resultCode==ZQConfig.REQUEST_SEARCH_SHOP_LIST||resultCode==ZQConfig.ST_GO_SHOP)){
			 TurnUnitFragment();
		 }
		 
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
