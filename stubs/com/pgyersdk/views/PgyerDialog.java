package com.pgyersdk.views;

/**
 * Stand-in for the Pgyer SDK's dialog settings: the colours of the feedback dialog's title.
 */
public class PgyerDialog {
	static String titleBackgroundColor = "#ff6000";
	static String titleTextColor = "#ffffff";

	public static void setDialogTitleBackgroundColor(String color) {
		titleBackgroundColor = color;
	}

	public static void setDialogTitleTextColor(String color) {
		titleTextColor = color;
	}

	public static String getDialogTitleBackgroundColor() {
		return titleBackgroundColor;
	}

	public static String getDialogTitleTextColor() {
		return titleTextColor;
	}
}
