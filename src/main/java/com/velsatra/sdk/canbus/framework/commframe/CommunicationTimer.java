/*
 * A java.util.Timer that fires once per start, delayMs after it, calling onTimeOut with the stored
 * id on the timer's own thread. Calling start again cancels the pending run and schedules a fresh
 * one.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 发送项定时器
 * */
public abstract class CommunicationTimer extends Timer {
	public final String TAG = this.getClass().getName();
	public int id;
	public CommSendTimerTask mTimerTask = null;//通信定时器
	/** 定时器延迟参数 */
	public  long delayMs = defaultDelayMs;	
	public static final long defaultDelayMs = 1000;
	
	/**
	 * 创建通信定时器
	 * */
	public CommunicationTimer(){
		delayMs = 1000;
	}
	
	/**
	 * 定时器超时
	 * @param id 定时器ID
	 * 
	 * */
	public abstract void onTimeOut(int id);
	
	/**创建通信定时器
	 * @param delayMS 延迟基数
	 * */
	public CommunicationTimer(int delayMS){
		delayMs = delayMS;
	}
	
	/**定时器超时*/
	private void onCommSendTimerout(){
		onTimeOut(getId());		
	}
	
	/**
	 * 获取定时器ID
	 * @return 返回定时器ID
	 * */
	public int getId() {
		return id;
	}

	/**
	 * 设置定时器时延
	 * @param delayMs 延迟时间
	 * */
	public void setDelayMs(long delayMs) {
		this.delayMs = delayMs;
	}

	
	/**
	 * 设置ID
	 * @param id 定时器ID
	 * */
	public void setId(int id) {
		this.id = id;
	}
	
	/**开始定时器*/
	public void start(){
		// Zero or negative delays fall back to 1000 ms.
		if (delayMs <= 0) {
			delayMs = defaultDelayMs;
		}
		// Only the task is cancelled, not the Timer, so the Timer can still schedule, and a
		// restart replaces the earlier pending run.
		stop();
		mTimerTask = new CommSendTimerTask();
		this.schedule(mTimerTask, delayMs);
	}
	/**
	 * 停止定时器
	 * */
	public void stop(){
		if(mTimerTask!=null){
			mTimerTask.cancel();
		}
		mTimerTask = null;
	}

	/*********************************定时器 Timer**********************************************/
	public class CommSendTimerTask extends TimerTask {
		private CommSendTimerTask(){
			
		}
		@Override
		public void run() {
			// Runs on the Timer thread, not the caller's.
			onCommSendTimerout();		
		}	
	}
}
