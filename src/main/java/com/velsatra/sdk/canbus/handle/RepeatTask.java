/*
 * TimerTask that holds a key code set through SetKeyCode. Each run builds an IRKeyEvent from
 * mKeyCode with the fixed arguments 0xFF, 0 and 2.
 */
package com.velsatra.sdk.canbus.handle;

import com.velsatra.sdk.canbus.beans.event.IRKeyEvent;

import java.util.TimerTask;

public class RepeatTask extends TimerTask{
    public static final String TAG = "RepeatTask";

    public byte mKeyCode;

    public RepeatTask(){

    }

    /**
     * Call this before the task is scheduled; run reads mKeyCode on the timer thread.
     */
    public void SetKeyCode(byte key_code){
        mKeyCode = key_code;
    }

    @Override
    public void run() {

        IRKeyEvent iRKeyEvent = new IRKeyEvent(mKeyCode, (byte)0xFF, 0, (byte)2);

    }
}
