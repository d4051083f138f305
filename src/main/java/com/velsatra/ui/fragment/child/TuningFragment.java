/*
 * Shows a screen for adjusting one camera's internal calibration values and nudging its overlay
 * points. When a camera is chosen, onChangeTunningCamera asks the calibration thread for that
 * camera's internal and pixel-size values under request flag 3, and asks it to generate points.
 * The Lua setting listener turns the reply into editable beans with value ranges, and the
 * calibration listener stores the points and the centers of their two halves. Editing a value
 * sends both values through startTuning, while the move and rotate buttons shift one half of the
 * points and send them through tunePoint. Callbacks are registered in resumeDisplayView and
 * removed in onDestroyView, and the backup of the calibration file made on resume is what the
 * reset button copies back.
 */
package com.velsatra.ui.fragment.child;

import app.text.StringUtil;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.model.data.javabean.InternalBean;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.support.HideNavBarUtil;
import com.velsatra.support.LogUtil;
import com.velsatra.support.Point;
import com.velsatra.support.ShellUtils;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.ITuningViewResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calibration-thread callbacks and click handlers share state here: mPoints, both centers and
 * mHoriVec are written by onTuningPoint and read by onClick.
 */
public class TuningFragment extends BaseVelsatraFragment implements ITuningViewResource, View.OnClickListener{
    public Spinner mSideSpinner;
    /**
     * -1 means no camera is shown, so any camera index, including 0, passes the equality check in
     * onChangeTunningCamera.
     */
    public int mCameraIndex = -1;
    /**
     * One slot per internal key, seeded from the retrieved values and overwritten by edits; the
     * whole array is sent on every startTuning.
     */
    public float[] mTunningParam = new float[2];
    /**
     * True from the generatePoint request until onTuningPoint delivers points; while set, onClick
     * ignores the move and rotate buttons.
     */
    public boolean mGenerating = false;

    public RecyclerView mTunningRV = null;
    public RecyclerAdapter mTunningAdapter = null;
    public InternalBean mTunningTitle = null;

    public HandlerThreadLua.ILuaSettingListener mSettingListener = null;
    public InternalBean.IValueChangeListener[] mTunningListener = null;
    public HandlerThreadCalibration.ICalibrationCallback mCalibListener = null;

    /**
     * One spinner adapter per camera index 0 to 3, built in initAdapter and chosen by camera in
     * onChangeTunningCamera.
     */
    public ArrayAdapter[] mCameraSideAdapter = new ArrayAdapter[4];
    public HandlerThreadCalibration mCalibHandler;
    public Point[] mPoints;
    public Point mRightCenter = new Point();
    public Point mLeftCenter = new Point();
    /**
     * Step used by the move buttons, recomputed from the first two points each time points arrive.
     */
    public Point mHoriVec = new Point();
    /**
     * Set from the spinner's item id, which for an ArrayAdapter is the position, so with two
     * entries it is 0 for the first half of the points and 1 for the second.
     */
    public int mSelectedSide = 0;

    @Override
    public int getLayoutId() {
        return com.velsatra.avm360.R.layout.tuning_fragment_layout;
    }

    @Override
    public void initArs(Bundle savedInstanceState) {
        super.initArs(savedInstanceState);
        // An existing rect is kept; one for the adjust state is created only when none is set.
        if (mDisplayRect == null) mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // The title bean and both listeners are built here, before resumeDisplayView registers the
        // listeners with the calibration thread.
        initTunningData();
        initCallBack();
        mCalibHandler = GlobalManager.getEventThread().getCalibrationThread();
    }

    private void initRecyclerView() {
        mTunningRV = (RecyclerView) $(com.velsatra.avm360.R.id.fragment_tuning_recycle);
    }

    private void initRecyclerView(RecyclerView recyclerView, RecyclerAdapter adapter) {
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    private void initTunningData() {
        mTunningTitle = new InternalBean();
        mTunningTitle.setName("TunningCamera");
        mTunningTitle.setTitle(GlobalManager.getApp().getTextString(com.velsatra.avm360.R.string.str_turning));
        mTunningTitle.setEditorType(1);
        // Editor type 1 with the camera names as choices; the chosen index reaches mTitleTunning
        // as the camera number.
        mTunningTitle.setValues(GlobalManager.getApp().getTextStrings(Rangle_CamerasId));
        mTunningTitle.setValueChangeListener(mTitleTunning);
    }


    private void initTunningTitle() {
        // Posting defers the switch to the first camera until the RecyclerView's queue runs; if
        // camera 0 is already shown, the equality check in onChangeTunningCamera makes it a no-op.
        mTunningRV.post(new Runnable() {
            @Override
            public void run() {
                onChangeTunningCamera(0);
            }
        });
    }
    @Override
    public void initViews() {
        super.initViews();
        mSideSpinner = (Spinner) $(com.velsatra.avm360.R.id.tuning_camera_side);
        initRecyclerView();
        // Must follow initRecyclerView, since the adapter is attached to mTunningRV.
        initAdapter();
        mTunningRV.setVisibility(View.VISIBLE);
        initTunningTitle();
        $(R.id.move_left).setOnClickListener(this);
        $(R.id.move_right).setOnClickListener(this);
        $(R.id.left_rotate).setOnClickListener(this);
        $(R.id.right_rotate).setOnClickListener(this);
        $(R.id.fragment_tuning_back).setOnClickListener(this);
        $(R.id.fragment_tuning_img).setOnClickListener(this);
        $(R.id.reset_param).setOnClickListener(this);
        mSideSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                GlobalManager.getApp().hideNavToolsBar();
                mSelectedSide = (int) l;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                GlobalManager.getApp().hideNavToolsBar();
            }
        });

        HideNavBarUtil.avoidSpinnerDropdownFocus(mSideSpinner);
    }

    private void initAdapter() {
        // The guard makes the repeated call from resumeDisplayView build the adapters only once,
        // and only while the fragment is attached so getActivity is usable.
        if (mTunningAdapter == null && isAdded()) {
            mTunningAdapter = new BeanDataAdapter(getActivity(), new ArrayList());
            initRecyclerView(mTunningRV, mTunningAdapter);
            for (int i = 0; i < 4; i++) {

                // Each camera's spinner gets the two side names from its TUNING_SIDE_ID row.
                final String[] strings = new String[2];
                strings[0] = GlobalManager.getApp().getString(TUNING_SIDE_ID[i][0]);
                strings[1] = GlobalManager.getApp().getString(TUNING_SIDE_ID[i][1]);
                mCameraSideAdapter[i] = new ArrayAdapter<String>(mContext, R.layout.item_custom_spinner_text, strings);
                mCameraSideAdapter[i].setDropDownViewResource(SPINNER_DROPDOWN);
            }
        }
    }

    private void initCallBack() {
        mCalibListener = new HandlerThreadCalibration.ICalibrationCallback() {
            @Override
            public void onCalibrationResult(int i) {

            }

            @Override
            public void onTunningResult(int flag) {

            }

            @Override
            public void onUpdateManualImage(byte[] pixels, int width, int height, float[] points, int countPoint) {

            }

            @Override
            public void onCameraCaptureDone() {

            }

            @Override
            public void onSupportedFunction(int i) {

            }

            @Override
            public void onTuningPoint(float[] pixels, int countPoint) {
                // Sums are zeroed because each batch of points is accumulated into the same Point
                // objects.
                mLeftCenter.x = 0;
                mLeftCenter.y = 0;
                mRightCenter.x = 0;
                mRightCenter.y = 0;
                mPoints = new Point[countPoint];
                int leftCount = 0;
                int rightCount = 0;
                for (int i = 0; i < countPoint; i++) {
                    mPoints[i] = new Point();
                    // Points come as triples: x from the first value, y from the third, with the
                    // middle one skipped, which is the same layout onClick sends back.
                    mPoints[i].x = pixels[3 * i];
                    mPoints[i].y = pixels[3 * i + 2];
                    // First half goes to the left center, the rest to the right: with 6 points, 0
                    // to 2 are left and 3 to 5 right; with 5, points 0 and 1 are left and 2 to 4
                    // right.
                    if (i < countPoint / 2) {
                        leftCount++;
                        mLeftCenter.x += pixels[3 * i];
                        mLeftCenter.y += pixels[3 * i + 2];
                    } else {
                        rightCount++;
                        mRightCenter.x += pixels[3 * i];
                        mRightCenter.y += pixels[3 * i + 2];
                    }
                }
                LogUtil.d(TAG,"Left Count"+leftCount+" RightCount "+rightCount);
                // Turns the sums into averages, giving the pivot each rotate button uses for its
                // half.
                mRightCenter.x/=rightCount;
                mRightCenter.y/=rightCount;
                mLeftCenter.x/=leftCount;
                mLeftCenter.y/=leftCount;
                // Clearing the flag re-enables the move and rotate buttons.
                mGenerating = false;
                // With points (100,50) and (200,50), the vector is (100,0) times 0.02, giving a
                // step of (2,0).
                mHoriVec = mPoints[1].minus(mPoints[0]).times(0.02f);
            }
        };

        mSettingListener = new HandlerThreadLua.ILuaSettingListener() {


            @Override
            public void onValueUpdated(String key, Object value) {

            }

            @Override
            public void onValueRetrieved(String key, Object value) {

            }

            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> params, int flag) {
                // Flag 3 is the tag onChangeTunningCamera passes to requestGetValues, so only that
                // reply builds the list.
                if (flag == 3) {
                    LogUtil.d(TAG, "Tunning Retrieved");
                    // The title bean goes first, so the camera chooser stays the top row.
                    List list = new CopyOnWriteArrayList();
                    list.add(mTunningTitle);
                    int length = INTERNAL_KEYS.length;
                    mTunningListener = new InternalBean.IValueChangeListener[length];
                    // Ranges are rebuilt from each camera's own pixel sizes.
                    TUNNING_RANGES.clear();
                    for (int i = 0; i < params.size(); i++) {
                        String key = params.get(i).first;
                        LogUtil.d(TAG, "Key " + key);
                        if (key.endsWith(PIXEL_SIZE[0])) {
                            // A width of 1280 gives 640 and a delta of 40, so the first internal
                            // key gets the range "600" to "680".
                            int pixelWidth = ((Integer) params.get(i).second) / 2;
                            int delta = pixelWidth / 16;
                            String[] range = new String[2];
                            range[0] = String.valueOf(pixelWidth - delta);
                            range[1] = String.valueOf(pixelWidth + delta);
                            TUNNING_RANGES.put(INTERNAL_KEYS[0], range);
                        } else if (key.endsWith(PIXEL_SIZE[1])) {
                            // A height of 720 gives 360 and a delta of 40, so the second internal
                            // key gets "320" to "400".
                            int pixelHeight = ((Integer) params.get(i).second) / 2;
                            int delta = pixelHeight / 9;
                            String[] range = new String[2];
                            range[0] = String.valueOf(pixelHeight - delta);
                            range[1] = String.valueOf(pixelHeight + delta);
                            TUNNING_RANGES.put(INTERNAL_KEYS[1], range);
                        }
                    }

                    // Relies on request order: the first INTERNAL_KEYS.length entries are the
                    // internal keys as Float, and each index also writes mTunningParam, which has
                    // two slots.
                    for (int i = 0; i < length; i++) {
                        // Scaling by 10000, rounding, then integer-dividing by 10000 keeps the
                        // whole-number part: 3.14159 becomes 31416, then 3.
                        int offsetTemp = Math.round((Float) params.get(i).second * 10000);
                        offsetTemp = offsetTemp / 10000;
                        Integer param = new Integer(offsetTemp);
                        // Copied into a local so each listener writes its own slot.
                        int index = i;
                        mTunningListener[i] = new InternalBean.IValueChangeListener() {
                            @Override
                            public void notifyValueChanged(String key, Object param) {
                                // An edit replaces one slot, then both values are sent together.
                                mTunningParam[index] = (float) param;
                                tunningProcess();
                            }
                        };

                        InternalBean internalBean = new InternalBean();
                        internalBean.setName(INTERNAL_KEYS[i]);
                        internalBean.setEditorType(4);
                        internalBean.setValue(param);
                        internalBean.setTitle(GlobalManager.getContent().getResources().getString(TUNNING_TITLE.get(INTERNAL_KEYS[i])));
                        internalBean.setValues(TUNNING_RANGES.get(INTERNAL_KEYS[i]));
                        list.add(internalBean);
                        // Seeding the slot means an edit to one key still sends the retrieved
                        // value of the other.
                        mTunningParam[i] = param.intValue();
                        internalBean.setValueChangeListener(mTunningListener[i]);
                    }
                    updateRecycleViewAdapter(mTunningRV, mTunningAdapter, list);
                }
            }


            @Override
            public void onLuaSaved() {

            }
        };
    }

    private void updateRecycleViewAdapter(final RecyclerView recyclerView, final RecyclerAdapter adapter, final Object object) {
        // After onDestroyView mTunningRV is null, so a reply that arrives later is dropped here.
        if (recyclerView == null || adapter == null || object == null)
            return;

        // The post applies the change on the main thread, whatever thread delivered the reply; a
        // List replaces all rows, any other object is appended.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (object instanceof List) {
                    adapter.resetDataList((List<InternalBean>) object);
                } else {
                    adapter.replayAdd(object);
                }
            }
        });
    }

    public InternalBean.IValueChangeListener mTitleTunning = new InternalBean.IValueChangeListener() {
        @Override
        public void notifyValueChanged(String key, Object param) {
            // The value is the index of the chosen camera name, used directly as the camera
            // number.
            int side = (int) param;
            onChangeTunningCamera(side);
        }
    };

    public void onChangeTunningCamera(int camera) {

        LogUtil.d(TAG, "Change " + camera);
        if (mCameraIndex == camera) return;
        LogUtil.d(TAG, "onChangeTunningCamera");
        // Clears the previous camera's rows before the new reply fills the list again.
        removeTunningCamera();
        mCameraIndex = camera;
        List<Pair<String, Object>> params = new ArrayList<>();
        for (int i = 0; i < INTERNAL_KEYS.length; i++) {
            // For camera 0 the key is "CalibInfos.Cameras[1].Internal." plus the key name, so the
            // stored index is one-based; Float values here and Integer for pixel sizes match the
            // casts in the reply handler.
            params.add(new Pair<String, Object>(StringUtil.startBuilder("CalibInfos.Cameras[").append(camera + 1).append("].").append("Internal").append(".").append(INTERNAL_KEYS[i]).toString(), new Float(0)));
        }
        for (int i = 0; i < PIXEL_SIZE.length; i++) {
            params.add(new Pair<String, Object>(StringUtil.startBuilder("CalibInfos.Cameras[").append(camera + 1).append("].").append("Internal").append(".").append(PIXEL_SIZE[i]).toString(), new Integer(0)));
        }
        // Internal keys come before pixel sizes in this list, the order the reply handler's second
        // loop depends on.
        mCalibHandler.requestGetValues(params, 3);
        mSideSpinner.setAdapter(mCameraSideAdapter[camera]);
        // Set before generatePoint so clicks are held off until onTuningPoint answers.
        mGenerating = true;
        mCalibHandler.generatePoint(mCameraIndex);
    }

    private void tunningProcess() {
        mCalibHandler.startTuning(mCameraIndex, mTunningParam);
    }

    private void removeTunningCamera() {
        // getData hands back the adapter's own list; the copy lets removeAll clear it without
        // iterating the list being changed.
        List<InternalBean> internalBeans = mTunningAdapter.getData();
        List<InternalBean> rmdata = new ArrayList<>();
        for (InternalBean i : internalBeans) {
            rmdata.add(i);
        }

        // Removes every bean from the adapter's own list and notifies the adapter.
        if (rmdata.isEmpty() || internalBeans.isEmpty()) return;
        internalBeans.removeAll(rmdata);
        mTunningAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mTitleTunning = null;
        if (mTunningListener != null) {
            for (InternalBean.IValueChangeListener listener : mTunningListener) {
            }
            mTunningListener = null;
        }

        if (mTunningRV != null) {
            mTunningRV.removeAllViews();
        }
        mTunningRV = null;
        // Removes the listeners registered in resumeDisplayView so replies no longer reach this
        // destroyed view.
        mCalibHandler.clearCalibrationCallback(mCalibListener);
        mCalibHandler.removeSettingCallback(mSettingListener);
    }

    @Override
    public void resumeDisplayView() {
        if (isResumeDisplayView()) {
            initAdapter();
            setDisplayState();
            // Back up the calibration file so that reset can restore it
            ShellUtils.execCommand("exec /system/bin/cp -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE + " " + LuaParamsConstant.TORDEDEX_CALIB_FILE + "_TB", false);
            // Order matters: the queue is cleared and both listeners are registered before
            // initTunningTitle issues new requests, so their replies reach these listeners.
            mCalibHandler.removeQueuedMessages();
            mCalibHandler.setCalibrationCallback(mCalibListener);
            mCalibHandler.setSettingCallback(mSettingListener);
            initTunningTitle();
        }
    }

    @Override
    public void hideDisplayStateView() {
        LogUtil.d(TAG, "Hide Display");
        // Resetting to -1 makes the next resume reload camera 0 even if it was the last one shown.
        mCameraIndex = -1;
        clearRecycleViewAdapter(mTunningRV, mTunningAdapter);
        hideFragment(mFragmentManager, this);
        super.hideDisplayStateView();
    }

    @Override
    public void onClick(View v) {

        if (R.id.fragment_tuning_img == v.getId() || R.id.fragment_tuning_back == v.getId()) {
            ((BaseSetting) getParentFragment()).switchCalibration();
        } else if (v.getId() == R.id.reset_param) {
            LogUtil.d(TAG, "Reload");
            // Copies the "_TB" backup over the calibration file and saves; this runs even while
            // points are being generated.
            ShellUtils.execCommand("exec /system/bin/cp -rf " + LuaParamsConstant.TORDEDEX_CALIB_FILE + "_TB " + LuaParamsConstant.TORDEDEX_CALIB_FILE, false);
            mCalibHandler.saveCalibration(true);
            return;
        } else if (mGenerating) {
            StringUtil.logBuilderBoolean(StringUtil.startBuilder("on click generating: "), mGenerating, TAG);
            return;
        } else {
            // All points are copied into triples with a zero middle value, so only the chosen half
            // ends up moved.
            float[] tunningSrc = (new float[mPoints.length * 3]);
            for (int i = 0; i < mPoints.length; i++) {
                tunningSrc[3 * i] = mPoints[i].x;
                tunningSrc[3 * i + 1] = 0;
                tunningSrc[3 * i + 2] = mPoints[i].y;
            }
            // With 8 points, side 0 covers 0 to 3 and side 1 covers 4 to 7; with 5 points, side 1
            // starts at 2, matching the split in onTuningPoint.
            int start = (mSelectedSide * (mPoints.length / 2));
            int end = mSelectedSide == 0 ? (mPoints.length / 2) : mPoints.length;

            LogUtil.d(TAG, "Start And End  " + start + "~");

            switch (v.getId()) {
                case R.id.move_left:
                    for (int i = start; i < end; i++) {
                        // Left adds the step vector and right subtracts it.
                        Point moved = mPoints[i].plus(mHoriVec);
                        tunningSrc[3 * i] = moved.x;
                        tunningSrc[3 * i + 2] = moved.y;
                    }
                    break;
                case R.id.move_right:
                    for (int i = start; i < end; i++) {
                        Point moved = mPoints[i].minus(mHoriVec);
                        tunningSrc[3 * i] = moved.x;
                        tunningSrc[3 * i + 2] = moved.y;
                    }
                    break;
                case R.id.left_rotate:
                    // Each half rotates around its own center; right_rotate uses the same angle
                    // with the sign flipped.
                    Point center = mSelectedSide == 0 ? mLeftCenter : mRightCenter;
                    for (int i = start; i < end; i++) {
                        Point rotated = mPoints[i].rotatedAround(center, 0.01745329F);
                        tunningSrc[3 * i] = rotated.x;
                        tunningSrc[3 * i + 2] = rotated.y;
                    }
                    break;
                case R.id.right_rotate:
                    Point center2 = mSelectedSide == 0 ? mLeftCenter : mRightCenter;
                    for (int i = start; i < end; i++) {
                        Point rotated = mPoints[i].rotatedAround(center2, -0.01745329F);
                        tunningSrc[3 * i] = rotated.x;
                        tunningSrc[3 * i + 2] = rotated.y;
                    }
                    break;
                default:
                    break;
            }

            for (int i = 0; i < mPoints.length; i++) {

                LogUtil.d(TAG, StringUtil.buildIntMessage("Point ", i, " : ").append(tunningSrc[3 * i]).append(",").append(tunningSrc[3 * i + 2]).toString());
            }
            // mPoints is not changed here, so every click starts again from the points
            // onTuningPoint last stored.
            mCalibHandler.tunePoint(mCameraIndex, tunningSrc, mPoints.length);
        }
    }
}
