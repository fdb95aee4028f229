package com.pgyersdk.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pgyersdk.views.PgyerDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the Pgyer SDK's feedback, whose service can't be had here. The feedback dialog
 * keeps each text sent as one file in the app's files, under feedback/.
 */
public class PgyFeedback {
	private static final PgyFeedback INSTANCE = new PgyFeedback();

	public static PgyFeedback getInstance() {
		return INSTANCE;
	}

	/** The SDK's full-screen feedback; the stand-in has the dialog form only, so it opens nothing. */
	public void showActiivty(Activity activity) {
	}

	public AlertDialog showDialog(final Activity activity) {
		TextView title = new TextView(activity);
		title.setText("意见反馈");
		title.setPadding(32, 24, 32, 24);
		title.setTextSize(18);
		title.setBackgroundColor(Color.parseColor(PgyerDialog.getDialogTitleBackgroundColor()));
		title.setTextColor(Color.parseColor(PgyerDialog.getDialogTitleTextColor()));
		final EditText text = new EditText(activity);
		text.setHint("请输入您的意见或建议");
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setCustomTitle(title)
				.setView(text)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						boolean saved = save(activity, text.getText().toString());
						Toast.makeText(activity, saved ? "反馈已发送" : "反馈发送失败",
								Toast.LENGTH_SHORT).show();
					}
				})
				.setNegativeButton("取消", null)
				.create();
		dialog.show();
		return dialog;
	}

	private static boolean save(Activity activity, String text) {
		File folder = new File(activity.getFilesDir(), "feedback");
		folder.mkdirs();
		File entry = new File(folder, System.currentTimeMillis() + "-" + System.nanoTime() + ".txt");
		try (FileOutputStream out = new FileOutputStream(entry)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
