/*
 * Reads the goods number, name, price and class status from the launching intent and builds two
 * payment fragments, at positions 1 and 2, that carry the same values. It shows them in a
 * ViewPager whose tab strip sits in the centre of the title bar. initViews reads highlightColor,
 * defaultColor and titleBarBackState, so skin values only reach the strip if applySkin has set
 * them first. When request 101 comes back with RESULT_OK, the activity passes RESULT_OK to its own
 * caller and closes.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.share.config.ShareTargetFactory;
import com.obbelix.bangbang.views.PagerSlidingTabStrip;
import com.obbelix.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BuyClassPayActivity extends TitleBarActivity {

    /**
     * Order matters: index 0 holds the position 1 fragment and index 1 the position 2 fragment,
     * and the adapter's count and items come straight from this list.
     */
    List<BuyClassPayFragment> fragments = new ArrayList();
    private String goodsNo;
    private String goodsName;
    private float goodsPrice;

    /**
     * Must run before initViews, because the fragment bundles copy these fields. A missing price
     * or status falls back to 0, and a missing string extra leaves the field null.
     */
    private void onRefresh() {
        Intent intent = getIntent();
        goodsNo = intent.getStringExtra("goods_no");
        goodsName = intent.getStringExtra("goods_name");
        goodsPrice = intent.getFloatExtra("goods_price", 0);
        currentClassStatus = intent.getIntExtra("current_class_status", 0);
    }

    private ViewPager viewPager;
    private PayPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private int highlightColor;
    private int defaultColor;
    private int currentClassStatus;
    private Drawable.ConstantState titleBarBackState;


    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        // Each fragment gets its own Bundle. The "position" value is what later selects the pay
        // type, button text and logo inside the fragment.
        BuyClassPayFragment fragment = new BuyClassPayFragment();
        Bundle bundle = new Bundle();
        bundle.putString("goods_no", goodsNo);
        bundle.putString("goods_name", goodsName);
        bundle.putFloat("goods_price", goodsPrice);
        bundle.putInt("position", 1);
        bundle.putInt("current_class_status", currentClassStatus);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        BuyClassPayFragment fragment2 = new BuyClassPayFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("goods_no", goodsNo);
        bundle2.putString("goods_name", goodsName);
        bundle2.putFloat("goods_price", goodsPrice);
        bundle2.putInt("position", 2);
        bundle2.putInt("current_class_status", currentClassStatus);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);


        // The adapter is an inner class, so it reads the fragments list filled just above.
        pagerAdapter = new PayPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tab width is 100 dp turned into pixels by the screen density; for example, a density of
        // 2.0 gives 200 px per tab.
        int width = (int) (100 * DisplayUtils.getScreenDensity(getApplicationContext()));
        tabStrip = new PagerSlidingTabStrip(this);
        tabStrip.setTextSize(16);
        tabStrip.setTabIndiTextColor(highlightColor);
        tabStrip.setTextColor(defaultColor);
        tabStrip.setViewPager(viewPager, true, new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.MATCH_PARENT));
        tabStrip.setTextBackgroundColorDrawable(titleBarBackState);
        final FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        titleBar.setCenterView(tabStrip, l);
        titleBar.showCenterView();
        // tabStrip is assigned a few lines above, so requireNonNull does not throw here.
        viewPager.setOnPageChangeListener(new FragmentPageListener(this, Objects.requireNonNull(tabStrip)));
    }

    /**
     * 读取标签栏的皮肤颜色和背景
     */
    @Override
    public boolean applySkin() {
        // Skin attributes are read only when the base class reports success; otherwise the colours
        // keep their previous values and false is returned.
        if (super.applySkin()) {
            List<SkinAttr> attrs = getSkinViews();
            SkinManager skin = SkinManager.getInstance(getApplicationContext());
            for (SkinAttr attr : attrs) {
                // Names are matched exactly and unknown names are ignored. If a name appears
                // twice, the later value wins.
                if ("hightColor".equals(attr.name)) {
                    highlightColor = skin.getColor(attr.value);
                } else if ("defaultColor".equals(attr.name)) {
                    defaultColor = skin.getColor(attr.value);
                } else if ("skin_titlebar_back".equals(attr.name)) {
                    titleBarBackState = skin.getConstantState(attr.value);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 is handled. A result other than RESULT_OK leaves this activity
        // open.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_class_pay);
        EventLogger.logUserAction(getApplicationContext(), "101234", null);
        // onRefresh has to come before initViews so the fragment bundles get the intent values
        // rather than defaults.
        onRefresh();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share factory that the fragments use through ShareTargetFactory.create.
        ShareTargetFactory.release();
    }

    /**
     * pageTitles must stay the same length as fragments, because getPageTitle indexes it with the
     * same position that getItem uses.
     */
    class PayPagerAdapter extends FragmentPagerAdapter {

        private List<String> pageTitles = new ArrayList<>();

        public PayPagerAdapter(FragmentManager fm) {
            super(fm);
            pageTitles.add("微信支付");
            pageTitles.add("支付宝支付");
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }
    }
}
