/*
 * Reconciles the server pay log with locally downloaded vehicle models. It collects the ids of
 * paid VehicleModel goods and the subset that still needs downloading. Then, under carModelsLock,
 * it clears the local model path of every model whose id is not in the paid list, resetting the
 * matching CarModelBean and the database row. Last, it asks the UI to refresh with 8250 and posts
 * the ids to download as 8233.
 */
package app.tordedex.dispatch;

import android.text.TextUtils;

import velsatra.VelsatraClient;

import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.sdk.proto.PayLogsHandler;
import com.velsatra.support.AppUtils;
import com.velsatra.support.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PayLogCallback implements PayLogsHandler.IPayLogCallback {

    public final HandlerThreadBackstage backstage;

    public PayLogCallback(HandlerThreadBackstage backstage) {
        this.backstage = backstage;
    }

    @Override
    public void onResponsePayLogs(List<VelsatraClient.PayLog> pays) {
        // enabled is true only when there are no records at all. A list with entries but no
        // VehicleModel goods still sets it to false.
        backstage.enabled = pays == null || pays.isEmpty();
        List<Integer> cacheModelDBS = new ArrayList<>();
        List<Integer> payModelDBS = new ArrayList<>();
        if (pays != null && !pays.isEmpty()) {
            LogUtil.i("HandlerThreadBackstage", "onResponsePayLogs pays:" + pays.isEmpty());
            for (int i = 0; i < pays.size(); i++) {
                VelsatraClient.PayLog log = pays.get(i);
                if (!log.getGoodsType().equals("VehicleModel")) {
                    continue;
                }

                int modelId = log.getGoodsId();
                payModelDBS.add(modelId);

                // payModelDBS gets every paid id, and cacheModelDBS gets only those the controller
                // reports as needing a download. For example, paid ids 3 and 5 with only 5 missing
                // locally give pay [3, 5] and cache [5].
                boolean isAgain = backstage.vehicleModelCtrl.isModelDownloadNeeded(modelId);
                LogUtil.i("HandlerThreadBackstage", "onResponsePayLogs isAgain: " + isAgain);

                if (isAgain) {
                    cacheModelDBS.add(log.getGoodsId());
                }
            }
        }

        //过滤没有支付但下载的车模
        List<VehicleModelDB> models = backstage.vehicleModelCtrl.getModelList();
        // The lock is held across the whole loop, including the database saves.
        backstage.carModelsLock.lock();
        if (models != null && !models.isEmpty()) {
            for (VehicleModelDB model : models) {
                // A model with a non-empty mLoackModel path whose id is absent from the paid list
                // is treated as unpaid.
                if (!TextUtils.isEmpty(model.mLoackModel) && !payModelDBS.contains(model.mId)) {
                    File file = new File(model.mLoackModel);
                    // If that path is a regular file and does not contain "vmd", the file is
                    // deleted and the process exits at once, skipping the unlock, the rest of the
                    // loop and the notices below.
                    if (file.isFile() && !model.mLoackModel.contains("vmd")) {
                        LogUtil.i("HandlerThreadBackstage", "exit current file loack Model name:" + model.mLoackModel);
                        AppUtils.deleteFile(file);
                        System.exit(0);
                    }

                    // Otherwise the first CarModelBean whose name equals the path is reset to an
                    // empty name and type 1.
                    for (CarModelBean carModelBean : backstage.carModels) {
                        if (carModelBean.getCarModelName().equals(model.mLoackModel)) {
                            carModelBean.setCarModelName("");
                            carModelBean.setVehicleModelType(1);
                            break;
                        }
                    }

                    // After the row is cleared and saved, later responses skip this model because
                    // its path is empty.
                    model.mLoackModel = "";
                    model.save();
                }
            }
        }
        backstage.carModelsLock.unlock();

        backstage.notifyUiThread(8250, "");
        // 8233 is posted even when the list is empty.
        backstage.noticeChildThread(8233, cacheModelDBS);
    }
}
