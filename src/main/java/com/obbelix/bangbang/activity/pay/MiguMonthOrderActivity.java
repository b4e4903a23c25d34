/*
 * Runs a monthly subscription screen in one of two modes chosen by an intent extra. Pay mode needs
 * a phone number and SMS code and creates an order. Cancel mode needs the stored password, loads
 * the goods info and sends an unsubscribe request. initViews reads the mode, goods number and
 * price from the intent, shows the matching layouts and closes the screen if required data is
 * missing. Requests go through ImageLoader with callback objects. onRefresh runs a one-second
 * Timer for the code countdown, and onDestroy cancels it.
 */
package com.obbelix.bangbang.activity.pay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.GoodsInfo;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Timer;

/**
 * 咪咕包月支付界面
 */
public class MiguMonthOrderActivity extends TitleBarActivity implements View.OnClickListener {

    /** 业务类型参数名 */
    public static String MIGU_TYPE_KEY = "migu_type";

    /** 支付 */
    public static int MODE_PAY = 0;

    /** 退订包月 */
    public static int MODE_CANCEL = 1;

    /** 当前业务类型 */
    private int mode = MODE_PAY;

    /** 商品编号 */
    private String goodsNo;

    /** 手机号 */
    private String phoneNo;

    /** 手机号码输入框 */
    private EditText phoneInput;

    /** 验证码输入框 */
    private EditText verifyCodeInput;

    /** 密码输入框 */
    private EditText passwordInput;

    /** 价格文本框 */
    private TextView priceText;

    /** 发送验证码按钮 */
    Button sendCodeButton;

    /** 提交支付或取消按钮 */
    Button submitButton;

    /** 商品名称 */
    TextView goodsNameText;

    /** 商品价格 */
    TextView goodsPriceText;

    /** 商品描述 */
    TextView goodsDescText;

    /** 倒计时定时器 */
    Timer countdownTimer;

    /** 开始倒计时时间戳 */
    long countdownStartTime;

    /** 主线程Handler */
    Handler handler = new Handler();

    /**
     * 初始化相关view
     */
    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.skin_edt_phone);
        verifyCodeInput = (EditText) findViewById(R.id.skin_edt_verify_code);
        submitButton = (Button) findViewById(R.id.skin_btn_submit);
        sendCodeButton = (Button) findViewById(R.id.skin_btn_send_veriy_code);
        passwordInput = (EditText) findViewById(R.id.skin_edt_password);
        priceText = (TextView) findViewById(R.id.skin_price);
        goodsNameText = (TextView) findViewById(R.id.skin_tv_goods_name);
        goodsPriceText = (TextView) findViewById(R.id.skin_tv_goods_price);
        goodsDescText = (TextView) findViewById(R.id.skin_tv_goods_desc);

        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // The mode defaults to pay when the extra is missing.
        mode = getIntent().getIntExtra(MIGU_TYPE_KEY, MODE_PAY);
        goodsNo = getIntent().getStringExtra("goods_no");
        UserProfile profile = UserSession.getCurrentProfile();
        if (mode == MODE_PAY) {

            // The float extra is cut to an int number of cents. A value below 1 becomes 0, and the
            // screen then closes.
            int price = (int) getIntent().getFloatExtra("goods_price", 0.0f);
            if (price == 0) {// 没获取到价格
                // finish() does not return early; the rest of initViews still runs.
                finish();
            } else {
                DecimalFormat df = new DecimalFormat("#####0.00");
                // The price is shown in yuan with two decimals, so 1990 is shown as "￥19.90".
                priceText.setText("￥" + df.format(price / 100.0));
                findViewById(R.id.pay_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.verify_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.cancel_layout).setVisibility(View.GONE);
                findViewById(R.id.password_layout).setVisibility(View.GONE);
                if (profile != null) {
                    // Pay mode fills the phone from the profile's payment number; with no profile,
                    // the text is set to null and the field stays empty.
                    this.phoneNo = profile.getPayMsisdn();
                }
                phoneInput.setText(phoneNo);
                submitButton.setText("确认支付");
            }
        } else {
            // 统计事件
            EventLogger.logUserAction(getApplicationContext(),
                    "101444", null);

            findViewById(R.id.pay_layout).setVisibility(View.GONE);
            findViewById(R.id.verify_layout).setVisibility(View.GONE);
            findViewById(R.id.cancel_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.password_layout).setVisibility(View.VISIBLE);
            if (profile != null) {
                phoneInput.setText(profile.getPhoneNo());
            }
            submitButton.setText("确认退订");
            if (StringUtils.isEmpty(goodsNo)) {
                // Cancel mode cannot continue without a goods number; otherwise the goods info is
                // fetched for display.
                finish();
            } else {
                loadGoodsInfo(goodsNo);
            }
        }
    }

    /**
     * 读取商品相关信息
     * @param goodsNo 商品Id
     */
    private void loadGoodsInfo(String goodsNo) {
        // 创建请求
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("goodsNo", goodsNo);
        BBObjectRequest request=new BBObjectRequest(ServerUrlHelper.getServerUrl("1000137"), param, GoodsInfo.class, new GoodsInfoCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 判断密码有效性
     */
    private boolean checkPassword() {

        String password = passwordInput.getText().toString();

        // A blank password and a wrong one each show their own toast but log the same event code.
        if (StringUtils.isBlank(password)) {
            ToastUtil.showToast(
                    getApplicationContext(), R.string.error_password_null);

            EventLogger.logUserAction(
                    getApplicationContext(), "101457",
                    null);

            return false;
        } else if (!password.equals(UserSession.getStoredSession())) {
            ToastUtil.showToast(
                    getApplicationContext(), R.string.error_password);

            EventLogger.logUserAction(
                    getApplicationContext(), "101457",
                    null);

            return false;
        }

        return true;
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // 获取手机号
        String phoneNo = phoneInput.getText().toString().trim();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("phoneNo", phoneNo);
        // Along with the number, a token built from that same trimmed phone number is sent.
        param.put("token", ServerUrlHelper.buildPhoneRequest(phoneNo));
        BBObjectRequest request=new BBObjectRequest(ServerUrlHelper.getServerUrl("1000132"), param, BBObject.class, new SendCodeCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 提交支付信息
     */
    private void submitPayment() {

        // 获取手机号
        String phoneNo = phoneInput.getText().toString().trim();

        // 获取验证码
        String verifyCode = verifyCodeInput.getText().toString().trim();

        // An empty code stops here with a toast, and no order is created.
        if (StringUtils.isEmpty(verifyCode)) {
            ToastUtil.showToast(this, R.string.error_verify_null);
        } else {
            // 创建订单
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("goodsNo", goodsNo);
            param.put("payType", "801");
            param.put("phoneNo", phoneNo);
            param.put("veriCode", verifyCode);

            BBObjectRequest orderRequest=new BBObjectRequest(ServerUrlHelper.getServerUrl("1000103"), param, LivePayment.class, new MiguOrderCallback(this));
            ImageLoader.getDefault().addRequest(orderRequest);
        }
    }

    /**
     * 取消包月
     */
    private void cancelOrder() {
        // Unsubscribing sends no parameters; it uses the constructor without a parameter map.
        BBObjectRequest request=new BBObjectRequest(ServerUrlHelper.getServerUrl("1000133"),LivePayment.class, new MiguOrderFreeCallback(this));
        ImageLoader.getDefault().addRequest(request);
    }

    /**
     * 开始验证码倒计时
     */
    public void onRefresh() {
        // Any running countdown is cancelled first, so only one task ticks at a time. A cancelled
        // Timer cannot schedule again, so a new one is made.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();

        long start = System.currentTimeMillis();
        // The task runs at once and then every 1000 ms on the Timer's own thread, carrying the
        // start time so each tick can work out how much time has passed.
        countdownTimer.scheduleAtFixedRate(new CountdownTask(this, start), 0, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.skin_btn_submit:// 提交按钮

                // 支付与退订分别处理
                if (mode == MODE_PAY) {
                    // The event below is logged after submitPayment even when it stopped on an
                    // empty code.
                    submitPayment();

                    EventLogger.logUserAction(getApplicationContext(),
                            "101416", null);
                } else {
                    // 取消包月
                    boolean checkSuc = checkPassword();
                    // Unsubscribing is sent only after the password check passes.
                    if (checkSuc) {
                        cancelOrder();
                    }
                }
                break;

            case R.id.skin_btn_send_veriy_code:// 点击获取验证码
                EventLogger.logUserAction(getApplicationContext(),
                        "101415", null);
                sendVerifyCode();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migu_month_order);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The Timer thread would outlive the activity, so it is cancelled before the activity is
        // destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
}
