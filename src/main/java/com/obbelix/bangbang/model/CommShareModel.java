package com.obbelix.bangbang.model;

import com.obbelix.bangbang.share.model.SharePlatform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用分享内容：每个分享渠道一项，交给分享面板显示
 */
public class CommShareModel implements Serializable {
    private static final long serialVersionUID = -8163025576312405577L;

    /** 分享来源类型 */
    private int srcType;

    private List<CommShareItem> items = new ArrayList<CommShareItem>();

    public void setShareType(int srcType) {
        this.srcType = srcType;
    }

    public int getSrcType() {
        return srcType;
    }

    public void addItem(CommShareItem item) {
        items.add(item);
    }

    public List<CommShareItem> getItems() {
        return items;
    }

    /** 第一项，没有时为null */
    public CommShareItem getFirstShare() {
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * 一个渠道的分享内容，按渠道类型排序
     */
    public static class CommShareItem implements Serializable, Comparable<CommShareItem> {
        private static final long serialVersionUID = 5084420813360791256L;

        private String title;
        private String content;
        private String url;
        private String imgUrl;
        /** 分享文案模板，XX处填标题 */
        private String shareTemplate;
        private String remark;
        private SharePlatform platform;

        public CommShareItem() {
        }

        public CommShareItem(CommShareItem item) {
            this.title = item.title;
            this.content = item.content;
            this.url = item.url;
            this.imgUrl = item.imgUrl;
            this.shareTemplate = item.shareTemplate;
            this.remark = item.remark;
            this.platform = item.platform;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public void setShareContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public String getShareUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getShareTemplate() {
            return shareTemplate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        /** 备注随分享项一起交给分享面板 */
        public String getExtra() {
            return remark;
        }

        public void setPlatform(SharePlatform platform) {
            this.platform = platform;
        }

        public void setChannel(SharePlatform channel) {
            this.platform = channel;
        }

        public SharePlatform getPlatformType() {
            return platform;
        }

        @Override
        public int compareTo(CommShareItem another) {
            int type = platform == null ? 0 : platform.type;
            int anotherType = another.platform == null ? 0 : another.platform.type;
            return type - anotherType;
        }
    }
}
