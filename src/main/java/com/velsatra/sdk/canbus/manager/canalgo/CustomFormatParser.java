/*
 * Converts raw bytes and 16-bit steering values from a custom protocol into a speed and a signed
 * steering angle. Only PROTOCOL01 is decoded; any other protocol number gives 0.
 */
package com.velsatra.sdk.canbus.manager.canalgo;

/**
 *  自定义格式解析类
 */
public class CustomFormatParser {

    public static final String TAG = "CustomFormatParser";

    /**
     * 协议1
     */
    public static final int PROTOCOL01 = 1;

    /**
     * 原始值为0或0xFFFF时使用的方向盘角度
     */
    public static final float mfWheelAngle = 40.0f;

    /**
     * 方向盘原始值到角度的换算系数
     */
    public final float fInterV = 0.0012207218f;

    /**
     * 车速解析
     * @param data
     * @param start
     * @param nProtocol
     * @return
     */
    private float analysisSpeed(byte[] data, int start, int nProtocol){
        if (nProtocol == PROTOCOL01){
            float speed = 0.0f;
            // Four bytes from start are required although only three are read; otherwise speed
            // stays 0. The result is data[start+2]*256 + data[start+1] plus data[start]/256 as a
            // fraction, e.g. bytes 0x80, 0x10, 0x00 give 0 + 16 + 12800/25600 = 16.5.
            if (data != null && data.length >= start + 4) {
                speed = (float)byteToInt(data[start + 2]) * 256 + (float)byteToInt(data[start + 1]) + (float)Math.round((byteToInt(data[start]) * 100)) / 25600.0f;
            }
            return speed;
        }else{
            return 0;
        }
    }

    /**
     * 角度的基本计算方法
     * @param angle
     * @return
     */
    private float baseProtocol(short angle){
        float returnVal;
        int nDir;// 用来表示汽车的转向
        // Raw 0 counts as non-negative here, so it ends as -40 after the sign flip while 0xFFFF
        // stays +40.
        if (angle >= 0){
            nDir = 1;
        }else{
            nDir = 0;
        }
        if (angle == 0 || angle == (short)(0xFFFF)){
            returnVal = mfWheelAngle;
        }else if (angle== (short)(0x7FFF) || angle == (short)(0x8000)){
            returnVal = 0.0f;
        }else{
            // Both halves become a distance from their end of the range: raw 31767 becomes 1000
            // and raw -31768 becomes 999. 32767 units times fInterV is about 40, the same as
            // mfWheelAngle.
            if (angle > 0){
                //正值越接近0x7FFF，转角越小
                angle = (short)(Math.abs(32767 - angle));
            }else{
                angle+= 32767;
            }
            returnVal = angle*fInterV;
        }
        // Non-negative raw values give negative angles, e.g. 31767 gives about -1.22 while -31768
        // gives about +1.22.
        if (nDir > 0 && returnVal != 0.0f){
            returnVal = -returnVal;
        }
        return returnVal;
    }

    /**
     * 字节到整形转型
     * @param b
     * @return
     */
    private int byteToInt(byte b)
    {
        // Masks off sign extension so each byte maps to 0..255.
        return 0 | b&0xff ;
    }


    /**
     * startBit is used as a byte index into data, not a bit offset.
     */
    public float CalculateSpeed(byte[] data, int startBit){
        float speed = analysisSpeed(data, startBit, PROTOCOL01);
        return speed;
    }

    public float calculateAngle(short wheelValue, int protocol){
        if (protocol == PROTOCOL01){
            return baseProtocol(wheelValue);
        }else{
            return 0;
        }

    }
}
