/*
 * Builds image upload tasks and hands them to UploadService. createUploadTask fills in a file key
 * when none is given and, only when an upload token is present, builds a form-style callback body.
 * startUpload puts the task into an Intent, starts the service and returns the task id so callers
 * can track it.
 */
package com.obbelix.bangbang.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.service.UploadService;
import com.obbelix.util.AppInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

@SuppressLint("SimpleDateFormat")
public class UploadUtil {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("");
	
	public static UploadImageTask createUploadTask(String key, String uid, String path, String token, Map<String, String> params) {
		if(key == null) {
			// Generated keys combine a formatted date, a random UUID and a .png suffix, so two
			// calls never share a key in practice.
			key = generateFileName();
		}
		
		String callbackBody = null;
		// Without a token, callbackBody stays null and the task receives null.
		if(token != null) {
			StringBuffer buffer = new StringBuffer();
			BangbangApplication app = BangbangApplication.getBangbangApp();
			buffer.append("uid=").append(uid)
				.append("&version=").append(AppInfo.getVersionCode(app))
					.append("&platform=0")
					.append("&channel=").append(AppInfo.getChannel(app))
					.append("&deviceId=").append(ServerUrlHelper.getSessionKey())
					.append("&key=").append(key)
					.append("&hash=$(etag)")
					.append("&fsize=$(fsize)");
			if(params != null && params.size() > 0) {
				String value = null;
				for(Map.Entry<String, String> entry : params.entrySet()) {
					// Only the "text" entry is URL-encoded, so for example "a b&c" becomes
					// "a+b%26c"; other values are appended raw.
					if("text".equals(entry.getKey())) {
						try {
							value = URLEncoder.encode(entry.getValue(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					} else {
						value = entry.getValue();
					}
					buffer.append("&").append(entry.getKey()).append("=").append(value);
				}
			}
			callbackBody = buffer.toString();
		}
		
		// params reach the task as given, as well as being folded into callbackBody.
		return new UploadImageTask(uid, key, path, token, callbackBody, params);
	}
	public static String generateFileName() {
		String uuid = UUID.randomUUID().toString();
		String dateString = dateFormat.format(new Date());
		StringBuilder buffer = new StringBuilder();
		buffer.append(dateString).append("-").append(uuid).append(".png");
		return buffer.toString();
	}
	
	public final static String startUpload(UploadImageTask task) {
		Context cxt = BangbangApplication.getBangbangApp().getAppContext();
        Intent uploadIntent = new Intent(cxt, UploadService.class);
        // The task travels as its toString form, with its type under "_type".
        uploadIntent.putExtra("com.obbelix.bangbang.upload.extra_upload",
        		task.toString());
        uploadIntent.putExtra("_type", task.getType());
        cxt.startService(uploadIntent);
        return task.getTaskId();
	}
}
