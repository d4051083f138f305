/*
 * Sends start and stop commands to a recorder service over an Android local socket bound at a
 * filesystem path. Each call opens a new connection, writes one framed message, waits 100 ms and
 * closes the connection. A frame is a 4-byte action code, then a 4-byte payload length, then the
 * payload bytes. Both integers are big-endian because that is ByteBuffer's default order.
 */
package com.velsatra.support;

import app.text.StringUtil;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

public class RecorderProxy {
    public static final String TAG = "RecorderProxy";
    public static int ACTION_START_RECORD = 0x0001;//开始录像
    public static int ACTION_STOP_RECORD = 0x1001;//停止录像
    public static final String SERVER_ADDR_PATH = "/dev/socket/recorder_proxy";

    /**
     * Connects in the FILESYSTEM namespace, so the path names a socket file on disk. An
     * unreachable server throws IOException here, which both notify methods turn into false.
     */
    private LocalSocket getLocalSocket() throws IOException {
        LocalSocket localSocket = new LocalSocket();
        LocalSocketAddress localSocketAddress = new LocalSocketAddress(SERVER_ADDR_PATH, LocalSocketAddress.Namespace.FILESYSTEM);
        localSocket.connect(localSocketAddress);
        Log.i(TAG,"connect to server");
        return localSocket;
    }

    /**
     * 通知行车记录仪开始录像
     *
     * @param outputFile 保存路径
     * @return true:成功， false 失败
     */
    public boolean notifyStart(String outputFile){
        StringUtil.logConcatStrings("notifyStart outputFile:", outputFile,TAG);
        try {
            byte[] datas;
            byte[] action;
            byte[] len;
            byte[] msg;
            // The payload is encoded in the platform default charset. A null outputFile throws
            // here, and the method returns false.
            msg = outputFile.getBytes();
            action = ByteBuffer.allocate(4).putInt(ACTION_START_RECORD).array();
            len = ByteBuffer.allocate(4).putInt(msg.length).array();
            // Example: "a.mp4" gives 5 payload bytes and a 13-byte frame: 00 00 00 01, then 00 00
            // 00 05, then the name.
            datas = new byte[msg.length + 8];
            System.arraycopy(action, 0, datas, 0, 4);
            System.arraycopy(len, 0, datas, 4, 4);
            System.arraycopy(msg, 0, datas, 8, msg.length);
            LocalSocket localSocket = getLocalSocket();
            localSocket.getOutputStream().write(datas);
            Thread.sleep(100);
            localSocket.close();
            Log.i(TAG,"notify recorder start ok");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 通知行车记录仪停止录像
     *
     * @return true:成功， false 失败
     */
    public boolean notifyStop() {
        LogUtil.i(TAG,"notifyStop function end");
        try {
            byte[] datas;
            byte[] action;
            byte[] len;
            action = ByteBuffer.allocate(4).putInt(ACTION_STOP_RECORD).array();
            // Stop carries no payload, so the frame is exactly 8 bytes: 00 00 10 01 followed by
            // four zero bytes.
            len = ByteBuffer.allocate(4).putInt(0).array();
            datas = new byte[8];
            System.arraycopy(action, 0, datas, 0, 4);
            System.arraycopy(len, 0, datas, 4, 4);
            LocalSocket localSocket = getLocalSocket();
            localSocket.getOutputStream().write(datas);
            Thread.sleep(100);
            localSocket.close();
            Log.i(TAG,"notify recorder stop ok");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
