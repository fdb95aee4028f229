package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.assertClosedWithSlide;
import static com.aldefen.toolbox.App.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** The web pages WeiBo, bbsSupport and MoreCourse. */
@RunWith(RobolectricTestRunner.class)
// Instrumented so that their System.currentTimeMillis() follows the looper clock (App.idle).
@Config(instrumentedPackages = "com.aldefen.toolbox.web")
public class WebPagesTest {

	@Test
	public void weiboFromAboutSignsInAndItsButtonsMoveInThePage() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		click(main, R.id.btnAbout);
		Activity about = App.next(main);
		click(about, R.id.weibo);
		Activity weibo = App.next(about);
		ShadowWebView web = loaded(weibo, "http://weibo.com/u/1234567890");
		click(weibo, R.id.login);
		assertEquals("https://passport.weibo.cn/signin/login?entry=mweibo&res=wel&wm=3349&r=http%3A%2F%2Fm.weibo.cn%2F",
				web.getLastLoadedUrl());
		web.pushEntryToHistory("http://weibo.com/u/1234567890");
		web.pushEntryToHistory("https://passport.weibo.cn/signin/login");
		click(weibo, R.id.LastPage);
		click(weibo, R.id.NextPage);
		click(weibo, R.id.RefreshPage);
		assertEquals(1, web.getGoBackInvocations());
		assertEquals(1, web.getGoForwardInvocations());
		assertEquals(1, web.getReloadInvocations());
		click(weibo, R.id.exit);
		assertClosedWithSlide(weibo);
	}

	@Test
	public void forumHidesAndShowsItsTitleBar() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		click(main, R.id.bbs);
		Activity bbs = App.next(main);
		loaded(bbs, "http://bbs.ydss.cn");
		click(bbs, R.id.titleGone);
		assertEquals("title_bg, title_web_gone, titleGone, titleVisible", "GONE VISIBLE GONE VISIBLE", shown(bbs));
		click(bbs, R.id.titleVisible);
		assertEquals("title_bg, title_web_gone, titleGone, titleVisible", "VISIBLE GONE VISIBLE GONE", shown(bbs));
	}

	@Test
	public void moreCoursesGoesBackAndASecondBackWithinTwoSecondsLeaves() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		click(main, R.id.btnCourse);
		Activity more = App.next(main);
		ShadowWebView web = loaded(more, "http://bbs.ydss.cn/forum.php?mod=forumdisplay&fid=440&mobile=2l");
		web.setCanGoBack(true);
		App.back(more);
		assertEquals(1, web.getGoBackInvocations());
		App.idle(1800);
		App.back(more);
		assertEquals(1, web.getGoBackInvocations());
		assertEquals("是否要退出ROM定制学院？", ((TextView) App.dialog().findViewById(R.id.exit_text)).getText().toString());
		App.clickIn(App.dialog(), R.id.mOk);
		assertClosedWithSlide(more);
	}

	/** Asserts that the page loaded the address with JavaScript and zoom on. */
	private static ShadowWebView loaded(Activity page, String url) {
		WebView web = (WebView) page.findViewById(R.id.webshow);
		WebSettings settings = web.getSettings();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(settings.getJavaScriptEnabled() && settings.supportZoom() && settings.getBuiltInZoomControls());
		return shadowOf(web);
	}

	private static String shown(Activity page) {
		StringBuilder shown = new StringBuilder();
		for (int id : new int[] {R.id.title_bg, R.id.title_web_gone, R.id.titleGone, R.id.titleVisible}) {
			shown.append(page.findViewById(id).getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE");
		}
		return shown.toString().trim();
	}
}
