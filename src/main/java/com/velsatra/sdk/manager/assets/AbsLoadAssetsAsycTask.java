package com.velsatra.sdk.manager.assets;

import android.os.AsyncTask;

/**
 * 异步加载资源文件
 **/
public abstract class AbsLoadAssetsAsycTask<T> extends AsyncTask{

    public LoadAssetsCallback mCallBack = null;
    public String mDexpath = null;


    /**
     * 创建异步任务
     * **/
    public AbsLoadAssetsAsycTask(String dexPath, LoadAssetsCallback callback) {
        this.mCallBack = callback;
        this.mDexpath = dexPath;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        // A non-null result reports success and a null result reports failure. A null callback is skipped here.
        if (mCallBack != null) {
            if(result != null){
                mCallBack.loadOnSuccess(result);
            }else{
                mCallBack.loadOnFailure();
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // The start callback runs on the UI thread before the background work begins. A null
        // callback is skipped here.
        if(mCallBack!=null){
            mCallBack.startLoadAssets();
        }
    }

}
