/*
 * Holds, for each of the four wheels, where a wheel pulse signal sits on the CAN bus, as a CAN id,
 * a start bit and a bit length in a WheelPulseItem. The 30-byte frame (FID 0x94, CID 0x17) is
 * filled from a DBCarType record or from received bytes, and CmdBeanToByteArray serializes it.
 * Decoding also reads a magnet count, a wheel diameter and a value count from the tail, which
 * encoding does not write. The constructor creates all four items, and the getters hand out those
 * same objects, so changes made through them appear in the next encode.
 */
package com.velsatra.sdk.canbus.beans.cancfg;

import app.text.StringUtil;

import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.beans.item.WheelPulseItem;
import com.velsatra.sdk.canbus.framework.commframe.ICmdBeanBase;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

public class CanWheelPulseBean extends CanBaseBean {
    /**
     * Minimum frame size for both encode and decode: two header bytes, four 6-byte wheel blocks at
     * offsets 2, 8, 14 and 20, and four tail bytes at 26 to 29.
     */
    public final static int LENGTH = 30;
	public WheelPulseItem mLeftFront = null;
    public WheelPulseItem mLeftRear = null;
    public WheelPulseItem mRightFront = null;
    public WheelPulseItem mRightRear = null;
	/**
	 * These three are set only by byteArrayToCmdBean, from byte 26, bytes 27 to 28 and byte 29.
	 */
	public byte mMagnetNum = 0; //磁钢数
    public short mWheelD = 0; //轮胎直径
    public byte mDataNum = 0; //数值个数

	public CanWheelPulseBean() {
		setbFid((byte) 0x94);
		setbCid((byte) 0x17);
		setiLength(LENGTH);
        mLeftFront = new WheelPulseItem();
        mLeftRear = new WheelPulseItem();
        mRightFront = new WheelPulseItem();
        mRightRear = new WheelPulseItem();
	}

	@Override
	public byte[] CmdBeanToByteArray() {
		byte[] data = null;
		// An iLength below 30 returns null, and with a larger iLength the bytes past 29 stay zero
		// from array initialization. Wheels are written in the order left front, right front, left
		// rear, right rear.
		if (getiLength() >= LENGTH) {
			data = new byte[getiLength()];
			data[0] = getbFid();
			data[1] = getbCid();
            // each wheel: 4-byte little-endian CAN id, start bit, bit length
            ConvertTypeUtils.intToBytesLitters(mLeftFront.getmCanID(), data, 2);
            data[6] = mLeftFront.getmStartBit();
            data[7] = mLeftFront.getmBitLen();
            ConvertTypeUtils.intToBytesLitters(mRightFront.getmCanID(), data, 8);
            data[12] = mRightFront.getmStartBit();
            data[13] = mRightFront.getmBitLen();

            ConvertTypeUtils.intToBytesLitters(mLeftRear.getmCanID(), data, 14);
            data[18] = mLeftRear.getmStartBit();
            data[19] = mLeftRear.getmBitLen();

            ConvertTypeUtils.intToBytesLitters(mRightRear.getmCanID(), data, 20);
            data[24] = mRightRear.getmStartBit();
            data[25] = mRightRear.getmBitLen();

			// The tail is sent as zeros, so mMagnetNum, mWheelD and mDataNum are not encoded.
			data[26] = 0;
			data[27] = 0;
			data[28] = 0;
			data[29] = 0;
		}
		return data;
	}

	@Override
	public void DBCarTypeToCmdBean(DBCarType type) {
		// type is not null-checked. A null record throws a NullPointerException inside the try,
		// which is printed and swallowed and leaves all items unchanged. An exception partway
		// through leaves the wheels before it updated.
		try {
            mLeftFront.setmCanID(type.getnFrontLeftPulseID());
            mLeftFront.setmStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnFrontLeftPulseStartID()));
            mLeftFront.setmBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnFrontLeftPulseIDLen()));

			mRightFront.setmCanID(type.getnFrontRightPulseID());
			mRightFront.setmStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnFrontRightPulseStartID()));
			mRightFront.setmBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnFrontRightPulseIDLen()));

			mLeftRear.setmCanID(type.getnRearLeftPulseID());
			mLeftRear.setmStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnRearLeftPulseStartID()));
			mLeftRear.setmBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnRearLeftPulseIDLen()));

			mRightRear.setmCanID(type.getnRearRightPulseID());
			mRightRear.setmStartBit(ConvertTypeUtils.getUnsignedByteFromInt(type.getnRearRightPulseStartID()));
			mRightRear.setmBitLen(ConvertTypeUtils.getUnsignedByteFromInt(type.getnRearRightPulseIDLen()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void byteArrayToCmdBean(byte[] data) {
		if (data.length >= LENGTH) {
			setbFid(data[0]);
			setbCid(data[1]);

            // Decoding reads the wheel blocks in the order left front, left rear, right front,
            // right rear at offsets 2, 8, 14 and 20.
            mLeftFront.setmCanID(ConvertTypeUtils.bytesToIntLitter(data, 2));
            mLeftFront.setmStartBit(data[6]);
            mLeftFront.setmBitLen(data[7]);

            mLeftRear.setmCanID(ConvertTypeUtils.bytesToIntLitter(data, 8));
			mLeftRear.setmStartBit(data[12]);
			mLeftRear.setmBitLen(data[13]);

			mRightFront.setmCanID(ConvertTypeUtils.bytesToIntLitter(data, 14));
			mRightFront.setmStartBit(data[18]);
			mRightFront.setmBitLen(data[19]);

			mRightRear.setmCanID(ConvertTypeUtils.bytesToIntLitter(data, 20));
			mRightRear.setmStartBit(data[24]);
			mRightRear.setmBitLen(data[25]);

			setmMagnetNum(data[26]);
			setmWheelD(ConvertTypeUtils.bytesToShortLiterEnd(data, 27));
			setmDataNum(data[29]);
		}
	}

	@Override
	public boolean isCheckSend() {
		// Only the rear ids decide sending: with a left front id of 0x100 and both rear ids 0,
		// this returns false.
		return mLeftRear.getmCanID() != 0 || mRightRear.getmCanID() != 0;
	}

	@Override
	public boolean isCheckEqual(ICmdBeanBase canBean) {
		return super.isCheckEqual(canBean);
	}

	@Override
	public String toString() {
		return StringUtil.startBuilder("CanWheelPulseBean FID:0x").append(Integer.toHexString(getbFid()))
				.append(" ,CID:0x").append(Integer.toHexString(getbCid()))
				.append(" ,Len:0x").append(Integer.toHexString(getiLength()))
				.append("LeftFront=").append(getmLeftFront().toString())
				.append("LeftRear=").append(getmLeftRear().toString())
				.append("RightFront=").append(getmRightFront().toString())
				.append("RightRear=").append(getmRightRear().toString())
				.toString();
	}

    public WheelPulseItem getmLeftFront() {
        return mLeftFront;
    }

    public WheelPulseItem getmLeftRear() {
        return mLeftRear;
    }

    public WheelPulseItem getmRightFront() {
        return mRightFront;
    }

    public WheelPulseItem getmRightRear() {
        return mRightRear;
    }

    /**
     * Any item can be replaced, including with null; encode, decode and toString dereference all
     * four items and would then throw a NullPointerException.
     */
    public void setmLeftFront(WheelPulseItem leftFront) {
        this.mLeftFront = leftFront;
    }

    public void setmLeftRear(WheelPulseItem leftRear) {
        this.mLeftRear = leftRear;
    }

    public void setmRightFront(WheelPulseItem rightFront) {
        this.mRightFront = rightFront;
    }

    public void setmRightRear(WheelPulseItem rightRear) {
        this.mRightRear = rightRear;
    }

    public byte getmMagnetNum() {
        return mMagnetNum;
    }

    public short getmWheelD() {
        return mWheelD;
    }

    public void setmMagnetNum(byte magnetNum) {
        this.mMagnetNum = magnetNum;
    }

    public void setmWheelD(short wheelD) {
        this.mWheelD = wheelD;
    }

    public byte getmDataNum() {
        return mDataNum;
    }

    public void setmDataNum(byte dataNum) {
        this.mDataNum = dataNum;
    }
}
