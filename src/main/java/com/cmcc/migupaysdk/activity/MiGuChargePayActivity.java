/*
 * Lets the user pick one of three payment methods, keyed "alipay", "cmpay" and "wechatpay", to
 * charge MiGu currency, then hands the order to the matching ChargeMigu confirm object. onCreate
 * reads the amount, order id, passId and entrance type from the Intent and builds the views with
 * "alipay" preselected. It then wires one listener for all clicks. payAction holds the selected
 * key and is kept in step with the selected state of the three icons.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.chargemigu.ChargeMiguAlipayConfirm;
import com.cmcc.migupaysdk.chargemigu.ChargeMiguCMCCpayConfirm;
import com.cmcc.migupaysdk.chargemigu.ChargeMiguWechatConfirm;
import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

/**
 * 
 *
 * @ClassName: MiGuChargePayActivity
 * @Description: 咪咕币充值支付方式选择界面，包括支付宝、和包支付和微信支付
 *
 */
public class MiGuChargePayActivity extends BaseActivity {
	private Context context = this;
	/**
	 * Key of the chosen method; the same string is passed as the method argument to the confirm
	 * object.
	 */
	private String payAction = ""; // 支付方式
	
	protected static final String TAG = PayTypeActivity.class.getSimpleName();
	/**
	 * Parsed from the chargeAmount extra; a missing or non-numeric extra makes Double.parseDouble
	 * throw in onCreate.
	 */
	private double payPrice;
	
	private TextView tv_title;
	private TextView tv_pay_sum;
	private TextView tvAccount;

	private ImageView iv_title_back;
	private ImageView wechatpay;
	private ImageView cmccpay; 
	private ImageView alipay;

	private RelativeLayout ll_alipay;
	private RelativeLayout ll_cmccpay; 
	private RelativeLayout ll_wechatpay;

	private Button goToPay;

	private String orderId,passId;
	/**
	 * Entrance type from the Intent, 0 when absent, forwarded unchanged to whichever confirm
	 * object pays.
	 */
	private int chargeEntrance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context,
				"activity_migu_charge_pay"));

		initData();
		initView();
		// Order matters: initView formats the payPrice set by initData, and initClick registers
		// listeners on views that initView looks up.
		initClick();
	}

	// 添加点击监听
	private void initClick() {
		MyOnClickListener myOnClickListener = new MyOnClickListener();
		ll_alipay.setOnClickListener(myOnClickListener);
		ll_cmccpay.setOnClickListener(myOnClickListener);
		ll_wechatpay.setOnClickListener(myOnClickListener);
		iv_title_back.setOnClickListener(myOnClickListener);
		goToPay.setOnClickListener(myOnClickListener);
	}
	
	//接收支付金额、订单号、通行证号及入口类型
	private void initData() {
		payPrice =Double.parseDouble(getIntent().getStringExtra("chargeAmount"));
		orderId = getIntent().getStringExtra("orderId");
		passId = getIntent().getStringExtra("passId");
		chargeEntrance = getIntent().getIntExtra("entrance_type", 0);
	}

	private void initView() {
		
		// 显示用户名
		tvAccount = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_account_name"));
		tvAccount.setText(GlobalParamsUtil.getAccountName(context));
		
		tv_title = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_title_name"));
		tv_title.setText("咪咕币充值");

		tv_pay_sum = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_pay_sum"));
		// The formatted string is only for display; the confirm objects receive the unformatted
		// double.
		String wastepay = FormatValueStringUtil.fomatDoubleString(payPrice);
		tv_pay_sum.setText(wastepay);

		ll_alipay = (RelativeLayout) findViewById(ResourceUtil.getId(context,
				"ll_alipay"));
		ll_cmccpay = (RelativeLayout) findViewById(ResourceUtil.getId(context,
				"ll_cmccpay"));
		ll_wechatpay = (RelativeLayout) findViewById(ResourceUtil.getId(context,
				"ll_wechatpay"));
		iv_title_back = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_title_back"));
		alipay = (ImageView) findViewById(ResourceUtil.getId(context,
				"bt_alipay"));
		cmccpay = (ImageView) findViewById(ResourceUtil.getId(context,
				"bt_cmpay"));

		wechatpay = (ImageView) findViewById(ResourceUtil.getId(context,
				"bt_wechatpay"));
		
		goToPay = (Button) findViewById(ResourceUtil.getId(context,
				"bt_goToPay"));
		// The first icon starts selected, so payAction holds "alipay" before any tap.
		alipay.setSelected(true);
	    payAction = "alipay";
	}

	// 支付方式切换
	private void paySelect(String payItem) {
		// Clears all three selections; the caller then selects the tapped icon, so exactly one
		// stays selected.
		payAction = payItem;
		alipay.setSelected(false);
		cmccpay.setSelected(false);
		wechatpay.setSelected(false);
	}

	// 设置支付方式切换的点击监听
	class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Row clicks change the selection, the back arrow finishes, and the pay button
			// dispatches on payAction.
			if (v.getId() == ResourceUtil.getId(context, "ll_alipay")) {

				paySelect("alipay");
				alipay.setSelected(true);

			} else if (v.getId() == ResourceUtil.getId(context, "ll_cmccpay")) {

				paySelect("cmpay");
				cmccpay.setSelected(true);

			} else if (v.getId() == ResourceUtil.getId(context, "ll_wechatpay")) {

				paySelect("wechatpay");
				wechatpay.setSelected(true);

			} else if (v.getId() == ResourceUtil.getId(context, "iv_title_back")) {

				finish();

			} else if (v.getId() == ResourceUtil.getId(context, "bt_goToPay")) {
				Log.e(TAG,payAction);
				if(payAction.isEmpty())return;
				if (payAction.equals("alipay")) {
					// The amount goes as String.valueOf(double), so an extra of "10" parses to
					// 10.0 and is passed as "10.0".
					ChargeMiguAlipayConfirm ca = new ChargeMiguAlipayConfirm(MiGuChargePayActivity.this, passId, "alipay",
							orderId, String.valueOf(payPrice),chargeEntrance);
					ca.pay();
				} else if(payAction.equals("cmpay")){
					ChargeMiguCMCCpayConfirm cc = new ChargeMiguCMCCpayConfirm(MiGuChargePayActivity.this, passId, "cmpay",
							orderId, String.valueOf(payPrice),chargeEntrance);
					cc.pay();
				}else if(payAction.equals("wechatpay")){
					ChargeMiguWechatConfirm cw = new ChargeMiguWechatConfirm(MiGuChargePayActivity.this, passId, "wechatpay",
							orderId, String.valueOf(payPrice),chargeEntrance);
					cw.pay();
				}
				
			}
		}
	}
}
