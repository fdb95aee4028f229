/*
 * Shows a bundled HTML page from the app's assets in a full-screen WebView, with a themed title
 * bar and a close button. onCreate wires the views and gives the WebView two helpers: a chrome
 * client that drives the progress bar, and a download listener that passes download URLs to other
 * apps. onResume reapplies the saved title color and registers shake feedback, and onPause undoes
 * the registration. The back key walks the page history. A second press within two seconds opens a
 * bottom exit dialog, and its buttons either close the activity or only dismiss the dialog, both
 * through the shared dialog field.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class Share extends Activity {
	
	/**
	 * Replaced on every ExitDialog call, so the exit listeners always dismiss the dialog that was
	 * built last.
	 */
	Dialog dialog;
	RelativeLayout bg;
	WebView web;
	ProgressBar webProgress;

	/**
	 * Window in milliseconds: a back press this soon after the last history step counts as an exit
	 * request.
	 */
	long waitTime = 2000;
	/**
	 * Time of the last back press that stepped back; starting at 0 means the first press always
	 * steps back.
	 */
	long touchTime = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// This is the platform setTheme(int), not the no-argument setTheme below; it runs before
		// setContentView so the layout inflates with this theme.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar); 
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
		setContentView(R.layout.web_view);
		ImageView top_gone = (ImageView) this.findViewById(R.id.back);
		top_gone.setVisibility(View.GONE);
		bg = (RelativeLayout) this.findViewById(R.id.title_bg);
		ImageView exit = (ImageView) this.findViewById(R.id.exit);
		exit.setVisibility(View.VISIBLE);
		exit.setImageResource(R.drawable.title_close_bg);
		exit.setOnClickListener(new ShareCloseClickListener());
		TextView title_Name = (TextView) this.findViewById(R.id.title_name);
		title_Name.setText("资源共享");
		web = (WebView) this.findViewById(R.id.webshow);
		webProgress = (ProgressBar) this.findViewById(R.id.web_progress_bar);
		web.getSettings().setJavaScriptEnabled(true);
		web.loadUrl("file:///android_asset/web/download.html");
		web.setWebChromeClient(new ShareProgressChromeClient());
		// A plain WebViewClient keeps followed links loading inside this WebView instead of
		// handing them to another app.
		web.setWebViewClient(new WebViewClient());
		web.setDownloadListener(new MyWebViewDownLoadListener());
	}
	
	class ShareProgressChromeClient extends WebChromeClient {
		private final Share activity = Share.this;

		@Override
		public void onProgressChanged(WebView view, int progress) {
			// The secondary bar runs at twice the load progress, capped at 100: progress 30 gives
			// 60, and anything from 50 up gives 100.
			activity.webProgress.setSecondaryProgress(Math.min(progress * 2, 100));
			activity.webProgress.setProgress(progress);
			// The bar stays visible until progress is exactly 100, then hides until a later load
			// reports less.
			activity.webProgress.setVisibility(progress == 100?View.GONE:View.VISIBLE);
		}
	}
	
	/**
	 * Nothing is saved here. The URL goes to whichever app handles ACTION_VIEW for it; when no app
	 * does, nothing opens.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener{
		private final Share activity = Share.this;
		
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
	
	/**
	 * Builds a new Dialog on each call, pinned to the bottom of the screen and as wide as the
	 * default display.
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
		exit_Text.setText("是否要退出资源共享？");
		Button mOk = (Button) dialog.findViewById(R.id.mOk);
		Button mNo = (Button) dialog.findViewById(R.id.mNo);
		dialog.show();
		mOk.setOnClickListener(new ShareConfirmExitListener());
		mNo.setOnClickListener(new ShareCancelExitListener());
	}
	
	/**
	 * Unlike Activity.setTheme(int), this takes no argument: it reads the int stored under "Color"
	 * in the private "ThemeColor" preferences (0 when unset) and passes it, with the title
	 * background, to setThemes.getR.
	 */
	public void setTheme() {
		SharedPreferences SPcolor = getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
        int color = SPcolor.getInt("Color", 0);
        setThemes.getR(bg, color);
	}
	
	@Override protected void onResume() { 
	        // Runs on every resume, so a color saved while this screen was in the background is
	        // applied on return.
	        setTheme();
	        PgyFeedbackShakeManager.register(Share.this, false);
	        super.onResume();
	} 
	
	@Override protected void onPause() {
	        PgyFeedbackShakeManager.unregister();
	        super.onPause();
	} 

	// Back goes back in the page history; a second press within waitTime asks to exit.
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {  
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			// Example: with touchTime 0, a press at time t gives t >= 2000, so the page steps back
			// and t is stored; a press 800 ms later fails the test and opens the dialog.
			if ((currentTime-touchTime)>=waitTime) {
				web.goBack();
				touchTime = currentTime;
			} else {
				// touchTime is left unchanged here, so each further press inside the same window
				// builds another dialog.
				ExitDialog();
			}
			// The back key is consumed in both branches, so it never finishes the activity
			// directly.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	class ShareCloseClickListener implements View.OnClickListener {
		
		private final Share activity = Share.this;
		
	    @Override
	    public void onClick(View v) {
	    	activity.finish();
	    	// Called right after finish so the slide animations replace the default transition.
	    	activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	}
	
	class ShareConfirmExitListener implements View.OnClickListener {
		
		private final Share activity = Share.this;
		
	    @Override
	    public void onClick(View v) {
	    	// The dialog is dismissed before finish, so its window is gone before the activity
	    	// closes.
	    	activity.dialog.dismiss();
	    	activity.finish();
	    	activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	    }
	  }
	
	class ShareCancelExitListener implements View.OnClickListener {
		
		private final Share activity = Share.this;
		
	    @Override
	    public void onClick(View v) {
	    	activity.dialog.dismiss();
	    }
	}
}
