/*
 * A menu screen listing three guide items. onCreate sets the labels in black and gives each of the
 * three rows a listener that opens BootPorted$1, $2 or $3 with a right-to-left slide. The back
 * icon and a first Back press close the screen with the reverse slide. Each onResume reapplies the
 * stored theme color to the title bar through setTheme(), then registers PgyFeedbackShakeManager,
 * which onPause unregisters.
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

public class BootPorted extends Activity {
	/**
	 * bg is the title bar that setTheme() recolors. The btnBoot fields are the tappable rows, and
	 * the TextViews are their labels.
	 */
	RelativeLayout bg, btnBoot1, btnBoot2, btnBoot3;
	ImageView back;
	TextView title, boot1, boot2, boot3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// This setTheme(int) is the platform call. The no-argument setTheme() below is a separate
		// overload that only recolors bg.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.boot_ported);
		bg = (RelativeLayout) findViewById(R.id.title_bg);
		back = (ImageView) findViewById(R.id.back);
		// The menu uses title_back_bg for its back icon, while the detail pages use exit_bg.
		back.setImageResource(R.drawable.title_back_bg);
		title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.boot_ported);
		boot1 = (TextView) findViewById(R.id.boot1);
		boot1.setTextColor(Color.BLACK);
		boot1.setText(R.string.boot1);
		boot2 = (TextView) findViewById(R.id.boot2);
		boot2.setTextColor(Color.BLACK);
		boot2.setText(R.string.boot2);
		boot3 = (TextView) findViewById(R.id.boot3);
		boot3.setTextColor(Color.BLACK);
		boot3.setText(R.string.boot3);
		btnBoot1 = (RelativeLayout) findViewById(R.id.btnBoot1);
		btnBoot2 = (RelativeLayout) findViewById(R.id.btnBoot2);
		btnBoot3 = (RelativeLayout) findViewById(R.id.btnBoot3);
		// Each row gets its own listener class, and that class decides which detail activity
		// opens.
		btnBoot1.setOnClickListener(new BootPorted.Boot1ClickListener());
		btnBoot2.setOnClickListener(new BootPorted.Boot2ClickListener());
		btnBoot3.setOnClickListener(new BootPorted.Boot3ClickListener());
		back.setOnClickListener(new BootPorted.BackClickListener());

	}

	// 更换主题色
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

	class Boot1ClickListener implements View.OnClickListener {
		private final BootPorted activity = BootPorted.this;

		@Override
		public void onClick(View v) {
			// An explicit intent to the first detail page. That page slides back out the opposite
			// way when it closes.
			Intent intent = new Intent(activity, BootPorted$1.class);
			activity.startActivity(intent);
			// Forward navigation slides in from the right. Closing uses left-in/right-out, so the
			// motion reverses.
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	class Boot2ClickListener implements View.OnClickListener {
		private final BootPorted activity = BootPorted.this;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BootPorted$2.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	class Boot3ClickListener implements View.OnClickListener {
		private final BootPorted activity = BootPorted.this;

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, BootPorted$3.class);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}

	class BackClickListener implements View.OnClickListener {
		/**
		 * Holds the enclosing activity, which onClick finishes.
		 */
		private final BootPorted activity = BootPorted.this;

		@Override
		public void onClick(View v) {
			activity.finish();
			activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

}
