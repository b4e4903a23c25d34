/*
 * WeChat chat channel, type 3. It inherits all sending from WechatBasePlatform and keeps the
 * session scene by returning false from isTimelineScene.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;

public class WechatPlatform extends WechatBasePlatform
{
    public WechatPlatform(Context context)
    {
        super(context);
    }

    @Override
    public String getName()
    {
        return "Wechat";
    }

    @Override
    public int getChannelType()
    {
        return 3;
    }

    @Override
    protected boolean isTimelineScene()
    {
        return false;
    }
}
