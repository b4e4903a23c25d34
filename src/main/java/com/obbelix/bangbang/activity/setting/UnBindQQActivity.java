/*
 * Shows the signed-in user's QQ number and lets them unbind it after confirming in a dialog. The
 * button opens the dialog, whose cancel and confirm actions go to UnBindQQDismissListener and
 * UnBindQQConfirmListener. requestUnbindQq sends the unbind request, and its reply goes to
 * UnBindQQResponseCallback. onCreate must set the layout, then bind views, then refresh, since
 * onRefresh writes to tipText.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

/**
 * 解绑QQ
 */
public class UnBindQQActivity extends TitleBarActivity implements View.OnClickListener {
    private Button unbindButton;
    private TextView tipText;
    /**
     * Starts empty, so the tip and dialog text show no number when there is no current profile.
     */
    private String qqNumber = "";

    private void onRefresh() {
        Intent intent = getIntent();
        if (intent != null) {
            UserProfile curUser = UserSession.getCurrentProfile();

            if (curUser != null) {
                qqNumber = curUser.getQq();
            }

            tipText.setText(getResources().getString(R.string.convert_unbind_qq_tip) + qqNumber);
        }
    }

    private void bindViews() {
        unbindButton = (Button) findViewById(R.id.unbindqq_btn);
        unbindButton.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.skin_unbind_qq_text);
    }

    private void showUnbindDialog(String QQNumber) {
        // No dialog is built once hasBeenDestroyed() reports true.
        if (hasBeenDestroyed()) return;

        // The message appends the number and a note that unbinding is allowed once in 30 days.
        dialog = new ObbelixDialog(this, getResources().getString(R.string.convert_unbind_qq_title),
                getResources().getString(R.string.convert_unbind_qq_message) + QQNumber + "\n30天内只能解绑1次", false);
        dialog.show();
        dialog.setConfirmButtonText(getResources().getString(R.string.exercise_home_class_confirm_ok));
        dialog.setCancelButtonText(getResources().getString(R.string.exercise_home_class_to_cancel));
        dialog.setCancelable(false);
        dialog.setCancelButtonListener(new UnBindQQDismissListener(this));
        dialog.setConfirmButtonListener(new UnBindQQConfirmListener(this));
    }

    /**
     * Package-private, so other classes in this package can call it; the qq parameter is sent as
     * an empty string, and the request goes through ImageLoader's addRequest.
     */
    final void requestUnbindQq() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("qq", "");
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000085"), params,
                BBObject.class, new UnBindQQResponseCallback(this));

        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onClick(View v) {
        // Taps that isFastDoubleClick() flags are ignored, which keeps rapid repeated taps from
        // opening repeated dialogs.
        if (ToastUtil.isFastDoubleClick()) return;

        switch (v.getId()) {
            case R.id.unbindqq_btn:
                showUnbindDialog(qqNumber);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind_qq);

        bindViews();
        onRefresh();
    }
}
