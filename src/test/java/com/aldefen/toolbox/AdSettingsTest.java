package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.clickIn;
import static com.aldefen.toolbox.App.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.aldefen.toolbox.advanced.AdSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** Advanced settings (key backlight, DPI, power menu, home-screen shortcut). */
@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
	private static final String LED = "/sys/class/leds/button-backlight/brightness";
	private static final File SU_LOG = new File(System.getenv("TOOLBOX_SU_LOG"));
	private static final String MOUNT = "mount -o rw,remount /system";
	private Field dpi;
	private Object dpiBefore;

	@Before
	public void setUp() throws Exception {
		SU_LOG.delete();
		// AdSettings reads ro.sf.lcd_density once, into the static field lcdDensity, when its class
		// loads, and Robolectric reuses loaded classes between tests: so the phone's property is
		// set through that field (restored after each test), not with ShadowSystemProperties.
		dpi = AdSettings.class.getDeclaredField("lcdDensity");
		dpi.setAccessible(true);
		dpiBefore = dpi.get(null);
	}

	@After
	public void restoreDpi() throws Exception {
		dpi.set(null, dpiBefore);
	}

	@Test
	public void backlightSwitchWritesThroughSuAndIsStored() {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "button_backlight", 1);
		AdSettings ad = open();
		Switch light = (Switch) ad.findViewById(R.id.button_backlight);
		assertFalse(light.isChecked());
		assertEquals(backlight(0), suLog());

		SU_LOG.delete();
		click(ad, R.id.button_backlight);
		assertTrue(light.isChecked());
		assertEquals(backlight(255), suLog());
		assertEquals(0, Settings.System.getInt(ad.getContentResolver(), "button_backlight", -1));
	}

	@Test
	public void nothingStoredMeansBacklightOnAndSwitchingOffStoresOne() {
		AdSettings ad = open();
		Switch light = (Switch) ad.findViewById(R.id.button_backlight);
		assertTrue(light.isChecked());
		assertEquals(backlight(255), suLog());

		SU_LOG.delete();
		click(ad, R.id.button_backlight);
		assertFalse(light.isChecked());
		assertEquals(backlight(0), suLog());
		assertEquals(1, Settings.System.getInt(ad.getContentResolver(), "button_backlight", -1));
	}

	@Test
	public void dpiEditRewritesBuildPropThroughSuAndRebootsAtOnce() throws Exception {
		dpi.set(null, "320");
		AdSettings ad = open();
		TextView shown = (TextView) ad.findViewById(R.id.dpi_text_show);
		assertEquals("当前DPI值为：320", shown.getText().toString());

		SU_LOG.delete();
		Dialog edit = editDpi(ad, "240", R.id.reboot_wait);
		assertFalse(edit.isShowing());
		assertEquals("修改成功，手机即将重启", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(MOUNT, sed(240)), suLog());
		assertEquals("当前DPI值：240", shown.getText().toString());

		SU_LOG.delete();
		editDpi(ad, "400", R.id.reboot_at_once);
		assertEquals(Arrays.asList(MOUNT, sed(400), "reboot"), suLog());
		assertEquals("当前DPI值：400", shown.getText().toString());
	}

	@Test
	public void dpiDialogAcceptsOnly200To500() throws Exception {
		dpi.set(null, "320");
		AdSettings ad = open();
		for (int button : new int[] { R.id.reboot_wait, R.id.reboot_at_once }) {
			String[][] refused = { { "", "DPI值不能为空" }, { "199", "请输入200-500之间数值" },
					{ "501", "请输入200-500之间数值" }, { "abc", "请输入200-500之间数值" } };
			for (String[] value : refused) {
				SU_LOG.delete();
				assertFalse(editDpi(ad, value[0], button).isShowing());
				assertEquals(value[0], value[1], ShadowToast.getTextOfLatestToast());
				assertEquals(value[0], Collections.emptyList(), suLog());
			}
			for (int bound : new int[] { 200, 500 }) {
				SU_LOG.delete();
				editDpi(ad, String.valueOf(bound), button);
				assertTrue(suLog().contains(sed(bound)));
			}
		}
		SU_LOG.delete();
		click(ad, R.id.dpi_set_item);
		Dialog edit = dialog();
		// The dialog offers the density read when the app started, not the one just written.
		assertEquals("320", ((EditText) edit.findViewById(R.id.dpi_edit)).getText().toString());
		clickIn(edit, R.id.cancel);
		assertFalse(edit.isShowing());
		assertEquals(Collections.emptyList(), suLog());
	}

	@Test
	public void withoutTheDensityPropertyShowsNullAndRefusesTheEdit() throws Exception {
		dpi.set(null, "");
		AdSettings ad = open();
		TextView shown = (TextView) ad.findViewById(R.id.dpi_text_show);
		assertEquals("当前DPI值为：null", shown.getText().toString());
		for (int button : new int[] { R.id.reboot_wait, R.id.reboot_at_once }) {
			SU_LOG.delete();
			editDpi(ad, "300", button);
			assertEquals("修改失败，请检查build中是否存在ro.sf.lcd_density", ShadowToast.getTextOfLatestToast());
			assertEquals(Collections.emptyList(), suLog());
			assertEquals("当前DPI值为：null", shown.getText().toString());
		}
	}

	@Test
	public void powerMenuConfirmsEachActionThenRunsItThroughSu() {
		AdSettings ad = open();
		int[] items = { R.id.power_off, R.id.reboot, R.id.recovery, R.id.fastboot };
		String[] asks = { "是否要快速关闭手机？", "是否要快速重启手机？", "是否要重启至Recovery模式", "是否要重启至FastBoot模式？" };
		String[] commands = { "reboot -p", "reboot", "reboot recovery", "reboot bootloader" };
		for (int i = 0; i < items.length; i++) {
			SU_LOG.delete();
			click(ad, R.id.power_manage);
			Dialog menu = dialog();
			clickIn(menu, items[i]);
			assertFalse(menu.isShowing());
			Dialog confirm = dialog();
			assertEquals(asks[i], ((TextView) confirm.findViewById(R.id.exit_text)).getText().toString());
			assertEquals(Collections.emptyList(), suLog());
			clickIn(confirm, R.id.mOk);
			assertFalse(confirm.isShowing());
			assertEquals(Collections.singletonList(commands[i]), suLog());
		}
	}

	@Test
	public void shortcutConfirmedBroadcastsAnInstallThatOpensAdSettings() {
		AdSettings ad = open();
		click(ad, R.id.to_launcher);
		Dialog confirm = dialog();
		assertEquals("是否要在桌面创建高级设置快捷方式？", ((TextView) confirm.findViewById(R.id.exit_text)).getText().toString());
		clickIn(confirm, R.id.mOk);
		assertFalse(confirm.isShowing());

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("高级设置", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals(ad.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		App.assertStarted(AdSettings.class, shortcut);
		assertEquals(Intent.ACTION_MAIN, shortcut.getAction());
		assertTrue(shortcut.hasCategory(Intent.CATEGORY_LAUNCHER));
	}

	@Test
	public void cancelsDismissWithoutRootCommandOrBroadcast() {
		AdSettings ad = open();
		SU_LOG.delete();
		click(ad, R.id.power_manage);
		Dialog menu = dialog();
		clickIn(menu, R.id.cancel);
		assertFalse(menu.isShowing());
		click(ad, R.id.power_manage);
		clickIn(dialog(), R.id.reboot);
		Dialog confirm = dialog();
		clickIn(confirm, R.id.mNo);
		assertFalse(confirm.isShowing());
		assertEquals(Collections.emptyList(), suLog());

		click(ad, R.id.to_launcher);
		Dialog shortcut = dialog();
		clickIn(shortcut, R.id.mNo);
		assertFalse(shortcut.isShowing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.noneMatch(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())));
	}

	@Test
	public void keysOtherThanBackGoOnToTheSystem() {
		AdSettings ad = open();
		assertFalse(ad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(ad.isFinishing());
		App.back(ad);
		App.assertClosedWithSlide(ad);
	}

	/** The advanced settings as the user opens them: the Course tab's ninth button. */
	private static AdSettings open() {
		MainActivity main = App.main();
		click(main, R.id.btn_09);
		return App.next(main);
	}

	private static Dialog editDpi(AdSettings ad, String value, int button) {
		click(ad, R.id.dpi_set_item);
		Dialog edit = dialog();
		((EditText) edit.findViewById(R.id.dpi_edit)).setText(value);
		clickIn(edit, button);
		return edit;
	}

	private static List<String> backlight(int brightness) {
		return Arrays.asList("chmod 666 " + LED, "echo " + brightness + " >" + LED, "chmod 444 " + LED);
	}

	private static String sed(int value) {
		return "sed -i 's/ro.sf.lcd_density=.*/ro.sf.lcd_density=" + value + "/g' /system/build.prop";
	}

	/** The commands that reached su, without the empty ones the app sends to probe for root. */
	private static List<String> suLog() {
		try {
			return SU_LOG.exists() ? Files.readAllLines(SU_LOG.toPath()).stream()
					.filter(line -> !line.isEmpty()).collect(Collectors.toList()) : Collections.emptyList();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
