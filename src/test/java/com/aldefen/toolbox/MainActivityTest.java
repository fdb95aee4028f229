/*
 * Tests the main screen's tabs, exit prompt and crash-handler switch. The open tab and theme
 * colour come from the tab_code and ThemeColor preferences: a tab click stores its index under
 * tab, shows its fragment and paints its icon in the colour-numbered variant while the other icons
 * turn plain. Several tests seed preferences before App.main or App.start so the values are read
 * when the screen is created.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The main screen (MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void aTabClickShowsItsFragmentTintsItsIconAndIsReopenedNextTime() {
		// Colour 5 is seeded first so the selected icon is the _05 variant.
		prefs("ThemeColor").edit().putInt("Color", 5).commit();
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		assertTrue(main.findViewById(R.id.btnMessage).isShown());
		assertFalse(main.findViewById(R.id.btn_01).isShown());
		assertEquals(R.drawable.ic_personal_05, icon(main, R.id.personal_image));
		assertEquals(R.drawable.ic_course, icon(main, R.id.course_image));
		// The profile tab is stored as 1; the support tab below is stored as 2, and confirming
		// exit writes 0.
		assertEquals(1, prefs("tab_code").getInt("tab", -1));

		click(main, R.id.support_image);
		assertFalse(main.findViewById(R.id.btnMessage).isShown());
		assertEquals(R.drawable.ic_support_05, icon(main, R.id.support_image));
		assertEquals(R.drawable.ic_personal, icon(main, R.id.personal_image));
		assertEquals(2, prefs("tab_code").getInt("tab", -1));
		// A newly started main screen reopens on the stored support tab with its tinted icon.
		assertEquals(R.drawable.ic_support_05, icon(App.start(MainActivity.class, null), R.id.support_image));
	}

	@Test
	public void aRecreatedMainScreenShowsItsTabOnce() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.recreate();
		App.idle(100);
		// After recreate the content container must hold one child; a second fragment added on
		// restore would make the count 2.
		assertEquals(1, ((ViewGroup) main.get().findViewById(R.id.content)).getChildCount());
		click(main.get(), R.id.personal_image);
		assertFalse(main.get().findViewById(R.id.btn_01).isShown());
	}

	@Test
	public void backOrTheFinishIconAsksBeforeLeaving() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		App.back(main);
		Dialog exit = App.dialog();
		// Choosing No in the exit dialog closes it and keeps the main screen open.
		App.clickIn(exit, R.id.mNo);
		assertFalse(exit.isShowing());
		assertFalse(main.isFinishing());

		click(main, R.id.finish_image);
		App.clickIn(App.dialog(), R.id.mOk);
		// Confirming exit resets the stored tab to 0 before finishing.
		assertEquals(0, prefs("tab_code").getInt("tab", -1));
		assertTrue(main.isFinishing());
	}

	@Test
	public void unknownStoredTabAndColourFallBackToTheFirstTabAndDefaultIcons() {
		// Colour 12 and tab 7 are unknown values, so the first tab and the default _d icon show,
		// and the stored 7 is left as it is.
		prefs("ThemeColor").edit().putInt("Color", 12).commit();
		prefs("tab_code").edit().putInt("tab", 7).commit();
		MainActivity main = App.start(MainActivity.class, null);
		assertTrue(main.findViewById(R.id.btn_01).isShown());
		assertEquals(R.drawable.ic_course_d, icon(main, R.id.course_image));
		assertEquals(7, prefs("tab_code").getInt("tab", -1));
	}

	@Test
	public void crashReportingRegistersUnlessSwitchedOff() {
		// The global default handler is saved and restored in finally so later tests in the same
		// JVM do not inherit the app's handler.
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Thread.UncaughtExceptionHandler before = (thread, error) -> { };
			Thread.setDefaultUncaughtExceptionHandler(before);
			App.main();
			// With nothing stored, starting the main screen replaces the default handler.
			assertNotSame(before, Thread.getDefaultUncaughtExceptionHandler());

			// Storing 1 under carsh in has_carsh makes startup leave the handler alone.
			prefs("has_carsh").edit().putInt("carsh", 1).commit();
			Thread.setDefaultUncaughtExceptionHandler(before);
			App.main();
			assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	private static int icon(MainActivity main, int id) {
		return App.imageOf((ImageView) main.findViewById(id));
	}
}
