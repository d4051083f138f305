/*
 * Builds explicit Intents that open another app's activity by package name. When no activity class
 * is given, the first launcher activity found for that package is used, and null is returned if
 * nothing fits. The constants give package and activity names to pass in.
 */
package com.velsatra.ui.resource;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.velsatra.ui.application.GlobalManager;

import java.util.List;

public final class TPSetting {
    public static final String ACTION_MUSIC = "com.tw.music";
    public static final String ACTION_MUSIC_MAIN = ACTION_MUSIC + ".MusicActivity";
    public static final String ACTION_RADIO = "com.tw.radio";
    public static final String ACTION_RADIO_MAIN = ACTION_RADIO + ".RadioActivity";
    public static final String ACTION_BT = "com.tw.bt";
    public static final String ACTION_BT_MAIN = ACTION_BT + ".ATBluetoothActivity";
    public static final String ACTION_LAUNCHER = "com.android.launcher";
    /**
     * Unlike the other _MAIN values, this one is not built from its package constant.
     */
    public static final String ACTION_LAUNCHER_MAIN = "com.velsatra.ui.activity.WelcomeActivity";
    public static boolean isEndPlaying = false;

    /**
     * 描述：根据包名获取打开app的Intent.
     *
     * @param pkgName the pkg name
     */
    public static Intent getAppOpenIntentByPackageName(String pkgName, String mainactname) {
        // A null or empty package name gives null without any lookup.
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Intent intent = new Intent();
        // The new-task flag lets the Intent be started from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Only null starts the lookup. An empty class name skips it and then gives null at the
        // next check.
        if (mainactname == null) {
            // 查找包名匹配的Activity
            List<ResolveInfo> mAllApps = null;
            // The query intent uses ACTION_MAIN with CATEGORY_LAUNCHER, and the first match in
            // list order wins.
            Intent queryIntent = new Intent(Intent.ACTION_MAIN);
            queryIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            mAllApps = GlobalManager.getContent().getPackageManager().queryIntentActivities(queryIntent, PackageManager.GET_ACTIVITIES);
            for (int i = 0; i < mAllApps.size(); i++) {
                ResolveInfo ri = mAllApps.get(i);
                if (ri.activityInfo.packageName.equals(pkgName)) {
                    mainactname = ri.activityInfo.name;
                    break;
                }
            }
        }
        // Reached with an empty name when no launcher activity of the package matched.
        if (TextUtils.isEmpty(mainactname)) {
            return null;
        }

        // 设置intent包名及其具体功能的类
        ComponentName cn = new ComponentName(pkgName, mainactname);
        // For example, ACTION_MUSIC with ACTION_MUSIC_MAIN gives component
        // com.tw.music/com.tw.music.MusicActivity. The returned Intent carries no action or
        // category.
        intent.setComponent(cn);
        return intent;
    }


    /**
     * Works like the method above but uses the caller's context, and the returned Intent keeps
     * ACTION_MAIN, CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED.
     */
    public static Intent getAppOpenIntentByPackageNameInLauncher(Context context, String pkgName, String mainactname) {
        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        // 设置ComponentName参数1:packagename参数2:MainActivity路径
        if (mainactname == null) {
            // 查找包名匹配的Activity
            List<ResolveInfo> mAllApps = null;
            // The Intent being built also serves as the query, so its flags and category are set
            // before the lookup.
            mAllApps = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
            for (int i = 0; i < mAllApps.size(); i++) {
                ResolveInfo ri = mAllApps.get(i);
                if (ri.activityInfo.packageName.equals(pkgName)) {
                    mainactname = ri.activityInfo.name;
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(mainactname)) {
            return null;
        }
        ComponentName cn = new ComponentName(pkgName, mainactname);
        intent.setComponent(cn);
        return intent;
    }
}
