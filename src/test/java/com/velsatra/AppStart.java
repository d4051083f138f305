package com.velsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.velsatra.ui.activity.WelcomeActivity;

import java.io.File;

/**
 * The README's start: Robolectric creates AVMApplication from the manifest, then the unit boots as
 * AppHost.boot() does until the welcome screen's start has run (at most -Dseconds, 50 by default), or
 * the activity named by -Dactivity=... is launched and runs for -Dseconds (8 by default), with the host
 * stand-ins in place. It prints the visible texts, the latest toast and the activity the app started
 * next, and saves target/app/screen-<Activity>.png. Not matched by the test pattern: run it with
 * mvn -B test -Dtest=AppStart [-Dactivity=com.velsatra.ui.activity.NaviActivity] [-Dseconds=8]
 * [-Dlog=true] (the app's log on standard output).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real drawing for the screen PNG
public class AppStart {

    @After
    public void tearDown() {
        AppHost.stopCloud();
    }

    @Test
    public void start() throws Exception {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        AppHost.startCloud();
        String name = System.getProperty("activity", "com.velsatra.ui.activity.WelcomeActivity");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        long millis = Long.getLong("seconds", cls == WelcomeActivity.class ? 50 : 8) * 1000;
        Activity activity;
        if (cls == WelcomeActivity.class) {
            activity = AppHost.boot(millis);
        } else {
            activity = AppHost.launch(cls).get();
            AppHost.grantRequestedPermissions(activity);
            AppHost.idle(millis);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " shows:");
        System.out.print(AppHost.visibleTexts(root));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("=== dialog:");
            System.out.print(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        System.out.println("=== latest toast: " + ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        System.out.println("=== the app started next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        File png = new File("target/app/screen-" + cls.getSimpleName() + ".png");
        AppHost.savePng(root, png);
        System.out.println("=== screen saved to " + png);
    }
}
