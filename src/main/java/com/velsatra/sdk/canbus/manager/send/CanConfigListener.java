/*
 * Sends one configuration command and reduces the controller's reply to a CanReplay_e ordinal.
 * requestCanCfgId sets currentCmd, sends the bean and, on success, keeps the returned bytes, which
 * resultCanCfgId then classifies by their second byte.
 */
package com.velsatra.sdk.canbus.manager.send;

import android.util.Log;

import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;

public class CanConfigListener extends CommSendHandler {
    public final String TAG = CanConfigListener.class.getName();

    public enum CanReplay_e {
        Replay_Null,
        Replay_7F,
        Replay_Sure,
        Replay_Esc;
    }

    public CanConfigListener() {
        super();
    }

    public byte[] mBytes = null;

    /**
     * Fewer than two bytes gives Replay_Null (0), a second byte of 0x7F gives Replay_7F (1), 0x60
     * gives Replay_Esc (3), and anything else gives Replay_Sure (2). These results depend on the
     * enum's declaration order.
     */
    private int resultCanCfgId() {
        int result = CanReplay_e.Replay_Sure.ordinal();

        if ((mBytes != null) && (mBytes.length >= 2)) {
            switch (mBytes[1]) {
                case 0x7F:
                    result = CanReplay_e.Replay_7F.ordinal();
                    break;

                case 0x60:
                    result = CanReplay_e.Replay_Esc.ordinal();
                    break;

                default:
                    result = CanReplay_e.Replay_Sure.ordinal();
                    break;
            }
        } else {
            result = CanReplay_e.Replay_Null.ordinal();
        }

        return result;
    }

    public int requestCanCfgId(ICmdBeanBase mCmdBean) {
        currentCmd = mCmdBean.getCmd();
        if (CommResult.success.ordinal() == send(mCmdBean)) {
            mBytes = getReturnDat();
        } else {
            // A failed send returns the same value as an explicit 0x7F reply, so callers cannot
            // tell the two apart.
            return CanReplay_e.Replay_7F.ordinal();
        }

        int result = resultCanCfgId();
        Log.d(TAG, "requestCanCfgId function result:" + result);
        return result;
    }
}
