/*
 * Polls the server for a newer app version and drives its download and install. A CommTimer calls
 * checkVersion, which queries VersionManager and reschedules itself every 5 s. A returned version
 * stops polling and is kept in upgradeVersion and upgradeFilePath for downloadApp, and installApk2
 * installs the downloaded path. resetTimer and release stop the polling.
 */
package com.velsatra.model.control;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.data.JavaBean.VersionBean;
import com.velsatra.sdk.listener.INoticeUpdateListener;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.sdk.upgrade.VersionManager;
import com.velsatra.support.CommTimer;
import com.velsatra.support.DateFormatHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.ui.application.GlobalManager;

public class UpgradeAppCtrl {
    public boolean checkEnabled;           // 检测升级flag
    public CommTimer upgradeTimer = null;  // 升级检测定时器
    public VersionManager versionManager;  //版本管理
    public int retryCount = 0;
    public String upgradeVersion;          // 版本信息
    public String upgradeFilePath;         // 文件路径
    public FileTransferHandler.FileCallback fileCallback;      // 文件下载 Callback
    public INoticeUpdateListener updateListener; // 更新版本升级回调

    public UpgradeAppCtrl(FileTransferHandler.FileCallback callback,INoticeUpdateListener listener){
        checkEnabled = true;
        upgradeTimer = null;
        versionManager = null;
        fileCallback=callback;
        versionManager = VersionManager.getInstance();
        updateListener=listener;
        // Created without being started; each timeout runs checkVersion.
        upgradeTimer = new CommTimer() {
            @Override
            public void onTimeOut() {
                checkVersion();
            }
        };
    }


    public void checkVersion(){
        LogUtil.i("UpgradeAppCtrl", "checkVersion on TimerOut");
        // With checking disabled (a version already found) or no network, nothing is queried,
        // rescheduled or counted.
        if (checkEnabled && NetworkStateCtrl.isNetworkAvailable() != false) {
            if (GlobalManager.getAvmProductCod().equals("T7_Topway-C")) {
                return;
            }
            versionManager.checkAppVersion(GlobalManager.getAvmProductCod(), VersionUtil.getAppVersionNum(), new VersionManager.INoticeAppVersion() {
                @Override
                public void notice(VersionBean bean) {
                    // A null bean leaves checking on, so the next timeout asks again. A real bean
                    // turns checking off and stops the timer.
                    if (bean != null) {
                        checkEnabled = false;
                        upgradeVersion = bean.getUpgrade();
                        upgradeFilePath = bean.getFilePath();
                        upgradeTimer.stop();
                        if (updateListener != null) {
                            updateListener.responseVersion(bean);
                        }
                    }
                }
            });
            // Up to 12 reschedules run 5000 ms apart, about a minute. The next timeout resets
            // instead, which stops the timer and zeroes the counter without restarting it, so
            // polling ends until started again.
            if (retryCount < 12) {
                retryCount++;
                upgradeTimer.start(5000L);
            } else {
                resetTimer();
            }
        }
    }


    public void installApk2(Object obj) {
        LogUtil.d("UpgradeAppCtrl", "installApk Apk Done "+obj);
        // Only a String path is installed; anything else is logged and ignored.
        if (obj != null && (obj instanceof String)) {
            String path = (String) obj;
            GlobalManager.getApp().installApk(path);
        }
    }

    public void downloadApp(String url) {
        LogUtil.i("UpgradeAppCtrl", "handlerDownloadApp path:" + url);
        // The name joins url, product code, "_", upgradeVersion, "-", the formatted current time
        // and ".apk" directly. So url must end as a directory prefix, and a version must have been
        // received first or the name holds "null".
        String save_path = url+GlobalManager.getAvmProductCod()+"_"+upgradeVersion+"-"+DateFormatHelper.getDateForTimes(System.currentTimeMillis(), DateFormatHelper.DateFormat.DATA_16)+".apk";
        FileTransferHandler handler=(FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber());
        if(handler!=null){
            handler.DownloadFile(upgradeFilePath, save_path,fileCallback);
        }
    }


    public void  release(){
        if (updateListener != null) {
            updateListener = null;
        }
        resetTimer();
        // With the timer gone no further checks can be scheduled, so release should be the last
        // call.
        upgradeTimer = null;
    }


    public void resetTimer(){
        if (upgradeTimer != null) {
            upgradeTimer.stop();
        }
        checkEnabled = true;
        retryCount = 0;
    }

}
