/*
 * Checks that the signature editor, opened from the nickname screen, starts empty, stores its text
 * in the signature_info preferences under info_signature, and returns to a new nickname screen
 * showing it. Both the save button and the back icon save, the second pass starting from the text
 * the first stored.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Editing the signature (EditSigna). */
@RunWith(RobolectricTestRunner.class)
public class EditSignaTest {

	@Test
	public void saveAndTheBackIconStoreTheSignatureAndReturnToEditInfo() {
		Message message = App.message();
		// With no stored signature the signature view is hidden and the edit row shows placeholder
		// text.
		assertEquals(View.GONE, message.findViewById(R.id.signature).getVisibility());
		assertEquals("说点什么吧", text(message, R.id.signa_edit));

		EditSigna edit = open(message);
		assertEquals("", field(edit).getText().toString());
		field(edit).setText("Hello");
		click(edit, R.id.save_signa);
		App.assertClosedWithSlide(edit);
		assertEquals("Hello", prefs("signature_info").getString("info_signature", null));
		message = App.next(edit);
		assertEquals("Hello", text(message, R.id.signature));

		edit = open(message);
		assertEquals("Hello", field(edit).getText().toString());
		field(edit).setText("Bye");
		click(edit, R.id.back);
		App.assertClosedWithSlide(edit);
		assertEquals("Bye", text(App.next(edit), R.id.signature));
	}

	private static EditSigna open(Message message) {
		click(message, R.id.btnEditSigna);
		// Opening the editor finishes the nickname screen, so each return yields a new Message
		// taken from the editor.
		assertTrue(message.isFinishing());
		return App.next(message);
	}

	private static EditText field(EditSigna edit) {
		return (EditText) edit.findViewById(R.id.edit_signa);
	}

	private static String text(Message message, int id) {
		return ((TextView) message.findViewById(id)).getText().toString();
	}
}
