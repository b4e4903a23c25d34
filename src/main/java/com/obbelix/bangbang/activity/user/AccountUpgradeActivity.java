package com.obbelix.bangbang.activity.user;

import android.os.Bundle;

import com.cmread.xueba.R;

/**
 * 账号升级：老账号绑定手机号即完成升级，步骤与绑定手机相同。成功后 LoginRegisterActivity 用保存的账号密码重新登录。
 */
public class AccountUpgradeActivity extends BindPhoneActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText(getString(R.string.account_upgrade_title));
	}
}
