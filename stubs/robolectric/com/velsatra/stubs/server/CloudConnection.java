// Stand-in for the product's cloud server: one device connection (handshake, framing, message handling).
package com.velsatra.stubs.server;

import velsatra.VelsatraClient;
import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

/**
 * The device writes "DeviceClient\n", the server answers "ConnectionId<N>\n" and the device
 * echoes "ConnectionId<N>" (no line end). From then on every message, both ways, is a
 * MessageHeader of fixed size (all three fixed32 fields set) carrying N, the MESSAGE_TYPE number
 * and the body length, followed by the body.
 */
class CloudConnection extends Thread {
    static final String TAG = CloudCatalog.TAG;
    static final String CLIENT_HELLO = "DeviceClient";
    static final int FILE_BLOCK_SIZE = 64 * 1024;
    static final int HEADER_SIZE = VelsatraCommon.MessageHeader.newBuilder()
            .setConnectionId(0).setMessageType(0).setMessageLength(0).build().getSerializedSize();

    final CloudServerStub mServer;
    final CloudCatalog mCatalog;
    final Socket mSocket;
    final int mConnectionId;
    final OutputStream mOutput;
    final Object mWriteLock = new Object();

    // What the device has told about itself.
    volatile String mDeviceId = CloudCatalog.UNKNOWN_DEVICE;
    volatile String mProductCode = "";
    volatile int mProtoVersion = 0;
    volatile double mLongitude;
    volatile double mLatitude;

    CloudConnection(CloudServerStub server, Socket socket, int connectionId) throws IOException {
        super(TAG + "-connection-" + connectionId);
        setDaemon(true);
        mServer = server;
        mCatalog = server.mCatalog;
        mSocket = socket;
        mConnectionId = connectionId;
        mOutput = socket.getOutputStream();
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
            if (!handshake(in)) {
                return;
            }
            byte[] headerBytes = new byte[HEADER_SIZE];
            while (true) {
                in.readFully(headerBytes);
                VelsatraCommon.MessageHeader header = VelsatraCommon.MessageHeader.parseFrom(headerBytes);
                if (header.getConnectionId() != mConnectionId || header.getMessageLength() < 0) {
                    CloudCatalog.LOG.warning(TAG + ": connection " + mConnectionId + " got a header of connection "
                            + header.getConnectionId() + ", closing");
                    return;
                }
                byte[] body = new byte[header.getMessageLength()];
                in.readFully(body);
                handle(header.getMessageType(), body);
            }
        } catch (EOFException e) {
            CloudCatalog.LOG.info(TAG + ": connection " + mConnectionId + " closed by the device");
        } catch (IOException e) {
            if (!mSocket.isClosed()) {
                CloudCatalog.LOG.warning(TAG + ": connection " + mConnectionId + ": " + e);
            }
        } finally {
            close();
            mServer.removeConnection(this);
        }
    }

    private boolean handshake(DataInputStream in) throws IOException {
        String hello = readLine(in);
        if (!CLIENT_HELLO.equals(hello)) {
            CloudCatalog.LOG.warning(TAG + ": unexpected greeting " + hello);
            return false;
        }
        String idLine = "ConnectionId" + mConnectionId;
        synchronized (mWriteLock) {
            mOutput.write((idLine + "\n").getBytes(StandardCharsets.US_ASCII));
            mOutput.flush();
        }
        byte[] echo = new byte[idLine.length()];
        in.readFully(echo);
        if (!Arrays.equals(echo, idLine.getBytes(StandardCharsets.US_ASCII))) {
            CloudCatalog.LOG.warning(TAG + ": connection id not echoed: " + new String(echo, StandardCharsets.US_ASCII));
            return false;
        }
        CloudCatalog.LOG.info(TAG + ": device connected, connection id " + mConnectionId);
        return true;
    }

    private static String readLine(DataInputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                throw new EOFException();
            }
            line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.US_ASCII).trim();
    }

    void send(int messageType, Message body) {
        byte[] bytes = body.toByteArray();
        byte[] header = VelsatraCommon.MessageHeader.newBuilder()
                .setConnectionId(mConnectionId)
                .setMessageType(messageType)
                .setMessageLength(bytes.length)
                .build().toByteArray();
        synchronized (mWriteLock) {
            try {
                mOutput.write(header);
                mOutput.write(bytes);
                mOutput.flush();
            } catch (IOException e) {
                CloudCatalog.LOG.warning(TAG + ": send to connection " + mConnectionId + " failed: " + e);
            }
        }
    }

    void close() {
        try {
            mSocket.close();
        } catch (IOException e) {
            CloudCatalog.LOG.warning(TAG + ": close failed: " + e);
        }
    }

    private void handle(int messageType, byte[] body) throws InvalidProtocolBufferException {
        VelsatraCommon.MESSAGE_TYPE type = VelsatraCommon.MESSAGE_TYPE.forNumber(messageType);
        if (type == null) {
            CloudCatalog.LOG.warning(TAG + ": unknown message type " + messageType);
            return;
        }
        switch (type) {
            case HEART_BEAT:
                onHeartBeat(VelsatraCommon.HeartBeat.parseFrom(body));
                break;
            case PROTO_VERSION:
                mProtoVersion = VelsatraCommon.ProtoVersion.parseFrom(body).getProtoVer();
                CloudCatalog.LOG.info(TAG + ": connection " + mConnectionId + " speaks proto version " + mProtoVersion);
                break;
            case DEVICE_AUTH:
                onDeviceAuth(VelsatraDevice.DeviceAuth.parseFrom(body));
                break;
            case DEVICE_ACTIVATE:
                onDeviceActivate(VelsatraCommon.DeviceActivate.parseFrom(body));
                break;
            case VERSION_RETRIEVE:
                onVersionRetrieve(VelsatraDevice.VersionRetrieve.parseFrom(body));
                break;
            case DEBUG_LOG_UPLOAD:
                onDebugLogUpload(VelsatraDevice.DebugLogUpload.parseFrom(body));
                break;
            case VEHICLE_MODEL:
                onVehicleModels(VelsatraClient.VehicleModelOperate.parseFrom(body));
                break;
            case EXTEND:
                onExtends(VelsatraClient.ExtendOperate.parseFrom(body));
                break;
            case DEVICE_PURCHASE:
                onPurchase(VelsatraDevice.DevicePurchase.parseFrom(body));
                break;
            case PAY_LOG:
                onPayLogs(VelsatraClient.PayLogOperate.parseFrom(body));
                break;
            case CLEAR_PURCHASE:
                onClearPurchase(VelsatraDevice.ClearPurchaseRecord.parseFrom(body));
                break;
            case FILE_TRANSFER:
                onFileTransfer(VelsatraCommon.FileTransfer.parseFrom(body));
                break;
            case ORDER_TRANSFER:
                onOrderTransfer(VelsatraDevice.OrderTransfer.parseFrom(body));
                break;
            default:
                CloudCatalog.LOG.info(TAG + ": " + type + " from a device is not handled");
                break;
        }
    }

    private void onHeartBeat(VelsatraCommon.HeartBeat beat) {
        mLongitude = beat.getLongitude();
        mLatitude = beat.getLatitude();
        send(VelsatraCommon.MESSAGE_TYPE.HEART_BEAT.getNumber(),
                VelsatraCommon.HeartBeat.newBuilder().setPulse(beat.getPulse() + 1).build());
    }

    private void onDeviceAuth(VelsatraDevice.DeviceAuth auth) {
        if (!auth.getDeviceIdentifier().isEmpty()) {
            mDeviceId = auth.getDeviceIdentifier();
        }
        mProductCode = auth.getProductCode();
        CloudCatalog.LOG.info(TAG + ": connection " + mConnectionId + " is device " + mDeviceId + " (" + mProductCode + ")");
    }

    /** This licence server holds no licences: every request is refused, no licence code is sent. */
    private void onDeviceActivate(VelsatraCommon.DeviceActivate request) {
        CloudCatalog.LOG.info(TAG + ": activation of " + request.getDeviceType() + " refused");
        send(VelsatraCommon.MESSAGE_TYPE.DEVICE_ACTIVATE.getNumber(), VelsatraCommon.DeviceActivate.newBuilder()
                .setDeviceType(request.getDeviceType())
                .setDeviceIdentifier(request.getDeviceIdentifier())
                .setVersion(request.getVersion())
                .setResult(VelsatraCommon.DeviceActivate.RESULT.LICENSE_ZERO)
                .build());
    }

    /** file_name is only given when the folder holds a package newer than the device's version. */
    private void onVersionRetrieve(VelsatraDevice.VersionRetrieve request) {
        VelsatraDevice.VersionRetrieve.Builder reply = VelsatraDevice.VersionRetrieve.newBuilder()
                .setProductCode(request.getProductCode())
                .setVersion(request.getVersion())
                .setLatestVersion(request.getVersion());
        String[] newest = mCatalog.newestApp(request.getProductCode());
        if (newest != null && CloudCatalog.compareVersions(newest[0], request.getVersion()) > 0) {
            reply.setLatestVersion(newest[0]);
            reply.setFileName(newest[1]);
        }
        send(VelsatraCommon.MESSAGE_TYPE.VERSION_RETRIEVE.getNumber(), reply.build());
    }

    /** The archive goes to the device's own folder: logs/<file name>, uploaded as "?/logs/...". */
    private void onDebugLogUpload(VelsatraDevice.DebugLogUpload request) {
        send(VelsatraCommon.MESSAGE_TYPE.DEBUG_LOG_UPLOAD.getNumber(), request.toBuilder()
                .setServerFile("logs/" + new File(request.getFileName()).getName())
                .build());
    }

    private void onVehicleModels(VelsatraClient.VehicleModelOperate request) {
        if (request.getOperate() != VelsatraClient.OPERATE.QUERY) {
            CloudCatalog.LOG.info(TAG + ": vehicle model " + request.getOperate() + " is not open to devices");
            return;
        }
        send(VelsatraCommon.MESSAGE_TYPE.VEHICLE_MODEL.getNumber(), VelsatraClient.VehicleModelOperate.newBuilder()
                .setOperate(VelsatraClient.OPERATE.QUERY)
                .addAllItems(mCatalog.vehicleModels())
                .build());
    }

    private void onExtends(VelsatraClient.ExtendOperate request) {
        if (request.getOperate() != VelsatraClient.OPERATE.QUERY) {
            CloudCatalog.LOG.info(TAG + ": extend " + request.getOperate() + " is not open to devices");
            return;
        }
        send(VelsatraCommon.MESSAGE_TYPE.EXTEND.getNumber(), VelsatraClient.ExtendOperate.newBuilder()
                .setOperate(VelsatraClient.OPERATE.QUERY)
                .addAllItems(mCatalog.extendList())
                .build());
    }

    private void onPayLogs(VelsatraClient.PayLogOperate request) {
        if (request.getOperate() != VelsatraClient.OPERATE.QUERY) {
            CloudCatalog.LOG.info(TAG + ": pay log " + request.getOperate() + " is not open to devices");
            return;
        }
        send(VelsatraCommon.MESSAGE_TYPE.PAY_LOG.getNumber(), VelsatraClient.PayLogOperate.newBuilder()
                .setOperate(VelsatraClient.OPERATE.QUERY)
                .addAllItems(mServer.payLogs(mDeviceId))
                .build());
    }

    private void onPurchase(VelsatraDevice.DevicePurchase request) {
        int type = VelsatraCommon.MESSAGE_TYPE.DEVICE_PURCHASE.getNumber();
        CloudServerStub.Order order;
        switch (request.getOperate()) {
            case CREATE_ORDER:
                order = mServer.createOrder(mDeviceId, request);
                CloudCatalog.LOG.info(TAG + ": order " + order.orderId + " for " + order.goodsType + " " + order.goodsId
                        + " is " + order.state);
                send(type, mServer.purchaseReply(order, VelsatraDevice.DevicePurchase.OPERATE.CREATE_ORDER));
                return;
            case CANCEL_ORDER:
                order = mServer.closeOrder(request.getOrderId());
                break;
            case UPDATE_STATE:
                // The payment page's word is taken only for closing an order; payment is known
                // from the provider (markPaid), not from the device.
                if (request.getTradeState() == VelsatraDevice.DevicePurchase.TRADE_STATE.TRADE_CLOSED) {
                    order = mServer.closeOrder(request.getOrderId());
                } else {
                    order = mServer.findOrder(request.getOrderId());
                }
                break;
            default:
                return;
        }
        if (order == null) {
            // No such order: the reply names the order and carries no state.
            CloudCatalog.LOG.info(TAG + ": " + request.getOperate() + " of unknown order " + request.getOrderId());
            send(type, VelsatraDevice.DevicePurchase.newBuilder()
                    .setOperate(request.getOperate())
                    .setOrderId(request.getOrderId())
                    .build());
            return;
        }
        send(type, mServer.purchaseReply(order, request.getOperate()));
    }

    private void onClearPurchase(VelsatraDevice.ClearPurchaseRecord request) {
        if (request.getState() != VelsatraDevice.ClearPurchaseRecord.STATE.REQUEST) {
            return;
        }
        int count = mServer.clearPurchases(mDeviceId);
        CloudCatalog.LOG.info(TAG + ": cleared " + count + " order(s) of device " + mDeviceId);
        send(VelsatraCommon.MESSAGE_TYPE.CLEAR_PURCHASE.getNumber(), VelsatraDevice.ClearPurchaseRecord.newBuilder()
                .setState(VelsatraDevice.ClearPurchaseRecord.STATE.CLEARED)
                .build());
    }

    private void onOrderTransfer(VelsatraDevice.OrderTransfer request) {
        VelsatraDevice.OrderTransfer.RESULT result = mServer.transferOrder(mDeviceId, request.getOrderId());
        send(VelsatraCommon.MESSAGE_TYPE.ORDER_TRANSFER.getNumber(), request.toBuilder().setResult(result).build());
    }

    private void onFileTransfer(VelsatraCommon.FileTransfer transfer) {
        if (transfer.getOperate() == VelsatraCommon.FileTransfer.FILE_OPERATE.FILE_DOWNLOAD) {
            sendBlock(transfer);
        } else {
            receiveBlock(transfer);
        }
    }

    /**
     * Answers a download request (offset 0) or the device's acknowledgement of a block (offset =
     * bytes it has) with the next block from that offset; the last block carries SUC and the
     * MD5 of the whole file. A file that cannot be read is answered FAILED once; the device's
     * echo of that answer is not answered again.
     */
    private void sendBlock(VelsatraCommon.FileTransfer request) {
        if (request.getResult() != VelsatraCommon.FileTransfer.RESULT.TRANSFERRING) {
            return;
        }
        VelsatraCommon.FileTransfer.Builder reply = VelsatraCommon.FileTransfer.newBuilder()
                .setOperate(VelsatraCommon.FileTransfer.FILE_OPERATE.FILE_DOWNLOAD)
                .setServerFile(request.getServerFile())
                .setClientFile(request.getClientFile())
                .setFileOffset(request.getFileOffset());
        File file = mCatalog.resolve(request.getServerFile(), mDeviceId);
        int offset = request.getFileOffset();
        if (file == null || !file.isFile() || offset < 0 || offset > file.length()) {
            CloudCatalog.LOG.info(TAG + ": download of " + request.getServerFile() + " at " + offset + " failed");
            send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply
                    .setResult(VelsatraCommon.FileTransfer.RESULT.FAILED)
                    .build());
            return;
        }
        try (RandomAccessFile input = new RandomAccessFile(file, "r")) {
            long size = input.length();
            int blockSize = (int) Math.min(FILE_BLOCK_SIZE, size - offset);
            byte[] block = new byte[blockSize];
            input.seek(offset);
            input.readFully(block);
            reply.setFileSize((int) size).setBlockData(ByteString.copyFrom(block));
            if (offset + blockSize >= size) {
                reply.setResult(VelsatraCommon.FileTransfer.RESULT.SUC).setChecksums(md5(file));
            } else {
                reply.setResult(VelsatraCommon.FileTransfer.RESULT.TRANSFERRING);
            }
        } catch (IOException e) {
            CloudCatalog.LOG.warning(TAG + ": reading " + file + " failed: " + e);
            reply.setResult(VelsatraCommon.FileTransfer.RESULT.FAILED);
        }
        send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply.build());
    }

    /**
     * The upload request (no block yet) is answered with offset 0; each block is written at its
     * offset into "<file>.part" and answered with the new offset. With the last block (SUC) the
     * MD5 is checked and the file put in place: answered SUC, or FAILED on a mismatch.
     */
    private void receiveBlock(VelsatraCommon.FileTransfer request) {
        VelsatraCommon.FileTransfer.Builder reply = request.toBuilder().clearBlockData().clearChecksums();
        File file = mCatalog.resolve(request.getServerFile(), mDeviceId);
        if (file == null) {
            CloudCatalog.LOG.info(TAG + ": upload to " + request.getServerFile() + " refused");
            send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply
                    .setResult(VelsatraCommon.FileTransfer.RESULT.FAILED)
                    .build());
            return;
        }
        File part = new File(file.getPath() + ".part");
        if (!request.hasBlockData()) {
            send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply
                    .setFileOffset(0)
                    .setResult(VelsatraCommon.FileTransfer.RESULT.TRANSFERRING)
                    .build());
            return;
        }
        int offset = request.getFileOffset();
        byte[] block = request.getBlockData().toByteArray();
        try {
            part.getParentFile().mkdirs();
            try (RandomAccessFile output = new RandomAccessFile(part, "rw")) {
                if (offset == 0) {
                    output.setLength(0);
                }
                output.seek(offset);
                output.write(block);
                output.setLength(offset + block.length);
            }
        } catch (IOException e) {
            CloudCatalog.LOG.warning(TAG + ": writing " + part + " failed: " + e);
            send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply
                    .setResult(VelsatraCommon.FileTransfer.RESULT.FAILED)
                    .build());
            return;
        }
        reply.setFileOffset(offset + block.length);
        if (request.getResult() == VelsatraCommon.FileTransfer.RESULT.SUC) {
            String md5 = md5(part);
            if (md5.equals(request.getChecksums().toLowerCase(Locale.ROOT)) && (file.delete() || !file.exists()) && part.renameTo(file)) {
                CloudCatalog.LOG.info(TAG + ": received " + file);
                reply.setResult(VelsatraCommon.FileTransfer.RESULT.SUC).setChecksums(md5);
            } else {
                CloudCatalog.LOG.warning(TAG + ": upload of " + file + " failed its MD5 check");
                reply.setResult(VelsatraCommon.FileTransfer.RESULT.FAILED);
            }
        } else {
            reply.setResult(VelsatraCommon.FileTransfer.RESULT.TRANSFERRING);
        }
        send(VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber(), reply.build());
    }

    /** Lower-case hex MD5 of a file, as the device writes it. */
    static String md5(File file) {
        try (FileInputStream input = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            CloudCatalog.LOG.warning(TAG + ": MD5 of " + file + " failed: " + e);
            return "";
        }
    }
}
