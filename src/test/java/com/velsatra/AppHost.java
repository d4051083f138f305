package com.velsatra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.stubs.headunit.HeadUnitRemote;
import com.velsatra.stubs.server.CloudServerStub;
import com.velsatra.ui.activity.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/**
 * What the head unit and its user do around the app under Robolectric: serve the cloud server
 * stand-in on 127.0.0.1, launch an activity the way the launcher does, grant the permissions the
 * app asks for, let time pass, and read or save what the screen shows.
 */
public final class AppHost {
    public static CloudServerStub cloud;
    public static File cloudDir;

    private AppHost() {
    }

    /** Starts the cloud server stand-in on a free loopback port and points the app's connector at it. */
    public static CloudServerStub startCloud() throws IOException {
        if (cloud == null) {
            cloudDir = Files.createTempDirectory("cloud").toFile();
            cloud = new CloudServerStub(cloudDir);
            int port = cloud.start(0);
            TordedexServerConnector.getInstance().mServerPort = port;
        }
        return cloud;
    }

    public static void stopCloud() {
        if (cloud != null) {
            cloud.stop();
            cloud = null;
        }
    }

    /** Launches the activity as the launcher does, the car's ignition on (the head unit reports ACC on). */
    public static <T extends Activity> ActivityController<T> launch(Class<T> activity) {
        HeadUnitRemote.get().report("main.mcuAccState", 1);
        return Robolectric.buildActivity(activity).setup();
    }

    /**
     * Boots the unit as a car does: the app is up when the ignition comes on (the head unit reports ACC on as a
     * change); the app wakes and opens the 360 screen, which checks out the welcome screen, and the unit opens
     * each as its activity manager does. Then the welcome screen's permissions are granted and its start runs
     * (resources installed, renderer and recording started) until it shows the activation refusal's Retry button.
     */
    public static WelcomeActivity boot() {
        return boot(50_000);
    }

    /** boot(), waiting at most the given time for the welcome screen's start. */
    public static WelcomeActivity boot(long millis) {
        HeadUnitRemote unit = HeadUnitRemote.get();
        for (int i = 0; i < 50 && !unit.isRegistered("main.mcuAccState"); i++) {
            idle(100);
        }
        processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE);
        unit.report("main.mcuAccState", 1);
        idle(500);
        openStarted();
        WelcomeActivity welcome = (WelcomeActivity) openStarted();
        grantRequestedPermissions(welcome);
        View retry = welcome.findViewById(R.id.welcome_retry);
        for (long waited = 0; waited < millis && retry.getVisibility() != View.VISIBLE; waited += 500) {
            idle(500);
        }
        return welcome;
    }

    /** Opens the next activity the app started, as the unit's activity manager does. */
    public static Activity openStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            processImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's process as the unit's activity manager ranks it: in the foreground only while it shows an activity. */
    private static void processImportance(int importance) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** Answers the app's last permission request as a user who allows everything. */
    public static boolean grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Lets the given time pass on the main thread, running what falls due; other threads run meanwhile. */
    public static void idle(long millis) {
        long step = 100;
        for (long passed = 0; passed < millis; passed += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the visible text views, one a line. */
    public static String visibleTexts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view tree into a PNG file. */
    public static void savePng(View root, File file) throws IOException {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
