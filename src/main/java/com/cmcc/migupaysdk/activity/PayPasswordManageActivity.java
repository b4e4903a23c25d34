/*
 * Payment password management menu, with rows for changing the password and for setting up
 * password-free payment. Each row opens its screen and forwards the "passId" and "phoneNo" extras
 * this activity received, unchanged.
 */
package com.cmcc.migupaysdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.migupaysdk.util.ResourceUtil;

/** 
* @ClassName: PayPasswordManageActivity 
* @Description: 支付密码管理界面
* 
*/ 
public class PayPasswordManageActivity extends BaseActivity implements View.OnClickListener{
	private Context context;
	private TextView tv_title;
	private ImageView ivTitleBack;
	private RelativeLayout rlModifyPassword;
	private RelativeLayout rlSetNoPassword;
	
	/**
	 * Must run after initView, because it uses the view fields that initView looks up.
	 */
	private void initClick(){
		ivTitleBack.setOnClickListener(this);
		rlModifyPassword.setOnClickListener(this);
		rlSetNoPassword.setOnClickListener(this);
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(ResourceUtil.getId(context, "tv_title_name"));
		tv_title.setText(ResourceUtil.getStringId(context, "password_manager_title"));
		ivTitleBack = (ImageView) findViewById(ResourceUtil.getId(context, "iv_title_back"));
		rlModifyPassword = (RelativeLayout)findViewById(ResourceUtil.getId(context, "rl_modify_password"));
		rlSetNoPassword = (RelativeLayout)findViewById(ResourceUtil.getId(context, "rl_set_no_password"));
	}

	@Override
	public void onClick(View view) {
		// The clicked view's id is compared with ids looked up by name at runtime, not with
		// generated R constants. Back closes this screen; the other two rows open new screens and
		// leave this menu on the back stack.
		if(view.getId() == ResourceUtil.getId(context, "iv_title_back")){
			finish();
		}else if(view.getId() == ResourceUtil.getId(context, "rl_modify_password")){
			Intent intent = new Intent(context, ModifyPasswordStepOneActivity.class);
			intent.putExtra("passId", getIntent().getStringExtra("passId"));
			intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
			startActivity(intent);
		}else if(view.getId() == ResourceUtil.getId(context, "rl_set_no_password")){
			Intent intent = new Intent(context, SetNoPasswordPayActivity.class);
			intent.putExtra("passId", getIntent().getStringExtra("passId"));
			intent.putExtra("phoneNo", getIntent().getStringExtra("phoneNo"));
			startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// initView can only find its views after this layout is set.
		setContentView(ResourceUtil.getLayoutId(context, "activity_password_management"));
		initView();
		initClick();
	}
}
