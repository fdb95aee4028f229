package com.pgyersdk.activity;

/**
 * Stand-in for the settings of the Pgyer SDK's feedback screen. The stand-in's feedback has the
 * dialog form only (see PgyFeedback), so these settings are kept and nothing else reads them.
 */
public class FeedbackActivity {
	static Boolean barImmersive = Boolean.FALSE;
	static String barBackgroundColor;
	static String colorPickerBackgroundColor;
	static String barButtonPressedColor;

	public static void setBarImmersive(Boolean immersive) {
		barImmersive = immersive;
	}

	public static void setBarBackgroundColor(String color) {
		barBackgroundColor = color;
	}

	public static void setColorPickerBackgroundColor(String color) {
		colorPickerBackgroundColor = color;
	}

	public static void setBarButtonPressedColor(String color) {
		barButtonPressedColor = color;
	}
}
