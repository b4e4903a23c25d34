package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migupaysdk.bean.UserRequestParams;
import com.cmcc.migupaysdk.util.MiguAccountRequest;
import com.cmcc.migupaysdk.util.MiguUserInfoUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.jungly.gridpasswordview.GridPasswordView;

import java.util.Map;

/**
 * 免密支付设置：勾选或取消后输入支付密码提交
 */
public class SetNoPasswordPayActivity extends BaseActivity {
	Context context;
	CheckBox cbNoPassword;
	TextView tvEditHint;
	GridPasswordView gridPasswordView;
	ProgressDialogUtil progressDialogUtil;
	String passId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context, "activity_set_no_password"));
		progressDialogUtil = new ProgressDialogUtil(context);
		passId = getIntent().getStringExtra("passId");
		initView();
		new MiguUserInfoUtil(context, passId).getMiguUserPayInfo(new MiguUserInfoUtil.MiguQueryPayUserInfoListener() {
			@Override
			public void success(boolean isPayNoPasswd, boolean isPayPassword) {
				cbNoPassword.setChecked(isPayNoPasswd);
			}

			@Override
			public void fail(String code, String message) {
			}
		});
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tvTitle.setText(ResourceUtil.getStringId(context, "set_no_password_title"));
		ImageView ivBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cbNoPassword = (CheckBox) findViewById(ResourceUtil.getId(context, "cb_no_password"));
		tvEditHint = (TextView) findViewById(ResourceUtil.getId(context, "tv_edit_hint"));
		gridPasswordView = (GridPasswordView) findViewById(ResourceUtil.getId(context, "password_view"));
		gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
			@Override
			public void onChanged(String psw) {
				tvEditHint.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onMaxLength(String psw) {
				submit(psw);
			}
		});
	}

	final void submit(String password) {
		progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
		UserRequestParams params = new UserRequestParams();
		params.setPayPassword(SignUtil.md5(password));
		params.setIsPayNoPasswd(String.valueOf(cbNoPassword.isChecked()));
		MiguAccountRequest.post(context, "/user/setNoPasswordPay.do", passId, params,
				new MiguAccountRequest.Callback() {
					@Override
					public void success(Map<String, String> result) {
						progressDialogUtil.dismiss();
						Toast.makeText(context, ResourceUtil.getStringId(context, "set_no_password_success"),
								Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void fail(String code, String message) {
						progressDialogUtil.dismiss();
						gridPasswordView.setPassword("");
						tvEditHint.setVisibility(View.VISIBLE);
						tvEditHint.setText("9102".equals(code) ? "支付密码输入错误" : message);
					}
				});
	}
}
