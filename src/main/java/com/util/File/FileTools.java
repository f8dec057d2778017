package com.util.File;

import android.os.Environment;

import java.io.File;

/**
 * File and storage helpers.
 */
public class FileTools {

	/**
	 * Whether external storage is mounted.
	 */
	public static boolean hasSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Creates dirPath if missing and returns the file fileName in it.
	 */
	public static File getFileDirAndFileName(String dirPath, String fileName) {
		File dir = new File(dirPath);
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
