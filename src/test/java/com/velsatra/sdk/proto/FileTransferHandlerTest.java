package com.velsatra.sdk.proto;

import static com.velsatra.sdk.network.CloudHost.bytes;
import static com.velsatra.sdk.network.CloudHost.waitFor;
import static org.junit.Assert.*;

import com.google.protobuf.ByteString;
import com.google.protobuf.Message;
import com.velsatra.AppHost;
import com.velsatra.sdk.network.CloudHost;
import com.velsatra.ui.application.GlobalManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import velsatra.VelsatraCommon.FileTransfer;

/** Block-wise file transfer: the checksum of a download, the upload of a log archive to the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferHandlerTest {

    @After
    public void tearDown() throws Exception {
        CloudHost.stop();
    }

    @Test
    public void aDownloadWhoseChecksumDoesNotMatchIsReportedFailed() {
        FileTransferHandler handler = new FileTransferHandler(null) {
            @Override
            public void SendMessage(Message message) {
            }
        };
        String local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bad.rvm").getPath();
        String[] outcome = new String[1];
        handler.DownloadFile("models/bad.rvm", local, new FileTransferHandler.FileCallback() {
            public void onFileTransfering(boolean value, String dst, String progress) {
            }

            public void onFileTransferDone(String serviceId, String dst) {
                outcome[0] = "done";
            }

            public void onFileTransferFaieled(String serviceId, String src) {
                outcome[0] = "failed " + src;
            }
        });
        handler.HandlMessage(FileTransfer.newBuilder().setOperate(FileTransfer.FILE_OPERATE.FILE_DOWNLOAD)
                .setServerFile("models/bad.rvm").setClientFile(local).setFileSize(3)
                .setBlockData(ByteString.copyFromUtf8("abc")).setResult(FileTransfer.RESULT.SUC)
                .setChecksums("00000000000000000000000000000000").build().toByteArray());
        assertEquals("failed " + local, outcome[0]);
    }

    @Test
    public void theLogArchiveIsUploadedInBlocksToTheDeviceFolder() throws Exception {
        String device = CloudHost.deviceId();
        AppHost.startCloud();
        byte[] data = bytes(100_000);
        File archive = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Logs.zip");
        Files.write(archive.toPath(), data);
        // what LogExportTask hands on once the archive is written
        GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8247, archive.getPath(), 1, 0);

        File uploaded = new File(AppHost.cloudDir, "devices/" + device + "/logs/Logs.zip");
        assertTrue(waitFor(uploaded::isFile, 15000));
        assertArrayEquals(data, Files.readAllBytes(uploaded.toPath()));
    }
}
