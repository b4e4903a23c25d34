/*
 * First step of changing the payment password: the user types the current password into a grid
 * input, and it is checked remotely before the second step opens. onCreate runs initData, initView
 * and initClick in that order. Filling every grid cell stores the text in password and calls
 * requestVerifyPasswd. A PayPasswordCheck callback then either forwards passId and phoneNo to
 * ModifyPasswordStepTwoActivity and closes this screen, or shows the error under the grid.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.widget.PayPasswordCheck;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * 修改密码第一步，输入密码后跳转第二步
 */
public class ModifyPasswordStepOneActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_title, tv_account, tvForgetPassword;
	private ImageView ivTitleBack;
	Context context;
	TextView tvPasswordEditHint;
	private String passid;
	private GridPasswordView gridPasswordView;
	private Intent intent;
	String password = "";
	ProgressDialogUtil progressDialogUtil;

	private void initClick() {
		ivTitleBack.setOnClickListener(this);
		tvForgetPassword.setOnClickListener(this);
	}

	private void initData() {
		progressDialogUtil = new ProgressDialogUtil(context);
		progressDialogUtil.show(ResourceUtil.getStringId(context,
				"app_progress_msg"));
		// Read once here and passed to PayPasswordCheck as the account identifier for
		// verification.
		passid = getIntent().getStringExtra("passId");
	}

	private void initView() {
		tv_title = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_title_name"));
		tv_title.setText(ResourceUtil.getStringId(context,
				"modify_passwordstepone_title"));
		ivTitleBack = (ImageView) findViewById(ResourceUtil.getId(context,
				"iv_title_back"));
		tv_account = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_account"));

		tv_account.setText(getIntent().getStringExtra("phoneNo"));

		tvPasswordEditHint = (TextView) findViewById(ResourceUtil.getId(
				context, "tv_edit_hint"));
		tvForgetPassword = (TextView) findViewById(ResourceUtil.getId(context,
				"tv_forget"));
		
		// The forgot-password link is shown only when the stored account type equals 1, and hidden
		// otherwise. It stays INVISIBLE rather than GONE, so the layout keeps its space.
		if (GlobalParamsUtil.getAccountType(context) != 1){
			tvForgetPassword.setVisibility(View.INVISIBLE);
		}
		// Closes the progress dialog opened in initData, which is why initData must run before
		// initView.
		progressDialogUtil.dismiss();

		gridPasswordView = (GridPasswordView) findViewById(ResourceUtil.getId(
				context, "password_view"));
		gridPasswordView
				.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

					@Override
					public void onChanged(String txt) {
						// Any edit hides the error hint left over from an earlier failed check.
						tvPasswordEditHint.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onMaxLength(String psw) {
						// Fires once the grid reaches its maximum length; the full text is saved
						// in the field that requestVerifyPasswd reads.
						password = psw;
						requestVerifyPasswd();
					}

				});

	}

	/**
	 * 校验支付密码
	 */
	final void requestVerifyPasswd() {
		progressDialogUtil.show(ResourceUtil.getStringId(context,
				"app_progress_msg"));
		// A new checker is built per attempt with the current passid and password; both callbacks
		// close the dialog opened just above.
		new PayPasswordCheck(context, passid, password)
				.requestVerifyPasswd(new PayPasswordCheck.PayPasswordCheckListener() {

					@Override
					public void success() {
						progressDialogUtil.dismiss();
						tvPasswordEditHint.setVisibility(View.INVISIBLE);
						Intent intent = new Intent(context,
								ModifyPasswordStepTwoActivity.class);
						// Extras are copied from this activity's own intent, so step two gets the
						// same passId and phoneNo this screen received.
						intent.putExtra("passId",
								getIntent().getStringExtra("passId"));
						intent.putExtra("phoneNo",
								getIntent().getStringExtra("phoneNo"));
						startActivity(intent);
						// Finishing removes step one from the back stack, so going back from step
						// two skips it.
						finish();
					}

					@Override
					public void fail(int code, String msg) {
						progressDialogUtil.dismiss();
						tvPasswordEditHint.setVisibility(View.VISIBLE);
						// For code 9102 a fixed message is shown instead of the msg from the
						// callback; for every other code, msg is shown as given.
						if (code == 9102) {
							tvPasswordEditHint.setText("支付密码输入错误");
						} else {
							tvPasswordEditHint.setText(msg);
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		// The two ids are tested in separate if statements rather than an else-if chain. Only a
		// matching id triggers its action.
		if (view.getId() == ResourceUtil.getId(context, "iv_title_back")) {
			finish();
		}
		if (view.getId() == ResourceUtil.getId(context, "tv_forget")) {
			Intent intent = new Intent(context, ForgetPasswordStepOneActivity.class);
			intent.putExtra("passId", getIntent().getStringExtra("passId"));
			intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
			startActivity(intent);

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		setContentView(ResourceUtil.getLayoutId(context,
				"activity_modify_password_step_one"));
		initData();
		initView();
		initClick();
	}

}
