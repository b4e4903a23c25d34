/*
 * Handles the login request for LoginRegisterActivity. The no-argument a() shows the loading
 * indicator and clears the image cache, and the response overloads hide the indicator. A
 * successful login stores the credentials in UserSession and then either finishes through
 * onLoginSuccess or, for a profile flagged as upgraded, shows a dialog whose buttons
 * AccountUpgradeConfirmListener and AccountUpgradeCancelListener handle. Those listeners reach the
 * activity through this object's activity field.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.ToastUtil;

class LoginResponseListener implements com.android.volley.n.a<BBObject> {

    final LoginRegisterActivity activity;

    /**
     * Passed unchanged to onLoginSuccess.
     */
    private final boolean autoLogin;
    private final String username;
    private final String password;

    LoginResponseListener(final LoginRegisterActivity activity, final String username, final String password,
                          final boolean autoLogin) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    @Override
    public void a(final BBObject response) {
        // Returns before touching any view once the activity is destroyed, so a late response does
        // not act on a screen that is gone.
        if (activity.hasBeenDestroyed()) {
            return;
        }

        activity.dismissLoading();
        if (response != null) {
            if (response.isSuccess()) {
                // Stored before the upgrade check, so the credentials are kept whether or not the
                // upgrade dialog appears.
                UserSession.saveToken(username);
                UserSession.saveTicket(password);
                final UserProfile profile = (UserProfile) response;
                if (profile.isUpgraded()) {
                    activity.dialog = new ObbelixDialog(activity,
                            activity.getString(R.string.tips_account_upgrade_dialog_title),
                            activity.getString(R.string.tips_account_upgrade_dialog_content), false);
                    activity.dialog.show();
                    activity.dialog.setConfirmButtonVisible(true);
                    activity.dialog.setCancelButtonVisible(false);
                    activity.dialog.setConfirmButtonText(activity.getString(R.string.tips_account_upgrade_dialog_ok));
                    activity.dialog
                            .setCancelButtonText(activity.getString(R.string.tips_account_upgrade_dialog_cancel));
                    // setCancelable(false) keeps a back press from closing the dialog, so the user
                    // has to pick one of its two buttons.
                    activity.dialog.setCancelable(false);
                    activity.dialog.setCancelButtonListener(new AccountUpgradeCancelListener(this));
                    activity.dialog.setConfirmButtonListener(new AccountUpgradeConfirmListener(this));
                } else {
                    activity.onLoginSuccess(profile, autoLogin);
                }

            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        // A network error shows the error text and hides the loading indicator, and stores no
        // credentials.
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.dismissLoading();
    }

    @Override
    public void a() {
        activity.showLoading();
        final ImageLoader loader = ImageLoader.getInstance(activity.getApplicationContext());
        loader.clearAll();
    }
}
