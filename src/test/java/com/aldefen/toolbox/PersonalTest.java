/*
 * Tests the profile tab, reached by clicking the personal icon on the main screen. It reads name,
 * signature, face, theme colour and a badge flag from separate preferences files, falling back to
 * placeholder text and no face when nothing is stored. Each row is checked by what it starts:
 * screens by class, the contribute row by a mail chooser, and feedback by a dialog.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldefen.toolbox.web.MoreCourse;
import com.aldefen.toolbox.web.bbsSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile tab (Personal). */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

	@Test
	public void showsTheStoredProfileColourAndBadge() {
		prefs("user_info").edit().putString("info_user", "Ann").commit();
		prefs("signature_info").edit().putString("info_signature", "Hi there").commit();
		prefs("FaceImage").edit().putInt("Face", 3).commit();
		prefs("ThemeColor").edit().putInt("Color", 4).commit();
		prefs("has_new").edit().putInt("new", 1).commit();
		MainActivity main = profile();
		// text joins the name and the signature with one space, so this checks both views at once.
		assertEquals("Ann Hi there", text(main));
		assertEquals(R.drawable.face_image_03, App.imageOf((ImageView) main.findViewById(R.id.face_image)));
		View tab = (View) main.findViewById(R.id.btnMessage).getParent();
		// Colour 4 paints the title bar with 0xFF13D6E8; title_bg is looked up from the btnMessage
		// row's parent so that this tab's own bar is read.
		assertEquals(0xFF13D6E8, ((ColorDrawable) tab.findViewById(R.id.title_bg).getBackground()).getColor());
		// A stored 1 under new in has_new hides the badge; with nothing stored it is shown.
		assertEquals(View.GONE, main.findViewById(R.id.hasNew).getVisibility());
	}

	@Test
	public void nothingStoredShowsPlaceholdersNoFaceAndTheBadge() {
		MainActivity main = profile();
		assertEquals("未定义昵称 说点什么吧", text(main));
		// With no stored face the image view holds no drawable at all.
		assertNull(((ImageView) main.findViewById(R.id.face_image)).getDrawable());
		assertEquals(View.VISIBLE, main.findViewById(R.id.hasNew).getVisibility());
	}

	@Test
	public void rowsOpenTheirScreensTheMailChooserAndFeedback() {
		MainActivity main = profile();
		View about = main.findViewById(R.id.btnAbout);
		// Scrolls the About row fully into view, which the assertion then confirms, before the
		// rows are clicked.
		about.requestRectangleOnScreen(new Rect(0, 0, about.getWidth(), about.getHeight()), true);
		Rect shown = new Rect();
		assertTrue(about.getGlobalVisibleRect(shown) && shown.height() == about.getHeight());
		assertRowOpens(main, R.id.bbs, bbsSupport.class);
		assertRowOpens(main, R.id.btnCourse, MoreCourse.class);
		assertRowOpens(main, R.id.btnAbout, About.class);

		click(main, R.id.btnContribute);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail intent itself is carried in the chooser's EXTRA_INTENT.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto", mail.getData().getScheme());
		assertEquals("【ROM学吧教程投稿】", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("教程或者链接：", mail.getStringExtra(Intent.EXTRA_TEXT));

		click(main, R.id.btnFeelback);
		assertTrue(App.dialog() instanceof AlertDialog && App.dialog().isShowing());

		assertRowOpens(main, R.id.btnMessage, Message.class);
		// Opening the nickname screen finishes the main screen, yet the theme row can still be
		// clicked on it afterwards.
		assertTrue(main.isFinishing());
		assertRowOpens(main, R.id.btnTheme, Themes.class);
	}

	private static MainActivity profile() {
		MainActivity main = App.main();
		click(main, R.id.personal_image);
		return main;
	}

	private static void assertRowOpens(MainActivity main, int row, Class<?> screen) {
		click(main, row);
		App.assertStarted(screen, shadowOf(main).getNextStartedActivity());
	}

	private static String text(MainActivity main) {
		return ((TextView) main.findViewById(R.id.user_name)).getText() + " "
				+ ((TextView) main.findViewById(R.id.signature)).getText();
	}
}
