/*
 * Shows a microblog page in a zoomable WebView, with a themed title bar, a close button, a login
 * link and a bottom bar for back, forward and reload. The activity handles clicks for all of these
 * views in one onClick switch, while inner classes drive the progress bar and pass download URLs
 * to other apps. Two icons swap between the full title bar and a compact bar image. onResume
 * reapplies the saved title color and registers shake feedback, which onPause undoes. Back walks
 * the page history, and a second press within two seconds opens a bottom exit dialog whose buttons
 * close the activity or just dismiss the dialog.
 */
package com.aldefen.toolbox.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class WeiBo extends Activity implements View.OnClickListener {
	
	/**
	 * Bottom-bar and title-toggle icons; bg1 is the compact image shown while the full title bar
	 * bg is hidden.
	 */
	ImageView lastPage,titleVisible,titleGone,nextPage,reFresh,bg1;

	RelativeLayout bg;
	
	/**
	 * Login link; onClick uses it to load the sign-in page in this same WebView.
	 */
	TextView login;
	
	/**
	 * Set by each ExitDialog call; both dialog listeners act on whichever dialog was built last.
	 */
	Dialog dialog;
	WebView web;
	ProgressBar webProgress;

	/**
	 * Milliseconds within which a second back press asks to exit instead of stepping back.
	 */
	long waitTime = 2000;
	/**
	 * Time of the last back press that stepped back; 0 makes the first press always step back.
	 */
	long touchTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// Platform setTheme(int), called before setContentView so the layout inflates with it; the
		// no-argument setTheme below is a separate method.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		setContentView(R.layout.web_view);
		ImageView top_gone = (ImageView) this.findViewById(R.id.back);
		top_gone.setVisibility(View.GONE);
		LinearLayout bottom_check = (LinearLayout) this.findViewById(R.id.bottom_btn);
		// The bottom navigation bar is shown for this screen, and its three icons are wired to
		// onClick below.
		bottom_check.setVisibility(View.VISIBLE);
		ImageView exit = (ImageView) this.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		exit.setImageResource(R.drawable.title_close_bg);
		exit.setOnClickListener(this);
		TextView title_Name = (TextView) this.findViewById(R.id.title_name);
		title_Name.setText("学吧微博");
		login = (TextView) this.findViewById(R.id.login);
		login.setVisibility(View.VISIBLE);
		login.setOnClickListener(this);
		lastPage = (ImageView) this.findViewById(R.id.LastPage);
		lastPage.setOnClickListener(this);
		nextPage = (ImageView) this.findViewById(R.id.NextPage);
		nextPage.setOnClickListener(this);
		reFresh = (ImageView) this.findViewById(R.id.RefreshPage);
		reFresh.setOnClickListener(this);
		titleVisible = (ImageView) this.findViewById(R.id.titleVisible);
		titleVisible.setOnClickListener(this);
		titleGone = (ImageView) this.findViewById(R.id.titleGone);
		titleGone.setOnClickListener(this);
		bg = (RelativeLayout) this.findViewById(R.id.title_bg);
		bg1 = (ImageView) this.findViewById(R.id.title_web_gone);
		web = (WebView) this.findViewById(R.id.webshow);
		webProgress = (ProgressBar) this.findViewById(R.id.web_progress_bar);
		WebSettings setting = web.getSettings();
		setting.setJavaScriptEnabled(true);
		// Zoom support together with the built-in controls lets the user zoom the remote pages.
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		web.loadUrl("http://weibo.com/u/1234567890");
		web.setWebChromeClient(new WeiBoProgressChromeClient());
		// A plain WebViewClient keeps followed links inside this WebView rather than opening
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
	class WeiBoProgressChromeClient extends WebChromeClient {
		private final WeiBo activity = WeiBo.this;

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Secondary progress is twice the real value, capped at 100: for example, 20 gives 40
			// and 70 gives 100.
			activity.webProgress.setSecondaryProgress(Math.min(progress * 2, 100));
			activity.webProgress.setProgress(progress);
			// Hidden only at exactly 100; any lower value from a new load shows the bar again.
			activity.webProgress.setVisibility(progress == 100?View.GONE:View.VISIBLE);
		}
	}
	
	/**
	 * Downloads are handed off to whichever app handles ACTION_VIEW for the URL. When no app does,
	 * nothing opens.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener{
		private final WeiBo activity = WeiBo.this;
		
		@Override public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype, long contentLength) {
			Log.i("tag", "url="+url);
			Log.i("tag", "userAgent="+userAgent);
			Log.i("tag", "contentDisposition="+contentDisposition);
			Log.i("tag", "mimetype="+mimetype);
			Log.i("tag", "contentLength="+contentLength);
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.e("tag", "no app for " + url);
			}
		}
	}
	
	@Override 
	  public void onClick(View v) {
	      // One switch serves every view registered with this listener; an id not listed here does
	      // nothing.
	      switch (v.getId()) {  
	      case R.id.exit:
				// The close icon finishes at once without a dialog, unlike the back key path.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    	  break;
	      case R.id.login:
	    	  web.loadUrl("https://passport.weibo.cn/signin/login?entry=mweibo&res=wel&wm=3349&r=http%3A%2F%2Fm.weibo.cn%2F");
	    	  break;
	      case R.id.LastPage:
	    	  // goBack and goForward do nothing when there is no page in that direction.
	    	  web.goBack();
	    	  break;
	      case R.id.NextPage:
	    	  web.goForward();
	    	  break;
	      case R.id.RefreshPage:  
	    	  web.reload();
	    	  break;
	      // titleGone hides the title bar and shows the compact image and the titleVisible icon;
	      // titleVisible reverses this, so exactly one of each pair is visible.
	      case R.id.titleGone:
	    	  titleVisible.setVisibility(View.VISIBLE);
	    	  titleGone.setVisibility(View.GONE);
	    	  bg.setVisibility(View.GONE);
	    	  bg1.setVisibility(View.VISIBLE);
	    	  break;
	      case R.id.titleVisible:
	    	  titleVisible.setVisibility(View.GONE);
	    	  titleGone.setVisibility(View.VISIBLE);
	    	  bg.setVisibility(View.VISIBLE);
	    	  bg1.setVisibility(View.GONE);
	    	  break;
	      }
	  }
	
	/**
	 * Creates a fresh Dialog each time, pins it to the bottom of the screen and sizes it to the
	 * default display width.
	 */
	private void ExitDialog() {
		dialog = new Dialog(this,R.style.CustomDialog);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(R.layout.exit_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		Display d = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		 p.alpha = 1.0f;
		p.width = (int) (d.getWidth() * 1.0);
		dialogWindow.setAttributes(p);
		TextView exit_Text = (TextView) dialog.findViewById(R.id.exit_text);
		exit_Text.setText("是否要退出微博？");
		Button mOk = (Button) dialog.findViewById(R.id.mOk);
		Button mNo = (Button) dialog.findViewById(R.id.mNo);
		dialog.show();
		// Confirming dismisses the dialog and finishes; cancelling only dismisses it, and the page
		// stays where it was.
		mOk.setOnClickListener(new WeiBoCloseClickListener());
		mNo.setOnClickListener(new WeiBoCancelExitListener());
	}
	
	/**
	 * Reads the int under "Color" in the private "ThemeColor" preferences (0 when unset) and hands
	 * it, with the title background bg, to setThemes.getR.
	 */
	public void setTheme() {
		SharedPreferences SPcolor = getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
        int color = SPcolor.getInt("Color", 0);
        setThemes.getR(bg, color);
	}
	
	@Override protected void onResume() { 
	        // Reapplied on each resume so a color chosen on another screen shows up when the user
	        // returns here.
	        setTheme();
	        PgyFeedbackShakeManager.register(WeiBo.this, false);
	        super.onResume();
	} 
	
	@Override protected void onPause() {
	        // Pairs with the register call in onResume, so shake feedback only listens while this
	        // screen is in the foreground.
	        PgyFeedbackShakeManager.unregister();
	        super.onPause();
	} 

	// Back goes back in the page history; a second press within waitTime asks to exit.
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Trace: a first press at t steps back and stores t; a press at t+1500 gives 1500 <
			// 2000 and opens the dialog, while a press at t+2500 steps back again.
			if ((currentTime-touchTime)>=waitTime) {
				web.goBack();
				touchTime = currentTime;
			} else {
				// touchTime is not updated here, so every further press inside the same window
				// builds another dialog.
				ExitDialog();
			}
			// Back is consumed in both branches; only other keys reach the superclass.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	class WeiBoCloseClickListener implements View.OnClickListener {
		
		private final WeiBo activity = WeiBo.this;
		
	    @Override
	    public void onClick(View v) {
	    	// Dismissing before finish keeps the dialog window from outliving the activity.
	    	activity.dialog.dismiss();
	    	activity.finish();
	    	// Runs just after finish so the slide animations play instead of the default
	    	// transition.
	    	activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	}
	
	class WeiBoCancelExitListener implements View.OnClickListener {
		
		private final WeiBo activity = WeiBo.this;
		
	    @Override
	    public void onClick(View v) {
	    	activity.dialog.dismiss();
	    }
	}
}
