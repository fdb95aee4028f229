/*
 * Fragment that shows three payment or contact accounts, each with a tappable image. A tap builds
 * a new bottom dialog through ImageShow and loads the matching picture into its image view. The
 * dialog's OK button saves that picture as a PNG on external storage and reports the result in a
 * toast, and its No button only dismisses. dialog and mImage are shared state set by ImageShow and
 * read later by SaveImage and the listeners, so a save depends on a dialog having been shown
 * first. The theme color is applied once, when the view is created.
 */
package com.aldefen.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Support extends Fragment implements View.OnClickListener{
	
	RelativeLayout bg;
	/**
	 * mImage is not in the fragment layout. It is set from each new dialog in ImageShow.
	 */
	ImageView mAlipay,mWeixin,mQQ,mImage;
	
	/**
	 * This is replaced on every image tap. The listeners read the field when they are clicked, not
	 * when they are created.
	 */
	Dialog dialog;
	
	/**
	 * Together with image and flag, this is overwritten by each SaveImage call. flag ends true
	 * only when the file write completed.
	 */
	String strPath; 
	
	Bitmap image;
	
	boolean flag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.support, container, false);
	
		bg=(RelativeLayout) view.findViewById(R.id.title_bg);

		/*标题*/
		TextView title=(TextView)view.findViewById(R.id.title_name);
		// The title and the account texts below are set in code rather than from string resources.
		title.setText("开发支持");
		
		/*支付宝*/
		TextView aPay=(TextView)view.findViewById(R.id.alipay_user);
		aPay.setText("13000000000");
		TextView aPayName=(TextView)view.findViewById(R.id.alipay_user_name);
		aPayName.setText("ExampleUser");
		/*微信*/
		TextView wChat=(TextView)view.findViewById(R.id.weixin_user);
		wChat.setText("example-wechat");
		TextView wChatName=(TextView)view.findViewById(R.id.weixin_user_name);
		wChatName.setText("示例用户");
		/*QQ*/
		TextView qq=(TextView)view.findViewById(R.id.qq_user);
		qq.setText("10000");
		TextView mQQName=(TextView)view.findViewById(R.id.qq_user_name);
		mQQName.setText("示例昵称");
	
		mAlipay=(ImageView)view.findViewById(R.id.alipay_image);
		// The fragment itself handles clicks for all three images, and onClick tells them apart by
		// view id.
		mAlipay.setOnClickListener(this);
		
		mWeixin=(ImageView)view.findViewById(R.id.weixin_image);
		mWeixin.setOnClickListener(this);
		
		this.mQQ =(ImageView)view.findViewById(R.id.qq_image);
		this.mQQ.setOnClickListener(this);
		
		// This runs inside onCreateView while the fragment is attached, so getActivity is
		// available to setTheme.
		setTheme();
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alipay_image:
				// ImageShow must run first because it assigns mImage from the new dialog. Setting
				// the image before it would target the previous dialog's view, or null on the
				// first tap.
				this.ImageShow();
				this.mImage.setImageResource(R.drawable.alipay_image);
				break;
			case R.id.weixin_image:
				this.ImageShow();
				this.mImage.setImageResource(R.drawable.weixin_image);
				break;
			case R.id.qq_image:
				this.ImageShow();
				this.mImage.setImageResource(R.drawable.qq_image);
			// The qq case has no break, so it falls into default, which only breaks, and the
			// result is the same.
			default:
				break;
			}	
	}
	
	/*保存图片*/
	public void SaveImage() {
		/*获得Bitmap*/
		this.mImage.setDrawingCacheEnabled(true);
		// The cache bitmap is copied before caching is turned off, because disabling the cache
		// discards it.
		this.image=Bitmap.createBitmap(this.mImage.getDrawingCache());
		this.mImage.setDrawingCacheEnabled(false);
		
		// A random UUID names each file, so every save adds a new file instead of overwriting one,
		// for example /Pictures/ToolboxImage/<uuid>.png under the storage root.
		this.strPath="/Pictures/ToolboxImage/" + (UUID.randomUUID()).toString() + ".png";  

		// The flag is reset first so the toast reflects only this attempt. If storage is not
		// mounted, nothing is written and the failure toast appears.
		this.flag=false;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){  
        	/*文件地址的拼装*/
            File filepar = Environment.getExternalStorageDirectory();  
            /*pathfile的输出流*/
            FileOutputStream fos=null;  
            try{  
            	/*带文件路径的pathfile*/
                File pathfile=new File(filepar,this.strPath);
            	/*目录不存在，先创建文件夹*/
                if(!pathfile.getParentFile().exists())  
                    pathfile.getParentFile().mkdirs();  
                fos=new FileOutputStream(pathfile);  

                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                this.image.compress(Bitmap.CompressFormat.PNG, 100,fos);
        
                fos.flush();  
                // This is reached only if opening, compressing and flushing all finished without
                // an exception.
                this.flag=true;
            }  
        	catch (Exception e){ 
        		// Any exception is logged and the save is reported as failed.
        		Log.e("Save test","save bitmap error : "+e); 
        	}  
            finally{  
                try{  
                    // Closing happens in finally whether or not the write succeeded. A close error
                    // is logged but does not change flag.
                    if (fos != null)
                        fos.close(); 
                } 
                catch (IOException e) {  
                	Log.e("Save test","finally error : "+e); 
                }  
            }  
        }
		if (this.flag) {
			// The toast names the folder, not the generated file name.
			Toast.makeText(getActivity(),"图片已保存至" + " : " + Environment.getExternalStorageDirectory() + "/Pictures/ToolboxImage", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_LONG).show();
		}
	}
	
	/*image dialog*/
	private void ImageShow() {
		// A fresh dialog is built on every tap, and the field then points to the newest one.
		this.dialog=new Dialog(getActivity(), R.style.CustomDialog );
		/* 背景模糊 */
		this.dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
                WindowManager.LayoutParams.FLAG_BLUR_BEHIND
                );
		/* 获取相应的布局文件 */
		this.dialog.setContentView(R.layout.image_dialog);
		/* 获取window对象 */
		Window window=this.dialog.getWindow();
		/* 设置window对象显示的位置 */
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		/* 宽度与屏幕一致 */
		Display display= this.getActivity().getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha=1.0f;
		// Multiplying by 1.0 keeps the display width, so the dialog spans the full screen width.
		lp.width=(int)(display.getWidth()*1.0);
		window.setAttributes(lp);
		
		// These lookups must follow setContentView, because the views exist only in the dialog's
		// inflated layout.
		this.mImage=(ImageView)this.dialog.findViewById(R.id.image_show);
		Button mOk=(Button)this.dialog.findViewById(R.id.mOk);
		Button mNo=(Button)this.dialog.findViewById(R.id.mNo);
		this.dialog.show();
		
		/*button-Save*/
		mOk.setOnClickListener(new SaveImageListener());
		/*button-dismiss*/
		mNo.setOnClickListener(new DismissDialogListener());
	}
	
	/*dialog-dismiss*/
	class DismissDialogListener implements Button.OnClickListener {
			@Override
			public void onClick(View v){
				// This dismisses whichever dialog the field currently holds.
				dialog.dismiss();
			}
		}
	
	/*dialog-save*/
	class SaveImageListener implements Button.OnClickListener{

		@Override
		public void onClick(View v) {
			// The save runs before dismissing so that mImage is still on screen when its drawing
			// cache is read.
			SaveImage();
			dialog.dismiss();
		}
		
	}

	/* 主题color设置 */
	public void setTheme() {
		// The preferences file and key match the activities, so all screens use the same stored
		// color, or 0 when none was saved.
		SharedPreferences sharedPreferences=getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		int themeColor=sharedPreferences.getInt("Color", 0);
		setThemes.getR(bg,themeColor);
	}
	
}
