package com.zq.swatowhealth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zq.controls.pullrefreshview.PullToRefreshBase;
import com.zq.swatowhealth.activity.MainActivity;
import com.zq.swatowhealth.activity.usercenter.LoginWoShareActivity;
import com.zq.swatowhealth.model.User;
import com.zq.swatowhealth.stub.HealthServiceStub;
import com.zq.swatowhealth.utils.ConfigHelper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the stub web service and drives the app under Robolectric, as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	/** Seed tokens of the stub's plain user and expert user. */
	public static final String USER_TOKEN = "token-user-1001", EXPERT_TOKEN = "token-expert-1002";
	/** The stub's port: 8731, the setting's default, unless -Dzq.stub.port says otherwise. */
	static final int PORT = Integer.getInteger("zq.stub.port", 8731);
	static {
		if (System.getProperty("zq.root.url") == null) {
			System.setProperty("zq.root.url", "http://127.0.0.1:" + PORT + "/");
		}
	}
	protected static HealthServiceStub stub;

	@BeforeClass
	public static void startStub() {
		stub = HealthServiceStub.start(PORT);
	}

	/** Lets the main looper and the background tasks run until the condition holds. */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets tasks run for a while when nothing visible is awaited. */
	public static void settle(int millis) {
		long end = System.currentTimeMillis() + millis;
		waitFor("settle", () -> System.currentTimeMillis() > end);
	}

	/** Launches MainActivity and waits until the welcome image is gone and home has loaded. */
	public static MainActivity startApp() {
		return startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static MainActivity startApp(Intent intent) {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		MainActivity main = c.get();
		waitFor("the welcome image to hide", () -> !main.findViewById(R.id.ibtn_welcome).isShown());
		waitFor("the home page", () -> {
			for (AbsListView list : find(main.getWindow().getDecorView(), AbsListView.class)) {
				if (list.isShown() && list.getAdapter() != null && list.getAdapter().getCount() >= 3) {
					return true;
				}
			}
			return false;
		});
		return main;
	}

	/** Starts the activity that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		if (i == null || !i.getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + i);
		}
		return (T) Robolectric.buildActivity(type, i).setup().get();
	}

	/** Logs in through the sign-in screen with the given account, as the app's login path does. */
	public static User login(String token) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginWoShareActivity.class);
		LoginWoShareActivity login = Robolectric.buildActivity(LoginWoShareActivity.class, intent).setup().get();
		EditText account = find(login.getWindow().getDecorView(), EditText.class).get(0);
		account.setText(token);
		click(byText(login.getWindow().getDecorView(), "登录"));
		waitFor("login to finish", login::isFinishing);
		return ConfigHelper.GetUserInfo(login);
	}

	public static void click(View v) {
		if (!v.performClick()) {
			throw new AssertionError("nothing handled the click on " + v);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Every text shown under the view, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		for (TextView t : find(root, TextView.class)) {
			if (t.isShown() && t.getText().length() > 0) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	public static View byText(View root, String text) {
		for (TextView t : find(root, TextView.class)) {
			if (t.isShown() && text.contentEquals(t.getText())) {
				return t;
			}
		}
		throw new AssertionError("no view shows " + text + " in " + texts(root));
	}

	public static <T extends View> List<T> find(View root, Class<T> type) {
		List<T> out = new ArrayList<>();
		collect(root, type, out);
		return out;
	}

	private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, out);
			}
		}
	}

	/** Drags the list at its start downwards (refresh) or at its end upwards (load more), as a finger would. */
	public static void pull(View pull, boolean down) {
		View v = ((PullToRefreshBase<?>) pull).getRefreshableView();
		float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			list.setSelection(down ? 0 : list.getCount() - 1);
			shadowOf(Looper.getMainLooper()).idle();
			View item = list.getChildAt(down ? 0 : list.getChildCount() - 1);
			y = v.getTop() + (item.getTop() + item.getBottom()) / 2f;
		} else {
			v.scrollTo(0, down ? 0 : 1 << 20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		int step = down ? 40 : -40;
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + 10 * step, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Turns the phone's network off, as its settings would; each test starts with it on. */
	public static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The toast shown last, or null. */
	public static String lastToast() {
		CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
		return t == null ? null : t.toString();
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}
}
