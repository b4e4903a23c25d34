/*
 * Balance page: shows the account's three coin totals and routes to password setup or management
 * and to recharge. initData copies the launch extras into GlobalParamsUtil before initView reads
 * the account name back from it. getMyMiGuInfo fetches the balances, and only after that succeeds
 * does getUserPayInfo ask whether a payment password exists. The answer is kept in
 * isFirstSetPayPassword, which decides both the button label and the activity the button opens.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.MiguMoneyRemainingUtil;
import com.cmcc.migupaysdk.util.MiguUserInfoUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

/** 
 * 咪咕币管理页面 
 */
@SuppressLint("HandlerLeak")
public class MyMiGuActivity extends BaseActivity {
	private TextView tvAccountName;
	private Button btnMiGuCharge;
	Button btnPayPassword;
	TextView tvDonateMigu, tvChargedMigu, tvTotalMigu;
	/**
	 * Set together from one balance callback: total, charged and donated amounts.
	 */
	long donateMigu, chargedMigu, totalMigu;
	boolean isFirstSetPayPassword;//是否是首次设置支付密码
	/**
	 * Sent as "phoneNo" to the password screens.
	 */
	String accountName;

	Context context;
	Intent intent;
	String passId;

	private void initData() {
		accountName = getIntent().getStringExtra("accountName");
		GlobalParamsUtil.setAccountName(context, accountName);
		// If the launching intent has no accountType, 1 is stored. The password step-one screen
		// reads this value to decide whether to show its forgot-password link.
		GlobalParamsUtil.setAccountType(context, getIntent().getIntExtra("accountType", 1));
		GlobalParamsUtil.setUrlHost(context, getIntent().getStringExtra("urlHost"));
		passId = getIntent().getStringExtra("passId");
	}

	private void initView() {
		ImageView iv_back = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));// 返回
		iv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tv_title = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_title_name"));
		tv_title.setText(ResourceUtil.getStringId(context, "mymiguactivity"));
		tvAccountName = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_account_name"));
		tvDonateMigu = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_donate_migu"));
		tvChargedMigu = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_charged_migu"));
		tvTotalMigu = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_total_migu"));

		tvAccountName.setText(getString(ResourceUtil.getStringId(context,
				"modify_passwordstepone_zhanghao"))
				+ GlobalParamsUtil.getAccountName(context));

		btnPayPassword = (Button) findViewById(ResourceUtil.getId(context,
				"btn_key_manage"));// 支付密码管理
		btnMiGuCharge = (Button)findViewById(ResourceUtil.getId(context, "btn_charge"));
		// The flag still holds its default false when initView runs, so the first label is always
		// the management title until getUserPayInfo replaces it.
		if (isFirstSetPayPassword){
			btnPayPassword.setText(ResourceUtil.getStringId(context, "setpassword_title"));
		} else {
			btnPayPassword.setText(ResourceUtil.getStringId(context, "password_manager_title"));
		}
		btnPayPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read at click time, so a click before getUserPayInfo returns opens
				// PayPasswordManageActivity.
				if (isFirstSetPayPassword){
					intent = new Intent(context,SetPassWordActivity.class);
					intent.putExtra("passId", passId);
					intent.putExtra("phoneNo", accountName);
					startActivity(intent);
				} else {
					intent = new Intent(context,PayPasswordManageActivity.class);
					intent.putExtra("passId", passId);
					intent.putExtra("phoneNo", accountName);
					startActivity(intent);
				}
			}
		});
		
		btnMiGuCharge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent = new Intent(context, ChargeMiguMoneyActivity.class);
				intent.putExtra("passId", passId);
				// entrance_type 0 tells ChargeMiguMoneyActivity that it was opened from this page.
				intent.putExtra("entrance_type", 0);
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取咪咕币相关信息
	 */
	private void getMyMiGuInfo() {
		new MiguMoneyRemainingUtil(context, passId)
				.getMiguMoneyRemain(new MiguMoneyRemainingUtil.MiguMoneyRemainListener() {

					@Override
					public void success(Long conin, Long cicoin, Long icoin) {
						totalMigu = conin;
						chargedMigu = cicoin;
						donateMigu = icoin;
						tvChargedMigu.setText(FormatValueStringUtil
								.fomatLongString(chargedMigu));
						tvDonateMigu.setText(FormatValueStringUtil
								.fomatLongString(donateMigu));
						tvTotalMigu.setText(FormatValueStringUtil
								.fomatLongString(totalMigu));
						// Chained after the balance result, so a failed balance request also skips
						// the password query.
						getUserPayInfo();
					}

					@Override
					public void fail(String error, String msg) {
					}
				});
	}
	
	/**
	 * 获取用户是否设置了支付密码信息
	 */
	final void getUserPayInfo(){
		new MiguUserInfoUtil(context, passId)
		.getMiguUserPayInfo(new MiguUserInfoUtil.MiguQueryPayUserInfoListener() {
			
			@Override
			public void success(boolean isPayNoPasswd, boolean isPayPassword) {
				// Per the original comment, a true isPayPassword means no password has been set
				// yet, so this account sees the set-password option.
				if (isPayPassword){//首次设置支付密码
					isFirstSetPayPassword = true;
					btnPayPassword.setText(ResourceUtil.getStringId(context, "setpassword_title"));
				} else {//已设置支付密码
					isFirstSetPayPassword = false;
					btnPayPassword.setText(ResourceUtil.getStringId(context, "password_manager_title"));
				}
			}
			
			@Override
			public void fail(String error, String msg) {
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "activity_my_migu"));
		initData();
		initView();
		getMyMiGuInfo();
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getMyMiGuInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
