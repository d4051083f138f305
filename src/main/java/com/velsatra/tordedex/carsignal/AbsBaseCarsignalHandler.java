/*
 * Keeps the on/off state of several vehicle signals (rear, warning, left, right, radar, door and
 * voice) plus a selected touch view, and leaves acting on them to a subclass's onProcess. Callers
 * change state on their own thread through updateSignalState, onTouchEvent or the reset methods,
 * and the changes that matter call wakeProcessor, which sets pending and signals a condition. A
 * worker thread started in the constructor waits on that condition under the same lock and runs
 * onProcess once for each time pending is set. As a result, onProcess runs on that thread, and
 * wakeProcessor blocks while it runs. Turning a signal on clears voice, and each signal change
 * resets the touch view to front.
 */
package com.velsatra.tordedex.carsignal;

import android.util.Log;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class AbsBaseCarsignalHandler {

    /**
     * Loop flag of the worker thread; stopCarSignal clears it and startCarSignal sets it again.
     */
    public boolean running = true;

    public EnumConstants.CarSignalState rearState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState warningState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState leftState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState rightState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState doorState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState voiceState = EnumConstants.CarSignalState.STATE_OFF;
    public EnumConstants.CarSignalState radarState = EnumConstants.CarSignalState.STATE_OFF;

    public IStateChangeCallback stateCallback;

    public EnumConstants.TouchType touchState = EnumConstants.TouchType.front;

    /**
     * Becomes true at the first resetAllStates and stays true.
     */
    public AtomicBoolean resetDone = null;

    public Thread processThread = null;
    public Runnable processRunnable = null;

    public Lock lock = null;
    public Condition condition = null;
    /**
     * Set by wakeProcessor and cleared by the worker after onProcess, with both writes made while
     * holding lock.
     */
    public volatile boolean pending;

    public String logTag = null;

    /**
     * The worker starts before any subclass constructor body runs, but onProcess is not called
     * until the first wakeProcessor because pending starts false.
     */
    public AbsBaseCarsignalHandler() {
        logTag = "LDFY_" + this.getClass().getSimpleName();
        resetDone = new AtomicBoolean(false);
        pending = false;
        lock = new ReentrantLock();
        condition = lock.newCondition();
        processRunnable = new StateProcessRunnable();
        processThread = new Thread(processRunnable, "StateProccessThread");
        processThread.start();
    }

    /**
     * Forwards the BV state to the registered callback; with no callback set, the request is only
     * logged.
     */
    public void notifyBvState(BVDisplayManager.BV_state state) {
        Log.d(logTag, "setBvState with Uicallback is state:" + state);
        if (stateCallback != null) {
            stateCallback.switchBv(state);
        } else {
            Log.d(logTag, "error:setBvState with Uicallback is null");
        }
    }

    /**
     * For rear, warning, left, right, radar and door, only a real change calls
     * onSignalStateChanged and wakes the worker, and a repeated value is ignored. Voice always
     * wakes the worker, and turning it off resets the touch view. none, and any other type such as
     * angle, only resets the touch view. A null type is ignored.
     */
    public void updateSignalState(EnumConstants.CarSignalType type, EnumConstants.CarSignalState state) {
        LogUtil.d(logTag, "CarSignalType:" + type + ",state:" + state);
        if (null == type){
            return;
        }
        switch (type) {
        case none:
            resetTouchType();
            break;
        case rear:
            if (rearState != state) {
                rearState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        case warnning:
            if(warningState != state){
                warningState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        case left:
            if (leftState != state) {
                leftState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        case right:
            if (rightState != state) {
                rightState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        case voice:
            voiceState = state;
            if(EnumConstants.CarSignalState.STATE_OFF.equals(state)){
                resetTouchType();
            }
            wakeProcessor();
            break;
        case radar:
            if(radarState != state){
                radarState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        case door:
            if(!doorState.equals(state)){
                doorState = state;
                onSignalStateChanged(state);
                wakeProcessor();
            }
            break;
        default:
            resetTouchType();
            break;
        }
    }

    /**
     * Example: rear going to STATE_ON forces voiceState to STATE_OFF and the touch view back to
     * front before the caller wakes the worker.
     */
    public final void onSignalStateChanged(EnumConstants.CarSignalState stateNew) {
        if(EnumConstants.CarSignalState.STATE_ON.equals(stateNew)){
            voiceState = EnumConstants.CarSignalState.STATE_OFF;
        }
        resetTouchType();
    }

    /**
     * The touch view is stored every time and always wakes the worker, even when the value is
     * unchanged.
     */
    public void onTouchEvent(EnumConstants.TouchType type){
        Log.d(logTag, "onIrKeySignalEvent function start touchState:" + type);
        touchState = type;
        wakeProcessor();
    }

    public void setStateChangeCallback(IStateChangeCallback stateChangecallback) {
        stateCallback = stateChangecallback;
    }

    /**
     * Counts only rear, warning, left and right, whereas hasCarSignal also counts radar.
     */
    public boolean isAnySignalOn() {
        return EnumConstants.CarSignalState.STATE_ON.equals(rearState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(warningState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(leftState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(rightState);
    }

    /**
     * Types without stored state, none and angle, keep STATE_OFF and report false.
     */
    public boolean isSignalOn(EnumConstants.CarSignalType type) {
        EnumConstants.CarSignalState state = EnumConstants.CarSignalState.STATE_OFF;
        switch (type) {
            case rear:
                state = rearState;
                break;
            case left:
                state = leftState;
                break;
            case right:
                state = rightState;
                break;
            case warnning:
                state = warningState;
                break;
            case voice:
                state = voiceState;
                break;
            case radar:
                state = radarState;
                break;
            case door:
                state = doorState;
                break;
            default:
                break;
        }
        return EnumConstants.CarSignalState.STATE_ON.equals(state);
    }

    public abstract void onProcess();

    /**
     * Does nothing when voice is already off, so the touch view is kept in that case; the worker
     * is not woken either way.
     */
    public void clearVoiceState(){
        if(EnumConstants.CarSignalState.STATE_ON.equals(voiceState)){
            voiceState = EnumConstants.CarSignalState.STATE_OFF;
            resetTouchType();
        }

    }

    public void resetVoiceState(){
        clearVoiceState();
    }

    /**
     * onProcess runs while holding lock, so a wakeProcessor made during it waits, and its flag is
     * seen on the next pass. Checking pending before await also catches a wake sent during the 10
     * ms sleep, when no thread is waiting.
     */
    public class StateProcessRunnable implements Runnable{
        @Override
        public void run() {
            while (running) {
                lock.lock();

                if (pending) {
                    onProcess();
                    pending = false;
                }
                
                try {
                    // await gives up lock while waiting and takes it back before returning, so the
                    // unlock below matches the lock above.
                    condition.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                lock.unlock();

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Door counts only when SystemUtils.checkT5Sinjet() is true; voice never counts.
     */
    public boolean hasCarSignal(){
        LogUtil.i(logTag, "hasCarSignal mCarRearState:" + rearState + ",mCarLeftState:" + leftState
                + ",mCarRightState:" + rightState + ",mCarWarnningState:" + warningState + ",mCarRadarState:" + radarState
                + ",mCarVoiceState:" + voiceState);
        boolean hasDoor = EnumConstants.CarSignalState.STATE_ON.equals(rearState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(warningState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(leftState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(rightState) ||
                EnumConstants.CarSignalState.STATE_ON.equals(radarState);

        if(SystemUtils.checkT5Sinjet()){
            return hasDoor || EnumConstants.CarSignalState.STATE_ON.equals(doorState);
        }else{
            return hasDoor;
        }
    }

    /**
     * Starts the process thread again after stopCarSignal; a thread that is still alive keeps
     * running instead.
     */
    public void startCarSignal() {
        running = true;
        // A pending flag left set by the stop wake makes the first pass after restart run
        // onProcess.
        if (processThread == null || !processThread.isAlive()) {
            processThread = new Thread(processRunnable, "StateProccessThread");
            processThread.start();
        }
    }

    /**
     * Ends the process thread: the loop leaves once woken with running cleared.
     */
    public void stopCarSignal() {
        // Cleared before waking, so the loop test fails once the worker returns from await and
        // sleeps; the pending flag set by this wake stays set.
        running = false;
        wakeProcessor();
    }

    public boolean isRearOn(){
        return EnumConstants.CarSignalState.STATE_ON.equals(rearState);
    }

    /**
     * front is the view every reset returns to; the check only skips a redundant write.
     */
    public final void resetTouchType(){
        if(!touchState.equals(EnumConstants.TouchType.front)){
            touchState = EnumConstants.TouchType.front;
        }
    }

    /**
     * pending is set under lock before signalAll, so a worker that is not yet waiting still sees
     * it at its next check.
     */
    public void wakeProcessor(){
        lock.lock();
        pending = true;
        try {
            condition.signalAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            lock.unlock();
        }
    }

    /**
     * Turns every signal off without waking the worker or resetting the touch view, so onProcess
     * sees the new states only at the next wake.
     */
    public void resetAllStates(){
        resetDone.compareAndSet(false, true);
        rearState = EnumConstants.CarSignalState.STATE_OFF;
        warningState = EnumConstants.CarSignalState.STATE_OFF;
        rightState = EnumConstants.CarSignalState.STATE_OFF;
        leftState = EnumConstants.CarSignalState.STATE_OFF;
        radarState = EnumConstants.CarSignalState.STATE_OFF;
        voiceState = EnumConstants.CarSignalState.STATE_OFF;
        doorState = EnumConstants.CarSignalState.STATE_OFF;
    }




}
