package com.velsatra.sdk.canbus.framework.commframe;

/**
 * 通信类
 * */
public class CommunicatonItem {
	/**
	 * isAck and mBuffer are only stored and returned; the respond flow matches items by their
	 * command bean.
	 */
	public int isAck;
	public byte[] mBuffer;
	public Object mObjects = null;//发送对象
	public ICmdBeanBase mCmdBean = null;
	
	public CommunicationTimer mTimer;
	
	public int mReSendTimes;//重发次数
	public int mId;
	
	/**
	 * 创建通信类项
	 * */
	public CommunicatonItem(){
		// The default of 2 resends applies only to this constructor; addItem overwrites it with
		// the caller's count.
		mReSendTimes = 2;
	}
	
	/**
	 * 创建通信项
	 * @param o 发送对象
	 * @param resendtime 重发次数
	 * */
	public CommunicatonItem(Object o,int resendtime){
		// This constructor leaves the command bean and timer null; the respond handler
		// dereferences both, so they must be set before the item is added there.
		mObjects = o;
		mReSendTimes = resendtime;
	}

	/**
	 * 获取ACK值
	 * @return 返回ACK值
	 * */
	public int getAck() {
		return isAck;
	}

	/**
	 * 获得命令bean
	 * @return 返回bean类值
	 * */
	public ICmdBeanBase getCmdBean() {
		return mCmdBean;
	}

	/**
	 * 获得命令BUFFER
	 * @return 返回buffer命令数组
	 * */
	public byte[] getCmdBuff() {
		return mBuffer;
	}

	/**
	 * 获得ID
	 * @return 返回ID值
	 * */
	public int getId() {
		return mId;
	}

	/**
	 * 获得重发次数
	 * @return 返回重发次数
	 * */
	public int getReSendTimes() {
		return mReSendTimes;
	}

	/**
	 * 获得定时器
	 * @return 返回定时器类
	 * */
	public CommunicationTimer getTimer() {
		return mTimer;
	}

	/**
	 * 获得发送对象
	 * @return 发送对象
	 * */
	public Object getmObjects() {
		return mObjects;
	}

	/**
	 * 设置ACK值
	 * @param val ACK值
	 * */
	public void setAck(int val) {
		isAck = val;
	}

	/**
	 * 设置命令bean
	 * @param cmdBean 参数bean类
	 * */
	public void setCmdBean(ICmdBeanBase cmdBean) {
		mCmdBean = cmdBean;
	}

	/**
	 * 设置命令BUFFER
	 * @param buff 待设置命令BUFFER
	 * */
	public void setCmdBuff(byte[] buff) {
		mBuffer = buff;
	}

	/**
	 * 设置ID
	 * @param id ID值
	 * */
	public void setId(int id) {
		mId = id;
	}
	
	/**
	 * 设置发送对象
	 * @param o 发送对象
	 * */
	public void setObjects(Object o) {
		mObjects = o;
	}
	
	/**
	 * 设置重发次数
	 * @param reSendTimes 重发次数
	 * */
	public void setReSendTimes(int reSendTimes) {
		mReSendTimes = reSendTimes;
	}
	
	/**
	 * 设置定时器类
	 * @param timer 定时器
	 * */
	public void setTimer(CommunicationTimer timer) {
		mTimer = timer;
	}
	
}
