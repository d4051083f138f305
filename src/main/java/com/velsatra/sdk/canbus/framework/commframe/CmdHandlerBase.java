package com.velsatra.sdk.canbus.framework.commframe;

import android.util.Log;

/**
 * CMD处理基类
 * @See ICMDHandler
 * */
public abstract class CmdHandlerBase implements ICMDHandler {
	public String TAG = CmdHandlerBase.class.getSimpleName();
	public final CommManagerBase mManager;

	/**
	 * 创建CMD处理基类
	 * @param manager 通信管理类参数
	 * */
	public CmdHandlerBase(CommManagerBase manager){
		mManager = manager;
	}
	/**
	 * 响应接口调用
	 * @See ICmdBeanBase
	 * @param cmdBeanBase 基类引用
	 * */
	public void handleRespondCmd(ICmdBeanBase cmdBeanBase){
		CommRespondHandler  handler;
		Log.d(TAG,"stopCMDTimerTask function");
		// The respond handler may be null after the manager is stopped, so both methods do nothing
		// in that case.
		handler = mManager.getSendHandler();
		if (null != handler) {			
			// Matching is done by the bean's isCheckEqual, so a response only clears a pending
			// item whose bean it checks equal to.
			handler.onRespond(cmdBeanBase);
		}	
	}
	/**
	 * 发送通信命令响应
	 * @See ICmdBeanBase
	 * @param response 创建的响应bean类
	 * */
	public void sendRespondCmd(ICmdBeanBase response){
		CommRespondHandler handler = mManager.getSendHandler();
		if (null != handler) {			
			handler.sendResponse(response);
		}
	}
	/**
	 * 通知通信事件
	 * */
	public void notifyCommEvent(){
		
	}
}
