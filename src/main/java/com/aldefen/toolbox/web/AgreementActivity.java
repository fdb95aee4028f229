/*
 * Shows the agreement page with a checkbox that gates an enter button. Enter stays disabled until
 * the box is checked. Pressing it finishes this screen, opens MainActivity and stores the
 * isFirstTime flag. The checkbox drawable and the title-bar tint both come from the same "Color"
 * index in the ThemeColor preferences. The drawable is picked once in onCreate, while the tint is
 * reapplied on every resume.
 */
package com.aldefen.toolbox.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.MainActivity;
import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;

import unnamed.LogCatBroadcaster;

public class AgreementActivity extends Activity implements View.OnClickListener {
  /**
   * Name of the preferences file that setShared writes to.
   */
  private static final String FIRST_TIME_ENTER = "first_time_enter";
  RelativeLayout bg;
  WebView web;
  CheckBox mCheck;
  Button enter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    LogCatBroadcaster.start(this);
    super.onCreate(savedInstanceState);
    setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    // The layout must be inflated before any findViewById below, or those lookups would return
    // null.
    setContentView(R.layout.agreement);

    ImageView back = (ImageView) findViewById(R.id.back);
    back.setVisibility(View.GONE);
    // 初始化背景配置
    bg = (RelativeLayout) findViewById(R.id.title_bg);
    TextView title = (TextView) findViewById(R.id.title_name);
    title.setText("使用协议");

    web = (WebView) findViewById(R.id.webshow);
    WebSettings webSettings = web.getSettings();
    webSettings.setJavaScriptEnabled(true);
    // 调入本地网页,路径：android_asset/web/agreement.html
    web.loadUrl("file:///android_asset/web/agreement.html");
    // Links tapped in the agreement stay inside this WebView instead of opening a browser.
    web.setWebViewClient(new WebViewClient());
    mCheck = (CheckBox) findViewById(R.id.agreement); // 实例化CheckBox
    mCheck.setOnClickListener(this); // 注册Click事件
    enter = (Button) findViewById(R.id.enter);
    // Starts disabled whatever the layout says, so the user must tick the box before entering.
    enter.setEnabled(false);
    enter.setOnClickListener(this);
    // Called last because init needs mCheck, which is assigned just above.
    init();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.agreement:
        // The checkbox has already toggled by the time the click arrives, so isChecked gives the
        // new state; unticking disables enter again and greys its text.
        if (mCheck.isChecked()) {
          enter.setEnabled(true);
          enter.setTextColor(getResources().getColor(R.color.black));
        } else {
          enter.setEnabled(false);
          enter.setTextColor(getResources().getColor(R.color.button_disable));
        }
        break;
      case R.id.enter:
        // Finishing first takes this screen off the stack, so back from MainActivity does not
        // return here.
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.welcome_slide_in_right, R.anim.welcome_slide_out_left);
        // Runs after startActivity; commit writes the flag synchronously before the method
        // returns.
        setShared();
        break;
      default:
        break;
    }
  }

  public void setShared() {
    SharedPreferences firstTime = getSharedPreferences(FIRST_TIME_ENTER, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = firstTime.edit();
    editor.putBoolean("isFirstTime", true);
    editor.commit();
  }

  /**
   * Maps colour index 0 to 11 to the matching checkbox drawable; index 0, a missing key and any
   * other value all fall back to btn_check_d.
   */
  public void init() {
    SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor",
        // 获取指定文件的Sharedpreferences
        Context.MODE_PRIVATE);
    int num = sharedPreferences.getInt("Color", 0);

    switch (num) {
      case 0:
        mCheck.setButtonDrawable(R.drawable.btn_check_d);
        break;
      case 1:
        mCheck.setButtonDrawable(R.drawable.btn_check_01);
        break;
      case 2:
        mCheck.setButtonDrawable(R.drawable.btn_check_02);
        break;
      case 3:
        mCheck.setButtonDrawable(R.drawable.btn_check_03);
        break;
      case 4:
        mCheck.setButtonDrawable(R.drawable.btn_check_04);
        break;
      case 5:
        mCheck.setButtonDrawable(R.drawable.btn_check_05);
        break;
      case 6:
        mCheck.setButtonDrawable(R.drawable.btn_check_06);
        break;
      case 7:
        mCheck.setButtonDrawable(R.drawable.btn_check_07);
        break;
      case 8:
        mCheck.setButtonDrawable(R.drawable.btn_check_08);
        break;
      case 9:
        mCheck.setButtonDrawable(R.drawable.btn_check_09);
        break;
      case 10:
        mCheck.setButtonDrawable(R.drawable.btn_check_10);
        break;
      case 11:
        mCheck.setButtonDrawable(R.drawable.btn_check_11);
        break;

      default:
        mCheck.setButtonDrawable(R.drawable.btn_check_d);
        break;
    }

  }

  public void setTheme() {
    SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor",
        // 获取指定文件的Sharedpreferences
        Context.MODE_PRIVATE);
    int num = sharedPreferences.getInt("Color", 0);

    // The colour is read again on each resume, unlike the checkbox drawable, which init sets only
    // once.
    setThemes.getR(bg, num);
  }

  protected void onResume() {
    this.setTheme();
    super.onResume();
  }
}
