package com.obbelix.bangbang.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款详情：可退和不可退的课时记录
 */
public class RefundDetail extends BBObject {
    private static final long serialVersionUID = -5520476331929462188L;

    /** 是否可以退款 */
    private boolean refundable;

    /** 可退金额 */
    private String amount;

    /** 可退课时记录 */
    public List<RefundItem> refundableList = new ArrayList<RefundItem>();

    /** 不可退课时记录 */
    public List<RefundItem> unrefundList = new ArrayList<RefundItem>();

    /** 可退课时总秒数 */
    public int refundableTotalNum;

    /** 不可退课时总秒数 */
    public int unrefundTotalNum;

    public boolean isRefundable() {
        return refundable;
    }

    public String getAmount() {
        return amount;
    }
}
