package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 一条课时记录；分组标题也用它表示
 */
public class RefundItem implements Serializable {
    private static final long serialVersionUID = 2786180421964032250L;

    /** 是否第一个分组 */
    public boolean isfirstGroup;

    /** 是否分组标题 */
    public boolean isgroup;

    /** 分组标题 */
    public String grouptitle;

    /** 是否可退 */
    public boolean canRefund;

    /** 课时秒数 */
    public int secNum;

    /** 获得课时的原因 */
    private int reasonType;

    /** 获得时间，单位秒 */
    private long timestamp;

    public int getSecNum() {
        return secNum;
    }

    public int getReasonType() {
        return reasonType;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
