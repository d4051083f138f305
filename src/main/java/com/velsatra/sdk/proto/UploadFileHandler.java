package com.velsatra.sdk.proto;

import android.text.TextUtils;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;

/**
 * Uploads a debug log archive: the server is told about the file, answers with the place to put
 * it, and the file then goes up through FileTransferHandler.
 */
public class UploadFileHandler extends AbstractProtoHandler {
    public static final String TAG = "UploadFileHandler";

    public String mFilePath = null;

    public FileTransferHandler.FileCallback mUploadCallback = new FileTransferHandler.FileCallback() {
        @Override
        public void onFileTransfering(boolean value, String dst, String progress) {
            LogUtil.d(TAG, "Uploading " + dst + " " + progress);
        }

        @Override
        public void onFileTransferDone(String serviceId, String dst) {
            LogUtil.i(TAG, "Upload done " + dst + " -> " + serviceId);
        }

        @Override
        public void onFileTransferFaieled(String serviceId, String src) {
            LogUtil.e(TAG, "Upload failed " + src + " -> " + serviceId);
        }
    };

    public UploadFileHandler(SocketClient socketClient) {
        super(socketClient);
    }

    public void uploadFile(String appVersion, String productCode, String filePath) {
        mFilePath = filePath;
        VelsatraDevice.DebugLogUpload.Builder builder = VelsatraDevice.DebugLogUpload.newBuilder();
        builder.setAppVersion(appVersion);
        builder.setProductCode(productCode);
        builder.setFileName(new File(filePath).getName());
        SendMessage(builder.build());
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        VelsatraDevice.DebugLogUpload upload;
        try {
            upload = VelsatraDevice.DebugLogUpload.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        String serverFile = upload.getServerFile();
        if (TextUtils.isEmpty(serverFile) || TextUtils.isEmpty(mFilePath)) {
            LogUtil.e(TAG, "No upload place for " + mFilePath);
            return true;
        }
        FileTransferHandler transferHandler = (FileTransferHandler) mClient.getProtoHandler(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber());
        transferHandler.UploadFile(serverFile, mFilePath, mUploadCallback);
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.DEBUG_LOG_UPLOAD.getNumber();
    }
}
