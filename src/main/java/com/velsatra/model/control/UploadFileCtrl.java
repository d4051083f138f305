/*
 * Uploads a debug log file through the upload protocol handler, tagged with the app version and
 * product code.
 */
package com.velsatra.model.control;

import android.content.Context;
import android.text.TextUtils;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.constant.VersionUtil;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.UploadFileHandler;
import com.velsatra.ui.application.GlobalManager;

public class UploadFileCtrl {

    public UploadFileHandler uploadHandler=null;
    public String appVersion = "";

    public String productCode = null;


    public UploadFileCtrl(Context context){

        context=context.getApplicationContext();
        uploadHandler=(UploadFileHandler)TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.DEBUG_LOG_UPLOAD.getNumber());
    }



    public void uploadFile(final String filePath) {
        // productCode starts null, so the first upload reads both values. After that they are
        // cached and re-read only while either is still empty.
        if (TextUtils.isEmpty(appVersion)
                || TextUtils.isEmpty(productCode)) {
            productCode = GlobalManager.getAvmProductCod();
            appVersion = VersionUtil.getAppVersionNum();
        }
        uploadHandler.uploadFile(appVersion, productCode, filePath);
    }
}
