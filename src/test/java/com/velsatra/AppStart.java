package com.velsatra;

import android.app.Activity;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The README's start: Robolectric creates AVMApplication from the manifest, then the launcher
 * activity (or the one named by -Dactivity=...) is launched with the host stand-ins in place. It
 * prints the visible texts and saves target/app/screen-<Activity>.png. Not matched by the test
 * pattern: run it with  mvn -B test -Dtest=AppStart [-Dactivity=com.velsatra.ui.activity.NaviActivity]
 * [-Dseconds=8] [-Dlog=true] (the app's log on standard output).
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
        Activity activity = AppHost.launch(cls).get();
        AppHost.grantRequestedPermissions(activity);
        AppHost.idle(Long.getLong("seconds", 8) * 1000);
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + name + " shows:");
        System.out.print(AppHost.visibleTexts(root));
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("=== dialog:");
            System.out.print(AppHost.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        }
        File png = new File("target/app/screen-" + cls.getSimpleName() + ".png");
        AppHost.savePng(root, png);
        System.out.println("=== screen saved to " + png);
    }
}
