/*
 * Looks up the pay-log protocol handler once at construction and forwards each pay-log query, with
 * the caller's callback, to it.
 */
package com.velsatra.model.control;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.PayLogsHandler;

public class PaylogsCtrl {

    public PayLogsHandler payLogsHandler =null;

    public PaylogsCtrl(){

        payLogsHandler = (PayLogsHandler)TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.PAY_LOG.getNumber());
    }


    public void queryPayLogs(PayLogsHandler.IPayLogCallback callback){

        payLogsHandler.querryPayLogs(callback);

    }
}
