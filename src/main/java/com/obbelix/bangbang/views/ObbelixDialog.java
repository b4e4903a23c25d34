package com.obbelix.bangbang.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * 通用对话框：标题、内容（文字或自定义布局）、取消和确认两个按钮。打开和关闭都由弹簧动画驱动。
 * The left button is the cancel button (DialogInterface.BUTTON_NEGATIVE), the right one the
 * confirm button (BUTTON_POSITIVE).
 */
public class ObbelixDialog extends Dialog implements View.OnClickListener {

    private View panel;
    private ImageView iconView;
    private TextView titleView;
    private View progressView;
    private TextView messageView;
    private ViewGroup contentLayout;
    private View buttonDivider;
    private Button cancelButton;
    private Button confirmButton;

    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener confirmListener;
    /** 点击按钮后是否自动关闭 */
    private boolean autoDismiss = true;
    private boolean singleButton;
    private boolean cancelVisible = true;
    private boolean confirmVisible = true;

    private final SpringSystem springSystem = SpringSystem.create();
    private Spring closeSpring;

    public ObbelixDialog(Context context, String title, String message, boolean cancelable) {
        this(context, title, cancelable);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
    }

    /**
     * The layout is inflated into the content area, so its views can be found with findViewById.
     */
    public ObbelixDialog(Context context, String title, int layoutResId, boolean cancelable) {
        this(context, title, cancelable);
        LayoutInflater.from(context).inflate(layoutResId, contentLayout, true);
        contentLayout.setVisibility(View.VISIBLE);
    }

    private ObbelixDialog(Context context, String title, boolean cancelable) {
        super(context, R.style.ObbelixDialog);
        setContentView(R.layout.view_obbelix_dialog);
        setCancelable(cancelable);
        panel = findViewById(R.id.obbelix_dialog_panel);
        iconView = (ImageView) findViewById(R.id.obbelix_dialog_icon);
        titleView = (TextView) findViewById(R.id.obbelix_dialog_title);
        progressView = findViewById(R.id.obbelix_dialog_progress);
        messageView = (TextView) findViewById(R.id.obbelix_dialog_message);
        contentLayout = (ViewGroup) findViewById(R.id.obbelix_dialog_content);
        buttonDivider = findViewById(R.id.obbelix_dialog_button_divider);
        cancelButton = (Button) findViewById(R.id.obbelix_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.obbelix_dialog_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        // A null title hides the title row's text.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }

    @Override
    public void show() {
        super.show();
        Spring spring = springSystem.createSpring();
        spring.addListener(new DialogOpenSpringListener(this));
        setOpenProgress(0);
        spring.setEndValue(1);
    }

    /**
     * 关闭对话框
     *
     * @param animated true plays the closing spring first; false closes at once.
     */
    public void dismiss(boolean animated) {
        if (!isShowing() || closeSpring != null) {
            return;
        }
        if (animated) {
            closeSpring = springSystem.createSpring();
            closeSpring.addListener(new DialogCloseSpringListener(this));
            closeSpring.setEndValue(1);
        } else {
            dismiss();
        }
    }

    /**
     * Scales the panel up from 80% and fades it in; values past 1 (spring overshoot) enlarge it
     * slightly.
     */
    void setOpenProgress(float progress) {
        float scale = 0.8F + 0.2F * progress;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(Math.min(1.0F, Math.max(0.0F, progress)));
    }

    /**
     * Fades and shrinks the panel; the dialog closes once the progress reaches 1.
     */
    void setCloseProgress(float progress) {
        float value = Math.min(1.0F, progress);
        float scale = 1.0F - 0.2F * value;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(1.0F - value);
        if (progress >= 1.0F) {
            closeSpring.destroy();
            closeSpring = null;
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (confirmListener != null) {
                confirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        } else if (cancelListener != null) {
            cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        if (autoDismiss) {
            dismiss(true);
        }
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows or hides the small progress indicator beside the title.
     */
    public void setProgressVisible(boolean visible) {
        progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setConfirmButtonText(CharSequence text) {
        confirmButton.setText(text);
    }

    public void setConfirmButtonListener(DialogInterface.OnClickListener listener) {
        confirmListener = listener;
    }

    public void setConfirmButtonVisible(boolean visible) {
        confirmVisible = visible;
        updateButtons();
    }

    public void setCancelButtonText(CharSequence text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonListener(DialogInterface.OnClickListener listener) {
        cancelListener = listener;
    }

    public void setCancelButtonVisible(boolean visible) {
        cancelVisible = visible;
        updateButtons();
    }

    public void setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }

    /**
     * In single-button mode only the confirm button shows.
     */
    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
        updateButtons();
    }

    /**
     * Text of the only button: switches to single-button mode.
     */
    public void setButtonText(CharSequence text) {
        setSingleButton(true);
        setConfirmButtonText(text);
    }

    /**
     * Listener of the only button, the confirm button.
     */
    public void setButtonClickListener(DialogInterface.OnClickListener listener) {
        setConfirmButtonListener(listener);
    }

    private void updateButtons() {
        boolean showCancel = cancelVisible && !singleButton;
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(confirmVisible ? View.VISIBLE : View.GONE);
        buttonDivider.setVisibility(showCancel && confirmVisible ? View.VISIBLE : View.GONE);
    }
}
