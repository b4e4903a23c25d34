package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * 首页拍照按钮，出现时由弹簧动画从中心弹出。
 */
public class HomeButtonView extends FrameLayout {

    private ImageView cameraView;
    private Spring popSpring;

    public HomeButtonView(Context context) {
        this(context, null);
    }

    public HomeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_home_button, this, true);
        cameraView = (ImageView) findViewById(R.id.skin_home_btn_camera);
    }

    /**
     * The camera button; its id is R.id.skin_home_btn_camera.
     */
    public ImageView getCameraView() {
        return cameraView;
    }

    /**
     * true pops the camera button in from nothing; false stops the animation at full size.
     */
    public void setAnimating(boolean animating) {
        if (popSpring == null) {
            popSpring = SpringSystem.create().createSpring();
            popSpring.addListener(new HomeButtonSpringListener(this));
        }
        if (animating) {
            popSpring.setCurrentValue(0);
            popSpring.setEndValue(1);
        } else {
            popSpring.setCurrentValue(1);
        }
    }

    void setPopAnimationProgress(float progress) {
        cameraView.setScaleX(progress);
        cameraView.setScaleY(progress);
    }
}
