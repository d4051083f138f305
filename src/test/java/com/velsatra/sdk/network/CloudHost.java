package com.velsatra.sdk.network;

import com.velsatra.AppHost;
import com.velsatra.support.SupportUtil;
import com.velsatra.tordedex.constant.LuaParamsConstant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** Test helper around AppHost's cloud stand-in: files it serves, the device's id, waiting on the app's real threads. */
public final class CloudHost {
    private CloudHost() {
    }

    public static byte[] bytes(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    /** Puts a file into the served folder (path relative to it) and returns it. */
    public static File serve(String path, byte[] data) throws IOException {
        AppHost.startCloud();
        File file = new File(AppHost.cloudDir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    /** Writes the activation request file the renderer leaves on a unit; the app reports its first 16 bytes as device id. */
    public static String deviceId() throws IOException {
        byte[] request = bytes(64);
        File file = new File(LuaParamsConstant.mRequestFile);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), request);
        return SupportUtil.bytesToHexString(Arrays.copyOf(request, 16));
    }

    /** Lets the main looper run until done holds, at most millis of real time. */
    public static boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            AppHost.idle(100);
            Thread.sleep(40);
        }
        return true;
    }

    /** Drops the app's connection, as a lost network does, then stops the stand-in. */
    public static void stop() throws InterruptedException {
        TordedexServerConnector connector = TordedexServerConnector.getInstance();
        connector.reqestDisconnect();
        waitFor(() -> !connector.IsConnected(), 5000);
        AppHost.stopCloud();
    }
}
