/*
 * WeChat timeline channel, type 4. It follows WechatBasePlatform's sending path, but
 * isTimelineScene returns true so the request goes to the timeline scene.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;

public class WechatTimelinePlatform extends WechatBasePlatform {
    public WechatTimelinePlatform(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "WechatTimeLine";
    }

    @Override
    public int getChannelType() {
        return 4;
    }

    @Override
    protected boolean isTimelineScene() {
        return true;
    }
}
