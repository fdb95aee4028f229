/*
 * Covers the avatar picker opened from the nickname screen. A tapped face is previewed and only
 * then is the save button shown; saving stores the face number in the FaceImage preferences under
 * Face, which the main screen and the nickname screen then show. The sixth choice instead starts
 * the gallery, then a crop, writes the cropped bitmap as a PNG under the app's external files
 * folder and stores 6.
 */
package com.aldefen.toolbox;

import static com.aldefen.toolbox.App.click;
import static com.aldefen.toolbox.App.imageOf;
import static com.aldefen.toolbox.App.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Choosing the avatar (FaceImage, setFaceImage). */
@RunWith(RobolectricTestRunner.class)
public class FaceImageTest {

	@Test
	public void aTappedFaceIsPreviewedAndSavedForTheProfileAndEditInfo() {
		Message message = App.message();
		FaceImage faces = open(message);
		assertEquals(View.GONE, faces.findViewById(R.id.save).getVisibility());
		click(faces, R.id.face_02);
		assertEquals(R.drawable.face_image_02, face(faces, R.id.face_show));
		assertEquals(View.VISIBLE, faces.findViewById(R.id.save).getVisibility());
		click(faces, R.id.face_05);
		assertEquals(R.drawable.face_image_05, face(faces, R.id.face_show));
		click(faces, R.id.save);
		App.assertClosedWithSlide(faces);
		// The last tap wins and the stored value is the face number: face_02 then face_05 stores
		// 5.
		assertEquals(5, prefs("FaceImage").getInt("Face", -1));

		// Backing out of the nickname screen leads to a main screen, which must read the stored
		// face.
		App.back(message);
		MainActivity main = App.next(message);
		assertEquals(R.drawable.face_image_05, face(main, R.id.face_image));
		click(main, R.id.btnMessage);
		assertEquals(R.drawable.face_image_05, face(App.next(main), R.id.face_image));
	}

	@Test
	public void aCroppedGalleryImageIsSavedAsPngAndStoredAsSix() throws Exception {
		// Marks external storage mounted before the picker opens, since the PNG is later read from
		// the external storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FaceImage faces = open(App.message());
		click(faces, R.id.face_06);
		Intent gallery = shadowOf(faces).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		Uri picked = Uri.parse("content://media/external/images/1");
		// Feeding the picked URI back as the gallery result must make the picker start a crop on
		// that same URI.
		shadowOf(faces).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(faces).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picked, crop.getData());

		Bitmap cropped = Bitmap.createBitmap(72, 72, Bitmap.Config.ARGB_8888);
		shadowOf(faces).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		File png = new File(Environment.getExternalStorageDirectory(),
				"Android/data/com.aldefen.toolbox/files/.faceImage/myFaceImage.png");
		// Bytes 1 to 3 of a PNG file are the ASCII letters of its signature, so this checks the
		// format without decoding the image.
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, StandardCharsets.US_ASCII));
		click(faces, R.id.save);
		assertEquals(6, prefs("FaceImage").getInt("Face", -1));
	}

	@Test
	public void aKeyOtherThanBackKeepsTheUnsavedChoice() {
		FaceImage faces = open(App.message());
		click(faces, R.id.face_03);
		// A volume key is not consumed and does not finish the screen, so the face_03 choice is
		// still saved as 3.
		assertFalse(faces.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		assertFalse(faces.isFinishing());
		click(faces, R.id.save);
		assertEquals(3, prefs("FaceImage").getInt("Face", -1));
	}

	private static FaceImage open(Message message) {
		click(message, R.id.btnFace);
		return App.next(message);
	}

	private static int face(Activity activity, int id) {
		return imageOf((ImageView) activity.findViewById(id));
	}
}
