/*
 * Lets the user choose where a share reward goes, either a QQ number typed into the input or the
 * phone number from the current profile, and submits that choice. The QQ tab (rewardType 1)
 * enables free typing. The phone tab (rewardType 0) disables the input and shows the profile
 * number masked, or shows a button that requests a UserProfile from the server. Submitting sends
 * shareChannel, the type and, in QQ mode only, the trimmed input through the ImageLoader request
 * queue. setShareResult reports platform type 2 or 4 together with resultCode, which starts as
 * RESULT_CANCELED.
 */
package com.obbelix.bangbang.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.views.DrawableCenterTextView;
import com.obbelix.util.StringUtils;

import java.util.HashMap;

public class ShareRewardActivity extends TitleBarActivity implements View.OnClickListener {

    private DrawableCenterTextView tabPhone;
    private DrawableCenterTextView tabQq;
    private EditText phoneInput;
    Button submitButton;
    private Button phoneButton;
    String phoneNumber;
    private String shareChannel = "0";
    int resultCode;
    private int rewardType = 1;

    final void updatePhoneDisplay() {
        // Only an 11-character number is masked, so "12345678901" is shown as "123****8901"; any
        // other length, or an empty value, shows the fetch button instead.
        if (StringUtils.isNotEmpty(phoneNumber) && phoneNumber.length() == 11) {
            phoneInput.setText(new StringBuilder(String.valueOf(phoneNumber.substring(0, 3))).append("****")
                    .append(phoneNumber.subSequence(7, 11)).toString());
            phoneButton.setVisibility(View.GONE);
        } else {
            phoneButton.setVisibility(View.VISIBLE);
            // Only the hint is cleared, not the text, so whatever the field already holds stays
            // there.
            phoneInput.setHint("");
        }
    }

    final void setShareResult() {
        Intent intent = new Intent();
        // Channel "0" maps to platform type 2, and every other value, including null, maps to 4.
        intent.putExtra("platform_type", "0".equals(shareChannel) ? 2 : 4);
        setResult(resultCode, intent);
    }

    public void onRefresh() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("shareChannel", shareChannel);
        map.put("type", String.valueOf(rewardType));
        // The number is sent under "qq" only in QQ mode; phone mode sends just the channel and the
        // type.
        if (rewardType == 1) {
            map.put("qq", phoneInput.getText().toString().trim());
        }
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000060"),
                map, BBObject.class, new ShareRewardListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    public void requestPhone() {
        HashMap<String, String> map = new HashMap<String, String>();
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000014"),
                map, UserProfile.class, new RewardProfileListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_tab_qq: // QQ标签
                rewardType = 1;
                tabPhone.setSelected(false);
                tabQq.setSelected(true);
                // Switching to QQ clears the field, so masked phone text left from the phone tab
                // is never submitted as a QQ number.
                phoneInput.setText("");
                phoneInput.setEnabled(true);
                phoneButton.setVisibility(View.GONE);
                break;
            case R.id.skin_tab_phone: // 手机标签
                rewardType = 0;
                tabQq.setSelected(false);
                tabPhone.setSelected(true);
                // The field is read-only in phone mode because it shows either a masked number or
                // nothing.
                phoneInput.setEnabled(false);
                updatePhoneDisplay();
                break;
            case R.id.skin_btn_submit: // 提交
                onRefresh();
                break;
            case R.id.skin_share_reward_get_phone: // 获取手机号
                requestPhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_reward);
        this.tabQq = (DrawableCenterTextView) findViewById(R.id.skin_tab_qq);
        this.tabPhone = (DrawableCenterTextView) findViewById(R.id.skin_tab_phone);
        this.phoneInput = (EditText) findViewById(R.id.skin_edt_number);
        this.submitButton = (Button) findViewById(R.id.skin_btn_submit);
        this.phoneButton = (Button) findViewById(R.id.skin_share_reward_get_phone);

        this.tabQq.setOnClickListener(this);
        this.tabPhone.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.phoneButton.setOnClickListener(this);

        // The submit button starts disabled.
        this.submitButton.setEnabled(false);
        this.tabQq.setSelected(true);
        // resultCode starts as cancelled, so setShareResult reports cancellation unless resultCode
        // is changed first.
        this.resultCode = Activity.RESULT_CANCELED;
        // The profile's number is read once here, and updatePhoneDisplay works from this field.
        phoneNumber = UserSession.getCurrentProfile().getPhoneNo();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing "share_channel" key replaces the "0" default with null, which
            // setShareResult maps to 4 and onRefresh sends unchanged.
            shareChannel = bundle.getString("share_channel");
        }

        this.phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

}
