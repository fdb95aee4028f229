/*
 * Tests the theme screen reached from the profile's Theme row. Tapping a swatch previews its
 * colour and name and shows the save button; the mCheck checkbox toggles whether the title bar
 * uses the tapped colour or the default background, and save stores the swatch number in
 * ThemeColor under Color and returns to a main screen painted in it. title finds the first shown
 * view with id title_bg by a depth-first walk of the window and reports the resource its
 * background was created from.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.imageOf;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The theme colour. */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

	@Test
	public void tappedSwatchesPreviewTheCheckboxAppliesAndSaveColoursTheMainScreen() {
		Themes themes = open();
		click(themes, R.id.color_03);
		assertEquals(R.color.color_03, imageOf((ImageView) themes.findViewById(R.id.image_show)));
		assertEquals("碧草绿", text(themes, R.id.is_choose));
		assertEquals(View.VISIBLE, themes.findViewById(R.id.save).getVisibility());
		// Before the checkbox is ticked the title bar keeps the default background, even after a
		// swatch tap.
		assertEquals(R.drawable.main_background, title(themes));
		click(themes, R.id.mCheck);
		assertEquals(R.color.color_03, title(themes));
		click(themes, R.id.color_07);
		assertEquals("玫瑰红", text(themes, R.id.is_choose));
		// While ticked, a new swatch repaints the title bar at once; unticking returns it to the
		// default.
		assertEquals(R.color.color_07, title(themes));
		click(themes, R.id.mCheck);
		assertEquals(R.drawable.main_background, title(themes));

		click(themes, R.id.save);
		// Save stores the last tapped swatch number, 7, even though the checkbox was unticked.
		assertEquals(7, prefs("ThemeColor").getInt("Color", -1));
		assertTrue(themes.isFinishing());
		MainActivity main = App.next(themes);
		int[][] tabs = {{R.id.personal_image, R.drawable.ic_personal_07}, {R.id.support_image, R.drawable.ic_support_07},
				{R.id.course_image, R.drawable.ic_course_07}};
		// Every tab must show colour 7 in its title bar and the _07 variant of its own icon.
		for (int[] tab : tabs) {
			click(main, tab[0]);
			assertEquals(R.color.color_07, title(main));
			assertEquals(tab[1], imageOf((ImageView) main.findViewById(tab[0])));
		}
	}

	@Test
	public void theStoredColourIsShownAndRestoredAndTheCheckboxWaitsForATap() {
		prefs("ThemeColor").edit().putInt("Color", 5).commit();
		Themes themes = open();
		assertEquals(R.color.color_05, imageOf((ImageView) themes.findViewById(R.id.image_show)));
		assertEquals("深邃蓝", text(themes, R.id.is_choose));
		// The checkbox's button drawable also follows the stored colour number, btn_check_05 for
		// 5.
		assertEquals(R.drawable.btn_check_05, shadowOf((CheckBox) themes.findViewById(R.id.mCheck)).getButtonDrawableId());
		assertEquals(R.color.color_05, title(themes));
		// Ticked before any swatch is tapped: nothing changes; a swatch tapped then shows at once.
		click(themes, R.id.mCheck);
		assertEquals(R.color.color_05, title(themes));
		click(themes, R.id.color_02);
		assertEquals(R.color.color_02, title(themes));
		click(themes, R.id.mCheck);
		assertEquals(R.color.color_05, title(themes));
		// Back leaves for the main screen and keeps the stored colour.
		App.back(themes);
		App.assertStarted(MainActivity.class, shadowOf(themes).getNextStartedActivity());
		assertEquals(5, prefs("ThemeColor").getInt("Color", -1));
	}

	@Test
	public void savingWithoutATapFallsBackToTheDefaultColour() {
		prefs("ThemeColor").edit().putInt("Color", 5).commit();
		Themes themes = open();
		click(themes, R.id.save);
		MainActivity main = App.next(themes);
		// Save with no swatch tapped falls back to the default background and the _d icons instead
		// of keeping the stored 5.
		assertEquals(R.drawable.main_background, title(main));
		assertEquals(R.drawable.ic_personal_d, imageOf((ImageView) main.findViewById(R.id.personal_image)));
	}

	private static Themes open() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		click(main, R.id.btnTheme);
		return App.next(main);
	}

	/** The resource that the shown title bar is painted with. */
	private static int title(Activity activity) {
		return shadowOf(shownTitle(activity.getWindow().getDecorView()).getBackground()).getCreatedFromResId();
	}

	private static View shownTitle(View view) {
		// Only a shown title_bg counts, so a hidden one elsewhere in the window is passed over;
		// the walk returns the first match in child order.
		if (view.getId() == R.id.title_bg && view.isShown()) {
			return view;
		}
		// The loop condition also tests for a ViewGroup, so a leaf view that is not the shown
		// title ends its branch with null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shownTitle(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
