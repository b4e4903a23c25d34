/*
 * QQ share channel, type 1. shareBySdk parks the request in ShareConfigHolder's first-share slot,
 * and openShare launches QQShareActivity without putting the ShareData in the intent.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.share.QQShareActivity;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.model.ShareData;

public class QqPlatform extends SharePlatform {
    public QqPlatform(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "QQ";
    }

    @Override
    public int getChannelType() {
        return 1;
    }

    @Override
    public void shareBySdk(ShareRequest request) {
        // QzonePlatform uses the same first-share slot, so a later request on either channel
        // replaces the earlier one.
        ShareConfigHolder.getInstance().setFirstShare(request);
    }

    @Override
    public void openShare(ShareData shareData) {
        Intent intent = new Intent(context, QQShareActivity.class);
        context.startActivity(intent);
    }
}
