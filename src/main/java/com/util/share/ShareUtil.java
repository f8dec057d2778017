package com.util.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.fenvomex.smartscale.R;

/**
 * Screen sharing.
 */
public class ShareUtil {

	/**
	 * Captures the activity's screen, stores it in MediaStore and opens a share chooser for it.
	 */
	public static void SharedImage(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
				"share_" + System.currentTimeMillis(), null);
		if (url == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(url));
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
	}
}
