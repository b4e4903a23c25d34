/*
 * Handles one order-status poll for BuyClassPayFragment and, with PayStatusHandler, forms a
 * once-a-second loop. Each reply that is not yet paid queues message 2, and the handler answers
 * that message by querying again.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.OrderStatus;
import com.obbelix.util.ToastUtil;

class OrderStatusCallback implements com.android.volley.n.a<OrderStatus> {

    final BuyClassPayFragment fragment;

    OrderStatusCallback(BuyClassPayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {

        ToastUtil.showToast(fragment.getAppContext(),
                volleyError.getMessage());
        // a lost reply is asked again a second later, as an unpaid one is
        fragment.handler.sendEmptyMessageDelayed(2, 1000L);
    }

    @Override
    public void a(OrderStatus orderStatus) {

        // Returning here without queuing a message ends the polling loop once the fragment is
        // detached.
        if (!fragment.isAdded()) {

            return;
        }
        if (orderStatus != null) {
            if (orderStatus.isSuccess()) {
                // poll again every second until the order is paid (status 2)
                if (orderStatus.getOrderStatus() != 2) {
                    fragment.handler.sendEmptyMessageDelayed(2, 1000L);
                } else {

                    // Drops any poll still queued, so no further query fires after the order is
                    // paid. The result screen is started from the hosting activity with request
                    // code 101, so that activity's onActivityResult receives its result.
                    fragment.handler.removeMessages(2);
                    Intent localIntent = new Intent(fragment.getActivity(), BuyClassPayResultActivity.class);
                    localIntent.putExtra("goods_name", fragment.goodsName);
                    localIntent.putExtra("goods_price", fragment.goodsPrice);
                    localIntent.putExtra("current_class_status", fragment.currentClassStatus);
                    fragment.getActivity().startActivityForResult(localIntent, 101);
                }
            } else {
                // A reply that is not a success queues no new message, so polling stops here as
                // well.
                ToastUtil.showToast(fragment.getAppContext(), orderStatus.getMsg());
            }

        }
    }
}
