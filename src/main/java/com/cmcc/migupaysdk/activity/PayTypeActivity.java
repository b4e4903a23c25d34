/*
 * Lets the user pick how to pay for an order, then hands the order to the confirm object for that
 * method. initData reads the launch intent and derives the account state, including the balance,
 * password and phone flags. With entrance_type 4 it also loads the request and response parameter
 * objects. initView renders the price and picks a default method. initEvent wires the clicks. The
 * current choice lives in payAction, and every selection method clears all choices through
 * reSetOthers before marking its own. Paying with migu money needs a password that the server has
 * verified. Returns from the password and charge screens arrive through onNewIntent, which updates
 * the flags and re-renders.
 */
package com.cmcc.migupaysdk.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;
import com.cmcc.migupaysdk.pay.AlipayConfirm;
import com.cmcc.migupaysdk.pay.CMCCpayConfirm;
import com.cmcc.migupaysdk.pay.MiguMoneyPayConfirm;
import com.cmcc.migupaysdk.pay.WechatConfirm;
import com.cmcc.migupaysdk.util.AESUtil;
import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.cmcc.migupaysdk.widget.PayPasswordCheck;
import com.cmcc.migupaysdk.widget.PromptDialog;
import com.jungly.gridpasswordview.GridPasswordView;

import java.text.DecimalFormat;

/**
 * The boolean flags and canUseMiguMoney decide which migu-money panel showMiGuMoneyDetailView
 * shows and whether the pay button is enabled, so each change to them is followed by a render
 * call.
 */
public class PayTypeActivity extends BaseActivity {
    static final String TAG = PayTypeActivity.class.getSimpleName();
    private TextView tvTitleName;
    private LinearLayout llAlipay, llCmccpay, llWechatpay, llMiguMoneypay, llOtherPaytypes, llPassword, llMiguMoneyUser, llMiguMoneyAccountDesc, llNomiguuserHide;
    private FrameLayout flMiguMoneyDetail;
    private TextView tvGoodsName, tvPaySum, tvPayMiguMoneySum, tvPayMigumoneyNum, tvMiguMoneyAvailable, tvForgetPassword, tvPayMiguMoneyDesc;
    private ImageView alipay, cmccpay, wechatpay, ivMiguMoney, ivShowDialog;
    private Button btnMiguMoneyPay;
    GridPasswordView gvPasswordInput;
    TextView tvPasswordStatus;
    private ProgressDialog mPayrequestProg;
    Button goToPay;
    String phoneNo, passId, passWord;
    Context context = this;
    /**
     * An empty string means no method is chosen; the pay button then shows a toast instead of
     * paying.
     */
    String payAction = "";
    PayRequestParams payRequestParams;
    PayAskResponseParams payAskResponseParams;
    private boolean isPasswdExsit;
    private boolean isPasswdRequired;
    private boolean isMiguMoneyUser;
    private boolean isMiguMoneyEnough;
    /**
     * Set only in initData for migu-money users and raised by charge returns in onNewIntent.
     */
    private Long canUseMiguMoney;
    private boolean isPhoneNumberBind;
    /**
     * Reset to false on every password edit and set true only by a successful server check;
     * miguMoenySelected copies it into the pay button's enabled state.
     */
    boolean isInputPasswordRight;
    private int entranceType = -1;
    private boolean isMiguPayOnly;


    /**
     * Back closes any progress dialog, then reports a cancel, which also finishes the activity.
     */
    @Override
    public void onBackPressed() {
        dismissMyDialog();
        sendPayCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initData, because initData looks up views; initView needs
        // both views and data, and initEvent needs the views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourceUtil.getLayoutId(context, "activity_paytype"));
        initData();
        initView();
        initEvent();
    }

    /**
     * Updates the password or balance state when a new intent reaches this running instance, then
     * re-renders everything.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            int entranceType = intent.getIntExtra("entrance_type", -1);
            if (entranceType == 3) {
                isPasswdExsit = intent.getBooleanExtra("setresult", false);
                isPasswdRequired = intent.getBooleanExtra("paytype", true);
            } else if (entranceType == 2) {
                isPasswdExsit = intent.getBooleanExtra("setresult", false);
                // Clears the digits already typed and restores the neutral hint, so the user types
                // the password again.
                gvPasswordInput.setPassword("");
                tvPasswordStatus.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_text_color")));
                tvPasswordStatus.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
            } else if (entranceType == 5) {
                // 充值成功后返回，更新咪咕币余额显示
                Long chargedMiguMoney = intent.getLongExtra("chargeMiguNum", 0);
                // For example, an available balance of 300 plus 200 charged gives 500; with a
                // ToUseCount of 450 the balance is now enough.
                canUseMiguMoney += chargedMiguMoney;
                if (canUseMiguMoney < Long.parseLong(payAskResponseParams.getToUseCount())) {
                    isMiguMoneyEnough = false;
                } else {
                    isMiguMoneyEnough = true;
                }
            }
        }
        // initView runs reSetOthers and picks the default method again, so the earlier selection
        // is replaced.
        initView();
    }

    /**
     * Only entrance_type 4 loads the order parameters; types 3 and 2 set the password flags only.
     * The view lookups below run for every type.
     */
    private void initData() {
        entranceType = getIntent().getIntExtra("entrance_type", -1);
        if (entranceType == 4) {
            payRequestParams = (PayRequestParams) getIntent().getExtras().get("payRequestParams");
            payAskResponseParams = (PayAskResponseParams) getIntent().getExtras().get("payAskResponseParams");
            if (payAskResponseParams != null) {
                if (payAskResponseParams.getPassid() != null) {
                    // A passid in the response marks the account as a migu-money user; without it
                    // the migu-money UI is hidden.
                    isMiguMoneyUser = true;
                    if (payAskResponseParams.getIsPasswdExsit() != null) {
                        // Any value other than exactly "true" counts as false. A missing value
                        // also means no password exists, while a missing isPasswdRequired defaults
                        // to true below.
                        isPasswdExsit = payAskResponseParams.getIsPasswdExsit().equals("true") ? true : false;
                    } else {
                        isPasswdExsit = false;
                    }
                    // The phone counts as bound only when phoneNo is non-null.
                    isPhoneNumberBind = payAskResponseParams.getPhoneNo() == null ? false : true;
                    if (payAskResponseParams.getIsPasswdRequired() != null) {
                        isPasswdRequired = payAskResponseParams.getIsPasswdRequired().equals("true") ? true : false;
                    } else {
                        isPasswdRequired = true;
                    }
                    // For example, CanUseCount 1000 and ToUseCount 800 make the balance enough;
                    // 700 would not.
                    canUseMiguMoney = Long.parseLong(payAskResponseParams.getCanUseCount());
                    if (canUseMiguMoney >= Long.parseLong(payAskResponseParams.getToUseCount())) {
                        isMiguMoneyEnough = true;
                    } else {
                        isMiguMoneyEnough = false;
                    }
                    try {
                        // If decryption throws, the error is logged and passId stays null. That
                        // null is later sent to the password check and to the other screens.
                        passId = AESUtil.decrypt(payAskResponseParams.getPassid(), "YOUR_AES_KEY_16B");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.toString());
                    }
                    // An idEXT of "6" limits the order to migu money, and initView then hides the
                    // other methods.
                    if (payRequestParams.getIdEXT() != null && payRequestParams.getIdEXT().equals("6")) {
                        isMiguPayOnly = true;
                    } else {
                        isMiguPayOnly = false;
                    }

                    // Account type 1 stores the phone number as the account name; type 3 stores
                    // the email instead. phoneNo holds whichever was used.
                    if (isPhoneNumberBind) {
                        GlobalParamsUtil.setAccountType(context, 1);
                        phoneNo = payAskResponseParams.getPhoneNo();
                    } else {
                        GlobalParamsUtil.setAccountType(context, 3);
                        phoneNo = payAskResponseParams.getEmail();
                    }
                    GlobalParamsUtil.setAccountName(context, phoneNo);
                } else {
                    isMiguMoneyUser = false;
                }
            }
        } else if (entranceType == 3) {
            isPasswdExsit = getIntent().getBooleanExtra("setresult", false);
            isPasswdRequired = getIntent().getBooleanExtra("paytype", true);
        } else if (entranceType == 2) {
            isPasswdExsit = getIntent().getBooleanExtra("setresult", false);
        }
        tvTitleName = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        tvGoodsName = (TextView) findViewById(ResourceUtil.getId(context, "tv_goods_name"));
        tvPaySum = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_sum"));
        tvPayMiguMoneySum = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_sum"));
        tvPayMigumoneyNum = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_num"));
        tvMiguMoneyAvailable = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migumoney_available"));
        tvForgetPassword = (TextView) findViewById(ResourceUtil.getId(context, "tv_forget_password"));
        tvPasswordStatus = (TextView) findViewById(ResourceUtil.getId(context, "tv_password_status"));
        tvPayMiguMoneyDesc = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_migu_money_desc"));
        gvPasswordInput = (GridPasswordView) findViewById(ResourceUtil.getId(context, "gv_password_input"));
        llAlipay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_alipay"));
        llCmccpay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_cmccpay"));
        llWechatpay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_wechatpay"));
        llMiguMoneypay = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_pay"));
        llOtherPaytypes = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_other_paytypes"));
        llPassword = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_password"));
        llMiguMoneyAccountDesc = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_account_desc"));
        llMiguMoneyUser = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_migu_money_user"));
        llNomiguuserHide = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_nomiguuser_hide"));
        flMiguMoneyDetail = (FrameLayout) findViewById(ResourceUtil.getId(context, "fl_migu_money_detail"));
        alipay = (ImageView) findViewById(ResourceUtil.getId(context, "bt_alipay"));
        cmccpay = (ImageView) findViewById(ResourceUtil.getId(context, "bt_cmpay"));
        wechatpay = (ImageView) findViewById(ResourceUtil.getId(context, "bt_wechatpay"));
        ivMiguMoney = (ImageView) findViewById(ResourceUtil.getId(context, "iv_migu_money"));
        ivShowDialog = (ImageView) findViewById(ResourceUtil.getId(context, "iv_show_dialog"));
        btnMiguMoneyPay = (Button) findViewById(ResourceUtil.getId(context, "btn_migu_money_pay"));
        goToPay = (Button) findViewById(ResourceUtil.getId(context, "bt_goToPay"));
    }


    /**
     * Renders the goods name and price, then chooses the default method. TotalPrice is a whole
     * number of the smallest unit: "123456" becomes 1234.56, shown as "1,234.56". The migu-money
     * amount multiplies it back and shows "123,456".
     */
    private void initView() {
        tvTitleName.setText(ResourceUtil.getStringId(context, "payactivity_title_name"));
        tvGoodsName.setText(payRequestParams.getProducatInfo());
        double sum = Double.parseDouble(payRequestParams.getTotalPrice()) / 100;
        DecimalFormat df2 = new DecimalFormat("#,##0.00");
        tvPaySum.setText(df2.format(sum));
        DecimalFormat df = new DecimalFormat("#,###");
        tvPayMiguMoneySum.setText(df.format(sum * 100));
        // reSetOthers clears every selection and hides the migu-money panel before the branch
        // below picks one.
        reSetOthers();

        if (isMiguMoneyUser) {
            tvMiguMoneyAvailable.setText(FormatValueStringUtil.fomatLongString(canUseMiguMoney));
            // For a migu-money-only order the migu panel shows even when the balance is short, so
            // the user is led to charge. Otherwise a short balance defaults to Alipay.
            if (isMiguPayOnly) {
                showMiGuMoneyDetailView();
                llOtherPaytypes.setVisibility(View.GONE);
            } else if (isMiguMoneyEnough) {
                showMiGuMoneyDetailView();
            } else {
                aliPaySelected();
            }
        } else {
            // Non-users see no migu-money amounts or options, and Alipay is selected.
            tvPayMiguMoneySum.setVisibility(View.GONE);
            tvPayMigumoneyNum.setVisibility(View.GONE);
            llMiguMoneyUser.setVisibility(View.GONE);
            llNomiguuserHide.setVisibility(View.GONE);
            aliPaySelected();
        }
    }

    /**
     * The method rows only change the selection; the payment itself starts only from goToPay.
     */
    private void initEvent() {
        llMiguMoneypay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMiGuMoneyDetailView();
            }
        });
        llAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aliPaySelected();
            }
        });
        llCmccpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cmccPaySelected();
            }
        });
        llWechatpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weChatPaySelected();
            }
        });
        ivShowDialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMessageDetail(v);
            }
        });
        ImageView iv_title_back = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPayCancel();
            }
        });
        // Any edit cancels an earlier verification and disables paying. Reaching the full length
        // stores the digits and asks the server to check them.
        gvPasswordInput.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
                isInputPasswordRight = false;
                goToPay.setEnabled(isInputPasswordRight);
                tvPasswordStatus.setVisibility(View.VISIBLE);
                tvPasswordStatus.setTextColor(getResources().getColor(ResourceUtil.getColorId(context, "main_text_color")));
                tvPasswordStatus.setText(ResourceUtil.getStringId(context, "payactivity_password_hint"));
            }

            @Override
            public void onMaxLength(String psw) {
                passWord = psw;
                requestVerifyPasswd();
            }
        });
        // Dispatches on payAction. The migu-money confirm gets the MD5 of the typed password, not
        // the plain digits.
        goToPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, payAction);
                if (! payAction.isEmpty()) {
                    if (payAction.equals("alipay")) {
                        new AlipayConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams).pay();
                    } else if (payAction.equals("cmpay")) {
                        new CMCCpayConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams).pay();
                    } else if (payAction.equals("wechatpay")) {
                        new WechatConfirm(PayTypeActivity.this, payRequestParams, payAskResponseParams).pay();
                    } else if (payAction.equals("migumoney")) {
                        new MiguMoneyPayConfirm(context, payRequestParams, payAskResponseParams,
                                SignUtil.md5(gvPasswordInput.getPassWord())).pay();
                    }
                } else {
                    Toast.makeText(PayTypeActivity.this, getString(ResourceUtil.getStringId(context, "app_choose_payment_method")), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Chooses one of three panels. If the balance is enough and a password exists, it shows
     * password entry, or enables paying at once when no password is required. If the balance is
     * enough but no password is set, it offers the set-password screen. If the balance is short,
     * it offers a charge.
     */
    final void showMiGuMoneyDetailView() {
        miguMoenySelected();
        flMiguMoneyDetail.setVisibility(View.VISIBLE);
        if (isMiguMoneyEnough) {
            if (isPasswdExsit) {
                llMiguMoneyAccountDesc.setVisibility(View.GONE);
                if (isPasswdRequired) {
                    llPassword.setVisibility(View.VISIBLE);
                    // The forget-password link is offered only when a phone is bound, since that
                    // flow receives phoneNo.
                    if (isPhoneNumberBind) {
                        tvForgetPassword.setVisibility(View.VISIBLE);
                        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, ForgetPasswordStepOneActivity.class);
                                intent.putExtra("entrance_type", 1);
                                intent.putExtra("passId", passId);
                                intent.putExtra("phoneNo", phoneNo);
                                startActivity(intent);
                            }
                        });
                    } else {
                        tvForgetPassword.setVisibility(View.GONE);
                    }
                } else {
                    // This must follow miguMoenySelected, which disabled the button until a
                    // password check, because no password is needed here.
                    goToPay.setEnabled(true);
                    llPassword.setVisibility(View.GONE);
                    llMiguMoneyAccountDesc.setVisibility(View.GONE);
                }
            }
            else {
                //设置支付密码
                llPassword.setVisibility(View.GONE);
                llMiguMoneyAccountDesc.setVisibility(View.VISIBLE);
                tvPayMiguMoneyDesc.setText(ResourceUtil.getStringId(context, "payactivity_password_unset"));
                btnMiguMoneyPay.setText(ResourceUtil.getStringId(context, "payactivity_buttontext_setpassword"));
                btnMiguMoneyPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen opened here gets entrance_type 1, plus passId and phoneNo for
                        // the account.
                        Intent intent = new Intent(context, SetPassWordActivity.class);
                        intent.putExtra("entrance_type", 1);
                        intent.putExtra("passId", passId);
                        intent.putExtra("phoneNo", phoneNo);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // 咪咕币余额不足，去充值
            llPassword.setVisibility(View.GONE);
            llMiguMoneyAccountDesc.setVisibility(View.VISIBLE);
            tvPayMiguMoneyDesc.setText(ResourceUtil.getStringId(context, "payactivity_migu_money_unenough"));
            btnMiguMoneyPay.setText(ResourceUtil.getStringId(context, "charge_migu_money"));
            btnMiguMoneyPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The charge screen gets the total and usable counts from the ask response; a
                    // successful charge returns here as entrance_type 5.
                    Intent intent = new Intent(context, ChargeMiguMoneyActivity.class);
                    intent.putExtra("entrance_type", 1);
                    intent.putExtra("miguTotal", Long.parseLong(payAskResponseParams.getTotalCount()));
                    intent.putExtra("miguDonate", Long.parseLong(payAskResponseParams.getCanUseCount()));
                    intent.putExtra("passId", passId);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends the passId and the digits stored by onMaxLength to PayPasswordCheck, and updates the
     * status line and pay button from its callback.
     */
    final void requestVerifyPasswd() {
        new PayPasswordCheck(context, passId, passWord)
                .requestVerifyPasswd(new PayPasswordCheck.PayPasswordCheckListener() {
            @Override
            public void fail(int errorCode, String msg) {
                isInputPasswordRight = false;
                // Error 9102 shows the fixed wrong-password text. Other errors show the server's
                // message if it has one, and otherwise leave the status as it was. Paying stays
                // disabled either way, because the last edit disabled it.
                if (9102 == errorCode) {
                    tvPasswordStatus.setVisibility(View.VISIBLE);
                    tvPasswordStatus.setTextColor(Color.RED);
                    tvPasswordStatus.setText(ResourceUtil.getStringId(context, "payactivity_password_error"));
                } else if (! TextUtils.isEmpty(msg)) {
                    tvPasswordStatus.setVisibility(View.VISIBLE);
                    tvPasswordStatus.setTextColor(Color.RED);
                    tvPasswordStatus.setText(msg);
                }
            }

            @Override
            public void success() {
                isInputPasswordRight = true;
                goToPay.setEnabled(true);
                tvPasswordStatus.setVisibility(View.GONE);
                // 关闭软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                // With HIDE_NOT_ALWAYS, this toggle hides a keyboard the user opened implicitly by
                // tapping the password field.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }


    /**
     * Reports the cancel to the caller with result "2" and code "6001", echoing the order and
     * transaction ids. The full price is sent as both the total and the other price, and the
     * screen then closes.
     */
    final void sendPayCancel() {
        PayResultXMLParams payResultXmlParams = new PayResultXMLParams();
        payResultXmlParams.setOrderId(payAskResponseParams.getOrderId());
        payResultXmlParams.setTransactionID(payRequestParams.getTransactionId());
        payResultXmlParams.setOrderResult("2");
        payResultXmlParams.setCode("6001");
        payResultXmlParams.setMessage("用户中途取消");
        payResultXmlParams.setTotalPrice(payRequestParams.getTotalPrice());
        payResultXmlParams.setOtherPrice(payRequestParams.getTotalPrice());
        PayResultIntent.getInstance().sendIntent(context, payResultXmlParams);
        finish();
    }

    /**
     * Anchors the prompt dialog to the tapped icon. With START|TOP gravity, x and y become offsets
     * from the screen's top-left, so the dialog sits 120 pixels above the icon's top edge.
     */
    final void showMessageDetail(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        PromptDialog dialog = new PromptDialog(context);
        Window win = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.START | Gravity.TOP);
        layoutParams.x = location[0];
        layoutParams.y = location[1] - 120;

        win.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * reSetOthers enables the pay button, so this re-disables it unless a password has already
     * been verified.
     */
    private void miguMoenySelected() {
        reSetOthers();
        // 显示咪咕币支付部分
        llMiguMoneyUser.setVisibility(View.VISIBLE);
        payAction = "migumoney";
        ivMiguMoney.setSelected(true);
        goToPay.setEnabled(isInputPasswordRight);
    }

    final void aliPaySelected() {
        reSetOthers();
        payAction = "alipay";
        alipay.setSelected(true);
    }

    final void cmccPaySelected() {
        reSetOthers();
        payAction = "cmpay";
        cmccpay.setSelected(true);
    }

    final void weChatPaySelected() {
        reSetOthers();
        payAction = "wechatpay";
        wechatpay.setSelected(true);
    }

    /**
     * Clears every method icon, hides the migu-money panel and enables paying. Callers that need a
     * different state must set it after calling this.
     */
    private void reSetOthers() {
        alipay.setSelected(false);
        cmccpay.setSelected(false);
        wechatpay.setSelected(false);
        ivMiguMoney.setSelected(false);
        flMiguMoneyDetail.setVisibility(View.GONE);
        goToPay.setEnabled(true);
    }

    /**
     * Nulls the reference after dismissing, so repeated calls from onPause and back presses do
     * nothing.
     */
    public void dismissMyDialog() {
        if (mPayrequestProg != null) {
            mPayrequestProg.dismiss();
            mPayrequestProg = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only payRequestParams is stored, under the key "params".
        outState.putSerializable("params", payRequestParams);
    }

    /**
     * Closes any progress dialog before the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissMyDialog();
    }

}
