/*
 * Operations a surround-view display back end offers: camera and scene state, touch gestures,
 * setting and calibration loading, and Z or layer placement of its surface; BVDisplayControl
 * implements all of them.
 */
package com.velsatra.tordedex.media.display;

import android.view.SurfaceControl;
import android.view.SurfaceView;

import com.velsatra.tordedex.BVDisplayManager;
import com.velsatra.hardware.camera.I360CameraInterface;

public interface IDisplayProc {

    void applyCalibConfig(String filePath);

    /**
     * Undoes displayRelativeTo for a surface that should no longer be referenced.
     */
    void derefRelativeTo(SurfaceControl ctrl);

    void displayAboveLayer(String layer);

    void displayRelativeTo(SurfaceControl ctrl, int relative);

    void displayUnderLayer(String layer, boolean bPhotoFlag, boolean mainDisplay);

    void displayWithZ(int z);

    void doubleDragControl(int x, int y);

    void dragControl(int x, int y);

    int getCurrentScene();

    boolean getInitialized();

    SurfaceView getSurfaceView();

    BVDisplayManager.VehicleState getVehicleState();

    void loadDisplayParams();

    void reconnectServer();

    void resetDisplayLayerZ();

    void scaleControl(int scale);

    void setBVState(BVDisplayManager.BV_state bv_state);

    /**
     * retainedState asks the implementation to restore the last scene when a camera returns after
     * a loss.
     */
    void setDisplayCamera(I360CameraInterface camera_interface, boolean retainedState);

    void setDisplayRect(int x, int y, int width, int height);

    void setReloadOnSetting();

    void showCameraView(int view_id);

    void showSideview(int sideview_mode);

    void tabControl(int x, int y);

    void updateSetting(String filePath);
}
