// Stand-in for the product's cloud server, listening on 127.0.0.1 only (see CloudCatalog for the folder it serves).
package com.velsatra.stubs.server;

import velsatra.VelsatraClient;
import velsatra.VelsatraDevice;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Accepts device connections on 127.0.0.1 (one thread each, see CloudConnection) and keeps the
 * order records of the billing stand-in. Orders are never paid by the server itself: only
 * {@link #markPaid(String)}, called by a test, moves an order to TRADE_SUCCESS. Activation is
 * always refused and the UDP activation proxy is not served.
 */
public class CloudServerStub {
    static final String TAG = CloudCatalog.TAG;

    /** One order of the billing stand-in. */
    static class Order {
        int serial;
        String orderId;
        String deviceId;
        String goodsType;
        int goodsId;
        int payType;
        String price;
        VelsatraDevice.DevicePurchase.TRADE_STATE state = VelsatraDevice.DevicePurchase.TRADE_STATE.WAIT_BUYER_PAY;
        String payTime = "";

        boolean isPaid() {
            return state == VelsatraDevice.DevicePurchase.TRADE_STATE.TRADE_SUCCESS
                    || state == VelsatraDevice.DevicePurchase.TRADE_STATE.TRADE_FINISHED;
        }
    }

    final CloudCatalog mCatalog;
    final Map<String, Order> mOrders = new LinkedHashMap<>();
    final List<CloudConnection> mConnections = new CopyOnWriteArrayList<>();
    final AtomicInteger mConnectionIds = new AtomicInteger(0);
    int mOrderSerial = 0;

    ServerSocket mServerSocket;
    Thread mAcceptThread;

    public CloudServerStub(File folder) {
        mCatalog = new CloudCatalog(folder);
    }

    /** Binds 127.0.0.1:port (0 for a free port) and returns the bound port. */
    public synchronized int start(int port) throws IOException {
        mServerSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        final ServerSocket serverSocket = mServerSocket;
        mAcceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!serverSocket.isClosed()) {
                    Socket socket = null;
                    try {
                        socket = serverSocket.accept();
                        CloudConnection connection = new CloudConnection(CloudServerStub.this, socket, mConnectionIds.incrementAndGet());
                        mConnections.add(connection);
                        connection.start();
                    } catch (IOException e) {
                        if (socket != null) {
                            try {
                                socket.close();
                            } catch (IOException ignored) {
                                // already failing
                            }
                        }
                        if (!serverSocket.isClosed()) {
                            CloudCatalog.LOG.warning(TAG + ": accept failed: " + e);
                        }
                    }
                }
            }
        }, TAG + "-accept");
        mAcceptThread.setDaemon(true);
        mAcceptThread.start();
        CloudCatalog.LOG.info(TAG + ": serving " + mCatalog.mFolder + " on 127.0.0.1:" + serverSocket.getLocalPort());
        return serverSocket.getLocalPort();
    }

    public synchronized void stop() {
        if (mServerSocket == null) {
            return;
        }
        try {
            mServerSocket.close();
        } catch (IOException e) {
            CloudCatalog.LOG.warning(TAG + ": close failed: " + e);
        }
        for (CloudConnection connection : mConnections) {
            connection.close();
        }
        try {
            mAcceptThread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mServerSocket = null;
        mAcceptThread = null;
    }

    /**
     * Marks a waiting order paid, as the payment provider would, and tells the ordering device's
     * open connections. Returns false for an unknown order or one that is not waiting for payment.
     */
    public boolean markPaid(String orderId) {
        Order order;
        synchronized (this) {
            order = mOrders.get(orderId);
            if (order == null || order.state != VelsatraDevice.DevicePurchase.TRADE_STATE.WAIT_BUYER_PAY) {
                return false;
            }
            order.state = VelsatraDevice.DevicePurchase.TRADE_STATE.TRADE_SUCCESS;
            order.payTime = CloudCatalog.formatTime(System.currentTimeMillis());
        }
        VelsatraDevice.DevicePurchase paid = purchaseReply(order, VelsatraDevice.DevicePurchase.OPERATE.UPDATE_STATE);
        for (CloudConnection connection : mConnections) {
            if (connection.mDeviceId.equals(order.deviceId)) {
                connection.send(velsatra.VelsatraCommon.MESSAGE_TYPE.DEVICE_PURCHASE.getNumber(), paid);
            }
        }
        return true;
    }

    void removeConnection(CloudConnection connection) {
        mConnections.remove(connection);
    }

    /** The reply describing an order; download_url is set once it is paid. */
    VelsatraDevice.DevicePurchase purchaseReply(Order order, VelsatraDevice.DevicePurchase.OPERATE operate) {
        VelsatraDevice.DevicePurchase.Builder builder = VelsatraDevice.DevicePurchase.newBuilder()
                .setOperate(operate)
                .setGoodsType(order.goodsType)
                .setGoodsId(order.goodsId)
                .setPayType(order.payType)
                .setPrice(order.price)
                .setOrderId(order.orderId)
                .setTradeState(order.state);
        if (order.state == VelsatraDevice.DevicePurchase.TRADE_STATE.WAIT_BUYER_PAY) {
            builder.setPayUrl(payUrl(order.orderId));
        }
        if (order.isPaid()) {
            CloudCatalog.Goods goods = mCatalog.findGoods(order.goodsType, order.goodsId);
            builder.setDownloadUrl(goods != null ? goods.fileKey : "");
        }
        return builder.build();
    }

    static String payUrl(String orderId) {
        return "http://127.0.0.1/pay?order_number=" + orderId;
    }

    /**
     * CREATE_ORDER: goods this device has paid before are answered as paid straight away with
     * the existing order; otherwise a new order waits for payment.
     */
    synchronized Order createOrder(String deviceId, VelsatraDevice.DevicePurchase request) {
        for (Order order : mOrders.values()) {
            if (order.isPaid() && order.deviceId.equals(deviceId) && order.goodsType.equals(request.getGoodsType())
                    && order.goodsId == request.getGoodsId()) {
                return order;
            }
        }
        Order order = new Order();
        order.serial = ++mOrderSerial;
        // Orders of pay type 3 start with "PP" (CarShopActivity tells the payment kinds apart by it).
        order.orderId = (request.getPayType() == 3 ? "PP" : "") + System.currentTimeMillis() + String.format(Locale.ROOT, "%04d", order.serial);
        order.deviceId = deviceId;
        order.goodsType = request.getGoodsType();
        order.goodsId = request.getGoodsId();
        order.payType = request.getPayType();
        CloudCatalog.Goods goods = mCatalog.findGoods(order.goodsType, order.goodsId);
        order.price = goods != null ? String.valueOf(goods.price) : request.getPrice();
        mOrders.put(order.orderId, order);
        return order;
    }

    synchronized Order findOrder(String orderId) {
        return mOrders.get(orderId);
    }

    /** CANCEL_ORDER and UPDATE_STATE (to TRADE_CLOSED) close an order that still waits. */
    synchronized Order closeOrder(String orderId) {
        Order order = mOrders.get(orderId);
        if (order != null && order.state == VelsatraDevice.DevicePurchase.TRADE_STATE.WAIT_BUYER_PAY) {
            order.state = VelsatraDevice.DevicePurchase.TRADE_STATE.TRADE_CLOSED;
        }
        return order;
    }

    synchronized List<VelsatraClient.PayLog> payLogs(String deviceId) {
        List<VelsatraClient.PayLog> logs = new ArrayList<>();
        for (Order order : mOrders.values()) {
            if (order.isPaid() && order.deviceId.equals(deviceId)) {
                logs.add(VelsatraClient.PayLog.newBuilder()
                        .setId(order.serial)
                        .setGoodsType(order.goodsType)
                        .setGoodsId(order.goodsId)
                        .setOrderId(order.orderId)
                        .setPrice(order.price)
                        .setPayTime(order.payTime)
                        .build());
            }
        }
        return logs;
    }

    /** CLEAR_PURCHASE: drops every order record of the device. */
    synchronized int clearPurchases(String deviceId) {
        int count = 0;
        for (Iterator<Order> it = mOrders.values().iterator(); it.hasNext(); ) {
            if (it.next().deviceId.equals(deviceId)) {
                it.remove();
                count++;
            }
        }
        return count;
    }

    /** ORDER_TRANSFER: moves a paid order's goods to this device. */
    synchronized VelsatraDevice.OrderTransfer.RESULT transferOrder(String deviceId, String orderId) {
        Order order = mOrders.get(orderId);
        if (order == null || !order.isPaid()) {
            return VelsatraDevice.OrderTransfer.RESULT.NO_SUCH_ORDER;
        }
        for (Order owned : mOrders.values()) {
            if (owned.isPaid() && owned.deviceId.equals(deviceId) && owned.goodsType.equals(order.goodsType)
                    && owned.goodsId == order.goodsId) {
                return VelsatraDevice.OrderTransfer.RESULT.PURCHASED_GOODS;
            }
        }
        order.deviceId = deviceId;
        return VelsatraDevice.OrderTransfer.RESULT.SUC;
    }
}
