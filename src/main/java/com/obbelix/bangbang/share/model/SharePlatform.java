/*
 * Describes one share channel by an integer type, a display name and an icon resource. The shorter
 * constructors chain into the three-argument form. That form fills in a null name from
 * getPlatformName and a zero icon from a fixed table that maps each type to a drawable. Types 1 to
 * 6 each get a name and an icon. Any other type without a given name is called "undefined" and
 * keeps icon 0.
 */
package com.obbelix.bangbang.share.model;

import com.cmread.xueba.R;
import com.obbelix.util.StringUtils;

/**
 * 分享渠道，客户端支持分享渠道
 */
public class SharePlatform {

    public int type = -1;

    public String name = null;

    public int iconRes = 0;

    public SharePlatform(int type) {
        this(type, null);
    }

    public SharePlatform(int type, String name) {

        this(type, name, 0);

    }

    public SharePlatform(int type, String name, int iconRes) {

        this.type = type;
        // When this line runs, this.name is still null, so getDisplayName falls back to
        // getPlatformName(type); for example, type 3 with a null name becomes "微信好友". An empty
        // name passed in is kept as it is.
        this.name = name == null ? getDisplayName() : name;
        this.iconRes = iconRes;
        if (this.iconRes == 0) {
            if (1 == type) {

                this.iconRes = R.drawable.share_qq;

            } else if (2 == type) {
                this.iconRes = R.drawable.share_qzone;

            } else if (3 == type) {
                this.iconRes = R.drawable.share_wechat;

            } else if (4 == type) {
                this.iconRes = R.drawable.share_wechat_timeline;

            } else if(6 == type) {
                this.iconRes = R.drawable.share_sms;

            }else if (5 == type) {
                this.iconRes = R.drawable.share_sina_weibo;

            }
        }
    }



    public static String getPlatformName(int type) {

        String name = null;

        switch (type) {


            case 1:

                name = "QQ好友";
                break;
            case 2:

                name = "QQ空间";
                break;
            case 3:

                name = "微信好友";
                break;
            case 4:

                name = "微信朋友圈";
                break;
            case 5:

                name = "新浪微博";
                break;
            case 6:

                name = "手机短信";
                break;
            default:
                name = "undefined";

        }

        return name;

    }
    public int getType() {
        return this.type;
    }

    public String getDisplayName() {

        return StringUtils.isNotEmpty(this.name) ? this.name : getPlatformName(getType());

    }
}
