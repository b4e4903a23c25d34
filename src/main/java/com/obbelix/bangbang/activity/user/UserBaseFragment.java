package com.obbelix.bangbang.activity.user;

import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.api.OnLoginListener;
import com.obbelix.bangbang.api.OnSwitchPageListener;

/**
 * 登录和注册fragment的基类，持有LoginRegisterActivity设置的两个回调
 */
public class UserBaseFragment extends BaseFragment {

	protected OnLoginListener loginListener;

	protected OnSwitchPageListener switchPageListener;

	/**
	 * true when this page was opened by switching from the other page, so back switches back.
	 */
	private boolean fromOtherPage = false;

	/**
	 * Set by the exit dialog's buttons. While true, showExitDialog shows nothing.
	 */
	private boolean exitDialogShowing = false;

	public void setOnLoginListener(OnLoginListener listener) {
		this.loginListener = listener;
	}

	public void setOnSwitchPageListener(OnSwitchPageListener listener) {
		this.switchPageListener = listener;
	}

	public boolean isFromOtherPage() {
		return fromOtherPage;
	}

	public void setFromOtherPage(boolean fromOtherPage) {
		this.fromOtherPage = fromOtherPage;
	}

	public boolean isExitBlocked() {
		return exitDialogShowing;
	}

	public void setExitDialogShowing(boolean showing) {
		this.exitDialogShowing = showing;
	}
}
