/*
 * Runs the manual calibration screen, where the user moves the marker views wired in initViews
 * over a grey camera image and sends their image-pixel coordinates to the shared calibration
 * thread. onResume starts manual calibration, and the registered callback forwards the image and
 * the default points as messages 1796 and 1797 to mUiHandler, which builds the bitmap, derives
 * mScaleRate and places the markers. Touches on a marker or on the zoom mask edit mPointerPosition
 * in image pixels; each edit redraws that marker through mScaleRate and refreshes the magnified
 * crop. Confirm hands the points back, and the result returns as message 780 or 781, which shows a
 * toast and finishes the activity. The callback and handler are built in initDatas, so they exist
 * before onStart registers the callback.
 */
package com.velsatra.ui.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.pattern.IHandlerMsgConstant;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.Point;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.resource.ICalibrationResource;
import com.velsatra.ui.resource.IManualAdjustResource;
import com.velsatra.ui.resource.TPSetting;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class ManualCalibActivity extends BaseVelsatraActivity
        implements IManualAdjustResource, IHandlerMsgConstant.IManualMessage, ICalibrationResource {

    /**
     * Receives every message built by the calibration callback; it is created in initUIHandler and
     * emptied of pending messages in onDestroy.
     */
    public Handler mUiHandler = null;

    public ImageView mImageView;
    public Bitmap mManualImage = null;
    /**
     * mPointCount stays 0 from onResume until message 1797 supplies the real count; mCurrentPoint
     * is the selected marker, drawn red.
     */
    public int mPointCount = 0, mCurrentPoint = 0;

    /**
     * Multiplier from image pixels to view pixels, set when the image arrives; it stays 0 until
     * then.
     */
    public float mScaleRate = 0;
    public int mManualWidth = 0, mManualHeight = 0;
    public int mCursorW = 0, mCursorH = 0;
    /**
     * Holds 32 slots, but initViews fills only the first 12 from POINT_IMAGES.
     */
    public ImageView[] mPointers = new ImageView[32];
    public TextView mPointIndex = null;
    /**
     * Marker positions in image-pixel coordinates, not screen coordinates.
     */
    public Point[] mPointerPosition = new Point[64];
    /**
     * Last finger position on the zoom mask; moves are measured from it and it is advanced after
     * each step.
     */
    public float mZoomStartX, mZoomStartY;

    public ImageView mZoomView;
    public ImageView mZoomMask;
    public static final int ZOOM_PIXEL_SIZE = 48;
    /**
     * Used both as the on-screen marker size and as the side of the square crop shown in the zoom
     * view; with a density of 1.5 it is 72 pixels.
     */
    public static final int SCURSORSIZE = (int) (ZOOM_PIXEL_SIZE * AppUtils.getDensity());

    public AnimationDialog mAnimationDialog = null;
    public IAppListener mAppListener = null;

    public boolean mCalibSuccessed = false;
    public static final int DELAY_TIMER = 25000;
    /**
     * Starts at 4 but initDatas replaces it with the calibration thread's camera count, which keys
     * CAMERA_SIDE when a failure names a camera.
     */
    public int CAMERATYPE = 4;

    public HandlerThreadCalibration.ICalibrationCallback mCalibListener = null;
    public HandlerThreadCalibration mHandlerThread = null;

    @Override
    public void initDatas() {
        super.initDatas();

        // Event -200 from the dialog's timer only stops the animation timer; the dialog itself is
        // left alone.
        mAppListener = new IAppListener() {
            @Override
            public void sendAppListener(int event) {
                switch (event) {
                    case -200: {
                        unShowAnimation();
                        break;
                    }
                    default:
                        break;
                }
            }
        };

        initManualDatas();
        EventBus.getDefault().register(this);
        // Reads the camera count from the same calibration thread that initUIHandler stores in
        // mHandlerThread.
        CAMERATYPE = GlobalManager.getEventThread().getCalibrationThread().getCameraCount();
    }

    @Override
    public int loadLayout() {
        mDefaultState = BVDisplayManager.BV_state.BV_STOP;
        return R.layout.activity_manual_calib;
    }

    @Override
    public void initViews() {
        super.initViews();

        mPointIndex = (TextView) $(R.id.manual_point_index);
        mImageView = (ImageView) $(R.id.manual_corner_img);
        mZoomView = (ImageView) $(R.id.manual_zoom_img);
        mZoomMask = (ImageView) $(R.id.manual_zoom_mask);

        mZoomMask.setOnTouchListener(new View.OnTouchListener() {
            public boolean mMoved = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the finger lands so that the first move and a plain tap
                        // are both measured from this point.
                        mZoomStartX = x;
                        mZoomStartY = y;
                        mMoved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int nx = x - (int)mZoomStartX;
                        int ny = y - (int)mZoomStartY;
                        // Each move step shifts the marker by a twentieth of the finger travel, so
                        // a 40-pixel drag moves the point 2 image pixels; advancing the start
                        // point keeps every later step relative to the last one.
                        if((Math.abs(nx) != 0) || (Math.abs(ny) != 0)) {
                            mPointerPosition[mCurrentPoint].x += nx / 20.0;
                            mPointerPosition[mCurrentPoint].y += ny / 20.0;
                            mZoomStartX += nx;
                            mZoomStartY += ny;
                            updatePointPosition(mCurrentPoint, mPointerPosition[mCurrentPoint]);
                            updatePointerZoom();
                            mMoved = true;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A tap without movement nudges the point by one image pixel along
                        // whichever axis the tap is further from the zoom view's centre; with a
                        // 200-pixel view, a tap at (180, 90) gives cx 80 and cy -10, so x grows by
                        // 1.
                        if(!mMoved) {
                            float cx = mZoomStartX - mZoomView.getWidth()/2.0f;
                            float cy = mZoomStartY - mZoomView.getHeight()/2.0f;
                            // A tap exactly at the centre gives cx and cy of zero, so the sign
                            // is zero and the point stays where it is.
                            if(Math.abs(cx) > Math.abs(cy)) {
                                mPointerPosition[mCurrentPoint].x += cx/Math.abs(cx);
                            } else {
                                mPointerPosition[mCurrentPoint].y += Math.signum(cy);
                            }
                            updatePointPosition(mCurrentPoint, mPointerPosition[mCurrentPoint]);
                            updatePointerZoom();
                        }
                        break;
                }
                return true;
            }
        });

        View.OnTouchListener pointTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int nViewId = view.getId();
                float x = event.getX();
                float y = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Selects the touched marker by finding its view id in POINT_IMAGES; the
                        // index found becomes mCurrentPoint.
                        for (int index = 0; index < POINT_IMAGES.length; ++index) {
                            if (nViewId == POINT_IMAGES[index]) {
                                updatePointIndex(index);
                                break;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only the selected marker follows the finger; raw screen coordinates are
                        // divided by mScaleRate to turn them into image pixels.
                        if(mCurrentPoint >= 0 && nViewId == POINT_IMAGES[mCurrentPoint]) {
                            mPointerPosition[mCurrentPoint].x = event.getRawX() / mScaleRate;
                            mPointerPosition[mCurrentPoint].y = event.getRawY() / mScaleRate;
                            updatePointPosition(mCurrentPoint, mPointerPosition[mCurrentPoint]);
                            updatePointerZoom();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        };

        // Each marker view is sized to SCURSORSIZE, and all of them share one touch listener,
        // which tells them apart by view id.
        for (int index = 0; index < 12; ++index) {
            mPointers[index] = (ImageView) $(POINT_IMAGES[index]);

            ViewGroup.LayoutParams layoutParams = mPointers[index].getLayoutParams();
            layoutParams.width = layoutParams.height = SCURSORSIZE;
            mPointers[index].setLayoutParams(layoutParams);

            mPointers[index].setOnTouchListener(pointTouchListener);
        }

        mCursorH = mCursorW = SCURSORSIZE;
        LogUtil.d(TAG, "initViews SCURSORSIZE:" + SCURSORSIZE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mAnimationDialog == null) {
            mAnimationDialog = new AnimationDialog(this);
        }

        // initUIHandler has normally set this already; the lookup covers a null left by onDestroy.
        if (mHandlerThread == null) {
            mHandlerThread = GlobalManager.getEventThread().getCalibrationThread();
        }
        // Registered on every start and removed in onStop, so results reach only a visible
        // activity.
        mHandlerThread.setCalibrationCallback(mCalibListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        TPSetting.isEndPlaying = true;
        // Resets the count until message 1797 arrives; before then the next-point button divides
        // by zero inside its try block, and the catch swallows the error.
        mPointCount = 0;
        // Starts the capture whose image and default points come back through onUpdateManualImage.
        mHandlerThread.startManualCalibration();

        if(!mAnimationDialog.isShowing()) {
            mAnimationDialog.setTextViewTv(getString(R.string.str_camera_capturing));
            mAnimationDialog.showToPopUpDialog();
        }
        // The timer is restarted even when the dialog is already showing.
        mAnimationDialog.startAnimTimer(DELAY_TIMER, mAppListener);
    }

    @Override
    public void onPause() {
        unShowAnimation();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mAnimationDialog != null) {
            mAnimationDialog.releaseContext();
        }

        if (mHandlerThread != null) {
            mHandlerThread.clearCalibrationCallback(mCalibListener);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mUiHandler != null) {
            // Drops queued image, point and result messages so none are handled after the activity
            // is gone.
            mUiHandler.removeCallbacksAndMessages(null);
        }
        mUiHandler = null;
        mCalibListener = null;
        mHandlerThread = null;
        mAnimationDialog = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String eventAction) {
        if (TextUtils.isEmpty(eventAction)) return;

        // Any of these broadcast strings closes the screen and clears TPSetting.isEndPlaying,
        // which onResume set to true.
        switch (eventAction) {
            case "EventBus_HideNow_Home":
            case "com.unisound.intent.action.Baios_SHUTDOWN":
            case "APP_CRASH": {
                TPSetting.isEndPlaying = false;
                this.finish();
                break;
            }

            default:
                break;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manual_button_cancel:
                this.finish();
                break;
            case R.id.manual_button_confirm:
                // Confirm is ignored while the progress dialog is up or after a successful
                // calibration.
                if (((mAnimationDialog != null && mAnimationDialog.isShowing()) || mCalibSuccessed)) {
                    break;
                }
                if (mAnimationDialog != null) {
                    if (!mAnimationDialog.isShowing()) {
                        mAnimationDialog.setTextViewTv(getString(R.string.str_camera_image_generating));
                        mAnimationDialog.showToPopUpDialog();
                    }
                    mAnimationDialog.startAnimTimer(DELAY_TIMER, mAppListener);
                }
                // Points are packed as interleaved x, y pairs; markers at (10, 20) and (30, 40)
                // give [10, 20, 30, 40].
                float[] points = new float[mPointCount * 2];
                for (int index = 0; index < mPointCount; ++index) {
                    points[index * 2] = mPointerPosition[index].x;
                    points[index * 2 + 1] = mPointerPosition[index].y;
                }

                mHandlerThread.startCalibration(points, mPointCount);
                break;
            case R.id.manual_button_nex_pt:
                try {
                    // Cycles through the markers; from the last of 5 markers, (4 + 1) % 5 returns
                    // to marker 0.
                    updatePointIndex((mCurrentPoint + 1) % mPointCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    private void initManualDatas() {
        mCalibListener = new HandlerThreadCalibration.ICalibrationCallback() {
            @Override
            public void onTunningResult(int reuslt) {

            }

            @Override
            public void onCalibrationResult(int result) {
                Message msg;
                if (result != 0) {
                    // FAILED_MSG maps the result code to a reason string id that is sent as arg1.
                    int failedId = FAILED_MSG.get(result);
                    int cameraId = 0;
                    Map<Integer, Integer> cameraSide = CAMERA_SIDE.get(CAMERATYPE);
                    if (cameraSide != null && !cameraSide.isEmpty()) {
                        // failure codes below -32 carry the failing camera as an offset from -96 or -64
                        if (result < -64) {
                            cameraId = result + 96;
                            cameraId = cameraSide.get(cameraId);
                        } else if (result < -32) {
                            cameraId = result + 64;
                            cameraId = cameraSide.get(cameraId);
                        }
                    }

                    // The message carries the reason id in arg1, the camera string id in arg2, and
                    // the format string id in obj.
                    msg = mUiHandler.obtainMessage(781, failedId, cameraId, R.string.str_failed_calib);
                } else {
                    // Setting this before the message is sent makes later confirm presses do
                    // nothing.
                    mCalibSuccessed = true;
                    msg = mUiHandler.obtainMessage(780);
                }

                msg.sendToTarget();
            }

            @Override
            public void onCameraCaptureDone() {

            }

            @Override
            public void onSupportedFunction(int funList) {
            }

            @Override
            public void onUpdateManualImage(byte[] imgData, int width, int height, float[] points, int pointCnt) {
                // Image and points go as two separate messages; 1796 sets mScaleRate, which the
                // marker placement in 1797 needs.
                mUiHandler.obtainMessage(1796, width, height, imgData).sendToTarget();
                mUiHandler.obtainMessage(1797, pointCnt, 0, points).sendToTarget();
            }

            @Override
            public void onTuningPoint(float[] points, int length) {
            }
        };

        initUIHandler();
    }

    @SuppressWarnings("unchecked")
    @SuppressLint("HandlerLeak")
    private void initUIHandler() {
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }

                LogUtil.d(TAG, "Message action:0x" + Integer.toHexString(msg.what));

                switch (msg.what) {
                    case 1796: {
                        byte[] image = (byte[]) msg.obj;
                        mManualWidth = msg.arg1;
                        mManualHeight = msg.arg2;
                        // Expects one byte per pixel, width times height bytes.
                        int length = mManualWidth * mManualHeight;
                        int[] poPixels = new int[length];
                        for (int i = 0; i < length; i++) {
                            // Copies each byte into the red, green and blue channels, and
                            // subtracting 0x01000000 sets alpha to 0xFF; the byte 0x10 becomes
                            // 0xFF101010.
                            poPixels[i] = (image[i]) + (image[i] << 8) + (image[i] << 16) - 0x01000000;
                        }

                        mManualImage = Bitmap.createBitmap(mManualWidth, mManualHeight, Bitmap.Config.ARGB_8888);
                        mManualImage.setPixels(poPixels, 0, mManualWidth, 0, 0, mManualWidth, mManualHeight);
                        mImageView.setImageBitmap(mManualImage);

                        int vw = mImageView.getWidth();
                        int vh = mImageView.getHeight();
                        LogUtil.d(TAG, "View Size " + vw + " " + vh + " Image Size " + mManualWidth + " " + mManualHeight);

                        // Fits the image into the view while keeping its aspect ratio: an 800x400
                        // view and a 1280x720 image give 0.625 first, then 0.625 * 720 = 450
                        // exceeds 400, so the rate becomes 0.625 * 400 / 450 = 0.556.
                        mScaleRate = (float) vw / (float) mManualWidth;
                        if (mScaleRate * mManualHeight > vh) {
                            mScaleRate *= (float) vh / (float) (mScaleRate * mManualHeight);
                        }
                        LogUtil.d(TAG, "Position Scale Rate " + mScaleRate);
                        // Stops the capture dialog's timer once the image has been drawn.
                        unShowAnimation();
                        break;
                    }

                    case 1797: {
                        float[] points = (float[]) msg.obj;
                        final int acturalCnt = msg.arg1;

                        // Markers beyond the reported count are hidden; mPointers holds only 12
                        // views.
                        for (int index = acturalCnt; index < 12; ++index) {
                            mPointers[index].setVisibility(View.GONE);
                        }

                        mPointCount = acturalCnt;

                        LogUtil.d(TAG, "Update Default Point " + mPointCount);

                        for (int index = 0; index < mPointCount; ++index) {
                            // Each marker gets a new Point, which updatePointPosition stores and
                            // clamps in place.
                            mPointerPosition[index] = new Point(points[index * 2], points[index * 2 + 1]);
                            LogUtil.d(TAG, "Point " + mPointerPosition[index].x + " " + mPointerPosition[index].y);

                            mPointers[index].setVisibility(View.VISIBLE);
                            updatePointPosition(index, mPointerPosition[index]);
                        }

                        // Selecting marker 0 also draws the first zoom crop, so mManualImage must
                        // already be set.
                        updatePointIndex(0);
                        break;
                    }

                    case 774:
                        if (mAnimationDialog != null) {
                            if (!mAnimationDialog.isShowing()) {
                                mAnimationDialog.setTextViewTv(getString(R.string.str_running_calib));
                                mAnimationDialog.showToPopUpDialog();
                            }
                            // obj, arg1 and arg2 are string ids for the main text, a name and a
                            // vehicle; 0 means absent.
                            changeNotifyText((Integer) msg.obj, msg.arg1, msg.arg2);
                            mAnimationDialog.startAnimTimer(DELAY_TIMER, mAppListener);
                        }
                        break;

                    case 780:
                        // Falls through to 781 so that success also finishes the activity; the
                        // check below limits the failure toast to 781.
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(), getString(R.string.str_success_calib));
                    case 781:
                        if (msg.what == 781) {
                            int nFailedId = ((Integer)msg.obj).intValue();
                            String sString;
                            // With no reason id the format string is shown as it is; otherwise the
                            // reason string is inserted first and the camera string is then
                            // inserted into that result.
                            if (msg.arg1 == 0) {
                                sString = getString(nFailedId);
                            } else if (msg.arg2 == 0) {
                                sString = String.format(getString(nFailedId), getString(msg.arg1));
                            } else {
                                sString = String.format(String.format(getString(nFailedId), getString(msg.arg1)), getString(msg.arg2));
                            }
                            GlobalManager.getToast().putMessage(GlobalManager.getContent(), sString);
                        }

                        ManualCalibActivity.this.finish();
                        break;

                    default:
                        break;
                }
            }
        };

        mHandlerThread = GlobalManager.getEventThread().getCalibrationThread();
    }

    private void unShowAnimation() {
        if (mAnimationDialog != null) {
            mAnimationDialog.stopAnimTimer();
        }
    }

    /**
     * Stores the given Point object itself, clamps it to one pixel inside the image, then places
     * the marker view so that its centre sits on the scaled point; x 100, rate 0.5 and cursor 72
     * give 50 - 36 = 14, minus ScreenParam.screenOrientation.
     */
    private void updatePointPosition(int index, Point pt) {
        mPointerPosition[index] = pt;
        if (mPointerPosition[index].x < 1) {
            mPointerPosition[index].x = 1;
        }
        if (mPointerPosition[index].y < 1) {
            mPointerPosition[index].y = 1;
        }
        if (mPointerPosition[index].x >= mManualWidth - 1) {
            mPointerPosition[index].x = mManualWidth - 1;
        }
        if (mPointerPosition[index].y >= mManualHeight - 1) {
            mPointerPosition[index].y = mManualHeight - 1;
        }
        int px = (int) (mPointerPosition[index].x * mScaleRate - mCursorW / 2.0f) - ScreenParam.screenOrientation;
        int py = (int) (mPointerPosition[index].y * mScaleRate - mCursorH / 2.0f);
        mPointers[index].setX(px);
        mPointers[index].setY(py);
    }

    /**
     * Resets the previous marker to the blue icon before drawing the new one red, and shows the
     * index counting from 1.
     */
    private void updatePointIndex(int index) {
        if (mCurrentPoint >= 0 && mCurrentPoint < mPointers.length) {
            mPointers[mCurrentPoint].setImageBitmap(BitmapUtils.getFitSampleBitmap(
                    AppUtils.getApplicationContext().getResources(), com.velsatra.sdk.R.mipmap.ic_item_increase_blue, SCURSORSIZE, SCURSORSIZE));
        }
        mCurrentPoint = index;
        mPointers[mCurrentPoint].setImageBitmap(BitmapUtils.getFitSampleBitmap(
                AppUtils.getApplicationContext().getResources(), com.velsatra.sdk.R.mipmap.ic_item_increase_red, SCURSORSIZE, SCURSORSIZE));

        updatePointerZoom();
        mPointIndex.setText(String.valueOf(index+1));
    }

    /**
     * Crops an SCURSORSIZE square of the source image around the selected point, with 0.5 added
     * for rounding; the point (100.6, 50.2) with size 72 gives a crop starting at (65, 14).
     */
    private void updatePointerZoom() {
        int zx = (int) (mPointerPosition[mCurrentPoint].x + 0.5 - SCURSORSIZE / 2);
        int zy = (int) (mPointerPosition[mCurrentPoint].y + 0.5 - SCURSORSIZE / 2);
        LogUtil.i(TAG, "update pointer zoom function zx:" + zx + ",zy:" + zy + ",zw:" + SCURSORSIZE + ",zh:" + SCURSORSIZE);

        // A crop that runs past the image edge, or a missing image, throws; the catch keeps the
        // previous zoom picture.
        try {
            mZoomView.setImageBitmap(Bitmap.createBitmap(mManualImage, zx, zy, SCURSORSIZE, SCURSORSIZE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void changeNotifyText(int strMainId, int strNameId, int strVehicleId) {
        String notifyStr;
        // A main id of 0 hides the dialog's small loading image and blanks the text.
        if (strMainId == 0 && mAnimationDialog != null) {
            mAnimationDialog.setViewVisibility(R.id.item_loading_imageview_sm, View.GONE);
            notifyStr = "";
        } else if (strNameId == 0){
            notifyStr = getString(strMainId);
        } else {
            notifyStr = getString(strMainId);
            if (strVehicleId == 0) {
                // With a vehicle id, the name is inserted first and the vehicle string is then
                // inserted into the result.
                notifyStr = String.format(notifyStr, getString(strNameId));
            } else {
                notifyStr = String.format(String.format(notifyStr, getString(strNameId)),
                        getString(strVehicleId));
            }
        }

        if (mAnimationDialog != null) {
            mAnimationDialog.setTextViewTv(notifyStr);
        }
    }
}
