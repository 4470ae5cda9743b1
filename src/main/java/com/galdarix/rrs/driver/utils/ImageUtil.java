/*
 * Helpers for image files and data: naming photos, converting between Bitmap and Base64 text,
 * locating a shared temp image under external storage or the app's files directory, and turning a
 * Uri into a filesystem path. getTempImageFile builds its paths from getStorageDir, and both
 * getStorageDir and getPathFromUri use the application context from MyApplication. Failures are
 * printed and end in null or a fallback value rather than being thrown.
 */
package com.galdarix.rrs.driver.utils;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.galdarix.rrs.driver.common.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 图片工具类
 */
public final class ImageUtil {

	/**
	 * 生成文件名
	 * 
	 * @return 图片文件名
	 */
	public static String generateFileName() {

		Date date = new Date(System.currentTimeMillis());

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		// The name is the 14-digit timestamp to the second plus an unpadded random 0–999, so it
		// has 15 to 17 digits before .jpg, and two calls in the same second repeat a name when
		// their random parts match.
		String name = dateFormat.format(date) + (int) (Math.random() * 1000)
				+ ".jpg";

		return name;
	}

	/**
	 * 将base64字符串转换为Bitmap
	 * 
	 * @param base64Data
	 *            base64字符串
	 * @return 图片
	 */
	public static Bitmap decodeBase64ToBitmap(String base64Data) {
		byte[] bytes = null;
		Bitmap bitmap = null;
		try {
			// A malformed string makes decode throw, and decodeByteArray returns null for bytes
			// that are not an image; both cases end with a null result.
			bytes = android.util.Base64.decode(base64Data,
					android.util.Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 将Bitmap转换成base64字符串
	 * 
	 * @param bit
	 *            图片
	 * @return base64字符串
	 */
	public static String encodeBitmapToBase64(Bitmap bit) {

		ByteArrayOutputStream out = null;
		String base64 = null;
		try {
			if (bit != null) {
				out = new ByteArrayOutputStream();
				// A null bitmap skips this whole block, so the method returns null.
				bit.compress(Bitmap.CompressFormat.JPEG, 70, out);// 将bitmap图片压缩后写入stream
																	// 70，表示压缩质量
				out.flush();
				out.close();
				byte[] bytes = out.toByteArray();
				base64 = android.util.Base64.encodeToString(bytes,
						android.util.Base64.DEFAULT);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return base64;
	}

	/**
	 * get the TempPicFile
	 * 
	 * @return rrs/temp.jpg 文件
	 */
	public static File getTempImageFile() {
		// The path is the same on every call, so each caller gets and overwrites the same
		// rrs/temp.jpg.
		File dir = new File(getStorageDir() + "/rrs");
		String path = getStorageDir() + "/rrs/temp.jpg";
		File outFile = new File(path);

		if (!dir.exists()) {
			boolean result = dir.mkdirs();
			LogUtils.log("ImgUtil", "create dir " + dir.getAbsolutePath()
					+ result);
		}
		
		if (!outFile.exists()) {
			try {
				outFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// chmod runs on the parent directory and on the file only, each waited for in turn, and
		// only when storage fell back to the app's private data path.
		if(outFile.getAbsolutePath().startsWith("/data/data/")){//位于应用私有目录时放开目录和文件的读写权限
			try {
				Runtime.getRuntime()
						.exec("chmod 777 "
								+ outFile.getParentFile().getAbsolutePath())
						.waitFor();
				Runtime.getRuntime()
						.exec("chmod 777 " + outFile.getAbsolutePath())
						.waitFor();
			} catch (IOException | InterruptedException e) {
				e.printStackTrace();
			}
		}		
		return outFile;
	}

	/**
	 * get the external storage directory, if sdcard is not mounted
	 * then is app files directory
	 * 
	 * @return 目录路径
	 */
	public static String getStorageDir() {
		// Falls back to getFilesDir whenever the external storage state is anything other than
		// MEDIA_MOUNTED, read-only mounts included.
		File path = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory() : MyApplication.getAppContext()
				.getFilesDir();

		return path.toString();
	}

	/**
	 * 获取本地路径
	 * 
	 * @param uri
	 * @return 本地路径
	 */
	public static String getPathFromUri(Uri uri) {
		String filePath;
		// A Uri with no authority, such as a plain file Uri, already carries its path.
		if (TextUtils.isEmpty(uri.getAuthority())) {
			filePath = uri.getPath();
		} else {
			Cursor c = MyApplication
					.getAppContext()
					.getContentResolver()
					.query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
			if (c == null) {
				Toast.makeText(MyApplication.getAppContext(), "图片没找到",
						Toast.LENGTH_SHORT).show();
				filePath = uri.getPath();
			} else {
				try {
					int index = c.getColumnIndex(MediaStore.Images.Media.DATA);
					// Uses the DATA column of the first row; an empty cursor or a missing column
					// falls back to the Uri's own path.
					filePath = c.moveToFirst() && index >= 0 ? c.getString(index) : uri.getPath();
				} finally {
					c.close();
				}
			}
		}
		return filePath;
	}
}
