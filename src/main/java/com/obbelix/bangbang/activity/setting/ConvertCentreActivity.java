package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.StringUtils;

import java.util.HashMap;

/**
 * 积分兑换中心：积分兑换到绑定的QQ号。The amount is typed in a dialog; the score shown drops
 * by amount times exchangeRate once the request went out. The menu opens the points history.
 */
public class ConvertCentreActivity extends TitleBarActivity implements View.OnClickListener {

    int totalScore;

    /** Amount typed in the dialog. */
    int conversionCount;

    /** Points one unit of the amount costs; the amount is counted in points. */
    float exchangeRate = 1.0F;

    /** Set by ConvertResponseListener; false after a failed request. */
    boolean networkReady;

    TextView totalMoneyView;

    final void showScoreText(TextView view, String text) {
        view.setText(text);
    }

    /**
     * Sends the amount for the bound QQ number; ConvertResponseListener gets the reply.
     */
    final void submitConvert(String count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("count", count);
        params.put("qq", UserSession.getCurrentProfile().getQq());
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                BBObject.class, new ConvertResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * Without a bound QQ number the bind screen opens first.
     */
    private void showConvertDialog() {
        UserProfile profile = UserSession.getCurrentProfile();
        if (profile == null || StringUtils.isEmpty(profile.getQq())) {
            Intent intent = new Intent(this, BindQQActivity.class);
            intent.putExtra("bind_status", "bind_qq_convert");
            startActivity(intent);
            return;
        }
        dismissDialog(false);
        dialog = new ObbelixDialog(this, getString(R.string.convert_dialog_title),
                R.layout.view_convert_input, true);
        dialog.show();
        EditText inputField = (EditText) dialog.findViewById(R.id.convert_input);
        dialog.setAutoDismiss(false);
        dialog.setConfirmButtonListener(new ConvertInputClickListener(this, inputField));
        dialog.setCancelButtonListener(new DismissClickListener(this));
        inputField.postDelayed(new ShowKeyboardTask(this, inputField), 100L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_convert_centre_btn:
                showConvertDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void menuListener(View v) {
        startActivity(new Intent(this, ConvertDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_centre);
        totalMoneyView = (TextView) findViewById(R.id.skin_convert_centre_score);
        findViewById(R.id.skin_convert_centre_btn).setOnClickListener(this);
        totalScore = Math.max(AppSettings.getRecordedIntOrMinusOne(), 0);
        networkReady = NetworkUtils.isNetworkAvailable(getApplicationContext());
        showScoreText(totalMoneyView, String.valueOf(totalScore));
    }
}
