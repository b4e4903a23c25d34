/*
 * Runs the first step of password recovery. The user requests an SMS code for the phone number
 * passed in the Intent, types the six-character code, and confirms it before moving on to
 * ModifyPasswordStepTwoActivity. Both requests are built as signed beans and sent as an "xml="
 * form body through OkHttpUtil. Replies come back on the main thread through one Handler, keyed by
 * message what. Each request stores a fresh 20-character nonce in a field, and a reply is accepted
 * only if it echoes that nonce and passes SignUtil.verify. The code field and confirm button start
 * disabled and are unlocked in order: first a successful send, then six typed characters.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.SendSMS;
import com.cmcc.migupaysdk.bean.VerifySMS;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.CountDownHelper;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.cmcc.migupaysdk.util.UIDUtil;
import com.cmcc.migupaysdk.util.XmlConvert;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: ForgetPasswordStepOneActivity
 * @Description: 忘记密码第一步
 *
 */
public class ForgetPasswordStepOneActivity extends BaseActivity implements View.OnClickListener{
	final Context context=this;
	private ImageView ivTitleBack;//标头
	private TextView tv_title;
	private TextView phoneNo;
	Button sendmessage;
	Button btnConfirm;
	EditText et_verifyCode;
	TextView messageHint;
	ProgressDialogUtil progressDialogUtil;
	/**
	 * Message what codes: the send reply arrives as 0 and the confirm reply as 1; handleMessage
	 * also handles 9998 and 9999.
	 */
	private final int sendresponse=0;
	private final int confirmresponse=1;
	LinearLayout layout;
	View line;
	/**
	 * Phone number from the launching Intent; initView masks it with substring(0, 3) and
	 * substring(7, 11), so it must hold at least 11 characters.
	 */
	String phoneNumber="";
	CountDownHelper countDownHelper;
	private String getverifyurl;
	private String confirmverifyrul;
	/**
	 * Form body for the confirm request, rebuilt each time the code field reaches six characters
	 * and posted as-is by the confirm button.
	 */
	String confirmverifyxml;
	/**
	 * Nonces of the latest send and confirm requests; handleMessage compares each reply's nonce
	 * against these, so a reply carrying any other nonce ends in the failure toast.
	 */
	String randomSend;
	String randomConfirm;
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去掉Activity的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context, "activity_forget_password_step_one"));
		initData();
		initView();
	}
	
	private void initData(){
		progressDialogUtil=new ProgressDialogUtil(context);
		getverifyurl=GlobalParamsUtil.getUrlHost(context)+"/user/sendNewSMS.do";
		confirmverifyrul=GlobalParamsUtil.getUrlHost(context)+"/user/validateNewSMS.do";
		phoneNumber=getIntent().getStringExtra("phoneNo");
		// Created on the UI thread in onCreate, so the network callbacks it receives can touch
		// views; every message first dismisses the progress dialog.
		handler=new Handler(){  
			@Override
			public void handleMessage(Message msg) {
				progressDialogUtil.dismiss();
				switch (msg.what) {
				case sendresponse:
					String data = (String) msg.obj;
					Map<String, String> map;
					try {
						// Only a reply whose parsed code is "200" goes on to the nonce and
						// signature checks; any other code shows the toast3 message.
						if("200".equals(SignUtil.parseXml(data).get("code"))){
							//进行签名验证
							map=SignUtil.parseXml(data);
							String nonce=map.get("nonce");
							// A reply without a nonce makes equals(null) false and falls to the
							// failure toast.
							if(randomSend.equals(nonce)){
							boolean flag=SignUtil.verify(map, "YOUR_SIGN_KEY");
							if(flag){
								Toast toast=Toast.makeText(context, ResourceUtil.getStringId(context, "forget_passwordstepone_toast1"), Toast.LENGTH_SHORT);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
								// The count-down is bound to the send button and, when it
								// finishes, the button shows the re-get text. The code field is
								// enabled only here, so no code can be typed before a send
								// succeeds.
								countDownHelper=new CountDownHelper(sendmessage, getString(ResourceUtil.getStringId(context, "forget_passwordstepone_toast2")), 60, 1);
								countDownHelper.start();
								et_verifyCode.setEnabled(true);
								countDownHelper.setOnFinishListener(new CountDownHelper.OnFinishListener() {

									@Override
									public void finish() {
										sendmessage.setText(ResourceUtil.getStringId(context, "forget_passwordstepone_reget"));
										
									}
								});
							}else{
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(context, ResourceUtil.getStringId(context, "forget_passwordstepone_toast3"), Toast.LENGTH_SHORT).show();
					}
					} catch (XmlPullParserException e2) {
						e2.printStackTrace();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
					
					break;
				case confirmresponse:
					String data1 = (String) msg.obj;
					try {
						// The empty-string check runs before parsing, so an empty body goes
						// straight to the mismatch branch.
						if(!"".equals(data1)&&"200".equals(SignUtil.parseXml(data1).get("code"))){
							map=SignUtil.parseXml(data1);
							String nonce=map.get("nonce");
							if(randomConfirm.equals(nonce)){
							boolean flag=SignUtil.verify(map, "YOUR_SIGN_KEY");
							if(flag){
								// Toggles the soft keyboard before leaving, then forwards passId
								// and entrance_type from this Activity's Intent (entrance_type
								// defaults to -1) along with the phone number.
								InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
								//跳转到设置密码页面
								Intent intent = new Intent(context,ModifyPasswordStepTwoActivity.class);
								intent.putExtra("passId", getIntent().getStringExtra("passId"));
								intent.putExtra("phoneNo", phoneNumber);
								intent.putExtra("entrance_type", getIntent().getIntExtra("entrance_type", -1));
								startActivity(intent);
								// Finishing removes this step from the back stack, so Back from
								// step two does not return here.
								finish();
							}else{
								Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
						}
					}else{
							// 输入的信息和验证码不匹配的时候，按钮为不可点击状态，并提示错误信息
							  btnConfirm.setEnabled(false);
							  // The hint and disabled state stay until afterTextChanged sees a
							  // length other than six, which hides the hint again.
							  messageHint.setVisibility(View.VISIBLE);
					}
					} catch (XmlPullParserException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					
					break;
				// 9999 shows the network error and disables confirm; 9998 is the code this
				// Activity posts itself when enqueuing throws OkhttpException.
				case 9999:
					Toast.makeText(context, ResourceUtil.getStringId(context, "net_error"), Toast.LENGTH_SHORT).show();
					btnConfirm.setEnabled(false);
					break;
				case 9998:
					Toast.makeText(context, ResourceUtil.getStringId(context, "system_error"), Toast.LENGTH_SHORT).show();
					break;
				}
			}				
		};
	}
	
	private void initView()
	{		
		tv_title = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
        tv_title.setText(ResourceUtil.getStringId(context, "forget_passwordstepone_title"));
		ivTitleBack=(ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		phoneNo=(TextView) findViewById(ResourceUtil.getId(context, "tv_phone_num"));
		// Example: 12345678901 becomes "123" followed by the toast0 mask text and then "8901".
		phoneNo.setText(new StringBuilder().append(phoneNumber.substring(0, 3)).append(getString(ResourceUtil.getStringId(context, "forget_passwordstepone_toast0"))).append(phoneNumber.substring(7, 11)).toString());
		sendmessage=(Button) findViewById(ResourceUtil.getId(context, "send_message"));
		btnConfirm=(Button) findViewById(ResourceUtil.getId(context, "btnConfirm"));
		btnConfirm.setEnabled(false);
		et_verifyCode=(EditText) findViewById(ResourceUtil.getId(context, "et_message"));
		et_verifyCode.setEnabled(false);
		messageHint=(TextView) findViewById(ResourceUtil.getId(context, "messageHint"));
		ivTitleBack.setOnClickListener(this);
		sendmessage.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		layout=(LinearLayout) findViewById(ResourceUtil.getId(context, "layout"));
	    // Tapping the background while the code field is empty moves focus to the layout and hides
	    // the keyboard; returning false lets the touch continue to other handlers.
	    layout.setOnTouchListener(new View.OnTouchListener() {
		        
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					 int length=et_verifyCode.getText().length();
			         if(length==0){
			             layout.setFocusable(true);
			             layout.setFocusableInTouchMode(true);
			             layout.requestFocus();
			             InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				    	 imm.hideSoftInputFromWindow(et_verifyCode.getWindowToken(), 0);
			         }
				return false;
				}
		     });
		line=findViewById(ResourceUtil.getId(context, "underline"));
		// The underline switches between the grey and theme colours to follow the field's focus.
		et_verifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					line.setBackgroundResource(ResourceUtil.getColorId(context, "grey_line"));
				}else{
					line.setBackgroundResource(ResourceUtil.getColorId(context, "main_theme_color"));
				}
			}
		});
		et_verifyCode.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// At exactly six characters a new nonce is drawn, the VerifySMS bean is turned
				// into a map, signed with MD5 named as the digest, and the signed bean is
				// serialized. The button is enabled only after confirmverifyxml is set, so a click
				// posts the body for the current six characters. Any other length disables confirm
				// and hides the mismatch hint.
				if(s.length()==6){
				randomConfirm=UIDUtil.generateString(20);
				VerifySMS verifyReq=new VerifySMS();
				verifyReq.setDigestAlg("MD5");
				verifyReq.setNonce(randomConfirm);
				verifyReq.setPhoneNo(phoneNumber);
				verifyReq.setVerifyCode(s+"");
				Map<String, String> signmap=BeanConvert.toMap(verifyReq);
				String sign=SignUtil.getSignverify(signmap, "YOUR_SIGN_KEY");
				verifyReq.setSign(sign);
				confirmverifyxml="xml="+XmlConvert.BeanToXml(verifyReq);
			      btnConfirm.setEnabled(true);
			    }else{
			       btnConfirm.setEnabled(false);
			       messageHint.setVisibility(View.INVISIBLE);
			    }
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Views are matched by ids looked up by name through ResourceUtil at click time.
		if(v.getId()==ResourceUtil.getId(context, "iv_title_back")){
			finish();
		}else if(v.getId()==ResourceUtil.getId(context, "send_message")){
			// Each tap draws a new nonce, so a late reply to an earlier send fails the nonce
			// check. No progress dialog is shown for this request.
			SendSMS sendSMSreq = new SendSMS();
			randomSend=UIDUtil.generateString(20);
		    sendSMSreq.setNonce(randomSend);
		    sendSMSreq.setPhoneNo(phoneNumber);
		    sendSMSreq.setDigestAlg("MD5");
		    Map<String, String> signmap=BeanConvert.toMap(sendSMSreq);
			String sign=SignUtil.getSignverify(signmap, "YOUR_SIGN_KEY");
			sendSMSreq.setSign(sign);
			String xml = XmlConvert.BeanToXml(sendSMSreq);
			try {
				// The reply is posted to handler with what 0 (sendresponse); a thrown
				// OkhttpException is turned into message 9998.
				OkHttpUtil.stringEnqueueWithHandler(1, "xml=" + xml, getverifyurl, "sendresponse", sendresponse, handler);
			} catch (OkhttpException e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(9998);
			}
		}else if(v.getId()==ResourceUtil.getId(context, "btnConfirm")){
			try {
				// The dialog shown here is dismissed by handleMessage whatever message arrives.
				progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
				OkHttpUtil.stringEnqueueWithHandler(1, confirmverifyxml,confirmverifyrul, "confirmresponse", confirmresponse, handler);
			} catch (OkhttpException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(9998);
			}
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
	           // Touches that no view consumed hide the keyboard; returning false reports the
	           // event as unhandled.
	           InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	    	   imm.hideSoftInputFromWindow(layout.getWindowToken(), 0);
	    	   return false;
    }
}
