/*
 * Builds server and image-server URLs and wraps native calls that sign paths, encrypt, decrypt and
 * store values. Every URL is a host joined to the signed form of a request path, and hosts
 * themselves come from signPath. getServerUrl uses a host cached in a static field on first use,
 * while getPortFallbackUrl asks getServerKey again on each call. getImageServerUrl lazily loads an
 * ImageServerList from shared preferences through GsonHelper, which in turn calls back into this
 * class to decrypt, then picks an IP or domain host at random and falls back to getServerUrl
 * whenever a list is missing or empty.
 */
package com.obbelix.bangbang.api;

import com.belvolia.util.NativeSession;
import com.belvolia.util.NativeUtil;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.ImageServerList;
import com.obbelix.util.BaseApplication;
import com.obbelix.util.TimeUtils;

import java.util.Random;

public class ServerUrlHelper {

	/**
	 * Stays null until getImageServerUrl decodes a stored list; after that it is reused without
	 * reading the preferences again.
	 */
	public static ImageServerList serverList;

	/**
	 * A null value means unresolved, and setCachedHost can replace it at any time.
	 */
	private static String cachedHost = null;

	/**
	 * Returns the key found by loadValue if there is one; otherwise derives one through
	 * NativeSession, saves it only when it has exactly 32 characters, and returns an empty string
	 * after reporting the failure. A stored key is passed to NativeSession.cacheKey, while a
	 * derived one is saved instead.
	 */
	public static String getSessionKey() {
		String sessionKey = loadValue("");
		if (sessionKey == null) {
			sessionKey = NativeSession
					.deriveKey(BaseApplication.getInstance());

			// A derived key of any other length is never saved and never returned.
			if (sessionKey.length() != 32) {
				sessionKey = "";
				NativeUtil.sendMessage(1, "BUG_NOT_32_DIGIT");
			} else {
				saveValue("", sessionKey);
			}
		} else {
			NativeSession.cacheKey(sessionKey);
		}
		return sessionKey;
	}

	/**
	 * loadValue and saveValue are the read and write pair used by getSessionKey, where a null from
	 * loadValue is what starts a new derivation.
	 */
	public static String loadValue(String key) {
		return NativeUtil.nativeHash(key);
	}

	public static void saveValue(String key, String value) {
		NativeUtil.nativeSave(key, value);
	}

	/**
	 * The value returned here is the host that getCachedHost and getPortFallbackUrl put in front
	 * of signed paths.
	 */
	public static String getServerKey() {
		String serverKey = null;
		switch (0) {
		case 0:
			serverKey = signPath("");
			break;
		case 1:
			serverKey = signPath("");
			break;
		case 2:
			serverKey = signPath("");
			break;
		case 3:
			serverKey = signPath("");
			break;
		default:
			break;
		}

		return serverKey;
	}

	public static String getAlternateServerKey() {
		String serverKey = null;
		switch (0) {
		case 0:
			serverKey = signPath("");
			break;
		case 1:
			serverKey = signPath("");
			break;
		case 2:
			serverKey = signPath("");
			break;
		case 3:
			serverKey = signPath("");
			break;
		default:
			break;
		}

		return serverKey;
	}

	// 首次使用时缓存getServerKey()的结果
	public static String getCachedHost() {
		if (cachedHost == null) {
			cachedHost = getServerKey();
		}
		return cachedHost;
	}

	/**
	 * Passing null makes the next getCachedHost call resolve the host again through getServerKey.
	 */
	public static void setCachedHost(String host) {
		cachedHost = host;
	}

	public static String getPrimaryHost() {
		String primaryHost = "";
		switch (0) {
		case 0:
		case 3:
			primaryHost = signPath("");
			break;

		default:
			primaryHost = signPath("");
			break;
		}

		return primaryHost;
	}

	// 缓存的服务器地址加上签名路径
	public static String getServerUrl(String path) {
		// Returns null rather than a partial URL when either the host or the signed path is null.
		String serverPath = null;
		String cacheHost = getCachedHost();
		if (cacheHost != null) {
			String signedPath = signPath(path);
			if (signedPath != null) {
				serverPath = cacheHost + signedPath;
			}
		}
		return serverPath;
	}

	public static String getFallbackHost() {
		String fallbackHost = "";
		switch (0) {
		case 0:
		case 3:
			fallbackHost = signPath("");
			break;

		default:
			fallbackHost = signPath("");
			break;
		}
		return fallbackHost;

	}

	/**
	 * Builds the same host-plus-signed-path URL as getServerUrl but calls getServerKey every time,
	 * so a host set with setCachedHost has no effect here.
	 */
	public static String getPortFallbackUrl(String path) {
		String serverPath = null;
		String host = getServerKey();
		if (host != null) {
			String signedPath = signPath(path);
			if (signedPath != null) {
				serverPath = host + signedPath;
			}
		}
		return serverPath;
	}

	// 获取base Url
	public static String getBaseUrl() {
		return "http://" + getFallbackHost()
				+ "";
	}

	/**
	 * 按手机号生成加密的请求参数
	 * 
	 * @param phoneNo
	 *            手机号
	 * @return 加密串
	 */
	public static String buildPhoneRequest(String phoneNo) {
		// Server time is turned from milliseconds into whole seconds before it becomes the
		// timestamp for the native encoder, e.g. 123456789 becomes 123456.
		long timeStamp = TimeUtils.currentServerTime() / 1000L;
		StringBuffer sb = new StringBuffer();
		sb.append("phoneNo=").append(phoneNo);
		return encodeTimestamped(timeStamp, sb.toString());
	}

	/**
	 * 图片服务器地址。index为-1时随机选择列表，否则不大于阈值时使用IP列表。
	 */
	public static String getImageServerUrl(String path, int index) {
		// With nothing stored, the cached-host URL is returned and serverList stays null, so the
		// preference is read again on the next call.
		if (serverList == null) {
			String storedList = SharedPrefs.getString2("common_prefs",
					"image_server_list", null);
			if (storedList == null) {
				return getServerUrl(path);
			}
			// A decode or parse failure is only logged, which leaves serverList null so the check
			// below falls back to getServerUrl.
			try {
				serverList = GsonHelper.getInstance().fromBase64(storedList,
						ImageServerList.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		String serverPath;
		if (serverList == null) {
			serverPath = getServerUrl(path);
		} else {
			Random random = new Random();
			boolean isIp;
			// With index -1, nextInt(2) gives 0 or 1, so IP and domain hosts are each chosen about
			// half the time. Other indexes use IP hosts up to the threshold: with a threshold of
			// 2, index 2 picks an IP host and index 3 a domain host.
			if (index == -1) {
				isIp = random.nextInt(2) % 2 == 0;
			} else {
				isIp = index <= serverList.getIpThreshold();
			}
			if (isIp) {
				// An absent or empty IP list falls back to the cached-host URL without trying the
				// domain list.
				if (serverList.getIpList() != null
						&& serverList.getIpList().size() != 0) {
					String host = serverList.getIpList().get(
							random.nextInt(serverList.getIpList().size()));
					String signedPath = signPath(path);
					// A null list entry or a null signed path yields null, not a fallback URL.
					serverPath = host != null && signedPath != null ? host
							+ signedPath : null;
				} else {
					serverPath = getServerUrl(path);
				}
			} else if (serverList.getDomainList() != null
					&& serverList.getDomainList().size() != 0) {
				String host = serverList.getDomainList().get(
						random.nextInt(serverList.getDomainList().size()));
				String signedPath = signPath(path);
				serverPath = host != null && signedPath != null ? host
						+ signedPath : null;
			} else {
				serverPath = getServerUrl(path);
			}
		}
		return serverPath;
	}

	public static byte[] encryptBytesTimestamped(long timeStamp, byte[] raw) {
		return NativeUtil.nativeEncryptTimed(timeStamp, raw);
	}

	public static String encodeTimestamped(long timeStamp, String request) {
		return NativeUtil.nativeEncodeTimed(timeStamp, request);
	}

	public static byte[] encryptBytes(byte[] raw) {
		return NativeUtil.nativeEncrypt(raw);
	}

	public static String signPath(String path) {
		return NativeUtil.nativeSign(path);
	}

	public static byte[] decryptBytesTimestamped(long timeStamp, byte[] bytes) {
		return NativeUtil.nativeDecryptTimed(timeStamp, bytes);
	}

	public static byte[] decryptBytes(byte[] raw) {
		return NativeUtil.nativeDecrypt(raw);
	}

	/**
	 * getBytes uses the platform default charset, so the bytes that get encrypted depend on it.
	 */
	public static byte[] encryptString(String jsonRequest) {
		return encryptBytes(jsonRequest.getBytes());
	}
}
