/*
 * Shows a loading dialog in the progress-dialog style, whose layout holds a message text and an
 * image that spins once a second while the dialog is showing. Subclasses pass another layout
 * through the protected constructor.
 */
package com.util.ProgressDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.fenvomex.smartscale.R;

/**
 * Undecorated dialog with a spinning image and a message.
 */
public class CustomProgressDialog extends Dialog {

	protected CustomProgressDialog(Context context, int layout) {
		super(context, R.style.CustomProgressDialog);
		setContentView(layout);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context, R.layout.custom_progress_dialog);
	}

	/**
	 * Needs a layout holding id_tv_loadingmsg; returns this so calls chain after createDialog.
	 */
	public CustomProgressDialog setMessage(String msg) {
		((TextView) findViewById(R.id.id_tv_loadingmsg)).setText(msg);
		return this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Pivots at half width and height so the image turns about its centre.
		RotateAnimation spin = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(1000);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		findViewById(R.id.loadingImageView).startAnimation(spin);
	}
}
