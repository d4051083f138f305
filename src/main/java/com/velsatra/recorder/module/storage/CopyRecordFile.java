/*
 * Copies recording files from the directory IStorageConstant.k into another storage directory and
 * prunes old recordings there. copyRecordsTo copies on the calling thread. copyRecordsAsync runs
 * the same copy on a CopyThread into the current storage location. Both do nothing when available
 * space is below minAvailableSpace. cleanOldRecords deletes the oldest "ts" files, and a static
 * lock keeps it from running alongside CopyThread's copy. recorderManager and storageStateManager
 * are public fields and must be assigned before these methods run.
 */
package com.velsatra.recorder.module.storage;

import app.text.StringUtil;

import android.util.Log;

import com.velsatra.recorder.media.recoder.BaseRecorderManager;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

public class CopyRecordFile {

    /**
     * Decides which files copyFiles skips, and receives each source path after its copy attempt.
     */
    public BaseRecorderManager recorderManager;
    public StorageStateManager storageStateManager;
    /**
     * Compared against getAvailableSpace in the same units; both copy entry points return early
     * when space is below it.
     */
    public long minAvailableSpace;

    /**
     * Static, so all instances share one monitor.
     */
    public static Object lock = new Object();

    /**
     * Returns -1 when the source directory is missing or empty and 0 otherwise, even if some
     * copies fail. destDir must end with a separator, because file names are appended to it
     * directly.
     */
    public final int copyFiles(String srcDir,String destDir) {
        File fromdir = new File(srcDir);
        if(!fromdir.exists()){
            return -1;
        }
        if(fromdir.list().length==0){
            return -1;
        }
        File[] allFiles = fromdir.listFiles();
        File toFileDir = new File(destDir);
        // The result of mkdirs is not checked; if the directory is not created, each copy's
        // exception is caught and logged in copyShockFileToSd.
        if(!toFileDir.exists()){
            toFileDir.mkdirs();
        }
        for (int i = 0; i < allFiles.length; i++) {
            File tempFile = new File(allFiles[i].getPath());
            if(tempFile.isDirectory()){
                continue;
            }
            // Files for which isCheckRecorderFile returns true are not copied.
            if(recorderManager.isCheckRecorderFile(allFiles[i].getPath())){
                continue;
            }
            String sourcePath = allFiles[i].getPath();
            // For example, destDir "/sd/rec/" and file "a.ts" give "/sd/rec/a.ts".
            String destPath = StringUtil.startBuilder(destDir).append(allFiles[i].getName()).toString();
            Log.e(CopyRecordFile.class.getName()," copyShockFileToSd "+destPath+"--"+sourcePath+"length = "+new File(sourcePath).length());
            copyShockFileToSd(sourcePath, destPath);
        }
        return 0;
    }

    /**
     * Copies the whole file in one transferFrom call starting at position 0. Exceptions are logged
     * and not rethrown.
     */
    private void copyShockFileToSd(String fileSourcePath, String fileDesPath){
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(new File(fileSourcePath)).getChannel();
            outChannel = new FileOutputStream(new File(fileDesPath)).getChannel();
            // The returned byte count is only logged.
            long length = outChannel.transferFrom(inChannel, 0, inChannel.size());
            Log.e(this.getClass().getName()," copyShockFileToSd length = "+length);
        }catch (Exception e){
            Log.w(this.getClass().getName(), "error occur while CopySdcardFile", e);
        } finally{
            try {
                if (inChannel != null) {
                    inChannel.close();
                }
                if (outChannel != null) {
                    outChannel.close();
                }
                // Runs even when opening or transferring failed, but not when a close throws.
                recorderManager.addShockData(fileSourcePath);
            } catch (IOException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies without taking the shared lock, so it is not serialized with cleanOldRecords.
     */
    public void copyRecordsTo(String destRecords){
        long residualSpace = storageStateManager.getAvailableSpace();
        if(residualSpace<minAvailableSpace){
            return;
        }

        String srcPath = StringUtil.appendTwoStrings(new StringBuilder(),IStorageConstant.k,"/");
        String destPath = destRecords + "/";
        copyFiles(srcPath, destPath);
    }

    /**
     * Holds the shared lock for the whole copy, so cleanOldRecords waits until it ends.
     */
    public class CopyThread extends Thread{
        public String destDir = null;
        public CopyThread(String destDir){
            this.destDir = destDir;
        }
        @Override
        public void run() {
            synchronized (getLock()) {
                copyFiles(IStorageConstant.k+"/", destDir+"/");
            }
        }
    }

    /**
     * Returns false early when the directory is missing or empty. Otherwise it returns true when
     * at least two entries remain after deletion.
     */
    public boolean cleanOldRecords(){
        File vLoopDir = new File(IStorageConstant.k);
        if(!vLoopDir.exists())	{
            return false;
        }
        File[] allFiles = vLoopDir.listFiles();
        if(allFiles.length<=0)
        {
            return false;
        }
        // Counts every entry, including directories and files that do not end in "ts".
        long totalFiles = allFiles.length;
        // Oldest first; files without a modification time go last
        Arrays.sort(allFiles, new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                File f1 = (File)lhs;
                File f2 = (File)rhs;
                if(f1==null)
                {
                    if(f2==null)
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }

                if(f2==null)
                {
                    return -1;
                }

                long miTime1 = f1.lastModified();
                long miTime2 = f2.lastModified();
                // lastModified returns 0 for a missing file or on an I/O error, so such files sort
                // after those with real times.
                if(miTime1==0){
                    if(miTime2==0){
                        return 0;
                    }
                    return 1;
                }
                if(miTime2==0){
                    return -1;
                }
                return Long.compare(miTime1, miTime2);
            }
        });

        synchronized (getLock()) {
            long delCount = 0;
            if (allFiles.length > 0) {
                for (File file : allFiles) {
                    if (file.getName() != null && file.getPath() != null) {
                        // Counts all directory entries, not just "ts" files, so with five entries
                        // at most three are deleted, and with two or fewer none.
                        if((totalFiles-delCount)<=2){
                            break;
                        }
                        // Files with other names are kept but still count toward the two that must
                        // remain.
                        if (file.getName().endsWith("ts")) {
                            delCount++;
                            AppUtils.deleteFile(file);
                        }
                    }
                }
            }

            // With four "ts" entries, two are deleted before the remaining count reaches 2, so the
            // method returns true.
            if ((totalFiles - delCount) >= 2) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns as soon as the thread starts; the copy goes to getCurStorageLocal plus "/".
     */
    public void copyRecordsAsync(){
        long residualSpace = storageStateManager.getAvailableSpace();
        if(residualSpace<minAvailableSpace){
            return;
        }

        File vloopDirOld = new File(IStorageConstant.k);
        if(!vloopDirOld.exists()) {
            return;
        }
        if(vloopDirOld.listFiles().length<=0)
        {
            return;
        }
        try {
            new CopyThread(storageStateManager.getCurStorageLocal()).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the static lock shared by CopyThread and cleanOldRecords.
     */
    public Object getLock(){
        return lock;
    }
}
