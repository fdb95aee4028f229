/*
 * Hosts three tab fragments in R.id.content, switched by the bottom image buttons, saves the last
 * chosen tab in the "tab_code" preferences and reopens it at startup. setChioceItem hides every
 * fragment already created in one transaction, then adds the chosen one lazily under a tag or
 * shows it. It also resets the three tab icons and gives the selected one the icon for the stored
 * theme index 0 to 11. Exiting goes through a bottom dialog, and confirming resets the saved tab
 * to 0. Crash collection is registered at creation, and shake feedback only between onResume and
 * onPause.
 */
package com.aldefen.toolbox;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pgyersdk.activity.FeedbackActivity;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import unnamed.LogCatBroadcaster;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * mFinish opens the exit dialog; the other three select tabs.
	 */
	private ImageView mCourse, mPersonal, mSupport, mFinish;

	private FrameLayout flayout;
	// 声明三个子界面的对象
	private Course course;
	private Personal personal;
	private Support support;
	FragmentManager fManager;
	/**
	 * Kept in a field so the inner listeners can dismiss it; each ExitDialog call replaces it.
	 */
	Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		
		//修改actionbar风格和颜色
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		
		setContentView(R.layout.activity_main);

		// 注册崩溃收集
		// Registers only when "has_carsh"/"carsh" is 0, which is also the value when
		// nothing is stored.
		carshSwitch();
		
		// Must be set before init, whose call to setChioceItem starts a transaction on it.
		fManager = getSupportFragmentManager();
		// After a recreation the restored fragments are taken up again instead of being added twice.
		course = (Course) fManager.findFragmentByTag("course");
		personal = (Personal) fManager.findFragmentByTag("personal");
		support = (Support) fManager.findFragmentByTag("support");

		FeedbackActivity.setBarImmersive(true);
		PgyFeedback.getInstance().showActiivty(this);

		initViews();
		// Runs after initViews, because setChioceItem changes the icons of the views found there.
		init();
	}

	public void initViews() {
		// 获取程序主界面的实例
		mFinish = (ImageView) findViewById(R.id.finish_image);
		mCourse = (ImageView) findViewById(R.id.course_image);
		mPersonal = (ImageView) findViewById(R.id.personal_image);
		mSupport = (ImageView) findViewById(R.id.support_image);
		// 为ImageView绑定监听
		mFinish.setOnClickListener(this);
		mCourse.setOnClickListener(this);
		mPersonal.setOnClickListener(this);
		mSupport.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.finish_image:
			ExitDialog();
			break;
		case R.id.course_image:
			// The tab is shown first and then saved, so the next launch opens the same one.
			setChioceItem(0);
			setTab(0);
			break;
		case R.id.personal_image:
			setChioceItem(1);
			setTab(1);
			break;
		case R.id.support_image:
			setChioceItem(2);
			setTab(2);
			break;
		}
	}

	/**
	 * Example: index 1 with course already added and personal still null hides course, creates
	 * personal and adds it with tag "personal", all in one commit.
	 */
	public void setChioceItem(int index) {
		// 重置选项+隐藏所有Fragment
		FragmentTransaction fragmentTransaction = fManager.beginTransaction();
		// All icons go back to their plain form, and the case below gives only the selected tab
		// its themed icon.
		clearChioce();
		hideFragments(fragmentTransaction);

		switch (index) {
		case 0:
			courseImage();
			if (course == null) {
				course = new Course();
				fragmentTransaction.add(R.id.content, course, "course");
			} else {
				fragmentTransaction.show(course);
			}
			break;
		case 1:
			personalImage();
			if (personal == null) {
				personal = new Personal();
				fragmentTransaction.add(R.id.content, personal, "personal");
			} else {
				fragmentTransaction.show(personal);
			}
			break;
		case 2:
			supportImage();
			if (support == null) {
				support = new Support();
				fragmentTransaction.add(R.id.content, support, "support");
			} else {
				fragmentTransaction.show(support);
			}
			break;
		}
		// A single commit makes the hides and the show or add take effect together.
		fragmentTransaction.commit();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (course != null) {
			fragmentTransaction.hide(course);
		}
		if (personal != null) {
			fragmentTransaction.hide(personal);
		}
		if (support != null) {
			fragmentTransaction.hide(support);
		}
	}

	public void clearChioce() {
		mCourse.setImageResource(R.drawable.ic_course);
		mPersonal.setImageResource(R.drawable.ic_personal);
		mSupport.setImageResource(R.drawable.ic_support);
	}

	public void setTab(int tab) {
		// 保存用户选择
		SharedPreferences.Editor editor = getSharedPreferences("tab_code",
				MainActivity.MODE_PRIVATE).edit();
		editor.putInt("tab", tab);
		editor.commit();
	}

	public void init() {
		// 获取用户选择
		SharedPreferences shared = getSharedPreferences("tab_code",
				MainActivity.MODE_PRIVATE);
		// A stored value outside 0 to 2 falls to the default and opens tab 0.
		int tab = shared.getInt("tab", 0);
		switch (tab) {
		case 0:
			setChioceItem(0);
			break;
		case 1:
			setChioceItem(1);
			break;
		case 2:
			setChioceItem(2);
			break;
		default:
			setChioceItem(0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and only its press opens the exit dialog; other keys get the default
		// handling.
		int action = event.getAction();
		// 监听物理返回键
		if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			ExitDialog();
		}
		// Back returns true on both press and release so the system does not finish the activity,
		// while the dialog opens only on the press.
		return KeyEvent.KEYCODE_BACK == keyCode || super.onKeyDown(keyCode, event);
	}

	// 退出对话框
	private void ExitDialog() {
		// 实例化dialog
		dialog = new Dialog(this, R.style.CustomDialog);
		// 背景模糊
		dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		dialog.setContentView(R.layout.exit_dialog);
		// 获取对话框所在的窗体
		Window dialogWindow = dialog.getWindow();
		// The dialog sits at the bottom, centered, and the width below spans the screen; for
		// example, a 1080-pixel display gives a width of 1080.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);// 设置显示位置，下方居中
		Display d = getWindowManager().getDefaultDisplay();// 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = dialogWindow
				.getAttributes();// 获取对话框当前的参数值
		p.alpha = 1.0f; // 透明度
		p.width = (int) (d.getWidth() * 1.0); // 宽度为屏幕宽度
		dialogWindow.setAttributes(p);
		// 初始化控件
		Button mOk = (Button) dialog.findViewById(R.id.mOk);
		Button mNo = (Button) dialog.findViewById(R.id.mNo);
		// 显示
		dialog.show();
		// 监听
		mOk.setOnClickListener(new ExitConfirmListener());
		mNo.setOnClickListener(new ExitCancelListener());
	}

	// 取消退出
	class ExitCancelListener implements View.OnClickListener {
		/**
		 * Holds the outer activity so onClick can reach its dialog field.
		 */
		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			activity.dialog.dismiss();
		}
	}

	// 确定退出
	class ExitConfirmListener implements View.OnClickListener {
		private final MainActivity activity = MainActivity.this;

		@Override
		public void onClick(View v) {
			// An explicit exit resets the saved tab, so the next launch opens the first tab;
			// cancelling leaves it unchanged.
			activity.setTab(0);
			activity.dialog.dismiss();
			activity.finish();
		}
	}

	public void carshSwitch() {
		/**
		 * 默认开启
		 */
		switch (getSharedPreferences("has_carsh", MainActivity.MODE_PRIVATE).getInt("carsh",0)) {
		case 0:
			PgyCrashManager.register(this);
			break;
		default:
			break;
		}		
	}

	public void courseImage() {
		// 获取用户选择
		SharedPreferences shared = getSharedPreferences("ThemeColor",
				MainActivity.MODE_PRIVATE);
		// Indices 1 to 11 pick numbered icons, and 0 or any other value picks the default;
		// personalImage and supportImage use the same mapping, so a new theme index needs a case
		// in all three.
		int theme = shared.getInt("Color", 0);
		switch (theme) {
		case 0:
			mCourse.setImageResource(R.drawable.ic_course_d);
			break;
		case 1:
			mCourse.setImageResource(R.drawable.ic_course_01);
			break;
		case 2:
			mCourse.setImageResource(R.drawable.ic_course_02);
			break;
		case 3:
			mCourse.setImageResource(R.drawable.ic_course_03);
			break;
		case 4:
			mCourse.setImageResource(R.drawable.ic_course_04);
			break;
		case 5:
			mCourse.setImageResource(R.drawable.ic_course_05);
			break;
		case 6:
			mCourse.setImageResource(R.drawable.ic_course_06);
			break;
		case 7:
			mCourse.setImageResource(R.drawable.ic_course_07);
			break;
		case 8:
			mCourse.setImageResource(R.drawable.ic_course_08);
			break;
		case 9:
			mCourse.setImageResource(R.drawable.ic_course_09);
			break;
		case 10:
			mCourse.setImageResource(R.drawable.ic_course_10);
			break;
		case 11:
			mCourse.setImageResource(R.drawable.ic_course_11);
			break;
		default:
			mCourse.setImageResource(R.drawable.ic_course_d);
			break;
		}
	}
	

	public void personalImage() {
		// 获取用户选择
		SharedPreferences shared = getSharedPreferences("ThemeColor",
				MainActivity.MODE_PRIVATE);
		int theme = shared.getInt("Color", 0);
		switch (theme) {
		case 0:
			mPersonal.setImageResource(R.drawable.ic_personal_d);
			break;
		case 1:
			mPersonal.setImageResource(R.drawable.ic_personal_01);
			break;
		case 2:
			mPersonal.setImageResource(R.drawable.ic_personal_02);
			break;
		case 3:
			mPersonal.setImageResource(R.drawable.ic_personal_03);
			break;
		case 4:
			mPersonal.setImageResource(R.drawable.ic_personal_04);
			break;
		case 5:
			mPersonal.setImageResource(R.drawable.ic_personal_05);
			break;
		case 6:
			mPersonal.setImageResource(R.drawable.ic_personal_06);
			break;
		case 7:
			mPersonal.setImageResource(R.drawable.ic_personal_07);
			break;
		case 8:
			mPersonal.setImageResource(R.drawable.ic_personal_08);
			break;
		case 9:
			mPersonal.setImageResource(R.drawable.ic_personal_09);
			break;
		case 10:
			mPersonal.setImageResource(R.drawable.ic_personal_10);
			break;
		case 11:
			mPersonal.setImageResource(R.drawable.ic_personal_11);
			break;
		default:
			mPersonal.setImageResource(R.drawable.ic_personal_d);
			break;
		}
	}
	
	public void supportImage() {
		// 获取用户选择
		SharedPreferences shared = getSharedPreferences("ThemeColor",
				MainActivity.MODE_PRIVATE);
		int theme = shared.getInt("Color", 0);
		switch (theme) {
		case 0:
			mSupport.setImageResource(R.drawable.ic_support_d);
			break;
		case 1:
			mSupport.setImageResource(R.drawable.ic_support_01);
			break;
		case 2:
			mSupport.setImageResource(R.drawable.ic_support_02);
			break;
		case 3:
			mSupport.setImageResource(R.drawable.ic_support_03);
			break;
		case 4:
			mSupport.setImageResource(R.drawable.ic_support_04);
			break;
		case 5:
			mSupport.setImageResource(R.drawable.ic_support_05);
			break;
		case 6:
			mSupport.setImageResource(R.drawable.ic_support_06);
			break;
		case 7:
			mSupport.setImageResource(R.drawable.ic_support_07);
			break;
		case 8:
			mSupport.setImageResource(R.drawable.ic_support_08);
			break;
		case 9:
			mSupport.setImageResource(R.drawable.ic_support_09);
			break;
		case 10:
			mSupport.setImageResource(R.drawable.ic_support_10);
			break;
		case 11:
			mSupport.setImageResource(R.drawable.ic_support_11);
			break;
		default:
			mSupport.setImageResource(R.drawable.ic_support_d);
			break;
		}
	}
	
	@Override
	protected void onPause() {
		// Stops shake feedback while the activity is not in front; onResume registers it again.
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 摇一摇显示反馈
		PgyFeedbackShakeManager.register(MainActivity.this,false);	
		super.onResume();
	}
}
