package com.obbelix.bangbang.model;

/**
 * One key/value row of the local setting table.
 */
public class SettingBean extends BBObject {

    private static final long serialVersionUID = 2963751638841445087L;

    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
