/*
 * Lets the user enter a QQ number and submit it for binding after a confirmation dialog. onCreate
 * first finds the views and schedules a keyboard task, then onRefresh picks the title, hint and
 * button texts from the bind_status extra of the launching intent. A tap on the button checks the
 * input's length and opens a dialog that cannot be cancelled. BindQQConfirmListener receives the
 * number, and bindQq sends it to the server, with the answer going to BindQQResponseListener.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.bangbang.views.ObbelixTitleBarView;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

public class BindQQActivity extends TitleBarActivity implements View.OnClickListener {

    EditText qqInput;
    private Button bindButton;
    /**
     * Holds the last input read by onClick, whether or not it passed the length check. It is
     * package-visible like qqInput.
     */
    String qq;

    private String titleText;
    private String ensureText;
    private String hintText;
    private String okText;
    private String ensureHint;
    private ObbelixTitleBarView titleBar2;
    /**
     * Runs BindQQShowKeyboardTask once, and is cancelled in onDestroy so the task does not fire
     * after the activity is gone.
     */
    private Timer keyboardTimer;

    private void onRefresh() {
        Intent intent = getIntent();
        if (intent != null) {
            // The extra picks one of two text sets: bind_qq takes the resources ending in 2, and
            // bind_qq_convert takes the plain ones. Any other value, or a null intent, leaves all
            // five fields null, and those nulls are still applied below.
            String status = intent.getStringExtra("bind_status");
            if ("bind_qq".equals(status)) {
                titleText = getResources()
                        .getString(R.string.convert_bind_qq_title2);
                ensureText = getResources().getString(
                        R.string.convert_bind_qq_ensure2);
                ensureHint = getResources().getString(
                        R.string.convert_bind_qq_ensure_hint2);
                hintText = getResources()
                        .getString(R.string.convert_bind_qq_hint2);
                okText = getResources().getString(R.string.convert_bind_qq_ok2);
            } else if ("bind_qq_convert".equals(status)) {
                titleText = getResources().getString(
                        R.string.convert_bind_qq_title);
                ensureText = getResources().getString(
                        R.string.convert_bind_qq_ensure);
                ensureHint = getResources().getString(
                        R.string.convert_bind_qq_ensure_hint);
                hintText = getResources().getString(R.string.convert_bind_qq_hint);
                okText = getResources().getString(R.string.convert_bind_qq_ok);
            }
        }
        // onRefresh has to run after initViews, which assigns titleBar2, qqInput and bindButton.
        titleBar2.setTitleBarText(titleText);
        qqInput.setHint(hintText);
        bindButton.setText(okText);
    }

    private void initViews() {
        bindButton = (Button) findViewById(R.id.skin_bindqq_btn);
        bindButton.setOnClickListener(this);
        qqInput = (EditText) findViewById(R.id.skin_bindqq_et);
        // Limits typing to 13 characters, the same upper bound that onClick checks.
        qqInput.setFilters(new InputFilter[] {
                new InputFilter.LengthFilter(13)
        });

        titleBar2 = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        keyboardTimer = new Timer();
        // The task runs 100 ms later on the Timer's own thread, not on the UI thread.
        keyboardTimer.schedule(new BindQQShowKeyboardTask(this), 100L);
    }

    private void showConfirmDialog(String qq) {
        // The title is ensureText and the message is ensureHint with the number appended, both set
        // in onRefresh.
        dialog = new ObbelixDialog(this, ensureText, ensureHint + qq, false);
        dialog.show();
        dialog.setSingleButton(false);
        dialog.setAutoDismiss(false);
        dialog.setConfirmButtonText(getResources()
                .getString(R.string.convert_bind_qq_ok));
        dialog.setCancelButtonText(getResources().getString(
                R.string.convert_bind_qq_reset));
        // The dialog does not close on a tap or on back, so the user must pick reset or confirm.
        dialog.setCancelable(false);
        dialog.setCancelButtonListener(new BindQQClearClickListener(this));
        // The listener gets the number as it was at the tap, so later edits to the field do not
        // change what is sent.
        dialog.setConfirmButtonListener(new BindQQConfirmListener(this, qq));
    }

    final void bindQq(String qq) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The number is sent as the single qq parameter.
        params.put("qq", qq);
        String url = ServerUrlHelper.getServerUrl("1000085");
        BBObjectRequest request = new BBObjectRequest(url, params,
                BBObject.class, new BindQQResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skin_bindqq_btn:
                qq = qqInput.getText().toString();
                // Accepts 5 to 13 characters. For example, 1234 is rejected with a toast, while
                // 12345 opens the confirmation dialog.
                if (qq.equals("") || qq.length() < 5 || qq.length() > 13) {
                    ToastUtil.showToast(
                            getApplicationContext(),
                            getResources().getString(
                                    R.string.convert_dialog_bind_error_toast));
                } else {
                    showConfirmDialog(qq);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_bind_qq);
        initViews();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onDestroy();
    }
}
