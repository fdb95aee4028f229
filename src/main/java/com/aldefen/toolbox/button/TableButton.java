package com.aldefen.toolbox.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * One entry of the Course tab's table of buttons.
 */
public class TableButton extends Button {

	public TableButton(Context context) {
		super(context);
	}

	public TableButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TableButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
