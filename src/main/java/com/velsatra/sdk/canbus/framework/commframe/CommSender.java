/*
 * Serialises outgoing commands onto the reader-writer from one worker thread. push queues a
 * command under a lock and signals; the worker, already started by the constructor, wakes, turns
 * each queued command into bytes with makeProtocol and writes them. The isChange flag, read and
 * cleared only under the same lock, tells the worker there is work. stop interrupts the worker,
 * which leaves the wait and exits.
 */
package com.velsatra.sdk.canbus.framework.commframe;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velsatra.support.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**发送请求handler,后台开启线程，将命令加入队列发送，读取队列命令
  发送之前加入Msgcmd到发送队列，线程读取数据一帧一帧发送
*/
public class CommSender implements Runnable,ICommSender {
	public IReadwriter mIReadwriter;
	public BlockingQueue<ICmdBeanBase> mInputAPPCmdQueue = null;//等待请求队列
	public static final String TAG = "CommSendHandlerBase";
	public boolean mRunning = false;//运行状态
	public Thread mSendHandlerBaseThread = null;//工作线程
	public Lock mSuspendLock = null;//挂起锁
	public Condition mSuspendCondition = null;//挂起条件
	public boolean isChange = false;//是否改变
	public boolean Enable = false;
	public Handler mUiHandler;
	
	public CommSender(IReadwriter readwriter){
		mIReadwriter = readwriter;
		
		init();
		// Enable is read once here, so the main-thread handler that logs each written byte in hex
		// exists only if Enable was true at construction.
		if(Enable){
			mUiHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg){
					switch (msg.what) {
					case 1:
						byte[] data = null;
						Object obj = msg.obj;
						if(obj instanceof byte[]){
							data = (byte[])obj;
							for(int index = 0; index < data.length; ++index){
								StringBuilder builder = new StringBuilder();
								builder.append("handler message ").append("index: ")
									.append(index).append(" and write value:0x")
									.append(Integer.toHexString(data[index]));
								LogUtil.i("JtDetectionProtoHandler", builder.toString());
							}
						}
						break;
					default:
						super.handleMessage(msg);
						break;
					}
				}
			};
		}
	}
	
	private void init() {
		if (null == mInputAPPCmdQueue) {
			mInputAPPCmdQueue = new LinkedBlockingQueue<ICmdBeanBase>();
		}
		
		// The lock and condition are created before the thread starts, so run never locks a null
		// lock.
		mSendHandlerBaseThread = new Thread(this,TAG);
		mSuspendLock = new ReentrantLock();
		mSuspendCondition = mSuspendLock.newCondition();
		isChange = false;
		mSendHandlerBaseThread.start();
	}

	private void writeByte(byte[] data) {
		// Null or empty frames are skipped, so writeData is never called with zero length.
		if(data == null || data.length <= 0){
			return;
		}
		mIReadwriter.writeData(data, data.length);
		if(Enable){
			mUiHandler.obtainMessage(1, data).sendToTarget();
		}
	}

	/**
	  给休眠线程加锁，并加入请求
	  添加请求时--》公共部分，外部调用者不用管
	  @param request:请求附带的请求参数包装类
	*/
	@Override
	public void push(ICmdBeanBase request)
	{
		// Setting isChange under the lock means a signal cannot be lost: while the worker holds
		// the lock between its check and await, push waits, and await releases the lock
		// atomically.
		mSuspendLock.lock();
		mInputAPPCmdQueue.offer(request);
		isChange  = true;
		try {
			mSuspendCondition.signalAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally{
			mSuspendLock.unlock();
		}
	}

	/**
	  线程处于等待调用发送帧的方法时--》公共--》发送
	  线程处于被唤醒状态--->依次读取数据 处理数据
	 */
	@Override
	public void run() {
		while (!Thread.interrupted()) {
			mSuspendLock.lock();
			// Each wake-up writes every queued command, as several pushes can land before the
			// worker waits again.
			if(isChange){
				try {
					ICmdBeanBase pRequest = null;
					while (null != (pRequest = mInputAPPCmdQueue.poll())) {
						writeByte(pRequest.makeProtocol());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					isChange = false;
				}
			}
			try {
				// await reacquires the lock before returning or throwing, so the unlock in finally
				// always matches a lock.
				mSuspendCondition.await();
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
			}
			finally{
				mSuspendLock.unlock();
			}
		}
	}

	public void stop() {
		mIReadwriter = null;
		mRunning = false;//设置不运行
		if (null != mSendHandlerBaseThread) {
			mSendHandlerBaseThread.interrupt();
		}
		mSendHandlerBaseThread = null;
		
	}
}
