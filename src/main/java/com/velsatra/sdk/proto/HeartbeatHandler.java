package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

public class HeartbeatHandler extends AbstractProtoHandler {
    public String TAG = "HeartbeatHandler";
    public Thread mBeatThread = null;
    public int mPulseCounter = 1;
    public boolean mBeating = false;

    public double mLongtitude = 0.0;
    public double mLatitude = 0.0;

    public HeartbeatHandler(SocketClient client) {
        super(client);
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.HEART_BEAT.getNumber();
    }

    @Override
    public boolean HandlMessage(byte[] msgBody) {
        VelsatraCommon.HeartBeat beat = null;
        try {
            beat = VelsatraCommon.HeartBeat.parseFrom(msgBody);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        if ((mPulseCounter + 1) != beat.getPulse()) {
            LogUtil.e(TAG, "Pulse Number Not matched");
        }
        mPulseCounter = beat.getPulse();
        return true;
    }

    @Override
    public void OnConnectStateChanged(boolean connected) {
        super.OnConnectStateChanged(connected);

        if (connected) {
            sendHeartbeat();
        }
    }

    public void sendHeartbeat() {
        VelsatraCommon.HeartBeat.Builder builder = VelsatraCommon.HeartBeat.newBuilder();
        builder.setPulse(mPulseCounter);
        builder.setLatitude(mLatitude);
        builder.setLongitude(mLongtitude);
        SendMessage(builder.build());
    }

    public void setLocation(double longitiude, double latitude) {
        mLongtitude = longitiude;
        mLatitude = latitude;
    }

    public void startHeartbeat() {
        if (mBeating) {
            return;
        }
        LogUtil.d(TAG, "Starting heartbeat to keep connection online");

        mBeatThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mBeating) {
                    try {
                        Thread.sleep(30000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // 连接上了服务器，再发保持连接消息
                    if (mConnected) {
                        sendHeartbeat();
                    }
                }
            }
        }, "HeartbeatThread");

        mBeating = true;
        mBeatThread.start();
    }

    public void stopHeatbeat() {
        if (mBeating) {
            LogUtil.d(TAG, "Stop Heartbeating");
            mBeating = false;
            mBeatThread = null;
        }
    }
}
