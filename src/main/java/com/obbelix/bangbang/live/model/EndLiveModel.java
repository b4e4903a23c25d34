package com.obbelix.bangbang.live.model;

/**
 * The end-of-session result; the answer time and the points earned are shown to the user.
 */
public class EndLiveModel extends BaseModel {

    private static final long serialVersionUID = 830656275447055476L;

    private int explainTime;
    private float fee;
    private int score;
    private String orderNo;

    public int getExplainTime() {
        return explainTime;
    }

    public int getScore() {
        return score;
    }
}
