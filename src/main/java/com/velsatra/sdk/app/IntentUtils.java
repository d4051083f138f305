/*
 * Static helpers that build activity launch intents, either from a class in the application
 * context, an action string, or a package plus class name. Rebooting and the launcher intent are
 * handed on to SystemUtils.
 */
package com.velsatra.sdk.app;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;

import com.velsatra.support.AppUtils;
import com.velsatra.support.SystemUtils;

public final class IntentUtils {
    public static Intent createIntent(final Class<?> aClass) {
        final Intent intent =
                new Intent(AppUtils.getApplicationContext(), aClass);
        // setFlags clears earlier flags before SINGLE_TOP and CLEAR_TOP are added, so an existing
        // instance of the activity in the task is brought to the top instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createIntentWW(final Class<?> aClass) {
        final Intent intent =
                new Intent(AppUtils.getApplicationContext(), aClass);
        // Carries the MAIN action and HOME category with no launch flags.
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        return intent;
    }

    public static Intent createIntent(final String str) {
        final Intent intent = new Intent(str);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    public static Intent createIntent(final String str, String pk) {
        Intent aIntent = new Intent();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Above API 28 the target is set as an explicit ComponentName with ACTION_MAIN and
        // FLAG_ACTIVITY_NEW_TASK. On older releases only the class name is set. ComponentName
        // takes the package first, so pk is the package and str the class.
        if (sdkVersion > 28) {
            aIntent.setComponent(new ComponentName(pk,str));
            aIntent.setAction(Intent.ACTION_MAIN);
            aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }else{
            aIntent.setClassName(pk, str);
        }
        aIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        aIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return aIntent;
    }

    public static Intent createLauncherIntent() {
        return SystemUtils.createLauncher();
    }

    public static void handleRebootApp() {
        SystemUtils.killAppToRestart();
    }

    public static void handleRebootSystem() {
        // Calls the same routine as handleRebootApp.
        SystemUtils.killAppToRestart();
    }
}
