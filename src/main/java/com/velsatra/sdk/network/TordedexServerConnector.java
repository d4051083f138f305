package com.velsatra.sdk.network;

import app.text.StringUtil;

import android.os.Handler;
import android.os.HandlerThread;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.proto.AbstractProtoHandler;
import com.velsatra.sdk.proto.ClearPurchaseHandler;
import com.velsatra.sdk.proto.DeviceActivateHandler;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.sdk.proto.HeartbeatHandler;
import com.velsatra.sdk.proto.ObtainExtensHandler;
import com.velsatra.sdk.proto.ObtainPayHandler;
import com.velsatra.sdk.proto.ObtainVehicleModelsHandler;
import com.velsatra.sdk.proto.OrderTransferHandler;
import com.velsatra.sdk.proto.PayLogsHandler;
import com.velsatra.sdk.proto.TakePictureHandler;
import com.velsatra.sdk.proto.UploadFileHandler;
import com.velsatra.sdk.proto.VersionRetrieveHandler;
import com.velsatra.support.CommTimer;
import com.velsatra.support.LogUtil;
import com.google.protobuf.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

public class TordedexServerConnector extends HandlerThread implements Handler.Callback{

    public static final String TAG = "TordedexServerConnector";
    public final int Sleep_Interval = 500;
    public final int MSG_CONNECT = 0x0501;
    public final int MSG_SENDPROTO = 0x0502;
    public final int MSG_DISCONNECT = 0x0503;
    public final int MAX_CONNECT_IDEL = 35 * 1000;

    // Address setting: the avm.server.host / avm.server.port properties, the product server by default.
    public String mServerHost = System.getProperty("avm.server.host", "203.0.113.10");

    public int mServerPort = Integer.getInteger("avm.server.port", 25531);
    public int mHeaderSize = 0;
    public Socket mSocket = null;
    public int mConnecctId = 0;

    public Handler mSocketHandler = null;
    public SocketClient mClient;

    public OutputStream mOutputStream = null;
    public InputStream mInputStream = null;
    public Thread mReadThread;

    //接收数据时
    public VelsatraCommon.MessageHeader mMessageHeader;
    public int mRemainingBytes = 0;
    public byte[] mSocketBuffer;
    public volatile boolean mReading = false;

    public CommTimer mDisconnectTimer = null;
    public ISocketStateListener mSocketStateListener = null;
    public String mProduct = "";

    public volatile static TordedexServerConnector mInstance;
    public static TordedexServerConnector getInstance(){
        if (mInstance == null) {
            synchronized (TordedexServerConnector.class) {
                if (mInstance == null) {
                    mInstance = new TordedexServerConnector();
                    mInstance.start();
                }
            }
        }

        return mInstance;
    }

    public TordedexServerConnector(){
        super("TordedexServerConnector");
        VelsatraCommon.MessageHeader.Builder ret = VelsatraCommon.MessageHeader.newBuilder();
        ret.setConnectionId(0xffff);
        ret.setMessageType(0xffff);
        ret.setMessageLength(0xffff);
        mHeaderSize = ret.build().getSerializedSize();
        mDisconnectTimer = new CommTimer(){
            @Override
            public void onTimeOut() {
                reqestDisconnect();
            }
        };

        mClient = new SocketClient() {
            @Override
            public void SendProto(int id, Message proto) {
                if(mSocketHandler == null){
                    mInstance.start();
                }else{
                    if(id != 30){
                        LogUtil.d(TordedexServerConnector.TAG, StringUtil.startBuilder("Send Message ").append(VelsatraCommon.MESSAGE_TYPE.forNumber(id).name()).toString());
                    }
                    mSocketHandler.obtainMessage(MSG_SENDPROTO, id, 0, proto).sendToTarget();
                }
            }
        };

        mClient.addProtoHandler(new DeviceActivateHandler(mClient));
        mClient.addProtoHandler(new VersionRetrieveHandler(mClient));
        mClient.addProtoHandler(new FileTransferHandler(mClient));
        mClient.addProtoHandler(new ObtainVehicleModelsHandler(mClient));
        mClient.addProtoHandler(new ObtainExtensHandler(mClient));
        mClient.addProtoHandler(new ObtainPayHandler(mClient));
        mClient.addProtoHandler(new PayLogsHandler(mClient));
        mClient.addProtoHandler(new UploadFileHandler(mClient));
        mClient.addProtoHandler(new ClearPurchaseHandler(mClient));
        mClient.addProtoHandler(new HeartbeatHandler(mClient));
        mClient.addProtoHandler(new TakePictureHandler(mClient));
        mClient.addProtoHandler(new OrderTransferHandler(mClient));
    }

    private boolean TryConnect(){
        if(mSocket == null || !mSocket.isConnected()){
            return Connect();
        }

        return true;
    }

    private void CloseSocket(){
        LogUtil.d(TAG, "Close Socket Connection From Server");
        if(mReading) {
            mReading = false;
            try {
                mReadThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        mClient.onConnectStateChanged(false);
        mSocketHandler.removeMessages(MSG_SENDPROTO);
        try {
            if(mInputStream != null) {
                mInputStream.close();
                mInputStream = null;
            }

            if(mOutputStream != null) {
                mOutputStream.close();
                mOutputStream = null;
            }

            if(mSocket != null){
                mSocket.close();
                mSocket = null;

                /*disconneted and asynchronous notify user*/
                synchronized (TordedexServerConnector.this) {
                    if(mSocketStateListener != null){
                        mSocketStateListener.onDisconnected();
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean IsConnected(){
        return mSocket != null && mSocket.isConnected();
    }

    private boolean Connect(){
        try {
            mSocket = new Socket(mServerHost, mServerPort);
            if(mSocket.isConnected()){
                mOutputStream = mSocket.getOutputStream();
                mInputStream = mSocket.getInputStream();

                OutputStreamWriter os=new OutputStreamWriter(mOutputStream);
                os.write("DeviceClient\n");
                os.flush();

                //Wait ConnectId After Connected
                BufferedReader in=new BufferedReader(new InputStreamReader(mInputStream));
                String connId = in.readLine();
                os.write(connId);
                os.flush();
                String connectId = connId.substring(12, connId.length());

                if(connectId.endsWith("\n"))
                    connectId = connectId.substring(0, connectId.length() - 1);

                mConnecctId = Integer.valueOf(connectId);

                LogUtil.d(TAG, "Socket Connect Id " + mConnecctId);

                /*Run a Thread To Read Data*/
                mReadThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while(mReading){
                            try {
                                if(mInputStream.available() > 0)
                                    ReadSocketData();
                                else {
                                    try {
                                        Thread.sleep(Sleep_Interval);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, "TordedexServiceConnect");

                mReading = true;
                mRemainingBytes = 0;
                mReadThread.start();

                /*reset netdisconnect timer and report Device Authentication Code*/
                mDisconnectTimer.stop();
                mClient.reportDeviceIdentifier(mProduct);
                mClient.reportProtoVersion();
                mClient.onConnectStateChanged(true);
                mDisconnectTimer.start(MAX_CONNECT_IDEL);
            }else{
                LogUtil.d(TAG, "Cannot Connect To Server");
                CloseSocket();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CloseSocket();
        }

        LogUtil.i(TAG, "create Connect function end");

        /*Socket Connect state change and asynchronous noity user*/
        synchronized (TordedexServerConnector.this) {
            if (mSocketStateListener != null) {
                if(mSocket == null){
                    mSocketStateListener.onConnectFailed();
                }else{
                    mSocketStateListener.onConnected();
                }
            }
        }

        return mSocket != null;
    }

    public void SetProduct(String product){
        this.mProduct = product;
    }

    private void ReadSocketData(){
        try {
            while(mReading && mInputStream.available() > 0){
                if(mRemainingBytes == 0 && mInputStream.available() >= mHeaderSize){
                    /*There is a whole message header in socket*/
                    byte[] headerBuffer = new byte[mHeaderSize];
                    mInputStream.read(headerBuffer);
                    mMessageHeader = VelsatraCommon.MessageHeader.parseFrom(headerBuffer);

                    if(mMessageHeader != null && mMessageHeader.getConnectionId() == mConnecctId
                            && mMessageHeader.getMessageLength() >= 0){
                        /*Incomming message is vaild*/
                        mRemainingBytes = mMessageHeader.getMessageLength();
                        mSocketBuffer = new byte[mRemainingBytes];
                    }else{
                        /*Incomming message is invalid, disconnected from , maybe server is kicked off here*/
                        LogUtil.e(TAG, "Error Message Recieved");
                        reqestDisconnect();
                    }

                }

                if(mRemainingBytes > 0){
                    int readsize = Math.min(mInputStream.available(), mRemainingBytes);
                    int readBytes = mInputStream.read(mSocketBuffer, mSocketBuffer.length - mRemainingBytes, readsize);
                    mRemainingBytes -= readBytes;
                    if(mRemainingBytes == 0){
                        /*dispatch the message and reset the netdisconnect timer*/
                        mClient.handlerProto(mMessageHeader.getMessageType(), mSocketBuffer);
                        mDisconnectTimer.stop();
                        mDisconnectTimer.start(MAX_CONNECT_IDEL);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private boolean handleSubMessage(android.os.Message msg) {
        if(msg == null)
            return false;

        StringBuilder str = StringUtil.startBuilder("handleSubMessage:0x");
        StringUtil.logHexAndString(msg.what, str, TAG);
        switch (msg.what){
            case MSG_CONNECT:{
                Connect();
            }
            break;
            case MSG_SENDPROTO:{
                if(IsConnected()){
                    int msgId = msg.arg1;
                    VelsatraCommon.MessageHeader.Builder header = null;
                    Message proto = null;
                    if(msg.obj instanceof Message){
                        proto = (Message)msg.obj;
                        header = VelsatraCommon.MessageHeader.newBuilder();
                        header.setConnectionId(mConnecctId);
                        header.setMessageType(msgId);
                        header.setMessageLength(proto.getSerializedSize());
                    }

                    if(null != header && null != proto && mOutputStream != null){
                        try {
                            mOutputStream.write(header.build().toByteArray());
                            mOutputStream.write(proto.toByteArray());
                            mOutputStream.flush();
                        } catch (IOException e) {
                            e.printStackTrace();

                            /*Notify user Data Send Failed*/
                            synchronized (TordedexServerConnector.this) {
                                if (mSocketStateListener != null) {
                                    mSocketStateListener.onSendFailed();
                                }
                            }
                        }
                    }
                }else{
                    if(TryConnect()){
                        mSocketHandler.obtainMessage(MSG_SENDPROTO, msg.arg1, 0, msg.obj).sendToTarget();
                    }
                }
            }
            break;
            case MSG_DISCONNECT:{
                CloseSocket();
            }
            break;
            default:
                break;
        }

        return true;
    }

    public void reqestDisconnect(){
        mSocketHandler.obtainMessage(MSG_DISCONNECT).sendToTarget();
    }

    public AbstractProtoHandler getProtoHandler(int messageId){
        return mClient.getProtoHandler(messageId);
    }
    @Override
    public boolean handleMessage(android.os.Message msg) {
        return handleSubMessage(msg);
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        mSocketHandler = new Handler(getLooper(), this);
    }

    @Override
    public boolean quitSafely() {
        if(mDisconnectTimer != null){
            mDisconnectTimer.stop();
        }
        mDisconnectTimer = null;
        if(mSocketHandler != null){
            mSocketHandler.removeCallbacksAndMessages(null);
        }
        mSocketHandler = null;
        CloseSocket();
        return super.quitSafely();
    }

    public void setStateListener(ISocketStateListener listener){
        synchronized (TordedexServerConnector.this) {
            mSocketStateListener = listener;
        }
    }

    public void removeStateListener(ISocketStateListener listener){
        synchronized (TordedexServerConnector.this) {
            if(mSocketStateListener == listener){
                mSocketStateListener = null;
            }
        }
    }
}
