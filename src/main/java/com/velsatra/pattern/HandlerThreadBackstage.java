/*
 * Runs a background handler thread that builds the lists of car models and extends from files on
 * disk and database rows, and drives ordering, payment, download and pay-log work for them. Public
 * methods and static helpers queue message ids on the worker handler, and handlerSubMessage sends
 * each id to a private handler that runs on the worker thread and reports back through
 * notifyUiThread. carModels and extendModels are read by UI-facing getters and edited by several
 * handlers, so each access here takes carModelsLock or extendModelsLock. vehicleModelFiles,
 * extendFiles and waitingOrderIds hold orders in progress keyed by model id or order id. Callback
 * objects built in the constructor hold this instance and call back into it, and quitSafely drops
 * listeners and controllers before the thread stops.
 */
package com.velsatra.pattern;

import app.text.StringUtil;
import app.tordedex.dispatch.DownloadCallback;
import app.tordedex.dispatch.VehicleModelNotifier;
import app.tordedex.dispatch.OrderPayCallback;
import app.tordedex.dispatch.PayLogCallback;
import app.tordedex.dispatch.LogExportTask;
import app.tordedex.dispatch.BackstageHandler;

import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.ArraySet;
import android.util.Pair;

import com.velsatra.tordedex.constant.LuaParamsConstant;
import com.velsatra.tordedex.luaparser.LuaSetting;
import com.velsatra.model.control.OrderPayModelCtrl;
import com.velsatra.model.control.PaylogsCtrl;
import com.velsatra.model.control.UploadFileCtrl;
import com.velsatra.model.control.VehicleModelCtrl;
import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.recorder.module.storage.IStorageConstant;
import com.velsatra.recorder.storage.manager.StorageStateManager;
import com.velsatra.sdk.app.AbsAppHandlerThread;
import com.velsatra.sdk.canbus.manager.canalgo.CanDataManager;
import com.velsatra.sdk.canbus.manager.send.CartypeConfiger;
import com.velsatra.sdk.data.JavaBean.FileExtendBean;
import com.velsatra.sdk.data.JavaBean.FileVehicleModelBean;
import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.sdk.data.manager.VehicleModelDBManager;
import com.velsatra.sdk.proto.ObtainPayHandler;
import com.velsatra.sdk.proto.PayLogsHandler;
import com.velsatra.support.AppUtils;
import com.velsatra.support.FilesHelper;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;
import com.velsatra.ui.application.GlobalManager;
import com.google.protobuf.ByteString;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class HandlerThreadBackstage extends AbsAppHandlerThread  implements IHandlerMsgConstant {
    private static final String TAG = "HandlerThreadBackstage";
    /**
     * Only read through getEnabled; nothing in this class changes it.
     */
    public boolean enabled = true;

    public CartypeConfiger carTypeConfiger = null;
    /**
     * Rebuilt by handlerLoadCarModels and edited in place by handlerPay, handlerUpdatePreview and
     * updatePreview; every access in this class takes carModelsLock first.
     */
    public List<CarModelBean> carModels = new ArrayList<>();
    public List<CarModelBean> extendModels = new ArrayList<>();
    /**
     * Set in the constructor, so the getters and handlers can lock them without a null check once
     * the object exists.
     */
    public Lock carModelsLock = null;
    public Lock extendModelsLock = null;
    /**
     * Filled by handleOrder with one bean per vehicle model id; an entry is dropped when its order
     * is cancelled or when its download path is reported back in handlerUpdatePreview.
     */
    public Map<Integer, FileVehicleModelBean> vehicleModelFiles = new ArrayMap<>();
    public Map<Integer, FileExtendBean> extendFiles = new ArrayMap<>();

    public VehicleModelCtrl vehicleModelCtrl = null;
    public OrderPayModelCtrl orderPayModelCtrl = null;
    public ObtainPayHandler.IObtainPayCallback obtainPayCallback = null;
    public Reference<IOrderPayListener> orderPayListener = null;
    public WeakReference<IVehicleModelListener> vehicleModelListener = null;
    public UploadFileCtrl uploadFileCtrl = null;
    /**
     * Entries are removed on cancel and when a downloaded model path matches; this class adds none
     * itself.
     */
    public Set<String> waitingOrderIds = new ArraySet<>();
    public PaylogsCtrl paylogsCtrl = null;
    public PayLogsHandler.IPayLogCallback payLogCallback = null;
    /**
     * Set when a pay-log export thread starts and cleared when message 8247 arrives, so only one
     * export thread runs at a time.
     */
    public boolean loading = false;

    /**
     * Creates the locks, the UI handler and the controllers; the callback objects receive this
     * instance so they can post results back into the worker thread.
     */
    public HandlerThreadBackstage() {
        super(TAG);
        // List of message ids that is built but not kept.
        new ArrayList<Integer>() {
            {
                add(8231);
                add(8241);
            }
        };
        vehicleModelFiles.clear();
        carModelsLock = new ReentrantLock();
        extendModelsLock = new ReentrantLock();
        // Binding to the main looper makes messages sent to this handler run on the main thread.
        mUiHandler = new BackstageHandler(this, Looper.getMainLooper());
        vehicleModelCtrl = new VehicleModelCtrl(new DownloadCallback(this), new VehicleModelNotifier(this));
        obtainPayCallback = new OrderPayCallback(this);
        orderPayModelCtrl = new OrderPayModelCtrl(obtainPayCallback);
        payLogCallback = new PayLogCallback(this);
        paylogsCtrl = new PaylogsCtrl();
        uploadFileCtrl = new UploadFileCtrl(GlobalManager.getContent());
    }

    /**
     * Posts the string through the worker thread on to the ui thread.
     */
    public static void postUiNotify(HandlerThreadBackstage handlerThread, String order) {
        // handlerSubMessage forwards 8240 to notifyUiThread unchanged and, unlike other ids, does
        // not log it.
        handlerThread.mWorkerHandler.obtainMessage(8240, order).sendToTarget();
    }

    /**
     * Queues the path as message 8236 so handlerUpdatePreview processes it on the worker thread
     * rather than on the caller's.
     */
    public static void postModelUpdate(HandlerThreadBackstage handlerThread, final String localPath) {
        handlerThread.mWorkerHandler.obtainMessage(8236, localPath).sendToTarget();
    }

    /**
     * Runs on the caller's thread directly; nothing is queued.
     */
    public static void dispatchOrderSuccess(HandlerThreadBackstage handlerThread, Object orderBean) {
        handlerThread.handlerOrderSuccess(orderBean);
    }

    /**
     * Runs on the caller's thread directly; updatePreview takes carModelsLock itself.
     */
    public static void dispatchPreviewUpdate(HandlerThreadBackstage handlerThread, String localPath) {
        handlerThread.updatePreview(localPath);
    }

    @Override
    public boolean handlerSubMessage(Message msg) {
        if (null == msg) {
            return false;
        }

        int what = msg.what;
        if (what != 8240) {
            StringUtil.logHexAndString(what, StringUtil.startBuilder("handlerSubMessage action:0x"), TAG);
        }
        switch (what) {
            case 8230:
                handlerConfig(msg);
                break;
            case 8228:
                handlerLoadCarModels();
                break;
            case 8234:
                handlerOrder(msg);
                break;
            case 8235:
                handlerCancelOrder(msg);
                break;
            case 8239:
                handlerUpdateOrderState(msg);
                break;
            case 8238:
                handlerPay(msg);
                break;
            case 8237:
            // Both ids are passed straight to the UI with their obj, with no work on this thread.
            case 8240:
                notifyUiThread(what, msg.obj);
                break;
            case 8236:
                handlerUpdatePreview(msg);
                break;
            case 8231:
                handlerRequestPay(msg);
                break;
            case 8241:
                handlerUploadPayLogs();
                break;
            case 8246:
                handlerStartExportPayLog();
                break;
            case 8247:
                handlerFileUpload(msg);
                break;
            case 8233:
                handlerDownloadAgainModels(msg);
                break;
            case 8253:
                handlerDownloadAgainExtend(msg);
                break;
            case 8254:
                handlerExtendOrder(msg);
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * For each id in the list an Extend order is created with payId 0 and no serial file; a null
     * or empty list does nothing, and obj must be a List or the cast throws.
     */
    private void handlerDownloadAgainExtend(Message msg) {
        List<Integer> downloadAgainList = (List<Integer>) msg.obj;
        if ((null != downloadAgainList) && (!downloadAgainList.isEmpty())) {
            for (Integer modelid : downloadAgainList) {
                LogUtil.i(TAG, "DownloadAgainList modelid:" + modelid);
                orderPayModelCtrl.createOrder("Extend", modelid, 0, null, null);
            }
        }
    }

    private void handlerFileUpload(Message msg) {
        // Clearing the flag here lets a later message 8246 start a new export thread.
        if (loading) {
            loading = false;
        }
        // The upload runs only when arg1 is positive and obj is a String.
        if (msg.arg1 > 0) {
            if (msg.obj instanceof String) {
                String result = (String) msg.obj;
                uploadFileCtrl.uploadFile(result);
            }
        }
    }

    private void handlerDownloadAgainModels(Message msg) {
        List<Integer> downloadAgainList = (List<Integer>) msg.obj;
        if ((null != downloadAgainList) && (!downloadAgainList.isEmpty())) {
            for (Integer modelid : downloadAgainList) {
                LogUtil.i(TAG, "DownloadAgainList modelid:" + modelid);
                orderPayModelCtrl.createOrder("VehicleModel", modelid, 0, null, null);
            }
        }
    }

    /**
     * obj is unboxed, so it must be a non-null Boolean, as copyBulkSaleCert sends; each of the two
     * requests that returns true sends its own 8250, so the UI can get zero, one or two notices.
     */
    private void handlerRequestPay(Message msg) {
        if (vehicleModelCtrl.requestModelData((Boolean) msg.obj)) {
            notifyUiThread(8250, "");
        }
        if (vehicleModelCtrl.requestExtendData((Boolean) msg.obj)) {
            notifyUiThread(8250, "");
        }
    }

    private void handlerUploadPayLogs() {
        paylogsCtrl.queryPayLogs(payLogCallback);
    }

    private void handlerStartExportPayLog() {
        // While loading is true, further export requests are ignored; the flag stays set until
        // message 8247 clears it.
        if (!loading) {
            loading = true;
            new Thread(new LogExportTask(this), TAG).start();
        }
    }

    /**
     * The order is cancelled through the controller first, then vehicleModelFiles is searched for
     * the bean holding that order id; if several match, the key seen last wins and only that one
     * entry is removed, and extendFiles is left as it is.
     */
    private void handlerCancelOrder(Message msg) {
        if (msg.obj instanceof String) {
            orderPayModelCtrl.cancelOrder((String) msg.obj);
            String serialOrder = (String) msg.obj;
            int vehicleKey = -1;
            for (Map.Entry<Integer, FileVehicleModelBean> entry : vehicleModelFiles.entrySet()) {
                if ((null != entry) && (null != entry.getValue())) {
                    FileVehicleModelBean fileModel = entry.getValue();
                    if ((null != fileModel) && (null != fileModel.mOrderId) && fileModel.mOrderId.equals(serialOrder)) {
                        vehicleKey = entry.getKey();
                    }
                }
            }
            waitingOrderIds.remove(serialOrder);
            if (-1 != vehicleKey) {
                vehicleModelFiles.remove(vehicleKey);
            }
        }
    }

    /**
     * Rebuilds both model lists from bundled files and database rows, and tracks whether the
     * configured model file belongs to any of them.
     */
    private void handlerLoadCarModels() {
        String modelFile = null;
        String settingPath = (String) new LuaSetting(LuaParamsConstant.TORDEDEX_SETTING_FILE, null)
                .getValue("VehicleModel.ModelFile", "");
        // modelFile stays null unless the setting path is longer than 16 characters and contains
        // the resource marker; with modelFile null, no database row can set inUse.
        if (!TextUtils.isEmpty(settingPath) && settingPath.length() > 16
                && settingPath.lastIndexOf("tordedex/res/") >= 0) {
            // Keeps the text from the first "tordedex/res/" up to but not including the last
            // character. If the marker is absent, lastIndexOf returns -1 and substring would throw,
            // so the block is skipped then.
            modelFile = settingPath.substring(settingPath.lastIndexOf("tordedex/res/"), settingPath.length() - 1);
            StringUtil.logConcatStrings("loadFiles modelFile\uff1a", modelFile, TAG);
        }
        boolean inUse = false;

        List<CarModelBean> models = new ArrayList<>();
        // Each bundled file becomes an owned entry (type 0) named by the text before its first
        // dot; for "sedan.vmd" the title is "sedan", the preview is CARMODEL_DIR + "sedan.png" and
        // the model is CARMODEL_DIR + "sedan.vmd".
        List<String> modelNames = FilesHelper.getFilesName(LuaParamsConstant.CARMODEL_DIR, "vmd");
        for (int i = 0; i < modelNames.size(); i++) {
            String fileName = modelNames.get(i);
            // Bundled files count as in use when the raw setting path contains their file name,
            // not when it matches modelFile.
            if (!TextUtils.isEmpty(settingPath) && settingPath.contains(fileName)) {
                inUse = true;
            }
            String name = fileName.split("\\.")[0];
            CarModelBean bean = new CarModelBean();
            bean.setVehicleModelType(0);
            bean.setTitleName(name);
            bean.setDescription(name);
            bean.setPreviewName(LuaParamsConstant.CARMODEL_DIR + name + ".png");
            bean.setCarModelName(LuaParamsConstant.CARMODEL_DIR + fileName);
            models.add(bean);
        }
        List<VehicleModelDB> vehicleModels = vehicleModelCtrl.getModelList();
        if (vehicleModels != null && !vehicleModels.isEmpty()) {
            for (VehicleModelDB db : vehicleModels) {
                CarModelBean bean = new CarModelBean();
                bean.setTitleName(db.mName);
                bean.setDescription(db.mNameCN);
                bean.setPreviewName(db.mLoackPreview);
                bean.setCarModelName(db.mLoackModel);
                if (!TextUtils.isEmpty(db.mLoackModel) && !TextUtils.isEmpty(modelFile)
                        && db.mLoackModel.contains(modelFile)) {
                    inUse = true;
                }
                bean.setPriority(db.mPrice);
                // A row whose local model file does not pass isCheckVaild gets type 1, which
                // getModelsToBuy selects; otherwise type 0, which getOwnedCarModels selects.
                bean.setVehicleModelType(!FilesHelper.isCheckVaild(db.mLoackModel) ? 1 : 0);
                models.add(bean);
            }
        }
        // The new list is built in full first and swapped in under the lock, so readers see either
        // the old list or the new one and never a partial one.
        carModelsLock.lock();
        if (!carModels.isEmpty()) {
            carModels.clear();
        }
        carModels.addAll(models);
        carModelsLock.unlock();

        List<CarModelBean> extendList = new ArrayList<>();
        List<String> extendNames = FilesHelper.getFilesName(LuaParamsConstant.EXTEND_DIR, "zip");
        for (int i = 0; i < extendNames.size(); i++) {
            String fileName = extendNames.get(i);
            if (!TextUtils.isEmpty(settingPath) && settingPath.contains(fileName)) {
                inUse = true;
            }
            String name = fileName.split("\\.")[0];
            CarModelBean bean = new CarModelBean();
            bean.setVehicleModelType(0);
            bean.setTitleName(name);
            bean.setDescription(name);
            bean.setPreviewName(LuaParamsConstant.CARMODEL_DIR + name + ".png");
            bean.setCarModelName(LuaParamsConstant.CARMODEL_DIR + fileName);
            extendList.add(bean);
        }
        List<ExtendDB> extendDbs = vehicleModelCtrl.getExtendList();
        if (extendDbs != null && !extendDbs.isEmpty()) {
            for (ExtendDB db : extendDbs) {
                CarModelBean bean = new CarModelBean();
                bean.setTitleName(db.mName);
                bean.setDescription(db.mNameCN);
                bean.setPreviewName(db.mLocalPreview);
                bean.setCarModelName(db.mLocalData);
                if (!TextUtils.isEmpty(db.mLocalData) && !TextUtils.isEmpty(modelFile)
                        && db.mLocalData.contains(modelFile)) {
                    inUse = true;
                }
                bean.setPriority(db.mPrice);
                bean.setVehicleModelType(!FilesHelper.isCheckVaild(db.mLocalData) ? 1 : 0);
                extendList.add(bean);
            }
        }
        // The same swap under extendModelsLock is used for the extend list.
        extendModelsLock.lock();
        if (!extendModels.isEmpty()) {
            extendModels.clear();
        }
        extendModels.addAll(extendList);
        extendModelsLock.unlock();

        // A configured model file that matches none of the loaded models is deleted and the app exits.
        if (!inUse && FilesHelper.isCheckExist(settingPath) && !settingPath.contains("vmd")) {
            File file = new File(settingPath);
            if (file.isFile()) {
                LogUtil.i(TAG, "exit current file name:" + settingPath);
                AppUtils.deleteFile(file);
                // The process ends here, so message 8251 is not sent in this case.
                System.exit(0);
            }
        }
        // Sent only after both lists have been swapped in.
        notifyUiThread(8251);
    }

    /**
     * Returns the models that still have to be bought.
     */
    public List<CarModelBean> getModelsToBuy() {
        LogUtil.i(TAG, "getNeedToByModels function start ");
        // The returned list is new, but its beans are the same objects held in carModels, so later
        // changes such as setVehicleModelType in handlerPay show through.
        List<CarModelBean> newMode = new ArrayList<>();
        carModelsLock.lock();
        for (int i = 0; i < carModels.size(); i++) {
            if (carModels.get(i).getVehicleModelType() == 1) {
                newMode.add(carModels.get(i));
            }
        }
        carModelsLock.unlock();
        LogUtil.i(TAG, "getNeedToByModels function end");
        return newMode;
    }

    /**
     * get owned models.
     */
    public List<CarModelBean> getOwnedCarModels() {
        LogUtil.i(TAG, "getOwnedCarModels function start ");
        // Same selection as getModelsToBuy but for type 0; the beans are shared with carModels.
        List<CarModelBean> newMode = new ArrayList<>();
        carModelsLock.lock();
        for (int i = 0; i < carModels.size(); i++) {
            if (carModels.get(i).getVehicleModelType() == 0) {
                newMode.add(carModels.get(i));
            }
        }
        carModelsLock.unlock();
        LogUtil.i(TAG, "getOwnedCarModels function end size:" + newMode.size());
        return newMode;
    }

    /**
     * obj must be a non-empty String; null, other types and empty strings are logged and dropped.
     */
    private void handlerConfig(Message msg) {
        if (null == msg.obj) {
            LogUtil.e(TAG, "handlerConfig CanDevices error in object is null");
            return;
        }

        if (!(msg.obj instanceof String)) {
            LogUtil.e(TAG, "handlerConfig CanDevices error in object is not String");
            return;
        }

        String name = (String) msg.obj;
        if (TextUtils.isEmpty(name)) {
            LogUtil.e(TAG, "handlerConfig CanDevices error in name is not empty");
            return;
        }
        StringUtil.logHexAndString(msg.what,
                StringUtil.buildThreeStrings("handlerConfig CanDevices function in name:", name, " action:0x"), TAG);

        // Created once on the first valid message and kept for later ones.
        if (null == carTypeConfiger) {
            carTypeConfiger = new CartypeConfiger();
        }
        // Analysis is paused before the present data is reset and resumed afterwards, in that
        // order.
        if (GlobalManager.getApp().getFinishCarTypeLoader()) {
            CanDataManager.getInstance().pauseAnalysis();
            CanDataManager.getInstance().initPresentData();
            CanDataManager.getInstance().resumeStartAnalysis();
        } else {
            // A new Message is built because the Looper recycles the one being handled once this
            // method returns, so it cannot be sent again.
            Message workMsg = new Message();
            workMsg.what = msg.what;
            workMsg.obj = msg.obj;
            // Car type loading has not finished, so the same message id and obj are sent again
            // after 100 ms, and the configuration is retried then.
            mWorkerHandler.sendMessageDelayed(workMsg, 100L);
        }
    }

    /**
     * Finds the pending order whose download path equals localPath, marks the matching model as
     * owned, and always notifies the UI with message 8236 when obj is a String.
     */
    private void handlerUpdatePreview(Message msg) {
        if (msg.obj instanceof String) {
            String localPath = (String) msg.obj;
            StringUtil.logConcatStrings("Key Update VehicleModel localPath:", localPath, TAG);
            int vehicleModelId = -1;
            for (Map.Entry<Integer, FileVehicleModelBean> fileModel : vehicleModelFiles.entrySet()) {
                // The do-while(false) serves as a block that break can leave; a break here exits
                // only this block, not the for loop.
                do {
                    if ((null == fileModel) || (null == fileModel.getValue())) {
                        break;
                    }

                    FileVehicleModelBean fileBean = fileModel.getValue();
                    if (null == fileBean) {
                        break;
                    }

                    if ((null != fileBean.mLoackPath) && fileBean.mLoackPath.equals(localPath)) {
                        vehicleModelId = fileModel.getKey();
                        waitingOrderIds.remove(fileBean.mOrderId);
                        // The downloaded file is stored as the configured model file, which
                        // handlerLoadCarModels later reads back.
                        GlobalManager.getEventThread().getSettingThread()
                                .requestSet(new Pair<String, Object>("VehicleModel.ModelFile", localPath));
                        break;
                    }
                } while (false);

                // Stops the scan at the first matching entry, so at most one pending order is
                // removed.
                if (-1 != vehicleModelId) {
                    break;
                }
            }
            if (-1 != vehicleModelId) {
                LogUtil.d(TAG, "Remove Waiting Model " + vehicleModelId);
                vehicleModelFiles.remove(vehicleModelId);
            }

            VehicleModelDB vehicleModel = VehicleModelDBManager.getInstance().getVehicleModelByPath(localPath);
            if (null != vehicleModel) {
                // Only the first bean whose title equals the database name is updated, getting the
                // new path and type 0.
                carModelsLock.lock();
                for (CarModelBean bean : carModels) {
                    if (bean.getTitleName().equals(vehicleModel.mName)) {
                        bean.setCarModelName(localPath);
                        bean.setVehicleModelType(0);
                        break;
                    }
                }
                carModelsLock.unlock();
            }
            notifyUiThread(8236, localPath);
        }
    }

    private void handlerUpdateOrderState(Message msg) {
        if (msg.obj instanceof String) {
            // arg1 and arg2 are passed through as they are; a non-String obj is ignored.
            orderPayModelCtrl.updateOrderState((String) msg.obj, msg.arg1, msg.arg2);
        }
    }

    /**
     * obj is the value stored as the download URL, arg1 the model id and arg2 picks the branch;
     * arg2 698881 takes the vehicle-model path, 698882 the extend path, and any other value, or an
     * empty obj, only sends 8238.
     */
    private void handlerPay(Message msg) {
        String payId = (String) msg.obj;
        int type = msg.arg2;
        int modelid = msg.arg1;
        LogUtil.i(TAG, "handler PayFinish obj:" + payId + ".action:" + type + ",modelId:" + modelid);
        if (!TextUtils.isEmpty(payId)) {
            switch (type) {
                case 698881:
                    // Reuses the bean handleOrder registered for this id, or creates one carrying
                    // only the id.
                    FileVehicleModelBean modelsBean = vehicleModelFiles.get(modelid);
                    if (null == modelsBean) {
                        modelsBean = new FileVehicleModelBean();
                        modelsBean.mVehicleModelId = modelid;
                    }
                    modelsBean.mDownUrl = payId;
                    // Every bean whose title equals the returned name is set to type 0; the loop
                    // has no break, so duplicates are all updated.
                    String modelName = vehicleModelCtrl.downloadVehicleModel(modelsBean);

                    carModelsLock.lock();
                    if ((null != carModels) && (!carModels.isEmpty())) {
                        for (CarModelBean bean : carModels) {
                            if (bean.getTitleName().equals(modelName)) {
                                bean.setVehicleModelType(0);
                            }
                        }
                    }
                    carModelsLock.unlock();
                    break;
                case 698882:
                    // Same flow as the vehicle-model branch, using extendFiles and
                    // extendModelsLock.
                    FileExtendBean beans = extendFiles.get(modelid);
                    if (null == beans) {
                        beans = new FileExtendBean();
                        beans.mExtendId = modelid;
                    }
                    beans.mDownUrl = payId;
                    String extendName = vehicleModelCtrl.downloadExtend(beans);

                    extendModelsLock.lock();
                    if ((null != extendModels) && (!extendModels.isEmpty())) {
                        for (CarModelBean bean : extendModels) {
                            if (bean.getTitleName().equals(extendName)) {
                                bean.setVehicleModelType(0);
                            }
                        }
                    }
                    extendModelsLock.unlock();
                    break;
            }
        }
        // Sent whether or not a branch ran.
        notifyUiThread(8238);
    }

    public final void handlerOrderSuccess(Object orderBean) {
        // Only FileVehicleModelBean objects reach the listener; anything else is logged. The
        // listener is held weakly, so nothing is called once it has been collected.
        if ((orderBean instanceof FileVehicleModelBean)) {
            FileVehicleModelBean bean = (FileVehicleModelBean) orderBean;
            if ((null != orderPayListener) && (null != orderPayListener.get())) {
                orderPayListener.get().onOrderSuccess(bean);
            }
        } else {
            LogUtil.e(TAG, "handlerOrderSuccess action:0x" + orderBean);
        }
    }

    /**
     * Updates the preview of the bean whose expected file name matches localPath. Example: with
     * carModelDir "D/", title "sedan" and localPath "D/sedan.png", localName is "D/sedan.png", the
     * preview is set, the second check then matches, and 8250 is sent with "sedan". localPath must
     * contain a '.', because substring(-1) would throw.
     */
    public final void updatePreview(String localPath) {
        LogUtil.d(TAG, "Try to update preview file " + localPath);
        if (!TextUtils.isEmpty(localPath)) {
            carModelsLock.lock();
            if ((null != carModels) && (!carModels.isEmpty())) {
                for (CarModelBean bean : carModels) {
                    String localName = VehicleModelCtrl.carModelDir + bean.getTitleName() +
                            localPath.substring(localPath.lastIndexOf('.'));
                    if (localName.equals(localPath)) {
                        bean.setPreviewName(localPath);
                    }
                    // This also catches a bean whose preview already held localPath; the loop
                    // stops at the first match, so at most one notice is sent.
                    if (localPath.equals(bean.getPreviewName())) {
                        bean.setPreviewNameAndLoad(localPath);
                        notifyUiThread(8250, bean.getTitleName());
                        break;
                    }
                }
            }
            carModelsLock.unlock();
        }
    }


    /**
     * obj is looked up as a preview path; if it matches no model, no order is made. arg1 becomes
     * the payId.
     */
    private void handlerOrder(Message msg) {
        if (msg.obj instanceof String) {
            String orderId = (String) msg.obj;
            VehicleModelDB vehicle = vehicleModelCtrl.findModelByPreview(orderId);
            if (null != vehicle) {
                handleOrder("VehicleModel", vehicle.mId, msg.arg1);
            }
        } else {
            LogUtil.e(TAG, "Key_Order_VehicleModels is Empty!");
        }
    }

    /**
     * Same as handlerOrder but for extends; an unknown preview returns without an order.
     */
    private void handlerExtendOrder(Message msg) {
        if (msg.obj instanceof String) {
            String orderId = (String) msg.obj;
            ExtendDB extend = vehicleModelCtrl.findExtendByPreview(orderId);
            if (null == extend) {
                return;
            }
            handleOrder("Extend", extend.mId, msg.arg1);
        } else {
            LogUtil.e(TAG, "Key_Order_VehicleModels is Empty!");
        }
    }


    /**
     * Registers a fresh bean for the id, replacing any earlier one, so handlerPay and
     * handlerCancelOrder find it later. A type other than the two shown registers nothing but
     * still creates an order.
     */
    public final void handleOrder(String type, int modelid, int payId) {
        Object data = null;
        if (type.equals("VehicleModel")) {
            data = new FileVehicleModelBean();
            ((FileVehicleModelBean) data).mVehicleModelId = modelid;
            vehicleModelFiles.put(modelid, (FileVehicleModelBean) data);
        } else if (type.equals("Extend")) {
            data = new FileExtendBean();
            ((FileExtendBean) data).mExtendId = modelid;
            extendFiles.put(modelid, (FileExtendBean) data);
        }
        ByteString serialFile = null;
        String path = LuaParamsConstant.CARMODEL_DIR;
        String serialName = new String(path + "/" + "bulksale.cert");
        // The certificate copied in by copyBulkSaleCert is attached as raw bytes when it exists;
        // otherwise serialFile stays null.
        if (FilesHelper.isCheckExist(serialName)) {
            serialFile = ByteString.copyFrom(FilesHelper.getBytesFromFile(serialName));
            LogUtil.d(TAG, "Pay Order With Serial " + "");
        }
        boolean isOrder = orderPayModelCtrl.createOrder(type, modelid, payId, serialFile, "");
        StringUtil.logBuilderIntValue(new StringBuilder().append("handlerOrder modelid:").append(modelid)
                .append(",isOrder:").append(isOrder).append(",payId:"), payId, TAG);
    }

    /**
     * Copies bulksale.cert from each mounted storage path into CARMODEL_DIR, then queues message
     * 8231 with isSaleCar. The loop starts at index 1, so the first mount path is not searched.
     */
    public void copyBulkSaleCert(boolean isSaleCar) {
        String[] usbPaths = StorageStateManager.getInstance().getMountPaths(GlobalManager.getApp().getApplicationContext());
        String command;
        for (int i = 1; i < usbPaths.length; i++) {
            usbPaths[i] = IStorageConstant.resolvePath(usbPaths[i]);
            String bulkSaleFile = usbPaths[i] + "/bulksale.cert";
            if (FilesHelper.isCheckVaild(bulkSaleFile)) {
                command = "exec /system/bin/cp -rf " + usbPaths[i] + "/bulksale.cert " + LuaParamsConstant.CARMODEL_DIR;
                LogUtil.d(TAG, "Executing Command " + command);
                // Copying comes first and chmod 666 second, so the copied file can be read and
                // written by all users; both shell commands run on the caller's thread before the
                // message is queued.
                ShellUtils.execCommand(command, false);
                command = "exec /system/bin/chmod 666 " + LuaParamsConstant.CARMODEL_DIR + "/bulksale.cert";
                ShellUtils.execCommand(command, false);
            }
        }
        noticeChildThread(8231, Boolean.valueOf(isSaleCar));
    }

    public void loadFiles() {
        // handlerSubMessage sends 8228 to handlerLoadCarModels, so loading runs on the worker
        // thread.
        noticeChildThread(8228);
    }

    public boolean getEnabled() {
        return enabled;
    }

    public interface IOrderPayListener {
        void onDownloadProcess(String progress);

        void onDownloadSuccess(String path);

        void onOrderSuccess(FileVehicleModelBean order);

        void onPaySuccess();
    }

    public interface IVehicleModelListener {
        void onExtendReloaded();

        void onModelReloaded();

        void onNewExtend(CarModelBean bean);

        void onNewModel(CarModelBean bean);

        void onUpdateExtendPreview(String path);

        void onUpdatePreview(String path);
    }

    /**
     * The old reference is cleared before any new one is set; passing null leaves no listener.
     * Only a weak reference is kept, so the caller must hold the listener itself.
     */
    public void setOrderPayListener(IOrderPayListener listener) {
        if (null != orderPayListener) {
            orderPayListener.clear();
            orderPayListener = null;
        }
        if (null != listener) {
            orderPayListener = new WeakReference<>(listener);
        }
    }

    /**
     * Unlike setOrderPayListener, null is ignored and any earlier listener is kept.
     */
    public void setVehicleModelListener(IVehicleModelListener listener) {
        if (null != listener) {
            vehicleModelListener = new WeakReference<>(listener);
        }
    }

    @Override
    public boolean quitSafely() {
        if (null != orderPayListener) {
            orderPayListener.clear();
            orderPayListener = null;
        }
        if (null != vehicleModelListener) {
            vehicleModelListener.clear();
            vehicleModelListener = null;
        }

        if (null != payLogCallback) {
            payLogCallback = null;
        }

        if (null != vehicleModelCtrl) {
            vehicleModelCtrl.clearListener();
        }

        if (null != orderPayModelCtrl) {
            orderPayModelCtrl.unregisterCallback(obtainPayCallback);
        }
        obtainPayCallback = null;
        vehicleModelCtrl = null;
        orderPayModelCtrl = null;

        return super.quitSafely();
    }
}
