package com.cmcc.migusso.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * 查找本机提供统一认证服务的应用
 */
public class ServiceUtils {

    private static final String ACTION_SSO_SERVICE = "com.cmcc.migusso.Action.SsoService";

    private final Context context;

    public ServiceUtils(Context context) {
        this.context = context;
    }

    /**
     * @return 提供认证服务的应用中版本最高者的包名，没有时为null
     */
    public String startService() {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(ACTION_SSO_SERVICE), 0);
        String latest = null;
        int latestVersion = -1;
        if (services != null) {
            for (ResolveInfo info : services) {
                String pkg = info.serviceInfo.packageName;
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                    if (packageInfo.versionCode > latestVersion) {
                        latestVersion = packageInfo.versionCode;
                        latest = pkg;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    LogUtil.warn("package not found: " + pkg);
                }
            }
        }
        return latest;
    }
}
