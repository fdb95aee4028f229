/*
 * A menu screen listing two guide items. onCreate sets the labels in black and gives each row a
 * listener that opens BugFix$1 or BugFix$2 with a right-to-left slide. The back icon and a first
 * Back press close the screen with the reverse slide. Each onResume reapplies the stored theme
 * color to the title bar through setTheme(), then registers PgyFeedbackShakeManager, which onPause
 * unregisters.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class BugFix extends Activity {
	/**
	 * bg is the title bar that setTheme() recolors. The btnBug fields are the tappable rows, and
	 * bugfix holds the screen title.
	 */
	RelativeLayout bg, btnBug1, btnBug2;
	ImageView back;
	TextView bugfix, bugfix1, bugfix2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// This setTheme(int) is the platform call. The no-argument setTheme() below is a separate
		// overload that only recolors bg.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.bug_fix);
		bg = (RelativeLayout) findViewById(R.id.title_bg);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		bugfix = (TextView) findViewById(R.id.title_name);
		bugfix.setText(R.string.bug_fix);
		bugfix1 = (TextView) findViewById(R.id.bug1);
		bugfix1.setTextColor(Color.BLACK);
		bugfix1.setText(R.string.bug1);
		bugfix2 = (TextView) findViewById(R.id.bug2);
		bugfix2.setTextColor(Color.BLACK);
		bugfix2.setText(R.string.bug2);
		btnBug1 = (RelativeLayout) findViewById(R.id.btnBug1);
		btnBug2 = (RelativeLayout) findViewById(R.id.btnBug2);
		// Each row gets its own listener class, and that class decides which detail activity
		// opens.
		btnBug1.setOnClickListener(new Bug1ClickListener());
		btnBug2.setOnClickListener(new Bug2ClickListener());
		back.setOnClickListener(new BackClickListener());
	}

	/**
	 * A no-argument overload, separate from the platform setTheme(int). It reads key "Color" from
	 * the private "ThemeColor" preferences and passes it, with bg, to setThemes.getR.
	 */
	public void setTheme() {
		// With no saved value the color falls back to 0.
		SharedPreferences share = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		int color = share.getInt("Color", 0);
		// bg is assigned in onCreate, which runs before onResume calls this method, so it is set
		// by the time it is used here.
		setThemes.getR(bg, color);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, not only the first, so the title color follows the stored value
		// when returning from a detail page.
		setTheme();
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
		// Only Back is reported as handled; other keys fall through to the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	class Bug1ClickListener implements View.OnClickListener {
		private final BugFix activity = BugFix.this;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BugFix$1.class);
			activity.startActivity(intent);
			// Forward navigation slides in from the right. Closing uses left-in/right-out, so the
			// motion reverses.
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	class Bug2ClickListener implements View.OnClickListener {
		private final BugFix activity = BugFix.this;

		@Override
		public void onClick(View v) {
			// An explicit intent to the second detail page. That page slides back out the opposite
			// way when it closes.
			Intent intent = new Intent(activity, BugFix$2.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	class BackClickListener implements View.OnClickListener {
		/**
		 * Holds the enclosing activity, which onClick finishes.
		 */
		private final BugFix activity = BugFix.this;

		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
