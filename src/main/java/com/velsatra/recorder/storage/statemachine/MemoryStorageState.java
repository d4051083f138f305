/*
 * Fallback storage state used while no removable device is active. It only logs on enter and exit.
 * For the message codes it recognizes, it moves the state machine to the USB, USB1, USB2 or SD
 * state, but only when the machine reports that device as present. Recognized codes that cause no
 * switch still count as handled.
 */
package com.velsatra.recorder.storage.statemachine;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.support.LogUtil;

public class MemoryStorageState extends StorageStateBase {
    public MemoryStorageState(StorageStateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void enter() {
        super.enter();
        LogUtil.i(logTag, "check out to memory Storage device");
    }

    @Override
    public void exit() {
        LogUtil.d(logTag, "exit function start");
    }

    @Override
    public boolean processMessage(Message message) {
        StringUtil.logBuilderIntValue(StringUtil.startBuilder("processMessage msg action:"),message.what,logTag);
        // Switch to the matching storage state only when its device is present
        switch (message.what) {
            case 1:
            case 11:
                if(stateMachine.isUSB()){
                    stateMachine.switchState("USBStorageState");
                }
                break;
            case 3:
            case 14:
                if(stateMachine.isUSB1()){
                    stateMachine.switchState("USB1StorageState");
                }
                break;
            case 4:
            case 16:
                if(stateMachine.isUSB2()){
                    stateMachine.switchState("USB2StorageState");
                }
                break;
            case 2:
            case 10:
                if(stateMachine.isSDCard()){
                    stateMachine.switchState("SDStorageState");
                }
                break;

            // These codes are accepted with no action, so they return true instead of reaching the
            // default branch.
            case 12:
            case 13:
            case 15:
            case 17:
                break;

            // Unlisted codes return false (NOT_HANDLED). A listed code returns true even when the
            // device check fails and no switch happens.
            default:
                return false;
        }

        return true;
    }
}
