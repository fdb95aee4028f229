/*
 * Tests the feedback dialog reached from the profile's Feedback row and from the accelerometer.
 * write takes the latest AlertDialog, checks it is showing and fills its EditText view; press
 * clicks a button after checking its label, lets the looper run 100 ms, and checks the dialog
 * closed. Sent text ends up as one file in the files/feedback folder. shake sends one strong
 * accelerometer event to every registered listener and returns the latest dialog, which owner
 * traces back to the activity it was built on.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The feedback dialog, from the profile's Feedback row and by shaking the phone. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogTest {

	@Test
	public void theFeedbackRowOpensADialogThatKeepsWhatIsSent() throws Exception {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		click(main, R.id.btnFeelback);
		AlertDialog cancelled = write("算了");
		press(cancelled, AlertDialog.BUTTON_NEGATIVE, "取消");
		File folder = new File(main.getFilesDir(), "feedback");
		// After cancelling, the folder may not exist at all, in which case list returns null, so
		// both null and an empty list count as nothing kept.
		assertTrue(folder.list() == null || folder.list().length == 0);

		click(main, R.id.btnFeelback);
		AlertDialog sent = write("教程很有用");
		// The second click must build a new dialog rather than show the cancelled one again.
		assertNotSame(cancelled, sent);
		press(sent, AlertDialog.BUTTON_POSITIVE, "发送");
		File[] kept = folder.listFiles();
		assertEquals(1, kept.length);
		assertEquals("教程很有用", new String(Files.readAllBytes(kept[0].toPath()), StandardCharsets.UTF_8));
		assertEquals("反馈已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shakingOpensItOnTheScreenInFrontButNotOnceItIsPaused() {
		MainActivity main = App.main();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog onMain = shake();
		assertSame(main, owner(onMain));
		onMain.dismiss();

		click(main, R.id.btn_01);
		BootPorted list = App.next(main);
		click(list, R.id.btnBoot1);
		// The page is built from the intent the list started and set up, which resumes it in
		// front.
		ActivityController<BootPorted$1> page = Robolectric.buildActivity(BootPorted$1.class,
				shadowOf(list).getNextStartedActivity()).setup();
		AlertDialog onPage = shake();
		assertNotSame(onMain, onPage);
		// The dialog must belong to the page in front, not to the main screen shaken first.
		assertSame(page.get(), owner(onPage));
		onPage.dismiss();

		// Once the page is paused a shake must show no new dialog, so the latest one stays the
		// dismissed onPage.
		page.pause();
		shake();
		assertSame(onPage, ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(onPage.isShowing());
	}

	private static AlertDialog write(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		((EditText) shadowOf(dialog).getView()).setText(text);
		return dialog;
	}

	private static void press(AlertDialog dialog, int which, String label) {
		Button button = dialog.getButton(which);
		assertEquals(label, button.getText().toString());
		button.performClick();
		idle(100);
		assertFalse(dialog.isShowing());
	}

	/** The activity a dialog was built on. */
	private static Context owner(AlertDialog dialog) {
		Context context = dialog.getContext();
		// A dialog's context can wrap its activity, so base contexts are unwrapped until an
		// Activity is reached; the loop relies on one being found.
		while (!(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		return context;
	}

	/** A shake well above gravity; returns the latest dialog. */
	private static AlertDialog shake() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// Each axis at 30 gives a magnitude of about 52 m/s², over five times gravity at about
		// 9.8.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
				.setValues(new float[] {30, 30, 30}).build());
		// The 100 ms idle lets posted work run before the latest dialog is read.
		idle(100);
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
