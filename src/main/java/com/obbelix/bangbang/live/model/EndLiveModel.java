package com.obbelix.bangbang.live.model;

/**
 * Declares no accessors; its private fields can be read only by reflection.
 */
public class EndLiveModel extends BaseModel {

    private static final long serialVersionUID = 830656275447055476L;

    private int explainTime;
    private float fee;
    private int score;
    private String orderNo;
}
