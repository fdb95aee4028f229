/*
 * Shows the fifth tutorial. onCreate loads the shared rom_course layout, titles it from
 * rom_beauity and beauity5, and fills show_course with the background raw text decoded as UTF-8.
 * The back arrow and the Back key both finish with a left slide, which undoes the slide Beauity
 * plays when its fifth row opens this screen. Shake feedback is registered in onResume and
 * unregistered in onPause, so it is live only while this screen is visible.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.IOException;
import java.io.InputStream;

import unnamed.LogCatBroadcaster;

public class Beauity$5 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.rom_course);
        
        // The hyphen joins the section name to the beauity5 label, which is the same text Beauity
        // shows on its fifth row.
        String title = getString(R.string.rom_beauity) + "-" + getString(R.string.beauity5);

        ((TextView) findViewById(R.id.title_name)).setText(title);
        
        ImageView back=(ImageView)findViewById(R.id.back);
        back.setImageResource(R.drawable.exit_bg);
        back.setOnClickListener(new ExitClickListener());
        
        // 读取raw资源中的教程文本并显示
        InputStream is = getResources().openRawResource(R.raw.background);
        byte[] b;
        try {
            // One buffer sized from available() takes the resource in a single read, and the
            // stream is then closed. An IOException is rethrown unchecked, so onCreate fails
            // instead of leaving the page empty.
            b = new byte[is.available()];
            is.read(b);
            is.close();
            String text=new String(b,"utf-8");
            TextView view = (TextView) findViewById(R.id.show_course);
            view.setText(text);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        
    }   
    @Override
    protected void onResume() {
        /**
         * 注册蒲公英SDK的摇动反馈
         */
        PgyFeedbackShakeManager.register(this, false);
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
  	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press finishes. Only Back is reported as handled.
        if (keyCode == event.KEYCODE_BACK && event.getRepeatCount() == 0) {  
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // Repeats of a held Back key do not finish again but still return true, so they are
        // swallowed; other keys get the default handling.
        return keyCode == event.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
    /**
     * 点击返回箭头时，实现关闭此Activity的效果，并带有返回的动画效果
     */
    class ExitClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
