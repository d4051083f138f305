/*
 * Watches the start-up animation. startHomePage starts a "DisplayAuto" thread that polls the
 * display's current scene every 100 ms, and once the scene id passes BV_START's value that thread
 * calls stopHomePage(true). Both threads share the running flag, and compareAndSet on it lets only
 * one start create a watcher and only one stop do the shutdown work. Stopping interrupts the
 * watcher, tells the listener, backs up settings for a paused or later scene, and calls
 * roundOverTordeDex.
 */
package com.velsatra.model.control;

import com.velsatra.tordedex.BVDisplayManager.BV_state;
import com.velsatra.tordedex.media.display.IDisplayProc;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 控制首页显示动画播放控制
 */
public class ShowPageCtrl {

    public interface IEndStartListener {
        void endRotate(); //首页结束
    }

    public final IDisplayProc displayProc;     //用于获取当前当前Scene Id
    public Thread homeThread = null;
    public IEndStartListener endStartListener;
    public AtomicBoolean running = null; //开机动画
    private static final String LOG_TAG = "ShowPageCtrl";


    public ShowPageCtrl(IDisplayProc displayProc,IEndStartListener endStartListener){
        this.displayProc=displayProc;
        this.endStartListener=endStartListener;
        running = new AtomicBoolean(false);
    }


    public void stopHomePage(boolean isBroadcast) {
        // Only the caller that flips running from true to false does the work, so an external stop
        // and the watcher's own stop never both run it.
        if (running.compareAndSet(true, false)) {
            LogUtil.d(LOG_TAG, "stop homepage thread function start flag:" + isBroadcast);
            if (homeThread != null){
                 if (!homeThread.isInterrupted()) {
                   homeThread.interrupt();
            }
              homeThread = null;
        }
        if (endStartListener != null && isBroadcast) {
            endStartListener.endRotate();
        }
            // Settings are backed up only when the scene is BV_PAUSE or any scene past BV_START.
            if (displayProc.getCurrentScene()==BV_state.BV_PAUSE.getValue()
                    ||displayProc.getCurrentScene() > BV_state.BV_START.getValue()) {
                TordeDexPackageManager.getInstance().backupSettings();
            }
            SystemUtils.roundOverTordeDex();
        }
    }

    public boolean isRunning() {
        synchronized (this) {
            return running.get();
        }
    }

    public void startHomePage(){
        // Runs on every call, including when the animation is already running.
        SystemUtils.roundTordeDex();

        if (running.compareAndSet(false, true)) {
            //开机动画
            SceneWatchLoop watchLoop = new SceneWatchLoop();
            homeThread = new Thread(watchLoop, "DisplayAuto");
            homeThread.start();
        }
    }


    public class SceneWatchLoop implements Runnable {
        public int currentScene = -1;

        @Override
        public void run() {
            do {
                if (!running.get()) {
                    break;
                }
                // stopHomePage clears homeThread, which also ends this loop.
                if (homeThread == null || homeThread.isInterrupted()) {
                    break;
                }
                try {
                    Thread.sleep(100);
                    currentScene = displayProc.getCurrentScene();
                    if (currentScene > BV_state.BV_START.getValue()) {
                        LogUtil.i(LOG_TAG, "end start status in sceneId:" + currentScene);
                        currentScene = -1;
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }
            } while (true);
            // Reached on every exit, including interrupts and exceptions. If a stop already ran,
            // compareAndSet fails and this does nothing.
            stopHomePage(true);
        }

    }

}
