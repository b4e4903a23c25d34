package com.obbelix.bangbang.model;

/**
 * 分享的答案：题目和答案（HTML，图片相对于 domain），喜欢数和当前用户是否喜欢过（1 喜欢过）
 */
public class ShareAutoDetail extends BBObject {
    private static final long serialVersionUID = 4212565095874916358L;

    private String question;
    private String answer;
    private String domain;
    private String img;
    private String subject;
    private int type;
    private int likeCount;
    private int liked;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public String getDomain() {
        return domain;
    }

    public String getImg() {
        return img;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }
}
