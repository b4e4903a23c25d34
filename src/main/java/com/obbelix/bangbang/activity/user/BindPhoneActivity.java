package com.obbelix.bangbang.activity.user;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.CheckPassword;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

/**
 * 绑定手机号：先校验登录密码，再填手机号和短信验证码提交。成功后带回 new_bind_phone。
 */
public class BindPhoneActivity extends TitleBarActivity implements View.OnClickListener {

	boolean passwordVerified = false;
	Handler handler = new Handler();
	Timer countdownTimer;
	/**
	 * 发送验证码按钮旁的倒计时
	 */
	TextView countdownText;
	ProgressDialog progressDialog;

	private View passwordLayout;
	private View phoneLayout;
	private EditText passwordEdit;
	private EditText phoneEdit;
	private EditText codeEdit;
	private View sendCodeButton;

	void showPhoneStep() {
		passwordLayout.setVisibility(View.GONE);
		phoneLayout.setVisibility(View.VISIBLE);
		phoneEdit.requestFocus();
	}

	void setSendCodeEnabled(boolean enabled) {
		sendCodeButton.setEnabled(enabled);
	}

	/**
	 * Any earlier countdown is cancelled. The task runs at once and then every second for 60 s.
	 */
	void startCountdown() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownTimer = new Timer();
		countdownTimer.schedule(new CountdownTimerTask(this, System.currentTimeMillis()), 0, 1000);
	}

	private void checkPassword() {
		String password = passwordEdit.getText().toString();
		if (StringUtils.isEmpty(password)) {
			ToastUtil.showToast(getApplicationContext(), R.string.error_password_null);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("password", AesCrypto.encryptSafely(password));
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				CheckPassword.class, new BindPhoneCheckListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	private boolean checkPhone(String phone) {
		if (StringUtils.isEmpty(phone)) {
			ToastUtil.showToast(getApplicationContext(), R.string.error_invalid_phone_null);
			return false;
		}
		if (!StringUtils.isMobilePhone(phone)) {
			ToastUtil.showToast(getApplicationContext(), R.string.error_invalid_phone);
			return false;
		}
		return true;
	}

	private void sendCode() {
		String phone = phoneEdit.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phone);
		params.put("token", ServerUrlHelper.buildPhoneRequest(phone));
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				BBObject.class, new BindPhoneSendCodeListener(this));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	private void submit() {
		if (!passwordVerified) {
			return;
		}
		String phone = phoneEdit.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		String code = codeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			ToastUtil.showToast(getApplicationContext(), R.string.error_verify_null);
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phoneNo", phone);
		params.put("veriCode", code);
		params.put("password", AesCrypto.encryptSafely(passwordEdit.getText().toString()));
		BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
				BBObject.class, new BindPhoneSubmitListener(this, phone));
		ImageLoader.getInstance(getApplicationContext()).addRequest(request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_phone_next:
			checkPassword();
			break;
		case R.id.bind_phone_send_code:
			sendCode();
			break;
		case R.id.bind_phone_submit:
			submit();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);

		passwordLayout = findViewById(R.id.bind_phone_password_layout);
		phoneLayout = findViewById(R.id.bind_phone_phone_layout);
		passwordEdit = (EditText) findViewById(R.id.bind_phone_password_et);
		phoneEdit = (EditText) findViewById(R.id.bind_phone_phone_et);
		codeEdit = (EditText) findViewById(R.id.bind_phone_code_et);
		countdownText = (TextView) findViewById(R.id.bind_phone_countdown);
		sendCodeButton = findViewById(R.id.bind_phone_send_code);

		findViewById(R.id.bind_phone_next).setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		findViewById(R.id.bind_phone_submit).setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		handler.removeCallbacksAndMessages(null);
	}
}
