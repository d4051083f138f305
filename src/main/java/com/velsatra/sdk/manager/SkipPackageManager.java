/*
 * Loads an external APK file as a skin resource package on a background task. getInstance gives a
 * lazily created singleton. loadSkinAsync starts an AbsLoadAssetsAsycTask with the package path.
 * Its background step reads the archive's package name, builds an AssetManager pointing at the
 * file through the reflective addAssetPath call, and wraps it in Resources using the app's display
 * metrics and configuration. It also records the path in AssetConfig under the Shard_skip type;
 * passing the result to the callback is left to AbsLoadAssetsAsycTask.
 */
package com.velsatra.sdk.manager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.velsatra.sdk.manager.assets.AbsLoadAssetsAsycTask;
import com.velsatra.sdk.manager.assets.AssetConfig;
import com.velsatra.sdk.manager.assets.BaseAssetManager;
import com.velsatra.sdk.manager.assets.LoadAssetsCallback;
import com.velsatra.support.AppUtils;

import java.lang.reflect.Method;

/**
 * 皮肤多包处理器.
 */
public class SkipPackageManager extends BaseAssetManager {
    public Resources mSkinResource;
    public String mPackageName;
    public volatile static SkipPackageManager mInstance = null;

    /**
     * Double-checked locking: mInstance is volatile, so a thread that skips the lock sees a fully
     * built instance.
     */
    public static SkipPackageManager getInstance() {
        if (null == mInstance){
            synchronized (SkipPackageManager.class){
                if (mInstance == null){
                    mInstance = new SkipPackageManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 异步加载皮肤包
     */
    public void loadSkinAsync(final String skinPackage, LoadAssetsCallback callback) {
        AbsLoadAssetsAsycTask task = new AbsLoadAssetsAsycTask<Resources>(skinPackage, callback){
            @Override
            public Resources doInBackground(Object[] params) {
                try {
                    // Only a single String argument is handled; anything else yields null, as does
                    // any exception in the steps below.
                    if (null != params && params.length == 1){
                        if (params[0] instanceof String){
                            String mSkinPkgPath = (String) params[0];
                            PackageManager mPm = AppUtils.getApplicationContext().getPackageManager();
                            // getPackageArchiveInfo returns null for an unreadable or non-APK
                            // file, and the NullPointerException on info.packageName is then
                            // caught below, so the task returns null.
                            PackageInfo info = mPm.getPackageArchiveInfo(mSkinPkgPath,
                                    PackageManager.GET_ACTIVITIES);
                            mPackageName = info.packageName;
                            // The new AssetManager holds only the paths added to it here, not the
                            // app's own APK, so lookups through skinResource resolve against the
                            // skin package.
                            AssetManager assetManager = AssetManager.class.newInstance();
                            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
                            addAssetPath.invoke(assetManager, mSkinPkgPath);
                            Resources superRes = AppUtils.getApplicationContext().getResources();
                            Resources skinResource = new Resources(assetManager,
                                    superRes.getDisplayMetrics(),
                                    superRes.getConfiguration());
                            // The path is recorded only after the Resources object has been built,
                            // so a failed load leaves AssetConfig unchanged.
                            AssetConfig.getInstance(AppUtils.getApplicationContext())
                                    .setSkinResourcePath(mSkinPkgPath,
                                            AssetConfig.AssetShardType_e.Shard_skip.getShardType());
                            return skinResource;
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                return null;
            }
        };
        // The path goes both to the constructor and to execute; doInBackground reads it from the
        // execute parameters.
        task.execute(skinPackage);
    }
}
