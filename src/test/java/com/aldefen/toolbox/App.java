package com.aldefen.toolbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Drives the app as a user does: from the launcher, through clicks and keys. */
final class App {

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	static <T extends Activity> T start(Class<T> activity, Intent intent) {
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle(100);
		return started;
	}

	/** Starts the activity that the given one started last, as the system does. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The main screen, reached from the splash once the agreement is accepted. */
	static MainActivity main() {
		prefs("first_time_enter").edit().putBoolean("isFirstTime", true).commit();
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		idle(5000);
		return next(welcome);
	}

	/** Edit info, opened from the profile tab's first row. */
	static Message message() {
		MainActivity main = main();
		click(main, R.id.personal_image);
		click(main, R.id.btnMessage);
		return next(main);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(100);
	}

	static void clickIn(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle(100);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(100);
	}

	static int imageOf(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void assertStarted(Class<?> expected, Intent started) {
		assertEquals(expected.getName(), started.getComponent().getClassName());
	}

	/** Asserts that the activity finished with the app's slide back to the right. */
	static void assertClosedWithSlide(Activity activity) {
		assertEquals(true, activity.isFinishing());
		assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.slide_out_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}
}
