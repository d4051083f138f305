package com.velsatra.sdk.proto;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.pattern.HandlerThreadLauncher;
import com.velsatra.sdk.network.SocketClient;
import com.velsatra.support.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Observable;
import java.util.Observer;

/**
 * Takes a snapshot when the server asks for one and answers with the result code of the
 * launcher's picture manager.
 */
public class TakePictureHandler extends AbstractProtoHandler {
    public static final String TAG = "TakePictureHandler";

    public TakePictureHandler(SocketClient socketClient) {
        super(socketClient);
    }

    @Override
    public boolean HandlMessage(byte[] message) {
        try {
            VelsatraDevice.TakePicture.parseFrom(message);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        LogUtil.i(TAG, "Server requests a picture");
        HandlerThreadLauncher launcher = HandlerThreadLauncher.getInstance();
        // The launcher reports the result to its observers once; the reply goes out then.
        launcher.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object result) {
                observable.deleteObserver(this);
                VelsatraDevice.TakePicture.Builder builder = VelsatraDevice.TakePicture.newBuilder();
                if (result instanceof Integer) {
                    builder.setResult((Integer) result);
                }
                SendMessage(builder.build());
            }
        });
        launcher.requestFrontView();
        return true;
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.TAKE_PICTURE.getNumber();
    }
}
