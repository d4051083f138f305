package com.velsatra.ui.service;

/**
 * CAN总线数据解析反射回调
 */
public interface ICanBusCallback {

	
	/**
	 * CAN设备能够解析GPS信息时，上报
	 */
	boolean setGPSCallback();
	
	
	/**
	 * 前方倒车雷达信息变化
	 */
	void onFRadar(int distance1, int distance2, int distance3, int distance4, int distance5);
	
	/**
	 * 后方倒车雷达信息变化
	 */
	void onRRadar(int distance1, int distance2, int distance3, int distance4, int distance5);
	
	/**
	 * 左后方倒车雷达信息变化
	 */
	void onSideLRadar(int distance1, int distance2, int distance3, int distance4, int distance5);
	
	/**
	 * 右后方倒车雷达信息变化
	 */
	void onSideRRadar(int distance1, int distance2, int distance3, int distance4, int distance5);

	/**
	 * 车轮转角的角度变化
	 */
	void onAngle(int iValue);
	
	/**
	 * 车门状态的变化
	 */
	void onDoor(boolean frontLeft, boolean frontRight, 
				boolean rearLeft, boolean rearRight, boolean trunk, boolean front);


	/**
	 * 后退信号的状态变化
	 */
	void onReverse(int iValue);

	/**
	 * 左右转向灯信号的状态变化
	 */
	void onLRReverse(int iValue);

	
	/** 
	 * ACC信息的变化反馈
	 */
	void onAcc(boolean bValue);

}
