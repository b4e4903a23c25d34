/*
 * Lets the user redeem a gift card by typing its number or by scanning it with a camera screen.
 * onCreate binds the views through onRefresh, and a text watcher is attached to the input. A scan
 * result comes back in onActivityResult and is written into the input in groups of four
 * characters. Pressing exchange strips the spaces and queues one request whose answer goes to
 * ExchangeCallback.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.user.TransCamActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;

import java.util.HashMap;

public class GiftCardExchange extends TitleBarActivity implements View.OnClickListener {

    private ImageView scanIcon;
    private TextView scanText;
    TextView hintText;
    Button exchangeButton;
    private ImageView scanBackground;
    EditText cardInput;

    int cardNumberMaxLength = 19;

    private void onRefresh() {
        scanIcon = (ImageView) findViewById(R.id.skin_giftcard_exchange_scan_icon);
        scanText = (TextView) findViewById(R.id.skin_giftcard_exchange_scan_text);
        exchangeButton = (Button) findViewById(R.id.skin_giftcard_exchange_btn);
        exchangeButton.setOnClickListener(this);
        // The exchange button starts disabled, and this class never enables it; that is left to
        // the watcher added below.
        exchangeButton.setEnabled(false);
        scanBackground = (ImageView) findViewById(R.id.skin_giftcard_exchange_scan_bg);
        scanBackground.setOnClickListener(this);
        cardInput = (EditText) findViewById(R.id.skin_giftcard_exchange_et);
        hintText = (TextView) findViewById(R.id.skin_giftcard_exchange_tv2);

        // CardNumberWatcher receives this activity, so it can reach the input, hint text and
        // button fields.
        cardInput.addTextChangedListener(new CardNumberWatcher(this));

        // API 11 及以上才显示扫描入口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The scan entry is shown only on API level 11 or higher; on older devices the
            // background, icon and text are all hidden.
            setScanVisible(true);
        } else {
            setScanVisible(false);
        }
    }

    private void setScanVisible(boolean isVisible) {
        if (isVisible) {
            scanBackground.setVisibility(View.VISIBLE);
            scanIcon.setVisibility(View.VISIBLE);
            scanText.setVisibility(View.VISIBLE);
        } else {
            scanBackground.setVisibility(View.GONE);
            scanIcon.setVisibility(View.GONE);
            scanText.setVisibility(View.GONE);
        }
    }

    /**
     * 兑换礼品卡
     */
    private void exchangeCard(String cardPassword) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The card number is sent under cardPassword with a fixed source value.
        params.put("cardPassword", cardPassword);
        params.put("source", "9");
        BBObjectRequest request=new BBObjectRequest(ServerUrlHelper.getServerUrl("1000118"), params, BBObject.class, new ExchangeCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 选择识卡成功之后的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call in onClick. The result code is
        // not checked, so any returned data is accepted.
        if (requestCode == 0) {
            if (data != null) {
                cardInput.clearComposingText();
                // 获取识卡后的卡号
                String cardNo = data.getStringExtra("cardInfo");
                StringBuilder cardNoSpace = new StringBuilder();
                // A space goes before every fourth character except the first, so "12345678"
                // becomes "1234 5678".
                for (int i = 0; i < cardNo.length(); i++) {
                    if (i % 4 == 0 && i != 0) {
                        cardNoSpace.append(" ");
                    }
                    cardNoSpace.append(cardNo.charAt(i));
                }
                cardInput.setText(cardNoSpace.toString());
            }
        }
    }

    /**点击事件处理*/
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        // 点击拍照识卡
            case R.id.skin_giftcard_exchange_scan_bg:
                Intent intent = new Intent(this, TransCamActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.skin_giftcard_exchange_btn:
                // Spaces are removed, undoing the grouping, so only the raw characters are sent.
                exchangeCard(cardInput.getText().toString().replaceAll(" ", ""));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard_exchange);
        onRefresh();
    }
}
