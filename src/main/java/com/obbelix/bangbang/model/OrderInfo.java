package com.obbelix.bangbang.model;

/**
 * 答疑提问的内容：拍照题（src 0、1，fid 和图片地址）或文字题（src 2，题目aid）
 */
public class OrderInfo {

    private int type;
    private String fid;
    private String imgUrl;
    private String aid;
    private boolean generatedByOcr;
    private boolean firstOrder;
    /**
     * 可答疑时长，单位秒
     */
    private int balance;

    public OrderInfo(int type, String fid, String imgUrl, boolean firstOrder, int balance) {
        this.type = type;
        this.fid = fid;
        this.imgUrl = imgUrl;
        // 拍照题的文字由图片识别得来
        this.generatedByOcr = true;
        this.firstOrder = firstOrder;
        this.balance = balance;
    }

    public OrderInfo(int type, String aid, boolean firstOrder, int balance) {
        this.type = type;
        this.aid = aid;
        this.firstOrder = firstOrder;
        this.balance = balance;
    }

    public int getType() {
        return type;
    }

    public String getFid() {
        return fid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAid() {
        return aid;
    }

    public boolean isGeneratedByOcr() {
        return generatedByOcr;
    }

    public boolean isFirstOrder() {
        return firstOrder;
    }

    public int getBalance() {
        return balance;
    }
}
