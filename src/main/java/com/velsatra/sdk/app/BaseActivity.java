/*
 * Base activity that prepares an application context and a log tag in onCreate, logs each
 * lifecycle step, and offers helpers to find views and set their text, color, boldness, enabled
 * state and visibility. getResources is overridden to reset the configuration to defaults whenever
 * the font scale differs from 1, so text ignores the user's font size, and onConfigurationChanged
 * reapplies this when a new scale arrives. Enabled and visibility changes are posted to the view's
 * queue and applied only when the value actually differs.
 */
package com.velsatra.sdk.app;

import app.text.StringUtil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.velsatra.support.LogUtil;

public class BaseActivity extends AppCompatActivity {

    public Context mContext = null;
    public String TAG;

    private void initBaseData() {
        // Holds the application context, not the activity, so it lives beyond this screen.
        mContext = getApplicationContext();
        // The tag is "LDFY_" plus the simple class name, e.g. "LDFY_MainActivity"; it stays null
        // until onCreate runs.
        TAG = StringUtil.startBuilder("LDFY_").append(getClass().getSimpleName()).toString();
    }

    /**
     * Unchecked cast: the caller's target type decides the result, and a mismatch throws
     * ClassCastException there.
     */
    public <T extends View> T $(int id) {
        return (T) findViewById(id);
    }

    public void bindTextBold(View v, boolean bold) {
        if (v != null) {
            if (v instanceof TextView) {
                ((TextView) v).getPaint().setFakeBoldText(bold);
            }
        }
    }

    public void bindTextColorToView(int id, int colorId) {
        bindTextColorToView($(id), colorId);
    }

    public void bindTextColorToView(View v, int colorId) {
        if (null != v) {
            if (v instanceof TextView)
                ((TextView) v).setTextColor(getTvColor(colorId));
            if (v instanceof EditText)
                ((EditText) v).setTextColor(getTvColor(colorId));
            if (v instanceof Button)
                ((Button) v).setTextColor(getTvColor(colorId));
        }
    }

    public void bindTextToView(int id, int stringId) {
        bindTextToView($(id), stringId);
    }

    public void bindTextToView(View v, int stringId) {
        // The string is resolved before the null check, so an unknown id throws even when the view
        // is null, and an empty resource leaves the view unchanged.
        String result = getResources().getString(stringId);
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (v == null) {
            return;
        }
        if (v instanceof TextView) {
            ((TextView) v).setText(stringId);
        }
        if (v instanceof EditText) {
            ((EditText) v).setText(stringId);
        }
        if (v instanceof Button) {
            ((Button) v).setText(stringId);
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // With fontScale 1.3, a fresh default configuration replaces the whole current one, not
        // only its scale, which brings fontScale back to 1.
        if (configuration.fontScale != 1.0f) {
            configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    public int getTvColor(int id) {
        return getResources().getColor(id);
    }

    public Drawable getViewDrawable(int img) {
        return getResources().getDrawable(img);
    }

    public void initSubViews(View[] vv, int[] ids) {
        // Views are filled only when vv has at least as many slots as ids; empty ids fill nothing.
        if (vv == null || ids == null || ids.length < 0 || vv.length < ids.length)
            return;
        for (int i = 0; i < ids.length; i++) {
            vv[i] = $(ids[i]);
        }
    }

    public void initSubViews(View[][] vv, int[][] ids) {
        // Each row pair goes through the one-dimensional check, so a row with too few slots is
        // skipped while the other rows are still filled.
        if (vv == null || ids == null || vv.length == 0 || ids.length == 0)
            return;
        if (vv.length < ids.length)
            return;
        for (int i = 0; i < ids.length; i++) {
            initSubViews(vv[i], ids[i]);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0f) {
            // Called only for its side effect of resetting the font scale.
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBaseData();
        LogUtil.d(TAG, "onCreate function start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy function start");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause function start");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume function start");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart function start");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop function start");
    }

    public void runningBackPressed() {
        LogUtil.i(TAG, " updateTaskAppInfo runningBackPressed");
        // Calling the superclass directly runs the framework's back handling and skips any
        // override of onBackPressed in subclasses.
        super.onBackPressed();
    }

    public void setEnabled(final View v, final boolean status) {
        if (v != null) {
            // Posting moves the change onto the view's UI queue; the current state is compared
            // only when the runnable runs.
            v.post(new Runnable() {
                @Override
                public void run() {
                    if (v.isEnabled() != status) {
                        v.setEnabled(status);
                    }
                }
            });
        }
    }

    public void setVisibility(final View v, final int visibility) {
        if (v != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    if (v.getVisibility() != visibility) {
                        v.setVisibility(visibility);
                    }
                }
            });
        }
    }

    /**
     * Starts the intent through the given context, which may differ from this activity.
     */
    public void startActivity(Context mContext, Intent intent) {
        mContext.startActivity(intent);
    }

    public void startActivity(Context mContext, Class<?> cls) {
        startActivity(mContext, new Intent(mContext, cls));
    }
}
