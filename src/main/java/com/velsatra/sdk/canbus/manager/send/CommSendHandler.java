/*
 * Wraps UartManager's send handler so a command can be sent and its reply awaited synchronously.
 * send starts a worker thread that marks the handler busy, issues the command with a callback, and
 * polls the busy flag every 10 ms. The callback acts only on a reply or timeout whose command
 * equals currentCmd. It stores the bean's bytes and the CommResult ordinal, then clears the busy
 * flag. Callers set currentCmd before send and read getReturnDat afterwards.
 */
package com.velsatra.sdk.canbus.manager.send;

import app.text.StringUtil;

import android.util.Log;

import com.velsatra.sdk.canbus.framework.commframe.CommRespondHandler;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.ICommListener;
import com.velsatra.sdk.canbus.manager.comm.UartManager;

public class CommSendHandler {
    /**
     * 发送命令执行结果
     */
    public enum CommResult {
        success,
        failed,
        busy,
        timeout,
    }

    /**
     * Set by the worker before sending. Cleared only by notifyCommResult, which ends the polling
     * loop.
     */
    public volatile boolean mBusyState = false;       //busy state flag
    /**
     * Command id that replies must match. It is reset to 0 once a result is recorded.
     */
    public int currentCmd;
    public byte[] commReturnDat;

    public CommRespondHandler mSender = UartManager.getInstance().getSendHandler();
    public int sendCmdResult;

    //发送数据的函数
    private void sendDat(final ICmdBeanBase txBean) {
        // Replies or timeouts for other commands are ignored, so the wait continues until a
        // matching one arrives.
        ICommListener callBack = new ICommListener() {
            @Override
            public void onRespond(final ICmdBeanBase bean) {
                if (bean.getCmd() == currentCmd) {
                    commReturnDat = bean.CmdBeanToByteArray();
                    notifyCommResult(CommResult.success);
                }
            }

            @Override
            public void onTimeOut(final ICmdBeanBase base) {
                Log.d(getClass().getName(), StringUtil.startBuilder("onTimeOut() fid = ").append(Integer.toHexString(base.getbFid())).append(",cid:").append(Integer.toHexString(base.getbCid())).toString());
                if (base.getCmd() == currentCmd) {
                    commReturnDat = base.CmdBeanToByteArray();
                    notifyCommResult(CommResult.timeout);
                }
            }
        };
        mSender.send(callBack, txBean, 500, 2);
    }

    private void sendWaitRet(ICmdBeanBase txBean) {
        sendDat(txBean);
        while (isBusy()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the caller through join until the worker's polling ends. Returns the CommResult
     * ordinal, for example 0 on success or 3 on timeout.
     */
    public int send(final ICmdBeanBase txBean) {
        Thread sendT = new Thread(new Runnable() {
            @Override
            public void run() {
                setBusyState(true);
                sendWaitRet(txBean);
            }
        }, "CommSend");
        sendT.start();

        try {
            sendT.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return sendCmdResult;
    }

    public void sendNoWait(ICmdBeanBase txBean) {
        // Passes no callback, so the busy flag, result and reply bytes are left untouched.
        mSender.send(null, txBean, 0, 0);
    }

    public void sendResponse(ICmdBeanBase txBean) {
        mSender.sendResponse(txBean);
    }

    private void setBusyState(boolean state) {
        mBusyState = state;
    }

    public boolean isBusy() {
        return mBusyState;
    }

    /**
     * The result and currentCmd are stored before busy is cleared, so the polling loop sees them
     * once it exits.
     */
    private void notifyCommResult(CommResult ret) {
        sendCmdResult = ret.ordinal();
        currentCmd = 0;
        setBusyState(false);
    }

    public byte[] getReturnDat() {
        return commReturnDat;
    }
}
