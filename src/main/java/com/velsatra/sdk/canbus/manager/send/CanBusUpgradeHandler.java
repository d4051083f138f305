/*
 * Sends a firmware image to the CAN bus controller in numbered frames. checkUpgrade must succeed
 * first: it loads the whole file into mFrameBuffer, rejects files shorter than 1036 bytes,
 * computes the CRC, reads the controller's version through VersionCommHandler and compares it with
 * the version text in readme.md. Then requestFrameLen sets the frame size and count,
 * requestUpgrade sends the start command and requestSendFrameData sends each frame. mOffset and
 * mFrameId carry the position between frame calls, and a frame number above mFrameMax sends the
 * finish command instead.
 */
package com.velsatra.sdk.canbus.manager.send;

import android.text.TextUtils;

import com.velsatra.sdk.canbus.beans.base.UpgradeMcuBaseBean;
import com.velsatra.sdk.canbus.beans.base.UpgradeMcuMasterCmdBean;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.ICommListener;
import com.velsatra.sdk.canbus.framework.commframe.utils.CRCToolsA;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.canbus.framework.commframe.utils.ICrcTools;
import com.velsatra.sdk.canbus.manager.upgrade.IUpgradeMcu;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;

public class CanBusUpgradeHandler extends CommSendHandler
        implements ICommListener, IUpgradeMcu {
    public static final String TAG = "CanBusUpgradeHandler";

    public static final int LIMIT_SIZE = 1036;
    /**
     * 0x400 is 1024 bytes; requestFrameLen replaces it with the size the caller asks for.
     */
    public int mFrameLen = 0x400;
    //发送多大一个数据帧
    public int mFrameId = 0;
    public int mFrameMax = 0;
    //最多能发多少个数据帧
    public String mUpgradePath;
    //升级文件路径

    public int mFrameBufferMax = 0;
    public byte[] mFrameBuffer = null;
    public int mCRCData = 0;

    public int mOffset = 0;

    public ICrcTools createCrc = null;

    public VersionCommHandler mVersionHandler = null;

    //当前canbus 版本里
    public String mCurCanBusVersion = null;

    public CanBusUpgradeHandler() {
        super();
        createCrc = new CRCToolsA();

        mVersionHandler = new VersionCommHandler();
    }

    private void requestCanBusVersion() {
        mCurCanBusVersion = "";
        byte[] versionData = mVersionHandler.requestMcuVersion();

        // The version is built from signed bytes 11 to 13 joined with dots, so 1, 4, 7 gives
        // "1.4.7" and 0x80 would show as -128. A reply of 13 bytes or fewer leaves the version
        // empty.
        if ((versionData != null) && (versionData.length > 13)) {
            mCurCanBusVersion = ((int) versionData[11])
                    + "." + ((int) versionData[12])
                    + "." + ((int) versionData[13]);
        }
        LogUtil.i(TAG, "requestCanBusVersion mCurCanBusVersion:" + mCurCanBusVersion);
    }

    //升级包文件里的版本号
    private String getUpgradeVersionInFiles() {
        String str_CanBusVersion = "";
        // When readme.md is missing, it is created with the controller's current version and an
        // empty string is returned, so checkVersion rejects that first attempt.
        if (FilesHelper.isCheckFile("/data/bvparam/tordedex/canbus/readme.md")) {
            byte[] btemp = FilesHelper
                    .getBytesFromFile("/data/bvparam/tordedex/canbus/readme.md");

            if ((btemp != null) && (btemp.length > 0)) {
                str_CanBusVersion = new String(btemp);
            }
        } else {
            FilesHelper.getFile(mCurCanBusVersion.getBytes(),
                                "/data/bvparam/tordedex/canbus/readme.md");
        }

        LogUtil.i(TAG, "getUpgradeVersionInFiles Str_CanBusVersion:" + str_CanBusVersion);

        return str_CanBusVersion;
    }

    private boolean checkVersion(String str_CanBusVersion) {
        // The upgrade is accepted only when both versions are present, split into the same number
        // of parts, match in the first two parts and differ in the third. Both versions need at
        // least three parts. For example, current 1.4.7 against file 1.4.9 passes, but 1.5.9
        // fails.
        if (!TextUtils.isEmpty(mCurCanBusVersion) && !TextUtils.isEmpty(str_CanBusVersion)) {

            String[] str_meg1 = SupportUtil.generateArray(mCurCanBusVersion, "\\.");
            String[] str_meg = SupportUtil.generateArray(str_CanBusVersion, "\\.");

            if (str_meg.length == str_meg1.length) {
                int[] iCurVer = new int[str_meg1.length];
                int[] iUpgradeVer = new int[str_meg.length];

                for (int i = 0; i < 3; i++) {
                    iCurVer[i] = SupportUtil.getValueInt(str_meg1[i]);
                    iUpgradeVer[i] = SupportUtil.getValueInt(str_meg[i]);
                }

                if ((iCurVer[0] == iUpgradeVer[0]) && (iCurVer[1] == iUpgradeVer[1])
                        && (iCurVer[2] != iUpgradeVer[2])) {
                    return true;
                }
            }
        }

        // Any rejection drops the loaded image, so frame requests after a failed check have no
        // data.
        mFrameBufferMax = 0;
        mFrameBuffer = null;
        return false;
    }

    @Override
    public boolean checkUpgrade(String filepath) {
        LogUtil.i(TAG, "checkUpgrade function filepath:" + filepath);

        if (TextUtils.isEmpty(filepath)) {
            LogUtil.e(TAG, "checkUpgrade faild in files is empty");
            return false;
        }

        if (FilesHelper.isCheckExist(filepath)) {
            mUpgradePath = filepath;
        } else {
            LogUtil.e(TAG, "checkUpgrade failed is not files");
            return false;
        }
        mFrameBuffer = FilesHelper.getBytesFromFile(mUpgradePath);

        if (mFrameBuffer == null) {
            LogUtil.e(TAG, "checkUpgrade failed is read empty files");
            return false;
        }

        mFrameBufferMax = mFrameBuffer.length;

        if (mFrameBufferMax < LIMIT_SIZE) {
            LogUtil.e(TAG, "checkUpgrade failed in files leng:" + mFrameBufferMax);
            mFrameBufferMax = 0;
            mFrameBuffer = null;
            return false;
        }
        // The CRC covers the whole image and is computed before the version check, for use by
        // requestUpgrade and the finish frame.
        mCRCData = createCrc.handle(mFrameBuffer, mFrameBufferMax);
        requestCanBusVersion();
        boolean result = checkVersion(getUpgradeVersionInFiles());

        LogUtil.i(TAG, "checkVersion result:" + result);

        return result;
    }

    @Override
    public void requestFrameLen(int size) {
        LogUtil.i(TAG, "checkUpgrade function filepath:" + size);
        mFrameLen = size;
        // Rounds up: 5000 bytes with 1024-byte frames gives 4 remainder 904, so mFrameMax is 5.
        // size must be non-zero or the division throws.
        mFrameMax = mFrameBufferMax / mFrameLen;

        if ((mFrameBufferMax % mFrameLen) != 0) {
            mFrameMax = mFrameMax + 1;
        }
    }

    private float sendFrameData(int length) {
        UpgradeMcuBaseBean mcu = new UpgradeMcuMasterCmdBean(
                (byte) 2,
                (length + 5));
        mcu.makeSendData(length);

        // The payload is the length bytes that end at mOffset, so every caller must advance
        // mOffset past the frame before this copy.
        System.arraycopy(mFrameBuffer, (mOffset - length), mcu.getDatabuff(), 0, length);

        mcu.setFrameId(ConvertTypeUtils.getUnsignedShortByteInt(mFrameId));
        mcu.setbState((byte) 0x02);
        sendResponse(mcu);
        // Returns this frame's share of the image, e.g. 1024 / 5000 ≈ 0.205, while the finish
        // frame returns 100.
        return ((float) length) / ((float) mFrameBufferMax);
    }

    private float sendFinishFrame() {
        UpgradeMcuMasterCmdBean mcu = new UpgradeMcuMasterCmdBean(
                (byte) 3, (5 + 5));
        // currentCmd is set from the bean before send, as requestUpgrade does. Data frames go
        // through sendResponse without it.
        currentCmd = mcu.getCmd();
        mcu.setUpgradePackageLen(mFrameBufferMax);
        mcu.setCRC16Date((short) ConvertTypeUtils.getUnsignedByteFromInt(mCRCData));

        send(mcu);

        // Records mCurCanBusVersion, the version read from the controller before the upgrade, in
        // readme.md.
        FilesHelper.getFile(mCurCanBusVersion.getBytes(),
                            "/data/bvparam/tordedex/canbus/readme.md");
        return (float) 100;
    }

    @Override
    public float requestSendFrameData(int frame) {
        int tmpLen = 0;
        LogUtil.i(TAG, "requestSendFrameData frameId:" + frame + ",mFrameMax:" + mFrameMax);
        // Frame 0 restarts at offset 0. A number above mFrameMax ends the transfer with the finish
        // command.
        if (frame > mFrameMax) {
            return sendFinishFrame();
        }

        if (frame == 0) {
            mOffset = 0;
            tmpLen = mFrameLen;
            mOffset = mOffset + tmpLen;
            mFrameId = frame;
        } else if (frame == mFrameId) {
            // Repeating the last frame id resends it without moving mOffset. For 5000 bytes,
            // repeating frame 4 at offset 5000 takes the 5000 % 1024 = 904 branch and copies from
            // 4096 again.
            if (frame == mFrameMax)
            {
                tmpLen = mFrameBufferMax % mFrameLen;  //总数取摸就是剩余的长度
            } else
            {
                if (((mFrameBufferMax % mFrameLen) == 0) || (mOffset < mFrameBufferMax)) {
                    tmpLen = mFrameLen;
                } else {
                    tmpLen = mFrameBufferMax % mFrameLen;
                }
            }
        } else
        {
            // A new frame id advances mOffset by a full frame, or by whatever is left when less
            // than one frame remains.
            if ((mFrameBufferMax - mOffset) >= mFrameLen) {
                tmpLen = mFrameLen;
                mOffset = mOffset + tmpLen;
                mFrameId = frame;
            } else {
                tmpLen = mFrameBufferMax - mOffset;  //剩余多少算多少
                mOffset = mOffset + tmpLen;
                mFrameId = frame;
            }
        }

        return sendFrameData(tmpLen);
    }

    @Override
    public void requestUpgrade() {
        UpgradeMcuMasterCmdBean mcu = new UpgradeMcuMasterCmdBean(
                (byte) 0, (5 + 5));
        currentCmd = mcu.getCmd();
        mcu.setUpgradePackageLen(mFrameBufferMax);
        mcu.setCRC16Date(ConvertTypeUtils.getUnsignedShortByteInt(mCRCData));

        send(mcu);
    }

    @Override
    public void onTimeOut(ICmdBeanBase mCmdBean) {
    }

    @Override
    public void onRespond(ICmdBeanBase mCmdBean) {
        if ((mCmdBean != null) && (mCmdBean instanceof UpgradeMcuMasterCmdBean)) {
            ((UpgradeMcuMasterCmdBean) mCmdBean).getbState();
        }
    }
}
