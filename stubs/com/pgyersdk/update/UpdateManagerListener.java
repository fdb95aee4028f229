package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Pgyer SDK's update listener. A release is a small JSON object:
 * {"versionCode": 3, "releaseNote": "...", "downloadURL": "..."}.
 */
public abstract class UpdateManagerListener {

	public abstract void onUpdateAvailable(String result);

	public abstract void onNoUpdateAvailable();

	/** Returns null when the text is no release JSON. */
	public static AppBean getAppBeanFromString(String result) {
		try {
			JSONObject release = new JSONObject(result);
			return new AppBean(release.getInt("versionCode"), release.optString("releaseNote"),
					release.optString("downloadURL"));
		} catch (JSONException e) {
			return null;
		}
	}

	/** The stand-in downloads nothing itself: the URL goes to whichever app views it. */
	public static void startDownloadTask(Activity activity, String downloadURL) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
	}
}
