/*
 * Browses a remote forum in a WebView with back, forward and reload buttons, zoom, and a toggle
 * that swaps the title bar for a slim strip. A download link is handed to whichever app handles
 * its URL. The back key first steps back in web history, and a second press within two seconds
 * opens an exit dialog. The close icon exits at once. The dialog field is shared by ExitDialog and
 * its two button listeners. onResume reapplies the title tint and registers shake feedback, which
 * onPause unregisters.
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

public class MoreCourse extends Activity implements View.OnClickListener {
    ProgressBar webProgress;
    ImageView titleVisible;
    ImageView titleGone;
    ImageView lastPage;
    ImageView nextPage;
    ImageView reFresh;
    ImageView bg1;
    RelativeLayout bg;
    WebView web;
    /**
     * Window in milliseconds within which a second back press asks to exit rather than going back
     * again.
     */
    long waitTime = 2000;
    /**
     * Time of the last back press that stepped back; it starts at 0, so the first press always
     * steps back.
     */
    long touchTime = 0;
    /**
     * Replaced by each ExitDialog call and read by both dialog button listeners.
     */
    Dialog dialog;

    public void onCreate(Bundle savedInstanceState) {
        LogCatBroadcaster.start(this);
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated views take this theme.
        setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        // 下面的语句设置透明状态栏
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.web_view);

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setVisibility(View.GONE);
        LinearLayout bottom_btn = (LinearLayout) findViewById(R.id.bottom_btn);
        // The shared web_view layout hides the navigation bar, so it is made visible only on this
        // screen.
        bottom_btn.setVisibility(View.VISIBLE);
        ImageView exit = (ImageView) findViewById(R.id.exit);
        exit.setVisibility(View.VISIBLE);
        exit.setImageResource(R.drawable.title_close_bg);
        exit.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("ROM定制学院");

        lastPage = (ImageView) findViewById(R.id.LastPage);
        lastPage.setOnClickListener(this);
        nextPage = (ImageView) findViewById(R.id.NextPage);
        nextPage.setOnClickListener(this);
        reFresh = (ImageView) findViewById(R.id.RefreshPage);
        reFresh.setOnClickListener(this);
        titleVisible = (ImageView) findViewById(R.id.titleVisible);
        titleVisible.setOnClickListener(this);
        titleGone = (ImageView) findViewById(R.id.titleGone);
        titleGone.setOnClickListener(this);
        // 初始化背景配置
        bg = (RelativeLayout) findViewById(R.id.title_bg);
        bg1 = (ImageView) findViewById(R.id.title_web_gone);

        web = (WebView) findViewById(R.id.webshow);
        webProgress = (ProgressBar) findViewById(R.id.web_progress_bar);

        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小 controler
        webSettings.setSupportZoom(true);//可以缩放
        // Downloads are routed by the listener set below, and page navigation stays in this
        // WebView through the plain WebViewClient.
        web.loadUrl("http://bbs.ydss.cn/forum.php?mod=forumdisplay&fid=440&mobile=2l");// 调入论坛网页
        web.setWebChromeClient(new MoreCourseProgressChromeClient());
        web.setWebViewClient(new WebViewClient());

        web.setDownloadListener(new MyWebViewDownLoadListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleVisible: {
                // Shows the full title bar and hides the slim strip, swapping which toggle icon is
                // visible so only the opposite action is offered.
                titleVisible.setVisibility(View.GONE);
                titleGone.setVisibility(View.VISIBLE);
                bg.setVisibility(View.VISIBLE);
                bg1.setVisibility(View.GONE);
                break;
            }
            case R.id.titleGone: {
                // The reverse of titleVisible: the title bar is hidden, the slim strip is shown,
                // and the toggle icons swap back.
                titleVisible.setVisibility(View.VISIBLE);
                titleGone.setVisibility(View.GONE);
                bg.setVisibility(View.GONE);
                bg1.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.LastPage: {
                web.goBack();
                break;
            }
            case R.id.NextPage: {
                web.goForward();
                break;
            }
            case R.id.RefreshPage: {
                web.reload();
                break;
            }
            case R.id.exit: {
                // Leaves at once without the confirmation dialog that the back key uses.
                finish();
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
            }
        }
    }

    class MoreCourseProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Secondary progress is twice the real value, capped at 100: progress 20 shows 40, and
            // 55 shows 100.
            webProgress.setSecondaryProgress(Math.min(progress * 2, 100));
            webProgress.setProgress(progress);
            // The bar is hidden at 100 and reappears on the next load.
            webProgress.setVisibility(progress == 100 ? View.GONE
                    : View.VISIBLE);
        }
    }

    /**
     * Passes a download URL to whichever app handles ACTION_VIEW for it instead of downloading
     * inside the WebView.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        private final Activity activity = MoreCourse.this;

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Log.i("tag", "url=" + url);
            Log.i("tag", "userAgent=" + userAgent);
            Log.i("tag", "contentDisposition=" + contentDisposition);
            Log.i("tag", "mimetype=" + mimetype);
            Log.i("tag", "contentLength=" + contentLength);
            // The parameters above are only logged; only the URL decides what happens next.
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
     * Builds a new bottom-centred confirmation dialog each time it is called and stores it in the
     * dialog field for the two button listeners.
     */
    private void ExitDialog() {
        dialog = new Dialog(MoreCourse.this, R.style.CustomDialog);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        dialog.setContentView(R.layout.exit_dialog);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.alpha = 1f;// 透明度
        // Multiplying by 1.0 makes the dialog span the full display width.
        lp.width = (int) (d.getWidth() * 1.0); // 宽度

        dialogWindow.setAttributes(lp);
        TextView sure = (TextView) dialog.findViewById(R.id.exit_text);
        sure.setText("是否要退出ROM定制学院？");
        Button mOk_btn = (Button) dialog.findViewById(R.id.mOk);
        Button mNo_btn = (Button) dialog.findViewById(R.id.mNo);
        // The listeners are attached after show, which is fine because no click can arrive before
        // this method returns.
        dialog.show();
        mOk_btn.setOnClickListener(new MoreCourseExitConfirmListener());
        mNo_btn.setOnClickListener(new MoreCourseExitCancelListener());
    }

    class MoreCourseExitConfirmListener implements View.OnClickListener {
        private final Activity activity = MoreCourse.this;

        @Override
        public void onClick(View v) {
            // The dialog is dismissed before finishing so its window is not left attached to a
            // finishing activity.
            dialog.dismiss();
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);
        }
    }

    class MoreCourseExitCancelListener implements View.OnClickListener {
        private final MoreCourse activity = MoreCourse.this;

        @Override
        public void onClick(View v) {
            // Only closes the dialog; the page and its history stay as they were.
            activity.dialog.dismiss();
        }
    }

    public void setTheme() {
        SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor",
                // 获取指定文件的Sharedpreferences
                Context.MODE_PRIVATE);
        int num = sharedPreferences.getInt("Color", 0);

        // The colour index defaults to 0 when no "Color" value is saved.
        setThemes.getR(bg, num);
    }

    protected void onResume() {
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
        boolean ret = false;

        // Only the press of back is handled; other actions and keys go to the default handler.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && KeyEvent.KEYCODE_BACK == keyCode) {
            long currentTime = System.currentTimeMillis();
            // 两次返回间隔不足 waitTime 时弹出退出确认框
            if ((currentTime - touchTime) >= waitTime) {
                web.goBack();
                touchTime = currentTime;
            } else {
                // 退出
                ExitDialog();
            }
            // Back is always consumed here, so the default finish never runs from this key.
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
