/*
 * Shared state for camera-input polling: callers register InputParam entries, then start a thread
 * running CamInDetectTask, which reads the entries, the callback and the status array held here.
 * stopDetectThread clears the running flag and waits for that thread, so the loop ends after its
 * current sleep.
 */
package com.galrenex.qcarapi.helper;

import android.support.annotation.Keep;

import com.galrenex.qcarapi.cb.IQCarCamInStatusCB;
import com.galrenex.qcarapi.stream.QCarCamera;

import java.util.Vector;

/**
 * <p>Title: QCarCamInDetectHelper</p>
 * <p>Description: 此类是线程监测采集设备是否插入的工具类</p>
 */

@Keep
public class QCarCamInDetectHelper {

    public static final String TAG = "QCarDetectCamInsert";

    public static QCarCamInDetectHelper objDetectCamInst = null;

    public IQCarCamInStatusCB detectCallback;

    public Thread detectThread = null;

    /**
     * Set to true by startDetectThread before the task starts, so a stopDetectThread right after
     * it still ends the loop.
     */
    public boolean isRuning = false;

    /**
     * Per-input presence flags, indexed by input number and shared by all registered cameras; the
     * task passes this array to each camera's detect call and reports from it.
     */
    public boolean[] status = new boolean[4];

    public Vector inputParamVector = new Vector();

    /**
     * 通过实例化接口对象的方式获取单例模式
     * @param helper 状态回调
     * @return 单例对象
     */
    @Keep
    public static synchronized QCarCamInDetectHelper getInstance(IQCarCamInStatusCB helper) {
        // Only the first call creates the instance; later calls return it and ignore their
        // callback argument.
        if (objDetectCamInst == null) {
            objDetectCamInst = new QCarCamInDetectHelper(helper);
        }

        return objDetectCamInst;
    }

    public QCarCamInDetectHelper(IQCarCamInStatusCB qCarCamInStatusCB) {
        registerQCDetectCallback(qCarCamInStatusCB);
    }

    private void registerQCDetectCallback(IQCarCamInStatusCB qCarCamInStatusCB) {
        detectCallback = qCarCamInStatusCB;
    }

    /**
     * 清空参数
     */
    public void clearInputParam() {
        inputParamVector.clear();
    }

    /**
     * 根据参数清除输入数据中的参数
     * @param inputParam 要清除的参数
     * @return 是否清除成功
     */
    public boolean clearInputParamWithParam(InputParam inputParam) {
        return inputParamVector.remove(inputParam);
    }

    /**
     * 设置单个实体类数据
     * @param inputParam 输入参数
     */
    public void setInputParam(InputParam inputParam) {
        inputParamVector.add(inputParam);
    }


    //开启线程
    @Keep
    public void startDetectThread() {
        detectThread = new Thread(new CamInDetectTask(this));
        isRuning = true;
        detectThread.start();
    }

    //关闭线程
    @Keep
    public void stopDetectThread() {

        // Returning when not running lets stop be called twice, or before start, without touching
        // a null thread.
        if (!isRuning) {
            return;
        }

        isRuning = false;
        try {
            detectThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    @Keep
    public static class InputParam{
        public int inputNum;
        public QCarCamera qCarCamera;
        /**
         * Milliseconds; the task sleeps for the mean of these values between polling rounds.
         */
        public int detectTime = 500;
    }

}
