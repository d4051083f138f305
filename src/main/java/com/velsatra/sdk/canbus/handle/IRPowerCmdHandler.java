/*
 * Handles IR key frames: each one is built into a bean, stamped with the package id, acknowledged
 * and turned into a key event, and then the key type drives auto-repeat. Type 2 starts a repeat
 * timer for most key codes, and types 1, 3 and 4 stop it. At most one timer and task exist at a
 * time, held in fields that StartRepeatKey replaces and StopRepeatKey clears.
 */
package com.velsatra.sdk.canbus.handle;

import android.util.Log;

import com.velsatra.sdk.canbus.beans.base.IRPowerCmdBean;
import com.velsatra.sdk.canbus.beans.event.IRKeyEvent;
import com.velsatra.sdk.canbus.framework.commframe.CmdHandlerBase;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.canbus.protocol.CmdBeanManager;

import java.util.Timer;
import java.util.TimerTask;

public class IRPowerCmdHandler extends CmdHandlerBase {

    public final String TAG = IRPowerCmdHandler.class.getName();
    /**
     * Current repeat timer and its task; both are null when no key is repeating.
     */
    public Timer mTimer = null;
    public RepeatTask mRepeatTask = null;

    //处理
    private void handleCmdBean(ICmdBeanBase cmdBeanBase){
        Log.d(TAG, "handleCmdBean function start" + cmdBeanBase.toString());
        IRPowerCmdBean bean = (IRPowerCmdBean) cmdBeanBase;
        //响应
        sendRespondCmd(bean);



        byte bIRKeyCode = bean.getbKeyCode();
        byte bkeyType = bean.getBkeyType();
        // A key event is created for every frame with the received code and type, before the
        // repeat handling below.
        new IRKeyEvent(bIRKeyCode, (byte) -1, 0, bkeyType);

        if (bkeyType == 1) {
            StopRepeatKey();
        } else if (bkeyType == 2) {
            // 按下时，除这几个按键外开始重复发送
            if (bIRKeyCode != -120 && bIRKeyCode != 83 && bIRKeyCode != 114) {
                StartRepeatKey(bIRKeyCode);
            }
        } else if( bkeyType == 3 ||  bkeyType == 4){
            // 一次性的按键事件
            StopRepeatKey();
        }
    }


    public void StartRepeatKey(byte keyCode) {
        // Cancels any previous repeat first, so a second pressed key replaces the running timer
        // instead of adding another.
        StopRepeatKey();

        mTimer = new Timer();
        mRepeatTask = new RepeatTask();
        mRepeatTask.SetKeyCode(keyCode);

        //初始延迟150ms，每次间隔150ms
        mTimer.schedule(mRepeatTask, 150L, 150L);
    }

    public void StopRepeatKey() {

        // Each field is copied to a local, null-checked, cancelled and then cleared; calling this
        // when nothing repeats does nothing.
        Timer timer = mTimer;
        if (null != timer) {
            timer.cancel();
            mTimer = null;
        }

        TimerTask repeatTask = mRepeatTask;
        if (null != repeatTask) {
            repeatTask.cancel();
            mRepeatTask = null;
        }
    }

    public IRPowerCmdHandler(UartManager manager) {
        super(manager);
    }

    @Override
    public void handle(byte[] bytes, byte bPackageId) {
        //1.解析数据，返回 bean对象
        ICmdBeanBase iCmdBeanBase = CmdBeanManager.createBean(bytes);
        //2.设置命令包序列号
        iCmdBeanBase.setbPackageid(bPackageId);
        //3.处理bean对象
        handleCmdBean(iCmdBeanBase);
    }
}
