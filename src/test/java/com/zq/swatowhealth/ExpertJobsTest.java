/*
 * Robolectric tests for the expert screens: the paged expert grid, an expert's page with its visit
 * and follow logs, a department's experts, an expert's further answers and articles, asking a
 * question and an expert answering one. Most tests start in the 专家解答 tab through qaTab() and move
 * on with next(...). They check view text together with what the stub web service stored and
 * logged. The list helpers come from TeachSearchJobsTest, and the private helpers here open the
 * asking and answer-list screens, page lists to the end and count stub questions and logs. Stub
 * failures are set up with failNext just before the call they should hit, and offline() comes only
 * after the lists have loaded.
 */
package com.zq.swatowhealth;

import static com.zq.swatowhealth.TeachSearchJobsTest.loginPrompt;
import static com.zq.swatowhealth.TeachSearchJobsTest.rowShowing;
import static com.zq.swatowhealth.TeachSearchJobsTest.scrollToEnd;
import static com.zq.swatowhealth.TeachSearchJobsTest.shownList;
import static com.zq.swatowhealth.TeachSearchJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.UserAnswerMainActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.adapter.index.AnswerAdapter;
import com.zq.swatowhealth.adapter.index.ApparticleAdapter;
import com.zq.swatowhealth.adapter.index.MavinGuideAdapter;
import com.zq.swatowhealth.adapter.user.UserMenuAdapter;
import com.zq.swatowhealth.fragment.index.AnswerListActivity;
import com.zq.swatowhealth.fragment.index.ArticleDetailActivity;
import com.zq.swatowhealth.fragment.index.ArticleListActivity;
import com.zq.swatowhealth.fragment.index.DepartmentDetailActivity;
import com.zq.swatowhealth.fragment.index.DepartmentNavActivity;
import com.zq.swatowhealth.fragment.index.MavinActivity;
import com.zq.swatowhealth.fragment.index.MavinDetailActivity;
import com.zq.swatowhealth.fragment.index.QuestionsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Jobs 13 (an expert's further answers and articles), 14 (experts), 15 (asking) and 16 (answering). */
public class ExpertJobsTest extends AppHarness {

	@Test
	public void expertsPagedBy9AndAnExpertsPageWithTabsVisitAndFollow() {
		login("token-user-1003");
		MainActivity main = qaTab();
		click(main.findViewById(R.id.layout_mavin));
		MavinActivity experts = next(main, MavinActivity.class);
		GridView grid = shownList(experts.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		// The first page holds 9 experts. The scroll to the end then brings the total to 12, so
		// the second page adds 3.
		waitFor("the first page", () -> grid.getAdapter().getCount() == 9);
		scrollToEnd(grid);
		waitFor("the second page", () -> grid.getAdapter().getCount() == 12);
		assertTrue(texts(grid).containsAll(List.of("刘佳", "主治医师", "耳鼻喉科")));

		// Visits to expert "6" by any user, counted before the tap, so the wait below can look for
		// exactly one more.
		int visits = logs("1", "", "6");
		// User 1003 may already follow this expert in the stub, so the expected label at the start
		// depends on it.
		boolean followed = logs("2", "1003", "6") > 0;
		tapRow(grid, "吴敏");
		MavinDetailActivity page = next(experts, MavinDetailActivity.class);
		View root = page.getWindow().getDecorView();
		waitFor("the visit to be recorded", () -> logs("1", "", "6") == visits + 1);
		assertTrue(texts(root).containsAll(List.of("吴敏", "主任医师", "内分泌科", "擅长糖尿病、甲状腺疾病的诊治与健康教育。",
				"空腹血糖6.5要紧吗？")));
		assertEquals(followed ? "已关注" : "+关注", text(page, R.id.layout_tv_follow));
		click(page.findViewById(R.id.layout_btn_article));
		// Switching to the article tab hides the answer list.
		assertFalse(page.findViewById(R.id.layout_listview_answer).isShown());
		assertTrue(texts(page.findViewById(R.id.layout_listview_apparticle)).contains("抗生素不是“消炎药”"));

		click(page.findViewById(R.id.layout_follow));
		waitFor("the follow", () -> "已关注".equals(text(page, R.id.layout_tv_follow)));
		// After the tap, exactly one type-"2" log for user 1003 and expert "6" must exist.
		assertEquals(1, logs("2", "1003", "6"));
	}

	@Test
	public void followingAnExpertAsksToLogInFirst() {
		MainActivity main = qaTab();
		tapRow(shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class), "林晓红");
		MavinDetailActivity page = next(main, MavinDetailActivity.class);
		waitFor("the expert's page", () -> texts(page.getWindow().getDecorView()).contains("擅长心律失常、心力衰竭的诊治。"));
		click(page.findViewById(R.id.layout_follow));
		assertEquals("请先登录", loginPrompt());
	}

	@Test
	public void expertsOfOneDepartment() {
		MainActivity main = qaTab();
		click(main.findViewById(R.id.layout_btn_department));
		DepartmentNavActivity nav = next(main, DepartmentNavActivity.class);
		waitFor("the departments", () -> texts(nav.getWindow().getDecorView()).contains("心血管内科"));
		// The department name's parent layout is the part that takes the tap.
		click((View) byText(nav.getWindow().getDecorView(), "心血管内科").getParent());
		DepartmentDetailActivity dept = next(nav, DepartmentDetailActivity.class);
		shownList(dept.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		click(dept.findViewById(R.id.layout_tv_mavin_more));
		MavinActivity experts = next(dept, MavinActivity.class);
		GridView grid = shownList(experts.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		// The department's "more" opens the expert list filtered to that department, with exactly
		// three experts.
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(texts(grid).containsAll(List.of("陈伟东", "林晓红", "黄志强", "心血管内科")));
	}

	@Test
	public void anExpertsFurtherAnswersAndArticlesPagedBy10() {
		MainActivity main = qaTab();
		tapRow(shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class), "陈伟东");
		MavinDetailActivity page = next(main, MavinDetailActivity.class);
		waitFor("the answers and the more link", () -> page.findViewById(R.id.layout_more).isShown());
		int all = questionsOf("1");
		click(page.findViewById(R.id.layout_more));
		AnswerListActivity answers = next(page, AnswerListActivity.class);
		GridView answerGrid = shownList(answers.getWindow().getDecorView(), GridView.class, AnswerAdapter.class);
		assertEquals("问答", text(answers, R.id.layout_tv_title));
		// The first page holds at most 10. For example, with 13 stub questions for expert "1", it
		// shows 10, and the scroll below brings it to 13.
		assertEquals(Math.min(10, all), answerGrid.getAdapter().getCount());
		// The row for the question also shows more text, so it has more than one text view with
		// text.
		assertTrue(texts(rowShowing(answerGrid, "血压140/90算高血压吗？")).size() > 1);
		scrollToEnd(answerGrid);
		waitFor("the second page of answers", () -> answerGrid.getAdapter().getCount() == all);

		click(page.findViewById(R.id.layout_btn_article));
		click(page.findViewById(R.id.layout_more));
		ArticleListActivity articles = next(page, ArticleListActivity.class);
		GridView articleGrid = shownList(articles.getWindow().getDecorView(), GridView.class, ApparticleAdapter.class);
		assertEquals(10, articleGrid.getAdapter().getCount());
		scrollToEnd(articleGrid);
		waitFor("the second page of articles", () -> articleGrid.getAdapter().getCount() == 11);
		tapRow(articleGrid, "心理健康同样重要：学会调节压力");
		Intent article = shadowOf(articles).getNextStartedActivity();
		assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
		// The article opens with its id in the "id" extra, here 111.
		assertEquals(111, article.getIntExtra("id", 0));

		// Both list screens are still alive after the article opened, so both can be pulled
		// offline.
		offline();
		pullsEnd(answerGrid);
		pullsEnd(articleGrid);
	}

	/** 14: a next page of experts that failed comes on the next scroll; offline, the pulls end at once. */
	@Test
	public void expertsPageAfterAFailedLoadAndOffline() {
		MainActivity main = qaTab();
		click(main.findViewById(R.id.layout_mavin));
		MavinActivity experts = next(main, MavinActivity.class);
		GridView grid = shownList(experts.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		View pull = (View) grid.getParent();
		// Only the next expert-list call fails, so the first scroll to the end fails and the
		// second one succeeds.
		stub.failNext("GetProficientList");
		scrollToEnd(grid);
		waitFor("the failed load to end", () -> !texts(pull).contains("正在加载..."));
		scrollToEnd(grid);
		// A total of 12 means the failed page was asked for again and not skipped.
		waitFor("the second page", () -> grid.getAdapter().getCount() == 12);
		offline();
		pullsEnd(grid);
	}

	/** 13: when the expert's details fail, the page still opens and shows the expert's articles. */
	@Test
	public void expertPageWhoseDetailsFail() {
		MainActivity main = qaTab();
		// The detail call fails before the expert is tapped. The articles still load, so the page
		// must show them anyway.
		stub.failNext("GetProficientDetail");
		tapRow(shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class), "陈伟东");
		MavinDetailActivity page = next(main, MavinDetailActivity.class);
		waitFor("the articles", () -> ((ListView) page.findViewById(R.id.layout_listview_apparticle)).getAdapter() != null);
		click(page.findViewById(R.id.layout_btn_article));
		assertTrue(texts(page.findViewById(R.id.layout_listview_apparticle)).contains("健康生活方式的四大基石"));
	}

	@Test
	public void askAnExpertAndTheQuestionIsAmongMine() {
		login(USER_TOKEN);
		MainActivity main = qaTab();
		QuestionsActivity ask = openAsking(main, "林晓红");
		assertTrue(texts(ask.getWindow().getDecorView()).containsAll(List.of("林晓红", "副主任医师")));
		// The suffix has at most five digits, so with the 11-character prefix the question stays
		// within 16 characters, well under the limit checked in the next test.
		String question = "心悸胸闷多久复查一次？" + System.nanoTime() % 100000;
		((EditText) ask.findViewById(R.id.layout_et_content)).setText(question);
		click(ask.findViewById(R.id.layout_btn_submit));
		waitFor("the question to be sent", ask::isFinishing);
		assertEquals("提问成功,请等待专家回答", lastToast());
		// Takes the first stored question as the one just sent, then checks its expert id ("2")
		// and asking user ("1001").
		JSONObject sent = stub.stored("questions").get(0);
		assertEquals(List.of(question, "2", "1001"), List.of(sent.get("title"), sent.get("proficientid"), sent.get("poseuser")));

		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		tapRow(shownList(center.getWindow().getDecorView(), GridView.class, UserMenuAdapter.class), "专家问答");
		UserAnswerMainActivity mine = next(center, UserAnswerMainActivity.class);
		click(byText(mine.getWindow().getDecorView(), "我的提问"));
		waitFor("my question listed", () -> texts(mine.getWindow().getDecorView()).contains(question));
	}

	@Test
	public void askingRefusesAnEmptyOrTooLongQuestion() {
		login(USER_TOKEN);
		QuestionsActivity ask = openAsking(qaTab(), "林晓红");
		int before = stub.stored("questions").size();
		EditText box = ask.findViewById(R.id.layout_et_content);
		View submit = ask.findViewById(R.id.layout_btn_submit);
		// A question of spaces only is refused, just as an empty one is.
		box.setText("   ");
		click(submit);
		assertEquals("请填写要提交的问题", lastToast());
		// Fifty characters keep submit enabled and 51 disable it, so 50 is the largest length
		// allowed. The counter then shows 51.
		box.setText("问".repeat(50));
		assertTrue(submit.isEnabled());
		box.setText("问".repeat(51));
		assertFalse(submit.isEnabled());
		assertEquals("51", text(ask, R.id.text_count));
		assertEquals(before, stub.stored("questions").size());
	}

	@Test
	public void anExpertAnswersAQuestionAndTheAnswerShowsUnderIt() {
		login(EXPERT_TOKEN);
		AnswerListActivity list = openAnswerList();
		GridView grid = shownList(list.getWindow().getDecorView(), GridView.class, AnswerAdapter.class);
		loadAll(grid);
		View button = unansweredButton(grid);
		String title = ((TextView) ((View) button.getParent()).findViewById(R.id.item_tv_title)).getText().toString();
		click(button);
		// Only peeks at the started activity, so it stays queued for next(...) below.
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		QuestionsActivity answer = next(list, QuestionsActivity.class);
		assertTrue(texts(answer.getWindow().getDecorView()).containsAll(List.of("我要回答", title)));
		String text = "建议先到门诊测量并记录一周血压。" + System.nanoTime() % 100000;
		((EditText) answer.findViewById(R.id.layout_et_content)).setText(text);
		click(answer.findViewById(R.id.layout_btn_submit));
		waitFor("the answer to be sent", answer::isFinishing);
		assertEquals("回答成功", lastToast());

		// Hands the answer screen's result code back to the list by hand, which makes the list
		// reload.
		shadowOf(list).receiveResult(asked, shadowOf(answer).getResultCode(), null);
		waitFor("the list to reload", () -> grid.getAdapter().getCount() > 0);
		loadAll(grid);
		assertTrue(texts(rowShowing(grid, title)).contains(text));
	}

	/** 16: back from an answer, a reload that fails leaves no old rows over the emptied list. */
	@Test
	public void aFailedReloadAfterAnAnswerLeavesNoOldRows() {
		login(EXPERT_TOKEN);
		AnswerListActivity list = openAnswerList();
		GridView grid = shownList(list.getWindow().getDecorView(), GridView.class, AnswerAdapter.class);
		loadAll(grid);
		// The third child of the pull view is the load-more footer. Once all pages are loaded its
		// height drops to 0.
		View footer = ((ViewGroup) grid.getParent()).getChildAt(2);
		waitFor("the footer to go", () -> footer.getHeight() == 0);
		click(unansweredButton(grid));
		Intent asked = shadowOf(list).peekNextStartedActivityForResult().intent;
		// The reload that the result starts will fail once.
		stub.failNext("GetAnswerList");
		// the answer screen's result after a sent answer
		shadowOf(list).receiveResult(asked, 100, null);
		// The dialog shown during the reload must close when the failure comes back.
		waitFor("the failed reload", () -> !ShadowDialog.getLatestDialog().isShowing());
		// No rows from before the reload may be left in the emptied grid.
		assertEquals(texts(grid).toString(), 0, grid.getChildCount());
	}

	@Test
	public void answeringRefusesAnEmptyAnswer() {
		login(EXPERT_TOKEN);
		AnswerListActivity list = openAnswerList();
		GridView grid = shownList(list.getWindow().getDecorView(), GridView.class, AnswerAdapter.class);
		loadAll(grid);
		click(unansweredButton(grid));
		QuestionsActivity answer = next(list, QuestionsActivity.class);
		((EditText) answer.findViewById(R.id.layout_et_content)).setText("  ");
		click(answer.findViewById(R.id.layout_btn_submit));
		assertEquals("请填写要回答的内容", lastToast());
		// The screen stays open after the refused answer.
		assertFalse(answer.isFinishing());
	}

	// ---------------------------------------------------------------- paths and reads

	/** Starts the app and opens the 专家解答 tab until its experts show. */
	private static MainActivity qaTab() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbChanel));
		// The call's result is not used; it stands here so the tab's expert grid is found before
		// qaTab returns.
		shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		return main;
	}

	/** The ask button of the expert's cell in the Q&A tab → the question screen. */
	private static QuestionsActivity openAsking(MainActivity main, String expert) {
		GridView grid = shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class);
		click(rowShowing(grid, expert).findViewById(R.id.btn_mavin));
		return next(main, QuestionsActivity.class);
	}

	/** The logged-in expert (陈伟东) opens their own page and its further answers. */
	private static AnswerListActivity openAnswerList() {
		MainActivity main = qaTab();
		tapRow(shownList(main.getWindow().getDecorView(), GridView.class, MavinGuideAdapter.class), "陈伟东");
		MavinDetailActivity page = next(main, MavinDetailActivity.class);
		waitFor("the more link", () -> page.findViewById(R.id.layout_more).isShown());
		// On the logged-in expert's own page the ask button is hidden.
		assertFalse(page.findViewById(R.id.btn_mavin).isShown());
		click(page.findViewById(R.id.layout_more));
		return next(page, AnswerListActivity.class);
	}

	/** A pull-down and a scroll to the end of the list both end at once (offline). */
	private static void pullsEnd(GridView grid) {
		// The grid's parent is the pull view that shows the refreshing and loading labels.
		View pull = (View) grid.getParent();
		pull(pull, true);
		scrollToEnd(grid);
		// Checked with no wait after the pull and the scroll, so both must already have ended.
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
	}

	/** Scrolls 陈伟东's answer list until all his questions are loaded. */
	private static void loadAll(GridView grid) {
		int all = questionsOf("1");
		// Each pass waits until the count grows past what was loaded before the scroll. The loop
		// stops once the grid holds every question of expert "1".
		while (grid.getAdapter().getCount() < all) {
			int loaded = grid.getAdapter().getCount();
			scrollToEnd(grid);
			waitFor("the next page", () -> grid.getAdapter().getCount() > loaded);
		}
	}

	private static int questionsOf(String expert) {
		int n = 0;
		for (JSONObject q : stub.stored("questions")) {
			// Counts the stub questions whose expert id equals the argument, whether answered or
			// not.
			n += expert.equals(q.getString("proficientid")) ? 1 : 0;
		}
		return n;
	}

	/** The answer button of the first unanswered question in the list. */
	private static View unansweredButton(GridView grid) {
		for (int p = 0; p < grid.getAdapter().getCount(); p++) {
			// Scrolls position p into view. settle(0) then lets layout run, so its row exists as a
			// child.
			grid.setSelection(p);
			settle(0);
			// Turns the adapter position into a child index. For example, p = 12 with the first
			// visible position at 10 is child 2.
			View b = grid.getChildAt(p - grid.getFirstVisiblePosition()).findViewById(R.id.btn_answer);
			if (b.isShown()) {
				return b;
			}
		}
		throw new AssertionError("no unanswered question");
	}

	/** How many logs the stub holds of the type for the expert (user "" = any). */
	private static int logs(String logType, String user, String expert) {
		int n = 0;
		for (JSONObject l : stub.stored("logs")) {
			// The data type is always "9"; only the log type, the expert id and, unless the user
			// is "", the user have to match.
			n += logType.equals(l.getString("logtype")) && "9".equals(l.getString("datatype")) && expert.equals(l.getString("dataid"))
					&& (user.isEmpty() || user.equals(l.getString("userid"))) ? 1 : 0;
		}
		return n;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
