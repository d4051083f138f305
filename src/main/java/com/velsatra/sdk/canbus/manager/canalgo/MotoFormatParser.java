/*
 * Converts raw CAN bus readings into an engine value, a vehicle speed and a steering angle by
 * linear interpolation between calibration points read from a DBCarType. The older methods swap
 * the two bytes of every calibration value before using it. The New variants use the calibration
 * as stored and swap the reading instead. Engine and speed return -1 when the calibration gives no
 * positive slope. The angle methods return 0 when no wheel-angle ID is set or the reading matches
 * no side, and return a negative angle for the left side.
 */
package com.velsatra.sdk.canbus.manager.canalgo;

import com.velsatra.sdk.canbus.config.CanBusConstants;
import com.velsatra.sdk.data.db.DBCarType;

public class MotoFormatParser {

    /**
     * Set by the one-argument constructor; none of the calculation methods read it.
     */
    public int mCarsDBId;

    public MotoFormatParser() {
    }

    public MotoFormatParser(int carsDBId) {
        mCarsDBId = carsDBId;
    }

    /**
     * Returns (reading - zero point) / step, where the step is the swapped engine-2 value minus
     * the swapped engine-1 value. The division is integer and truncates toward zero, and -1 means
     * the step is not positive. The reading itself is not byte-swapped here.
     */
    public int CalculateEngine(DBCarType dbCarType, int mData) {
        int eg1, eg2, egnull;
        // Swaps the low two bytes of the calibration value, so 0x1234 becomes 0x3412; any bits
        // above 16 are dropped.
        eg1 = ((dbCarType.getnEngine1KPRM() >> 8) & 0x00FF) | ((((int) dbCarType.getnEngine1KPRM()) & 0x00FF) << 8);
        eg2 = ((dbCarType.getnEngine2KPRM() >> 8) & 0x00FF) | ((((int) dbCarType.getnEngine2KPRM()) & 0x00FF) << 8);
        egnull = ((dbCarType.getnEngine0KPRM() >> 8) & 0x00FF) | ((((int) dbCarType.getnEngine0KPRM()) & 0x00FF) << 8);
        int tick = eg2 - eg1;

        if (tick > 0) {
            int engine;
            // Example: swapped calibrations of 1000 and 1500 give a step of 500, and a reading of
            // 2600 with a zero point of 100 gives 2500 / 500 = 5.
            engine = (mData - egnull) / tick;
            return engine;
        }
        return -1;
    }

    /**
     * Speed counterpart of CalculateEngine: the calibration is byte-swapped, the reading is not,
     * and -1 is returned when the slope is not positive.
     */
    public int CalculateSpeed(DBCarType dbCarType, int mData) {
        int rpm40, rpm20, zeroPoint;
        rpm40 = ((dbCarType.getnSpeed40KH() >> 8) & 0x00FF) | ((((int) dbCarType.getnSpeed40KH()) & 0x00FF) << 8);
        rpm20 = ((dbCarType.getnSpeed20KH() >> 8) & 0x00FF) | ((((int) dbCarType.getnSpeed20KH()) & 0x00FF) << 8);
        zeroPoint = ((dbCarType.getnSpeed0KH() >> 8) & 0x00FF) | ((((int) dbCarType.getnSpeed0KH()) & 0x00FF) << 8);
        // The slope is the distance between the 20 and 40 calibration points divided by 20 in
        // integer division. A difference under 20 rounds to 0, so the method returns -1.
        int unitRpm2KmH = (rpm40 - rpm20) / (40 - 20);

        if (unitRpm2KmH > 0) {
            int speed;
            // Example: rpm20 of 200 and rpm40 of 400 give a slope of 10, and a reading of 350 with
            // a zero point of 0 returns 35.
            speed = (mData - zeroPoint) / unitRpm2KmH;
            return speed;
        }
        return -1;
    }

    /**
     * Same slope arithmetic as CalculateSpeed, but the calibration is used as stored and the
     * reading is swapped instead. The two methods therefore expect calibration held in opposite
     * byte orders.
     */
    public int CalculateSpeedNew(DBCarType dbCarType, int mData) {
        int rpm40, rpm20, zeroPoint;
        rpm40 = dbCarType.getnSpeed40KH();
        rpm20 = dbCarType.getnSpeed20KH();
        zeroPoint = dbCarType.getnSpeed0KH();
        int unitRpm2KmH = (rpm40 - rpm20) / (40 - 20);

        if (unitRpm2KmH > 0) {
            int speed;
            // Only the low 16 bits of the reading survive: 0x11234 becomes 0x3412.
            int mData2 = ((mData << 8) & 0xff00) | ((mData >> 8) & 0x00ff);
            speed = (mData2 - zeroPoint) / unitRpm2KmH;
            return speed;
        }
        return -1;
    }

    /**
     * Maps a raw steering reading onto an angle that runs from 0 at a side's start value to fAngle
     * at that side's max value. The wheel-angle function chooses how the side is decided: by range
     * (functions 0 and 2), by step remainder (function 1) or by mLastDirect (function 3).
     */
    public float calculateAngle(DBCarType dbCarType, int mData, float fAngle, int mLastDirect) {
        int mLeftBig, mLeftLittle, mRightBig, mRightLittle;
        // A zero wheel-angle ID returns 0 before any calibration is read.
        if (dbCarType.getnWheelAngleID() == 0) {
            return 0;
        }
        int mLeftStep = ((dbCarType.getnWheelAngleLeftStep() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleLeftStep()) & 0x00FF) << 8);
        int mRightStep = ((dbCarType.getnWheelAngleRightStep() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleRightStep()) & 0x00FF) << 8);
        int mLeftMax = ((dbCarType.getnWheelAngleLeftMax() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleLeftMax()) & 0x00FF) << 8);
        int mLeftStart = ((dbCarType.getnWheelAngleLeftStart() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleLeftStart()) & 0x00FF) << 8);
        int mRightMax = ((dbCarType.getnWheelAngleRightMax() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleRightMax()) & 0x00FF) << 8);
        int mRightStart = ((dbCarType.getnWheelAngleRightStart() >> 8) & 0x00FF) | ((((int) dbCarType.getnWheelAngleRightStart()) & 0x00FF) << 8);

        //Sub>0 时数值递减, 起点为上限
        if (dbCarType.getnWheelAngleLeftSub() > 0) {
            // Big and Little hold each side's upper and lower bounds whatever direction the values
            // run, so the range tests below can always check Little <= data <= Big.
            mLeftBig = mLeftStart;
            mLeftLittle = mLeftMax;
        } else {
            mLeftLittle = mLeftStart;
            mLeftBig = mLeftMax;
        }
        if (dbCarType.getnWheelAngleRightSub() > 0) {
            mRightBig = mRightStart;
            mRightLittle = mRightMax;
        } else {
            mRightLittle = mRightStart;
            mRightBig = mRightMax;
        }

        int angleDepartId = dbCarType.getCarDepartID();
        int mFun = dbCarType.getnWheelAngleFun();

        if (angleDepartId == 6 || angleDepartId == 29 || angleDepartId == 42) {
            //这些车系需要交换高低字节
            mData = ((mData << 8) & 0xff00) | ((mData >> 8) & 0x00ff);
        }
        // Set only on a left-side hit, so that only left results are negated at the end; right,
        // no-match and unknown-function cases leave it false.
        boolean bWheel = false;
        if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_0.getAngleFunction() == mFun || CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == mFun) {
            float mNum;
            float mLeft;

            if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == mFun)//如果是方式2
            {
                // Clears two bits sitting (IDLen - 8) places above 0xC0. For an ID length of 16
                // the mask is 0xC000, so a reading of 0xC123 becomes 0x0123.
                mData = mData & (~(0x00c0 << (dbCarType.getnWheelAngleIDLen() - 8)));
            }

            // Fraction of the way from start to max on each side, 0 at start and 1 at max.
            // Example: a right start of 100, right max of 300 and reading of 350 give 1.25.
            mNum = (mData - mRightStart) / (float) (mRightMax - mRightStart);
            mLeft = (mData - mLeftStart) / (float) (mLeftMax - mLeftStart);
            double d1 = mLeft;
            double d2 = mNum;
            //略超出一侧范围且不在另一侧范围内时, 取该侧最大值
            if (d1 <= 1.5 && d1 >= 1 && !(d2 > 0 && d2 < 1)) {
                // Example: a left fraction of 1.2 with a right fraction of 0 or below snaps the
                // reading to mLeftMax, giving the full angle. Above 1.5 there is no snap, and the
                // range tests reject the reading.
                mData = mLeftMax;
            } else if (d2 <= 1.5 && d2 >= 1 && !(d1 > 0 && d1 < 1)) {
                mData = mRightMax;
            }

            // The left range is tested first, so a reading inside both ranges counts as left.
            // Example with Sub 0, start 100, max 300 and fAngle 40: a reading of 200 gives 40 /
            // 200 * 100 = 20, which is negated to -20.
            if (mLeftLittle <= mData && mLeftBig >= mData) {
                if (dbCarType.getnWheelAngleLeftSub() > 0) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                } else {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                }
                bWheel = true;

            } else if (mRightLittle <= mData && mRightBig >= mData) {
                if (dbCarType.getnWheelAngleRightSub() > 0) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                } else {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                }
                bWheel = false;
            } else {
                fAngle = 0;
            }
        } else if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_1.getAngleFunction() == mFun) {
            //using step to judge
            if (dbCarType.getnWheelAngleLeftSub() > 0) {
                // Picks the side whose Big bound leaves the same remainder as the reading modulo
                // that side's step. No range check follows, so readings past max scale beyond
                // fAngle. Steps must be nonzero, because integer % by zero throws
                // ArithmeticException.
                if (mLeftBig % mLeftStep == mData % mLeftStep) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                    bWheel = true;
                } else if (mRightBig % mRightStep == mData % mRightStep) {
                    // In this mode both sides follow the left Sub flag; the right Sub flag is not
                    // consulted.
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                    bWheel = false;
                } else {
                    fAngle = 0;
                }
            } else {
                if (mLeftBig % mLeftStep == mData % mLeftStep) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                    bWheel = true;
                } else if (mRightBig % mRightStep == mData % mRightStep) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                    bWheel = false;
                } else {
                    fAngle = 0;
                }
            }

        } else if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_3.getAngleFunction() == mFun) {
            //方式3: 按上次方向判断左右
            if (CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_LEFT.getAngleDir() == mLastDirect && mLeftLittle <= mData && mLeftBig >= mData) {
                //左边
                if (dbCarType.getnWheelAngleLeftSub() > 0) {
                    // The side comes only from mLastDirect. A reading inside the other side's
                    // range, or any other direction value, falls through to 0.
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                } else {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                }
                bWheel = true;
            } else if (CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_RIGHT.getAngleDir() == mLastDirect && mRightLittle <= mData && mRightBig >= mData) {
                //右边
                if (dbCarType.getnWheelAngleRightSub() > 0) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                } else {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                }
                bWheel = false;
            } else {
                fAngle = 0;
            }
        } else {
            // Any other wheel-angle function yields 0.
            fAngle = 0;
        }

        if (bWheel) {
            // Left is reported as negative and right as positive.
            fAngle = -fAngle;
        }
        return fAngle;
    }

    /**
     * Same algorithm as calculateAngle, but the calibration, including both steps, is used as
     * stored. The reading is always byte-swapped, whatever the depart ID.
     */
    public float calculateAngleNew(DBCarType dbCarType, int mData, float fAngle, int mLastDirect) {
        int mLeftBig, mLeftLittle, mRightBig, mRightLittle, mLeftStep, mRightStep;
        if (dbCarType.getnWheelAngleID() == 0) {
            return 0;
        }
        int mLeftMax = dbCarType.getnWheelAngleLeftMax();
        int mLeftStart = dbCarType.getnWheelAngleLeftStart();
        int mRightMax = dbCarType.getnWheelAngleRightMax();
        int mRightStart = dbCarType.getnWheelAngleRightStart();

        //Sub>0 时数值递减, 起点为上限
        if (dbCarType.getnWheelAngleLeftSub() > 0) {
            mLeftBig = mLeftStart;
            mLeftLittle = mLeftMax;
        } else {
            mLeftLittle = mLeftStart;
            mLeftBig = mLeftMax;
        }
        if (dbCarType.getnWheelAngleRightSub() > 0) {
            mRightBig = mRightStart;
            mRightLittle = mRightMax;
        } else {
            mRightLittle = mRightStart;
            mRightBig = mRightMax;
        }
        mLeftStep = dbCarType.getnWheelAngleLeftStep();
        mRightStep = dbCarType.getnWheelAngleRightStep();

        boolean bWheel = false;
        int mFun = dbCarType.getnWheelAngleFun();
        // Unconditional swap of the reading's low two bytes, unlike the depart-ID check in
        // calculateAngle; higher bits are discarded.
        mData = ((mData << 8) & 0xff00) | ((mData >> 8) & 0x00ff);
        if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_0.getAngleFunction() == mFun || CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == mFun) {
            float mNum;
            float mLeft;

            if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_2.getAngleFunction() == mFun)//如果是方式2
            {
                // Same two-bit mask as in calculateAngle, applied after the swap.
                mData = mData & (~(0x00c0 << (dbCarType.getnWheelAngleIDLen() - 8)));
            }

            mNum = (mData - mRightStart) / (float) (mRightMax - mRightStart);
            mLeft = (mData - mLeftStart) / (float) (mLeftMax - mLeftStart);
            double d1 = mLeft;
            double d2 = mNum;
            //略超出一侧范围且不在另一侧范围内时, 取该侧最大值
            if (d1 <= 1.5 && d1 >= 1 && !(d2 > 0 && d2 < 1)) {
                mData = mLeftMax;
            } else if (d2 <= 1.5 && d2 >= 1 && !(d1 > 0 && d1 < 1)) {
                mData = mRightMax;
            }

            // Left wins over right when the ranges overlap; the result scales linearly from 0 at
            // start to fAngle at max.
            if (mLeftLittle <= mData && mLeftBig >= mData) {
                if (dbCarType.getnWheelAngleLeftSub() > 0) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                } else {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                }
                bWheel = true;

            } else if (mRightLittle <= mData && mRightBig >= mData) {
                if (dbCarType.getnWheelAngleRightSub() > 0) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                } else {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                }
                bWheel = false;
            } else {
                fAngle = 0;
            }
        } else if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_1.getAngleFunction() == mFun) {
            //using step to judge
            if (dbCarType.getnWheelAngleLeftSub() > 0) {
                // The step remainder decides the side as in calculateAngle, again following only
                // the left Sub flag; a zero step throws ArithmeticException.
                if (mLeftBig % mLeftStep == mData % mLeftStep) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                    bWheel = true;
                } else if (mRightBig % mRightStep == mData % mRightStep) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                    bWheel = false;
                } else {
                    fAngle = 0;
                }
            } else {
                if (mLeftBig % mLeftStep == mData % mLeftStep) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                    bWheel = true;
                } else if (mRightBig % mRightStep == mData % mRightStep) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                    bWheel = false;
                } else {
                    fAngle = 0;
                }
            }

        } else if (CanBusConstants.CAN_WHEEL_ANGLE_FUN_e.WHEEL_ANGLE_FUN_3.getAngleFunction() == mFun) {
            //方式3: 按上次方向判断左右
            if (CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_LEFT.getAngleDir() == mLastDirect && mLeftLittle <= mData && mLeftBig >= mData) {
                //左边
                if (dbCarType.getnWheelAngleLeftSub() > 0) {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mLeftBig - mData);
                } else {
                    fAngle = fAngle / (mLeftBig - mLeftLittle) * (mData - mLeftLittle);
                }
                bWheel = true;
            } else if (CanBusConstants.CAN_WHEEL_ANGLE_DIR.WHEEL_ANGLE_DIR_RIGHT.getAngleDir() == mLastDirect && mRightLittle <= mData && mRightBig >= mData) {
                //右边
                if (dbCarType.getnWheelAngleRightSub() > 0) {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mRightBig - mData);
                } else {
                    fAngle = fAngle / (mRightBig - mRightLittle) * (mData - mRightLittle);
                }
                bWheel = false;
            } else {
                // Reached when mLastDirect is neither direction, or when the reading lies outside
                // the indicated side's range.
                fAngle = 0;
            }
        } else {
            fAngle = 0;
        }
        if (bWheel) {
            fAngle = -fAngle;
        }
        return fAngle;
    }
}
