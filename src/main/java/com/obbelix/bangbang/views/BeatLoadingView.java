package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.skin.PageCache;

/**
 * 加载视图：加载时图标按心跳节奏缩放，失败时显示图片和文字，点击后重新加载；无数据时只显示图片和文字。
 */
public class BeatLoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * 点击失败页面时回调
     */
    public interface ReloadListener {
        void onReload();
    }

    private ImageView iconView;
    private TextView textView;
    private String contentText;
    private ReloadListener reloadListener;
    /** 只有失败状态可以点击重新加载 */
    private boolean reloadable;

    public BeatLoadingView(Context context) {
        this(context, null);
    }

    public BeatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_beat_loading, this, true);
        iconView = (ImageView) findViewById(R.id.skin_beat_loading_icon);
        textView = (TextView) findViewById(R.id.skin_beat_loading_text);
        contentText = context.getString(R.string.beat_loading_text);
        setOnClickListener(this);
    }

    /**
     * Text shown under the beating icon while loading.
     */
    public void setContentText(String text) {
        contentText = text;
        if (!reloadable) {
            textView.setText(text);
        }
    }

    public void setOnReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }

    /**
     * 显示并开始加载动画
     */
    public void startLoading() {
        reloadable = false;
        setVisibility(View.VISIBLE);
        iconView.setImageResource(R.drawable.beat_loading_icon);
        textView.setText(contentText);
        ScaleAnimation beat = new ScaleAnimation(1.0F, 0.8F, 1.0F, 0.8F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        beat.setDuration(400);
        beat.setRepeatCount(Animation.INFINITE);
        beat.setRepeatMode(Animation.REVERSE);
        iconView.startAnimation(beat);
    }

    /**
     * 停止加载动画
     *
     * @param hide true also hides the whole view.
     */
    public void stopLoading(boolean hide) {
        iconView.clearAnimation();
        if (hide) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Failure state: a tap on the view calls the reload listener.
     */
    public void showError(int imageResId, String text) {
        showState(imageResId, text);
        reloadable = true;
    }

    public void showError() {
        showError(R.drawable.location_fail, getContext().getString(R.string.setting_active_no_network));
    }

    /**
     * Empty state: image and text only, taps do nothing.
     */
    public void showEmpty(int imageResId, String text) {
        showState(imageResId, text);
    }

    private void showState(int imageResId, String text) {
        stopLoading(false);
        reloadable = false;
        setVisibility(View.VISIBLE);
        iconView.setImageResource(imageResId);
        textView.setText(text);
    }

    @Override
    public void onClick(View v) {
        if (reloadable && reloadListener != null) {
            reloadListener.onReload();
        }
    }

    /**
     * Applies the current skin to the view's own children.
     */
    public void refreshSkin() {
        PageCache.collectSkinViews(getContext(), getClass().getSimpleName(), this);
    }
}
