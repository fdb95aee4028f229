package com.pgyersdk.crash;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Pgyer SDK's crash reporting, whose service can't be had here: a crash is
 * logged on the device and handed on to the handler that was there before.
 */
public class PgyCrashManager {

	public static synchronized void register(Context context) {
		if (Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler) {
			return;
		}
		Thread.setDefaultUncaughtExceptionHandler(
				new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
	}

	static class CrashHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		CrashHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		@Override
		public void uncaughtException(Thread thread, Throwable error) {
			Log.e("PgyCrashManager", "crash in " + thread.getName(), error);
			if (previous != null) {
				previous.uncaughtException(thread, error);
			}
		}
	}
}
