package com.obbelix.bangbang.activity.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.util.ToastUtil;

/**
 * 主题预览：横向排列主题的缩略图（"thumbnail_url_strings"）。
 */
public class SettingThemeThumbActivity extends TitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_theme_thumb);
        ViewGroup thumbLayout = (ViewGroup) findViewById(R.id.setting_theme_thumb_list);
        String[] urls = getIntent().getStringArrayExtra("thumbnail_url_strings");
        if (urls != null) {
            int margin = ToastUtil.dip2px(getApplicationContext(), 8.0F);
            for (String url : urls) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.setMargins(margin, margin, margin, margin);
                thumbLayout.addView(imageView, params);
                ImageLoader.getInstance(getApplicationContext()).displayImage(imageView, url);
            }
        }
    }
}
