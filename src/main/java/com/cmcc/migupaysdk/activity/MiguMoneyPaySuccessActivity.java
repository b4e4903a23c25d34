/*
 * Shown after a migu-money payment succeeds, it displays the amount paid and reports success when
 * the user confirms. onCreate calls initData first, because initData reads the payRequestParams
 * and payAskResponseParams extras and looks up the views used by initView and initEvent.
 * Confirming builds a PayResultXMLParams from those two objects and passes it to PayResultIntent,
 * and the back key is disabled.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;
import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

public class MiguMoneyPaySuccessActivity extends BaseActivity {

	/**
	 * Set at construction to the activity itself, so onCreate can use it without assigning it.
	 */
	private Context context = MiguMoneyPaySuccessActivity.this;
	
	private ImageView ivTitleBack;
	private TextView tvTitleName;
	private Button btnConfirm;
	private TextView tvPayNumber;
	
	private PayRequestParams payRequestParams;
	private PayAskResponseParams payAskResponseParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_pay_success"));
		
		initData();
		
		initView();
		
		initEvent();
	}
	
	private void initData() {
		// getExtras() is null when the intent has no extras, and each cast requires the extra to
		// be of the named type.
		payRequestParams = (PayRequestParams) this.getIntent().getExtras().get("payRequestParams");
		payAskResponseParams = (PayAskResponseParams) this.getIntent().getExtras().get("payAskResponseParams");
		
		ivTitleBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		tvTitleName = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvTitleName = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvPayNumber = (TextView) findViewById(ResourceUtil.getId(context, "tv_pay_number"));
		btnConfirm = (Button) findViewById(ResourceUtil.getId(context, "btn_confirm"));
	}
	
	private void initEvent() {
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendPaySuccess();
			}
		});
	}
	
	private void initView() {
		// 隐藏返回按钮
		ivTitleBack.setVisibility(View.INVISIBLE);
		
		tvTitleName.setText(ResourceUtil.getStringId(context, "pay_success_title"));
		// Text is label + formatted amount + unit; Long.parseLong accepts a whole-number
		// totalPrice such as "300" and throws NumberFormatException on "3.00" or null.
		tvPayNumber.setText(getString(ResourceUtil.getStringId(context, "pay_migu_money_number")) + FormatValueStringUtil.fomatLongString(Long.parseLong(payRequestParams.getTotalPrice()))
				+ getString(ResourceUtil.getStringId(context, "migu_money_unit")));
	}
	
	final void sendPaySuccess() {
		PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
		// Both ids come from the objects read in initData, so this works only after onCreate has
		// run.
		payResultXMLParams.setOrderId(payAskResponseParams.getOrderId());
		payResultXMLParams.setTransactionID(payRequestParams.getTransactionId());
		payResultXMLParams.setOrderResult("1");
		// orderResult 1 with code 200; totalPrice and otherPrice both take the request's
		// totalPrice string.
		payResultXMLParams.setCode("200");
		payResultXMLParams.setMessage("支付成功");
		payResultXMLParams.setOtherType("6");
		payResultXMLParams.setTotalPrice(payRequestParams.getTotalPrice());
		payResultXMLParams.setOtherPrice(payRequestParams.getTotalPrice());
		
		// Confirming only sends the report; this activity is not finished here.
		PayResultIntent.getInstance().sendIntent(context, payResultXMLParams);
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
}
