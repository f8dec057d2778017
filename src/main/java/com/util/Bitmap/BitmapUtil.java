package com.util.Bitmap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Avatar helpers: camera, gallery, crop and saving bitmaps.
 */
public class BitmapUtil {

	/**
	 * Round copy of the centred square of src.
	 */
	public static Bitmap ToRoundBitmap(Bitmap src) {
		int size = Math.min(src.getWidth(), src.getHeight());
		Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		BitmapShader shader = new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix m = new Matrix();
		m.setTranslate(-(src.getWidth() - size) / 2f, -(src.getHeight() - size) / 2f);
		shader.setLocalMatrix(m);
		paint.setShader(shader);
		new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return out;
	}

	/**
	 * Takes a photo into output; the result arrives with request code 1.
	 */
	public static void startCameraPicCut(Activity activity, Uri output) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * Opens the gallery; the result arrives with Crop.REQUEST_PICK.
	 */
	public static void CropPickImage(Activity activity) {
		Crop.pickImage(activity);
	}

	/**
	 * Crops source to a square in the cache dir; the result arrives with Crop.REQUEST_CROP.
	 */
	public static void beginCrop(Activity activity, Uri source) {
		Uri destination = Uri.fromFile(new File(activity.getCacheDir(), "cropped"));
		Crop.of(source, destination).asSquare().start(activity);
	}

	/**
	 * Writes bitmap as a PNG named after the current time into dirPath (created if missing).
	 * @return {full path, file name}, or null on failure
	 */
	public static String[] SaveBitmap(String dirPath, Bitmap bitmap) {
		String name = System.currentTimeMillis() + ".png";
		File file = new File(dirPath, name);
		return write(bitmap, dirPath, file, Bitmap.CompressFormat.PNG)
				? new String[] { file.getPath(), name } : null;
	}

	/**
	 * Writes bitmap as a JPEG into target, creating dirPath if missing.
	 */
	public static void SaveBitmapFile(Bitmap bitmap, String dirPath, File target) {
		write(bitmap, dirPath, target, Bitmap.CompressFormat.JPEG);
	}

	private static boolean write(Bitmap bitmap, String dirPath, File file, Bitmap.CompressFormat format) {
		new File(dirPath).mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			return bitmap.compress(format, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
