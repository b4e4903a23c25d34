package com.obbelix.bangbang.common;

import com.android.volley.toolbox.WenbaCookies;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.SettingBean;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.StringUtils;
import com.obbelix.util.TimeUtils;

public class UserSession {
    /**
     * Static, so every caller in the process shares it. Null means the profile must be loaded from
     * the database.
     */
    private static UserProfile currentProfile = null;
	
	public static UserProfile getCurrentProfile() {
        // Once cached, the cached object itself is returned; only the first load from the database
        // hands out a copy.
        if (currentProfile != null) return currentProfile;

	    currentProfile = loadProfile(getUserId());
	    return (currentProfile == null) ? null : currentProfile.copyProfile();
	}

    public static void saveCookies(WenbaCookies cookies) {
        try {
            ServerUrlHelper.saveValue("", GsonHelper.getInstance().toJson(cookies));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public static void setCurrentProfile(UserProfile profile) {
		// Caching a copy means later changes to the caller's object do not alter the session.
		currentProfile = (profile != null) ? profile.copyProfile() : null;
		
		if (profile != null) {
		    // loadProfile parses this content with Gson, so profile.toString must produce JSON
		    // that reads back into a UserProfile.
		    String content = profile.toString();
		    String key = "user_profile_key://" + profile.getUid();
            SettingBean setting = SettingDao.getInstance().getSetting(key);
            // If no row exists for the key, a new one is inserted; otherwise the existing row is
            // updated.
            if (setting == null) {
                setting = new SettingBean();
                setting.setKey(key);
                setting.setValue(content);
                SettingDao.getInstance().insertSetting(setting);
            } else {
                setting.setValue(content);
                SettingDao.getInstance().updateSetting(setting);
            }
            // Saving the uid makes this profile the one loadProfile finds after a restart, when
            // the cache is empty.
            saveUserId(profile.getUid());
		}
	}

    public static void saveToken(String token) {
        ServerUrlHelper.saveValue("", token);
    }

    public static void saveTicket(String ticket) {
        ServerUrlHelper.saveValue("", ticket);
    }

	/**
	 * Reads from the database rather than the cache. A profile counts as valid only when its class
	 * name is non-empty.
	 */
	public static boolean hasValidProfile() {
		UserProfile profile = loadProfile(getUserId());
		return (profile != null) && StringUtils.isNotEmpty(profile.getClassName());
	}
	
	public static String getUserId() {
		if (currentProfile != null) {
		    return currentProfile.getUid();
		}
		
        SettingBean setting = SettingDao.getInstance().getSetting("user_id_key://");
        // With no cached profile and no stored uid, this returns "".
        return (setting != null) ? setting.getValue() : "";
	}
	
	private static void saveUserId(String uid) {
        SettingBean setting = SettingDao.getInstance().getSetting("user_id_key://");
        if (setting == null) {
            setting = new SettingBean();
            setting.setKey("user_id_key://");
            setting.setValue(uid);
            SettingDao.getInstance().insertSetting(setting);
        } else {
            setting.setValue(uid);
            SettingDao.getInstance().updateSetting(setting);
        }
	}
	
	private static UserProfile loadProfile(String uid) {
	    // A null uid becomes the text "null" in the key.
	    String key = "user_profile_key://" + uid;
	    SettingBean setting = SettingDao.getInstance().getSetting(key);
	    if (setting == null) return null;

	    String content = setting.getValue();
	    if (StringUtils.isNotEmpty(content)) {
	        try {
                return GsonHelper.getInstance().fromJson(content, UserProfile.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	    return null;
	}

    public static String getAccessToken() {
        // Returns the nick name of the cached profile or, failing that, of the one
        // getCurrentProfile loads and caches.
        if (currentProfile != null)
            return currentProfile.getNickName();

        UserProfile profile = getCurrentProfile();
        return (profile != null) ? profile.getNickName() : null;
    }
	
	public static void logout() {
	    String uidToken = "" + getUserId();
	    SettingDao.getInstance().deleteSetting(uidToken);
	    SettingDao.getInstance().deleteSetting("user_id_key://");

	    // Once the uid setting is deleted and the cache cleared, getUserId returns "" until a new
	    // profile is set.
	    currentProfile = null;
	}

    public static boolean isSessionValid() {
        WenbaCookies cookies = loadCookies();
        // True only when cookies were stored and parse, and their a() value exceeds the current
        // server time.
        return cookies != null && cookies.a() > TimeUtils.currentServerTime();
    }

    public static String getStoredToken() {
        return ServerUrlHelper.loadValue("");
    }

    public static String getStoredSession() {
        return ServerUrlHelper.loadValue("");
    }

    public static WenbaCookies loadCookies() {
        String content = ServerUrlHelper.loadValue("");
        // Missing or malformed stored text yields null rather than an exception.
        if (!StringUtils.isEmpty(content)) {
            try {
                return GsonHelper.getInstance().fromJson(content, WenbaCookies.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void clearSession() {
        ServerUrlHelper.saveValue("", null);
    }
}
