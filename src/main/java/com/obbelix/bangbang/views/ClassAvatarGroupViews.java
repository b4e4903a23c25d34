package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.AvatarBean;
import com.obbelix.bangbang.utils.ImageUrls;

import java.util.List;

/**
 * 班级成员头像排成一行；点头像显示成员名字。
 */
public class ClassAvatarGroupViews extends LinearLayout {

    final Context context;

    public ClassAvatarGroupViews(Context context) {
        this(context, null);
    }

    public ClassAvatarGroupViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * Replaces the row with one avatar per member.
     */
    public void setDatas(List<AvatarBean> avatars) {
        removeAllViews();
        if (avatars == null) {
            return;
        }
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        int margin = size / 8;
        for (AvatarBean avatar : avatars) {
            RoundAngleImageView imageView = new RoundAngleImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            imageView.setImageResource(R.drawable.skin_settingpage_regist_user_head_default);
            imageView.setOnClickListener(new AvatarClickListener(this, avatar));
            addView(imageView, params);
            ImageLoader.getInstance(context).displayImage(imageView, ImageUrls.getAvatarUrl(avatar.getAvatar()));
        }
    }
}
