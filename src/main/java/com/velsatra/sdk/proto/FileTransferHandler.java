package com.velsatra.sdk.proto;

import android.text.TextUtils;

import velsatra.VelsatraCommon;

import com.velsatra.sdk.network.SocketClient;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDownloadListener;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 服务传输消息
 */

public class FileTransferHandler extends AbstractProtoHandler {
    public static interface FileCallback {
        void onFileTransfering(boolean value, String dst, String progress);

        void onFileTransferDone(String serviceId, String dst);

        void onFileTransferFaieled(String serviceId, String src);
    }

    public final String TEMP_FIX = "_tmp";
    public static String TAG = "FileTransfer";

    public final int FILE_BLOCK_SIZE = 1024 * 64;

    public String mLocalFilePath;
    public int mFileOffset = 0;

    public File mUploadingFile;
    public FileInputStream mFileInput;
    public BufferedInputStream mBufferedFileInput;
    public File mDownloadingFile;
    public FileOutputStream mFileOutput;
    public BufferedOutputStream mBufferedFileOutput;

    public Lock mDownloadLocker = null;
    public byte[] mReadBuffer = new byte[FILE_BLOCK_SIZE];
    public Map<String, FileCallback> mCallbacks; //dstFile

    public FileTransferHandler(SocketClient client) {
        super(client);
        mCallbacks = new ConcurrentHashMap<String, FileCallback>();
        mDownloadLocker = new ReentrantLock();
    }

    public void DownloadFile(final String srcFile, final String dstFile, FileCallback cb) {
        LogUtil.i(TAG, "DownloadFile serverPath:" + srcFile + ",localPath:" + dstFile);
        mDownloadLocker.lock();
        mCallbacks.put(dstFile, cb);
        mDownloadLocker.unlock();

        VelsatraCommon.FileTransfer.Builder builder = VelsatraCommon.FileTransfer.newBuilder();
        builder.setOperate(VelsatraCommon.FileTransfer.FILE_OPERATE.FILE_DOWNLOAD);
        builder.setServerFile(srcFile);
        builder.setClientFile(dstFile);
        builder.setFileOffset(0);

        SendMessage(builder.build());
    }

    //对上传文件到服务器
    public void UploadFile(final String srcFile, final String dstFile, FileCallback cb) {
        LogUtil.d(TAG, srcFile + " <= " + dstFile);
        String dstFile2 = "?/" + srcFile;
        mDownloadLocker.lock();
        mCallbacks.put(dstFile, cb);
        mDownloadLocker.unlock();
        VelsatraCommon.FileTransfer.Builder builder = VelsatraCommon.FileTransfer.newBuilder();
        builder.setOperate(VelsatraCommon.FileTransfer.FILE_OPERATE.FILE_UPLOAD);
        builder.setServerFile(dstFile2);
        builder.setClientFile(dstFile);
        SendMessage(builder.build());
    }

    @Override
    public int getProtoType() {
        return VelsatraCommon.MESSAGE_TYPE.FILE_TRANSFER.getNumber();
    }

    @Override
    public boolean HandlMessage(byte[] body) {
        VelsatraCommon.FileTransfer fileTransfer;
        try {
            fileTransfer = VelsatraCommon.FileTransfer.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            return false;
        }
        VelsatraCommon.FileTransfer.Builder builder = VelsatraCommon.FileTransfer.newBuilder(fileTransfer);
        String serviceId = fileTransfer.getServerFile();

        if (TextUtils.isEmpty(serviceId)) {
            return false;
        }
        boolean isdone = false;
        boolean isByUrl = false;
        switch (fileTransfer.getOperate()) {
            case FILE_DOWNLOAD: {
                if (serviceId.startsWith("http")) {
                    isdone = downloadByUrl(serviceId, fileTransfer);
                } else {
                    isdone = downloadByFilePath(serviceId, fileTransfer, builder);
                }
                if (isdone) {
                    return isdone;
                }
            }
            break;

            case FILE_UPLOAD: {
                if (serviceId.startsWith("http")) {
                    isByUrl = uploadByUrl(serviceId, fileTransfer);
                } else {
                    if (fileTransfer.getResult() == VelsatraCommon.FileTransfer.RESULT.SUC) {
                        LogUtil.d(TAG, "File " + mLocalFilePath + " Uploading Done");
                        mDownloadLocker.lock();
                        FileCallback cb = mCallbacks.remove(fileTransfer.getClientFile());
                        mDownloadLocker.unlock();
                        if (cb != null) {
                            cb.onFileTransferDone(serviceId, fileTransfer.getClientFile());
                        }
                        mLocalFilePath = "";
                        mFileOffset = 0;
                        return true;
                    }

                    // Offset Check
                    if (fileTransfer.getFileOffset() < mFileOffset) {
                        LogUtil.e(TAG, "File Offset Error, Reset It!" + fileTransfer.getFileOffset() + " " + mFileOffset);
                        return true;
                    }

                    // First Check, When Fail Needed
                    if (mFileOffset == 0 && TextUtils.isEmpty(mLocalFilePath)) {
                        mLocalFilePath = fileTransfer.getClientFile();
                        mFileOffset = 0;
                        mUploadingFile = new File(mLocalFilePath);
                        try {
                            if (null != mFileInput) {
                                mFileInput.close();
                                mFileInput = null;
                            }
                            mFileInput = new FileInputStream(mUploadingFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        builder.setFileSize((int) mUploadingFile.length());
                    }

                    if (mBufferedFileInput == null) {
                        mBufferedFileInput = new BufferedInputStream(mFileInput);
                    }

                    try {
                        int blockSize = mBufferedFileInput.read(mReadBuffer, 0, FILE_BLOCK_SIZE);
                        mFileOffset += blockSize;
                        ByteString bs = ByteString.copyFrom(mReadBuffer, 0, blockSize);
                        builder.setBlockData(bs);
                        if (mFileOffset >= mUploadingFile.length()) {
                            builder.setResult(VelsatraCommon.FileTransfer.RESULT.SUC);
                            builder.setChecksums(FilesHelper.getFileMd5(mLocalFilePath));

                            mBufferedFileInput.close();
                            mBufferedFileInput = null;

                            mFileInput.close();
                            mFileInput = null;

                            mUploadingFile = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        return false;
                    }
                }
            }
            break;

            default:
                break;
        }
        if (isByUrl) {
            return isByUrl;
        } else {
            SendMessage(builder.build());
            return true;
        }
    }

    private void closeCurrentFile() {
        if (null != mDownloadingFile) {
            try {
                mBufferedFileOutput.close();
                mBufferedFileOutput = null;
                mFileOutput.close();
                mFileOutput = null;
                mDownloadingFile = null;
                mFileOffset = 0;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    private void closeDownLoadFiles() {
        mDownloadLocker.lock();
        mCallbacks.remove(mLocalFilePath);
        mDownloadLocker.unlock();
        mLocalFilePath = "";
        closeCurrentFile();
    }

    private boolean downloadByFilePath(String serviceId, VelsatraCommon.FileTransfer fileTransfer, VelsatraCommon.FileTransfer.Builder builder) {
        if (TextUtils.isEmpty(mLocalFilePath) || mFileOffset == 0) {
            closeCurrentFile();
            mLocalFilePath = fileTransfer.getClientFile();
            FilesHelper.isCheckFile(mLocalFilePath + TEMP_FIX);
        }

        if (mDownloadingFile == null || mFileOutput == null) {
            mDownloadingFile = new File(mLocalFilePath + TEMP_FIX);

            try {
                if (null != mFileOutput) {
                    mFileOutput.close();
                    mFileOutput = null;
                }
                mFileOutput = new FileOutputStream(mDownloadingFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (mBufferedFileOutput == null) {
            mBufferedFileOutput = new BufferedOutputStream(mFileOutput);
        }

        try {
            mBufferedFileOutput.write(fileTransfer.getBlockData().toByteArray());
            mBufferedFileOutput.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        mFileOffset += fileTransfer.getBlockData().toByteArray().length;

        LogUtil.d(TAG, "downloadByFilePath mFileOffset:" + mFileOffset);
        builder.setFileOffset(mFileOffset);

        mDownloadLocker.lock();
        FileCallback cb = mCallbacks.get(mLocalFilePath);
        mDownloadLocker.unlock();
        // 发送进度回调
        if (cb != null) {
            // Notify Progress
            String progress = SupportUtil.generateProgress(mFileOffset, fileTransfer.getFileSize());
            cb.onFileTransfering(true, mLocalFilePath, progress);
        }

        if (fileTransfer.getResult() == VelsatraCommon.FileTransfer.RESULT.SUC) {
            File dstFile = new File(mLocalFilePath);
            mDownloadingFile.renameTo(dstFile);

            closeCurrentFile();

            //校验文件MD5
            if (!FilesHelper.getFileMd5(mLocalFilePath).equals(fileTransfer.getChecksums())) {
                LogUtil.e(TAG, "File Check Error " + mLocalFilePath);

                if (cb != null) {
                    cb.onFileTransferFaieled(serviceId, mLocalFilePath);
                }
            } else {
                LogUtil.d(TAG, "File Download Done " + mLocalFilePath);

                if (cb != null) {
                    cb.onFileTransferDone(serviceId, mLocalFilePath);
                }
            }

            closeDownLoadFiles();
            mLocalFilePath = "";

            return true;
        }
        return false;
    }

    //http下载文件
    private boolean downloadByUrl(final String serviceId, VelsatraCommon.FileTransfer transfer) {
        final String mLocalFilePath2 = transfer.getClientFile();
        String checksums = transfer.getChecksums();

        LogUtil.i(TAG, "downloadByUrl.mLocalFilePath:" + mLocalFilePath2 + ",serviceId:" + serviceId);
        mDownloadLocker.lock();
        FileCallback cb = mCallbacks.remove(mLocalFilePath2);
        mDownloadLocker.unlock();

        HttpRequestCenter.downloadFile(serviceId, mLocalFilePath2 + TEMP_FIX
                , new FileDownloadListener(serviceId, mLocalFilePath2, TEMP_FIX, checksums,cb));
        return true;
    }

    //http上传文件
    private boolean uploadByUrl(final String serviceId, VelsatraCommon.FileTransfer transfer) {
        mLocalFilePath = transfer.getClientFile();
        LogUtil.d(TAG, "upload ByUrl serviceId:" + serviceId + ",mUploadFiles:" + mLocalFilePath);
        mDownloadLocker.lock();
        FileCallback cb = mCallbacks.get(mLocalFilePath);
        mDownloadLocker.unlock();
        //请求的是文件全名
        HttpRequestCenter.uploadFileUserPut(serviceId, mLocalFilePath, new FileUploadListener(serviceId, mLocalFilePath, cb));
        return true;
    }

    public static class FileDownloadListener implements IDisposeDownloadListener {
        public FileCallback mTransferCallback;
        public String mFilePath;
        public String mServiceId;
        public String TEMP_SUBFIX;
        public String mFileMd5;

        public FileDownloadListener(String mServiceId, String mFilePath
                , String fix, String md5, FileCallback callback) {
            this.mServiceId = mServiceId;
            this.mFilePath = mFilePath;
            this.TEMP_SUBFIX = fix;
            this.mFileMd5 = md5;
            this.mTransferCallback = callback;
        }

        @Override
        public void onProgress(float progress) {
            if (mTransferCallback != null) {
                mTransferCallback.onFileTransfering(true, mFilePath, SupportUtil.generateProgress(progress));
            }
        }

        @Override
        public void onSuccess(Object responseObj) {
            LogUtil.d("FileDownloadListener", "File Download onSuccess On Check Md5 :"
                    + mFileMd5 + " = " + FilesHelper.getFileMd5(mFilePath + TEMP_SUBFIX));

            if (!TextUtils.isEmpty(mFileMd5) && !mFileMd5.equalsIgnoreCase(FilesHelper.getFileMd5(mFilePath + TEMP_SUBFIX))) {
                AppUtils.deleteFile(new File(mFilePath + TEMP_SUBFIX));
                //发送失败
                if (mTransferCallback != null) {
                    mTransferCallback.onFileTransferFaieled(mServiceId, mFilePath);
                }
            } else {
                File tempFile = new File(mFilePath + TEMP_SUBFIX);
                File finalFile = new File(mFilePath);
                if (!tempFile.exists()) {
                    return;
                }
                tempFile.renameTo(finalFile);

                if (mTransferCallback != null) {
                    mTransferCallback.onFileTransferDone(mServiceId, mFilePath);
                }
                if (FilesHelper.isCheckVaild(mFilePath + TEMP_SUBFIX)
                        && FilesHelper.isCheckVaild(mFilePath)) {
                    AppUtils.deleteFile(new File(mFilePath + TEMP_SUBFIX));
                }
            }
        }

        @Override
        public void onFailure(Object error) {
            LogUtil.e(TAG, "On Failure mFilePath:" + mFilePath + ",mTransferCallback:" + mTransferCallback);

            File file = new File(mFilePath  + TEMP_SUBFIX);
            if (file.exists()) {
                AppUtils.deleteFile(file);
            }
            if (mTransferCallback != null) {
                mTransferCallback.onFileTransferFaieled(mServiceId, mFilePath);
            }
        }
    }

    public static class FileUploadListener implements IDisposeDownloadListener {
        public FileCallback mTransferCallback;
        public String mServiceId;
        public String mFilePath;

        public FileUploadListener(String serviceId, String mFilePath, FileCallback callback) {
            this.mServiceId = serviceId;
            this.mFilePath = mFilePath;
            this.mTransferCallback = callback;
        }

        @Override
        public void onProgress(float progress) {
            if (mTransferCallback != null) {
                mTransferCallback.onFileTransfering(true, mFilePath, SupportUtil.generateProgress(progress));
            }
        }

        @Override
        public void onSuccess(Object responseObj) {
            LogUtil.e(TAG, "On Success mFilePath:" + mFilePath);

            if (mTransferCallback != null) {
                mTransferCallback.onFileTransferDone(mServiceId, mFilePath);
            }
        }

        @Override
        public void onFailure(Object error) {
            LogUtil.e(TAG, "On Failure mFilePath:" + mFilePath);

            if (mTransferCallback != null) {
                mTransferCallback.onFileTransferFaieled(mServiceId, mFilePath);
            }
        }
    }
}
