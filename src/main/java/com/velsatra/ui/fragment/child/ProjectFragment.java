/*
 * Shows the project settings page as one RecyclerView list and runs the page's actions: export and
 * import of parameters, factory reset, AI camera setup, the licence plate and switching to side
 * view or blind zone. On resume, showLuaParams asks the setting thread for every key in
 * mProToKeys. The reply with type 4 becomes LuaBeans in the list, and then initActionConfig adds
 * InternalBeans and asks the app thread for config and action beans. Setting callbacks pass
 * display flags through mUiHandler into static fields of HomeReceiver. initDatas must run before
 * initViews because initViews uses the layout manager and item decoration that initDatas creates.
 */
package com.velsatra.ui.fragment.child;

import app.text.StringUtil;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.BeanDataBase;
import com.velsatra.model.data.javabean.ConfigActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.model.data.javabean.InternalBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.HandlerThreadApp;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.IHandlerMsgConstant;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.canbus.manager.comm.UartManager;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.preference.SharePreferenceUtils;
import com.velsatra.sdk.manager.FactoryCustom;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.broadcast.HomeReceiver;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.fragment.BaseSetting;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.IBaseProjectResource;
import com.velsatra.ui.resource.IProjectConstant;
import com.velsatra.ui.resource.IProjectResource;
import com.velsatra.ui.resource.IPublicResource;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 工程设置页面：参数项、导入导出、恢复出厂等功能
 */
public class ProjectFragment extends BaseVelsatraFragment implements IProjectResource, IPublicResource.IConfig_Item_Res, IPublicResource.IString_Item_Res, IHandlerMsgConstant.IProjectMessage {
    /**
     * The list that holds every item on the page; it is set to null in onDestroyView.
     */
    public RecyclerView mRecyclerView = null;
    public RecyclerAdapter mAdapter = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;

    /**
     * A timed message dialog used both for progress and for the result; it is stopped on hide and
     * its context is released on destroy.
     */
    public AnimationDialog mAnimation = null;
    /**
     * The most recent single-choice dialog, dismissed in hideDisplayStateView if it is still
     * showing.
     */
    public Dialog mShowDialog = null;

    /**
     * Taken from GlobalManager in initDatas; it gives access to the setting, calibration and app
     * threads that this page sends requests to.
     */
    public HandlerThreadAppManager mEventThread = null;

    /**
     * Index into the storage options of the import/export dialog; it is reset to 0 each time the
     * dialog opens and on cancel.
     */
    public int mSelectDevicde = 0;
    /**
     * Runs on the main looper and handles codes 1 to 7 from the setting callbacks, keeping the
     * HomeReceiver flags in step with setting values.
     */
    public Handler mUiHandler = null;

    public HandlerThreadLua.ILuaSettingListener mSettingLuaCB = null;
    public HandlerThreadApp.IAppListener mAppCB = null;

    /**
     * Setting keys paired with their defaults from COMMON_PROTO; these are requested from the
     * setting thread and their count is part of the total in notifyAdapter.
     */
    public List<Pair<String, Object>> mProToKeys = null;
    /**
     * PERSIST_ITEMS keys that pass the platform filters, paired with the value read into
     * PERSIST_PROC; each one becomes an InternalBean.
     */
    public List<Pair<String, Object>> mPersistKeys = null;

    /**
     * Export takes two steps: onConfim stores the path and sets mIsExport, and then onLuaSaved
     * sends the actual export request with this path and clears the flag.
     */
    public String mExportPath = "";
    public boolean mIsExport = false;
    /**
     * Set when an import starts; while it is set, response code 100 counts as success.
     */
    public boolean isImport = false;
    /**
     * Follows the checkbox in the factory dialog; when true on confirm, the calibration files are
     * also deleted.
     */
    public boolean isClear = false;
    /**
     * Index into JtCamera_Items chosen in the AI camera dialog.
     */
    public int mSwitchJtCameraId = 0;

    /**
     * Created once and reused for every licence dialog, so it keeps the last text typed.
     */
    public EditText mLicenseET = null;
    public String mLicenseValue = "";

    /**
     * Builds the list in CommKeys order, so the rows appear in that order.
     */
    private void initProToKeys() {
        mProToKeys = new ArrayList<>();

        for (String key : CommKeys) {
            // The sharpness row appears only when the sysfs sharpness node exists.
            if ("VideoParameters.Sharpness".equals(key)) {
                if (!FilesHelper.isCheckExist("/sys/devices/tp9930/sharpness"))
                    continue;
            }
            mProToKeys.add(new Pair<String, Object>(key, IProjectConstant.COMMON_PROTO.get(key)));
        }

        // Common.SvBv is added only when every check passes: the camera count is not 2,
        // screenRotation is not 1, all three product checks fail, and the stored LDFY_PRODUCT
        // value contains AVM360.
        if (2 != mCameraModelManager.getCamerasSize() &&
                ScreenParam.screenRotation != 1 &&
                !GlobalManager.checkE70Product() &&
                !GlobalManager.checkSinjetPrucode() &&
                !GlobalManager.getAvmProductCod().contains("T7_Ba")) {
            String value = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), "LDFY_PRODUCT");
            if (!TextUtils.isEmpty(value) && value.contains("AVM360")) {
                mProToKeys.add(new Pair<String, Object>("Common.SvBv", IProjectConstant.COMMON_PROTO.get("Common.SvBv")));
            }
        }
    }

    /**
     * Calls reset on each ActionBean and ConfigActionBean item before emptying the adapter; it
     * returns early when the adapter or its data is null or empty.
     */
    private void clearAdapter() {
        if (null == mAdapter || null == mAdapter.getData() || mAdapter.getData().isEmpty())
            return;

        for (Object obj : mAdapter.getData()) {
            if (obj instanceof ActionBean || obj instanceof ConfigActionBean) {
                ((BeanDataBase) obj).reset();
            }
        }

        mAdapter.clear();
    }

    /**
     * Copies CONFIG_ITEMS into a new list, which initActionConfig sends to the app thread with
     * request 8225.
     */
    private List<ConfigParamsConstant.ConfigItem> generateConfig() {
        List<ConfigParamsConstant.ConfigItem> items = new ArrayList<>();

        for (ConfigParamsConstant.ConfigItem cfg : IProjectConstant.CONFIG_ITEMS)
            items.add(cfg);

        return items;
    }

    /**
     * Returns null when the key is empty or has no entry in the types, title or ranges maps; the
     * caller skips such nulls. A null value is replaced by the key's default from COMMON_PROTO.
     */
    private LuaBean generateLuaBean(String key, Object value) {
        LuaBean bean = null;

        if (TextUtils.isEmpty(key))
            return bean;

        if (IProjectConstant.COMMON_TYPES.get(key) == null)
            return bean;

        if (IBaseProjectResource.COMMON_TITLE.get(key) == null)
            return bean;

        int[] range = IBaseProjectResource.COMMON_RANGES.get(key);
        if (range == null)
            return bean;

        if (value == null)
            value = IProjectConstant.COMMON_PROTO.get(key);

        bean = new LuaBean(mEventThread.getSettingThread(), value);
        bean.setFullKey(key);
        bean.setEditorType(IProjectConstant.COMMON_TYPES.get(key));
        bean.setTitle(GlobalManager.getContent().getResources().getString(IBaseProjectResource.COMMON_TITLE.get(key).intValue()));

        // Editor types 2 and 4 use only the first three range entries as plain numbers, so their
        // ranges need at least three entries. For example, {0, 100, 1} gives "0", "100", "1".
        // Other types convert every entry through AppUtils.getValueStr.
        if (2 == bean.getEditorType() || 4 == bean.getEditorType()) {
            bean.setValues(new String[]{String.valueOf(range[0]), String.valueOf(range[1]), String.valueOf(range[2])});
        } else {
            String[] str_values = new String[range.length];
            for (int i = 0; i < str_values.length; i++) {
                str_values[i] = AppUtils.getValueStr(range[i]);
            }
            bean.setValues(str_values);
        }

        return bean;
    }

    /**
     * Handles the result code carried by app message 288. A code of -1 or -2 shows the failure
     * text and 0 shows success; the dialog closes after 2500 ms.
     */
    private void handleResponseExport(int retCode) {
        String msg = null;

        switch (retCode) {
            case -2:
            case -1: {
                msg = getString(R.string.str_export_failed);
            }
            break;
            case 0: {
                msg = getString(R.string.str_success);
            }
            break;
        }

        //延时2.5秒关闭提示框
        startLinearAnimationDialog(msg, 2500, mAnimation);
    }

    /**
     * Handles the result code carried by app message 289: -4 means no file, -3 and -2 mean
     * failure, and 0 or 100 mean success.
     */
    private void handleResponseImport(int retCode) {
        String msg = null;

        switch (retCode) {
            case -4: {
                msg = getString(R.string.str_import_nofile);
            }
            break;
            case -3:
            case -2: {
                msg = getString(R.string.str_import_failed);
            }
            break;
            // Code 100 is success only while isImport is still set. A 100 that arrives after the
            // flag is cleared falls out of the switch without a reload.
            case 100:
            case 0: {
                // 100 只在导入过程中按成功处理
                if (100 == retCode && !isImport)
                    break;
                if (isImport) {
                    isImport = false;
                }
                // After a successful import, the list is emptied, both threads are forced to
                // reload, and showLuaParams requests every value again, so the rows show the
                // imported parameters.
                clearAdapter();
                msg = getString(R.string.str_success);
                mEventThread.getCalibrationThread().setForceReload(true);
                mEventThread.getSettingThread().setForceReload(true);
                showLuaParams();
            }
            break;
        }

        //延时2.5秒关闭提示框
        startLinearAnimationDialog(msg, 2500, mAnimation);
    }

    /**
     * Offers the storage mount paths as choices. When the server is connected, the cloud entry is
     * put at index 0 and the mount paths move up by one. For example, two mounts plus a connection
     * give three options, and index 1 is the first mount.
     */
    private void handlerTordeDexParams(final String title) {
        mSelectDevicde = 0;
        String[] pathSec = StorageStateManager.getInstance().getMountPaths(GlobalManager.getContent());
        final String[] show_options;
        if (TordedexServerConnector.getInstance().IsConnected()) {
            show_options = new String[pathSec.length + 1];
            //title
            show_options[0] = new String(GlobalManager.getContent().getResources().getString(R.string.str_cloud));
            //options
            System.arraycopy(pathSec, 0, show_options, 1, pathSec.length);
        } else {
            show_options = pathSec;
        }

        mShowDialog = createSingleChoiceAlertDialog(title, show_options, getString(R.string.str_confirm), null, new IAlertDialogListener() {
            @Override
            public void onConfim() {
                // An index left over from a longer list is reset to 0 so it cannot go past the
                // current options.
                mSelectDevicde = mSelectDevicde >= show_options.length ? 0 : mSelectDevicde;

                String text = null;
                // The action is chosen by comparing the dialog title with the export and import
                // resource strings.
                if (title.equals(getString(R.string.str_export_param))) {
                    text = getString(R.string.str_export_running);
                    String path = IStorageConstant.toParamsPath(show_options[mSelectDevicde]);
                    mExportPath = path;
                    mIsExport = true;
                    // Only the setting save is requested here; onLuaSaved later sends request 259
                    // with mExportPath.
                    mEventThread.requestSetting(8193);
                } else if (title.equals(getString(R.string.str_import_param))) {
                    text = getString(R.string.str_import_running);
                    isImport = true;
                    String appPath = show_options[mSelectDevicde];
                    String luaPath;
                    // On products that pass checkFlyProduct, import reads the params path derived
                    // from the mount; on others it reads the mount path itself. The result comes
                    // back as message 289.
                    if (SystemUtils.checkFlyProduct()) {
                        luaPath = IStorageConstant.toParamsPath(show_options[mSelectDevicde]);
                    } else {
                        luaPath = appPath;
                    }
                    mEventThread.requestApp(260, luaPath);
                }
                //长时间显示提示框（120秒）
                startLinearAnimationDialog(text, 120000, mAnimation);
            }

            @Override
            public void onCancle() {
                mSelectDevicde = 0;
            }

            @Override
            public void onChoice(int index) {
                mSelectDevicde = index;
            }

            @Override
            public void onNeutral() {
            }

            @Override
            public void onTextChanged(String text) {
            }
        });
    }

    /**
     * The input is limited to 8 characters. The dialog cannot be closed by touching outside or by
     * back, so only its two buttons close it.
     */
    private void handlerCarLicense() {
        if (mLicenseET == null) {
            mLicenseET = new EditText(getActivity());//输入框
            InputFilter[] filters = {new InputFilter.LengthFilter(8)};
            mLicenseET.setFilters(filters);
            mLicenseET.setHint("请输入车牌");
        }

        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("车模车牌设置")//标题
                .setView(mLicenseET)//设置输入框
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mLicenseValue = mLicenseET.getText().toString();
                        // The plate is stored only when it is not empty and the product check
                        // passes; it goes to a system property and to the LicensePlate config
                        // item.
                        if (!TextUtils.isEmpty(mLicenseValue) && SystemUtils.checkXYAutoProduct()) {
                            SystemUtils.setSystemProperty("runtime.watermark.platenumber", mLicenseValue);
                            GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.LicensePlate, mLicenseValue);
                        }
                        dialog.dismiss();
                    }
                })//添加确定按钮
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancel clears the stored value but leaves the text in the reused
                        // EditText.
                        mLicenseValue = "";
                    }
                })//添加取消按钮
                .show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }

    /**
     * The chosen label is looked up in JtCamera_Maps, and the resulting integer is sent over UART;
     * the title stays on screen for 20 s.
     */
    private void handlerConfigJtCamera(final String title) {
        mSwitchJtCameraId = 0;

        String[] options = IBaseProjectResource.JtCamera_Items;
        mShowDialog = createSingleChoiceAlertDialog(title, options, getString(R.string.str_confirm), null, new IAlertDialogListener() {
            @Override
            public void onChoice(int index) {
                mSwitchJtCameraId = index;
            }

            @Override
            public void onNeutral() {

            }

            @Override
            public void onCancle() {
                mSwitchJtCameraId = 0;
            }

            @Override
            public void onConfim() {
                int data = IBaseProjectResource.JtCamera_Maps.get(IBaseProjectResource.JtCamera_Items[mSwitchJtCameraId]);

                UartManager.getInstance().configJtCamera(data);

                //显示提示框20秒
                startLinearAnimationDialog(title, 20000, mAnimation);
            }

            @Override
            public void onTextChanged(String text) {

            }
        });
    }

    /**
     * Asks for confirmation with a single checkbox item; the checkbox only toggles isClear, and
     * the reset work all happens in onConfim.
     */
    private void handlerFactory() {
        String tips = GlobalManager.getApp().getTextString(R.string.str_reset_factory_notice) + GlobalManager.getApp().getTextString(R.string.str_comfirm);
        String confirm = GlobalManager.getApp().getTextString(R.string.str_confirm);
        String cancle = GlobalManager.getApp().getTextString(R.string.str_cancle);
        String[] checkItem = new String[]{IBaseProjectResource.RESETFAC};

        createMutiCheckBoxAlertDialog(tips, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                isClear = isChecked;
            }
        }, checkItem, new BaseVelsatraFragment.IAlertDialogListener() {
            @Override
            public void onConfim() {
                // Resets the bird view theme to "0" and the window view theme to the default for
                // this product code and screen rotation.
                SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "TAG_LDFY_BIRD_VIEW_THEMES", "0");
                SharePreferenceUtils.setSharedValueString(AppUtils.getApplicationContext(), "TAG_LDFY_WINDOW_VIEW_THEMES", SystemUtils.getDefaultWindowView(GlobalManager.getAvmProductCod(), ScreenParam.screenRotation));
                // Deletes, through a shell rm -rf with a trailing glob, every file whose path
                // starts with the calibration file path.
                if (isClear) {
                    String cmdBuilder = StringUtil.startBuilder("exec /system/bin/rm -rf ")
                            .append(LuaParamsConstant.TORDEDEX_CALIB_FILE)
                            .append("*")
                            .toString();
                    ShellUtils.execCommand(cmdBuilder, false);
                    isClear = false;
                }
                // Reinitialises and then resets the default database data, and clears the
                // calib-backup and system-init config values.
                FactoryCustom.checkSaveInitConfig();

                GlobalManager.getApp().initDefalutDBData();
                GlobalManager.getApp().resetDefalutDBData();

                GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.CalibBackup, 0);
                GlobalManager.getConfigParam().setConfigValue(IProjectConstant.SystemInit, 0);

                //删除用户设置文件
                ShellUtils.execCommand("exec /system/bin/rm -rf " + LuaParamsConstant.TORDEDEX_SETTING_FILE + "*", false);
                // 按平台类型序号区分处理
                switch (SystemUtils.getPlatformType().ordinal()) {
                    case 15:
                        Settings.System.putInt(AppUtils.getApplicationContext().getContentResolver(), "SETTING_AVM_BOOT_LOOK_AROUND", 1);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 17:
                    case 18:
                    case 19:
                    case 20:
                    case 21:
                        setDisplayLayer(BVDisplayManager.BV_state.BV_STOP);
                        break;
                }
                // Posts "releaseCamera", ends foreground operation on BaseVelsatraActivity hosts,
                // then restarts after 1200 ms on a Handler bound to the calling thread's looper.
                EventBus.getDefault().post("releaseCamera");
                if (getActivity() instanceof BaseVelsatraActivity) {
                    ((BaseVelsatraActivity) getActivity()).exitFGOperation();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtils.onExitToRestart();
                    }
                }, 1200);

            }

            @Override
            public void onCancle() {
                // On cancel the checkbox choice is dropped and SystemInit is set to 1.
                isClear = false;

                GlobalManager.getConfigParam().setConfigValue(IProjectConstant.SystemInit, 1);
            }

            @Override
            public void onChoice(int index) {

            }

            @Override
            public void onNeutral() {

            }

            @Override
            public void onTextChanged(String text) {

            }
        }, confirm, cancle);
    }

    /**
     * Routes app-thread replies: 289 goes to import handling and 288 to export handling. Only
     * Integer payloads are handled, and other codes are ignored.
     */
    private void handlerMainMsg(Message msg) {
        switch (msg.what) {
            case 289: {
                if (msg.obj instanceof Integer) {
                    int responseType = (int) msg.obj;
                    handleResponseImport(responseType);
                }
            }
            break;
            case 288: {
                if (msg.obj instanceof Integer) {
                    int responseType = (int) msg.obj;
                    handleResponseExport(responseType);
                }
            }
            break;
        }
    }

    /**
     * Adds the InternalBeans first, registers mAppCB, and then asks the app thread for the config
     * (8225) and action (8227) beans. These come back through generateConfigData and
     * generateActionData.
     */
    private void initActionConfig() {
        initInternalBeans();
        mEventThread.getAppThread().setAppListener(mAppCB);
        mEventThread.requestApp(8225, generateConfig());
        mEventThread.requestApp(8227, generateAction());
    }

    /**
     * Creates the adapter only once, and only while the fragment is added; initViews and
     * resumeDisplayView both call it.
     */
    private void initAdapter() {
        if (null != mAdapter || !isAdded())
            return;

        mAdapter = new BeanDataAdapter(getActivity(), new ArrayList<BeanDataBase>());
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initCallBack() {
        // Setting-thread callbacks: the saved event finishes a pending export, and value events
        // rebuild the list and sync the display flags.
        mSettingLuaCB = new HandlerThreadLua.ILuaSettingListener() {
            @Override
            public void onLuaSaved() {
                // The second step of export: now that the settings are saved, the app thread is
                // asked (259) to export to mExportPath.
                if (mIsExport) {
                    mIsExport = false;
                    mEventThread.requestApp(259, mExportPath);
                }
            }

            @Override
            public void onValuesRetrieved(List<Pair<String, Object>> values, int R) {
                // Only replies to the type 4 request sent by showLuaParams are handled. Each pair
                // both becomes a bean and updates the flags. initActionConfig runs even when no
                // values come back, so the config and action rows still appear.
                if (R == 4) {
                    //组装Recyclerview数据
                    if (null != values && !values.isEmpty()) {
                        List<Object> luaBeans = new ArrayList<>();
                        LuaBean bean;
                        for (Pair<String, Object> pair : values) {
                            bean = generateLuaBean(pair.first, pair.second);
                            if (bean != null)
                                luaBeans.add(bean);

                            onValueRetrieved(pair.first, pair.second);
                        }
                        updateRecyclerViewAdpter(luaBeans);
                    }

                    initActionConfig();
                }
            }

            @Override
            public void onValueRetrieved(String key, Object value) {
                LogUtil.i(TAG, "onValueRetrieved fullKey:" + key + ",value:" + value);
                // Initial values map to UI codes: SvBv to 2, BorderBlur to 4 and StreamMode to 3.
                // Code 4 also triggers code 5, which pushes the current stream mode back as an
                // update.
                if ("Common.SvBv".contains(key)) {
                    //两分屏
                    mUiHandler.obtainMessage(2, value).sendToTarget();
                } else if ("Common.BorderBlur".equals(key)) {
                    //去黑边
                    mUiHandler.obtainMessage(4, value).sendToTarget();
                } else if ("Common.StreamMode".equals(key)) {
                    mUiHandler.obtainMessage(3, value).sendToTarget();
                }
            }

            @Override
            public void onValueUpdated(String fullKey, Object value) {
                // User changes: SvBv goes to 2, BorderBlur to 1, StreamMode to 6 and
                // LeftRightSwitch to 7. The Rotate keys for side views 1 and 3 switch to the rear
                // 3D state, and those for 2 and 4 to the angle state, with no UI message.
                LogUtil.i(TAG, "onValueUpdated function fullkey:" + fullKey + ",value:" + value);
                Message msg = null;

                switch (fullKey){
                    case "Common.SvBv":
                        msg = mUiHandler.obtainMessage(2, value);
                        break;
                    case "SideViewParam[1].Rotate":
                        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_REAR_3D);
                        break;
                    case "SideViewParam[3].Rotate":
                        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.BV_REAR_3D);
                        break;
                    case "Common.BorderBlur":
                        msg = mUiHandler.obtainMessage(1, value);
                        break;
                    case "SideViewParam[2].Rotate":
                        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.SHOW_ANGLE);
                        break;
                    case "SideViewParam[4].Rotate":
                        mCameraModelManager.getTordeDexSDK().getDisplayProcessor().setBVState(BVDisplayManager.BV_state.SHOW_ANGLE);
                        break;
                    case "Common.StreamMode":
                        msg = mUiHandler.obtainMessage(6, value);
                        break;
                    case "SceneStateParam.LeftRightSwitch":
                        msg = mUiHandler.obtainMessage(7, value);
                        break;
                }
                if (null != msg) {
                    msg.sendToTarget();
                }
            }
        };

        // App-thread callbacks: replies go to handlerMainMsg, and config and action beans are
        // added to the list one at a time.
        mAppCB = new HandlerThreadApp.IAppListener() {
            @Override
            public void responseMessage(Message msg) {
                handlerMainMsg(msg);
            }

            @Override
            public void generateConfigData(ConfigBean configBean) {
                updateRecyclerViewAdpter(configBean);
            }

            @Override
            public void generateActionData(ActionBean actionBean) {
                updateRecyclerViewAdpter(actionBean);
            }
        };
    }

    /**
     * Fills PERSIST_PROC with an integer for each PERSIST_KEYS entry, overwriting any earlier
     * value for the same key.
     */
    private void initDefaultProc() {
        if (IBaseProjectResource.PERSIST_PROC.isEmpty()) {
            IBaseProjectResource.PERSIST_PROC.clear();
        }

        String data;
        for (String propStr : IProjectConstant.PERSIST_KEYS) {
            // The listed theme and mirror keys are read from shared preferences, and all other
            // keys from system properties. An empty value becomes 0; otherwise the value is parsed
            // with getValueInt.
            switch (propStr) {
                case "TAG_LDFY_BIRD_VIEW_THEMES":
                case "TAG_LDFY_WINDOW_VIEW_THEMES":
                case "com.atc.mirror":
                case "persist_mirror360_front":
                case "persist_mirror360_rear":
                case "persist_mirror360_left":
                case "persist_mirror360_right": {
                    data = SharePreferenceUtils.getSharedValueString(AppUtils.getApplicationContext(), propStr);
                }
                break;
                default:
                    data = SystemUtils.getSystemProperty(propStr);
                    break;
            }

            IBaseProjectResource.PERSIST_PROC.put(propStr, TextUtils.isEmpty(data) ? new Integer(0) : new Integer(SupportUtil.getValueInt(data)));
        }
    }

    /**
     * Builds one InternalBean per persist key, taking its title, editor type and value labels from
     * the resource maps, and adds each bean on its own; it does nothing when mPersistKeys is
     * empty.
     */
    private void initInternalBeans() {
        if (mPersistKeys.isEmpty())
            return;

        InternalBean internalBean;
        for (Pair<String, Object> pair : mPersistKeys) {
            internalBean = new InternalBean();
            internalBean.setTitle(GlobalManager.getApp().getTextString(IBaseProjectResource.PERSIST_TITLE.get(pair.first)));
            internalBean.setEditorType(IProjectConstant.PERSIST_TYPES.get(pair.first));
            internalBean.setValues(GlobalManager.getApp().getTextStrings(IBaseProjectResource.PERSIST_RANGE.get(pair.first)));
            internalBean.setName(pair.first);
            internalBean.setValue(pair.second);
            internalBean.setValueChangeListener(BeanDataAdapter.sInternalListener);
            // Only the window view theme row also gets default values from WindowViewTypes.
            if ("TAG_LDFY_WINDOW_VIEW_THEMES".equals(pair.first))
                internalBean.setDefaultValues(GlobalManager.getApp().getTextStrings(IBaseProjectResource.WindowViewTypes));

            updateRecyclerViewAdpter(internalBean);
        }
    }

    /**
     * Refreshes PERSIST_PROC first so that each pair carries the current stored value, then
     * rebuilds the list from PERSIST_ITEMS. Inside the switch, continue skips the key, while break
     * leaves the switch and adds it.
     */
    private void initPersistKeys() {
        initDefaultProc();
        if (null == mPersistKeys) {
            mPersistKeys = new ArrayList<>();
        }
        mPersistKeys.clear();

        if (null != PERSIST_ITEMS && PERSIST_ITEMS.length > 0) {
            for (String key : PERSIST_ITEMS) {
                if (TextUtils.isEmpty(key))
                    continue;

                switch (key) {
                    case "TAG_LDFY_BIRD_VIEW_THEMES": {
                        // The bird view theme row appears only on platform ordinal 19.
                        if (SystemUtils.getPlatformType().ordinal() != 19) {
                            continue;
                        }
                    }
                    break;
                    case "TAG_LDFY_WINDOW_VIEW_THEMES": {
                        // The window view theme row is dropped when getRomMemerySize is below
                        // 1536, on Zestech or cloud-car product codes, and on platform ordinals 5,
                        // 19, 24 and 26.
                        if (SystemUtils.getRomMemerySize() < 1536L ||
                                GlobalManager.checkZestechProduct() ||
                                GlobalManager.isCloudCarProductCode())
                            continue;

                        int ordinal = SystemUtils.getPlatformType().ordinal();
                        if (ordinal == 5 || ordinal == 19 || ordinal == 24 || ordinal == 26)
                            continue;

                        if (GlobalManager.isCloudCarProductCode() || SystemUtils.getPlatformType().ordinal() == 19) {
                            continue;
                        }
                    }
                    break;
                    case "TAG_MAP_GOOLIVE": {
                        // The map row is dropped on cloud-car product codes and on platform
                        // ordinal 19.
                        if (GlobalManager.isCloudCarProductCode() || SystemUtils.getPlatformType().ordinal() == 19)
                            continue;
                    }
                    break;
                }

                mPersistKeys.add(new Pair<String, Object>(key, IBaseProjectResource.PERSIST_PROC.get(key)));
            }
        }

        LogUtil.i(TAG, StringUtil.startBuilder("init persist keys get size:")
                .append(mPersistKeys.size())
                .toString());
    }

    /**
     * Both switches cast the parent fragment to BaseSetting, so this page has to be hosted inside
     * one.
     */
    private void onClickBlindZone() {
        ((BaseSetting) getParentFragment()).switchBlindZone();
    }

    private void onClickSideView() {
        ((BaseSetting) getParentFragment()).switchSideView();
    }

    /**
     * Drops queued calibration and setting messages and cancels pending app messages, so replies
     * from an earlier request are not mixed into the new list. It then installs the callback and
     * requests all values with type 4, or goes straight to initActionConfig when there are no
     * keys.
     */
    private void showLuaParams() {
        mEventThread.getCalibrationThread().removeQueuedMessages();
        mEventThread.getSettingThread().removeQueuedMessages();
        mEventThread.getAppThread().cancelPendingMessages();
        mEventThread.getSettingThread().setSettingCallback(mSettingLuaCB);

        if (!mProToKeys.isEmpty()) {
            mEventThread.getSettingThread().requestGetValues(mProToKeys, 4);
        } else {
            initActionConfig();
        }
    }

    /**
     * Does nothing for null or while the fragment is hidden. Changes are posted to the
     * RecyclerView's thread because callers include the event threads. A list adds each non-null
     * item and logs any null one. A single object is added alone, and an ActionBean also gets its
     * click listener.
     */
    private void updateRecyclerViewAdpter(final Object obj) {
        if (null == obj || isHidden())
            return;

        if (obj instanceof List) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    List<Object> list = (List<Object>) obj;
                    for (Object item : list) {
                        if (item != null) {
                            mAdapter.replayAdd(item);
                        } else {
                            LogUtil.e(TAG, "Error! Item Object Cannot Be null");
                        }
                    }

                    notifyAdapter();
                }
            });
        } else {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mAdapter.replayAdd(obj);
                    //点击响应函数
                    if (obj instanceof ActionBean) {
                        ActionBean actionBean = (ActionBean) obj;
                        setActionBeanListener(actionBean);
                    }
                    notifyAdapter();
                }
            });
        }
    }

    /**
     * Boxes each ACTION_ITEMS id; initActionConfig sends the list with request 8227.
     */
    public List<Integer> generateAction() {
        List<Integer> actions = new ArrayList<>();

        for (int i : ACTION_ITEMS) {
            actions.add(new Integer(i));
        }

        return actions;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_setting_project_layout;
    }

    /**
     * Detaches both callbacks, stops the dialog timer, cancels any pending export and flushes
     * pending setting saves before the list is cleared, so late replies do not refill a hidden
     * page.
     */
    @Override
    public void hideDisplayStateView() {
        if (null != mShowDialog && mShowDialog.isShowing() && (null != getActivity())) {
            mShowDialog.dismiss();
        }

        hideFragment(mFragmentManager, this);

        //重置状态
        mEventThread.getAppThread().removeAppListener(mAppCB);
        mAnimation.stopAnimTimer();
        mIsExport = false;
        mEventThread.getSettingThread().removeSettingCallback(mSettingLuaCB);
        mEventThread.getSettingThread().flushPendingSave();
        clearAdapter();
        super.hideDisplayStateView();
    }

    /**
     * Creates the display rect once and marks BV_PROJECT as the default display state.
     */
    @Override
    public void initArs(Bundle var) {
        super.initArs(var);

        if (null == mDisplayRect)
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_PROJECT);

        mDefaultState = BVDisplayManager.BV_state.BV_PROJECT;
    }

    /**
     * The event thread is fetched before the callbacks and beans that send requests to it are
     * created.
     */
    @Override
    public void initDatas() {
        super.initDatas();
        mEventThread = GlobalManager.getEventThread();
        initPersistKeys();
        initProToKeys();
        initCallBack();

        mAnimation = new AnimationDialog(getActivity());
        mGridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mSpacesItem = new SpacesItemDecoration(5);

        mUiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (null == msg)
                    return;

                switch (msg.what) {
                    // BorderBlur changed by the user: store it, and if stream mode is on, request
                    // stream mode off (the negation of true).
                    case 1: {
                        if (msg.obj instanceof Boolean) {
                            HomeReceiver.sBorderBlur = (boolean) msg.obj;
                            if (HomeReceiver.sStreamMode) {
                                mEventThread.getSettingThread().requestSet(new Pair<String, Object>("Common.StreamMode", !HomeReceiver.sStreamMode));
                            }
                        }
                    }
                    break;
                    case 2: {
                        if (msg.obj instanceof Integer) {
                            HomeReceiver.sBVSV = (int) msg.obj;
                        }
                    }
                    break;
                    case 3: {
                        if (msg.obj instanceof Boolean) {
                            HomeReceiver.sStreamMode = (boolean) msg.obj;
                        }
                    }
                    break;
                    // The initial BorderBlur is stored, and then code 5 resends the current stream
                    // mode as an update.
                    case 4: {
                        if (msg.obj instanceof Boolean) {
                            HomeReceiver.sBorderBlur = (boolean) msg.obj;
                            mUiHandler.obtainMessage(5).sendToTarget();
                        }
                    }
                    break;
                    case 5:
                        mEventThread.getSettingThread().requestUpdate(new Pair<String, Object>("Common.StreamMode", HomeReceiver.sStreamMode));
                        break;
                    // StreamMode changed by the user: store it, and while border blur is on, also
                    // request AxisShadow set to true.
                    case 6: {
                        if (msg.obj instanceof Boolean) {
                            HomeReceiver.sStreamMode = (boolean) msg.obj;
                        }
                        if (HomeReceiver.sBorderBlur) {
                            mEventThread.getSettingThread().requestSet(new Pair<String, Object>("VehicleModel.AxisShadow", true));
                        }
                    }
                    break;
                    case 7: {
                        if (msg.obj instanceof Boolean) {
                            HomeReceiver.sLRSwitchState = (boolean) msg.obj;
                        }
                    }
                    break;
                }
            }
        };
    }

    /**
     * Sets up a single-column grid with the spacing decoration from initDatas and a 20-view cache,
     * then attaches the adapter.
     */
    @Override
    public void initViews() {
        super.initViews();
        mRecyclerView = (RecyclerView) $(R.id.fragment_project_recycler);

        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(1048576);

        initAdapter();
    }

    /**
     * Refreshes only once the adapter holds at least the expected total. For example, 10 setting
     * keys, 5 config items, 6 actions and 3 persist keys give 24, so no refresh happens before the
     * 24th item arrives.
     */
    public void notifyAdapter() {
        int totalItem = mProToKeys.size() + IProjectConstant.CONFIG_ITEMS.length + ACTION_ITEMS.length + mPersistKeys.size();
        if (mAdapter.getItemCount() >= totalItem) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes pending UI messages and the app listener before the dialog context is released and
     * the views are set to null.
     */
    @Override
    public void onDestroyView() {
        mUiHandler.removeCallbacksAndMessages(null);

        if (null != mRecyclerView) {
            mRecyclerView.removeAllViews();
        }

        mEventThread.getAppThread().removeAppListener(mAppCB);

        if (null != mAnimation) {
            mAnimation.releaseContext();
        }

        mAnimation = null;
        mRecyclerView = null;
        mAppCB = null;

        super.onDestroyView();
    }

    /**
     * When isResumeDisplayView allows it, the list is emptied and rebuilt through showLuaParams,
     * and the display state is applied.
     */
    @Override
    public void resumeDisplayView() {
        initAdapter();

        if (isResumeDisplayView()) {

            clearAdapter();
            showLuaParams();
            setDisplayState();
        }
    }

    /**
     * Dispatches by matching the bean title against resource strings; an empty title does nothing,
     * and the camera format row sends a broadcast instead of opening a dialog.
     */
    public void setActionBeanListener(final ActionBean finalBean) {
        if (finalBean != null) {
            finalBean.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String title = finalBean.getTitle();
                    LogUtil.i(TAG, "setActionBeanListener function start title:" + title);
                    if (TextUtils.isEmpty(title))
                        return;

                    if (title.equals(getString(R.string.str_sideview))) {
                        onClickSideView();
                    } else if (title.equals(getString(R.string.str_blindzone))) {
                        onClickBlindZone();
                    } else if (title.equals(getString(R.string.str_reset_factory))) {
                        handlerFactory();
                    } else if (title.equals(getString(R.string.str_export_param)) ||
                            title.equals(getString(R.string.str_import_param))) {
                        handlerTordeDexParams(title);
                    } else if (getString(R.string.str_aicamera_config).equals(title)) {
                        handlerConfigJtCamera(title);
                    } else if (title.equals(getString(R.string.str_license_plate))) {
                        handlerCarLicense();
                    } else if (title.equals(getString(R.string.str_camera_format))) {
                        AppUtils.getApplicationContext().sendBroadcast(new Intent("android.car.app.canbus.camera.format"));
                    }
                }
            });
        }
    }
}
