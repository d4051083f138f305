/*
 * Converts raw CAN values into engine speed, vehicle speed and steering angle using per-car
 * calibration readings from a DBCarType. Engine and speed scale a raw value linearly between
 * stored reference readings and return -1 when the reference gap is not positive. The steering
 * methods place the raw value in a left or right calibrated range and scale it to fAngleLimit.
 * They return left turns as negative, right turns as positive, and 0 when nothing matches. The New
 * variants byte-swap each 16-bit calibration value and the input before the same arithmetic.
 */
package com.velsatra.sdk.canbus.manager.canalgo;

import com.velsatra.sdk.canbus.config.CanBusConstants;
import com.velsatra.sdk.data.db.DBCarType;

public class IntelFormatParser {
    public int mCarsDBId;

    public IntelFormatParser(){

    }

    public IntelFormatParser(int carsDbId){
        mCarsDBId = carsDbId;
    }
    /**
     * Counts whole steps of (nEngine2KPRM - nEngine1KPRM) above the nEngine0KPRM reading,
     * truncated toward zero. Readings 100, 300, 500 and a value of 900 give (900-100)/200 = 4;
     * values below the zero reading give 0 or a negative count.
     */
    public int CalculateEngine(DBCarType mCarType, int engineValue){
        int unitEngine = mCarType.getnEngine2KPRM() - mCarType.getnEngine1KPRM();
        int realEngine = engineValue - mCarType.getnEngine0KPRM();
        int actualBit;
        // Equal or reversed reference readings would divide by zero or flip the sign, so -1 is
        // returned instead.
        if (unitEngine > 0){
            actualBit = realEngine/unitEngine;
        }else{
            actualBit = -1;
        }
        return actualBit;
    }

    /**
     * The raw span between the 20 and 40 readings is split into 20 units by integer division.
     * Readings 0, 400, 800 and a value of 600 give a unit of 20 and 600/20 = 30. A span under 20
     * makes the unit 0 and returns -1.
     */
    public int CalculateSpeed(DBCarType mCarType, int u32CanData){
        int unitSpeed = (mCarType.getnSpeed40KH() - mCarType.getnSpeed20KH())/20;
        int realSpeed = u32CanData - mCarType.getnSpeed0KH();
        int actualSpeed;
        if (unitSpeed > 0){
            actualSpeed = realSpeed/unitSpeed;
        }else{
            actualSpeed = -1;
        }
        return actualSpeed;
    }

    public int CalculateSpeedNew(DBCarType mCarType, int u32CanData){
        // Swaps the two low bytes and drops anything above them, so a stored 0x9001 becomes 0x0190
        // (400); the input gets the same swap before the arithmetic of CalculateSpeed.
        int speed20 = ((mCarType.getnSpeed20KH() & 0xff)<<8) | ((mCarType.getnSpeed20KH()>>8) & 0xff);
        int speed40 = ((mCarType.getnSpeed40KH() & 0xff)<<8) | ((mCarType.getnSpeed40KH()>>8) & 0xff);
        int speed0 = ((mCarType.getnSpeed0KH() & 0xff)<<8) | ((mCarType.getnSpeed0KH()>>8) & 0xff);
        int unitSpeed = (speed40 - speed20)/20;
        int realSpeed = (((u32CanData & 0xff)<<8) | ((u32CanData>>8) & 0xff)) - speed0;
        int actualSpeed;
        if (unitSpeed > 0){
            actualSpeed = realSpeed/unitSpeed;
        }else{
            actualSpeed = -1;
        }
        return actualSpeed;
    }

    /**
     * fAngleLimit is the angle given to a full side, from start to max. nDir is read only in the
     * FUN_3 mode.
     */
    public float calculateAngle(DBCarType mCarType, int dataBit, float fAngleLimit, int nDir){
        int unitAngle;// 方向盘单位数据
        int unitAngleMax, unitAngleMin;// 左
        int unitAngleRightMax, unitAngleRightMin;// 右
        int unitLeftStep, unitRightStep;
        float angleData = 0.0f;
        int nDir_ = 0;
        // An nWheelAngleID of 0 skips all decoding, and the result stays 0.
        unitAngle = mCarType.getnWheelAngleID();
        if(unitAngle != 0)
        {
            //根据是左边正还是右边正定义左右两边的数据
            int leftMax = mCarType.getnWheelAngleLeftMax();
            int leftStart = mCarType.getnWheelAngleLeftStart();
            // With the Sub flag set, the side runs from start down to max, so the pair is swapped
            // to keep unitAngleMin <= unitAngleMax for the range test.
            if(mCarType.getnWheelAngleLeftSub() > 0)
            {
                unitAngleMin = leftMax;
                unitAngleMax = leftStart;
            }
            else
            {
                unitAngleMin = leftStart;
                unitAngleMax = leftMax;
            }
            int rightMax = mCarType.getnWheelAngleRightMax();
            int rightStart = mCarType.getnWheelAngleRightStart();
            if(mCarType.getnWheelAngleRightSub() > 0)
            {
                unitAngleRightMin = rightMax;
                unitAngleRightMax = rightStart;
            }
            else
            {
                unitAngleRightMin = rightStart;
                unitAngleRightMax = rightMax;
            }
            unitLeftStep = mCarType.getnWheelAngleLeftStep();
            unitRightStep = mCarType.getnWheelAngleRightStep();

            //转角解析方式
            unitAngle = mCarType.getnWheelAngleFun();
            int carDepartID = mCarType.getCarDepartID();
            // For department IDs 6, 29, 40 and 42 only the input's two low bytes are swapped, e.g.
            // 0x3412 becomes 0x1234; the calibration values stay as stored.
            if( carDepartID == 6 || carDepartID == 29 || carDepartID == 42 || carDepartID == 40 )
            {
                //这些车型的转角数据需要交换高低字节
                dataBit = ((dataBit&0xff)<<8) | ((dataBit>>8)&0xff);
            }
            if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_0.getAngleFunction() == unitAngle || CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == unitAngle)
            {// 读取转角数据
                if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == unitAngle)
                {
                    //带标志位的数据计算
                    dataBit &= ~(0xC0 << (mCarType.getnWheelAngleIDLen() - 8));
                }
                // Each ratio gives where dataBit sits along one side, 0 at that side's start and 1
                // at its max.
                float radioMax = ((float)(dataBit - rightStart) / (float)(rightMax - rightStart));
                float radioMin = ((float)(dataBit - leftStart) / (float)(leftMax - leftStart));
                // 比值略超出一侧范围时，取该侧的最大值
                if (!(radioMin >= 1.0 && radioMin <= 1.5) || (radioMax > 0.0 && radioMax < 1.0))
                {
                    if (!(radioMax >= 1.0 && radioMax <= 1.5))
                    {
                    }
                    else if (!(radioMin > 0.0 && radioMin < 1.0))
                    {
                        dataBit = rightMax;
                    }
                }
                else
                {
                    dataBit	= leftMax;
                }
                // Left is tested first, so a value inside both ranges counts as left. The scale is
                // linear: continuing the example with fAngleLimit 540, dataBit 1000 gives
                // 540/1000*1000 = 540, returned as -540. A value in neither range gives 0.
                if(unitAngleMin <= dataBit && unitAngleMax >= dataBit)
                {
                    float Turn = unitAngleMax - unitAngleMin;
                    if (mCarType.getnWheelAngleLeftSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleMin);
                    }
                    // Marks a left turn; the sign is applied once, at the end.
                    nDir_ = 1;
                }
                else if(unitAngleRightMin <=dataBit && unitAngleRightMax >= dataBit)
                {
                    float Turn = unitAngleRightMax - unitAngleRightMin;
                    if (mCarType.getnWheelAngleRightSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleRightMin);
                    }
                }
            }
            else if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_1.getAngleFunction() == unitAngle)
            {//通过脉冲计算转向角度
                // Pulse mode picks the side by remainder: a value congruent to that side's max
                // modulo its step belongs to that side. For example, step 2 with an even max means
                // even values count as left. Both steps must be non-zero or % throws
                // ArithmeticException, and the value is not range-checked here.
                if (mCarType.getnWheelAngleLeftSub() > 0){
                    if (dataBit%unitLeftStep == unitAngleMax%unitLeftStep){
                        float Turn = (float)(unitAngleMax - unitAngleMin);
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                        nDir_ = 1;
                    }else if(dataBit%unitRightStep == unitAngleRightMax%unitRightStep){
                        float Turn = (float)(unitAngleRightMax - unitAngleRightMin);
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }
                }else{
                    if (dataBit%unitLeftStep == unitAngleMax%unitLeftStep){
                        float Turn = (float)(unitAngleMax - unitAngleMin);
                        angleData = (float)(fAngleLimit/Turn)*(dataBit - unitAngleMin);
                        nDir_ = 1;
                    }else if(dataBit%unitRightStep == unitAngleRightMax%unitRightStep){
                        float Turn = (float)(unitAngleRightMax - unitAngleRightMin);
                        angleData = (float)(fAngleLimit/Turn)*(dataBit - unitAngleRightMin);
                    }
                }
            }
            else if( CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_3.getAngleFunction() == unitAngle )
            {//左转和右转 协议，帧ID 标记左右转，帧里面数据标记是角度

                // The side comes from the caller's nDir, not from the value; a value outside that
                // side's range yields 0.
                if (nDir == CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_LEFT.getAngleDir()
                        && unitAngleMin <= dataBit && unitAngleMax >= dataBit){
                    float Turn = unitAngleMax - unitAngleMin;
                    if (mCarType.getnWheelAngleLeftSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleMin);
                    }
                    nDir_ = 1;
                }else if (nDir == CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_RIGHT.getAngleDir()
                        && unitAngleRightMin <= dataBit && unitAngleRightMax >= dataBit){
                    float Turn = unitAngleRightMax - unitAngleRightMin;
                    // Both branches here test the right Sub flag.
                    if (mCarType.getnWheelAngleRightSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleRightMin);
                    }

                }
            }
        }
        // Only left-side results set nDir_, so left angles come back negative and right angles
        // positive.
        if (nDir_>0){
            angleData = -angleData;
        }
        return angleData;
    }

    /**
     * Same flow as calculateAngle, but the steps, starts, maxes and dataBit are all byte-swapped,
     * for every car rather than only the listed department IDs, so ranges and input are compared
     * in the same byte order.
     */
    public float calculateAngleNew(DBCarType mCarType, int dataBit, float fAngleLimit, int nDir){
        int unitAngle;// 方向盘单位数据
        int unitAngleMax, unitAngleMin;// 左
        int unitAngleRightMax, unitAngleRightMin;// 右
        int unitLeftStep, unitRightStep;
        float angleData = 0.0f;
        int nDir_ = 0;
        unitAngle = mCarType.getnWheelAngleID();
        if(unitAngle != 0)
        {
            unitLeftStep = mCarType.getnWheelAngleLeftStep();
            // As in CalculateSpeedNew, only the low 16 bits survive the swap, so a stored step of
            // 0x0100 becomes 1.
            unitLeftStep = ((unitLeftStep & 0xff)<<8) | ((unitLeftStep>>8) & 0xff);

            unitRightStep = mCarType.getnWheelAngleRightStep();
            unitRightStep = ((unitRightStep & 0xff)<<8) | ((unitRightStep>>8) & 0xff);

            //根据是左边正还是右边正定义左右两边的数据，并且处理大端小端的问题
            int leftMax = mCarType.getnWheelAngleLeftMax();
            leftMax = ((leftMax & 0xff)<<8) | ((leftMax >> 8) & 0xff);
            int leftStart = mCarType.getnWheelAngleLeftStart();
            leftStart = ((leftStart & 0xff)<<8) | ((leftStart >> 8) & 0xff);
            if(mCarType.getnWheelAngleLeftSub() > 0)
            {
                unitAngleMin = leftMax;
                unitAngleMax = leftStart;
            }
            else
            {
                unitAngleMin = leftStart;
                unitAngleMax = leftMax;
            }
            int rightMax = mCarType.getnWheelAngleRightMax();
            rightMax = ((rightMax & 0xff)<<8) | ((rightMax >> 8) & 0xff);
            int rightStart = mCarType.getnWheelAngleRightStart();
            rightStart = ((rightStart & 0xff)<<8) | ((rightStart >> 8) & 0xff);
            if(mCarType.getnWheelAngleRightSub() > 0)
            {
                unitAngleRightMin = rightMax;
                unitAngleRightMax = rightStart;
            }
            else
            {
                unitAngleRightMin = rightStart;
                unitAngleRightMax = rightMax;
            }


            //转角解析方式
            unitAngle = mCarType.getnWheelAngleFun();
            //转角数据需要交换高低字节
            dataBit = ((dataBit&0xff)<<8) | ((dataBit>>8)&0xff);
            if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_0.getAngleFunction() == unitAngle || CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == unitAngle)
            {// 读取转角数据
                if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == unitAngle)
                {
                    //带标志位的数据计算
                    dataBit &= ~(0xC0 << (mCarType.getnWheelAngleIDLen() - 8));
                }
                float radioMax = (float)(dataBit - rightStart) / (float)(rightMax - rightStart);
                float radioMin = (float)(dataBit - leftStart) / (float)(leftMax - leftStart);
                // 比值略超出一侧范围时，取该侧的最大值
                if (!(radioMin >= 1.0 && radioMin <= 1.5) || (radioMax > 0.0 && radioMax < 1.0))
                {
                    if (!(radioMax >= 1.0 && radioMax <= 1.5))
                    {
                    }
                    else if (!(radioMin > 0.0 && radioMin < 1.0))
                    {
                        dataBit = rightMax;
                    }
                }
                else
                {
                    dataBit	= leftMax;
                }
                if(unitAngleMin <= dataBit && unitAngleMax >= dataBit)
                {
                    float Turn = unitAngleMax - unitAngleMin;
                    if (mCarType.getnWheelAngleLeftSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleMin);
                    }
                    nDir_ = 1;
                }
                else if(unitAngleRightMin <=dataBit && unitAngleRightMax >= dataBit)
                {
                    float Turn = unitAngleRightMax - unitAngleRightMin;
                    if (mCarType.getnWheelAngleRightSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleRightMin);
                    }
                }
            }
            else if(CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_1.getAngleFunction() == unitAngle)
            {//通过脉冲计算转向角度
                if (mCarType.getnWheelAngleLeftSub() > 0){
                    // Same remainder test as calculateAngle with the operands reversed. A swapped
                    // step of 0 still makes % throw.
                    if (unitAngleMax%unitLeftStep == dataBit%unitLeftStep){
                        float Turn = (float)(unitAngleMax - unitAngleMin);
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                        nDir_ = 1;
                    }else if(unitAngleRightMax%unitRightStep == dataBit%unitRightStep){
                        float Turn = (float)(unitAngleRightMax - unitAngleRightMin);
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }
                }else{
                    if (unitAngleMax%unitLeftStep == dataBit%unitLeftStep){
                        float Turn = (float)(unitAngleMax - unitAngleMin);
                        angleData = (float)(fAngleLimit/Turn)*(dataBit - unitAngleMin);
                        nDir_ = 1;
                    }else if(unitAngleRightMax%unitRightStep == dataBit%unitRightStep){
                        float Turn = (float)(unitAngleRightMax - unitAngleRightMin);
                        angleData = (float)(fAngleLimit/Turn)*(dataBit - unitAngleRightMin);
                    }
                }
            }
            else if( CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_3.getAngleFunction() == unitAngle )
            {//左转和右转 协议，帧ID 标记左右转，帧里面数据标记是角度

                if (nDir == CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_LEFT.getAngleDir()
                        && unitAngleMin <= dataBit && unitAngleMax >= dataBit){
                    float Turn = unitAngleMax - unitAngleMin;
                    if (mCarType.getnWheelAngleLeftSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleMin);
                    }
                    nDir_ = 1;
                }else if (nDir == CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_RIGHT.getAngleDir()
                        && unitAngleRightMin <= dataBit && unitAngleRightMax >= dataBit){
                    float Turn = unitAngleRightMax - unitAngleRightMin;
                    if (mCarType.getnWheelAngleRightSub() > 0){
                        angleData = (float)(fAngleLimit/Turn)*(unitAngleRightMax - dataBit);
                    }else{
                        angleData = (float)(fAngleLimit/Turn)*(dataBit-unitAngleRightMin);
                    }

                }
            }
        }
        if (nDir_>0){
            angleData = -angleData;
        }
        return angleData;
    }
}
