/*
 * Fragment that shows nine TableButton views and opens a different screen for each one. Inflation
 * binds the buttons and registers the fragment itself as their single click listener, and onClick
 * picks the target screen from the clicked view's id. Every launch uses the same right-to-left
 * slide on the host activity. The title bar tint is applied once per view creation, from the
 * integer stored under "Color" in the "ThemeColor" preferences.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.aldefen.toolbox.advanced.AdSettings;
import com.aldefen.toolbox.button.TableButton;

public class Course extends Fragment implements OnClickListener {
	/**
	 * Set in onCreateView, so setTheme must not run before the view is inflated.
	 */
	LinearLayout titleBackground;
	TableButton btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View viewhome = inflater.inflate(R.layout.course, container, false);
		 titleBackground=(LinearLayout)viewhome.findViewById(R.id.title_bg);
		btn1 = (TableButton) viewhome.findViewById(R.id.btn_01);
		btn2 = (TableButton) viewhome.findViewById(R.id.btn_02);
		btn3 = (TableButton) viewhome.findViewById(R.id.btn_03);
		btn4 = (TableButton) viewhome.findViewById(R.id.btn_04);
		btn5 = (TableButton) viewhome.findViewById(R.id.btn_05);
		btn6 = (TableButton) viewhome.findViewById(R.id.btn_06);
		btn7 = (TableButton) viewhome.findViewById(R.id.btn_07);
		btn8 = (TableButton) viewhome.findViewById(R.id.btn_08);
		btn9 = (TableButton) viewhome.findViewById(R.id.btn_09);
		
		// All nine buttons share this fragment as their listener and onClick tells them apart by
		// id, so a new button needs both a listener here and a case there.
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		
		setTheme();
		return viewhome;
	}

	/**
	 * Each case builds an explicit Intent for one screen, with the application context as the
	 * package source, and starts it from the fragment. It then asks the host activity to override
	 * the transition. An id without a case does nothing.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_01:
			Intent intent = new Intent();
			intent.setClass(getActivity().getApplicationContext(), BootPorted.class);
			startActivity(intent);
			// Must come after startActivity, because overridePendingTransition only affects the
			// transition that was just requested.
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_02:
			Intent intent2 = new Intent();
			intent2.setClass(getActivity().getApplicationContext(), SuPorted.class);
			startActivity(intent2);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_03:
			Intent intent3 = new Intent();
			intent3.setClass(getActivity().getApplicationContext(), DuPorted.class);
			startActivity(intent3);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_04:
			Intent intent4 = new Intent();
			intent4.setClass(getActivity().getApplicationContext(), BugFix.class);
			startActivity(intent4);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_05:
			Intent intent5 = new Intent();
			intent5.setClass(getActivity().getApplicationContext(), Beauity.class);
			startActivity(intent5);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_06:
			Intent intent6 = new Intent();
			intent6.setClass(getActivity().getApplicationContext(), com.aldefen.toolbox.ApkEdit.class);
			startActivity(intent6);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_07:
			Intent intent7 = new Intent();
			intent7.setClass(getActivity().getApplicationContext(), Script.class);
			startActivity(intent7);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_08:
			Intent intent8 = new Intent();
			intent8.setClass(getActivity().getApplicationContext(), com.aldefen.toolbox.web.Share.class);
			startActivity(intent8);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.btn_09:
			Intent intent9 = new Intent();
			intent9.setClass(getActivity().getApplicationContext(), AdSettings.class);
			startActivity(intent9);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}
	public void setTheme() {
		// A missing "Color" key yields 0, so on first run 0 is passed to setThemes.getL.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("ThemeColor",Activity.MODE_PRIVATE); 
		int color = sharedPreferences.getInt("Color", 0);
		setThemes.getL(titleBackground, color);
	}
}
