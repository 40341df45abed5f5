/*
 * Exercises the push path and the screens it leads to. push() broadcasts a message to
 * NotificationReceiver in the form the push client uses. The tests then read the notification
 * manager, the service and activity queues of the shadow application, and the message-log screens.
 * clientName returns the key the app stored when it started the push client, and the tests send it
 * as the API key. A notification's content intent first starts IsRunningService, and the test runs
 * that service itself before MainActivity and the article open. The last two tests cover a QR
 * start intent and the restart of the push client after boot.
 */
package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zq.push.service.ZQPush;
import com.zq.push.utils.ZQPushConfig;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.push.BootUpService;
import com.zq.swatowhealth.push.IsRunningService;
import com.zq.swatowhealth.push.NotificationReceiver;
import com.zq.swatowhealth.push.PushLogActivity;
import com.zq.swatowhealth.push.PushLogForTypeActivity;
import com.zq.swatowhealth.push.PushLogSearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Jobs 33, 34 and 42: a push notification and its target, the message log, the start from a QR link. */
public class PushJobsTest extends AppHarness {

	@Test
	public void pushShowsANotificationThatOpensItsArticle() throws Exception {
		startApp();
		// pushid 106 is the article the notification must lead to.
		push(clientName(), "{\"title\":\"新文章\",\"content\":\"防暑降温\",\"type\":\"1\",\"pushid\":\"106\"}");
		List<Notification> shown = notifications().getAllNotifications();
		assertEquals(1, shown.size());

		// Sending the content intent queues a service start, not the activity. The test builds
		// IsRunningService from that intent, and the service starts MainActivity, which then opens
		// the article.
		shown.get(0).contentIntent.send();
		Intent command = app().getNextStartedService();
		Robolectric.buildService(IsRunningService.class, command).create().startCommand(0, 1);
		MainActivity main = startApp(app().getNextStartedActivity());
		ArticleDetailActivity article = next(main, ArticleDetailActivity.class);
		waitFor("the pushed article", () -> texts(article.getWindow().getDecorView()).contains("夏季防暑降温小常识"));
	}

	@Test
	public void pushWithAWrongKeyShowsNothing() {
		startApp();
		// The API key is not the stored client name, and the message must produce no notification.
		push("com.other.app", "{\"content\":\"防暑降温\",\"type\":\"1\",\"pushid\":\"106\"}");
		assertEquals(0, notifications().size());
	}

	@Test
	public void messageLogGroupsOpensAndSearches() {
		MainActivity main = startApp();
		login(USER_TOKEN);
		// Both messages share pushid 206 but carry different webpushid values, and the log groups
		// them into one row.
		push(clientName(), "{\"title\":\"义诊通知\",\"content\":\"周六上午社区义诊\",\"type\":\"6\",\"pushid\":\"206\",\"webpushid\":\"9001\",\"companyid\":\"401\"}");
		push(clientName(), "{\"title\":\"义诊通知\",\"content\":\"义诊改到周日上午\",\"type\":\"6\",\"pushid\":\"206\",\"webpushid\":\"9002\",\"companyid\":\"401\"}");
		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		click(center.findViewById(R.id.layout_msg));
		PushLogActivity log = next(center, PushLogActivity.class);
		ListView groups = find(log.findViewById(R.id.pull_listview), ListView.class).get(0);
		waitFor("the message group", () -> texts(groups).contains("义诊改到周日上午"));
		// The group row shows only the newest content, not the earlier message.
		assertFalse(texts(groups).contains("周六上午社区义诊"));

		clickRow(groups);
		PushLogForTypeActivity group = next(log, PushLogForTypeActivity.class);
		// The group screen lists both messages of pushid 206.
		waitFor("the group's messages", () -> texts(group.findViewById(R.id.layout_listview)).containsAll(
				List.of("义诊改到周日上午", "周六上午社区义诊")));

		click(log.findViewById(R.id.layout_btn_search));
		PushLogSearchActivity search = next(log, PushLogSearchActivity.class);
		((EditText) search.findViewById(R.id.layout_et_search)).setText("周日");
		click(search.findViewById(R.id.layout_btn_search));
		waitFor("the found message", () -> texts(search.findViewById(R.id.layout_listview)).contains("义诊改到周日上午"));
		assertFalse(texts(search.findViewById(R.id.layout_listview)).contains("周六上午社区义诊"));
	}

	/** 34: offline, the message log still shows the stored messages and a pull-down ends at once. */
	@Test
	public void messageLogOffline() {
		MainActivity main = startApp();
		login(USER_TOKEN);
		push(clientName(), "{\"title\":\"停诊通知\",\"content\":\"周一下午停诊\",\"type\":\"6\",\"pushid\":\"207\",\"webpushid\":\"9003\",\"companyid\":\"402\"}");
		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		// The network goes off after the user center is open, so the log can only show what was
		// stored locally.
		offline();
		click(center.findViewById(R.id.layout_msg));
		View pull = next(center, PushLogActivity.class).findViewById(R.id.pull_listview);
		waitFor("the stored message", () -> texts(pull).contains("周一下午停诊"));
		// true means a pull-down; the refreshing text must then clear without a load.
		pull(pull, true);
		waitFor("the pull to end", () -> !texts(pull).contains("正在刷新..."));
	}

	@Test
	public void qrLinkStartsTheAppOnItsPage() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("QRCStartApp", true).putExtra("url", ZQConfig.RootUrl + "m/a/106");
		MainActivity main = startApp(start);
		ArticleDetailActivity article = next(main, ArticleDetailActivity.class);
		waitFor("the linked article", () -> texts(article.getWindow().getDecorView()).contains("夏季防暑降温小常识"));
		// a link of another site opens as it is, https too
		main = startApp(new Intent(start).putExtra("url", "https://www.example.org/news"));
		// A url of another site is handed on unchanged in the stloadurl2014 extra.
		assertEquals("https://www.example.org/news", shadowOf(main).getNextStartedActivity().getStringExtra("stloadurl2014"));
	}

	/** After the phone starts, BOOT_COMPLETED starts BootUpService, which starts the push client again. */
	@Test
	public void bootStartsThePushClient() {
		startApp();
		waitFor("the push client", ZQPush::isStarted);
		// The client is stopped first, so the final isStarted can only be true if BootUpService
		// started it again.
		ZQPush.stopPushService();
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		settle(100);
		Intent start = app().getNextStartedService();
		assertEquals(BootUpService.class.getName(), start.getComponent().getClassName());
		// create() alone is enough for the service to restart the client.
		Robolectric.buildService(BootUpService.class, start).create();
		assertTrue(ZQPush.isStarted());
	}

	/** The client name the app stored in the push settings when it started the push client. */
	private static String clientName() {
		return ZQPushConfig.getPushInfo(RuntimeEnvironment.getApplication()).getClientName();
	}

	/** A news message as the push client broadcasts it. */
	private static void push(String apiKey, String message) {
		Intent intent = new Intent(NotificationReceiver.NOTIFICATION_ACTION);
		intent.putExtra("NOTIFICATION_ID", "1");
		intent.putExtra("NOTIFICATION_API_KEY", apiKey);
		intent.putExtra("NOTIFICATION_TITLE", "健康汕头");
		intent.putExtra("NOTIFICATION_MESSAGE", message);
		intent.putExtra("NOTIFICATION_URI", "new:");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// The pause gives the receiver time to handle the broadcast before the caller checks.
		settle(200);
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Taps the first message row of the list. */
	private static void clickRow(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only rows tagged with R.id.OBJ carry a message; untagged children are skipped.
			if (row.getTag(R.id.OBJ) != null) {
				list.performItemClick(row, list.getPositionForView(row), 0);
				return;
			}
		}
		// The failure lists the row texts that were on screen.
		throw new AssertionError("no message row in " + texts(list));
	}
}
