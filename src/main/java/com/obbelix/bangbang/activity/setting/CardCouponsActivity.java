/*
 * Lists the user's card coupons, fetched from the server, in a ListView. onCreate sets the layout,
 * and onRefresh finds the views, hides the no-card layout, attaches an empty adapter and sends the
 * request. The CardCouponsBean answer goes to CardCouponsResponseListener, and the list redraws
 * only when setCards is given a list. The title bar menu opens the coupon rules page.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.pay.UserProtocolActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.CardCouponsBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.CardCouponsView;

import java.util.HashMap;
import java.util.List;

public class CardCouponsActivity extends TitleBarActivity {

    /**
     * This and the other view fields are package-visible, so CardCouponsResponseListener in the
     * same package can reach them.
     */
    ListView listView;
    CardCouponsAdapter adapter;

    RelativeLayout noCardLayout;
    BeatLoadingView loadingView;

    class CardCouponsAdapter extends BaseAdapter {

        /**
         * Null until setCards runs. getCount then reports 0, so getView is not asked for rows.
         */
        private List<CardCouponsBean.CardCouponBean> cards;

        private CardCouponsAdapter() {
        }

        /**
         * Keeps the given list reference itself and tells the ListView to redraw.
         */
        public void setCards(List<CardCouponsBean.CardCouponBean> list) {
            cards = list;
            notifyDataSetChanged();
        }

        /*
         * return the number of data
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return cards == null ? 0 : cards.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the card, as getItemId does.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * For example, a start time of 1700 s becomes 1700000 ms, and a duration of 150 s becomes
         * 2 minutes, because integer division drops the remainder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CardCouponsView view;
            // A recycled row is cast back to CardCouponsView, which holds because this adapter
            // creates only CardCouponsView rows.
            if (convertView == null) {
                view = new CardCouponsView(getApplicationContext());
            } else {
                view = (CardCouponsView) convertView;
            }
            // Times arrive in seconds; the view takes milliseconds and minutes.
            view.setCardInfo(cards.get(position).getTitle(),
                    cards.get(position).getDescription(), cards.get(position).getStatus(),
                    cards.get(position).getStartTime() * 1000L,
                    cards.get(position).getEndTime() * 1000L,
                    cards.get(position).getDuration() / 60);
            return view;
        }

    }

    private void onRefresh() {
        // Tapping this menu text reaches menuListener.
        titleBar.setMenuText("卡券规则");

        listView = (ListView) findViewById(R.id.card_list);
        noCardLayout = (RelativeLayout) findViewById(R.id.no_card_layout);
        loadingView = (BeatLoadingView) findViewById(R.id.feed_list_loading);

        // Hidden before the request is sent, so it stays out of sight while loading.
        noCardLayout.setVisibility(View.GONE);

        adapter = new CardCouponsAdapter();
        listView.setAdapter(adapter);

        loadCards();
    }

    private void loadCards() {

        String url = ServerUrlHelper.getServerUrl("1000119");
        HashMap<String, String> o = new HashMap<String, String>();
        BBObjectRequest request = new BBObjectRequest(url, o,
                CardCouponsBean.class, new CardCouponsResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void menuListener(View view) {
        Intent intent = new Intent(this, UserProtocolActivity.class);
        // url_type 2 selects the page that UserProtocolActivity shows. AboutActivity opens the
        // same activity without this extra.
        intent.putExtra("url_type", 2);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_coupons);
        onRefresh();
    }
}
