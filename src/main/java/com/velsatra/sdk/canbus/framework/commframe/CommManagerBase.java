/*
 * Builds and runs a serial link as a pipeline. One UART reader-writer is shared by the sender,
 * which writes outgoing commands, and by the receiver, which copies incoming bytes into a
 * LoopBuffer that the protocol handler reads. The respond handler sits on top of the sender to
 * track replies. init sizes the buffers and starts the threads once, and stop shuts the parts
 * down: first the outgoing side, then the protocol handler, the receiver and the UART.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import android.util.Log;

import com.velsatra.sdk.canbus.protocol.JtDetectionProtoHandler;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通信管理类
 * */
public class CommManagerBase {
	public CommRespondHandler mCommRespondHandler = null;//发送模块
	public LoopBuffer mRecLoopBuffer = null;//接收缓冲区
	public CommReceiver mCommRcveiver = null;//接收模块
	public BaseProtocolHandler mProtocolHandler = null;//协议解析模块
	public CommSender mSender = null;//发送模块
	public AtomicBoolean mIsInit = null;//线程初始化原子状态标致量
	public IReadwriter mUartReadwriter = null;
	public JtDetectionProtoHandler mJtDetectionProto = null;
	
	/**
	 * 创建通信管理类
	 * */
	public CommManagerBase(){
		mUartReadwriter = new UartReadwriter();
		mSender = new CommSender(mUartReadwriter);
		mCommRespondHandler = new CommRespondHandler(mSender);
		mRecLoopBuffer = new LoopBuffer();
		mCommRcveiver = new CommReceiver(mRecLoopBuffer, mUartReadwriter);
		mProtocolHandler = new BaseProtocolHandler(mRecLoopBuffer);
		mIsInit = new AtomicBoolean(false);
	}
	
	/**
	 * 通信管理类初始化
	 * @param param 参数配置
	 * */
	public void init(CommConfiguration param) {
		Log.i(getClass().getName(),"init()");
		// compareAndSet lets only the first call configure and start the threads; later calls only
		// log.
		if (mIsInit.compareAndSet(false, true)) {
			mRecLoopBuffer.init(param.getFramelength());
			mProtocolHandler.init(param.getProtocolHandler());
			mCommRcveiver.reInit(param.getCacheLength());			
			
			// Buffers are configured before the UART and worker threads start, so no thread sees
			// an unsized buffer.
			mUartReadwriter.start(param.getDevicePath(), param.getDevicePort(), param.getBaudrate());
			mCommRcveiver.start();
			mProtocolHandler.start();
			// Only a JtDetectionProtoHandler gets the sender for camera setup; with any other
			// handler, configJtAdasCamera does nothing.
			if (param.getProtocolHandler() instanceof JtDetectionProtoHandler) {
				mJtDetectionProto = (JtDetectionProtoHandler) param.getProtocolHandler();
				mJtDetectionProto.setConfigCamera(mSender);
			}
		}
		Log.i(getClass().getName(),"init() end");
	}
	/**设置摄像头信息
	 * @param type 摄像头类型
	 * */
	public void configJtAdasCamera(int type) {
		if (null != mJtDetectionProto) {
			mJtDetectionProto.configAdasCamera(type);
		}
	}

	/**发送数据接口
	 * @See ICmdBeanBase
	 * @param cmdBeanBase 参数类指针
	 * */
	public void sendResponse(ICmdBeanBase cmdBeanBase){
		mCommRespondHandler.sendResponse(cmdBeanBase);
	}
	
	/**
	 * 获得发送处理句柄
	 * @See CommRespondHandler
	 * @return 返回句柄
	 * */
	public CommRespondHandler getSendHandler(){
		return mCommRespondHandler;
	}
	
	/**
	 * 停止通信管理类模块
	 * */
	public void stop(){
		if (mCommRespondHandler != null) {
			mCommRespondHandler.stop();
		}
	
		if (mSender != null) {
			mSender.stop();
		}
		
		if (mProtocolHandler != null) {
			mProtocolHandler.stop();
		}
		
		if (mCommRcveiver != null) {
			mCommRcveiver.stop();
		}
		if (mUartReadwriter != null) {
			mUartReadwriter.stop();
		}
	}
}
