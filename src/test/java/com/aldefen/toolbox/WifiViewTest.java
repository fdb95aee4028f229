package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldefen.toolbox.advanced.AdSettings;
import com.aldefen.toolbox.wifi.WifiView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The saved Wi-Fi networks and their passwords, opened from advanced settings. */
@RunWith(RobolectricTestRunner.class)
public class WifiViewTest {
	private static final String CONF = "/data/misc/wifi/wpa_supplicant.conf";
	private static final File SU_LOG = new File(System.getenv("TOOLBOX_SU_LOG"));
	private static final File PHONE_CONF = new File(System.getenv("TOOLBOX_SU_ROOT") + CONF);

	@Before
	public void setUp() {
		SU_LOG.delete();
		PHONE_CONF.getParentFile().mkdirs();
	}

	@Test
	public void listsTheSavedNetworksReadThroughSuAndClosesWithTheSlide() throws Exception {
		phoneConf("ctrl_interface=/data/misc/wifi/sockets\nupdate_config=1\n\n"
				+ "network={\n\tssid=\"Home\"\n\tpsk=\"secret123\"\n\tkey_mgmt=WPA-PSK\n}\n\n"
				+ "network={\n\tssid=\"Cafe\"\n\tkey_mgmt=NONE\n}\n");
		AdSettings ad = open();
		WifiView wifi = App.next(ad);
		assertTrue(new String(Files.readAllBytes(SU_LOG.toPath()), StandardCharsets.UTF_8).contains("cat " + CONF + "\n"));
		ListView list = (ListView) wifi.findViewById(R.id.WifiInfosView);
		assertEquals(2, list.getCount());
		assertRow(list, 0, "Home", "secret123");
		assertRow(list, 1, "Cafe", "无密码");

		click(wifi, R.id.back);
		App.assertClosedWithSlide(wifi);
		click(ad, R.id.wifi_view);
		WifiView again = App.next(ad);
		App.back(again);
		App.assertClosedWithSlide(again);
	}

	@Test
	public void aFileWithoutNetworksShowsAnEmptyList() throws Exception {
		// Keys outside a network={...} block belong to no network.
		phoneConf("ctrl_interface=/data/misc/wifi/sockets\nssid=\"Stray\"\npsk=\"stray\"\n");
		WifiView wifi = App.next(open());
		assertEquals(0, ((ListView) wifi.findViewById(R.id.WifiInfosView)).getCount());
	}

	/** The Course tab's ninth button, then the Wi-Fi item of the advanced settings. */
	private static AdSettings open() {
		MainActivity main = App.main();
		click(main, R.id.btn_09);
		AdSettings ad = App.next(main);
		click(ad, R.id.wifi_view);
		return ad;
	}

	private static void phoneConf(String text) throws Exception {
		Files.write(PHONE_CONF.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private static void assertRow(ListView list, int position, String ssid, String password) {
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(ssid, ((TextView) row.findViewById(R.id.ssid)).getText().toString());
		assertEquals(password, ((TextView) row.findViewById(R.id.psg)).getText().toString());
	}
}
