package com.util.Toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast helper.
 */
public class ToastUtil {

	/**
	 * Shows msg as a short Toast.
	 */
	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
