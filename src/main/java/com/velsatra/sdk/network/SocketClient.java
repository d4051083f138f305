/*
 * Abstract base that routes incoming server payloads by message id to registered proto handlers
 * and tells every handler about connection changes. Subclasses supply SendProto, which decides how
 * messages are sent. The two report methods build protobuf messages and pass them to SendProto
 * under fixed ids. Handlers live in a ConcurrentHashMap keyed by their proto type.
 */
package com.velsatra.sdk.network;

import app.text.StringUtil;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.sdk.proto.AbstractProtoHandler;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.google.protobuf.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class SocketClient {
    public static final String TAG = "SocketClient";
    /**
     * Keyed by each handler's getProtoType value, which is the same message id that handlerProto
     * and getProtoHandler look up, so each id holds at most one handler.
     */
    public Map<Integer, AbstractProtoHandler> mProtoHandlers = new ConcurrentHashMap<>();
    /*This Function Will Decide How To Send Proto Message To Server*/
    public abstract void SendProto(int id, Message proto);

    /**
     * With no handlers registered this does nothing.
     */
    public void onConnectStateChanged(boolean connected){
        for(Integer key : mProtoHandlers.keySet()){
            AbstractProtoHandler value = mProtoHandlers.get(key);
            value.OnConnectStateChanged(connected);
        }
    }

    public void addProtoHandler(AbstractProtoHandler protoHandler){
        if(mProtoHandlers.containsKey(protoHandler.getProtoType())){
            // The same instance is already registered under this id, so nothing changes.
            if(mProtoHandlers.get(protoHandler.getProtoType()) == protoHandler){
                return;
            }
        }
        //Otherwise replace any existing handler with the new one
        mProtoHandlers.put(protoHandler.getProtoType(), protoHandler);
    }

    public void removeProtoHandler(int protoType){
        if(mProtoHandlers.containsKey(protoType)){
            mProtoHandlers.remove(protoType);
        }
    }

    /**
     * Returns null when no handler is registered for the id.
     */
    public AbstractProtoHandler getProtoHandler(int messageId){
        if(mProtoHandlers.containsKey(messageId)){
            return mProtoHandlers.get(messageId);
        }

        return null;
    }

    /**
     * Returns the handler's own result, or false when no handler is registered for messageId.
     */
    public boolean handlerProto(int messageId, byte[] data){
        if(mProtoHandlers.containsKey(messageId)){
            // Id 30 is dispatched like any other id but is not logged.
            if(messageId != 30){
                LogUtil.d(TAG, StringUtil.startBuilder("Handle Server Message ").append(VelsatraCommon.MESSAGE_TYPE.forNumber(messageId).name()).toString());
            }
            return mProtoHandlers.get(messageId).HandlMessage(data);
        }

        return false;
    }

    public void reportDeviceIdentifier(String product){
        VelsatraDevice.DeviceAuth.Builder deviceauth = VelsatraDevice.DeviceAuth.newBuilder();
        // Nothing is sent unless the request file passes the validity check.
        if(FilesHelper.isCheckVaild(LuaParamsConstant.mRequestFile)){
            byte[] result = FilesHelper.getBytesFromFile(LuaParamsConstant.mRequestFile);
            // Only the first 16 bytes become the hex identifier, so the file must hold at least
            // that many or arraycopy throws.
            byte[] deviceId = new byte[16];
            System.arraycopy(result, 0, deviceId, 0, 16);
            deviceauth.setDeviceIdentifier(SupportUtil.bytesToHexString(deviceId));
            deviceauth.setProductCode(product);
            SendProto(46, deviceauth.build());
        }
    }

    public void reportProtoVersion(){
        VelsatraCommon.ProtoVersion.Builder ver = VelsatraCommon.ProtoVersion.newBuilder();
        ver.setProtoVer(23);
        SendProto(44, ver.build());
    }
}
