/*
 * Shows purchasable vehicle models in a grid, lets the user filter them by brand, and drives their
 * purchase through the backstage thread held by GlobalManager. initViews and initAdapter build the
 * grid and the brand spinner, then initDatas registers for EventBus and creates the pay, network
 * and order-transfer callbacks. showDisplaySurface attaches this screen as the vehicle-model
 * listener, restarts the heartbeat and forwards any order carried in the intent URI;
 * hideDisplaySurface undoes those steps. Tapping a model leads through notice dialogs to
 * requestPay. Backstage callbacks then show a QR pay popup, progress dialogs, and finally remove
 * the bought model from the grid.
 */
package com.velsatra.ui.activity;

import app.text.StringUtil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import velsatra.VelsatraCommon;
import velsatra.VelsatraDevice;

import com.velsatra.avm360.R;
import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.utils.ScreenParam;
import com.velsatra.model.control.NetworkStateCtrl;
import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.sdk.adapter.RecyclerAdapter;
import com.velsatra.sdk.app.IntentUtils;
import com.velsatra.sdk.app.LanguageUtils;
import com.velsatra.sdk.asyncimage.BitmapUtils;
import com.velsatra.sdk.data.JavaBean.FileVehicleModelBean;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.HeartbeatHandler;
import com.velsatra.sdk.proto.OrderTransferHandler;
import com.velsatra.sdk.util.Util;
import com.velsatra.sdk.util.item.SpacesItemDecoration;
import com.velsatra.sdk.zxing.ZXingHelper;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.activity.base.BaseVelsatraActivity;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.dialog.AnimationDialog;
import com.velsatra.ui.resource.ICarShopResource;
import com.velsatra.ui.view.PayPopupWindow;
import com.velsatra.ui.view.ViewUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen for buying vehicle models; it receives model-list events through IVehicleModelListener
 * and payment events through the IOrderPayListener it registers.
 */
public class CarShopActivity extends BaseVelsatraActivity implements ICarShopResource ,View.OnClickListener ,HandlerThreadBackstage.IVehicleModelListener{
    public AnimationDialog mAnimationDialog;
    public RecyclerView mRecyclerView = null;
    public CarModelAdapter mAdapter = null;
    public RecyclerView.ItemDecoration mSpacesItem = null;
    public GridLayoutManager mGridLayoutManager = null;
    /**
     * Last text typed in the transfer dialog; it is kept across dialogs and read when the transfer
     * buttons are pressed.
     */
    public String mTransferOrder = "";
    public PayPopupWindow mPayPopWindow = null;
    /**
     * Preview name of the model last tapped; requestPay sends it to the backstage thread.
     */
    public String mPayPreview = "";
    public static final int PAYCODE_WIDTH = 325;
    public static final int PAYCODE_LOGO = 50;
    public HandlerThreadBackstage.IOrderPayListener mOrderPayStateListener = null;
    public OrderTransferHandler.ITransferOrderCallback mTransferOrderCallback;
    public NetworkStateCtrl.INetChangeListener mNewworkStateCallback = null;
    /**
     * Timeout passed to startLinearAnimationDialog for the progress dialogs shown after download
     * progress and after payment.
     */
    public final static int generateOrderTimer = 10000;
    /**
     * Timeout passed to startLinearAnimationDialog for the model-loading and order-request
     * dialogs.
     */
    public final static int delay_into = 30000;
    public Spinner mBrandFilter = null;
    /**
     * Becomes true once onUpdatePreview gets an empty name; while true, onModelReloaded does not
     * show the loading dialog. showDisplaySurface clears it again.
     */
    public boolean mModelLoaded = false;
    /**
     * Fetched once when the activity is constructed, by asking the connector for the handler
     * registered under the heartbeat message type.
     */
    public HeartbeatHandler sHeartbeatHandler = (HeartbeatHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.HEART_BEAT.getNumber());
    @Override
    public int loadLayout() {
        return R.layout.activity_car_shop_layout;
    }

    @Override
    public void initViews() {
        super.initViews();
        mAnimationDialog = new AnimationDialog(this);
        mRecyclerView = (RecyclerView) $(R.id.activity_car_shop_recycler);
        //根据屏幕参数设置grid列数
        int column_num;
        // Picks the grid column count from ScreenParam.screenRotation: 0 gives 4, 1 gives 3, 2
        // gives 6, and any other value gives 0.
        switch (ScreenParam.screenRotation) {
            case 0: {
                column_num = 4;
            } break;

            case 1: {
                column_num = 3;
            } break;

            case 2:{
                column_num = 6;
            } break;

            default: {
                column_num = 0;
            }
        }
        mGridLayoutManager = new GridLayoutManager(this, column_num);
        mSpacesItem = new SpacesItemDecoration(4, 4, 8, 8);
        mRecyclerView.addItemDecoration(mSpacesItem);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(20);
        mRecyclerView.setDrawingCacheEnabled(true);
        mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        initAdapter();
        // When a bulksale.cert file exists in the car model directory, a toast with the bulk-sale
        // message is shown.
        if (FilesHelper.isCheckExist(LuaParamsConstant.CARMODEL_DIR + "/bulksale.cert")) {
            GlobalManager.getToast().putMessage(GlobalManager.getContent() ,getString(R.string.str_bulksale_valid));
        }
    }

    @Override
    public void initArgs() {
        super.initArgs();
        // Set to BV_NULL here; initDatas and showDisplaySurface later replace it with BV_STOP.
        mDefaultState = BVDisplayManager.BV_state.BV_NULL;
    }

    @Override
    public void initDatas() {
        super.initDatas();
        EventBus.getDefault().register(this);
        mDefaultState = BVDisplayManager.BV_state.BV_STOP;

        initOrderPayListener();
        initNetworkStatus();
        // Server replies to a transfer request may not arrive on the UI thread, so the dialogs are
        // posted through mRecyclerView to run on the main thread.
        mTransferOrderCallback = new OrderTransferHandler.ITransferOrderCallback() {
            @Override
            public void onNoSuchOrder(String s) {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_no_such_order) + ":" + s , GlobalManager.getApp().getTextString(R.string.str_no_such_order_notice)
                                , GlobalManager.getApp().getTextString(R.string.str_confirm), null, null, null);
                    }
                });
            }

            @Override
            public void onPurchasedGoods() {
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_notice),GlobalManager.getApp().getTextString(R.string.unknown) ,
                                GlobalManager.getApp().getTextString(R.string.str_confirm), null, null, null);
                    }
                });
            }

            @Override
            public void onSuccessed() {
                // After a successful transfer, the backstage thread copies the bulk-sale
                // certificate, with true as the argument.
                GlobalManager.getEventThread().getBackstageThread().copyBulkSaleCert(true);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Finishes without a transition, then reopens the screen named by the SRC_CLASS_NAME
        // extra. If that extra is missing or empty, it reopens AVMBVActivity on Baios products and
        // NaviActivity on others.
        Bundle bundle = null;
        if (!isFinishing()) {
            finish();
            overridePendingTransition(0,0);
        }

        String activityName = "";
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
            if (bundle != null) {
                activityName = bundle.getString("SRC_CLASS_NAME");
            }
        }
        if (TextUtils.isEmpty(activityName)) {
            activityName = GlobalManager.checkBaiosProduct() ? "com.velsatra.ui.activity.AVMBVActivity" : "com.velsatra.ui.activity.NaviActivity";
        }
        // The target activity is started through sendPendingIntent, with fixed
        // TopNavi_Default_Frag and TAG_TRIGGERSRC extras.
        Intent intent = IntentUtils.createIntent(activityName ,AppUtils.getApplicationContext().getPackageName());
        intent.putExtra("TopNavi_Default_Frag", 2);
        intent.putExtra("TAG_TRIGGERSRC", 1);
        GlobalManager.getApp().sendPendingIntent(this, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_carshop_back:
                onBackPressed();
                break;
            case R.id.carmodel_transfer: {
                // Input dialog for a merchant order number. The positive button transfers with
                // false and the neutral button transfers with true. Both are skipped when no text
                // was typed.
                createInputDialog(GlobalManager.getApp().getTextString(R.string.str_merchant_order_no), GlobalManager.getApp().getTextString(R.string.str_transfer_notice)
                        , GlobalManager.getApp().getTextString(R.string.str_transfer_one), GlobalManager.getApp().getTextString(R.string.str_cancle),
                        GlobalManager.getApp().getTextString(R.string.str_transfer_all), new IAlertDialogListener(){

                            @Override
                            public void onConfim() {
                                if (!TextUtils.isEmpty(mTransferOrder)) {
                                    // The transfer handler is looked up from the connector under
                                    // proto handler type 50.
                                    OrderTransferHandler transferHandler = (OrderTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(50);
                                    transferHandler.TransferOrder(mTransferOrder, false, mTransferOrderCallback);
                                }
                            }

                            @Override
                            public void onCancle() {

                            }

                            @Override
                            public void onNeutral() {
                                if (!TextUtils.isEmpty(mTransferOrder)) {
                                    OrderTransferHandler transferHandler = (OrderTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(50);
                                    transferHandler.TransferOrder(mTransferOrder, true, mTransferOrderCallback);
                                }
                            }

                            @Override
                            public void onChoice(int position) {

                            }

                            @Override
                            public void onTextChanged(String s) {
                                LogUtil.d(TAG, "TextChanged " +s);
                                mTransferOrder = s;
                            }
                        });
            } break;

            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The adapter is detached and its bitmaps are recycled before mAdapter is set to null. The
        // model and pay callbacks check mAdapter for null, so any that arrive later do nothing.
        mRecyclerView.setAdapter(null);
        mAdapter.releaseAll();
        mAdapter = null;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return;
        }
        switch (action) {
            case "com.unisound.intent.action.Baios_SHUTDOWN":
            case "EventBus_HideNow_Home":
                finish(); break;
            default: break;
        }
    }

    @Override
    public void onExtendReloaded() {

    }

    @Override
    public void onModelReloaded() {
        if (mAdapter != null) {
            if (mBrandFilter.getSelectedItemPosition() == 0 && mAdapter.getItemCount() == 0 && !mModelLoaded) {
                startLinearAnimationDialog(GlobalManager.getApp().getTextString(R.string.str_carmodel_update) , delay_into , mAnimationDialog);
            }
            mAdapter.resetDataList(GlobalManager.getEventThread().getBackstageThread().getModelsToBuy());
            mAdapter.filtData("");
        }
    }

    @Override
    public void onNewExtend(CarModelBean carModelBean) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onNewModel(CarModelBean carModelBean) {
        if (mAdapter != null && carModelBean.getVehicleModelType() == 1) {
            mAdapter.add(carModelBean);
            mAdapter.filtData(BrandFilterMap.get(BrandFilter[mBrandFilter.getSelectedItemPosition()]));
        }
    }

    @Override
    public void onUpdateExtendPreview(String s) {

    }

    @Override
    public void onUpdatePreview(String s) {
        if (TextUtils.isEmpty(s)) {
            mModelLoaded = true;
        }
        if (mAdapter != null) {
            mAnimationDialog.unshowToPopUpDialog();
            mAdapter.onUpdatePreview(s);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            createNetworkDialog(this, new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @Override
    public void showDisplaySurface() {
        sHeartbeatHandler.stopHeatbeat();
        sHeartbeatHandler.startHeartbeat();//重新开启心跳
        mModelLoaded = false;
        GlobalManager.getEventThread().getBackstageThread().copyBulkSaleCert(false);
        GlobalManager.getEventThread().getBackstageThread().setVehicleModelListener(this);
        GlobalManager.getApp().registerNetwork(mNewworkStateCallback);
        mDefaultState = BVDisplayManager.BV_state.BV_STOP;
        super.showDisplaySurface();
        // A URI carrying both order_number and state is forwarded to the backstage thread with
        // code 8239. For example, "PP123" gives order type 3 and "A123" gives 0. The state must
        // exactly name a TRADE_STATE constant, because Java enum valueOf throws on any other
        // string.
        Uri uri = null;
        if (getIntent() != null) {
            uri = getIntent().getData();
        }
        if (uri != null) {
            String order = uri.getQueryParameter("order_number");
            int purchase_state;
            int ordertype = 0;
            String state = uri.getQueryParameter("state");

            if (!TextUtils.isEmpty(order) && !TextUtils.isEmpty(state)) {
                purchase_state = VelsatraDevice.DevicePurchase.TRADE_STATE.valueOf(state).getNumber();
                if (order.startsWith("PP")) {
                    ordertype = 3;
                }

                GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8239, order, purchase_state, ordertype);
            }
        }
    }

    @Override
    public void hideDisplaySurface() {
        // Reverses showDisplaySurface: it closes the pay popup and dialog, drops the network
        // callback, stops the heartbeat and detaches the model listener.
        mPayPopWindow.hidePopWindow();
        mAnimationDialog.unshowToPopUpDialog();
        GlobalManager.getApp().unregisterNetwork(mNewworkStateCallback);

        ((HeartbeatHandler) TordedexServerConnector.getInstance().getProtoHandler(VelsatraCommon.MESSAGE_TYPE.HEART_BEAT.getNumber())).stopHeatbeat();
        GlobalManager.getEventThread().getBackstageThread().setVehicleModelListener(null);
        super.hideDisplaySurface();
    }

    /**
     * Only type 1 models lead to payment. With a network, a backstage thread reporting enabled
     * shows the service notice first; otherwise the pay notice is shown directly. Without a
     * network, it offers Wi-Fi settings. The server connection state is only logged.
     */
    private void clickPayCarModules(CarModelBean carModelBean) {
        LogUtil.i(TAG, "click Pay CarModules function start bean:" + carModelBean);
        if (carModelBean == null) {
            return;
        }

        this.mPayPreview = carModelBean.getPreviewName();
        switch (carModelBean.getVehicleModelType()) {
            case 1: {//付费车型
                boolean isAvailible = NetworkStateCtrl.isNetworkAvailable();
                boolean isConect = TordedexServerConnector.getInstance().IsConnected();
                LogUtil.i(TAG, "click Pay CarModules isAvailable:" + isAvailible + ",isConect:" + isConect);
                if (isAvailible) {
                    if (GlobalManager.getEventThread().getBackstageThread().getEnabled()) {
                        createServiceNotice();
                    } else {
                        createPayNotice();
                    }

                } else {
                    createNetworkDialog(this, new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            } break;

            default:
                break;
        }
    }

    private void createPayNotice() {
        // On confirm, it requests payment with type 2 when LanguageUtils.isMainLand() is true and
        // type 3 otherwise. The neutral button opens the service notice.
        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_comfirm), GlobalManager.getApp().getTextString(R.string.str_buy_vehicle_model_notice)
                , GlobalManager.getApp().getTextString(R.string.str_confirm), GlobalManager.getApp().getTextString(R.string.str_cancle), GlobalManager.getApp().getTextString(R.string.str_service_note_title),  new IAlertDialogListener() {
                    @Override
                    public void onConfim() {
                        int payType;
                        if (LanguageUtils.isMainLand()) {
                            payType = 2;
                        } else {
                            payType = 3;
                        }
                        requestPay(payType);
                    }

                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onNeutral() {
                        createServiceNotice();
                    }

                    @Override
                    public void onChoice(int position) {

                    }

                    @Override
                    public void onTextChanged(String s) {

                    }
                });
    }

    private void createServiceNotice() {
        // Accepting the service notice leads on to the pay notice, so the two dialogs can chain in
        // either order.
        createAlertDialog(GlobalManager.getApp().getTextString(R.string.str_service_note_title), GlobalManager.getApp().getTextString(R.string.str_service_note),
                GlobalManager.getApp().getTextString(R.string.str_accept), GlobalManager.getApp().getTextString(R.string.str_cancle), null, new IAlertDialogListener() {
                    @Override
                    public void onConfim() {
                        createPayNotice();
                    }

                    @Override
                    public void onCancle() {

                    }

                    @Override
                    public void onNeutral() {

                    }

                    @Override
                    public void onChoice(int position) {

                    }

                    @Override
                    public void onTextChanged(String s) {

                    }
                });
    }

    /**
     * The adapter is created only once. Each bean's preview tap reaches clickPayCarModules through
     * the view tag set in bindView.
     */
    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new CarModelAdapter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CarModelBean carModelBean = (CarModelBean) v.getTag();
                    if (carModelBean != null) {
                        clickPayCarModules(carModelBean);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }

        // Spinner entries come from the BrandFilter resource array, and the same position indexes
        // BrandFilterMap to get the filter prefix passed to filtData.
        String[] brands = GlobalManager.getApp().getTextStrings(BrandFilter);
        mBrandFilter = (Spinner) $(R.id.carmodel_filter);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this,R.layout.item_custom_spinner_text,brands);
        spinnerAdapter.setDropDownViewResource(Util.getSpinnerDropdownRes(SystemUtils.THEME_COLOR));

        mBrandFilter.setAdapter(spinnerAdapter);
        mBrandFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GlobalManager.getApp().hideNavToolsBar();
                mAdapter.filtData(BrandFilterMap.get(BrandFilter[position]));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                GlobalManager.getApp().hideNavToolsBar();
            }
        });
        // The first load is posted so that it runs after mBrandFilter has been assigned, which
        // onModelReloaded reads.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                onModelReloaded();
            }
        });
    }

    private void initNetworkStatus() {
        mNewworkStateCallback = new NetworkStateCtrl.INetChangeListener() {
            @Override
            public void onChangeListener(int state) {
                // Only network state 2 triggers the bulk-sale certificate copy.
                if (state == 2) {
                    GlobalManager.getEventThread().getBackstageThread().copyBulkSaleCert(true);
                }
            }
        };
    }

    private void initOrderPayListener() {
        mOrderPayStateListener = new HandlerThreadBackstage.IOrderPayListener() {
            @Override
            public void onOrderSuccess(FileVehicleModelBean fileVehicleModelBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //关闭生成支付二维码定时提醒界面
                        mAnimationDialog.unshowToPopUpDialog();
                    }
                });
                if (fileVehicleModelBean == null) {
                    LogUtil.e(TAG, "onOrderSuccess bean is null");
                    return;
                }
                final String payUrl = fileVehicleModelBean.mPayUrl;
                final String orderId = fileVehicleModelBean.mOrderId;
                final int payType = fileVehicleModelBean.mPayType;
                Bitmap logo = BitmapUtils.getFitSampleBitmap(GlobalManager.getApp().getResources(), R.mipmap.ic_launcher_home, PAYCODE_LOGO, PAYCODE_LOGO);
                final Bitmap logoBitmap = ZXingHelper.createQRImage(payUrl, PAYCODE_WIDTH, logo);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPayPopWindow(payUrl, orderId, logoBitmap, payType);
                    }
                });
            }

            @Override
            public void onDownloadSuccess(final String localPath) {
                StringUtil.logConcatStrings("onDownloadSuccess localPath:", localPath, TAG);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(localPath)) {
                            if (mAdapter != null) {
                                mAdapter.onModelPayed(localPath);
                            }
                        }
                    }
                });
                mAnimationDialog.unshowToPopUpDialog();
            }

            @Override
            public void onDownloadProcess(final String localProcess) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startLinearAnimationDialog(GlobalManager.getApp().getTextString(R.string.str_carmodel_update) + localProcess, generateOrderTimer, mAnimationDialog);
                    }
                });
            }

            @Override
            public void onPaySuccess() {
                LogUtil.i(TAG, "onPaySuccess finish!");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPayPopWindow != null) {
                            mPayPopWindow.payFinish();
                        }
                        startLinearAnimationDialog(GlobalManager.getApp().getTextString(R.string.str_carmodel_update) ,  generateOrderTimer , mAnimationDialog);
                    }
                });
            }
        };
        // Registered once in initDatas and not cleared in hideDisplaySurface.
        GlobalManager.getEventThread().getBackstageThread().setOrderPayListener(mOrderPayStateListener);
        if (mPayPopWindow == null) {
            // Popup pay buttons map to pay types: WeChat gives 2, Alipay 1 and PayPal 3, matching
            // the 2 and 3 chosen in createPayNotice. Cancelling sends the order to the backstage
            // thread with code 8235.
            mPayPopWindow = new PayPopupWindow(this ,new PayPopupWindow.IOnPayListener() {
                @Override
                public void onPayWeChat() {
                    requestPay(2);
                }

                @Override
                public void onPayAlipay() {
                    requestPay(1);
                }

                @Override
                public void onUnionPay() {

                }

                @Override
                public void onPayPaypal() {
                    requestPay(3);
                }

                @Override
                public void onCanclePay(String order) {
                    GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8235, order);
                }
            });
        }
    }

    /**
     * The request goes out only while this screen is in front. It shows the order dialog and sends
     * code 8234 with mPayPreview, the pay type and 0.
     */
    private void requestPay(int payType) {
        if (isFrontDest()) {
            startLinearAnimationDialog(GlobalManager.getApp().getTextString(R.string.str_order_notice) ,  delay_into , mAnimationDialog);
            GlobalManager.getEventThread().getBackstageThread().noticeChildThread(8234, mPayPreview, payType, 0);
        }
    }

    private void showPayPopWindow(String payUrl, String orderId, Bitmap payCode, int payType) {
        // The soft keyboard is hidden first. The QR code is filled in only when
        // showPopWindowRangle actually opened the popup, so a popup already on screen is left as
        // it is.
        Util.hideSoftInputMethod(mContext, getWindow().getDecorView());
        if (showPopWindowRangle(mPayPopWindow)) {
            mPayPopWindow.createImageByUrl(payCode, payUrl, orderId, payType);
        }
    }

    /**
     * Holds every bean in mData but shows only the first mFiltedCount of them, so filtData must
     * reorder the list before the count makes sense. mCarModelViews maps a title name to the
     * ImageView bound to it, so image updates and recycling can reach the on-screen view.
     */
    public static class CarModelAdapter extends RecyclerAdapter<CarModelBean> {
        public static String TAG = CarShopActivity.class.getSimpleName();
        public Map<String ,ImageView> mCarModelViews;
        public View.OnClickListener mBuyClick = null;
        /**
         * Visible count; it is 0 until filtData is first called, so a new adapter shows nothing.
         */
        public String mFilter = "None";
        public int mFiltedCount = 0;
        public CarModelAdapter(View.OnClickListener buyClicker) {
            super(new ArrayList<CarModelBean>(), R.layout.item_car_shop_model);
            this.mBuyClick = buyClicker;
            mCarModelViews = new ArrayMap<String, ImageView>();
        }

        @Override
        public void bindView(ViewHolder holder, CarModelBean item) {
            ImageView previewView = holder.getView(R.id.item_car_preview);
            previewView.setTag(item);
            previewView.setOnClickListener(mBuyClick);
            Bitmap previewBitmap = item.getPreviewBitmap();
            if (previewBitmap != null) {
                previewView.setImageBitmap(previewBitmap);
            }

            // A recycled holder's ImageView is removed from the map before being put under its new
            // title, so each view is mapped under at most one title.
            mCarModelViews.values().remove(previewView);
            mCarModelViews.put(item.getTitleName() ,previewView);
            TextView carShopName = holder.getView(R.id.item_car_name);
            carShopName.setText(LanguageUtils.isChinese() ? item.getDescription() : item.getTitleName());
            // The price line is set only for a priority above zero.
            if (item.getPriority() > 0) {
                TextView carShopPrice = holder.getView(R.id.item_car_name_price);
                carShopPrice.setText(StringUtil.startBuilder("￥").append(String.valueOf(item.getPriority())).toString());
            }
        }

        /**
         * Sorts so that entries whose filter name starts with the prefix come first, then counts
         * that leading run. For example, with the names BMW_X5, Audi_A4 and BMW_3 and the filter
         * "BMW", List.sort is stable and gives BMW_X5, BMW_3, Audi_A4, so the count is 2. A null
         * or empty filter sorts by name and shows every entry.
         */
        public void filtData(String filter) {
            StringUtil.logConcatStrings("filter Data name:", filter, TAG);
            mFilter = filter;
            if (!mData.isEmpty()) {
                mData.sort(new NameCompartor(mFilter));
            }
            mFiltedCount = 0;
            if (TextUtils.isEmpty(mFilter)) {
                mFiltedCount = mData.size();
            } else {//筛选显示
                for (int i = 0; i < mData.size(); i++) {
                    // The loop stops at the first non-match, which is valid only because the sort
                    // has already grouped the matches at the front.
                    if (mData.get(i).getFilterName().startsWith(filter)){
                        mFiltedCount += 1;
                    } else {
                        break;
                    }
                }
            }
            notifyDataSetChanged();
        }

        public static class NameCompartor implements Comparator<CarModelBean> {
            public String mCompareFilter;
            public NameCompartor(String filter) {
                mCompareFilter = filter;
            }

            @Override
            public int compare(CarModelBean o1, CarModelBean o2) {
                if (TextUtils.isEmpty(mCompareFilter)) {//按字符串大小排放
                    return o1.getFilterName().compareTo(o2.getFilterName());
                } else {
                    if (o1.getFilterName().startsWith(mCompareFilter) && !o2.getFilterName().startsWith(mCompareFilter)) {
                        return -1;
                    } else if (!o1.getFilterName().startsWith(mCompareFilter) && o2.getFilterName().startsWith(mCompareFilter)) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            }
        }

        @Override
        public int getItemCount() {
            return mData != null ? mFiltedCount : 0;
        }

        /**
         * Matches on getCarModelName, recycles the bitmap of the view mapped under the same string
         * if there is one, and removes only the first matching bean.
         */
        public void onModelPayed(String payModel) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getCarModelName().equals(payModel)) {
                    LogUtil.d(TAG, "Model Payed " + payModel);
                    ImageView payedView = mCarModelViews.get(payModel);
                    if (payedView != null) {
                        ViewUtils.recycleBitmap(payedView);
                    }
                    remove(i);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
        /**
         * Recycles the old bitmap before setting the bean's new preview, so only the view for the
         * first bean with that title is refreshed.
         */
        public void onUpdatePreview(String previewName) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getTitleName().equals(previewName)) {
                    LogUtil.d(TAG, "Update Model Preview " + previewName);
                    ImageView updatedView = mCarModelViews.get(previewName);
                    if (updatedView != null) {
                        ViewUtils.recycleBitmap(updatedView);
                        updatedView.setImageBitmap(mData.get(i).getPreviewBitmap());
                    }
                    break;
                }
            }
        }
        /**
         * Recycles the bitmaps of all mapped views but does not clear the map.
         */
        public void releaseAll() {
            for (String preview:mCarModelViews.keySet()) {
                ImageView carView = mCarModelViews.get(preview);
                if (carView != null) {
                    ViewUtils.recycleBitmap(carView);
                }
            }
        }
    }

    /**
     * Returns true only when it opens the popup now, that is when it was hidden and this screen is
     * in front. The y offset lifts the popup above whatever hides the bottom of the window. For
     * example, a decor height of 1080 with a visible bottom of 1000 gives an offset of 80.
     */
    public boolean showPopWindowRangle(PopupWindow popupWindow) {
        LogUtil.d(TAG,"showPopWindowRangle " + popupWindow + " " + popupWindow.isShowing() + " " + isFrontDest());
        if (!popupWindow.isShowing() && isFrontDest()) {
            Rect rect = new Rect();
            Window window = getWindow();
            window.getDecorView().getWindowVisibleDisplayFrame(rect);
            int top = window.getDecorView().getHeight();
            popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM ,0 , top - rect.bottom);
            ViewUtils.handlerHideBarView(this);
            return true;
        }
        return false;
    }

    @Override
    public void handlerConnectTordedex() {
        super.handlerConnectTordedex();
        sHeartbeatHandler.stopHeatbeat();
        sHeartbeatHandler.startHeartbeat();
    }

    @Override
    public void handlerNetworkCancle() {
        // Closes the screen when there is no network or the server is not connected.
        if (!NetworkStateCtrl.isNetworkAvailable() || (!TordedexServerConnector.getInstance().IsConnected())) {
            finish();
        }
    }

    @Override
    public void hasSetRelativeTo() {

    }
}
