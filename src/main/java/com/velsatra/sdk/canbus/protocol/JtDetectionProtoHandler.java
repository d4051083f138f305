/*
 * Drives a set of detection cameras over an ICommSender and decodes their replies into
 * AlgoDetectionBean arrays for AiCameraHandlerManager. The constructor fills the camera and
 * preference-key maps and arms a CommTimer whose timeout calls ctrlTimerTask. setConfigCamera must
 * then supply the sender, load the stored camera ids and start the timer. Each timeout sends the
 * request for the next camera and rearms the timer, and parseCmdPkg tags decoded items with that
 * same mCurCameraId. Incoming bytes are split by checkCommFrameHead and getPkgLength, and data
 * frames are answered through the shared mCrcBean.
 */
package com.velsatra.sdk.canbus.protocol;

import app.text.StringUtil;

import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.velsatra.tordedex.algo.AlgoDetectionBean;
import com.velsatra.sdk.canbus.framework.commframe.ICommSender;
import com.velsatra.sdk.canbus.framework.commframe.IProtocolHandler;
import com.velsatra.sdk.canbus.manager.comm.AiCameraHandlerManager;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JtDetectionProtoHandler implements IProtocolHandler {
    public static final String TAG = "JtDetectionProtoHandler";
    public static final boolean Enable = false;
    public static final int VALID_DATA_LEN = 8;
    public static final int REQUEST_LEN = 3;
    public static final int DELAY_1000 = 1000;

    /**
     * Camera beans keyed by id: ids 0 to 6 are prefilled, and getConfigBean or getRequestBean add
     * any other id on first use.
     */
    public Map<Integer,JtAdasCamera> mJtCameraMap = new ArrayMap<>();
    /**
     * Preference keys exist for ids 1 to 6 only; initRequestCameras reads them and
     * configAdasCamera writes one.
     */
    public Map<Integer,String> mJtCameraTag = new ArrayMap<>();
    public ICommSender mCommSender;
    public Handler mUiHandler;
    public AdasResultBean mCrcBean;
    public AlgoDetectionBean[] mJtBean;
    public CommTimer mTimerTask;
    /**
     * Set only when at least two cameras are stored; otherwise it is null and polling stays on
     * mCurCameraId.
     */
    public Integer[] mAdasCameraIds = null;
    /**
     * The camera most recently polled; it starts at 0, which has a request bean but no preference
     * key.
     */
    public int mCurCameraId = 0;

    public void setConfigCamera(ICommSender sender) {
        mCommSender = sender;
        initRequestCameras();
        mTimerTask.start(DELAY_1000);
    }

    public JtDetectionProtoHandler() {
        initAdasConfig();
        mTimerTask = new CommTimer() {
            @Override
            public void onTimeOut() {
                ctrlTimerTask();
            }
        };
    }

    private void ctrlTimerTask() {
        // Round-robin: with ids [2, 5, 6] and current 6, the index wraps from 2 to 0, so camera 2
        // is next. A current id missing from the list, such as the initial 0, restarts at the
        // first id.
        if(mAdasCameraIds != null && mAdasCameraIds.length > 1){
            boolean find = false;
            int index = 0;
            int length = mAdasCameraIds.length;
            for (int i = 0; i < length; i++) {
                if (mCurCameraId == mAdasCameraIds[i]) {
                    index = i;
                    find = true;
                    break;
                }
            }
            if (find) {
                index = index + 1 < length ? index + 1 : 0;
            } else {
                index = 0;
            }
            mCurCameraId = mAdasCameraIds[index];
        }
        // The request is sent even when one or no camera is stored, using the unchanged
        // mCurCameraId. The timer is rearmed every time, so polling continues until mTimerTask is
        // stopped.
        mCommSender.push(getRequestBean(mCurCameraId));
        mTimerTask.start(DELAY_1000);
    }

    private AdasConfigBean getConfigBean(int cameraId) {
        JtAdasCamera cameraBean = mJtCameraMap.get(cameraId);
        if (cameraBean == null) {
            cameraBean = new JtAdasCamera(cameraId);
            mJtCameraMap.put(cameraId, cameraBean);
        }
        return cameraBean.getConfig();
    }

    private AdasDataBean getRequestBean(int cameraId) {
        JtAdasCamera cameraBean = mJtCameraMap.get(cameraId);
        if (cameraBean == null) {
            cameraBean = new JtAdasCamera(cameraId);
            mJtCameraMap.put(cameraId, cameraBean);
        }
        return cameraBean.getRequest();
    }

    private void initAdasConfig() {
        mCrcBean = new AdasResultBean((byte) 0xFF);
        mJtCameraMap.put(0, new JtAdasCamera(0));
        mJtCameraMap.put(1, new JtAdasCamera(1));
        mJtCameraMap.put(2, new JtAdasCamera(2));
        mJtCameraMap.put(3, new JtAdasCamera(3));
        mJtCameraMap.put(4, new JtAdasCamera(4));
        mJtCameraMap.put(5, new JtAdasCamera(5));
        mJtCameraMap.put(6, new JtAdasCamera(6));

        mJtCameraTag.put(1, "ConfigJtAdas_1");
        mJtCameraTag.put(2, "ConfigJtAdas_2");
        mJtCameraTag.put(3, "ConfigJtAdas_3");
        mJtCameraTag.put(4, "ConfigJtAdas_4");
        mJtCameraTag.put(5, "ConfigJtAdas_5");
        mJtCameraTag.put(6, "ConfigJtAdas_6");
    }

    private void initRequestCameras() {
        mAdasCameraIds = null;
        List<Integer> idList = new ArrayList<>();
        // A key counts as a stored camera when its value is non-empty and not "0";
        // configAdasCamera stores the id as a decimal string under its key.
        for (Map.Entry<Integer, String> entry : mJtCameraTag.entrySet()) {
            String item = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), entry.getValue());
            if (!TextUtils.isEmpty(item) && !"0".equals(item)) {
                idList.add(new Integer(SupportUtil.getValueInt(item)));
            }
        }

        // With one stored id, that camera becomes current and mAdasCameraIds stays null; with
        // none, mCurCameraId keeps its old value.
        if (idList.size() > 1) {
            mAdasCameraIds = idList.toArray(new Integer[idList.size()]);
        } else if (idList.size() == 1) {
            mCurCameraId = idList.get(0);
        }
    }

    /**
     * A scratch buffer reused for each 8-byte item; it is zeroed and refilled before every
     * AlgoDetectionBean is built from it.
     */
    public byte[] mValidData = new byte[VALID_DATA_LEN];
    @Override
    public void parseCmdPkg(byte[] src, int length) {
        if (src == null || length < getMinFrameLength()) {
            LogUtil.e(TAG, StringUtil.concatWithInt("parse cmd pkg error in pkglen:", length));
            return;
        }

        // Heads 0xFF and 0xFE are only logged and dropped, with no reply.
        if (0xFF == (src[0] & 0xFF) || 0xFE == (src[0] & 0xFF)) {
            StringBuilder builder = StringUtil.startBuilder("parse cmd pkg get head:0x");
            LogUtil.e(TAG, StringUtil.appendHex(src[0], builder));
            return;
        }

        // Heads 0x05 and 0x07 carry no detections: they are acknowledged with 0xFF, and a single
        // empty AlgoDetectionBean for the current camera is pushed in place of results.
        if (0x05 == src[0] || 0x07 == src[0]) {
            StringBuilder builder = StringUtil.startBuilder("parse cmd pkg get no result and head:0x");
            StringUtil.logHexAndString(src[0], builder, TAG);
            mCrcBean.setbCid((byte) 0xFF);
            mCommSender.push(mCrcBean);
            resetJtectionData();
            return;
        }

        // Data frames have a head h where h - 7 is divisible by 8, such as 0x0F. The layout is
        // head, inverted head, item count, then that many 8-byte items. Other heads, including 0,
        // fall through without a reply.
        if (((src[0] - 7) % 8) == 0) {
            int frameLen = Math.min(length, src.length);
            if (frameLen < REQUEST_LEN) {
                LogUtil.e(TAG, StringUtil.concatWithInt("parse cmd pkg error in pkglen:", length));
                mCrcBean.setbCid((byte) 0xFE);
                mCommSender.push(mCrcBean);
                return;
            }
            int dataLen = src[2];
            // The count byte is signed, so values of 0x80 and above read as negative and are
            // rejected. Otherwise the frame must hold 3 + 8 * count bytes; for example, count 2
            // needs at least 19.
            if (dataLen < 0 || REQUEST_LEN + dataLen * VALID_DATA_LEN > frameLen) {
                LogUtil.e(TAG, StringUtil.concatWithInt("parse cmd pkg error in dataLen:", dataLen));
                mCrcBean.setbCid((byte) 0xFE);
                mCommSender.push(mCrcBean);
                return;
            }
            LogUtil.e(TAG, StringUtil.startBuilder("parse cmd pkg in src[0]:0x").append(Integer.toHexString(src[0])).append(",dateLen:").append(dataLen).toString());
            // the second byte must be the bitwise inverse of the head byte
            if (~src[0] != src[1]) {
                mCrcBean.setbCid((byte) 0xFE);
                mCommSender.push(mCrcBean);
                return;
            }

            // Each rejection above sends 0xFE. A frame that passes this check is acknowledged with
            // 0xFF before its items are decoded.
            if (!SupportUtil.checkJtCameraCrc(src, 2)) {
                LogUtil.e(TAG, "check crc error");
                mCrcBean.setbCid((byte) 0xFE);
                mCommSender.push(mCrcBean);
                return;
            }
            mCrcBean.setbCid((byte) 0xFF);
            mCommSender.push(mCrcBean);

            // A count of 0 yields an empty array, which is still pushed.
            mJtBean = new AlgoDetectionBean[dataLen];
            for (int i=0; i < dataLen; i++) {
                Arrays.fill(mValidData, (byte)0);
                System.arraycopy(src, REQUEST_LEN + i*VALID_DATA_LEN, mValidData, 0, VALID_DATA_LEN);
                // Items are tagged with mCurCameraId, the camera last polled, not with any value
                // read from the frame.
                mJtBean[i] = new AlgoDetectionBean(mValidData, VALID_DATA_LEN, mCurCameraId);
                LogUtil.i(TAG, StringUtil.startBuilder("parse cmd pkg item:").append(mJtBean[i].toString()).toString());
            }

            AiCameraHandlerManager.getInstance().push(mJtBean);
        }
    }

    @Override
    public boolean checkCommFrameHead(byte[] src, int startPos) {
        // Accepts the single-byte heads 0xFF, 0xFE and 0, the short frames 0x05 and 0x07, and any
        // data-frame head; every other value is logged and rejected.
        if (0xFF == (src[startPos] & 0xFF) || 0xFE == (src[startPos] & 0xFF) || (src[startPos] == 0) || (0x05 == src[startPos]) || (0x07 == src[startPos])) {
            return true;
        }

        if (((src[startPos] - 7) % 8) == 0) {
            return true;
        } else {
            StringBuilder builder = StringUtil.startBuilder("check comm frame head failed by head value:0x");
            StringUtil.logHexAndString(src[startPos], builder, TAG);
            return false;
        }
    }

    @Override
    public int getPkgLength(byte[] src, int startPos) {
        // Lengths by head: 1 for 0xFF, 0xFE and 0; 2 for 0x05; 4 for 0x07; and head minus 3 for
        // data frames, so head 0x0F gives 12. 0x07 also passes the data-frame test, but it is
        // matched first, here and in parseCmdPkg.
        if ((0xFF == (src[startPos] & 0xFF)) || (0xFE == (src[startPos] & 0xFF)) || (src[startPos] == 0)) {
            return 1;
        }
        if (0x05 == src[startPos]) {
            return 2;
        }

        if (0x07 == src[startPos]) {
            return 4;
        }

        return src[startPos] - 3;
    }

    @Override
    public int getPkgLengthNot(byte[] src, int startPos) {
        return 0;
    }

    private void resetJtectionData() {
        mJtBean = new AlgoDetectionBean[1];
        mJtBean[0] = new AlgoDetectionBean(mCurCameraId);
        AiCameraHandlerManager.getInstance().push(mJtBean);
    }

    /**
     * This method and the check methods below return constants; the validation that sends a reply
     * to the camera happens in parseCmdPkg.
     */
    @Override
    public int getMinFrameLength() {
        return 1;
    }

    @Override
    public boolean checkPkgLength(byte[] src, int length) {
        return true;
    }

    @Override
    public boolean checkFrameTarget(byte[] src, int length) {
        return false;
    }

    @Override
    public boolean checkFrameSourceAdd(byte[] src, int length) {
        return false;
    }

    @Override
    public boolean checkFrameCrc(byte[] src, int length) {
        return true;
    }

    public static final int CONFIG_MAX = 20;
    public static final int CONFIG_DELAY = 200;

    /**
     * Runs on a new single-thread executor. It pauses polling, sends the config frame 20 times
     * with 200 ms sleeps (4 s in total), stores the id under its preference key, reloads the id
     * list and restarts the timer. mCommSender must already have been set by setConfigCamera.
     */
    public void configAdasCamera(int cameraId) {
        ExecutorService es = Executors.newSingleThreadExecutor();
        es.submit(new Runnable() {
            @Override
            public void run() {
                mTimerTask.stop();
                for (int i = 0; i < CONFIG_MAX; i++) {
                    mCommSender.push(getConfigBean(cameraId));
                    try {
                        Thread.currentThread().sleep(CONFIG_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), mJtCameraTag.get(cameraId), cameraId+"");
                initRequestCameras();
                mTimerTask.start(DELAY_1000);
            }
        });
    }

    @Override
    public boolean checkFrameTail(byte[] src, int length, int pkgLength) {
        return true;
    }
}
