/*
 * Robolectric tests that drive the user-center screens through their views, signed in as seeded
 * users. Each test seeds data through ZQFactory's health-index calls or the harness stub, signs in
 * with a token, opens a user-center cell and then polls with waitFor until the screen's views
 * reach the expected state. The helpers at the end do the view work: cells() and openCell() find
 * and tap a center cell, row() scrolls a list until a row shows a text, and tab() takes a Q&A
 * pager page. stored() and title() read the stub's rows, so assertions compare the screens against
 * the stub's data.
 */
package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.WebViewActivity;
import com.zq.swatowhealth.activity.usercenter.AttentionActivity;
import com.zq.swatowhealth.activity.usercenter.ExpertsAnswerMainActivity;
import com.zq.swatowhealth.activity.usercenter.FavoriteActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareReusltActivity;
import com.zq.swatowhealth.activity.usercenter.UserAnswerMainActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.enums.DataTypeEnum;
import com.zq.swatowhealth.enums.LogTypeEnum;
import com.zq.swatowhealth.enums.VisitModeEnum;
import com.zq.swatowhealth.factory.ZQFactory;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.fragment.index.ExamResultActivity;
import com.zq.swatowhealth.fragment.index.QuestionsActivity;
import com.zq.swatowhealth.model.index.FavoriteInfo;
import com.zq.swatowhealth.utils.ConfigHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

/** Jobs 27-32: log in, the user center, favorites, follows, my Q&A, partner apps. */
public class UserJobsTest extends AppHarness {
	/** Seed user 1004 (plain): only these tests give it favorites, follows and questions. */
	static final String TOKEN_1004 = "token-user-1004";

	/** 27: the head image opens the sign-in; a known account is stored and the user center opens. */
	@Test
	public void loginOpensUserCenter() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.img_head));
		LoginWoShareActivity login = next(main, LoginWoShareActivity.class);
		// The stub sign-in form turns the typed account into the token, so typing USER_TOKEN signs
		// in as that user.
		signIn(login, USER_TOKEN);
		// The user id is checked before the result goes back to main, so saving it must be the
		// sign-in screen's own work.
		assertEquals("1001", ConfigHelper.GetUserInfo(main).getUserID());
		// Robolectric does not pass a finished activity's result back to its caller, so the
		// login's result code and intent are replayed into main by hand. The test expects main to
		// open the user center in response.
		shadowOf(main).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		UserCenterActivity center = next(main, UserCenterActivity.class);
		// Polled rather than read once, so a nickname that is filled in after the center starts
		// still passes.
		waitFor("the nickname", () -> "潮汕小林".equals(text(center, R.id.tv_nickname)));
	}

	/** 27: an unknown account shows the service's message and stays logged out. */
	@Test
	public void unknownAccountStaysLoggedOut() {
		// Built on its own, with no main screen as caller, so the failure path is checked in
		// isolation.
		LoginWoShareActivity login = Robolectric.buildActivity(LoginWoShareActivity.class).setup().get();
		signIn(login, "token-nobody");
		// The sign-in still finishes, but a rejected token leads to the result screen instead of
		// the user center.
		LoginWoShareReusltActivity result = next(login, LoginWoShareReusltActivity.class);
		assertEquals("登录凭证无效或已过期,请重新登录", text(result, R.id.tv_tip));
		// A null user info means nothing was saved for the rejected token.
		assertNull(ConfigHelper.GetUserInfo(result));
		click(result.findViewById(R.id.btn_back));
		assertTrue(result.isFinishing());
	}

	/** 28: nickname, head, the set-password tip, one page of cells, each opening its screen; back closes it. */
	@Test
	public void userCenter() {
		// Signing in before the app starts makes the head image open the user center directly,
		// with no sign-in screen between them as in loginOpensUserCenter.
		login(USER_TOKEN);
		MainActivity main = startApp();
		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		// Waiting for the tip first lets the nickname and red dot below be read once, without
		// polling.
		waitFor("the set-password tip", () -> center.findViewById(R.id.tv_tip_setPwd).isShown());
		assertEquals("潮汕小林", text(center, R.id.tv_nickname));
		assertTrue(center.findViewById(R.id.layout_red_dot).isShown());
		// the stub's 64 px head image, not the 80 px default
		waitFor("the head image", () -> ((ImageView) center.findViewById(R.id.layout_tv_headimg)).getDrawable().getIntrinsicWidth() == 64);
		// The order matters: the cells must appear in exactly this order, the two partner apps
		// last.
		assertEquals(Arrays.asList("我的收藏", "我的关注", "专家问答", "测试问卷", "示例应用一", "示例应用二"), texts(cells(center)));
		// six cells make one page, which has no dots
		assertEquals(1, ((ViewPager) center.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(0, ((ViewGroup) center.findViewById(R.id.viewGroup)).getChildCount());
		// Each openCell starts from the same center, which stays open, so the four cells are tried
		// one after another. The partner cells are covered in partnerApps.
		openCell(center, "我的收藏", FavoriteActivity.class);
		openCell(center, "我的关注", AttentionActivity.class);
		openCell(center, "专家问答", UserAnswerMainActivity.class);
		openCell(center, "测试问卷", ExamResultActivity.class);
		// A key other than back must not close the center; only the back button does.
		center.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(center.isFinishing());
		click(center.findViewById(R.id.layout_btn_back));
		assertTrue(center.isFinishing());
	}

	/** 29: the favorites, ten a page; open one; delete the chosen ones and they are gone after the reload. */
	@Test
	public void favorites() {
		// Seeds eleven favorites (articles 102 to 112) for user 1004. That is one more than a page
		// of ten, so exactly one item is left for the second page.
		for (int id = 102; id <= 112; id++) {
			ZQFactory.Instance().CreateHealthIndex().AddAppLog(LogTypeEnum.Collect.GetEnumValue(),
					VisitModeEnum.RegisterUser.GetEnumValue(), DataTypeEnum.Article.GetEnumValue(), id, "", "1004");
		}
		FavoriteActivity favorites = openCell(center(TOKEN_1004), "我的收藏", FavoriteActivity.class);
		GridView grid = favorites.gridView;
		// The adapter is null until the first load, hence the null check before the count.
		waitFor("the first page", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 10);
		// Selecting the tenth row puts the list at its end, so the upward drag that follows counts
		// as a pull-up for the next page.
		grid.setSelection(9);
		settle(300);
		drag(grid, -40);
		// 10 from the first page plus the 1 left over gives 11.
		waitFor("the second page", () -> grid.getAdapter().getCount() == 11);
		View last = row(grid, title(102));
		// The row's OBJ tag holds its FavoriteInfo. Its id is kept to check at the end that the
		// matching log row is gone from the stub.
		String favoriteId = ((FavoriteInfo) last.getTag(R.id.OBJ)).getId();
		click(last.findViewById(R.id.item_tv_title));
		ArticleDetailActivity detail = next(favorites, ArticleDetailActivity.class);
		waitFor("the article", () -> texts(detail.getWindow().getDecorView()).contains(title(102)));
		// The checkbox is on the same row view that was used to open the article.
		click(last.findViewById(R.id.item_chk));
		click(row(grid, title(103)).findViewById(R.id.item_chk));
		click(favorites.findViewById(R.id.layout_bottom));
		confirm();
		// 11 favorites minus the 2 deleted gives 9 after the reload.
		waitFor("the reload", () -> grid.getAdapter().getCount() == 9);
		assertFalse(texts(grid).contains(title(102)) || texts(grid).contains(title(103)));
		assertNull(stored("logs", "id", favoriteId));
	}

	/** 29: offline, a pull-down or a pull-up on the favorites ends at once. */
	@Test
	public void favoritesOfflinePullsEnd() {
		FavoriteActivity favorites = openCell(center(USER_TOKEN), "我的收藏", FavoriteActivity.class);
		// The first load must finish online, so that only the two pulls below run offline.
		waitFor("the favorites", () -> favorites.gridView.getAdapter() != null);
		offline();
		// The grid's parent is the pull-to-refresh view that takes the pulls.
		View pull = (View) favorites.gridView.getParent();
		// true pulls down and false pulls up, the same convention pullUp uses.
		pull(pull, true);
		pull(pull, false);
		// Neither loading label may remain after the pulls. If one does, the message lists every
		// text found.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
	}

	/** 29: none gives str_no_farovite; deleting with none chosen says 请选择 (the bar is hidden then); deleting the last one empties the list. */
	@Test
	public void noFavorites() {
		// User 1003 has no favorites yet, so the empty note shows first.
		UserCenterActivity center = center("token-user-1003");
		FavoriteActivity favorites = openCell(center, "我的收藏", FavoriteActivity.class);
		waitFor("the empty note", () -> favorites.findViewById(R.id.layout_empty).isShown());
		assertEquals("您还没有收藏", text(favorites, R.id.layout_tv_notdata));
		// The delete bar is tapped with nothing chosen, which must give only a toast.
		click(favorites.findViewById(R.id.layout_bottom));
		assertEquals("请选择", lastToast());

		ZQFactory.Instance().CreateHealthIndex().AddAppLog(LogTypeEnum.Collect.GetEnumValue(),
				VisitModeEnum.RegisterUser.GetEnumValue(), DataTypeEnum.Article.GetEnumValue(), 102, "", "1003");
		// A second favorites screen is opened from the same center, so a fresh load picks up the
		// favorite just added.
		FavoriteActivity one = openCell(center, "我的收藏", FavoriteActivity.class);
		waitFor("the favorite", () -> one.gridView.getChildCount() == 1);
		click(one.gridView.getChildAt(0).findViewById(R.id.item_chk));
		click(one.findViewById(R.id.layout_bottom));
		confirm();
		waitFor("the empty note", () -> one.findViewById(R.id.layout_empty).isShown());
		// After the only favorite is deleted, the grid must hold no row views at all.
		assertEquals(texts(one.gridView).toString(), 0, one.gridView.getChildCount());
	}

	/** 30: the follows; unfollow one after the confirm; then none gives str_no_attention. */
	@Test
	public void follows() {
		// Seeds user 1004's follow of expert 3, whose name is then expected on the follows screen.
		ZQFactory.Instance().CreateHealthIndex().AddAppLog(LogTypeEnum.Attention.GetEnumValue(),
				VisitModeEnum.RegisterUser.GetEnumValue(), DataTypeEnum.Mavin.GetEnumValue(), 3, "", "1004");
		AttentionActivity follows = openCell(center(TOKEN_1004), "我的关注", AttentionActivity.class);
		waitFor("the followed expert", () -> texts(follows.getWindow().getDecorView()).contains("黄志强"));
		// The follow button on the row asks for a confirm, and the unfollow happens only once it
		// is pressed.
		click(follows.findViewById(R.id.item_btn_attention));
		confirm();
		waitFor("the empty note", () -> follows.findViewById(R.id.layout_empty).isShown());
		assertEquals("您还没有关注", text(follows, R.id.layout_tv_notdata));
	}

	/** 31: a plain user's answered and asked questions in their tabs, the end of the pages; the expert answers one. */
	@Test
	public void myQuestionsAndAnswers() {
		// The timestamp makes the title unique, so the contains checks cannot match a question
		// left by another run.
		String title = "问答测试" + System.currentTimeMillis() + "：每天走多少步合适？";
		ZQFactory.Instance().CreateHealthIndex().AddQuestion(1, 1004, title);
		UserAnswerMainActivity mine = openCell(center(TOKEN_1004), "专家问答", UserAnswerMainActivity.class);
		// Tab 1 holds the asked questions and tab 0 the answered ones, matching the two labels
		// checked next.
		waitFor("the asked question", () -> texts(tab(mine, 1)).contains(title));
		assertTrue(texts(mine.getWindow().getDecorView()).containsAll(Arrays.asList("专家回答", "我的提问")));
		assertTrue(texts(tab(mine, 0)).contains("胸口偶尔刺痛需要检查吗？"));
		// Scrolling tab 0 to its bottom first makes the upward drag that follows a pull-up at the
		// end of the list.
		find(tab(mine, 0), ScrollView.class).get(0).fullScroll(View.FOCUS_DOWN);
		settle(300);
		drag(tab(mine, 0).findViewById(R.id.layout_pull_refresh_view), -40);
		waitFor("the end of the pages", () -> "内容已全部加载完成".equals(lastToast()));

		// The question added for user 1004 must appear in the received tab of the expert signed in
		// with EXPERT_TOKEN.
		ExpertsAnswerMainActivity expert = openCell(center(EXPERT_TOKEN), "专家问答", ExpertsAnswerMainActivity.class);
		waitFor("the received question", () -> texts(tab(expert, 1)).contains(title));
		assertTrue(texts(expert.getWindow().getDecorView()).containsAll(Arrays.asList("我的回答", "收到的提问")));
		assertTrue(texts(tab(expert, 0)).contains("血压140/90算高血压吗？"));
		// The answer button is on the row that shows the new question's title.
		click(row(find(tab(expert, 1), ListView.class).get(0), title).findViewById(R.id.btn_answer));
		QuestionsActivity answer = next(expert, QuestionsActivity.class);
		((EditText) answer.findViewById(R.id.layout_et_content)).setText("每天六千到一万步为宜。");
		click(answer.findViewById(R.id.layout_btn_submit));
		waitFor("the answer to be sent", answer::isFinishing);
		// The result is replayed with a null intent. The expert screen is expected to reload on
		// it, so the answered question leaves the received list.
		shadowOf(expert).receiveResult(answer.getIntent(), shadowOf(answer).getResultCode(), null);
		waitFor("the answered question to leave the list", () -> !texts(tab(expert, 1)).contains(title));
		// The answer text must be stored as the question row's content in the stub.
		assertEquals("每天六千到一万步为宜。", stored("questions", "title", title).getString("content"));
	}

	/** 31: an expert with no open question sees the empty note; one asked then shows on a pull-down, unmarked. */
	@Test
	public void receivedQuestionAfterEmptyList() {
		// This expert starts with no open question, so the empty note shows.
		ExpertsAnswerMainActivity expert = openCell(center("token-expert-2002"), "专家问答", ExpertsAnswerMainActivity.class);
		View received = tab(expert, 1);
		waitFor("the empty note", () -> received.findViewById(R.id.layout_empty).isShown());
		assertEquals("您暂时没有收到提问", ((TextView) received.findViewById(R.id.layout_tv_notdata)).getText().toString());
		String title = "空列表测试" + System.currentTimeMillis() + "：手脚发麻是什么原因？";
		ZQFactory.Instance().CreateHealthIndex().AddQuestion(2, 1005, title);
		// A positive step drags downward, which gives a pull-down refresh that must pick up the
		// question added just before.
		drag(received.findViewById(R.id.layout_pull_refresh_view), 40);
		waitFor("the received question", () -> texts(received).contains(title));
		assertFalse(received.findViewById(R.id.layout_empty).isShown());
		View row = row(find(received, ListView.class).get(0), title);
		assertTrue(row.findViewById(R.id.btn_answer).isShown());
		// The new question's row shows its answer button, and item_img_2 stays hidden.
		assertFalse(row.findViewById(R.id.item_img_2).isShown());
	}

	/** 31: twenty asked questions: a page that failed is asked again; after the empty third page the end is told. */
	@Test
	public void twentyAskedQuestionsToTheEnd() {
		// Titles are numbered 1 to 19. Number 19 is expected on the first page, and number 1 only
		// after the second page loads.
		for (int n = 1; n <= 19; n++) {
			ZQFactory.Instance().CreateHealthIndex().AddQuestion(4, 1003, "二十题测试" + n + "：多喝水好吗？");
		}
		UserAnswerMainActivity mine = openCell(center("token-user-1003"), "专家问答", UserAnswerMainActivity.class);
		View asked = tab(mine, 1);
		waitFor("the first page", () -> texts(asked).contains("二十题测试19：多喝水好吗？"));
		// Makes the next GetUserQuestions call fail. The first pull-up below fails, and the second
		// must ask for the same page again.
		stub.failNext("GetUserQuestions");
		pullUp(asked);
		pullUp(asked);
		waitFor("the second page", () -> texts(asked).contains("二十题测试1：多喝水好吗？"));
		// Two more pull-ups follow. The third page comes back empty, and the end-of-pages toast is
		// expected.
		pullUp(asked);
		pullUp(asked);
		waitFor("the end of the pages", () -> "内容已全部加载完成".equals(lastToast()));
	}

	/** 31: tapping the second tab at once lists each question once. */
	@Test
	public void secondTabAtOnceListsOnce() {
		String title = "标签测试" + System.currentTimeMillis() + "：饭后散步好不好？";
		ZQFactory.Instance().CreateHealthIndex().AddQuestion(3, 1005, title);
		UserAnswerMainActivity mine = openCell(center("token-user-1005"), "专家问答", UserAnswerMainActivity.class);
		// The second tab is tapped at once, before any load is awaited, which is the case that
		// must not list a question twice.
		click(byText(mine.getWindow().getDecorView(), "我的提问"));
		waitFor("the asked question", () -> texts(tab(mine, 1)).contains(title));
		// The extra 500 ms lets any second load finish before the count is made.
		settle(500);
		assertEquals(1, Collections.frequency(texts(tab(mine, 1)), title));
	}

	/** 32: each partner app opens its page in WebViewActivity with its title. */
	@Test
	public void partnerApps() {
		UserCenterActivity center = center(USER_TOKEN);
		WebViewActivity one = openCell(center, "示例应用一", WebViewActivity.class);
		assertEquals("示例应用一", text(one, R.id.layout_tv_title));
		// The shadow records the last URL loaded into the WebView, which must be the partner app's
		// page.
		assertEquals("http://app1.example/m", shadowOf((WebView) one.findViewById(R.id.screens_webview)).getLastLoadedUrl());
		WebViewActivity two = openCell(center, "示例应用二", WebViewActivity.class);
		assertEquals("示例应用二", text(two, R.id.layout_tv_title));
		assertEquals("http://app2.example/m", shadowOf((WebView) two.findViewById(R.id.screens_webview)).getLastLoadedUrl());
	}

	// ---------------------------------------------------------------- helpers

	private static void signIn(Activity login, String token) {
		View root = login.getWindow().getDecorView();
		// The first EditText is the account field of the sign-in form.
		find(root, EditText.class).get(0).setText(token);
		click(byText(root, "登录"));
		// Returns only once the sign-in screen is finishing, so callers can then read the saved
		// user or the next screen.
		waitFor("the sign-in to finish", login::isFinishing);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Signs in, then builds the center directly without the main screen. It waits for at least one
	 * cell, because the cells appear only after the menu has loaded.
	 */
	private static UserCenterActivity center(String token) {
		login(token);
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		waitFor("the menu", () -> cells(center).getChildCount() > 0);
		return center;
	}

	private static GridView cells(Activity center) {
		// Takes the first GridView inside the pager, so only the first page of cells is ever
		// searched.
		return find(center.findViewById(R.id.viewpager), GridView.class).get(0);
	}

	/**
	 * Tries each cell view now laid out and taps the first whose texts contain the name, passing i
	 * as both position and id. It returns the activity that the tap started, or throws an
	 * AssertionError if no cell matches.
	 */
	private static <T extends Activity> T openCell(Activity center, String name, Class<T> type) {
		GridView cells = cells(center);
		for (int i = 0; i < cells.getChildCount(); i++) {
			if (texts(cells.getChildAt(i)).contains(name)) {
				cells.performItemClick(cells.getChildAt(i), i, i);
				return next(center, type);
			}
		}
		throw new AssertionError("no cell " + name);
	}

	/** The stub's row whose key has the value, or null. */
	private static JSONObject stored(String table, String key, String value) {
		// A linear scan that returns the first match. Values are compared as strings, so numeric
		// ids must be given as text.
		for (JSONObject o : stub.stored(table)) {
			if (value.equals(o.getString(key))) {
				return o;
			}
		}
		return null;
	}

	private static String title(int article) {
		// Throws a NullPointerException if the stub has no article with that id.
		return stored("articles", "id", String.valueOf(article)).getString("title");
	}

	/** The list row that shows the text, scrolled into view. */
	private static View row(AbsListView list, String text) {
		// Each pass checks the rows on screen, then selects position p and waits 100 ms, for at
		// most getCount()+1 passes. With 11 items there are up to 12 passes.
		for (int p = 0; p <= list.getCount(); p++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (texts(list.getChildAt(i)).contains(text)) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(p);
			settle(100);
		}
		// The failure message lists the texts on screen, to show which rows were there.
		throw new AssertionError("no row " + text + " in " + texts(list));
	}

	/** Presses 确定 on the dialog shown last. */
	private static void confirm() {
		// Only the newest dialog is used, so the confirm must be the last dialog opened.
		click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
	}

	/** The page of the given tab. */
	private static View tab(Activity host, int position) {
		ViewPager pager = (ViewPager) host.findViewById(R.id.layout_viewpager);
		// The position is a child index of the pager; an index with no attached page gives null.
		return pager.getChildAt(position);
	}

	/** Pulls the Q&A tab up at its end and lets the load run. */
	private static void pullUp(View tab) {
		pull(tab.findViewById(R.id.layout_pull_refresh_view), false);
		// 1200 ms lets the load started by the pull finish before the caller checks.
		settle(1200);
	}

	/** Drags a finger across the view, step pixels a move: up when negative, down when positive. */
	private static void drag(View v, int step) {
		// All events share one down time, with the later ones 10 ms apart, so they form a single
		// gesture starting at the view's centre.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		// The finger lifts at 10 steps from the start. A step of -40 ends 400 px above the centre.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
		settle(300);
	}
}
