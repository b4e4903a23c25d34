package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.util.EncUtil;
import com.cmcc.migusso.sdk.util.ResUtil;

import org.json.JSONObject;

/**
 * 手机号、短信验证码加密码的表单，注册和找回密码共用。成功时RESULT_OK并关闭
 */
public abstract class PhonePasswordActivity extends BaseActivity {

    private static final int GET_SMS_CODE_ID = 1;
    private static final int SUBMIT_ID = 2;

    protected String mAppid, mAppkey;
    protected AuthnHelper mAuthnHelper;
    CustomEditText phoneEt, validCodeEt, passwordEt;
    CircleButton getValidCodeBtn, submitBtn;
    TextView messageTv;
    private TitleBar titleBar;
    private CountDownTimer countDownTimer;

    /** 标题 */
    protected abstract String getTitleText();

    /** 短信业务类型 */
    protected abstract String getSmsBusiType();

    /** 提交表单 */
    protected abstract void submit(String phone, String password, String validCode, ICallBack callBack);

    /** 提交成功 */
    protected void onSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void initParams() {
        mAppid = MiguUI.getInstance().getAppid();
        loadUIPramasByAppid(mAppid);
        mAppkey = MiguUI.getInstance().getAppkey();
        mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
        if (isFree) {
            mThemeColor = MiguUI.getInstance().getThemeColor();
        }
    }

    @Override
    protected View setContentView() {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setBackgroundColor(Color.WHITE);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new TitleBar(mContext);
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ResUtil.dp2px(mContext, 41)));
        titleBar.setTitle(getTitleText());
        titleBar.setUnderlineVisiable(true);
        ll.addView(titleBar);

        phoneEt = addEditText(ll, "输入手机号", InputType.TYPE_CLASS_NUMBER, 11);
        validCodeEt = addEditText(ll, "输入验证码", InputType.TYPE_CLASS_NUMBER, 6);
        getValidCodeBtn = addButton(ll, GET_SMS_CODE_ID, "获取短信验证码");
        passwordEt = addEditText(ll, "设置密码（6-20位）",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);

        messageTv = new TextView(mContext);
        messageTv.setTextSize(12);
        messageTv.setTextColor(Color.RED);
        messageTv.setGravity(Gravity.CENTER);
        ll.addView(messageTv, margins(10));

        submitBtn = addButton(ll, SUBMIT_ID, "确定");
        return ll;
    }

    private LinearLayout.LayoutParams margins(int top) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int side = ResUtil.dp2px(mContext, 17);
        params.setMargins(side, ResUtil.dp2px(mContext, top), side, 0);
        return params;
    }

    private CustomEditText addEditText(LinearLayout parent, String hint, int inputType, int maxLength) {
        CustomEditText editText = new CustomEditText(mContext, mThemeColor);
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.setHintTextColor(Color.parseColor("#a4a4a4"));
        editText.setTextSize(15);
        parent.addView(editText, margins(20));
        return editText;
    }

    private CircleButton addButton(LinearLayout parent, int id, String text) {
        CircleButton button = new CircleButton(mContext, mThemeColor);
        button.setId(id);
        button.setText(text);
        button.setTextSize(16);
        LinearLayout.LayoutParams params = margins(15);
        params.height = ResUtil.dp2px(mContext, 42);
        parent.addView(button, params);
        return button;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void setListener() {
        titleBar.setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getValidCodeBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        messageTv.setText("");
        String phone = phoneEt.getText().toString();
        if (!EncUtil.isRightPhoneNum(phone)) {
            messageTv.setText("请输入正确的手机号码");
            return;
        }
        if (mAuthnHelper == null) {
            return;
        }
        if (v.getId() == GET_SMS_CODE_ID) {
            getValidCodeBtn.setEnabled(false);
            mAuthnHelper.getSmsCode(mAppid, mAppkey, phone, getSmsBusiType(), new ICallBack() {
                @Override
                public void processResult(final JSONObject result) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onSmsCodeResult(result);
                        }
                    });
                }
            });
        } else if (v.getId() == SUBMIT_ID) {
            String validCode = validCodeEt.getText().toString();
            String password = passwordEt.getText().toString();
            if (!EncUtil.isRightValidCode(validCode)) {
                messageTv.setText("短信验证码错误");
            } else if (password.length() < 6) {
                messageTv.setText("密码为6-20位");
            } else {
                showProgressDialog();
                submit(phone, password, validCode, new ICallBack() {
                    @Override
                    public void processResult(final JSONObject result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onSubmitResult(result);
                            }
                        });
                    }
                });
            }
        }
    }

    final void onSmsCodeResult(JSONObject result) {
        if (result != null && result.optInt("resultCode", -1) == 102000) {
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    getValidCodeBtn.setText("获取短信验证码(" + (millisUntilFinished + 999) / 1000 + "秒)");
                }

                @Override
                public void onFinish() {
                    getValidCodeBtn.setEnabled(true);
                    getValidCodeBtn.setText("重新获取短信验证码");
                }
            }.start();
        } else {
            getValidCodeBtn.setEnabled(true);
            messageTv.setText(result == null ? "获取短信验证码异常" : result.optString("resultString"));
        }
    }

    final void onSubmitResult(JSONObject result) {
        dismissProgressDialog();
        if (result != null && result.optInt("resultCode", -1) == 102000) {
            onSuccess();
        } else {
            String error = result == null ? "" : result.optString("resultString");
            messageTv.setText(TextUtils.isEmpty(error) ? "提交失败" : error);
        }
    }

    @Override
    protected void handleAsyncResult(JSONObject result) {
        onSubmitResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
