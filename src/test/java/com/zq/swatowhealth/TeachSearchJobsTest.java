/*
 * Robolectric tests that drive the app's teaching-activity grid, Q&A tab and search screen through
 * their views and check what each shows or starts. Each test finds a list by its adapter type with
 * shownList and waits for a page count. It then pulls or scrolls to the end with scrollToEnd to
 * load the next page, or taps a row with tapRow and checks the next activity or intent. The static
 * helpers idle the main looper after they send input, so posted work and item clicks have run
 * before the assertions.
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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.MavinGuideAdapter;
import com.zq.swatowhealth.adapter.index.SearchListAdapter;
import com.zq.swatowhealth.adapter.index.TeachEventAdapter;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.fragment.index.DepartmentNavActivity;
import com.zq.swatowhealth.fragment.index.MavinActivity;
import com.zq.swatowhealth.fragment.index.MavinDetailActivity;
import com.zq.swatowhealth.fragment.index.SearchIndexActivity;
import com.zq.swatowhealth.fragment.index.TeachDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Jobs 11 (teaching activities), 12 (the Q&A tab) and 17 (search). */
public class TeachSearchJobsTest extends AppHarness {

	@Test
	public void teachingActivitiesPagedBy10AndOneOpens() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbHot));
		GridView grid = shownList(main.getWindow().getDecorView(), GridView.class, TeachEventAdapter.class);
		// shownList returns as soon as the grid has one row, so the full first page of 10 is
		// waited for here.
		waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
		assertTrue(texts(grid).containsAll(List.of("糖尿病患者健康教育课堂", "2024-04-11 至 2024-04-12")));
		scrollToEnd(grid);
		// The second page adds 3 rows, so the count settles at exactly 13.
		waitFor("the second page", () -> grid.getAdapter().getCount() == 13);

		tapRow(grid, "急救技能培训进社区");
		TeachDetailActivity detail = next(main, TeachDetailActivity.class);
		View root = detail.getWindow().getDecorView();
		waitFor("the activity's page and its reviews", () -> texts(root).contains("报名了，期待！"));
		assertTrue(texts(root).containsAll(List.of("教学活动", "急救技能培训进社区", "市急救中心", "2024-03-10")));
		WebView content = detail.findViewById(R.id.layout_webview);
		// The detail page is given to the web view as HTML data rather than a URL, so the last
		// loaded data is what holds the body text.
		assertTrue(shadowOf(content).getLastLoadData().data.contains("海姆立克急救法"));
	}

	/** 11: offline, a pull-down and a scroll to the end both end at once, and the rows stay. */
	@Test
	public void teachingActivitiesOfflinePullsEnd() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbHot));
		GridView grid = shownList(main.getWindow().getDecorView(), GridView.class, TeachEventAdapter.class);
		waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
		// Switching off only after the first page has arrived keeps those 10 rows in the grid for
		// the count check below.
		offline();
		// The grid's parent is the pull container that shows the refresh and load labels.
		View pull = (View) grid.getParent();
		pull(pull, true);
		scrollToEnd(grid);
		// The message prints every text under the container, so a failure shows which label
		// stayed.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
		assertEquals(10, grid.getAdapter().getCount());
	}

	@Test
	public void qaTabShowsAnswersAndExpertsAndItsButtonsLead() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbChanel));
		View root = main.getWindow().getDecorView();
		ListView answers = shownList(root, ListView.class, AnswerAdapter.class);
		GridView experts = shownList(root, GridView.class, MavinGuideAdapter.class);
		List<JSONObject> answered = new ArrayList<>();
		// The expected rows come from the stub's stored questions: only those with non-empty
		// content, and at most 5. For example, 7 stored questions with 6 answered give 5 rows.
		// Each stored question needs a content string.
		for (JSONObject q : stub.stored("questions")) {
			if (!q.getString("content").isEmpty() && answered.size() < 5) {
				answered.add(q);
			}
		}
		assertEquals(answered.size(), answers.getAdapter().getCount());
		assertTrue(texts(answers).containsAll(List.of(answered.get(0).getString("title"), answered.get(0).getString("content"))));
		assertEquals(9, experts.getAdapter().getCount());
		assertTrue(texts(experts).containsAll(List.of("陈伟东", "主任医师", "心血管内科")));

		click(main.findViewById(R.id.layout_btn_department));
		// started consumes the next recorded intent, so each click is checked against only the
		// activity it started.
		assertEquals(DepartmentNavActivity.class.getName(), started(main));
		click(main.findViewById(R.id.layout_mavin));
		assertEquals(MavinActivity.class.getName(), started(main));
		tapRow(experts, "林晓红");
		Intent expert = shadowOf(main).getNextStartedActivity();
		assertEquals(MavinDetailActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("2", expert.getStringExtra("detailid"));
		// asking needs a login
		click(experts.getChildAt(0).findViewById(R.id.btn_mavin));
		assertEquals("请先登录", loginPrompt());
	}

	@Test
	public void searchListsMatchesPagedBy10AndOpensEachByType() {
		SearchIndexActivity search = openSearch();
		View root = search.getWindow().getDecorView();
		search("健康", search);
		GridView grid = shownList(root, GridView.class, SearchListAdapter.class);
		waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
		assertTrue(texts(grid).contains("健康生活方式的四大基石"));
		scrollToEnd(grid);
		waitFor("the second page", () -> grid.getAdapter().getCount() == 14);

		tapRow(grid, "健康生活方式的四大基石");
		Intent article = shadowOf(search).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		// The default of 0 makes a missing id fail the check instead of passing.
		assertEquals(101, article.getIntExtra("id", 0));
		tapRow(grid, "孕产妇健康讲座");
		Intent teach = shadowOf(search).getNextStartedActivity();
		assertEquals(TeachDetailActivity.class.getName(), teach.getComponent().getClassName());
		// Teaching items carry their id as a string extra plus a title, unlike articles, which use
		// an int id.
		assertEquals("303", teach.getStringExtra("detailid"));
		assertEquals("教学活动", teach.getStringExtra("title"));
		tapRow(grid, "老年人健康体检日");
		Intent activity = shadowOf(search).getNextStartedActivity();
		assertEquals("355", activity.getStringExtra("detailid"));
		assertEquals("相关活动", activity.getStringExtra("title"));

		search("心血管", search);
		// The same grid object is reused for a new search, so its rows are replaced and the old
		// reference is still valid.
		waitFor("the experts found", () -> texts(grid).contains("林晓红"));
		tapRow(grid, "林晓红");
		Intent expert = shadowOf(search).getNextStartedActivity();
		assertEquals(MavinDetailActivity.class.getName(), expert.getComponent().getClassName());
		assertEquals("2", expert.getStringExtra("detailid"));
	}

	@Test
	public void searchRefusesEmptyOrLongTextAndSaysWhenNothingMatches() {
		SearchIndexActivity search = openSearch();
		search("  ", search);
		assertEquals("搜索内容不能为空", lastToast());
		// The text is 31 characters (three runs of ten plus one), one past the 30-character limit.
		search("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一", search);
		assertEquals("搜索关键字不能超过30个字符", lastToast());
		search("无此内容xyz", search);
		View nodata = search.findViewById(R.id.layout_nocard);
		waitFor("the no-data note", nodata::isShown);
		assertTrue(texts(nodata).contains("没有找到与“无此内容xyz”相关的内容"));
	}

	/** 17: a notice found has no image and opens and shares; offline, a scroll to the end of the results ends at once. */
	@Test
	public void searchedNoticeWithoutImageAndOfflineScroll() {
		SearchIndexActivity search = openSearch();
		search("讲座报名", search);
		GridView grid = shownList(search.getWindow().getDecorView(), GridView.class, SearchListAdapter.class);
		tapRow(grid, "健康讲座报名通知");
		ArticleDetailActivity notice = next(search, ArticleDetailActivity.class);
		waitFor("the notice", () -> texts(notice.getWindow().getDecorView()).contains("健康讲座报名通知"));
		click(notice.findViewById(R.id.layout_share));
		// Sharing starts a system chooser rather than a named activity, so only the action is
		// checked.
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(notice).getNextStartedActivity().getAction());
		search("健康", search);
		waitFor("the first page", () -> grid.getAdapter().getCount() == 10);
		offline();
		scrollToEnd(grid);
		View pull = (View) grid.getParent();
		// Only the load label is checked here, since no pull-down was made.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在加载..."));
	}

	private static SearchIndexActivity openSearch() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.my_btn_search));
		SearchIndexActivity search = next(main, SearchIndexActivity.class);
		EditText box = search.findViewById(R.id.layout_et_search);
		waitFor("the search box to take focus", box::isFocused);
		// Robolectric keeps the activity's current focus apart from the views' own
		shadowOf(search).setCurrentFocus(box);
		return search;
	}

	private static void search(String text, SearchIndexActivity search) {
		((EditText) search.findViewById(R.id.layout_et_search)).setText(text);
		// The helper returns right after the click, and tests that expect results wait for them
		// with waitFor.
		click(search.findViewById(R.id.layout_btn_search));
	}

	// ---------------------------------------------------------------- helpers (ExpertJobsTest uses them too)

	/** The shown list whose adapter is of the given type, once it has one. */
	static <T extends AbsListView> T shownList(View root, Class<T> type, Class<?> adapter) {
		// The lambda adds a list only in the call that returns true, so out holds exactly the list
		// that ended the wait.
		List<T> out = new ArrayList<>();
		waitFor("a list of " + adapter.getSimpleName(), () -> {
			for (T l : find(root, type)) {
				// A list counts only when it is visible, its adapter is of the given type and it
				// has at least one row, which skips hidden tabs that share the layout.
				if (l.isShown() && adapter.isInstance(l.getAdapter()) && l.getAdapter().getCount() > 0) {
					out.add(l);
					return true;
				}
			}
			return false;
		});
		return out.get(0);
	}

	/** Drags the list up, as a finger does, until its end shows and the list stops there. */
	static void scrollToEnd(AbsListView list) {
		// Events go to the parent so the pull container sees the drag and can start a load at the
		// end.
		View host = (View) list.getParent();
		for (int i = 0; i < 30; i++) {
			// This is recorded before the swipe, so the loop returns only after one extra swipe
			// made while already at the end. That last swipe is the one that asks for the next
			// page.
			boolean atEnd = !list.canScrollList(1);
			long t = SystemClock.uptimeMillis();
			// getTop is relative to the parent, which matches the host's coordinates. With top 0
			// and height 1000 the drag runs from 900 to 100 in ten steps of 80.
			float x = list.getWidth() / 2f, from = list.getTop() + list.getHeight() * 0.9f, to = list.getTop() + list.getHeight() * 0.1f;
			host.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
			for (int s = 1; s <= 10; s++) {
				host.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 20, MotionEvent.ACTION_MOVE, x, from + (to - from) * s / 10, 0));
			}
			// The up event comes 1800 ms after the last move, so there is no fling and the list
			// stops where the finger lifts.
			host.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, to, 0));
			shadowOf(Looper.getMainLooper()).idle();
			if (atEnd) {
				return;
			}
		}
		// Reached only if 30 swipes never found the list at its end.
		throw new AssertionError("the list did not reach its end");
	}

	/** The row of the list that shows the text (scrolled into view). */
	static View rowShowing(AbsListView list, String text) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			// Selecting each position scrolls it into view, and the idle lets layout place the row
			// before it is read.
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idle();
			// Children are indexed from the first visible position, so the offset maps an adapter
			// position to a child, giving null when it is off screen.
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			if (row != null && texts(row).contains(text)) {
				return row;
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the row of the list that shows the text. */
	static void tapRow(AbsListView list, String text) {
		View row = rowShowing(list, text);
		// The row's adapter position, not its child index, is what the item click listener
		// receives.
		int p = list.getPositionForView(row);
		list.performItemClick(row, p, list.getItemIdAtPosition(p));
		// Idling lets the click's posted work, such as starting an activity, run before the caller
		// checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The class of the activity the given one started last. */
	static String started(Activity from) {
		// Returns null when nothing was started since the last read.
		Intent i = shadowOf(from).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** The message of the login prompt now showing. */
	static String loginPrompt() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails when no dialog has been shown or the latest one was dismissed, before its message
		// view is read.
		assertTrue("a prompt shows", d != null && d.isShowing());
		return ((android.widget.TextView) d.findViewById(R.id.alert_tv_message)).getText().toString();
	}
}
