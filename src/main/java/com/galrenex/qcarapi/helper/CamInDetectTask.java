/*
 * Background loop that polls each registered camera for its input status and reports every input
 * to the helper's callback until the helper's running flag clears. Between rounds it sleeps for
 * the mean detect time of the registered entries.
 */
package com.galrenex.qcarapi.helper;

import android.annotation.SuppressLint;

import com.galrenex.qcarapi.stream.QCarCamera;

import java.util.Vector;

/**
 * Polls the camera input status of all registered inputs and reports it to the callback.
 */
public class CamInDetectTask implements Runnable{

    public final QCarCamInDetectHelper helper;
    public int sleepInterval;
    public int detectResult;

    public CamInDetectTask (QCarCamInDetectHelper helper) {
        this.helper = helper;
        this.sleepInterval = 0;
        this.detectResult = 0;
    }

    @SuppressLint("NewApi")
    @Override
    public void run() {
        for (QCarCamInDetectHelper.InputParam inputParam : (Vector<QCarCamInDetectHelper.InputParam>) this.helper.inputParamVector) {
            if( null != inputParam.qCarCamera) {
                sleepInterval += inputParam.detectTime;
            }
        }

        // Averages over all entries, including those with no camera, whose time was never added:
        // 500 and 300 ms give 400 ms, but 500 plus a camera-less entry gives 250. The vector must
        // not be empty here, or the integer division throws.
        sleepInterval = sleepInterval / this.helper.inputParamVector.size();

        // 循环更新
        while(helper.isRuning){
            for (QCarCamInDetectHelper.InputParam inputParam : (Vector<QCarCamInDetectHelper.InputParam>) helper.inputParamVector) {
                if (inputParam.qCarCamera == null) {
                    continue;
                }
                detectResult = inputParam.qCarCamera.detectCamInputStatus(this.helper.status, inputParam.inputNum);
                // A negative detect result marks each of this camera's inputs as absent before
                // reporting, so the callback sees false along with the error code.
                for (int i = 0; i < inputParam.inputNum; ++i) {
                    if (detectResult < 0) {
                        helper.status[i] = false;
                    }
                    helper.detectCallback.statusCB(inputParam.qCarCamera.getCsiNum(), i, detectResult, helper.status[i]);
                }
            }

            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    };
}
