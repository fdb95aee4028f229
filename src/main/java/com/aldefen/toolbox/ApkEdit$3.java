/*
 * Shows the third course page of the APK editing section. onCreate uses the same fullscreen
 * translucent setup and rom_course layout as the other course pages, titled with the section name
 * and apk3. The text comes from the raw resource mystyle. Both the back icon and the Back key
 * finish the page with a slide-right transition. The shake feedback listener lives only between
 * onResume and onPause.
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

public class ApkEdit$3 extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.rom_course);
        TextView title = (TextView) findViewById(R.id.title_name);
        // The title is the section string, a hyphen, then the entry string, so A and B give A-B.
        title.setText(getString(R.string.apk_edit) + "-" + getString(R.string.apk3));
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.exit_bg);
        back.setOnClickListener(new CloseApk3CourseListener());
        try {
            InputStream apk3 = getResources().openRawResource(R.raw.mystyle);
            // One read fills a buffer sized by available(), and the result is decoded as UTF-8,
            // which the raw resource's text must match.
            byte[] text = new byte[apk3.available()];
            apk3.read(text);
            apk3.close();
            String show_course = new String(text, "utf-8");
            TextView show = (TextView) findViewById(R.id.show_course);
            show.setText(show_course);
        } catch (IOException error) {
            // An unreadable resource turns into an unchecked exception, so the page never opens
            // half-filled.
            throw new RuntimeException(error);
        }
    }

    @Override
    protected void onResume() {
        // The matching unregister in onPause means shake feedback never outlives the foreground
        // period.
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
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }   
        // Back is consumed here, other keys get the default handling. Only the first Back event
        // closes the screen, so holding Back does not call finish again.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * The back icon triggers the same finish and slide-in-left/slide-out-right exit as the Back
     * key.
     */
    class CloseApk3CourseListener implements View.OnClickListener {
        private final ApkEdit$3 activity;

        CloseApk3CourseListener() {
            super();
            activity = ApkEdit$3.this;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
