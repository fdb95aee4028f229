/*
 * Shows and edits the user's profile. onStart reads the nickname and signature from the
 * "user_info" and "signature_info" preference files into the labels, and onResume applies the
 * stored face index and theme color. Tapping the name row opens a bottom dialog; its confirm
 * button writes the edited nickname back to "user_info" and to the label. The face and signature
 * rows start other activities. The back button and the Back key both finish this activity and
 * start a new MainActivity, so leaving goes through a relaunch and not through the back stack.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.circleimageview.CircleImageView;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class Message extends Activity implements View.OnClickListener {
	
	RelativeLayout btnUser;
	RelativeLayout btnSigna;
	RelativeLayout btnFace;
	
	TextView mUserName;
	TextView mSignature;
	TextView mEditSigna;
	
	CircleImageView face;

	EditText mEditName;
	SharedPreferences user;
	SharedPreferences signa;
	Dialog dialog;
	
	String content;
	String signature;
	
	/**
	 * LogCatBroadcaster.start runs before super.onCreate. The theme and the translucent status
	 * flag are set before setContentView, so the layout is inflated with them. Views are only
	 * looked up here; their text is filled in onStart, so it is refreshed each time the screen
	 * comes back into view.
	 */
	public void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.message);
		
		ImageView back=(ImageView)findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		back.setOnClickListener(this);
		
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("编辑信息");
		
		btnUser = (RelativeLayout) findViewById(R.id.btnUser);
		btnUser.setOnClickListener(this);

		btnSigna = (RelativeLayout) findViewById(R.id.btnEditSigna);
		btnSigna.setOnClickListener(this);

		btnFace = (RelativeLayout) findViewById(R.id.btnFace);
		btnFace.setOnClickListener(this);

		mUserName = (TextView) findViewById(R.id.user_name);
		mSignature = (TextView) findViewById(R.id.signature);
		mEditSigna = (TextView)findViewById(R.id.signa_edit);
		
		face = (CircleImageView) findViewById(R.id.face_image);
		
	}

	/**
	 * The face row keeps this activity alive, so returning from FaceImage runs onResume and
	 * re-reads the face index. The signature row finishes this activity before starting EditSigna,
	 * so this screen is not left beneath it. Back uses the reverse slide animations.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnUser:
			EditDialog();
			break;
		case R.id.btnFace:
			Intent Face = new Intent();
			Face.setClass(Message.this, FaceImage.class);
			startActivity(Face);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btnEditSigna:
			finish();
			Intent Signa = new Intent();
			Signa.setClass(Message.this, EditSigna.class);
			startActivity(Signa);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.back:
			finish();
			Intent mMain = new Intent();
			mMain.setClass(Message.this, MainActivity.class);
			startActivity(mMain);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		}

	}

	/**
	 * Builds a new Dialog on each call and stores it in the dialog field, which both listener
	 * classes dismiss; opening it again replaces that reference. The window sits at the bottom at
	 * the full display width, e.g. 1080 * 1.0 = 1080 px on a 1080-px display. init() runs before
	 * setText, so the field is prefilled with the nickname as saved, not as shown in the label.
	 */
	private void EditDialog() {
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(R.layout.edit_text_dialog);

		Window w = dialog.getWindow();
		w.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL); // 设置对话框的显示位置为底部
		Display d = this.getWindowManager().getDefaultDisplay();

		android.view.WindowManager.LayoutParams p = w.getAttributes();

		p.alpha = 1.0f; // 设置透明度

		p.width = (int) (d.getWidth() * 1.0); // 设置对话框的宽度为屏幕宽度

		w.setAttributes(p);

		mEditName = (EditText) dialog.findViewById(R.id.edit_text);
		init();
		mEditName.setText(content);
		Button mOK = (Button) dialog.findViewById(R.id.mOk);
		Button mNo = (Button) dialog.findViewById(R.id.mNo);

		dialog.show();

		mOK.setOnClickListener(new ConfirmClickListener());
		mNo.setOnClickListener(new CancelClickListener());
	}

	/**
	 * Writes the same text to the label and to the "info_user" key. commit writes synchronously,
	 * so a later read of "user_info" in onStart or Personal.init sees the new name. An empty entry
	 * is saved as empty; the label stays blank until the next onStart swaps in the placeholder.
	 */
	public void setShared() {
		mUserName.setText(mEditName.getText().toString());
		SharedPreferences.Editor werite;
		werite = getSharedPreferences("user_info",Context.MODE_PRIVATE).edit();
		werite.putString("info_user", mEditName.getText().toString());
		werite.commit();
	}


	/**
	 * Reads both preference values into the content and signature fields with empty-string
	 * defaults, so neither field is ever null afterwards; onStart and EditDialog both depend on
	 * that.
	 */
	public void init() {
		user = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		signa = getSharedPreferences("signature_info", Context.MODE_PRIVATE);
		content = user.getString("info_user", "");
		signature = signa.getString("info_signature", "");
		
	}

	/**
	 * Empty values get placeholders. An empty nickname shows placeholder text. An empty signature
	 * hides the signature line and puts a prompt in the edit row instead.
	 */
	protected void onStart() {
		init();
		mUserName.setText(content);
		mSignature.setText(signature);
		if (content.isEmpty()) {
			mUserName.setText("未定义昵称");
		}
		
		if (signature.isEmpty()){
			mSignature.setVisibility(View.GONE);
			mEditSigna.setText("说点什么吧");
		}

		super.onStart();
	}

	class ConfirmClickListener implements View.OnClickListener {
		public void onClick(View v) {
			setShared();
			dialog.dismiss();
		}
	}

	class CancelClickListener implements View.OnClickListener {
		public void onClick(View v) {
			dialog.dismiss();
		}

	}
	
	/**
	 * A no-argument overload beside Activity.setTheme(int). It reads the "Color" int (default 0)
	 * and passes it, with the title bar layout, to setThemes.getR. Because onResume calls it, a
	 * color chosen elsewhere shows up on return.
	 */
	public void setTheme(){
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bg);
		SharedPreferences theme = getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		int mBg = theme.getInt("Color", 0);
		setThemes.getR(layout,mBg);
	}
	
	/**
	 * Reads the "Face" int (default 0) and passes it, with the CircleImageView field, to
	 * setFaceImage.getFace. The local preferences variable hides the face field, hence this.face.
	 */
	public void setFace(){
		SharedPreferences face = getSharedPreferences("FaceImage", Context.MODE_PRIVATE);
		int mFace = face.getInt("Face", 0);
		setFaceImage.getFace(this.face, mFace);
	}
	
	/**
	 * Shake-to-feedback is registered here and unregistered in onPause, so it is active only while
	 * this screen is in the foreground.
	 */
	@Override
	protected void onResume() {
		setFace();
		setTheme();
		
		PgyFeedbackShakeManager.register(this, false);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}
	
	/**
	 * Back closes this screen and reopens MainActivity. Returning true consumes the event; other
	 * keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		finish();
		Intent mMain = new Intent();
		mMain.setClass(Message.this, MainActivity.class);
		startActivity(mMain);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		return true;
	}
}
