/*
 * Adapts VehicleModelCtrl download callbacks to HandlerThreadBackstage static helpers. The preview
 * path, the model path and the progress text are each passed on unchanged, together with the
 * owning backstage instance.
 */
package app.tordedex.dispatch;

import com.velsatra.model.control.VehicleModelCtrl;
import com.velsatra.pattern.HandlerThreadBackstage;

public class DownloadCallback implements VehicleModelCtrl.DownloadDoneCallback {

    public final HandlerThreadBackstage backstage;

    public DownloadCallback(HandlerThreadBackstage backstage) {
        this.backstage = backstage;
    }

    @Override
    public void UpdatePreviewFile(String previewPath) {
        // The path is forwarded as it is; null or empty values are not filtered here.
        HandlerThreadBackstage.dispatchPreviewUpdate(backstage, previewPath);
    }

    @Override
    public void UpdateModelFile(String modelPath) {
        HandlerThreadBackstage.postModelUpdate(backstage, modelPath);
    }

    @Override
    public void UpdateExtendFile(String extend) {

    }

    @Override
    public void UpdateProcess(String process) {
        HandlerThreadBackstage.postUiNotify(backstage, process);
    }
}
