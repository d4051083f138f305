package com.velsatra.sdk.proto;

import android.text.TextUtils;

import com.velsatra.sdk.network.okhttp.CommonOKHttpClient;
import com.velsatra.sdk.network.okhttp.listener.DisposeDataHandler;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDataListener;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDownloadListener;
import com.velsatra.sdk.network.okhttp.request.CommonRequest;
import com.velsatra.sdk.network.okhttp.request.RequestParams;
import com.velsatra.sdk.network.okhttp.response.UpLoadFileCallback;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.util.List;

public class HttpRequestCenter {
    public static final String TAG="HttpRequestCenter";

    public static UpLoadFileCallback createUploadCallback(IDisposeDownloadListener listener) {
        DisposeDataHandler handler = new DisposeDataHandler(listener);
        return new UpLoadFileCallback(handler);
    }

    public static void downloadFile(String mServerUrl, String mLocalFilePath, IDisposeDownloadListener listener) {
        CommonOKHttpClient.downloadFile(CommonRequest.createGetRequest(mServerUrl, null), new DisposeDataHandler(listener, mLocalFilePath));
    }

    public static void getRequest(String url, RequestParams params, IDisposeDataListener listener, Class<?> clazz) {
        CommonOKHttpClient.get(CommonRequest.createGetRequest(url, params), new DisposeDataHandler(listener, clazz));
    }

    public static void postRequest(String url, RequestParams params, IDisposeDataListener listener, Class<?> clazz) {
        CommonOKHttpClient.post(CommonRequest
                .createGetRequest(url, params), new DisposeDataHandler(listener, clazz));
    }

    //使用post上传文件
    public static void uploadFileUserPost(String serverUrl, String filePath, IDisposeDownloadListener listener) {
        if(TextUtils.isEmpty(serverUrl)|| !FilesHelper.isCheckFile(filePath)){
            LogUtil.e(TAG,"uploadFileUserPost failed url:" + serverUrl + ",local:" + filePath);
            return ;
        }

        UpLoadFileCallback callBack = createUploadCallback(listener);
        CommonOKHttpClient.uploadFile(CommonRequest.createUploadFilePostRequest(serverUrl, filePath, callBack), callBack);
    }

    //使用put上传文件
    public static void uploadFileUserPut(String serverUrl, String filePath, IDisposeDownloadListener listener) {
        if(TextUtils.isEmpty(serverUrl)|| !FilesHelper.isCheckFile(filePath)){
            LogUtil.e(TAG,"uploadFileUserPut failed url:" + serverUrl + ",local:" + filePath);
            return ;
        }
        UpLoadFileCallback callBack = createUploadCallback(listener);
        CommonOKHttpClient.uploadFile(CommonRequest.createUploadFilePutRequest(serverUrl, filePath, callBack), callBack);
    }

    public static void uploadFilesUserPut(String serverUrl, List<String> filePath, IDisposeDownloadListener listener) {
        if(filePath == null || filePath.isEmpty() || TextUtils.isEmpty(serverUrl)){
            LogUtil.e(TAG,"upload FilesUserPut failed by url:" + serverUrl + ",localfiles:" + filePath);
            return ;
        }
        if(filePath.size() == 1){
            uploadFileUserPut(serverUrl,filePath.get(0),listener);
        }else {
            UpLoadFileCallback callBack = createUploadCallback(listener);
            CommonOKHttpClient.uploadFile(CommonRequest.createUpLoadFilesRequest(serverUrl, filePath, callBack), callBack);
        }
    }
}
