/*
 * Shows a forum site in a zoomable WebView, with a themed title bar, a close button and a bottom
 * bar for back, forward and reload. The activity handles all of these views in one onClick switch,
 * while inner classes update the progress bar and hand download URLs to other apps. Two icons swap
 * the full title bar for a compact bar image and back. onResume reapplies the saved title color
 * and registers shake feedback, which onPause unregisters. The back key steps through page
 * history, and a second press within two seconds opens a bottom exit dialog whose buttons finish
 * the activity or just dismiss the dialog.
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

public class bbsSupport extends Activity implements View.OnClickListener {
	
	/**
	 * Navigation and title-toggle icons; bg1 is the compact image that stands in for the title bar
	 * bg while it is hidden.
	 */
	ImageView lastPage,titleVisible,titleGone,nextPage,reFresh,bg1;

	RelativeLayout bg;
	
	/**
	 * Reassigned by each ExitDialog call; the dialog listeners dismiss the most recent one.
	 */
	Dialog dialog;
	WebView web;
	ProgressBar webProgress;

	/**
	 * Two-second window, in milliseconds, for treating a back press as an exit request.
	 */
	long waitTime = 2000;
	/**
	 * Time of the last back press that stepped back; because it starts at 0, the first press
	 * always steps back.
	 */
	long touchTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// The platform setTheme(int) must run before setContentView to affect the inflated layout;
		// it is not the no-argument setTheme below.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		setContentView(R.layout.web_view);
		ImageView top_gone = (ImageView) this.findViewById(R.id.back);
		top_gone.setVisibility(View.GONE);
		LinearLayout bottom_check = (LinearLayout) this.findViewById(R.id.bottom_btn);
		// The bottom bar is shown here, and its back, forward and reload icons route to onClick.
		bottom_check.setVisibility(View.VISIBLE);
		ImageView exit = (ImageView) this.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		exit.setImageResource(R.drawable.title_close_bg);
		exit.setOnClickListener(this);
		TextView title_Name = (TextView) this.findViewById(R.id.title_name);
		title_Name.setText("移动叔叔");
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
		// Built-in zoom controls only take effect together with zoom support, so both are enabled.
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		web.loadUrl("http://bbs.ydss.cn");
		web.setWebChromeClient(new bbsSupportProgressChromeClient());
		// A plain WebViewClient keeps followed links loading inside this WebView rather than in
		// another app.
		web.setWebViewClient(new WebViewClient());
		web.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
	class bbsSupportProgressChromeClient extends WebChromeClient {
		private final bbsSupport activity = bbsSupport.this;

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Secondary progress runs at double the load progress, capped at 100: progress 45
			// gives 90, and progress 55 gives 100.
			activity.webProgress.setSecondaryProgress(Math.min(progress * 2, 100));
			activity.webProgress.setProgress(progress);
			// Visible for any value below 100 and hidden once the load reports exactly 100.
			activity.webProgress.setVisibility(progress == 100?View.GONE:View.VISIBLE);
		}
	}
	
	/**
	 * The URL is passed to whichever app handles ACTION_VIEW for it. If none does, nothing
	 * opens.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener{
		private final bbsSupport activity = bbsSupport.this;
		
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
	      // A single switch handles every view that registered this activity as its listener;
	      // unlisted ids are ignored.
	      switch (v.getId()) {  
	      case R.id.exit:
				// The close icon finishes immediately without asking, unlike the double back
				// press.
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    	  break;
	      case R.id.LastPage:
	    	  // goBack and goForward do nothing when there is no page to move to.
	    	  web.goBack();
	    	  break;
	      case R.id.NextPage:
	    	  web.goForward();
	    	  break;
	      case R.id.RefreshPage:  
	    	  web.reload();
	    	  break;
	      // Hides the title bar and shows bg1 and the titleVisible icon; the titleVisible case
	      // reverses this, so one of each pair is always visible.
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
	 * Builds a new Dialog on every call, anchored to the bottom of the screen and stretched to the
	 * width of the default display.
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
		exit_Text.setText("是否要退出移动叔叔？");
		Button mOk = (Button) dialog.findViewById(R.id.mOk);
		Button mNo = (Button) dialog.findViewById(R.id.mNo);
		dialog.show();
		// Confirm dismisses the dialog and finishes the activity; cancel only dismisses the dialog
		// and leaves the page as it was.
		mOk.setOnClickListener(new bbsSupportCloseClickListener());
		mNo.setOnClickListener(new bbsSupportCancelExitListener());
	}
	
	/**
	 * Reads the int saved under "Color" in the private "ThemeColor" preferences (0 if missing) and
	 * passes it with the title background to setThemes.getR.
	 */
	public void setTheme() {
		SharedPreferences SPcolor = getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
        int color = SPcolor.getInt("Color", 0);
        setThemes.getR(bg, color);
	}
	
	@Override protected void onResume() { 
	        // Called on each resume, so a color changed on another screen is applied when the user
	        // comes back.
	        setTheme();
	        PgyFeedbackShakeManager.register(bbsSupport.this, false);
	        super.onResume();
	} 
	
	@Override protected void onPause() {
	        // Undoes the onResume registration, so shake feedback is active only while this screen
	        // is in front.
	        PgyFeedbackShakeManager.unregister();
	        super.onPause();
	} 

	// Back goes back in the page history; a second press within waitTime asks to exit.
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: a first press at t steps back and stores t; a second at t+600 gives 600 <
			// 2000 and opens the dialog; one at t+2000 meets the test and steps back again.
			if ((currentTime-touchTime)>=waitTime) {
				web.goBack();
				touchTime = currentTime;
			} else {
				// touchTime stays as it was, so repeated presses inside the window each open a new
				// dialog.
				ExitDialog();
			}
			// Back is consumed either way; only other keys fall through to the superclass.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	class bbsSupportCloseClickListener implements View.OnClickListener {
		
		private final bbsSupport activity = bbsSupport.this;
		
	    @Override
	    public void onClick(View v) {
	    	// The dialog is dismissed first so its window does not remain after the activity
	    	// finishes.
	    	activity.dialog.dismiss();
	    	activity.finish();
	    	// Runs just after finish so the slide animations replace the default exit transition.
	    	activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	  }
	
	class bbsSupportCancelExitListener implements View.OnClickListener {
		
		private final bbsSupport activity = bbsSupport.this;
		
	    @Override
	    public void onClick(View v) {
	    	activity.dialog.dismiss();
	    }
	}
}
