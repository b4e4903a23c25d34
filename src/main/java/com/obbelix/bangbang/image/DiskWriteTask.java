/*
 * Background task that writes one bitmap into one cache file as PNG; DiskImageCache queues it when
 * a new bitmap is put.
 */
package com.obbelix.bangbang.image;

import android.graphics.Bitmap;

import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class DiskWriteTask implements Runnable {
	/**
	 * 磁盘文件对象
	 */
	private final File file;

	/**
	 * 文件内容
	 */
	private final Bitmap bitmap;

	/**
	 * @param file
	 *            需要输出的文件缓存
	 * @param bitmap
	 *            文件内容
	 */
	DiskWriteTask(DiskImageCache diskImageCache, File file, Bitmap bitmap) {
		// The DiskImageCache argument is not stored.
		this.file = file;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run() {
		FileOutputStream out = null;
		// The check is repeated at run time because more than one task for the same file may be
		// queued, and only the first to run finds the file absent.
		if (!file.exists()) {
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so compress ignores the quality value of 100.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				ToastUtil.closeQuietly(out);
			}
		}
	}
}
