/*
 * Lets the user pick one of twelve theme swatches, preview it, and save it as the app's theme
 * color. Each swatch click updates the preview image, the label, the checkbox drawable and
 * chosenColor. The checkbox decides whether the pick is also tried out on the title bar. Save
 * writes chosenColor to the "ThemeColor" preferences under "Color", and init reads that key on
 * start so the screen opens on the saved theme. The index-to-resource mapping (0 is the default
 * background drawable, 1 to 11 are color_01 to color_11) is repeated in onClick, getL, getR and
 * init, so all four must change together.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class Themes extends Activity implements View.OnClickListener {

	ImageView mShow, mSave;
	RelativeLayout mTitle;
	TextView name;
	CheckBox mCheck;
	ImageButton Color01, Color02, Color03, Color04, Color05, Color06, Color07,
			Color08, Color09, Color10, Color11, ColorD;
	/**
	 * Index of the swatch picked during this visit, 0 to 11. The value -1 means none has been
	 * picked yet, and while it holds the checkbox click does nothing.
	 */
	private int chosenColor = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(Themes.this);
		super.onCreate(savedInstanceState);
		// Set after super.onCreate but before setContentView so the layout is inflated with this
		// light, action-bar-free theme.
		this.setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.theme);
		ImageView back = (ImageView) this.findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		TextView title = (TextView) this.findViewById(R.id.title_name);
		title.setText("主题设置");
		mTitle = (RelativeLayout) this.findViewById(R.id.title_bg);
		name = (TextView) this.findViewById(R.id.is_choose);
		mCheck = (CheckBox) this.findViewById(R.id.mCheck);
		mShow = (ImageView) this.findViewById(R.id.image_show);
		mSave = (ImageView) this.findViewById(R.id.save);
		ColorD = (ImageButton) this.findViewById(R.id.color_default);
		Color01 = (ImageButton) this.findViewById(R.id.color_01);
		Color02 = (ImageButton) this.findViewById(R.id.color_02);
		Color03 = (ImageButton) this.findViewById(R.id.color_03);
		Color04 = (ImageButton) this.findViewById(R.id.color_04);
		Color05 = (ImageButton) this.findViewById(R.id.color_05);
		Color06 = (ImageButton) this.findViewById(R.id.color_06);
		Color07 = (ImageButton) this.findViewById(R.id.color_07);
		Color08 = (ImageButton) this.findViewById(R.id.color_08);
		Color09 = (ImageButton) this.findViewById(R.id.color_09);
		Color10 = (ImageButton) this.findViewById(R.id.color_10);
		Color11 = (ImageButton) this.findViewById(R.id.color_11);
		// Every clickable view shares this activity as its listener, and onClick tells them apart
		// by view id.
		back.setOnClickListener(this);
		mCheck.setOnClickListener(this);
		mSave.setOnClickListener(this);
		ColorD.setOnClickListener(this);
		Color01.setOnClickListener(this);
		Color02.setOnClickListener(this);
		Color03.setOnClickListener(this);
		Color04.setOnClickListener(this);
		Color05.setOnClickListener(this);
		Color06.setOnClickListener(this);
		Color07.setOnClickListener(this);
		Color08.setOnClickListener(this);
		Color09.setOnClickListener(this);
		Color10.setOnClickListener(this);
		Color11.setOnClickListener(this);
		// Runs last because it uses name, mCheck, mShow and mTitle, which must already be found
		// above.
		init();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			// A new MainActivity is started rather than simply finishing.
			// overridePendingTransition must come right after startActivity for the slide to
			// apply.
			Intent intent1 = new Intent(this, MainActivity.class);
            startActivity(intent1);
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		// Each swatch case follows the same steps: show Save, set the label, preview the swatch
		// through setAlbumColor, match the checkbox drawable and record the index. For example,
		// tapping color_04 sets chosenColor to 4, and if mCheck is checked the title bar already
		// shows color_04.
		case R.id.color_default:
			mSave.setVisibility(View.VISIBLE);
			name.setText("魅惑橙");
			setAlbumColor(R.drawable.main_background);
			mCheck.setButtonDrawable(R.drawable.btn_check_d);
			chosenColor = 0;
			break;
		case R.id.color_01:
			mSave.setVisibility(View.VISIBLE);
			name.setText("中国红");
			setAlbumColor(R.color.color_01);
			mCheck.setButtonDrawable(R.drawable.btn_check_01);
			chosenColor = 1;
			break;
		case R.id.color_02:
			mSave.setVisibility(View.VISIBLE);
			name.setText("柠檬黄");
			setAlbumColor(R.color.color_02);
			mCheck.setButtonDrawable(R.drawable.btn_check_02);
			chosenColor = 2;
			break;
		case R.id.color_03:
			mSave.setVisibility(View.VISIBLE);
			name.setText("碧草绿");
			setAlbumColor(R.color.color_03);
			mCheck.setButtonDrawable(R.drawable.btn_check_03);
			chosenColor = 3;
			break;
		case R.id.color_04:
			mSave.setVisibility(View.VISIBLE);
			name.setText("宝石蓝");
			setAlbumColor(R.color.color_04);
			mCheck.setButtonDrawable(R.drawable.btn_check_04);
			chosenColor = 4;
			break;
		case R.id.color_05:
			mSave.setVisibility(View.VISIBLE);
			name.setText("深邃蓝");
			setAlbumColor(R.color.color_05);
			mCheck.setButtonDrawable(R.drawable.btn_check_05);
			chosenColor = 5;
			break;
		case R.id.color_06:
			mSave.setVisibility(View.VISIBLE);
			name.setText("罗兰紫");
			setAlbumColor(R.color.color_06);
			mCheck.setButtonDrawable(R.drawable.btn_check_06);
			chosenColor = 6;
			break;
		case R.id.color_07:
			mSave.setVisibility(View.VISIBLE);
			name.setText("玫瑰红");
			setAlbumColor(R.color.color_07);
			mCheck.setButtonDrawable(R.drawable.btn_check_07);
			chosenColor = 7;
			break;
		case R.id.color_08:
			mSave.setVisibility(View.VISIBLE);
			name.setText("脑残粉");
			setAlbumColor(R.color.color_08);
			mCheck.setButtonDrawable(R.drawable.btn_check_08);
			chosenColor = 8;
			break;
		case R.id.color_09:
			mSave.setVisibility(View.VISIBLE);
			name.setText("薄荷绿");
			setAlbumColor(R.color.color_09);
			mCheck.setButtonDrawable(R.drawable.btn_check_09);
			chosenColor = 9;
			break;
		case R.id.color_10:
			mSave.setVisibility(View.VISIBLE);
			name.setText("骑士银");
			setAlbumColor(R.color.color_10);
			mCheck.setButtonDrawable(R.drawable.btn_check_10);
			chosenColor = 10;
			break;
		case R.id.color_11:
			mSave.setVisibility(View.VISIBLE);
			name.setText("气质黑");
			setAlbumColor(R.color.color_11);
			mCheck.setButtonDrawable(R.drawable.btn_check_11);
			chosenColor = 11;
			break;
		case R.id.mCheck:
			// Before any swatch is picked, a click only toggles the box. After a pick, checking
			// applies it to the title bar through getL, and unchecking puts the saved color back
			// through getR while the label keeps the picked name.
			if ( chosenColor != -1) {
				// isChecked already gives the new state, because a CheckBox toggles itself before
				// its click listener runs.
				if (mCheck.isChecked()) {
					getL(chosenColor);
				} else {
					getR();
				}
			}
			break;
		case R.id.save:
			// If save runs while chosenColor is still -1, -1 is stored. The readers' default
			// branches then show the default background.
			setShared(chosenColor);
			this.finish();
			Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		default:
			break;
		}

	}

	/**
	 * commit writes synchronously, so the index is stored before this screen finishes and the next
	 * activity starts.
	 */
	public void setShared(int color) {
		SharedPreferences sharedP = getSharedPreferences("ThemeColor",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedP.edit();
		editor.putInt("Color", color);
		editor.commit();
	}

	/**
	 * Puts the given swatch on the title bar only, leaving the preview alone, and restores its
	 * label. Indices outside 0 to 11 fall back to the default background.
	 */
	public void getL(int color) {
		switch (color) {
		case 0:
			getAlbumColor(R.drawable.main_background);
			name.setText("魅惑橙");
			break;
		case 1:
			getAlbumColor(R.color.color_01);
			name.setText("中国红");
			break;
		case 2:
			getAlbumColor(R.color.color_02);
			name.setText("柠檬黄");
			break;
		case 3:
			getAlbumColor(R.color.color_03);
			name.setText("碧草绿");
			break;
		case 4:
			getAlbumColor(R.color.color_04);
			name.setText("宝石蓝");
			break;
		case 5:
			getAlbumColor(R.color.color_05);
			name.setText("深邃蓝");
			break;
		case 6:
			getAlbumColor(R.color.color_06);
			name.setText("罗兰紫");
			break;
		case 7:
			getAlbumColor(R.color.color_07);
			name.setText("玫瑰红");
			break;
		case 8:
			getAlbumColor(R.color.color_08);
			name.setText("脑残粉");
			break;
		case 9:
			getAlbumColor(R.color.color_09);
			name.setText("薄荷绿");
			break;
		case 10:
			getAlbumColor(R.color.color_10);
			name.setText("骑士银");
			break;
		case 11:
			getAlbumColor(R.color.color_11);
			name.setText("气质黑");
			break;
		default:
			getAlbumColor(R.drawable.main_background);
			name.setText("魅惑橙");
			break;
		}
	}

	/**
	 * Reads the saved index, which is 0 when nothing was saved, and returns the title bar to it.
	 * For example, with 3 saved and chosenColor 7, unchecking leaves the title bar on color_03
	 * while the preview still shows color_07.
	 */
	public void getR() {
		SharedPreferences sharedP = getSharedPreferences("ThemeColor",
				Activity.MODE_PRIVATE);
		int color = sharedP.getInt("Color", 0);
		switch (color) {
		case 0:
			getAlbumColor(R.drawable.main_background);
			break;
		case 1:
			getAlbumColor(R.color.color_01);
			break;
		case 2:
			getAlbumColor(R.color.color_02);
			break;
		case 3:
			getAlbumColor(R.color.color_03);
			break;
		case 4:
			getAlbumColor(R.color.color_04);
			break;
		case 5:
			getAlbumColor(R.color.color_05);
			break;
		case 6:
			getAlbumColor(R.color.color_06);
			break;
		case 7:
			getAlbumColor(R.color.color_07);
			break;
		case 8:
			getAlbumColor(R.color.color_08);
			break;
		case 9:
			getAlbumColor(R.color.color_09);
			break;
		case 10:
			getAlbumColor(R.color.color_10);
			break;
		case 11:
			getAlbumColor(R.color.color_11);
			break;
		default:
			getAlbumColor(R.drawable.main_background);
			break;
		}
	}

	/**
	 * Builds the screen from the saved index, or 0 if none exists. The preview and title bar both
	 * show that swatch, and the label and checkbox drawable match it.
	 */
	public void init() {
		SharedPreferences sharedP = getSharedPreferences("ThemeColor",
				Activity.MODE_PRIVATE);
		int color = sharedP.getInt("Color", 0);
		switch (color) {
		case 0:
			getAlbumColor2(R.drawable.main_background);
			name.setText("魅惑橙");
			mCheck.setButtonDrawable(R.drawable.btn_check_d);
			break;
		case 1:
			getAlbumColor2(R.color.color_01);
			name.setText("中国红");
			mCheck.setButtonDrawable(R.drawable.btn_check_01);
			break;
		case 2:
			getAlbumColor2(R.color.color_02);
			name.setText("柠檬黄");
			mCheck.setButtonDrawable(R.drawable.btn_check_02);
			break;
		case 3:
			getAlbumColor2(R.color.color_03);
			name.setText("碧草绿");
			mCheck.setButtonDrawable(R.drawable.btn_check_03);
			break;
		case 4:
			getAlbumColor2(R.color.color_04);
			name.setText("宝石蓝");
			mCheck.setButtonDrawable(R.drawable.btn_check_04);
			break;
		case 5:
			getAlbumColor2(R.color.color_05);
			name.setText("深邃蓝");
			mCheck.setButtonDrawable(R.drawable.btn_check_05);
			break;
		case 6:
			getAlbumColor2(R.color.color_06);
			name.setText("罗兰紫");
			mCheck.setButtonDrawable(R.drawable.btn_check_06);
			break;
		case 7:
			getAlbumColor2(R.color.color_07);
			name.setText("玫瑰红");
			mCheck.setButtonDrawable(R.drawable.btn_check_07);
			break;
		case 8:
			getAlbumColor2(R.color.color_08);
			name.setText("脑残粉");
			mCheck.setButtonDrawable(R.drawable.btn_check_08);
			break;
		case 9:
			getAlbumColor2(R.color.color_09);
			name.setText("薄荷绿");
			mCheck.setButtonDrawable(R.drawable.btn_check_09);
			break;
		case 10:
			getAlbumColor2(R.color.color_10);
			name.setText("骑士银");
			mCheck.setButtonDrawable(R.drawable.btn_check_10);
			break;
		case 11:
			getAlbumColor2(R.color.color_11);
			name.setText("气质黑");
			mCheck.setButtonDrawable(R.drawable.btn_check_11);
			break;
		// Reached for any stored value outside 0 to 11, such as a saved -1. Only the title bar is
		// set here, so the preview keeps its layout image.
		default:
			getAlbumColor(R.drawable.main_background);
			name.setText("魅惑橙");
			mCheck.setButtonDrawable(R.drawable.btn_check_d);
			break;
		}
	}

	/**
	 * The preview always follows the pick. The title bar follows only while the box is checked, so
	 * with the box unchecked it keeps its current color.
	 */
	public void setAlbumColor(int color) {
		mShow.setImageResource(color);
		if (mCheck.isChecked()) {
			mTitle.setBackgroundResource(color);
		}
	}

	public void getAlbumColor(int color) {
		mTitle.setBackgroundResource(color);
	}

	/**
	 * Sets both the preview and the title bar, which init needs to show the saved theme.
	 */
	public void getAlbumColor2(int color) {
		mShow.setImageResource(color);
		mTitle.setBackgroundResource(color);
	}

	@Override
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	@Override
	protected void onResume(){
        // Shake feedback is registered only while the screen is in the foreground; onPause removes
        // it again.
        PgyFeedbackShakeManager.register(Themes.this,false);
        super.onResume();
    }
	
	 @Override
	    protected void onPause() {
	        PgyFeedbackShakeManager.unregister();
	        super.onPause();
	    }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Holding Back sends repeat events with a count above zero. Only the first one
			// navigates, and the return below still consumes the rest.
			if (event.getRepeatCount() == 0) {
				this.finish();
				Intent intent = new Intent(this, MainActivity.class);
				startActivity(intent);
				this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}
		}
		// Returns true for Back only, so other keys fall through to the default Activity
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

	}

}
