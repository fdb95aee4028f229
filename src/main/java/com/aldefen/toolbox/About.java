package com.aldefen.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldefen.toolbox.web.Agreement;
import com.aldefen.toolbox.web.History;
import com.aldefen.toolbox.web.WeiBo;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import unnamed.LogCatBroadcaster;

public class About extends Activity implements View.OnClickListener {
	RelativeLayout about, updata, history,carsh;
	TextView title, copyright, versionText, weibo, group, agreement, isNew,
			hasNew;
	ImageView back, close,arrow;
	LinearLayout logoLayout, btnLayout, check, webview;
	WebView web;
	ProgressBar webProgress;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// The theme must be set before setContentView so the layout inflates with it.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.about);
		// Called before the fields below are assigned. isNew() looks up the same views itself, so
		// it works at this point.
		isNew();
		isNew = (TextView) findViewById(R.id.isNew);
		hasNew = (TextView) findViewById(R.id.hasNew);
		arrow = (ImageView) findViewById(R.id.arrow);
		title = (TextView) findViewById(R.id.title_name);
		title.setText("关于学吧");
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		back.setOnClickListener(this);
		close = (ImageView) findViewById(R.id.close);
		close.setOnClickListener(this);
		about = (RelativeLayout) findViewById(R.id.about);
		updata = (RelativeLayout) findViewById(R.id.btnUpdate);
		updata.setOnClickListener(this);
		history = (RelativeLayout) findViewById(R.id.btnHistory);
		history.setOnClickListener(this);
		webview = (LinearLayout) findViewById(R.id.web_layout);
		logoLayout = (LinearLayout) findViewById(R.id.logo_layout);
		btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
		weibo = (TextView) findViewById(R.id.weibo);
		weibo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		weibo.getPaint().setAntiAlias(true);
		weibo.setOnClickListener(this);
		group = (TextView) findViewById(R.id.qq_group);
		group.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		group.getPaint().setAntiAlias(true);
		group.setOnClickListener(this);
		agreement = (TextView) findViewById(R.id.agreement);
		agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		agreement.getPaint().setAntiAlias(true);
		agreement.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.version);
		try {
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String versionCode = getResources().getString(R.string.update_code);
			// For example, versionName "2.1" and update_code "3" give " V 2.1.3". If the package
			// lookup fails, the layout's default text stays.
			versionText.setText(" V " + version + "." + versionCode);
		} catch (PackageManager.NameNotFoundException e1) {
		}
		copyright = (TextView) findViewById(R.id.copy_right);
		copyright.setText("Copyright © 2015-2016 Example Studio.All Rights Reserved.");
		PgyCrashManager.register(About.this);
		web = (WebView) findViewById(R.id.webshow);
		webProgress = (ProgressBar) findViewById(R.id.web_progress_bar);
		web.getSettings().setJavaScriptEnabled(true);
		web.setDownloadListener(new MyWebViewDownLoadListener());
		web.setWebChromeClient(new ProgressChromeClient());
		web.setWebViewClient(new ExternalLinkWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// overridePendingTransition after finish() replaces the default exit animation with a
			// slide to the right.
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			break;
		case R.id.btnUpdate:
			update();
			break;
		case R.id.close:
			// Reverses the qq_group branch. It restores the logo and buttons and hides the
			// embedded web view along with its close icon.
			logoLayout.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.VISIBLE);
			webview.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
			title.setText("关于学吧");
			break;
		case R.id.weibo:
			startActivity(new Intent(About.this,WeiBo.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.qq_group:
			// Shows the web view in place of the logo and buttons. The close icon is the way back
			// to the normal layout.
			close.setVisibility(View.VISIBLE);
			webview.setVisibility(View.VISIBLE);
			logoLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.GONE);
			web.loadUrl("https://jq.qq.com/?_wv=1027&k=GROUP_KEY");
			break;
		case R.id.agreement:
			startActivity(new Intent(About.this,Agreement.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;
		case R.id.btnHistory:
			startActivity(new Intent(About.this, History.class));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			break;

		default:
			break;
		}
	}

	// 初次联网检测更新
	@Override
	public void onStart() {
		// Runs on every start, not just the first. Offline, the check is skipped and the stored
		// state set by isNew() stays shown.
		if (isNetworkAvailable()) {
			PgyUpdateManager.register(About.this, new UpdateStateListener());
		}
		super.onStart();
	}

	class UpdateStateListener extends UpdateManagerListener {

		@Override
		public void onUpdateAvailable(String result) {
			// Toggles the same three views as isNew(), so the live result overrides the stored
			// state.
			isNew.setVisibility(View.GONE);
			hasNew.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
		}

		@Override
		public void onNoUpdateAvailable() {
			isNew.setVisibility(View.VISIBLE);
			hasNew.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
		}

	}

	// 获取版本更新情况
	public void isNew() {
		isNew = (TextView) findViewById(R.id.isNew);
		hasNew = (TextView) findViewById(R.id.hasNew);
		arrow=(ImageView) findViewById(R.id.arrow);
		SharedPreferences newSettings = getSharedPreferences("has_new",
				Context.MODE_PRIVATE);
		// A missing value reads as 0, which shows the "has new" label and arrow. Only 1 shows the
		// up-to-date label. Any other value leaves the layout's visibility unchanged.
		int state = newSettings.getInt("new", 0);
		switch (state) {
		case 0:
			isNew.setVisibility(View.GONE);
			hasNew.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.VISIBLE);
			break;
		case 1:
			isNew.setVisibility(View.VISIBLE);
			hasNew.setVisibility(View.GONE);
			arrow.setVisibility(View.GONE);
			break;
		}
	}

	// 判断网络可用性
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo returns null, which counts as unavailable.
		if (info == null || !info.isAvailable()) {
			return false;
		} else {
			return true;
		}
	}

	// 检查更新版本
	private void update() {
		if (isNetworkAvailable()) {
			PgyUpdateManager.register(About.this, new UpdateAvailableListener());
		} else {
			Toast.makeText(getApplicationContext(), "网络不可用，请检查网路设置",
					Toast.LENGTH_SHORT).show();
		}
	}

	class UpdateAvailableListener extends UpdateManagerListener {
		@Override
		public void onUpdateAvailable(final String result) {
			final AppBean appBean = UpdateManagerListener.getAppBeanFromString(result);
			// The dialog field is overwritten on each available update. The click listeners
			// dismiss whichever dialog was created last.
			dialog = new Dialog(About.this, R.style.CustomDialog);
			dialog.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			dialog.setContentView(R.layout.update_dialog);
			// 设置window属性
			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 底部居中
			Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
			WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
			lp.alpha = 1;
			// The factor 1.0 makes the dialog as wide as the display, e.g. 1080 px on a 1080 px
			// wide screen.
			lp.width = (int) (d.getWidth() * 1.0); // 宽度100%
			dialogWindow.setAttributes(lp);
			TextView view = (TextView) dialog.findViewById(R.id.update_text);
			view.setText(appBean.getReleaseNote());
			Button okButton = (Button) dialog.findViewById(R.id.mOk);
			Button noButton = (Button) dialog.findViewById(R.id.mNo);
			dialog.show();
			okButton.setOnClickListener(new DownloadClickListener(appBean));
			noButton.setOnClickListener(new DismissClickListener());
		}

		@Override
		public void onNoUpdateAvailable() {
			Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
		}

		class UpdateCheckAnimationListener implements Animation.AnimationListener {

			@Override
			public void onAnimationEnd(Animation animation) {
				SharedPreferences newSettings = getSharedPreferences("has_new",
						Context.MODE_PRIVATE);
				int state = newSettings.getInt("new", 0);
				switch (state) {
				case 0:
					dialog.dismiss();
					PgyUpdateManager.register(About.this);
					break;
				case 1:
					dialog.dismiss();
					Toast.makeText(getApplicationContext(), "已是最新版本",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationStart(Animation animation) {

			}

		}

		class DownloadClickListener implements View.OnClickListener {
			private final AppBean appBean;

			DownloadClickListener(AppBean appBean) {
				this.appBean = appBean;
			}

			@Override
			public void onClick(View v) {
				UpdateManagerListener
						.startDownloadTask(About.this, appBean.getDownloadURL());
				dialog.dismiss();
			}

		}

		class DismissClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		}

	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Log.i("tag", "url=" + url);
			Log.i("tag", "userAgent=" + userAgent);
			Log.i("tag", "contentDisposition=" + contentDisposition);
			Log.i("tag", "mimetype=" + mimetype);
			Log.i("tag", "contentLength=" + contentLength);

			// Downloads are not handled inside the WebView. The URL is opened by whichever app
			// resolves a BROWSABLE VIEW intent.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("tag", "no app for " + url);
			}

		}
	}

	class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// The secondary bar advances twice as fast over the first half: progress 25 shows 50
			// and progress 50 shows 100. Past 50 it stays full. The bar hides only at exactly 100.
			webProgress.setSecondaryProgress(Math.min(newProgress * 2, 100));
			webProgress.setProgress(newProgress);
			webProgress.setVisibility(newProgress == 100 ? View.GONE
					: View.VISIBLE);
		}
	}

	class ExternalLinkWebViewClient extends WebViewClient {

		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// 非 http(s) 链接交给外部应用打开
			if (!(url.startsWith("http") || url.startsWith("https"))) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				// Clearing component and selector leaves resolution to the action, data and
				// BROWSABLE category alone.
				intent.setComponent(null);
				intent.setSelector(null);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Log.e("tag", "no app for " + url);
				}
				return true;
			}
			web.loadUrl(url);
			return true;
		}
	}

	// 动态设置主题色
	public void setTheme() {
		// Uses the no-argument overload, separate from Activity.setTheme(int). Running it from
		// onResume reapplies a colour changed in another screen. A missing value reads as 0.
		RelativeLayout title = (RelativeLayout) findViewById(R.id.title_bg);
		SharedPreferences themeColor = getSharedPreferences("ThemeColor",
				Context.MODE_PRIVATE);
		int theme = themeColor.getInt("Color", 0);
		setThemes.getR(title, theme);
	}
	
	@Override
	protected void onResume() {
		setTheme();
		// Registered in onResume and unregistered in onPause, so shake feedback is active only
		// while this screen is in the foreground.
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
		// Back finishes the activity with the slide-back animation; other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
