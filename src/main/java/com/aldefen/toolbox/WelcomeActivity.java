package com.aldefen.toolbox;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.utils.FastBlur;
import com.aldefen.toolbox.web.AgreementActivity;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class WelcomeActivity extends Activity {

	private boolean isfirstTime = true;
	TextView versionText, copyRight, name;
	ImageView logo, image;
	RelativeLayout layout;
	private static final String FIRST_TIME_ENTER = "first_time_enter";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(WelcomeActivity.this);
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		this.setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.welcome);
		applyBlur();
		versionText = (TextView) this.findViewById(R.id.version);
		try {
			String version = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			String updateCode = getResources().getString(R.string.update_code);
			// The label reads " V ", then versionName, a dot and update_code. If the package
			// lookup fails, the view keeps its layout text.
			versionText.setText(" V " + version + "." + updateCode);
		} catch (PackageManager.NameNotFoundException e) {
		}
		copyRight = (TextView) this.findViewById(R.id.copy_right);
		copyRight.setText("Copyright © 2015-2016 Example Studio.All Rights Reserved.");
		name = (TextView) findViewById(R.id.welcome_name);
		logo = (ImageView) findViewById(R.id.welcome_logo);
		logo.setImageResource(R.drawable.logo_welcome);
		view1();
	}

	class LogoAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			view2();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	class NameAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			view3();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	class TextAnimationListener implements Animation.AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			init();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	class BlurPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
		@Override
		public boolean onPreDraw() {
			FastBlur.blur(image, layout, 5, 15);
			return true;
		}
	}

	private void applyBlur() {
		WallpaperManager wallpaperManager = WallpaperManager
				.getInstance(WelcomeActivity.this);
		// Both fields must be assigned here, before the first pre-draw, because
		// BlurPreDrawListener reads them.
		layout = (RelativeLayout) findViewById(R.id.layout);
		image = (ImageView) findViewById(R.id.image);
		image.setImageDrawable(wallpaperManager.getDrawable());
		image.getViewTreeObserver().addOnPreDrawListener(
				new BlurPreDrawListener());
	}

	public void view1() {
		Animation animation1 = AnimationUtils.loadAnimation(
				WelcomeActivity.this, R.anim.logo_slide_in_bottom);
		logo.startAnimation(animation1);
		animation1.setAnimationListener(new LogoAnimationListener());
	}

	public void view2() {
		Animation animation2 = AnimationUtils.loadAnimation(
				WelcomeActivity.this, R.anim.app_name_alpha);
		Animation animation3 = AnimationUtils.loadAnimation(
				WelcomeActivity.this, R.anim.logo_shake);
		logo.startAnimation(animation3);
		name.setVisibility(View.VISIBLE);
		name.startAnimation(animation2);
		animation2.setAnimationListener(new NameAnimationListener());
	}

	public void view3() {
		Animation animation4 = AnimationUtils.loadAnimation(
				WelcomeActivity.this, R.anim.text_alpha);
		versionText.setVisibility(View.VISIBLE);
		copyRight.setVisibility(View.VISIBLE);
		versionText.startAnimation(animation4);
		// Both texts share animation4, so the single listener set below ends the chain for both.
		copyRight.startAnimation(animation4);
		animation4.setAnimationListener(new TextAnimationListener());
	}

	/**
	 * Runs after the last animation. If the "isFirstTime" flag in "first_time_enter" is true it
	 * opens MainActivity, and if it is false or was never written it opens AgreementActivity. Both
	 * branches first reset the stored tab to 0.
	 */
	protected void init() {
		SharedPreferences preferences = getSharedPreferences(FIRST_TIME_ENTER,
				Context.MODE_PRIVATE);
		isfirstTime = preferences.getBoolean("isFirstTime", false);
		if (isfirstTime) {
			setTab(0);
			this.finish();
			startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
			this.overridePendingTransition(R.anim.welcome_slide_in_right,
					R.anim.welcome_slide_out_left);
		} else {
			setTab(0);
			this.finish();
			startActivity(new Intent(WelcomeActivity.this, AgreementActivity.class));
			this.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
		}
	}

	/**
	 * Stores the tab index in the "tab_code" preferences under "tab". commit writes it before the
	 * next activity starts.
	 */
	public void setTab(int tab) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"tab_code", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("tab", tab);
		editor.commit();
	}

	@Override
	protected void onResume() {
		PgyFeedbackShakeManager.register(WelcomeActivity.this, false);
		super.onResume();
	}

	@Override
	protected void onPause() {
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}

}
