/*
 * Adds the current skin theme id to URLs and triggers cache clearing.
 */
package com.obbelix.bangbang.common;

import android.content.Context;
import android.text.TextUtils;

import com.obbelix.bangbang.skin.SkinManager;

public class UrlHelper {

    /**
     * The "&" is appended unconditionally, so the url must already carry a query string; an empty
     * theme id leaves the url unchanged.
     */
    public static String appendThemeId(Context context, String url) {
        String themeId = SkinManager.getInstance(context).getThemeId();
        StringBuffer sb = new StringBuffer(url);
        if (!TextUtils.isEmpty(themeId)) {
            sb.append("&themeId=").append(themeId);
        }
        return sb.toString();
    }

	/**
	 * 功能:清除缓存操作 <br>
	 * 参数:无 <br>
	 * 返回：无<br>
	 */
	public static void clearCachesAsync() {
		// Calls clearInBackground directly rather than executing the task, so the clearing runs on
		// the calling thread.
		new CacheClearTask().clearInBackground();
	}

}
