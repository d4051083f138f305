/*
 * Runs CAN bus firmware upgrade steps on one lazily started handler thread. The public methods
 * only post messages keyed by IUpgradeMcu codes. handlerSubMessage then performs those steps in
 * posting order on that thread, delegating to an IUpgradeMcu created on KEY_INIT. Init must be
 * posted first, because check, frame-length and frame-send messages are ignored while
 * mUpgradeCanBus is null.
 */
package com.velsatra.sdk.canbus.manager.upgrade;

import app.text.StringUtil;

import android.content.Context;
import android.os.Message;

import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.canbus.manager.send.CanBusUpgradeHandler;

/**
 * CanBus升级管理类
 */
public class CanBusUpgradeManager extends AbsBaseHandlerThread {
    public static final String TAG = "CanBusUpgradeManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CanBusUpgradeManager mInstance = null;
    public IUpgradeMcu mUpgradeCanBus = null;

    public CanBusUpgradeManager() {
        super("CanBusUpgradeManager");
    }

    /**
     * 获取实例
     *
     * @return 实例对象。
     */
    public static CanBusUpgradeManager getInstance() {
        if (mInstance == null) {
            synchronized (CanBusUpgradeManager.class) {
                if (mInstance == null) {
                    mInstance = new CanBusUpgradeManager();
                    mInstance.start();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化升级处理
     *
     * @param context  上下文内容这里不使用
     */
    public void init(Context context) {
        noticeChildThread(IUpgradeMcu.KEY_INIT);
    }

    /**
     * 检查是否指定路径下有升级文件
     *
     * @param path 可指定路径
     */
    public void checkUpgradeCanBus(String path) {
        noticeChildThread(IUpgradeMcu.KEY_CHECK_UPGRADE, path);
    }

    /**
     * 设置升级文件的帧长度
     *
     * @param frameLen 帧长度
     */
    public void setUpgradeFrameLen(int frameLen) {
        // The frame length travels in arg1. obj and arg2 are unused.
        noticeChildThread(IUpgradeMcu.KEY_SET_SIZE, null, frameLen, 0);
    }
    /**
     * 发送固件的下一帧
     *
     * @param frameId 帧序号
     */
    public void sendFrameId(int frameId) {
        noticeChildThread(IUpgradeMcu.KEY_SEND_FRAME, null, frameId, 0);
    }
    
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null)
            return false;

        int action = msg.what;
        StringUtil.logHexAndString(action, StringUtil.startBuilder("CanBusUpgradeManager handlerSubMessage action:0x"), TAG);
        switch (action) {
            case IUpgradeMcu.KEY_INIT:
                // Repeated init messages keep the existing handler.
                if (mUpgradeCanBus == null) {
                    mUpgradeCanBus = new CanBusUpgradeHandler();
                }
                break;
            case IUpgradeMcu.KEY_CHECK_UPGRADE:
                //检查升级
                if (mUpgradeCanBus != null) {
                    Object obj = msg.obj;
                    // A missing or non-String path returns early without a check.
                    if (obj == null || !(obj instanceof String))
                        return true;

                    // The upgrade is requested only when the check reports that data was found.
                    if (mUpgradeCanBus.checkUpgrade((String) obj)) {
                        mUpgradeCanBus.requestUpgrade();
                    }

                }
                break;
            case IUpgradeMcu.KEY_SET_SIZE:
                if (mUpgradeCanBus != null) {
                    mUpgradeCanBus.requestFrameLen(msg.arg1);
                }
                break;
            case IUpgradeMcu.KEY_SEND_FRAME:
                if (mUpgradeCanBus != null) {
                    // The float returned by the frame send is discarded here.
                    mUpgradeCanBus.requestSendFrameData(msg.arg1);
                }
                break;
        }

        return true;
    }

    @Override
    public boolean quitSafely() {
        return super.quitSafely();
    }
}
