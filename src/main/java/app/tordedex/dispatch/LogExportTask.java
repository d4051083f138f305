/*
 * Gathers system log directories into the storage Logs/ folder with shell commands, zips that
 * folder to /data/bvparam/tordedex/Logs.zip, and reports the result to the backstage thread as
 * code 8247. As a Runnable, it blocks the thread that runs it for the whole copy and compression.
 */
package app.tordedex.dispatch;

import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.ZipHelper;
import com.velsatra.ui.application.GlobalManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class LogExportTask implements Runnable {

    public final HandlerThreadBackstage backstage;

    public LogExportTask(HandlerThreadBackstage backstage) {
        this.backstage = backstage;
    }

    @Override
    public void run() {
        GlobalManager.getStorageDevice();
        String path = StorageStateManager.getStorageSubDir("Logs/");

        // Clears the previous export first so the zip holds only the files copied below; the
        // trailing * removes the folder's contents but keeps the folder.
        String clearCmd = "exec /system/bin/rm -rf " + path + "*";
        ShellUtils.execCommand(clearCmd, false);

        String copyCmd1 = "exec /system/bin/cp -rf " + "/data/aplogs/* " + path;
        ShellUtils.execCommand(copyCmd1, false);
        String copyCmd2 = "exec /system/bin/cp -rf " + "/data/anr/* " + path;
        ShellUtils.execCommand(copyCmd2, false);
        String copyCmd3 = "exec /system/bin/cp -rf " + "/data/tombstones/* " + path;
        ShellUtils.execCommand(copyCmd3, false);
        // Permissions are opened on the copied files after all three copies finish.
        String copyCmd4 = "exec /system/bin/chmod 777 " + path + "*";
        ShellUtils.execCommand(copyCmd4, false);

        // Flushes the copied files to storage before the zip reads them.
        ShellUtils.sync();

        // result stays 0 unless the zip is written; 1 means the archive was produced.
        int result = 0;
        try {
            // An old archive is removed and synced before the new one is created.
            if (FilesHelper.isCheckExist("/data/bvparam/tordedex/Logs.zip")) {
                clearCmd = "exec /system/bin/rm -rf " + "/data/bvparam/tordedex/Logs.zip";
                ShellUtils.execCommand(clearCmd, false);

                ShellUtils.sync();
            }

            // The zip is written only when FilesHelper.isCheckFile accepts the target path;
            // otherwise result stays 0 and no archive is made.
            if (FilesHelper.isCheckFile("/data/bvparam/tordedex/Logs.zip")) {
                FileOutputStream outputStream = new FileOutputStream(new File("/data/bvparam/tordedex/Logs.zip"));
                ZipHelper.toZip(path, outputStream, true);
                result = 1;
            }
        } catch (IOException e) {
            result = 0;
            e.printStackTrace();
        } finally {
            // The finally block sends 8247 on success, on IOException and when the write was
            // skipped, each time with the zip path and a result of 0 or 1.
            backstage.noticeChildThread(8247, "/data/bvparam/tordedex/Logs.zip", result, 0);
        }
    }
}
