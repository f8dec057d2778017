/*
 * Serves one cached share.png to other apps through a content URI. ShareUtil writes the file that
 * file() names, and openFile hands back a read-only descriptor to it whatever URI or mode is asked
 * for. getType answers image/png; query, insert, delete and update return null or 0.
 */
package com.util.share;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app chosen in the share chooser read the screen picture ShareUtil saved.
 */
public class ShareProvider extends ContentProvider {

	public static final Uri URI = Uri.parse("content://com.fenvomex.smartscale.share/share.png");

	/**
	 * Package-private so ShareUtil, in the same package, writes to the path this provider reads.
	 */
	static File file(Context context) {
		return new File(context.getCacheDir(), "share.png");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(file(getContext()), ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "image/png";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
