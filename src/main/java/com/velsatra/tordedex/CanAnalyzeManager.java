/*
 * Process-wide singleton that turns CAN frame ids into estimated timestamps. getTimerStamp anchors
 * the first frame at getSysTimeStamp(), then moves the stored stamp forward by SENDINTERVAL ms for
 * each step in frame id. resetFragmen clears both ids so the next frame anchors again. Both
 * methods lock on the instance, so the id pair and the stamp always change together.
 */
package com.velsatra.tordedex;

import com.velsatra.support.CommTimer;

public class CanAnalyzeManager {
    public static final String TAG = "CanAnalyzeManager";

    public static final int SENDINTERVAL = 30; // 每帧时间 ms
    public static final int TASKINTERVAL = 5000; // 5S 定时器 ms

    /**
     * volatile, so the double-checked locking in getInstance cannot publish a half-built instance
     * to another thread.
     */
    public static volatile CanAnalyzeManager mInstance = null;

    public CanAnalyzeManager()
    {
        mAnlsCanInfo = new AnlsCanInfo();

        mFrameTask = new CommTimer() {
            @Override
            public void onTimeOut() {
            }
        };
    }

    public static CanAnalyzeManager getInstance() {
        if (mInstance == null) {
            synchronized (CanAnalyzeManager.class){
                if (mInstance == null) {
                    mInstance = new CanAnalyzeManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Locks the same class monitor that getInstance takes, so nested creation is reentrant.
     * Callers that already hold the old instance keep using it, with its own frame ids and stamp.
     */
    public static synchronized void restartInstance()
    {
        if(null != mInstance){
            mInstance = null;
        }

        mInstance = getInstance();
    }

    public void UpdateCanInfoCur()
    {
    }

    private void resetFragmen()
    {

        // Zeroing mNewFrameId makes the next getTimerStamp call take its first-frame branch, which
        // restarts the timer and re-anchors the stamp.
        synchronized (this) {
                mNewFrameId = 0;
                mOldFrameId = 0;
        }
    }

    public long getSysTimeStamp()
    {
        return 0;
    }

    public long getTimerStamp(int iFrameId)
    {
        synchronized (this) {
            // mNewFrameId of 0 means no frame has been seen yet. Passing frame id 0 therefore
            // leaves it at 0, and the following call anchors again.
            if(0 == mNewFrameId)
            {
                mFrameTask.start(TASKINTERVAL);
                mTimerStamp = 0;                                  /* reset mTimerStamp */
                mNewFrameId = iFrameId;
                mOldFrameId = iFrameId;

                mTimerStamp = getSysTimeStamp();
            } else
            {
                mOldFrameId = mNewFrameId;
                mNewFrameId = iFrameId;

                // Frame ids 10, 12, 15 give T, T+60 and T+150, where T comes from
                // getSysTimeStamp(). A smaller id than the last one moves the stamp backwards.
                mTimerStamp = mTimerStamp + (mNewFrameId - mOldFrameId) * SENDINTERVAL;
            }

            return mTimerStamp;
        }
    }

    public class AnlsCanInfo {
        public long lTime;
        public int nWheelPulse;
        public float fSpeed;
        public int nAngleIDLen;
    	public int nSpeedIDLen;
        public float fAngle;
        public int nGear;

	    public int uFrontWheelPulse;
        public int uRearWheelPulse;
    }

    public CommTimer   mFrameTask= null;                     /* 定时器 */
    public long        mTimerStamp = 0;                      /* 帧id到时间戳的转换 */
    public int         mNewFrameId = 0;                      /* 新帧id */
    public int	        mOldFrameId = 0;                      /* 旧帧id */

    public AnlsCanInfo mAnlsCanInfo = null;
}
