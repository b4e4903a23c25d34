/*
 * Shown after a migu-money payment fails, it lets the user close the screen or cancel the payment.
 * onCreate must call initData first, because initData reads the payRequestParams and
 * payAskResponseParams extras and also looks up the views that initView and initEvent then use.
 * Cancelling builds a PayResultXMLParams from those two objects and hands it to PayResultIntent,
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
import com.cmcc.migupaysdk.util.ResourceUtil;

public class MiguMoneyPayFailureActivity extends BaseActivity {

	/**
	 * Set at construction to the activity itself, so onCreate can pass it to ResourceUtil without
	 * assigning it.
	 */
	private Context context = MiguMoneyPayFailureActivity.this;
	
	private ImageView ivTitleBack;
	private TextView tvTitleName;
	private Button btnPayAgain;
	private Button btnPayCancel;
	
	private PayRequestParams payRequestParams;
	private PayAskResponseParams payAskResponseParams;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_pay_failure"));
		
		initData();
		
		initView();
		
		initEvent();
		
	}
	
	private void initData() {
		// getExtras() is null when the intent carries no extras, and each cast requires the extra
		// to be of the named type.
		payRequestParams = (PayRequestParams) this.getIntent().getExtras().get("payRequestParams");
		payAskResponseParams = (PayAskResponseParams) this.getIntent().getExtras().get("payAskResponseParams");
		
		ivTitleBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		tvTitleName = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		btnPayCancel = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_cancel"));
		btnPayAgain = (Button) findViewById(ResourceUtil.getId(context, "btn_pay_again"));
	}
	
	private void initEvent() {
		btnPayAgain.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only finishes; no result is sent, and the activity below this one in the back
				// stack reappears.
				finish();
			}
		});
		
		btnPayCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendPayCancel();
			}
		});
	}
	
	private void initView() {
		// 隐藏返回按钮
		ivTitleBack.setVisibility(View.INVISIBLE);
		
		tvTitleName.setText(ResourceUtil.getStringId(context, "pay_failure_title"));
	}
	
	final void sendPayCancel() {
		PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
		payResultXMLParams.setOrderId(payAskResponseParams.getOrderId());
		payResultXMLParams.setTransactionID(payRequestParams.getTransactionId());
		// Differs from the success report only in orderResult, code and message; otherType and
		// both prices are filled the same way.
		payResultXMLParams.setOrderResult("2");
		payResultXMLParams.setCode("6001");
		payResultXMLParams.setMessage("用户中途取消");
		payResultXMLParams.setOtherType("6");
		payResultXMLParams.setTotalPrice(payRequestParams.getTotalPrice());
		payResultXMLParams.setOtherPrice(payRequestParams.getTotalPrice());
		
		// The activity stays open after sending, since nothing here calls finish().
		PayResultIntent.getInstance().sendIntent(context, payResultXMLParams);
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
}
