/*
 * Shows the user's remaining class hours and links to buying hours, an introduction page, gift
 * card exchange and the purchase record. refreshRemainingHours reads the values from AppSettings:
 * a nonzero getRecordedIndex is shown in days, otherwise getRecordedIntOrZero is shown as minutes
 * and seconds through formatDuration. On each resume with a network, loadDetail asks the server
 * and hands the ScoreAndSecBean answer to ClassHourResponseListener. Without a network, the stored
 * values are shown again. onRefresh, called from onCreate, finds the views before any refresh uses
 * them.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.pay.AnswerIntroducationActivity;
import com.obbelix.bangbang.activity.pay.BuyClassActivity;
import com.obbelix.bangbang.activity.pay.GiftCardExchange;
import com.obbelix.bangbang.activity.pay.PurchaseRecordActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.bangbang.views.FuctionEntryBar;
import com.obbelix.bangbang.views.ObbelixTitleBarView;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class ClassHourActivity extends TitleBarActivity implements
        View.OnClickListener {

    private ObbelixTitleBarView titleBar3;

    private TextView tipText;
    private TextView valueText;
    private TextView valueDetailText;

    private FuctionEntryBar buyHourEntry;
    private FuctionEntryBar introduceEntry;
    private FuctionEntryBar giftCardEntry;

    // Formats seconds as minutes and seconds; the numbers are enlarged unless bigType is set.
    private SpannableString formatDuration(int duration, boolean bigType) {
        // Works on the absolute value and adds the minus sign only at the end.
        boolean negative = duration < 0;
        int d_second = negative ? -duration : duration;
        int min = d_second / 60;
        // Taking % 3600 first does not change the result, so second is the remainder below a
        // minute. For example, 125 gives min 2 and second 5.
        int second = d_second % 3600 % 60;

        String valueString = "";

        // Whole minutes are written with 分钟 and no seconds, and with 分 when seconds follow. For
        // example, 120 gives 2分钟 and 125 gives 2分5秒.
        if (min > 0) {
            if (second == 0) {
                valueString += min + "分钟";
            } else {
                valueString += min + "分";
            }
        }
        // Seconds are also written when there are no minutes, so 0 gives 0秒 and 45 gives 45秒.
        if (second > 0 || min == 0) {
            valueString += second + "秒";
        }
        if (negative) {
            valueString = "-" + valueString;
        }
        SpannableString ss = new SpannableString(valueString);
        // With bigType false, the minute digits at the start get size 36 dp. For 125 this spans
        // index 0 to 1, which is the 2.
        if (min > 0) {
            if (!bigType) {
                ss.setSpan(new AbsoluteSizeSpan(36, true), 0, String.valueOf((negative ? -min : min))
                        .length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        // Seconds get their own span unless the text is whole minutes, so 120 gets no seconds
        // span.
        if (second >= 0 && (min == 0 || second != 0)) {
            // The seconds start just after the unit sign. For 125, 分 is at index 1, so the 5 spans
            // 2 to 3 at size 20. With no minutes, indexOf returns -1 and index becomes 0, so 45
            // spans 0 to 2 at size 36.
            int index = second == 0 ? valueString.indexOf("分钟") + 1
                    : valueString.indexOf("分") + 1;
            // value only sets the span length. For -45 it is -45, so the span covers 0 to 3,
            // including the minus sign.
            int value = min > 0 || !negative ? second : (-second);
            if (!bigType) {
                ss.setSpan(
                        new AbsoluteSizeSpan(min == 0 ? 36 : 20,
                                true),
                        index,
                        String.valueOf(value).length() + index,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        return ss;
    }

    private void onRefresh() {
        tipText = (TextView) findViewById(R.id.tv_tip1);
        valueText = (TextView) findViewById(R.id.tv_value1);
        valueDetailText = (TextView) findViewById(R.id.tv_value2);

        titleBar3 = (ObbelixTitleBarView) findViewById(R.id.skin_obbelix_titlebar);
        titleBar3.setMenuText("明细");
        titleBar3.setMenuVisible(View.VISIBLE);

        buyHourEntry = (FuctionEntryBar) findViewById(R.id.skin_class_hour_buy_hour);
        buyHourEntry.setOnClickListener(this);
        introduceEntry = (FuctionEntryBar) findViewById(R.id.skin_class_hour_introduce);
        introduceEntry.setOnClickListener(this);
        introduceEntry.setLineMargin(
                ToastUtil.dip2px(getApplicationContext(), 16.0F), 0, 0, 0);
        giftCardEntry = (FuctionEntryBar) findViewById(R.id.skin_class_hour_giftcard);
        giftCardEntry.setOnClickListener(this);
        giftCardEntry.setLineMargin(
                ToastUtil.dip2px(getApplicationContext(), 16.0F), 0, 0, 0);
        // When AppSettings.isLiveAnswerDesc() is false, the introduction entry is hidden and the
        // buy entry shows its bottom line instead.
        if (!AppSettings.isLiveAnswerDesc()) {
            introduceEntry.setVisibility(View.GONE);
            buyHourEntry.setBottomLineVisiable(View.VISIBLE);
        }
        refreshRemainingHours();
    }

    /**
     * Package-visible, so ClassHourResponseListener in this package can call it as well as
     * onRefresh and onResume.
     */
    final void refreshRemainingHours() {
        int daySec = AppSettings.getRecordedIndex();

        // A nonzero value is shown as days, so 30 gives 30天, and a positive getRecordedIntOrZero
        // is shown under it. Zero falls back to the duration view alone.
        if (daySec != 0) {
            tipText.setText("剩余课时");
            valueText.setText(daySec + "天");
            if (AppSettings.getRecordedIntOrZero() > 0) {
                valueDetailText.setVisibility(View.VISIBLE);
                // formatDuration is called with bigType true, so no size spans are set, and the +
                // string join keeps only its text.
                valueDetailText.setText("剩余课时数"
                        + this.formatDuration(
                                AppSettings.getRecordedIntOrZero(), true));
            } else {
                valueDetailText.setVisibility(View.GONE);
            }

        } else {
            tipText.setText("剩余课时数");
            // Here bigType is false, so the minute and second digits are enlarged.
            SpannableString ss = this.formatDuration(AppSettings.getRecordedIntOrZero(),
                    false);
            valueText.setText(ss);
            valueDetailText.setVisibility(View.GONE);
        }

    }

    private void loadDetail() {
        String url = ServerUrlHelper.getServerUrl("1000105");
        HashMap<String, String> o = new HashMap<String, String>();
        BBObjectRequest request = new BBObjectRequest(url, o,
                ScoreAndSecBean.class, new ClassHourResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void menuListener(View view) {
        super.menuListener(view);
        // The event is logged even without a network, but the record screen opens only when one is
        // available.
        EventLogger.logUserAction(getApplicationContext(),
                "101216", null);
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            Intent intent = new Intent(this, PurchaseRecordActivity.class);
            // On return, onResume runs again and reloads the hours.
            startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(getApplicationContext(),
                    R.string.convert_centre_no_network_toast);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
        case R.id.skin_class_hour_buy_hour:
            EventLogger.logUserAction(getApplicationContext(),
                    "101215", null);
            // A second event with v1 set to 2 is logged after the first, before BuyClassActivity
            // opens with activity_from 0.
            Map<String, String> map = new HashMap<String, String>();
            map.put("v1", "2");
            EventLogger.logUserAction(getApplicationContext(),
                    "101404", map);
            intent = new Intent(this, BuyClassActivity.class);
            intent.putExtra("activity_from", 0);
            startActivity(intent);
            break;
        case R.id.skin_class_hour_introduce:
            intent = new Intent(this, AnswerIntroducationActivity.class);
            startActivity(intent);
            break;
        case R.id.skin_class_hour_giftcard:
            intent = new Intent(this, GiftCardExchange.class);
            startActivityForResult(intent, 1);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_hour);
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the purchase record or gift card
        // exchange closes.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            loadDetail();
        } else {
            refreshRemainingHours();
        }
    }

}
