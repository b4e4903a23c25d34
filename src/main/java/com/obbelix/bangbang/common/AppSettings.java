/*
 * Persists app preferences and small cached objects in two stores: SharedPrefs under the "setting"
 * name for primitives and strings, and SettingDao rows of SettingBean key/value text for the rest.
 * Readers pass their default at read time, so an unsaved key returns that default instead of
 * failing. Each getter must use the same store and the same key text as its setter, or it will
 * never see the saved value. The SettingDao writers look up the row by a fixed key, then either
 * update the found bean or insert a new keyed bean, storing numbers and booleans as text and
 * objects through GsonHelper's toJson or toBase64. Per-user entries build their key from the
 * current UserSession profile's uid, and the record and getRecorded methods delegate to
 * ServerUrlHelper.
 */
package com.obbelix.bangbang.common;

import android.content.Context;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.SettingDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.LiveControlConfig;
import com.obbelix.bangbang.model.SettingBean;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.StringUtils;

/**
 * 应用设置
 */
public class AppSettings {

    /**
     * 当前用户是否还没有确认记录
     * 
     * @return 没有确认记录为true，反之为false
     */
    public static boolean isExerciseClassConfirmPending() {
        // Stays false when no user is signed in, so a logged-out state never reports a pending
        // confirmation.
        boolean result = false;
        UserProfile user = UserSession.getCurrentProfile();
        if (user != null) {
            String key = "exercise_class_confirm://" + user.getUid();
            SettingBean setting = SettingDao.getInstance().getSetting(key);
            // Only the existence of the row is checked, not its value, so once
            // initExerciseClassConfirm inserts its "false" row this method returns false for that
            // user.
            if (setting == null) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 获取作文列表选择的年级
     */
    public static int getCompositionChosenGrade() {
        // Returns 0 until setCompositionChosenGrade has written this key.
        return SharedPrefs.getInt2("setting",
                "composition_choosen_grade", 0);
    }

    /**
     * 获取最后一次搜索标签
     */
    public static String getCompositionLastSearchTags() {
        return SharedPrefs.getString2("setting",
                "composition_last_search_tags", "");
    }

    /**
     * 获取作文搜索会话id
     */
    public static String getCompositionSearchSessionId() {
        return SharedPrefs.getString2("setting",
                "composition_search_session_id", "");
    }

    /**
     * 获取最后一次搜索关键词
     */
    public static String getCompositionLastSearchKeyword() {
        return SharedPrefs.getString2("setting",
                "composition_last_search_keyword", "");
    }

    /**
     * 获取最后一次搜索时间
     */
    public static String getCompositionLastSearchTime() {
        // The search time is kept as text, not as a long like the excellent composition click
        // time, so callers must format and parse it themselves.
        return SharedPrefs.getString2("setting",
                "composition_last_search_time", "");
    }

    /**
     * 获取活动入口
     */
    public static String getActivityEntry() {
        // Passes null as the default, so callers must null-check before using the entry.
        return SharedPrefs.getString2("setting",
                "activity_entry", null);
    }

    /**
     * 获取文本搜索的草稿
     * 
     * @return 草稿
     */
    public static String getTextSearchDraft() {
        return SharedPrefs.getString2("setting",
                "text_search_draft", null);
    }

    /**
     * 相机音效开关状态，默认为关闭
     */
    public static boolean isCameraVoiceOn() {
        // A default of false keeps the camera sound reported as off until
        // setCameraVoiceStatus(true) is stored.
        return SharedPrefs.getBoolean2("setting",
                "camera_voice_status", false);
    }

    /**
     * 消息提示音效开关状态，默认为开启
     */
    public static boolean isMessageVoiceOn() {
        // A default of true reports message sounds as on for a fresh install until
        // setMessageVoiceStatus(false) is stored.
        return SharedPrefs.getBoolean2("setting",
                "message_voice_status", true);
    }

    /**
     * 最后登录时间
     */
    public static long getLastLoginTime() {
        // -1 marks that setLastLoginTime has never run, which keeps it distinct from any real
        // timestamp.
        return SharedPrefs.getLong2("setting",
                "last_login_time", -1);
    }

    /**
     * 获取app版本信息
     */
    public static int getAppVersionCode() {
        // 0 means setAppVersionCode has not stored a version code yet.
        return SharedPrefs.getInt2("setting", "app_version_code", 0);
    }

    /**
     * 皮肤主题获取
     */
    public static String getSkinTheme() {
        return SharedPrefs.getString2("setting",
                "skin_theme", null);
    }

    /**
     * app是否首次启动
     */
    public static boolean isAppFirstStart() {
        // Reports true until setAppFirstStart(false) has been stored.
        return SharedPrefs.getBoolean2("setting",
                "app_first_start", true);
    }

    /**
     * 获取脚本参数
     */
    public static String getScriptParam() {
        return SharedPrefs.getString2("setting",
                "script_param", null);
    }

    /**
     * 获取scheme页面
     */
    public static String getSchemePage() {
        return SharedPrefs.getString2("setting",
                "scheme_page", null);
    }

    /**
     * 直播取消反馈标志
     */
    public static int getLiveCancelFeedBack() {
        return SharedPrefs.getInt2("setting",
                "live_cancel_feed_back", 0);
    }

    /**
     * 获取咪咕包月商品编号。
     */
    public static int getMiguMonthGoodsNo() {
        // 0 is returned until setMiguMonthGoodsNo stores a number.
        return SharedPrefs.getInt2("setting",
                "migu_month_goods_no", 0);
    }

    /**
     * 设置咪咕包月商品编号。
     */
    public static void setMiguMonthGoodsNo(final int goodsNo) {
        SharedPrefs.putInt("setting",
                "migu_month_goods_no", goodsNo);
    }

    /**
     * 按科目记录选择的学期
     * 
     * @param subject
     *            科目
     * @param term
     *            学期
     */
    public static void setExerciseChosenTerm(int subject, int term) {
        // Uses one key per subject; for example, subject 3 writes "exercise_choosen_term_3", which
        // getExerciseChosenTerm(3) reads back.
        SharedPrefs.putInt("setting",
                "exercise_choosen_term_" + subject, term);
    }

    /**
     * 按年级记录采集选择的科目
     * 
     * @param nSubject
     *            科目
     * @param grade
     *            年级
     */
    public static void setCollectionChosenSubject(int nSubject, String grade) {
        // The subject is the stored value and the grade only selects the key. The grade is
        // appended with no separator, so grade "7" gives "collection_choosen_subject7". A null
        // grade becomes the literal text "null" through string concatenation.
        SharedPrefs.putInt("setting",
                "collection_choosen_subject" + grade, nSubject);
    }

    /**
     * 写入优秀作文最后点击时间
     */
    public static void setExcellentCompositionLastClickTime(long t) {
        // Stored as a long so that getExcellentCompositionLastClickTime can return it numerically;
        // that getter reads 0 before the first write.
        SharedPrefs.putLong("setting",
                "excellent_composition_last_click_time", t);
    }

    /**
     * 保存拍照模糊次数。
     */
    public static void savePhotoBlurCount(Context context, int count) {
        // Looks up the existing row first: a found bean is updated in place, otherwise the else
        // branch builds a new bean with its key set and inserts it. The other SettingDao writers
        // below repeat this sequence.
        SettingBean blurCount = SettingDao.getInstance().getSetting("photo_blur_count");
        if (blurCount != null) {
            // The count is kept as decimal text, for example 3 becomes "3", which
            // getPhotoBlurCount parses back with Integer.valueOf.
            blurCount.setValue(String.valueOf(count));
            SettingDao.getInstance().updateSetting(blurCount);
        } else {
            blurCount = new SettingBean();
            blurCount.setKey("photo_blur_count");
            blurCount.setValue(String.valueOf(count));
            SettingDao.getInstance().insertSetting(blurCount);
        }
    }

    /**
     * 保存最后一次定位信息
     */
    public static void saveLocation(Context context, BBLocation bbLocation) {
        // Any exception, whether from serialization or from the DAO, is caught and printed, so a
        // failed save is silent and the caller gets no signal.
        try {
            // Serializing before touching the DAO means a serialization failure leaves the stored
            // location exactly as it was.
            String json = GsonHelper.getInstance().toJson(bbLocation);
            SettingBean location = SettingDao.getInstance().getSetting("location");
            if (location != null) {
                location.setValue(json);
                SettingDao.getInstance().updateSetting(location);
            } else {
                location = new SettingBean();
                location.setKey("location");
                location.setValue(json);
                SettingDao.getInstance().insertSetting(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存系统相机的图片地址
     *
     * @param path    路径
     */
    public static void saveSystemCameraPicPath(Context context, String path) {
        // The path text is written under "system_camera_pic_path", the key getSystemCameraPicPath
        // reads.
        SettingBean settingBean = SettingDao.getInstance().getSetting("system_camera_pic_path");
        if (settingBean != null) {
            settingBean.setValue(path);
            SettingDao.getInstance().updateSetting(settingBean);
        } else {
            settingBean = new SettingBean();
            settingBean.setKey("system_camera_pic_path");
            settingBean.setValue(path);
            SettingDao.getInstance().insertSetting(settingBean);
        }

    }

    /**
     * Vifi上传开关
     */
    public static void saveVifiUploadStatus(Context context, boolean isClosed) {
        // The flag is stored as "true" or "false" through String.valueOf, and isVifiUploadEnabled
        // reads it back.
        SettingBean settingBean = SettingDao.getInstance().getSetting("vifi_upload_status");
        if (settingBean != null) {
            settingBean.setValue(String.valueOf(isClosed));
            SettingDao.getInstance().updateSetting(settingBean);
        } else {
            settingBean = new SettingBean();
            settingBean.setKey("vifi_upload_status");
            settingBean.setValue(String.valueOf(isClosed));
            SettingDao.getInstance().insertSetting(settingBean);
        }
    }

    /**
     * 保存直播控制实体类
     */
    public static void saveLiveControlConfig(LiveControlConfig liveControlConfig) {
        // Starts as null so that a failed encoding skips the write below.
        String liveControlConfigStr = null;
        try {
            // Any encoding exception is printed and swallowed, which leaves liveControlConfigStr
            // null.
            liveControlConfigStr = GsonHelper.getInstance().toBase64(liveControlConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a successful encoding is written, so a failure keeps the previously saved config
        // instead of clearing it.
        if (liveControlConfigStr != null) {
            SharedPrefs.putString("setting", "live_control_config", liveControlConfigStr);
        }
    }

    /**
     * 本月课时消耗url地址
     */
    public static void setClassHourMonthUrl(String classHourMonthUrl) {
        SharedPrefs.putString("setting", "class_hour_month_url", classHourMonthUrl);
    }

    /**
     * 积分红点展示状态
     */
    public static void setScoreRedPointFlag(boolean status) {
        SharedPrefs.putBoolean("setting", "score_red_point_flag", status);
    }

    /**
     * VIFI上传状态，未保存时为true
     */
    public static boolean isVifiUploadEnabled(Context context) {
        // Reads the row that saveVifiUploadStatus writes. Boolean.valueOf yields true only for
        // text equal to "true" ignoring case, so any other stored text reads as false.
        SettingBean settingBean = SettingDao.getInstance().getSetting("vifi_upload_status");
        if (settingBean != null) {
            return Boolean.valueOf(settingBean.getValue());
        }
        // With no row saved yet, the result is true.
        return true;
    }

    /**
     * 获取本月课时消耗url地址
     */
    public static String getClassHourMonthUrl() {
        return SharedPrefs.getString2("setting", "class_hour_month_url", "");
    }

    /**
     * 设置联系人hashcode
     */
    public static void setContactInfoHashcode(int value) {
        SharedPrefs.putInt("setting", "contact_info_hashcode", value);
    }

    /**
     * 保存最后登录时间
     */
    public static void setLastLoginTime(long value) {
        SharedPrefs.putLong("setting", "last_login_time", value);
    }

    /**
     * 记录上传Feed的个数
     */
    public static void saveUserUploadFeedCount(Context context, int userUploadFeedCount) {
        // The key text must match getUserUploadFeedCount exactly, since both methods look up the
        // same row.
        SettingBean settingBean = SettingDao.getInstance().getSetting("user_upload_feed_count_by_count");
        if (settingBean != null) {
            settingBean.setValue(String.valueOf(userUploadFeedCount));
            SettingDao.getInstance().updateSetting(settingBean);
        } else {
            settingBean = new SettingBean();
            settingBean.setKey("user_upload_feed_count_by_count");
            settingBean.setValue(String.valueOf(userUploadFeedCount));
            SettingDao.getInstance().insertSetting(settingBean);
        }
    }

    /**
     * 保存系统相机的开关状态
     */
    public static void saveSystemCameraStatus(Context context, boolean isClosed) {
        // Written here and read by isSystemCameraEnabled; the value is the String.valueOf text of
        // the flag.
        SettingBean settingBean = SettingDao.getInstance().getSetting("system_camera_status");
        if (settingBean != null) {
            settingBean.setValue(String.valueOf(isClosed));
            SettingDao.getInstance().updateSetting(settingBean);
        } else {
            settingBean = new SettingBean();
            settingBean.setKey("system_camera_status");
            settingBean.setValue(String.valueOf(isClosed));
            SettingDao.getInstance().insertSetting(settingBean);
        }
    }

    /**
     * 周期课程消耗url地址
     */
    public static void setClassHourPeriodUrl(String classHourPeriodUrl) {
        SharedPrefs.putString("setting", "class_hour_period_url", classHourPeriodUrl);
    }

    /**
     * 保存作文引导新标记
     */
    public static void setCompositionGuideNewFlag(boolean flag) {
        SharedPrefs.putBoolean("setting", "composition_guide_new_flag", flag);
    }

    /**
     * 系统相机的开关状态，未保存时为false
     */
    public static boolean isSystemCameraEnabled(Context context) {
        // Boolean.valueOf turns the stored text back into a flag; any text other than "true" in
        // some case mix gives false.
        SettingBean settingBean = SettingDao.getInstance().getSetting("system_camera_status");
        if (settingBean != null) {
            return Boolean.valueOf(settingBean.getValue());
        }
        // With no row saved, the default is false.
        return false;
    }

    /**
     * 拿到最后一次定位信息
     */
    public static BBLocation getLocation(Context context) {
        // Returns null both when no location was saved and when the stored JSON fails to parse, so
        // callers cannot tell these two cases apart.
        SettingBean location = SettingDao.getInstance().getSetting("location");
        if (location != null) {
            String json = location.getValue();
            try {
                // Parsing reverses the toJson call in saveLocation; an exception is printed and
                // falls through to the null return.
                return GsonHelper.getInstance().fromJson(json, BBLocation.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 周期课程消耗url地址
     */
    public static String getClassHourPeriodUrl() {
        return SharedPrefs.getString2("setting", "class_hour_period_url", "");
    }

    /**
     * 记录最后一次选择的科目
     * 
     * @param subject
     *            科目
     */
    public static void setExerciseChosenSubject(int subject) {
        SharedPrefs.putInt("setting",
                "exercise_choosen_subject", subject);
    }

    /**
     * 设置HttpDns
     */
    public static void setHttpDnsServer(String value) {
        SharedPrefs.putString("setting", "http_dns_server", value);
    }

    /**
     * 优秀作文显示红点 true-显示红点 false-不显示红点
     */
    public static void setExcellentCompositionRedPointFlag(boolean isShow) {
        SharedPrefs.putBoolean("setting",
                "excellent_composition_red_point_flag", isShow);
    }

    /**
     * 根据科目获取选择的学期
     * 
     * @param exerciseSubject
     *            科目
     * @return -1表示未记录，否则为学期。
     */
    public static int getExerciseChosenTerm(int exerciseSubject) {
        // -1 is the unset marker. resetExerciseChosenTerms writes the same value, so reset
        // subjects and never-chosen subjects look identical.
        return SharedPrefs.getInt2("setting",
                "exercise_choosen_term_" + exerciseSubject, -1);
    }

    /**
     * 获取拍照模糊的次数。
     */
    public static int getPhotoBlurCount(Context context) {
        // Stays 0 when there is no row or when the stored text fails StringUtils.isNotEmpty.
        int count = 0;
        SettingBean blurCount = SettingDao.getInstance().getSetting("photo_blur_count");
        if (blurCount != null) {
            String c = blurCount.getValue();
            if (StringUtils.isNotEmpty(c)) {
                // Integer.valueOf throws NumberFormatException on non-numeric text, and nothing
                // here catches it. Text written by savePhotoBlurCount is decimal and parses back.
                count = Integer.valueOf(c);

            }
        }
        return count;
    }

    /**
     * HTTP-DNS 解析服务的地址，未设置时为给定的默认地址
     */
    public static String getHttpDnsResolver(String defaultAddress) {
        // The caller supplies the fallback, so different call sites can get different results
        // until a value is stored under this key.
        return SharedPrefs.getString2("setting", "http_dns_resolver", defaultAddress);
    }

    /**
     * 获取httpDns
     */
    public static String getHttpDnsServer() {
        // null signals that setHttpDnsServer has never stored a value.
        return SharedPrefs.getString2("setting", "http_dns_server", null);
    }

    /**
     * 特别活动相关数据
     */
    public static void setSpecialThemeInfo(String value) {
        SharedPrefs.putString("setting", "special_theme_info", value);
    }

    /**
     * 设置作文详情收藏提示标记
     */
    public static void setEssayDetailAddFavGuideFlag(boolean value) {
        SharedPrefs.putBoolean("setting", "essay_detail_add_fav_guide_flag", value);
    }

    /**
     * 获取上传Feed的个数
     */
    public static int getUserUploadFeedCount(Context context) {
        // Stays 0 when no row exists or its text is empty, for example before the first
        // saveUserUploadFeedCount.
        int userUploadFeedCount = 0;
        SettingBean settingBean = SettingDao.getInstance().getSetting("user_upload_feed_count_by_count");
        if (settingBean != null) {
            String mUserUploadFeedCount = settingBean.getValue();
            if (StringUtils.isNotEmpty(mUserUploadFeedCount)) {
                // Throws NumberFormatException if the row holds non-numeric text; values from
                // saveUserUploadFeedCount are decimal and parse back.
                userUploadFeedCount = Integer.valueOf(mUserUploadFeedCount);
            }
        }
        return userUploadFeedCount;
    }

    /**
     * 特别活动相关数据
     */
    public static String getSpecialThemeInfo() {
        return SharedPrefs.getString2("setting", "special_theme_info", null);
    }

    /**
     * 保存直播答题地址
     */
    public static void setLiveAnswerUrl(String liveAnswerUrl) {
        SharedPrefs.putString("setting", "live_answer_url", liveAnswerUrl);
    }

    /**
     * 标示直播答题说明
     */
    public static void setLiveAnswerDesc(boolean hasLiveAnswerDesc) {
        SharedPrefs.putBoolean("setting", "live_answer_desc", hasLiveAnswerDesc);
    }

    /**
     * 记录一个计数值
     */
    public static void recordInt(int value) {
        // The int is handed to ServerUrlHelper.saveValue as decimal text, for example 42 becomes
        // "42". The getRecorded readers parse values from ServerUrlHelper with Integer.parseInt,
        // so this text form is one they can read.
        ServerUrlHelper.saveValue("", String.valueOf(value));
    }

    /**
     * 获取系统相机的图片地址
     */
    public static String getSystemCameraPicPath(Context context) {
        // Returns the text written by saveSystemCameraPicPath, or null when nothing has been
        // saved.
        SettingBean settingBean = SettingDao.getInstance().getSetting("system_camera_pic_path");
        if (settingBean != null) {
            return settingBean.getValue();
        }
        return null;
    }

    /**
     * 记录一个计数值
     */
    public static void recordInt2(int value) {
        // Same conversion as recordInt: the value reaches ServerUrlHelper.saveValue as its decimal
        // text.
        ServerUrlHelper.saveValue("", String.valueOf(value));
    }

    /**
     * 外部Feed
     */
    public static void setExternalFeed(String value) {
        SharedPrefs.putString("setting", "external_feed", value);
    }

    /**
     * 记录当前皮肤是否需要更新
     */
    public static void setCurSkinNeedUpdateFlag(boolean value) {
        SharedPrefs.putBoolean("setting", "cur_skin_need_update_flag", value);
    }

    /**
     * 标示积分是否显示红点
     */
    public static boolean getScoreRedPointFlag() {
        return SharedPrefs.getBoolean2("setting", "score_red_point_flag", false);
    }

    /**
     * 获取直播控制实体类
     */
    public static LiveControlConfig getLiveControlConfig() {
        // The null default means an absent config returns null below without any decoding attempt.
        String result = SharedPrefs.getString2("setting", "live_control_config", null);
        if (result != null) {
            // Decoding is not wrapped in a try, so, unlike getLocation, any exception from
            // fromBase64 reaches the caller.
            return GsonHelper.getInstance().fromBase64(result, LiveControlConfig.class);
        }
        return null;
    }

    /**
     * 记录一个计数值
     */
    public static void recordInt3(int value) {
        // Same conversion as recordInt, passing the decimal text of the value to ServerUrlHelper.
        ServerUrlHelper.saveValue("", String.valueOf(value));
    }

    /**
     * 保存练习通过列表
     */
    public static void setExercisePassList(String idList) {
        SharedPrefs.putString("setting", "exercise_pass_list", idList);
    }

    /**
     * 设置分享新提示红点
     */
    public static void setShareNewTipRedPointFlag(boolean flag) {
        SharedPrefs.putBoolean("setting", "share_new_tip_red_point_flag", flag);
    }

    /**
     * 按年级获取采集选择的科目
     */
    public static int getCollectionChosenSubject(String gradeRank) {
        // Builds the key the same way as setCollectionChosenSubject, so gradeRank must be the same
        // text passed there; grades with nothing saved give 0.
        return SharedPrefs.getInt2("setting", "collection_choosen_subject" + gradeRank, 0);
    }

    /**
     * 获取作文引导新标记
     */
    public static Boolean isCompositionGuideNew() {
        return SharedPrefs.getBoolean2("setting", "composition_guide_new_flag", false);
    }

    /**
     * 记录一个计数值
     */
    public static void recordInt4(int value) {
        // Same conversion as recordInt, passing the decimal text of the value to ServerUrlHelper.
        ServerUrlHelper.saveValue("", String.valueOf(value));
    }

    /**
     * 设置皮肤引导红点
     */
    public static void setSkinGuideRedPointFlag(boolean flag) {
        SharedPrefs.putBoolean("setting", "skin_guide_red_point_flag", flag);
    }

    /**
     * 获取优秀作文显示红点
     */
    public static Boolean getExcellentCompositionRedPointFlag() {
        return SharedPrefs.getBoolean2("setting",
                "excellent_composition_red_point_flag", false);
    }

    /**
     * 保存最后一次搜索标签
     */
    public static void setCompositionLastSearchTags(String tags) {
        SharedPrefs.putString("setting",
                "composition_last_search_tags", tags);
    }

    /**
     * 当前用户没有确认记录时写入值为false的记录
     */
    public static void initExerciseClassConfirm(boolean isPending) {
        // Nothing is written without a signed-in user.
        UserProfile user = UserSession.getCurrentProfile();
        if (user != null) {
            String key = "exercise_class_confirm://" + user.getUid();
            SettingBean setting = SettingDao.getInstance().getSetting(key);
            // Inserts only when the row is absent, so repeated calls keep the first row. After
            // this insert, isExerciseClassConfirmPending returns false for this user, because it
            // checks only that a row exists.
            if (setting == null) {
                setting = new SettingBean();
                setting.setKey(key);
                setting.setValue("false");
                SettingDao.getInstance().insertSetting(setting);
            }
        }
    }

    /**
     * 保存作文列表选择的年级
     */
    public static void setCompositionChosenGrade(int type) {
        SharedPrefs.putInt("setting",
                "composition_choosen_grade", type);
    }

    /**
     * 保存作文列表的附加信息
     */
    public static void setCompositionListMeta(String meta) {
        SharedPrefs.putString("setting",
                "composition_list_meta", meta);
    }

    /**
     * 获取优秀作文最后点击时间
     */
    public static long getExcellentCompositionLastClickTime() {
        // 0 is returned until setExcellentCompositionLastClickTime runs.
        return SharedPrefs.getLong2("setting",
                "excellent_composition_last_click_time", 0);
    }

    /**
     * 保存作文搜索会话id
     */
    public static void setCompositionSearchSessionId(String sessionId) {
        SharedPrefs.putString("setting",
                "composition_search_session_id", sessionId);
    }

    /**
     * 保存相机音效开关状态
     * 
     * @param isStarted
     *            相机音效是否开启
     */
    public static void setCameraVoiceStatus(boolean isStarted) {
        SharedPrefs.putBoolean("setting",
                "camera_voice_status", isStarted);
    }

    /**
     * 保存上次的课程数
     */
    public static void setLastClassNum(int num) {
        SharedPrefs.putInt("setting", "last_class_num", num);
    }

    /**
     * 是否有作文收藏提示
     */
    public static boolean isEssayDetailAddFavGuide() {
        // Reports true until setEssayDetailAddFavGuideFlag(false) is stored.
        return SharedPrefs.getBoolean2("setting",
                "essay_detail_add_fav_guide_flag", true);
    }

    /**
     * 保存最后一次搜索关键词
     */
    public static void setCompositionLastSearchKeyword(String keyword) {
        SharedPrefs.putString("setting",
                "composition_last_search_keyword", keyword);
    }

    /**
     * 保存消息提醒开关状态
     * 
     * @param isStarted
     *            消息提醒开关是否开启
     */
    public static void setMessageVoiceStatus(boolean isStarted) {
        SharedPrefs.putBoolean("setting",
                "message_voice_status", isStarted);
    }

    /**
     * 保存app版本信息
     */
    public static void setAppVersionCode(int code) {
        SharedPrefs.putInt("setting", "app_version_code", code);
    }

    /**
     * 标示是否有直播答题说明
     */
    public static boolean isLiveAnswerDesc() {
        return SharedPrefs.getBoolean2("setting", "live_answer_desc", false);
    }

    /**
     * 保存最后一次搜索时间
     */
    public static void setCompositionLastSearchTime(String time) {
        SharedPrefs.putString("setting",
                "composition_last_search_time", time);
    }

    /**
     * 保存积分开关状态
     * 
     * @param isStarted
     *            开启/关闭
     */
    public static void setCommonScoreStatus(boolean isStarted) {
        SharedPrefs.putBoolean("setting",
                "common_score_status", isStarted);
    }

    /**
     * 获取积分开关状态
     */
    public static boolean getCommonScoreStatus() {
        // Returns false until setCommonScoreStatus stores a value.
        return SharedPrefs.getBoolean2("setting", "common_score_status", false);
    }

    /**
     * 直播取消反馈标志
     */
    public static void setLiveCancelFeedBack(int liveCancelFeedBack) {
        SharedPrefs.putInt("setting", "live_cancel_feed_back", liveCancelFeedBack);
    }

    /**
     * 外部Feed
     */
    public static String getExternalFeed() {
        return SharedPrefs.getString2("setting", "external_feed", null);
    }

    /**
     * 保存活动入口
     */
    public static void setActivityEntry(String entry) {
        SharedPrefs.putString("setting", "activity_entry",
                entry);
    }

    /**
     * 保存app是否首次启动
     */
    public static void setAppFirstStart(boolean isFirst) {
        SharedPrefs.putBoolean("setting", "app_first_start", isFirst);
    }

    /**
     * 获取直播答题地址
     */
    public static String getLiveAnswerUrl() {
        return SharedPrefs.getString2("setting", "live_answer_url", null);
    }

    /**
     * 保存文本搜索的草稿
     * 
     * @param draft
     *            草稿
     */
    public static void setTextSearchDraft(String draft) {
        SharedPrefs.putString("setting", "text_search_draft",
                draft);
    }

    /**
     * 联系人hashcode
     */
    public static int getContactInfoHashcode() {
        return SharedPrefs.getInt2("setting", "contact_info_hashcode", 0);
    }

    /**
     * 皮肤主题保存
     */
    public static void setSkinTheme(String theme) {
        SharedPrefs.putString("setting", "skin_theme", theme);
    }

    /**
     * 保存脚本参数
     */
    public static void setScriptParam(String param) {
        SharedPrefs.putString("setting", "script_param", param);
    }

    /**
     * 皮肤是否需要更新
     */
    public static boolean isCurSkinNeedUpdate() {
        return SharedPrefs.getBoolean2("setting", "cur_skin_need_update_flag", false);
    }

    /**
     * 保存scheme页面
     */
    public static void setSchemePage(String schemePage) {
        SharedPrefs.putString("setting", "scheme_page", schemePage);
    }

    /**
     * 分享有新提示，标示是否显示红点
     */
    public static boolean isShareNewTipRedPoint() {
        return SharedPrefs.getBoolean2("setting", "share_new_tip_red_point_flag", false);
    }

    /**
     * 标示通讯录是否显示红点
     */
    public static boolean isContactInviteGuideRedPoint() {
        // Returns false while the flag is not stored.
        return SharedPrefs.getBoolean2("setting", "contact_invite_guide_red_point_flag", false);
    }

    /**
     * 标示皮肤是否显示红点
     */
    public static boolean isSkinGuideRedPoint() {
        return SharedPrefs.getBoolean2("setting", "skin_guide_red_point_flag", false);
    }

    /**
     * 获取练习通过列表
     */
    public static String getExercisePassList() {
        return SharedPrefs.getString2("setting", "exercise_pass_list", "");
    }

    /**
     * 获取最后一次选择的科目
     */
    public static int getExerciseChosenSubject() {
        // -1 means no subject has been chosen yet, matching the unset marker that
        // getExerciseChosenTerm uses for terms.
        return SharedPrefs.getInt2("setting", "exercise_choosen_subject", -1);
    }

    /**
     * 读取计数值，未记录时为-1
     */
    public static int getRecordedIntOrMinusOne() {
        // A stored value that is not numeric makes Integer.parseInt throw NumberFormatException,
        // which is not caught here.
        String value = ServerUrlHelper.loadValue("");
        // An absent value gives -1; for example, stored text "5" gives 5.
        return null == value ? -1 : Integer.parseInt(value);
    }

    /**
     * 读取计数值，未记录时为0
     */
    public static int getRecordedIntOrZero() {
        String value = ServerUrlHelper.loadValue("");
        // Same parse as getRecordedIntOrMinusOne, but an absent value maps to 0, so an unsaved
        // count and a recorded 0 read alike.
        return null == value ? 0 : Integer.parseInt(value);
    }

    /**
     * 读取计数值，未记录时为0
     */
    public static int getRecordedCount() {
        String value = ServerUrlHelper.loadValue("");
        // An absent value maps to 0; non-numeric text throws NumberFormatException from
        // Integer.parseInt.
        return null == value ? 0 : Integer.parseInt(value);
    }

    /**
     * 读取计数值，未记录时为0
     */
    public static int getRecordedIndex() {
        String value = ServerUrlHelper.loadValue("");
        // An absent value maps to 0; for example, stored text "2" gives 2, while non-numeric text
        // throws.
        return null == value ? 0 : Integer.parseInt(value);
    }

    /**
     * 重置各科目选择的学期
     */
    public static void resetExerciseChosenTerms() {
        // Each listed subject's term key is set to -1, the same value getExerciseChosenTerm
        // returns when nothing is stored, so afterwards those subjects read as never chosen.
        SharedPrefs.putInt("setting", "exercise_choosen_term_1", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_2", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_3", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_4", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_5", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_7", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_8", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_9", -1);
        SharedPrefs.putInt("setting", "exercise_choosen_term_10", -1);
    }
}
