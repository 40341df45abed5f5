/*
 * Robolectric tests that drive the health-column, article, teaching-activity, notice and expert
 * screens by real taps and pulls, then check both what the views show and what the stub web
 * service stored. Each test starts MainActivity through the harness, sometimes after logging in
 * with a token, and moves from screen to screen with next(...). Rather than sleeping for a fixed
 * time, it waits on shown text or on stub rows with waitFor. The private helpers at the end find
 * list rows, tap items, type reviews, read the share intent and count the stub's rows and logs.
 * Tests that go offline() load their screens first, so each pull is made on a page that already
 * holds content.
 */
package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.FavoriteActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.fragment.index.HealthItemActivity;
import com.zq.swatowhealth.fragment.index.MavinDetailActivity;
import com.zq.swatowhealth.fragment.index.NoticeDetailActivity;
import com.zq.swatowhealth.fragment.index.NoticeListActivity;
import com.zq.swatowhealth.fragment.index.TeachDetailActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 5-10: health columns, article detail, like, favorite, review/reply, share. */
// A tall screen, so that whole lists are laid out at once.
@Config(qualifiers = "w360dp-h6000dp")
public class ArticleJobsTest extends AppHarness {
	/**
	 * The six column titles that the 健康包 tab must list. The offline test also checks that they
	 * stay on screen after a failed pull-down.
	 */
	static final String[] COLUMNS = { "科学健康观", "传染病防治", "慢性非传染性疾病防治", "安全与急救", "合理用药", "健康资讯" };

	/** Job 5: the 健康包 tab shows the six columns; following a column; a column's own page, paged by 10, and its follow. */
	@Test
	public void healthColumns() {
		// A fixed user token, so that the follow log checked below can be matched to user id
		// "1005".
		login("token-user-1005");
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbIndex));
		waitShown(main, "健康资讯");
		List<String> shown = texts(root(main));
		for (String c : COLUMNS) {
			assertTrue(c, shown.contains(c));
		}
		assertTrue(shown.contains("登革热的预防：清除积水，防蚊灭蚊"));
		TextView follow = (TextView) row(byText(root(main), "合理用药")).findViewById(R.id.item_tv_follow);
		assertEquals("关注", follow.getText().toString());
		// The click goes to the follow text's parent layout, which is what takes the tap, not to
		// the TextView itself.
		click((View) follow.getParent());
		waitFor("已关注", () -> "已关注".contentEquals(follow.getText()));
		// Exactly one stub log of type "2" for user "1005", data type "2-5" and data id "0" must
		// exist after the single follow, so a double send would fail here.
		assertEquals(1, logs("2", "1005", "2-5", "0"));

		click(row(byText(root(main), "科学健康观")).findViewById(R.id.layout_more));
		HealthItemActivity page = next(main, HealthItemActivity.class);
		AbsListView grid = (AbsListView) ((PullToRefreshBase<?>) page.findViewById(R.id.pull_listview)).getRefreshableView();
		waitFor("page 1", () -> grid.getCount() > 0);
		assertEquals("科学健康观", text(page, R.id.layout_tv_title));
		assertEquals(10, grid.getCount());
		assertEquals("+关注", text(page, R.id.layout_tv_follow));
		pull(page.findViewById(R.id.pull_listview), false);
		// A pull-up fetches the next page. The total of 12 means this column holds 10 items on
		// page 1 and 2 on page 2.
		waitFor("page 2", () -> grid.getCount() == 12);
		waitShown(page, "潮汕饮食中的健康智慧");
		click(page.findViewById(R.id.layout_follow));
		waitFor("已关注", () -> "已关注".equals(text(page, R.id.layout_tv_follow)));

		// Pulling down the main tab reloads the column list. The wait passes only once the row for
		// 科学健康观 shows the follow made on the column's own page.
		pull(shownPull(main), true);
		waitFor("the followed columns reloaded", () -> texts(root(main)).contains("健康资讯")
				&& "已关注".equals(text(row(byText(root(main), "科学健康观")), R.id.item_tv_follow)));
	}

	/** Job 5: offline, a pull-down on the 健康包 tab ends at once and the columns stay. */
	@Test
	public void healthColumnsOfflinePullDown() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbIndex));
		waitShown(main, "健康资讯");
		// Goes offline only after the columns have loaded, so the check is that a failed refresh
		// keeps them.
		offline();
		View pull = shownPull(main);
		pull(pull, true);
		// Checked straight after the pull, with no wait, so the refreshing label must already be
		// gone.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新..."));
		assertTrue(texts(pull).containsAll(Arrays.asList(COLUMNS)));
	}

	/** Job 6: title, time, content and counts; reviews paged by 10; the visit is recorded. */
	@Test
	public void articleDetail() {
		MainActivity main = startApp();
		// Counted before the article opens, so the wait below can look for exactly one more.
		int visits = logs("1", null, null, "101");
		tapRow(root(main), "健康生活方式的四大基石");
		ArticleDetailActivity detail = next(main, ArticleDetailActivity.class);
		waitShown(detail, "健康生活方式的四大基石");
		assertEquals("科学健康观", text(detail, R.id.layout_tv_title));
		assertEquals("2024-06-18 09:41", text(detail, R.id.layout_tv_time));
		assertEquals("陈伟东 主任医师", text(detail, R.id.layout_tv_info));
		String html = shadowOf((android.webkit.WebView) detail.findViewById(R.id.layout_webview)).getLastLoadData().data;
		assertTrue(html, html.contains("合理膳食、适量运动、戒烟限酒、心理平衡"));
		List<JSONObject> reviews = rows("reviews", "dataid", "101");
		// The expected like count is 17 plus every type-"3" stub log for data id "101".
		assertEquals(String.valueOf(17 + logs("3", null, null, "101")), text(detail, R.id.layout_tv_good_count));
		assertEquals(String.valueOf(reviews.size()), text(detail, R.id.layout_tv_review_count));
		waitFor("the visit log", () -> logs("1", null, null, "101") == visits + 1);
		ListView list = (ListView) detail.findViewById(R.id.layout_listview);
		// Only reviews whose parent is "0" count as list rows; replies are left out of this
		// number. For example, if 14 of them are top-level, page 1 shows 10 rows and page 2 brings
		// the list to 14.
		long top = reviews.stream().filter(r -> "0".equals(r.getString("parent"))).count();
		waitFor("the first page of reviews", () -> list.getChildCount() > 0);
		// Needs the tall screen from @Config, so that all 10 rows are laid out as children at
		// once.
		assertEquals(10, list.getChildCount());
		assertTrue(texts(list).contains("适合的，注意循序渐进。"));
		pull(detail.findViewById(R.id.pull_scrollview), false);
		waitFor("the second page of reviews", () -> list.getChildCount() == top);
		waitShown(detail, "支持健康汕头！");
	}

	/** Job 5 from an article: following its column there holds when the article is opened again. */
	@Test
	public void followColumnFromArticle() {
		// A different user from the other tests, so this follow starts from the +关注 state.
		login("token-user-1003");
		MainActivity main = startApp();
		tapRow(root(main), "健康生活方式的四大基石");
		ArticleDetailActivity detail = next(main, ArticleDetailActivity.class);
		waitShown(detail, "健康生活方式的四大基石");
		assertEquals("+关注", text(detail, R.id.layout_tv_follow));
		click(detail.findViewById(R.id.layout_follow));
		waitFor("已关注", () -> "已关注".equals(text(detail, R.id.layout_tv_follow)));
		// The detail screen is closed and the article opened again from MainActivity. The follow
		// state must then come back from the server, not from the old screen.
		detail.finish();
		tapRow(root(main), "健康生活方式的四大基石");
		ArticleDetailActivity again = next(main, ArticleDetailActivity.class);
		waitShown(again, "健康生活方式的四大基石");
		// Waits rather than asserting at once, since the follow state can arrive after the title
		// does.
		waitFor("已关注 again", () -> "已关注".equals(text(again, R.id.layout_tv_follow)));
	}

	/** Job 7: liking an article and a teaching activity raises the count. */
	@Test
	public void likeArticleAndActivity() {
		MainActivity main = startApp();
		tapRow(root(main), "高血压患者的日常自我管理");
		ArticleDetailActivity article = next(main, ArticleDetailActivity.class);
		waitShown(article, "高血压患者的日常自我管理");
		// Each call reads the count before the tap and waits for exactly that number plus one.
		like(article);
		tapRow(root(main), "糖尿病患者健康教育课堂");
		TeachDetailActivity teach = next(main, TeachDetailActivity.class);
		waitFor("the activity", () -> texts(root(teach)).contains("糖尿病患者健康教育课堂"));
		like(teach);
	}

	/** Job 8: a logged-in user favorites an article; it appears among the favorites. */
	@Test
	public void favoriteArticle() {
		login("token-user-1005");
		MainActivity main = startApp();
		tapRow(root(main), "登革热的预防：清除积水，防蚊灭蚊");
		ArticleDetailActivity detail = next(main, ArticleDetailActivity.class);
		waitShown(detail, "登革热的预防：清除积水，防蚊灭蚊");
		// layout_attention is the favorite button. The tap only asks the server, so the test waits
		// for the success toast.
		click(detail.findViewById(R.id.layout_attention));
		waitFor("收藏成功", () -> "收藏成功".equals(lastToast()));
		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		tapRow(root(center), "我的收藏");
		FavoriteActivity favorites = next(center, FavoriteActivity.class);
		waitShown(favorites, "登革热的预防：清除积水，防蚊灭蚊");
	}

	/** Job 9: a sent review appears with the new count; a reply appears under its review. */
	@Test
	public void reviewAndReply() {
		login(USER_TOKEN);
		MainActivity main = startApp();
		tapRow(root(main), "高血压患者的日常自我管理");
		ArticleDetailActivity detail = next(main, ArticleDetailActivity.class);
		waitShown(detail, "高血压患者的日常自我管理");
		int count = rows("reviews", "dataid", "117").size();
		// The nanoTime suffixes make both texts unique, so byText and rows(...) find only what
		// this run sent.
		String review = "评论" + System.nanoTime(), reply = "回复" + System.nanoTime();
		click(detail.findViewById(R.id.layout_commen));
		send(detail, review);
		waitShown(detail, review);
		// The count shown must go up by one from the number of stub reviews for article "117" read
		// before sending.
		waitFor("the review count", () -> String.valueOf(count + 1).equals(text(detail, R.id.layout_tv_review_count)));
		View row = row(byText(root(detail), review));
		click(row.findViewById(R.id.my_btn));
		// Tapping reply on the new review points the input bar at that review's author, shown as
		// the hint.
		assertEquals("@潮汕小林", ((EditText) detail.findViewById(R.id.et_discuss)).getHint().toString());
		send(detail, reply);
		ListView list = (ListView) detail.findViewById(R.id.layout_listview);
		// The reply must show inside the list's first row together with its review, not as a row
		// of its own.
		waitFor("the reply under its review", () -> list.getChildCount() > 0 && texts(list.getChildAt(0)).containsAll(Arrays.asList(review, reply)));
		assertEquals("评论成功", lastToast());
	}

	/** Job 9: Enter in the reply bar sends the reply under its review, on an article and on an activity. */
	@Test
	public void enterSendsTheReplyUnderItsReview() {
		login(USER_TOKEN);
		MainActivity main = startApp();
		tapRow(root(main), "健康生活方式的四大基石");
		// The same reply-by-Enter check runs on an article screen and on a teaching-activity
		// screen.
		replyByEnter(next(main, ArticleDetailActivity.class));
		tapRow(root(main), "急救技能培训进社区");
		replyByEnter(next(main, TeachDetailActivity.class));
	}

	/** Jobs 5, 6, 11 offline: a pull-down or pull-up on a column's page, an article and an activity ends at once. */
	@Test
	public void offlinePullsEnd() {
		MainActivity main = startApp();
		tapRow(root(main), "健康生活方式的四大基石");
		ArticleDetailActivity article = next(main, ArticleDetailActivity.class);
		waitShown(article, "健康生活方式的四大基石");
		tapRow(root(main), "急救技能培训进社区");
		TeachDetailActivity teach = next(main, TeachDetailActivity.class);
		waitShown(teach, "市急救中心");
		click(main.findViewById(R.id.rbIndex));
		waitShown(main, "健康资讯");
		click(row(byText(root(main), "科学健康观")).findViewById(R.id.layout_more));
		HealthItemActivity column = next(main, HealthItemActivity.class);
		// Waits for the column's grid to have rows before going offline, so each later pull works
		// on a loaded page.
		waitFor("the column's page", () -> ((AbsListView) ((PullToRefreshBase<?>) column.findViewById(R.id.pull_listview)).getRefreshableView()).getCount() > 0);
		offline();
		// The three pull views stay reachable through their activities, which are still alive,
		// even though only the column page is in front.
		for (View pull : List.<View>of(article.findViewById(R.id.pull_scrollview), teach.findViewById(R.id.pull_scrollview),
				column.findViewById(R.id.pull_listview))) {
			pull(pull, true);
			pull(pull, false);
			// Both pulls were made with no wait, so neither the refreshing label nor the loading
			// label may remain.
			assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
		}
	}

	/** Job 10: sharing an article, a notice, an activity and an expert page. */
	@Test
	public void share() {
		MainActivity main = startApp();
		tapRow(root(main), "健康生活方式的四大基石");
		ArticleDetailActivity article = next(main, ArticleDetailActivity.class);
		waitShown(article, "健康生活方式的四大基石");
		click(article.findViewById(R.id.layout_share));
		// The shared text must hold the article's title and the site link for article 101.
		assertShared(article, "健康生活方式的四大基石", "m/a/101");

		click(main.findViewById(R.id.layout_notice));
		NoticeListActivity notices = next(main, NoticeListActivity.class);
		waitShown(notices, "关于春节期间门诊安排的通知");
		tapRow(root(notices), "关于春节期间门诊安排的通知");
		NoticeDetailActivity notice = next(notices, NoticeDetailActivity.class);
		// The detail screen shows the notice's time. Waiting for it means the notice has loaded
		// before share is tapped.
		waitShown(notice, "2024-10-06 09:21");
		click(notice.findViewById(R.id.layout_btn_share));
		assertShared(notice, "关于春节期间门诊安排的通知", "m/a/201");

		tapRow(root(main), "急救技能培训进社区");
		TeachDetailActivity teach = next(main, TeachDetailActivity.class);
		waitShown(teach, "市急救中心");
		click(teach.findViewById(R.id.layout_share));
		assertShared(teach, "急救技能培训进社区", "m/t/301");

		click(main.findViewById(R.id.rbChanel));
		waitShown(main, "陈伟东");
		// Switches to the 专家解答 tab and opens an expert, whose share uses the expert path "m/p/1".
		tapRow(root(main), "陈伟东");
		MavinDetailActivity expert = next(main, MavinDetailActivity.class);
		waitShown(expert, "主任医师");
		click(expert.findViewById(R.id.layout_btn_share));
		assertShared(expert, "陈伟东", "m/p/1");
	}

	/** Jobs 5, 8, 9 error paths: not logged in, following and favoriting ask to log in; an empty review is refused. */
	@Test
	public void loginPromptsAndEmptyReview() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbIndex));
		waitShown(main, "健康资讯");
		// Not logged in, a tap on follow in the column row must bring up the login dialog, not
		// send a follow.
		click(row(byText(root(main), "传染病防治")).findViewById(R.id.item_follow));
		confirmLogin(main);

		click(row(byText(root(main), "传染病防治")).findViewById(R.id.layout_more));
		HealthItemActivity page = next(main, HealthItemActivity.class);
		waitShown(page, "勤洗手：七步洗手法");
		click(page.findViewById(R.id.layout_follow));
		confirmLogin(page);

		tapRow(root(main), "勤洗手：七步洗手法");
		ArticleDetailActivity detail = next(main, ArticleDetailActivity.class);
		waitShown(detail, "勤洗手：七步洗手法");
		click(detail.findViewById(R.id.layout_attention));
		confirmLogin(detail);

		// Logs in while the earlier screens are still open. The article is then opened again, so
		// the new screen starts with the user logged in.
		login(USER_TOKEN);
		tapRow(root(main), "勤洗手：七步洗手法");
		ArticleDetailActivity again = next(main, ArticleDetailActivity.class);
		waitShown(again, "勤洗手：七步洗手法");
		// Counts stored reviews before the empty send, so the count after it can be compared.
		int reviews = stub.stored("reviews").size();
		click(again.findViewById(R.id.layout_commen));
		click(again.findViewById(R.id.btn_discuss));
		assertEquals("未填写评论内容，请填写！", lastToast());
		// Gives any wrongly started send time to reach the stub before the count is compared.
		settle(500);
		assertEquals(reviews, stub.stored("reviews").size());
	}

	// ---------------------------------------------------------------- helpers

	private static View root(Activity a) {
		// The window's decor view, the root that text searches and lookups start from.
		return a.getWindow().getDecorView();
	}

	private static String text(Activity a, int id) {
		return text(root(a), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static void waitShown(Activity a, String text) {
		waitFor(text, () -> texts(root(a)).contains(text));
	}

	/** The pull-to-refresh view of the tab on show. */
	private static View shownPull(Activity a) {
		// Several tabs each hold a pull view. The first one that is shown is taken, so only the
		// tab in front counts.
		for (PullToRefreshBase<?> p : find(root(a), PullToRefreshBase.class)) {
			if (p.isShown()) {
				return p;
			}
		}
		throw new AssertionError("no list on show");
	}

	/** The list row that holds the view. */
	private static View row(View v) {
		// Climbs parents until it reaches the view whose parent is an AdapterView, which is the
		// row itself. A view that is not inside a list has no such parent, so the climb ends in an
		// exception instead of returning.
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the list row that shows the text. */
	private static void tapRow(View root, String text) {
		View row = row(byText(root, text));
		AdapterView<?> list = (AdapterView<?>) row.getParent();
		int pos = list.getPositionForView(row);
		// performItemClick returns false when no item-click listener is set, so a row that nothing
		// handles fails here.
		assertTrue("nothing handled the tap on " + text, list.performItemClick(row, pos, list.getItemIdAtPosition(pos)));
		// Runs posted main-thread work, so an activity started by the tap is queued before the
		// caller calls next(...).
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void like(Activity a) {
		int before = Integer.parseInt(text(a, R.id.layout_tv_good_count));
		click(a.findViewById(R.id.layout_good));
		waitFor("the like count", () -> text(a, R.id.layout_tv_good_count).equals(String.valueOf(before + 1)));
	}

	/** Types into the review bar and presses send. */
	private static void send(Activity a, String content) {
		// The review bar must already be open; the tests open it with the comment button before
		// sending.
		assertTrue(a.findViewById(R.id.layout_discuss).isShown());
		((EditText) a.findViewById(R.id.et_discuss)).setText(content);
		click(a.findViewById(R.id.btn_discuss));
	}

	/** Answers the first review by Enter; the stub holds the reply under that review. */
	private static void replyByEnter(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.layout_listview);
		waitFor("the reviews", () -> list.getChildCount() > 0);
		// The reply button of the first review row. Its tag under DEFAULT_ID is compared below
		// with the parent id stored for the reply.
		View reply = list.getChildAt(0).findViewById(R.id.my_btn);
		click(reply);
		EditText box = (EditText) a.findViewById(R.id.et_discuss);
		String content = "回车" + System.nanoTime();
		box.setText(content);
		// Both the down and the up event are sent, so a listener that acts on either one fires.
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		// The unique content must match exactly one stub review, so a double send fails here.
		waitFor("the reply", () -> rows("reviews", "content", content).size() == 1);
		assertEquals(String.valueOf(reply.getTag(R.id.DEFAULT_ID)), rows("reviews", "content", content).get(0).getString("parent"));
	}

	/** The "请先登录" dialog is up; 确定 opens the sign-in screen. */
	private static void confirmLogin(Activity from) {
		// The test takes the newest dialog as the login prompt opened by the tap just before.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View d = dialog.getWindow().getDecorView();
		assertTrue(texts(d).contains("请先登录"));
		click(byText(d, "确定"));
		// Tapping 确定 must also dismiss the dialog, besides opening the login screen.
		assertFalse(dialog.isShowing());
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(LoginWoShareActivity.class.getName(), i.getComponent().getClassName());
	}

	private static void assertShared(Activity a, String title, String path) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		// Sharing goes through a chooser, whose EXTRA_INTENT carries the ACTION_SEND intent with
		// the text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		// For example, with title 健康生活方式的四大基石 and path "m/a/101", the text must contain both the
		// title and ZQConfig.RootUrl followed by "m/a/101".
		assertTrue(text, text.contains(title) && text.contains(ZQConfig.RootUrl + path));
	}

	/** Stub rows whose key has the value. */
	private static List<JSONObject> rows(String table, String key, String value) {
		List<JSONObject> l = stub.stored(table);
		// Drops every row whose value under the key is not equal to the given value. A row without
		// the key gives null there, which equals() treats as no match.
		l.removeIf(o -> !value.equals(o.getString(key)));
		return l;
	}

	/** How many logs of the type the stub holds for the user, data type and data id (null = any). */
	private static int logs(String type, String user, String dataType, String dataId) {
		int n = 0;
		for (JSONObject l : stub.stored("logs")) {
			// A null user, data type or data id matches any value. For example, logs("1", null,
			// null, "101") counts every type-"1" log for data id "101", whatever its user and data
			// type.
			if (type.equals(l.getString("logtype")) && (user == null || user.equals(l.getString("userid")))
					&& (dataType == null || dataType.equals(l.getString("datatype"))) && (dataId == null || dataId.equals(l.getString("dataid")))) {
				n++;
			}
		}
		return n;
	}
}
