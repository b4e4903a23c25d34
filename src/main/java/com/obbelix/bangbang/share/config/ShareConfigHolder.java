/*
 * Keeps up to three ShareRequest values in one lazily created process-wide instance, so code that
 * stores a share and code that later reads it meet through getInstance instead of passing the
 * request along. clear empties all three slots at once.
 */
package com.obbelix.bangbang.share.config;

import com.obbelix.bangbang.share.platform.ShareRequest;

/**
 * 用于存放分享的实体数据
 */
public class ShareConfigHolder {

    private static ShareConfigHolder instance = null;

    private ShareRequest firstShare;
    private ShareRequest secondShare;
    private ShareRequest thirdShare;

    public static ShareConfigHolder getInstance() {

        if (instance == null) {
            instance = new ShareConfigHolder();
        }

        return instance;
    }

    /**
     * Each setter goes through getInstance, so clear also creates the instance if none exists yet;
     * afterwards all three getters return null.
     */
    public static void clear(){
        getInstance().setFirstShare(null);
        getInstance().setThirdShare(null);
        getInstance().setSecondShare(null);
    }

    public void setFirstShare(ShareRequest request) {
        this.firstShare = request;
    }

    public void setSecondShare(ShareRequest request) {
        this.secondShare = request;
    }

    public ShareRequest getFirstShare() {
        return this.firstShare;
    }

    public void setThirdShare(ShareRequest request) {
        this.thirdShare = request;
    }

    public ShareRequest getSecondShare() {
        return this.secondShare;
    }

    public ShareRequest getThirdShare() {
        return this.thirdShare;
    }

}
