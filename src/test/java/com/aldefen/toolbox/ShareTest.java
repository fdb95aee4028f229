/*
 * Tests the resource-sharing web screen opened from btn_08. It loads a bundled download page with
 * JavaScript on, passes a download URL out as an ACTION_VIEW intent, and on back first steps the
 * WebView back; a second back within two seconds opens an exit dialog instead. The two-second
 * window is driven by idling the looper.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.assertClosedWithSlide;
import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.clickIn;
import static com.aldefen.toolbox.App.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.aldefen.toolbox.web.Share;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Resource sharing. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that its System.currentTimeMillis() follows the looper clock (App.idle).
@Config(instrumentedPackages = "com.aldefen.toolbox.web")
public class ShareTest {

	@Test
	public void showsTheDownloadPageAndHandsDownloadsOn() {
		MainActivity main = App.main();
		click(main, R.id.btn_08);
		Share share = App.next(main);
		WebView web = (WebView) share.findViewById(R.id.webshow);
		assertEquals("file:///android_asset/web/download.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		// The arguments are URL, user agent, content disposition, MIME type and length; only the
		// URL must reach the started intent.
		shadowOf(web).getDownloadListener().onDownloadStart("http://localhost/rom.zip", "agent", "", "application/zip", 10);
		Intent view = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost/rom.zip", view.getDataString());

		click(share, R.id.exit);
		assertClosedWithSlide(share);
	}

	@Test
	public void backGoesBackAndASecondBackWithinTwoSecondsAsksToLeave() {
		MainActivity main = App.main();
		click(main, R.id.btn_08);
		Share share = App.next(main);
		ShadowWebView web = shadowOf((WebView) share.findViewById(R.id.webshow));
		// Back steps the page back only when the WebView reports history, so history is faked
		// here.
		web.setCanGoBack(true);

		App.back(share);
		assertEquals(1, web.getGoBackInvocations());
		// No idle passes after the first back, so this one falls inside the two-second window and
		// opens the dialog.
		App.back(share);
		Dialog exit = dialog();
		assertTrue(exit.isShowing());
		assertEquals("是否要退出资源共享？", ((TextView) exit.findViewById(R.id.exit_text)).getText().toString());
		clickIn(exit, R.id.mNo);
		assertFalse(exit.isShowing());

		// Exactly 2 s after the first back (the dialog did not restart them) goes back again.
		App.idle(1700);
		App.back(share);
		// The count reaching 2 shows this back was taken as a first press again.
		assertEquals(2, web.getGoBackInvocations());
		assertFalse(dialog().isShowing());
		App.back(share);
		clickIn(dialog(), R.id.mOk);
		assertClosedWithSlide(share);
	}
}
