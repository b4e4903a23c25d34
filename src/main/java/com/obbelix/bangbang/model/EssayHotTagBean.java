package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作文热门字词
 */
public class EssayHotTagBean extends BBObject {

    private static final long serialVersionUID = 3391525372946817254L;

    public static class EssayHotTag implements Serializable {

        private static final long serialVersionUID = -5012290471535826717L;

        private String name;

        public String getName() {
            return name;
        }
    }

    private List<EssayHotTag> tags;

    public List<EssayHotTag> getTags() {
        return tags;
    }
}
