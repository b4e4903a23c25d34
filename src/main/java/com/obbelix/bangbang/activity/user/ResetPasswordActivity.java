/*
 * Runs the forgotten-password flow in two steps: entering a phone number, then an SMS code with a
 * new password. onClick and the back key both route through the step methods, which toggle layouts
 * and set the static currentStep. handleBackStep then uses that value to either finish the
 * activity or return to the phone step. Verification-code requests and the reset submit are queued
 * on ImageLoader with listener objects that receive this activity. A Timer-driven CountdownTask
 * shares the canResend and countdownSeconds fields that decide the tip text.
 */
package com.obbelix.bangbang.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.utils.AesCrypto;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Timer;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    View tempBackground;
    ImageView mascotImage;
    private View backButton;
    TextView tipText;
    View phoneLayout;
    private View verifyLayout;
    private View verifyPasswordLayout;
    View phoneArrow;
    private View passwordArrow;
    long countdownSeconds;
    Timer countdownTimer;
    private Animation shakeAnimation;
    boolean verifyCodeSent = false;
    boolean canResend = true;
    String lastPhone = "";
    EditText phoneEdit = null, passwordEdit = null, verifyEdit = null;
    Handler handler = new Handler();

    // 1: 手机号输入步骤, 3: 验证码和密码输入步骤
    private static int currentStep = 1;


    /**
     * Step 1 closes the screen and step 3 goes back to the phone step; any other value does
     * nothing.
     */
    private void handleBackStep(int currentStep) {
        switch (currentStep) {
            case 1:
                finish();
                break;
            case 3:
                showPhoneStep();
                break;
        }
    }

    /**
     * Unlike hideKeyboard, this has no null checks, so both the view and the input manager must
     * exist.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        view.requestFocus();
    }

    @SuppressLint("NewApi")
    private void setBackground(View view, Drawable background) {
        if (android.os.Build.VERSION.SDK_INT < 16)
            view.setBackgroundDrawable(background);
        else
            view.setBackground(background);
    }

    /**
     * Lets PhoneInputWatcher reach the private setBackground.
     */
    static void setBackground(ResetPasswordActivity activity, View view, Drawable background) {
        activity.setBackground(view, background);
    }

    /**
     * Records step 3 at the end so both back paths return to the phone step. The tip is a
     * clickable resend link only while canResend is true; otherwise it shows countdownSeconds and
     * ignores clicks.
     */
    final void showVerifyStep() {
        verifyCodeSent = true;
        mascotImage.setImageResource(R.drawable.register_baozi_2);
        mascotImage.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        verifyPasswordLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
        if (canResend) {
            tipText.setText(Html
                    .fromHtml("嘤嘤嘤，没有收到验证码咩？<br>赶紧<font color=\"#006699\">点击这里</font>重新发送！"));
            tipText.setClickable(true);
        } else {
            tipText.setText(Html.fromHtml("验证码短信马上就来<br>" + countdownSeconds
                    + "秒后可重新发送"));
            tipText.setClickable(false);
        }
        // Both fields are cleared on every entry, so earlier input is not resubmitted.
        verifyEdit.setText(null);
        hideKeyboard(verifyEdit);
        passwordEdit.setText(null);
        currentStep = 3;
    }


    private void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Empty input is rejected before the format check, and each case has its own toast.
     */
    private boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.showToast(this, R.string.error_invalid_phone_null);
            return false;
        }
        if (!StringUtils.isMobilePhone(phone)) {
            ToastUtil.showToast(this, R.string.error_invalid_phone);
            return false;
        }

        return true;
    }

    /**
     * Checks the code and then the password, stopping at the first failure; the phone is sent as
     * typed, and the password goes out encrypted with AesCrypto.
     */
    private void submitReset() {
        String phone = phoneEdit.getText().toString();
        String verifyCode = verifyEdit.getText().toString();
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(this, R.string.error_verify_null);
            verifyLayout.startAnimation(shakeAnimation);
            return;
        }

        String password = passwordEdit.getText().toString();
        if (!checkPassword(password))
            return;

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("veriCode", verifyCode);
        param.put("phoneNo", phone);
        param.put("password", AesCrypto.encryptSafely(password));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000007"),
                param, BBObject.class, new ResetPasswordListener(this));

        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }


    /**
     * Blank and malformed passwords show different toasts, and both shake the password row.
     */
    private boolean checkPassword(String password) {
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(getApplicationContext(), R.string.error_password_null);
            findViewById(R.id.resetpwd_password_layout).startAnimation(shakeAnimation);
            return false;
        }
        if (!StringUtils.isValidPassword(password)) {
            ToastUtil.showToast(getApplicationContext(), R.string.error_register_password);
            findViewById(R.id.resetpwd_password_layout).startAnimation(shakeAnimation);
            return false;
        }
        return true;
    }

    /**
     * Cancels a previous timer so only one CountdownTask runs; the new one fires at once, then
     * every second, and is given the start time taken here.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        final long startTime = System.currentTimeMillis();
        countdownTimer.scheduleAtFixedRate(new CountdownTask(this, startTime), 0, 1000);
    }


    /**
     * While a countdown is running, the phone field is not focused and the tip shows the seconds
     * left; for example, 30 gives a 30-second wait message.
     */
    private void showPhoneStep() {
        mascotImage.setImageResource(R.drawable.register_baozi_1);
        mascotImage.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.VISIBLE);
        verifyPasswordLayout.setVisibility(View.GONE);
        tipText.setClickable(false);
        if (canResend) {
            tipText.setText(Html
                    .fromHtml("据说忘记密码的学生运气不会太差<br>输入手机号，重新设置密码哟"));
            phoneEdit.requestFocus();
            showKeyboard(phoneEdit);
        } else {
            tipText.setText(Html.fromHtml(countdownSeconds + "秒后才能重新填写手机号"));
        }
        verifyCodeSent = false;
        currentStep = 1;
    }

    /**
     * Sends the phone plus a token built from it; VerifyCodeListener gets this activity,
     * showCountDown and the phone to handle the reply.
     */
    public void sendVerifyCode(final String phone, boolean showCountDown) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("phoneNo", phone);
        param.put("token", ServerUrlHelper.buildPhoneRequest(phone));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000008"),
                param, BBObject.class, new VerifyCodeListener(this, showCountDown, phone));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * The system back key follows the same step rules as the on-screen back button rather than
     * always closing.
     */
    @Override
    public void onBackPressed() {
        handleBackStep(currentStep);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The tip is clickable only in the code step, so this is the resend path, and it asks
            // for a countdown.
            case R.id.resetpwd_tip:
                String phone = phoneEdit.getText().toString();
                if (!checkPhone(phone))
                    return;

                sendVerifyCode(phone, true);
                break;
            case R.id.resetpwd_phone_arrow:
                String phone2 = phoneEdit.getText().toString();
                if (!checkPhone(phone2))
                    return;
                // If the number matches the last request, the code step reopens without a new SMS;
                // otherwise a request is sent and this click stays on the phone step.
                if (!lastPhone.equals(phone2)) {
                    sendVerifyCode(phone2, false);
                    return;
                }
                showVerifyStep();
                break;
            case R.id.resetpwd_password_arrow:
                submitReset();
                break;
            case R.id.resetpwd_back:
                handleBackStep(currentStep);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        // Reset here because the static step may still hold 3 from an earlier instance.
        currentStep = 1;

        tempBackground = findViewById(R.id.resetpwd_temp_bg);
        phoneEdit = (EditText) findViewById(R.id.resetpwd_username_et);
        passwordEdit = (EditText) findViewById(R.id.resetpwd_password_et);
        verifyEdit = (EditText) findViewById(R.id.resetpwd_verify_et);
        tipText = (TextView) findViewById(R.id.resetpwd_tip);
        verifyLayout = findViewById(R.id.verify_layout);
        phoneLayout = findViewById(R.id.resetpwd_phone_layout);
        verifyPasswordLayout = findViewById(R.id.verify_password_layout);
        phoneArrow = findViewById(R.id.resetpwd_phone_arrow);
        passwordArrow = findViewById(R.id.resetpwd_password_arrow);
        phoneArrow = findViewById(R.id.resetpwd_phone_arrow);
        passwordArrow = findViewById(R.id.resetpwd_password_arrow);
        backButton = findViewById(R.id.resetpwd_back);

        mascotImage = (ImageView) findViewById(R.id.resetpwd_xuebajun_first);

        tipText.setText(Html.fromHtml("据说忘记密码的学生运气不会太差<br>输入手机号，重新设置密码哟"));

        showKeyboard(phoneEdit);

        phoneArrow.setOnClickListener(this);
        passwordArrow.setOnClickListener(this);
        tipText.setOnClickListener(this);
        verifyLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tipText.setClickable(false);
        // Shake animation: up to 16 px sideways, with three swings over 500 ms.
        shakeAnimation = new TranslateAnimation(0, 16, 0, 0);
        shakeAnimation.setDuration(500);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));

        // A phone number passed in the intent is prefilled, with the cursor placed at its end.
        String phone = getIntent().getStringExtra("extra_phone_no");
        phoneEdit.setText(phone);
        if (StringUtils.isNotEmpty(phone))
            phoneEdit.setSelection(phone.length());

        verifyEdit.setOnFocusChangeListener(new VerifyFocusListener(this));
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
        // The watchers are added after the prefill, so the setText above does not trigger
        // PhoneInputWatcher; the block below sets up the arrow for a prefilled number itself.
        phoneEdit.addTextChangedListener(new PhoneInputWatcher(this));
        verifyEdit.addTextChangedListener(new ResetVerifyWatcher(this));



        // Before layout the arrow has no width, so it is measured with unspecified specs to get
        // its natural width. Half of that width is the field's shift, applied at once with a
        // zero-length animation.
        if (StringUtils.isNotBlank(phone)) {
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            phoneArrow.measure(w, h);
            int offset = phoneArrow.getMeasuredWidth() / 2;

            phoneArrow.setVisibility(View.VISIBLE);
            setBackground(phoneLayout, getResources().getDrawable(R.drawable.input_finished));
            ObjectAnimator.ofFloat(phoneEdit, "translationX", 0, -offset)
                    .setDuration(0).start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its task does not outlive the activity.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
        // A null token matches everything, so this removes every pending callback and message on
        // the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

}
