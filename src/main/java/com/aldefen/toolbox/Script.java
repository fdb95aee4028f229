/*
 * Menu page that lists two script entries and opens Script$1 or Script$2 when a row is tapped.
 * Opening a page slides it in from the right, and leaving this page slides it out to the right.
 * Every onResume reads the saved theme color and applies it to the title bar, so a color changed
 * elsewhere shows up when the user comes back here. Shake feedback is registered while resumed and
 * unregistered on pause.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class Script extends Activity{

	/**
	 * Kept as a field because setTheme() in onResume needs the title bar after onCreate has
	 * returned.
	 */
	RelativeLayout bg;
	ImageView back;
	TextView title,script1,script2;
	RelativeLayout btnScript1,btnScript2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		/*打开错误日志记录*/
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// Unlike the script pages, this one is not fullscreen and keeps only the status bar
		// translucent.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.script);
		
		bg=(RelativeLayout)findViewById(R.id.title_bg);
		back=(ImageView)findViewById(R.id.back);
		// The menu uses title_back_bg as its back icon, while the detail pages use exit_bg.
		back.setImageResource(R.drawable.title_back_bg);
		title=(TextView)findViewById(R.id.title_name);
		title.setText(R.string.script);
		
		script1=(TextView)findViewById(R.id.script1);
		// The black text color is set in code for both entries.
		script1.setTextColor(Color.BLACK);
		script1.setText(R.string.script1);
		
		script2=(TextView)findViewById(R.id.script2);
		script2.setTextColor(Color.BLACK);
		script2.setText(R.string.script2);
		
		btnScript1=(RelativeLayout)findViewById(R.id.btnScript1);
		btnScript2=(RelativeLayout)findViewById(R.id.btnScript2);
		
		// The tappable rows are RelativeLayouts. Button.OnClickListener is the inherited
		// View.OnClickListener, so any view accepts these listeners.
		btnScript1.setOnClickListener(new OpenFirstScriptListener());
		btnScript2.setOnClickListener(new OpenSecondScriptListener());
		back.setOnClickListener(new ScriptBackListener());
	}
	
	/* 主题color设置 */
	public void setTheme() {
		// The theme color is stored as "Color" in the "ThemeColor" preferences. It reads as 0 when
		// nothing has been saved, and that value is still passed on.
		SharedPreferences sharedPreferences=getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		int themeColor=sharedPreferences.getInt("Color", 0);
		setThemes.getR(bg,themeColor);
	}

	@Override
	protected void onResume() {
		// onCreate always runs before the first onResume, so bg is set by the time this reads it.
		setTheme();
		/*注册蒲公英意见反馈*/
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
		/*重写返回键*/
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Repeated Back events from holding the key do not reach finish but are still consumed
			// by the return below.
			this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
		// True for Back only, so other keys reach the default Activity handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	class ScriptBackListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			Script.this.finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
	
	class OpenFirstScriptListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// This is an explicit intent to the page class. The right-in and left-out pair mirrors
			// the animation used when that page closes.
			Intent hiitent=new Intent(Script.this, Script$1.class);													
			startActivity(hiitent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
	
	class OpenSecondScriptListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			// This opens the second script page with the same forward animation as the first row.
			Intent hiitent=new Intent(Script.this, Script$2.class);													
			startActivity(hiitent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
