/*
 * Shows a non-cancelable loading dialog with a rotating image and a message, through one shared
 * instance from getInstance. showDialog builds a new dialog owned by the calling activity and
 * keeps it in a field. dismissDialog hides that stored dialog only while its owner activity is not
 * finishing.
 */
package com.transsion.mi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog {

	private LoadingDialog() {
	}

	private static View view;
	private Dialog dialog;

	private static LoadingDialog sInstance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized LoadingDialog getInstance() {
		if (sInstance == null) {
			sInstance = new LoadingDialog();
		}
		return sInstance;
	}

	// 打开登陆dialog提示
	public void showDialog(Context mContext, String text) {
		// Each call replaces the stored dialog, so the one still showing is dismissed first.
		dismissDialog();
		dialog = new Dialog(mContext, R.style.MDialog_loading);
		dialog.setCancelable(false);

		// The context must be an Activity or this cast throws ClassCastException. The owner set
		// here is what dismissDialog checks.
		dialog.setOwnerActivity((Activity) mContext);
		LayoutInflater factory = LayoutInflater.from(mContext);
		view = factory.inflate(R.layout.view_progresslayout, null);
		dialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		ImageView rotate = view.findViewById(R.id.progressBar_rotate);
		TextView tv = view.findViewById(R.id.loading_text);
		tv.setText(text);
		Animation operatingAnim = AnimationUtils.loadAnimation(mContext,
				R.anim.rotate);

		// The linear interpolator keeps the rotation at a steady speed.
		operatingAnim.setInterpolator(new LinearInterpolator());

		if (operatingAnim != null) {
			rotate.startAnimation(operatingAnim);
		}
		dialog.show();
	}

	/**
	 * Does nothing when no dialog exists, it is not showing, it has no owner, or the owner is
	 * finishing. The stored reference is kept in every case.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			Activity ownerActivity = dialog.getOwnerActivity();
			if (ownerActivity != null) {
				if (!ownerActivity.isFinishing()) {
					dialog.dismiss();
				}
			}
		}
	}


}
