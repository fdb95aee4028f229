/*
 * Sets an avatar view from a face code. Codes 1 to 5 pick bundled images, 6 loads a saved PNG from
 * external storage, and any other code leaves the view unchanged.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.aldefen.toolbox.circleimageview.CircleImageView;

public class setFaceImage extends Activity{

	public static void getFace(CircleImageView setFace, int i) {
		switch (i) {
		case 0x01:

			setFace.setImageResource(R.drawable.face_image_01);
			break;
		case 0x02:
			setFace.setImageResource(R.drawable.face_image_02);
			break;
		case 0x03:
			setFace.setImageResource(R.drawable.face_image_03);
			break;
		case 0x04:
			setFace.setImageResource(R.drawable.face_image_04);
			break;
		case 0x05:
			setFace.setImageResource(R.drawable.face_image_05);
			break;
		case 0x06:
			String filePath = Environment.getExternalStorageDirectory()
					+ "/Android/data/com.aldefen.toolbox/files/.faceImage/myFaceImage.png";
			BitmapFactory.Options options = new BitmapFactory.Options();
			// An inSampleSize of 0 is treated as 1, so the file decodes at full size. If the file
			// is missing or unreadable, decodeFile returns null and the view shows no image.
			options.inSampleSize = 0;
			Bitmap bmp = BitmapFactory.decodeFile(filePath, options);
			setFace.setImageBitmap(bmp);
			break;
		}
	}
}
