/*
 * Login form hosted by LoginRegisterActivity. Each time the view is built or unhidden, it reads
 * that activity's static mode and pending phone and rearranges itself. In password mode it shows
 * both username and password and prefills them from UserSession. In any other mode it hides the
 * username, shows a tip and relies on the pending phone. The login button validates the input,
 * hands the credentials to the inherited loginListener and logs an event. Forgot-password opens
 * ResetPasswordActivity, and an OK reply clears and focuses the password field.
 */
package com.obbelix.bangbang.activity.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LoginFragment extends UserBaseFragment implements View.OnClickListener {

    /**
     * Login modes
     */
    public static int MODE_PASSWORD_LOGIN = 1;
    public static int MODE_SMS_LOGIN = 2;

    public static final String TAG = LoginFragment.class.getSimpleName();

    private View rootView;

    /**
     * 密码layout
     */
    private View passwordLayout = null;
    /**
     * 用户名layout
     */
    private View usernameLayout = null;
    /**
     * 提示
     */
    private TextView tipTextView = null;
    /**
     * 注册
     */
    private View registerTextView = null;
    /**
     * 忘记密码
     */
    private View passwordMissView = null;

    private View passwordArrowView;
    /**
     * 用户名编辑
     */
    private EditText usernameEditText = null;
    /**
     * 密码编辑
     */
    private EditText passwordEditText = null;

    /**
     * Contains an HTML line break, so it is rendered through Html.fromHtml in onCreateView rather
     * than set as plain text.
     */
    private final String tipMessage = "此号码已注册<br>请输入密码登录";

    /**
     * The number used for login. It is taken from the pending phone in updateViewsForMode and
     * overwritten from the username field in password mode and on forgot-password.
     */
    private String phoneNumber = null;

    /**
     * The stored password seen when the form was last prepared. A login with any other password
     * clears the user_login_password_is_obbelix preference.
     */
    private String savedPassword = null;

    private int loginMode = -1;

    public LoginFragment() {
        super();
        // Keeps this instance across configuration changes, so fields such as savedPassword and
        // loginMode survive while the views are rebuilt.
        setRetainInstance(true);
    }

    /**
     * Needs the fragment to be attached, since it reaches the InputMethodManager through
     * getActivity(). SHOW_FORCED asks for the keyboard even when it would not otherwise appear.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.requestFocus();
    }

    private void updateViewsForMode(Intent intent) {
        // Re-read on every call because the activity's static mode and pending phone can change
        // while this fragment is hidden.
        loginMode = LoginRegisterActivity.getMode();
        phoneNumber = LoginRegisterActivity.getPendingPhone();
        if (loginMode == MODE_PASSWORD_LOGIN) {
            // 获取保存的用户名和密码
            String password = UserSession.getStoredSession();
            String phone = UserSession.getStoredToken();
            savedPassword = password;

            // 面板切换
            usernameLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);

            // 显示手机号
            usernameEditText.requestFocus();
            showKeyboard(usernameEditText);

            // With no stored username, falls back to the pending phone, moves the cursor to its
            // end and leaves the password blank. Otherwise both stored values are filled in.
            if (StringUtils.isEmpty(phone)) {
                usernameEditText.setText(phoneNumber);
                if (StringUtils.isNotEmpty(phoneNumber)) {
                    usernameEditText.setSelection(phoneNumber.length());
                }
                passwordEditText.setText(null);
            } else {
                usernameEditText.setText(phone);
                passwordEditText.setText(password);
                if (StringUtils.isNotEmpty(phone)) {
                    usernameEditText.setSelection(phone.length());
                }
            }
        } else {
            // 面板切换
            usernameLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);

            // 用户名
            if (!StringUtils.isEmpty(phoneNumber)) {
                usernameEditText.setText(phoneNumber);
            }
            // 清空密码
            passwordEditText.setText(null);

            passwordEditText.requestFocus();
            showKeyboard(passwordEditText);
        }
    }

    /**
     * 尝试登陆
     */
    private void attemptLogin(String phoneNumber, String password) {
        // Checks run in a fixed order and the first failure shows its toast and stops. The order
        // is: blank phone; neither a mobile number nor an account id; empty password; password
        // failing isValidPassword.
        if (StringUtils.isBlank(phoneNumber)) {
            ToastUtil.showToast(getAppContext(), R.string.error_invalid_phone_null);
        } else if (!StringUtils.isMobilePhone(phoneNumber) && !StringUtils.isAccountId(phoneNumber)) {
            ToastUtil.showToast(getAppContext(), R.string.error_invalid_phone);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast(getAppContext(), R.string.error_password_null);
        } else if (!StringUtils.isValidPassword(password)) {
            ToastUtil.showToast(getAppContext(), R.string.error_password);
        } else {
            // Nothing is sent when no listener is set. The final false is passed to onLogin as the
            // isNewUser flag.
            if (loginListener != null) {
                // A password different from the stored one clears user_login_password_is_obbelix.
                // PasswordEditActivity then asks for the old password instead of prefilling it.
                if (savedPassword == null || !savedPassword.equals(password)) {
                    SharedPrefs.putBoolean("user_prefs", "user_login_password_is_obbelix", false);
                }
                loginListener.onLogin(phoneNumber, password, false);
            }
        }
    }

    /**
     * Same checks and order as attemptLogin, but returns the outcome instead of logging in. For
     * example, a phone of "" toasts error_invalid_phone_null and returns false. Success also
     * clears the password preference when the password differs from savedPassword.
     */
    public boolean validateInput(String phoneNumber, String password) {

        if (StringUtils.isBlank(phoneNumber)) {
            ToastUtil.showToast(getAppContext(), R.string.error_invalid_phone_null);
        } else if (!StringUtils.isMobilePhone(phoneNumber) && !StringUtils.isAccountId(phoneNumber)) {
            ToastUtil.showToast(getAppContext(), R.string.error_invalid_phone);
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.showToast(getAppContext(), R.string.error_password_null);
        } else if (!StringUtils.isValidPassword(password)) {
            ToastUtil.showToast(getAppContext(), R.string.error_password);
        } else {

            if (savedPassword == null || !savedPassword.equals(password)) {
                SharedPrefs.putBoolean("user_prefs", "user_login_password_is_obbelix", false);
            }

            return true;
        }
        return false;
    }

    public void clearPassword() {
        passwordEditText.setText(null);
    }

    /**
     * An OK reply from ResetPasswordActivity (request 10001) clears the old password and puts the
     * cursor in the password field for the new one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 10001: {
            if (resultCode == Activity.RESULT_OK) {
                clearPassword();
                passwordEditText.requestFocus();
                showKeyboard(passwordEditText);
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // 登陆
        case R.id.login_password_arrow: {
            // Only password mode reads the number from the username field; other modes keep the
            // pending phone set by updateViewsForMode.
            if (loginMode == MODE_PASSWORD_LOGIN) {
                phoneNumber = usernameEditText.getText().toString();
            }
            String password = passwordEditText.getText().toString();
            if (validateInput(phoneNumber, password)) {
                attemptLogin(phoneNumber, password);
            }
            // The event is logged on every tap, whether or not validation passed. v1 is "2" in
            // password mode and "1" otherwise.
            Map<String, String> map = new HashMap<String, String>();
            map.put("v1", loginMode == MODE_PASSWORD_LOGIN ? "2" : "1");

            EventLogger.logUserAction(getAppContext(), "101400", map);
        }
            break;
        // 注册
        case R.id.login_register_tv: {
            if (switchPageListener != null) {
                switchPageListener.onSwitchPage();
            }
        }
            break;
        // 忘记密码
        case R.id.login_pw_miss_tv: {
            EventLogger.logUserAction(getAppContext(), "101396", null);
            Intent intent = new Intent(getActivity(), ResetPasswordActivity.class);
            // Also replaces phoneNumber with the field text. Only values passing isMobilePhone are
            // passed on, so an account id is not prefilled on the reset screen.
            phoneNumber = usernameEditText.getText().toString();
            if (StringUtils.isMobilePhone(phoneNumber)) {
                intent.putExtra("extra_phone_no", phoneNumber);
            }
            startActivityForResult(intent, 10001);
        }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. Every view field is looked up from it before
        // updateViewsForMode touches them, so that call must stay last.
        rootView = inflater.inflate(R.layout.activity_login, null);
        tipTextView = (TextView) rootView.findViewById(R.id.login_tip_tv);
        // 用户名
        usernameEditText = (EditText) rootView.findViewById(R.id.login_username_et);
        // 密码
        passwordEditText = (EditText) rootView.findViewById(R.id.login_passwd_et);
        // 注册
        registerTextView = rootView.findViewById(R.id.login_register_tv);
        // 忘记密码
        passwordMissView = rootView.findViewById(R.id.login_pw_miss_tv);
        // 用户名layout
        usernameLayout = rootView.findViewById(R.id.login_username_layout);
        // 密码layout
        passwordLayout = rootView.findViewById(R.id.login_pwd_layout);
        // 登录
        passwordArrowView = rootView.findViewById(R.id.login_password_arrow);
        registerTextView.setOnClickListener(this);
        passwordMissView.setOnClickListener(this);
        passwordArrowView.setOnClickListener(this);
        tipTextView.setText(Html.fromHtml(tipMessage));
        updateViewsForMode(getActivity().getIntent());
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refreshes only when becoming visible, because the mode or pending phone may have been
        // changed by the other page while this one was hidden.
        if (!hidden) {
            updateViewsForMode(null);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
