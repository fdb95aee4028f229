/*
 * Provides a settings screen for rooted devices. It toggles the key backlight, rewrites the
 * display density in /system/build.prop, offers power-off and reboot modes, opens the Wi-Fi view
 * and can place a home-screen shortcut to itself. Every privileged action goes through
 * Rootcommands.runRootCommand. The DPI and power actions first send an empty command to check that
 * su works. Each feature opens a bottom-anchored, full-width dialog, and inner listener classes
 * handle its buttons by reaching back into the activity's dialog fields. The power flow spans two
 * dialogs: the chosen mode is saved under "power_manage" in the "Aldefen_Toolbox" preferences and
 * read back when the confirmation is accepted.
 */
package com.aldefen.toolbox.advanced;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemProperties;
import android.provider.Settings;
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
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.aldefen.toolbox.R;
import com.aldefen.toolbox.setThemes;
import com.aldefen.toolbox.wifi.WifiView;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class AdSettings extends Activity implements View.OnClickListener {
	/**
	 * Read once when the class loads, so it keeps the pre-change density after a DPI edit until
	 * the process restarts. An empty value makes both DPI apply listeners refuse to touch
	 * build.prop.
	 */
	private static String lcdDensity = SystemProperties.get("ro.sf.lcd_density");
	Switch mLight;
	RelativeLayout mDpi;
	TextView mDpiShow;
	TextView mPower;
	TextView mWifi;
	Dialog mDpiDialog;
	Dialog mLauncher;
	/**
	 * Shared by the shortcut dialog and the power-confirm dialog. Each dialog builder repoints it
	 * to its own text view, so it always refers to the dialog built most recently.
	 */
	TextView mDialogText;
	ImageView launcher;
	EditText mEdit;
	/**
	 * Power confirmation dialog, created by PowerOnClick and closed by ConfirmPowerActionListener
	 * or CancelConfirmClickListener.
	 */
	Dialog dialog;
	Dialog mPowerManage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		// The platform theme is set before setContentView so the inflated layout picks it up. This
		// is the framework's setTheme(int), not the no-argument setTheme defined below.
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.advanced_settings);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("高级设置");
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setImageResource(R.drawable.title_back_bg);
		back.setOnClickListener(this);
		launcher = (ImageView) findViewById(R.id.to_launcher);
		launcher.setVisibility(View.VISIBLE);
		launcher.setOnClickListener(this);
		mLight = (Switch) findViewById(R.id.button_backlight);
		mLight.setOnClickListener(this);
		mDpi = (RelativeLayout) findViewById(R.id.dpi_set_item);
		mDpi.setOnClickListener(this);
		mDpiShow = (TextView) findViewById(R.id.dpi_text_show);
		// An unset property gives an empty string, in which case the label shows the literal text
		// null.
		if (!lcdDensity.isEmpty()) {
			mDpiShow.setText("当前DPI值为：" + lcdDensity);
		} else {
			mDpiShow.setText("当前DPI值为：null");
		}
		mPower = (TextView) findViewById(R.id.power_manage);
		mPower.setOnClickListener(this);
		mWifi = (TextView) findViewById(R.id.wifi_view);
		mWifi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			break;
		case R.id.to_launcher:
			launcher();
			break;
		case R.id.button_backlight:
			// The stored setting is 0 when the key backlight is on, 1 when off
			if (mLight.isChecked()) {
				// Each branch makes the sysfs node writable, writes the brightness, then sets it
				// back to 444 within one su session.
				Rootcommands.runRootCommand("chmod 666 /sys/class/leds/button-backlight/brightness\n"
						+ "echo 255 >/sys/class/leds/button-backlight/brightness\n"
						+ "chmod 444 /sys/class/leds/button-backlight/brightness");
				Settings.System.putInt(getContentResolver(), "button_backlight",
						0);
			} else {
				Rootcommands.runRootCommand("chmod 666 /sys/class/leds/button-backlight/brightness\n"
						+ "echo 0 >/sys/class/leds/button-backlight/brightness\n"
						+ "chmod 444 /sys/class/leds/button-backlight/brightness");
				Settings.System.putInt(getContentResolver(), "button_backlight",
						1);
			}
			break;
		case R.id.dpi_set_item:
			EditDpi();
			break;
		case R.id.power_manage:
			PowerManage();
			break;
		case R.id.wifi_view:
		{
			Intent mIntent = new Intent(this, WifiView.class);
			startActivity(mIntent);
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Asks whether to add a home-screen shortcut. Only the OK button calls addShortcut, and both
	 * buttons close the dialog.
	 */
	public void launcher() {
		mLauncher = new Dialog(this, R.style.CustomDialog);
		mLauncher.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mLauncher.setContentView(R.layout.exit_dialog);
		Window mWindow = mLauncher.getWindow();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// A factor of 1.0 makes the dialog as wide as the display, and with bottom gravity it sits
		// along the screen's lower edge. Every dialog builder in this class repeats the same
		// sizing.
		mLp.width = (int) (1.0 * mDisplay.getWidth());
		mWindow.setAttributes(mLp);
		mDialogText = ((TextView) mLauncher.findViewById(R.id.exit_text));
		mDialogText.setText("是否要在桌面创建高级设置快捷方式？");
		Button mOk = (Button) mLauncher.findViewById(R.id.mOk);
		final Button mNo = (Button) mLauncher.findViewById(R.id.mNo);
		mOk.setOnClickListener(new AddShortcutClickListener());
		mNo.setOnClickListener(new CancelLauncherClickListener());
		mLauncher.show();
	}

	public void EditDpi() {
		mDpiDialog = new Dialog(this, R.style.CustomDialog);
		mDpiDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mDpiDialog.setContentView(R.layout.edit_dpi_dialog);
		Window mWindow = mDpiDialog.getWindow();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mLp.width = (int) (1.0 * mDisplay.getWidth());
		mWindow.setAttributes(mLp);
		mEdit = ((EditText) mDpiDialog.findViewById(R.id.dpi_edit));
		// Prefills the current density so the user edits it rather than typing from scratch.
		if (!lcdDensity.isEmpty()) {
			mEdit.setText(lcdDensity);
		} else {
			mEdit.setText("null");
		}
		Button mCancel = (Button) mDpiDialog.findViewById(R.id.cancel);
		Button mReboot = (Button) mDpiDialog.findViewById(R.id.reboot_wait);
		Button mRebootAtOnce = (Button) mDpiDialog
				.findViewById(R.id.reboot_at_once);
		mCancel.setOnClickListener(new CancelDpiClickListener());
		// The two apply listeners differ only in that the reboot-at-once one also runs reboot
		// after patching build.prop.
		mReboot.setOnClickListener(new ApplyDpiWaitListener());
		mRebootAtOnce.setOnClickListener(new ApplyDpiRebootListener());
		mDpiDialog.show();
	}

	/**
	 * All four mode entries share one listener class, which tells them apart by view id.
	 */
	public void PowerManage() {
		mPowerManage = new Dialog(this, R.style.CustomDialog);
		mPowerManage.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mPowerManage.setContentView(R.layout.power_dialog);
		Window mWindow = mPowerManage.getWindow();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mLp.width = (int) (1.0 * mDisplay.getWidth());
		mWindow.setAttributes(mLp);
		TextView mPowerOff = (TextView) mPowerManage
				.findViewById(R.id.power_off);
		TextView mReboot = (TextView) mPowerManage.findViewById(R.id.reboot);
		TextView mRecovery = (TextView) mPowerManage
				.findViewById(R.id.recovery);
		TextView mFast = (TextView) mPowerManage.findViewById(R.id.fastboot);
		Button mCancel = (Button) mPowerManage.findViewById(R.id.cancel);
		mPowerOff.setOnClickListener(new PowerOnClickListener());
		mReboot.setOnClickListener(new PowerOnClickListener());
		mRecovery.setOnClickListener(new PowerOnClickListener());
		mFast.setOnClickListener(new PowerOnClickListener());
		mCancel.setOnClickListener(new CancelPowerClickListener());
		mPowerManage.show();
	}

	/**
	 * Builds the confirmation dialog with no text of its own. PowerOnClickListener fills in the
	 * text afterwards through mDialogText, which this method points at the new dialog's text view.
	 */
	public void PowerOnClick() {
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(R.layout.exit_dialog);
		Window mWindow = dialog.getWindow();
		Display mDisplay = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams mLp = mWindow.getAttributes();
		mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		mLp.width = (int) (1.0 * mDisplay.getWidth());
		mWindow.setAttributes(mLp);
		mDialogText = ((TextView) dialog.findViewById(R.id.exit_text));
		Button mOk = (Button) dialog.findViewById(R.id.mOk);
		final Button mNo = (Button) dialog.findViewById(R.id.mNo);
		mOk.setOnClickListener(new ConfirmPowerActionListener());
		mNo.setOnClickListener(new CancelConfirmClickListener());
		dialog.show();
	}

	@Override
	protected void onStart() {
		// A missing setting reads as 0, so the backlight is forced on unless the stored value is
		// exactly 1, and the switch is then synced to match. This runs on every start, so each
		// return to the screen rewrites the sysfs node.
		if (Settings.System.getInt(getContentResolver(), "button_backlight", 0) != 1) {
			Rootcommands.runRootCommand("chmod 666 /sys/class/leds/button-backlight/brightness\n"
							+ "echo 255 >/sys/class/leds/button-backlight/brightness\n"
							+ "chmod 444 /sys/class/leds/button-backlight/brightness");
			mLight.setChecked(true);
		} else {
			Rootcommands.runRootCommand("chmod 666 /sys/class/leds/button-backlight/brightness\n"
							+ "echo 0 >/sys/class/leds/button-backlight/brightness\n"
							+ "chmod 444 /sys/class/leds/button-backlight/brightness");
			mLight.setChecked(false);
		}
		super.onStart();
	}
	
	/**
	 * Reads the saved color index (0 if none) and hands it to setThemes.getR together with the
	 * title bar. Because it runs on each resume, a color picked elsewhere shows on return.
	 */
	public void setTheme() {
		SharedPreferences mPre = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		int i = mPre.getInt("Color", 0);
        RelativeLayout mTitleBg = (RelativeLayout) findViewById(R.id.title_bg);
		setThemes.getR(mTitleBg, i);
	}
	
	@Override 
	protected void onResume() {
		setTheme();
		// Paired with unregister in onPause, so the shake listener is active only while this
		// screen is in the foreground.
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
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		// Back is reported as handled, other keys get the default handling. A held back key only
		// finishes the screen once, because repeats are ignored.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	class CancelDpiClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mDpiDialog.dismiss();
		}
	};

	class ApplyDpiRebootListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// An empty field is caught here, before any parsing.
			if (mEdit.length() == 0) {
				Toast.makeText(getApplicationContext(), "DPI值不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				int i;
				try {
					i = Integer.parseInt(mEdit.getText().toString());
				} catch (NumberFormatException e) {
					// Non-numeric input becomes -1 so the range check rejects it: for example,
					// "abc" yields -1 and the range message.
					i = -1;
				}
				// Accepts 200 to 500 inclusive, so 320 passes while 199 and 501 do not.
				if (i < 200 || i > 500) {
					Toast.makeText(getApplicationContext(), "请输入200-500之间数值",
							Toast.LENGTH_SHORT).show();
				} else {
					String mDpiModify = mEdit.getText().toString();
					// sed rewrites every existing ro.sf.lcd_density= line, for example turning
					// ro.sf.lcd_density=480 into ro.sf.lcd_density=320. It adds no line when none
					// exists.
					String mDpiSet = "mount -o rw,remount /system\n"
							+ "sed -i 's/ro.sf.lcd_density=.*/ro.sf.lcd_density=" + mDpiModify
							+ "/g' /system/build.prop\n";
					// An empty command only tests that su can be started and fed input.
					boolean mRootResult = Rootcommands.runRootCommand("");
					if (mRootResult) {
						if (!lcdDensity.isEmpty()) {
							Toast.makeText(getApplicationContext(), "修改成功，手机即将重启",
									Toast.LENGTH_SHORT).show();
							Rootcommands.runRootCommand(mDpiSet);
							mDpiShow.setText("当前DPI值：" + mDpiModify);
							// Reboot is sent last, after build.prop has been patched and the label
							// updated.
							Rootcommands.runRootCommand("reboot");
						} else {
							Toast.makeText(getApplicationContext(),
									"修改失败，请检查build中是否存在ro.sf.lcd_density",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"修改失败，请确保设备已获取ROOT权限",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Reached on every path, including validation failures, so a rejected value means
			// reopening the dialog to try again.
			mDpiDialog.dismiss();
		}
	};

	/**
	 * Same validation and build.prop edit as ApplyDpiRebootListener, but no reboot is issued. The
	 * label shows the new value at once.
	 */
	class ApplyDpiWaitListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mEdit.length() == 0) {
				Toast.makeText(getApplicationContext(), "DPI值不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				int i;
				try {
					i = Integer.parseInt(mEdit.getText().toString());
				} catch (NumberFormatException e) {
					i = -1;
				}
				if (i < 200 || i > 500) {
					Toast.makeText(getApplicationContext(), "请输入200-500之间数值",
							Toast.LENGTH_SHORT).show();
				} else {
					String mDpiModify = mEdit.getText().toString();
					String mDpiSet = "mount -o rw,remount /system\n"
							+ "sed -i 's/ro.sf.lcd_density=.*/ro.sf.lcd_density=" + mDpiModify
							+ "/g' /system/build.prop\n";
					boolean mRootResult = Rootcommands.runRootCommand("");
					if (mRootResult) {
						if (!lcdDensity.isEmpty()) {
							Toast.makeText(getApplicationContext(), "修改成功，手机即将重启",
									Toast.LENGTH_SHORT).show();
							Rootcommands.runRootCommand(mDpiSet);
							mDpiShow.setText("当前DPI值：" + mDpiModify);
						} else {
							Toast.makeText(getApplicationContext(),
									"修改失败，请检查build中是否存在ro.sf.lcd_density",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(getApplicationContext(),
								"修改失败，请确保设备已获取ROOT权限",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			mDpiDialog.dismiss();
		}
	};

	public class PowerOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SharedPreferences mPre = getSharedPreferences("Aldefen_Toolbox", MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mPre.edit();
			// Must run before the switch: it creates the confirm dialog and repoints mDialogText,
			// which the cases below then fill with the prompt.
			PowerOnClick();
			switch (v.getId()) {
			case R.id.power_off:
				mDialogText.setText("是否要快速关闭手机？");
				// The mode code (0 to 3) stored here is mapped back to a reboot command by
				// ConfirmPowerActionListener.
				mEditor.putInt("power_manage", 0);
				break;
			case R.id.reboot:
				mDialogText.setText("是否要快速重启手机？");
				mEditor.putInt("power_manage", 1);
				break;
			case R.id.recovery:
				mDialogText.setText("是否要重启至Recovery模式");
				mEditor.putInt("power_manage", 2);
				break;
			case R.id.fastboot:
				mDialogText.setText("是否要重启至FastBoot模式？");
				mEditor.putInt("power_manage", 3);
				break;
			default:
				break;
			}
			// Closes the mode list while the confirm dialog stays open. commit writes the mode
			// synchronously, before the user can press OK.
			mPowerManage.cancel();
			mEditor.commit();
		}
	};

	class ConfirmPowerActionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// A failed su check only shows a message and does not skip the switch below. The
			// reboot commands go through su as well.
			boolean mRootResult = Rootcommands.runRootCommand("");
			if (!mRootResult) {
				Toast.makeText(getApplicationContext(), "未获取ROOT权限，无法使用该功能",
						Toast.LENGTH_SHORT).show();
			}
			SharedPreferences mPre = getSharedPreferences("Aldefen_Toolbox", MODE_PRIVATE);
			// A missing key reads as 0, which selects power-off.
			int mPowerMod = mPre.getInt("power_manage", 0);
			switch (mPowerMod) {
			case 0:
				Rootcommands.runRootCommand("reboot -p");
				break;
			case 1:
				Rootcommands.runRootCommand("reboot");
				break;
			case 2:
				Rootcommands.runRootCommand("reboot recovery");
				break;
			case 3:
				Rootcommands.runRootCommand("reboot bootloader");
				break;
			default:
				break;
			}
			// Closes the confirmation dialog whichever mode ran.
			dialog.dismiss();
		}
	};

	class CancelPowerClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mPowerManage.dismiss();
		}
	};

	class CancelConfirmClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};

	class CancelLauncherClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			mLauncher.dismiss();
		}
	};

	class AddShortcutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			addShortcut();
			mLauncher.dismiss();
		}
	}
	
	private void addShortcut() {
		// Broadcasts the launcher's install-shortcut action. Setting duplicate to false asks the
		// launcher not to add a second copy, and the wrapped MAIN/LAUNCHER intent reopens this
		// activity.
		Intent mShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
		boolean duplicate = false;  
		mShortcut.putExtra("duplicate", duplicate);  
		mShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, "高级设置");  
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(AdSettings.this, R.drawable.ic_launcher);    
		mShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);    
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClass(AdSettings.this, AdSettings.class);
		intent.addCategory(Intent.CATEGORY_LAUNCHER); 
		mShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); 
		sendBroadcast(mShortcut);
	}
}
