package com.k2.vmg.trachanh.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

/**
 * Bitmaps kept in the app's private files (the saved avatar).
 */
public class InternalFileManager {

	/**
	 * A null bitmap deletes the file.
	 */
	public static void writeIntenalBitmapFile(Context context, String name, Bitmap bmp) {
		if (bmp == null) {
			context.deleteFile(name);
			return;
		}
		try {
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is missing or unreadable.
	 */
	public static Bitmap readIntenalBitmapFile(Context context, String name) {
		try {
			return BitmapFactory.decodeFile(context.getFileStreamPath(name).getPath());
		} catch (Exception e) {
			return null;
		}
	}
}
