package com.velsatra.sdk.manager.assets;

/**
 * 加载资源回调
 *
 **/
public interface LoadAssetsCallback  {

    /**开启加载资源线程**/
    public void startLoadAssets();

    //加载资源成功
    public void loadOnSuccess(Object object);

    //加载资源失败
    public void loadOnFailure();
}
