/*
 * Builds an SMS-code login screen entirely in code, checks the phone number and code as they are
 * typed, asks the AuthnHelper for an SMS code and then for a token, and hands a token to the
 * configured TokenProcess. initParams reads appid, appkey, helper, token process and theme color
 * from the MiguUI singleton, so those must be set there before this screen opens. Network
 * callbacks and the countdown Timer never touch views directly; they post message codes to
 * mHandler on the main looper, which drives the send button and the three error lines. The final
 * login outcome arrives in handleAsyncResult, which finishes with RESULT_OK on success.
 */
package com.cmcc.migusso.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migusso.sdk.auth.AuthnHelper;
import com.cmcc.migusso.sdk.util.EncUtil;
import com.cmcc.migusso.sdk.util.LogUtil;
import com.cmcc.migusso.sdk.util.ResUtil;
import com.cmread.xueba.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 短信登录
 * 
 */
public class SmsLoginActivity extends BaseActivity {

	private static final String TAG = "SmsLoginActivity";
	private static final float HEIGHT_SENDSMS_BTN = 33;
	private static final float EDIT_MARGIN_LEFT = 17;
	private static final float MARGIN_TOP = 5;
	private static final float MARGIN_LEFT = 17;
	/**
	 * Values of Message.what handled by mHandler; a code with no case there falls to default and
	 * is silently dropped.
	 */
	private static final int GET_SMS_SUCCESS = 17;
	private static final int GET_SMS_TIMEOUT = 18;
	private static final int GET_SMS_ERROR = 19;
	private static final int LOGIN_ERROR = 20;
	CircleButton getValidCodeBtn, loginBtn;
	private CustomEditText usernameEt, validCodeEt;
	private TextView userNameErrorTv, validCodeErrorTv, messageErrorTv;
	/**
	 * The two button ids borrow resource constants so onClick can switch on them; they must stay
	 * distinct compile-time constants to be valid case labels.
	 */
	private static final int getSmsCodeBtnId = R.dimen.userprofile_item_margin;
	private static final int loginBtnId = R.dimen.userprofile_item_padding;
	TokenProcess mTokenProcess;
	private String mAppid, mAppkey, mUsername, mValidCode;
	private AuthnHelper mAuthnHelper;
	private TitleBar titleBar;
	Timer timer;
	/**
	 * Despite the names, userNotEmpty is true only when the phone passes EncUtil.isRightPhoneNum,
	 * and validCodeNotEmpty only when the code passes isRightValidCode; together they gate the
	 * login button.
	 */
	boolean userNotEmpty = false;
	boolean validCodeNotEmpty = false;
	/**
	 * Countdown length in seconds; CURRENT_LIFE is decremented on the Timer thread and reset on
	 * the main thread.
	 */
	int LIFE_CIRCLE = 60;
	int CURRENT_LIFE = LIFE_CIRCLE;
	/**
	 * Bound to the main looper so the Timer thread and the AuthnHelper callbacks can reach the
	 * views through it.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_SMS_SUCCESS:
				startCountDown();
				break;
			case GET_SMS_TIMEOUT:
				stopCountDown();
				setSendBtn(0, "重新获取短信验证码");
				setErrorMessage(validCodeErrorTv, "短信验证码已超时");
				break;
			case GET_SMS_ERROR:
				stopCountDown();
				setSendBtn(0, "重新获取短信验证码");
				setErrorMessage(validCodeErrorTv, "");
				setErrorMessage(userNameErrorTv, (String) msg.obj);
				break;
			case LOGIN_ERROR:
				dismissProgressDialog();
				// arg1 is 0 when there is no server code (null result, empty token, failure in
				// handleAsyncResult), so the text goes to the general line; otherwise
				// setSmartErrorMessage picks the line from the code.
				if (msg.arg1 == 0) {
					setErrorMessage(messageErrorTv, (String) msg.obj);
				} else {
					setSmartErrorMessage(msg.arg1, (String) msg.obj);
				}
				break;
			default:
				break;
			}
		}

		// Resets CURRENT_LIFE to 60 so the next countdown starts full.
		private void stopCountDown() {
			if (timer != null) {
				timer.cancel();
				timer = null;

			}
			CURRENT_LIFE = LIFE_CIRCLE;
		}

		/**
		 * 修改获取短信验证码按钮状态
		 * 
		 * @param status
		 *            0为可重新获取，其他为倒计时中
		 * @param msg
		 *            按钮文字
		 */
		private void setSendBtn(int status, String msg) {
			// While the phone number is invalid the button stays disabled whatever the status;
			// only its text changes.
			if (userNotEmpty) {
				switch (status) {
				case 0:
					getValidCodeBtn.setEnabled(true);
					break;
				default:
					getValidCodeBtn.setEnabled(false);
					break;
				}
				getValidCodeBtn.setText(msg);
			} else {
				getValidCodeBtn.setEnabled(false);
				getValidCodeBtn.setText(msg);
			}
		}

		private void startCountDown() {
			// Cancels any running countdown first so two timers never decrement the same counter.
			if (timer != null) {
				stopCountDown();
			}

			// 开始计时获取验证码倒计时
			CURRENT_LIFE = LIFE_CIRCLE;
			timer = new Timer();
			TimerTask task = new TimerTask() {

				@Override
				public void run() {
					// Ticks run every 1000 ms starting at once: the first 60 ticks show 60, 59, …
					// 1, and the 61st finds 0 and posts GET_SMS_TIMEOUT, whose handler cancels the
					// timer.
					if (CURRENT_LIFE == 0) {
						mHandler.sendEmptyMessage(GET_SMS_TIMEOUT);
					} else {
						// Copied before the decrement because the posted Runnable runs later on
						// the main thread.
						final int life = CURRENT_LIFE;
						mHandler.post(new Runnable() {
							public void run() {
								setSendBtn(1, "获取短信验证码(" + life + "秒)");
							}
						});
						CURRENT_LIFE--;
					}
				}
			};
			timer.schedule(task, 0, 1000);
		}
	};

	/**
	 * Maps known server result codes to user text; any other code gives "", and callers then fall
	 * back to a generic or server-supplied message.
	 */
	final String getResultErrorString(int error) {
		String string = "";
		switch (error) {
		case 103103:
			string = "手机号码未注册";
			break;
		case 103106:
			string = "请输入正确的手机号码";
			break;
		case 103108:
		case 103109:
			string = "短信验证码错误";
			break;
		default:
			break;
		}
		return string;
	}

	/**
	 * Clears all errors, checks the phone, then requests a code with type "3"; if no AuthnHelper
	 * was set in MiguUI nothing is sent and no error is shown.
	 */
	private void getSmsCode() {
		setErrorMessage(null, "");
		mUsername = usernameEt.getText().toString();
		if (EncUtil.isEmpty(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
		} else {
			if (!EncUtil.isRightPhoneNum(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			} else {
				if (null != mAuthnHelper) {
					mAuthnHelper.getSmsCode(mAppid, mAppkey, mUsername, "3",
							new ICallBack() {

								@Override
								public void processResult(JSONObject result) {
									final JSONObject jsonResult = result;
									// A null response counts as a failure with generic text rather
									// than success.
									if (null == result) {
										Message message = Message.obtain();
										message.what = GET_SMS_ERROR;
										message.obj = new String("获取短信验证码异常");
										mHandler.sendMessage(message);
									} else {
										LogUtil.debug(TAG, "result : "
												+ jsonResult.toString());
										int resultCode = jsonResult.optInt(
												"resultCode", -1);
										switch (resultCode) {
										// 102000 is the success code here and in
										// parseResponseFromGetToken; success only starts the
										// countdown.
										case 102000:
											mHandler.sendEmptyMessage(GET_SMS_SUCCESS);
											break;
										default:
											final String string = getResultErrorString(resultCode);
											Message msg = mHandler
													.obtainMessage();
											msg.what = GET_SMS_ERROR;
											// For example, 103106 shows the mapped phone-number
											// text, while an unmapped code shows the generic
											// failure text.
											msg.obj = TextUtils.isEmpty(string) ? "获取短信验证码异常" : string;
											mHandler.sendMessage(msg);
											break;
										}
									}
								}
							});
				}
			}
		}
	}

	/**
	 * Validates phone then code, and only then asks the helper for a token with condition 3, phone
	 * and code.
	 */
	private void onlogin() {

		setErrorMessage(null, "");
		mUsername = usernameEt.getText().toString();
		mValidCode = validCodeEt.getText().toString();
		if (EncUtil.isEmpty(mUsername)) {
			setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
		} else {
			if (!EncUtil.isRightPhoneNum(mUsername)) {
				setErrorMessage(userNameErrorTv, "请输入正确的手机号码");
			} else {
				// An empty code or one shorter than 6 digits (the input filter caps it at 6) is
				// rejected before any request.
				if (TextUtils.isEmpty(mValidCode)) {
					setErrorMessage(messageErrorTv, "短信验证码错误");
				} else if (!TextUtils.isEmpty(mValidCode)
						&& mValidCode.length() < 6) {
					setErrorMessage(messageErrorTv, "短信验证码错误");
					validCodeEt.requestFocus();
					return;
				} else {
					if (mAuthnHelper != null) {
						// Dismissed either by a LOGIN_ERROR message or by a successful
						// handleAsyncResult.
						showProgressDialog();
						mAuthnHelper.getAccessTokenByCondition(mAppid, mAppkey,
								3, mUsername, mValidCode, new ICallBack() {

									@Override
									public void processResult(JSONObject result) {
										parseResponseFromGetToken(result);
									}

								});
					}
				}
			}
		}
	}

	/**
	 * On code 102000 with a non-empty token, hands the token to TokenProcess.handleToken on a new
	 * thread with this activity; every other case posts LOGIN_ERROR.
	 */
	final void parseResponseFromGetToken(JSONObject object) {
		final JSONObject result = object;
		// 响应中含有token，只记录结果码
		Log.d(TAG, "resultCode : "
				+ (result == null ? "null" : result.optString("resultCode")));
		if (null == result) {
			Message message = Message.obtain();
			message.what = LOGIN_ERROR;
			message.obj = new String("登录失败");
			mHandler.sendMessage(message);
		} else {
			int resultCode = result.optInt("resultCode", -1);
			switch (resultCode) {
			case 102000:
				// A missing token yields null, which TextUtils.isEmpty treats as empty, leading to
				// the empty-token error.
				final String token = result.optString("token", null);
				if (!TextUtils.isEmpty(token)) {
					// mTokenProcess comes from MiguUI in initParams, so a TokenProcess must be set
					// there before login succeeds.
					new Thread(new Runnable() {

						@Override
						public void run() {
							mTokenProcess.handleToken(mAuthnHelper, token,
									SmsLoginActivity.this);
						}
					}).start();

				} else {
					Message message = Message.obtain();
					message.what = LOGIN_ERROR;
					message.obj = new String("token为空");
					mHandler.sendMessage(message);
				}
				break;
			default:
				Message message = Message.obtain();
				message.what = LOGIN_ERROR;
				// The server code rides in arg1 for routing; for example 103103 shows "手机号码未注册"
				// under the phone field, and a missing resultCode (-1) shows the server
				// resultString on the general line.
				message.arg1 = resultCode;
				String string = getResultErrorString(resultCode);
				if (TextUtils.isEmpty(string)) {
					message.obj = result.optString("resultString");
				} else {
					message.obj = string;
				}
				mHandler.sendMessage(message);
				break;
			}
		}
	}

	/**
	 * Clears all three error lines first, so at most one message is ever visible; passing null
	 * just clears them.
	 */
	private void setErrorMessage(TextView textView, String str) {
		messageErrorTv.setText("");
		userNameErrorTv.setText("");
		validCodeErrorTv.setText("");
		if (textView != null) {
			textView.setText(str);
		}
	}

	/**
	 * 103103 and 103106 go under the phone field; every other code goes to the general message
	 * line.
	 */
	final void setSmartErrorMessage(int errorCode, String errorString) {
		String message = errorString;
		switch (errorCode) {
		case 103103:
			setErrorMessage(userNameErrorTv, message);
			break;
		case 103106:
			setErrorMessage(userNameErrorTv, message);
			break;

		case 103108:
		case 103109:
			setErrorMessage(messageErrorTv, message);
			break;
		default:
			setErrorMessage(messageErrorTv, message);
			break;
		}
	}

	@Override
	protected void handleAsyncResult(JSONObject result) {
		if (null == result) {
			Message message = Message.obtain();
			message.what = LOGIN_ERROR;
			message.obj = new String("登录出错");
			mHandler.sendMessage(message);
		} else {
			LogUtil.debug("SmsLoginActivity handleAsyncResult",
					result.toString());
			boolean login = result.optBoolean("result");
			int errorCode = result.optInt("errorCode");
			String errorString = result.optString("errorString");
			if (login) {
				dismissProgressDialog();
				mTokenProcess.afterLogin(result);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				// 处理登录失败的情况
				Message message = Message.obtain();
				message.what = LOGIN_ERROR;
				if (!TextUtils.isEmpty(errorString)) {
					message.obj = errorString;
				} else {
					message.obj = new String("登录失败");
				}
				mHandler.sendMessage(message);
				// afterLogin is called on failure as well as success, after the error message is
				// posted.
				mTokenProcess.afterLogin(result);
			}
		}
	}

	@Override
	protected void initParams() {
		// loadUIPramasByAppid runs before the other settings are read; when isFree is set the
		// MiguUI theme color overrides mThemeColor.
		mAppid = MiguUI.getInstance().getAppid();
		loadUIPramasByAppid(mAppid);
		mAppkey = MiguUI.getInstance().getAppkey();
		mAuthnHelper = MiguUI.getInstance().getAuthnHelper();
		mTokenProcess = MiguUI.getInstance().getTokenProcess();
		if (isFree) {
			mThemeColor = MiguUI.getInstance().getThemeColor();
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the ids assigned to the two buttons in setContentView.
		switch (v.getId()) {
		case getSmsCodeBtnId:
			getSmsCode();
			break;
		case loginBtnId:
			onlogin();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more ticks are posted to mHandler after the screen is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected View setContentView() {
		// Stacks title bar, phone field, phone error, a row with code field left and send button
		// right, code error, general error and login button in one vertical layout.
		LinearLayout ll = new LinearLayout(mContext);
		ll.setBackgroundColor(Color.WHITE);
		ll.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		ll.setOrientation(LinearLayout.VERTICAL);

		titleBar = new TitleBar(mContext);
		LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 41));
		titleBar.setLayoutParams(titleBarParams);
		titleBar.setTitle("短信登录");
		titleBar.setUnderlineVisiable(true);

		usernameEt = new CustomEditText(mContext, mThemeColor);
		LinearLayout.LayoutParams usernameEtParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		usernameEtParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
				ResUtil.dp2px(mContext, 40), ResUtil.dp2px(mContext, 17), 0);
		usernameEt.setLayoutParams(usernameEtParams);
		usernameEt.setHint("输入手机号");
		// Phone input is numeric and capped at 11 digits.
		usernameEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		usernameEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		usernameEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		usernameEt.setTextSize(15);

		userNameErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams userNameErrorTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		userNameErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				0, 0, 0);
		userNameErrorTv.setLayoutParams(userNameErrorTvParams);
		userNameErrorTv.setTextSize(12);
		userNameErrorTv.setTextColor(Color.RED);
		userNameErrorTv.setVisibility(View.VISIBLE);

		RelativeLayout rl = new RelativeLayout(mContext);
		LinearLayout.LayoutParams rlParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		rlParams.setMargins(ResUtil.dp2px(mContext, EDIT_MARGIN_LEFT),
				ResUtil.dp2px(mContext, 10), ResUtil.dp2px(mContext, 17), 0);
		rl.setLayoutParams(rlParams);

		validCodeEt = new CustomEditText(mContext, mThemeColor);
		RelativeLayout.LayoutParams validCodeEtParams = new RelativeLayout.LayoutParams(
				ResUtil.dp2px(mContext, 150),
				RelativeLayout.LayoutParams.MATCH_PARENT);
		validCodeEtParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		validCodeEt.setLayoutParams(validCodeEtParams);
		validCodeEt.setHint("输入验证码");
		validCodeEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The 6-digit cap matches the minimum length onlogin requires.
		validCodeEt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		validCodeEt.setHintTextColor(Color.parseColor("#a4a4a4"));
		validCodeEt.setTextSize(15);

		rl.addView(validCodeEt);

		getValidCodeBtn = new CircleButton(mContext, mThemeColor);
		// Without these ids onClick could not tell the two buttons apart.
		getValidCodeBtn.setId(getSmsCodeBtnId);
		RelativeLayout.LayoutParams getValidCodeBtnParams = new RelativeLayout.LayoutParams(
				ResUtil.dp2px(mContext, 150),
				ResUtil.dp2px(mContext, HEIGHT_SENDSMS_BTN));
		getValidCodeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		getValidCodeBtn.setLayoutParams(getValidCodeBtnParams);
		getValidCodeBtn.setText("获取短信验证码");
		getValidCodeBtn.setGravity(Gravity.CENTER);
		getValidCodeBtn.setTextSize(15);
		rl.addView(getValidCodeBtn);

		validCodeErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams validCodeErrorTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		validCodeErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				0, 0, 0);
		validCodeErrorTv.setLayoutParams(validCodeErrorTvParams);
		validCodeErrorTv.setTextSize(12);
		validCodeErrorTv.setTextColor(Color.RED);
		validCodeErrorTv.setVisibility(View.VISIBLE);
		validCodeErrorTv.setPadding(0, 0, 0, 0);

		messageErrorTv = new TextView(mContext);
		LinearLayout.LayoutParams messageErrorTvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		messageErrorTvParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				ResUtil.dp2px(mContext, 70), ResUtil.dp2px(mContext, 17), 0);
		messageErrorTv.setLayoutParams(messageErrorTvParams);
		messageErrorTv.setTextSize(12);
		messageErrorTv.setTextColor(Color.RED);
		messageErrorTv.setGravity(Gravity.CENTER);
		messageErrorTv.setPadding(0, 0, 0, 0);

		loginBtn = new CircleButton(mContext, mThemeColor);
		loginBtn.setId(loginBtnId);
		LinearLayout.LayoutParams loginBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				ResUtil.dp2px(mContext, 45));
		loginBtnParams.setMargins(ResUtil.dp2px(mContext, MARGIN_LEFT),
				ResUtil.dp2px(mContext, 0), ResUtil.dp2px(mContext, 17), 0);
		loginBtn.setLayoutParams(loginBtnParams);
		loginBtn.setTextSize(18);
		// Starts disabled; only the text watchers enable it once both inputs are valid.
		loginBtn.setEnabled(false);
		loginBtn.setText("登录");

		ll.addView(titleBar);
		ll.addView(usernameEt);
		ll.addView(userNameErrorTv);
		ll.addView(rl);
		ll.addView(validCodeErrorTv);
		ll.addView(messageErrorTv);
		ll.addView(loginBtn);
		ll.setFocusable(true);
		ll.setFocusableInTouchMode(true);
		return ll;
	}

	@Override
	protected void setListener() {
		// The back icon simply closes the screen.
		titleBar.setLeftImageListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		usernameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				mUsername = usernameEt.getText().toString();
				// Re-checks the phone on every edit; this can enable the send button during a
				// countdown, but the next tick's setSendBtn(1, …) disables it again.
				if (EncUtil.isRightPhoneNum(mUsername)) {
					userNotEmpty = true;
				} else {
					userNotEmpty = false;
				}

				if (userNotEmpty) {
					getValidCodeBtn.setEnabled(true);
					getValidCodeBtn
							.setBackgroundDrawable(new ColorDrawable(Color.RED));
					if (validCodeNotEmpty) {
						loginBtn.setEnabled(true);
						getValidCodeBtn.setBackgroundDrawable(new ColorDrawable(
								Color.RED));
					}

				} else {
					getValidCodeBtn.setEnabled(false);
					loginBtn.setEnabled(false);

				}

			}

		});

		validCodeEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				mValidCode = validCodeEt.getText().toString();
				// Valid only when non-empty and accepted by EncUtil.isRightValidCode; login needs
				// both flags true.
				if (TextUtils.isEmpty(mValidCode)
						|| (!TextUtils.isEmpty(mValidCode) && !EncUtil
								.isRightValidCode(mValidCode))) {
					validCodeNotEmpty = false;
				} else {
					validCodeNotEmpty = true;
				}

				if (validCodeNotEmpty && userNotEmpty) {
					loginBtn.setEnabled(true);
				} else {
					loginBtn.setEnabled(false);
				}

			}
		});

		// Both buttons share this activity's onClick.
		getValidCodeBtn.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
	}

}
