/*
 * Gender codes paired with Android string resources, with lookup by numeric id.
 */
package com.obbelix.bangbang.model;

import com.cmread.xueba.R;

public enum Gender {

    FEMALE(0, R.string.female), MALE(1, R.string.male), UNSPECIFIED(10, R.string.unspecified);

    private int id;
    private int res_id;

    Gender(int id, int res_id) {
        this.id = id;
        this.res_id = res_id;
    }

    /**
     * Linear search over values(); an id with no match falls back to UNSPECIFIED, so 1 gives MALE
     * and 5 gives UNSPECIFIED.
     */
    public static final Gender fromId(int id) {
        Gender result = UNSPECIFIED;
        for (Gender e : values()) {
            if (e.getId() == id) {
                result = e;
                break;
            }
        }
        return result;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return res_id;
    }

}
