package com.obbelix.bangbang.data;

import android.content.Context;

import com.obbelix.bangbang.common.UserSession;
import com.obbelix.util.BaseApplication;

/**
 * Base of the DAOs: the application context and the signed-in user's id.
 */
public abstract class BaseDao<T> {

    protected Context getContext() {
        return BaseApplication.getInstance();
    }

    protected String getUid() {
        return UserSession.getUserId();
    }

    public abstract String getTableName();
}
