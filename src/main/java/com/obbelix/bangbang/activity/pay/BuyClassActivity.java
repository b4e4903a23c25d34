/*
 * Purchase screen for class packages. onCreate builds the UI at once when both class-hour URLs are
 * configured; otherwise it asks ConfigManager to load config URLs, passing a
 * BuyClassDialogCallback. initViews puts two BuyClassFragment pages in a ViewPager under a
 * TitleTabStrip, using the colors and drawables that applySkin stores. updateBottomLayout shows or
 * hides the pay buttons per page, and onResume calls it again. onClick drives payment: self pay
 * opens MiguMonthOrderActivity, a tip dialog or a pay-method dialog whose choices post requests
 * through ImageLoader's queue; parent pay starts BuyClassPayActivity for a result.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.LivePayment;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.utils.ConfigManager;
import com.obbelix.bangbang.views.TitleTabStrip;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BuyClassActivity extends TitleBarActivity implements View.OnClickListener {
   /**
    * Static final, so the host is read once when the class loads; later changes to the cached host
    * do not alter these URLs.
    */
   public static final String PERIODS_URL = new StringBuilder(String.valueOf(ServerUrlHelper.getCachedHost())).append("h5/periods.html").toString();
   public static final String VIPS_URL = new StringBuilder(String.valueOf(ServerUrlHelper.getCachedHost())).append("migu/vips.html").toString();
   private BuyClassActivity.BuyClassPagerAdapter pagerAdapter;
   /**
    * The fragment whose selected goods the pay actions use. It is package-visible, and initViews
    * starts it at secondFragment, which is page 0.
    */
   BuyClassFragment currentFragment;
   private CheckBox userProtocolCheckBox;
   private Button selfPayButton;
   private Button parentPayButton;
   private BuyClassFragment firstFragment;
   private BuyClassFragment secondFragment;
   private LinearLayout aliPayLayout;
   private LinearLayout wxPayLayout;
   private TextView aliPayText;
   private TextView wxPayText;
   private View dialogLine2;
   /**
    * Pager order: index 0 is secondFragment (tab type 1, month URL) and index 1 is firstFragment
    * (tab type 0, period URL).
    */
   List<BaseFragment> fragments = new ArrayList<>();
   private TitleTabStrip tabStrip;
   private ViewPager viewPager;
   /**
    * Read from the "activity_from" extra and passed to both fragments as "title_type". A value of
    * 1 adds extra log events on the pay buttons.
    */
   private int fromType = 0;
   /**
    * Package-visible and only read in this class. 0 selects the source codes 13 and 14 and the
    * monthly-order flow for self pay; any other value uses source codes 5 and 6 and the pay-method
    * dialog.
    */
   int userType = 0;
   private int defaultTextColor;
   private int highlightTextColor;
   /**
    * Taken from AppSettings.getMiguMonthGoodsNo. A positive value hides the bottom layout on page
    * 0 and opens the screen on page 1.
    */
   private int vipStatus = 0;
   /**
    * Skin colors and drawables filled by applySkin. They keep their defaults when the skin does
    * not name them.
    */
   private int dialogTextColor = 0;
   private int dialogLineColor = 0;
   private Drawable.ConstantState titleBarDrawable;
   private Drawable.ConstantState dialogLayoutDrawable;

   /**
    * Sets the bottom bar for the page at index. Both branches hide the parent pay button. Only
    * page 0 with a positive vipStatus hides the whole bottom layout; otherwise the layout is
    * visible and the self pay button text is reset.
    */
   private void updateBottomLayout(int index) {
      if(index == 0) {
         EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         this.parentPayButton.setVisibility(View.GONE);
         if(this.vipStatus > 0) {
            this.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
         } else {
            this.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
            this.selfPayButton.setText("");
         }
      } else {
         EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         this.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
         this.parentPayButton.setVisibility(View.GONE);
         this.selfPayButton.setText("");
      }

   }

   /**
    * True only when both the month and the period class-hour URLs are non-blank. Reads settings
    * and changes nothing.
    */
   final boolean onRefresh() {
      return StringUtils.isNotBlank(com.obbelix.bangbang.common.AppSettings.getClassHourMonthUrl()) && StringUtils.isNotBlank(com.obbelix.bangbang.common.AppSettings.getClassHourPeriodUrl());
   }

   final void initViews() {
      EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
      IntentFilter filter = new IntentFilter();
      filter.addAction("buy_class_in_wx_callback");
      this.findViewById(R.id.skin_user_procotol_text).setOnClickListener(this);
      this.userProtocolCheckBox = (CheckBox)this.findViewById(R.id.skin_user_procotol_checkbox);
      // Checked by default, so the pay buttons pass the protocol check unless the user unticks it.
      this.userProtocolCheckBox.setChecked(true);
      this.selfPayButton = (Button)this.findViewById(R.id.skin_buy_class_btn_self_pay);
      this.selfPayButton.setOnClickListener(this);
      this.parentPayButton = (Button)this.findViewById(R.id.skin_buy_class_btn_parent_pay);
      this.parentPayButton.setOnClickListener(this);
      this.viewPager = (ViewPager)this.findViewById(R.id.viewpager);
      this.firstFragment = new BuyClassFragment();
      this.firstFragment.setTabType(0);
      this.secondFragment = new BuyClassFragment();
      this.secondFragment.setTabType(1);
      Bundle bundle1;
      Intent intent = this.getIntent();
      if(intent != null) {
         this.fromType = intent.getIntExtra("activity_from", 0);
         bundle1 = new Bundle();
         // Both fragments get the same title_type. Without an intent they get no arguments and
         // load no page.
         bundle1.putInt("title_type", this.fromType);
         this.firstFragment.setArguments(bundle1);
         Bundle bundle = new Bundle();
         bundle.putInt("title_type", this.fromType);
         this.secondFragment.setArguments(bundle);
      }

      // Adding the second fragment first makes it page 0 and the first fragment page 1, as the
      // pager adapter returns list entries by position.
      this.fragments.add(this.secondFragment);
      this.fragments.add(this.firstFragment);
      this.currentFragment = this.secondFragment;
      this.pagerAdapter = new BuyClassPagerAdapter(this.getSupportFragmentManager());
      this.viewPager.setAdapter(this.pagerAdapter);

      int index;
      // Each tab is 100 dp wide in pixels; for example, a density of 2.0 gives 200 px.
      index = (int)(100.0F * DisplayUtils.getScreenDensity(this.getApplicationContext()));
      this.tabStrip = new TitleTabStrip(this);
      this.tabStrip.setTextSize(16);
      this.tabStrip.setTabIndiTextColor(this.highlightTextColor);
      this.tabStrip.setTextColor(this.defaultTextColor);
      // The tab strip draws the two empty adapter titles, coloured with highlightTextColor and
      // defaultTextColor from applySkin.
      this.tabStrip.setViewPager(this.viewPager, true, new LinearLayout.LayoutParams(index, LinearLayout.LayoutParams.MATCH_PARENT));
      this.tabStrip.setTextBackgroundColorDrawable(this.titleBarDrawable);
      FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
      this.titleBar.addCustomView(this.tabStrip, layoutParams);
      this.titleBar.hideTitleText();
      this.viewPager.setOnPageChangeListener(new BuyClassPageListener(this, Objects.requireNonNull(this.tabStrip)));
      this.vipStatus = com.obbelix.bangbang.common.AppSettings.getMiguMonthGoodsNo();
      // Users with a positive month goods number start on page 1, where the bottom layout stays
      // visible.
      if(this.vipStatus > 0) {
         this.viewPager.setCurrentItem(1);
         this.updateBottomLayout(1);
      } else {
         this.viewPager.setCurrentItem(0);
         this.updateBottomLayout(0);
      }

   }

   /**
    * Static accessor so other classes in the package can update the bottom bar through this
    * private method.
    */
   static void refreshBottomLayout(BuyClassActivity activity, int index) {
      activity.updateBottomLayout(index);
   }

   /**
    * Posts an order request with payType 101 for the given goods to the default ImageLoader queue.
    * The LivePayment response goes to AliPayCallback.
    */
   private void requestAliPay(String goodsNo) {
      HashMap<String, String> params = new HashMap<>();
      params.put("goodsNo", goodsNo);
      params.put("payType", "101");
      if(this.userType == 0) {
         params.put("source", "13");
      } else {
         params.put("source", "5");
      }

      BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, LivePayment.class, new AliPayCallback(this));
      ImageLoader.getDefault().addRequest(request);
   }

   private void showSelfPayDialog() {
      // The stored price is divided by 100 for display, so a price of 1990 is shown as 19.9.
      float price = this.currentFragment.getGoodsPrice() / 100.0F;
      String curPrice = "" + price + "";
      this.dialog = new ObbelixDialog(this, curPrice, R.layout.view_buy_class_self_pay_dialog, true);
      this.dialog.show();
      this.dialog.setCancelButtonVisible(false);
      this.dialog.setConfirmButtonText("");
      this.aliPayLayout = (LinearLayout)this.dialog.findViewById(R.id.buy_class_dialog_pay_ali_layout);
      this.aliPayLayout.setOnClickListener(this);
      // Each layout gets its own newDrawable, so the two backgrounds do not share drawable state.
      // Without a skin drawable the layout default stays.
      if(this.dialogLayoutDrawable != null) {
         this.aliPayLayout.setBackgroundDrawable(this.dialogLayoutDrawable.newDrawable());
      }

      this.wxPayLayout = (LinearLayout)this.dialog.findViewById(R.id.buy_class_dialog_pay_wx_layout);
      this.wxPayLayout.setOnClickListener(this);
      if(this.dialogLayoutDrawable != null) {
         this.wxPayLayout.setBackgroundDrawable(this.dialogLayoutDrawable.newDrawable());
      }

      this.aliPayText = (TextView)this.dialog.findViewById(R.id.buy_class_dialog_pay_ali_text);
      this.aliPayText.setTextColor(this.dialogTextColor);
      this.wxPayText = (TextView)this.dialog.findViewById(R.id.buy_class_dialog_pay_wx_text);
      this.wxPayText.setTextColor(this.dialogTextColor);
      this.dialog.findViewById(R.id.buy_class_dialog_pay_line_1).setBackgroundColor(this.dialogLineColor);
      this.dialog.findViewById(R.id.buy_class_dialog_pay_line_3).setBackgroundColor(this.dialogLineColor);
      this.dialogLine2 = this.dialog.findViewById(R.id.buy_class_dialog_pay_line_2);
      this.dialogLine2.setBackgroundColor(this.dialogLineColor);
      // WeChat pay is only offered when the WeChat app is installed
      if(!AppUtils.isAppInstalled(this.getApplicationContext(), "com.tencent.mm")) {
         this.wxPayLayout.setVisibility(View.GONE);
         this.dialogLine2.setVisibility(View.GONE);
      }

   }

   /**
    * Same as requestAliPay but with payType 201, source 14 or 6, and WxPayCallback handling the
    * response.
    */
   private void requestWxPay(String goodsNo) {
      HashMap<String, String> params = new HashMap<>();
      params.put("goodsNo", goodsNo);
      params.put("payType", "201");
      if(this.userType == 0) {
         params.put("source", "14");
      } else {
         params.put("source", "6");
      }

      BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, LivePayment.class, new WxPayCallback(this));
      ImageLoader.getDefault().addRequest(request);
   }

   /**
    * Copies known skin attributes into the color and drawable fields, matched by name and ignoring
    * other names. If the base skin step fails, nothing is changed and false is returned.
    */
   @Override
   public boolean applySkin() {
      boolean result = false;
      if(super.applySkin()) {
         List<SkinAttr> attrs = this.getSkinViews();
         SkinManager skinManager = SkinManager.getInstance(this.getApplicationContext());
         Iterator<SkinAttr> iterator = attrs.iterator();

         while(iterator.hasNext()) {
            SkinAttr skinAttr = iterator.next();
            if("hightColor".equals(skinAttr.name)) {
               this.highlightTextColor = skinManager.getColor(skinAttr.value);
            } else if("defaultColor".equals(skinAttr.name)) {
               this.defaultTextColor = skinManager.getColor(skinAttr.value);
            } else if("dialogTextColor".equals(skinAttr.name)) {
               this.dialogTextColor = skinManager.getColor(skinAttr.value);
            } else if("dialogLineColor".equals(skinAttr.name)) {
               this.dialogLineColor = skinManager.getColor(skinAttr.value);
            } else if("dialogLayoutColor".equals(skinAttr.name)) {
               this.dialogLayoutDrawable = skinManager.getConstantState(skinAttr.value);
            } else if("skin_titlebar_back".equals(skinAttr.name)) {
               this.titleBarDrawable = skinManager.getConstantState(skinAttr.value);
            }
         }

         result = true;
      }

      return result;
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Request code 101 matches the parent-pay launch, and -1 is RESULT_OK, so a completed parent
      // payment closes this screen.
      if(requestCode == 101 && resultCode == -1) {
         this.finish();
      }

   }

   @Override
   public void onBackPressed() {
      this.finish();
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      case R.id.buy_class_dialog_pay_ali_layout:
         if(this.userType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         } else {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         // With no goods selected no request is sent, but the dialog is still dismissed.
         if(this.currentFragment.hasGoods()) {
            this.requestAliPay(this.currentFragment.getGoodsNo());
         }

         this.dismissDialog(true);
         break;
      case R.id.buy_class_dialog_pay_wx_layout:
         if(this.userType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         } else {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         if(this.currentFragment.hasGoods()) {
            this.requestWxPay(this.currentFragment.getGoodsNo());
         }

         this.dismissDialog(true);
         break;
      case R.id.skin_user_procotol_text:
         EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         // Opens the user protocol page with "url_type" 1.
         Intent procotolIntent = new Intent(this, UserProtocolActivity.class);
         procotolIntent.putExtra("url_type", 1);
         this.startActivity(procotolIntent);
         break;
      case R.id.skin_buy_class_btn_parent_pay:
         if(this.userType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         } else {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         if(this.fromType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         // The protocol box must be ticked; after that, goods must be selected before
         // BuyClassPayActivity starts.
         if(!this.userProtocolCheckBox.isChecked()) {
            ToastUtil.showToast(this.getApplicationContext(), "");
         } else if(this.currentFragment.hasGoods()) {
            Intent intent = new Intent(this, BuyClassPayActivity.class);
            intent.putExtra("goods_no", this.currentFragment.getGoodsNo());
            intent.putExtra("goods_name", this.currentFragment.getGoodsName());
            intent.putExtra("goods_price", this.currentFragment.getGoodsPrice());
            intent.putExtra("current_class_status", this.currentFragment.getTabType());
            // The result comes back to onActivityResult under request code 101.
            this.startActivityForResult(intent, 101);
         } else {
            ToastUtil.showToast(this.getApplicationContext(), "");
         }
         break;
      case R.id.skin_buy_class_btn_self_pay:
         if(this.userType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         } else {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         if(this.fromType == 1) {
            EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
         }

         if(!this.userProtocolCheckBox.isChecked()) {
            ToastUtil.showToast(this.getApplicationContext(), "");
            break;
         }

         // Maps the goods number to a slot index used only in the event data. For example, "110"
         // gives "2" and "105" gives "5"; unknown numbers log an empty string.
         if(this.currentFragment.hasGoods()) {
            String goodsNo = this.currentFragment.getGoodsNo();
            String mall = "";
            if("109".equals(goodsNo)) {
               mall = "1";
            } else if("110".equals(goodsNo)) {
               mall = "2";
            } else if("111".equals(goodsNo)) {
               mall = "3";
            } else if("112".equals(goodsNo)) {
               mall = "4";
            } else if("101".equals(goodsNo)) {
               mall = "1";
            } else if("102".equals(goodsNo)) {
               mall = "2";
            } else if("103".equals(goodsNo)) {
               mall = "3";
            } else if("104".equals(goodsNo)) {
               mall = "4";
            } else if("105".equals(goodsNo)) {
               mall = "5";
            } else if("106".equals(goodsNo)) {
               mall = "6";
            } else if("107".equals(goodsNo)) {
               mall = "7";
            } else if("108".equals(goodsNo)) {
               mall = "8";
            }

            // Users of type 0 need a non-blank pay phone number on the current profile to open the
            // monthly order page in pay mode; without one a tip dialog is shown.
            if(this.userType == 0) {
               Map<String, String> eventData2 = new HashMap<>();
               eventData2.put("", mall);
               EventLogger.logUserAction(this.getApplicationContext(), "", eventData2);
               UserProfile eventData3 = UserSession.getCurrentProfile();
               if(eventData3 != null && StringUtils.isNotBlank(eventData3.getPayMsisdn())) {
                  Intent eventData1 = new Intent(this, MiguMonthOrderActivity.class);
                  eventData1.putExtra(MiguMonthOrderActivity.MIGU_TYPE_KEY, MiguMonthOrderActivity.MODE_PAY);
                  eventData1.putExtra("goods_no", this.currentFragment.getGoodsNo());
                  eventData1.putExtra("goods_name", this.currentFragment.getGoodsName());
                  eventData1.putExtra("goods_price", this.currentFragment.getGoodsPrice());
                  this.startActivity(eventData1);
               } else {
                  EventLogger.logUserAction(this.getApplicationContext(), "", (java.util.Map)null);
                  this.dialog = new ObbelixDialog(this, this.getString(R.string.tips_migu_pay_title), this.getString(R.string.tips_migu_pay_hint), true);
                  this.dialog.show();
                  this.dialog.setConfirmButtonText(this.getString(R.string.tips_migu_pay_ok));
                  this.dialog.setCancelButtonVisible(true);
               }
            } else {
               // Other user types choose a payment method in the self-pay dialog.
               this.showSelfPayDialog();
               Map<String, String> eventData = new HashMap<>();
               eventData.put("", mall);
               EventLogger.logUserAction(this.getApplicationContext(), "", eventData);
            }
         } else {
            ToastUtil.showToast(this.getApplicationContext(), "");
         }
         break;
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_buy_class);
      this.onRefresh();
      // When the URLs are present the UI is built at once.
      if(this.onRefresh()) {
         this.initViews();
      } else {
         // the purchase page urls are not known yet, so load the config first
         ConfigManager.getInstance(this.getApplicationContext()).loadConfigUrls(new BuyClassDialogCallback(this));
      }
   }

   @Override
   public void onResume() {
      super.onResume();
      // Both fragments are null until initViews runs, so the config-loading path skips these
      // reloads.
      if(this.firstFragment != null) {
         this.firstFragment.reloadWebView();
      }

      if(this.secondFragment != null) {
         this.secondFragment.reloadWebView();
      }

      // Re-reads the month goods number. The viewPager check skips the layout update when
      // initViews has not run yet.
      this.vipStatus = com.obbelix.bangbang.common.AppSettings.getMiguMonthGoodsNo();
      if(this.viewPager != null) this.updateBottomLayout(this.viewPager.getCurrentItem());
   }

   /**
    * Implemented by BuyClassFragment, whose CommHtmlView reports the goods the user picks on the
    * page.
    */
   public interface GoodsSelectListener {
      void onGoodsSelected(String goodsNo, String name, float price);
   }

   /**
    * Pages and count come from the activity's fragments list. titles holds two entries, so it
    * matches the two fragments initViews adds.
    */
   class BuyClassPagerAdapter extends FragmentPagerAdapter {
      private List<String> titles = new ArrayList<>();

      public BuyClassPagerAdapter(FragmentManager fm) {
         super(fm);
         this.titles.add("");
         this.titles.add("");
      }

      @Override
      public int getCount() {
         return BuyClassActivity.this.fragments.size();
      }

      @Override
      public Fragment getItem(int position) {
         return (Fragment)BuyClassActivity.this.fragments.get(position);
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return (CharSequence)this.titles.get(position);
      }
   }
}
