package com.obbelix.bangbang.model;

import com.obbelix.bangbang.share.model.ShareItem;

import java.io.Serializable;

/**
 * 找家长代付的分享内容：微信好友、QQ好友和短信链接
 */
public class SharePayInfo extends BBObject {
    private static final long serialVersionUID = 6239501853276541107L;

    private ShareData shareData;

    public ShareData getShareData() {
        return shareData;
    }

    public static class ShareData implements Serializable {
        private static final long serialVersionUID = -1309764558328725412L;

        private ShareItem wechatShare;

        private CommShareModel.CommShareItem friendsShare;

        private CommShareModel.CommShareItem linkShare;

        public ShareItem getWechatShare() {
            return wechatShare;
        }

        public CommShareModel.CommShareItem getFriendsShare() {
            return friendsShare;
        }

        public CommShareModel.CommShareItem getLinkShare() {
            return linkShare;
        }
    }
}
