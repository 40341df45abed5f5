/*
 * Exercises the user-center screens reached from MainActivity's head image. These are the 2D code
 * card; the settings screen with logout, cache clearing, the login password, the push switch,
 * version notes, the agreement and feedback; and the favorites screen with its removal and paging.
 * userCenter starts the app, logs in with a token and builds UserCenterActivity from the intent
 * the head image fires. settings and next then open the following screens from there. Results are
 * checked on screen, in ConfigHelper, PushState and ZQPush, and in the rows stub has stored. The
 * paging test writes user 1005's favorites in a finally block.
 */
package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zq.push.service.ZQPush;
import com.zq.push.utils.PushState;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.CollectActivity;
import com.zq.swatowhealth.activity.usercenter.IdeaFeedbackActivity;
import com.zq.swatowhealth.activity.usercenter.SettingActivity;
import com.zq.swatowhealth.activity.usercenter.UpdatePwdActivity;
import com.zq.swatowhealth.activity.usercenter.User2DCodeActivity;
import com.zq.swatowhealth.activity.usercenter.UserAgreementActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.activity.usercenter.VersionExplainActivity;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.utils.ConfigHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Jobs 35–41: the 2D code, the settings screen and the collect screen of the user center. */
public class SettingsJobsTest extends AppHarness {

	@Test
	public void twoDCodeShowsNicknameAndQrImage() throws Exception {
		UserCenterActivity center = userCenter(USER_TOKEN).get();
		TextView nickname = center.findViewById(R.id.tv_nickname);
		waitFor("the nickname", () -> "潮汕小林".contentEquals(nickname.getText()));
		click(center.findViewById(R.id.img_2dcode));
		User2DCodeActivity card = next(center, User2DCodeActivity.class);
		assertTrue(texts(card.getWindow().getDecorView()).contains("潮汕小林"));
		Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.layout_img_code)).getDrawable()).getBitmap();
		// getPixels fills the array row by row, with a stride of one bitmap width.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// ZXing reads the rendered QR code back, and its text must be "1001", the same id the
		// feedback test expects as userid for USER_TOKEN.
		assertEquals("1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
	}

	@Test
	public void logOutForgetsTheUserAndClosesTheUserCenter() {
		UserCenterActivity center = userCenter(USER_TOKEN).get();
		SettingActivity settings = settings(center);
		click(settings.findViewById(R.id.layout_btn_exit));
		// The logout only happens after the confirm dialog's 确定 is pressed.
		confirm("是否退出当前帐号？");
		assertNull(ConfigHelper.GetUserInfo(settings));
		// Logging out closes both the settings screen and the user center behind it.
		assertTrue(center.isFinishing());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void clearCacheEmptiesCacheAndFiles() throws Exception {
		SettingActivity settings = settings(userCenter(USER_TOKEN).get());
		Context app = RuntimeEnvironment.getApplication();
		// Writes one-byte files in the cache's img folder and in the files folder.
		File cached = write(new File(app.getCacheDir(), "img/a.png"));
		File saved = write(new File(app.getFilesDir(), "data.txt"));
		click(settings.findViewById(R.id.layout_clean));
		confirm("清除缓存将清除图片、数据等资料，您确定要清除缓存吗？");
		// The whole img folder must be gone, not just the file inside it.
		assertFalse(cached.getParentFile().exists());
		assertFalse(saved.exists());
		assertEquals("成功清除缓存", lastToast());
	}

	@Test
	public void loginPasswordIsSetThenChanged() {
		// token-user-1004 has no login password yet, so the set-password tip shows.
		ActivityController<UserCenterActivity> c = userCenter("token-user-1004");
		UserCenterActivity center = c.get();
		View tip = center.findViewById(R.id.tv_tip_setPwd);
		waitFor("the set-password tip", tip::isShown);
		click(tip);
		UpdatePwdActivity set = next(center, UpdatePwdActivity.class);
		// When no password exists yet, the old-password field is hidden.
		assertFalse(set.findViewById(R.id.layout_et_oldpwd).isShown());
		enterPassword(set, "", "pw1004a");
		// Pausing and resuming makes the user center re-read its state after the password screen
		// closes.
		c.pause().resume();
		waitFor("the tip to go", () -> !tip.isShown());

		SettingActivity settings = settings(center);
		// Once a password exists, the settings label reads as a change of password.
		assertEquals("修改登录密码", text(settings, R.id.tv_loginPwd));
		click(settings.findViewById(R.id.layout_loginpwd));
		enterPassword(next(settings, UpdatePwdActivity.class), "pw1004a", "pw1004b");
		assertEquals("密码修改成功", lastToast());
		// stub's users table must hold the new password for user 1004.
		assertTrue(stub.stored("users").stream().anyMatch(u -> "1004".equals(u.getString("id"))
				&& "pw1004b".equals(u.getString("password"))));
	}

	/** The red dot on 设置 goes once the login-password screen has been entered, though no password is saved. */
	@Test
	public void settingRedDotGoesOnceThePasswordScreenIsEntered() {
		ActivityController<UserCenterActivity> c = userCenter("token-user-1005");
		UserCenterActivity center = c.get();
		View tip = center.findViewById(R.id.tv_tip_setPwd), dot = center.findViewById(R.id.layout_red_dot);
		waitFor("the set-password tip and the red dot", () -> tip.isShown() && dot.isShown());
		click(tip);
		// Backing out saves nothing; entering the screen alone is what clears the dot.
		next(center, UpdatePwdActivity.class).onBackPressed();
		c.pause().resume();
		waitFor("the red dot to go", () -> !dot.isShown());
		// The tip stays because no password was saved.
		assertTrue(tip.isShown());
	}

	@Test
	public void pushSwitchStopsAndStartsThePushClient() {
		SettingActivity settings = settings(userCenter(USER_TOKEN).get());
		Context app = RuntimeEnvironment.getApplication();
		CheckBox push = settings.findViewById(R.id.switchbutton_newmsg);
		assertTrue(push.isChecked());
		waitFor("the push client to start", ZQPush::isStarted);
		click(push);
		confirm("关闭消息提醒将接收不到任何推送通知，确定关闭？");
		// Both the stored switch state and the running client are checked, and both must change.
		waitFor("push off to be stored and the client stopped", () -> !PushState.isOpen(app, "") && !ZQPush.isStarted());
		click(push);
		waitFor("push on to be stored and the client started", () -> PushState.isOpen(app, "") && ZQPush.isStarted());
	}

	@Test
	public void versionNotesFromTheServiceAndUserAgreementShowTheirText() {
		SettingActivity settings = settings(userCenter(USER_TOKEN).get());
		click(settings.findViewById(R.id.layout_version));
		// The newer version is added after the click but before the screen is reached. The notes
		// must still be the installed V1.0 ones.
		stub.addVersion("2.0", "0");
		try {
			VersionExplainActivity version = next(settings, VersionExplainActivity.class);
			waitFor("the installed version's notes", () -> "V1.0\n\n健康汕头首个版本。".equals(text(version, R.id.layout_tv_content)));
		} finally {
			stub.removeVersion("2.0");
		}
		click(settings.findViewById(R.id.layout_agreement));
		UserAgreementActivity agreement = next(settings, UserAgreementActivity.class);
		assertTrue(text(agreement, R.id.layout_tv_content).startsWith("欢迎使用健康汕头"));
	}

	@Test
	public void feedbackAsksForTextThenReachesTheService() {
		SettingActivity settings = settings(userCenter(USER_TOKEN).get());
		click(settings.findViewById(R.id.layout_feedback));
		IdeaFeedbackActivity feedback = next(settings, IdeaFeedbackActivity.class);
		// With empty content, pressing OK only shows a toast asking for text.
		click(feedback.findViewById(R.id.layout_btn_ok));
		assertEquals("请填写您遇到的问题或建议", lastToast());

		// nanoTime makes the content unique, so anyMatch finds only this run's row among earlier
		// feedback.
		String content = "字体太小 " + System.nanoTime();
		((EditText) feedback.findViewById(R.id.layout_et_content)).setText(content);
		click(feedback.findViewById(R.id.layout_btn_ok));
		waitFor("the thanks dialog", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains("提交成功，谢谢您的反馈！"));
		assertTrue(stub.stored("feedback").stream().anyMatch(f -> content.equals(f.getString("content"))
				&& "1001".equals(f.getString("userid"))));
	}

	@Test
	public void collectShowsItsTwoTabsFromTheService() {
		UserCenterActivity center = userCenter(USER_TOKEN).get();
		click(center.findViewById(R.id.layout_collect));
		CollectActivity collect = next(center, CollectActivity.class);
		View root = collect.getWindow().getDecorView();
		assertEquals(2, ((ViewGroup) collect.findViewById(R.id.layout_tabs)).getChildCount());
		waitFor("both tabs' favorites", () -> texts(root).containsAll(List.of("商品", "活动", "家用电子血压计", "社区义诊活动")));
	}

	/** 收藏夹: the chosen goods and activity are removed for this user only, and stay gone when it is reopened. */
	@Test
	public void collectRemovesForThisUserOnly() {
		UserCenterActivity center = userCenter("token-user-1003").get();
		click(center.findViewById(R.id.layout_collect));
		CollectActivity collect = next(center, CollectActivity.class);
		// Each pair holds the title to remove and the confirm message of its tab. Index i matches
		// pager child i, with goods first and activities second.
		String[][] removals = { { "家用电子血压计", "您确定要取消收藏这个商品？" }, { "社区义诊活动", "您确定要取消收藏选中的活动？" } };
		for (int i = 0; i < removals.length; i++) {
			View page = ((ViewGroup) collect.findViewById(R.id.layout_viewpager)).getChildAt(i);
			String title = removals[i][0];
			waitFor(title, () -> texts(page).contains(title));
			click(page.findViewById(R.id.item_chk));
			click(page.findViewById(R.id.layout_btn_ivbuy));
			confirm(removals[i][1]);
			waitFor(title + " to go", () -> !texts(page).contains(title));
			assertEquals("已取消收藏", lastToast());
		}
		click(center.findViewById(R.id.layout_collect));
		View again = next(center, CollectActivity.class).getWindow().getDecorView();
		waitFor("both empty notes", () -> texts(again).containsAll(List.of("您还没有收藏商品。", "您还没有收藏活动，快查看近期的活动吧！")));
		assertFalse(texts(again).contains("家用电子血压计"));
		assertFalse(texts(again).contains("社区义诊活动"));
		// The events table still holds ids 1, 2 and 3, so the removals changed only this user's
		// favorites.
		assertEquals(List.of("1", "2", "3"), stub.stored("events").stream().map(e -> e.getString("id")).toList());
	}

	/** 收藏夹 of 20 a tab: a failed page is asked again, the end is told; chosen rows out of sight go too. */
	@Test
	public void collectPagesToTheEndAndRemovesRowsOutOfSight() {
		// ids collects every added event id. For example, type "1" with n = 11 gives "25111,".
		// That makes 20 per type and 40 in all, all owned by user 1005.
		String ids = "";
		for (String type : new String[] { "1", "3" }) {
			for (int n = 11; n <= 30; n++) {
				ids += "25" + type + n + ",";
				stub.add("events", JSON.parseObject("{id:'25" + type + n + "',userid:'1005',type:'" + type
						+ "',sourcetype:'1',title:'收藏" + type + n + "',murl:'',firmid:'0',faceimg:''}"));
			}
		}
		try {
			UserCenterActivity center = userCenter("token-user-1005").get();
			click(center.findViewById(R.id.layout_collect));
			CollectActivity collect = next(center, CollectActivity.class);
			String[] asks = { "您确定要取消收藏这些商品？", "您确定要取消收藏选中的活动？" };
			for (int i = 0; i < 2; i++) {
				View page = ((ViewGroup) collect.findViewById(R.id.layout_viewpager)).getChildAt(i);
				ListView list = page.findViewById(R.id.layout_listview);
				View pull = page.findViewById(R.id.layout_pull_refresh_view);
				waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
				// Clearing toasts lets lastToast see only this tab's message.
				ShadowToast.reset();
				// The next EventFavorite call fails, so the first pull-up gets nothing and the
				// second asks again, giving 20 rows.
				stub.failNext("EventFavorite");
				pullUp(pull);
				pullUp(pull);
				waitFor("the second page", () -> list.getAdapter().getCount() == 20);
				// Both further pulls find no more rows, which brings the end-of-list toast.
				pullUp(pull);
				pullUp(pull);
				assertEquals("内容已全部加载完成", lastToast());
				// The first row is checked at the top. After selecting 19, the last child is row
				// 19, so the first checked row is out of sight when removal runs.
				list.setSelection(0);
				settle(100);
				click(list.getChildAt(0).findViewById(R.id.item_chk));
				list.setSelection(19);
				settle(100);
				click(list.getChildAt(list.getChildCount() - 1).findViewById(R.id.item_chk));
				click(page.findViewById(R.id.layout_btn_ivbuy));
				confirm(asks[i]);
				// 20 rows less the 2 chosen leaves 18.
				waitFor("both chosen rows to go", () -> list.getAdapter().getCount() == 18);
			}
		} finally {
			// Writes user 1005's favorites as the 40 added ids, whatever the removals did.
			ZQFactory.Instance().CreateUser().SetFavorites("1005", ids);
		}
	}

	/** Starts the app, logs in and opens the user center from the top bar's head image. */
	private static ActivityController<UserCenterActivity> userCenter(String token) {
		MainActivity main = startApp();
		login(token);
		click(main.findViewById(R.id.img_head));
		// The head image must have asked for UserCenterActivity, which is then built from that
		// exact intent.
		Intent i = shadowOf(main).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(UserCenterActivity.class, i).setup();
	}

	/** Pulls the list up at its end and lets the load run. */
	private static void pullUp(View pull) {
		pull(pull, false);
		// 1200 ms gives the load started by the pull time to finish.
		settle(1200);
	}

	private static SettingActivity settings(UserCenterActivity center) {
		click(center.findViewById(R.id.layout_btn_setting));
		return next(center, SettingActivity.class);
	}

	/** Presses 确定 on the confirm dialog showing the message. */
	private static void confirm(String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// byText is called on the message only for its lookup; its result is not used.
		byText(root, message);
		click(byText(root, "确定"));
	}

	private static void enterPassword(UpdatePwdActivity screen, String old, String pwd) {
		((EditText) screen.findViewById(R.id.layout_et_oldpwd)).setText(old);
		((EditText) screen.findViewById(R.id.layout_et_newpwd)).setText(pwd);
		((EditText) screen.findViewById(R.id.layout_et_confirmpwd)).setText(pwd);
		click(screen.findViewById(R.id.layout_btn_ok));
		// The screen finishing is taken as the sign that the save went through.
		waitFor("the password to be saved", screen::isFinishing);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static File write(File file) throws Exception {
		// mkdirs creates the img subfolder so the stream can open the file.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(1);
		}
		return file;
	}
}
