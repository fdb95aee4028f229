/*
 * Menu activity for the du_ported course. Its two rows open the course text activities DuPorted$1
 * and DuPorted$2 with a right-to-left slide, and the back icon and back key close it with the
 * reverse slide. The title and row labels come from string resources set once in onCreate. The
 * title bar tint is reapplied from the "ThemeColor" preferences on every resume, so a color
 * changed on another screen shows when the user returns.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class DuPorted extends Activity {
	/**
	 * setTheme reads titleBackground from onResume, after onCreate has assigned it.
	 */
	RelativeLayout titleBackground,btnDu1,btnDu2;
	ImageView back;
	TextView titleName,du1,du2;

	public void onCreate(Bundle bundle) {
		   LogCatBroadcaster.start(this);
			super.onCreate(bundle);
			// Set before setContentView so the inflated views use this theme. Unlike the course
			// pages, this screen keeps the status bar, only translucent.
			setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			setContentView(R.layout.du_ported);
			titleBackground=(RelativeLayout)findViewById(R.id.title_bg);
			back=(ImageView)findViewById(R.id.back);
			back.setImageResource(R.drawable.title_back_bg);
			titleName=(TextView)findViewById(R.id.title_name);
			titleName.setText(R.string.du_ported);
			du1=(TextView)findViewById(R.id.du1);
			du1.setTextColor(Color.BLACK);
			du1.setText(R.string.du1);
			du2=(TextView)findViewById(R.id.du2);
			du2.setTextColor(Color.BLACK);
			du2.setText(R.string.du2);
			btnDu1=(RelativeLayout)findViewById(R.id.btnDu1);
			btnDu2=(RelativeLayout)findViewById(R.id.btnDu2);
			btnDu1.setOnClickListener(new Du1ClickListener());
			btnDu2.setOnClickListener(new Du2ClickListener());
			back.setOnClickListener(new BackClickListener());
		}
	
	class Du1ClickListener implements OnClickListener{

		public void onClick(View view) {
			// Explicit intent to a class in this package, so no intent filter is involved.
			Intent intent = new Intent(DuPorted.this, DuPorted$1.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
		
	}
	class Du2ClickListener implements OnClickListener{

		public void onClick(View view) {
			Intent intent = new Intent(DuPorted.this, DuPorted$2.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}	
	}
	class BackClickListener implements OnClickListener{
		public void onClick(View view) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * This no-argument overload is separate from Activity.setTheme(int), which onCreate uses. An
	 * unset "Color" key passes 0 to setThemes.getR.
	 */
	public void setTheme() {
		SharedPreferences sharedPreferences = this.getSharedPreferences("ThemeColor",Activity.MODE_PRIVATE); 
		int color = sharedPreferences.getInt("Color", 0);
		setThemes.getR(titleBackground, color);
	}
	protected void onResume() {
		setTheme();
		// Undone in onPause, so shake feedback works only while this screen is in front.
		PgyFeedbackShakeManager.register(this, false); 
		super.onResume();
	};

	protected void onPause() {
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}
	/**
	 * Only back returns true and is consumed. Only the first back press (repeat count 0) closes
	 * the screen, so holding back does not close several screens.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		 }
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
}
