/*
 * Live session record as received: order id, user and teacher image strings, question, time,
 * status and reason codes, subject, scoring, complaint and free flags, plus comment, coupon, month
 * card, goods and share details. Static nested classes hold the goods, month card, share and
 * comment parts. getLiveImageList builds LiveImage objects from the user image strings on first
 * use and caches them. LiveFeedList reads several of these getters to build its LiveFeed items.
 */
package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveFeedResponse implements Serializable {

    private static final long serialVersionUID = -5097991054217187300L;
    private String orderId;
    private List<String> userImgList;
    /**
     * Built on demand from userImgList by getLiveImageList, and null until then.
     */
    private List<LiveImage> liveImageList;
    private List<String> teacherImgList;
    private String question;
    /**
     * Kept as text, not a number, and passed through unchanged by LiveFeedList.
     */
    private String createTime;
    private int status;
    private int reason;
    private boolean isFirstFree;
    private String subject;
    private String tid;
    private int scoreNum;
    private boolean isComplaint;
    private boolean isFree;
    private String liveHistoryUrl;
    private CommentInfo commentInfo;
    private int timeExplain;
    private CardCouponsBean.CardCouponBean ticketInfo;
    private MonthCard monthCard;
    private ActivityGoods goodInfo;
    private ShareListBean shareList;
    private int section;

    public String getOrderId() {
        return orderId;
    }

    public void setGoodInfo(ActivityGoods goodInfo) {
        this.goodInfo = goodInfo;
    }

    public void setCommentInfo(CommentInfo commentInfo) {
        this.commentInfo = commentInfo;
    }

    /**
     * Takes a boxed Boolean that is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public void setComplaint(Boolean complaint) {
        isComplaint = complaint;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public boolean isFirstFree() {
        return isFirstFree;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }

    public List<String> getUserImgList() {
        return userImgList;
    }

    public List<LiveImage> getLiveImageList() {
        // Built only once, so later changes to userImgList or orderId do not reach the cached
        // list. userImgList must be non-null here, because the loop iterates it directly.
        if (null == liveImageList) {
            liveImageList = new ArrayList<LiveImage>();
            for (String img : getUserImgList()) {
                // Each image gets the current order id and 0 as its third constructor argument,
                // the same way LiveFeedList builds its images.
                liveImageList.add(new LiveImage(getOrderId(), img, 0));
            }
        }
        return liveImageList;
    }

    public List<String> getTeacherImgList() {
        return teacherImgList;
    }

    public String getQuestion() {
        return question;
    }

    public int getTimeExplain() {
        return timeExplain;
    }

    public String getTid() {
        return tid;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public boolean isComplaint() {
        return isComplaint;
    }

    public CommentInfo getCommentInfo() {
        return commentInfo;
    }

    public CardCouponsBean.CardCouponBean getTicketInfo() {
        return ticketInfo;
    }

    public MonthCard getMonthCard() {
        return monthCard;
    }

    public ActivityGoods getGoodInfo() {
        return goodInfo;
    }

    public String getSubject() {
        return subject;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Prints only the order id under the label fid, so orderId "A1" gives "fid :A1".
        sb.append("fid :").append(getOrderId());
        return sb.toString();
    }

    /**
     * Goods offer attached to a session: a goods number, name, float price, activity name and URL,
     * all read-only.
     */
    public static class ActivityGoods implements Serializable {
        private static final long serialVersionUID = -7558667002578632950L;
        private String goodsNo;
        private String name;
        private float price;
        private String activeName;
        private String url;

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getName() {
            return name;
        }

        public float getPrice() {
            return price;
        }

        public String getActiveName() {
            return activeName;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Month card state: whether it was used and its day count, which default to false and 0.
     */
    public static class MonthCard implements Serializable {
        private static final long serialVersionUID = 3006793690480778320L;
        private boolean used;
        private int days;

        public int getDays() {
            return days;
        }

        public boolean isUsed() {
            return used;
        }
    }

    /**
     * Share targets, one ShareListItem per channel; with no accessors, this class offers no way to
     * read them.
     */
    public static class ShareListBean implements Serializable {

        private static final long serialVersionUID = 5479666356929607310L;
        private ShareListItem weixin;
        private ShareListItem qq;
        private ShareListItem qzone;
        private ShareListItem friendCircle;
    }

    /**
     * Title, image URL, share URL and content for one share channel, with no accessors.
     */
    public static class ShareListItem implements Serializable {

        private static final long serialVersionUID = 2281745162934543267L;

        private String title;
        private String imgUrl;
        private String shareUrl;
        private String content;
    }

    /**
     * Session rating: reason strings, a remark and a star count.
     */
    public static class CommentInfo implements Serializable {

        private static final long serialVersionUID = -5035384051342902962L;

        private List<String> reasons;

        private String remark;

        private int starNum;

        public CommentInfo() {
        }

        /**
         * Stores the given reasons list itself, so later changes to that list show through
         * getReasons.
         */
        public CommentInfo(List<String> reasons, String remark, int starNum) {
            this.reasons = reasons;
            this.remark = remark;
            this.starNum = starNum;
        }

        public List<String> getReasons() {
            return reasons;
        }

        public String getRemark() {
            return remark;
        }

        public int getStarNum() {
            return starNum;
        }
    }
}
