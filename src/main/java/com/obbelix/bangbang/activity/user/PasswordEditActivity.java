/*
 * Lets the user change the password. onRefresh checks the old and new passwords with
 * isValidPassword and the confirmation for equality. It then sends both passwords AES-encrypted to
 * the server, and PasswordUpdateListener receives the new one. When the
 * user_login_password_is_obbelix preference is set and a stored password exists, the old-password
 * field is filled from UserSession and hidden. Since the submit step reads that hidden field, the
 * stored value is sent as the old password.
 */
package com.obbelix.bangbang.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

public class PasswordEditActivity extends TitleBarActivity implements
		View.OnClickListener {

	private EditText oldPasswordEdit;

	private EditText newPasswordEdit;

	private EditText confirmPasswordEdit;

	private void onRefresh() {
		String oldPassword = oldPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		// The first failed check shows its toast and nothing is sent. Both password checks show
		// the same message, error_register_password.
		if (!StringUtils.isValidPassword(oldPassword)) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.error_register_password);
		} else if (!StringUtils.isValidPassword(newPassword)) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.error_register_password);
		} else if (!newPassword.equals(confirmPassword)) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.error_mismatch_two_psw);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("oldPassword", AesCrypto.encryptSafely(oldPassword));
			map.put("newPassword", AesCrypto.encryptSafely(newPassword));

			ImageLoader imageLoader = ImageLoader
					.getInstance(getApplicationContext());
			BBObjectRequest request = new BBObjectRequest(
					ServerUrlHelper.getServerUrl("1000017"), map, BBObject.class,
					new PasswordUpdateListener(this, newPassword));

			imageLoader.addRequest(request);

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.skin_password_edit_submit_btn: {
			onRefresh();
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_edit);

		oldPasswordEdit = (EditText) findViewById(R.id.skin_password_edit_oldpassword_et);
		newPasswordEdit = (EditText) findViewById(R.id.skin_password_edit_newpassword_et);
		confirmPasswordEdit = (EditText) findViewById(R.id.skin_password_edit_comfirm_newpassword_et);

		findViewById(R.id.skin_password_edit_submit_btn)
				.setOnClickListener(this);

		// The flag is cleared by LoginFragment whenever a login uses a password other than the
		// stored one, which makes the user type the old password here.
		boolean flag = SharedPrefs.getBoolean2("user_prefs",
				"user_login_password_is_obbelix", false);
		if (flag) {
			String password = UserSession.getStoredSession();
			if (StringUtils.isNotBlank(password)) {
				oldPasswordEdit.setText(password);
				oldPasswordEdit.setFocusable(false);
				oldPasswordEdit.setVisibility(View.GONE);
			} else {
				// With the flag set but no stored password, the field stays visible for manual
				// entry. With the flag unset, it is left as the layout defines it.
				oldPasswordEdit.setVisibility(View.VISIBLE);
			}

		}

	}
}
