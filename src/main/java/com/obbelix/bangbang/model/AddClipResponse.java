package com.obbelix.bangbang.model;

/**
 * 添加摘抄的结果
 */
public class AddClipResponse extends BBObject {

    private static final long serialVersionUID = 8810468529031176437L;

    /**
     * 服务器分配的摘抄id
     */
    private String clipId;

    public String getClipId() {
        return clipId;
    }
}
