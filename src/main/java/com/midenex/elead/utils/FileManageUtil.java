/*
 * Wraps Android storage for images. It finds a content URI's file path, locates the cache,
 * private, external and data directories, and saves, loads and deletes bitmap files. The CacheDir
 * and PackageDir helpers only build "<dir>/<fileName>" and pass it to saveBitmapToDir,
 * getBitmapFromDir or deleteFileFromDir, which log each operation through LogUtil. decodeFile
 * separately loads a large image at reduced size.
 */
package com.midenex.elead.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.midenex.elead.http.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManageUtil {


	public static String getRealPathFromURI(Activity activty, Uri contentUri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		// Queries only the DATA column of the media provider and reads the path from the first
		// row.
		Cursor cursor = activty.managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public static String getCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	public static String getPackageDir(Context context) {
		// getDir with an empty name returns a private directory under the app's data directory and
		// creates it if needed.
		return context.getDir("", Context.MODE_PRIVATE).getAbsolutePath();
	}

	public static String getSdCard() {
		return Environment.getExternalStorageDirectory().getPath();
	}

	public static String getApplicationDirectory(Context context) {
		PackageManager m = context.getPackageManager();
		String s = context.getPackageName();
		try {
			PackageInfo p = m.getPackageInfo(s, 0);
			// dataDir is the app's private data directory; if the package is not found, the method
			// returns null.
			s = p.applicationInfo.dataDir;
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	public static boolean saveBitmapToCacheDir(Context context, String fileName, Bitmap bm) {
		String p = getCacheDir(context);
		// fileName is appended after a slash with no checks, so any subdirectory it names must
		// already exist for a save to succeed.
		p += "/" + fileName;
		return saveBitmapToDir(p, bm);
	}

	public static Bitmap getBitmapFromCacheDir(Context context, String fileName) {
		String p = getCacheDir(context);
		p += "/" + fileName;
		return getBitmapFromDir(p);
	}

	public static boolean deleteFileFromCacheDir(Context context, String fileName) {
		String p = getCacheDir(context);
		p += "/" + fileName;
		return deleteFileFromDir(p);
	}

	public static boolean saveBitmapToPackageDir(Context context, String fileName, Bitmap bm) {
		String p = getPackageDir(context);
		p += "/" + fileName;
		return saveBitmapToDir(p, bm);
	}

	public static Bitmap getBitmapFromPackageDir(Context context, String fileName) {
		String p = getPackageDir(context);
		p += "/" + fileName;
		return getBitmapFromDir(p);
	}

	public static boolean deleteFileFromPackageDir(Context context, String fileName) {
		String p = getPackageDir(context);
		p += "/" + fileName;
		return deleteFileFromDir(p);
	}

	/**
	 * Saves as PNG; PNG is lossless, so the quality of 100 has no effect. Tells whether the image
	 * was written.
	 */
	public static boolean saveBitmapToDir(String path, Bitmap bm) {
		return saveBitmapToDir(path, bm, 100, Bitmap.CompressFormat.PNG);
	}

	public static boolean saveBitmapToDir(String path, Bitmap bm, int quality, Bitmap.CompressFormat format) {
		File file = new File(path);
		// Any existing file is removed first so the new image fully replaces it. If the stream
		// cannot open, for example because the folder is missing, the IOException yields false.
		file.delete();
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
			// compress returns false when the bitmap cannot be encoded. That result is returned
			// after the finally block closes the stream.
			boolean written = bm.compress(format, quality, fOut);
			LogUtil.log("File Manager", "Write file to: " + file.getAbsolutePath() + " size: " + file.length());
			return written;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if (fOut != null) {
				try {
					fOut.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static Bitmap getBitmapFromDir(String path) {
		// decodeFile returns null when the file is missing or is not a decodable image.
		Bitmap bm = BitmapFactory.decodeFile(path);
		LogUtil.log("File Manager", "Read file from: " + path);
		return bm;
	}

	public static Bitmap decodeFile(String path) {
		Bitmap b = null;
		try {
			// The target length of the longest side, in pixels.
			int IMAGE_MAX_SIZE = 800;
			File f = new File(path);

			//Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// inJustDecodeBounds fills only outWidth and outHeight without allocating pixels, so
			// this first pass is cheap.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;
			double operand = 1;
			if (o.outWidth > o.outHeight) {
				operand = ((double) o.outWidth) / IMAGE_MAX_SIZE;
			}
			else {
				operand = ((double) o.outHeight) / IMAGE_MAX_SIZE;
			}
			// The longest side divided by 800, truncated: a 2000x1000 image gives 2.5, so the
			// scale is 2. A 600-pixel image gives 0, which BitmapFactory treats as 1, a full-size
			// decode.
			scale = (int) operand;

			//Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			b = BitmapFactory.decodeStream(in, null, o2);
			in.close();

		}
		catch (IOException e) {}
		// The result stays null when the file cannot be read.
		return b;
	}

	public static boolean deleteFileFromDir(String path) {
		File file = new File(path);
		boolean res = file.delete();
		// The returned value reflects the immediate delete only; deleteOnExit just queues the path
		// for removal when the VM exits.
		file.deleteOnExit();
		LogUtil.log("File Manager", "Delete file: " + path + " result: " + res);
		return res;
	}

}
