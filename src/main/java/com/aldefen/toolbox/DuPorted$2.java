/*
 * Full-screen light activity that shows the second course text. onCreate builds the title from two
 * string resources, reads the raw du2 resource into a UTF-8 string and puts it in the show_course
 * view. The back icon and the back key both finish the page with a left-to-right slide. The shake
 * feedback manager is registered only while the page is in the foreground.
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

public class DuPorted$2 extends Activity
{
  protected void onCreate(Bundle savedInstanceState)
  {
        LogCatBroadcaster.start(this);
    super.onCreate(savedInstanceState);
    // The theme must be set before setContentView so that the layout inflates with it.
    setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    setContentView(R.layout.rom_course);
    TextView titleView = (TextView)findViewById(R.id.title_name);
    // The title is "<du_ported>-<du2>"; for example, labels "A" and "C" give "A-C".
    StringBuilder titleBuilder = new StringBuilder().append(getString(R.string.du_ported)).append("-");
    String courseName = getString(R.string.du2);
    String title = titleBuilder.append(courseName).toString();
    titleView.setText(title);
    ImageView backView = (ImageView)findViewById(R.id.back);
    backView.setImageResource(R.drawable.exit_bg);
    FinishClickListener finishClickListener = new FinishClickListener();
    backView.setOnClickListener(finishClickListener);
    try
    {
      InputStream courseStream = getResources().openRawResource(R.raw.du2);
      byte[] courseBytes = new byte[courseStream.available()];
      courseStream.read(courseBytes);
      courseStream.close();
      String courseText = new String(courseBytes, "utf-8");
      ((TextView)findViewById(R.id.show_course)).setText(courseText);
      return;
    }
    catch (IOException e)
    {
      // The IOException is rethrown unchecked, so a failed read stops the activity's creation
      // instead of leaving an empty text view.
      throw new RuntimeException(e);
    }
  }
  
  protected void onResume()
  {
    // Paired with unregister in onPause, so shake feedback is active only between resume and
    // pause.
    PgyFeedbackShakeManager.register(this, false);
    super.onResume();
  }
  
  protected void onPause()
  {
    PgyFeedbackShakeManager.unregister();
    super.onPause();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KEYCODE_BACK. Only back is consumed, and only its first press closes the page.
    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
      finish();
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    return (keyCode == 4) || super.onKeyDown(keyCode, event);
  }
  
  class FinishClickListener
    implements View.OnClickListener
  {
    public void onClick(View view)
    {
      DuPorted$2.this.finish();
      DuPorted$2.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
  }
}
