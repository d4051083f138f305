/*
 * Takes one JPEG snapshot at a time from a 360 camera interface and saves it under DCIM/Photo on
 * the current storage mount. takeASnapshot stores the listener and sets mSnapshotInProgress. The
 * camera calls back onPictureTaken with this object as the callback, and the data goes to
 * MediaStorager. When the save reports back, old photos are pruned and the listener gets 2018.
 * Every failure path goes through onFailedTakePicture, which clears the in-progress flag and
 * reports 2017, and sendResponce clears mCallback after calling it, so a listener hears at most
 * one result per snapshot.
 */
package com.velsatra.tordedex;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.velsatra.hardware.camera.I360CameraInterface;
import com.velsatra.recorder.media.data.MediaSaveService;
import com.velsatra.recorder.storage.manager.MediaStorager;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class TakePictureManager implements I360CameraInterface.ITakePictureCallback
{
    public static final String TAG = "TakePictureManager";
    public static final int YUV_WAY_ONE = 1382400;
    public static final int    YUV_WAY_FOUR    = 1382400*4;
    public static final boolean toRomSavePicture = false;

    /**
     * Keeps captures from overlapping; it is set in takeASnapshot and cleared only by the save
     * listener or by the failure path.
     */
    public boolean    mSnapshotInProgress    = false;
    public int mCameraId = 0;
    public MediaStorager mMediaStorager;
    public StorageStateManager mStorageStateManager;
    public TakePictureListener mCallback = null;
    public byte[] mJpegBuffers = null;

    public interface TakePictureListener {
        void onResponse(int result);
    }

    /**
     * Registered with mMediaStorager in the constructor, so it answers each saveJpegData started
     * from onPictureTaken.
     */
    public final MediaSaveService.OnMediaSavedListener mOnPhotoSavedListener
        = new MediaSaveService.OnMediaSavedListener() {
              @Override
              public void onMediaSaved(Uri uri)
              {
                  // Pruning runs while the flag is still set, so a takeASnapshot made meanwhile
                  // takes the in-progress path instead of starting a capture.
                  cleanPictrueFile();
                  mSnapshotInProgress = false;
                  sendResponce(2018);
              }
          };

    public TakePictureManager(Context context) {
        mCameraId = 0;
        mStorageStateManager = StorageStateManager.getInstance();
        mMediaStorager = new MediaStorager();
        mMediaStorager.setOnMediaSavedListener(mOnPhotoSavedListener);
    }

    private void checkCreateJpegBuffer() {
    }

    private boolean checkPictureMaxFileSize() {
        long avlaibleSpace = mStorageStateManager.getAvailableSpace();
        return (avlaibleSpace >= 52428800L) ? true : false;
    }

    /**
     * Deletes the oldest files whose names end in jpg from DCIM/Photo until the bytes removed
     * cover the gap between available space and 83886080 bytes. Example: with 80000000 bytes free,
     * need2Clean is 3886080, so files go oldest first until their summed lengths reach that.
     * Returns true only when the target was met, and returns false with nothing deleted when the
     * folder is missing or empty or space is already enough.
     */
    private boolean cleanPictrueFile() {
        File dir = new File(mStorageStateManager.getCurStorageMountPath() + "/DCIM/Photo");
        if (!dir.exists()) {
            return false;
        }

        File[] files = dir.listFiles();
        int length = files.length;
        if (length <= 0) {
            return false;
        }

        long need2Clean = 83886080L - mStorageStateManager.getAvailableSpace();
        if (need2Clean <= 0) {
            return false;
        }

        // Sorts oldest first by lastModified; files reporting 0, which means the time is unknown,
        // and null entries sort to the end, so they are deleted last.
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                if (f1 == null) {
                    return (f2 == null) ? 0 : 1;
                }

                if (f2 == null) {
                    return -1;
                }
                long modified1 = f1.lastModified();
                long modified2 = f2.lastModified();
                if (modified1 == 0) {
                    return (modified2 == 0) ? 0 : 1;
                }
                if (modified2 == 0) {
                    return -1;
                }
                return Long.compare(modified1, modified2);
            }
        });

        long nDeleteSpace = 0;
        if(length > 0){
            for (File file : files) {
                if (file.getName() == null || file.getPath() == null) {
                    continue;
                }
                // Stops at once if the storage is unmounted in the middle of the loop, so no
                // further deletes target the lost mount.
                if (!mStorageStateManager.getCurMountState()) {
                    break;
                }
                // Only matching names add to the freed total; other files are skipped but the
                // target is still checked after each one.
                if (file.getName().endsWith("jpg")) {
                    nDeleteSpace += file.length();
                    AppUtils.deleteFile(file);
                }
                // Already satisfied need 2 clean
                if (nDeleteSpace >= need2Clean) {
                    break;
                }
            }
        }

        if (nDeleteSpace >= need2Clean ) {
            return true;
        }else{
            return false;
        }
    }

    /**
     * Shared failure exit: it clears the in-progress flag so the next takeASnapshot can run, then
     * reports 2017.
     */
    private void onFailedTakePicture() {
        mSnapshotInProgress        = false;
        mCameraId = 0;
        sendResponce(2017);
    }

    /**
     * Drops the buffer reference and the listener after one call, so a later result cannot reach
     * an earlier listener.
     */
    private void sendResponce(int responce) {
        mJpegBuffers = null;
        if (mCallback != null) {
            mCallback.onResponse(responce);
        }
        mCallback = null;
    }

    private void takeCameraPicture(I360CameraInterface mCameraInterface) {
        boolean isSuccess = false;
        // A false return is handled here at once as a failed snapshot.
        isSuccess = mCameraInterface.takePicture(I360CameraInterface.TAKEPICTURE_TYPE.JPEG, this);
        if (!isSuccess) {
            LogUtil.e(TAG, "takeCameraPicture failed");
            onFailedTakePicture();
        }
    }

    @Override
    public void onPictureTaken(I360CameraInterface.TAKEPICTURE_TYPE type, byte[] data, int dataFormat) {
        // Mount state is read again here rather than carried over from takeASnapshot.
        boolean mountState = mStorageStateManager.getCurMountState();
        LogUtil.e(TAG, "generateYuv mountState:" +mountState + ",data:" + data + ",dataFormat:" + dataFormat);
        if (mountState && data != null){
            Location loc = null;
            loc = new Location("gps");
            String ssdSavePath = mStorageStateManager.getCurStorageMountPath() + "/DCIM/Photo/";
            if(FilesHelper.isCheckDir(ssdSavePath))
            {
                // Completion comes through mOnPhotoSavedListener, which clears the flag and
                // answers the listener.
                mMediaStorager.saveJpegData(data,loc,ssdSavePath);
            }
        }else {
            LogUtil.e(TAG, "onPictureTaken failed mountState:" + mountState + " or data is null");
            onFailedTakePicture();
        }
    }

    /**
     * Returns false only when storage is unmounted, and then the listener is never stored.
     * Otherwise it returns true even if the camera call fails; in that case the listener receives
     * 2017 before this method returns. A request made while another is in progress takes the
     * failure path and starts no capture.
     */
    public boolean takeASnapshot(I360CameraInterface mCameraInterface, TakePictureListener callback) {
        LogUtil.d(TAG, "takeASnapshot mSnapshotInProgress:" + mSnapshotInProgress);
        boolean mountState = mStorageStateManager.getCurMountState();
        if (!mountState) {
            LogUtil.e(TAG, "takeASnapshot failed because unmount state");
            return false;
        } else if(mSnapshotInProgress){
            LogUtil.e(TAG, "takeASnapshot failed because mSnapshotInProgress true");
            onFailedTakePicture();
            return true;
        }
        mCallback = callback;
        mSnapshotInProgress = true;
        takeCameraPicture(mCameraInterface);
        return true;
    }

}
