package com.obbelix.bangbang.model;

import java.util.List;

/**
 * 皮肤主题列表
 */
public class ThemeListBean extends BBObject {
    private static final long serialVersionUID = 4861372083561908274L;

    private List<Theme> themes;

    public List<Theme> getThemes() {
        return themes;
    }
}
