/*
 * Drives MainActivity and the screens it opens under Robolectric, against the harness's stub
 * service. It covers start-up, the update check, the home list, notices, the bottom tabs with back
 * and exit, the hotline and sharing. Each test starts the app, acts through click, swipe and
 * pullUp, and polls with waitFor until the asynchronous loads reach the views. A test that adds a
 * version to stub removes it in a finally block, because launchWithStoredUser expects no update
 * dialog. The tall w360dp-h3000dp screen gives the lists room to lay out many rows at once, and
 * the child-count checks depend on that.
 */
package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zq.controls.pullrefreshview.PullToRefreshGridView;
import com.zq.controls.viewflow.ViewFlow;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.fragment.index.NoticeDetailActivity;
import com.zq.swatowhealth.fragment.index.NoticeListActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.utils.ConfigHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;

/** Jobs 1-4, 22, 25, 26: start, update check, home page, notices, tabs/back/exit, hotline, share. */
@Config(qualifiers = "w360dp-h3000dp")
public class HomeJobsTest extends AppHarness {

	/** 1 + 2: the welcome image, no newer version, the home tab; a known token keeps the user and its head image. */
	@Test
	public void launchWithStoredUser() {
		User user = login(USER_TOKEN);
		String head = user.getHeadimg();
		// The stored head image is blanked, so the wait below can only pass once the app has
		// fetched the user again and stored the head image back.
		user.setHeadimg("");
		store(user);
		// The activity is built here with setup() rather than through the wait-heavy helpers, so
		// the welcome image is still showing when the next assertion runs.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View welcome = main.findViewById(R.id.ibtn_welcome);
		assertTrue(welcome.isShown());
		waitFor("the welcome image to hide", () -> !welcome.isShown());
		// No dialog at all means the version check found nothing newer than the installed app.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		waitFor("the home rows", () -> home(main).getAdapter() != null && home(main).getAdapter().getCount() >= 4);
		assertEquals("健康汕头", title(main));
		assertTrue(main.findViewById(R.id.layout_img_title).isShown());
		ImageView headView = main.findViewById(R.id.img_head);
		// A resource id at or below zero means the drawable was not created from a resource, so it
		// is the loaded head image and not a built-in icon.
		waitFor("the head image", () -> head.equals(ConfigHelper.GetUserInfo(main).getHeadimg())
				&& headView.getDrawable() != null && resId(headView.getDrawable()) <= 0);
		assertEquals(USER_TOKEN, ConfigHelper.GetUserInfo(main).getToken());
	}

	/** 1: a stored token the service no longer knows logs the user out. */
	@Test
	public void unknownTokenLogsOut() {
		User user = login(USER_TOKEN);
		// The service does not know this token, so the app has to drop the stored user on start.
		user.setToken("token-expired-9999");
		store(user);
		MainActivity main = startApp();
		waitFor("the logout", () -> ConfigHelper.GetUserInfo(main) == null);
		// Once the user is logged out, the top bar falls back to the default user icon.
		assertEquals(R.drawable.icon_yonghu_ffffff_2x, resId(((ImageView) main.findViewById(R.id.img_head)).getDrawable()));
	}

	/** 2: a newer version shows the update dialog over the welcome image; "later" lets the app go on. */
	@Test
	public void newerVersionLater() {
		// The "0" here marks an update that is not forced; the download test below passes "1" for
		// a forced one.
		stub.addVersion("2.0", "0");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 2.0"));
			// Even after 800 ms the welcome image stays while the dialog is open. Only the
			// negative button below lets start-up go on.
			settle(800);
			View welcome = main.findViewById(R.id.ibtn_welcome);
			assertTrue(welcome.isShown());
			click(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
			waitFor("the welcome image to hide", () -> !welcome.isShown());
		} finally {
			stub.removeVersion("2.0");
		}
	}

	/** 2: a forced update's 立即更新 downloads the package from the service and hands it to the installer. */
	@Test
	public void newerVersionDownloadsAndInstalls() {
		stub.addVersion("2.0", "1");
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
			click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
			// A one-element array lets the polling lambda hand back the intent it took from the
			// queue.
			Intent[] install = new Intent[1];
			waitFor("the installer", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The installer must point at a file that was really written, holding at least one
			// byte.
			assertTrue(new File(install[0].getData().getPath()).length() > 0);
		} finally {
			stub.removeVersion("2.0");
		}
	}

	/** 3 + 25: home sections; a pull-up adds answers, experts, doctors and the visit count; a pull-down reloads; the hotline dials. */
	@Test
	public void homePage() {
		MainActivity main = startApp();
		View root = main.findViewById(R.id.fragmentRoot);
		List<String> t = texts(root);
		// The whole text list is the failure message, so a miss shows what was on screen.
		assertTrue(t.toString(), t.contains("关于春节期间门诊安排的通知"));
		assertTrue(t.containsAll(List.of("健康生活方式的四大基石", "登革热的预防：清除积水，防蚊灭蚊", "高血压患者的日常自我管理",
				"急救技能培训进社区", "全科医生规范化培训公开课")));
		assertFalse(t.contains("心肺复苏：把握黄金四分钟"));
		assertEquals(3, find(root, ViewFlow.class).get(0).getAdapter().getCount());
		// The third home row holds a grid of 6 entries.
		assertEquals(6, ((GridView) home(main).getChildAt(2).findViewById(R.id.layout_gridview)).getAdapter().getCount());
		// Doctor names only arrive with the pull-up below.
		assertFalse(t.contains("陈伟东"));

		int visits = pullUp(main);
		t = texts(root);
		assertTrue(t.toString(), t.containsAll(List.of("血压140/90算高血压吗？", "陈伟东", "蔡丽娜", "金平区第一社区卫生服务中心")));

		// dy = 400 pulls down, which reloads home from the start; the list falls back to its 4
		// first rows.
		swipe(main.findViewById(R.id.pull_listview), 400);
		waitFor("the reload", () -> home(main).getAdapter().getCount() == 4 && texts(root).contains("关于春节期间门诊安排的通知"));
		// After the reload, loading the rest again must report a higher visit count than the first
		// pull-up did.
		assertTrue(pullUp(main) > visits);

		TextView phone = main.findViewById(R.id.item_tv_phone);
		assertEquals("服务热线:12320", phone.getText().toString());
		click(phone);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12320", dial.getDataString());

		// a reload whose banner fails: the notice row is still the notice, not an empty banner
		stub.failNext("GetAppImg");
		swipe(main.findViewById(R.id.pull_listview), 400);
		// Here the wait ends at 6 rows with the visit view present. The notice text must still be
		// on screen after this reload.
		waitFor("the reload without banner", () -> home(main).getAdapter().getCount() == 6 && main.findViewById(R.id.item_tv_visit) != null);
		assertTrue(texts(root).toString(), texts(root).contains("关于春节期间门诊安排的通知"));
	}

	/** 3: offline, a pull-down ends at once and keeps home; back online, the end still loads the rest. */
	@Test
	public void homeOfflinePullDown() {
		MainActivity main = startApp();
		View pull = main.findViewById(R.id.pull_listview);
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is kept before going offline, so the same network can be put back
		// afterwards.
		NetworkInfo net = cm.getActiveNetworkInfo();
		offline();
		swipe(pull, 400);
		// No refreshing text means the pull-down stopped at once instead of waiting on a load.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新..."));
		assertTrue(texts(pull).contains("关于春节期间门诊安排的通知"));
		shadowOf(cm).setActiveNetworkInfo(net);
		// pullUp asserts the visit text, so this fails if the end of home does not load after the
		// network returns.
		pullUp(main);
	}

	/** 4: the notice row opens the list, paged by 10; a tap opens the notice, one without an image, which shares. */
	@Test
	public void notices() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.layout_notice));
		NoticeListActivity list = next(main, NoticeListActivity.class);
		GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.pull_listview)).getRefreshableView();
		// Ten laid-out children means the first page has arrived.
		waitFor("the first page", () -> grid.getAdapter() != null && grid.getChildCount() == 10);
		assertEquals("公告", ((TextView) list.findViewById(R.id.layout_tv_title)).getText().toString());
		swipe(list.findViewById(R.id.pull_listview), -400);
		// The second page adds 2 notices, for 12 in all.
		waitFor("the second page", () -> grid.getChildCount() == 12);
		assertTrue(texts(grid).contains("健康知识问卷活动通知"));
		// past the end: the footer says there is no more and goes; a pull-down reloads page 1
		View pull = list.findViewById(R.id.pull_listview), footer = ((PullToRefreshGridView) pull).getChildAt(2);
		swipe(pull, -400);
		assertTrue(texts(footer).toString(), texts(footer).contains("没有更多数据了"));
		// A height of 0 means the footer has collapsed.
		waitFor("the footer to go", () -> footer.getHeight() == 0);
		swipe(pull, 400);
		waitFor("page 1 again", () -> grid.getChildCount() == 10);
		View item = grid.getChildAt(1);
		// Position 1 on page 1 is the notice without an image, whose image view must stay hidden.
		grid.performItemClick(item, 1, grid.getItemIdAtPosition(1));
		NoticeDetailActivity detail = next(list, NoticeDetailActivity.class);
		TextView name = detail.findViewById(R.id.layout_tv_name);
		waitFor("the notice", () -> name.getText().length() > 0);
		assertEquals("健康讲座报名通知", name.getText().toString());
		assertFalse(detail.findViewById(R.id.layout_img_rect).isShown());
		click(detail.findViewById(R.id.layout_btn_share));
		// Sharing a notice goes through the system chooser.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(detail).getNextStartedActivity().getAction());
	}

	/** 22: each bottom button opens its tab with title and green icon; back and the home button return home; back twice exits. */
	@Test
	public void tabsBackAndExit() {
		MainActivity main = startApp();
		// Each row holds the radio button id, the title and label it must show, and the green top
		// icon it must take when selected.
		Object[][] tabs = {
				{ R.id.rbIndex, "我的健康包", R.drawable.icon_lvyiliaobao },
				{ R.id.rbHot, "教学活动", R.drawable.icon_lvlunyi },
				{ R.id.rbChanel, "专家解答", R.drawable.icon_lvyisheng },
				{ R.id.rbFeatureSpot, "我的汕心", R.drawable.icon_lvyiyuan },
				{ R.id.rbSpecialty, "特色专区", R.drawable.icon_lvjianjie } };
		for (Object[] tab : tabs) {
			RadioButton rb = main.findViewById((Integer) tab[0]);
			click(rb);
			assertEquals(tab[1], title(main));
			assertEquals(tab[1], rb.getText().toString());
			// Index 1 of the compound drawables is the top icon.
			assertEquals((int) (Integer) tab[2], resId(rb.getCompoundDrawables()[1]));
			assertEquals(main.getResources().getColor(R.color.top_bg), rb.getCurrentTextColor());
			assertTrue(main.findViewById(R.id.my_btn_home).isShown());
			main.onBackPressed();
			// Idling the main looper lets the work posted by the back press run before the checks.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("健康汕头", title(main));
			assertFalse(main.findViewById(R.id.my_btn_home).isShown());
			// Once home is back, the first tab shows its non-green icon again.
			assertEquals(R.drawable.icon_yiliaobao, resId(((RadioButton) main.findViewById(R.id.rbIndex)).getCompoundDrawables()[1]));
		}
		click(main.findViewById(R.id.rbHot));
		click(main.findViewById(R.id.my_btn_home));
		assertEquals("健康汕头", title(main));

		// On home, the first back press only shows the exit toast; the second finishes the
		// activity.
		main.onBackPressed();
		assertEquals("再按一次退出健康汕头", lastToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** 26: the top bar's share button offers the app to share. */
	@Test
	public void shareApp() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.main_share));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("健康汕头", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("健康汕头 " + ZQConfig.RootUrl + "upload/swatowhealth.apk", send.getStringExtra(Intent.EXTRA_TEXT));
		// A non-null EXTRA_STREAM means the share carries an attachment besides the text.
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	// ---------------------------------------------------------------- helpers

	private static void store(User user) {
		// Serialises the user with SetUserInfo and writes it under the key JSlogin2014, mode 0.
		// Tests do this before the app starts, so MainActivity finds it as the stored user.
		ConfigHelper.SetSharePReferencesValue("JSlogin2014", ConfigHelper.SetUserInfo(user), 0, RuntimeEnvironment.getApplication());
	}

	private static AbsListView home(MainActivity main) {
		// Returns the grid inside the pull-to-refresh view; the tests read its adapter, row count
		// and children.
		return ((PullToRefreshGridView) main.findViewById(R.id.pull_listview)).getRefreshableView();
	}

	private static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.layout_tv_title)).getText().toString();
	}

	private static int resId(Drawable d) {
		// Returns the resource id a drawable was created from, as recorded by Robolectric's
		// drawable shadow.
		return shadowOf(d).getCreatedFromResId();
	}

	/** Scrolls the home list up to its end, which loads the rest; returns the visit count shown. */
	private static int pullUp(MainActivity main) {
		// dy = -400 pushes from y 450 up to y 50, which reaches the end of the list.
		swipe(main.findViewById(R.id.pull_listview), -400);
		waitFor("the rest of home", () -> main.findViewById(R.id.item_tv_visit) != null
				&& main.findViewById(R.id.item_tv_visit).isShown());
		String visit = ((TextView) main.findViewById(R.id.item_tv_visit)).getText().toString();
		// For example, "访问量：123次" matches; stripping every non-digit leaves "123", which parses to
		// 123.
		assertTrue(visit, visit.matches("访问量：\\d+次"));
		return Integer.parseInt(visit.replaceAll("\\D", ""));
	}

	/** A finger drag over the view: dy > 0 pulls down, dy < 0 pushes up. */
	private static void swipe(View v, int dy) {
		long t = SystemClock.uptimeMillis();
		// The finger stays at the horizontal middle. A pull-down starts at y 50 and, with dy =
		// 400, ends at 450. A push-up with dy = -400 starts at 450 and ends at 50, so both stay
		// inside the same band.
		float x = v.getWidth() / 2f, y0 = dy > 0 ? 50 : 50 - dy;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// Ten moves 20 ms apart, each covering a tenth of dy. With dy = 400, move 5 is at y 250.
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y0 + dy * i / 10f, 0));
		}
		// The finger lifts at 220 ms, exactly at y0 + dy.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y0 + dy, 0));
		// Idling runs whatever the gesture posted, such as starting a refresh.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
