/*
 * Runs a thread that polls the reader into a shared input buffer, copies each read into a new
 * array and pushes it into the LoopBuffer, retrying while the buffer is full. start must be called
 * after construction, and stop interrupts the thread, which ends the loop.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import android.util.Log;

import java.util.Arrays;

/**
 * 通信接收模块
 * */
public class CommReceiver implements Runnable {
	public IReadwriter mIReader;
	public static final String TAG = "CommReceiveHandlerBase";
	public static final int defaultFrameLength = 1024;
	/**
	 * Static, so every receiver instance shares one 1024-byte input buffer.
	 */
	public static byte[] mInputBuffer;
	public LoopBuffer mLoopBuffer = null;
	/** 处理线程 */
	public Thread mThread = null;
	
	/**创建通信接收模块
	 * @param queue 协议缓冲区
	 * @param ireader 读写接口指针
	 * */
	public CommReceiver(LoopBuffer queue, IReadwriter ireader){
		this.mIReader = ireader;
		mLoopBuffer = queue;
		init();
	}
	
	/**通信接收模块初始化**/
	private void init() {
		if (null == mInputBuffer) {
			mInputBuffer = new byte[defaultFrameLength];
		}else{
			Arrays.fill(mInputBuffer, (byte) 0);
		}
	}
	
	/**重新初始化
	 * @param frameLength 帧长度
	 * */
	public void reInit(int frameLength) {
		// frameLength only chooses the branch: a positive value zeroes the existing buffer without
		// resizing it.
		if(frameLength < 0){
			throw new IllegalAccessError();
		}else if(frameLength > 0){
			init();			
		}else{
			return;
		}
	}
	
	@Override
	public void run() {
		byte[] frame;//数据接收帧
		int size = 0;//数据
		int writeLen = 0;//数据写入长度
		int readLen = 0;//数据读出长度
		int count = 0;// 允许重复的最大次数
		
		while (!Thread.interrupted()) {
			Arrays.fill(mInputBuffer, (byte) 0);
			//读取数据,并放入待处理队列
			readLen = mIReader.read(mInputBuffer);
			// Reads of zero or negative bytes are dropped and the loop polls again
			// after 2 ms.
			if (readLen > 0 && readLen <= defaultFrameLength) {
				frame = new byte[readLen];
				System.arraycopy(mInputBuffer, 0, frame, 0, readLen);
			}else{
				try {
					Thread.sleep(2);
					continue;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}

			// pushData may accept only part of the bytes; for 300 bytes taken 100 per call, this
			// loops three times, about 30 ms, and it gives up after 200 tries, about 2 s.
			while (size < readLen && count < 200) {
				writeLen = mLoopBuffer.pushData(frame, size, readLen
						- size);
				size = size + writeLen;
				count++;

				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// Restores the interrupt flag so the outer loop test ends the thread.
					Thread.currentThread().interrupt();
					break;
				}
			}
			if (size < readLen) {
				int temp = mLoopBuffer.getSpaceLen();
				Log.e(TAG, "pushData get return error readLen:" + readLen
						+ "  writeLen=" + size);
				Log.e(TAG, "mRecLoopBuffer.getSpaceLen():"
						+ mLoopBuffer.getSpaceLen() + "  mRecLoopBuffer.getDataLen()="
						+ mLoopBuffer.getDataLen());
			}
			// Bytes not pushed by this point are dropped when the counters reset.
			size = 0;
			count = 0;
		}
	}
	
	/**开始通信接收线程*/
	public void start(){
		Log.i(CommReceiver.class.getName(), "start()");
		mThread = new Thread(this,TAG);
		mThread.start();
	}
	/** 停止通信接收线程*/
	public void stop(){
		if (null != mThread) {
			mThread.interrupt();
		}
		mThread = null;
	}
}
