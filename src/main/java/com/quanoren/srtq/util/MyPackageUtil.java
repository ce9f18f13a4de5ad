/*
 * Reports whether the package named in the code is installed: getPackageInfo throws
 * NameNotFoundException when it is absent, which becomes false.
 */
package com.quanoren.srtq.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用检查
 */
public class MyPackageUtil {

    public static boolean isWxAppInstalledAndSupported(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
