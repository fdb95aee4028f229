/*
 * Shows the bundled agreement page in a WebView under a themed title bar. The close icon and the
 * back key both finish the screen with the same slide animation. onCreate wires the views and the
 * two inner helpers, and the chrome client drives the loading bar from WebView progress callbacks.
 * onResume reapplies the saved title-bar colour and registers shake feedback, and onPause
 * unregisters it so the two calls stay paired.
 */
package com.aldefen.toolbox.web;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class Agreement extends Activity {
    ProgressBar webProgress;
    RelativeLayout bg;
    WebView web;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        // This is Activity.setTheme(int), not the no-argument setTheme below, and it must run
        // before setContentView or the inflated views would not use it.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        // 下面的语句设置透明状态栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.web_view);

        ImageView back = (ImageView) findViewById(R.id.back);
        // The back arrow is hidden, so the page is left only through the close icon or the back
        // key.
        back.setVisibility(View.GONE);
        // 初始化背景配置
        bg = (RelativeLayout) findViewById(R.id.title_bg);
        ImageView exit = (ImageView) findViewById(R.id.exit);
        exit.setVisibility(View.VISIBLE);
        exit.setImageResource(R.drawable.title_close_bg);
        exit.setOnClickListener(new AgreementCloseClickListener());
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("使用协议");

        web = (WebView) findViewById(R.id.webshow);
        webProgress = (ProgressBar) findViewById(R.id.web_progress_bar);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        web.loadUrl("file:///android_asset/web/agreement.html");// 调入本地网页,路径：android_asset/web/agreement.html
        // A plain WebViewClient keeps links tapped in the page inside this WebView instead of
        // opening an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new AgreementProgressChromeClient());
    }

    class AgreementCloseClickListener implements View.OnClickListener {
        private final Activity activity = Agreement.this;

        @Override
        public void onClick(View v) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
    }

    class AgreementProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Secondary progress runs at twice the real rate, capped at 100: a progress of 30
            // shows 60, and from 50 on the bar is full.
            webProgress.setSecondaryProgress(Math.min(progress * 2, 100));
            webProgress.setProgress(progress);
            // The bar is hidden at 100 and shown for any lower value, so a later reload brings it
            // back.
            webProgress.setVisibility(progress == 100 ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * This no-argument overload reads the colour index "Color" from the ThemeColor preferences,
     * using 0 when it is unset, and passes it with the title bar to setThemes.getR.
     */
    public void setTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor",
                // 获取指定文件的Sharedpreferences
                Context.MODE_PRIVATE);
        int num = sharedPreferences.getInt("Color", 0);

        setThemes.getR(bg, num);
    }

    protected void onResume() {
        // Runs on every resume, so a colour changed on another screen appears when the user
        // returns; bg is already assigned because onCreate always runs before onResume.
        this.setTheme();
        PgyFeedbackShakeManager.register(this, false);
        super.onResume();
    }

    protected void onPause() {
        PgyFeedbackShakeManager.unregister();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the default finish does not run as well, and the same
        // slide as the close icon is played; other keys fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
