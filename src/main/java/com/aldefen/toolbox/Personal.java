/*
 * Builds the personal-center tab. onCreateView inflates the layout, routes every menu row to this
 * fragment's onClick, and fills the header from the same preference files the Message screen
 * edits: nickname, signature, face index and theme color. The rows launch other activities, open
 * an email chooser, or show the feedback dialog. In onStart, when a network is up, an update check
 * is registered; its listener toggles the hasNew badge and saves the result in "has_new", which
 * isNew reads the next time the view is created.
 */
package com.aldefen.toolbox;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldefen.toolbox.circleimageview.CircleImageView;
import com.aldefen.toolbox.web.MoreCourse;
import com.aldefen.toolbox.web.bbsSupport;
import com.pgyersdk.feedback.PgyFeedback;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

public class Personal extends Fragment implements View.OnClickListener {

	RelativeLayout btnMessage;
	RelativeLayout btnMoreCourse;
	RelativeLayout btnContribute;
	RelativeLayout btnFeelBack;
	RelativeLayout btnTheme;
	RelativeLayout btnAbout;
	RelativeLayout bg;
	RelativeLayout mBBS;

	CircleImageView face;

	TextView mUserName;
	TextView mSignature;
	TextView hasNew;

	Dialog dialog;
	
	/**
	 * The header is filled only here, after all views are bound, because init, setFace, setTheme
	 * and isNew all use those fields. Values edited elsewhere show only when this view is created
	 * again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.personal, container,false);
		TextView title_name = (TextView)view.findViewById(R.id.title_name);
		title_name.setText("个人中心");
		
		bg = (RelativeLayout)view.findViewById(R.id.title_bg);
		
		hasNew = (TextView)view.findViewById(R.id.hasNew);

		mUserName = (TextView) view.findViewById(R.id.user_name);
		mSignature = (TextView) view.findViewById(R.id.signature);
		
		face = (CircleImageView)view.findViewById(R.id.face_image);

		btnMessage = (RelativeLayout) view.findViewById(R.id.btnMessage);
		btnMessage.setOnClickListener(this);

		btnMoreCourse = (RelativeLayout) view.findViewById(R.id.btnCourse);
		btnMoreCourse.setOnClickListener(this);

		btnContribute = (RelativeLayout) view.findViewById(R.id.btnContribute);
		btnContribute.setOnClickListener(this);

		btnFeelBack = (RelativeLayout) view.findViewById(R.id.btnFeelback);
		btnFeelBack.setOnClickListener(this);
		
		btnTheme = (RelativeLayout) view.findViewById(R.id.btnTheme);
		btnTheme.setOnClickListener(this);

		btnAbout = (RelativeLayout) view.findViewById(R.id.btnAbout);
		btnAbout.setOnClickListener(this);
		
		mBBS = (RelativeLayout) view.findViewById(R.id.bbs);
		mBBS.setOnClickListener(this);
		
		init();
		setFace();
		setTheme();
		isNew();	
		
		return view;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 编辑信息
		case R.id.btnMessage:
			Intent mMsg = new Intent();
			Context mCon = getActivity().getApplicationContext();
			mMsg.setClass(mCon, Message.class);
			startActivity(mMsg);
			// Finishing the host works with Message, whose back navigation starts a new
			// MainActivity instead of returning to this one; the view is then recreated and shows
			// the edited name.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		case R.id.bbs:
			Intent mBBS = new Intent();
			Context bCon = getActivity().getApplicationContext();
			mBBS.setClass(bCon, bbsSupport.class);
			startActivity(mBBS);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// 更多精彩课程
		case R.id.btnCourse:
			Intent mMore = new Intent();
			Context mConMore = getActivity().getApplicationContext();
			mMore.setClass(mConMore, MoreCourse.class);
			startActivity(mMore);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		// 我要投稿
		case R.id.btnContribute:
			contribute();
			break;
		// 意见反馈
		case R.id.btnFeelback:
			PgyFeedback.getInstance().showDialog(getActivity());
			break;
		// 设置主题
		case R.id.btnTheme:
			Intent mTh = new Intent();
			Context mContext = getActivity().getApplicationContext();
			mTh.setClass(mContext, Themes.class);
			startActivity(mTh);
			// The host is finished here as well, so the theme color is read again when the view is
			// rebuilt.
			getActivity().finish();
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.btnAbout:
			Intent mAbout = new Intent();
			Context mConAbout = getActivity().getApplicationContext();
			mAbout.setClass(mConAbout, About.class);
			startActivity(mAbout);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}

	/**
	 * ACTION_SENDTO with a mailto URI limits matches to email apps, and the subject and body are
	 * prefilled. createChooser makes the user pick an app each time.
	 */
	public void contribute() {
		Uri uri = Uri.parse("mailto:submit@mail.example");
		Intent email = new Intent(Intent.ACTION_SENDTO, uri); 
		email.putExtra(Intent.EXTRA_SUBJECT, "【ROM学吧教程投稿】");
		email.putExtra(Intent.EXTRA_TEXT, "教程或者链接：");
		startActivity(Intent.createChooser(email, "请选择邮件类应用"));
	}

	/**
	 * Uses the same keys and defaults as Message.init. Unlike Message, an empty signature keeps
	 * its line visible and shows the prompt text inside it.
	 */
	public void init() {
		SharedPreferences user = getActivity().getSharedPreferences("user_info",
				Context.MODE_PRIVATE);
		SharedPreferences signa = getActivity().getSharedPreferences(
				"signature_info", Context.MODE_PRIVATE);
		String content = user.getString("info_user", "");
		String signature = signa.getString("info_signature", "");
		mUserName.setText(content);
		mSignature.setText(signature);
		if (content.length() == 0) {
			mUserName.setText("未定义昵称");
		}
		if (signature.length() == 0) {
			mSignature.setText("说点什么吧");
		}

	}
	
	/**
	 * Reads the "Face" int (default 0) through the host activity and hands it with the header
	 * image to setFaceImage.getFace.
	 */
	public void setFace(){
		SharedPreferences face = getActivity().getSharedPreferences("FaceImage", Context.MODE_PRIVATE);
		int mFace = face.getInt("Face", 0);
		setFaceImage.getFace(this.face, mFace);
	}
	
	/**
	 * Reads the "Color" int (default 0) and passes it with the title bar layout to setThemes.getR.
	 */
	public void setTheme(){
		SharedPreferences theme = getActivity().getSharedPreferences("ThemeColor", Context.MODE_PRIVATE);
		int mBg = theme.getInt("Color", 0);
		setThemes.getR(bg,mBg);
	}
	
	/**
	 * The update check is registered only when isNetworkAvailable is true. When offline, the badge
	 * keeps whatever isNew set from the stored flag.
	 */
	@Override
	public void onStart() {
		if (isNetworkAvailable()){
			UpdateManagerListener mUpdate = new UpdateCheckListener();
			//用于异步获取PGYUpdate接口API的监听器
			PgyUpdateManager.register(getActivity(),mUpdate);
		}
		super.onStart();
	}
	
	/**
	 * The flag defaults to 0, so the badge shows until a check reports no update. A value of 0
	 * shows it, 1 hides it, and any other value leaves the visibility from the layout.
	 */
	public void isNew(){
		SharedPreferences mNew = getActivity().getSharedPreferences("has_new", Context.MODE_PRIVATE);
		int has = mNew.getInt("new", 0);
		switch (has) {
		case 0:
			hasNew.setVisibility(View.VISIBLE);;
			break;
		case 1:
			hasNew.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Both callbacks update the badge at once and save the state through setNew. The next view
	 * creation then shows the same state even if that onStart is offline.
	 */
	class UpdateCheckListener extends UpdateManagerListener{

		@Override
		public void onUpdateAvailable(String result) {
			hasNew.setVisibility(View.VISIBLE);
			setNew(0);
		}

		@Override
		public void onNoUpdateAvailable() {
			hasNew.setVisibility(View.GONE);
			setNew(1);
		}
	}
	
	/**
	 * True only when an active network exists and reports itself available. A null NetworkInfo,
	 * meaning no active connection, gives false.
	 */
	private boolean isNetworkAvailable(){
		ConnectivityManager mManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mManager.getActiveNetworkInfo();
		return !(info == null || !info.isAvailable());
	}
	
	/**
	 * Saves 0 (update available) or 1 (none) under the "new" key. commit is synchronous, so a
	 * following isNew call reads the new value.
	 */
	public void setNew(int has){
		SharedPreferences.Editor write;
		// The view's context, since a late answer may come once the fragment has left its activity.
		write = hasNew.getContext().getSharedPreferences("has_new",Context.MODE_PRIVATE).edit();
		write.putInt("new", has);
		write.commit();
	}
	
}
