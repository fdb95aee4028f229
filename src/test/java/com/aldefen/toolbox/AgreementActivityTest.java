package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.aldefen.toolbox.web.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The usage agreement (web.AgreementActivity). */
@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

	@Test
	public void enterWaitsForTheTickThenStoresTheAcceptanceAndOpensTheMainScreen() {
		prefs("ThemeColor").edit().putInt("Color", 3).commit();
		AgreementActivity agreement = firstRun();
		assertEquals("file:///android_asset/web/agreement.html",
				shadowOf((WebView) agreement.findViewById(R.id.webshow)).getLastLoadedUrl());
		CheckBox check = (CheckBox) agreement.findViewById(R.id.agreement);
		assertEquals(R.drawable.btn_check_03, shadowOf(check).getButtonDrawableId());
		View enter = agreement.findViewById(R.id.enter);
		assertFalse(enter.isEnabled());
		check.performClick();
		assertTrue(enter.isEnabled());
		check.performClick();
		assertFalse(enter.isEnabled());
		check.performClick();
		enter.performClick();
		assertTrue(prefs("first_time_enter").getBoolean("isFirstTime", false));
		App.assertStarted(MainActivity.class, shadowOf(agreement).getNextStartedActivity());
		assertTrue(agreement.isFinishing());
	}

	@Test
	public void anUnknownThemeColourGivesTheDefaultCheckbox() {
		prefs("ThemeColor").edit().putInt("Color", 12).commit();
		CheckBox check = (CheckBox) firstRun().findViewById(R.id.agreement);
		assertEquals(R.drawable.btn_check_d, shadowOf(check).getButtonDrawableId());
	}

	private static AgreementActivity firstRun() {
		WelcomeActivity welcome = App.start(WelcomeActivity.class, null);
		App.idle(5000);
		return App.next(welcome);
	}
}
