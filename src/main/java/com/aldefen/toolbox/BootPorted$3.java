/*
 * Shows one text guide on a full-screen page. onCreate sets up the window, builds the title, loads
 * the raw resource boot3 as UTF-8 text into show_course, and wires the back icon. The back icon
 * and a first Back key press both close the page with a left-to-right slide.
 * PgyFeedbackShakeManager is registered in onResume and unregistered in onPause, so it is only
 * active while this page is in front.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LogCatBroadcaster;

public class BootPorted$3 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.rom_course);
		TextView title = (TextView) findViewById(R.id.title_name);
		// The title is the section name, a hyphen, then the item name; strings "A" and "B" give
		// "A-B".
		title.setText(getString(R.string.boot_ported) + "-" + getString(R.string.boot3));
		final ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.exit_bg);
		back.setOnClickListener(new BackClickListener());
		try {
			InputStream ins = this.getResources().openRawResource(R.raw.boot3);
			// The buffer is sized from available() and filled by a single read call. A zero-byte
			// resource gives an empty string.
			byte[] buffer = new byte[ins.available()];
			ins.read(buffer);
			ins.close();
			String course = new String(buffer, "utf-8");
			((TextView) findViewById(R.id.show_course)).setText(course);
		} catch (IOException e) {
			// A read failure is rethrown unchecked, so onCreate fails rather than leaving
			// show_course blank.
			throw new RuntimeException(e);
		}
	}

	@Override
	protected void onResume() {
		PgyFeedbackShakeManager.register(this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PgyFeedbackShakeManager.unregister();

		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// Must come right after finish() so that the closing transition uses these slides.
			this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		// Only Back is consumed; only a first back press acts.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	class BackClickListener implements View.OnClickListener {
		/**
		 * Holds the enclosing activity, which onClick finishes.
		 */
		private final BootPorted$3 activity = BootPorted$3.this;

		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
