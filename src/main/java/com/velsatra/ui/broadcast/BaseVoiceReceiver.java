/*
 * Base for voice broadcast receivers that pass a take-picture command to one listener. The
 * listener is held through a WeakReference, so the receiver does not keep it alive.
 */
package com.velsatra.ui.broadcast;

import android.content.BroadcastReceiver;

import com.velsatra.tordedex.carsignal.EnumConstants;

import java.lang.ref.WeakReference;

public abstract class BaseVoiceReceiver extends BroadcastReceiver implements IVoiceState {
    public static final String TAG = "VoiceBroadcastReceiver";
    public WeakReference<IVoiceCheckOutEvent> mCheckOut = null;

    public void checkoutTakePicture() {
        if (null != mCheckOut && null != mCheckOut.get())
            mCheckOut.get().handlerTakePicture();
    }

    /**
     * Drops any earlier listener first; passing null just unregisters.
     */
    public void registerVoiceEvent(IVoiceCheckOutEvent _CheckOutEvent) {
        if (null != mCheckOut) {
            mCheckOut.clear();
        }

        mCheckOut = null;

        if (null != _CheckOutEvent) {
            mCheckOut = new WeakReference<>(_CheckOutEvent);
        }
    }

    public interface IVoiceCheckOutEvent {
        void handelrVideo(EnumConstants.TouchType _Type);

        void handlerTakePicture();
    }

}
