package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 作文列表的一页
 */
public class CompositionList extends BBObject {

    private static final long serialVersionUID = -6127730962373914875L;

    private List<Composition> list;

    /**
     * 列表的附加信息，原样保存
     */
    private String meta;

    public List<Composition> getList() {
        return list;
    }

    public String getMeta() {
        return meta;
    }
}
