/*
 * Decodes one reported CAN data payload into steering angle, speed and wheel-pulse values and
 * reports the angle to the manager singleton. handler() drives the sequence: it needs a payload of
 * at least 36 bytes, computes angle and speed with the custom-format parser, fills the shared
 * pulse bean and then reports the angle. initCarType() supplies the car-type record read by the
 * code-mode paths and by getCanAngle/getCanSpeed, which dereference it, so it must be set before
 * those run. The fields are mutable state kept from frame to frame and are not reset.
 */
package com.velsatra.sdk.canbus.handle;

import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.bytesToIntBig;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.bytesToIntBigPluse;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.bytesToIntLitter;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.bytesToIntLowerbyte;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.bytesToShortBigEnd;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.getUnsignedInteger;
import static com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils.getUnsignedShort;

import android.os.SystemClock;

import com.velsatra.sdk.canbus.BaiosCanBusManager;
import com.velsatra.sdk.canbus.beans.base.ReportedCanDataCmdBean;
import com.velsatra.sdk.canbus.beans.event.AlgoDataBean;
import com.velsatra.sdk.canbus.config.CanBusConstants.CAN_CODE_MODE_e;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.manager.canalgo.CustomFormatParser;
import com.velsatra.sdk.canbus.manager.canalgo.IntelFormatParser;
import com.velsatra.sdk.canbus.manager.canalgo.MotoFormatParser;
import com.velsatra.sdk.data.db.DBCarType;

public class CanDataReportProcessor implements IReportProcessor {
    public static final String TAG = "CanDataReportProcessor";


    /**
     * Set by initCarType; null until then.
     */
    public DBCarType mDBCarType = null;
    /**
     * One bean reused for every frame; analysisPluse overwrites its fields each time, so a holder
     * of it sees the latest frame.
     */
    public AlgoDataBean mPulseAlgoBean = null;
    /**
     * Bit length of the wheel-angle signal copied from the car type; defaults to 16.
     */
    public int mAngleLen = 16;
    /**
     * Compared against CAN_CODE_MODE_e ids to pick the parser; 0 until initCarType runs.
     */
    public int mCanCodeid = 0;
    /**
     * -1 until a car type is loaded; IDs 6, 29 and 42 switch to the other parser in the code-mode
     * paths.
     */
    public int mCanCarId = -1;
    public int mAngleCanId = 0;
    public int mSpeedCanId = 0;
    public int mFrameId = 0;
    /**
     * Latest values from handler(); analysisPluse copies them into the pulse bean and reportAngler
     * sends mAngle.
     */
    public float mAngle = 0;
    public float mSpeed = 0;




    public IntelFormatParser mInterTools = new IntelFormatParser();
    public MotoFormatParser mMotoTools = new MotoFormatParser();
    public CustomFormatParser mCstTools = new CustomFormatParser();;
    public CanDataReportProcessor(){
        mPulseAlgoBean = new AlgoDataBean();
    }



    /**
     * Needs more than 6 bytes, which handler's 36-byte minimum always satisfies; reads a
     * big-endian short at offset 2 and passes it to the custom parser with 1 as second argument,
     * else returns 0.
     */
    private float analysisAngle(byte[] canData){
        if (canData.length > 6){
            return mCstTools.calculateAngle((short) getCstCanAngle(canData), 1);
        }
        return 0;
    }
    //核心方法[算角度偏差]-------------------------------------------------------------------------------
    private float analysisAngleByApp(byte[] canData){
        // Shadows the field, so the result is only returned. Byte 18 is the angle-center value
        // given to every parser call; CODE_MODE_INTEL and CODE_MODE_MOTOROLO swap parsers for car
        // IDs 6, 29 and 42, the two _NEW modes use calculateAngleNew, and an unknown mode or data
        // of 18 bytes or fewer yields 0.
        float mAngle = 0f;
        if (canData.length > 18){
            byte byAngleCenter = canData[18];
            if(CAN_CODE_MODE_e.CODE_MODE_INTEL.getCodeId() == mCanCodeid){//Intel
                if(mCanCarId == 6 ||
                        mCanCarId == 29 ||
                        mCanCarId == 42){
                    mAngle = mMotoTools.calculateAngle(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
                }else {
                    mAngle = mInterTools.calculateAngle(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
                }
            }else if(CAN_CODE_MODE_e.CODE_MODE_MOTOROLO.getCodeId() == mCanCodeid){//Moto
                if(mCanCarId == 6 ||
                        mCanCarId == 29 ||
                        mCanCarId == 42){
                    mAngle = mInterTools.calculateAngle(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
                }else {
                    mAngle = mMotoTools.calculateAngle(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
                }
            }else if(CAN_CODE_MODE_e.CODE_MODE_INTEL_NEW.getCodeId() == mCanCodeid){//Intel_New
                mAngle = mInterTools.calculateAngleNew(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
            }else if(CAN_CODE_MODE_e.CODE_MODE_MOTOROLO_NEW.getCodeId() == mCanCodeid){//Moto_New
                mAngle = mMotoTools.calculateAngleNew(mDBCarType, getCanAngle(canData), 40.0f, byAngleCenter);
            }
        }
        return mAngle;
    }

    //核心方法[算轮数]-------------------------------------------------------------------------------
    private void analysisPluse(byte[] canData, long startTime){
        // Frame id is read from offset 32, the highest offset this class reads.
        mFrameId = bytesToIntLitter(canData, 32);

        mPulseAlgoBean.setFrameId(mFrameId);
        // Speed and angle must already hold this frame's values, which is why handler computes
        // them before calling this method.
        mPulseAlgoBean.setmSpeed(mSpeed);
        mPulseAlgoBean.setmAngleIDLen(mAngleLen);
        mPulseAlgoBean.setmWheelAngle(mAngle);
        // Front and rear pulses come from offsets 22 and 26; the combined pulse value re-reads
        // offset 22 through the low-byte helper and unsigned conversion.
        mPulseAlgoBean.setmFrontWheelPulse(bytesToIntBigPluse(canData, 22));

        mPulseAlgoBean.setmRearWheelPulse(bytesToIntBigPluse(canData, 26));

        mPulseAlgoBean.setmWheelPulse((int) getUnsignedInteger(bytesToIntLowerbyte(canData, 22)));
        // Milliseconds since handler captured startTime, measured on the uptime clock so
        // wall-clock changes do not affect it.
        mPulseAlgoBean.setmTime(SystemClock.uptimeMillis() - startTime);
    }
    //核心方法[算车速]-----------------------------------------------------------------
    private float analysisSpeedByApp(byte[] canData){
        // Stays -0.0f when data has 10 bytes or fewer or no mode matches. Only CODE_MODE_INTEL
        // switches to mMotoTools for car IDs 6, 29 and 42; CODE_MODE_MOTOROLO always uses
        // mMotoTools, unlike the angle path.
        float mSpeed = -0.0f;
        if (canData.length > 10){
            if(CAN_CODE_MODE_e.CODE_MODE_INTEL.getCodeId() == mCanCodeid) {//Intel
                if(mCanCarId == 6 ||
                        mCanCarId == 29||
                        mCanCarId == 42) {
                    mSpeed = mMotoTools.CalculateSpeed(mDBCarType, getCanSpeed(canData));
                } else {
                    mSpeed = mInterTools.CalculateSpeed(mDBCarType, getCanSpeed(canData));
                }
            } else if(CAN_CODE_MODE_e.CODE_MODE_MOTOROLO.getCodeId() == mCanCodeid){//Moto
                mSpeed = mMotoTools.CalculateSpeed(mDBCarType, getCanSpeed(canData));
            }else if(CAN_CODE_MODE_e.CODE_MODE_INTEL_NEW.getCodeId() == mCanCodeid){//Intel_New
                mSpeed = mInterTools.CalculateSpeedNew(mDBCarType, getCanSpeed(canData));
            } else if(CAN_CODE_MODE_e.CODE_MODE_MOTOROLO_NEW.getCodeId() == mCanCodeid){//Moto_New
                mSpeed = mMotoTools.CalculateSpeedNew(mDBCarType, getCanSpeed(canData));
            }
        }
        return mSpeed;
    }

    //核心方法[算车雷达]------------------------------------------------------------------------------------
    private void analysisRadar(byte[] data){

    }

    /**
     * Passes the whole array and 6 to the custom parser; needs more than 10 bytes, otherwise
     * returns -0F.
     */
    private float analysisSpeed(byte[] canData){
        if (canData.length > 10){
            return mCstTools.CalculateSpeed(canData, 6);
        }
        return -0F;
    }







    private int getCanAngle(byte[] data){
        // Reads a big-endian int at offset 2 and shifts right so the top bits matching the length
        // band (8, 16 or 24) remain; for example bytes 0x12 0x34 0x56 0x78 with length 12 give
        // 0x1234, 4660. Lengths over 24 return the whole int.
        int iTmep = bytesToIntBig(data, 2);
        int iResult = 0;
        int nAngleLen = mDBCarType.getnWheelAngleIDLen();
        if (nAngleLen <= 8) {
            iResult = iTmep >> 24;
        } else if (nAngleLen > 8 && nAngleLen <= 16) {
            iResult = iTmep >> 16;
        } else if (nAngleLen > 16 && nAngleLen <= 24) {
            iResult = iTmep >> 8;
        } else {
            return iResult = iTmep;
        }
        // The (short) cast keeps only the low 16 bits before getUnsignedShort converts them, and
        // >> is arithmetic, so a set top bit at byte 2 makes the shifted value negative first.
        return getUnsignedShort((short) iResult);
    }

    private int getCanSpeed(byte[] data){
        // Same slicing as getCanAngle, applied to the four bytes from offset 6 with the speed bit
        // length.
        int iTmep = bytesToIntBig(data, 6);
        int iResult = 0;
        int nSpeedLen = mDBCarType.getnSpeedIDLen();
        // 四个字节全为0xFF表示无效车速
        if (data[6] == -1 && data[7] == -1 && data[8] == -1 && data[9] == -1) {
            // Returns 0 before any shifting when all four bytes are 0xFF.
            return  iResult;
        }
        if (nSpeedLen <= 8) {
            iResult = iTmep >> 24;
        } else if (nSpeedLen > 8 && nSpeedLen <= 16) {
            iResult = iTmep >> 16;
        } else if (nSpeedLen > 16 && nSpeedLen <= 24) {
            iResult = iTmep >> 8;
        } else {
            return iResult = iTmep;
        }
        return getUnsignedShort((short) iResult);
    }

    /**
     * Signed 16-bit value; unlike getCanAngle no unsigned conversion is applied.
     */
    private int getCstCanAngle(byte[] data){
        return bytesToShortBigEnd(data, 2);

    }


    private void reportAngler(){
        BaiosCanBusManager.getInstance().onAngle(mAngle);

    }

    private void reportSpeed(){
        BaiosCanBusManager.getInstance().onSpeed(mSpeed);
    }


    @Override
    public void handler(final ICmdBeanBase cmdBeanBase) {
        if (cmdBeanBase == null){
            return;
        }
        ReportedCanDataCmdBean bean = null;
        if(cmdBeanBase instanceof ReportedCanDataCmdBean) {
            bean = (ReportedCanDataCmdBean) cmdBeanBase;
        }
        // Captured before decoding so analysisPluse can record this frame's processing time.
        long startTime = SystemClock.uptimeMillis();
        byte[] data = bean.getmCanData();
        // Missing or shorter payloads leave every field and the pulse bean unchanged and report
        // nothing.
        if (null != data && data.length >= 36) {

            // Angle and speed are stored in fields first because analysisPluse copies them into
            // the pulse bean.
            mAngle = analysisAngle(data);

            mSpeed = analysisSpeed(data);

            analysisRadar(data);
            analysisPluse(data, startTime);

            reportAngler();
        }
    }

    @Override
    public void initCarType(DBCarType dbCarType) {
        // The record and its derived fields are updated under this object's monitor.
        synchronized (this){
            mDBCarType = dbCarType;
            // A null record is stored but leaves the derived fields at their previous values.
            if (null != mDBCarType) {
                //通讯模式
                mAngleLen = mDBCarType.getnWheelAngleIDLen();
                mCanCodeid = mDBCarType.getnCanCodeMode();
                mCanCarId = mDBCarType.getCarDepartID();
                //车速ID
                mSpeedCanId = mDBCarType.getnSpeedID();
                //角度ID
                mAngleCanId = mDBCarType.getnWheelAngleID();
            }
        }
    }
}
