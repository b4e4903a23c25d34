/*
 * Qzone share channel, type 2. It stores the request in the same first-share slot as QqPlatform
 * and opens QQShareActivity with share_to_qzone set to true; that extra is what separates its
 * launch from the QQ channel's.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.share.QQShareActivity;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.model.ShareData;

public class QzonePlatform extends SharePlatform {
    public QzonePlatform(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Qzone";
    }

    @Override
    public int getChannelType() {
        return 2;
    }

    @Override
    public void shareBySdk(ShareRequest request) {
        ShareConfigHolder.getInstance().setFirstShare(request);
    }

    @Override
    public void openShare(ShareData shareData) {
        Intent intent = new Intent(context, QQShareActivity.class);
        intent.putExtra("share_to_qzone", true);
        context.startActivity(intent);
    }
}
