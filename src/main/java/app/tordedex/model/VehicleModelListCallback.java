package app.tordedex.model;

import android.text.TextUtils;

import velsatra.VelsatraClient;

import com.velsatra.model.control.VehicleModelCtrl;
import com.velsatra.sdk.data.db.VehicleModelDB;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.sdk.proto.ObtainVehicleModelsHandler;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;

import java.util.ArrayList;
import java.util.List;

import app.text.StringUtil;

/**
 * Processes the server's vehicle model list for a VehicleModelCtrl. A non-empty list is loaded
 * into the database and announced as new models, and then paylogs are requested. Next, each model
 * the database lists for preview has its old local preview removed with a shell rm and a fresh
 * preview download started into carModelDir. Last, the model ids that need updating are announced.
 * The preview and update steps run even for a null or empty list, so they act on earlier database
 * state.
 */
public class VehicleModelListCallback implements ObtainVehicleModelsHandler.IObtainVehicleModelsCallback {

    public final VehicleModelCtrl ctrl;

    public VehicleModelListCallback(VehicleModelCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onVehicleModels(List<VelsatraClient.VehicleModel> models) {
        List<VehicleModelDB> addList;
        if (models == null || models.isEmpty()) {
            LogUtil.e("VehicleModelCtrl", "onVehicleModels get empty List!");
        } else {
            addList = ctrl.dbManager.loadModelDB(models);
            ctrl.noticeListener.noticeAddNewModel(addList);
            // The paylog request is made only when models arrived, right after the add notice.
            ctrl.noticeListener.noticeRequestPaylogs();
        }
        addList = ctrl.dbManager.getPreviewList();
        if (addList != null && !addList.isEmpty()) {
            // The handler from slot 39 must be a FileTransferHandler or the cast throws; one
            // instance serves every download in the loop.
            FileTransferHandler fileTransferHandler = (FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39);
            for (VehicleModelDB model : addList) {
                String str;
                // mLoackPreview is quoted so the path stays one shell argument, and "--" stops a
                // leading '-' from being read as an rm option.
                ShellUtils.execCommand(StringUtil.startBuilder("exec /system/bin/rm -rf -- ").append(shellQuote(model.mLoackPreview)).toString(), false);
                // Keys that are empty or have no dot are logged and skipped, with no download.
                if (TextUtils.isEmpty(model.mPreviewKeys) || !model.mPreviewKeys.contains(".")) {
                    LogUtil.e("VehicleModelCtrl", StringUtil.startBuilder("get mPreviewKeys name:").append(model.mPreviewKeys).toString());
                } else {
                    // the local preview file keeps the extension of the preview key
                    int pos = model.mPreviewKeys.lastIndexOf(46);
                    // pos is always at least 0 after the contains check; key "m/car.jpg" with name
                    // "Y" downloads to carModelDir + "Y.jpg".
                    if (pos >= 0) {
                        str = model.mPreviewKeys.substring(pos);
                        fileTransferHandler.DownloadFile(model.mPreviewKeys, StringUtil.appendTwoStrings(new StringBuilder().append(VehicleModelCtrl.carModelDir), model.mName, str), new VehicleModelCtrl.PreviewFileCallback(model, ctrl.downloadCallback));
                    }
                }
            }
        }
        List<VehicleModelDB> ids = ctrl.dbManager.getVehicleUpdateList();
        if (ids != null && !ids.isEmpty()) {
            List<Integer> idList = new ArrayList();
            for (VehicleModelDB item : ids) {
                idList.add(Integer.valueOf(item.mId));
            }
            // Listeners receive only the ids, in the database's order.
            ctrl.noticeListener.noticeUpdateModel(idList);
        }
    }

    /**
     * Each ' becomes '\'' inside the outer quotes, so a'b becomes 'a'\''b', and null becomes
     * 'null'.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

}
