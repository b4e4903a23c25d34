package com.obbelix.bangbang.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Server settings whose values are lists of choices, such as "refundReasonList".
 */
public class ConfigParam extends BBObject {
    private static final long serialVersionUID = -1440385126624722594L;

    private Map<String, List<ConfigContent>> argsData;

    public Map<String, List<ConfigContent>> getArgsData() {
        return argsData;
    }

    public static class ConfigContent implements Serializable {
        private static final long serialVersionUID = 7412001768390513853L;

        private String id;
        private String text;
        /**
         * Set on the device when the user ticks the choice.
         */
        public boolean haschecked;

        public String getId() {
            return id;
        }

        public String getText() {
            return text;
        }
    }
}
