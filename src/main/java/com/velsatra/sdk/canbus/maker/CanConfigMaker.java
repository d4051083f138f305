/*
 * Turns a configuration message pushed by the host into a bean object. The message's first byte is
 * a type code from 1 to 26, and each code creates a fresh instance of one CanBaseBean subclass.
 * Only code 1 also copies a field out of the payload, so every other bean comes back with whatever
 * defaults its own constructor sets. Unknown codes yield null, and the no-argument make also
 * yields null, so callers must be ready for a null result.
 */
package com.velsatra.sdk.canbus.maker;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanAIRFormatBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanASVersionBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanAngleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanBrakeBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanCarScreen;
import com.velsatra.sdk.canbus.beans.cancfg.CanCaveatBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanCompatibleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanDateBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanDeviceBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanESCBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanEngineBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanEnterBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanGearBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanIgnitionBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanLightBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarDir;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarFront;
import com.velsatra.sdk.canbus.beans.cancfg.CanRadarRear;
import com.velsatra.sdk.canbus.beans.cancfg.CanSWheelBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanSpeedBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTimerBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTurnSignalBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanTypeBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanVSCompatibleBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanWheelPulseBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanWidgetBean;
import com.velsatra.sdk.canbus.framework.commframe.makermanager.IMaker;

public class CanConfigMaker implements IMaker {
    /**
     * Required by IMaker; with no payload to decode it always returns null.
     */
    @Override
    public Object make() {
        return null;
    }

    /**
     * 解析主机推送的can配置
     * @param data
     * @return
     */
    public Object make(byte[] data) {
        // Stays null when no case matches, and that null is what the method returns for unknown
        // codes.
        CanBaseBean mCanBean = null;
        // data must be non-null with at least one byte, or a NullPointerException or
        // ArrayIndexOutOfBoundsException is thrown. Java bytes are signed, so a code byte of 0x80
        // to 0xFF reads as -128 to -1 and falls to default.
        switch (data[0]){
            case 1: {
                // Code 1 needs two bytes: data[1] is stored as the device's CAN number, so {1, 2}
                // yields a CanDeviceBean holding 2. A one-byte array throws here.
                CanDeviceBean deviceBean = new CanDeviceBean();
                deviceBean.setmCanNum(data[1]);
                mCanBean = deviceBean;
                break;
            }
            case 2:
                // Codes 2 to 26 read nothing past data[0]; any extra payload bytes are ignored.
                mCanBean = new CanEnterBean();
                break;
            case 3:
                mCanBean = new CanTypeBean();
                break;
            case 4:
                mCanBean = new CanEngineBean();
                break;
            case 5:
                mCanBean = new CanSpeedBean();
                break;
            case 6:
                mCanBean = new CanIgnitionBean();
                break;
            case 7:
                mCanBean = new CanGearBean();
                break;
            case 8:
                mCanBean = new CanTurnSignalBean();
                break;
            case 9:
                mCanBean = new CanLightBean();
                break;
            case 10:
                mCanBean = new CanAngleBean();
                break;
            case 11:
                mCanBean = new CanBrakeBean();
                break;
            case 12:
                mCanBean = new CanSWheelBean();
                break;
            case 13:
                mCanBean = new CanDateBean();
                break;
            case 14:
                mCanBean = new CanTimerBean();
                break;
            case 15:
                mCanBean = new CanWidgetBean();
                break;
            case 16:
                mCanBean = new CanCompatibleBean();
                break;
            case 17:
                mCanBean = new CanAIRFormatBean();
                break;
            case 18:
                mCanBean = new CanASVersionBean();
                break;
            case 19:
                mCanBean = new CanVSCompatibleBean();
                break;
            case 20:
                mCanBean = new CanCaveatBean();
                break;
            case 21:
                mCanBean = new CanWheelPulseBean();
                break;
            case 22:
                mCanBean = new CanRadarDir();
                break;
            case 23:
                mCanBean = new CanRadarFront();
                break;
            case 24:
                mCanBean = new CanRadarRear();
                break;
            case 25:
                mCanBean = new CanCarScreen();
                break;
            case 26:
                mCanBean = new CanESCBean();
                break;
            // Code 0, codes above 26 and negative codes land here and leave the result null.
            default:
                break;
        }

        return mCanBean;
    }
}
