/*
 * The same spinning loading dialog built from the small layout; the private constructor leaves
 * createDialog as the way to get one.
 */
package com.util.ProgressDialog;

import android.content.Context;

import com.fenvomex.smartscale.R;

/**
 * Smaller variant of CustomProgressDialog with its own layout.
 */
public class CustomProgressDialogSmall extends CustomProgressDialog {

	private CustomProgressDialogSmall(Context context) {
		super(context, R.layout.custom_progress_dialog_small);
	}

	public static CustomProgressDialogSmall createDialog(Context context) {
		return new CustomProgressDialogSmall(context);
	}
}
