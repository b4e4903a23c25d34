/*
 * Drives a two-step phone registration screen: the first step takes a phone number and the
 * agreement checkbox, and the second takes the SMS verification code and a password. Every click
 * arrives in onClick, which validates input and then either queues a verify-code request or
 * submits the registration through ImageLoader's request queue. Replies go to listener objects
 * that are given this fragment. showPhoneStep and showVerifyStep swap the visible layouts and keep
 * verifyCodeSent in step, and the back button reads that flag to choose between returning to the
 * phone step and offering exit. The countdown fields canResend and countdownSeconds are shared
 * with the timer task and decide the tip text in both steps.
 */
package com.obbelix.bangbang.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obbelix.bangbang.activity.pay.UserProtocolActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserInfo;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

@SuppressLint("ValidFragment")
public class RegisterFragment extends UserBaseFragment implements
        TextWatcher, View.OnClickListener {
    View tempBackground;
    private View inputLayout;
    ImageView mascotImage;
    private View loginLink;
    private View backButton;
    TextView tipText;
    private View phoneLayout;
    private View verifyLayout;
    private View verifyPasswordLayout;
    View phoneArrow;
    private View passwordArrow;
    private CheckBox protocolCheckBox;
    /**
     * Seconds left before a resend is allowed; both step methods read it only when canResend is
     * false, to build the tip text.
     */
    long countdownSeconds;
    /**
     * The one timer owned by this fragment; startCountdown replaces it and onDestroy cancels it.
     */
    Timer countdownTimer;
    private Animation shakeAnimation;
    /**
     * True while the code-and-password step is showing; the back button uses it to pick its
     * action.
     */
    boolean verifyCodeSent = false;
    boolean canResend = true;
    /**
     * Phone number the current code was requested for; it starts empty, so the first arrow tap on
     * any number sends a request.
     */
    String lastPhone = "";
    EditText usernameEdit = null, passwordEdit = null, verifyEdit = null;
    Handler handler = new Handler();
    private View rootView;

    public RegisterFragment() {
        // Keeps this instance, and with it the countdown state and step flags, across
        // configuration changes of the host activity instead of recreating it.
        setRetainInstance(true);
    }

    public boolean isVerifyCodeSent() {
        return verifyCodeSent;
    }

    /**
     * Forces the soft keyboard up for view and moves focus to it; a null view is ignored.
     */
    private void showKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            view.requestFocus();
        }
    }

    /**
     * Picks the View API by platform level: setBackground exists only from API 16, so older
     * devices use the deprecated setBackgroundDrawable.
     */
    @SuppressLint("NewApi")
    private void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT < 16)
            view.setBackgroundDrawable(background);
        else
            view.setBackground(background);
    }

    /**
     * Blank and malformed passwords get different messages, but both shake the password row and
     * stop the submit.
     */
    private boolean checkPassword(String password) {
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(getAppContext(), R.string.error_password_null);
            rootView.findViewById(R.id.register_passord_layout).startAnimation(
                    shakeAnimation);
            return false;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtil.showToast(getAppContext(),
                    R.string.error_register_password);
            rootView.findViewById(R.id.register_passord_layout).startAnimation(
                    shakeAnimation);
            return false;
        }
        return true;
    }

    /**
     * Unlike checkPassword, this only shows a toast and shakes nothing; empty input is rejected
     * before the mobile-number format test.
     */
    private boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showToast(getActivity(), R.string.error_invalid_phone_null);
            return false;
        }
        if (!StringUtils.isMobilePhone(phone)) {
            ToastUtil.showToast(getActivity(), R.string.error_invalid_phone);
            return false;
        }
        return true;
    }

    /**
     * Builds a form with the phone and a token derived from it, then queues the request; the reply
     * is handled by RegisterSmsCodeListener, which receives this fragment, the showCountDown flag
     * and the phone.
     */
    private void sendVerifyCode(final String phone, boolean showCountDown) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("phoneNo", phone);
        param.put("token", ServerUrlHelper.buildPhoneRequest(phone));
        String url = ServerUrlHelper.getServerUrl("1000009");
        BBObjectRequest request = new BBObjectRequest(url, param,
                BBObject.class, new RegisterSmsCodeListener(this, showCountDown, phone));

        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    /**
     * Switches to the code-and-password step. The tip becomes a clickable resend link only when
     * canResend is true. During a countdown it shows the remaining seconds (with countdownSeconds
     * at 42 it ends with 42 and the wait text) and stays unclickable, so onClick's register_tip
     * case cannot fire.
     */
    final void showVerifyStep() {
        // 显示验证码和密码输入
        EventLogger.logUserAction(getAppContext(), "101394", null);
        verifyCodeSent = true;
        loginLink.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
        verifyPasswordLayout.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        mascotImage.setImageResource(R.drawable.register_baozi_1);
        if (canResend) {
            tipText.setText(Html
                    .fromHtml("嘤嘤嘤，没有收到验证码咩？<br>赶紧<font color=\"#417505\">点击这里</font>重新发送！"));
            tipText.setClickable(true);
        } else {
            tipText.setText(Html.fromHtml("验证码短信马上就来<br>" + countdownSeconds
                    + "秒后可重新发送"));
            tipText.setClickable(false);
        }
        // Both fields are cleared on every entry, so a code or password typed before going back is
        // not reused.
        verifyEdit.setText(null);
        hideKeyboard(verifyEdit);
        passwordEdit.setText(null);
    }


    private void showExitDialog() {
        // Shown only when exit is not blocked. The dialog cannot be dismissed by back and has a
        // cancel and a confirm button.
        if (!isExitBlocked()) {
            dialog = new ObbelixDialog(getActivity(), null, getString(R.string.tips_exit_hit), false);
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCancelButtonVisible(true);
            dialog.setConfirmButtonVisible(true);
            dialog.setConfirmButtonListener(new RegisterExitConfirmListener(this));
            dialog.setCancelButtonListener(new RegisterExitDismissListener(this));
        }
    }


    /**
     * Only onTextChanged is used for the phone field; the other TextWatcher callbacks are empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }


    // 重置注册界面

    public void showPhoneStep() {
        // Returns to the phone step. While a countdown runs (canResend false), focus and keyboard
        // are not moved to the phone field and the tip shows the seconds left. verifyCodeSent is
        // cleared last, so the next back press opens the exit dialog.
        mascotImage.setImageResource(R.drawable.register_baozi_1);
        backButton.setVisibility(View.GONE);
        verifyPasswordLayout.setVisibility(View.GONE);
        loginLink.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        tipText.setClickable(false);
        if (canResend) {
            tipText.setText(Html
                    .fromHtml("欢迎新同学（*^_^*）<br>注册问问星立即提问！"));
            usernameEdit.requestFocus();
            showKeyboard(usernameEdit);
        } else {
            tipText.setText(Html.fromHtml(countdownSeconds + "秒后才能重新填写手机号"));
        }
        verifyCodeSent = false;
    }

    /**
     * Cancels any earlier timer first, so only one countdown task ticks at a time. The new task
     * fires immediately, repeats every 1000 ms and is given the start time taken here.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        final long startTime = System.currentTimeMillis();
        countdownTimer.scheduleAtFixedRate(new RegisterCountdownTask(this, startTime), 0,
                1000);
    }

    /**
     * Validates in the order phone, verification code, password and stops at the first failure;
     * only then is the request built.
     */
    public void submitRegister() {
        String phone = usernameEdit.getText().toString();
        if (!checkPhone(phone))
            return;
        String verifyCode = verifyEdit.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(getActivity(), R.string.error_verify_null);
            verifyLayout.startAnimation(shakeAnimation);
            return;
        }

        String password = passwordEdit.getText().toString();
        if (!checkPassword(password))
            return;

        BBLocation bbLoc = AppSettings.getLocation(getAppContext());

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("veriCode", verifyCode);
        param.put("userName", phone);
        // The password is sent encrypted with AesCrypto, while the listener below is handed the
        // plain phone and password.
        param.put("password", AesCrypto.encryptSafely(password));

        // The city is included only when a saved location exists; otherwise the key is absent from
        // the form.
        if (bbLoc != null) {
            param.put("city", bbLoc.getCity());
        }

        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000013"),
                param, UserInfo.class, new RegisterSubmitListener(this, phone, password));
        ImageLoader.getInstance(getAppContext()).addRequest(request);

    }

    @Override
    public void onClick(View v) {
        // Read on every click, although only the tip, phone-arrow and login-link cases use it.
        String phone = usernameEdit.getText().toString();
        switch (v.getId()) {
            case R.id.register_tip:
                if (!checkPhone(phone))
                    return;

                // A resend from the tip passes true for showCountDown, while the first send from
                // the arrow passes false.
                sendVerifyCode(phone, true);
                break;
            case R.id.register_phone_arrow:
                // The agreement box starts checked in onCreateView, so this blocks only users who
                // cleared it.
                if (!protocolCheckBox.isChecked()) {
                    ToastUtil.showToast(getAppContext(), "请勾选用户协议");
                    return;
                }
                if (!checkPhone(phone))
                    return;
                // If the number equals the last one requested, the code step is shown again
                // without another SMS request. A different number, including the first tap while
                // lastPhone is still empty, sends a request and ends this click without changing
                // step.
                if (!phone.equals(lastPhone)) {
                    sendVerifyCode(phone, false);
                    return;
                }
                showVerifyStep();
                break;
            case R.id.register_password_arrow:
                submitRegister();
                break;
            case R.id.register_back:
                // In the code step, back returns to the phone step; in the phone step, it asks
                // whether to leave.
                if (verifyCodeSent)
                    showPhoneStep();
                else {
                    showExitDialog();
                }
                break;
            case R.id.register_loginTv:
                LoginRegisterActivity.setMode(LoginFragment.MODE_PASSWORD_LOGIN);
                // The typed number is carried to the login page only if it passes the mobile
                // check; otherwise any pending phone is cleared.
                if (StringUtils.isMobilePhone(phone)) {
                    LoginRegisterActivity.setPendingPhone(phone);
                } else {
                    LoginRegisterActivity.setPendingPhone(null);
                }
                if (switchPageListener != null) {
                    switchPageListener.onSwitchPage();
                }
                break;
            case R.id.user_procotol_text:
                startActivity(new Intent(getActivity(), UserProtocolActivity.class));
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against container.
        rootView = inflater.inflate(R.layout.activity_register, null);

        tempBackground = rootView.findViewById(R.id.register_temp_bg);

        usernameEdit = (EditText) rootView.findViewById(R.id.register_username_et);
        passwordEdit = (EditText) rootView.findViewById(R.id.register_password_et);
        verifyEdit = (EditText) rootView.findViewById(R.id.register_verify_et);

        tipText = (TextView) rootView.findViewById(R.id.register_tip);
        verifyLayout = rootView.findViewById(R.id.verify_layout);
        phoneLayout = rootView.findViewById(R.id.register_phone_layout);

        inputLayout = rootView.findViewById(R.id.input_layout);
        phoneArrow = rootView.findViewById(R.id.register_phone_arrow);
        passwordArrow = rootView.findViewById(R.id.register_password_arrow);
        loginLink = rootView.findViewById(R.id.register_loginTv);
        backButton = rootView.findViewById(R.id.register_back);

        verifyPasswordLayout = (LinearLayout) rootView
                .findViewById(R.id.verify_password_layout);

        mascotImage = (ImageView) rootView
                .findViewById(R.id.register_xuebajun_first);

        tipText.setText(Html.fromHtml("欢迎新同学（*^_^*）<br>注册问问星立即提问！"));
        protocolCheckBox = (CheckBox) rootView.findViewById(R.id.user_procotol_checkbox);
        // The agreement starts accepted; the phone arrow checks it before sending.
        protocolCheckBox.setChecked(true);
        showKeyboard(usernameEdit);
        rootView.findViewById(R.id.user_procotol_text).setOnClickListener(this);
        phoneArrow.setOnClickListener(this);
        passwordArrow.setOnClickListener(this);
        tipText.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);
        loginLink.setOnClickListener(this);
        backButton.setOnClickListener(this);
        usernameEdit.addTextChangedListener(this);
        // The tip starts unclickable; showVerifyStep enables it only when a resend is allowed.
        tipText.setClickable(false);
        // Shake animation: moves up to 16 px right and back over 500 ms, and CycleInterpolator(3)
        // makes three back-and-forth swings.
        shakeAnimation = new TranslateAnimation(0, 16, 0, 0);
        shakeAnimation.setDuration(500);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));

        // 监听Focus改变

        verifyEdit.setOnFocusChangeListener(new RegisterFocusImageOneListener(this));

        passwordEdit.setOnFocusChangeListener(new RegisterFocusImageTwoListener(this));

        // The phone field uses this fragment as its watcher; the code field has a separate
        // watcher.
        verifyEdit.addTextChangedListener(new VerifyTextWatcher(this));
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the phone field gets focus and the keyboard.
        if (!hidden) {
            usernameEdit.requestFocus();
            showKeyboard(usernameEdit);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(usernameEdit);
    }

    @Override
    public void onResume() {
        super.onResume();

        showKeyboard(usernameEdit);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown task so it no longer fires after the fragment is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    // 监听输入

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Eleven characters is treated as a complete number. The row changes background, and the
        // field slides left by half the arrow width while the arrow fades in over 400 ms; for
        // example, a 60 px wide arrow gives a 30 px shift.
        if (s.length() == 11) {
            setBackground(inputLayout,
                    getResources().getDrawable(R.drawable.input_finished));
            phoneArrow.setVisibility(View.VISIBLE);
            int offset = phoneArrow.getWidth() / 2;
            ObjectAnimator.ofFloat(usernameEdit, "translationX", 0, -offset)
                    .setDuration(400).start();
            ObjectAnimator.ofFloat(phoneArrow, "alpha", 0, 1)
                    .setDuration(400).start();
        } else {
            // Any other length reverses this, but only while the arrow is visible, so edits that
            // never reached 11 characters animate nothing; HideArrowListener is attached to the
            // fade-out.
            if (phoneArrow.getVisibility() == View.VISIBLE) {
                setBackground(inputLayout,
                        getResources().getDrawable(R.drawable.register_btn_bg));
                int offset = phoneArrow.getWidth() / 2;
                ObjectAnimator.ofFloat(usernameEdit, "translationX", -offset, 0)
                        .setDuration(400).start();
                ObjectAnimator objanim = ObjectAnimator.ofFloat(phoneArrow, "alpha", 1, 0);

                objanim.addListener(new HideArrowListener(this));
                objanim.setDuration(400).start();

            }
        }
    }


    /**
     * Hides the keyboard attached to view's window; a null view or a missing input manager does
     * nothing.
     */
    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
