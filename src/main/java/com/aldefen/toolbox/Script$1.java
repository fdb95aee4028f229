/*
 * Shows the text of one raw resource on a full-screen page whose title joins two strings with a
 * hyphen. onCreate reads the whole resource into a byte array, decodes it as UTF-8 and puts it
 * into the show_course view. The back image and the Back key both finish the page with the same
 * slide-out animation. Feedback shaking is registered in onResume and unregistered in onPause, so
 * the two calls stay paired.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LogCatBroadcaster;

public class Script$1 extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/*打开错误日志记录*/
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// The theme is set after super.onCreate but before setContentView, so the layout is
		// inflated with this fullscreen light theme.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		setContentView(R.layout.rom_course);
	
		TextView title=(TextView)findViewById(R.id.title_name);
		// If the two strings were "A" and "B", the title would read "A-B".
		title.setText(getString(R.string.script) + "-" + getString(R.string.script1));
		
		ImageView back=(ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.exit_bg);
		back.setOnClickListener(new CourseOneBackListener());
		
		/*显示脚本*/
		try {
			InputStream in = getResources().openRawResource(R.raw.script);
			// The buffer is sized from available() and then filled by a single read call.
			int length = in.available();
			byte [] buffer = new byte[length];
			in.read(buffer);
			in.close();
			String script1 = new String(buffer,"utf-8");
			TextView text=(TextView)findViewById(R.id.show_course);
			text.setText(script1);
		} catch (IOException e) {
			// An IOException is rethrown unchecked, so a read failure stops onCreate instead of
			// leaving an empty text view.
			throw new RuntimeException(e);
		}
	}
	
		
	/*重载返回事件*/
	class CourseOneBackListener implements Button.OnClickListener {
			@Override
			public void onClick(View v) {
				finish();
				// This runs right after finish so the closing page slides out to the right instead
				// of using the default transition.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}	
	
	@Override
	protected void onResume() {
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
			// Only the first key-down of a press closes the page. Repeats from holding Back skip
			// this block but are still consumed by the return below.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	     }
		// True for Back only, so other keys reach the default handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}	
}
