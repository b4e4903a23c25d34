/*
 * Turns objects into JSON and back with one shared Gson instance, with byte forms passed through
 * ServerUrlHelper.encryptBytes and decryptBytes and string forms further wrapped in Base64.
 * toCompressedBytes pairs with fromCompressedBytes, and toBase64 with fromBase64. HTML escaping is
 * turned off, so characters such as < and = stay literal in the JSON text.
 */
package com.obbelix.bangbang.image;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.obbelix.bangbang.api.ServerUrlHelper;

/**
 * 数据加解密，Json加解密工具
 */
public class GsonHelper {
	public static final String TAG = GsonHelper.class.getSimpleName();

	private static GsonHelper instance;

	private Gson gson;

	/**
	 * 私有构造函数
	 */
	private GsonHelper() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.disableHtmlEscaping();
		gson = gsonBuilder.create();
	}

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static synchronized GsonHelper getInstance() {
		// Both getInstance and createInstance are synchronized on the class, so concurrent first
		// calls create only one instance.
		if (instance == null) {
			createInstance();
		}

		return instance;
	}

	/**
	 * 
	 * @方法名：createInstance
	 * @输入：N/A
	 * @处理：创建类实例
	 * @输出：N/A
	 * @返回：
	 */
	private static synchronized void createInstance() {
		if (instance == null) {
			instance = new GsonHelper();
		}
	}

	/**
	 * 通用Json解析
	 * 
	 * @param <T>
	 * 
	 * @param str
	 * @return
	 * @throws JsonSyntaxException
	 */
	public <T extends Object> T fromJson(String str, Class<T> classType)
			throws JsonSyntaxException {
		return gson.fromJson(str, classType);
	}

	public <T extends Object> T fromCompressedBytes(byte[] bytes,
			Class<T> classType) throws JsonParseException {
		T response = null;
		if (bytes != null) {
			String jsonStr = new String(ServerUrlHelper.decryptBytes(bytes));
			// Anything after the last closing brace is cut off before parsing, so {"a":1} followed
			// by trailing bytes is trimmed back to {"a":1}. With no brace at all, lastIndexOf
			// gives -1, substring(0, 0) leaves an empty string, and Gson returns null for it.
			if (jsonStr.lastIndexOf("}") != jsonStr.length() - 1) {
				jsonStr = jsonStr.substring(0, jsonStr.lastIndexOf("}") + 1);
			}
			response = gson.fromJson(jsonStr, classType);
		}
		return response;
	}

	public String toJson(Object obj) throws Exception {
		return gson.toJson(obj);
	}

	public <T extends Object> T fromBase64(String text, Class<T> classType)
			throws JsonParseException {
		// Reverses toBase64 by decoding Base64, decrypting and then parsing, without the
		// trailing-brace trimming that fromCompressedBytes applies.
		byte[] compressBytes = Base64.decode(text, Base64.DEFAULT);
		byte[] bytes = ServerUrlHelper.decryptBytes(compressBytes);
		String str = new String(bytes);
		return gson.fromJson(str, classType);
	}

	public String toBase64(Object obj) throws Exception {
		String retVal = null;
		byte[] bytes = toCompressedBytes(obj);
		retVal = Base64.encodeToString(bytes, Base64.DEFAULT);
		return retVal;
	}

	public byte[] toCompressedBytes(Object obj) throws Exception {
		// getBytes never returns null, so the encryption step always runs.
		byte[] bytes = gson.toJson(obj).getBytes();
		if (bytes != null) {
			bytes = ServerUrlHelper.encryptBytes(bytes);
		}
		return bytes;
	}
}
