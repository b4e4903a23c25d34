/*
 * Shows a successful top-up: the amount paid, the migu it bought, and the account's refreshed
 * balances. onCreate parses the chargeAmount extra into chargeMoney and chargeMiguNum, builds the
 * views, then starts a MiguMoneyRemainingUtil query whose success callback stores and shows the
 * total, charged and donated balances. The confirm button returns to the screen chosen by
 * entrance_type, passing an amount derived from the charged balance, so that query has to succeed
 * first for the amount to reflect the account. The continue link reopens ChargeMiguMoneyActivity,
 * and the back key is swallowed.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.MiguMoneyRemainingUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

@SuppressLint("HandlerLeak")
public class MiGuChargePaySuccessActivity extends BaseActivity implements View.OnClickListener {

	private Context context;
	private Intent intent;
	private String passId;
	private int entranceType;
	/**
	 * Amount paid, parsed from the chargeAmount string extra and shown as is.
	 */
	private Double chargeMoney;
	/**
	 * Migu bought: chargeMoney times 100, rounded; shown in tvChargeMiguNum.
	 */
	private int chargeMiguNum;
	private TextView tvAccountName;
	TextView tvTotalMigu;
	TextView tvChargedMigu;
	TextView tvDonateMigu;
	long totalMigu;
	long chargedMigu;
	long donateMigu;
	
	private TextView tvChargeMoney;
	private TextView tvChargeMiguNum;
	private TextView tvContinueCharge;
	private Button btnConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_migu_charge_success"));
		initData();
		initView();
	}
	
	private void initData() {
		passId = getIntent().getStringExtra("passId");
		// parseDouble throws NullPointerException when the extra is missing and
		// NumberFormatException when it is not a number, so whoever starts this screen has to
		// supply chargeAmount.
		chargeMoney = Double.parseDouble(getIntent().getStringExtra("chargeAmount"));
		// One unit of money buys 100 migu, so "12.5" becomes 1250. The product is rounded to the
		// nearest whole migu.
		chargeMiguNum = (int) Math.round(chargeMoney * 100);
		// Defaults to 0, which goBackToActivity treats as entry from MyMiGuActivity.
		entranceType = getIntent().getIntExtra("entrance_type", 0);
	}
	
	private void initView() {
		ImageView ivBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		ivBack.setVisibility(View.INVISIBLE);
		TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvTitle.setText("充值成功");
		tvAccountName = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
		tvAccountName.setText(GlobalParamsUtil.getAccountName(context));
		tvChargedMigu = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
		tvTotalMigu = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
		tvDonateMigu = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));
		tvContinueCharge = (TextView) findViewById(ResourceUtil.getId(context, "tv_continue_charge"));
		tvChargeMoney = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_migu_money"));
		// These two values come from the intent rather than the balance query, so they are shown
		// at once.
		tvChargeMoney.setText(FormatValueStringUtil.fomatDoubleString(chargeMoney));
		tvChargeMiguNum = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_migu_num"));
		tvChargeMiguNum.setText(FormatValueStringUtil.fomatIntString(chargeMiguNum));
		btnConfirm = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm_pay"));
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBackToActivity();
			}
		});
		tvContinueCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueCharge();
			}
		});
		// Called after the view lookups because its success callback writes to the three balance
		// views found above.
		getMyMiGuInfo();
	}

	@Override
	public void onBackPressed() {
		System.out.print("不许按");
	}
	
	@Override
	public void onClick(View v) {
	}
	
	final void continueCharge() {
		intent = new Intent(context, ChargeMiguMoneyActivity.class);
		// SINGLE_TOP plus CLEAR_TOP brings a ChargeMiguMoneyActivity already in the task forward
		// and finishes the activities above it, instead of stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intent);
	}
	
	final void goBackToActivity() {
		if (0 == entranceType) {
			// 从我的咪咕页面直接触发
			intent = new Intent(context, MyMiGuActivity.class);
			
		} else {
			// 从payTypeActivity触发
			intent = new Intent(context, PayTypeActivity.class);
			// 得到充值金额
			intent.putExtra("chargeMiguNum", chargedMigu - GlobalParamsUtil.getPayInitMigu(context));
			// PayTypeActivity receives entrance_type 5 from both top-up result screens.
			intent.putExtra("entrance_type", 5);
			
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP );
		startActivity(intent);
	}
	
	private void getMyMiGuInfo() {
		MiguMoneyRemainingUtil miguUtil = new MiguMoneyRemainingUtil(context, passId);
		miguUtil.getMiguMoneyRemain(new MiguMoneyRemainingUtil.MiguMoneyRemainListener(){

			@Override
			public void success(Long totalMoney, Long chargeMoney, Long sendMoney) {
				totalMigu = totalMoney;
				chargedMigu = chargeMoney;
				donateMigu = sendMoney;
				tvChargedMigu.setText(FormatValueStringUtil.fomatLongString(chargedMigu));
				tvDonateMigu.setText(FormatValueStringUtil.fomatLongString(donateMigu));
				tvTotalMigu.setText(FormatValueStringUtil.fomatLongString(totalMigu));
			}

			@Override
			public void fail(String result, String errorInfo) {
			}
			
		});
	}
}
