/*
 * Serializes control of the ADAS detection modules onto one handler thread. The public methods
 * post message codes through noticeChildThread, and handlerSubMessage applies each one to the main
 * JtDetectionManager and then, when it exists, to the JtDetectionRear module, in the order they
 * were posted. The modules and the detection set are touched only while messages are handled. The
 * rear module is created only while SET_OUTPUT_BUFFER is handled, so listeners bound or states set
 * before then reach the main module alone.
 */
package com.velsatra.tordedex;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.tordedex.algo.AlgoBean;
import com.velsatra.tordedex.algo.AlgoCamera;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SystemUtils;

public final class AlgoAdasManager extends AbsBaseHandlerThread {

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    public static volatile AlgoAdasManager sInstance;
    public static final String TAG = AlgoAdasManager.class.getSimpleName();

    /**
     * Message codes for the handler thread; handlerSubMessage switches on them, so they must stay
     * distinct, and any other code is accepted but ignored.
     */
    public static final int INIT_MODULE = 0xa001;
    public static final int SET_OUTPUT_BUFFER = 0xa002;
    public static final int BIND_LISTENER = 0xa003;
    public static final int START_ADAS = 0xa004;
    public static final int UNBIND_LISTENER = 0xa005;
    public static final int UPDATE_STATE = 0xa006;
    public static final int STOP_ADAS = 0xa007;
    public static final int RELEASE_ADAS = 0xa008;
    public static final int UPDATE_SPEED = 0xa009;

    /**
     * Channel type used by adasConfig, START_ADAS and STOP_ADAS; UPDATE_STATE uses the id carried
     * in the message instead.
     */
    public int mDetectionSet = IJtDetection.DetectChannelType.REAR_FISHEYE_BSD_DETECT_CHANNEL.getType();
    /**
     * Created lazily on the handler thread by the first message handled.
     */
    public JtDetectionManager mAdasModule = null;
    /**
     * Set only when checkExtendModule finds the rear JNI library, so every dispatch null-checks it
     * before forwarding.
     */
    public JtDetectionRear mRearAdas = null;

    public AlgoAdasManager() {
        super("AlgoAdasManager");
        LogUtil.d(TAG, "AlgoAdasManager");
        // Starting the thread here lets onLooperPrepared post INIT_MODULE; work queued earlier
        // through getInstance still finds the module because the handler creates it on demand.
        start();
    }

    /**
     * Runs after both initBuffer calls in SET_OUTPUT_BUFFER, so detection is initialized only on
     * modules whose buffer is already set.
     */
    private void adasConfig() {
        mAdasModule.initJtDetection(mDetectionSet);
        if (mRearAdas != null) {
            mRearAdas.initJtDetection(mDetectionSet);
        }
    }

    /**
     * On non-adas products, decrypts the extension libraries into the cache directory
     * and creates the rear detection module when its library is present.
     */
    private void checkExtendModule() {
        final boolean adasProduct = SystemUtils.checkAdasProduct();
        StringUtil.logBoolean("check extend module adas status:", adasProduct, TAG);
        if (!adasProduct) {
            // Builds ADAS_DIR followed by "arm64-v8a/"; entries below are appended to this path.
            final String directoryPath = StringUtil.appendThreeStrings(new StringBuilder(), LuaParamsConstant.ADAS_DIR, "arm64-v8a", "/");
            // Each listed "so" entry is decrypted into the app cache directory under the same
            // name, then its permissions are changed; only the entry named
            // libJtDetectionRear_jni.so creates the rear module.
            for (String entry : FilesHelper.getFilesName(directoryPath, "so")) {
                final String outputPath = AppUtils.getApplicationContext().getCacheDir().getAbsolutePath() + "/" + entry;
                BVDisplayManager.decryptFile(directoryPath + entry, outputPath);
                ShellUtils.chmodFileLimit(outputPath);
                if(entry.equals("libJtDetectionRear_jni.so"))
                    mRearAdas = new JtDetectionRear();
            }
        }
    }

    /**
     * The first call constructs the manager, which also starts its handler thread.
     */
    public static AlgoAdasManager getInstance() {
        if (null == sInstance) {
            synchronized (AlgoAdasManager.class) {
                if (null == sInstance) {
                    sInstance = new AlgoAdasManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Bind external adas notifier
     *
     * @param listener IAdasNotifier
     */
    public void bindAdasListener(final IAdasNotifier listener) {
        LogUtil.i(TAG, "bindAdasListener:" + listener);
        // Whether the rear module also gets this listener depends on whether it exists when the
        // message is handled.
        noticeChildThread(BIND_LISTENER, listener);
    }

    @Override
    public boolean handlerSubMessage(Message msg) {
        if (null == msg) {
            return false;
        }
        final int messageType = msg.what;
        // Every code except UPDATE_SPEED is logged in hex; for example, START_ADAS logs "a004".
        if (UPDATE_SPEED != messageType) {
            LogUtil.d(TAG, StringUtil.startBuilder("Handle Sub Message ").append(Integer.toHexString(messageType)).toString());
        }
        // Any message may arrive before INIT_MODULE, so the main module is created on first use.
        if (null == mAdasModule) {
            mAdasModule = new JtDetectionManager();
        }
        switch (messageType) {
            case INIT_MODULE:
                // Main module is created on the handler thread rather than in the constructor;
                // later cases rely on it existing, so an existing one is kept.
                if (null == mAdasModule) {
                    mAdasModule = new JtDetectionManager();
                }
                break;
            case SET_OUTPUT_BUFFER:
                checkExtendModule();
                // msg.obj is the Long boxed by initAdasModule; a message posted without it would
                // fail here.
                mAdasModule.initBuffer(((Long) msg.obj).longValue());
                if (mRearAdas != null) {
                    mRearAdas.initBuffer(((Long) msg.obj).longValue());
                }
                adasConfig();
                break;
            case BIND_LISTENER:
                mAdasModule.bindAdasNotifier((IAdasNotifier) msg.obj);
                if (mRearAdas != null) {
                    mRearAdas.bindAdasNotifier((IAdasNotifier) msg.obj);
                }
                break;
            case UNBIND_LISTENER:
                mAdasModule.unbindAdasNotifier((IAdasNotifier) msg.obj);
                if (mRearAdas != null) {
                    mRearAdas.unbindAdasNotifier((IAdasNotifier) msg.obj);
                }
                break;
            case START_ADAS:
                mAdasModule.updateJtDetectionStatus(mDetectionSet, true);
                if (mRearAdas != null) {
                    mRearAdas.updateJtDetectionStatus(mDetectionSet, true);
                }
                break;
            case STOP_ADAS:
                mAdasModule.updateJtDetectionStatus(mDetectionSet, false);
                if (mRearAdas != null) {
                    mRearAdas.updateJtDetectionStatus(mDetectionSet, false);
                }
                break;
            case UPDATE_STATE:
                // arg1 is the algorithm id, and arg2 is the flag encoded by updateAdasState; for
                // example, updateAdasState(5, true) posts arg1 5 and arg2 1, so status 5 is set to
                // true.
                mAdasModule.updateJtDetectionStatus(msg.arg1, msg.arg2 == 1);
                if (mRearAdas != null) {
                    mRearAdas.updateJtDetectionStatus(msg.arg1, msg.arg2 == 1);
                }
                break;
            case UPDATE_SPEED:
                // msg.obj is the Float boxed by updateAdasSpeed.
                mAdasModule.updateCarSpeed((Float) msg.obj);
                if (mRearAdas != null) {
                    mRearAdas.updateCarSpeed((Float) msg.obj);
                }
                break;
            case RELEASE_ADAS:
                mAdasModule.releaseJtDetection();
                if (mRearAdas != null) {
                    mRearAdas.releaseJtDetection();
                }
                break;
            default:
                break;
        }
        // Returns true for every non-null message, including unrecognized codes.
        return true;
    }

    /**
     * Initialize adas module
     *
     * @param outputBuffer Output buffer id
     */
    public void initAdasModule(final long outputBuffer) {
        LogUtil.i(TAG, "init Adas Module output buffer Id:" + outputBuffer);
        // Boxed into a Long so it can travel in msg.obj.
        noticeChildThread(SET_OUTPUT_BUFFER, new Long(outputBuffer));
    }

    @Override
    public void onLooperPrepared() {
        LogUtil.d(TAG, "onLooperPrepared");
        super.onLooperPrepared();
        // Posted once the looper is ready, so it queues behind nothing posted earlier on this
        // thread.
        noticeChildThread(INIT_MODULE);
    }

    /**
     * Release adas algorithm
     */
    public void releaseAdasModule() {
        noticeChildThread(RELEASE_ADAS);
    }

    /**
     * Start adas algorithm
     */
    public void startAdasModule() {
        LogUtil.d(TAG, "startAdasModule");
        noticeChildThread(START_ADAS);
    }

    /**
     * Stop adas algorithm
     */
    public void stopAdasModule() {
        noticeChildThread(STOP_ADAS);
    }

    /**
     * Unbind external adas notifier
     *
     * @param listener IAdasNotifier
     */
    public void unBindAdasListener(final IAdasNotifier listener) {
        LogUtil.d(TAG, "unBindAdasListener");
        noticeChildThread(UNBIND_LISTENER, listener);
    }

    /**
     * Update real time car speed for adas algorithm
     *
     * @param speed car speed
     */
    public void updateAdasSpeed(final float speed) {
        noticeChildThread(UPDATE_SPEED, new Float(speed));
    }

    /**
     * Update adas algorithm state
     *
     * @param algoId Adas algorithm id
     * @param state  Expect state
     */
    public void updateAdasState(final int algoId, final boolean state) {
        // The boolean travels as 1 or 0 in arg2 with no object, and the handler turns it back with
        // arg2 == 1.
        noticeChildThread(UPDATE_STATE, null, algoId, state ? 1 : 0);
    }

    private void testAlgoBSD() {
        // Rear camera, with speed limits 10 and 160 stored as mSpeedMin and mSpeedMax, and dynamic
        // ROI 0.
        testAlgoModule("ALGO_2.0_BSD", IJtDetection.AdasCameraType.Camera_Rear.getType(), new float[]{10, 160}, 0);
    }

    private void testAlgoDOW() {
        testAlgoModule("ALGO_2.0_DOW", IJtDetection.AdasCameraType.Camera_Rear.getType(), new float[]{0, 0}, 0);
    }

    private void testAlgoFCW() {
        testAlgoModule("ALGO_2.0_FCW", IJtDetection.AdasCameraType.Camera_Front.getType(), new float[]{0, 0}, 1);
    }

    private void testAlgoFSW() {
        testAlgoModule("ALGO_2.0_FSW", IJtDetection.AdasCameraType.Camera_Front.getType(), new float[]{0, 0}, 0);
    }

    /**
     * Builds one AlgoBean holding a single camera whose ROI starts at 0,0 with width and height 1;
     * speedRanges[0] becomes the minimum speed and speedRanges[1] the maximum.
     */
    private void testAlgoModule(final String algoType, final int cameraId, final float[] speedRanges, final int dynamicRoi) {
        AlgoBean bean = new AlgoBean();

        AlgoCamera algoCamera = new AlgoCamera();
        algoCamera.mCameraId = cameraId;
        algoCamera.mDynamicROI = dynamicRoi;
        algoCamera.mROIX = 0;
        algoCamera.mROIY = 0;
        algoCamera.mROIW = 1;
        algoCamera.mROIH = 1;
        algoCamera.mFormatId = 3;

        bean.mAlgoType = algoType;
        bean.mState = true;
        bean.mSpeedMin = speedRanges[0];
        bean.mSpeedMax = speedRanges[1];
        bean.mAlgoCameras = new AlgoCamera[]{algoCamera};
    }
}
