// Stand-in for the MapGoo IPC SDK (com.mapgoo.mapgooipc.MapgooIPC), which is not served: holds the callbacks MapGooLive registers.
package com.mapgoo.mapgooipc;

/**
 * No server connects here; the callbacks are kept so a caller can deliver a command or a
 * connection change to them.
 */
public class MapgooIPC {

    public interface CmdDealCallBack {
        void getCmd(int cmd, int arg1, long arg2);
    }

    public interface ConnStatusNotifCallBack {
        void connStatusNotif(int status);
    }

    private static CmdDealCallBack cmdDealCallBack;
    private static ConnStatusNotifCallBack connStatusNotifCallBack;

    public static void setCmdDealCallBack(CmdDealCallBack callBack) {
        cmdDealCallBack = callBack;
    }

    public static void setConnStatusNotifCallBack(ConnStatusNotifCallBack callBack) {
        connStatusNotifCallBack = callBack;
    }
}
