package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 一页购买记录
 */
public class PurchaseRecordListBean extends BBObject {
    private static final long serialVersionUID = -3158842009915474103L;

    private List<PurchaseRecordListItemBean> records;

    public List<PurchaseRecordListItemBean> getRecords() {
        return records;
    }
}
