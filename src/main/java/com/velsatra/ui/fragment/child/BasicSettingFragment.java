/*
 * Builds a settings screen that lists setting rows in a one-column RecyclerView and reacts to
 * changes made there. initDatas creates every listener and both key lists, initViews wires the
 * list and its adapter, and resumeDisplayView registers the listeners and asks the setting thread
 * for the values of mProToKeys. That reply becomes LuaBean rows, and then the app thread is asked
 * for the config items; each ConfigBean it returns is added as a further row. Config changes come
 * back through mValueChangeListener into handlerDBConfig. Clicks on an action row can start an app
 * upgrade with a loading view, or a lens and sensor script download. hideDisplayStateView removes
 * the registrations again.
 */
package com.velsatra.ui.fragment.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.DisplayRect;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.model.data.javabean.ActionBean;
import com.velsatra.model.data.javabean.ConfigActionBean;
import com.velsatra.model.data.javabean.ConfigBean;
import com.velsatra.model.data.javabean.LuaBean;
import com.velsatra.pattern.HandlerThreadApp;
import com.velsatra.pattern.HandlerThreadAppManager;
import com.velsatra.pattern.HandlerThreadLua;
import com.velsatra.pattern.HandlerThreadUpgrade;
import com.velsatra.recorder.constant.RecorderSDKConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.network.ISocketStateListener;
import com.velsatra.sdk.network.okhttp.listener.IDisposeDownloadListener;
import com.velsatra.sdk.proto.HttpRequestCenter;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SupportUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.adapter.BeanDataAdapter;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.fragment.base.BaseVelsatraFragment;
import com.velsatra.ui.resource.IBasicResouce;
import com.velsatra.ui.resource.IPublicResource;
import com.velsatra.ui.view.LoadingAnimView;
import com.velsatra.ui.view.toast.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose fields are set by initDatas, initListener and initViews; resumeDisplayView and
 * the click paths read those fields, so they must run first.
 */
public class BasicSettingFragment extends BaseVelsatraFragment implements IBasicResouce ,IPublicResource.IString_Item_Res{

    // Address setting: the avm.camera_data.url property, the public data site by default.
    public static final String URL_CAMERA_DATA = System.getProperty("avm.camera_data.url", "https://public-data.example/camera_data");
    /**
     * Both script addresses add a file name to URL_CAMERA_DATA, so setting the property changes
     * where checkDownLoadCameraSensor fetches the lens and sensor scripts.
     */
    public static final String URL_LENS = URL_CAMERA_DATA + "/lens.lua";
    public static final String URL_SENSOR = URL_CAMERA_DATA + "/sensor.lua";

    public RecyclerView mRecyclerView = null;
    public ConfigParam.IValueChangeListener mValueChangeListener = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;
    /**
     * Setting thread taken from the event thread in initDatas. It serves the batched value request
     * and is also handed to each LuaBean that loadOneBean builds.
     */
    public HandlerThreadLua mSetting = null;
    /**
     * Handler supplied by the loading view. Messages 1 and 3 are sent when an upgrade starts, and
     * 3 also carries progress text. Message 2 is sent wherever the null fallback hides the view.
     * It is null before initViews and after onDestroyView, and every sender then hides the view
     * directly instead.
     */
    public Handler mLoadingHandler = null;
    public ISocketStateListener mSocketListener = null;
    /**
     * Set true only when an upgrade starts while a loading handler exists. abortDownloading acts
     * only while it is true, and only noticeDownloadResult with a positive state clears it.
     */
    public boolean mDownloading = false;
    public HandlerThreadLua.ILuaSettingListener mSettingListener = null;
    /**
     * Key and proto pairs requested from the setting thread, built in initDatas. When the list is
     * empty, resumeDisplayView goes straight to initConfigItems.
     */
    public List<Pair<String,Object>> mProToKeys = null;
    public HandlerThreadUpgrade.IUpgradeApp mCheckApp = null;
    public HandlerThreadApp.IAppListener mAppCB= null;
    /**
     * Counts clicks on action rows. checkDownLoadCameraSensor downloads only once the count
     * reaches 20. A successful download of either script sets it back to 0, and a failure leaves
     * it unchanged.
     */
    public int mDownNumber = 0;
    public BeanDataAdapter mDataAdapter = null;
    /**
     * Config items passed to the app thread by initConfigItems. initListener clears and rebuilds
     * the list from CONFIG_ITEMS, so running initDatas again does not duplicate entries.
     */
    public List<ConfigParamsConstant.ConfigItem> cinfigItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_child_setting_base_layout;
    }

    /**
     * Undoes resumeDisplayView. It removes the app, value, upgrade, socket and setting listeners,
     * aborts any running download and flushes pending setting saves, then clears the adapter
     * before the base class hides the view.
     */
    @Override
    public void hideDisplayStateView() {

        hideFragment(mFragmentManager,this);

        GlobalManager.getEventThread().getAppThread().removeAppListener(mAppCB);
        GlobalManager.getConfigParam().setValueChangedListener(null);
        abortDownloading();
        // startUpgrade pairs with the stopUpgrade call in resumeDisplayView, so the upgrade thread
        // is held only while this screen is shown.
        GlobalManager.getEventThread().startUpgrade();
        GlobalManager.getEventThread().removeUpgradeListener(mCheckApp);
        TordedexServerConnector.getInstance().removeStateListener(mSocketListener);
        mSetting.removeSettingCallback(mSettingListener);
        mSetting.flushPendingSave();

        clearRecycleViewAdapter(mRecyclerView,mDataAdapter);

        super.hideDisplayStateView();
    }

    /**
     * Uses a BV_ADJUST display rect only when the base class left none, but the default state is
     * set to BV_ADJUST in every case.
     */
    @Override
    public void initArs(Bundle bundle) {
        super.initArs(bundle);
        if(mDisplayRect == null){
            mDisplayRect = new DisplayRect(BVDisplayManager.BV_state.BV_ADJUST);
        }
        mDefaultState = BVDisplayManager.BV_state.BV_ADJUST;
    }

    @Override
    public void initDatas() {
        super.initDatas();

        mSetting = GlobalManager.getEventThread().getSettingThread();
        mGridLayoutManager = new GridLayoutManager(GlobalManager.getContent(),1);
        mSpacesItem = new SpacesItemDecoration(5);

        // The callbacks must exist before resumeDisplayView registers them, and initListener also
        // fills cinfigItems here.
        initListener();

        mProToKeys = new ArrayList<>();
        // Example: with a size below 1536 and four cameras, BsdParam.Enable and DowParam.Enable
        // are left out, so they are never requested or shown. With a size of 1536 or more, or
        // another camera count, every key in SettingKeys is kept, in order.
        long size = SystemUtils.getRomMemerySize();
        for(int i=0; i< SettingKeys.length; i++){
            if(size < 1536 && mCameraModelManager.getCamerasSize() == 4
                    && (SettingKeys[i].equals("BsdParam.Enable") || SettingKeys[i].equals("DowParam.Enable"))){
                // skipped on low-memory devices with four cameras
            }else{
                mProToKeys.add(new Pair(SettingKeys[i], SETTING_PROTO.get(SettingKeys[i])));
            }
        }

        // Only ConfigItem values reach handlerDBConfig. A null type is logged, and other enum
        // types are ignored.
        mValueChangeListener = new ConfigParam.IValueChangeListener() {
            @Override
            public void notifyValueChanged(Enum type) {
                if(type == null){
                    LogUtil.e("IValueChangeListener" ,"notifyValueChanged error in Null params");
                } else if (type instanceof ConfigParamsConstant.ConfigItem){
                    handlerDBConfig((ConfigParamsConstant.ConfigItem)type);
                }
            }
        };
    }

    @Override
    public void initViews() {
        super.initViews();

        mLoadingHandler = ((LoadingAnimView)$(R.id.fragment_basic_loading)).createHander();
        mRecyclerView = (RecyclerView) $(R.id.fragment_baseset_recyview);

        // The one-column layout and the spacing of 5 come from initDatas, which must therefore run
        // first. initAdapter then attaches an empty BeanDataAdapter, and rows are added to it
        // later.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        initAdapter();
    }

    /**
     * initAdapter and the value listener run on every call. The upgrade listener, the setting
     * callback and the value request run only when isResumeDisplayView is true.
     */
    @Override
    public void resumeDisplayView() {
        initAdapter();
        GlobalManager.getConfigParam().setValueChangedListener(mValueChangeListener);
        if(isResumeDisplayView()){
            GlobalManager.getEventThread().addUpgradeListener(mCheckApp);
            mSetting.removeQueuedMessages();
            mSetting.setSettingCallback(mSettingListener);

            if(mProToKeys.size() > 0){
                // The batch id 5 must match the check in onValuesRetrieved; a reply with any other
                // id is only logged, and no rows are built from it.
                mSetting.requestGetValues(mProToKeys,5);
            }else{
                initConfigItems();
            }

            setDisplayState();
            // This stop is undone by startUpgrade in hideDisplayStateView.
            GlobalManager.getEventThread().stopUpgrade();
        }
    }

    /**
     * Removes the app and value listeners and drops pending loading messages. Once mLoadingHandler
     * is null, the download callbacks hide the loading view directly.
     */
    @Override
    public void onDestroyView() {
        if(mRecyclerView != null) {
            mRecyclerView.removeAllViews();
        }

        GlobalManager.getEventThread().getAppThread().removeAppListener(mAppCB);
        GlobalManager.getConfigParam().setValueChangedListener(null);
        if (mLoadingHandler != null){
            mLoadingHandler.removeCallbacksAndMessages(null);
        }
        mLoadingHandler = null;
        mValueChangeListener = null;
        mRecyclerView = null;
        super.onDestroyView();
    }

    /**
     * Does nothing unless mDownloading is true. When it is, it requests a socket disconnect and
     * hides the loading view, but it leaves mDownloading set; only noticeDownloadResult clears it.
     */
    private void abortDownloading(){
        if(mDownloading) {
            TordedexServerConnector.getInstance().reqestDisconnect();
            if (mLoadingHandler != null) {
                mLoadingHandler.obtainMessage(2).sendToTarget();
            } else {
                setVisibility($(R.id.fragment_basic_loading), View.GONE);
            }
        }
    }

    /**
     * Needs an available network, otherwise it only shows a toast. Example: the 19th counted click
     * does nothing and the 20th starts both downloads. Every later click before a success starts
     * them again.
     */
    private void checkDownLoadCameraSensor(){
        if(!NetworkStateCtrl.isNetworkAvailable()){
            ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                    AppUtils.getApplicationContext().getString(R.string.str_network_check));
            return;
        }

        if(mDownNumber >= 20) {
            HttpRequestCenter.downloadFile(URL_LENS, LuaParamsConstant.LUA_LENS_SRC,
                    new IDisposeDownloadListener() {
                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                                    AppUtils.getApplicationContext().getString(R.string.str_success));
                            mDownNumber = 0;
                        }

                        @Override
                        public void onFailure(Object response) {
                        }
                    });

            // The two downloads run independently. A success of either one alone resets the
            // counter and shows a toast, so counting then starts again from the next click.
            HttpRequestCenter.downloadFile(URL_SENSOR, LuaParamsConstant.LUA_SENSOR_SRC,
                    new IDisposeDownloadListener() {
                        @Override
                        public void onProgress(float progress) {
                        }

                        @Override
                        public void onSuccess(Object response) {
                            ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                                    AppUtils.getApplicationContext().getString(R.string.str_success));
                            mDownNumber = 0;
                        }

                        @Override
                        public void onFailure(Object noticeEvent) {
                        }
                    });
        }
    }

    /**
     * Reads the changed item's value as a string first, then dispatches on the item's ordinal.
     * Items that are not listed are ignored.
     */
    private void handlerDBConfig(ConfigParamsConstant.ConfigItem type) {
        String value = GlobalManager.getConfigParam().getConfigValueString(type);

        // cases are ordinals of ConfigParamsConstant.ConfigItem
        switch (type.ordinal()){
            case 13:
                // The value is parsed to an int and passed on as the record quality index.
                int index = SupportUtil.getValueInt(value);
                mCameraModelManager.updateRecordQuality(index);
                break;
            case 17:
                GlobalManager.getConfigParam().setConfigValue(ConfigParamsConstant.ConfigItem.ProductVersion,"0");
                ToastManager.getInstance().putMessage(AppUtils.getApplicationContext(),
                        AppUtils.getApplicationContext().getString(R.string.str_reboot_for_factory));
                if(getActivity() instanceof BaseVelsatraActivity){
                    ((BaseVelsatraActivity)getActivity()).exitFGOperation();
                }

                // new Handler() binds to the calling thread's looper, so this must run on a thread
                // that has one. The restart follows 1000 ms after the reset and the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            SystemUtils.onExitToRestart();
                    }
                },1000);
                break;
            case 18:
                // only on the platform type with ordinal 15
                if (SystemUtils.getPlatformType().ordinal() == 15){
                    int look = SupportUtil.getValueInt(value);
                    Settings.System.putInt(mContext.getContentResolver(), "SETTING_AVM_BOOT_LOOK_AROUND",look);
                }
                break;
            case 39:
                int select = SupportUtil.getValueInt(value);
                // select must be a valid Status_e ordinal, or values()[select] throws
                // ArrayIndexOutOfBoundsException. Enable_Closed stops the recorder and returns.
                // Any other status switches the recorder to the path stored in RecordPath, not to
                // this item's value.
                RecorderSDKConstant.Status_e status = RecorderSDKConstant.Status_e.values()[select];
                if (status.equals(RecorderSDKConstant.Status_e.Enable_Closed)) {
                    mCameraModelManager.stopRecordSDK();
                    return;
                }
                select = GlobalManager.getConfigParam().getConfigValueInt(ConfigParamsConstant.ConfigItem.RecordPath);
                mCameraModelManager.switchRecordSDK(select);
                break;
            case 12:
                // Here the item's own value is the path passed to switchRecordSDK.
                mCameraModelManager.switchRecordSDK(SupportUtil.getValueInt(value));
                break;
        }
    }

    /**
     * Does nothing for null data. The work is posted to the list and skipped if no adapter is
     * attached. A List is added item by item, each ConfigActionBean gets a click listener, and the
     * list is not redrawn. A single object is added. When checkE70Product is false, a non-action
     * object returns before notifyDataSetChanged. When it is true, the object gets no click
     * listener and the list is redrawn.
     */
    private void handlerInitAdapter(final Object data){
        if(data != null) {
            mRecyclerView.post(data instanceof List ? new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.getAdapter() != null) {
                        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
                        for (Object object : (List<Object>) data) {
                            adapter.replayAdd(object);
                            if (object instanceof  ConfigActionBean){
                                setActionBeanListener((ConfigActionBean)(object));
                            }
                        }
                    }
                }
            } : new Runnable() {
                @Override
                public void run() {
                    if (mRecyclerView.getAdapter() != null) {
                        RecyclerAdapter adapter = (RecyclerAdapter) mRecyclerView.getAdapter();
                        adapter.replayAdd(data);
                        if(!GlobalManager.checkE70Product()){
                            if (!(data instanceof ConfigActionBean)){
                                return;
                            }
                            setActionBeanListener((ConfigActionBean)(data));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Marks only the first ConfigActionBean whose key equals ProductVersion, then redraws once.
     * After that, clicks on that row open the upgrade dialog. With no adapter, no data or no such
     * row, nothing changes.
     */
    private void handlerNoticeApp(){
        this.mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if(BasicSettingFragment.this.mRecyclerView.getAdapter() != null){
                    RecyclerAdapter adapter = (RecyclerAdapter)BasicSettingFragment.this.mRecyclerView.getAdapter();
                    List data = adapter.getData();
                    if(data != null && ! data.isEmpty()){
                        for(int i = 0; i < data.size(); i++){
                            Object object = adapter.getItem(i);
                            if( object instanceof ConfigActionBean){
                                if(((ConfigActionBean) object).getConfigKey().equals(IBasicResouce.ProductVersion)){
                                    ((ConfigActionBean) object).setNewVersion(true);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Creates the adapter only while mDataAdapter is null and the fragment is added, so later
     * resumes keep the existing adapter.
     */
    private void initAdapter(){
        if(mDataAdapter == null && isAdded()){
            mDataAdapter = new BeanDataAdapter(getActivity(),new ArrayList());
            mRecyclerView.setAdapter(mDataAdapter);
        }
    }

    /**
     * The app listener is set before the request so that the ConfigBean replies reach
     * generateConfigData and become rows.
     */
    private void initConfigItems(){
        GlobalManager.getEventThread().getAppThread().setAppListener(mAppCB);
        GlobalManager.getEventThread().requestApp(8225,cinfigItems);
    }

    /**
     * Creates the upgrade, app, setting and socket callbacks and fills cinfigItems. Nothing is
     * registered here; resumeDisplayView and onClickUpgradeApp do that.
     */
    private void initListener(){
        mCheckApp  = new HandlerThreadUpgrade.IUpgradeApp() {
            @Override
            public void noticeNewApp() {
                handlerNoticeApp();
            }

            @Override
            public void noticeNetworkState(int state) {
                // Each of the three state codes maps to its own toast, and other states are
                // ignored. These are the same codes that the socket listener below passes to
                // setUpgradeMode.
                switch (state){
                    case 4097:
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(),getString(R.string.str_network_connect_failed));
                        break;
                    case 4098:
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(),getString(R.string.str_network_disconnect));
                        break;
                    case 4099:
                        GlobalManager.getToast().putMessage(GlobalManager.getContent(),getString(R.string.str_network_data_error));
                        break;
                }
            }

            @Override
            public void noticeDownloadProgress(String reason) {
                if(mLoadingHandler != null) {
                    mLoadingHandler.obtainMessage(3, reason).sendToTarget();
                }else{
                    setVisibility($(R.id.fragment_basic_loading), View.GONE);
                }
            }

            @Override
            public void noticeDownloadResult(int state) {
                if(mLoadingHandler != null) {
                    mLoadingHandler.obtainMessage(2).sendToTarget();
                }else{
                    setVisibility($(R.id.fragment_basic_loading), View.GONE);
                }

                // The loading view is hidden for any result, but mDownloading is cleared only for
                // a positive state. After a zero or negative result, abortDownloading still acts.
                if (state > 0) {
                    mDownloading = false;
                }
            }
        };

        mAppCB = new HandlerThreadApp.IAppListener() {
            @Override
            public void responseMessage(Message msg) {

            }

            @Override
            public void generateConfigData(ConfigBean bean) {
                handlerInitAdapter(bean);
            }

            @Override
            public void generateActionData(ActionBean bean) {

            }
        };

        mSettingListener =  new HandlerThreadLua.ILuaSettingListener() {

            @Override
            public void onValueUpdated(String key, Object value) {

            }

            @Override
            public void onValueRetrieved(String key, Object value) {

            }

            @Override
            public void onValuesRetrieved(List<Pair<String,Object>> keys, int arrayId) {
                // Beans are built in the order of the keys and added as one List before the config
                // items are requested, so the setting rows are posted ahead of any config row.
                if(arrayId == 5) {
                    List<LuaBean> beans = new ArrayList<>();
                    for(Pair<String,Object> pair : keys) {
                        beans.add(loadOneBean(pair.first, pair.second));
                    }
                    handlerInitAdapter(beans);

                    initConfigItems();
                }else{
                    LogUtil.d("BasicFragment", "UnMatched Array Id " + arrayId);
                }
            }

            @Override
            public void onLuaSaved() {

            }
        };

        mSocketListener = new ISocketStateListener() {
            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected() {
                // Each socket failure records its own state code on the event thread and then
                // aborts any running download.
                GlobalManager.getEventThread().setUpgradeMode(4098);
                abortDownloading();
            }

            @Override
            public void onConnectFailed() {
                GlobalManager.getEventThread().setUpgradeMode(4097);
                abortDownloading();
            }

            @Override
            public void onSendFailed() {
                GlobalManager.getEventThread().setUpgradeMode(4099);
                abortDownloading();
            }
        };

        if (!cinfigItems.isEmpty()){
            cinfigItems.clear();
        }
        ConfigParamsConstant.ConfigItem []items = CONFIG_ITEMS;

        for(ConfigParamsConstant.ConfigItem item : items){
            // On low-memory devices, WarningTone and FloatWindow are set to 0 and not listed.
            // FloatWindow is also set to 0 and not listed when the forcepip property is 1 or any
            // of the product checks is true.
            if(SystemUtils.getRomMemerySize()  < 1536 && (item.equals(ConfigParamsConstant.ConfigItem.WarningTone) || item.equals(ConfigParamsConstant.ConfigItem.FloatWindow))) {
                GlobalManager.getConfigParam().setConfigValue(item,0);
            }else if(ConfigParamsConstant.ConfigItem.FloatWindow.equals(item)
                    && (1 == SystemUtils.getIntSystemProperty("persist.tw.forcepip", 0)
                    || SystemUtils.checkSemiAiBay()
                    || GlobalManager.checkZestechProduct()
                    || GlobalManager.isCloudCarProductCode())){
                GlobalManager.getConfigParam().setConfigValue(item,0);
            }else if(ConfigParamsConstant.ConfigItem.AVM360THEME.equals(item)){
                // continue skips adding the theme item. It is listed only when the screen rotation
                // is 0, the Zestech check is false and the platform ordinal is not one of the
                // three cases.
                if( GlobalManager.checkZestechProduct() || ScreenParam.screenRotation != 0){
                    continue;
                }
                // platform type ordinals on which the theme item is hidden
                switch (SystemUtils.getPlatformType().ordinal()){
                    case 5:
                    case 24:
                    case 26:
                        continue;
                    default:
                        break;
                }
                cinfigItems.add(item);
            }else {
                // recorder item ordinals, shown only with the built-in recorder
                switch (item.ordinal()){
                    case 12:
                    case 13:
                    case 39:
                        if(!SystemUtils.checkUserBaiosRecorder()){
                            break;
                        }
                    default:
                        cinfigItems.add(item);
                        break;
                }
            }
        }
    }

    /**
     * Returns null for an empty key or a null value. Otherwise the key must be present in
     * SETTING_TITLE and SETTING_RANGES, because both lookups are used without a check.
     */
    private LuaBean loadOneBean(String fullKey,Object value){
        if(TextUtils.isEmpty(fullKey) || value == null){
            return null;
        }
        LogUtil.i("BasicSettingFragment","load One Bean value:"+value+",fullKey:"+fullKey);

        LuaBean bean = new LuaBean(mSetting,value);
        bean.setFullKey(fullKey);
        bean.setEditorType(IBasicResouce.SETTING_TYPES.get(fullKey));
        bean.setTitle(GlobalManager.getContent().getResources().getString(IBasicResouce.SETTING_TITLE.get(fullKey)));
        int[] valueresource = IBasicResouce.SETTING_RANGES.get(fullKey);
        String[] tem = new String[valueresource.length];
        for(int i=0; i<tem.length; i++){
            // values below the app resource id range are plain numbers
            if(valueresource[i] < 0x7F000000){
                tem[i] = String.valueOf(valueresource[i]);
            }else{
                tem[i] = GlobalManager.getContent().getResources().getString(valueresource[i]);
            }
        }
        bean.setValues(tem);
        return bean;
    }

    /**
     * On confirm, the socket listener is attached before the upgrade request, so connection
     * failures abort the download. The loading view is shown and mDownloading set only when a
     * loading handler exists, and progress starts at 0.00%.
     */
    private void onClickUpgradeApp(){
        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_comfirm),
                GlobalManager.getApp().getTextString(R.string.str_check_upgrade_app),
                GlobalManager.getApp().getTextString(R.string.str_confirm),
                GlobalManager.getApp().getTextString(R.string.str_cancle),null,new BaseVelsatraFragment.IAlertDialogListener() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfim() {

                        TordedexServerConnector.getInstance().setStateListener(mSocketListener);
                        HandlerThreadAppManager eventThread = GlobalManager.getEventThread();
                        GlobalManager.getStorageDevice();
                        eventThread.noticeUpgradeThread(8243, StorageStateManager.getCacheDir(),0,0);
                        if(mLoadingHandler != null){
                            setVisibility($(R.id.fragment_basic_loading),View.VISIBLE);
                            mDownloading = true;
                            mLoadingHandler.obtainMessage(1, new Integer(300000)).sendToTarget();
                            mLoadingHandler.obtainMessage(3, "0.00%").sendToTarget();
                        }
                    }

                    @Override
                    public void onNeutral() {

                    }

                    @Override
                    public void onChoice(int choice) {

                    }

                    @Override
                    public void onTextChanged(String text) {

                    }
                });
    }

    /**
     * Confirming only notifies the backstage thread with request 8246; cancel and the other
     * callbacks do nothing.
     */
    private void onClickUploadLogs(){
        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_comfirm),
                GlobalManager.getApp().getTextString(R.string.str_upload_logs),
                GlobalManager.getApp().getTextString(R.string.str_confirm),
                GlobalManager.getApp().getTextString(R.string.str_cancle),null,new BaseVelsatraFragment.IAlertDialogListener() {
                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onConfim() {
                        GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8246);
                    }

                    @Override
                    public void onNeutral() {

                    }

                    @Override
                    public void onChoice(int choice) {

                    }

                    @Override
                    public void onTextChanged(String text) {

                    }
                });
    }

    /**
     * Ignores null. Each click first adds to mDownNumber, then opens the upgrade dialog when the
     * row is flagged as new. When isNotFrontCustom is true it also tries the script download, so
     * one click can do both.
     */
    private void setActionBeanListener(final ConfigActionBean bean){
        if(bean == null){
            return;
        }
        bean.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDownNumber ++;
                if(bean.isNewVersion()){
                    onClickUpgradeApp();
                }
                if(GlobalManager.isNotFrontCustom()){
                    checkDownLoadCameraSensor();
                }
            }
        });
    }
}
