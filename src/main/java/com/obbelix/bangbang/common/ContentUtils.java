/*
 * Helpers for display content. Subject codes map to color, name and icon resources. HTML becomes
 * spannable text with placeholder pictures, and other helpers add a section header, highlight
 * keywords or prefix paths. One helper gives an image view's screen-relative position, and a
 * process-wide set stores flags. There are two subject code schemes: the Alt methods use 1 to 9 in
 * one order, and the others use 1 to 10 in another, so "2" is math in one scheme and English in
 * the other. Unknown or null codes fall back to the "other" resource or name.
 */
package com.obbelix.bangbang.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.ImageArg;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentUtils {

    private static Hashtable<String, Long> timestamps = new Hashtable<String, Long>();
    /**
     * Backs markCached and isCached. Only the keys matter, since every value put is null. Nothing
     * in this class removes entries, and Collections.synchronizedMap makes each put and
     * containsKey synchronized.
     */
    private static Map<String, Object> pendingKeys = Collections
            .synchronizedMap(new HashMap<String, Object>());

    /**
     * Alternate numbering: 1 Chinese, 2 math, 3 English, 4 physics, 5 chemistry, 6 history, 7
     * geography, 8 biology, 9 politics. Code "0" maps to the all-subjects color only when isAll is
     * true.
     */
    public static int getAltSubjectColor(String subject, boolean isAll) {
        int color = R.color.subject_other;
        if ("0".equals(subject)) {// 全科
            if (isAll) {
                color = R.color.subject_all;
            } else {
                color = R.color.subject_other;
            }
        } else if ("1".equals(subject)) { // 语文
            color = R.color.subject_chinese;
        } else if ("2".equals(subject)) { // 数学
            color = R.color.subject_math;
        } else if ("3".equals(subject)) { // 英语
            color = R.color.subject_english;
        } else if ("4".equals(subject)) { // 物理
            color = R.color.subject_physics;
        } else if ("5".equals(subject)) { // 化学
            color = R.color.subject_chemistry;
        } else if ("6".equals(subject)) { // 历史
            color = R.color.subject_history;
        } else if ("7".equals(subject)) { // 地理
            color = R.color.subject_geography;
        } else if ("8".equals(subject)) { // 生物
            color = R.color.subject_biology;
        } else if ("9".equals(subject)) { // 政治
            color = R.color.subject_political;
        }
        return color;
    }

    public static String getAltSubjectName(String subject, boolean isAll) {
        String name = "其他";
        if ("0".equals(subject)) {// 全科
            if (isAll) {
                name = "全部";
            } else {
                name = "其他";
            }
        } else if ("1".equals(subject)) { // 语文
            name = "语文";
        } else if ("2".equals(subject)) { // 数学
            name = "数学";
        } else if ("3".equals(subject)) { // 英语
            name = "英语";
        } else if ("4".equals(subject)) { // 物理
            name = "物理";
        } else if ("5".equals(subject)) { // 化学
            name = "化学";
        } else if ("6".equals(subject)) { // 历史
            name = "历史";
        } else if ("7".equals(subject)) { // 地理
            name = "地理";
        } else if ("8".equals(subject)) { // 生物
            name = "生物";
        } else if ("9".equals(subject)) { // 政治
            name = "政治";
        }
        return name;
    }

    /**
     * This is the main numbering, shared with getSubjectName, getExerciseIcon and getCollectIcon:
     * 2 is English, 6 is other and 10 is math. For example, "10" gives the math color here but the
     * default other color in getAltSubjectColor.
     */
    public static int getSubjectColor(String subject, boolean isAll) {
        int color = R.color.subject_other;
        if ("0".equals(subject)) {// 全科
            if (isAll) {
                color = R.color.subject_all;
            } else {
                color = R.color.subject_other;
            }
        } else if ("1".equals(subject)) { // 语文
            color = R.color.subject_chinese;
        } else if ("2".equals(subject)) { // 英语
            color = R.color.subject_english;
        } else if ("3".equals(subject)) { // 政治
            color = R.color.subject_political;
        } else if ("4".equals(subject)) { // 历史
            color = R.color.subject_history;
        } else if ("5".equals(subject)) { // 地理
            color = R.color.subject_geography;
        } else if ("6".equals(subject)) { // 其他
            color = R.color.subject_other;
        } else if ("7".equals(subject)) { // 生物
            color = R.color.subject_biology;
        } else if ("8".equals(subject)) { // 化学
            color = R.color.subject_chemistry;
        } else if ("9".equals(subject)) { // 物理
            color = R.color.subject_physics;
        } else if ("10".equals(subject)) { // 数学
            color = R.color.subject_math;
        }
        return color;
    }

    public static String getSubjectName(String subject, boolean isAll) {
        String name = "其他";
        if ("0".equals(subject)) {// 全科
            if (isAll) {
                name = "全部";
            } else {
                name = "其他";
            }
        } else if ("1".equals(subject)) { // 语文
            name = "语文";
        } else if ("2".equals(subject)) { // 英语
            name = "英语";
        } else if ("3".equals(subject)) { // 政治
            name = "政治";
        } else if ("4".equals(subject)) { // 历史
            name = "历史";
        } else if ("5".equals(subject)) { // 地理
            name = "地理";
        } else if ("6".equals(subject)) { // 其他
            name = "其他";
        } else if ("7".equals(subject)) { // 生物
            name = "生物";
        } else if ("8".equals(subject)) { // 化学
            name = "化学";
        } else if ("9".equals(subject)) { // 物理
            name = "物理";
        } else if ("10".equals(subject)) { // 数学
            name = "数学";
        }
        return name;
    }

    /**
     * 获取练习icon
     * 
     */
    public static int getExerciseIcon(String subject) {
        // Unlike the other lookups, the default here is 0, so an unknown or null code yields 0
        // rather than a drawable id. "0" always returns the all-subjects icon, since there is no
        // isAll flag.
        int color = 0;
        if ("0".equals(subject)) {// 全科
            color = R.drawable.exer_icon_all;
        } else if ("1".equals(subject)) { // 语文
            color = R.drawable.exer_icon_chinese;
        } else if ("2".equals(subject)) { // 英语
            color = R.drawable.exer_icon_english;
        } else if ("3".equals(subject)) { // 政治
            color = R.drawable.exer_icon_politics;
        } else if ("4".equals(subject)) { // 历史
            color = R.drawable.exer_icon_history;
        } else if ("5".equals(subject)) { // 地理
            color = R.drawable.exer_icon_geography;
        } else if ("6".equals(subject)) { // 其他
            color = R.drawable.exer_icon_other;
        } else if ("7".equals(subject)) { // 生物
            color = R.drawable.exer_icon_biology;
        } else if ("8".equals(subject)) { // 化学
            color = R.drawable.exer_icon_chemistry;
        } else if ("9".equals(subject)) { // 物理
            color = R.drawable.exer_icon_physics;
        } else if ("10".equals(subject)) { // 数学
            color = R.drawable.exer_icon_maths;
        }
        return color;
    }

    /**
     * 获取收藏icon
     * 
     */
    public static int getCollectIcon(String subject, boolean isAll) {
        int color = R.drawable.collect_icon_other;
        if ("0".equals(subject)) {// 全科
            if (isAll) {
                color = R.drawable.collect_icon_all;
            } else {
                color = R.drawable.collect_icon_other;
            }
        } else if ("1".equals(subject)) { // 语文
            color = R.drawable.collect_icon_chinese;
        } else if ("2".equals(subject)) { // 英语
            color = R.drawable.collect_icon_english;
        } else if ("3".equals(subject)) { // 政治
            color = R.drawable.collect_icon_politics;
        } else if ("4".equals(subject)) { // 历史
            color = R.drawable.collect_icon_history;
        } else if ("5".equals(subject)) { // 地理
            color = R.drawable.collect_icon_geography;
        } else if ("6".equals(subject)) { // 其他
            color = R.drawable.collect_icon_other;
        } else if ("7".equals(subject)) { // 生物
            color = R.drawable.collect_icon_biology;
        } else if ("8".equals(subject)) { // 化学
            color = R.drawable.collect_icon_chemistry;
        } else if ("9".equals(subject)) { // 物理
            color = R.drawable.collect_icon_physics;
        } else if ("10".equals(subject)) { // 数学
            color = R.drawable.collect_icon_maths;
        }
        return color;
    }

    /**
     * Every img tag, and every span tag whose attributes mention /question_bank/, is replaced with
     * a text placeholder. All remaining tags are then stripped, Html.fromHtml decodes entities,
     * and each placeholder receives a picture span. Null html is treated as empty.
     */
    public static SpannableString htmlToSpannable(Context context, String html) {
        String realHtml = html == null ? "" : html;
        realHtml = realHtml.replaceAll("<img[^>]+>", "[obbelix100image]");
        // 部分comment会有这样的图片标签
        realHtml = realHtml.replaceAll("<span[^>]*/question_bank/[^>]*" + ">", "[obbelix100image]");
        // This must run after the placeholder swaps; run earlier, it would delete the image tags
        // before they were marked.
        realHtml = realHtml.replaceAll("<[^>]+>", "");
        Spanned tmpspanned = Html.fromHtml(realHtml);
        SpannableString spanndStr = new SpannableString(tmpspanned);
        // Flag 2 is Pattern.CASE_INSENSITIVE. The closing bracket needs no escape in a Java regex.
        Pattern pattern = Pattern.compile("\\[obbelix100image]", 2);
        // Any exception from insertImageSpans is printed, and the text is returned with whatever
        // spans were already set.
        try {
            insertImageSpans(context, spanndStr, pattern, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spanndStr;
    }

    /**
     * Sets a picture span on the first match at or after index, then recurses from that match's
     * end, so each placeholder costs one recursion level. The picture size follows
     * ToastUtil.getSizeLevel: levels 5 and 4 use the 50 drawable, level 3 and unknown levels use
     * 40, level 2 uses 25 and level 1 uses 15. Example: "a" plus the 17-character placeholder plus
     * "b" is 19 characters long. The match is at 1 and ends at 18, so a span is set. The recursion
     * from 18 rescans from the start, skips the match at 1 and stops.
     */
    public static void insertImageSpans(Context context, SpannableString spanndStr,
                                        Pattern pattern, int index)
            throws SecurityException, NoSuchFieldException, NumberFormatException,
            IllegalArgumentException, IllegalAccessException {
        Matcher matcher = pattern.matcher(spanndStr);
        while (matcher.find()) {
            Bitmap bmp = null;
            String s = matcher.group();
            if (matcher.start() >= index) {
                ImageSpan span = null;
                int level = ToastUtil.getSizeLevel(context);
                int drawableId = 0;

                if (5 == level) {
                    drawableId = R.drawable.collect_img_photo_50;
                } else if (4 == level) {
                    drawableId = R.drawable.collect_img_photo_50;
                } else if (3 == level) {
                    drawableId = R.drawable.collect_img_photo_40;
                } else if (2 == level) {
                    drawableId = R.drawable.collect_img_photo_25;
                } else if (1 == level) {
                    drawableId = R.drawable.collect_img_photo_15;
                } else {
                    drawableId = R.drawable.collect_img_photo_40;
                }

                if (0 == drawableId) {
                    continue;
                }
                bmp = BitmapFactory.decodeResource(context.getResources(), drawableId);
                span = new ImageSpan(bmp, ImageSpan.ALIGN_BASELINE);
                int end = matcher.start() + s.length();
                // 33 equals Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does
                // not join the picture span.
                spanndStr.setSpan(span, matcher.start(), end, 33);
                if (end < spanndStr.length())
                    insertImageSpans(context, spanndStr, pattern, end);
                // The recursive call has already handled everything after this match, so the outer
                // loop ends here.
                break;
            }
        }
    }

    /**
     * 插入一段描述语
     * 
     * @param sectionHeader
     *            描述语正文
     */
    public static String insertSectionHeader(String html, String sectionHeader) {
        // When html contains a link tag, the header goes right after the first link tag; otherwise
        // it is prepended. For example, "<p>x</p><link a><p>y</p>" becomes "<p>x</p><link a>",
        // then the header, then "<p>y</p>". A link tag at the very end leaves split with one
        // element, so that case is prepended too. Null html is returned unchanged.
        if (html != null) {
            StringBuffer sBuf = new StringBuffer();
            String[] splittedHtml = html.split("<link[^>]+>");
            if (splittedHtml.length >= 2) {
                // 包含link标签
                sBuf.append(splittedHtml[0]);
                // Finds the first link tag again so its exact text can be put back, because split
                // discarded it.
                Pattern pattern = Pattern.compile("<link[^>]+>", 2);
                Matcher matcher = pattern.matcher(html);
                if (matcher.find()) {
                    sBuf.append(matcher.group());
                }
                sBuf.append(
                        "<span><h4 class=\"section-header\"" + ">").append(sectionHeader)
                        .append("</h4></span>");
                for (int i = 1; i < splittedHtml.length; i++) {
                    sBuf.append(splittedHtml[i]);
                }
            } else {
                sBuf.append("<span><h4 class=\"section-header\"" + ">")
                        .append(sectionHeader)
                        .append("</h4></span>");
                sBuf.append(html);
            }
            html = sBuf.toString();
        }
        return html;
    }

    /**
     * 创建一个临时文件名
     */
    @SuppressLint("SimpleDateFormat")
    public static String createTempFileName() {
        // The result is the current date as yyyyMMdd, a dash, a random UUID and ".txt", so two
        // calls on the same day still give different names.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String uniueID = UUID.randomUUID().toString();
        String time = simpleDateFormat.format(new Date());
        StringBuilder fileName = new StringBuilder().append(time).append("-")
                .append(uniueID)
                .append(".txt");
        return fileName.toString();
    }

    /**
     * Records the view's center as a fraction of the screen size, with the status bar and the
     * optional action bar subtracted from the vertical offset. For example, a 200-wide view at x
     * 440 on a 1080-wide screen gives xscale (440 + 100) / 1080 = 0.5.
     */
    public static ImageArg buildImageArg(Activity activity, String imageKey, View imageView,
                                         boolean hasActionBar) {
        // 组装其它数据
        int location[] = new int[2];
        imageView.getLocationOnScreen(location);
        int screenWidth = DisplayUtils.getScreenWidth(activity.getApplicationContext());
        int screenHeight = DisplayUtils.getScreenHeight(activity.getApplicationContext());
        int actionBarHeight = 0;
        if (hasActionBar == true) {
            actionBarHeight = activity.getResources()
                    .getDimensionPixelSize(R.dimen.actionbar_height);
        }
        int statusHeight = DisplayUtils.getStatusBarHeight(activity);
        float xscale = ((float) (location[0] + imageView.getWidth() / 2)) / screenWidth;
        float yscale = ((float) (location[1] + imageView.getHeight() / 2 - actionBarHeight
                - statusHeight)) / screenHeight;
        ImageArg arg = new ImageArg(imageKey, xscale, yscale);
        return arg;
    }

    /**
     * 缓存Flag. 此缓存不能做长期的大量缓存用
     */
    public static void markCached(String flag) {
        // Empty or null flags are never stored, and isCached reports them as cached.
        if (!TextUtils.isEmpty(flag))
            pendingKeys.put(flag, null);
    }

    /**
     * 缓存Flag. 此缓存不能做长期的大量缓存用
     */
    public static boolean isCached(String flag) {
        if (TextUtils.isEmpty(flag))
            return true;
        return pendingKeys.containsKey(flag);
    }

    /**
     * 把HTML正文（标签以外）里的关键词标成橙色。关键词为空时原样返回。
     */
    public static String highlightKeyword(String keyword, String html) {
        if (StringUtils.isEmpty(keyword) || html == null) {
            return html;
        }
        StringBuffer sBuf = new StringBuffer();
        // The alternation tries a whole tag first, so a keyword inside a tag is consumed as part
        // of that tag and left unchanged. Pattern.quote makes regex characters in the keyword
        // literal. Example: with keyword "ab", "<a title=ab>ab</a>" only wraps the text between
        // the tags.
        Matcher matcher = Pattern.compile("(<[^>]*>)|(" + Pattern.quote(keyword) + ")").matcher(html);
        while (matcher.find()) {
            String replacement = matcher.group(1) != null ? matcher.group(1)
                    : "<font color=\"#FF6A00\">" + matcher.group(2) + "</font>";
            // quoteReplacement keeps a $ or backslash in the tag or keyword from being read as a
            // group reference.
            matcher.appendReplacement(sBuf, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(sBuf);
        return sBuf.toString();
    }

    /**
     * Inserts repPrefix before each case-insensitive occurrence of /question_bank/. Matches are
     * found in the original html, so each insert position is shifted by the prefix length times
     * the number of earlier inserts. With prefix "AB", "x/question_bank/y/question_bank/" has
     * matches at 1 and 17, which become inserts at 1 and 19. An empty prefix returns html
     * unchanged.
     */
    public static String prefixQuestionBankPath(String repPrefix, String html) {
        StringBuffer sBuf = new StringBuffer(html);
        if (StringUtils.isNotEmpty(repPrefix)) {
            Pattern pattern = Pattern.compile("/question_bank/", 2);
            Matcher matcher = pattern.matcher(html);
            int insertCount = 0;
            while (matcher.find()) {
                String tarStr = repPrefix.replaceFirst("1", "1");
                sBuf.insert(matcher.start() + repPrefix.length() * insertCount, tarStr);
                insertCount++;
            }
            return sBuf.toString();
        }
        return html;
    }

    private static String cachedAppId = null;

    /**
     * Loaded from AppSettings.getScriptParam on the first call. A null result is not stored, so
     * later calls try again, and callers get "" instead of null.
     */
    public static String getCachedAppId() {
        if (cachedAppId == null) {
            cachedAppId = AppSettings.getScriptParam();
        }
        return cachedAppId == null ? "" : cachedAppId;
    }

}
