/*
 * Shows a toast with the tapped avatar's name. The toast uses the context held by the owning
 * ClassAvatarGroupViews.
 */
package com.obbelix.bangbang.views;

import android.view.View;

import com.obbelix.bangbang.model.AvatarBean;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

class AvatarClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // When StringUtils.isNotEmpty rejects the avatar's name, the fixed placeholder label is
        // shown instead.
        String msg = StringUtils.isNotEmpty(avatar.getName())?avatar.getName():"某同学";
        int[] locs = new int[2];
        v.getLocationOnScreen(locs);
        int yOffset = locs[1] - v.getHeight() - 20;
        ToastUtil.showToast(views.context, msg);
    }

    AvatarClickListener(ClassAvatarGroupViews views, AvatarBean avatar) {
        this.views = views;
        this.avatar = avatar;
    }

    final ClassAvatarGroupViews views;
    private final AvatarBean avatar;
}
