package com.jalvivo.halservice.touchscreen;

import android.os.Parcel;

import com.jalvivo.halservice.IHalListener;

/**
 * A listener to notify touch screen events
 */
public abstract class OnTouchScreenListener extends IHalListener {

    public abstract void onCalibrationDone();      // 当校正完成的时候

    /* Pointer pressed at the given position. */
    public abstract void onPointerDown(int x, int y);

    /**
     * Touch event reported.
     * @param action touch action
     * @param x coordinate
     * @param y coordinate
     * @param pressure touch pressure
     * @param extra extra value of this touch
     */
    public abstract void onTouchEvent(int action, int x, int y, int pressure, int extra);

    /**
     * Touch gesture reported.
     * @param gesture gesture type
     * @param fingers total finger count
     * @param x coordinate
     * @param y coordinate
     * @param distance The distance between the two fingers
     */
    public abstract void onTouchGesture(int gesture, int fingers, int x, int y, int distance);

    /**
     * Touchscreen state changed.
     * @param state touch state
     */
    public abstract void onTouchStateChanged(int state);


    /**
     * Each command reads its fields from the parcel here, on the calling thread, in the same order
     * the sender wrote them; only the listener call is posted to the handler.
     */
    @Override
    public final void dispatchEvent(int cmdID, Parcel data) {
        final int type;
        final int x;
        final int y;
        final int pressure;
        final int extra;
        final int gesture;
        final int finger;
        final int touchstate;

        // Command IDs: 0 pointer down, 1 touch event, 2 gesture, 3 calibration done, 4 state
        // change. Unknown IDs are ignored and nothing is read from the parcel.
        switch (cmdID) {
            case 4:
                touchstate = data.readInt();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTouchStateChanged(touchstate);
                    }
                });
                break;
            case 0:
                x = data.readInt();
                y = data.readInt();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPointerDown(x, y);
                    }
                });
                break;
            // Field order is action, x, y, pressure, extra; swapping any two reads would silently
            // shift every value.
            case 1:
                type = data.readInt();
                x = data.readInt();      // 横坐标
                y = data.readInt();      // 纵坐标
                pressure = data.readInt(); // 压力
                extra = data.readInt();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTouchEvent(type, x, y, pressure, extra);
                    }
                });
                break;

            // The fifth int is passed on as the distance argument of onTouchGesture.
            case 2:
                gesture = data.readInt();
                finger = data.readInt();
                x = data.readInt();
                y = data.readInt();
                extra = data.readInt();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onTouchGesture(gesture, finger, x, y, extra);
                    }
                });
                break;

            // Calibration done carries no payload, so nothing is read from the parcel.
            case 3:
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCalibrationDone();
                    }
                });
                break;

            default:
                break;
        }
    }
}
