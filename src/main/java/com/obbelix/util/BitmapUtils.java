/*
 * Decodes, downsamples, rotates, re-encodes and copies images from file paths, content URIs and
 * resources. Most decoders first run a bounds-only pass to read the pixel size, derive an
 * inSampleSize from it, and then decode from a fresh stream. compressImageFile chains a sampled
 * decode, an overwrite of the source file and rotateAndSave, which rewrites the same path as JPEG.
 * Most failures are printed and turned into a null or zero result; decodeUri instead throws, and
 * the screen-width wrappers retry it smaller after an OutOfMemoryError.
 */
package com.obbelix.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class BitmapUtils {

	/**
	 * Returns the bearing of p around center in degrees, clockwise from straight up in screen
	 * coordinates where y grows downward, in the range 0 to under 360. atan2 of the absolute
	 * offsets gives an angle from the horizontal, and each quadrant branch folds it into a
	 * bearing. For example, p directly right gives 90, directly below gives 180, up-left at equal
	 * offsets gives 315, and p equal to center gives 90 because atan2(0, 0) is 0.
	 */
	public static double angleBetween(Point center, Point p) {
		int tempX = Math.abs(p.x - center.x);
		int tempY = Math.abs(p.y - center.y);
		double angle1 = Math.atan2(tempY, tempX); // 求出此弧度
		if (p.x >= center.x) {
			if (p.y <= center.y) // 第一象限
				angle1 = Math.PI / 2 - angle1;
			else // 第二象限
				angle1 = Math.PI / 2 + angle1;
		} else {
			if (p.y <= center.y) // 第四象限
				angle1 = Math.PI * 3 / 2 + angle1;
			else // 第三象限
				angle1 = Math.PI * 3 / 2 - angle1;
		}
		angle1 = (angle1 * 180) / Math.PI;
		return angle1;
	}

	/**
	 * 获取图片的旋转角度
	 */
	public static int getExifRotation(String filePath) {
		// Stays 0 for any orientation other than the three rotations, such as mirrored values, and
		// when the file cannot be read.
		int angle = 0;
		// 如果包含文件协议头则去除
		if (filePath.contains("file://")) {
			filePath = filePath.replace("file://", "");
		}
		try {
			ExifInterface exifInterface = new ExifInterface(filePath);
			// 获取图片的旋转角度
			int type = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (type) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;

			case ExifInterface.ORIENTATION_NORMAL:
				angle = 0;
				break;
			}

		} catch (OutOfMemoryError er) {
			er.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return angle;
	}

	/**
	 * Returns the net angle applied (EXIF angle minus degree), or 0 if anything failed before that
	 * angle was computed.
	 */
	public static int compressImageFile(String path, boolean createItem,
			CompressFormat format, int degree) {
		float SIZE = 1024;
		int angle = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			SIZE = 2048;
		}
		Bitmap bitmap = null;
		try {
			// Orientation is read first because the file written by Bitmap.compress below carries
			// no EXIF tags.
			int exifOrientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			FileInputStream is = new FileInputStream(path);

			BitmapFactory.Options option = new BitmapFactory.Options();
			option.inJustDecodeBounds = true;
			option.inPreferredConfig = Bitmap.Config.RGB_565;

			BitmapFactory.decodeStream(is, null,
					option);// 意思从is里面取option的宽高
			is.close();
			// Adding 0.9999 rounds up any ratio that is not a whole number. Example: a 4000x3000
			// image with SIZE 2048 gives 1.95 and sample size 2, while an 800 px image gives 0.39
			// and sample size 1.
			float scale = Math.max(option.outWidth, option.outHeight) / SIZE;
			option.inJustDecodeBounds = false;
			// 向上取整
			option.inSampleSize = (int) (scale + 0.9999F);

			FileInputStream is1 = new FileInputStream(path);
			Bitmap decoded = BitmapFactory.decodeStream(is1, null,
					option);

			if (decoded != null) {
				// If decoding returned null, the file is left as it was and rotateAndSave returns
				// null.
				FileOutputStream out = new FileOutputStream(path);
				decoded.compress(format, 100, out);
				out.close();
			}
			is1.close();

			// Example: EXIF rotate-90 with degree 90 nets 0, and no rotation tag with degree 90
			// nets -90.
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90 - degree;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180 - degree;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270 - degree;
				break;
			default:
				angle = -degree;
				break;
			}
			bitmap = rotateAndSave(angle, path, decoded, 100);

		} catch (OutOfMemoryError o) {
			o.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (bitmap != null) {
			bitmap.recycle();
		}
		return angle;
	}

	/**
	 * Writes the bitmap rotated by angle to path as JPEG and returns the rotated bitmap, which the
	 * caller then owns. The source is recycled only when createBitmap produced a different object,
	 * so a same-object result is still usable for compress. An OutOfMemoryError in createBitmap
	 * returns null and leaves the source unrecycled.
	 */
	public static Bitmap rotateAndSave(int angle, String path, Bitmap bitmap,
			int quality) {
		if (bitmap == null) {
			return null;
		}

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		Bitmap targetBitmap = null;
		FileOutputStream stream = null;
		try {
			targetBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, false);

			if (targetBitmap != null) {
				if (targetBitmap != bitmap) {
					bitmap.recycle();
				}
			} else {
				targetBitmap = bitmap;
			}

			stream = new FileOutputStream(path);
			targetBitmap.compress(CompressFormat.JPEG, quality, stream);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return targetBitmap;
	}

	/**
	 * RGB_565 stores 2 bytes per pixel.
	 */
	public static Bitmap decodeResourceById(Context context, int id) {
		return decodeResource(context.getResources(), id,
				Bitmap.Config.RGB_565);
	}
	
	
	/**
	 * Decodes uri so that it fits a square the width of the screen. After an OutOfMemoryError it
	 * retries once with each target side capped at half the screen width; for example, a 1080 px
	 * screen and an 800x600 target retry at 540x540.
	 */
	public static Bitmap decodeUriScaled(Context context, Uri uri,int targetWidth, int targetHeight){
		Bitmap bitmap = null;
		int screenWidth = DisplayUtils.getScreenWidth(context);
		try {
			bitmap = decodeUri(uri, screenWidth,screenWidth);
		} catch (OutOfMemoryError error) {
			int maxWidth = screenWidth / 2;
			int width = targetWidth > maxWidth ? maxWidth : targetWidth;
			int height = targetHeight > maxWidth ? maxWidth : targetHeight;

			try {
				bitmap = decodeUri(uri, width, height);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Uses the same two-step decode as decodeUriScaled, on a file path converted to a file URI.
	 */
	public static Bitmap decodeFileScaledWithContext(Context context, String string,int targetWidth, int targetHeight){
		Uri uri = Uri.fromFile(new File(string));
		Bitmap bitmap = null;
		int screenWidth = DisplayUtils.getScreenWidth(context);
		try {
			bitmap = decodeUri(uri, screenWidth,screenWidth);
		} catch (OutOfMemoryError error) {
			int maxWidth = screenWidth / 2;
			int width = targetWidth > maxWidth ? maxWidth : targetWidth;
			int height = targetHeight > maxWidth ? maxWidth : targetHeight;

			try {
				bitmap = decodeUri(uri, width, height);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (OutOfMemoryError e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 解码图片资源并转换为指定的 Config，解码失败时返回空
	 */
	public static Bitmap decodeResource(Resources res, int id, Config config) {
		Bitmap bitmap = null;
		Bitmap target = null;
		Options option = new Options();
		option.inPreferredConfig = config;

		try {
			// If decoding returns null, getConfig throws and the catch returns that null.
			bitmap = BitmapFactory.decodeResource(res, id);

			Config c = bitmap.getConfig();
			// A null config, which means an unknown pixel format, or one equal to the target is
			// returned without copying.
			if (c == null || c.compareTo(config) == 0) {
				return bitmap;
			}

			target = bitmap.copy(config, false);
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return bitmap;
		}

		try {
			// The original is recycled only after the copy step completed.
			bitmap.recycle();
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return target;
	}

	/**
	 * Scales each axis independently, so the aspect ratio is not kept. Example: 200x100 to 100x100
	 * uses factors 0.5 and 1.0.
	 */
	public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
		if (origin == null) {
			return null;
		}
		int height = origin.getHeight();
		int width = origin.getWidth();
		float scaleWidth = newWidth / width;
		float scaleHeight = newHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height,
				matrix, true);
		return newBM;
	}
	
	/**
	 * Opens the URI twice because the bounds pass consumes its stream. Passing -1 for a side
	 * leaves that side unconstrained.
	 */
	public static Bitmap decodeUri(Uri uri,int width,int height)  throws FileNotFoundException, OutOfMemoryError { //加载一个缩略图
    	 
		Bitmap bitmap = null;
		Context context = BaseApplication.getInstance();
		
		BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inJustDecodeBounds = true;
    	options.inPreferredConfig = Bitmap.Config.RGB_565;
    	
    	InputStream boundsIn = context.getContentResolver().openInputStream(uri);
    	try {
    		BitmapFactory.decodeStream(boundsIn, null, options);
    	} finally {
    		ToastUtil.closeQuietly(boundsIn);
    	}
    	// Each ratio is rounded up and the larger one wins. Example: 4000x3000 into 1080x1080
    	// gives 4 and 3, so inSampleSize is 4.
    	int hSampleSize;
        if (width == -1) {
        	hSampleSize = 1;
        } else {
        	hSampleSize = (int)Math.ceil((float) options.outWidth / width);
        }
        int vSampleSize;
        if (height == -1) {
        	vSampleSize = 1;
        } else {
        	vSampleSize = (int)Math.ceil((float) options.outHeight / height);
        }

        // Set the option based on larger sample size
        if (vSampleSize >= 1 && hSampleSize >= 1) {
        	options.inSampleSize = vSampleSize > hSampleSize ? vSampleSize : hSampleSize;
        }
    	
    	options.inJustDecodeBounds = false;
    	
    	InputStream decodeIn = context.getContentResolver().openInputStream(uri);
    	try {
    		bitmap = BitmapFactory.decodeStream(decodeIn, null, options);
    	} finally {
    		ToastUtil.closeQuietly(decodeIn);
    	}
    	return bitmap;
    
    }

	/**
	 * 
	 * @param maxWidth  只在大于这个宽度时才进行按照比例缩小, 可为0
	 */
	public static Bitmap decodeFileScaled(String path, float maxWidth, float maxHeight) {
		// Samples by the floor of the longer side divided by its limit, so the result can still
		// exceed the limit. Example: 2500x2000 with maxWidth 1000 gives 2. A square image, or a
		// limit of 0, keeps a sample size of 1.
		int sampleSize = 1;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass only fills outWidth and outHeight, and bm is replaced by the real decode.
		Bitmap bm = BitmapFactory.decodeFile(path, options);

		options.inJustDecodeBounds = false;

		float bitW = options.outWidth;
		float bitH = options.outHeight;

		if (maxWidth != 0 &&  maxHeight != 0){ 
			// 按宽高中较大的一边计算采样率
			if (bitW > bitH && bitW > maxWidth) {
				sampleSize = (int) Math.floor(bitW / maxWidth);
			} else if (bitW < bitH && bitH > maxHeight) {
				sampleSize = (int) Math.floor(bitH / maxHeight);
			}
		}

		if (sampleSize <= 0){
			sampleSize = 1;
		}
		options.inSampleSize = sampleSize;

		try {
			bm = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bm;
	}

	/**
	 * Returns dest, or null if an Exception occurred while opening, reading or writing. The
	 * finally block closes the streams again so that an early failure does not leave them open.
	 */
	public static String copyUriToFile(Context context,String uriString,String dest) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getContentResolver().openInputStream(
					Uri.parse(uriString));
			out = new FileOutputStream(dest);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			dest = null;
		} finally {
			ToastUtil.closeQuietly(in);
			ToastUtil.closeQuietly(out);
		}
		return dest;
	}

	/**
	 * With degree 0 the image is rotated by its full EXIF angle.
	 */
	public static void compressImageFileDefault(String path,
			boolean createItem, CompressFormat format) {
		compressImageFile(path, createItem, format, 0);
	}

	// 直接读取文件，不进行压缩
	public static Bitmap decodeFile(String filePath) {
		// On an OutOfMemoryError it retries once with inSampleSize 2, which roughly quarters the
		// memory needed.
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(filePath);
		} catch (OutOfMemoryError er) {
			er.printStackTrace();
			Options option = null;
			try {
				option = new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				option.inSampleSize = 2;
				bitmap = BitmapFactory.decodeFile(filePath, option);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Returns destPath, or null when any exception occurs.
	 */
	public static String copyFile(Context context, String srcPath,
			String destPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(srcPath);
			out = new FileOutputStream(destPath);
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			destPath = null;
			e.printStackTrace();
		} finally {
			ToastUtil.closeQuietly(in);
			ToastUtil.closeQuietly(out);
		}
		return destPath;
	}

}
