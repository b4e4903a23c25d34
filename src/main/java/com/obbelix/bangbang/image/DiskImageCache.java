/*
 * Two-level bitmap cache with a memory cache in front of files named by key under the app cache
 * directory. The key-only lookup checks memory first, discards recycled bitmaps, then decodes the
 * file with growing sample sizes and puts the result into memory. A put adds to memory and queues
 * a serial background PNG write when no file exists yet. The size-taking lookup reads memory only,
 * and removal targets both the memory entry and the file.
 */
package com.obbelix.bangbang.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.toolbox.j;
import com.android.volley.toolbox.r;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.AsyncExecutor;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;

/**
 * 磁盘图片缓存
 */
@SuppressLint("NewApi")
public class DiskImageCache implements j.b {
	private r<String, Bitmap> memoryCache = null;
	/**
	 * Each key maps to the file cacheDir/key, so a key must be usable as a file name.
	 */
	private String cacheDir;

	/**
	 * 获取缓存目录
	 * 
	 * @param ctx
	 */
	public DiskImageCache(Context ctx) {
		// 用12分之一的内存作缓存
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 12;
		// 缓存大小在4M至12M之间，否则为4M
		if (cacheSize <= 4194304 || cacheSize >= 12582912) {
			// Both branches pick 4 MB, so any size at or outside the bounds becomes 4194304: a 256
			// MB heap gives 22369621 and is replaced, while a 96 MB heap gives 8388608 and is
			// kept. The cast happens before the division, so a limit beyond int range wraps first,
			// and a negative or small result still ends up as 4 MB.
			if (cacheSize > 12582912) {
				cacheSize = 4194304;
			} else {
				cacheSize = 4194304;
			}
		}

		memoryCache = new BitmapMemoryCache(this, cacheSize);

		cacheDir = CacheDirs.getCacheDirectory(ctx).getAbsolutePath();
	}

	/**
	 * 解码图片并缩放
	 * 
	 * @param filePath
	 *            要解码的图片路径
	 * @param sampleSize
	 *            缩放大小
	 * @return
	 */
	private Bitmap decodeSampled(String filePath, int sampleSize) {
		// Returns null on any failure, OutOfMemoryError included, so the caller can retry with a
		// larger sample size; the stream goes to closeQuietly in every case.
		Bitmap result = null;
		FileInputStream in = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 keeps every second pixel on each side, about a quarter of the
			// pixels.
			options.inSampleSize = sampleSize;
			options.inJustDecodeBounds = false;

			in = new FileInputStream(filePath);
			result = BitmapFactory.decodeStream(in, null, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ToastUtil.closeQuietly(in);
		}

		return result;
	}

	/**
	 * 获取缓存图片
	 * 
	 * @param key
	 *            图片的key
	 * @return bitmap bitmap Bitmap
	 */
	@Override
	public Bitmap a(String key) {
		Bitmap bitmap = null;
		// A null key, or a null memory cache, returns null without touching the disk.
		if (key == null || memoryCache == null) {
			return bitmap;
		}

		bitmap = memoryCache.a(key);
		if (bitmap != null) {
			if (bitmap.isRecycled()) {
				// 如果已经被回收了，则重新解码并缓存
				memoryCache.b(key);
				bitmap = null;
			}
		}

		// 内存中找到有该图片的缓存
		if (bitmap != null) {
			return bitmap;
		}

		try {
			String filePathName = cacheDir + "/" + key;
			// 解码失败时逐步加大采样倍数
			for (int sampleSize = 1; sampleSize <= 8; sampleSize *= 2) {
				// The sizes tried are 1, 2, 4 and 8, and System.gc is requested after each failed
				// try. A missing file fails all four tries and the method returns null.
				bitmap = decodeSampled(filePathName, sampleSize);
				if (bitmap != null) {
					break;
				}
				System.gc();
			}

			// put it into in-memory cache
			if (bitmap != null) {
				// Only a successful decode goes into memory, so a miss for an absent file reads
				// the disk again on the next lookup.
				memoryCache.a(key, bitmap);
			}

			return bitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 获取内存中存储的图片
	 * 
	 * @param key
	 *            图片对应的永久键
	 * @param width
	 *            显示图片的控件宽度
	 * @param height
	 *            显示图片的控件高度
	 * @return
	 */
	@Override
	public Bitmap a(String key, int width, int height) {
		// Width and height are ignored, and the disk file is never read.
		Bitmap bitmap = null;

		if (key == null) {
			return bitmap;
		}

		bitmap = memoryCache.a(key);
		if (bitmap == null) {
			return bitmap;
		}

		if (bitmap.isRecycled()) {
			memoryCache.b(key);
			bitmap = null;
		}

		return bitmap;
	}

	@Override
	public void a() {
		if (memoryCache != null) {
			memoryCache.a();
		}
	}

	@Override
	public void a(String key, Bitmap bitmap) {
		if (memoryCache == null || key == null) {
			return;
		}

		// Only when the memory lookup returns null is the bitmap added and a write considered;
		// otherwise nothing happens, even if the file is absent.
		if (memoryCache.a(key) == null) {
			memoryCache.a(key, bitmap);

			File file = new File(cacheDir + "/" + key);
			if (!file.exists()) {
				// 如果图片缓存文件不存在，则将本次获取的图片内容缓存到磁盘上去
				AsyncExecutor.postSerial(new DiskWriteTask(this, file, bitmap));
			}
		}
	}

	@Override
	public boolean b(String key) {
		// Only the disk file is checked; the memory cache is not consulted.
		String filePathName = cacheDir + "/" + key;
		File f = new File(filePathName);
		return f.exists();
	}

	@Override
	public boolean c(String key) {
		// Returns false only when an existing file fails to delete; with no file, or with no
		// memory cache (in which case nothing is touched), it returns true.
		boolean result = true;

		if (memoryCache != null) {
			memoryCache.b(key);

			String filePathName = cacheDir + "/" + key;
			File f = new File(filePathName);
			if (f.exists() && f.isFile()) {
				result = f.delete();
			}
		}

		return result;
	}
}
