package com.aldefen.toolbox.utils;

import android.os.Environment;

public class Tools {

	/** True when external storage is mounted and can be written. */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
