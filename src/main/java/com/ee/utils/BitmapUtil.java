/*
 * Scales bitmaps and writes them to disk as JPEG. The one-width zoomImage derives the height from
 * the source aspect ratio and hands both sizes to the two-size overload, which returns the input
 * unchanged for a null bitmap or a size below 1. saveFile compresses into memory first and then
 * writes the bytes, returning null on null input or any exception.
 */
package com.ee.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
	/**
	 * 将图换缩放为指定大小(缩放后的大小，可能与指定大小不一致)
	 * 
	 * @param bitmap
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int w, int h) {
		if (bitmap != null && w >= 1 && h >= 1) {
			return Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		return bitmap;
	}

	/**
	 * 将图换缩放为指定宽度，并动按原比例缩放长度（缩放后的大小，可能与指定大小不一致）
	 * 
	 * @param bitmap
	 * @param w
	 * @return
	 */
	public static Bitmap zoomImage(Bitmap bitmap, int w) {
		if (bitmap != null && w >= 1) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Height over width keeps the aspect ratio; a 200x100 source asked for width 50 gives
			// sy 0.5 and height 25, with the int cast truncating any fraction.
			float sy = (float) height / width;
			return zoomImage(bitmap, w, (int) (w * sy));
		}
		return bitmap;
	}
	/**
	 * 将图保存在指定文件里,若已存在则将却存在文件覆盖
	 * @param bitmap
	 * @param file
	 * @return 返回保存后的文件，若无，则文件路径不存在
	 */
	public static File saveFile(Bitmap bitmap,File file){
		
		if(file == null || bitmap==null){
			return null;
		}
		FileOutputStream fout = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG at quality 60, written over any existing file content.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
			byte[] bytes = out.toByteArray();
			fout = new FileOutputStream(file);
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
			// A null result tells the caller the save failed.
			file = null;
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException ignored) {
				}
			}
		}
		return file;
	}
}
