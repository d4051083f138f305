/*
 * Connects MapgooIPC callbacks to the MapGooLive_jni library. initialize sets up native state with
 * a pixel format chosen per platform. It then registers this object for server commands and
 * connection status, which getCmd and connStatusNotif forward unchanged to native code.
 */
package com.velsatra.tordedex;

import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.mapgoo.mapgooipc.MapgooIPC;

public class MapGooLive implements MapgooIPC.CmdDealCallBack, MapgooIPC.ConnStatusNotifCallBack {
    public static final String TAG = "MapGooLive";
    @Override
    public void getCmd(int i, int i1, long l) {
        nativeOnServerCmd(i,i1,l);
    }

    @Override
    public void connStatusNotif(int i) {
        nativeOnConnectStatus(i);
    }

    static {
        System.loadLibrary("MapGooLive_jni");
    }

    public static native void nativeInitialize(long pDataInterface,int cameraMask,int format, int planes);
    public static native void nativeOnServerCmd(int cmd,int arg1,long arg2);
    public static native void nativeOnConnectStatus(int status);
    public static native void nativeRelease();



    public void initialize(long pDataInterface,int cameraMask){
        LogUtil.i(TAG,"initialize data interface:" + pDataInterface + " camera mask:" + cameraMask);
        int format = 0x0, planes = 0;
        // The branch uses the enum's ordinal, so reordering the platform type enum changes which
        // platforms get which format.
        int ordinal = SystemUtils.getPlatformType().ordinal();
        switch(ordinal){
            case 2:
            case 11:
            case 16:
            case 20:{
                format = 0x00000022; /* flexible yuv */
                planes = 2;
            }
            break;
            default:{
                format = 0x32315659; /* yv12 */
                planes = 4;
            }
            break;
        }
        // Native setup happens before the callbacks are registered. Any command or status this
        // object forwards therefore arrives after nativeInitialize.
        nativeInitialize(pDataInterface,cameraMask,format,planes);

        MapgooIPC.setCmdDealCallBack(this);
        MapgooIPC.setConnStatusNotifCallBack(this);
    }

    public void release(){
        nativeRelease();
    }
}
