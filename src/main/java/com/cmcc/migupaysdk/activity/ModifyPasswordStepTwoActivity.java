package com.cmcc.migupaysdk.activity;

/**
 * 修改密码第二步：原密码或短信验证通过后，输入两次新密码
 */
public class ModifyPasswordStepTwoActivity extends SetPassWordActivity {

	@Override
	protected String getTitleName() {
		return "modify_passwordsteptwo_title";
	}
}
