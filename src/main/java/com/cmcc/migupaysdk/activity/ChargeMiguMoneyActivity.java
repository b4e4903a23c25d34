/*
 * Runs a screen for recharging Migu coins. The user picks a preset of 1000, 5000 or 10000 coins
 * (10, 50 or 100 yuan) or types a coin count, and the chosen amount is shown and decides whether
 * the charge button is enabled. Account balances are fetched on create and on every new intent.
 * Charging posts a signed XML request carrying an encrypted passId. The reply comes back through a
 * main-thread Handler, and once its signature is verified, MiGuChargePayActivity is started with
 * the order id and amount.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.ChargeRequestParams;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.util.AESUtil;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.FormatValueStringUtil;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.MiguMoneyRemainingUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.cmcc.migupaysdk.util.UIDUtil;
import com.cmcc.migupaysdk.util.XmlConvert;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * The suppressions cover the anonymous Handler in initData and the touch listener on llAll, which
 * never calls performClick.
 */
@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class ChargeMiguMoneyActivity extends BaseActivity implements View.OnClickListener {

	private ImageView ivTitleBack;
	private TextView tvTitleName;
	private TextView tvChargeAccount;// 账号名称
	TextView tvAccountAvailable;// 可用咪咕币
	TextView tvAccountAvailableCharge;// 充值咪咕币
	TextView tvAccountAvailableSend;// 赠送咪咕币
	private TextView tvChargeAmount;// 充值多少钱金额
	private EditText etChargeAmountOther;// 充值金额（其他）
	
	private LinearLayout llCharge1000;// 充值10元
	private LinearLayout llCharge5000;// 充值50元
	private LinearLayout llCharge10000;// 充值100元
	private LinearLayout llAll;
	
	Button btnGoChargePay;// 去充值
	 
	ProgressDialogUtil progressDialogUtil;

	// chargeMoneyNum is in yuan and chargeMiguNum is in coins; the handlers below derive yuan as
	// coins divided by 100, and zero coins disables the charge button.
	double chargeMoneyNum;
	int chargeMiguNum;
	private String orderId;	
	private String passId;
	private String accountName;
	
	// Read from the entrance_type extra; value 1 marks arrival from the pay flow, and the value is
	// forwarded to the pay screen.
	private int chargeEntrance;// 充值界面入口
	
	// The handler treats what code 1 as a charge reply, and the request is enqueued with that
	// code.
	private final int typeRequestCharge = 1;
	private Handler handler;

	private final String tagRequestCharge = "tagRequestCharge";

	String TAG = "ChargeMiguMoneyActivity";
	
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_migu_money_charge"));
		initView();
		initData();
		initEvent();
		// Balances are fetched only after initView, because the success callback writes into the
		// balance TextViews.
		getMyMiGuInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Clearing the flag stops a re-entry from overwriting the initial balance saved by the
		// first fetch.
		GlobalParamsUtil.setIsFirstFromPayToCharge(context, false);
		getMyMiGuInfo();
	}

	private void initView() {
		progressDialogUtil = new ProgressDialogUtil(context);
		Intent intent = getIntent();
		chargeEntrance = intent.getIntExtra("entrance_type", 0);
		// With entrance 1, the first successful balance fetch stores mgAvailable through
		// setPayInitMigu.
		if (chargeEntrance == 1) {
			GlobalParamsUtil.setIsFirstFromPayToCharge(context, true);
		}
		passId = intent.getStringExtra("passId");
		accountName = GlobalParamsUtil.getAccountName(context);
		ivTitleBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		tvTitleName = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvChargeAccount = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_account"));
		tvChargeAmount = (TextView) findViewById(ResourceUtil.getId(context, "tv_charge_amount_other")); 
		tvChargeAccount.setText(accountName);
		tvAccountAvailable = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available"));
		tvAccountAvailableCharge = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_charge"));
		tvAccountAvailableSend = (TextView) findViewById(ResourceUtil.getId(context, "tv_account_available_send"));
		etChargeAmountOther = (EditText) findViewById(ResourceUtil.getId(context, "et_charge_amount_other"));
		etChargeAmountOther.setOnEditorActionListener(mWriteListener); 
		
		btnGoChargePay = (Button) findViewById(ResourceUtil.getId(context, "btn_go_charge_pay"));
		llCharge1000 = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_1000"));
		llCharge5000 = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_5000"));
		llCharge10000 = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_charge_10000"));
		llAll = (LinearLayout) findViewById(ResourceUtil.getId(context, "ll_all"));
		// Touching anywhere in the root layout hides the keyboard; returning false lets the touch
		// still reach the children.
		llAll.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKey(v);
				return false;
			}
		});
	}

	private void initData() {
		tvTitleName.setText(getString(ResourceUtil.getStringId(context, "migu_money_charge_title")));
		llCharge1000.setSelected(true);
		// Preselects the 10 yuan preset for display only; chargeMiguNum is not set here and keeps
		// its default of 0.
		chargeMoneyNum = 10;
		tvChargeAmount.setText(FormatValueStringUtil.fomatDoubleString(chargeMoneyNum));
		// The cursor stays hidden until the other-amount field is tapped.
		etChargeAmountOther.setCursorVisible(false);
		// Created on the main thread so replies can touch the UI. Every message dismisses the
		// progress dialog; per the log texts, 9999 means a timeout and 9998 an HTTP 500.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				progressDialogUtil.dismiss();
				if (msg.what == 1) {
					parseRequestChargeResult((String) msg.obj);
				} else if (msg.what == 9999) {
					Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT
							).show();
					Log.d(TAG, "http请求超时");
				} else if (msg.what == 9998) {
					Toast.makeText(context, "系统错误", Toast.LENGTH_SHORT
							).show();
					Log.d(TAG, "http请求返回500");
				}
			}
		};
	}
	
	private void initEvent() {
		etChargeAmountOther.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text containing commas is the formatted display written when a preset is picked,
				// so it is skipped and cannot overwrite the preset amount. For example, typing
				// 2500 gives 2500 coins and 25.0 yuan.
				if (!s.toString().contains(",")) {
					if (s.toString() != null && !s.toString().trim().equals("")) {
						chargeMiguNum = Integer.parseInt(s.toString());
						chargeMoneyNum = (double)chargeMiguNum / 100;
					} else {
						// An empty field yields zero, which disables the charge button.
						chargeMiguNum = 0;
						chargeMoneyNum = 0;
					}
					setChargeButtonAndTextAmount();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ivTitleBack.setOnClickListener(this);
		llCharge1000.setOnClickListener(this);
		llCharge5000.setOnClickListener(this);
		llCharge10000.setOnClickListener(this);
		etChargeAmountOther.setOnClickListener(this);
		btnGoChargePay.setOnClickListener(this);
	}
	
	// 获取咪咕账户可用余额信息
	private void getMyMiGuInfo() {
		MiguMoneyRemainingUtil miguMoneyRemainingUtil = new MiguMoneyRemainingUtil(context, passId);
		miguMoneyRemainingUtil.getMiguMoneyRemain(new MiguMoneyRemainingUtil.MiguMoneyRemainListener() {
			
			@Override
			public void success(Long tppAvailable, Long mgAvailable, Long mgAvailableSend) {
				// The button is enabled once the balances arrive.
				btnGoChargePay.setEnabled(true);
				// Only the first fetch after entering from the pay flow records the initial coin
				// balance.
				if (GlobalParamsUtil.getIsFirstFromPayToCharge(context)) {
					GlobalParamsUtil.setPayInitMigu(context, mgAvailable);
				}
				tvAccountAvailable.setText(FormatValueStringUtil.fomatLongString(tppAvailable));
				tvAccountAvailableCharge.setText(FormatValueStringUtil.fomatLongString(mgAvailable));
				tvAccountAvailableSend.setText(FormatValueStringUtil.fomatLongString(mgAvailableSend));
			}

			// On failure the balance texts keep their previous values.
			@Override
			public void fail(String errCode, String errMsg) {
			}
		});
	}
	
	private TextView.OnEditorActionListener mWriteListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(android.widget.TextView v, int actionId,
				KeyEvent event) {
			// Every editor action is consumed by returning true; only Done toggles the keyboard.
			if (actionId == EditorInfo.IME_ACTION_DONE) { 
				InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
			}
			return true;
		}
	};
	
	// 去充值支付界面
	private void goToChargePay() {
		requestCharge();
	}
	
	// 充值
	private void requestCharge() {
		progressDialogUtil.show("请求中...");
		ChargeRequestParams chargeRequestParams;
		try {
			chargeRequestParams = new ChargeRequestParams();
			chargeRequestParams.setType("1");// 1-充值
			if (GlobalParamsUtil.getAccountType(context) == 1) {
				chargeRequestParams.setPhoneNo(accountName);
			} else if (GlobalParamsUtil.getAccountType(context) == 3) {
				chargeRequestParams.setEmail(accountName);
			} else {
				chargeRequestParams.setPhoneNo(accountName);
			}
			// The passId is encrypted from its UTF-8 bytes; a null passId throws, which the
			// generic catch turns into an internal-error toast.
			chargeRequestParams.setPassid(AESUtil.encrypt(passId.getBytes("UTF-8"), "YOUR_AES_KEY"));
			chargeRequestParams.setDigestAlg("MD5");	
			chargeRequestParams.setCompanyID("06");
			// Each request gets a fresh 16-character transaction id.
			chargeRequestParams.setTransactionId(UIDUtil.generateString(16));
			// The signature is computed over the bean's field map and then written into the XML
			// together with the bean.
			String origin = XmlConvert.BeanToXml(chargeRequestParams, SignUtil.getSignverify(BeanConvert.toMap(chargeRequestParams), "YOUR_SIGN_KEY"));
			// Sent as a form body of the form xml=<request>&nav=sdk.
			String xml = "xml=" + origin + "&nav=sdk";
			// The call is asynchronous; the reply reaches handler, whose what-code 1 branch parses
			// it.
			OkHttpUtil.stringEnqueueWithHandler(1, xml, GlobalParamsUtil.getUrlHost(context) + "/pay/ask-for.html", tagRequestCharge, 1, handler);
		} catch (OkhttpException e) {
			// Both catch branches dismiss the dialog so the spinner does not stay up when the
			// request cannot be built.
			progressDialogUtil.dismiss();
			Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT)
					.show();
		}catch (Exception e) {
			progressDialogUtil.dismiss();
			Toast.makeText(context, "内部错误", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final void parseRequestChargeResult(String response) {
		try {
			Map<String, String> param;
			param = SignUtil.parseXml(response);
			Log.e(TAG, response);
			// Only a code of 200 goes on to signature verification with the same key, and only
			// then is orderId taken from the map.
			if (param.get("code").equals("200")) {// 请求成功
				boolean verifyResult = SignUtil.verify(param, "YOUR_SIGN_KEY");
				if (verifyResult) { // 报文验签成功
					orderId = param.get("orderId");
					Intent intent = new Intent(context,
							MiGuChargePayActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("passId", passId);
					// The amount is sent as the double's string form, so the 10 yuan preset
					// becomes "10.0".
					intent.putExtra("chargeAmount", String.valueOf(chargeMoneyNum));
					intent.putExtra("entrance_type", chargeEntrance);
					startActivity(intent);
				} else {
					Toast.makeText(context, "响应报文验签失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View view) {
		// Ids are looked up by name at runtime through ResourceUtil, so they are compared in an
		// if-chain instead of a switch.
		if (view.getId() == ResourceUtil.getId(context, "iv_title_back")) {
			finish();
		} else if (view.getId() == ResourceUtil.getId(context, "btn_go_charge_pay")) {
			goToChargePay();
		} else if (view.getId() == ResourceUtil.getId(context, "ll_charge_1000")) {
			// Each preset clears all selections and turns typed digits into comma form so the text
			// watcher ignores them, then sets both amounts together.
			resetOthers();
			addCommaChargeAmountContent();
			llCharge1000.setSelected(true);
			chargeMoneyNum = 10;
			chargeMiguNum = 1000;
			setChargeButtonAndTextAmount();
			hideSoftKey(llAll);
		} else if (view.getId() == ResourceUtil.getId(context, "ll_charge_5000")) {
			resetOthers();
			addCommaChargeAmountContent();
			llCharge5000.setSelected(true);
			chargeMoneyNum = 50;
			chargeMiguNum = 5000;
			setChargeButtonAndTextAmount();
			hideSoftKey(llAll);
		} else if (view.getId() == ResourceUtil.getId(context, "ll_charge_10000")) {
			resetOthers();
			addCommaChargeAmountContent();
			llCharge10000.setSelected(true);
			chargeMoneyNum = 100;
			chargeMiguNum = 10000;
			setChargeButtonAndTextAmount();
			hideSoftKey(llAll);
		} else if (view.getId() == ResourceUtil.getId(context, "et_charge_amount_other")) {
			// Tapping the field turns the comma form back into digits, restores numeric input and
			// reads the value again, so the typed amount becomes the current one.
			resetOthers();
			deleteCommaChargeAmonutContent();
			etChargeAmountOther.setCursorVisible(true);
			etChargeAmountOther.setSelected(true);
			if (etChargeAmountOther.getText().toString() != null && !etChargeAmountOther.getText().toString().trim().equals("")) {
				chargeMiguNum = Integer.parseInt(etChargeAmountOther.getText().toString().trim());
				chargeMoneyNum = (double)chargeMiguNum / 100;
			} else {
				chargeMiguNum = 0;
				chargeMoneyNum = 0;
			}
			// Puts the cursor after the last character.
			setEditTextCursorLocation(etChargeAmountOther);
			setChargeButtonAndTextAmount();
		}
	}

	final void setChargeButtonAndTextAmount() {
		// Zero coins shows "0" and disables charging; otherwise the yuan value is shown with
		// grouping, for example 1234.5 becomes 1,234.5.
		if (chargeMiguNum == 0) {
			btnGoChargePay.setEnabled(false);
			tvChargeAmount.setText("0");
		} else {
			btnGoChargePay.setEnabled(true);
			tvChargeAmount.setText(fomatDoubleString(chargeMoneyNum));
		}
	}
	
	final void hideSoftKey(View v) {
		InputMethodManager imm=(InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	private void setEditTextLength(EditText et, int length) {
		// setFilters replaces all existing filters with this single length limit.
		et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
	}
	
	private String removeAllComma(String str) {
		return str.replace(",", "");
	}
	
	private void addCommaChargeAmountContent() {
		// Acts only when the field is non-empty and not already formatted. It switches to text
		// input with a length of 10 so the commas fit.
		if (etChargeAmountOther.getText().toString() != null && !etChargeAmountOther.getText().toString().equals("")) {
			if (!etChargeAmountOther.getText().toString().contains(",")) {
				int len = Integer.parseInt(etChargeAmountOther.getText().toString());
				etChargeAmountOther.setInputType(InputType.TYPE_CLASS_TEXT);
				setEditTextLength(etChargeAmountOther, 10);
				etChargeAmountOther.setText(FormatValueStringUtil.fomatIntString(len));
			} 
		}
	}
	
	private void deleteCommaChargeAmonutContent() {
		if (etChargeAmountOther.getText().toString() != null && !etChargeAmountOther.getText().toString().equals("")) {
			// The length is set both before and after setInputType, so the final filter is the
			// 8-character limit.
			setEditTextLength(etChargeAmountOther, 8);
			String str = removeAllComma(etChargeAmountOther.getText().toString());
			etChargeAmountOther.setInputType(InputType.TYPE_CLASS_NUMBER);
			setEditTextLength(etChargeAmountOther, 8);
			etChargeAmountOther.setText(str);
		}
	}
	
	private String fomatDoubleString(double num) {
		// The pattern groups thousands and keeps at most two decimals without trailing zeros: 10.0
		// becomes 10, and 12.5 stays 12.5.
		DecimalFormat df = new DecimalFormat("#,###.##");
		return String.valueOf(df.format(num));
	}
	
	// Called before every new selection, so only one preset or the other-amount field stays
	// selected.
	protected void resetOthers() {
		llCharge1000.setSelected(false);
		llCharge5000.setSelected(false);
		llCharge10000.setSelected(false);
		etChargeAmountOther.setSelected(false);
		etChargeAmountOther.setCursorVisible(false);
	}

	public void setEditTextCursorLocation(EditText editText) {
		CharSequence text = editText.getText();
		// Selection works only on Spannable text; an EditText's Editable content satisfies this.
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}
}
