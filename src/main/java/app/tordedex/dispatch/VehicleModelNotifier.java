/*
 * Turns vehicle-model notices into backstage work. Pay-log requests and update id lists are
 * forwarded as codes 8241, 8233 and 8253. Newly added models and extends are converted into
 * CarModelBean entries; each entry is announced to the UI with 8249 and then appended as a batch
 * to carModels or extendModels under the matching lock.
 */
package app.tordedex.dispatch;

import com.velsatra.model.data.javabean.CarModelBean;
import com.velsatra.pattern.HandlerThreadBackstage;
import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.sdk.listener.INoticeObtainVehicleModels;
import com.velsatra.support.FilesHelper;

import java.util.ArrayList;
import java.util.List;

public class VehicleModelNotifier implements INoticeObtainVehicleModels {

    public final HandlerThreadBackstage backstage;

    public VehicleModelNotifier(HandlerThreadBackstage backstage) {
        this.backstage = backstage;
    }

    @Override
    public void noticeRequestPaylogs() {
        backstage.noticeChildThread(8241);
    }

    @Override
    public void noticeUpdateModel(List<Integer> ids) {
        backstage.noticeChildThread(8233, ids);
    }

    @Override
    public void noticeUpdateExtend(List<Integer> ids) {
        backstage.noticeChildThread(8253, ids);
    }

    @Override
    public void noticeAddNewModel(List<VehicleModelDB> vehicleModels) {
        // A null or empty list does nothing: no UI notice is sent and the lock is not taken.
        if (vehicleModels != null && !vehicleModels.isEmpty()) {
            List<CarModelBean> models = new ArrayList<>();
            for (VehicleModelDB model : vehicleModels) {
                CarModelBean carModel = new CarModelBean();
                carModel.setTitleName(model.mName);
                carModel.setDescription(model.mNameCN);
                carModel.setPreviewName(model.mLoackPreview);
                carModel.setCarModelName(model.mLoackModel);
                // The price field is stored as the priority.
                carModel.setPriority(model.mPrice);
                // Type 0 when the local model file passes FilesHelper.isCheckVaild, else 1.
                // PayLogCallback also sets type 1 when it clears an unpaid model.
                carModel.setVehicleModelType(FilesHelper.isCheckVaild(model.mLoackModel) ? 0 : 1);

                // Each model is announced before the batch is added, so a UI handler may see a
                // model that is not yet in carModels.
                backstage.notifyUiThread(8249, carModel);

                models.add(carModel);
            }

            // The lock is held only for the addAll, not while the beans are built.
            backstage.carModelsLock.lock();
            backstage.carModels.addAll(models);
            backstage.carModelsLock.unlock();
        }
    }

    @Override
    public void noticeAddExtend(List<ExtendDB> extendDBS) {
        if (extendDBS != null && !extendDBS.isEmpty()) {
            List<CarModelBean> models = new ArrayList<>();
            for (ExtendDB extendDB : extendDBS) {
                CarModelBean carModel = new CarModelBean();
                carModel.setTitleName(extendDB.mName);
                carModel.setDescription(extendDB.mNameCN);
                carModel.setPreviewName(extendDB.mLocalPreview);
                // mLocalData is both the stored name and the file checked below.
                carModel.setCarModelName(extendDB.mLocalData);
                carModel.setPriority(extendDB.mPrice);
                carModel.setVehicleModelType(FilesHelper.isCheckVaild(extendDB.mLocalData) ? 0 : 1);

                backstage.notifyUiThread(8249, carModel);

                models.add(carModel);
            }

            // Extends use their own list and lock, separate from carModels and carModelsLock.
            backstage.extendModelsLock.lock();
            backstage.extendModels.addAll(models);
            backstage.extendModelsLock.unlock();
        }
    }

}
