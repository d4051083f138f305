/*
 * Sends a car-type configuration to the MCU as a series of CAN config commands, on a background
 * handler thread. sendCfgCmdToMcu checks the car type and posts a CONFIG_CANBUS message carrying
 * it and the CAN id. SendCanBusThread then walks config ids 0 through 26. For each id it builds a
 * bean with CanConfigMaker and fills it from the car type. When the bean asks to be sent, it sends
 * it through CanConfigListener and acts on the reply. The constructor starts the thread, so work
 * can be posted as soon as the object exists.
 */
package com.velsatra.sdk.canbus.manager.send;

import app.text.StringUtil;

import android.os.Message;

import com.velsatra.sdk.app.AbsBaseHandlerThread;
import com.velsatra.sdk.canbus.beans.base.CanBaseBean;
import com.velsatra.sdk.canbus.beans.cancfg.CanESCBean;
import com.velsatra.sdk.canbus.maker.CanConfigMaker;
import com.velsatra.sdk.data.db.DBCarType;
import com.velsatra.support.LogUtil;

public class CartypeConfiger {
    public static final String TAG = "CartypeConfiger";
    /**
     * Sends each config bean and returns the reply as an index into CanConfigListener.CanReplay_e.
     */
    public CanConfigListener mCommHandler = null;                  //发送及接收数据的处理类
    /**
     * Builds a bean from a two-byte array of config id and CAN id; it may return null for ids it
     * has no bean for.
     */
    public CanConfigMaker mCanConfigMaker = null;

    public SendCanBusThread mSendHandler = null;

    public static final int CONFIG_CANBUS = 1;                     //参数配置命令

    public CartypeConfiger() {
        super();

        mCommHandler = new CanConfigListener();
        mCanConfigMaker = new CanConfigMaker();

        mSendHandler = new SendCanBusThread();
        mSendHandler.start();
    }

    /**
     * Returns at once after queuing the work, with the CAN id in arg1 and 0 in arg2. A null car
     * type is only logged and nothing is queued.
     */
    public void sendCfgCmdToMcu(DBCarType dbCarType, int canbus) {
        if (dbCarType == null) {
            LogUtil.e(TAG, "sendCfgCmdToMcu function error because params is null!");
            return;
        }
        LogUtil.i(TAG, StringUtil.startBuilder("sendCfgCmdToMcu dbCarType:").append(dbCarType.toString()).append(",CanId:").append(canbus).toString());
        mSendHandler.noticeChildThread(CONFIG_CANBUS, dbCarType, canbus, 0);
    }

    public class SendCanBusThread extends AbsBaseHandlerThread {
        public static final String TAG = "SendCanBusThread";
        /**
         * With the pre-increment check, one id gets up to three attempts: replies 0 or 1 raise
         * nRetry to 1, then 2, then 3, and only 3 exceeds 2.
         */
        public final static int mResendMax = 2;

        public SendCanBusThread() {
            super("SendCanBusThread");
        }

        private void handlerSendCanBusConfig(DBCarType dbCarType, int CanId) {
            StringUtil.logConcatInt("handlerSendCanBusConfig start canId:", CanId, TAG);

            // Byte 0 is rewritten with each config id. Byte 1 keeps the CAN id, cast to its low 8
            // bits.
            byte[] sendPata = new byte[2];
            sendPata[1] = (byte) CanId;

            int nRetry = 0;
            int sendId = 0;
            do {
                sendPata[0] = (byte) sendId;

                // A null bean skips straight to the next id without sending anything.
                CanBaseBean baseBean = (CanBaseBean) mCanConfigMaker.make(sendPata);
                if (baseBean != null) {
                    LogUtil.i(TAG, StringUtil.buildIntMessage("CanConfigRunnable sendId: ", sendId, " ,cmdbean:").append(baseBean.toString()).toString());

                    baseBean.DBCarTypeToCmdBean(dbCarType);
                    // Beans that decline to be sent advance the id without waiting for any reply.
                    if (baseBean.isCheckSend()) {
                        int buff = mCommHandler.requestCanCfgId(baseBean);

                        // The integer reply is mapped back to the enum by ordinal.
                        CanConfigListener.CanReplay_e retVal = CanConfigListener.CanReplay_e.values()[buff];

                        LogUtil.i(TAG, "CanConfigRunnable requestCanCfgId result:" + retVal);
                        //按回复结果的序号处理：0、1重发，2发送下一条，3结束配置
                        switch (retVal.ordinal()) {
                            // Replies 0 and 1 leave sendId unchanged, so the same id is rebuilt,
                            // refilled and sent again on the next pass.
                            case 0:
                            case 1:
                                //重发，超过最大次数后发送ESC并结束配置
                                if (++nRetry > mResendMax) {
                                    sendEscBean();
                                    // 27 is past the loop bound, so the loop ends and no further
                                    // ids are configured.
                                    sendId = 27;
                                    nRetry = 0;
                                }
                                break;

                            case 2:
                                // Reply 2 advances and clears the retry count.
                                sendId++;
                                nRetry = 0;
                                break;

                            case 3:
                                // The device escaped the configuration, so no later ids are sent.
                                sendId = 27;
                                break;
                        }
                    } else {
                        sendId++;
                    }
                } else {
                    sendId++;
                }
            }
            while (sendId <= 26);
        }

        /**
         * The ESC bean's reply value is not checked.
         */
        private void sendEscBean() {
            CanESCBean canESCBean = new CanESCBean();
            mCommHandler.requestCanCfgId(canESCBean);
        }

        @Override
        public boolean handlerSubMessage(Message msg) {
            if (null == msg) {
                return false;
            }

            StringUtil.logBuilderIntValue(StringUtil.startBuilder("handlerSubMessage function action:"), msg.what, TAG);
            switch (msg.what) {
                case CONFIG_CANBUS:
                    Object o = msg.obj;

                    if (null != o && o instanceof DBCarType) {
                        DBCarType dbCarType = (DBCarType) o;

                        handlerSendCanBusConfig(dbCarType, msg.arg1);
                    }
                    LogUtil.i(TAG, "CONFIG_CANBUS End");
                    break;
            }

            return true;
        }
    }
}
