/*
 * Dispatches media-player messages for the caller. Code 15 makes the caller quit safely, and every
 * other code goes to the listener behind listenerRef while it is set.
 */
package app.tordedex.dispatch;

import android.os.Looper;
import android.os.Message;

import com.velsatra.pattern.HandlerMediaPlayer;
import com.velsatra.support.RefHandler;

public class MediaPlayerHandler extends RefHandler<HandlerMediaPlayer> {

    public MediaPlayerHandler(HandlerMediaPlayer player, HandlerMediaPlayer caller, Looper looper) {
        super(caller, looper);
    }

    @Override
    public void callerMessage(Message msg) {
        // Code 15 only ends the caller and is never passed to the listener.
        if (msg.what == 15) {
            getCaller().quitSafely();
        } else {
            HandlerMediaPlayer caller = getCaller();
            if (caller.listenerRef != null && caller.listenerRef.get() != null) {
                caller.listenerRef.get().onHandlerPlayerMessage(msg);
            }
        }
    }
}
