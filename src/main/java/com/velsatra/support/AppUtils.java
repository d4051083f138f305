/*
 * Static Android helpers built around a process-wide Application that getApplicationContext finds
 * once by reflection and caches in a volatile field, recording display density as a side effect.
 * Around that shared context sit helpers for window and system-bar visibility, display sizes,
 * locale checks, preference and resource lookups, file deletion through the external-storage
 * document provider, and broadcasts and pending intents. Many methods call getApplicationContext,
 * so they depend on that lookup succeeding. getDensity reports the value that initDisplaySize
 * stored during the first successful lookup.
 */
package com.velsatra.support;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Locale;

public final class AppUtils {
    public static final String TAG = "AppUtils";
    public static final String ClassName = "android.app.ActivityThread";
    public static final String MethodName = "currentApplication";
    /**
     * Volatile so the unsynchronized first check in getApplicationContext sees a fully published
     * Application written by another thread.
     */
    public static volatile Application sApplication = null;
    public final static String XY_DVD_KEY_CMD = "xy.dvd.key.cmd";
    public final static String XY_DVD_KEY_DATA = "xy.dvd.key.data";
    /**
     * Written only by initDisplaySize and read by getDensity.
     */
    public static float sDensity;


    public static void sendDvdusercode(int userCodeType) {
        // Fixed four-byte payload broadcast with the command action under the data extra.
        byte[] rawData = new byte[]{1, 9, (byte) 0xaa, 0x55};
        Intent intent = new Intent(XY_DVD_KEY_CMD);
        intent.putExtra(XY_DVD_KEY_DATA, rawData);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * clearFocusNotAle and hasfocusNotAle clear or set window flag bit 8 as a pair. setFlags(8, 8)
     * uses the same value as the mask, so only that bit changes. Both do nothing when
     * SystemUtils.checkSemiAiBay() is true.
     */
    public static void clearFocusNotAle(Window window) {
        if(!SystemUtils.checkSemiAiBay()) {
            window.clearFlags(8);
        }
    }

    public static void hasfocusNotAle(Window window) {
        if(!SystemUtils.checkSemiAiBay()) {
            window.setFlags(8, 8);
        }
    }

    public static void hideWindowBar(AppCompatActivity activity) {
        LogUtil.i(TAG, "status bar hide start:" + activity);
        // A null activity and SDK levels below 14 leave the window unchanged.
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 14) {
                if (Build.VERSION.SDK_INT >= 21) {
                    View decorView = activity.getWindow().getDecorView();
                    // API 21 and up gets sticky immersive mode with both bars hidden and made
                    // transparent. API 19–20 sets only the layout and sticky flags, so content is
                    // laid out behind the bars without the hide flags. API 14–18 hides only the
                    // navigation bar.
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
                } else if (Build.VERSION.SDK_INT >= 19) {
                    View decorView = activity.getWindow().getDecorView();
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                } else {
                    View decorView = activity.getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                    decorView.setSystemUiVisibility(uiOptions);
                }
                ActionBar actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }

                // Extra screen-on and keep-on flags apply only when SystemUtils.checkQZDChip() is
                // true, after the bars and action bar are handled.
                if (SystemUtils.checkQZDChip()) {
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    public static void hideNavigationBar(final Window window, final int options) {
        if(!SystemUtils.checkSemiAiBay()) {
            // options 0 selects the built-in hide-navigation behaviour, and any other value is
            // applied as-is. In both cases a visibility listener reapplies the flags each time the
            // system changes bar visibility, so the bars are hidden again after they reappear.
            // Setting the listener replaces any listener already on the decor view.
            if (options == 0) {
                if (Build.VERSION.SDK_INT >= 14) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

                    View decorView = window.getDecorView();
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Note that system bars will only be "visible" if none of the
                            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                            if (Build.VERSION.SDK_INT >= 14) {
                                if (Build.VERSION.SDK_INT >= 19) {
                                    // Inside the listener, API 19 and up switches to the full
                                    // sticky immersive set instead of the plain hide-navigation
                                    // flag used at first.
                                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
                                } else {
                                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                }
                            }
                        }
                    });
                }
            } else {
                if (Build.VERSION.SDK_INT >= 14) {
                    window.getDecorView().setSystemUiVisibility(options);//这句是重点
                    View decorView = window.getDecorView();
                    decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Note that system bars will only be "visible" if none of the
                            // LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags are set.
                            if (Build.VERSION.SDK_INT >= 14) {
                                window.getDecorView().setSystemUiVisibility(options);
                            }
                        }
                    });
                }
            }
        }
    }

    public static int getRealHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // API 17 and up gets the full physical display size including system bars. API 14–16 reads
        // the hidden raw-size methods by reflection. On older levels, or if reflection fails, the
        // height stays at the fresh DisplayMetrics initial value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                int realHeight = (Integer) mGetRawH.invoke(display);
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                int realWidth = (Integer) mGetRawW.invoke(display);
                metrics.heightPixels = realHeight;
                metrics.widthPixels = realWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = getApplicationContext().getResources();
        // The platform dimen is looked up by name in the android package. An id of 0 means it does
        // not exist, and the method then returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = getApplicationContext().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // -1 is returned when the platform has no such dimen, unlike the 0 that getStatusBarHeight
        // returns in the same case.
        int navigationbarheight = -1;
        if (resourceId > 0) {
            navigationbarheight = resources.getDimensionPixelSize(resourceId);
        }
        return navigationbarheight;
    }


    public static int getRealWidth() {
        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Same version split as getRealHeight, but only the width is filled in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(metrics);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                metrics.widthPixels = (Integer) mGetRawW.invoke(display);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return metrics.widthPixels;
    }


    public static int getScreenWidth() {

        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics reports the area available to the app, which can be smaller than getRealWidth
        // when system decorations take space.
        wm.getDefaultDisplay().getMetrics(dm);


        return dm.widthPixels;

    }

    public static boolean isEnglish() {
        // Only the language code is compared, so both en-US and en-GB count as English.
        String language = getLocale().getLanguage();
        if (!"en".equals(language)) {
            return false;
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    public static Locale getLocale() {
        Locale pLocale = null;
        // On API 24 and up the first entry of the user's locale list is used, otherwise the JVM
        // default locale.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            LocaleList localeList = LocaleList.getDefault();
            pLocale = localeList.get(0);
        } else {
            pLocale = Locale.getDefault();
        }
        return pLocale;
    }

    public static void printfDisplayWidth() {

        Display display = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point outSize = new Point();
        // Logs three widths from getSize, getMetrics and the resources' display metrics so they
        // can be compared side by side.
        display.getSize(outSize);
        int width = outSize.x;

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        int devicesWith = dm.widthPixels;

        DisplayMetrics dm2 = getApplicationContext().getResources().getDisplayMetrics();
        int deviceWidth = dm2.widthPixels;

        LogUtil.i(TAG, "get display" + " width1:" + width + ",width2:" + devicesWith
                +",width3:"+deviceWidth);

    }

    public static void printfDisplayHeight() {
    }

    public static void initDisplaySize() {
        DisplayMetrics dm = new DisplayMetrics();
        Point outPoint = new Point();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        // Only density is kept from these metrics. On the API 14–16 branch only widthPixels is
        // set, so density stays at the fresh DisplayMetrics value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(dm);
            display.getRealSize(outPoint);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                int realWidth = (Integer) mGetRawW.invoke(display);
                dm.widthPixels = realWidth;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sDensity = dm.density;
    }


    public static String getValueStr(int value) {
        // values below the application resource id range are returned as plain numbers
        if (value < 0x7f000000) {
            // For example, 42 becomes "42". A value at or above the threshold must name a string
            // resource, or getString throws.
            return String.valueOf(value);
        }

        return getApplicationContext().getString(value);
    }

    public static String getSharedValueString(Context context, String type) {
        // A null or empty key returns "" without opening preferences, and a missing key also
        // returns "".
        if (!TextUtils.isEmpty(type)) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            return pref.getString(type, "");
        }
        return "";
    }

    public static float getDensity() {
        return sDensity;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public static boolean deleteDocument(final Uri fileUri, final Uri parentDocumentUri, File file) {
        LogUtil.i(TAG, "delete Document uri:" + fileUri + ",parent uri" + parentDocumentUri);
        try {
            boolean removed;
            // With a parent URI, removeDocument detaches the document from that parent; without
            // one, deleteDocument removes it outright.
            if (parentDocumentUri != null) {
                removed = DocumentsContract.removeDocument(getApplicationContext()
                        .getContentResolver(), fileUri, parentDocumentUri);
            } else {
                removed = DocumentsContract.deleteDocument(getApplicationContext()
                        .getContentResolver(), fileUri);
            }
            if (removed) {
                return true;
            }
            // A false result or a failure with a parent retries once with a null parent. That
            // second call has no parent, so it falls back to File.delete, which limits recursion
            // to one level.
            if (parentDocumentUri != null) {
                return deleteDocument(fileUri, null, file);
            }
            return file.delete();
        } catch (FileNotFoundException | RuntimeException e) {
            if (parentDocumentUri != null) {
                return deleteDocument(fileUri, null, file);
            }
            return file.delete();
        }

    }

    /**
     * A null file returns false. Any exception is logged and also returns false.
     */
    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        boolean result = false;
        try {
            // The document-provider route is taken only when SystemUtils.checkFlyProduct() is true
            // on API 24 and up; every other case uses File.delete.
            if (SystemUtils.checkFlyProduct()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result = deleteDocument(getDocumentUri(file.getPath()), null, file);
                } else {
                    result = file.delete();
                }
            } else {
                result = file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void switchBGRunning() {
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        //find out top activity component
        ComponentName mComponentName = mActivityManager.
                getRunningTasks(1).get(0).topActivity;
        boolean isSelfBg =
                getApplicationContext().
                        getPackageName().
                        equals(mComponentName.
                                getPackageName());
        //switch background
        if (isSelfBg) {
            Intent it = SystemUtils.createLauncher();
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(it);
        }

    }

    public static Uri getDocumentUri(String path) {
        ContentProviderClient client = getApplicationContext().getContentResolver()
                .acquireContentProviderClient("com.android.externalstorage.documents");
        Bundle args = null;
        try {
            // The provider call turns a file path into a document id returned under DOC_ID. If the
            // call throws RemoteException, args stays null and the URI is built with a null id.
            args = client.call("getDocIdForFileCreateNewDir",
                    path, null);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                args != null ? args.getString("DOC_ID") : null);
    }

    public static Application getApplicationContext() {
        // Double-checked locking: the outer check skips the lock once the field is set, and the
        // inner check stops two threads from both running the lookup.
        if (sApplication == null) {
            synchronized (AppUtils.class) {
                if (sApplication == null) {
                    try {

                        // The Application is fetched by invoking the static no-argument method
                        // named by MethodName on the class named by ClassName. If this throws, the
                        // field stays null and the next call tries again.
                        Class<?> clazz = Class.forName(ClassName);


                        Method method = clazz.getMethod(MethodName);


                        Application application = (Application) method.invoke(null, (Object[]) null);


                        // The field must be set before initDisplaySize runs, because that method
                        // calls getApplicationContext again. With the field still null, that call
                        // would re-enter this block and recurse without end.
                        sApplication = application;

                        initDisplaySize();

                    } catch (Exception e) {

                        e.printStackTrace();


                    }
                }
            }
        }
        return sApplication;
    }


    public static void sendBroadcastMessage(String action, String what, String message) {
        LogUtil.i(TAG, "send broadcast message function action:" + action + ",what:" + what + ",message:" + message);
        // An empty action sends nothing. Each sent broadcast carries the caller's package under
        // Package_Name, and the what/message extra is added only when both are non-empty.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.putExtra("Package_Name", getApplicationContext().getPackageName());
            if (!(TextUtils.isEmpty(what) || TextUtils.isEmpty(message))) {
                intent.putExtra(what, message);
            }
            getApplicationContext().sendBroadcast(intent);
        }
    }

    public static void sendPendingIntent(Intent intent) {
        sendPendingIntent(getApplicationContext(), intent);
    }

    public static void sendPendingIntent(Context context, Intent intent) {
        LogUtil.i(TAG, "sendPendingIntent function start");
        if (intent == null) {
            return;
        }
        // A null intent returns at once, and a null context falls back to the Application.
        if (context == null) {
            context = getApplicationContext();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equivalent intent
        // reuses the same PendingIntent and replaces its extras. A cancelled PendingIntent is only
        // logged.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pi.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    public static void sendDvdKey(int key, int flag) {
        // Only the low 8 bits of each argument are kept, so key 0x1234 becomes 0x34. Both values
        // follow two fixed header bytes in the four-byte payload.
        int real_key = key & 0xff;
        int real_flag = flag & 0xff;
        byte[] data = new byte[4];
        data[0] = 1;
        data[1] = 2;
        data[2] = (byte) real_key;
        data[3] = (byte) real_flag;
        Intent intent = new Intent(XY_DVD_KEY_CMD);
        intent.putExtra(XY_DVD_KEY_DATA, data);
        getApplicationContext().sendBroadcast(intent);
    }
}
