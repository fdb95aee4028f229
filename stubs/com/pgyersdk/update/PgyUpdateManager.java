package com.pgyersdk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pgyersdk.javabean.AppBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Pgyer SDK's update check, whose service can't be had here. The latest release
 * is read from the address in the system property pgyer.update.url (a file: URL or an address on
 * this machine); without it, or when the address can't be read, no answer comes, as when the
 * service is unreachable.
 */
public class PgyUpdateManager {
	public static final String UPDATE_URL_PROPERTY = "pgyer.update.url";

	public static void register(final Activity activity, final UpdateManagerListener listener) {
		final String address = System.getProperty(UPDATE_URL_PROPERTY);
		if (address == null || address.isEmpty()) {
			return;
		}
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String release;
				final AppBean bean;
				final int installed;
				try {
					release = read(address);
					bean = UpdateManagerListener.getAppBeanFromString(release);
					installed = activity.getPackageManager()
							.getPackageInfo(activity.getPackageName(), 0).versionCode;
				} catch (IOException | PackageManager.NameNotFoundException e) {
					Log.w("PgyUpdateManager", "no answer from " + address, e);
					return;
				}
				if (bean == null) {
					Log.w("PgyUpdateManager", "no release at " + address);
					return;
				}
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						if (bean.getVersionCode() > installed) {
							listener.onUpdateAvailable(release);
						} else {
							listener.onNoUpdateAvailable();
						}
					}
				});
			}
		}, "PgyUpdateManager").start();
	}

	/** The SDK's own answer: a dialog offers a newer release for download. */
	public static void register(final Activity activity) {
		register(activity, new UpdateManagerListener() {
			@Override
			public void onUpdateAvailable(String result) {
				final AppBean bean = getAppBeanFromString(result);
				new AlertDialog.Builder(activity).setTitle("发现新版本")
						.setMessage(bean.getReleaseNote())
						.setPositiveButton("下载", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startDownloadTask(activity, bean.getDownloadURL());
							}
						})
						.setNegativeButton("取消", null).show();
			}

			@Override
			public void onNoUpdateAvailable() {
			}
		});
	}

	private static String read(String address) throws IOException {
		try (InputStream in = new URL(address).openStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}
}
