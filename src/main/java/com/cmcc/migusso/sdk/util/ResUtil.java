package com.cmcc.migusso.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 尺寸换算，以及读取assets中的图片（名字不带扩展名，读取name.png）
 */
public class ResUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @return 找不到图片时为null
     */
    public static Drawable getDrawableFromAsserts(Context context, String name) {
        if (name == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(name + ".png");
            return Drawable.createFromStream(in, name);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
