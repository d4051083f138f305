/*
 * Reuses the whole Camera2InstanceZQMTK capture path, but availability also requires the
 * /dev/sprd_sensor node besides the rear-camera check.
 */
package com.velsatra.hardware.camera;

import com.velsatra.support.FilesHelper;
import com.velsatra.support.SystemUtils;

public class Camera2InstanceZQTS extends Camera2InstanceZQMTK {

	public Camera2InstanceZQTS(int cameraId, int channel) {
		super(cameraId, channel);
	}

	@Override
	public boolean isCameraAvailable() {
		return SystemUtils.checkZQRearCamera() && FilesHelper.isCheckExist("/dev/sprd_sensor");
	}
}
