package com.velsatra.sdk.proto;

import static com.velsatra.sdk.network.CloudHost.bytes;
import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.velsatra.AppHost;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.sdk.network.SocketClient;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.ui.application.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import velsatra.VelsatraCommon.FileTransfer;

/** Block-wise file transfer with the cloud stand-in: download, checksum, log upload. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferHandlerTest {

    static class Recorder implements FileTransferHandler.FileCallback {
        volatile int blocks;
        volatile String done;
        volatile String failed;

        @Override
        public void onFileTransfering(boolean value, String dst, String progress) {
            blocks++;
        }

        @Override
        public void onFileTransferDone(String serviceId, String dst) {
            done = dst;
        }

        @Override
        public void onFileTransferFaieled(String serviceId, String src) {
            failed = src;
        }
    }

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    private static File cache(String name) {
        return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
    }

    @Test
    public void aDownloadComesInBlocksAndIsReassembled() throws Exception {
        byte[] data = bytes(150_000);
        CloudHost.serve("models/big.rvm", data);
        File local = cache("big.rvm");
        Recorder recorder = new Recorder();
        ((FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39))
                .DownloadFile("models/big.rvm", local.getPath(), recorder);

        assertTrue(waitFor(() -> recorder.done != null || recorder.failed != null, 15000));
        assertEquals(local.getPath(), recorder.done);
        assertEquals(3, recorder.blocks);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
    }

    @Test
    public void aFileWhoseChecksumDoesNotMatchIsRejected() {
        FileTransferHandler handler = new FileTransferHandler(new SocketClient() {
            @Override
            public void SendProto(int id, Message proto) {
            }
        });
        Recorder recorder = new Recorder();
        String local = cache("bad.rvm").getPath();
        handler.DownloadFile("models/bad.rvm", local, recorder);
        handler.HandlMessage(FileTransfer.newBuilder().setOperate(FileTransfer.FILE_OPERATE.FILE_DOWNLOAD)
                .setServerFile("models/bad.rvm").setClientFile(local).setFileSize(3)
                .setBlockData(ByteString.copyFromUtf8("abc")).setResult(FileTransfer.RESULT.SUC)
                .setChecksums("00000000000000000000000000000000").build().toByteArray());

        assertEquals(local, recorder.failed);
        assertNull(recorder.done);
    }

    @Test
    public void theLogArchiveIsUploadedInBlocksToTheDeviceFolder() throws Exception {
        String device = CloudHost.deviceId();
        AppHost.startCloud();
        byte[] data = bytes(100_000);
        File archive = cache("Logs.zip");
        Files.write(archive.toPath(), data);
        // what LogExportTask hands on once the archive is written
        GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8247, archive.getPath(), 1, 0);

        File uploaded = new File(AppHost.cloudDir, "devices/" + device + "/logs/Logs.zip");
        assertTrue(waitFor(uploaded::isFile, 15000));
        assertArrayEquals(data, Files.readAllBytes(uploaded.toPath()));
    }
}
