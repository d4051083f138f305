package com.velsatra.recorder.storage.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

/**
 * Listens for the system media broadcasts and forwards the volume path: a mount goes to
 * handleMountEvent, every kind of removal to handleUnMountEvent.
 */
public class StorageBroadcastManager extends BroadcastReceiver {
    private static final String TAG = "StorageBroadcastManager";

    public final IStorageStateManager mStateManager;
    public boolean mRegistered = false;

    public StorageBroadcastManager(IStorageStateManager stateManager) {
        this.mStateManager = stateManager;
    }

    public synchronized void register() {
        if (mRegistered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        // Media broadcasts carry the volume as a file:// Uri, and are only delivered to filters
        // with that scheme.
        filter.addDataScheme("file");
        AppUtils.getApplicationContext().registerReceiver(this, filter);
        mRegistered = true;
    }

    public synchronized void unregister() {
        if (!mRegistered) {
            return;
        }
        AppUtils.getApplicationContext().unregisterReceiver(this);
        mRegistered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        String path = data == null ? null : data.getPath();
        LogUtil.i(TAG, "onReceive action:" + action + ",path:" + path);
        if (path == null || mStateManager == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            mStateManager.handleMountEvent(path);
        } else {
            mStateManager.handleUnMountEvent(path);
        }
    }
}
