/*
 * Drives the calibration settings page: buttons start automatic, manual, camera-preview and tuning
 * calibration, spinners pick the calibration pattern, the lens and the car type, and two recycler
 * lists show editable pattern/camera parameters and vehicle dimensions. Reads and writes go to the
 * calibration and setting handler threads as key/value pairs, and replies return through
 * mCalibListener and mSettingListener, which post to mUiHandler or to the list views. initViews
 * needs mCalibHandler, which initDatas assigns, so initDatas has to run first. resumeDisplayView
 * registers the listeners and requests the current pattern type and vehicle data;
 * hideDisplayStateView and onDestroyView unregister them.
 */
package com.velsatra.ui.fragment.child;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.SettingLuaDefine;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.HandlerThreadApp;
import com.velsatra.pattern.HandlerThreadCalibration;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.IHandlerCalibMsgConstant;
import com.velsatra.pattern.IHandlerMsgConstant;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.app.IAppListener;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.cartype.CarInfoBean;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.util.Util;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.support.AppUtils;
import com.velsatra.support.HideNavBarUtil;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShareReflectUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.CalibrationCameraActivity;
import com.velsatra.ui.activity.ManualCalibActivity;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.listener.OnDoubleClickListener;
import com.velsatra.ui.resource.ICalibrationResource;
import com.velsatra.ui.utils.Constants;
import com.velsatra.ui.view.ImagePopupWindow;
import com.velsatra.ui.view.ViewUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalibrationFragment extends BaseVelsatraFragment implements ICalibrationResource
        , IHandlerMsgConstant.ICablirationMessage
        , ImagePopupWindow.PopupWindowCallback {

    /**
     * Milliseconds that callback waits after a popup pick before dismissing the pattern popup and
     * hiding the bars again.
     */
    public static final int DELAY_MISS = 500;

    public RecyclerView mCalibRV = null;
    public RecyclerView mCarInfoRV = null;

    public Spinner mCarNames = null;
    public int mCarNameId = 0;

    /**
     * One button per id in mCalibButtonResIds, in the same order; every click is routed to
     * onClickCalibration by view id.
     */
    public Button mButtons[] = null;
    public AnimationDialog animationDialog = null;
    public Spinner mCalibTextile = null;
    public ImagePopupWindow mCalibTextilePopup = null;

    public Snackbar mSnackbar = null;
    public Spinner mCameraInfo = null;
    public IAppListener mAppListener = null;

    /**
     * Preference key under which the chosen tractor model name is stored (one of TRACTOR_TYPES,
     * not its index).
     */
    public static final String TAG_TRACTOR_ID = "TRACTOR_CAR_ID";
    /**
     * The index in this array is the tractor position used by updateTractorId and returned by
     * getTractorId; the first entry is the default.
     */
    public static final String TRACTOR_TYPES[] = new String[] {"CFJ2204", "CFF1204"};

    public SettingLuaDefine.VehicleInfo mVehicleInfo = new SettingLuaDefine.VehicleInfo();

    /**
     * Index into the pattern spinner list, which also indexes CALIB_PATTERN_TYPE_ARRAY and
     * CALIB_KEY_ARRAY for the current CAMERATYPE, so those tables must list patterns in the same
     * order.
     */
    public int mSelectCalibTextileId = 0;  //选择的标定布编号
    /**
     * Main-looper handler that applies listener replies to the views by message number; see
     * initUIHandler.
     */
    public Handler mUiHandler = null;
    /**
     * The setting thread owns VehicleInfo and the car-info keys, the calibration thread owns the
     * CalibInfos keys; each list row is bound to the thread that owns its key.
     */
    public HandlerThreadLua mSettingHandler = null;
    public HandlerThreadCalibration mCalibHandler = null;
    public HandlerThreadLua.ILuaSettingListener mSettingListener = null;
    public HandlerThreadCalibration.ICalibrationCallback mCalibListener = null;
    public HandlerThreadApp mAppHandlerThread = null;
    public HandlerThreadApp.IAppListener mAppCallBack = null;
    /**
     * Which flow the page is returning from: onActivityResult sets it from the request code (1
     * after the camera activity opened by the pattern-type reply, 2 after manual or camera
     * calibration), and tuning sets it to 2; the pattern-type reply reads it and resets it to 0.
     */
    public int mRequestCode = 0;
    /**
     * Set when returning with request code 1; cleared together with the snackbar when the page
     * hides.
     */
    public boolean mShowTips = false;
    /**
     * True collapses the calibration parameter list; tapping its title toggles it.
     */
    public boolean mIsHideCalibInfo = false;
    /**
     * Lens index for the camera-info rows: 0 keeps the "[*]" wildcard keys, any other value n
     * makes requestLensLua ask for "Cameras[n]".
     */
    public int mLensId = 0;
    /**
     * Camera count; starts at 4, is replaced in initViews by mCalibHandler.getCameraCount(), and
     * is the key into every per-camera-count table (pattern names, pattern types, key lists, side
     * maps).
     */
    public int CAMERATYPE = 4;
    public String mCalibCameraNames[] = null;


    /**
     * Tractor body length and width per model, read as size[0] and size[1] by updateTractorId and
     * expanded into a full VehicleInfo by createCustomVehicle.
     */
    public Map<String, Integer[]> TRACTOR_CAR_PROTO = new ArrayMap<String, Integer[]>() {{
        put("CFJ2204", new Integer[]{5500, 2950});
        put("CFF1204", new Integer[]{4460, 2050});
    }};

    /**
     * 拖拉机的车身系数
     */
    public Map<String, Integer[]> TRACTOR_PROTO = new ArrayMap<String, Integer[]>() {{
        // Each value is sent as CalibInfos.PatternParams when that tractor is applied; a model
        // missing here falls back to ValidbLockPatten in updateTractorId.
        put("CFJ2204", IHandlerCalibMsgConstant.ValidbLockPatten);
        put("CFF1204", IHandlerCalibMsgConstant.TRACTOR_CFF1204);
    }};

    /**
     * Adapters for the calibration rows and the vehicle-dimension rows, created once by
     * initAdapter; each type 2 or type 1 reply replaces their rows wholesale.
     */
    public RecyclerAdapter mCalibAdapter = null;
    public RecyclerAdapter mCarInfoAdapter = null;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_setting_calibration_layout;
    }

    /**
     * True only between a touch on the pattern spinner and the next calibModuleSelect, so only a
     * user's pick opens the pattern popup, never a selection set from code.
     */
    public boolean mIsTouchModel = false;
    /**
     * Position in TRACTOR_TYPES last applied by updateTractorId; -1 forces the next update past
     * its equality check.
     */
    public int mTractorCarId = 0;
    /**
     * Name of the stored tractor model, or "CFJ2204" when none is stored; set by getTractorId.
     */
    public String mTractorDefault = "";

    /**
     * Undoes resumeDisplayView: removes the queued app message and every listener registration,
     * flushes pending saves on both handler threads before the page leaves, and empties both lists
     * so the next resume rebuilds them from fresh replies.
     */
    @Override
    public void hideDisplayStateView() {
        //取消消息监听
        mAppHandlerThread.removeMessage(8229);
        mAppHandlerThread.removeAppListener(mAppCallBack);
        animationDialog.stopAnimTimer();
        mCalibTextilePopup.dismissPopup();
        //移除车型观察回调
        GlobalManager.getApp().getCarTypeManager().unregisterSettingListener(mSettingListener);
        //释放计算回调
        mCalibHandler.clearCalibrationCallback(mCalibListener);
        mCalibHandler.removeSettingCallback(mSettingListener);
        //释放观察者
        mSettingHandler.removeSettingCallback(mSettingListener);
        mCalibHandler.flushPendingSave();
        mSettingHandler.flushPendingSave();
        clearRecycleViewAdapter(mCalibRV, mCalibAdapter);
        clearRecycleViewAdapter(mCarInfoRV, mCarInfoAdapter);
        hideFragment(mFragmentManager, this);

        if (mSnackbar != null) {
            mShowTips = false;
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        super.hideDisplayStateView();
    }

    @Override
    public void initArs(Bundle arguments) {
        super.initArs(arguments);
        // The display rect is created once and reused; the default state is reset to BV_ADJUST on
        // every call.
        if (mDisplayRect == null) {
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        }
        mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
    }

    @Override
    public void initViews() {
        //获取相机个数
        CAMERATYPE = mCalibHandler.getCameraCount();
        //获取相机名称数组
        mCalibCameraNames = mCalibHandler.getCameraTitleNames();

        // Reset before initCameraInfoLens (reached through initCalibTextileView) selects it in the
        // lens spinner.
        mLensId = 0;
        super.initViews();

        animationDialog = new AnimationDialog(getActivity());
        // Buttons are matched to mCalibButtonResIds by index; each click goes through an
        // OnDoubleClickListener built with 2000, whose singleClick passes the view id on.
        mButtons = new Button[mCalibButtonResIds.length];
        for (int index = 0; index < mCalibButtonResIds.length; index++) {
            mButtons[index] = (Button) $(mCalibButtonResIds[index]);
            mButtons[index].setBackgroundResource(bg_button_resid);

            mButtons[index].setOnClickListener(new OnDoubleClickListener(2000) {
                @Override
                public void singleClick(View view) {
                    onClickCalibration(view.getId());
                }
            });
        }

        // Built once CAMERATYPE is known; because this fragment is its PopupWindowCallback, picks
        // come back through callback(View, int).
        mCalibTextilePopup = new ImagePopupWindow(getActivity(), this, CAMERATYPE);
        // The spinners are built first; initAdapter needs the recycler views that initRecyclerView
        // looks up, so those two calls keep this order.
        initCalibTextileView();
        initRecyclerView();
        initAdapter();

        $(R.id.fragment_calib_params_title).setClickable(true);
        setViewBackgroundLevel(R.id.fragment_calib_params_title, Constants.THEME_ID);
        $(R.id.fragment_calib_params_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses or expands the calibration parameter list and swaps the arrow icon;
                // setCompoundDrawables uses the drawable's own bounds, hence the explicit 24 by 24
                // setBounds.
                mIsHideCalibInfo = !mIsHideCalibInfo;
                $(R.id.fragment_calib_params_recycler)
                        .setVisibility(mIsHideCalibInfo ? View.GONE : View.VISIBLE);
                TextView title = (TextView) view;
                int drawRes = mIsHideCalibInfo ? R.mipmap.ic_menu_hold
                        : R.mipmap.ic_menu_expand;
                Drawable drawable = GlobalManager.getApp().getDrawable(drawRes);
                drawable.setBounds(0, 0, 24, 24);
                title.setCompoundDrawables(null, null, drawable, null);
            }
        });

        // The car-triangle box only shows or hides the vehicle-dimension list; nothing is saved.
        CheckBox carTriangle = (CheckBox) $(R.id.fragment_calib_params_car_trian);
        carTriangle.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                CalibrationFragment.this.$(R.id.fragment_recycler_carinfoparams).setVisibility(b ? View.VISIBLE : View.GONE);
            }
        });

        // Also settles mCarNameId, which can write a default VehicleType into the config through
        // checkCarTypeName.
        initCarName();
        setVisibility($(R.id.calib_lens_parent), View.VISIBLE);

        //不是前装升级版将不显示本界面的设置项
        if (!GlobalManager.isNotFrontCustom()) {
            setVisibility(R.id.fragment_calib_params_recycler, View.GONE);
            setVisibility(R.id.parent_calib_title_parent, View.GONE);
            setVisibility(R.id.calib_textile_parent, View.GONE);
            setVisibility(R.id.btn_calibation_tuning, View.GONE);
            setVisibility(R.id.calib_lens_parent, View.GONE);
            setVisibility(R.id.parent_carinfo_title_parent, View.GONE);
            setVisibility(R.id.fragment_recycler_carinfoparams, View.GONE);
        }

        // These visibility checks run in order and later ones win: an E70 unit that is not
        // front-custom loses the parameter list in the block above and gets it back here.
        if (GlobalManager.checkE70Product()) {
            setVisibility(R.id.fragment_calib_params_recycler, View.VISIBLE);
        }

        // Tuning needs at least 4 cameras; with 2 or 3 the button stays hidden even if the support
        // bits in message 785 enable it.
        if (mCalibHandler.getCameraCount() < 4) {
            setVisibility(R.id.btn_calibation_tuning, View.GONE);
        }

        initTractorView();


        if (GlobalManager.checkU65Prucode()) {
            setVisibility(R.id.calib_textile_parent, View.VISIBLE);
            setVisibility(R.id.fragment_calib_params_recycler, View.VISIBLE);
        }

        // Runs last, so these product codes never show the vehicle-dimension section, whatever the
        // earlier checks set.
        if (SystemUtils.checkMingShangProduct() || GlobalManager.checkSinjetPrucode()) {
            setVisibility(R.id.parent_carinfo_title_parent, View.GONE);
            setVisibility(R.id.fragment_recycler_carinfoparams, View.GONE);
        }
    }

    private void initTractorView() {
    }

    /**
     * Returns the stored tractor's index in TRACTOR_TYPES and keeps its name in mTractorDefault.
     * With nothing stored, the default is written out through updateTractorId(0), after setting
     * mTractorCarId to -1 so the equality guard does not skip it; a stored name that is not in
     * TRACTOR_TYPES gives 0 without writing anything.
     */
    private int getTractorId() {
        String value = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext()
                , TAG_TRACTOR_ID);
        mTractorDefault = TextUtils.isEmpty(value) ? "CFJ2204" : value;
        if (!TextUtils.isEmpty(value)) {
            for (int index = 0; index < TRACTOR_TYPES.length; index++) {
                if (value.equals(TRACTOR_TYPES[index])) {
                    return index;
                }
            }
        } else {
            mTractorCarId = -1; //默认ID，方便更新车型
            updateTractorId(0);
        }
        return 0;
    }

    /**
     * Applies a tractor model: stores its name, then sends its pattern parameters to the
     * calibration thread and a generated VehicleInfo to the setting thread. Repeating the current
     * position does nothing, a position past the array end falls back to "CFJ2204", and the
     * position must not be negative; TractorSelectListener calls it from the same package.
     */
    final void updateTractorId(int position) {
        LogUtil.i(TAG, "update TractorId position:" + position + ",mTractorCarId:" + mTractorCarId);
        if (mTractorCarId == position) {
            return;
        }
        mTractorCarId = position;
        String value = TRACTOR_TYPES[0];
        if (mTractorCarId < TRACTOR_TYPES.length) {
            value = TRACTOR_TYPES[mTractorCarId];
        }

        if (!TextUtils.isEmpty(value)) {
            SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), TAG_TRACTOR_ID, value);

            Integer[] size = TRACTOR_CAR_PROTO.get(value);
            Integer[] proto = TRACTOR_PROTO.get(value);

            // Missing size or pattern entries fall back to the "CFJ2204" values (5500 by 2950 and
            // ValidbLockPatten), so both requests always carry data.
            if (size == null) {
                size = new Integer[]{5500, 2950};
            }

            if (proto == null) {
                proto = IHandlerCalibMsgConstant.ValidbLockPatten;
            }

            //设置车身系数
            mCalibHandler.requestSet(new Pair<String, Object>("CalibInfos.PatternParams", proto));
            mSettingHandler.requestSet(new Pair<String, Object>("VehicleInfo", createCustomVehicle(size[0], size[1])));
        }
    }


    /**
     * Builds a VehicleInfo from length and width alone: the front overhang is a quarter of the
     * length and is reused for the rear overhang and both thread values, and the wheelbase is half
     * the length. For CFF1204 (4460 by 2050) that gives 1115 for each of those four and a
     * wheelbase of 2230; the float products are truncated toward zero.
     */
    private SettingLuaDefine.VehicleInfo createCustomVehicle(int length, int width) {
        SettingLuaDefine.VehicleInfo info = new SettingLuaDefine.VehicleInfo();
        info.CarLength = length;
        info.CarWidth = width;

        info.FrontOverhang = (int) (length * 0.25f);
        info.RearOverhang = info.FrontOverhang;
        info.FrontThread = info.FrontOverhang;
        info.RearThread = info.FrontOverhang;
        info.WheelBase = (int) (length * 0.5f);
        return info;
    }

    /**
     * An empty name is ignored; otherwise the car type manager loads the named type.
     */
    private void onClickCarName(String textile) {
        if (!TextUtils.isEmpty(textile)) {
            GlobalManager.getApp().getCarTypeManager().loadCarType(textile);
        }
    }

    /**
     * Fills the car-type spinner from the car type manager, selects the configured VehicleType,
     * and loads a type whenever the user picks one, keeping the picked index in mCarNameId.
     */
    private void initCarName() {
        String carTypes[] = GlobalManager.getApp().getCarTypeManager().getCarTypes();
        ArrayAdapter typeAdapter = new ArrayAdapter<>(mContext, R.layout.item_custom_spinner_text, carTypes);
        typeAdapter.setDropDownViewResource(Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR));
        //获取当前车型
        mCarNameId = checkCarTypeName(ConfigParam.getInstance().getConfigValueString(ConfigParamsConstant.ConfigItem.VehicleType));

        //设置车型选择框
        mCarNames = (Spinner) $(R.id.fragment_carinfo_carmodule);
        mCarNames.setAdapter(typeAdapter);
        mCarNames.setSelection(mCarNameId);
        mCarNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                GlobalManager.getApp().hideNavToolsBar();
                mCarNameId = position;
                String text = (String) typeAdapter.getItem(position);
                onClickCarName(text);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                GlobalManager.getApp().hideNavToolsBar();
            }
        });
    }

    /**
     * Returns the index of carType in the car type list. On a miss it writes a product-specific
     * default VehicleType into the config and looks that default up instead, returning -1 when
     * carType already was that default, so the recursion stops after one level. Example: when
     * isHexBusProductCode is true, an unknown "X" writes "Bus_Light" and returns its index, or -1
     * if "Bus_Light" is not listed either. Other products get "A" and a return of 1 without any
     * lookup.
     */
    private int checkCarTypeName(String carType) {
        if (!TextUtils.isEmpty(carType)) {
            String carTypes[] = GlobalManager.getApp().getCarTypeManager().getCarTypes();
            if (carTypes != null && carTypes.length > 0) {
                for (int index = 0; index < carTypes.length; index++) {
                    String value = carTypes[index];
                    if (value.equals(carType)) {
                        return index;
                    }
                }
            }
        }
        if (GlobalManager.isCloudCarProductCode()) {
            GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, "SUV_M+");
            return "SUV_M+".equals(carType) ? -1 : checkCarTypeName("SUV_M+");
        } else if (GlobalManager.isExcavatorProductCode()) {
            GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, "Tractor");
            return "Tractor".equals(carType) ? -1 : checkCarTypeName("Tractor");
        } else if (GlobalManager.isHexBusProductCode()) {
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, "Bus_Light");
            return "Bus_Light".equals(carType) ? -1 : checkCarTypeName("Bus_Light");
        } else if (GlobalManager.isHex6Bus()) {
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, "Bus_Light");
            return "Bus_Light".equals(carType) ? -1 : checkCarTypeName("Bus_Light");
        } else {
            ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, "A");
            return 1;
        }
    }

    private void initRecyclerView() {
        mCarInfoRV = (RecyclerView) $(R.id.fragment_recycler_carinfoparams);
        mCalibRV = (RecyclerView) $(R.id.fragment_calib_params_recycler);
    }

    /**
     * One-column grid with 1-unit spacing between rows.
     */
    private void initRecyclerView(RecyclerView recyclerView, RecyclerAdapter adapter) {
        recyclerView.addItemDecoration(new SpacesItemDecoration(1));
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Adapters are made only once, and only while the fragment is added, since they need
     * getActivity(); they are reused across resumes, and hideDisplayStateView only clears their
     * data.
     */
    private void initAdapter() {
        if (mCalibAdapter == null && isAdded()) {
            mCalibAdapter = new BeanDataAdapter(getActivity(), new ArrayList());
            initRecyclerView(mCalibRV, mCalibAdapter);
        }

        if (mCarInfoAdapter == null && isAdded()) {
            mCarInfoAdapter = new BeanDataAdapter(getActivity(), new ArrayList());
            initRecyclerView(mCarInfoRV, mCarInfoAdapter);
        }
    }

    /**
     * Fills the pattern spinner with the names for the current camera count, so the chosen
     * position is the mSelectCalibTextileId used everywhere else. Picks go through
     * calibModuleSelect; the touch hook lets a re-pick of the same item arrive too. Also builds
     * the lens spinner.
     */
    private void initCalibTextileView() {
        mCalibTextile = (Spinner) $(R.id.calib_textile_opt);
        ArrayAdapter calibAdapter = new ArrayAdapter<>(
                mContext, R.layout.item_custom_spinner_text,
                (String[]) Textile_Module_Array.get(CAMERATYPE));
        calibAdapter.setDropDownViewResource(Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR));
        mCalibTextile.setAdapter(calibAdapter);
        mCalibTextile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GlobalManager.getApp().hideNavToolsBar();
                calibModuleSelect(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                GlobalManager.getApp().hideNavToolsBar();
            }
        });

        onTouchHook();//用于标定布选择的事件响应拦截

        initCameraInfoLens();
    }

    /**
     * On each touch, marks the next selection as user-made and sets AdapterView's private
     * mOldSelectedPosition to -1 by reflection, so AdapterView treats the coming selection as a
     * change even when it equals the current one, and calibModuleSelect can open the popup again.
     * Reflection failures are only printed, which leaves normal spinner behaviour. Returning false
     * lets the spinner handle the touch as usual.
     */
    private void onTouchHook() {
        mCalibTextile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //首先触摸导航栏隐藏
                GlobalManager.getApp().hideNavToolsBar();
                mIsTouchModel = true;
                try {
                    Field field = ShareReflectUtil.findField(AdapterView.class, "mOldSelectedPosition");
                    if (field != null) {
                        field.setInt(mCalibTextile, -1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * The lens spinner lists mCalibCameraNames; position 0 keeps the all-camera wildcard keys. A
     * change flushes pending saves on the calibration thread, then rebuilds the parameter list for
     * the new lens.
     */
    private void initCameraInfoLens() {
        mCameraInfo = (Spinner) $(R.id.calib_lens_opt);
        ArrayAdapter calibAdapter = new ArrayAdapter<>(
                mContext,
                R.layout.item_custom_spinner_text,
                mCalibCameraNames);
        calibAdapter.setDropDownViewResource(Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR));
        mCameraInfo.setAdapter(calibAdapter);
        mCameraInfo.setSelection(mLensId);
        mCameraInfo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GlobalManager.getApp().hideNavToolsBar();
                mLensId = position;
                mCalibHandler.flushPendingSave();
                initCalibInfo();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                GlobalManager.getApp().hideNavToolsBar();
            }
        });
    }

    /**
     * Applies a pattern index. Only a real change sends the new PatternType string, taken from
     * CALIB_PATTERN_TYPE_ARRAY for this camera count, to the calibration thread; repeating the
     * current index sends nothing. If the call follows a touch, message 784 asks the UI handler to
     * show the pattern popup and the touch flag is cleared.
     */
    private void calibModuleSelect(int position) {

        LogUtil.i(TAG, "calibModuleSelect function start"
                + " mSelectCalibTextileId:" + mSelectCalibTextileId + ",position:" + position
                + ",mIsTouchModel:" + mIsTouchModel);

        boolean needRefreshPackets = mSelectCalibTextileId != position;
        mSelectCalibTextileId = position;
        if (needRefreshPackets) {
            mCalibTextile.setSelection(mSelectCalibTextileId);

            //将选择的标定布类型存储起来
            mCalibHandler.requestSet(new Pair<String, Object>("CalibInfos.PatternType"
                    , IHandlerCalibMsgConstant.CALIB_PATTERN_TYPE_ARRAY.get(CAMERATYPE)[mSelectCalibTextileId]));
        }

        if (mIsTouchModel) {
            mIsTouchModel = false;
            mUiHandler.obtainMessage(784).sendToTarget();
        }
    }

    //标定按钮
    public void onClickCalibration(int id) {
        View focusView = $(R.id.fragment_calibation_bar).getRootView().findFocus();
        if (focusView != null) {
            focusView.clearFocus();
        }
        switch (id) {
            case R.id.btn_calibation_auto:    //自动标定
                // A second tap while the progress dialog is showing is ignored. The dialog runs a
                // 100000 ms timer with mAppListener, whose code -200 closes it, and progress
                // messages restart that timer.
                if (!animationDialog.isShowing()) {
                    animationDialog.setTextViewTv(getString(R.string.str_running_calib));
                    animationDialog.showToPopUpDialog();
                    animationDialog.startAnimTimer(100000, mAppListener);
                    //开始自动标定显示出录制动画
                    mCalibHandler.startAutoCalibration();
                }
                break;
            case R.id.btn_calibation_manual:    //手动标定Activity
                // hideCurFragment marks the parent as in calibration and hides both fragments
                // before the activity starts. Product codes containing "T7_Ba" open manual
                // calibration through sendPendingIntent and get no onActivityResult; all others
                // use request code 2.
                hideCurFragment();

                if (GlobalManager.getAvmProductCod().contains("T7_Ba")) {
                    GlobalManager.getApp().sendPendingIntent(getActivity(), IntentUtils.createIntent(ManualCalibActivity.class));
                } else {
                    startActivityForResult(IntentUtils.createIntent(ManualCalibActivity.class), 2);
                }
                break;
            case R.id.btn_calibation_camera:
                // Request code 2 here; the pattern-type reply opens the same activity with 1, and
                // onActivityResult keeps the code to choose the follow-up.
                checkCalibCamera(2);
                break;
            case R.id.btn_calibation_tuning:
                // Set before switching so that the next pattern-type reply neither opens the
                // camera activity nor shows the popup; getParentFragment must be a BaseSetting or
                // the cast fails.
                mRequestCode = 2;
                ((BaseSetting) getParentFragment()).switchTuning();
                break;
            default:
                break;
        }
    }

    /**
     * Hides this page and its parent, then opens CalibrationCameraActivity with the request code
     * also passed as the extra "TAG_RequestCode". Product codes containing "T7_B" (which includes
     * "T7_Ba") start it without a result, so mRequestCode keeps its value on return.
     */
    private void checkCalibCamera(int requestCode) {
        hideCurFragment();
        Intent intent = IntentUtils.createIntent(CalibrationCameraActivity.class);
        intent.putExtra("TAG_RequestCode", requestCode);

        if (GlobalManager.getAvmProductCod().contains("T7_B")) {
            startActivity(intent);
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The parent is flagged as in calibration before both fragments are hidden; getParentFragment
     * must be a BaseSetting.
     */
    private void hideCurFragment() {
        ((BaseSetting) getParentFragment()).setInCalibCamera(true);
        hideFragment(mFragmentManager, this);
        hideFragment(mFragmentManager, getParentFragment());
    }

    /**
     * Order matters here: stale queued requests on both threads are dropped, the listeners are
     * registered, and only then are the pattern type and, on front-custom units, the vehicle info
     * and car info requested, so every reply finds a listener. The pattern-type reply drives
     * updatePattenId and the camera or popup follow-up.
     */
    @Override
    public void resumeDisplayView() {
        if (isResumeDisplayView()) {
            initAdapter();
            setDisplayState();
            mCalibHandler.removeQueuedMessages();
            mSettingHandler.removeQueuedMessages();
            mAppHandlerThread.setAppListener(mAppCallBack);
            //设置计算回调
            mCalibHandler.setCalibrationCallback(mCalibListener);
            //设置观察者
            mCalibHandler.setSettingCallback(mSettingListener);
            mSettingHandler.setSettingCallback(mSettingListener);
            //设置车型观察回调
            GlobalManager.getApp().getCarTypeManager().registerSettingListener(mSettingListener);

            mIsTouchModel = false;
            //查询当前的标定布类型
            mCalibHandler.requestUpdate(new Pair<String, Object>("CalibInfos.PatternType", new String()));

            if (GlobalManager.isNotFrontCustom()) {
                mSettingHandler.requestUpdate(new Pair<String, Object>("VehicleInfo", mVehicleInfo));
                //查询车身信息
                initCarInfo();
            }
            mAppHandlerThread.noticeChildThread(8229);

            HideNavBarUtil.avoidSpinnerDropdownFocus(mCarNames);
            HideNavBarUtil.avoidSpinnerDropdownFocus(mCameraInfo);
        }
    }

    /**
     * Creates the UI handler and the listeners before fetching the three handler threads;
     * initViews and resumeDisplayView use all of these.
     */
    @Override
    public void initDatas() {
        super.initDatas();
        initUIHandler();
        //初始化回调
        mAppListener = new IAppListener() {
            @Override
            public void sendAppListener(int code) {
                if (code == -200) {
                    animationDialog.unshowToPopUpDialog();
                }
            }
        };
        initCallBack();
        //获取标定线程Handler
        mCalibHandler = GlobalManager.getEventThread().getCalibrationThread();
        //获取Setting设置线程
        mSettingHandler = GlobalManager.getEventThread().getSettingThread();
        mAppHandlerThread = GlobalManager.getEventThread().getAppThread();
    }

    /**
     * Runs on the main looper and turns the replies posted by the listeners into view changes by
     * message number: 774 progress text, 780 success, 781 failure, 784 pattern popup, 785
     * supported functions, 786 new car type data.
     */
    private void initUIHandler() {
        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) {
                    return;
                }
                switch (msg.what) {
                    case 774:
                        // msg.obj must be an Integer string id, as onCameraCaptureDone sends; the
                        // timer restarts at 100000 ms on every progress message.
                        changeNotifyText((int) msg.obj, msg.arg1, msg.arg2);
                        animationDialog.startAnimTimer(100000, mAppListener);
                        break;
                    case 780: //自动标定成功
                        changeNotifyText(R.string.str_success_calib, 0, 0);
                        // Success and failure keep the dialog only for a 2000 ms timer.
                        animationDialog.startAnimTimer(2000, mAppListener);
                        break;
                    case 781: //自动标定失败
                        // arg1 and arg2 carry the reason string id and the camera-side string id
                        // from onCalibrationResult, which changeNotifyText formats into the
                        // failure text.
                        changeNotifyText(R.string.str_failed_calib, msg.arg1, msg.arg2);
                        animationDialog.setViewVisibility(R.id.item_loading_imageview_sm, View.GONE);
                        animationDialog.startAnimTimer(2000, mAppListener);
                        break;
                    case 784:
                        showCalibTextile();
                        break;
                    case 785: {
                        // Support bits: 0x01 enables auto calibration and 0x10 enables tuning, so
                        // 0x11 enables both, 0x10 only tuning, and 0 greys out both; the parameter
                        // list is then requested again.
                        boolean value1 = (msg.arg1 & 0x01) == 0x01;
                        boolean value2 = (msg.arg1 & 0x10) == 0x10;
                        $(R.id.btn_calibation_tuning).setEnabled(value2);
                        ((Button) $(R.id.btn_calibation_tuning)).setTextColor(
                                value2 ? Color.WHITE : Color.GRAY);
                        $(R.id.btn_calibation_auto).setEnabled(value1);

                        ((Button) $(R.id.btn_calibation_auto)).setTextColor(
                                value1 ? Color.WHITE : Color.GRAY);
                        //发送请求数据
                        initCalibInfo();
                        break;
                    }
                    case 786:
                        // Only a CarInfoBean is applied: its sizes are copied into mVehicleInfo
                        // and sent as VehicleInfo, and the car info list is emptied and requested
                        // again.
                        if (msg.obj instanceof CarInfoBean) {
                            CarInfoBean info = (CarInfoBean) msg.obj;
                            saveCartypeInfo(info, mVehicleInfo);
                            clearRecycleViewAdapter(mCarInfoRV, mCarInfoAdapter);
                            initCarInfo();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void initCallBack() {

        mAppCallBack = new HandlerThreadApp.IAppListener() {
            @Override
            public void generateConfigData(ConfigBean configBean) {

            }

            @Override
            public void generateActionData(ActionBean actionBean) {

            }

            @Override
            public void responseMessage(Message msg) {

            }
        };

        mCalibListener = new HandlerThreadCalibration.ICalibrationCallback() {
            @Override
            public void onCameraCaptureDone() {
                //发送画面更新
                mUiHandler.obtainMessage(774, R.string.str_running_calib).sendToTarget();
            }

            @Override
            public void onUpdateManualImage(byte[] srcData, int width, int height, float[] rotateMat, int cIndex) {

            }

            @Override
            public void onTunningResult(int index) {

            }

            @Override
            public void onSupportedFunction(int support) {
                // The support bits travel in arg1 and are decoded by the 785 case.
                mUiHandler.obtainMessage(785, support, 0, null).sendToTarget();
            }

            @Override
            public void onTuningPoint(float[] points, int index) {

            }

            // 0 means success and posts message 780. Any other result posts 781 with a reason
            // string id from FAILED_MSG (0 when absent) and, for results below -32, a camera-side
            // string id from CAMERA_SIDE for this camera count. Below -64 the reason is
            // FAILED_MSG(-96) and the side key is result + 96, so -94 gives key 2; from -64 to -33
            // the reason is FAILED_MSG(-64) and the key is result + 64, so -60 gives 4.
            @Override
            public void onCalibrationResult(int result) {
                Message message;
                //标定结果等于0时表示标定成功
                if (result != 0) {  //标定失败的回调结果
                    int stringId = 0;
                    int sideId = 0;

                    if (ICalibrationResource.FAILED_MSG.containsKey(result)) {
                        stringId = ICalibrationResource.FAILED_MSG.get(result);
                    }

                    Map<Integer, Integer> maps = ICalibrationResource.CAMERA_SIDE.get(CAMERATYPE);

                    if (maps != null) {    //如果映射关系不为空的时候

                        if (result < -64) {
                            stringId = ICalibrationResource.FAILED_MSG.get(-96);
                            sideId = maps.get(result - -96);
                        } else if (result < -32) {
                            stringId = ICalibrationResource.FAILED_MSG.get(-64);
                            sideId = maps.get(result - -64);
                        }
                    }

                    message = mUiHandler.obtainMessage(781, stringId, sideId, R.string.str_failed_calib);
                } else {
                    message = mUiHandler.obtainMessage(780);
                }
                message.sendToTarget();
            }
        };

        // A single listener shared by both handler threads and the car type manager.
        mSettingListener = new HandlerThreadLua.ILuaSettingListener() {
            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> results, int type) {
                RecyclerAdapter adapter;
                RecyclerView recyclerView;

                List<LuaBean> beans = new ArrayList<>();
                String keyValue = null;

                switch (type) {
                    case 1: {

                        // Every key here needs a CARINFO_TITLES entry, since the title lookup is
                        // unconditional; these rows use editor type 4.
                        for (int i = 0; i < results.size(); i++) {
                            keyValue = results.get(i).first;

                            LuaBean bean = new LuaBean(mSettingHandler, results.get(i).second);
                            bean.setValues(CARINFO_RANGES.get(keyValue));
                            bean.setFullKey(keyValue);
                            bean.setEditorType(4);
                            bean.setTitle(GlobalManager.getContent().getResources().getString(CARINFO_TITLES.get(keyValue)));
                            beans.add(bean);
                        }

                        adapter = mCarInfoAdapter;
                        recyclerView = mCarInfoRV;
                        break;
                    }
                    case 2: {
                        for (int i = 0; i < results.size(); i++) {
                            keyValue = results.get(i).first;
                            // Camera keys become rows only with a known editor type, and type 1
                            // also needs at least 3 range entries; the other calibration keys
                            // below need 2.
                            if (keyValue.contains("CalibInfos.Cameras")) {//检测是否包含关键字
                                if (ICalibrationResource.CAMERAINFO_TYPES.get(keyValue) == null) {
                                    continue;
                                }
                                if (ICalibrationResource.CAMERAINFO_TYPES.get(keyValue) == 1
                                        && (ICalibrationResource.CAMERAINFO_RANGES.get(keyValue) == null
                                        || ICalibrationResource.CAMERAINFO_RANGES.get(keyValue).length < 3)) {
                                    continue;
                                }
                                LuaBean bean = new LuaBean(mCalibHandler, results.get(i).second);
                                bean.setValues(ICalibrationResource.CAMERAINFO_RANGES.get(keyValue));
                                if (ICalibrationResource.CAMERAINFO_RANGES.get(keyValue) != null) {
                                    // The range array is copied so that only the displayed names
                                    // change: entry 0 shows the adaptive-lens label while the
                                    // shared CAMERAINFO_RANGES keeps its value.
                                    String names[] = new String[ICalibrationResource.CAMERAINFO_RANGES.get(keyValue).length];
                                    System.arraycopy(ICalibrationResource.CAMERAINFO_RANGES.get(keyValue)
                                            , 0, names, 0, names.length);
                                    //第一项显示为自适应镜头
                                    names[0] = getString(R.string.str_adaptive_lens);
                                    bean.setDefaultValues(names);
                                }
                                bean.setFullKey(keyValue);
                                bean.setEditorType(ICalibrationResource.CAMERAINFO_TYPES.get(keyValue));
                                bean.setTitle(GlobalManager.getContent().getResources().getString(ICalibrationResource.CAMERAINFO_TITLES.get(keyValue)));

                                //E70不显示传感器，内参，镜头选择，
                                if (!GlobalManager.checkE70Product()) {
                                    beans.add(bean);
                                }
                            } else {
                                if (ICalibrationResource.CALIB_TYPES.get(keyValue) == null) {
                                    continue;
                                }
                                if (ICalibrationResource.CALIB_TYPES.get(keyValue) == 1
                                        && (ICalibrationResource.CALIB_RANGES.get(keyValue) == null
                                        || ICalibrationResource.CALIB_RANGES.get(keyValue).length < 2)) {
                                    continue;
                                }
                                //特殊处理
                                {
                                    // PatternParams[4] is left out for pattern index 4 with 4
                                    // cameras, and for pattern index 2 with 5 or 6 cameras.
                                    if (CAMERATYPE == 4
                                            && "CalibInfos.PatternParams[4]".equals(keyValue)
                                            && mSelectCalibTextileId == 4
                                            ) {
                                        continue;
                                    }

                                    if ((CAMERATYPE == 6 || CAMERATYPE == 5)
                                            && "CalibInfos.PatternParams[4]".equals(keyValue)
                                            && mSelectCalibTextileId == 2
                                            ) {
                                        continue;
                                    }
                                }

                                Object value = results.get(i).second;
                                // A null value falls back to the CALIB_PROTO default for that key,
                                // so the row still has a value.
                                if (value == null) {
                                    value = CALIB_PROTO.get(keyValue);
                                }
                                LogUtil.i(TAG, "onValues Retrieved key:" + keyValue + ",value:" + value);
                                LuaBean bean = new LuaBean(mCalibHandler, value);
                                bean.setValues(ICalibrationResource.CALIB_RANGES.get(keyValue));
                                bean.setFullKey(keyValue);
                                bean.setEditorType(ICalibrationResource.CALIB_TYPES.get(keyValue));
                                bean.setTitle(GlobalManager.getContent().getResources().getString(ICalibrationResource.CALIB_TITLES.get(keyValue)));
                                beans.add(bean);
                            }
                        }
                        adapter = mCalibAdapter;
                        recyclerView = mCalibRV;
                        break;
                    }
                    default:
                        return;
                }

                // updateRecycleViewAdapter skips a null view or adapter, so results that arrive
                // after onDestroyView has nulled the views are dropped.
                updateRecycleViewAdapter(recyclerView, adapter, beans);
            }

            @Override
            public void onValueRetrieved(final String key, Object value) {
                switch (key) {
                    case "CalibInfos.PatternType":
                        if (value instanceof String) {
                            updatePattenId((String) value);
                        }

                        int examValue = GlobalManager.getApp().getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.CalibExample);
                        if (examValue == 1) {
                            //弹窗并且进行位置切换
                            if (mRequestCode == 0) {
                                checkCalibCamera(1);
                            } else if (mRequestCode == 1) {
                                mUiHandler.obtainMessage(784).sendToTarget();
                            }
                            mRequestCode = 0;
                        }
                        break;
                    case "VehicleInfo":
                        if (value instanceof SettingLuaDefine.VehicleInfo) {
                            mVehicleInfo = (SettingLuaDefine.VehicleInfo) value;
                        }
                        break;
                }
            }

            @Override
            public void onValueUpdated(String key, Object value) {
                switch (key) {
                    case "CalibInfos.PatternParams":
                    case "CalibInfos.PatternType":
                        return;
                    default:
                        // the Lua threads echo the keys this page sets (VehicleInfo...); a car type comes with its sizes
                        if (!(value instanceof CarInfoBean)) return;
                        break;
                }

                int carId = checkCarTypeName(key);

                if (carId >= 0) {
                    ConfigParam.getInstance().setConfigValue(ConfigParamsConstant.ConfigItem.VehicleType, key);
                    mUiHandler.obtainMessage(786, value).sendToTarget();
                }
            }

            @Override
            public void onLuaSaved() {

            }
        };
    }


    /**
     * Sets the dialog text from string resource ids. id 0 clears the text and hides the small
     * loading image. Otherwise, arg1 of 0 gives the plain string; a nonzero arg1 fills the first
     * placeholder with string arg1, and a nonzero arg2 formats the result again with string arg2,
     * so that template needs a placeholder that survives the first pass, such as an escaped %%s.
     */
    private void changeNotifyText(int id, int arg1, int arg2) {
        if (isDetached()) {
            return;
        }
        Resources resources = getResources();
        String text = "";
        switch (id) {
            case 0: {
                animationDialog.setViewVisibility(R.id.item_loading_imageview_sm, View.GONE);
                text = "";
                break;
            }
            default: {
                if (arg1 == 0) {
                    text = resources.getString(id);
                } else {
                    text = resources.getString(id);
                    if (arg2 == 0) {
                        text = String.format(text, resources.getString(arg1));
                    } else {
                        text = String.format(String.format(text, resources.getString(arg1)), resources.getString(arg2));
                    }
                }
            }
            break;
        }
        animationDialog.setTextViewTv(text);
    }

    /**
     * 初始化标定的信息
     */
    private void initCalibInfo() {
        // Empties the list, rewrites the titles and ranges of PatternParams slots in the shared
        // CALIB_TITLES and CALIB_RANGES maps for the current camera count and pattern, then
        // requests the values. Entries written here stay in those maps until another branch
        // overwrites them, so the rows also depend on earlier choices; camera counts outside 2 to
        // 6 leave the maps as they are.
        clearRecycleViewAdapter(mCalibRV, mCalibAdapter);
        LogUtil.i(TAG, "init CalibInfo calibCameraNumber:" + CAMERATYPE + ",patternType:" + mSelectCalibTextileId + ",mLensId:" + mLensId);
        //重新刷新协议，包括Range以及标题的重写
        {
            // Example: with 4 cameras, pattern 0 or 2 titles slots 3 and 4 as right and left
            // spacing with FREE_PATTERN_MAX_RANGE, while 2 cameras with the same patterns use the
            // box layout instead.
            switch (CAMERATYPE) {
                case 2:
                case 3:
                case 4:
                    switch (mSelectCalibTextileId) {
                        case 0:
                        case 2:
                            if (2 != CAMERATYPE) {
                                //更改标题名
                                ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[3]", R.string.str_spaceRight);
                                ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[4]", R.string.str_spaceLeft);

                                ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[3]", ICalibrationResource.FREE_PATTERN_MAX_RANGE);
                                ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[4]", ICalibrationResource.FREE_PATTERN_MAX_RANGE);
                            } else {
                                setCalibClothBox();
                            }
                            break;
                        case 1:
                            setCalibClothBox();
                            break;
                        case 3:
                            //额外添加一个Range参数
                            ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[5]", ICalibrationResource.STRICT_PATTERN_MAX_RANGEW);
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[5]", R.string.str_offset_side);
                            setCalibClothBox();
                            break;
                        case 4:
                            //更改标题名
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[3]", R.string.str_numbe_mark);
                            break;
                        // Pattern 5 gets the box titles only when checkValidProduct is true.
                        case 5:
                            if (GlobalManager.checkValidProduct()) {
                                setCalibClothBox();
                            }
                            break;
                    }
                    break;
                case 5: {
                    switch (mSelectCalibTextileId) {
                        case 0:
                            setCalibClothBox();
                            break;
                        case 1:
                            //更改标题名
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[3]", R.string.str_calib_W);
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[4]", R.string.str_offset_side);
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[5]", R.string.str_offset_side);
                            ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[6]", R.string.str_offset_side);
                            break;
                        case 2://圆形标定布6参数
                            setCircledCloth6Param();
                            break;
                        case 3:
                            setCalibClothBox();
                            break;
                    }
                }
                break;
                case 6: {
                    switch (mSelectCalibTextileId) {
                        case 0:
                        case 1:
                            setCalibClothBox();
                            break;
                        case 2://圆形标定布6参数
                            setCircledCloth6Param();
                            break;
                        case 3:
                            setCalibClothBox();
                            break;
                    }
                }
                break;
            }
        }

        //请求标定Lens,相机的信息
        requestLensLua();
    }

    /**
     * Titles slots 2 and 3 as length and width and gives them the strict length and width ranges.
     */
    private void setCircledCloth6Param() {
        ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[2]", R.string.str_calib_L);
        ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[3]", R.string.str_calib_W);
        ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[2]", ICalibrationResource.STRICT_PATTERN_MAX_RANGEL);
        ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[3]", ICalibrationResource.STRICT_PATTERN_MAX_RANGEW);
    }

    /**
     * Box layout: slot 2 is the front offset and slots 3 and 4 are length and width, with strict
     * ranges on 3 and 4 only; slot 2 keeps whatever range it had before.
     */
    private void setCalibClothBox() {
        //更改标题名
        ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[2]", R.string.str_offset_F);
        ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[3]", R.string.str_calib_L);
        ICalibrationResource.CALIB_TITLES.put("CalibInfos.PatternParams[4]", R.string.str_calib_W);
        ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[3]", ICalibrationResource.STRICT_PATTERN_MAX_RANGEL);
        ICalibrationResource.CALIB_RANGES.put("CalibInfos.PatternParams[4]", ICalibrationResource.STRICT_PATTERN_MAX_RANGEW);
    }

    /**
     * Maps a PatternType string back to its index for this camera count and selects it.
     * mSelectCalibTextileId is set before setSelection, so when the spinner reports the selection,
     * calibModuleSelect sees no change and does not send the type back. An unknown string keeps
     * the current index; an empty one resets it to 0.
     */
    private void updatePattenId(String key) {
        String keyValues[] = IHandlerCalibMsgConstant.CALIB_PATTERN_TYPE_ARRAY.get(CAMERATYPE);
        boolean exists = false;
        if (!TextUtils.isEmpty(key)) {
            for (int indexKey = 0; indexKey < keyValues.length; indexKey++) {
                if (key.equals(keyValues[indexKey])) {
                    //进行更新界面
                    mSelectCalibTextileId = indexKey;
                    mCalibTextile.setSelection(mSelectCalibTextileId);
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                //找不到的情况下,保持当前的选择
                mCalibTextile.setSelection(mSelectCalibTextileId);
            }
        } else {//直接更新默认的
            mSelectCalibTextileId = 0;
            mCalibTextile.setSelection(mSelectCalibTextileId);
        }
    }

    /**
     * Releases the dialog and popup, clears and drops both lists, and unregisters the same
     * listeners that hideDisplayStateView does, without its pending-save flushes.
     */
    @Override
    public void onDestroyView() {
        if (animationDialog != null) {
            animationDialog.releaseContext();
        }
        if (mCalibTextilePopup != null) {
            mCalibTextilePopup.dismiss();
        }

        mCalibTextilePopup = null;
        animationDialog = null;
        if (mCalibRV != null) {
            mCalibRV.removeAllViews();
        }
        if (mCarInfoRV != null) {
            mCarInfoRV.removeAllViews();
        }

        mCalibRV = null;
        mCarInfoRV = null;
        mAppHandlerThread.removeAppListener(mAppCallBack);
        GlobalManager.getApp().getCarTypeManager().unregisterSettingListener(mSettingListener);
        mCalibHandler.clearCalibrationCallback(mCalibListener);
        mCalibHandler.removeSettingCallback(mSettingListener);
        mSettingHandler.removeSettingCallback(mSettingListener);
        super.onDestroyView();
    }

    /**
     * post runs the change on the UI thread, whatever thread delivered the data; a List replaces
     * the rows and any other object goes to replayAdd. A null view, adapter or data does nothing.
     */
    private void updateRecycleViewAdapter(final RecyclerView recyclerView
            , final RecyclerAdapter mAdapter, final Object object) {
        if (recyclerView != null && mAdapter != null && object != null) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (object instanceof List) {
                        mAdapter.resetDataList((List) object);
                    } else {
                        mAdapter.replayAdd(object);
                    }
                }
            });
        }
    }

    /**
     * The popup opens only when the hosting activity's class is reported in the foreground; the
     * soft keyboard is hidden first, and the current pattern is marked only when
     * showPopWindowRangle reports the popup shown.
     */
    private void showCalibTextile() {
        String className = null;
        if (getActivity() != null) {
            className = getActivity().getClass().getName();
        }
        boolean foreground = !TextUtils.isEmpty(className)
                && GlobalManager.getApp().isActivityForeground(className);

        if (foreground) {
            //隐藏输入法
            Util.hideSoftInputMethod(mContext, getActivity().getWindow().getDecorView());
            if (showPopWindowRangle(mCalibTextilePopup)) {
                mCalibTextilePopup.setDefaultItem(mSelectCalibTextileId);
            }
        }
    }

    @Override
    public void callback(View view, int position) {

        if (position != -1) {
            calibModuleSelect(position);
        }

        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalibTextilePopup.dismissPopup();
                if (getActivity() instanceof AppCompatActivity) {
                    ViewUtils.handlerHideBarView((AppCompatActivity) getActivity());
                }
            }
        }, DELAY_MISS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intentData) {
        super.onActivityResult(requestCode, resultCode, intentData);
        mRequestCode = requestCode;

        if (mRequestCode == 1) {
            mShowTips = true;
        }

        LogUtil.i(TAG, "onActivityResult requestCode:" + requestCode
                + ",resultCode:" + resultCode + ",mShowTips:" + mShowTips);
    }

    /**
     * 读取摄像头镜头的标定信息
     */
    private void requestLensLua() {
        //发送读取CalibrationInfo中CameraInfos的标定信息
        List<Pair<String, Object>> packets = new ArrayList<Pair<String, Object>>();
        // Keys come from CALIB_KEY_ARRAY by camera count and pattern; without a list the request
        // is skipped, and the list that initCalibInfo emptied stays empty. When mLensId is n > 0,
        // the lens and sensor wildcard keys name one camera, e.g. 2 gives
        // "CalibInfos.Cameras[2].Internal.Lens". Each pair carries the CALIB_PROTO default for its
        // final key, and the answer returns as type 2.
        String keys[] = CALIB_KEY_ARRAY.get(CAMERATYPE).get(mSelectCalibTextileId);
        if (keys == null) {
            LogUtil.e(TAG, "request LensLua failed CAMERATYPE:"
                    + CAMERATYPE + ",selectId:" + mSelectCalibTextileId);
            return;
        }
        for (String key : keys) {
            Pair<String, Object> tempPair = null;
            LogUtil.i(TAG, "request LensLua key:" + key + ",mLensId:" + mLensId);
            //传感器和镜头,内参具备切换镜头的特性,其它特性不需要改变
            if ("CalibInfos.Cameras[*].Internal.Lens".equals(key)) {
                if (mLensId != 0) {
                    key = "CalibInfos.Cameras[" + mLensId + "].Internal.Lens";
                    tempPair = new Pair<String, Object>(key, CALIB_PROTO.get(key));
                } else {
                    tempPair = new Pair<String, Object>(key, CALIB_PROTO.get(key));
                }
            } else if ("CalibInfos.Cameras[*].Internal.Sensor".equals(key)) {
                if (mLensId != 0) {
                    key = "CalibInfos.Cameras[" + mLensId + "].Internal.Sensor";
                    tempPair = new Pair<String, Object>(key, CALIB_PROTO.get(key));
                } else {
                    tempPair = new Pair<String, Object>(key, CALIB_PROTO.get(key));
                }
            } else {
                tempPair = new Pair<String, Object>(key, CALIB_PROTO.get(key));
            }
            packets.add(tempPair);
        }
        mCalibHandler.requestGetValues(packets, 2);
    }

    /**
     * Asks the setting thread for every CARINFO_KEYS value with 0 placeholders; the answer returns
     * to onValuesRetrieved as type 1.
     */
    public void initCarInfo() {
        List<Pair<String, Object>> packets = new ArrayList<Pair<String, Object>>();
        for (int i = 0; i < CARINFO_KEYS.length; i++) {
            packets.add(new Pair<String, Object>(CARINFO_KEYS[i], new Integer(0)));
        }
        mSettingHandler.requestGetValues(packets, 1);
    }

    /**
     * Copies the car type's seven sizes into vehicleInit and sends it as VehicleInfo; a null bean
     * does nothing. When both overhangs are 0, they are derived by splitting length minus
     * wheelbase evenly with integer division, so length 4601 and wheelbase 2700 give 950 each.
     */
    private void saveCartypeInfo(CarInfoBean beans, SettingLuaDefine.VehicleInfo vehicleInit) {
        if (beans != null) {
            vehicleInit.CarLength = beans.CarLength;
            vehicleInit.CarWidth = beans.CarWidth;
            vehicleInit.RearOverhang = beans.RearOverhang;
            vehicleInit.RearThread = beans.RearThread;
            vehicleInit.FrontOverhang = beans.FrontOverhang;
            vehicleInit.FrontThread = beans.FrontThread;
            vehicleInit.WheelBase = beans.WheelBase;

            if (vehicleInit.FrontOverhang == 0 && vehicleInit.RearOverhang == 0) {
                vehicleInit.FrontOverhang = (vehicleInit.CarLength - vehicleInit.WheelBase) / 2;
                vehicleInit.RearOverhang = (vehicleInit.CarLength - vehicleInit.WheelBase) / 2;
            }

            mSettingHandler.requestSet(new Pair<String, Object>("VehicleInfo", vehicleInit));
        }
    }
}
