/*
 * Runs CAN report messages through a CanDataReportProcessor on a single background thread, fed by
 * a producer-consumer queue. Producers call pushData, which enqueues while analysis is on and
 * empties the queue while it is paused. The worker thread started in the constructor takes one
 * message at a time and hands it to the processor. pauseAnalysis and resumeStartAnalysis flip the
 * AtomicBoolean that both sides read, and initPresentData sets the car type the processor works
 * with.
 */
package com.velsatra.sdk.canbus.manager.canalgo;

import com.velsatra.sdk.canbus.beans.base.ReportedCanDataCmdBean;
import com.velsatra.sdk.canbus.handle.CanDataReportProcessor;
import com.velsatra.sdk.data.db.DBCarType;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class CanDataManager implements Runnable {
    public static final String TAG = "CanDataManager";

    public static volatile CanDataManager mInstance;
    public Thread mCanDataThread = null;
    public CanDataReportProcessor mProcessor = null;
    public BlockingQueue<ReportedCanDataCmdBean> mQueue = null;
    public AtomicBoolean mAnalysis = null;


    /**
     * Building the object starts the worker thread at once, so the processor, queue and flag are
     * all created before start is called.
     */
    public CanDataManager(){
        mProcessor = new CanDataReportProcessor();
        if (mQueue == null) {
            mQueue = new LinkedBlockingDeque<ReportedCanDataCmdBean>();
        }
        mAnalysis = new AtomicBoolean(true);
        mCanDataThread = new Thread(this, TAG);
        mCanDataThread.start();
    }

    /**
     * 单例模式获取对象
     * @return
     */
    public static CanDataManager getInstance() {
        // Double-checked locking on the volatile field, so only one instance, and thus one worker
        // thread, is created.
        if (mInstance == null) {
            synchronized(CanDataManager.class) {
                if (mInstance == null) {
                    mInstance = new CanDataManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 是否正在解析报文
     * @return
     */
    private boolean isAnalysis(){
        synchronized(this){
            return mAnalysis.get();
        }
    }

    /**
     * 初始化车型数据
     */
    public void initPresentData() {
        mProcessor.initCarType(null);
    }

    public void initPresentData(DBCarType mCarType) {
        mProcessor.initCarType(mCarType);
    }

    /**
     *  停止监控
     */
    public void pauseAnalysis() {
        mAnalysis.compareAndSet(true, false);
    }

    /**
     * 添加报文
     * @param reportedCanDataCmdBean
     */
    public void pushData(ReportedCanDataCmdBean reportedCanDataCmdBean) {
        if (reportedCanDataCmdBean == null) {
            return;
        }

        // The queue is unbounded, so offer always succeeds. When paused, the new message is
        // dropped and any queued backlog is discarded as well, so a resume starts with only fresh
        // data.
        if (isAnalysis()) {
            mQueue.offer(reportedCanDataCmdBean);
        } else {
            mQueue.clear();
        }
    }

    /**
     * 恢复启动
     */
    public void resumeStartAnalysis() {
        mAnalysis.compareAndSet(false, true);
    }

    @Override
    public void run() {
        while (true) {
            if (isAnalysis()) {
                try {
                    // take blocks until a message arrives. While paused, the loop only rechecks
                    // the flag every 5 ms.
                    ReportedCanDataCmdBean tempReportedCanDataCmdBean = mQueue.take();
                    mProcessor.handler(tempReportedCanDataCmdBean);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop carries on; the thread never leaves the
                    // loop.
                    e.printStackTrace();
                }
            }

            try {
                // The sleep also runs after every message, which caps processing at about 200
                // messages per second.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
