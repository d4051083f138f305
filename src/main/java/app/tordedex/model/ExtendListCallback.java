/*
 * Processes the server's extend list for a VehicleModelCtrl. A non-empty list is loaded into the
 * database and announced as additions. Next, each extend that the database lists for preview has
 * its old local preview deleted through a shell rm, and a new download is started into
 * carModelDir. Last, the ids the database marks for update are announced. The preview and update
 * passes run even for a null or empty list, so they act on whatever the database already holds.
 */
package app.tordedex.model;

import android.text.TextUtils;

import velsatra.VelsatraClient;

import com.velsatra.model.control.VehicleModelCtrl;
import com.velsatra.sdk.data.db.ExtendDB;
import com.velsatra.sdk.network.TordedexServerConnector;
import com.velsatra.sdk.proto.FileTransferHandler;
import com.velsatra.sdk.proto.ObtainExtensHandler;
import com.velsatra.support.LogUtil;
import com.velsatra.support.ShellUtils;

import java.util.ArrayList;
import java.util.List;

import app.text.StringUtil;

public class ExtendListCallback implements ObtainExtensHandler.IObtainExtendsCallback {

    public final VehicleModelCtrl ctrl;

    public ExtendListCallback(VehicleModelCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public void onExtendData(List<VelsatraClient.Extend> extendList) {
        List<ExtendDB> dbList;
        if (extendList == null || extendList.isEmpty()) {
            LogUtil.e("VehicleModelCtrl", "onVehicleModels get empty List!");
        } else {
            dbList = ctrl.dbManager.loadExtendDB(extendList);
            ctrl.noticeListener.noticeAddExtend(dbList);
        }

        dbList = ctrl.dbManager.getExtendPreviewList();
        if (dbList != null && !dbList.isEmpty()) {
            // Proto handler 39 is cast to FileTransferHandler and shared by every download in the
            // loop; a handler of another type throws ClassCastException.
            FileTransferHandler fileTransferHandler = (FileTransferHandler) TordedexServerConnector.getInstance().getProtoHandler(39);
            for (ExtendDB itemDB : dbList) {
                String str;
                // The path is single-quoted so spaces and shell characters stay one argument, and
                // "--" keeps a path that starts with '-' from being read as an option; the delete
                // runs even when the key below turns out to be unusable.
                ShellUtils.execCommand(StringUtil.startBuilder("exec /system/bin/rm -rf -- ").append(shellQuote(itemDB.mLocalPreview)).toString(), false);
                // A key that is empty or has no dot is logged and skipped, so no download starts.
                if (TextUtils.isEmpty(itemDB.mPreviewKeys) || !itemDB.mPreviewKeys.contains(".")) {
                    LogUtil.e("VehicleModelCtrl", StringUtil.startBuilder("get mPreviewKeys name:").append(itemDB.mPreviewKeys).toString());
                } else {
                    // the local preview file keeps the extension of the preview key
                    int pos = itemDB.mPreviewKeys.lastIndexOf(46);
                    // The dot check above means pos is never negative here; for key "a/b.png" and
                    // name "X", the file goes to carModelDir + "X.png", and with several dots only
                    // the last extension is kept.
                    if (pos >= 0) {
                        str = itemDB.mPreviewKeys.substring(pos);
                        fileTransferHandler.DownloadFile(itemDB.mPreviewKeys, StringUtil.appendTwoStrings(new StringBuilder().append(VehicleModelCtrl.carModelDir), itemDB.mName, str), new VehicleModelCtrl.PreviewFileCallback(itemDB, ctrl.downloadCallback));
                    }
                }
            }
        }
        List<ExtendDB> ids = ctrl.dbManager.getExtendUpdateList();
        if (ids != null && !ids.isEmpty()) {
            List<Integer> idList = new ArrayList();
            for (ExtendDB item : ids) {
                // Only ids are collected, in the order the database returns them.
                idList.add(Integer.valueOf(item.mId));
            }
            ctrl.noticeListener.noticeUpdateExtend(idList);
        }
    }

    /**
     * Closes the quote, adds an escaped quote, and reopens, so it's becomes 'it'\''s'; a null
     * value becomes 'null' through String.valueOf.
     */
    private static String shellQuote(String value) {
        return "'" + String.valueOf(value).replace("'", "'\\''") + "'";
    }

}
