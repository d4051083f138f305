/*
 * Combines up to four CameraInstance units, chosen by the low four bits of a mask, into one camera
 * whose frame size is derived from the unit size. open, start, stop and close go to every present
 * unit first and then to the combined instance, which uses the last camera id. A background thread
 * pushes speed and position text to the camera each second through a reflective SetWatermark call.
 * Changing output surfaces stops and restarts only the combined stream.
 */
package com.velsatra.hardware.camera;

import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Size;
import android.view.Surface;

import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;

public class CameraCombined extends CameraInstance {
    public int mCameraMask = 0;
    public int mCameraCount = 0;
    public CameraInstance mCameraUnits[] = new CameraInstance[4];

    //watermark data
    public float mSpeed = 0;
    public double mLongtitude = 0, mLatitude = 0;

    public CameraCombined(int mask) {
        // The combined stream opens the highest camera id, at the size computed from the same
        // mask.
        super(Camera.getNumberOfCameras() - 1, getFullSize(mask));
        TAG = CameraCombined.class.getSimpleName();
        mCameraMask = mask;

        Size sz = getUnitSize();
        // Bit i creates a unit with camera id i; mask 0b0101 gives units 0 and 2 and a count of 2.
        for (int i = 0; i < 4; i++) {
            if ((mask & (1 << i)) != 0) {
                mCameraUnits[i] = new CameraInstance(i, sz);
                mCameraCount++;
            }
        }
        handlerWatermark();
    }

    /**
     * The grid is two units wide and two high unless exactly two bits are set; with 1280x720
     * units, mask 0b0011 gives 2560x720 and mask 0b0111 gives 2560x1440.
     */
    static public Size getFullSize(int mask) {
        Size sz = getUnitSize();
        int count = 0;
        for (int i = 0; i < 4; i++) {
            if ((mask & (1 << i)) != 0)
                count++;
        }

        Size fullSz = new Size(sz.getWidth() * 2, sz.getHeight() * 2);
        if(count == 2)
            fullSz = new Size(sz.getWidth() * 2, sz.getHeight());

        LogUtil.i("CameraCombined", "fullSize " + fullSz.toString());
        return fullSz;
    }

    static public Size getUnitSize() {
        // A node value of 2 or more selects 1920x1080, otherwise 1280x720; with the half1080 node
        // at 1 the high size becomes 960x1080.
        boolean hiResolution = FilesHelper.getSysClassNode("/sys/class/car_reverse/tvdresolution") >= 2;

        Size sz = !hiResolution ? new Size(1280, 720)
                : new Size(1920, 1080);
        if(hiResolution && FilesHelper.getSysClassNode("/sys/devices/tp9930/half1080") == 1) {
            sz = new Size(960, 1080);
        }
        return sz;
    }

	//watermark data
	private void handlerWatermark() {
		// The loop runs forever on its own thread; an interrupt only skips one sleep, but any
		// other exception leaves the loop and ends watermark updates.
		Executors.newSingleThreadExecutor().submit(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						// Updates happen only while capturing and only when mCamera is an
						// android.hardware.Camera.
						if (isCapturing() && mCamera != null && mCamera instanceof Camera) {
							String reverseInfo = "";
							Method method = mCamera.getClass().getMethod("SetWatermark", String.class, int.class);
							method.setAccessible(true);
							if (SupportUtil.checkRange(mLongtitude, -180, 180) && SupportUtil.checkRange(mLatitude, -90, 90)) {
								// Speed 60.7, longitude 116.4 and latitude 39.9 give
								// "0,0,0,0,40,60KM/H 116.4E-39.9N"; out-of-range coordinates leave
								// the text empty, and a value of exactly 0 takes W or S.
								reverseInfo = String.format("0,0,0,0,40,%dKM/H %.1f%s-%.1f%s",
										(int) mSpeed, mLongtitude, (mLongtitude > 0) ? "E" : "W",
										mLatitude, (mLatitude > 0) ? "N" : "S");
							}

							// The watermark is shown only when the property string equals "1".
							int isShow = ("1".equals(SystemUtils.getWaterMarkStateT5())) ? 1 : 0;
							method.invoke(mCamera, reverseInfo, isShow);
						}
						try { Thread.sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    /**
     * 190 and 100 lie outside the -180..180 and -90..90 bounds tested in the watermark loop; start
     * calls this after each start.
     */
    private void initLongitudeAndLatitude() {
        mLongtitude = 190;
        mLatitude = 100;
    }

    static public void resetDeviceProperty() {
        // A missing property is set to "0" before its bytes are passed to FilesHelper.getFile for
        // the half1080 node that getUnitSize reads.
        String half1080 = SystemUtils.getSystemProperty("persist.velsatra360.half1080");
        if(TextUtils.isEmpty(half1080)) {
            half1080 = "0";
            SystemUtils.setSystemProperty("persist.velsatra360.half1080", "0");
        }

        FilesHelper.getFile(half1080.getBytes(), "/sys/devices/tp9930/", "half1080");
    }

    @Override
    public Size getRecordSize() {
        return new Size(1280, 720);
    }

    @Override
    public boolean isCameraAvailable() {
        return true;
    }

    @Override
    public boolean isMultiChannel() {
        return false;
    }

    @Override
    public I360CameraInterface getSubChannel(int channel) {
        // Indexes the unit array directly, so a channel whose mask bit is clear yields null, and a
        // channel above 3 throws.
        return mCameraUnits[channel];
    }

    @Override
    public void setLocationInfo(float speed, double longtitude, double latitude) {
        mSpeed = speed;
        mLongtitude = longtitude;
        mLatitude = latitude;
    }

    @Override
    public boolean open() {
        LogUtil.d(TAG, "Openning Camera Units...");

        // Polls every 100 ms while the poweron node exists and starts with '1', with no time
        // limit.
        while (FilesHelper.isCheckExist("/sys/devices/tp9930/poweron") &&
                FilesHelper.getBytesFromFile("/sys/devices/tp9930/poweron")[0] == '1') {
            LogUtil.d(TAG, "Wait For " + "/sys/devices/tp9930/poweron");
            try { Thread.sleep(100); } catch (InterruptedException e) { e.printStackTrace(); }
        }

        // Units open in index order; if one fails, the units before it are closed and the combined
        // stream is never opened.
        for (int i = 0; i < 4; i++) {
            if(mCameraUnits[i] != null) {
                if(!mCameraUnits[i].open()) {
                    for (int j = 0; j < i; j++)
                        if (mCameraUnits[j] != null)
                            mCameraUnits[j].close();
                    return false;
                }
            }
        }

        // Waiting begins only after every unit's open call has been made.
        for (int i = 0; i < 4; i++) {
            if(mCameraUnits[i] != null)
                mCameraUnits[i].waitForOpened();
        }

        LogUtil.d(TAG, "Camera Units Opened");
        super.open();
        // The result is mOpened as left by super.open().
        return mOpened;
    }

    @Override
    public int getCameraCount() {
        LogUtil.i(TAG, "get CameraCount:" + mCameraCount);
        return mCameraCount;
    }

    @Override
    public void start() {
        // Returns early when already capturing, so a repeated start does not restart the units.
        if(isCapturing()) return;

        for (int i = 0; i < 4; i++) {
            if(mCameraUnits[i] != null)
                mCameraUnits[i].start();
        }

        for (int i = 0; i < 4; i++) {
            if(mCameraUnits[i] != null)
            mCameraUnits[i].waitForStarted();
        }

        super.start();
        initLongitudeAndLatitude();
    }

    @Override
    public void stop() {
        if(!isCapturing()) return;

        for (int i = 0; i < 4; i++) {
            if (mCameraUnits[i] != null)
                mCameraUnits[i].stop();
        }
        super.stop();
    }

    @Override
    public void close() {
        for (int i = 0; i < 4; i++) {

            if(mCameraUnits[i] != null)
                mCameraUnits[i].close();
        }

        super.close();
    }

    @Override
    public void addOutputSurface(Surface surface) {
        // A surface already in the list is ignored; otherwise the combined stream stops, the list
        // changes and it restarts, while the units keep running.
        if(mTargetSurface.contains(surface)) return;
        boolean isCapturing = isCapturing();
        if(isCapturing) super.stop();
        LogUtil.d(TAG, "addOutputSurface" + surface);
        mTargetSurface.add(surface);
        if(isCapturing) super.start();
    }

    @Override
    public void removeOutputSurface(Surface surface) {
        if(!mTargetSurface.contains(surface)) return;
        LogUtil.d(TAG, "removeOutputSurface");
        boolean isCapturing = isCapturing();
        if(isCapturing) super.stop();
        mTargetSurface.remove(surface);
        // The stream is restarted only if at least one surface remains.
        if(isCapturing && mTargetSurface.size() > 0) super.start();
    }
}
