/*
 * Activity for editing a single signature string, kept under "info_signature" in the
 * "signature_info" preferences. onStart loads the stored text into the edit field. The save button
 * and the back icon both close the page, open Message, and then write the field back. The title
 * bar tint comes from the shared "ThemeColor" preference on each resume.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class EditSigna extends Activity implements OnClickListener {
	EditText mEdit;
	Button mSave;

	public void onCreate(Bundle savedInstanceState) {
	    LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);// 隐藏标题栏
	getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.edit_signa);
		ImageView back=(ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		back.setOnClickListener(this);
		TextView title_name=(TextView)findViewById(R.id.title_name);
		title_name.setText("编辑签名");
		mSave= (Button) findViewById(R.id.save_signa);
		mSave.setOnClickListener(this);
		mEdit=(EditText)findViewById(R.id.edit_signa);
	}

	/**
	 * Writes the whole field text, including an empty one, over any earlier value. commit()
	 * returns only after the write has reached storage.
	 */
	protected void Save() {
		SharedPreferences sharedPreferences = getSharedPreferences("signature_info",
					Activity.MODE_PRIVATE); 
		String signature = mEdit.getText().toString();
		Editor infoeditor = sharedPreferences.edit();
		infoeditor.putString("info_signature",signature); 
		infoeditor.commit();
	}

	/**
	 * finish() only marks the activity to close, so Save() below still runs and reads mEdit after
	 * Message has been started.
	 */
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.save_signa:
			finish();
			startActivity(new Intent(this, Message.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			Save();
			break;
		case R.id.back:
			finish();
			startActivity(new Intent(this, Message.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			Save();

		}

	}
	/**
	 * Runs after onCreate has bound mEdit, and again on each restart. The field shows the stored
	 * value, or "" when nothing has been saved, and replaces any text typed but not saved.
	 */
	protected void onStart() {
		super.onStart();
		SharedPreferences sharedPreferences = getSharedPreferences(
				"signature_info", Activity.MODE_PRIVATE); 
		String signature = sharedPreferences.getString("info_signature", "");
		mEdit.setText(signature);
	}
	public void setTheme() {
		// Looked up on each call instead of being kept in a field.
		RelativeLayout titleBackground=(RelativeLayout)findViewById(R.id.title_bg);
		SharedPreferences sharedPreferences = getSharedPreferences("ThemeColor",Activity.MODE_PRIVATE); 
		int color = sharedPreferences.getInt("Color", 0);
		setThemes.getR(titleBackground, color);
	}
	protected void onResume() {
			setTheme();
			PgyFeedbackShakeManager.register(this, false); 
			super.onResume();
	};
	protected void onPause()
	{
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}
	/**
	 * Only back returns true and is consumed. Only the first back press leaves, and it opens
	 * Message.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			startActivity(new Intent(this,Message.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		 }
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

}
