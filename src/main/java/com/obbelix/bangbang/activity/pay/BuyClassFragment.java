/*
 * One tab of the purchase screen: a CommHtmlView showing a goods page, and the goods picked on it.
 * onCreateView loads the period URL for tab type 0 or the month URL otherwise, adding the
 * "title_type" argument to the query. The page reports a pick through onGoodsSelected, which fills
 * listItem. BuyClassActivity reads that back through hasGoods and the goods getters. setTabType
 * and the arguments must be set before the view is created.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.BuyClassListItemBean;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.util.StringUtils;

import java.util.Iterator;
import java.util.List;

public class BuyClassFragment extends BaseFragment implements View.OnClickListener, BuyClassActivity.GoodsSelectListener, BeatLoadingView.ReloadListener, CommHtmlView.OnPageFinishedListener {
   private CommHtmlView webView;
   private BeatLoadingView loadingView;
   private String url;
   private BuyClassListItemBean listItem;
   /**
    * 0 selects the class-hour period URL; any other value selects the month URL.
    */
   private int tabType = 0;

   public BuyClassFragment() {
      // Starts with an empty item, so the getters work before any pick and hasGoods is false until
      // a goods number arrives.
      this.listItem = new BuyClassListItemBean();
   }

   public void setTabType(int tabType) {
      this.tabType = tabType;
   }

   @Override
   public void onPageFinished(String url) {
      // Loading stops and the page is shown only when the finished URL equals the built URL,
      // ignoring case.
      if(this.url.equalsIgnoreCase(url)) {
         this.loadingView.stopLoading(true);
         this.webView.setVisibility(View.VISIBLE);
      }

   }

   @Override
   public void onGoodsSelected(String goodsNo, String name, float price) {
      this.listItem.setGoodsNo(goodsNo);
      this.listItem.setName(name);
      this.listItem.setPrice(price);
   }

   @Override
   public void onReload() {
   }

   @Override
   public boolean refreshData() {
      boolean result = false;
      // Returns true only when the base class refreshed. The loop reads attribute names but
      // applies none.
      if(super.refreshData()) {
         List<SkinAttr> items = this.getItems();
         if(items != null) {
            SkinManager skinManager = SkinManager.getInstance(this.getAppContext());
            Iterator<SkinAttr> iterator = items.iterator();

            while(iterator.hasNext()) {
               SkinAttr skinAttr = iterator.next();
               String attrName = skinAttr.name;
            }
         }

         result = true;
      }

      return result;
   }

   public int getTabType() {
      return this.tabType;
   }

   boolean hasGoods() {
      // A null or empty goods number counts as no goods.
      return !TextUtils.isEmpty(this.listItem.getGoodsNo());
   }

   public String getGoodsNo() {
      return this.listItem.getGoodsNo();
   }

   @Override
   public void onClick(View v) {
      switch(v.getId()) {
      default:
      }
   }

   @Override
   @SuppressLint({"InflateParams"})
   public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
      View view = layoutInflater.inflate(R.layout.fragment_buy_class, (ViewGroup)null);
      this.loadingView = (BeatLoadingView)view.findViewById(R.id.feed_collection_list_loading);
      this.loadingView.setOnReloadListener(this);
      this.loadingView.startLoading();
      this.webView = (CommHtmlView)view.findViewById(R.id.good_webview);
      this.webView.setGoodSelectListener(this);
      this.webView.setOnPageFinishedListener(this);
      int titleType2;
      if(this.tabType == 0) {
         // Without arguments no URL is loaded and the loading view keeps running.
         if(this.getArguments() != null) {
            // title_type defaults to 1 when missing, and 1 adds a log event on this tab only.
            titleType2 = this.getArguments().getInt("title_type", 1);
            if(titleType2 == 1) {
               EventLogger.logUserAction(this.getAppContext(), "", (java.util.Map)null);
            }

            this.url = com.obbelix.bangbang.common.AppSettings.getClassHourPeriodUrl();
            if(StringUtils.isNotEmpty(this.url)) {
               // The parameter joins with "&" when the URL already has a query and with "?"
               // otherwise, followed by the title type number.
               if(this.url.contains("?")) {
                  this.url = new StringBuilder(String.valueOf(this.url)).append("&").append("").append(titleType2).toString();
               } else {
                  this.url = new StringBuilder(String.valueOf(this.url)).append("?").append("").append(titleType2).toString();
               }

               this.webView.loadUrl(this.url);
            }
         }
      } else if(this.getArguments() != null) {
         titleType2 = this.getArguments().getInt("title_type", 1);
         this.url = com.obbelix.bangbang.common.AppSettings.getClassHourMonthUrl();
         if(StringUtils.isNotEmpty(this.url)) {
            if(this.url.contains("?")) {
               this.url = new StringBuilder(String.valueOf(this.url)).append("&").append("").append(titleType2).toString();
            } else {
               this.url = new StringBuilder(String.valueOf(this.url)).append("?").append("").append(titleType2).toString();
            }

            this.webView.loadUrl(this.url);
         }
      }

      return view;
   }

   public String getGoodsName() {
      return this.listItem.getName();
   }

   public float getGoodsPrice() {
      return this.listItem.getPrice();
   }

   /**
    * Does nothing before onCreateView has found the web view.
    */
   public void reloadWebView() {
      if(this.webView != null) {
         this.webView.reload();
      }

   }
}
