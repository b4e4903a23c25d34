package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.UserRequestParams;
import com.cmcc.migupaysdk.util.MiguAccountRequest;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.Map;

/**
 * 设置支付密码：输入两次相同的6位密码后提交。从支付界面（entrance_type为1）进入时，成功后回到支付界面
 */
public class SetPassWordActivity extends BaseActivity {
	Context context;
	TextView tvEditHint;
	GridPasswordView gridPasswordView;
	/** 第一次输入的密码，为null时等待第一次输入 */
	String firstPassword;
	ProgressDialogUtil progressDialogUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "activity_set_password"));
		progressDialogUtil = new ProgressDialogUtil(context);
		initView();
	}

	/** 标题的字符串资源名 */
	protected String getTitleName() {
		return "setpassword_title";
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvTitle.setText(ResourceUtil.getStringId(context, getTitleName()));
		ImageView ivBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvAccount = (TextView) findViewById(ResourceUtil.getId(context, "tv_account"));
		tvAccount.setText(getIntent().getStringExtra("phoneNo"));
		tvEditHint = (TextView) findViewById(ResourceUtil.getId(context, "tv_edit_hint"));
		tvEditHint.setText(ResourceUtil.getStringId(context, "setpassword_hint_first"));
		gridPasswordView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "password_view"));
		gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onChanged(String psw) {
			}

			@Override
			public void onMaxLength(String psw) {
				onPasswordEntered(psw);
			}
		});
	}

	final void onPasswordEntered(String password) {
		if (firstPassword == null) {
			firstPassword = password;
			gridPasswordView.setPassword("");
			tvEditHint.setText(ResourceUtil.getStringId(context, "setpassword_hint_again"));
		} else if (firstPassword.equals(password)) {
			submitPassword(password);
		} else {
			// 两次不一致，重新输入
			firstPassword = null;
			gridPasswordView.setPassword("");
			tvEditHint.setText(ResourceUtil.getStringId(context, "setpassword_hint_differ"));
		}
	}

	private void submitPassword(String password) {
		progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
		UserRequestParams params = new UserRequestParams();
		params.setPhoneNo(getIntent().getStringExtra("phoneNo"));
		params.setPayPassword(SignUtil.md5(password));
		MiguAccountRequest.post(context, "/user/setPayPassword.do", getIntent().getStringExtra("passId"), params,
				new MiguAccountRequest.Callback() {
					@Override
					public void success(Map<String, String> result) {
						progressDialogUtil.dismiss();
						onPasswordSet();
					}

					@Override
					public void fail(String code, String message) {
						progressDialogUtil.dismiss();
						firstPassword = null;
						gridPasswordView.setPassword("");
						tvEditHint.setText(message);
					}
				});
	}

	final void onPasswordSet() {
		Toast.makeText(context, ResourceUtil.getStringId(context, "setpassword_success"), Toast.LENGTH_SHORT).show();
		if (getIntent().getIntExtra("entrance_type", -1) == 1) {
			Intent intent = new Intent(context, PayTypeActivity.class);
			intent.putExtra("entrance_type", 2);
			intent.putExtra("setresult", true);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}
}
