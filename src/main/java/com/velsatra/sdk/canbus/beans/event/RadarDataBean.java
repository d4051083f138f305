/*
 * Turns eight radar channel readings into display states and tracks whether front and rear radar
 * are on; indexes 0–3 are front and 4–7 are rear. With no DBCarType, or one whose nRadarDirID is
 * 0, changelRadarStates stores the bytes as they arrive. Otherwise it maps each reading through
 * that channel's seven thresholds to a CanBusConstants.RADAR_STATES_e state. Each channel whose
 * state changes sets the front or rear CarSignalState from that channel's value. setRadarStates
 * keeps a separate raw copy in mBackMcu.
 */
package com.velsatra.sdk.canbus.beans.event;

import app.text.StringUtil;

import com.velsatra.tordedex.carsignal.EnumConstants;
import com.velsatra.sdk.canbus.config.CanBusConstants;
import com.velsatra.sdk.canbus.framework.commframe.utils.ConvertTypeUtils;
import com.velsatra.sdk.data.db.DBCarType;

import java.util.Arrays;

public class RadarDataBean {
	public static final String TAG = "RadarDataBean";
	/**
	 * Channel count: the length of both arrays and the number of bytes read from the given offset.
	 */
	public final int RADARNUM = 8;
	/**
	 * Thresholds per channel; the level mapping accepts only arrays of exactly this length.
	 */
	public final int LEVELNUM = 7;
    /**
     * Filled with -1 by the constructor, so the first reading of any value, 0 included, counts as
     * a change and is stored.
     */
    public int [] mRadarStates = null;
	public byte [] mBackMcu = null;
	public EnumConstants.CarSignalState mFrontRadarCtrl;
	public EnumConstants.CarSignalState mRearRadarCtrl;
	public DBCarType mDBCarType = null;
	public RadarDataBean(DBCarType mDBCarTypes) {
		this.mFrontRadarCtrl = EnumConstants.CarSignalState.STATE_OFF;
		this.mRearRadarCtrl = EnumConstants.CarSignalState.STATE_OFF;
		this.mDBCarType = mDBCarTypes;
		mRadarStates = new int[RADARNUM];
		Arrays.fill(mRadarStates, -1);
		mBackMcu = new byte[RADARNUM];
		Arrays.fill(mBackMcu, (byte)-1);
	}
	
	/**
	 * Picks channel 0–7's seven thresholds from mDBCarType in the order front left, front left of
	 * centre, front right of centre, front right, then the same four for rear. Any other index
	 * returns seven zeros, and mDBCarType must be non-null.
	 */
	private int[] getLevelArrays(int type){
		int [] levelType = new int[LEVELNUM];
		switch (type) {
			case 0:
				levelType[0] = mDBCarType.nLeftForFrontLevel1;
				levelType[1] = mDBCarType.nLeftForFrontLevel2;
				levelType[2] = mDBCarType.nLeftForFrontLevel3;
				levelType[3] = mDBCarType.nLeftForFrontLevel4;
				levelType[4] = mDBCarType.nLeftForFrontLevel5;
				levelType[5] = mDBCarType.nLeftForFrontLevel6;
				levelType[6] = mDBCarType.nLeftForFrontLevel7;
				break;
			case 1:
				levelType[0] = mDBCarType.nLeftOfCenterForFrontLevel1;
				levelType[1] = mDBCarType.nLeftOfCenterForFrontLevel2;
				levelType[2] = mDBCarType.nLeftOfCenterForFrontLevel3;
				levelType[3] = mDBCarType.nLeftOfCenterForFrontLevel4;
				levelType[4] = mDBCarType.nLeftOfCenterForFrontLevel5;
				levelType[5] = mDBCarType.nLeftOfCenterForFrontLevel6;
				levelType[6] = mDBCarType.nLeftOfCenterForFrontLevel7;
				break;
			case 2:
				levelType[0] = mDBCarType.nRightOfCenterForFrontLevel1;
				levelType[1] = mDBCarType.nRightOfCenterForFrontLevel2;
				levelType[2] = mDBCarType.nRightOfCenterForFrontLevel3;
				levelType[3] = mDBCarType.nRightOfCenterForFrontLevel4;
				levelType[4] = mDBCarType.nRightOfCenterForFrontLevel5;
				levelType[5] = mDBCarType.nRightOfCenterForFrontLevel6;
				levelType[6] = mDBCarType.nRightOfCenterForFrontLevel7;
				break;
			case 3:
				levelType[0] = mDBCarType.nRightFrontLevel1;
				levelType[1] = mDBCarType.nRightFrontLevel2;
				levelType[2] = mDBCarType.nRightFrontLevel3;
				levelType[3] = mDBCarType.nRightFrontLevel4;
				levelType[4] = mDBCarType.nRightFrontLevel5;
				levelType[5] = mDBCarType.nRightFrontLevel6;
				levelType[6] = mDBCarType.nRightFrontLevel7;
				break;
			case 4:
				levelType[0] = mDBCarType.nLeftForRearLevel1;
				levelType[1] = mDBCarType.nLeftForRearLevel2;
				levelType[2] = mDBCarType.nLeftForRearLevel3;
				levelType[3] = mDBCarType.nLeftForRearLevel4;
				levelType[4] = mDBCarType.nLeftForRearLevel5;
				levelType[5] = mDBCarType.nLeftForRearLevel6;
				levelType[6] = mDBCarType.nLeftForRearLevel7;
				break;
			case 5:
				levelType[0] = mDBCarType.nLeftOfCenterForRearLevel1;
				levelType[1] = mDBCarType.nLeftOfCenterForRearLevel2;
				levelType[2] = mDBCarType.nLeftOfCenterForRearLevel3;
				levelType[3] = mDBCarType.nLeftOfCenterForRearLevel4;
				levelType[4] = mDBCarType.nLeftOfCenterForRearLevel5;
				levelType[5] = mDBCarType.nLeftOfCenterForRearLevel6;
				levelType[6] = mDBCarType.nLeftOfCenterForRearLevel7;
				break;
			case 6:
				levelType[0] = mDBCarType.nRightOfCenterForRearLevel1;
				levelType[1] = mDBCarType.nRightOfCenterForRearLevel2;
				levelType[2] = mDBCarType.nRightOfCenterForRearLevel3;
				levelType[3] = mDBCarType.nRightOfCenterForRearLevel4;
				levelType[4] = mDBCarType.nRightOfCenterForRearLevel5;
				levelType[5] = mDBCarType.nRightOfCenterForRearLevel6;
				levelType[6] = mDBCarType.nRightOfCenterForRearLevel7;
				break;
			case 7:
				levelType[0] = mDBCarType.nRightRearLevel1;
				levelType[1] = mDBCarType.nRightRearLevel2;
				levelType[2] = mDBCarType.nRightRearLevel3;
				levelType[3] = mDBCarType.nRightRearLevel4;
				levelType[4] = mDBCarType.nRightRearLevel5;
				levelType[5] = mDBCarType.nRightRearLevel6;
				levelType[6] = mDBCarType.nRightRearLevel7;
				break;
		}

		return levelType;
	}


	/**
	 * Stores the state only when it differs from the stored one, then recomputes that group's
	 * on/off flag. An unchanged value leaves both the state and the flag untouched.
	 */
	private void setRadarValue(int value, int index) {
		if (mRadarStates[index] != value) {
			mRadarStates[index] = value;
			updateRadarCtrlState(index,mRadarStates[index]);
		}
	}

	/**
	 *
	 * @param arrays 7级的值数组
	 * @param value 雷达传过来的值
	 * @param index 雷达通道
	 */
	private  void  setRadarValue(int[] arrays , int value , int index){
		// A null or wrong-length threshold array leaves the channel as it was.
		if(arrays != null && arrays.length == LEVELNUM){
			int newValue = 0;
			//判断是从小到大排列还是从大到小排列
			boolean isDesc = (arrays[0] > arrays[1])?true:false;
			// Each matching band overwrites newValue, so the last match wins and no match leaves
			// 0. For example, with ascending {10,20,30,40,50,60,70} and value 25, only i=2 matches
			// (20<25<=30). With descending {70,60,...,10} and value 65, i=1 matches (60<=65<70).
			for(int i = 0; i < LEVELNUM ; i++){
				/*不是7个等级的雷达的值为0，直接跳过，不显示*/
				if(arrays[i] == 0){continue;}

				if(isDesc){
					if(i == 0){
						if(value >= arrays[i]){
							newValue = CanBusConstants.RADAR_STATES_e.values()[i].getRadarState();
						}
					}else{
						if(value >= arrays[i] && value < arrays[i-1]){
							newValue = CanBusConstants.RADAR_STATES_e.values()[i].getRadarState();
						}
					}
				}else{
					if(i == 0){
						// value > 0 keeps a zero reading out of the first ascending band.
						if(value <= arrays[i] && value > 0){
							newValue = CanBusConstants.RADAR_STATES_e.values()[i].getRadarState();
						}
					}else{
						if(value > arrays[i-1] && value <= arrays[i]){
							newValue = CanBusConstants.RADAR_STATES_e.values()[i].getRadarState();
						}
					}
				}
			}
			// Always applied, so a reading outside every band sets the channel to 0 and may switch
			// its group OFF.
			setRadarValue(newValue,index);
		}

	}

	private void  settmFrontRadarState(EnumConstants.CarSignalState state){
		if(mFrontRadarCtrl != state){
			mFrontRadarCtrl = state;
		}
	}

	private void settmRearRadarState(EnumConstants.CarSignalState state){
		if(mRearRadarCtrl != state){
			mRearRadarCtrl = state;
		}
	}

	/**
	 * The flag follows only the channel just changed: a rear channel falling to 0 sets rear OFF
	 * even while another rear channel is nonzero.
	 */
	private void updateRadarCtrlState(int index,int Value){
		if(index < 4 && index >= 0){
			EnumConstants.CarSignalState state = (Value != 0)?EnumConstants.CarSignalState.STATE_ON:EnumConstants.CarSignalState.STATE_OFF;
			settmFrontRadarState(state);
		}

		if(index >= 4 && index < 8){
			EnumConstants.CarSignalState state = (Value != 0)?EnumConstants.CarSignalState.STATE_ON:EnumConstants.CarSignalState.STATE_OFF;
			settmRearRadarState(state);
		}
	}
	/*
	 * 转换
	 * */
	public void  changelRadarStates(byte[] array , int offset){

		// Only the array length is compared with RADARNUM, not offset plus RADARNUM. An offset
		// that runs past the end throws ArrayIndexOutOfBoundsException partway, after earlier
		// channels are already stored.
		if(array.length < RADARNUM){
			return;
		}

		// In this path the signed bytes are stored without conversion, so 0xff becomes -1. The
		// threshold path below converts them with ConvertTypeUtils.byteToInt.
		if(mDBCarType == null || mDBCarType.nRadarDirID ==0){
			for(int i = 0 ; i < RADARNUM ; i ++){
				setRadarValue(array[i + offset],i);
			}

			return;
		}

		for(int j = 0; j < RADARNUM ; j++){
			setRadarValue(getLevelArrays(j),ConvertTypeUtils.byteToInt(array[j + offset]),j);
		}

	}


	/**
	 * Returns the internal array itself, so a caller's writes change this bean.
	 */
	public byte[] getBackState() {
		return mBackMcu;
	}
	public int[] getRadarStates() {
		return mRadarStates;
	}

	public EnumConstants.CarSignalState getmFrontRadarState() {
		return mFrontRadarCtrl;
	}

	public EnumConstants.CarSignalState getmRearRadarState() {
		return mRearRadarCtrl;
	}


	/**
	 * Copies eight bytes from offset into mBackMcu. A null source or short range throws inside
	 * arraycopy before anything is copied; the exception is printed and mBackMcu keeps its old
	 * contents.
	 */
	public void setRadarStates(byte[] radarStates, int offset) {
        try {
        	System.arraycopy(radarStates, offset, mBackMcu, 0, RADARNUM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void setmDBCarType(DBCarType DBCarType) {
		this.mDBCarType = DBCarType;
	}

    /**
     * Prints the eight channel states in hex, front then rear, each group left to right.
     */
    @Override
	public String toString() {
		StringBuilder sb = StringUtil.startBuilder("FrontLeft:0x");
        StringUtil.appendHexAndString(mRadarStates[0], sb, " ,FrontLeftMid:0x");
		StringUtil.appendHexAndString(mRadarStates[1], sb, " ,FrontRightMid:0x");
		StringUtil.appendHexAndString(mRadarStates[2], sb, " ,FrontRight:0x");
		StringUtil.appendHexAndString(mRadarStates[3], sb, " ,RearLeft:0x");
		StringUtil.appendHexAndString(mRadarStates[4], sb, " ,RearLeftMid:0x");
		StringUtil.appendHexAndString(mRadarStates[5], sb, " ,RearRightMid:0x");
		StringUtil.appendHexAndString(mRadarStates[6], sb, " ,RearRight:0x");
		return StringUtil.appendHex(mRadarStates[7], sb);
	}
}
