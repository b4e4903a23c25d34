/*
 * Builds paths under app storage for the general cache, logs and images, and measures or clears
 * those folders. resolveDirectory picks a writable parent in this order: the app's external cache
 * dir, then the internal cache dir, then the files dir, and finally the public external storage
 * root if it is mounted. It then creates the named subdirectory under that parent. The path
 * builders return null when no parent is found. clearCaches also deletes upload-task records,
 * their feed-detail rows and two stored cover image URLs.
 */
package com.obbelix.bangbang.common;

import android.content.Context;
import android.os.Environment;

import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.UploadImageTask;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

/**
 * 存放各种缓存的地方.<br>
 * 缓存目录node:<br>
 * /obbelix/cache 缓存主目录<br>
 * /obbelix/images 图片缓存<br>
 * /obbelix/logs 日志缓存<br>
 */
public class CacheDirs {

	/** 缓存主目录 */
	private static final String DIR_CACHE = "/obbelix/cache";
	/** 日志缓存路径 */
	private static final String DIR_LOG = "/obbelix/logs";
	/** 图片缓存路径 */
	private static final String DIR_IMAGE = "/obbelix/images";

	public static File getCacheDirectory(Context context) {
		return resolveDirectory(context, DIR_CACHE, false);
	}

	/**
	 * 准备一个路径，当<code>context</code>为null时，表示强制使用外部存储
	 * 
	 * @param context
	 *            null表示强制使用外部存储路径
	 * @param forceExtern
	 *            是否强制要求外部存储
	 */
	private static File resolveDirectory(Context context, String dirName,
			boolean forceExtern) {
		// With forceExtern, only the external cache dir is tried from the context, and the
		// internal cache and files dirs are skipped. A null context goes straight to the shared
		// storage check.
		File parent = null;
		if (null != context) {
			parent = context.getExternalCacheDir();
			if (!isUsableDirectory(parent)) {
				if (!forceExtern) {
					parent = context.getCacheDir();
					if (!isUsableDirectory(parent)) {
						parent = context.getFilesDir();
						if (!isUsableDirectory(parent)) {
							parent = null;
						}
					}
				} else {
					parent = null;
				}
			}
		}
		// If storage is not mounted, parent stays null and the method returns null without
		// creating anything.
		if (null == parent
				&& Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
			parent = Environment.getExternalStorageDirectory();
		}
		File dir = null;
		if (null != parent) {
			dir = new File(parent, dirName);
		}
		//目录不存在则创建
		if (null != dir && !dir.exists()) {
			// The result of mkdirs is not checked; the File is returned either way.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 获取缓存图片路径
	 * 
	 * @param nodeId
	 *            图片的nodeId
	 * @param imgType
	 *            一个节点下，图片的类型
	 * @return 图片的路径。如果失败，返回null
	 */
	public static final String buildImagePath(Context context, String nodeId,
			int imgType) {
		File dir = resolveDirectory(context, DIR_IMAGE, false);
		if (null == dir) {
			return null;
		}
		// For nodeId "42" and imgType 3 this yields <dir>/42_3.png.
		StringBuffer bFile = new StringBuffer();
		bFile.append(dir.getAbsolutePath());
		bFile.append("/");
		bFile.append(nodeId);
		bFile.append("_");
		bFile.append(imgType);
		bFile.append(".png");// 文件格式与编码方式

		return bFile.toString();
	}

	/**
	 * 判断一个文件夹是否可用
	 */
	private static boolean isUsableDirectory(File dir) {
		return null != dir && dir.exists() && dir.isDirectory()
				&& dir.canWrite();
	}

	public static File getLogDirectory(Context context) {
		return resolveDirectory(context, DIR_LOG, false);
	}

	/**
	 * 获取图片目录下以"u-"开头的图片路径
	 */
	public static String getUploadImagePath(Context context) {
		File dir = resolveDirectory(context, DIR_IMAGE, false);
		if (null == dir) {
			return null;
		}
		StringBuffer bFile = new StringBuffer();
		bFile.append(dir.getAbsolutePath());
		bFile.append("/");
		bFile.append("u-");
		bFile.append(UploadUtil.generateFileName());

		return bFile.toString();
	}

	public static String getCameraTempPath(Context context) {
		// forceExtern is true here, so without a usable external cache dir the path can only fall
		// back to mounted public storage, never to the internal cache or files dirs.
		File dir = resolveDirectory(context, DIR_IMAGE, true);
		if (null == dir) {
			return null;
		}
		StringBuffer bFile = new StringBuffer();
		bFile.append(dir.getAbsolutePath());
		bFile.append("/");
		bFile.append("camera_pic_temp");
		// The millisecond timestamp gives names of the form camera_pic_temp<millis>.png, so calls
		// made in different milliseconds differ.
		bFile.append(System.currentTimeMillis());
		bFile.append(".png");// 文件格式与编码方式

		return bFile.toString();
	}

	/**
	 * 得到缓存占用的空间大小（单位:字节）
	 */
	public static long getCacheSize(Context context) throws Exception {
		// Sums the general cache dir and the image dir; the log dir is not counted.
		File logDir = getCacheDirectory(context);
		File imageDir = resolveDirectory(context, DIR_IMAGE, false);
		long size = 0;
		if (null != logDir) {
			size += FileUtils.sizeOfDirectory(logDir);
		}
		if (null != imageDir) {
			size += FileUtils.sizeOfDirectory(imageDir);
		}

		return size;
	}

	/**
	 * 清理缓存中的文件
	 */
	public static boolean clearCaches(Context context) throws Exception {

		// ret becomes false if either directory fails to clean, but the database and preference
		// cleanup below still runs.
		boolean ret = true;
		File logDir = getCacheDirectory(context);

		if (null != logDir) {
			try {
				FileUtils.cleanDirectory(logDir);
			} catch (Exception e) {
				e.printStackTrace();
				ret = false;
			}
		}

		File imageDir = resolveDirectory(context, DIR_IMAGE, false);

		if (null != imageDir) {
			try {
				FileUtils.cleanDirectory(imageDir);
			} catch (Exception e) {
				ret = false;
				e.printStackTrace();
			}
		}

		// 上传任务相关的记录也要删除
		List<UploadImageTask> tasks = UploadTaskDao.getInstance().listTasks();
		if (tasks != null) {
			for (UploadImageTask task : tasks) {
				FeedDetailDao.getInstance().deleteByFeedId(task.getTaskId());
			}
		}

		SharedPrefs.putString("common_prefs", "cover_image_url", null);
		SharedPrefs.putString("common_prefs", "birth_cover_image_url",
				null);

		UploadTaskDao.getInstance().clearAll();
		return ret;
	}

}
