/*
 * Shows the outcome of a class purchase. If the intent carries "order_id", that order is queried
 * at once; otherwise a "payresult" XML string is parsed into a PayResult. An orderResult of 1
 * queries the order by its transactionId; any other value finishes the screen, with a toast of the
 * message unless the value is 2. onRefresh also requests score and seconds data on every create.
 * finish always sets RESULT_OK, and the back key goes through finish, so the caller gets RESULT_OK
 * however this screen closes.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;
import android.widget.Button;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.RechargeOrderInfo;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.bangbang.views.FuctionEntryBar;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class BuyClassPayResultActivity extends TitleBarActivity {
    /**
     * orderResult stays -1 until the XML supplies a number. 1 leads to the order query, 2 finishes
     * silently, and any other value toasts message and finishes.
     */
    static class PayResult {
        public int orderResult;
        public String transactionId;
        public String message;

        public PayResult() {
            orderResult = -1;
        }

        @Override
        public String toString() {
            return "PayResult [orderResult=" + orderResult
                    + ", transactionId=" + transactionId + ", message="
                    + message + "]";
        }
    }

    private FuctionEntryBar payCountBar;
    private FuctionEntryBar buyCountBar;
    FuctionEntryBar haveCountBar;
    private Button doneButton;

    /**
     * Negative input is turned positive first. duration % 3600 % 60 equals duration % 60. For
     * example, 125 gives "2分5秒", 120 gives "2分钟", 45 gives "45秒" and 0 gives "0秒".
     */
    String formatDuration(int duration) {
        if (duration < 0) {
            duration = -duration;
        }
        int minuts = 0;
        int seconds = 0;
        minuts = duration / 60;
        seconds = duration % 3600 % 60;
        String txt = "";
        if (minuts > 0) {
            if (seconds == 0) {
                txt = txt + minuts + "分钟";
            } else {
                txt = txt + minuts + "分";
            }
        }
        if (seconds > 0 || minuts == 0) {
            txt = txt + seconds + "秒";
        }
        return txt;
    }

    /**
     * Sends an empty parameter map to the "1000105" endpoint and expects a ScoreAndSecBean reply.
     */
    private void onRefresh() {
        HashMap<String, String> params = new HashMap<String, String>();
        String url = ServerUrlHelper.getServerUrl("1000105");
        BBObjectRequest request = new BBObjectRequest(url, params,
                ScoreAndSecBean.class, new ScoreCallback(this));

        ImageLoader.getInstance(getApplicationContext()).addRequest(request);

    }

    /**
     * The bars are only set in initViews, so this must not run before it. payCount is divided by
     * 100 and shown with two decimals; for example, 1990 becomes "19.90元". classType 2 hides the
     * remaining-count bar and shows bagycDays as days. Other types show buyCount / 60 as whole
     * minutes (150 shows "2分钟"), and type 1 uses different titles from the rest.
     */
    final void showPayDetails(int classType, String classTitle,
                              float payCount, int buyCount, int bagycDays) {
        DecimalFormat df = new DecimalFormat("#####0.00");
        payCountBar.setTvHintMessage(df.format(payCount / 100) + "元");
        if (2 == classType) {
            this.haveCountBar.setVisibility(View.GONE);
            buyCountBar.setTitle("包月期限");
            buyCountBar.setTvHintMessage(bagycDays + "天");
            buyCountBar.setBottomLineVisiable(View.VISIBLE);
        } else {
            this.haveCountBar.setVisibility(View.VISIBLE);
            buyCountBar.setTvHintMessage((buyCount / 60) + "分钟");
            if (1 == classType) {
                buyCountBar.setTitle("购买课时数");
                haveCountBar.setTitle("剩余课时数");
            } else {
                buyCountBar.setTitle("购买套餐");
                haveCountBar.setTitle("本月剩余课时数");
            }
        }
    }

    /**
     * Does nothing when there are no extras or no "payresult" string. A parse exception is printed
     * and the activity stays open.
     */
    private void handleIntentResult(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String payStr = intent.getStringExtra("payresult");
            if (payStr != null) {
                PayResult result;
                try {
                    result = parsePayResult(payStr);
                    if (result.orderResult == 1) {
                        queryRechargeOrder(result.transactionId);
                    } else {
                        // A result of 2 closes the screen without a toast.
                        if (result.orderResult != 2) {
                            ToastUtil.showToast(this, result.message);
                        }
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initViews() {
        payCountBar = (FuctionEntryBar) findViewById(R.id.skin_buy_class_pay_count);
        buyCountBar = (FuctionEntryBar) findViewById(R.id.skin_buy_class_buy_count);
        buyCountBar.setContentPadding(ToastUtil.dip2px(getApplicationContext(), 16), 0, 0, 0);
        haveCountBar = (FuctionEntryBar) findViewById(R.id.skin_buy_class_have_count);
        haveCountBar.setContentPadding(ToastUtil.dip2px(getApplicationContext(), 16), 0, 0, 0);
        doneButton = (Button) findViewById(R.id.skin_buy_class_done);
        doneButton.setOnClickListener(new FinishClickListener(this));
    }

    /**
     * An empty transaction id sends no request, so the screen keeps its unfilled details.
     */
    private void queryRechargeOrder(String transactionId) {
        if (!StringUtils.isEmpty(transactionId)) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("orderNo", transactionId);
            String url = ServerUrlHelper.getServerUrl("1000136");
            BBObjectRequest request = new BBObjectRequest(url, params,
                    RechargeOrderInfo.class, new RechargeOrderCallback(
                    this));
            ImageLoader.getInstance(getApplicationContext()).addRequest(request);
        }
    }

    /**
     * Walks the XML with a pull parser. The first event is START_DOCUMENT, which creates the
     * PayResult before any tag is read. For the orderResult, transactionID and message tags it
     * steps once to the text that follows and stores it. A non-numeric orderResult is printed and
     * leaves -1.
     */
    private PayResult parsePayResult(String xmlStr) throws Exception {
        PayResult payResult = null;
        ByteArrayInputStream is = null;
        try {
            if (xmlStr != null && !xmlStr.trim().equals("")) {
                is = new ByteArrayInputStream(xmlStr.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return payResult;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(is, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    payResult = new PayResult();
                    break;
                case XmlPullParser.START_TAG:
                    if (parser.getName().equals("orderResult")) {
                        // Moving to the text event here, followed by the loop's own next() below,
                        // skips past the text the tag contained.
                        eventType = parser.next();
                        try {
                            payResult.orderResult = Integer.parseInt(parser
                                    .getText());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (parser.getName().equals("transactionID")) {
                        eventType = parser.next();
                        payResult.transactionId = parser.getText();
                    } else if (parser.getName().equals("message")) {
                        eventType = parser.next();
                        payResult.message = parser.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = parser.next();
        }
        return payResult;
    }

    @Override
    public void finish() {
        // Sets RESULT_OK on every close, failure paths included.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Routes the back key through finish so the RESULT_OK result is set.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_class_pay_result);
        EventLogger.logUserAction(getApplicationContext(), "101233", null);
        initViews();
        Intent intent = getIntent();
        String orderId = intent.getStringExtra("order_id");
        // An order id takes priority; the "payresult" XML is read only when no id was supplied.
        if (StringUtils.isNotEmpty(orderId)) {
            queryRechargeOrder(orderId);
        } else {
            handleIntentResult(intent);
        }
        // Runs in both branches, even when handleIntentResult has already called finish.
        onRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Processes a new intent's "payresult" directly, without the "order_id" check that
        // onCreate does.
        handleIntentResult(intent);
    }
}
