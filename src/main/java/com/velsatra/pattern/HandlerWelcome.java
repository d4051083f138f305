/*
 * Runs startup work for the welcome flow on a worker thread and reports to the main thread through
 * WelcomeUiHandler. Once the looper is ready, startLooperInit runs once per start, guarded by an
 * atomic flag, and queues 44038, which registers the product code and activation callback, and
 * then 44037, which sends an immediate UI notice with false. requestResourceInit queues 44035: it
 * initialises assets and car model files, loads config, may mark display settings for reload,
 * posts an EventBus event and reports 44039. Activation runs through 44033, and all activation
 * results come back as 44034, with order creation as 44040.
 */
package com.velsatra.pattern;

import app.text.StringUtil;
import app.tordedex.dispatch.WelcomeUiHandler;

import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.velsatra.sdk.activate.ActivateManager;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.sdk.constant.ConfigParamsConstant;
import com.velsatra.sdk.data.ConfigParam.ConfigParam;
import com.velsatra.sdk.manager.TordeDexPackageManager;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;
import com.velsatra.support.SystemUtils;
import com.velsatra.ui.application.GlobalManager;
import com.velsatra.ui.resource.IHandlerLoadingMsg;
import com.velsatra.ui.view.FloatingController;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public class HandlerWelcome extends AbsAppHandlerThread implements IHandlerLoadingMsg {
    public IInitLoad360Listener initListener = null;
    public ActivateManager.Callback activateCallback = null;
    /**
     * Atomic, so the looper callback and an outside call cannot both start the init sequence.
     */
    public AtomicBoolean initDone = new AtomicBoolean(false);

    public HandlerWelcome(IInitLoad360Listener listener) {
        super(HandlerWelcome.class.getSimpleName());
        mUiHandler = new WelcomeUiHandler(this, Looper.getMainLooper());
        initListener = listener;
        // These callbacks may run on any thread, and notifyUiThread moves their results onto the
        // main looper.
        activateCallback = new ActivateManager.Callback() {
            @Override
            public void OnActivateResult(ActivateManager.ACTIVATE_RESULT result) {
                notifyUiThread(44034, result);
            }

            @Override
            public void OnOrderCreated(String sn, String oderNo,int code) {
                LogUtil.i(HandlerWelcome.class.getSimpleName(), "OnOrderCreated orderId:" + sn + ",url:" + oderNo);
                // The code travels as the integer argument next to the joined text.
                notifyUiThread(44040, StringUtil.concatThreeStrings(sn, "|", oderNo), code, 0);
            }
        };
    }

    public interface IInitLoad360Listener {
        void onResourceInitDone(boolean needReloadTordeDex);
        void onReplyActivate(Object object);
        void onRequestPermissions();
        void onOrderCreated(String sn, String oderNo,int code);
    }

    // 方法注释：子线程消息处理
    @Override
    public boolean handlerSubMessage(Message msg) {
        if (msg == null) {
            return false;
        }
        int action = msg.what;
        Object obj = msg.obj;
        StringBuilder builder = StringUtil.startBuilder("handler Welcome Message action:0x");
        StringUtil.logHexAndString(action, builder, HandlerWelcome.class.getSimpleName());
        switch (action) {
            case 44035: {
                float[] layoutValues = GlobalManager.getCameraModel().getTordeDexSDK().get360Camera().getCameraLayout();
                // The camera layout is passed into asset initialisation, whose result says whether
                // config must be reinitialised.
                boolean reinitConfig = TordeDexPackageManager.getInstance().initializeAsserts(GlobalManager.getContent(), layoutValues);
                boolean allModel = GlobalManager.getApp().checkDefaultCarmodelFiles();
                LogUtil.i(HandlerWelcome.class.getSimpleName(), "initialize resources need reinit:" + reinitConfig + ",isAllModel:" + allModel);
                // Copying car model files forces a reinit even when asset initialisation returned
                // false.
                if (allModel) {
                    TordeDexPackageManager.getInstance().copyCarmodelFiles();
                    reinitConfig = true;
                }
                ConfigParam.getInstance().initConfig();

                // Applies only to the platform type at enum position 15, and writes the
                // WakeupRotate value from the config loaded just above.
                if (SystemUtils.getPlatformType().ordinal() == 15) {
                    Settings.System.putInt(AppUtils.getApplicationContext().getContentResolver(), "SETTING_AVM_BOOT_LOOK_AROUND", ConfigParam.getInstance().getConfigValueInt(ConfigParamsConstant.ConfigItem.WakeupRotate));
                }

                if (reinitConfig) {
                    GlobalManager.getCameraModel().getDisplayProcessor().setReloadOnSetting();
                }

                EventBus.getDefault().post("Init_Finish_Done");

                // 通知UI
                notifyUiThread(44039, reinitConfig);
                FloatingController.getInstance(AppUtils.getApplicationContext()).initFloatView(GlobalManager.getApp().getCalibCode());
                break;
            }
            case 44037: {
                notifyUiThread(44037, false);
                break;
            }
            case 44038:{
                String cameraId = GlobalManager.getAvmProductCod();
                ActivateManager.getInstance().setProductCode(cameraId);
                // After this, asynchronous activation results reach the UI as 44034 or 44040.
                ActivateManager.getInstance().setCallback(activateCallback);
                break;
            }
            case 44033:{
                // Defaults to BOTH unless the payload names a way, as requestPayActivate does with
                // PAY.
                ActivateManager.ACTIVATE_WAY way = ActivateManager.ACTIVATE_WAY.BOTH;
                if (obj instanceof ActivateManager.ACTIVATE_WAY) {
                    way = (ActivateManager.ACTIVATE_WAY) obj;
                }
                ActivateManager.ACTIVATE_RESULT res = ActivateManager.getInstance().Activate(way, GlobalManager.getContent());
                notifyUiThread(44034, res);
                break;
            }
            default:
                break;
        }

        return true;
    }

    // 方法注释：外部主动通知开始初始化相关内容
    public void startLooperInit() {
        LogUtil.i(HandlerWelcome.class.getSimpleName(), StringUtil.startBuilder("Handler Looper Running Callback:").append(initListener).append(",InitFlag:").append(initDone.get()).toString());
        // Only the first call after a reset passes. 44038 is queued before 44037, so the callback
        // is registered before the UI is told.
        if (initDone.compareAndSet(false, true)) {
            LogUtil.i(HandlerWelcome.class.getSimpleName(), "Handler Looper Real Running");
            noticeChildThread(44038);
            noticeChildThread(44037);
        }
    }

    // 方法注释：外部开始资源初始化
    public void requestResourceInit() {
        noticeChildThread(44035);
    }

    // 方法注释：外部请求激活
    public void requestActivate() {
        noticeChildThread(44033);
    }

    public void requestPayActivate() {
        noticeChildThread(44033, ActivateManager.ACTIVATE_WAY.PAY);
    }

    // 方法注释：重置Flag,保证下次可以正常进入初始化流程
    public void resetInitFlag() {
        LogUtil.i(HandlerWelcome.class.getSimpleName(), StringUtil.startBuilder("quit Safely InitFlag:").append(initDone.get()).toString());
        // Changes the flag only when it is set, so that the next looper start runs init again.
        initDone.compareAndSet(true, false);
    }

    // 方法注释：当子线程的Loop循环起来后开始通知开始干活
    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();
        // Init starts by itself as soon as the worker can take messages.
        startLooperInit();
    }

    // 方法注释：重写了关闭线程方法：重置标志位，待以后重复初始化
    @Override
    public boolean quitSafely() {
        // The flag is reset, pending UI messages are dropped and the listener is cleared before
        // quitting. The ActivateManager singleton is also detached from this thread's callback.
        resetInitFlag();
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
        }
        initListener = null;
        ActivateManager.getInstance().setCallback(null);
        return super.quitSafely();
    }

}
