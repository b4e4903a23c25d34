package com.obbelix.bangbang.model;

import java.util.Map;

/**
 * Server settings by key (1000092, 1000134).
 */
public class ConfigParamList extends BBObject {
    private static final long serialVersionUID = 2838592447016587043L;

    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }
}
