/*
 * Periodically requests new-item counts. Each execute queues one request with empty params, and
 * TipFetchCallback folds the reply into the static tipResult exposed by the getter and setter.
 */
package com.obbelix.bangbang.service;

import android.content.Context;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.TipResult;

import java.util.HashMap;

/**
 * 获取提示数字任务.
 */
public class TipFetchTask extends PeriodicTask {

    /**
     * This field is shared by every instance. Clearing it with setTipResult(null) lets the
     * callback start the totals again from zero.
     */
    static TipResult tipResult;
    Context context;

    public TipFetchTask(Context context) {
        // 60 * 1000 / 5 = 12000, the interval passed to PeriodicTask.
        super(60 * 1000 / 5);
        this.context = context;
    }

    public static void setTipResult(TipResult tipRet){
        tipResult = tipRet;
    }

    public static TipResult getTipResult(){
        return tipResult;
    }

    @Override
    public boolean execute(boolean runNow) {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrlHelper.getServerUrl("1000059");
        BBObjectRequest getNewTip = new BBObjectRequest(url, params, TipResult.class, new TipFetchCallback(this));
        ImageLoader.getInstance(context).addRequest(getNewTip);
        // runNow is ignored, and true is returned as soon as the request is queued, before any
        // reply.
        return true;

    }

}
