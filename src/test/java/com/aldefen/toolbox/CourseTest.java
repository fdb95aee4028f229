/*
 * Robolectric test that walks the Course tab: a list button on the main screen opens a list
 * screen, one of its rows opens a tutorial page, and the page's title and body text are checked.
 * The body is compared with the raw text resource read from the source tree, so the shown text
 * must equal that file decoded as UTF-8. Closing with the slide is checked through both the back
 * icon and the system back key.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.assertClosedWithSlide;
import static com.aldefen.toolbox.App.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Reading the tutorials from the Course tab. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	@Test
	public void listRowsOpenTheirPagesWhichCloseWithTheSlide() throws Exception {
		MainActivity main = App.main();
		click(main, R.id.btn_01);
		Activity boot = App.next(main);
		assertEquals("Boot移植", text(boot, R.id.title_name));
		click(boot, R.id.btnBoot2);
		Activity kernel = App.next(boot);
		assertEquals("Boot移植-替换内核", text(kernel, R.id.title_name));
		assertEquals(raw("boot2"), text(kernel, R.id.show_course));
		// The download icon is checked only through the next started intent, which must be
		// ACTION_VIEW carrying the fixed link.
		click(kernel, R.id.download);
		Intent download = shadowOf(kernel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://pan.baidu.com/share/link?shareid=1234567890&uk=123456789", download.getDataString());
		click(kernel, R.id.back);
		assertClosedWithSlide(kernel);
		// The list screen is left with the back key, covering the other close path beside the back
		// icon used above.
		App.back(boot);
		assertClosedWithSlide(boot);

		click(main, R.id.btn_05);
		Activity beauty = App.next(main);
		click(beauty, R.id.btnBeauity4);
		Activity status = App.next(beauty);
		assertEquals("ROM美化-状态栏", text(status, R.id.title_name));
		assertEquals(raw("status"), text(status, R.id.show_course));
		App.back(status);
		assertClosedWithSlide(status);
		click(beauty, R.id.back);
		assertClosedWithSlide(beauty);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String raw(String name) throws Exception {
		// The path is relative to the working directory, so the test must run from the module
		// root; a missing file throws rather than failing an assertion.
		return new String(Files.readAllBytes(Paths.get("src/main/res/raw", name + ".txt")), StandardCharsets.UTF_8);
	}
}
