package com.obbelix.bangbang.model;

/**
 * Reply of the upload server: the stored file's key.
 */
public class QiNiuResult extends BBObject {

    private static final long serialVersionUID = 392058191676705587L;

    private String key;

    public String getKey() {
        return key;
    }
}
