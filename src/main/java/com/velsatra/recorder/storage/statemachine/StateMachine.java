package com.velsatra.recorder.storage.statemachine;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.velsatra.support.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine on its own HandlerThread. Messages are handed to the current state's
 * processMessage; enter and exit always run on the machine's thread.
 *
 * transitionTo may be called from inside enter() or processMessage(): the change is carried out
 * once that call returns, so an enter() that picks another state leads straight on to it. Called
 * from any other thread, the change is posted to the machine's thread.
 */
public class StateMachine {
    // Marks the machine's own start message, so it never clashes with the callers' what codes.
    private static final Object SM_INIT = new Object();

    // A transition asked for from outside the machine's thread.
    private static final class Transition {
        final State dest;

        Transition(State dest) {
            this.dest = dest;
        }
    }

    public final String mName;
    public final HandlerThread mThread;
    public final SmHandler mHandler;

    public final List<State> mStates = new ArrayList<>();
    public State mInitialState;
    public volatile State mCurrentState;
    public State mDestState;

    public StateMachine(String name) {
        mName = name;
        mThread = new HandlerThread(name);
        mThread.start();
        mHandler = new SmHandler(mThread.getLooper());
    }

    public void addState(State state) {
        if (state != null && !mStates.contains(state)) {
            mStates.add(state);
        }
    }

    public void setInitialState(State initialState) {
        mInitialState = initialState;
    }

    /**
     * Enters the initial state on the machine's thread; messages sent earlier wait behind it.
     */
    public void start() {
        mHandler.sendMessageAtFrontOfQueue(mHandler.obtainMessage(0, SM_INIT));
    }

    public void transitionTo(IState destState) {
        if (!(destState instanceof State)) {
            LogUtil.e(mName, "transitionTo ignores unknown state:" + destState);
            return;
        }
        if (Looper.myLooper() == mThread.getLooper()) {
            mDestState = (State) destState;
        } else {
            mHandler.sendMessage(mHandler.obtainMessage(0, new Transition((State) destState)));
        }
    }

    public void sendMessage(int what) {
        mHandler.sendMessage(mHandler.obtainMessage(what));
    }

    /**
     * Called for a message the current state did not handle.
     */
    public void unhandledMessage(Message msg) {
        LogUtil.e(mName, "unhandledMessage what:" + msg.what + " state:"
                + (mCurrentState == null ? null : mCurrentState.getName()));
    }

    /**
     * Runs the pending transitions; a state entered here may ask for the next one from its enter().
     */
    private void performTransitions() {
        while (mDestState != null) {
            State dest = mDestState;
            mDestState = null;
            if (dest == mCurrentState) {
                continue;
            }
            if (mCurrentState != null) {
                mCurrentState.exit();
            }
            LogUtil.i(mName, "transition to " + dest.getName());
            mCurrentState = dest;
            dest.enter();
        }
    }

    public class SmHandler extends Handler {
        public SmHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.obj == SM_INIT) {
                if (mCurrentState == null && mInitialState != null) {
                    mCurrentState = mInitialState;
                    mInitialState.enter();
                }
            } else if (msg.obj instanceof Transition) {
                mDestState = ((Transition) msg.obj).dest;
            } else if (mCurrentState == null || !mCurrentState.processMessage(msg)) {
                unhandledMessage(msg);
            }
            performTransitions();
        }
    }
}
