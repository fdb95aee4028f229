/*
 * Tests the nickname screen: its user row opens a dialog whose EditText is prefilled from
 * info_user in user_info. OK stores and shows the text, No leaves both unchanged, and leaving the
 * screen shows the name on the main screen. An empty name is shown as a placeholder both there and
 * on the reopened nickname screen.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the nickname (Message). */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	@Test
	public void okStoresAndShowsTheNameCancelKeepsItAndBackReopensTheProfile() {
		prefs("user_info").edit().putString("info_user", "Ann").commit();
		Message message = App.message();
		EditText field = edit(message);
		assertEquals("Ann", field.getText().toString());
		field.setText("Bob");
		App.clickIn(App.dialog(), R.id.mOk);
		assertEquals("Bob", name(message));
		assertEquals("Bob", prefs("user_info").getString("info_user", null));

		edit(message).setText("Carl");
		App.clickIn(App.dialog(), R.id.mNo);
		assertFalse(App.dialog().isShowing());
		// No only closes the dialog; the label and the stored name stay Bob, not Carl.
		assertEquals("Bob", name(message));
		assertEquals("Bob", prefs("user_info").getString("info_user", null));

		click(message, R.id.back);
		App.assertClosedWithSlide(message);
		assertEquals("Bob", name(App.next(message)));
	}

	@Test
	public void anEmptyNameShowsThePlaceholderAfterTheBackKeyAndReopening() {
		prefs("user_info").edit().putString("info_user", "Ann").commit();
		Message message = App.message();
		edit(message).setText("");
		App.clickIn(App.dialog(), R.id.mOk);
		// Uses the back key where the first test used the back icon; both must close with the
		// slide.
		App.back(message);
		App.assertClosedWithSlide(message);
		MainActivity main = App.next(message);
		assertEquals("未定义昵称", name(main));
		click(main, R.id.btnMessage);
		assertEquals("未定义昵称", name(App.next(main)));
	}

	/**
	 * Each call clicks the row, opening the dialog again before its field is taken.
	 */
	private static EditText edit(Message message) {
		click(message, R.id.btnUser);
		return (EditText) App.dialog().findViewById(R.id.edit_text);
	}

	private static String name(Activity activity) {
		return ((TextView) activity.findViewById(R.id.user_name)).getText().toString();
	}
}
