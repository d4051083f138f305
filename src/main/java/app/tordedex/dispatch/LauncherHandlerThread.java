/*
 * Handles launcher work messages: it starts snapshots with TakePictureManager, restarts or stops
 * launcherTimer, and passes photo results on through HandlerThreadLauncher.notifyPhotoResult.
 * launcher.pictureBusy guards snapshots; it is set from the return of takeASnapshot and cleared by
 * code 775. A failed or refused snapshot is reported as code 773, with 2024 when takeASnapshot
 * returns false and 2017 when a snapshot is already busy. Case 773 hands msg.arg1 to
 * notifyPhotoResult.
 */
package app.tordedex.dispatch;

import android.os.Message;

import com.velsatra.tordedex.TakePictureManager;
import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.media.CameraModelManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

public class LauncherHandlerThread extends AbsBaseHandlerThread {

    public final HandlerThreadLauncher launcher;

    public LauncherHandlerThread(HandlerThreadLauncher launcher, String name) {
        super(name);
        this.launcher = launcher;
    }

    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }

        int what = msg.what;
        // Logs the code in hex; for example, 768 prints 0x300.
        LogUtil.i(TAG, "handlerSubMessage.action:0x" + Integer.toHexString(what));
        switch (what) {
            case 768:
                // take a snapshot unless one is already running; report failures with 773
                if (!launcher.pictureBusy) {
                    // A new manager is built for each accepted request and replaces the previous
                    // instance on the launcher.
                    launcher.pictureManager = new TakePictureManager(AppUtils.getApplicationContext());
                    launcher.pictureBusy = launcher.pictureManager.takeASnapshot(
                            CameraModelManager.getInstance().getTordeDexSDK().get360Camera(), launcher.pictureListener);
                    if (!launcher.pictureBusy)
                        noticeChildThread(773, null, 2024, 0);
                } else {
                    noticeChildThread(773, null, 2017, 0);
                }
                break;
            case 769:
                launcher.launcherTimer.stop();
                // Stopping first turns 769 into a restart: a running timer is cancelled, then
                // started again with msg.arg1.
                launcher.launcherTimer.start(msg.arg1);
                break;
            case 770:
                launcher.launcherTimer.stop();
                break;
            case 775:
                launcher.pictureBusy = false;
                break;
            case 773:
                HandlerThreadLauncher.notifyPhotoResult(launcher, msg.arg1);
                break;
            default:
                break;
        }

        // Every non-null message returns true, including unknown codes; only a null message
        // returns false.
        return true;
    }
}
