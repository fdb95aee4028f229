/*
 * Lets the user pick an avatar from five built-in drawables or from a gallery image cropped to a
 * 720x720 square, previews it in faceShow, and stores the choice as an int under "Face" in the
 * "FaceImage" preferences. init reads that int when the screen is created to restore the preview,
 * where 6 means a PNG on external storage that setFace decodes. For the gallery, onClick starts a
 * content picker and onActivityResult passes the returned URI to startPhotoZoom. The crop result
 * then reaches getImageToView, which shows the bitmap and calls SaveImage and saveBitmap, with the
 * flag field carrying whether the write succeeded. The save button commits chosenFace, and every
 * exit finishes with a slide animation.
 */
package com.aldefen.toolbox;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldefen.toolbox.circleimageview.CircleImageView;
import com.aldefen.toolbox.utils.Tools;
import com.pgyersdk.feedback.PgyFeedbackShakeManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.LogCatBroadcaster;

public class FaceImage extends Activity implements View.OnClickListener {
	/**
	 * faceShow is the large preview; face1 to face5 show built-in images and face6 opens the
	 * gallery.
	 */
	CircleImageView faceShow, face1, face2, face3, face4, face5, face6;
	ImageView mSave;
	RelativeLayout bg;
	/**
	 * These codes tell onActivityResult which started activity is returning a result.
	 */
	private static final int IMAGE_REQUEST_CODE = 0;
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 2;
	String strPath;
	Intent intent;
	Bitmap image;
	/**
	 * SaveImage sets this to false before each write, and saveBitmap sets it to true only after
	 * the PNG is written, so getImageToView knows whether a file now exists.
	 */
	boolean flag;
	/**
	 * -1 until the user picks, 1 to 5 for a built-in drawable, 6 for the saved cropped image; init
	 * reads back the same numbering.
	 */
	private int chosenFace = -1;

	/**
	 * Only the camera branch of onActivityResult builds a path from this name.
	 */
	private static final String IMAGE_FILE_NAME = "faceImage.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogCatBroadcaster.start(this);
		super.onCreate(savedInstanceState);
		//修改actionbar风格和颜色
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar);
		// A translucent status bar lets the layout draw beneath it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.face_image);		
		ImageView mBack = (ImageView) findViewById(R.id.back);
		mBack.setImageResource(R.drawable.title_back_bg);
		mBack.setOnClickListener(this);
		mSave = (ImageView) findViewById(R.id.save);
		mSave.setOnClickListener(this);
		
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("设置头像");
		
		bg = (RelativeLayout) findViewById(R.id.title_bg);
		
		faceShow = (CircleImageView) findViewById(R.id.face_show);
		faceShow.setOnClickListener(this);
		face1 = (CircleImageView) findViewById(R.id.face_01);
		face2 = (CircleImageView) findViewById(R.id.face_02);
		face3 = (CircleImageView) findViewById(R.id.face_03);
		face4 = (CircleImageView) findViewById(R.id.face_04);
		face5 = (CircleImageView) findViewById(R.id.face_05);
		face6 = (CircleImageView) findViewById(R.id.face_06);
		face1.setOnClickListener(this);
		face2.setOnClickListener(this);
		face3.setOnClickListener(this);
		face4.setOnClickListener(this);
		face5.setOnClickListener(this);
		face6.setOnClickListener(this);
		
		// init must run after faceShow is found, because it sets that view's visibility and image.
		init();
	}

	@Override
	public void onClick(View view) {
		// A built-in face is previewed at once, the save button appears, and its number waits in
		// chosenFace until save is pressed.
		switch (view.getId()) {
		case R.id.face_01:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_01);
			mSave.setVisibility(View.VISIBLE);
			chosenFace = 1;
			break;
		case R.id.face_02:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_02);
			mSave.setVisibility(View.VISIBLE);
			chosenFace = 2;
			break;
		case R.id.face_03:
			faceShow.setVisibility(View.VISIBLE);	
			faceShow.setImageResource(R.drawable.face_image_03);
			mSave.setVisibility(View.VISIBLE);
			chosenFace = 3;
			break;
		case R.id.face_04:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_04);
			mSave.setVisibility(View.VISIBLE);
			chosenFace = 4;
			break;
		case R.id.face_05:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_05);
			mSave.setVisibility(View.VISIBLE);
			chosenFace = 5;
			break;
		// Choosing the gallery does not set chosenFace here. It becomes 6 only after the crop
		// returns a bitmap, so cancelling keeps the earlier choice.
		case R.id.face_06:
			faceShow.setVisibility(View.VISIBLE);
			//直接通过图库获取头像
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// The picked image comes back to onActivityResult under IMAGE_REQUEST_CODE.
			startActivityForResult(intent, IMAGE_REQUEST_CODE);
			break;
		case R.id.back:
			finish();
			// Called right after finish so the closing uses the slide animation; save and the back
			// key do the same.
			overridePendingTransition(R.anim.slide_in_left,
    				R.anim.slide_out_right);
			break;
		case R.id.save:
			// This writes whatever chosenFace holds, which may still be -1.
			setShared(chosenFace);
			finish();
			overridePendingTransition(R.anim.slide_in_left,
    				R.anim.slide_out_right);
			break;
		}
	}

	// 保存数据到Sharedpreferences
	public void setShared(int face) {
		// 保存用户选择
		SharedPreferences.Editor editor = getSharedPreferences("FaceImage",
				MainActivity.MODE_PRIVATE).edit();
		// commit writes synchronously before finish, so the next init already sees the new value.
		editor.putInt("Face", face);
		editor.commit();
	}

	protected void init() {
		// 获取用户选择
		SharedPreferences shared = getSharedPreferences("FaceImage",
				MainActivity.MODE_PRIVATE);
		// A missing key yields 0, which falls to default and hides the preview; a stored -1 from
		// an early save hides it too.
		int mFace = shared.getInt("Face", 0);
		switch (mFace) {
		case 1:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_01);
			break;
		case 2:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_02);
			break;
		case 3:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_03);
			break;
		case 4:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_04);
			break;
		case 5:
			faceShow.setVisibility(View.VISIBLE);
			faceShow.setImageResource(R.drawable.face_image_05);
			break;
		case 6:
			faceShow.setVisibility(View.VISIBLE);
			// Value 6 decodes the PNG written by saveBitmap; if the file cannot be read,
			// decodeFile yields null and the preview shows no image.
			setFace();
			break;
		default:
			faceShow.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 处理图库、相机和裁剪返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 用户取消时不做处理
		if (resultCode != RESULT_CANCELED) {
			// Gallery and camera results both go to startPhotoZoom, and only the crop result
			// reaches getImageToView, after a null check on data.
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (Tools.hasSdcard()) {
					startPhotoZoom(Uri.fromFile(new File(Environment
							.getExternalStorageDirectory()
							+ IMAGE_FILE_NAME)));
				} else {
					Toast.makeText(FaceImage.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					getImageToView(data);
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void startPhotoZoom(Uri uri) {
		// With return-data set to true, the cropped bitmap comes back inside the result Intent's
		// extras under "data" rather than as a file.
		intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		// A 1:1 ratio with a 720x720 output gives a square picture.
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 720);
		intent.putExtra("outputY", 720);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param data
	 */
	private void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(photo);
			faceShow.setImageDrawable(drawable);
			// SaveImage must run after setImageDrawable, because it captures what faceShow
			// currently draws, not the cropped bitmap itself.
			SaveImage();
			// Only a written file can be shown later, so a failed write keeps the earlier choice.
			if (flag) {
				mSave.setVisibility(View.VISIBLE);
				chosenFace = 6;
			}
		}
	}

	// 保存裁剪后图片到sd卡
	public void SaveImage() {
		faceShow.setDrawingCacheEnabled(true);
		// The cache is copied before being disabled, since disabling releases it; the saved image
		// therefore has faceShow's on-screen size, not 720x720.
		image = Bitmap.createBitmap(faceShow.getDrawingCache());
		faceShow.setDrawingCacheEnabled(false);
		StringBuffer buffer = new StringBuffer();
		buffer.append("/Android/data/com.aldefen.toolbox/files/");
		buffer.append(".faceImage/");
		buffer.append(("myFaceImage"));
		// The path is relative and is resolved against the external storage root in saveBitmap;
		// setFace builds the same path, so the two must stay in step.
		strPath = buffer.append(".png").toString();
		flag = false;
		saveBitmap();
	}

	// 保存bitmap到sd卡
	private boolean saveBitmap() {
		// Nothing is written unless storage is mounted, and flag then stays false.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File mFile = Environment.getExternalStorageDirectory();
			FileOutputStream filest = null;
			try {
				File f = new File(mFile, strPath);
				if (!f.getParentFile().exists()) {
					// On the first save this creates the .faceImage directory and any missing
					// parents.
					f.getParentFile().mkdirs();
				}
				filest = new FileOutputStream(f);
				image.compress(Bitmap.CompressFormat.PNG, 100, filest);
				filest.flush();
				// Reached only after compress and flush complete; any exception above leaves flag
				// false.
				flag = true;
			} catch (Exception ex) {
				Log.e("Save test", "save bitmap error : " + ex);
			} finally {
				try {
					// filest is still null when opening the stream threw.
					if (filest != null) {
						filest.close();
					}
				} catch (IOException e) {
					Log.e("Save test", "finally error : " + e);
				}
			}
		}
		return flag;
	}

	// 显示头像
	public void setFace() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(Environment.getExternalStorageDirectory()
				+ "/Android/data/com.aldefen.toolbox/files/");
		buffer.append(".faceImage/");
		buffer.append("myFaceImage.png");

		BitmapFactory.Options options = new BitmapFactory.Options();
		// 不做缩放
		options.inSampleSize = 0;
		Bitmap bitmap = BitmapFactory.decodeFile(buffer.toString(), options);
		faceShow.setImageBitmap(bitmap);
	}

	// 设置界面背景
	public void setTheme() {
		int color;
		SharedPreferences shared = getSharedPreferences("ThemeColor", MODE_PRIVATE);
		color = shared.getInt("Color", 0);
		// Passes the stored theme index, 0 when unset, together with the title bar layout.
		setThemes.getR(bg, color);
	}

	@Override
	protected void onResume() {
		// Reapplied on every resume so a color changed on another screen shows when returning
		// here.
		setTheme();
		// 摇一摇显示反馈
		PgyFeedbackShakeManager.register(FaceImage.this,false);	
		super.onResume();
	}

	@Override
	protected void onPause() {
		PgyFeedbackShakeManager.unregister();
		super.onPause();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes like the back button, with the same slide and without saving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_right);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
