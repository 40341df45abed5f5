package com.zq.swatowhealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zq.controls.viewflow.ViewFlow;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.activity.usercenter.UserCenterActivity;
import com.zq.swatowhealth.config.ZQConfig;
import com.zq.swatowhealth.fragment.index.DepartmentDetailActivity;
import com.zq.swatowhealth.fragment.index.DepartmentNavActivity;
import com.zq.swatowhealth.fragment.index.ElectronicPressDetailActivity;
import com.zq.swatowhealth.fragment.index.ExamResultActivity;
import com.zq.swatowhealth.fragment.index.ExaminationActivity;
import com.zq.swatowhealth.fragment.index.MedicalDetailActivity;
import com.zq.swatowhealth.fragment.index.TeachListActivity;
import com.zq.swatowhealth.model.index.ElectronicPressDetailImg;
import com.zq.swatowhealth.model.index.ElectronicPressResult;

import org.junit.Test;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Jobs 18-21, 23, 24: departments, the doctors tab, unit intro, the e-newspaper, exams and their results. */
public class UnitJobsTest extends AppHarness {

	/** 18: 专家解答 → 科室导航 → a child department → its intro, answers and experts. */
	@Test
	public void departments() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbChanel));
		waitFor("the answer tab", () -> main.findViewById(R.id.layout_btn_department) != null
				&& main.findViewById(R.id.layout_btn_department).hasOnClickListeners());
		click(main.findViewById(R.id.layout_btn_department));
		DepartmentNavActivity nav = next(main, DepartmentNavActivity.class);
		waitFor("the departments", () -> texts(root(nav)).contains("心血管内科"));
		assertTrue(texts(root(nav)).containsAll(List.of("内科", "外科", "呼吸内科", "骨科")));
		click((View) byText(root(nav), "心血管内科").getParent());
		DepartmentDetailActivity detail = next(nav, DepartmentDetailActivity.class);
		waitFor("the department page", () -> texts(root(detail)).contains("主要诊治高血压、冠心病、心律失常、心力衰竭等心血管疾病。"));
		List<String> shown = texts(root(detail));
		assertTrue(shown.toString(), shown.containsAll(List.of("血压140/90算高血压吗？", "陈伟东", "林晓红", "黄志强")));
		assertTrue(shown.toString(), !shown.contains("蔡丽娜"));
	}

	/** 19: 我的汕心 shows the abstract and the units 20 at a time; pulling up past the end says so. */
	@Test
	public void doctorsTab() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbFeatureSpot));
		AdapterView<?> grid = waitForGrid(main);
		assertTrue(texts(root(main)).contains("“我的汕心”汇集全市各区县社区卫生服务中心的服务信息，您可以查看机构介绍、服务团队和近期健康活动。"));
		assertEquals(20, grid.getAdapter().getCount());
		ScrollView scroll = (ScrollView) grid.getParent().getParent();
		swipeToEnd(scroll);
		waitFor("page 2 of the units", () -> grid.getAdapter().getCount() == 22);
		swipeToEnd(scroll);
		assertEquals("内容已全部加载完成", lastToast());
		assertEquals(22, grid.getAdapter().getCount());
	}

	/** 19: a page of units that failed to load comes on the next pull-up. */
	@Test
	public void doctorsTabFailedPageAgain() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbFeatureSpot));
		AdapterView<?> grid = waitForGrid(main);
		ScrollView scroll = (ScrollView) grid.getParent().getParent();
		stub.failNext("GetArticleList");
		swipeToEnd(scroll);
		settle(1000);
		assertEquals(20, grid.getAdapter().getCount());
		swipeToEnd(scroll);
		waitFor("page 2 of the units", () -> grid.getAdapter().getCount() == 22);
	}

	/** 19: a unit's page with its sections and activities, and its activity list; offline, its pulls end at once. */
	@Test
	public void medicalUnitPage() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbFeatureSpot));
		AdapterView<?> grid = waitForGrid(main);
		tapItem(grid, "金平区第一社区卫生服务中心");
		MedicalDetailActivity unit = next(main, MedicalDetailActivity.class);
		waitFor("the unit page", () -> texts(root(unit)).contains("中心主任"));
		List<String> shown = texts(root(unit));
		assertTrue(shown.toString(), shown.containsAll(List.of("金平区第一社区卫生服务中心", "中心主任", "副主任",
				"社区义诊：测血压、测血糖", "高血压患者健康随访日")));
		assertTrue(shown.toString(), !shown.contains("家庭医生签约咨询会"));
		assertTrue(loaded(unit.findViewById(R.id.item_zr_webview)).contains("全面负责中心医疗、公共卫生和行政管理工作。"));
		click(unit.findViewById(R.id.layout_tv_activity_more));
		TeachListActivity list = next(unit, TeachListActivity.class);
		waitFor("the unit's activities", () -> texts(root(list)).contains("社区义诊：测血压、测血糖"));
		AbsListView rows = find(root(list), AbsListView.class).get(0);
		View pull = (View) rows.getParent();
		offline();
		pull(pull, true);
		swipeToEnd(rows);
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
		assertTrue(texts(root(list)).contains("家庭医生签约咨询会"));
		assertEquals(3, rows.getAdapter().getCount());
	}

	/** 20: 特色专区 shows the "基本信息" and the other text in their own web views. */
	@Test
	public void unitIntro() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.rbSpecialty));
		waitFor("the unit intro", () -> loaded(main.findViewById(R.id.layout_webview_func)).length() > 0);
		assertTrue(loaded(main.findViewById(R.id.layout_webview_info)).contains("健康汕头是面向市民的健康服务平台"));
		assertTrue(loaded(main.findViewById(R.id.layout_webview_func)).contains("普及健康知识，倡导健康生活方式"));
		assertTrue(main.findViewById(R.id.layout_zeneng_title).isShown());
	}

	/** 20: the screen turned while the intro still loads (a slow network): the old screen's late answer is dropped. */
	@Test
	public void unitIntroTurnedWhileLoading() {
		MainActivity main = startApp();
		PausedExecutorService slow = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(slow);
		click(main.findViewById(R.id.rbSpecialty));
		main.recreate();
		ShadowPausedAsyncTask.overrideExecutor(null);
		slow.runAll();
		settle(1500);
	}

	/** 21: 电子读报 offline: a pull-down and a scroll to the end end at once, and the papers stay. */
	@Test
	public void newspaperOfflinePullsEnd() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.layout_dianzibaokan));
		waitFor("the papers", () -> texts(root(main)).contains("汕头健康周刊 第30期"));
		AbsListView list = shown(main, AbsListView.class, "汕头健康周刊 第30期");
		View pull = (View) list.getParent();
		offline();
		pull(pull, true);
		swipeToEnd(list);
		assertFalse(texts(pull).toString(), texts(pull).contains("正在刷新...") || texts(pull).contains("正在加载..."));
		assertEquals(10, list.getAdapter().getCount());
	}

	/** 21: home → 电子读报: every paper once, even after scrolling to the end; a paper's pages flip. */
	@Test
	public void newspaper() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.layout_dianzibaokan));
		waitFor("the papers", () -> texts(root(main)).contains("汕头健康周刊 第30期"));
		AbsListView list = shown(main, AbsListView.class, "汕头健康周刊 第30期");
		swipeToEnd(list);
		settle(1000);
		Set<String> titles = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertTrue("shown twice", titles.add(((ElectronicPressResult) list.getAdapter().getItem(i)).getTitle()));
		}
		assertEquals(10, titles.size());
		assertTrue(titles.contains("汕头健康周刊 第21期"));
		View row = rowOf(list, "汕头健康周刊 第21期");
		click(row.findViewById(R.id.item_btn_read));
		ElectronicPressDetailActivity paper = next(main, ElectronicPressDetailActivity.class);
		ViewFlow flow = paper.findViewById(R.id.viewflow);
		waitFor("the paper's pages", () -> flow.getAdapter() != null && flow.getAdapter().getCount() > 0);
		assertEquals("汕头健康周刊 第21期", ((TextView) paper.findViewById(R.id.layout_tv_title)).getText().toString());
		assertEquals(4, flow.getAdapter().getCount());
		assertEquals("upload/paper1_p1.png", page(flow));
		drag(flow, 0.8f, 0.5f, 0.1f, 0.5f);
		waitFor("page 2", () -> "upload/paper1_p2.png".equals(page(flow)));
	}

	/** 23: home → 测试问卷 (logged in) loads the user's exam page; a volume key leaves it open, Back closes it. */
	@Test
	public void takeExam() {
		login(USER_TOKEN);
		MainActivity main = startApp();
		click(homeBottom(main));
		ExaminationActivity exam = next(main, ExaminationActivity.class);
		assertEquals(ZQConfig.Exam_Url + "1001", shadowOf(web(exam)).getLastLoadedUrl());
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(exam.isFinishing());
		exam.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(exam.isFinishing());
	}

	/** 23: not logged in, 测试问卷 asks to log in first; 确定 opens the login. */
	@Test
	public void examNeedsLogin() {
		MainActivity main = startApp();
		click(homeBottom(main));
		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertTrue(prompt.isShowing());
		assertTrue(texts(prompt.getWindow().getDecorView()).contains("请先登录"));
		click(byText(prompt.getWindow().getDecorView(), "确定"));
		next(main, LoginWoShareActivity.class);
	}

	/** 24: user center → 测试问卷: the results; a failed one offers a retest that opens its exam page. */
	@Test
	public void examResults() {
		login(USER_TOKEN);
		ExamResultActivity results = openResults();
		waitFor("the results", () -> texts(root(results)).contains("慢性病防治知识测试"));
		List<String> shown = texts(root(results));
		assertTrue(shown.toString(), shown.containsAll(List.of("居民健康素养知识问卷", "85", "已通过", "传染病防控知识测试", "92", "未通过", "55")));
		View failed = rowOf((AdapterView<?>) results.findViewById(R.id.list), "慢性病防治知识测试");
		View retest = failed.findViewById(R.id.btn_test);
		assertTrue(retest.isShown());
		click(retest);
		ExaminationActivity exam = next(results, ExaminationActivity.class);
		assertEquals(ZQConfig.RootUrl + "exam/?userid=1001&paper=2", shadowOf(web(exam)).getLastLoadedUrl());
	}

	/** 24: the results page by 10; a pull-up shows the next page. */
	@Test
	public void examResultsPaged() {
		login("token-user-1005");
		ExamResultActivity results = openResults();
		AdapterView<?> list = (AdapterView<?>) results.findViewById(R.id.list);
		waitFor("page 1", () -> list.getCount() == 10);
		View pull = results.findViewById(R.id.layout_pull_refresh_view);
		swipeToEnd(find(pull, android.widget.ScrollView.class).get(0));
		drag(pull, 0.5f, 0.9f, 0.5f, 0.1f);
		waitFor("page 2", () -> texts(root(results)).contains("职业健康知识测试"));
		assertEquals(1, list.getCount());
	}

	/** 24: after a failed load a pull-down shows the results; a failed next page keeps them and comes on the next pull-up. */
	@Test
	public void examResultsAfterFailedLoads() {
		login("token-user-1005");
		stub.failNext("GetUserTestResults");
		ExamResultActivity results = openResults();
		waitFor("the empty notice", () -> results.findViewById(R.id.layout_empty).isShown());
		View pull = results.findViewById(R.id.layout_pull_refresh_view);
		AdapterView<?> list = (AdapterView<?>) results.findViewById(R.id.list);
		drag(pull, 0.5f, 0.1f, 0.5f, 0.9f);
		waitFor("page 1", () -> list.isShown() && list.getCount() == 10);
		stub.failNext("GetUserTestResults");
		ScrollView scroll = find(pull, ScrollView.class).get(0);
		swipeToEnd(scroll);
		drag(pull, 0.5f, 0.9f, 0.5f, 0.1f);
		settle(1000);
		assertTrue(list.isShown());
		swipeToEnd(scroll);
		drag(pull, 0.5f, 0.9f, 0.5f, 0.1f);
		waitFor("page 2", () -> texts(root(results)).contains("职业健康知识测试"));
	}

	/** 24: a user without results sees 暂无测试问卷. */
	@Test
	public void noExamResults() {
		login("token-user-1004");
		ExamResultActivity results = openResults();
		waitFor("the empty notice", () -> results.findViewById(R.id.layout_empty).isShown());
		assertTrue(texts(root(results)).contains("暂无测试问卷"));
		assertTrue(!results.findViewById(R.id.list).isShown());
	}

	// ---------------------------------------------------------------- helpers

	/** 个人中心 → 测试问卷. */
	private static ExamResultActivity openResults() {
		MainActivity main = startApp();
		click(main.findViewById(R.id.img_head));
		UserCenterActivity center = next(main, UserCenterActivity.class);
		tapItem(shown(center, AdapterView.class, "测试问卷"), "测试问卷");
		return next(center, ExamResultActivity.class);
	}

	/** Scrolls home to its end, which loads the rest of it, until the bottom row's 测试问卷 button shows. */
	private static View homeBottom(MainActivity main) {
		AbsListView home = shown(main, AbsListView.class, "公告");
		View get = null;
		for (int i = 0; i < 5 && (get == null || !get.isShown()); i++) {
			swipeToEnd(home);
			settle(1000);
			get = main.findViewById(R.id.btn_get);
		}
		assertTrue("the bottom row shows", get != null && get.isShown());
		return get;
	}

	/** 我的汕心's grid of units, once loaded. */
	private static AdapterView<?> waitForGrid(MainActivity main) {
		waitFor("the units", () -> texts(root(main)).contains("金平区第一社区卫生服务中心"));
		return shown(main, AdapterView.class, "金平区第一社区卫生服务中心");
	}

	/** The first shown view of the type whose rows show the text. */
	private static <T extends View> T shown(Activity a, Class<T> type, String text) {
		for (T v : find(root(a), type)) {
			if (v.isShown() && texts(v).contains(text)) {
				return v;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " shows " + text);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The HTML a web view was given. */
	private static String loaded(View web) {
		ShadowWebView.LoadData d = shadowOf((WebView) web).getLastLoadData();
		return d == null ? "" : d.data;
	}

	private static WebView web(ExaminationActivity exam) {
		return find(root(exam), WebView.class).get(0);
	}

	private static String page(ViewFlow flow) {
		return ((ElectronicPressDetailImg) flow.getSelectedView().getTag(R.id.OBJ)).getImg();
	}

	/** The row of a list that shows the text. */
	private static View rowOf(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** Taps a row of a list or grid, as a finger does. */
	private static void tapItem(AdapterView<?> list, String text) {
		View row = rowOf(list, text);
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Swipes up until the view can scroll no further (at most 15 times); the last swipe ends at the bottom. */
	private static void swipeToEnd(View v) {
		int n = 0;
		do {
			drag(v, 0.5f, 0.8f, 0.5f, 0.2f);
		} while (++n < 15 && (v instanceof AbsListView ? ((AbsListView) v).canScrollList(1) : v.canScrollVertically(1)));
	}

	/** A slow finger drag across the view (fractions of its size), sent through the window. */
	private static void drag(View v, float x0, float y0, float x1, float y1) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float ax = at[0] + v.getWidth() * x0, ay = at[1] + v.getHeight() * y0;
		float bx = at[0] + v.getWidth() * x1, by = at[1] + v.getHeight() * y1;
		View root = v.getRootView();
		long t = SystemClock.uptimeMillis();
		touch(root, t, MotionEvent.ACTION_DOWN, t, ax, ay);
		for (int i = 1; i <= 10; i++) {
			touch(root, t, MotionEvent.ACTION_MOVE, t + i * 20, ax + (bx - ax) * i / 10, ay + (by - ay) * i / 10);
		}
		touch(root, t, MotionEvent.ACTION_MOVE, t + 1000, bx, by);
		touch(root, t, MotionEvent.ACTION_UP, t + 1000, bx, by);
		settle(300);
	}

	private static void touch(View root, long down, int action, long time, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		root.dispatchTouchEvent(e);
		e.recycle();
	}
}
