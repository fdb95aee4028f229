package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.idle;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldefen.toolbox.web.Agreement;
import com.aldefen.toolbox.web.History;
import com.aldefen.toolbox.web.WeiBo;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** About and its pages, and the update check on About and Personal. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void noRelease() {
		System.clearProperty("pgyer.update.url");
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsPages() throws Exception {
		About about = about(App.main());
		assertEquals(" V 2.1.3", ((TextView) about.findViewById(R.id.version)).getText().toString());
		click(about, R.id.weibo);
		App.assertStarted(WeiBo.class, shadowOf(about).getNextStartedActivity());
		assertPage(about, R.id.agreement, Agreement.class, "web/agreement.html");
		assertPage(about, R.id.btnHistory, History.class, "web/history.html");

		click(about, R.id.qq_group);
		WebView web = (WebView) about.findViewById(R.id.webshow);
		assertEquals("https://jq.qq.com/?_wv=1027&k=GROUP_KEY", shadowOf(web).getLastLoadedUrl());
		assertVisibility(about, View.VISIBLE, View.GONE);
		// A link followed in the group page stays in the same web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://jq.qq.com/next"));
		assertEquals("https://jq.qq.com/next", shadowOf(web).getLastLoadedUrl());
		click(about, R.id.close);
		assertVisibility(about, View.GONE, View.VISIBLE);
	}

	@Test
	public void aLinkToAnotherAppInTheGroupPageIsHandedOn() {
		About about = about(App.main());
		click(about, R.id.qq_group);
		WebView web = (WebView) about.findViewById(R.id.webshow);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqapi://card/show_pslcard"));
		Intent view = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("mqqapi://card/show_pslcard", view.getDataString());
		assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
		// What the page itself loads, an image embedded as data among them, opens no other app.
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "https://jq.qq.com/logo.png");
		shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "data:image/png;base64,iVBORw0KGgo=");
		assertNull(shadowOf(about).getNextStartedActivity());
		// Without an app for the link, it is dropped, and About stays.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mqqapi://card/show_pslcard"));
		assertFalse(about.isFinishing());
	}

	@Test
	public void aNewerReleaseIsOfferedForDownload() throws Exception {
		release(4);
		prefs("has_new").edit().putInt("new", 1).commit();
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		await(() -> main.findViewById(R.id.hasNew).getVisibility() == View.VISIBLE);
		assertEquals(0, prefs("has_new").getInt("new", -1));

		About about = about(main);
		Dialog offer = update(about, null);
		assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.update_text)).getText().toString());
		offer.findViewById(R.id.mOk).performClick();
		Intent download = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://localhost/toolbox.apk", download.getDataString());
		assertFalse(offer.isShowing());

		Dialog again = update(about, offer);
		again.findViewById(R.id.mNo).performClick();
		assertFalse(again.isShowing());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void aReleaseNotNewerSaysSoAndHidesTheBadge() throws Exception {
		release(3);
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		await(() -> main.findViewById(R.id.hasNew).getVisibility() == View.GONE);
		assertEquals(1, prefs("has_new").getInt("new", -1));

		About about = about(main);
		click(about, R.id.btnUpdate);
		await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(App.dialog());
	}

	@Test
	public void anAnswerThatComesAfterTheProfileClosedIsStillStored() throws Exception {
		prefs("has_new").edit().putInt("new", 1).commit();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(5000);
			System.setProperty("pgyer.update.url", "http://localhost:" + server.getLocalPort() + "/release.json");
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			click(main.get(), R.id.personal_image);
			click(main.get(), R.id.btnMessage);
			main.pause().stop().destroy();
			// The check answers only now, after the profile's screen is gone.
			try (Socket asked = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(asked.getInputStream()));
				while (!request.readLine().isEmpty()) {
				}
				asked.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n{\"versionCode\": 4}").getBytes("UTF-8"));
			}
			await(() -> prefs("has_new").getInt("new", -1) == 0);
		}
	}

	@Test
	public void offlineTheStoredBadgeShowsUntilTheNetworkIsBack() throws Exception {
		release(4);
		prefs("has_new").edit().putInt("new", 1).commit();
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity main = App.main();
		About about = about(main);
		assertEquals(View.GONE, main.findViewById(R.id.hasNew).getVisibility());
		assertBadge(about, View.GONE);
		click(about, R.id.btnUpdate);
		assertEquals("网络不可用，请检查网路设置", ShadowToast.getTextOfLatestToast());
		assertNull(App.dialog());

		// Back online, About opened again checks and finds the newer release.
		shadowOf(network).setActiveNetworkInfo(online);
		About again = about(main);
		await(() -> again.findViewById(R.id.hasNew).getVisibility() == View.VISIBLE);
		assertBadge(again, View.VISIBLE);
	}

	private static void assertBadge(About about, int shown) {
		assertEquals(shown, about.findViewById(R.id.hasNew).getVisibility());
		assertEquals(shown, about.findViewById(R.id.arrow).getVisibility());
		assertEquals(shown == View.VISIBLE ? View.GONE : View.VISIBLE, about.findViewById(R.id.isNew).getVisibility());
	}

	private static About about(MainActivity main) {
		click(main, R.id.personal_image);
		click(main, R.id.btnAbout);
		return App.next(main);
	}

	private static void assertPage(About about, int link, Class<?> page, String asset) throws Exception {
		click(about, link);
		Activity shown = App.next(about);
		assertEquals(page, shown.getClass());
		WebView web = (WebView) shown.findViewById(R.id.webshow);
		assertEquals("file:///android_asset/" + asset, shadowOf(web).getLastLoadedUrl());
		assertTrue(asset, shown.getAssets().open(asset).read() != -1);
	}

	private static void assertVisibility(About about, int web, int logo) {
		assertEquals(web, about.findViewById(R.id.web_layout).getVisibility());
		assertEquals(web, about.findViewById(R.id.close).getVisibility());
		assertEquals(logo, about.findViewById(R.id.logo_layout).getVisibility());
		assertEquals(logo, about.findViewById(R.id.btn_layout).getVisibility());
	}

	private void release(int versionCode) throws Exception {
		File release = folder.newFile("release.json");
		Files.write(release.toPath(), ("{\"versionCode\": " + versionCode + ", \"releaseNote\": \"修复若干问题\","
				+ " \"downloadURL\": \"http://localhost/toolbox.apk\"}").getBytes("UTF-8"));
		System.setProperty("pgyer.update.url", release.toURI().toString());
	}

	/** Clicks Check for updates and waits for the offer, a dialog other than the last one. */
	private static Dialog update(About about, Dialog last) throws Exception {
		click(about, R.id.btnUpdate);
		await(() -> App.dialog() != null && App.dialog() != last && App.dialog().isShowing());
		return App.dialog();
	}

	/** The check answers from a background thread through the main looper. */
	private static void await(BooleanSupplier arrived) throws InterruptedException {
		for (int i = 0; i < 250 && !arrived.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(10);
		}
		assertTrue("the update check answered", arrived.getAsBoolean());
	}
}
