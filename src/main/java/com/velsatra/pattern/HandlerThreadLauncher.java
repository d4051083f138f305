/*
 * Runs one shared observable that owns a background command thread, a picture manager and a timer,
 * and relays photo results to its observers. The constructor builds the thread, a picture
 * listener, the picture manager and the timer, and starts the thread last. Photo results come in
 * through the listener and go to notifyPhotoResult, which notifies observers with the result code
 * as an Integer and then clears pictureBusy. The request methods only post numeric commands to the
 * child thread.
 */
package com.velsatra.pattern;

import app.tordedex.dispatch.LauncherHandlerThread;
import app.tordedex.dispatch.LauncherTimer;

import com.velsatra.tordedex.TakePictureManager;
import com.velsatra.pattern.constant.IHomePageConstant;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;

import java.util.Observable;

public class HandlerThreadLauncher extends Observable implements IHomePageConstant {
    public AbsBaseHandlerThread sendChildCommandA = null;
    public TakePictureManager.TakePictureListener pictureListener = null;
    public boolean pictureBusy = false;
    public TakePictureManager pictureManager = null;
    public CommTimer launcherTimer = null;

    public HandlerThreadLauncher() {
        // The child thread gets a reference to this launcher, but it is started only at the end of
        // the constructor, after every field has been assigned.
        sendChildCommandA = new LauncherHandlerThread(this, HandlerThreadLauncher.class.getSimpleName());//创建一个子线程
        this.pictureBusy = false;
        this.pictureListener = new TakePictureManager.TakePictureListener() {
            @Override
            public void onResponse(int result) {
                notifyPhotoResult(HandlerThreadLauncher.this, result);
            }
        };
        this.pictureManager = new TakePictureManager(AppUtils.getApplicationContext());
        this.launcherTimer = new LauncherTimer(this);
        sendChildCommandA.start();//启动子线程
    }

    /**
     * setChanged must come first, because Observable skips notifyObservers when the changed flag
     * is not set. pictureBusy is cleared only after all observers have run, so observers still see
     * it as true.
     */
    public static void notifyPhotoResult(HandlerThreadLauncher service, int resultCode) {
        service.setChanged();
        service.notifyObservers(Integer.valueOf(resultCode));
        service.pictureBusy = false;
    }

    /**
     * setChanged is protected, so this static helper lets code outside the class and package set
     * the flag. Observers are told only on the next notifyObservers call.
     */
    public static void markChanged(HandlerThreadLauncher service) {
        service.setChanged();
    }

    public static volatile HandlerThreadLauncher instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock mean
     * only one instance is built, even when several threads race here.
     */
    public static HandlerThreadLauncher getInstance() {
        if (instance == null) {
            synchronized (HandlerThreadLauncher.class) {
                if (instance == null) {
                    instance = new HandlerThreadLauncher();
                }
            }
        }
        return instance;
    }

    public void requestFrontView() {
        sendChildCommandA.noticeChildThread(768);
    }

    public void requestChildMode(int viewMode) {
        // Sends viewMode as an integer argument, with no object attached.
        sendChildCommandA.noticeChildThread(769, null, viewMode, 0);
    }

    public void requestChildStop() {
        sendChildCommandA.noticeChildThread(770);
    }

    /**
     * The photo flow is over; 775 clears pictureBusy so the next snapshot can start.
     */
    public void finishPhotograph() {
        sendChildCommandA.noticeChildThread(775);
    }
}
