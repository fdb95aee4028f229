package com.pgyersdk.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Stand-in for the Pgyer SDK's shake detection: while registered, shaking the phone opens the
 * feedback dialog on the registered activity.
 */
public class PgyFeedbackShakeManager {
	/** Acceleration, in m/s², beyond gravity that counts as a shake. */
	static final float SHAKE_THRESHOLD = 12f;

	private static SensorManager sensorManager;
	private static ShakeListener listener;

	public static synchronized void register(Activity activity, boolean showActivity) {
		unregister();
		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		listener = new ShakeListener(activity);
		sensorManager.registerListener(listener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public static synchronized void unregister() {
		if (listener != null) {
			sensorManager.unregisterListener(listener);
			listener = null;
			sensorManager = null;
		}
	}

	static class ShakeListener implements SensorEventListener {
		private final Activity activity;
		private AlertDialog shown;

		ShakeListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			float x = event.values[0], y = event.values[1], z = event.values[2];
			double force = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
			// One shake gives many readings; the dialog it opened is not opened again over itself.
			if (force > SHAKE_THRESHOLD && !activity.isFinishing()
					&& (shown == null || !shown.isShowing())) {
				shown = PgyFeedback.getInstance().showDialog(activity);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}
