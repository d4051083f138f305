package com.velsatra.sdk.canbus.framework.commframe;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据发送响应处理模块实现
 * */
public class CommRespondHandler implements ICMDHandler {
	public ICommSender mCommSender;//发送接口指针
	public static final String TAG = "CommRespondHandler";
	public List<CommunicatonItem> mCommRespondList = new CopyOnWriteArrayList<CommunicatonItem>();//存放响应信息队列
	/**
	 * The package ID is static and shared by all handlers, and the byte wraps from 127 to -128.
	 */
	public static byte bPackageid = 0;//Package ID
	
	/**创建发送端响应处理模块
	 * @param sender 发送指针
	 * */
	public CommRespondHandler(ICommSender sender){
		clearList();
		setCommSender(sender);
	}
	
	/**
	 * 添加ITEM定时器
	 * @param commItem 通信参数项
	 * @param delayMs:延迟毫秒数
	 * */
	private void addItemTimer(final CommunicatonItem commItem, int delayMs) {
		// The timer fires on its own Timer thread, so handleTimeOut runs concurrently with
		// onRespond; the copy-on-write list keeps iteration from failing.
		CommunicationTimer timer = new CommunicationTimer(){
			@Override
			public void onTimeOut(int id) {
				CommRespondHandler.this.handleTimeOut(commItem.getCmdBean());
			}
		};
		timer.setDelayMs(delayMs);
		timer.setId(commItem.getId());
		timer.start();
		commItem.setTimer(timer);
	}
	
	/**清空链表*/
	private void clearList() {
		if(mCommRespondList != null && !mCommRespondList.isEmpty()){			
			mCommRespondList.clear();
		}
	}
	
	/**
	 * 获取通信项
	 * @param  bean 参数bean类
	 * @return 返回通信项
	 * */
	private CommunicatonItem getItem(ICmdBeanBase bean){
		for (CommunicatonItem item : mCommRespondList) {
			if (item.getCmdBean().isCheckEqual(bean)) {
				return item;
			}
		}
		return null;
	}
	
	/**获得下一个bPackageID
	 * @return bPackqgeId
	 * */
	public static byte getNextPackageId(){
		bPackageid++;
		return bPackageid;
	}
	
	/**
	 * 处理定时器时间到
	 * @param bean 超时的命令bean
	 * */
	private void handleTimeOut(ICmdBeanBase bean) {
		CommunicatonItem radioInfoItem = getItem(bean);
		if (null != radioInfoItem) {
			// With resendTimes N the command is sent once plus up to N retries, each after
			// delayMs, before the listener gets onTimeOut.
			if (radioInfoItem.getReSendTimes()>0) {//重试
				if (null != mCommSender) {
					mCommSender.push(radioInfoItem.getCmdBean());//加入发送队列
				}
				radioInfoItem.setReSendTimes(radioInfoItem.getReSendTimes() -1);
				radioInfoItem.getTimer().start();//打开定时器
			}
			else{
				// The stored object must implement ICommListener or this cast throws.
				ICommListener commListener = (ICommListener)radioInfoItem.getmObjects();//重试次数用完后，若未得到响应，则停止，并反馈给界面
				if (null != commListener) {
					commListener.onTimeOut(radioInfoItem.getCmdBean());//收到超时信息
				}
				removeItem(radioInfoItem);//移除Item
			}
		}
	}
	
	/**
	 * 移除项
	 * @param item 通信项
	 * */
	private void removeItem(CommunicatonItem item) {
		if (null != item) {
			item.getTimer().stop();//停止定时器
			mCommRespondList.remove(item);//删除ITEM
		}
	}
	
	/**
	 * 设置发送接口
	 * @param sender 通信发送接口
	 * */
	private void setCommSender(ICommSender sender) {
		mCommSender = sender;		
	}

	/**
	 * 添加项
	 * @param o 发送对象
	 * @param resendTimes 重复次数
	 * @param cmdBean 命令参数
	 * @param delayMs:延迟毫秒数
	 * */
	public void addItem(Object o, int resendTimes, ICmdBeanBase cmdBean, int delayMs) {
		CommunicatonItem item = new CommunicatonItem();
		item.setObjects(o);
		item.setCmdBean(cmdBean);
		// The item ID is the command code, so repeated commands share a timer ID; lookups still go
		// by isCheckEqual.
		item.setId(cmdBean.getCmd());		
		item.setReSendTimes(resendTimes);
		addItemTimer(item,delayMs);
		mCommRespondList.add(item);
	}

	/**
	 * 获取响应清单
	 * @return 返回一次响应队列
	 * */
	public List<CommunicatonItem> getmCommRespondList() {
		return mCommRespondList;
	}

	/**
	 * 协议命令处理
	 * @param data 待发送数据
	 * @param bHandleID 句柄ID
	 * */
	@Override
	public void handle(byte[] data, byte bHandleID) {
	}
	
	/**
	 * 查询响应
	 * @param cmdBean 待查询bean
	 * */
	public void onRespond(ICmdBeanBase cmdBean) {
		CommunicatonItem radioInfoItem = getItem(cmdBean);
		if (null == radioInfoItem) {
			Log.e(TAG, "onRespond function get Item is null");
			return;
		}
		ICommListener commListener = (ICommListener) radioInfoItem.getmObjects();
		if(commListener != null)
			commListener.onRespond(cmdBean);
		removeItem(radioInfoItem);
	}
	
	/**
	 * 发送函数
	 * @param o 待发送对象
	 * @param cmdBean 发送命令
	 * @param resendTimes 超时重发次数
	 * @param delayMs:延迟毫秒数
	 * */
	public void send(Object o,Object cmdBean, int delayMs,int resendTimes) {
		try {
			((ICmdBeanBase)cmdBean).setbPackageid(getNextPackageId());
			// With no listener object the command is sent once with no timer or retry.
			if (null != o) {
				addItem(o,resendTimes, (ICmdBeanBase)cmdBean,delayMs);
			}
			mCommSender.push((ICmdBeanBase)cmdBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 发送响应函数
	 * @param cmdBean 响应命令bean类
	 * */
	public void sendResponse(ICmdBeanBase cmdBean) {
		if (null == cmdBean) {
			Log.e(TAG, "sendResponse function error because params is null");
			return;
		}
		try {
			cmdBean.setbPackageid(getNextPackageId());
			mCommSender.push(cmdBean);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * 停止当前模块
	 * */
	public void stop() {
		// After stop, send and sendResponse reach a null sender; the resulting exception is caught
		// and printed.
		mCommSender = null;
		clearList();
	}

}
