/*
 * Process-wide image loader that builds an HTTP client trusting one bundled certificate, a request
 * queue on top of that client, and a DiskImageCache, then passes display and load calls to the
 * loader object made from them. Each ImageView keeps a request token in its view tag, created on
 * first use and reused afterwards, and ImageViewResponseListener reads that tag back to decide
 * whether a response still belongs to the view. The cookie methods move cookies between the HTTP
 * client and UserSession. release drops the queue, the loader and the singleton reference, so the
 * next getInstance call builds everything anew.
 */
package com.obbelix.bangbang.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.a.a;
import com.android.volley.a.b;
import com.android.volley.l;
import com.android.volley.toolbox.WenbaCookies;
import com.android.volley.toolbox.h;
import com.android.volley.toolbox.j;
import com.android.volley.toolbox.t;
import com.cmread.xueba.R;
import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.ssl.TrustedSocketFactory;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageLoader {
	/**
	 * 默认图片显示配置.
	 */
	public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

	/**
	 * 低内存环境下的图片显示配置
	 */
	public static final Bitmap.Config LOW_MEMORY_CONFIG = Bitmap.Config.RGB_565;

	/**
	 * 实例
	 */
	private static ImageLoader instance = null;

	/**
	 * 请求队列
	 */
	private l requestQueue;

	/**
	 * 图片缓存
	 */
	private j.b imageCache;

	/**
	 * Set to null by release; after that, methods of this object that use it throw
	 * NullPointerException.
	 */
	private j volleyImageLoader;

	/**
	 * HTTP客户端，保存cookies
	 */
	private h httpClient = null;

	/**
	 * 构造
	 * 
	 * @param context
	 */
	private ImageLoader(Context context) {
		// The client is wrapped first and the queue is built on it; the cache has to exist before
		// the loader that takes both of them is made.
		httpClient = new com.android.volley.toolbox.e(buildHttpClient(context));
		requestQueue = t.a(context, httpClient);
		imageCache = new DiskImageCache(context);
		volleyImageLoader = new j(requestQueue, imageCache);
	}
	
	/**
	 * 获取实例
	 * 
	 * @return ImageLoader
	 */
	public static ImageLoader getDefault() {
		return getInstance(BangbangApplication.getBangbangApp());
	}

	/**
	 * 获取实例
	 * 
	 * @return ImageLoader
	 */
	public static ImageLoader getInstance(Context context) {
		// Only the application context is kept, so no Activity is held by the singleton; a context
		// passed after the first call is ignored.
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * 加载图片
	 * 
	 * @param requestKey
	 *            请求标志符
	 * @param imageUrl
	 *            request Tag
	 * @param imageListener
	 *            Bitmap获取后回调函数
	 * @param bitmapConfig
	 *            Bitmap配置
	 */
	private void loadInternal(j.e requestKey,
			String imageUrl, j.d<Bitmap> imageListener,
			Bitmap.Config bitmapConfig) {
		// An empty URL is dropped before any request is made, and no listener is called for it.
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
		volleyImageLoader.a(requestKey,
				imageUrl, imageListener, bitmapConfig);
	}

	/**
	 * 获取证书
	 * 
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	private static KeyStore buildKeyStore(Context ctx) throws Exception {
		// The key store is created empty by load(null) and then holds only the bundled certificate
		// under one alias.
		KeyStore trusted = null;

		trusted = KeyStore.getInstance(KeyStore.getDefaultType());
		trusted.load(null);

		CertificateFactory cf = CertificateFactory
				.getInstance("");
		InputStream instream = ctx.getResources().openRawResource(R.raw.xueba100);
		trusted.setCertificateEntry("ibest0", cf.generateCertificate(instream));
		// An exception from the resource or the certificate factory reaches buildSslSocketFactory,
		// which logs it and returns null.
		ToastUtil.closeQuietly(instream);
		return trusted;
	}

	/**
	 * 建立https连接
	 * 
	 * @param ctx
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private static SSLSocketFactory buildSslSocketFactory(Context ctx) {
		SSLSocketFactory sslSocketFactory = null;

		try {
			// 服务器使用的是自己颁发的证书
			if (Build.VERSION.SDK_INT >= 11) {
				sslSocketFactory = new SSLSocketFactory("TLS",
						null, null, buildKeyStore(ctx), null, null);
			} else {
				InputStream instream = ctx.getResources().openRawResource(
						R.raw.xueba100);
				sslSocketFactory = new TrustedSocketFactory(instream);
				ToastUtil.closeQuietly(instream);
			}

			// Browser-compatible verification lets a wildcard certificate match host names at any
			// subdomain depth.
			sslSocketFactory
					.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (UnrecoverableKeyException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every exception is logged and null is returned, so buildHttpClient receives null when
		// the certificate cannot be set up.
		return sslSocketFactory;
	}

	/**
	 * 使用自定义证书的HTTP客户端
	 * 
	 * @param context
	 * @return
	 */
	private static DefaultHttpClient buildHttpClient(Context context) {
		return t.a(buildSslSocketFactory(context));
	}

	/**
	 * @方法名：getBitmap
	 * @输入：String imagePath：图片路径
	 * @处理：获取指定图片路径下的Bitmap数据。
	 * @输出：无
	 * @返回：Bitmap
	 */
	public Bitmap getBitmap(String imagePath) {
		return volleyImageLoader
				.b(imagePath);
	}

	/**
	 * @方法名：putBitmap
	 * @输入：Bitmap bitmap,String imagePath
	 * @处理：放Bitmap数据到图片缓存中。
	 * @输出：
	 * @返回：
	 */
	public void putBitmap(Bitmap bitmap, String imagePath) {
		volleyImageLoader.a(bitmap, imagePath);
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 */
	public void displayImage(ImageView imageView, String imageUrl) {
		displayImage(imageView, imageUrl,
				new b(1000));
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param resetWidth
	 *            图片宽度
	 * @param resetHeight
	 *            图片高度
	 */
	public void displayImage(ImageView imageView, String imageUrl, int resetWidth, int resetHeight) {
		displayImage(imageView, imageUrl, resetWidth, resetHeight, DEFAULT_CONFIG);
	}


	/**
	 * 加载图片,带参数：可以指定显示图片大小
	 *
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param resetWidth
	 *            指定图片宽度
	 * @param resetHeight
	 *            指定图片高度
	 * @param bitmapConfig
	 *            Bitmap配置
	 */
	public void displayImage(ImageView imageView, String imageUrl, int resetWidth, int resetHeight,
							 Bitmap.Config bitmapConfig) {
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}

		j.e requestToken;
		// The tag is cast to the token type, so a view whose tag holds some other object throws
		// ClassCastException here.
		if (imageView.getTag() != null) {
			requestToken = (j.e) imageView.getTag();
		} else {
			requestToken = new j.e();
			imageView.setTag(requestToken);
		}

		volleyImageLoader.a(requestToken,
				imageUrl, j.a(imageView, resetWidth, resetHeight), bitmapConfig);
	}


	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param bitmapConfig
	 *            Bitmap配置
	 */
	public void displayImage(ImageView imageView, String imageUrl,
			Bitmap.Config bitmapConfig) {
		displayImage(imageView, imageUrl, bitmapConfig,
				new b(1000));
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param bitmapConfig
	 *            Bitmap配置
	 * @param animationListener
	 *            Bitmap加载成功后的动画
	 */
	public void displayImage(ImageView imageView, String imageUrl,
			Bitmap.Config bitmapConfig, a animationListener) {
		// Unlike the size-taking overload, this one puts a token into the tag even for an empty
		// URL, which loadInternal then drops.
		j.e requestToken;
		if (imageView.getTag() != null) {
			requestToken = (j.e) imageView.getTag();
		} else {
			requestToken = new j.e();
			imageView.setTag(requestToken);
		}
		// The listener draws the result only if field a of the view's token equals imageUrl,
		// ignoring case.
		loadInternal(requestToken, imageUrl, new ImageViewResponseListener(this, imageView, imageUrl, animationListener), bitmapConfig);
	}

	/**
	 * 加载图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param animationListener
	 *            Bitmap加载成功后的动画
	 */
	public void displayImage(ImageView imageView, String imageUrl,
			a animationListener) {
		displayImage(imageView, imageUrl, DEFAULT_CONFIG, animationListener);
	}

	/**
	 * 添加到队列中
	 * 
	 * @param request
	 */
	public void addRequest(Request<?> request) {
		// Goes through getRequestQueue, so it throws NullPointerException after release.
		getRequestQueue().a(request);
	}

	/**
	 * 获取指定完整URL的图片bitmap
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param imageListener
	 *            image回调接口，通过图片回调获取图片
	 */
	public void loadBitmap(String imageUrl,
			j.d<Bitmap> imageListener) {
		loadBitmap(imageUrl, imageListener, DEFAULT_CONFIG);
	}

	/**
	 * 获取指定完整URL的图片bitmap
	 * 
	 * @param imageUrl
	 *            图片地址
	 * @param imageListener
	 *            image回调接口，通过图片回调获取图片
	 * @param bitmapConfig
	 *            Bitmap配置
	 */
	public void loadBitmap(String imageUrl,
			j.d<Bitmap> imageListener, Bitmap.Config bitmapConfig) {
		// A null token means no view tag is involved, and the result reaches imageListener only.
		loadInternal(null, imageUrl, imageListener, bitmapConfig);
	}

	/**
	 * 加载图片，带请求标志符
	 * 
	 * @param requestTag
	 *            请求标志符
	 * @param imageUrl
	 *            图片地址
	 * @param imageListener
	 *            image回调接口，通过图片回调获取图片
	 */
	public void loadBitmap(String imageUrl, String requestTag,
			j.d<Bitmap> imageListener) {
		if (StringUtils.isEmpty(imageUrl)) {
			return;
		}
		// Unlike the other loadBitmap overloads, this one passes requestTag through and always
		// uses DEFAULT_CONFIG.
		volleyImageLoader.a(null, imageUrl, requestTag,
				imageListener, DEFAULT_CONFIG);
	}

	/**
	 * 获取request queue
	 * 
	 * @return RequestQueue
	 */
	public l getRequestQueue() {
		return requestQueue;
	}

	/**
	 * 释放资源
	 */
	public void release() {
		// The queue call has to come before the fields are cleared; imageCache and httpClient
		// remain set on this object.
		requestQueue.a("obbelix_request");
		volleyImageLoader = null;
		requestQueue = null;
		instance = null;
	}

	/**
	 * 清除内存图片缓存
	 */
	public void clearImageCache() {
		if (imageCache != null) {
			imageCache.a();
		}
	}

	/**
	 * @方法名：syncCookies
	 * @输入：
	 * @处理：把保存的用户cookies设置到当前HTTP客户端中。
	 * @输出：
	 * @返回：
	 */
	public void syncCookies() {
		// A missing saved set skips the call, and an exception from the client is only logged.
		WenbaCookies cookies = UserSession.loadCookies();
		if (cookies != null && httpClient != null) {
			try {
				httpClient.a(cookies);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @方法名：clearCookies
	 * @处理：把当前HTTP客户端的cookies保存到用户会话中
	 */
	public void clearCookies() {
		if (httpClient != null) {
			// Nothing is removed from the client here.
			UserSession.saveCookies(httpClient.a());
		}
	}

	/**
	 * @方法名：clearAll
	 * @处理：清除用户会话并清空HTTP客户端的cookies
	 */
	public void clearAll() {
		// The session is cleared even when httpClient is null; only the client step is skipped
		// then.
		UserSession.clearSession();
		if (httpClient != null) {
			try {
				httpClient.a(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @方法名：isCached
	 * @输入：图片地址
	 * @处理：判断指定的图片是否已经加入了缓存。
	 * @返回：boolean
	 */
	public boolean isCached(String imageUrl) {
		return volleyImageLoader.c(imageUrl);
	}

	/**
	 * 删除指定key的图片缓存（内存和磁盘）
	 */
	public void removeCache(String key) {
		// Calls DiskImageCache.c, which targets both the memory entry and the file for the key;
		// its boolean result is discarded.
		imageCache.c(key);
	}

	/**
	 * 使用默认的加载时、失败时图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 */
	public void displayDefaultImage(ImageView imageView, String imageUrl) {
		displayDefaultImage(imageView, imageUrl, DEFAULT_CONFIG);
	}

	/**
	 * 使用默认的加载时、失败时图片
	 * 
	 * @param imageView
	 *            显示图片的view
	 * @param imageUrl
	 *            图片地址
	 * @param bitmapConfig
	 *            图片颜色配置
	 */
	public void displayDefaultImage(ImageView imageView, String imageUrl,
			Bitmap.Config bitmapConfig) {
		// The drawable id is passed in both the resetWidth and the resetHeight slots of the
		// size-taking overload.
		displayImage(imageView, imageUrl, R.drawable.feedlist_thumbnail_default,
				R.drawable.feedlist_thumbnail_default, bitmapConfig);
	}

}
