/*
 * Presents the menu of the APK editing section. onCreate binds the title bar and three black-text
 * entries, and wires each entry's row to start one of the course pages ApkEdit$1, ApkEdit$2 or
 * ApkEdit$3 with a slide-left transition. The back icon and the Back key both finish the menu with
 * the reverse slide. Each resume reapplies the title bar color saved in the ThemeColor preferences
 * and registers shake feedback, which onPause removes again.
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

public class ApkEdit extends Activity {

    ImageView back;
    /**
     * Title bar layout, assigned in onCreate and recolored by setTheme() on each resume, which
     * always runs after onCreate has set it.
     */
    RelativeLayout bg;
    TextView title;
    TextView apk1;
    TextView apk2;
    TextView apk3;
    RelativeLayout btnApk1;
    RelativeLayout btnApk2;
    RelativeLayout btnApk3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        // Unlike the course pages, this screen keeps the non-fullscreen theme and makes only the
        // status bar translucent.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.apk_edit);
        bg = (RelativeLayout) findViewById(R.id.title_bg);
        back = (ImageView) findViewById(R.id.back);
        back.setImageResource(R.drawable.title_back_bg);
        title = (TextView) findViewById(R.id.title_name);
        title.setText(R.string.apk_edit);
        apk1 = (TextView) findViewById(R.id.apk1);
        apk1.setTextColor(Color.BLACK);
        apk1.setText(R.string.apk1);
        apk2 = (TextView) findViewById(R.id.apk2);
        apk2.setTextColor(Color.BLACK);
        apk2.setText(R.string.apk2);
        apk3 = (TextView) findViewById(R.id.apk3);
        apk3.setTextColor(Color.BLACK);
        apk3.setText(R.string.apk3);
        btnApk1 = (RelativeLayout) findViewById(R.id.btnApk1);
        btnApk2 = (RelativeLayout) findViewById(R.id.btnApk2);
        btnApk3 = (RelativeLayout) findViewById(R.id.btnApk3);
        btnApk1.setOnClickListener(new OpenApk1Listener());
        btnApk2.setOnClickListener(new OpenApk2Listener());
        btnApk3.setOnClickListener(new OpenApk3Listener());
        back.setOnClickListener(new CloseApkEditListener());
    }

    /**
     * This no-argument overload is separate from Activity.setTheme(int) used in onCreate. It reads
     * the int under Color from the private ThemeColor preferences, or 0 when none is stored, and
     * passes it with bg to setThemes.getR.
     */
    public void setTheme() {
        SharedPreferences prefs = getSharedPreferences("ThemeColor", MODE_PRIVATE);
        int color = prefs.getInt("Color", 0);
        setThemes.getR(bg, color);
    }

    @Override
    protected void onResume() {
        // The color is reapplied on every resume rather than once in onCreate, so a value saved
        // while this screen was in the background shows on return.
        setTheme();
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
        // Back is consumed here; other keys reach the default Activity handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the first course page; the three open listeners differ only in the target activity
     * class.
     */
    class OpenApk1Listener implements View.OnClickListener {
        private final ApkEdit activity;

        OpenApk1Listener() {
            super();
            activity = ApkEdit.this;
        }

        @Override
        public void onClick(View v) {
            Intent openApk1 = new Intent(activity, ApkEdit$1.class);
            activity.startActivity(openApk1);
            // Forward navigation slides in from the right, the mirror of the left slide used when
            // a page closes.
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    class OpenApk2Listener implements View.OnClickListener {
        private final ApkEdit activity;

        OpenApk2Listener() {
            super();
            activity = ApkEdit.this;
        }

        @Override
        public void onClick(View v) {
            Intent openApk2 = new Intent(activity, ApkEdit$2.class);
            activity.startActivity(openApk2);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    class OpenApk3Listener implements View.OnClickListener {
        private final ApkEdit activity;

        OpenApk3Listener() {
            super();
            activity = ApkEdit.this;
        }

        @Override
        public void onClick(View v) {
            Intent openApk3 = new Intent(activity, ApkEdit$3.class);
            activity.startActivity(openApk3);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Gives the title bar icon the same exit as the Back key in onKeyDown.
     */
    class CloseApkEditListener implements View.OnClickListener {
        private final ApkEdit activity;

        CloseApkEditListener() {
            super();
            activity = ApkEdit.this;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }
}
