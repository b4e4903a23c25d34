package com.obbelix.bangbang.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.SpringListener;

/**
 * 通用对话框：标题、内容（文字或自定义布局）、取消和确认两个按钮。
 * The left button is the cancel button (DialogInterface.BUTTON_NEGATIVE), the right one the
 * confirm button (BUTTON_POSITIVE).
 */
public class ObbelixDialog extends SpringDialog implements View.OnClickListener {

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
        super(context);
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
    SpringListener openListener() {
        return new DialogOpenSpringListener(this);
    }

    @Override
    SpringListener closeListener() {
        return new DialogCloseSpringListener(this);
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
