package com.velsatra.support;

/*
 * 专门用作 多线程  
 * 使用请根据项目搭建的情况使用以下方法：
 *  1）开启线程：
        ThreadUtils threadUtils = new ThreadUtils();
        threadUtils.setThreadCallBack(new ThreadUtils.ThreadCallBack() {
            @Override
            public void threadCallBack() {

            }
        });
        threadUtils.start();
 * */
public class ThreadUtils extends Thread {

    /**
     * The thread only runs the callback if it is set before start(); setting it later has no
     * effect on a thread that already ran.
     */
    public ThreadCallBack threadCallBack = null;

    @Override
    public void run() {
        if (threadCallBack != null) {
            threadCallBack.threadCallBack();
        }
    }

    public void setThreadCallBack(ThreadCallBack threadCallBack) {
        this.threadCallBack = threadCallBack;
    }

    public interface ThreadCallBack {
        void threadCallBack();
    }
}
