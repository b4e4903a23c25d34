package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一张卡券：标题、说明、课时、有效期和状态（0 可用，1 已使用，2 已过期）。
 * Used or expired coupons are shown disabled.
 */
public class CardCouponsView extends LinearLayout {

    private TextView titleView;
    private TextView descriptionView;
    private TextView durationView;
    private TextView validityView;
    private TextView statusView;
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());

    public CardCouponsView(Context context) {
        this(context, null);
    }

    public CardCouponsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_card_coupons, this, true);
        titleView = (TextView) findViewById(R.id.card_coupons_title);
        descriptionView = (TextView) findViewById(R.id.card_coupons_description);
        durationView = (TextView) findViewById(R.id.card_coupons_duration);
        validityView = (TextView) findViewById(R.id.card_coupons_validity);
        statusView = (TextView) findViewById(R.id.card_coupons_status);
    }

    /**
     * @param startTime start of validity, in milliseconds
     * @param endTime end of validity, in milliseconds
     * @param minutes class time the coupon gives
     */
    public void setCardInfo(String title, String description, int status, long startTime,
                            long endTime, int minutes) {
        titleView.setText(title);
        descriptionView.setText(description);
        durationView.setText(getContext().getString(R.string.card_coupons_minutes, minutes));
        validityView.setText(getContext().getString(R.string.card_coupons_validity,
                dateFormat.format(new Date(startTime)), dateFormat.format(new Date(endTime))));
        switch (status) {
            case 1:
                statusView.setText(R.string.card_coupons_used);
                break;
            case 2:
                statusView.setText(R.string.card_coupons_expired);
                break;
            default:
                statusView.setText(R.string.card_coupons_usable);
                break;
        }
        setEnabled(status == 0);
        titleView.setEnabled(status == 0);
        statusView.setEnabled(status == 0);
    }
}
