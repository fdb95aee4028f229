/*
 * Lists five tutorial entries and opens the matching tutorial activity when one is tapped.
 * onCreate binds the header and the five label and row pairs from the rom_beauity layout, and
 * gives each row its own listener that starts one of Beauity$1 to Beauity$5 with a right-to-left
 * slide. onResume reapplies the saved header colour through the no-argument setTheme and registers
 * shake feedback, which onPause unregisters. The back arrow and the Back key both finish with the
 * opposite slide.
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

public class Beauity extends Activity {
    /**
     * This is the header container that setTheme() recolours on every resume. It must be assigned
     * in onCreate before onResume first runs.
     */
    RelativeLayout titleBackground;
	ImageView back;
	/**
	 * The labels are named after the text each row opens: center is row 1 (Beauity$1, timecenter),
	 * digital is row 2 (digitalclock), carrier is row 3, status is row 4 and background is row 5.
	 */
	TextView carrier,center,digital,status,background,title;
	RelativeLayout btnBeauity1,btnBeauity2,btnBeauity3,btnBeauity4,btnBeauity5;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
        // Unlike the tutorial screens, this list keeps a non-fullscreen theme and makes only the
        // status bar translucent.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.rom_beauity);
		titleBackground = (RelativeLayout) findViewById(R.id.title_bg);
		back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		title = (TextView) findViewById(R.id.title_name);
		title.setText(R.string.rom_beauity);
		center = (TextView) findViewById(R.id.beauity1);
		center.setTextColor(Color.BLACK);
		center.setText(R.string.beauity1);
		digital = (TextView) findViewById(R.id.beauity2);
		digital.setTextColor(Color.BLACK);
		digital.setText(R.string.beauity2);
		carrier = (TextView) findViewById(R.id.beauity3);
		carrier.setTextColor(Color.BLACK);
		carrier.setText(R.string.beauity3);
		status = (TextView) findViewById(R.id.beauity4);
		status.setTextColor(Color.BLACK);
		status.setText(R.string.beauity4);
		background = (TextView) findViewById(R.id.beauity5);
		background.setTextColor(Color.BLACK);
		background.setText(R.string.beauity5);
        btnBeauity1 = (RelativeLayout)this.findViewById(R.id.btnBeauity1);
        btnBeauity2 = (RelativeLayout)this.findViewById(R.id.btnBeauity2);
        btnBeauity3 = (RelativeLayout)this.findViewById(R.id.btnBeauity3);
        btnBeauity4 = (RelativeLayout)this.findViewById(R.id.btnBeauity4);
        btnBeauity5 = (RelativeLayout)this.findViewById(R.id.btnBeauity5);
        btnBeauity1.setOnClickListener(new CourseLaunchListener1());
        btnBeauity2.setOnClickListener(new CourseLaunchListener2());
        btnBeauity3.setOnClickListener(new CourseLaunchListener3());
        btnBeauity4.setOnClickListener(new CourseLaunchListener4());
        btnBeauity5.setOnClickListener(new CourseLaunchListener5());
        back.setOnClickListener(new ExitClickListener());
	}

    /**
     * No-argument overload, unrelated to Activity.setTheme(int).
     */
    public void  setTheme(){
    	/**
    	 * 从偏好设置读取主题色并应用到标题栏
    	 */
        SharedPreferences prefs = getSharedPreferences("ThemeColor", MODE_PRIVATE);
        // When the key is absent, the default 0 is passed straight on to setThemes.getR.
        int  ThemeColor = prefs.getInt("Color", 0);//"Color"是key,0为默认值
        setThemes.getR(titleBackground, ThemeColor);
     
    }
    
    /**
     * Because setTheme() runs here and not only in onCreate, a colour saved to the ThemeColor
     * preference while this screen was paused is applied when it comes back.
     */
    @Override
	protected void onResume() {
    	/**
         * 取色板加载色彩
         */ 
        setTheme();
        /**
         * 注册蒲公英SDK的摇动反馈
         */
        PgyFeedbackShakeManager.register(Beauity.this, false);
		super.onResume();
	}    
    @Override
    protected void onPause() {
        /**
         * 注销蒲公英SDK的摇动反馈
         */
        PgyFeedbackShakeManager.unregister();
        super.onPause();
    }
    /**
     * 重写物理返回键，使其进入左滑退的逻辑。
     */
  	@Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
          // A repeat count of 0 means only the first press finishes, not auto-repeats while the
          // key is held. Only Back is reported as handled.
          if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	  finish();
        	  overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
          }
          // Back repeats still return true here, so they are consumed instead of reaching the
          // default handler.
          return keyCode == event.KEYCODE_BACK || super.onKeyDown(keyCode, event);
      }
  	
  	/**
  	 * 分别设置五个Listener，跳转到对应的美化教程Activity
  	 *
  	 */
  	class CourseLaunchListener1 implements View.OnClickListener{
		@Override
		public void onClick(View v) {

  			// The five launchers differ only in their target class. The right-side slide played
  			// here is reversed by the left slide each tutorial plays when it finishes.
  			Intent intent=new Intent(Beauity.this, Beauity$1.class);
  			startActivity(intent);
	    	// This is called right after startActivity, so the custom animation applies to this
	    	// launch instead of the default transition.
	    	Beauity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  	    }

  	}
  	class CourseLaunchListener2 implements View.OnClickListener{
  		@Override
  		public void onClick(View v) {

  			Intent intent=new Intent(Beauity.this, Beauity$2.class);
  			startActivity(intent);
	    	Beauity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  	    }

  	}
  	class CourseLaunchListener3 implements View.OnClickListener{
  		@Override
  		public void onClick(View v) {

  			Intent intent=new Intent(Beauity.this, Beauity$3.class);
  			startActivity(intent);
	    	Beauity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  	    }

  	}
  	class CourseLaunchListener4 implements View.OnClickListener{
  		@Override
  		public void onClick(View v) {

  			Intent intent=new Intent(Beauity.this, Beauity$4.class);
  			startActivity(intent);
	    	Beauity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  	    }

  	}
  	class CourseLaunchListener5 implements View.OnClickListener{
  		@Override
  		public void onClick(View v) {

  			Intent intent=new Intent(Beauity.this, Beauity$5.class);
  			startActivity(intent);
	    	Beauity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
  	    }

  	}
    /**
     * 点击返回箭头时，实现关闭此Activity的效果，并带有返回的动画效果
     */
    class ExitClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Finishes only this list screen and uses the same slide as the Back key in onKeyDown.
			Beauity.this.finish();
			Beauity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}
}
